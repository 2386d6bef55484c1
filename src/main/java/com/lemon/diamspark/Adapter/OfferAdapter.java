/*
 * Backs the offer screen: each row shows one stone from the shared stones list of JSON texts and
 * lets the user pick it and set an offer. The selection is kept apart from the stones as position
 * strings, filled with every index in the constructor. Each checkbox change updates it and hands
 * the ordered selection to OfferActivity.updateSummary. Edits go through applyEdit, which checks
 * the discount against the allowed range and, if it is accepted, writes the changed JSON back at
 * the row's position; showOffer then redraws the three edit fields from the stone. Selections
 * follow positions, not stones.
 */
package com.lemon.diamspark.Adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.OfferActivity;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the offer screen, one stone's JSON text each: stone id, carat, rap price, and the
 * offered discount, price and amount, which the user edits. An accepted edit is kept in the stone
 * under client_C_rapnetdiscount / client_C_rapnetprice / client_C_rapnetamount, which the offer
 * request sends. Every stone starts selected.
 */
public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolder> {

    private ArrayList<String> stones;
    private OfferActivity activity;
    /**
     * Selected positions as decimal strings, e.g. "3".
     */
    private ArrayList<String> selectedPositions = new ArrayList<>();
    /**
     * Added to the list discount to give the lowest discount accepted; the list discount is the
     * highest.
     */
    private Double discountRange;
    /**
     * While true, typed prices and amounts are rupees and are divided by the dollar value.
     */
    private boolean convertEnabled;

    public OfferAdapter(ArrayList<String> stones, OfferActivity activity) {
        this.stones = stones;
        this.activity = activity;
        for (int i = 0; i < stones.size(); i++) {
            // Fills "0" through the last index, for example "0", "1", "2" for three stones.
            selectedPositions.add(i + "");
        }
        discountRange = UserDataPreferences.getSysConfigValue(activity, "OfferDiscRange");
        convertEnabled = UserDataPreferences.isIndianCurrency(activity);
    }

    /**
     * A fresh parse of the stone at position, or null when its text is no JSON object.
     */
    public JSONObject getStoneJson(int position) {
        try {
            return new JSONObject(stones.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public ArrayList<String> getSelectedPositions() {
        // Walks the positions in order, so the result is ascending and drops any stored position
        // at or past the current count. With "3" and "0" stored and 4 stones, it returns "0", "3".
        ArrayList<String> positions = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (selectedPositions.contains(i + "")) {
                positions.add(i + "");
            }
        }
        return positions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final JSONObject stone = getStoneJson(position);
        if (stone == null) {
            return;
        }
        holder.stone = stone;
        // The listener is detached while the recycled checkbox is set, so setChecked does not fire
        // onCheckedChanged and change the selection for this row.
        holder.checkOffer.setOnCheckedChangeListener(null);
        holder.checkOffer.setChecked(selectedPositions.contains(position + ""));
        // The holder itself is the listener and reads its own adapter position.
        holder.checkOffer.setOnCheckedChangeListener(holder);

        holder.txtStoneId.setText(JSONData.getString(stone, "stoneid"));
        holder.txtCarat.setText(AppConstant.formatNumber(stone.optDouble("size", 0)));
        AppConstant.setPriceText(activity, holder.txtRapPrice, stone.optDouble("rapnetcaratprice", 0));
        showOffer(holder);
    }

    /**
     * Shows the stone's offered figures: the last accepted edit, else its list figures.
     */
    private void showOffer(ViewHolder holder) {
        JSONObject stone = holder.stone;
        // Uses optDouble's fallback: the client_ key of an accepted edit wins, then the list
        // figure, then 0.
        holder.etDiscount.setText(AppConstant.formatNumber(stone.optDouble("client_C_rapnetdiscount", stone.optDouble("C_rapnetdiscount", 0))));
        AppConstant.setPriceEditText(activity, holder.etPrice, stone.optDouble("client_C_rapnetprice", stone.optDouble("C_rapnetprice", 0)));
        AppConstant.setPriceEditText(activity, holder.etAmount, stone.optDouble("client_C_rapnetamount", stone.optDouble("C_rapnetamount", 0)));
    }

    /**
     * Price = rap price x (discount + 100) / 100 and amount = price x carat, or back from a typed
     * price or amount. Kept only while the discount lies between the list discount plus the offer
     * range and the list discount; otherwise the row shows its last figures again.
     */
    private void applyEdit(ViewHolder holder, TextView field) {
        int position = holder.getAdapterPosition();
        JSONObject stone = holder.stone;
        try {
            double rap = stone.optDouble("rapnetcaratprice", 0);
            double size = stone.optDouble("size", 0);
            double listDiscount = stone.optDouble("C_rapnetdiscount", 0);
            // Empty or non-numeric text throws here. The catch skips the update, and showOffer
            // restores the last figures.
            double typed = Double.valueOf(field.getText().toString());
            double discount, price;
            if (field == holder.etDiscount) {
                discount = typed;
                // For example, a rap price of 6000 and a discount of -20 give 6000 x 80 / 100 =
                // 4800.
                price = rap * (discount + 100) / 100;
            } else {
                if (convertEnabled) {
                    // For example, a dollar value of 80 turns a typed 384000 rupees into 4800.
                    typed = typed / UserDataPreferences.getDollarValue(activity);
                }
                // A typed amount is for the whole stone: 5760 over 1.2 carat gives a price of
                // 4800.
                price = field == holder.etPrice ? typed : typed / size;
                // A price of 4500 on a rap price of 6000 gives (4500 - 6000) x 100 / 6000 = -25.
                discount = (price - rap) * 100 / rap;
            }
            // Both ends are included. A list discount of -20 with a range of -5 accepts -25
            // through -20, so -25 is kept and -26 reverts. Only a zero or negative range accepts
            // anything.
            if (discount >= listDiscount + discountRange && discount <= listDiscount) {
                stone.put("client_C_rapnetdiscount", BigDecimal.valueOf(discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                stone.put("client_C_rapnetprice", BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                // The amount comes from the unrounded price, and each figure is rounded half-even
                // to two decimals.
                stone.put("client_C_rapnetamount", BigDecimal.valueOf(price * size).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                // The text is written back because the next bind parses stones again and would
                // lose changes made only to holder.stone.
                stones.set(position, stone.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showOffer(holder);
    }

    @Override
    public int getItemCount() {
        return stones.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        LinearLayout offerRow;
        CheckBox checkOffer;
        TextView txtStoneId, txtCarat, txtRapPrice;
        EditText etDiscount, etPrice, etAmount;
        JSONObject stone;

        ViewHolder(View view) {
            super(view);
            offerRow = (LinearLayout) view.findViewById(R.id.offerRow);
            checkOffer = (CheckBox) view.findViewById(R.id.checkOffer);
            txtStoneId = (TextView) view.findViewById(R.id.txtStoneId);
            txtCarat = (TextView) view.findViewById(R.id.txtCarat);
            txtRapPrice = (TextView) view.findViewById(R.id.txtRapPrice);
            etDiscount = (EditText) view.findViewById(R.id.etDiscount);
            etPrice = (EditText) view.findViewById(R.id.etPrice);
            etAmount = (EditText) view.findViewById(R.id.etAmount);

            // An edit is checked when its field loses focus or on the Done key.
            for (EditText field : new EditText[]{etDiscount, etPrice, etAmount}) {
                field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // stone is null until the first successful bind, so losing focus before
                        // then is ignored.
                        if (!hasFocus && stone != null) {
                            applyEdit(ViewHolder.this, (TextView) v);
                        }
                    }
                });
                field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE && stone != null) {
                            applyEdit(ViewHolder.this, v);
                        }
                        // Returning false lets the keyboard's default Done handling run as well.
                        return false;
                    }
                });
            }
            offerRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the checkbox fires onCheckedChanged, so a row tap updates the
                    // selection and the summary just as a checkbox tap does.
                    checkOffer.toggle();
                }
            });
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String position = getAdapterPosition() + "";
            if (isChecked) {
                // The contains check keeps out duplicates, so one remove clears the position.
                if (!selectedPositions.contains(position)) {
                    selectedPositions.add(position);
                }
            } else {
                // remove gets a String, so it removes that value rather than an index.
                selectedPositions.remove(position);
            }
            // Sent on every change, with the ascending list bounded by the item count.
            activity.updateSummary(getSelectedPositions());
        }
    }
}

/*
 * Lists the offers of one deal and lets the user set a requested discount, price or amount for
 * each. Every item stays a JSON string in the shared items list. onBindViewHolder parses a fresh
 * JSONObject into the holder, and applyEdit checks a new figure and, if it is accepted, writes the
 * changed object back as text at the holder's position, so later binds and the deal update see it.
 * showRequest refreshes the three edit fields from the holder's object after a bind and after
 * every edit, accepted or not. The offer range, currency mode and closed state are read once in
 * the constructor and hold for the adapter's life.
 */
package com.lemon.diamspark.Adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.AsynkTask.GetStones;
import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.KGDealDetailActivity;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offers of one deal, one JSON text each, in the offer row layout: list, requested and offered
 * figures. The requested discount, price and amount are edited as in My offers and kept in the
 * item (RequestDiscount / RequestPrice / Requestamount), which the deal update sends. A closed deal
 * cannot be edited.
 */
public class KGDealDetailAdapter extends RecyclerView.Adapter<KGDealDetailAdapter.ViewHolder> {

    private ArrayList<String> items;
    private KGDealDetailActivity activity;
    /**
     * Read once from the system config "OfferDiscRange". It is added to the list discount to give
     * the lowest requested discount accepted, so only a zero or negative range lets any discount
     * through.
     */
    private Double discountRange;
    /**
     * True when prices are shown in rupees. Typed prices and amounts are then divided by the
     * stored dollar value before use.
     */
    private boolean convertEnabled;
    /**
     * True only when the launching intent's "dealstatus" extra is exactly "Close"; a missing extra
     * counts as open.
     */
    private boolean closed;

    public KGDealDetailAdapter(ArrayList<String> items, KGDealDetailActivity activity) {
        this.items = items;
        this.activity = activity;
        discountRange = UserDataPreferences.getSysConfigValue(activity, "OfferDiscRange");
        convertEnabled = UserDataPreferences.isIndianCurrency(activity);
        closed = "Close".equals(activity.getIntent().getStringExtra("dealstatus"));
    }

    /**
     * A fresh parse of the item at position, or null when its text is no JSON object.
     */
    public JSONObject getItemJson(int position) {
        try {
            return new JSONObject(items.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kgoffer_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = getItemJson(position);
        if (item == null) {
            // A text that does not parse binds nothing.
            return;
        }
        // The holder keeps this parse so its listeners can edit it. Edits reach later binds only
        // through items.set in applyEdit.
        holder.item = item;
        holder.txtStoneId.setText(JSONData.getString(item, "stoneid"));
        try {
            // Re-encodes the shape's characters as ISO-8859-1 bytes and decodes those bytes as
            // UTF-8, so text whose UTF-8 bytes were read one byte per character shows as intended.
            // Any exception leaves the field unchanged.
            holder.txtShape.setText(new String(JSONData.getString(item, "shape").getBytes("ISO-8859-1"), "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.txtSize.setText(AppConstant.formatNumber(item.optDouble("size", 0)));
        holder.txtLab.setText(JSONData.getString(item, "lab"));
        // Shown as clarity-colour, for example "VS1-G".
        holder.txtSiCoSy.setText(JSONData.getString(item, "clarity") + "-" + JSONData.getString(item, "color"));
        holder.txtDiscount.setText(AppConstant.formatNumber(item.optDouble("C_ListDiscount", 0)));
        AppConstant.setPriceText(activity, holder.txtPrice, item.optDouble("C_ListPrice", 0));
        AppConstant.setPriceText(activity, holder.txtAmount, item.optDouble("C_Listamount", 0));
        holder.txtKgDiscount.setText(AppConstant.formatNumber(item.optDouble("OfferedDiscount", 0)));
        AppConstant.setPriceText(activity, holder.txtKgPrice, item.optDouble("OfferedPrice", 0));
        AppConstant.setPriceText(activity, holder.txtKgAmount, item.optDouble("Offeredamount", 0));
        showRequest(holder);
    }

    private void showRequest(ViewHolder holder) {
        // A missing request key shows as 0.
        holder.etDiscount.setText(AppConstant.formatNumber(holder.item.optDouble("RequestDiscount", 0)));
        AppConstant.setPriceEditText(activity, holder.etPrice, holder.item.optDouble("RequestPrice", 0));
        AppConstant.setPriceEditText(activity, holder.etAmount, holder.item.optDouble("Requestamount", 0));
    }

    /**
     * Price = list carat price x (discount + 100) / 100 and amount = price x size, or back from a
     * typed price or amount. Kept only while the discount lies between the list discount plus the
     * offer range and the list discount; otherwise the row shows its last request again.
     */
    private void applyEdit(ViewHolder holder, TextView field) {
        JSONObject item = holder.item;
        try {
            double listCaratPrice = item.optDouble("ListCaratPrice", 0);
            double size = item.optDouble("size", 0);
            double listDiscount = item.optDouble("C_ListDiscount", 0);
            // Empty or non-numeric text throws here. The catch then skips the update, and
            // showRequest puts the stored figures back.
            double typed = Double.valueOf(field.getText().toString());
            double discount, price;
            if (field == holder.etDiscount) {
                discount = typed;
                // For example, a list carat price of 5000 and a discount of -30 give a price of
                // 5000 x 70 / 100 = 3500.
                price = listCaratPrice * (discount + 100) / 100;
            } else {
                if (convertEnabled) {
                    // For example, a dollar value of 80 turns a typed 280000 rupees into 3500.
                    typed = typed / UserDataPreferences.getDollarValue(activity);
                }
                // A typed amount is for the whole stone, so dividing by size gives the carat
                // price: 4200 over 1.2 carat is 3500.
                price = field == holder.etPrice ? typed : typed / size;
                // Converts back to a discount: a price of 3400 on a list price of 5000 gives (3400
                // - 5000) x 100 / 5000 = -32.
                discount = (price - listCaratPrice) * 100 / listCaratPrice;
            }
            // Both ends are included. For example, a list discount of -25 with a range of -5
            // accepts -30 through -25, so -32 is rejected and the row reverts.
            if (discount >= listDiscount + discountRange && discount <= listDiscount) {
                item.put("RequestDiscount", BigDecimal.valueOf(discount).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                item.put("RequestPrice", BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                // The amount is rounded from the unrounded price times size, not from the rounded
                // price. Half-even rounding to two places turns 1234.565 into 1234.56.
                item.put("Requestamount", BigDecimal.valueOf(price * size).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                items.set(holder.getAdapterPosition(), item.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every outcome, so after an edit the fields show what the item holds.
        showRequest(holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtStoneId, txtShape, txtSize, txtLab, txtSiCoSy, txtDiscount, txtPrice, txtAmount,
                txtKgDiscount, txtKgPrice, txtKgAmount;
        EditText etDiscount, etPrice, etAmount;
        JSONObject item;

        ViewHolder(View view) {
            super(view);
            // The row has no selection here.
            view.findViewById(R.id.checkboxStoneID).setVisibility(View.GONE);
            txtStoneId = (TextView) view.findViewById(R.id.txtStoneId);
            txtShape = (TextView) view.findViewById(R.id.txtShape);
            txtSize = (TextView) view.findViewById(R.id.txtSize);
            txtLab = (TextView) view.findViewById(R.id.txtLab);
            txtSiCoSy = (TextView) view.findViewById(R.id.txtSiCoSy);
            txtDiscount = (TextView) view.findViewById(R.id.txtDiscount);
            txtPrice = (TextView) view.findViewById(R.id.txtPrice);
            txtAmount = (TextView) view.findViewById(R.id.txtAmount);
            txtKgDiscount = (TextView) view.findViewById(R.id.txtKgDiscount);
            txtKgPrice = (TextView) view.findViewById(R.id.txtKgPrice);
            txtKgAmount = (TextView) view.findViewById(R.id.txtKgAmount);
            etDiscount = ((FloatLabel) view.findViewById(R.id.etDiscount)).getEditText();
            etPrice = ((FloatLabel) view.findViewById(R.id.etPrice)).getEditText();
            etAmount = ((FloatLabel) view.findViewById(R.id.etAmount)).getEditText();

            // An edit is checked when its field loses focus or on the Done key.
            for (EditText field : new EditText[]{etDiscount, etPrice, etAmount}) {
                // Fixed when the holder is created, since closed is read once in the constructor.
                field.setEnabled(!closed);
                field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // item is null until the first successful bind, so leaving a field before
                        // then does nothing.
                        if (!hasFocus && item != null) {
                            applyEdit(ViewHolder.this, (TextView) v);
                        }
                    }
                });
                field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE && item != null) {
                            applyEdit(ViewHolder.this, v);
                        }
                        // Returning false lets the keyboard's own Done handling run after the edit
                        // is checked.
                        return false;
                    }
                });
            }
            // A tap on the row opens the stone, as in My offers.
            view.findViewById(R.id.offerRow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the stone through GetStones only when a network is available and the
                    // row is bound; otherwise the network error is shown.
                    if (AppConstant.isNetworkAvailable(activity) && item != null) {
                        new GetStones(activity, JSONData.getString(item, "stoneid")).execute();
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                }
            });
        }
    }
}

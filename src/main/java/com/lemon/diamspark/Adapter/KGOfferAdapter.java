/*
 * Shows a list of offers, each held as a JSON string, as rows with a selection checkbox, the list
 * figures, three editable request fields and the offered figures. Each bind parses the row's
 * string, fills the views and attaches listeners that close over that position and parsed object;
 * an accepted edit updates the object and writeBack serialises it into offers, so a later rebind
 * shows it. Selection is kept as positions in selectedOffers and mirrored in the hosting
 * fragment's select-all checkbox and delete menu item. Discount, price and amount are kept
 * consistent through the row's list carat price and size, and edits outside the allowed discount
 * window are reverted.
 */
package com.lemon.diamspark.Adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.AsynkTask.GetStones;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.KGOfferFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.lemon.diamspark.customcontroll.TypefacedCheckBox;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KGOfferAdapter extends RecyclerView.Adapter<KGOfferAdapter.RecyclerViewHolder> {

    MainActivity activity;
    /**
     * One JSON string per row; rows are reparsed from here on every bind, so an edit survives a
     * rebind only once writeBack has stored it.
     */
    private ArrayList<String> offers;
    private KGOfferFragment fragment;
    /**
     * Selected rows as decimal position strings such as "3", not offer IDs, so each entry names a
     * position rather than an offer.
     */
    public ArrayList<String> selectedOffers;

    /**
     * When true, typed prices and amounts are divided by UserDataPreferences.getDollarValue before
     * they are checked and stored.
     */
    private boolean caratPriceMode;
    /**
     * Offset added to the list discount to form the lower bound of the accepted discount window;
     * see the edit listeners for a worked case.
     */
    private Double discountRange;

    // While false, checked changes made during binding are ignored
    private boolean listenerEnabled = true;

    /**
     * Both settings are read once here, so a later config or currency change applies only to a new
     * adapter.
     */
    public KGOfferAdapter(ArrayList<String> offers, MainActivity activity, KGOfferFragment fragment) {
        this.offers = offers;
        this.activity = activity;
        this.fragment = fragment;
        selectedOffers=new ArrayList<>();

        discountRange = UserDataPreferences.getSysConfigValue(activity, "OfferDiscRange");
        caratPriceMode = UserDataPreferences.isIndianCurrency(activity);
    }

    /**
     * Parses a fresh JSONObject from the stored string on each call; a string that does not parse
     * is logged and null is returned, which onBindViewHolder treats as nothing to bind.
     */
    public JSONObject getOfferJson(int position){
        JSONObject jsonObject = null;
        try {
            jsonObject =  new JSONObject(offers.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Writes an accepted edit back at the position the row was bound with, unless the list has
     * changed under the row since (offers deleted) and another offer, or none, stands there now.
     */
    private void writeBack(int position, JSONObject offerJson) {
        // Example: rows A, B, C with C bound at 2; after B is deleted the size is 2, so the edit
        // is dropped; if the list still has three rows but another offer sits at 2, the OfferID
        // check drops it instead.
        if (position < offers.size() && offerJson.optString("OfferID").equals(getOfferJson(position).optString("OfferID"))) {
            offers.set(position, offerJson.toString());
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kgoffer_list_row, parent, false);

        return new RecyclerViewHolder(itemView);
    }


    /**
     * Returns selected positions from highest to lowest, e.g. selection ["1", "4"] gives ["4",
     * "1"]; removing items in that order leaves the lower indices still to be removed unchanged.
     * Entries at or beyond getItemCount() are not returned.
     */
    public ArrayList<String> getSelectedPositions(){
        ArrayList<String> positions = new ArrayList<>();
        if(selectedOffers!=null){
            for(int i = getItemCount()-1; i>=0;i--){
                if(selectedOffers.contains(i+"")){ positions.add(i+""); }
            }
        }
        return positions;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // Every listener below captures this position and this parsed object, so they refer to the
        // row as it was at bind time, not to a live index.
        final JSONObject offerJson = getOfferJson(position);

        if(offerJson == null) return;

        try {
            // All three tags point at this same object, which the edit listeners below mutate, so
            // anything reading a tag sees accepted edits even before a rebind.
            holder.checkboxStoneID.setTag(offerJson);
            holder.offerRow.setTag(offerJson);
            holder.cardSaveOffer.setTag(offerJson);

            // Set before the checked state is restored below, so a recycled holder's previous
            // listener, which closes over another position, is already replaced.
            holder.checkboxStoneID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Acts only on user changes; the restore step below sets listenerEnabled to
                    // false around its setChecked calls.
                    if(listenerEnabled) {
                        if (isChecked) {
                            // The contains checks keep selectedOffers free of duplicates, so its
                            // size is the number of selected rows.
                            if (!selectedOffers.contains(position + "")) selectedOffers.add(position + "");
                            holder.offerRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                        } else {
                            if (selectedOffers.contains(position + "")) selectedOffers.remove(position + "");
                            holder.offerRow.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                        }

                        // Runs after selectedOffers has changed so the fragment sees the new
                        // selection; the delete item is then shown only while at least one row is
                        // selected.
                        fragment.updateSelectAllCheckbox();

                        if (selectedOffers.size() > 0) {
                            fragment.deleteMenuItem.setVisible(true);
                        } else {
                            fragment.deleteMenuItem.setVisible(false);
                        }
                    }
                }
            });

            holder.offerRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With any row selected a tap toggles this row's checkbox, which goes through
                    // the checked listener above because listenerEnabled is true at this point;
                    // with none selected the tap opens the stone by its stoneid.
                    if(selectedOffers.size()>0){
                        if(selectedOffers.contains(position+"")) {
                            holder.checkboxStoneID.setChecked(false);
                        } else {
                            holder.checkboxStoneID.setChecked(true);
                        }
                    } else {
                        // GetStones is started only when AppConstant reports a network; otherwise
                        // the network error is shown and nothing is fetched.
                        if (AppConstant.isNetworkAvailable(activity)) {
                            new GetStones(activity, JSONData.getString(offerJson, "stoneid")).execute();
                        } else {
                            AppConstant.showNetworkError(activity);
                        }
                    }
                }
            });

            // Turned off so setChecked only restores the box; otherwise the listener would re-add
            // or remove the position and update the fragment on every bind. The background is set
            // in both branches because a recycled row keeps the colour of its previous offer.
            listenerEnabled = false;
            if(selectedOffers.contains(position+"")) {
                holder.checkboxStoneID.setChecked(true);
                holder.offerRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
            } else {
                holder.checkboxStoneID.setChecked(false);
                holder.offerRow.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
            }
            listenerEnabled = true;

            // Stoneid. Textview
            String stoneId = (offerJson.has("stoneid") && !offerJson.isNull("stoneid")) ? offerJson.getString("stoneid") : "";
            holder.txtStoneId.setText(stoneId);

            // Shape. Textview
            String shape = (offerJson.has("shape") && !offerJson.isNull("shape")) ? new String(offerJson.getString("shape").getBytes("ISO-8859-1"), "utf-8"): "";
            // shape was re-decoded above: its characters are taken as ISO-8859-1 bytes and read
            // again as UTF-8.
            holder.txtShape.setText(shape);

            //Size Textiview
            String size = AppConstant.formatNumber(JSONData.getNumber(offerJson, "size"));
            holder.txtSize.setText(size);

            //Lab.
            String lab = (offerJson.has("lab") && !offerJson.isNull("lab")) ? offerJson.getString("lab") : "";
            holder.txtLab.setText(lab);

            //SICO
            String sico = "";
            String color = (offerJson.has("color") && !offerJson.isNull("color")) ? offerJson.getString("color") : "";
            String clarity = (offerJson.has("clarity") && !offerJson.isNull("clarity")) ? offerJson.getString("clarity") : "";
            // Clarity comes first, e.g. clarity "A" and color "B" give "A-B"; with both missing
            // the text is just "-".
            sico = clarity + "-" + color;

            holder.txtSiCoSy.setText(sico);

            // Missing or null numeric fields become 0.0. In the price and amount listeners a zero
            // listCaratPrice, or a zero size_v for amounts, makes the derived discount infinite or
            // NaN, which fails the window check, so the edit is reverted.
            final Double listCaratPrice = (offerJson.has("ListCaratPrice") && !offerJson.isNull("ListCaratPrice")) ? offerJson.getDouble("ListCaratPrice") : 0.0;
            final Double size_v = (offerJson.has("size") && !offerJson.isNull("size")) ? offerJson.getDouble("size") : 0.0;
            Double c_discount = (offerJson.has("C_ListDiscount") && !offerJson.isNull("C_ListDiscount")) ? offerJson.getDouble("C_ListDiscount") : 0.0;
            Double c_price = (offerJson.has("C_ListPrice") && !offerJson.isNull("C_ListPrice")) ? offerJson.getDouble("C_ListPrice") : 0.0;
            Double c_amount = (offerJson.has("C_Listamount") && !offerJson.isNull("C_Listamount")) ? offerJson.getDouble("C_Listamount") : 0.0;
            final Double r_discount = (offerJson.has("RequestDiscount") && !offerJson.isNull("RequestDiscount")) ? offerJson.getDouble("RequestDiscount") : 0.0;
            final Double r_price = (offerJson.has("RequestPrice") && !offerJson.isNull("RequestPrice")) ? offerJson.getDouble("RequestPrice") : 0.0;
            final Double r_amount = (offerJson.has("Requestamount") && !offerJson.isNull("Requestamount")) ? offerJson.getDouble("Requestamount") : 0.0;
            Double o_discount = (offerJson.has("OfferedDiscount") && !offerJson.isNull("OfferedDiscount")) ? offerJson.getDouble("OfferedDiscount") : 0.0;
            Double o_price = (offerJson.has("OfferedPrice") && !offerJson.isNull("OfferedPrice")) ? offerJson.getDouble("OfferedPrice") : 0.0;
            final Double o_amount = (offerJson.has("Offeredamount") && !offerJson.isNull("Offeredamount")) ? offerJson.getDouble("Offeredamount") : 0.0;

            holder.txtDiscount.setText(AppConstant.formatNumber(c_discount));

            AppConstant.setPriceText(activity, holder.txtPrice, c_price);
            AppConstant.setPriceText(activity, holder.txtAmount, c_amount);

            // The request fields start from the stored request values, while the list and offered
            // figures are shown as plain text only.
            holder.etDiscount.getEditText().setText(AppConstant.formatNumber(r_discount));

            AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), r_price);
            AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), r_amount);

            holder.txtKgDiscount.setText(AppConstant.formatNumber(o_discount));

            AppConstant.setPriceText(activity, holder.txtKgPrice, o_price);
            AppConstant.setPriceText(activity, holder.txtKgAmount, o_amount);

            // Upper bound of the accepted window; the lower bound is discount + discountRange.
            final Double discount = c_discount;

            // Edited values are accepted only while the resulting discount lies between
            // the list discount plus the configured range and the list discount itself
            holder.etDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        try {
                            // Empty or non-numeric text throws here and ends in the catch, which
                            // puts back the stored request discount.
                            Double etDiscountValue =  Double.valueOf(holder.etDiscount.getEditText().getText().toString());
                            // Accepted only if discount + discountRange <= value <= discount; e.g.
                            // list discount -30 and range -5 accept -35 to -30. With a positive
                            // discountRange the window is empty and every edit is reverted. The
                            // revert reads offerJson's current RequestDiscount, so it returns to
                            // the last accepted edit rather than the value bound.
                            if(!(etDiscountValue >= discount + discountRange && etDiscountValue <= discount)) {
                                holder.etDiscount.getEditText().setText(offerJson.has("RequestDiscount") ? AppConstant.formatNumber(offerJson.getDouble("RequestDiscount")) : AppConstant.formatNumber(r_discount));
                            } else {
                                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(etDiscountValue));

                                // Price is the list carat price scaled by the discount as a
                                // percentage: list 1000 and discount -32 give 1000 * 68 / 100 =
                                // 680, and with size 1.5 the amount is 1020.
                                Double price = listCaratPrice * (etDiscountValue + 100.0) / 100.0;

                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), price);
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), price * size_v);

                                // Stored values are rounded to two places half-even, so 12.345
                                // becomes 12.34 and 12.355 becomes 12.36, while the fields above
                                // are filled from the unrounded doubles.
                                offerJson.put("RequestDiscount", BigDecimal.valueOf(etDiscountValue).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("RequestPrice", BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("Requestamount", BigDecimal.valueOf(price * size_v).setScale(2, BigDecimal.ROUND_HALF_EVEN));

                                writeBack(position, offerJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The inner try covers getDouble failing, such as on a RequestDiscount
                            // key that holds JSON null.
                            try {
                                holder.etDiscount.getEditText().setText(offerJson.has("RequestDiscount") ? AppConstant.formatNumber(offerJson.getDouble("RequestDiscount")) : AppConstant.formatNumber(r_discount));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Same check and updates as the focus listener, run when the keyboard's Done action is
            // sent, so an edit applies without moving focus.
            holder.etDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            Double etDiscountValue =  Double.valueOf(holder.etDiscount.getEditText().getText().toString());
                            if(!(etDiscountValue >= discount + discountRange && etDiscountValue <= discount)) {
                                holder.etDiscount.getEditText().setText(offerJson.has("RequestDiscount") ? AppConstant.formatNumber(offerJson.getDouble("RequestDiscount")) : AppConstant.formatNumber(r_discount));
                            } else {
                                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(etDiscountValue));

                                Double price = listCaratPrice * (etDiscountValue + 100.0) / 100.0;

                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), price);
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), price * size_v);

                                offerJson.put("RequestDiscount", BigDecimal.valueOf(etDiscountValue).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("RequestPrice", BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("Requestamount", BigDecimal.valueOf(price * size_v).setScale(2, BigDecimal.ROUND_HALF_EVEN));

                                writeBack(position, offerJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                holder.etDiscount.getEditText().setText(offerJson.has("RequestDiscount") ? AppConstant.formatNumber(offerJson.getDouble("RequestDiscount")) : AppConstant.formatNumber(r_discount));
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // Returns false so the Done action is not consumed and the default handling
                    // still runs.
                    return false;
                }
            });

            holder.etPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        try {
                            // In caratPriceMode the typed price is divided by the dollar value,
                            // e.g. 68000 with a value of 100 gives 680, before it is compared with
                            // listCaratPrice and stored.
                            Double etPriceValue = caratPriceMode ? Double.valueOf(holder.etPrice.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(activity) : Double.valueOf(holder.etPrice.getEditText().getText().toString());
                            // Inverse of the discount-to-price formula: price 680 on list 1000
                            // gives (680 - 1000) * 100 / 1000 = -32, which is then checked against
                            // the same window as a typed discount.
                            Double etDisc = (-listCaratPrice + etPriceValue) * 100 / listCaratPrice;
                            if(!(etDisc >= discount + discountRange && etDisc <= discount)) {
                                // A rejected price is reset from the stored RequestPrice, which
                                // each accepted edit of any of the three fields updates.
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), offerJson.has("RequestPrice") ? offerJson.getDouble("RequestPrice") : r_price);
                            } else {
                                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(etDisc));
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), etPriceValue);
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), etPriceValue * size_v);

                                offerJson.put("RequestDiscount", BigDecimal.valueOf(etDisc).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("RequestPrice", BigDecimal.valueOf(etPriceValue).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("Requestamount", BigDecimal.valueOf(etPriceValue * size_v).setScale(2, BigDecimal.ROUND_HALF_EVEN));

                                writeBack(position, offerJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), offerJson.has("RequestPrice") ? offerJson.getDouble("RequestPrice") : r_price);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Done-action twin of the price focus listener; v is the price EditText this listener
            // is set on.
            holder.etPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            Double etPriceValue = caratPriceMode ? Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(activity) : Double.valueOf(v.getText().toString());
                            Double etDisc = (-listCaratPrice + etPriceValue) * 100 / listCaratPrice;
                            if(!(etDisc >= discount + discountRange && etDisc <= discount)) {
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), offerJson.has("RequestPrice") ? offerJson.getDouble("RequestPrice") : r_price);
                            } else {
                                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(etDisc));
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), etPriceValue);
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), etPriceValue * size_v);

                                offerJson.put("RequestDiscount", BigDecimal.valueOf(etDisc).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("RequestPrice", BigDecimal.valueOf(etPriceValue).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("Requestamount", BigDecimal.valueOf(etPriceValue * size_v).setScale(2, BigDecimal.ROUND_HALF_EVEN));

                                writeBack(position, offerJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), offerJson.has("RequestPrice") ? offerJson.getDouble("RequestPrice") : r_price);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    return false;
                }
            });

            holder.etAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (!hasFocus) {
                        try {
                            // Amount is converted the same way in caratPriceMode, then divided by
                            // size to a per-carat price: amount 1020 at size 1.5 gives 680, and so
                            // a discount of -32 on list 1000.
                            Double amt = caratPriceMode ? Double.valueOf(holder.etAmount.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(activity) : Double.valueOf(holder.etAmount.getEditText().getText().toString());
                            Double etPriceValue = amt / size_v;
                            Double etDisc = (-listCaratPrice + etPriceValue) * 100 / listCaratPrice;
                            if(!(etDisc >= discount + discountRange && etDisc <= discount)) {
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), offerJson.has("Requestamount") ? offerJson.getDouble("Requestamount") : r_amount);
                            } else {
                                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(etDisc));
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), etPriceValue);
                                // The amount field and Requestamount take amt itself rather than
                                // the derived price times size.
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), amt);

                                offerJson.put("RequestDiscount", BigDecimal.valueOf(etDisc).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("RequestPrice", BigDecimal.valueOf(etPriceValue).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("Requestamount", BigDecimal.valueOf(amt).setScale(2, BigDecimal.ROUND_HALF_EVEN));

                                writeBack(position, offerJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            try {
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), offerJson.has("Requestamount") ? offerJson.getDouble("Requestamount") : r_amount);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            });

            // Done-action twin of the amount focus listener, with the same conversion, window and
            // revert.
            holder.etAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            Double amt = caratPriceMode ? Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(activity) : Double.valueOf(v.getText().toString());
                            Double etPriceValue = amt / size_v;
                            Double etDisc = (-listCaratPrice + etPriceValue) * 100 / listCaratPrice;
                            if(!(etDisc >= discount + discountRange && etDisc <= discount)) {
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), offerJson.has("Requestamount") ? offerJson.getDouble("Requestamount") : r_amount);
                            } else {
                                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(etDisc));
                                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), etPriceValue);
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), amt);

                                offerJson.put("RequestDiscount", BigDecimal.valueOf(etDisc).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("RequestPrice", BigDecimal.valueOf(etPriceValue).setScale(2, BigDecimal.ROUND_HALF_EVEN));
                                offerJson.put("Requestamount", BigDecimal.valueOf(amt).setScale(2, BigDecimal.ROUND_HALF_EVEN));

                                writeBack(position, offerJson);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), offerJson.has("Requestamount") ? offerJson.getDouble("Requestamount") : r_amount);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkboxStoneID)
        TypefacedCheckBox checkboxStoneID;
        @BindView(R.id.txtStoneId)
        TypefacedTextView txtStoneId;
        @BindView(R.id.txtShape)
        TypefacedTextView txtShape;
        @BindView(R.id.txtSize)
        TypefacedTextView txtSize;
        @BindView(R.id.txtLab)
        TypefacedTextView txtLab;
        @BindView(R.id.txtSiCoSy)
        TypefacedTextView txtSiCoSy;
        @BindView(R.id.txtDiscount)
        TypefacedTextView txtDiscount;
        @BindView(R.id.txtPrice)
        TypefacedTextView txtPrice;
        @BindView(R.id.txtAmount)
        TypefacedTextView txtAmount;

        @BindView(R.id.etDiscount)
        FloatLabel etDiscount;
        @BindView(R.id.etPrice)
        FloatLabel etPrice;
        @BindView(R.id.etAmount)
        FloatLabel etAmount;

        @BindView(R.id.txtKgDiscount)
        TypefacedTextView txtKgDiscount;
        @BindView(R.id.txtKgPrice)
        TypefacedTextView txtKgPrice;
        @BindView(R.id.txtKgAmount)
        TypefacedTextView txtKgAmount;

        @BindView(R.id.offerRow)
        LinearLayout offerRow;

        @BindView(R.id.cardSaveOffer)
        CardView cardSaveOffer;

        public RecyclerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}

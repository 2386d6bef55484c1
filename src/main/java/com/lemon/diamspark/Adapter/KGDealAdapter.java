/*
 * Shows a list of deals, each held as JSON text, as RecyclerView rows with list figures, editable
 * requested discount, price and amount, and offered figures. Binding parses the row's entry, fills
 * the views and attaches listeners. When the user changes any one of the three request fields, the
 * other two are recomputed from the list per-carat price and the carat total. The result is kept
 * only when the discount falls in the allowed band, and it is then written back into the list as
 * new JSON text. One row at a time can be selected through its checkbox: selectedPosition records
 * it, and the fragment's bookends adapter is notified so other rows redraw. Tapping a row while
 * none is selected opens the detail screen instead.
 */
package com.lemon.diamspark.Adapter;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.KGDealDetailActivity;
import com.lemon.diamspark.UserInterface.KGDealFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.lemon.diamspark.customcontroll.TypefacedCheckBox;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class KGDealAdapter extends RecyclerView.Adapter<KGDealAdapter.RecyclerViewHolder> {

    /**
     * Each entry is one deal as JSON text. Accepted edits replace the entry at the row's index in
     * this same list object, so the list passed to the constructor changes in place.
     */
    private ArrayList<String> dealList;
    FragmentActivity activity;
    /**
     * Read once from system config and added to the list discount to give the other end of the
     * accepted request band. It is unboxed in every check, so a null here makes each check throw,
     * and the field then reverts.
     */
    private Double discountRange;
    private KGDealFragment fragment;
    /**
     * When true, typed prices and amounts are divided by the stored dollar value before they are
     * checked and saved.
     */
    private boolean convertEnabled;

    /**
     * Index of the selected row, or -1 for none. It is shared by the listeners of all rows and
     * decides whether a row tap changes the selection or opens details.
     */
    public int selectedPosition = -1;
    /**
     * Turned off while bind sets the checkbox state, so programmatic setChecked calls do not run
     * the selection logic.
     */
    private boolean listenersEnabled = true;

    /**
     * Both config values are read only here, so later changes to them take effect only in a new
     * adapter.
     */
    public KGDealAdapter(ArrayList<String> deals, FragmentActivity activity, KGDealFragment fragment) {
        this.dealList = deals;
        this.activity = activity;
        this.fragment = fragment;
        discountRange = UserDataPreferences.getSysConfigValue(activity, "OfferDiscRange");
        convertEnabled = UserDataPreferences.isIndianCurrency(activity);
    }

    /**
     * Parses a new JSONObject on each call, so changing the result leaves the list alone unless it
     * is written back. Returns null for text that is not valid JSON, but an out-of-range index is
     * not caught.
     */
    public JSONObject getDeal(int index) {
        try {
            return new JSONObject(dealList.get(index));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Listeners are created again on every bind and capture this position, holder and parsed deal,
     * so each one acts on the row as it was last bound. When the entry does not parse, nothing is
     * set, and a recycled holder keeps the content of its earlier row.
     */
    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        final JSONObject deal = getDeal(position);
        if (deal != null) {
            try {
                // The same parsed deal is tagged on the checkbox, the row and the save card, so
                // anything holding one of these views can get the deal back through getTag.
                holder.checkbox.setTag(deal);
                holder.offerRow.setTag(deal);
                holder.cardSaveOffer.setTag(deal);

                // Handles three cases. If nothing is selected, the tap opens the detail screen. If
                // this row is selected, the tap unselects it. If another row is selected, the
                // selection moves here.
                holder.offerRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedPosition != -1) {
                            if (selectedPosition == position) {
                                // If the box is ticked, unticking it fires the checkbox listener,
                                // which resets selectedPosition to -1 and refreshes the category
                                // panel. The background is also reset here directly.
                                holder.checkbox.setChecked(false);
                                holder.offerRow.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                            } else {
                                // The tick itself comes from the next bind, which checks the row
                                // whose position equals selectedPosition with listeners off and
                                // unchecks every other row. Without bookends, only this row's
                                // background changes.
                                selectedPosition = position;
                                holder.offerRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                                if (fragment.bookends != null) {
                                    fragment.bookends.notifyDataSetChanged();
                                }
                            }
                        }else {
                            // The deal id defaults to 0 and the status to empty text when a key is
                            // missing or null. If a JSON error occurs, the activity still starts
                            // with whatever extras were set before it.
                            Intent dealIntent = new Intent(activity, KGDealDetailActivity.class);
                            try {
                                dealIntent.putExtra("dealId", deal.has("dealid") && !deal.isNull("dealid") ? deal.getInt("dealid") : 0);
                                dealIntent.putExtra("dealstatus", deal.has("dealstatus") && !deal.isNull("dealstatus") ? deal.getString("dealstatus") : "");
                            }catch (JSONException ex){
                                ex.printStackTrace();
                            }

                            // The same number 3 is saved in preferences as the result code and
                            // passed as the request code of this launch.
                            UserDataPreferences.setResultCode(activity, 3);
                            activity.startActivityForResult(dealIntent, 3);
                        }
                    }
                });

                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                        // Skipped during bind's restore step. Otherwise, ticking selects this row
                        // and redraws the others through bookends, and unticking clears the
                        // selection. Both paths refresh the category panel.
                        if (listenersEnabled) {
                            if (isChecked) {
                                selectedPosition = position;
                                holder.offerRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                                if (fragment.bookends != null) {
                                    fragment.bookends.notifyDataSetChanged();
                                }
                            } else {
                                selectedPosition = -1;
                                holder.offerRow.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                            }
                            fragment.updateCategoryPanel();
                        }
                    }
                });

                // suppress the checkbox listener while restoring the row state
                listenersEnabled = false;
                // Without the flag, setChecked(false) on a recycled holder that was ticked would
                // fire the listener and reset selectedPosition to -1 even though another row is
                // the selected one.
                if (selectedPosition == position) {// keep previously checked item
                    holder.checkbox.setChecked(true);
                    holder.offerRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                } else {
                    holder.checkbox.setChecked(false);
                    holder.offerRow.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                }
                // Turned back on before the edit listeners are attached, so later taps on the
                // checkbox by the user run the selection logic.
                listenersEnabled = true;

                // Only the exact status Close locks the row: the checkbox hides, the deal label
                // shows and all three request fields are disabled. Any other or missing status
                // re-enables them, which matters because holders are recycled between rows.
                String dealstatus = deal.has("dealstatus") && !deal.isNull("dealstatus") ? deal.getString("dealstatus") : "";
                if (dealstatus.equals("Close")){
                    holder.checkbox.setVisibility(View.INVISIBLE);
                    holder.txtDealonline.setVisibility(View.VISIBLE);
                    holder.etDiscount.getEditText().setEnabled(false);
                    holder.etPrice.getEditText().setEnabled(false);
                    holder.etAmount.getEditText().setEnabled(false);
                }else {
                    holder.txtDealonline.setVisibility(View.GONE);
                    holder.checkbox.setVisibility(View.VISIBLE);
                    holder.etDiscount.getEditText().setEnabled(true);
                    holder.etPrice.getEditText().setEnabled(true);
                    holder.etAmount.getEditText().setEnabled(true);
                }

                // Each figure defaults to 0 when its key is missing or null. A value that is
                // present but not numeric throws and ends this bind. The values are final so the
                // listeners below use the figures from bind time.
                final Double avglistcaratprice = deal.has("avglistcaratprice") && !deal.isNull("avglistcaratprice") ? deal.getDouble("avglistcaratprice") : 0;
                final Double totalcts = deal.has("totalcts") && !deal.isNull("totalcts") ? deal.getDouble("totalcts") : 0;
                final Double avglistdiscount = deal.has("avglistdiscount") && !deal.isNull("avglistdiscount") ? deal.getDouble("avglistdiscount") : 0;
                final Double avglistprice = deal.has("avglistprice") && !deal.isNull("avglistprice") ? deal.getDouble("avglistprice") : 0;
                final Double totallistamount = deal.has("totallistamount") && !deal.isNull("totallistamount") ? deal.getDouble("totallistamount") : 0;
                final Double avgrequestdiscount = deal.has("avgrequestdiscount") && !deal.isNull("avgrequestdiscount") ? deal.getDouble("avgrequestdiscount") : 0;
                final Double avgrequestprice = deal.has("avgrequestprice") && !deal.isNull("avgrequestprice") ? deal.getDouble("avgrequestprice") : 0;
                final Double totalrequestamount = deal.has("totalrequestamount") && !deal.isNull("totalrequestamount") ? deal.getDouble("totalrequestamount") : 0;
                final Double avgoffereddiscount = deal.has("avgoffereddiscount") && !deal.isNull("avgoffereddiscount") ? deal.getDouble("avgoffereddiscount") : 0;
                final Double avgofferedprice = deal.has("avgofferedprice") && !deal.isNull("avgofferedprice") ? deal.getDouble("avgofferedprice") : 0;
                final Double totalofferedamount = deal.has("totalofferedamount") && !deal.isNull("totalofferedamount") ? deal.getDouble("totalofferedamount") : 0;

                holder.txtDealName.setText(deal.has("dealname") && !deal.isNull("dealname") ? deal.getString("dealname") : "");
                holder.txtTotalPcs.setText(deal.has("totalpcs") && !deal.isNull("totalpcs") ? deal.getString("totalpcs") : "");

                AppConstant.setPriceText(activity, holder.txtRapPrice, avglistcaratprice);
                holder.txtTotalCts.setText(AppConstant.formatNumber(totalcts));
                holder.txtDiscount.setText(AppConstant.formatNumber(avglistdiscount));
                AppConstant.setPriceText(activity, holder.txtPrice, avglistprice);
                AppConstant.setPriceText(activity, holder.txtAmount, totallistamount);

                // The request fields start from the saved request values, and the Kg fields show
                // the offered values.
                holder.etDiscount.getEditText().setText(AppConstant.formatNumber(avgrequestdiscount));
                AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), avgrequestprice);
                AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), totalrequestamount);

                holder.txtKgDiscount.setText(AppConstant.formatNumber(avgoffereddiscount));
                AppConstant.setPriceText(activity, holder.txtKgPrice, avgofferedprice);
                AppConstant.setPriceText(activity, holder.txtKgAmount, totalofferedamount);

                // a requested discount is accepted only between the list discount and the list discount plus the offer range
                holder.etDiscount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Runs only when the field loses focus. Worked example: list per-carat
                        // price 5000, list discount -30 and range -5 accept -35 to -30. Entering
                        // -32 gives a price of 5000 * 68 / 100 = 3400 and, with 1.5 carats, an
                        // amount of 5100.
                        if (!hasFocus) {
                            try {
                                Double newdiscount = Double.valueOf(holder.etDiscount.getEditText().getText().toString());

                                // With a negative range, the band runs from the list discount plus
                                // the range up to the list discount. A value outside the band puts
                                // back the last saved request discount.
                                if ((newdiscount >= avglistdiscount + discountRange) && (newdiscount <= avglistdiscount)) {
                                    holder.etDiscount.getEditText().setText(AppConstant.formatNumber(newdiscount));
                                    Double newrequestprice = avglistcaratprice * (newdiscount + 100) / 100;
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), newrequestprice);
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), newrequestprice * totalcts);

                                    // Saved values are rounded to two places with half-even
                                    // rounding, so 3400.125 becomes 3400.12, while the fields are
                                    // filled from the unrounded doubles.
                                    deal.put("avgrequestdiscount", BigDecimal.valueOf(newdiscount).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("avgrequestprice", BigDecimal.valueOf(newrequestprice).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("totalrequestamount", BigDecimal.valueOf(newrequestprice * totalcts).setScale(2, RoundingMode.HALF_EVEN));
                                    // Writing the JSON back keeps the edit when the row is bound
                                    // again, because each bind parses the list entry anew.
                                    dealList.set(position, deal.toString());
                                } else {
                                    // Reverts to the value saved in the deal, which after an
                                    // accepted edit is the new one. The captured bind-time value
                                    // is used only if the key is absent.
                                    holder.etDiscount.getEditText().setText(deal.has("avgrequestdiscount") ? AppConstant.formatNumber(deal.getDouble("avgrequestdiscount")) : AppConstant.formatNumber(avgrequestdiscount));
                                }
                            } catch (Exception ex) {
                                // Any failure, including text that is not a number, restores the
                                // saved discount. A second failure while restoring is only logged.
                                ex.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText(deal.has("avgrequestdiscount") ? AppConstant.formatNumber(deal.getDouble("avgrequestdiscount")) : AppConstant.formatNumber(avgrequestdiscount));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Runs the same check and updates as the focus listener, triggered by the
                // keyboard's Done action.
                holder.etDiscount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double newdiscount = Double.valueOf(v.getText().toString());

                                if ((newdiscount >= avglistdiscount + discountRange) && (newdiscount <= avglistdiscount)) {
                                    holder.etDiscount.getEditText().setText(AppConstant.formatNumber(newdiscount));
                                    Double newrequestprice = avglistcaratprice * (newdiscount + 100) / 100;
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), newrequestprice);
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), newrequestprice * totalcts);

                                    deal.put("avgrequestdiscount", BigDecimal.valueOf(newdiscount).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("avgrequestprice", BigDecimal.valueOf(newrequestprice).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("totalrequestamount", BigDecimal.valueOf(newrequestprice * totalcts).setScale(2, RoundingMode.HALF_EVEN));
                                    dealList.set(position, deal.toString());
                                } else {
                                    holder.etDiscount.getEditText().setText(deal.has("avgrequestdiscount") ? AppConstant.formatNumber(deal.getDouble("avgrequestdiscount")) : AppConstant.formatNumber(avgrequestdiscount));
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                try {
                                    holder.etDiscount.getEditText().setText(deal.has("avgrequestdiscount") ? AppConstant.formatNumber(deal.getDouble("avgrequestdiscount")) : AppConstant.formatNumber(avgrequestdiscount));
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Returning false leaves the action unconsumed, so the default Done
                        // handling still runs.
                        return false;
                    }
                });

                // Editing the price works backward: discount = 100 * (price - list per-carat
                // price) / list per-carat price, so 3400 against 5000 gives -32.
                holder.etPrice.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double newrequestprice;
                                // With conversion on, the typed price is divided by the dollar
                                // value, so 272000 at 80 gives 3400, and that quotient is what
                                // gets checked and saved.
                                if (convertEnabled) {
                                    newrequestprice = Double.valueOf(holder.etPrice.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(KGDealAdapter.this.activity);
                                } else {
                                    newrequestprice = Double.valueOf(holder.etPrice.getEditText().getText().toString());
                                }
                                // A list per-carat price of 0 makes this NaN or infinite, so both
                                // comparisons fail and the saved price is put back.
                                Double newdiscount = 100 * (newrequestprice - avglistcaratprice) / avglistcaratprice;

                                if ((newdiscount >= avglistdiscount + discountRange) && (newdiscount <= avglistdiscount)) {
                                    holder.etDiscount.getEditText().setText(AppConstant.formatNumber(newdiscount));
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), newrequestprice);
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), newrequestprice * totalcts);

                                    deal.put("avgrequestdiscount", BigDecimal.valueOf(newdiscount).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("avgrequestprice", BigDecimal.valueOf(newrequestprice).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("totalrequestamount", BigDecimal.valueOf(newrequestprice * totalcts).setScale(2, RoundingMode.HALF_EVEN));
                                    dealList.set(position, deal.toString());
                                } else {
                                    // On rejection, only the price field is reset, and the
                                    // discount and amount fields keep their current text.
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), deal.has("avgrequestprice") ? deal.getDouble("avgrequestprice") : avgrequestprice);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                try {
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), deal.has("avgrequestprice") ? deal.getDouble("avgrequestprice") : avgrequestprice);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Done counterpart of the price focus listener. Here a parse failure is only
                // logged and the typed text stays in the field.
                holder.etPrice.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double newrequestprice;
                                if (convertEnabled) {
                                    newrequestprice = Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(KGDealAdapter.this.activity);
                                } else {
                                    newrequestprice = Double.valueOf(v.getText().toString());
                                }
                                Double newdiscount = 100 * (newrequestprice - avglistcaratprice) / avglistcaratprice;

                                if ((newdiscount >= avglistdiscount + discountRange) && (newdiscount <= avglistdiscount)) {
                                    holder.etDiscount.getEditText().setText(AppConstant.formatNumber(newdiscount));
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), newrequestprice);
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), newrequestprice * totalcts);

                                    deal.put("avgrequestdiscount", BigDecimal.valueOf(newdiscount).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("avgrequestprice", BigDecimal.valueOf(newrequestprice).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("totalrequestamount", BigDecimal.valueOf(newrequestprice * totalcts).setScale(2, RoundingMode.HALF_EVEN));
                                    dealList.set(position, deal.toString());
                                } else {
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), deal.has("avgrequestprice") ? deal.getDouble("avgrequestprice") : avgrequestprice);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        return false;
                    }
                });

                // Editing the amount derives the price as amount / carats and then the discount,
                // so 5100 over 1.5 carats gives 3400, or -32 against 5000. With zero carats the
                // price is infinite or NaN, which fails the band check.
                holder.etAmount.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            try {
                                Double newrequestamount;
                                if (convertEnabled) {
                                    newrequestamount = Double.valueOf(holder.etAmount.getEditText().getText().toString()) / UserDataPreferences.getDollarValue(KGDealAdapter.this.activity);
                                } else {
                                    newrequestamount = Double.valueOf(holder.etAmount.getEditText().getText().toString());
                                }
                                Double newrequestprice = newrequestamount / totalcts;
                                Double newdiscount = 100 * (newrequestprice - avglistcaratprice) / avglistcaratprice;

                                if ((newdiscount >= avglistdiscount + discountRange) && (newdiscount <= avglistdiscount)) {
                                    holder.etDiscount.getEditText().setText(AppConstant.formatNumber(newdiscount));
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), newrequestprice);
                                    // The amount is shown and saved as entered rather than
                                    // recomputed from the derived price.
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), newrequestamount);

                                    deal.put("avgrequestdiscount", BigDecimal.valueOf(newdiscount).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("avgrequestprice", BigDecimal.valueOf(newrequestprice).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("totalrequestamount", BigDecimal.valueOf(newrequestamount).setScale(2, RoundingMode.HALF_EVEN));
                                    dealList.set(position, deal.toString());
                                } else {
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), deal.has("totalrequestamount") ? deal.getDouble("totalrequestamount") : totalrequestamount);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                try {
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), deal.has("totalrequestamount") ? deal.getDouble("totalrequestamount") : totalrequestamount);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // Done counterpart of the amount focus listener, with the same band check. A parse
                // failure is only logged.
                holder.etAmount.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                Double newrequestamount;
                                if (convertEnabled) {
                                    newrequestamount = Double.valueOf(v.getText().toString()) / UserDataPreferences.getDollarValue(KGDealAdapter.this.activity);
                                } else {
                                    newrequestamount = Double.valueOf(v.getText().toString());
                                }
                                Double newrequestprice = newrequestamount / totalcts;
                                Double newdiscount = 100 * (newrequestprice - avglistcaratprice) / avglistcaratprice;

                                if ((newdiscount >= avglistdiscount + discountRange) && (newdiscount <= avglistdiscount)) {
                                    holder.etDiscount.getEditText().setText(AppConstant.formatNumber(newdiscount));
                                    AppConstant.setPriceEditText(activity, holder.etPrice.getEditText(), newrequestprice);
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), newrequestamount);

                                    deal.put("avgrequestdiscount", BigDecimal.valueOf(newdiscount).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("avgrequestprice", BigDecimal.valueOf(newrequestprice).setScale(2, RoundingMode.HALF_EVEN));
                                    deal.put("totalrequestamount", BigDecimal.valueOf(newrequestamount).setScale(2, RoundingMode.HALF_EVEN));
                                    dealList.set(position, deal.toString());
                                } else {
                                    AppConstant.setPriceEditText(activity, holder.etAmount.getEditText(), deal.has("totalrequestamount") ? deal.getDouble("totalrequestamount") : totalrequestamount);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        return false;
                    }
                });
            } catch (Exception ex) {
                // Any JSON or view error stops the rest of this bind, and listeners attached
                // before the failure stay in place.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView adds the row to the parent itself.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kg_deal_list_row, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including any that fail to parse and so bind nothing.
        return dealList.size();
    }

    /**
     * Holds one row's views. The fields are package-private so the binding class in this package
     * can assign them.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.checkbox)
        TypefacedCheckBox checkbox;
        @BindView(R.id.txtDealName)
        TypefacedTextView txtDealName;
        @BindView(R.id.txtRapPrice)
        TypefacedTextView txtRapPrice;
        @BindView(R.id.txtTotalCts)
        TypefacedTextView txtTotalCts;
        @BindView(R.id.txtTotalPcs)
        TypefacedTextView txtTotalPcs;
        @BindView(R.id.txtDiscount)
        TypefacedTextView txtDiscount;
        @BindView(R.id.txtPrice)
        TypefacedTextView txtPrice;
        @BindView(R.id.txtAmount)
        TypefacedTextView txtAmount;
        @BindView(R.id.txtKgDiscount)
        TypefacedTextView txtKgDiscount;
        @BindView(R.id.txtKgPrice)
        TypefacedTextView txtKgPrice;
        @BindView(R.id.txtKgAmount)
        TypefacedTextView txtKgAmount;
        /**
         * Bound to R.id.txtDeal and made visible only for deals whose status is Close.
         */
        @BindView(R.id.txtDeal)
        TypefacedTextView txtDealonline;
        @BindView(R.id.etDiscount)
        FloatLabel etDiscount;
        @BindView(R.id.etPrice)
        FloatLabel etPrice;
        @BindView(R.id.etAmount)
        FloatLabel etAmount;
        @BindView(R.id.offerRow)
        LinearLayout offerRow;
        @BindView(R.id.cardSaveOffer)
        CardView cardSaveOffer;

        public RecyclerViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view, so a missing id fails here when the
            // holder is created.
            ButterKnife.bind(this, view);
        }
    }
}

package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SavedSearchAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Server.Retro;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.FlipAnimation;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This screen lets the user search, filter and pick stones. It prices the current selection with
 * cash, online, additional and volume discounts, and decides whether the selection may be
 * discussed or bargained.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,DatePickerDialog.OnDateSetListener,TextWatcher {
    SearchableSpinner customerSpinner;
    private MainActivity activity;
    View rootView;
    MultipleChoiceAdapter colorAdapter;
    MultipleChoiceAdapter fluorescenceAdapter;
    MultipleChoiceAdapter clarityAdapter;
    MultipleChoiceAdapter labAdapter;
    private LocationChoiceAdapter locationAdapter;
    private ShapeChoiceAdapter shapeAdapter;

    private int pageNumber = 1;
    private JSONStringer searchJson;
    private ArrayList<String> searchResults;
    private ArrayList<String> selectedLocations=new ArrayList<String>();
    private ArrayList<String> selectedIndexList;
    private Dialog filterDialog;
    private LinearLayout contentLayout, frontLayout, backLayout, detailsPanel;
    private FrameLayout bottomFrame;
    private CustomMessageView messageView;
    private Button searchButton, filterButton, btnHold, culetConditionButton, girdleConditionButton, tingeButton, fromDateButton, toDateButton, milkyButton;
    private Button btnInquiry, emailButton, addButton;
    private CheckBox cut3XCheckBox, heartAndArrowCheckBox, inShowCheckBox, latestListingCheckBox, noBgmCheckBox, polishExCheckBox, symmetryExCheckBox, cutOuterCheckBox, certifiedCheckBox;
    private Dialog emailDialog;
    private TextView volumeDiscountText, cashDiscountText, rapPriceText, backRapPriceText, avgPriceText, finalPriceView, discountView, finalPricePerCaratText, discountPercentView, noOfStoneText,
            totalCaratText, firstLabel;
    private Double dealCarats, avgPricePerCarat, dealPrice, dealDiscount;
    private int dealPieces, filterCount;
    private FloatLabel defaultFocusLabel;
    private JSONArray selectedStonesJson;
    private Date fromDate, toDate;
    private Calendar fromCalendar, toCalendar;
    // suppressCheckChange skips the listener while checkboxes are changed programmatically
    private boolean canBargain, canDiscuss, colorCheckChanging = false, suppressCheckChange;
    private String selectedStoneIds;
    private SavedSearchAdapter savedSearchAdapter;
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
    private ArrayList<String> milkyOptions;
    List<KamUsersCustomers> customers;
    List<String> clientNames;
    private ArrayList<String> polishList;
    ArrayList<HashMap<String, String>> diamondMaps;
    SimpleDateFormat dateFormat;
    public ArrayList<String> diamondList = new ArrayList<>();
    private boolean filterApplied;
    ArrayList<get_savedList> savedSearches ;

    private void runSearch() {
        searchJson = buildFilterJson(false);
        // A null filter or an empty object "{}" both count as no filter, and the filter count goes
        // back to zero.
        if (searchJson == null) {
            filterCount = new Integer(0);
            filterApplied = false;
        } else if (searchJson.toString().equals("{}")) {
            filterCount = new Integer(0);
            filterApplied = false;
        } else {
            filterApplied = true;
        }
        // A new search always starts again from the first page.
        pageNumber = 1;

        new GetSearchResult().execute();
        if (filterDialog.isShowing()) {
            filterDialog.hide();
        }
    }

    private void updateSavedSearch() {
        searchJson = buildFilterJson(false);

        if (searchJson == null) {
            filterCount = new Integer(0);
            filterApplied = false;
        } else if (searchJson.toString().equals("{}")) {
            filterCount = new Integer(0);
            filterApplied = false;
        } else {
            filterApplied = true;
        }
        // The saved list is emptied before the reload so that the entries are not added twice.
        savedSearches.clear();
        new getAddtoUpdateSavedSearch().execute();
    }
    private void addToWishList() {
        searchJson = buildFilterJson(false);

        if (searchJson == null) {
            filterCount = new Integer(0);
            filterApplied = false;
        } else if (searchJson.toString().equals("{}")) {
            filterCount = new Integer(0);
            filterApplied = false;
        } else {
            filterApplied = true;
        }
        new AddToWishList(activity).execute();

    }

    private void clearFilters2() {
        for (int i = 0; i < floatLabels.size(); i++)
            floatLabels.get(i).getEditText().setText("");

        // Each picker button goes back to the "Select" placeholder, and the chosen lists and date
        // range are cleared to null.
        filterButton.setText(getResources().getString(R.string.Select));
        btnHold.setText(getResources().getString(R.string.Select));
        culetConditionButton.setText(getResources().getString(R.string.Select));
        girdleConditionButton.setText(getResources().getString(R.string.Select));
        tingeButton.setText(getResources().getString(R.string.Select));
        fromDateButton.setText(getResources().getString(R.string.Select));
        toDateButton.setText(getResources().getString(R.string.Select));
        milkyButton.setText(getResources().getString(R.string.Select));

        heartAndArrowCheckBox.setChecked(false);
        inShowCheckBox.setChecked(false);
        latestListingCheckBox.setChecked(false);
        noBgmCheckBox.setChecked(false);
        defaultFocusLabel.requestFocus();

        polishList = null;
        milkyOptions = null;

        fromDate = null;
        toDate = null;
        fromCalendar = null;
        toCalendar = null;
    }


    public void loadCustomers() {

        String UserName = UserDataPreferences.getUserName(getActivity());
        Call<List<KamUsersCustomers>> call = Retro.getServices().getCustomers(UserName);
        call.enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {

                // The placeholder always sits at index 0, so customer i appears at spinner
                // position i + 1. It is added even when the body is null, but the adapter is set
                // only when customers arrive.
                clientNames.add(0, "Select Customer");
                if (response.body() != null) {
                    customers.addAll(response.body());
                    for (int i = 0; i < response.body().size(); i++)
                        clientNames.add(customers.get(i).getValue());

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, clientNames);
                    customerSpinner.setAdapter(arrayAdapter);

                }
            }

            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {


                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    public void replaceFragment(Fragment fragment, String backStackName) {
        FragmentManager mFrgMgr = getActivity().getSupportFragmentManager();
        // One pop is queued for each back stack entry, so after the commit the new fragment is the
        // only entry, under backStackName.
        for (int i = 0; i < mFrgMgr.getBackStackEntryCount(); i++) {
            mFrgMgr.popBackStack();
        }
        FragmentTransaction fragmentTransaction = mFrgMgr.beginTransaction();
        fragmentTransaction.replace(R.id.nav_contentframe, fragment);
        fragmentTransaction.addToBackStack(backStackName);
        fragmentTransaction.commit();
    }

    protected void attachActivity(Context context) {
        // activity is set only for a MainActivity host; with any other host it stays null.
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    public void updateSelectedStones(ArrayList<String> selected, boolean showDetails) {
        selectedIndexList = new ArrayList<>();
        // selectedIndexList holds the caller's list itself, so later changes the caller makes to
        // that list show up here.
        selectedIndexList = selected;
        if (selected.size() > 0) {
            if (frontLayout.getVisibility() == View.VISIBLE) {
                flipPanel();
            }
            showBottomBarShowcase();
            // The details panel opens automatically only for a single stone, and only when the
            // caller asks for it.
            if (detailsPanel.getVisibility() == View.GONE && showDetails && selected.size() == 1) {
                detailsPanel.setVisibility(View.VISIBLE);
                AppConstant.expand(detailsPanel);
            }
            try {
                selectedStonesJson = new JSONArray();
                selectedStoneIds = "";
                double totalRapAmount = 0.0;
                double totalAmount = 0.0;
                double totalCarats = 0.0;
                for (int i = 0; i < selected.size(); i++) {
                    try {
                        // Each entry in selected is a position in searchResults, given as a
                        // decimal string. A stone that fails to parse is skipped and the loop goes
                        // on.
                        JSONObject stone = new JSONObject(searchResults.get(Integer.parseInt(selected.get(i))));
                        selectedStonesJson.put(stone);
                        // Every stone adds an entry followed by a comma, even when it has no ID,
                        // so the ID list keeps one slot per parsed stone.
                        selectedStoneIds = selectedStoneIds
                                + (stone.has("ID") && !stone.isNull("ID") ? stone.getString("ID") : "")
                                + ",";
                        // Discussion and bargaining depend on the availability of every selected stone
                        if (i == 0 || canDiscuss) {
                            String status = stone.has("availablestatus") && !stone.isNull("availablestatus")
                                    ? stone.getString("availablestatus") : "";
                            if (!status.equals("") && !status.equalsIgnoreCase("In show")
                                    && !status.equalsIgnoreCase("In discussion")) {
                                canDiscuss = true;
                                canBargain = stone.has("CanBargain") && !stone.isNull("CanBargain")
                                        && stone.getBoolean("CanBargain");
                            } else {
                                canBargain = false;
                                canDiscuss = false;
                            }
                        }
                        double size = stone.has("size") && !stone.isNull("size") ? stone.getDouble("size") : 0.0;
                        double rapCaratPrice = stone.has("rapnetcaratprice") && !stone.isNull("rapnetcaratprice")
                                ? stone.getDouble("rapnetcaratprice") : 0.0;
                        double caratPrice = stone.has("C_rapnetprice") && !stone.isNull("C_rapnetprice")
                                ? stone.getDouble("C_rapnetprice") : 0.0;
                        // Each stone's carats and amounts are rounded to two places (half-even)
                        // before they are added, so totals are sums of rounded values. For
                        // example, 1.005 ct adds 1.00, not 1.01.
                        totalCarats += Double.valueOf(String.valueOf(BigDecimal.valueOf(size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        totalRapAmount += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapCaratPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        totalAmount += Double.valueOf(String.valueOf(BigDecimal.valueOf(caratPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This strips the trailing comma; for example, "12,15," becomes "12,15".
                if (!selectedStoneIds.equals("")) {
                    selectedStoneIds = selectedStoneIds.substring(0, selectedStoneIds.length() - 1);
                }
                // This is the selection's discount against rap, in percent, and it is negative
                // when the price is below rap. For example, rap 10000 and amount 8000 give -20.00.
                // A zero rap total makes the double division give NaN or Infinity instead of
                // throwing.
                double discount = Double.valueOf(formatToTwoDecimals(Double.valueOf(totalAmount / totalRapAmount * 100.0 - 100.0)));
                double cashDiscount = Double.valueOf(formatToTwoDecimals(UserDataPreferences.getCashDiscount(activity)));
                double onlineDiscount = Double.valueOf(formatToTwoDecimals(UserDataPreferences.getOnlineDiscount(activity)));
                double additionalDiscount = Double.valueOf(formatToTwoDecimals(UserDataPreferences.getAdditionalDiscount(activity)));
                noOfStoneText.setText("" + selected.size());
                totalCaratText.setText(formatToTwoDecimals(Double.valueOf(totalCarats)));
                double rapPerCarat = totalRapAmount / totalCarats;
                AppConstant.setPriceText(activity, rapPriceText, Double.valueOf(formatToTwoDecimals(Double.valueOf(rapPerCarat))));
                AppConstant.setPriceText(activity, backRapPriceText, Double.valueOf(formatToTwoDecimals(Double.valueOf(rapPerCarat))));
                // This rebuilds the price per carat from the rap total and the rounded discount.
                // For example, rap 10000, discount -20 and 2.00 ct give 10000 * 80 / 200 = 4000.
                double pricePerCarat = Double.valueOf(formatToTwoDecimals(Double.valueOf(totalRapAmount))) * (discount + 100.0) / (totalCarats * 100.0);
                dealPieces = selected.size();
                dealCarats = totalCarats;
                avgPricePerCarat = rapPerCarat;
                dealPrice = new Double(pricePerCarat);
                dealDiscount = new Double(discount);
                AppConstant.setPriceText(activity, avgPriceText, Double.valueOf(formatToTwoDecimals(Double.valueOf(pricePerCarat))));
                discountView.setText(formatToTwoDecimals(Double.valueOf(discount)));
                cashDiscountText.setText(formatToTwoDecimals(Double.valueOf(cashDiscount)));
                // Cash and online discounts are signed percentages applied as (d + 100) / 100
                // factors. For example, -2 gives a factor of 0.98, and a positive value raises the
                // price.
                double netPricePerCarat = pricePerCarat * (cashDiscount + 100.0) / 100.0 * (onlineDiscount + 100.0) / 100.0;
                // The additional discount is applied only when it is zero or negative, so a
                // positive stored value is ignored.
                if (additionalDiscount <= 0.0) {
                    netPricePerCarat = netPricePerCarat * (additionalDiscount + 100.0) / 100.0;
                }
                double netAmount = netPricePerCarat * totalCarats;
                // The next tier is looked up for the cart amount plus this selection. Index 0 is
                // shown as the extra percent and index 1 as the threshold in dollars.
                Double[] nextVolumeDiscount = UserDataPreferences.getNextVolumeDiscount(activity, UserDataPreferences.getCartAmount(activity) + netAmount);
                if (nextVolumeDiscount != null) {
                    if (UserDataPreferences.isIndianCurrency(activity)) {
                        // For Indian currency, the dollar threshold is converted with the stored
                        // dollar value before it is shown.
                        messageView.showMessage("You will be eligible for an extra " + formatToTwoDecimals(nextVolumeDiscount[0])
                                + "% discount, if your minimum amount is equal or greater than \u20b9"
                                + formatToTwoDecimals(Double.valueOf(formatToTwoDecimals(nextVolumeDiscount[1])) * UserDataPreferences.getDollarValue(activity)), "Message", 5000, 2);
                    } else {
                        messageView.showMessage("You will be eligible for an extra " + formatToTwoDecimals(nextVolumeDiscount[0])
                                + "% discount, if your minimum amount is equal or greater than $" + formatToTwoDecimals(nextVolumeDiscount[1]),
                                "Message", 5000, 2);
                    }
                }
                // The stored volume discount is negated so that the same factor form lowers the
                // price. For example, 2 becomes -2, which gives a factor of 0.98.
                double volumeDiscount = -Double.valueOf(formatToTwoDecimals(UserDataPreferences.getVolumeDiscount(activity,
                        Double.valueOf(netAmount + UserDataPreferences.getCartAmount(activity).doubleValue()))));
                volumeDiscountText.setText(formatToTwoDecimals(Double.valueOf(volumeDiscount)));
                double finalPricePerCarat = netPricePerCarat * (volumeDiscount + 100.0) / 100.0;
                AppConstant.setPriceText(activity, finalPricePerCaratText, Double.valueOf(formatToTwoDecimals(Double.valueOf(finalPricePerCarat))));
                AppConstant.setPriceText(activity, finalPriceView, Double.valueOf(formatToTwoDecimals(Double.valueOf(finalPricePerCarat))) * totalCarats);
                discountPercentView.setText(formatToTwoDecimals(Double.valueOf(100.0 * finalPricePerCarat * totalCarats / totalRapAmount + -100.0)) + " %");
                // If every stone passed the availability check, the deal-size limits decide the
                // outcome. A selection that meets all three minimums may be discussed but not
                // bargained. Otherwise discussion is off, and bargaining survives only if the
                // carat minimum is met.
                if (canDiscuss) {
                    if (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarats
                            && UserDataPreferences.getSysConfigValue(activity, "MinStoneForDiscussion") <= selected.size()
                            && UserDataPreferences.getSysConfigValue(activity, "TotalminAmountForDeal")
                            <= Double.valueOf(formatToTwoDecimals(Double.valueOf(finalPricePerCarat))) * totalCarats) {
                        canDiscuss = true;
                        canBargain = false;
                    } else {
                        canDiscuss = false;
                        canBargain = canBargain && UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarats;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With an empty selection, every summary field is reset to zero, the panel flips back
            // to its front face and the details panel collapses.
            noOfStoneText.setText("0");
            totalCaratText.setText("0.00");
            rapPriceText.setText("0.00");
            backRapPriceText.setText("0.00");
            avgPriceText.setText("0.00");
            discountView.setText("0.00");
            cashDiscountText.setText("0.00");
            volumeDiscountText.setText("0.00");
            finalPricePerCaratText.setText("0.00");
            finalPriceView.setText("0.00");
            discountPercentView.setText("0.00 %");
            if (frontLayout.getVisibility() == View.GONE) {
                flipPanel();
            }
            if (detailsPanel.getVisibility() == View.VISIBLE) {
                AppConstant.collapse(detailsPanel);
            }
        }
    }

    public void flipPanel() {
        FlipAnimation flipAnimation = new FlipAnimation(frontLayout, backLayout);
        // When the front face is hidden, the animation runs in reverse to bring the front back.
        if (frontLayout.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        bottomFrame.startAnimation(flipAnimation);
    }

    /**
     * This returns false when either string cannot be parsed, and also when the two dates are
     * equal.
     */
    public boolean isDateBefore(final String date1, final String date2) {
        try {
            return dateFormat.parse(date1).before(dateFormat.parse(date2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void toggleDetails() {
        if (detailsPanel.getVisibility() == View.GONE) {
            detailsPanel.setVisibility(View.VISIBLE);
            AppConstant.expand(detailsPanel);
        } else {
            AppConstant.collapse(detailsPanel);
        }
    }

    public void handleCartResult(int code, boolean success, String message) {
        try {
            // Only a 200 with success refreshes the page. Any other code goes to the shared error
            // handler, and a 200 without success shows the server message.
            if (code == 200 && success) {
                messageView.showMessage("Addition to Cart does not " +
                        "Confirm your buy. Please add stone(s) to Confirm to Confirm.", message, 5000, 0);
                refreshPage();
            } else if (code != 200) {
                AppConstant.handleErrorResponse(activity);
            } else if (!success) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleBuyResult(int code, boolean success, String message) {
        try {
            if (code == 200 && success) {
                messageView.showMessage("Success", message, 5000, 0);
                refreshPage();
            } else if (code != 200) {
                AppConstant.handleErrorResponse(activity);
            } else if (!success) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleEmailResult(int code, boolean success) {
        try {
            // The dialog is dismissed first, whatever the result, so it never stays open after a
            // reply.
            emailDialog.dismiss();
            if (code == 200 && success) {
                messageView.showMessage("", "Email successfully sent", 3000, 0);
                if (emailDialog != null) {
                    refreshPage();
                }
            } else if (code != 200) {
                AppConstant.handleErrorResponse(activity);
            } else if (!success) {
                messageView.showMessage("An error occurred", "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleSaveResult(int code, boolean success, String message) {
        try {
            if (code == 200 && success) {
                messageView.showMessage("", message, 3000, 0);
                refreshPage();
            } else if (code != 200) {
                AppConstant.handleErrorResponse(activity);
            } else if (!success) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);

        // Refresh the page when a cart, buy or deal screen reports a change
        if (i2 == 1 || i2 == 2 || i2 == 3) {
            refreshPage();
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            // The four quick-filter boxes rerun the quick filters on every change, whether the box
            // is checked or unchecked.
            case R.id.checkHeartAndArrowS:
                applyQuickFilters();
                break;
            case R.id.checkInShow:
                applyQuickFilters();
                break;
            case R.id.checkLetestListing:
                applyQuickFilters();
                break;
            case R.id.checkNoBgm:
                applyQuickFilters();
                break;
            default:
                // suppressCheckChange swallows exactly one callback in the default branch and is
                // then cleared. It is set just before each programmatic setChecked so that the
                // callback this fires does not cascade into more changes.
                if (suppressCheckChange) {
                    suppressCheckChange = false;
                }
                // Keep the 3X checkbox in sync with the cut, polish and symmetry EX checkboxes
                else if (b) {
                    if (compoundButton.getId() == R.id.checkboxCutOuter) {
                        cut3XCheckBox.setChecked(true);
                    }

                    compoundButton.setTextColor(Color.WHITE);

                    if (compoundButton.getId() == R.id.checkboxCut3X) {
                        cutOuterCheckBox.setChecked(true);
                        certifiedCheckBox.setChecked(true);
                        polishExCheckBox.setChecked(true);
                        symmetryExCheckBox.setChecked(true);
                    }

                    // 3X is checked once an EX box is ticked while certified, polish EX and
                    // symmetry EX are all checked.
                    if ((compoundButton.getId() == R.id.checkboxCutEX || compoundButton.getId() == R.id.checkboxPolishEX
                            || compoundButton.getId() == R.id.checkboxSymmetryEX)
                            && certifiedCheckBox.isChecked() && polishExCheckBox.isChecked() && symmetryExCheckBox.isChecked()) {
                        cut3XCheckBox.setChecked(true);
                    }
                } else {
                    if (compoundButton.getId() == R.id.checkboxCutOuter) {
                        cut3XCheckBox.setChecked(false);
                    }

                    compoundButton.setTextColor(Color.WHITE);

                    // Unchecking 3X also unchecks the cut, polish and symmetry boxes. The suppress
                    // flag is set before each of the last three so that their callbacks do not act
                    // on 3X again.
                    if (compoundButton.getId() == R.id.checkboxCut3X) {
                        cutOuterCheckBox.setChecked(false);
                        suppressCheckChange = true;
                        certifiedCheckBox.setTextColor(Color.WHITE);
                        certifiedCheckBox.setChecked(false);
                        suppressCheckChange = true;
                        polishExCheckBox.setTextColor(Color.WHITE);
                        polishExCheckBox.setChecked(false);
                        suppressCheckChange = true;
                        symmetryExCheckBox.setTextColor(Color.WHITE);
                        symmetryExCheckBox.setChecked(false);
                    }

                    // Unchecking any EX box while 3X is on also unchecks 3X. The flag stops the 3X
                    // callback from clearing the other EX boxes as well.
                    if (!suppressCheckChange && (compoundButton.getId() == R.id.checkboxCutEX
                            || compoundButton.getId() == R.id.checkboxPolishEX
                            || compoundButton.getId() == R.id.checkboxSymmetryEX) && cut3XCheckBox.isChecked()) {
                        suppressCheckChange = true;
                        cut3XCheckBox.setTextColor(Color.WHITE);
                        cut3XCheckBox.setChecked(false);
                        cutOuterCheckBox.setChecked(false);
                    }
                }

                for (int i = 1; i < checkBoxes.size(); i++) {
                    checkBoxes.get(i).isChecked();
                }
                break;
        }

    }


}

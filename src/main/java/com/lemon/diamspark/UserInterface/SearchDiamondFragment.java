/*
 * Shows the stones from a diamond search, keeps a running price summary for the ones the user
 * selects, and sends the selection to confirm, cart, track, compare, deal or offer, email, share,
 * hold and order actions. onCreateView parses the "searchArray" argument into stoneJsonList, which
 * backs a SearchAdapter wrapped in Bookends. updateSummary takes the selected positions as index
 * strings into that list and rebuilds selectedStones, stockIds and the deal fields that onClick
 * later reads. Async tasks report back through the on*Response methods, which show a message and
 * on success pop the back stack. onAttach must set activity before onCreateView runs, because the
 * inflater theme, the adapter and the message view all use it.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.Adapter.SearchAdapter;
import com.lemon.diamspark.AsynkTask.AddToCart;
import com.lemon.diamspark.AsynkTask.AddToHold;
import com.lemon.diamspark.AsynkTask.AddToTrack;
import com.lemon.diamspark.AsynkTask.MailToOther;
import com.lemon.diamspark.AsynkTask.OrderToPlacement;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Server.Retro;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the nine action layouts and the no-result view all reach the
 * one onClick, which picks its branch by view id.
 */
public class SearchDiamondFragment extends Fragment implements View.OnClickListener {

    /**
     * Shown only for K.A.M and admin users. Position 0 holds the "Select Customer" placeholder, so
     * spinner position p maps to customers.get(p - 1).
     */
    SearchableSpinner clientSpinner;
    List<KamUsersCustomers> customers;
    List<String> customerNames;
    /**
     * Starts as the logged-in user name. While the spinner is visible, still holding that name
     * means no customer was picked, and confirm, cart, track and hold refuse to run.
     */
    String selectedClientId = "";
    /**
     * Null until the first updateSummary call. Compare needs more than one entry and deal or offer
     * needs at least one.
     */
    private JSONArray selectedStones;
    private TextView stoneCountView, pricePerCaratView, totalCaratView, discountView, avgPriceView, totalAmountView, rapPriceView;
    private TextView otherPriceView, backDiscountView, onlineView, volumeDiscountView;
    private TextView filterView, noResultView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * headerShown records that a selection opened the summary header, and filterShown records that
     * the filter tap opened it. Both flags drive the same headerLayout.
     */
    private boolean headerShown = false, filterShown = false;
    /**
     * Assigned by setActivity only when the host is a SearchActivity. Views, dialogs, preferences
     * and tasks all take it as their context.
     */
    private SearchActivity activity;
    private SearchAdapter adapter;
    private Bookends<SearchAdapter> bookends;
    /**
     * Each element is one stone's JSON text. The selection refers to stones by their position in
     * this list, and the list is shared by reference with the adapter.
     */
    private ArrayList<String> stoneJsonList;
    /**
     * The list most recently passed to updateSummary, with entries parsed by Integer.parseInt. It
     * stays null until that first call, which is why the action branches check for null before
     * checking size.
     */
    private ArrayList<String> selectedIndexes;
    public Button submitButton, cancelButton, resetButton;
    /**
     * Shared by the mail and order dialogs. onMailResponse dismisses whichever one was created
     * last.
     */
    private Dialog dialog;
    String buyerFirstName, buyerLastName, buyerEmail, buyerMobile, buyerComment;
    EditText firstNameInput, lastNameInput, emailInput, mobileInput, commentInput;
    private LinearLayout confirmLayout, cartLayout, trackLayout, compareLayout, dealLayout, emailLayout, shareLayout,
            holdLayout, orderLayout;
    private LinearLayout headerLayout, backLayout;
    private LinearLayout filterHeaderLayout;
    /**
     * Set in updateSummary and read by the deal button. A true dealAvailable opens DealActivity;
     * failing that, a true canBargain opens OfferActivity.
     */
    private boolean dealAvailable, canBargain;
    /**
     * Comma-joined IDs of the current selection, sent to DealActivity. Several onClick branches
     * declare a local stockIds that hides this field.
     */
    private String stockIds;
    private int dealPcs;
    /**
     * A snapshot of the selection's count, carats, rap price per carat, back discount and adjusted
     * price per carat, taken in updateSummary for the deal screen.
     */
    private Double dealCarats, dealRapPrice, dealDiscount, dealPrice;
    /**
     * Becomes true when a selection first turns non-empty and false when it empties, so the header
     * is reopened once per non-empty run.
     */
    private boolean hasResults;
    /**
     * Created in onCreateView with the activity, before any action branch can use it.
     */
    CustomMessageView messageView;

    /**
     * Only hides the layout. It does not touch headerShown or filterShown, so callers reset those
     * flags themselves.
     */
    private void hideHeader() {
        headerLayout.setVisibility(View.GONE);
    }

    /**
     * Rounds to two decimals with HALF_UP and returns the text, so 12.345 gives "12.35". A NaN or
     * infinite input, such as 0/0, makes BigDecimal.valueOf throw, and the method then returns
     * null.
     */
    private String formatPrice(Double price) {
        try {
            return String.valueOf(BigDecimal.valueOf(price.doubleValue()).setScale(2, RoundingMode.HALF_UP));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Binds every view, builds the adapter over the still-empty stoneJsonList and registers
     * listeners. It must run after activity is set, and before onCreateView fills the list and
     * loadCustomers adds to the customer lists.
     */
    private void initViews(View rootView) {
        /*start of  toast view */
        LinearLayout toastLayout = (LinearLayout) rootView.findViewById(R.id.toast_layout);
        TextView notificationMessageView = (TextView) rootView.findViewById(R.id.txtNotificationMessage);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.layoutHeader);
        stoneCountView = (TextView) rootView.findViewById(R.id.txtNoOfStone);
        pricePerCaratView = (TextView) rootView.findViewById(R.id.txtPricePerCarat);
        totalCaratView = (TextView) rootView.findViewById(R.id.txtTotalCarat);
        discountView = (TextView) rootView.findViewById(R.id.txtDiscount);
        avgPriceView = (TextView) rootView.findViewById(R.id.txtAvgPrice);
        totalAmountView = (TextView) rootView.findViewById(R.id.txtTotalAmount);
        rapPriceView = (TextView) rootView.findViewById(R.id.txtRapPrice);
        otherPriceView = (TextView) rootView.findViewById(R.id.txtOtherPrice);
        backDiscountView = (TextView) rootView.findViewById(R.id.txtBackDisc);
        onlineView = (TextView) rootView.findViewById(R.id.txtOnline);
        volumeDiscountView = (TextView) rootView.findViewById(R.id.txtVolumeDisc);
        filterView = (TextView) rootView.findViewById(R.id.filterData); // Filter Text
        // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll the
        // filter text.
        filterView.setSelected(true);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.diamondRecyclerView);

        // The recycler size is declared independent of adapter contents, so item changes don't
        // trigger a relayout of the recycler itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        noResultView = (TextView) rootView.findViewById(R.id.txtNoResult);
        noResultView.setOnClickListener(this);
        noResultView.setText("No record(s) found.\nTap here to retry");
        noResultView.setVisibility(View.GONE);

        View diamondHeaderView = activity.getLayoutInflater().inflate(R.layout.diamond_header_row, null);
        stoneJsonList = new ArrayList<String>();
        // The adapter gets the fragment itself and the same stoneJsonList instance. Appending to
        // the list later and notifying bookends is therefore enough to show new rows.
        adapter = new SearchAdapter(stoneJsonList, activity, this);
        // Bookends wraps the adapter and becomes the recycler's adapter, so change notifications
        // go through bookends rather than adapter.
        bookends = new Bookends<SearchAdapter>(adapter);
        recyclerView.setAdapter(bookends);

        filterHeaderLayout = (LinearLayout) rootView.findViewById(R.id.filterHeaderImgLayout); // Filter header Layout
        LinearLayout frontLayout = (LinearLayout) rootView.findViewById(R.id.layoutFront);
        // Hides the front layout and shows the back layout, which holds the nine action layouts
        // wired below.
        frontLayout.setVisibility(View.GONE);
        backLayout = (LinearLayout) rootView.findViewById(R.id.layoutBack);
        backLayout.setVisibility(View.VISIBLE);

        confirmLayout = (LinearLayout) rootView.findViewById(R.id.backLin1);
        cartLayout = (LinearLayout) rootView.findViewById(R.id.backLin2);
        trackLayout = (LinearLayout) rootView.findViewById(R.id.backLin3);
        compareLayout = (LinearLayout) rootView.findViewById(R.id.backLin4);
        dealLayout = (LinearLayout) rootView.findViewById(R.id.backLin5);
        emailLayout = (LinearLayout) rootView.findViewById(R.id.backLin6);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.backLin7);
        holdLayout = (LinearLayout) rootView.findViewById(R.id.backLin8);
        orderLayout = (LinearLayout) rootView.findViewById(R.id.backLin9);

        confirmLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        trackLayout.setOnClickListener(this);
        compareLayout.setOnClickListener(this);
        dealLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        holdLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);

        ImageView frontImageView = (ImageView) rootView.findViewById(R.id.frontImag2);
        // MULTIPLY tints each icon with its colour while keeping the image's shading.
        frontImageView.setColorFilter(getResources().getColor(R.color.lingreen), PorterDuff.Mode.MULTIPLY);
        frontImageView = (ImageView) rootView.findViewById(R.id.frontImag3);
        frontImageView.setColorFilter(getResources().getColor(R.color.linorange), PorterDuff.Mode.MULTIPLY);
        frontImageView = (ImageView) rootView.findViewById(R.id.frontImag4);
        frontImageView.setColorFilter(getResources().getColor(R.color.linyellowdark), PorterDuff.Mode.MULTIPLY);
        frontImageView = (ImageView) rootView.findViewById(R.id.frontImag5);
        frontImageView.setColorFilter(getResources().getColor(R.color.linred), PorterDuff.Mode.MULTIPLY);

        // Tapping the filter header shows or hides the summary header through toggleHeader.
        filterHeaderLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleHeader();
            }
        });

        clientSpinner = (SearchableSpinner) rootView.findViewById(R.id.spClient);
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Skips the placeholder at position 0. For example, position 3 selects
                // customers.get(2) and stores its key as the client id.
                if (position > 0) {
                    selectedClientId = customers.get(position - 1).getKey();
                } else {
                    // Choosing the placeholder puts back the user's own name, which the action
                    // checks read as "no customer selected".
                    selectedClientId = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        customers = new ArrayList<>();
        customerNames = new ArrayList<>();
    }

    /**
     * Pops nothing unless the back stack has more than one entry. Otherwise it pops back to the
     * "SearchDiamonds" entry and removes that entry as well, because of POP_BACK_STACK_INCLUSIVE.
     */
    private void popToSearch() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1)
            fragmentManager.popBackStack("SearchDiamonds", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Checks run in order: network first, then all three fields non-empty, then the address
     * pattern, and only then MailToOther starts with this fragment as its callback. The dialog
     * goes into the shared field so onMailResponse can close it.
     */
    private void showMailDialog(final String stockId) {
        dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mail_dialog);
        dialog.setCancelable(true);
        dialog.show();
        final EditText address = (EditText) dialog.findViewById(R.id.etMailAddress);
        final EditText message = (EditText) dialog.findViewById(R.id.etMailMessage);
        final EditText subject = (EditText) dialog.findViewById(R.id.etMailSubject);
        Button ok = (Button) dialog.findViewById(R.id.btnMailOk);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppConstant.isNetworkAvailable(activity)) {
                    if (address.getText().length() > 0 && message.getText().length() > 0 && subject.getText().length() > 0) {
                        if (address.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")) {
                            new MailToOther(activity, SearchDiamondFragment.this, message.getText().toString(), stockId,
                                    subject.getText().toString(), address.getText().toString()).execute();
                        } else {
                            messageView.showMessage("Please enter valid Email Address.", "Message", 2000, 1);
                        }
                    } else {
                        messageView.showMessage("Please fill all the necessary fields.", "Message", 3000, 1);
                    }
                } else {
                    AppConstant.showNetworkError(activity);
                }
            }
        });
    }

    /**
     * The input fields go into instance fields so the submit, cancel and reset listeners share
     * them. Only a submit that passes every check starts OrderToPlacement, and that task receives
     * the dialog.
     */
    private void showOrderDialog(final String stoneIds) {
        dialog = new Dialog(activity, R.style.MyAppThemetwo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.orderplacement_view);
        dialog.setCancelable(true);
        dialog.show();
        firstNameInput = (EditText) dialog.findViewById(R.id.etFirstnameFrgt);
        lastNameInput = (EditText) dialog.findViewById(R.id.etLastnameFrgt);
        emailInput = (EditText) dialog.findViewById(R.id.etEmailfrgt);
        mobileInput = (EditText) dialog.findViewById(R.id.etMobilefrgt);
        commentInput = (EditText) dialog.findViewById(R.id.etCommentfrgt);
        submitButton = (Button) dialog.findViewById(R.id.btnSumbitfrgt);
        cancelButton = (Button) dialog.findViewById(R.id.btnCancelfrgt);
        resetButton = (Button) dialog.findViewById(R.id.btnResetfrgt);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyerFirstName = firstNameInput.getText().toString();
                buyerLastName = lastNameInput.getText().toString();
                buyerEmail = emailInput.getText().toString();
                buyerMobile = mobileInput.getText().toString();
                buyerComment = commentInput.getText().toString();
                // Checks first name, last name, email and then mobile. The first failing check
                // shows its alert and stops the chain, and the comment field is never validated.
                if (!buyerFirstName.equals("") && AppConstant.isValidName(buyerFirstName)) {
                    if (!buyerLastName.equals("") && AppConstant.isValidName(buyerLastName)) {
                        if (!buyerEmail.equals("") && AppConstant.isValidEmail(buyerEmail)) {
                            if (AppConstant.isValidMobileNo(buyerMobile)) {
                                new OrderToPlacement(activity, buyerFirstName, buyerLastName, buyerEmail, buyerMobile, buyerComment, stoneIds, dialog).execute();
                            } else {
                                AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter valid MobileNo or PhoneNo and enter 6 to 10  digit.");
                            }
                        } else {
                            AppConstant.showAlertDialog(getContext(), "Field Error", "Please enter valid Email Id.");
                        }
                    } else {
                        AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter Valid Last Name.");
                    }
                } else {
                    AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter Valid  First Name.");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Clears every input but keeps the dialog open, unlike cancel, which dismisses it.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstNameInput.setText("");
                lastNameInput.setText("");
                emailInput.setText("");
                mobileInput.setText("");
                commentInput.setText("");
            }
        });
    }

    /**
     * Fetches the customers linked to the logged-in user name through an async Retrofit call. The
     * spinner gets its adapter only when a response with a body arrives.
     */
    public void loadCustomers() {
        String userId = UserDataPreferences.getUserName(getActivity());
        Retro.getServices().getKamUsers(userId).enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
                // On failure only a toast with the throwable's message is shown, and the spinner
                // is left without an adapter.
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                // The placeholder is inserted before the body is checked, so a null body still
                // adds it to customerNames but no adapter is set.
                customerNames.add(0, "Select Customer");
                if (response.body() != null) {
                    customers.addAll(response.body());
                    // Reads names back from customers by the same index, which lines up with the
                    // response order as long as customers started empty.
                    for (int i = 0; i < response.body().size(); i++) {
                        customerNames.add(customers.get(i).getValue());
                    }
                    ArrayAdapter customerAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, customerNames);
                    clientSpinner.setAdapter(customerAdapter);
                }
            }
        });
    }

    /**
     * Any context that is not a SearchActivity leaves the field as it was.
     */
    protected void setActivity(Context context) {
        if (context instanceof SearchActivity) {
            this.activity = (SearchActivity) context;
        }
    }


    /**
     * A non-empty selection opens the header once, rebuilds the selection data and totals, applies
     * the discount chain, shows any volume-discount hint and decides deal or bargain eligibility.
     * An empty one zeroes every summary view and resets state. Both paths store the list as
     * selectedIndexes first.
     */
    public void updateSummary(ArrayList<String> indexList) {
        selectedIndexes = indexList;
        if (indexList.size() > 0) {
            // The header is forced visible only when a selection first becomes non-empty. Later
            // calls with stones still selected leave any toggle done through the filter header
            // alone.
            if (!hasResults) {
                hasResults = true;
                if (!headerShown) {
                    headerShown = true;
                    headerLayout.setVisibility(View.VISIBLE);
                }
            }

            try {
                // Rebuilt on every call and emptied with the selection. Compare and offer read
                // it.
                selectedStones = new JSONArray();
                stockIds = "";
                double totalPrice = 0,
                        totalOtherPrice = 0,
                        totalCarats = 0,
                        otherDiscount;

                for (int i = 0; i < indexList.size(); i++) {
                    try {
                        // A bad index or malformed stone throws inside this inner try, so only
                        // that stone is skipped while the others still count.
                        JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(indexList.get(i))));
                        selectedStones.put(stone);
                        // A missing or null ID adds an empty entry. For example, IDs "A", null and
                        // "C" build "A,,C," before the trailing comma is cut.
                        String stoneId = stone.has("ID") && !stone.isNull("ID") ? stone.getString("ID") : "";
                        stockIds += stoneId + ",";
                        // The status check runs for the first stone and then only while
                        // dealAvailable stays true. With statuses Available, In show, Available,
                        // stone 2 clears both flags and stone 3 is not checked. Starting at i == 0
                        // discards the flags left from the previous call.
                        if (i == 0 || dealAvailable) {
                            String availableStatus = stone.has("availablestatus") && !stone.isNull("availablestatus") ? stone.getString("availablestatus") : "";
                            // A stone qualifies only if its status is non-empty and is neither "In
                            // show" nor "In discussion", ignoring case.
                            if (!availableStatus.equals("") && !availableStatus.equalsIgnoreCase("In show") && !availableStatus.equalsIgnoreCase("In discussion")) {
                                dealAvailable = true;
                                // canBargain is overwritten by each qualifying stone, so when all
                                // stones qualify it ends with the last stone's CanBargain value.
                                boolean bargainable = stone.has("CanBargain") && !stone.isNull("CanBargain") ? stone.getBoolean("CanBargain") : false;
                                if (bargainable) {
                                    canBargain = true;
                                } else {
                                    canBargain = false;
                                }
                            } else {
                                canBargain = false;
                                dealAvailable = false;
                            }
                        }

                        // Missing or null size and price fields count as 0, so such a stone adds
                        // nothing to the totals.
                        double carat = stone.has("size") && !stone.isNull("size") ? stone.getDouble("size") : 0d;
                        double stonePrice = stone.has("rapnetcaratprice") && !stone.isNull("rapnetcaratprice") ? stone.getDouble("rapnetcaratprice") : 0d;
                        double stoneOtherPrice = stone.has("C_rapnetprice") && !stone.isNull("C_rapnetprice") ? stone.getDouble("C_rapnetprice") : 0d;
                        // Each figure is rounded to two decimals with HALF_EVEN before it is
                        // summed. A size of 1.005 adds 1.00 and a size of 1.015 adds 1.02. A rap
                        // price of 5000 at 1.2 carats adds 6000.00.
                        totalCarats += Double.valueOf(String.valueOf(BigDecimal.valueOf(carat).setScale(2, RoundingMode.HALF_EVEN)));
                        totalPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(stonePrice * carat).setScale(2, RoundingMode.HALF_EVEN)));
                        totalOtherPrice += Double.valueOf(String.valueOf(BigDecimal.valueOf(stoneOtherPrice * carat).setScale(2, RoundingMode.HALF_EVEN)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!stockIds.equals("")) {
                    // Every parsed stone appends a comma, so one trailing comma is cut, turning
                    // "12,15," into "12,15".
                    stockIds = stockIds.substring(0, stockIds.length() - 1);
                }
                // This is the percentage of the other-price total relative to the rap total, minus
                // 100, so a negative value is below rap. With a rap total of 10000 and an other
                // total of 7000, it gives -30.00. A zero rap total gives no discount.
                otherDiscount = totalPrice == 0 ? 0 : Double.valueOf(formatPrice((totalOtherPrice / totalPrice * 100) - 100));
                // The online, cash and customer discounts are read from preferences and rounded to
                // two decimals before use.
                double onlineDiscount = Double.valueOf(formatPrice(UserDataPreferences.getOnlineDiscount(activity)));
                double cashDiscount = Double.valueOf(formatPrice(UserDataPreferences.getCashDiscount(activity)));
                double customerDiscount = Double.valueOf(formatPrice(UserDataPreferences.getCustomerDiscount(activity)));
                stoneCountView.setText("" + indexList.size());
                totalCaratView.setText(formatPrice(totalCarats));
                // Both the average and the rap view show rap total divided by carats, for example
                // 6000 / 1.2 = 5000.00. With zero carats the result is NaN, formatPrice returns
                // null, Double.valueOf throws, and the outer catch leaves the remaining views
                // unchanged.
                AppConstant.setPriceText(activity, avgPriceView, Double.valueOf(formatPrice(totalPrice / totalCarats)));
                AppConstant.setPriceText(activity, rapPriceView, Double.valueOf(formatPrice(totalPrice / totalCarats)));
                // Applies the back discount to the rap total per carat. A rap total of 10000, a
                // discount of -30 and 2 carats give 10000 × 70 / 200 = 3500.
                double avgTotalPrice = Double.valueOf(formatPrice(totalPrice)) * (otherDiscount + 100) / (totalCarats * 100);
                // Stores the deal snapshot that the deal button passes to DealActivity.
                dealPcs = indexList.size();
                dealCarats = totalCarats;
                dealRapPrice = (totalPrice / totalCarats);
                dealPrice = avgTotalPrice;
                dealDiscount = otherDiscount;
                AppConstant.setPriceText(activity, otherPriceView, Double.valueOf(formatPrice(avgTotalPrice)));
                // Back Discount Layout
                backDiscountView.setText(formatPrice(otherDiscount));
                onlineView.setText(formatPrice(onlineDiscount));
                // Applies the online and cash discounts as multipliers of (discount + 100) / 100.
                // For example, 3500 with online -2 and cash -1 gives 3500 × 0.98 × 0.99 = 3395.70.
                double perCaratPrice = (avgTotalPrice * (onlineDiscount + 100) / 100) * (cashDiscount + 100) / 100;
                perCaratPrice = customerDiscount > 0 ? perCaratPrice : (perCaratPrice * (customerDiscount + 100) / 100);
                // This amount, plus the past purchase value from preferences, is what the volume
                // discount range and the volume discount are looked up by.
                double total = (perCaratPrice) * totalCarats;

                // A non-null result means a further tier exists. Index 0 is the extra percent and
                // index 1 the minimum amount. For Indian currency the amount is multiplied by the
                // dollar value, so 20000 at 80 shows "₹1600000.00".
                Double[] volumeDiscountRange = UserDataPreferences.getVolumeDiscountRange(activity,
                        UserDataPreferences.getPastPurchaseDiscount(activity) + total);
                if (volumeDiscountRange != null) {
                    if (UserDataPreferences.isIndianCurrency(activity)) {
                        messageView.showMessage("You will be eligible for an extra " + formatPrice(volumeDiscountRange[0]) +
                                "% discount, if your minimum amount is equal or greater than ₹" + formatPrice(Double.valueOf(formatPrice(volumeDiscountRange[1])) * UserDataPreferences.getDollarValue(activity)), "Message", 5000, 2);
                    } else {
                        messageView.showMessage("You will be eligible for an extra " + formatPrice(volumeDiscountRange[0]) +
                                "% discount, if your minimum amount is equal or greater than $" + formatPrice(volumeDiscountRange[1]), "Message", 5000, 2);
                    }
                }
                // Negated so that a positive stored percentage lowers the price. A stored 2
                // becomes -2, and the next step multiplies the per-carat price by 0.98.
                double volumeDiscount = -Double.valueOf(formatPrice(UserDataPreferences.getVolumeDiscount(activity, (total + UserDataPreferences.getPastPurchaseDiscount(activity)))));
                volumeDiscountView.setText(formatPrice(volumeDiscount));
                perCaratPrice = (perCaratPrice * (volumeDiscount + 100) / 100);
                AppConstant.setPriceText(activity, pricePerCaratView, Double.valueOf(formatPrice(perCaratPrice)));

                // The total uses the per-carat price after it is rounded, times the summed carats.
                AppConstant.setPriceText(activity, totalAmountView, (Double.valueOf(formatPrice(perCaratPrice))) * totalCarats);
                // The overall discount against the rap total. A per-carat price of 3300 over 2
                // carats against a rap total of 10000 gives -100 + 660000 / 10000 = -34.00 %. A
                // zero rap total shows "0.00 %".
                discountView.setText((totalPrice == 0 ? "0.00" : formatPrice((-100 + (perCaratPrice * 100 * totalCarats) / totalPrice))) + " %");
                // Applies only when every checked stone passed the status test. If the carat,
                // stone-count and amount minimums from system config are all met, the deal stays
                // on and bargaining goes off. Otherwise the deal goes off and bargaining stays on
                // only if it already was and the carat minimum is met. With minimums of 5 carats
                // and 3 stones, 2 stones of 6 carats lose the deal but can keep the offer.
                if (dealAvailable) {
                    if (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarats
                            && (UserDataPreferences.getSysConfigValue(activity, "MinStoneForDiscussion") <= indexList.size())
                            && UserDataPreferences.getSysConfigValue(activity, "TotalminAmountForDeal") <= (Double.valueOf(formatPrice(perCaratPrice)) * totalCarats)) {
                        dealAvailable = true;
                        canBargain = false;
                    } else {
                        dealAvailable = false;
                        if (canBargain && UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarats) {
                            canBargain = true;
                        } else {
                            canBargain = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty selection resets every summary view to zero.
            stoneCountView.setText("0");
            totalCaratView.setText("0.00");
            avgPriceView.setText("0.00");
            rapPriceView.setText("0.00");
            otherPriceView.setText("0.00");
            backDiscountView.setText("0.00");
            onlineView.setText("0.00");
            volumeDiscountView.setText("0.00");
            pricePerCaratView.setText("0.00");
            totalAmountView.setText("0.00");
            discountView.setText("0.00" + " %");
            // selectedStones is emptied and both flags are cleared, so the next non-empty
            // selection opens the header again. filterShown is left alone.
            selectedStones = new JSONArray();
            hasResults = false;
            headerShown = false;
            hideHeader();
        }
    }

    /**
     * Works only from filterShown. If a selection already opened the header, the first tap keeps
     * it visible and the second one hides it.
     */
    public void toggleHeader() {
        if (!filterShown) {
            filterShown = true;
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            filterShown = false;
            hideHeader();
        }
    }

    /**
     * The androidx Fragment's onAttach(Context) also calls onAttach(Activity) when the host is an
     * activity. The SDK check in that override keeps setActivity from running twice on M and
     * above.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setActivity(context);
    }

    /**
     * Each case first runs its own guards: a customer pick where the spinner applies, then login,
     * network where a request is sent, and a non-empty selection. Only then does it build the ID
     * lists and start a task or screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backLin1:
                // The spinner is visible only for K.A.M and admin users, and a client id equal to
                // the user's own name means the placeholder is still selected.
                if ((clientSpinner.getVisibility() == View.VISIBLE) &&
                        selectedClientId.equalsIgnoreCase(UserDataPreferences.getUserName(activity))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedIndexes != null) {
                            if (selectedIndexes.size() > 0) {
                                new AlertDialog.Builder(activity)
                                        .setTitle("Confirm")
                                        .setMessage("Are You Sure, You Want To Confirm This stone(s)?")
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        })
                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                String stoneIds = "";
                                                boolean isOnShow = false;
                                                // Any stone with status "In show" sets isOnShow and
                                                // ends the loop, and that blocks the whole
                                                // confirmation. Other stones add their ID to a comma
                                                // list, for example "12,15".
                                                for (int index = 0; index < selectedIndexes.size(); index++) {
                                                    try {
                                                        JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(index))));
                                                        String availableStatus = stone.has("availablestatus") && !stone.isNull("availablestatus") ? stone.getString("availablestatus") : "";
                                                        if (availableStatus.equalsIgnoreCase("In show")) {
                                                            isOnShow = true;
                                                            break;
                                                        } else {
                                                            if (stoneIds.equals("")) {
                                                                stoneIds = stone.getString("ID");
                                                            } else {
                                                                stoneIds += "," + stone.getString("ID");
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (isOnShow) {
                                                    messageView.showMessage("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                                } else {
                                                    // Starts the purchase for the chosen client. Its
                                                    // result comes back through onPurchaseResponse.
                                                    new PurchaseFromResultTask(activity, stoneIds, selectedClientId, SearchDiamondFragment.this).execute();
                                                }
                                            }
                                        }).setCancelable(true).show();
                            } else {
                                messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin2:
                if ((clientSpinner.getVisibility() == View.VISIBLE) &&
                        selectedClientId.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedIndexes != null) {
                            if (selectedIndexes.size() > 0) {
                                String cartStones = "";
                                String stockIds = "";
                                boolean isInCart = false;
                                // Builds two parallel comma lists, stone names from "stoneid" and
                                // IDs from "ID". Any stone whose InCart value parses above zero
                                // cancels the whole add.
                                for (int i = 0; i < selectedIndexes.size(); i++) {
                                    try {
                                        JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(i))));
                                        String inCartStr = stone.has("InCart") && !stone.isNull("InCart") ? stone.getString("InCart") : "";
                                        int inCart = Integer.parseInt(inCartStr);
                                        if (inCart > 0) {
                                            isInCart = true;
                                            break;
                                        } else {
                                            cartStones = cartStones.equals("") ? stone.getString("stoneid") : (cartStones + "," + stone.getString("stoneid"));
                                            stockIds = stockIds.equals("") ? stone.getString("ID") : (stockIds + "," + stone.getString("ID"));
                                            String id = stone.getString("ID");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (isInCart) {
                                    messageView.showMessage("Some of the selected stone(s) are already in your Cart", "You can't add stone(s) to the Cart", 5000, 1);
                                } else {
                                    // Starts the cart addition for the chosen client. Its result
                                    // comes back through onCartResponse.
                                    new AddToCart(activity, cartStones, stockIds, selectedClientId, SearchDiamondFragment.this).execute();
                                }
                            } else {
                                messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin3:
                if ((clientSpinner.getVisibility() == View.VISIBLE) &&
                        selectedClientId.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedIndexes != null) {
                            if (selectedIndexes.size() > 0) {
                                String trackStones = "";
                                String stockIds = "";
                                boolean isTracked = false;
                                // Builds the same pair of lists as the cart branch. A selected
                                // stone with an InCart value above zero blocks the whole tracking
                                // request.
                                for (int i = 0; i < selectedIndexes.size(); i++) {
                                    try {
                                        JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(i))));
                                        String stoneName = stone.getString("stoneid");
                                        String id = stone.getString("ID");
                                        String inCartStr = stone.has("InCart") && !stone.isNull("InCart") ? stone.getString("InCart") : "";
                                        int inCart = Integer.parseInt(inCartStr);
                                        if (inCart > 0) {
                                            isTracked = true;
                                            break;
                                        } else {
                                            trackStones = trackStones.equals("") ? stone.getString("stoneid") : (trackStones + "," + stone.getString("stoneid"));
                                            stockIds = stockIds.equals("") ? stone.getString("ID") : (stockIds + "," + stone.getString("ID"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (isTracked) {
                                    messageView.showMessage("Some of the selected stone(s) are already in your Tracked Diamonds", "You can't add stone(s) to Tracked Diamonds", 5000, 1);
                                } else {
                                    new AddToTrack(activity, trackStones, stockIds, selectedClientId, SearchDiamondFragment.this).execute();
                                }
                            } else {
                                messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin4:
                // Compares the stone objects that updateSummary gathered. At least two are needed,
                // and they travel to DiamondCompareActivity as one JSON string.
                if (selectedStones != null) {
                    if (selectedStones.length() > 1) {
                        Intent intent = new Intent(getActivity(), DiamondCompareActivity.class);
                        intent.putExtra("data", selectedStones.toString());
                        getActivity().startActivity(intent);
                    } else {
                        messageView.showMessage("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                    }
                } else {
                    messageView.showMessage("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                }
                break;
            case R.id.backLin5:
                // No network check happens here. When selectedStones exists but is empty, nothing
                // at all is shown.
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedStones != null) {
                        if (selectedStones.length() > 0) {
                            // DealActivity gets the snapshot from updateSummary with request code
                            // 2. Otherwise, if bargaining is allowed, OfferActivity gets the
                            // selected stones with request code 1. When the status check in
                            // updateSummary failed, both flags are false and only the message
                            // appears.
                            if (dealAvailable) {
                                Intent dlIntent = new Intent(activity, DealActivity.class);
                                dlIntent.putExtra("dealPcs", dealPcs);
                                dlIntent.putExtra("dealCts", dealCarats);
                                dlIntent.putExtra("dealRapPrice", dealRapPrice);
                                dlIntent.putExtra("dealDiscount", dealDiscount);
                                dlIntent.putExtra("dealPrice", dealPrice);
                                dlIntent.putExtra("stockId", stockIds);
                                // The request code is also saved in preferences before the
                                // activity starts.
                                UserDataPreferences.setResultCode(activity, 2);
                                activity.startActivityForResult(dlIntent, 2);
                            } else if (canBargain) {
                                Intent intent = new Intent(activity, OfferActivity.class);
                                intent.putExtra("data", selectedStones.toString());
                                UserDataPreferences.setResultCode(activity, 1);
                                activity.startActivityForResult(intent, 1);
                            } else {
                                messageView.showMessage("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                            }
                        }
                    } else {
                        messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin6:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedStones != null) {
                        if (AppConstant.isNetworkAvailable(activity)) {
                            if (selectedIndexes != null) {
                                if (selectedIndexes.size() > 0) {
                                    String stockIds = "";
                                    // Joins the selected IDs, for example "12,15", and hands them
                                    // to the mail dialog, which sends them with the typed message.
                                    for (int i = 0; i < selectedIndexes.size(); i++) {
                                        try {
                                            JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(i))));
                                            stockIds = stockIds.equals("") ? stone.getString("ID") : (stockIds + "," + stone.getString("ID"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    showMailDialog(stockIds);
                                } else {
                                    messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                                }
                            } else {
                                messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            AppConstant.showNetworkError(activity);
                        }
                    } else {
                        messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin7:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedIndexes != null) {
                        if (selectedIndexes.size() > 0) {
                            // Builds readable text for every selected stone and hands it to a
                            // share chooser. No network check is needed because another app does
                            // the sending.
                            String stones = "";
                            String stockIds = "";
                            for (int i = 0; i < selectedIndexes.size(); i++) {
                                try {
                                    JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(i))));
                                    // Html.fromHtml turns each "<br/>" into a line break, and
                                    // appending the result to a String keeps only plain text. The
                                    // shape, cut, polish and symmetry values are encoded as
                                    // ISO-8859-1 and the bytes decoded again as UTF-8.
                                    stones += Html.fromHtml("Shape : " + new String(JSONData.getString(stone, "shape").getBytes("ISO-8859-1"), "utf-8") +
                                            "<br/>stoneid : " + stone.getString("stoneid") +
                                            "<br/>Parameter : " + stone.getString("clarity") + "-" + stone.getString("color") +
                                            "<br/>Carat : " + JSONData.getNumber(stone, "size") +
                                            "<br/>Cut : " + new String(JSONData.getString(stone, "cut").getBytes("ISO-8859-1"), "utf-8") +
                                            "-" + new String(JSONData.getString(stone, "polish").getBytes("ISO-8859-1"), "utf-8") +
                                            "-" + new String(JSONData.getString(stone, "symmetry").getBytes("ISO-8859-1"), "utf-8") +
                                            "<br/>Fluorescence : " + JSONData.getString(stone, "fluorescence") +
                                            "<br/>Lab : " + stone.getString("lab") +
                                            "<br/>Discount : " + AppConstant.formatNumber(JSONData.getNumber(stone, "C_rapnetdiscount")) +
                                            "<br/><br/>");
                                    stockIds = stockIds.equals("") ? stone.getString("ID") : (stockIds + "," + stone.getString("ID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            Log.e("Body", "" + stones);
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Diamond Details");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, stones);
                            // The chooser is created with an empty title, and the user picks the
                            // app that sends the text.
                            startActivity(Intent.createChooser(sendIntent, ""));
                        } else {
                            messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin8: // Hold
                if ((clientSpinner.getVisibility() == View.VISIBLE) &&
                        selectedClientId.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedIndexes != null) {
                            if (selectedIndexes.size() > 0) {
                                String holdStones = "";
                                String stockIds = "";
                                // Unlike cart and track, hold does not check InCart. It collects
                                // every selected stone's name and ID and sends them with the
                                // chosen client.
                                for (int i = 0; i < selectedIndexes.size(); i++) {
                                    try {
                                        JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(i))));
                                        String stoneName = stone.getString("stoneid");
                                        String id = stone.getString("ID");
                                        holdStones = holdStones.equals("") ? stone.getString("stoneid") : (holdStones + "," + stone.getString("stoneid"));
                                        stockIds = stockIds.equals("") ? stone.getString("ID") : (stockIds + "," + stone.getString("ID"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Starts the hold request. Its result comes back through
                                // onHoldResponse.
                                new AddToHold(activity, holdStones, stockIds, selectedClientId, SearchDiamondFragment.this).execute();
                            } else {
                                messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.backLin9: // Order
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        if (selectedIndexes != null) {
                            if (selectedIndexes.size() > 0) {
                                String stoneIds = "";
                                String stockIds = "";
                                // stoneIds gathers the "ID" values, and that list goes to the
                                // order dialog and then to OrderToPlacement.
                                for (int i = 0; i < selectedIndexes.size(); i++) {
                                    try {
                                        JSONObject stone = new JSONObject(stoneJsonList.get(Integer.parseInt(selectedIndexes.get(i))));
                                        String stoneName = stone.getString("stoneid");
                                        String id = stone.getString("ID");
                                        stockIds = stockIds.equals("") ? stone.getString("stoneid") : (stockIds + "," + stone.getString("stoneid"));
                                        stoneIds = stoneIds.equals("") ? stone.getString("ID") : (stoneIds + "," + stone.getString("ID"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                showOrderDialog(stoneIds);
                            } else {
                                messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                            }
                        } else {
                            messageView.showMessage("Please select Diamond", "Message", 3000, 1);
                        }
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
        }
    }

    /**
     * Needs activity from onAttach for the theme, the message view and the adapter. It gates the
     * actions by user type, then loads the search results. Invalid JSON in the argument leaves the
     * list empty.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clones the inflater with the PollsTheme wrapper so the fragment's views take that theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme));
        final View rootView = inflater.inflate(R.layout.diamond_fragment, container, false);
        messageView = new CustomMessageView(activity);
        String searchArray = getArguments().getString("searchArray");

        initViews(rootView);

        String userType = UserDataPreferences.getUserType(getActivity());
        // Defaults the client to the user's own name, the same value the spinner placeholder
        // restores.
        selectedClientId = UserDataPreferences.getUserName(getActivity());
        // K.A.M and admin users get the customer spinner filled from the server. All other users
        // have it hidden and see the hold action.
        if (userType.equalsIgnoreCase("K.A.M") || userType.equalsIgnoreCase("admin")) {
            loadCustomers();
        } else {
            clientSpinner.setVisibility(View.GONE);
            holdLayout.setVisibility(View.VISIBLE);
        }
        // A second, separate check: suppliers, who already have the spinner hidden, also lose
        // confirm, cart and track and keep hold.
        if (userType.equalsIgnoreCase("Supplier")) {
            holdLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.GONE);
            trackLayout.setVisibility(View.GONE);
        }
        try {

            JSONArray jsonArray = new JSONArray(searchArray);
            AppConstant.appendItems(jsonArray, stoneJsonList);
            // The list is notified through bookends, which wraps the adapter the recycler actually
            // uses.
            bookends.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /**
     * All four response handlers share one pattern: 200 with a true result shows success and pops
     * back to the search, any other code shows a server error, and 200 with a false result shows
     * the server's details. The cart message adds that adding to the cart does not confirm a
     * purchase.
     */
    public void onCartResponse(int response, boolean result, String details) {
        try {
            if (response == 200 && result) {
                messageView.showMessage("Addition to Cart does not Confirm your buy. Please add stone(s) to Confirm to Confirm.", details, 5000, 0);
                popToSearch();
            } else if (response != 200) {
                AppConstant.showServerError(activity);
            } else if (!result) {
                messageView.showMessage(details, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles the result of PurchaseFromResultTask started from the confirm action, with the same
     * three outcomes as the cart handler.
     */
    public void onPurchaseResponse(int response, boolean result, String details) {
        try {
            if (response == 200 && result) {
                messageView.showMessage("Success", details, 5000, 0);
                popToSearch();
            } else if (response != 200) {
                AppConstant.showServerError(activity);
            } else if (!result) {
                messageView.showMessage(details, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog is dismissed first, whatever the outcome, so the mail form closes even when
     * sending failed.
     */
    public void onMailResponse(int response, boolean result) {
        try {
            dialog.dismiss();
            if (response == 200 && result) {
                messageView.showMessage("", "Email successfully sent", 3000, 0);
                if (dialog != null) {
                    popToSearch();
                }
            } else if (response != 200) {
                AppConstant.showServerError(activity);
            } else if (!result) {
                messageView.showMessage("An error occurred", "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result of AddToHold. On success it shows the server's details as the message
     * title and pops back.
     */
    public void onHoldResponse(int response, boolean result, String details) {
        try {
            if (response == 200 && result) {
                messageView.showMessage("", details, 3000, 0);
                popToSearch();
            } else if (response != 200) {
                AppConstant.showServerError(activity);
            } else if (!result) {
                messageView.showMessage(details, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // SDK < 23
    @Override
    public void onAttach(Activity activity) {
        // On SDK versions below M the activity is assigned here, and onAttach(Context) sets it on
        // newer ones.
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setActivity(activity);
        }
    }

}

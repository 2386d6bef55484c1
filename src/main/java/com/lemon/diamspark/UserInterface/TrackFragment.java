/*
 * Shows a paged watch list of stones and sums up the rows the user has ticked. It also sends the
 * selected rows to confirm, delete, compare, deal or offer actions. reloadData resets the paging
 * state and starts GetTrackResult, which fetches one page for userName and fills trackItems and
 * checkedStates. The scroll listener fetches further pages until totalRecords is covered.
 * updateSummary turns the ticked entries of checkedStates into totals, discounts, deal values and
 * the allAvailable and canBargain flags, which onClick reads. For K.A.M and admin users a customer
 * spinner sets userName, and picking an entry reloads the list.
 */
package com.lemon.diamspark.UserInterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.Adapter.TrackAdapter;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.AsynkTask.RemoveFromFromTrack;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Server.Retro;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackFragment extends Fragment implements View.OnClickListener {
    /**
     * totalRecords is read only from a page-1 response. The other three counts are refreshed by
     * the scroll listener, and showLoadingFooter reuses totalItemCount as its scroll target.
     */
    private int totalRecords, totalItemCount, firstVisibleItem, visibleItemCount;
    /**
     * Holds the fetch in flight, so that starting a new fetch can cancel the earlier one.
     */
    private AsyncTask<Void, Void, Void> resultTask;
    /**
     * Keys are row indexes in trackItems written as decimal strings. updateSummary looks up "0"
     * through size-1, so the keys must run without gaps.
     */
    public HashMap<String, Boolean> checkedStates;
    /**
     * The selected rows as JSON objects, rebuilt by every updateSummary. The compare and offer
     * screens receive its text form.
     */
    private JSONArray selectedItems;
    /**
     * selectedIndexes holds row positions as strings and stays null until the first updateSummary.
     * trackItems holds each row as a JSON string and is the list the adapter renders.
     */
    private ArrayList<String> selectedIndexes, trackItems;
    /**
     * updateSummary decides allAvailable and canBargain, and the deal/offer button picks its path
     * from them. isLoading stops the scroll listener from starting a second page fetch while one
     * is running.
     */
    private boolean canBargain, allAvailable, isLoading;
    /**
     * Rows requested per page.
     */
    private int pageSize = 40;
    /**
     * The next page to fetch. It is reset to 1 on reload and raised only after a successful page.
     */
    private int pageNumber = 1;
    private TrackAdapter trackAdapter;
    private ProgressBar progressBar;
    /**
     * Wraps the adapter so that a loading footer can be added below the rows during paging.
     */
    private Bookends<TrackAdapter> bookends;
    private MainActivity activity;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private TextView noResultText, noOfStoneText, totalCaratText, avgPriceText, rapPriceText, otherPriceText,
            backDiscountText, onlineText, volumeDiscountText, filterDataText, pricePerCaratText,
            totalAmountText, discountText;
    private LinearLayout headerLayout, filterHeaderLayout;
    private CustomMessageView messageView;
    /**
     * Deal values captured by the last updateSummary with a selection. They are passed to the deal
     * screen unchanged.
     */
    private Double dealCarats, dealRapPrice, dealDiscount, dealPrice;
    private int dealPieces;
    /**
     * Comma-joined IDs of the selected rows, also sent to the deal screen.
     */
    private String stockIds;

    SearchableSpinner clientSpinner;
    /**
     * clients and clientNames run in parallel, with a placeholder at clientNames index 0. Spinner
     * position p therefore maps to clients index p-1.
     */
    List<KamUsersCustomers> clients;
    List<String> clientNames;

    /**
     * The account whose list is fetched and confirmed, sent as loginUserName. It holds the
     * logged-in user's name unless a customer is picked.
     */
    String userName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Needed so onCreateOptionsMenu runs and can hide the host's menu items.
        setHasOptionsMenu(true);
        // activity comes from onAttach, which runs before this method, so the themed inflater has
        // a context.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme));
        View rootView = localInflater.inflate(R.layout.diamond_fragment, container, false);

        // Created before initViews builds the adapter with this fragment and before any fetch
        // fills it.
        checkedStates = new HashMap<String, Boolean>();

        messageView = new CustomMessageView(activity);

        initViews(rootView);

        String usertype = UserDataPreferences.getUserType(getActivity());

        userName = UserDataPreferences.getUserName(getActivity());

        // User type is compared case-insensitively. Only these two types keep the spinner and
        // fetch a client list.
        if (usertype.equalsIgnoreCase("K.A.M") || usertype.equalsIgnoreCase("admin")) {

            loadClients();
        } else {

            clientSpinner.setVisibility(View.GONE);
        }

        // K.A.M and admin users load through the client spinner's selection; everyone else loads here.
        if (clientSpinner.getVisibility() == View.GONE)
            reloadData();
        else if (!AppConstant.isNetworkAvailable(activity)) {
            // For spinner users the client request is already queued. Offline, the empty-list text
            // is shown until a customer is picked or the user taps retry.
            AppConstant.showNetworkError(activity);
            if (trackItems.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }
        return rootView;
    }

    /**
     * Requests the customers tied to the logged-in user. A filled answer installs the spinner
     * adapter, and the spinner's selection listener then drives loading. A failure or an empty
     * body loads the user's own list directly.
     */
    public void loadClients() {

        String loginName = UserDataPreferences.getUserName(getActivity());

        Retro.getServices().getKamUsers(loginName).enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {

                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                // Without the client list no selection fires, so the user's own list is loaded.
                reloadData();
            }

            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, final Response<List<KamUsersCustomers>> response) {

                // The placeholder goes in first so that every later name sits one position after
                // its entry in clients.
                clientNames.add(0, "Select Customer");

                if (response.body() != null) {
                    clients.addAll(response.body());

                    // clients was empty before addAll, so clients.get(i) is the i-th entry of the
                    // body.
                    for (int i = 0; i < response.body().size(); i++) {

                        clientNames.add(clients.get(i).getValue());
                    }

                    // A raw adapter over the names. Setting it replaces whatever the spinner
                    // showed before.
                    ArrayAdapter clientAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, clientNames);
                    clientSpinner.setAdapter(clientAdapter);
                } else
                    reloadData();
            }
        });
    }

    private void initViews(View rootView) {

        // The summary card has a front and a back face. Only the back face, which holds the action
        // buttons, is shown here.
        FrameLayout frameBottom = (FrameLayout) rootView.findViewById(R.id.frameBottom);
        LinearLayout layoutFront = (LinearLayout) rootView.findViewById(R.id.layoutFront);
        LinearLayout layoutBack = (LinearLayout) rootView.findViewById(R.id.layoutBack);

        layoutFront.setVisibility(View.GONE);
        layoutBack.setVisibility(View.VISIBLE);

        filterHeaderLayout = (LinearLayout) rootView.findViewById(R.id.filterHeaderImgLayout);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.layoutHeader);
        noOfStoneText = (TextView) rootView.findViewById(R.id.txtNoOfStone);
        pricePerCaratText = (TextView) rootView.findViewById(R.id.txtPricePerCarat);
        totalCaratText = (TextView) rootView.findViewById(R.id.txtTotalCarat);
        discountText = (TextView) rootView.findViewById(R.id.txtDiscount);
        avgPriceText = (TextView) rootView.findViewById(R.id.txtAvgPrice);
        totalAmountText = (TextView) rootView.findViewById(R.id.txtTotalAmount);
        rapPriceText = (TextView) rootView.findViewById(R.id.txtRapPrice);
        otherPriceText = (TextView) rootView.findViewById(R.id.txtOtherPrice);
        backDiscountText = (TextView) rootView.findViewById(R.id.txtBackDisc);
        onlineText = (TextView) rootView.findViewById(R.id.txtOnline);
        volumeDiscountText = (TextView) rootView.findViewById(R.id.txtVolumeDisc);


        filterDataText = (TextView) rootView.findViewById(R.id.filterData);
        // The header label is fixed to the tracked-diamonds title rather than a filter
        // description.
        filterDataText.setText(getResources().getString(R.string.TrackDiamonds));

        FrameLayout frameLayoutMain = (FrameLayout) rootView.findViewById(R.id.frameLayoutMain);


        recyclerView = (RecyclerView) rootView.findViewById(R.id.diamondRecyclerView);
        // Row changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);

        noResultText = (TextView) rootView.findViewById(R.id.txtNoResult);
        // The empty-state text doubles as a retry button, handled by the txtNoResult case in
        // onClick.
        noResultText.setText("No record(s) found.\nTap here to retry");

        // The same list instance lives for the whole fragment. Reloads clear and refill it, so the
        // adapter always sees the current rows.
        trackItems = new ArrayList<String>();
        trackAdapter = new TrackAdapter(trackItems, activity, this);

        // The adapter is wrapped once, and paging adds or removes its footer.
        bookends = new Bookends<>(trackAdapter);
        recyclerView.setAdapter(bookends);

        noResultText.setOnClickListener(this);


        LinearLayout backLin1 = (LinearLayout) rootView.findViewById(R.id.backLin1);
        LinearLayout backLin2 = (LinearLayout) rootView.findViewById(R.id.backLin2);
        LinearLayout backLin3 = (LinearLayout) rootView.findViewById(R.id.backLin3);
        LinearLayout backLin4 = (LinearLayout) rootView.findViewById(R.id.backLin4);
        LinearLayout backLin5 = (LinearLayout) rootView.findViewById(R.id.backLin5);
        LinearLayout backLin6 = (LinearLayout) rootView.findViewById(R.id.backLin6);

        LinearLayout backLin7 = (LinearLayout) rootView.findViewById(R.id.backLin7);

        LinearLayout backLin8 = (LinearLayout) rootView.findViewById(R.id.backLin8);


        // The third back button is repurposed as Delete with its own icon and label.
        ImageView backImage3 = (ImageView) rootView.findViewById(R.id.backImag3);
        backImage3.setImageResource(R.drawable.icon_delete);

        TextView backTitle3 = (TextView) rootView.findViewById(R.id.backBack3);
        backTitle3.setText(getResources().getString(R.string.Delete));


        // Button 1 confirms, 3 deletes, 4 compares and 5 opens a deal or offer. Buttons 2, 6, 7
        // and 8 are hidden.
        backLin1.setOnClickListener(this);
        backLin2.setVisibility(View.GONE);
        backLin3.setOnClickListener(this);
        backLin4.setOnClickListener(this);
        backLin5.setOnClickListener(this);

        backLin6.setVisibility(View.GONE);
        backLin7.setVisibility(View.GONE);
        backLin8.setVisibility(View.GONE);


        filterHeaderLayout.setOnClickListener(this);

        // The check runs on scroll-state changes, not on every scrolled pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example with pageSize 40 and totalRecords 95: after page 1, pageNumber is 2 and
                // 95 > 40 allows page 2. After page 3, pageNumber is 4 and 95 > 120 stops paging.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = ((LinearLayoutManager) layoutManager).getItemCount();
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // Load the next page once the end of the list is reached and more records exist.
                if (visibleItemCount + firstVisibleItem >= totalItemCount && totalRecords > (pageNumber - 1) * pageSize && !isLoading) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        // The flag is set before execute so that further state changes are ignored
                        // until onPostExecute clears it.
                        isLoading = true;
                        if (resultTask != null)
                            resultTask.cancel(true);

                        resultTask = new GetTrackResult().execute();
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                }
            }
        });

        // Found after the adapter setup but before onCreateView reads its visibility.
        clientSpinner = (SearchableSpinner) rootView.findViewById(R.id.spClient);

        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 is the placeholder, which falls back to the logged-in user's own
                // list. Any other position picks that customer's key.
                if (position > 0)

                    userName = clients.get(position - 1).getKey();
                else
                    userName = UserDataPreferences.getUserName(getActivity());

                // The first child is the view showing the current choice, recoloured so that it
                // reads on the header.
                TextView tv = (TextView) adapterView.getChildAt(0);
                tv.setTextColor(Color.WHITE);
                // Every selection, including the placeholder, restarts loading from page 1 for the
                // new userName.
                reloadData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Created here so that they exist before loadClients, which onCreateView calls after
        // initViews, can fill them.
        clients = new ArrayList<KamUsersCustomers>();
        clientNames = new ArrayList<String>();

    }

    /**
     * Recomputes the whole summary from checkedStates and trackItems. Any exception inside aborts
     * the update, and labels already written keep their values. isAnimated only decides whether
     * the first selection expands the header.
     */
    public void updateSummary(final boolean isAnimated) {
        try {
            selectedItems = new JSONArray();
            selectedIndexes = new ArrayList<String>();
            selectedIndexes.clear();
            // Cleared so that IDs from an earlier selection never carry over.
            stockIds = "";

            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.get(String.valueOf(i))) {
                    selectedIndexes.add("" + i);
                }
            }


            // With nothing ticked, every label is zeroed. allAvailable and canBargain keep old
            // values, but the buttons check selectedItems length first.
            if (selectedIndexes.size() == 0) {

                noOfStoneText.setText("0");
                totalCaratText.setText("0.00");
                avgPriceText.setText("0.00");
                rapPriceText.setText("0.00");
                otherPriceText.setText("0.00");
                backDiscountText.setText("0.00");
                onlineText.setText("0.00");
                volumeDiscountText.setText("0.00");
                pricePerCaratText.setText("0.00");
                totalAmountText.setText("0.00");
                discountText.setText("0.00 %");

                if (headerLayout.getVisibility() == View.VISIBLE)
                    AppConstant.collapse(headerLayout);

            } else {

                // The header opens only on the first tick of an animated update, not on later
                // ticks.
                if (headerLayout.getVisibility() == View.GONE && isAnimated && selectedIndexes.size() == 1) {
                    headerLayout.setVisibility(View.VISIBLE);
                    AppConstant.expand(headerLayout);
                }
                // Each row's carats and amounts are rounded to 2 places with HALF_EVEN before
                // summing. Example: size 1.50 at 4000 rap per carat adds 6000.00. A custom price
                // of 3600 adds 5400.00.
                double totalRapAmount = 0, measureSum = 0, totalCustomAmount = 0, size, rapNetPrice, customPrice;

                for (int i = 0; i < selectedIndexes.size(); i++) {
                    // A row that fails to parse is skipped, and the rest still count.
                    try {
                        JSONObject jsonObject = new JSONObject(trackItems.get(Integer.parseInt(selectedIndexes.get(i))));
                        selectedItems.put(jsonObject);

                        stockIds += (jsonObject.has("ID") && !jsonObject.isNull("ID") ? jsonObject.getString("ID") : "") + ",";

                        // The status is checked on the first row and again only while every row so
                        // far is available. allAvailable ends true only if every selected row has
                        // a status other than empty, "In show" or "In discussion". canBargain then
                        // ends as the last row's CanBargain flag.
                        if (i == 0 || allAvailable) {
                            String avStatus = (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus")) ? jsonObject.getString("availablestatus") : "";

                            if (avStatus.equals("") || avStatus.equalsIgnoreCase("In show") || avStatus.equalsIgnoreCase("In discussion")) {
                                allAvailable = false;
                                canBargain = false;
                            } else {
                                allAvailable = true;
                                canBargain = (jsonObject.has("CanBargain") && !jsonObject.isNull("CanBargain")) && jsonObject.getBoolean("CanBargain");
                            }
                        }

                        // Missing or null numbers count as 0.
                        size = jsonObject.has("size") && !jsonObject.isNull("size") ? jsonObject.getDouble("size") : 0;
                        rapNetPrice = jsonObject.has("rapnetcaratprice") && !jsonObject.isNull("rapnetcaratprice") ? jsonObject.getDouble("rapnetcaratprice") : 0;

                        customPrice = jsonObject.has("C_rapnetprice") && !jsonObject.isNull("C_rapnetprice") ? jsonObject.getDouble("C_rapnetprice") : 0;

                        measureSum += Double.valueOf(String.valueOf(BigDecimal.valueOf(size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        totalRapAmount += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapNetPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        totalCustomAmount += Double.valueOf(String.valueOf(BigDecimal.valueOf(customPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Drops the trailing comma. A row without an ID still leaves an empty slot, as in
                // "12,,15".
                if (!stockIds.equals(""))
                    stockIds = stockIds.substring(0, stockIds.length() - 1);

                // This is the custom total against the rap total in percent, e.g. 8000 against
                // 10000 gives -20.00. Without a rap total there is no discount.
                double discount = totalRapAmount == 0 ? 0 : Double.valueOf(formatPrice((totalCustomAmount / totalRapAmount) * 100 - 100));

                // backDiscount is the rap-relative discount just computed. The other three come
                // from stored preferences, rounded to 2 places.
                Double backDiscount = discount,
                        onlineDiscount = Double.valueOf(formatPrice(UserDataPreferences.getOnlineDiscount(activity))),
                        cashDiscount = Double.valueOf(formatPrice(UserDataPreferences.getCashDiscount(activity))),
                        customerDiscount = Double.valueOf(formatPrice(UserDataPreferences.getCustomerDiscount(activity)));

                double priceWithDiscount, totalAmount = 0, volumeDiscount;
                double avgRapPrice, otherPricePerCarat, amountPerCarat, otherDisc;

                noOfStoneText.setText("" + selectedIndexes.size());
                totalCaratText.setText(formatPrice(measureSum));

                // These are doubles, so zero total carats gives NaN or infinity here instead of an
                // exception.
                avgRapPrice = totalRapAmount / measureSum;
                AppConstant.setPriceText(activity, avgPriceText, avgRapPrice);
                AppConstant.setPriceText(activity, rapPriceText, avgRapPrice);


                // Example: a rap total of 10000 over 2 carats with back discount -20 gives
                // 10000*80/200 = 4000 per carat.
                otherPricePerCarat = (totalRapAmount * (100 + backDiscount) / (measureSum * 100));  //Backdiscount applied
                // These fields feed the deal screen, so they hold the price before online, cash,
                // customer and volume discounts.
                dealPieces = selectedIndexes.size();
                dealCarats = measureSum;
                dealRapPrice = avgRapPrice;
                dealPrice = otherPricePerCarat;
                dealDiscount = backDiscount;

                AppConstant.setPriceText(activity, otherPriceText, otherPricePerCarat);
                backDiscountText.setText(formatPrice(backDiscount));
                onlineText.setText(formatPrice(onlineDiscount));

                // Example: 4000 with online -2 and cash -1 gives 4000*0.98*0.99 = 3880.8.
                amountPerCarat = otherPricePerCarat * (100 + onlineDiscount) / 100 * (100 + cashDiscount) / 100;     // online and cash discount is also applied.
                // A customer discount is applied only when it is zero or negative. A positive
                // value is ignored.
                if (customerDiscount <= 0)
                    amountPerCarat = (amountPerCarat * (100 + customerDiscount) / 100);        // customer discount is also applied.

                totalAmount = amountPerCarat * measureSum;

                // The range lookup uses past purchases plus this order's total. Any non-null pair
                // is shown as a hint, with the percent at [0] and the amount at [1].
                Double[] minOrderDiscount = UserDataPreferences.getVolumeDiscountRange(activity, UserDataPreferences.getPastPurchaseDiscount(activity) + totalAmount);

                if (minOrderDiscount != null) {
                    // The amount is stored in dollars. For Indian currency it is multiplied by the
                    // stored dollar value before display.
                    if (UserDataPreferences.isIndianCurrency(activity)) {
                        final String msg = "You will be eligible for an extra " + formatPrice(minOrderDiscount[0]) + "% discount, if your minimum amount is equal or greater than \u20b9" + formatPrice(Double.valueOf(formatPrice(minOrderDiscount[1])) * UserDataPreferences.getDollarValue(activity));
                        messageView.show(msg, "Message", 5000, 2);
                    } else {
                        final String msg = "You will be eligible for an extra " + formatPrice(minOrderDiscount[0]) + "% discount, if your minimum amount is equal or greater than $" + formatPrice(minOrderDiscount[1]);
                        messageView.show(msg, "Message", 5000, 2);
                    }
                }

                // The volume discount is looked up on past purchases plus this total, rounded,
                // then negated to act as a reduction. For example, 1.5 becomes -1.5, and the price
                // is multiplied by 98.5/100.
                volumeDiscount = UserDataPreferences.getVolumeDiscount(activity, Double.valueOf(totalAmount + UserDataPreferences.getPastPurchaseDiscount(activity).doubleValue()));
                volumeDiscount = Double.valueOf(formatPrice(volumeDiscount));
                volumeDiscount = -volumeDiscount;

                volumeDiscountText.setText(formatPrice(volumeDiscount));

                priceWithDiscount = (amountPerCarat * (100 + volumeDiscount)) / 100;

                AppConstant.setPriceText(activity, pricePerCaratText, Double.valueOf(formatPrice(priceWithDiscount)));
                AppConstant.setPriceText(activity, totalAmountText, priceWithDiscount * measureSum);

                // The final discount is against rap. Example: 3800 per carat over 2 carats against
                // a 10000 rap total gives -100 + 760000/10000 = -24.
                discount = totalRapAmount == 0 ? 0 : -100 + (priceWithDiscount * 100 * measureSum) / totalRapAmount;
                discountText.setText(formatPrice(discount) + " %");

                // Even an all-available selection goes to the deal path only when carats, stone
                // count and final total all reach the system minimums. Otherwise it can only be
                // offered on, and only if bargaining is allowed and the carat minimum is met.
                if (allAvailable) {
                    priceWithDiscount = Double.valueOf(formatPrice(priceWithDiscount));

                    if (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= measureSum && UserDataPreferences.getSysConfigValue(activity, "MinStoneForDiscussion") <= selectedIndexes.size() && UserDataPreferences.getSysConfigValue(activity, "TotalminAmountForDeal") <= (priceWithDiscount * measureSum)) {
                        allAvailable = true;
                        canBargain = false;
                    } else {
                        allAvailable = false;
                        canBargain = canBargain && (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= measureSum);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flips the summary header. Collapsing is left to AppConstant, which is expected to hide the
     * layout.
     */
    public void toggleHeader() {
        if (headerLayout.getVisibility() == View.GONE) {
            headerLayout.setVisibility(View.VISIBLE);
            AppConstant.expand(headerLayout);
        } else {
            AppConstant.collapse(headerLayout);
        }
    }

    /**
     * Adds the shared loading footer and scrolls to the last item count seen by the scroll
     * listener, so the spinner comes into view.
     */
    private void showLoadingFooter() {
        if (AppConstant.getLoadingFooter(activity) != null && bookends != null) {
            bookends.addFooter(AppConstant.getLoadingFooter(activity));
            bookends.notifyDataSetChanged();
            recyclerView.scrollToPosition(totalItemCount);
        }
    }

    /**
     * Removes the footer added by showLoadingFooter once a later page finishes.
     */
    private void hideLoadingFooter() {
        if (AppConstant.getLoadingFooter(activity) != null && bookends != null) {
            bookends.removeFooter(AppConstant.getLoadingFooter(activity));
            bookends.notifyDataSetChanged();
        }
    }

    /**
     * Rounds to 2 places with HALF_UP and returns text. For example, 2.345 gives "2.35", where the
     * HALF_EVEN row sums in updateSummary would give 2.34. A null amount throws inside the try, so
     * null is returned.
     */
    private String formatPrice(Double amount) {
        try {
            return String.valueOf(BigDecimal.valueOf(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Handles the answer to a confirm request. Status 200 with success shows the message and
     * reloads. Any other status shows the generic server error. Status 200 without success shows
     * the server's message.
     */
    public void onConfirmResponse(int statusCode, boolean isSuccess, String message) {
        try {
            if (statusCode == 200 && isSuccess) {
                messageView.show("Success", message, 5000, 0);
                reloadData();
            } else if (statusCode != 200)
                AppConstant.showServerError(activity);
            else if (!isSuccess)
                messageView.show(message, "Message", 3000, 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Same branching as onConfirmResponse for delete requests, shown with an empty title.
     */
    public void onDeleteResponse(int statusCode, boolean isSuccess, String message) {
        try {
            if (statusCode == 200 && isSuccess) {
                messageView.show("", message, 5000, 0);
                reloadData();
            } else if (statusCode != 200)
                AppConstant.showServerError(activity);
            else if (!isSuccess)
                messageView.show("", message, 3000, 1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets to page 1 with no rows and no ticks, cancels any running fetch and starts a new one.
     * The closing updateSummary runs on the now-empty checkedStates, so the summary is zeroed and
     * the header collapses.
     */
    private void reloadData() {
        trackItems.clear();
        checkedStates.clear();
        pageNumber = 1;

        if (AppConstant.isNetworkAvailable(activity)) {
            if (resultTask != null)
                resultTask.cancel(true);
            resultTask = new GetTrackResult().execute();
        } else {
            AppConstant.showNetworkError(activity);
            // The list was just cleared, so offline this branch always shows the retry text.
            if (trackItems.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }
        updateSummary(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 6 and 7 are the numbers the offer and deal screens are started with and stored as result
        // codes in onClick. Returning with either one reloads the list.
        if (resultCode == 6 || resultCode == 7)
            reloadData();
    }

    /**
     * Fetches one page of the watch list for userName at the current pageNumber. onPreExecute and
     * onPostExecute switch between the full-screen progress bar for page 1 and the list footer for
     * later pages.
     */
    public class GetTrackResult extends AsyncTask<Void, Void, Void> {
        /**
         * statusCode stays 0 when the request throws, which onPostExecute treats as a failure.
         * rows stays empty unless a 200 answer is parsed.
         */
        private int statusCode;
        private JSONArray rows = new JSONArray();

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(activity);
            try {

                // The body names the logged-in user, while the query's loginUserName carries
                // userName, which may be a selected customer.
                JSONStringer jsonStringer = new JSONStringer().object().key("SearchUserName").value(UserDataPreferences.getUserName(activity)).endObject();

                String lang = UserDataPreferences.getLanguage(activity);

                Log.e("P_Lang", lang);
                // The language becomes a numeric code: "zh" sends 1, and any other language sends
                // 0.
                String langcode = "";
                if (lang.equalsIgnoreCase("zh"))
                    langcode = String.valueOf(1);
                else
                    langcode = String.valueOf(0);

                // response[0] is read as the HTTP status and response[1] as the JSON body.
                String[] response = jsonParser.makePostRequest("https://service.example/StoneServices/GenerelService.svc/GetWatchListResult?page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&p_Lang=" + langcode, jsonStringer.toString());

                statusCode = Integer.valueOf(response[0]);

                if (statusCode == 200) {
                    JSONObject jsObject = new JSONObject(response[1]);
                    // Only page 1 sets totalRecords, so the paging limit stays fixed while later
                    // pages load.
                    if (Integer.parseInt(jsObject.getString("page")) == 1)
                        totalRecords = Integer.parseInt(jsObject.getString("records"));

                    rows = jsObject.getJSONArray("rows");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // pageNumber still holds the page just fetched.
                isLoading = false;
                // Page 1 showed the progress bar. Later pages showed the footer, which is removed
                // whatever the outcome.
                if (pageNumber == 1)
                    progressBar.setVisibility(View.GONE);
                else {
                    hideLoadingFooter();
                }

                if (statusCode == 200) {
                    // Page 1 replaces the rows and checked states; later pages append to them.
                    // This runs on the main thread, where the adapter reads them.
                    if (pageNumber == 1)
                        AppConstant.replaceItems(rows, trackItems, checkedStates);
                    else
                        AppConstant.appendItems(rows, trackItems, checkedStates);
                    // Advanced only on success, so a failed page is requested again on the next
                    // scroll that reaches the end.
                    pageNumber++;

                    if (trackItems.size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Totals are recomputed for the new rows before the adapter is told to
                        // redraw.
                        updateSummary(false);
                        bookends.notifyDataSetChanged();
                        // pageNumber is 2 only right after the first page, so the header opens
                        // once per load.
                        if (pageNumber == 2 && headerLayout.getVisibility() == View.GONE)
                            AppConstant.expand(headerLayout);
                    } else
                        noResultText.setVisibility(View.VISIBLE);

                } else {
                    // A failed first page empties the list and offers retry. A failed later page
                    // keeps the rows already shown.
                    if (pageNumber == 1) {
                        trackItems.clear();
                        recyclerView.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Page 1 hides the list behind the progress bar. Later pages keep the list and show
            // the footer instead.
            if (pageNumber == 1) {
                progressBar.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else
                showLoadingFooter();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backLin1:

                // For spinner users, confirming needs a customer picked. While userName is still
                // the logged-in user, a prompt is shown and nothing is sent.
                if (clientSpinner.getVisibility() == View.VISIBLE && userName.equalsIgnoreCase(UserDataPreferences.getUserName(activity))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                } else {

                    // selectedIndexes is null until updateSummary first runs, and empty when
                    // nothing is ticked.
                    if (selectedIndexes == null)
                        messageView.show("Please select minimum one item for confirmation", "Message", 3000, 1);
                    else if (selectedIndexes.size() == 0)
                        messageView.show("Please select minimum one ite for confirmation", "Message", 3000, 1);
                    else if (AppConstant.isNetworkAvailable(activity)) {


                        new AlertDialog.Builder(activity)
                                .setTitle("Confirm")
                                .setMessage("Are You Sure, You Want To Confirm This stone(s)?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    // Joins the selected rows' cartid values with commas. Any "In
                                    // show" row stops the loop and blocks the request. A row
                                    // without a cartid throws and is left out. Otherwise the ids
                                    // and userName go to PurchaseFromResultTask.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        String cartIds = "";

                                        boolean isOnShow = false;

                                        for (int i = 0; i < selectedIndexes.size(); i++) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(trackItems.get(Integer.parseInt(selectedIndexes.get(i))));

                                                String avStatus = (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus")) ? jsonObject.getString("availablestatus") : "";

                                                if (avStatus.equalsIgnoreCase("In show")) {
                                                    isOnShow = true;
                                                    break;
                                                }

                                                if (cartIds.equals(""))
                                                    cartIds = jsonObject.getString("cartid");
                                                else
                                                    cartIds += "," + jsonObject.getString("cartid");

                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        if (isOnShow)
                                            messageView.show("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                        else
                                            new PurchaseFromResultTask(activity, cartIds, userName, TrackFragment.this).execute();
                                    }
                                })
                                .setCancelable(true)
                                .show();


                    } else
                        AppConstant.showNetworkError(activity);
                }

                break;

            case R.id.backLin3:

                if (selectedIndexes == null)
                    messageView.show("Please select minimum one item", "Message", 3000, 1);
                else if (selectedIndexes.size() == 0)
                    messageView.show("Please select minimum one item", "Message", 3000, 1);
                else if (AppConstant.isNetworkAvailable(activity)) {

                    new AlertDialog.Builder(activity)
                            .setTitle("Delete")
                            .setMessage("Are you sure want to delete?")
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                // Builds the same comma-joined cartid list as confirm, with no
                                // status check, and hands it to RemoveFromFromTrack.
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    String stockNos = "" + selectedIndexes.size();
                                    String cartIds = "";

                                    for (int i = 0; i < selectedIndexes.size(); i++) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(trackItems.get(Integer.parseInt(selectedIndexes.get(i))));

                                            if (cartIds.equals(""))
                                                cartIds = jsonObject.getString("cartid");
                                            else
                                                cartIds += "," + jsonObject.getString("cartid");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    new RemoveFromFromTrack(activity, cartIds, TrackFragment.this).execute();
                                }
                            })
                            .setCancelable(true)
                            .show();

                } else
                    AppConstant.showNetworkError(activity);

                break;

            case R.id.backLin4:

                // Comparison needs at least two rows in the selection last built by updateSummary.
                if (selectedItems == null)
                    messageView.show("At Least two Items are required for comparison.", "Message", 3000, 1);
                else if (selectedItems.length() <= 1)
                    messageView.show("At Least two Items are required for comparison.", "Message", 3000, 1);
                else {
                    Intent intent = new Intent(getActivity(), DiamondCompareActivity.class);
                    intent.putExtra("data", selectedItems.toString());
                    getActivity().startActivity(intent);
                }

                break;

            case R.id.backLin5:

                if (selectedItems == null)
                    messageView.show("Please select minimum one cart", "Message", 3000, 1);
                else if (selectedItems.length() == 0)
                    messageView.show("Please select minimum one cart", "Message", 3000, 1);
                else {

                    // allAvailable here already includes the system minimums checked in
                    // updateSummary. The deal screen gets the values captured there, and the
                    // result code 7 is stored before launch.
                    if (allAvailable) {

                        Intent intent = new Intent(activity, DealActivity.class);
                        intent.putExtra("dealPcs", dealPieces);
                        intent.putExtra("dealCts", dealCarats);
                        intent.putExtra("dealRapPrice", dealRapPrice);
                        intent.putExtra("dealDiscount", dealDiscount);
                        intent.putExtra("dealPrice", dealPrice);
                        intent.putExtra("stockId", stockIds);

                        UserDataPreferences.setResultCode(activity, 7);
                        activity.startActivityForResult(intent, 7);

                    } else if (canBargain) {

                        Intent intent = new Intent(activity, OfferActivity.class);
                        intent.putExtra("data", selectedItems.toString());
                        UserDataPreferences.setResultCode(activity, 6);
                        activity.startActivityForResult(intent, 6);
                    } else {
                        messageView.show("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                    }
                }
                break;

            case R.id.filterHeaderImgLayout:
                toggleHeader();
                break;

            case R.id.txtNoResult:

                // Retry fetches page 1 again. A successful first page replaces the current rows
                // and ticks.
                pageNumber = 1;

                if (AppConstant.isNetworkAvailable(activity))
                    resultTask = new GetTrackResult().execute();
                else {
                    AppConstant.showNetworkError(activity);
                    if (trackItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }

                break;
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) act;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Hides the host's filter, remove, delete and search items, which this screen does not
        // use.
        super.onCreateOptionsMenu(menu, menuInflater);

        MenuItem item = menu.findItem(R.id.action_filter);
        item.setVisible(false);

        item = menu.findItem(R.id.itemRemove);
        item.setVisible(false);

        item = menu.findItem(R.id.itemDelete);
        item.setVisible(false);

        item = menu.findItem(R.id.itemSearch);
        item.setVisible(false);
    }
}

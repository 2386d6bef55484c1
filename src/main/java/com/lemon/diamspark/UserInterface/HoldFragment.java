/*
 * Shows the stones held for one user as a paged list, totals the ones the user selects, and lets
 * them be released from hold. onResume resets to page 1 and starts GetHoldResult, which fetches a
 * page in the background and, on the main thread, replaces or appends the rows in the shared
 * stones list that HoldAdapter displays. The scroll listener requests the next page while
 * totalRecords exceeds what has been requested. For K.A.M and admin users a customer spinner is
 * filled over Retrofit, and picking a customer changes selectedUser and reloads from page 1. The
 * unhold action gathers the selected IDs and starts RemoveFromHold, and handleRemoveResult reloads
 * the list after a successful removal.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.lemon.diamspark.Adapter.HoldAdapter;
import com.lemon.diamspark.AsynkTask.RemoveFromHold;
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

public class HoldFragment extends Fragment implements View.OnClickListener {

    private TextView stoneCountText;
    private TextView pricePerCaratText;
    private TextView totalCaratText;
    private TextView discountText;
    private TextView avgPriceText;
    private TextView totalAmountText;
    private TextView rapPriceText;
    private TextView otherPriceText;
    private TextView backDiscountText;
    private TextView onlineText;
    private TextView volumeDiscountText;
    private TextView filterDataText;

    private TextView noResultText;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private HoldAdapter adapter;
    private Bookends<HoldAdapter> bookends;
    private ArrayList<String> stones;
    private MainActivity activity;
    private LinearLayout headerLayout;
    private LinearLayout filterImgLayout;
    SearchableSpinner clientSpinner;

    /**
     * Selection flags keyed by list position as a string ("0", "1", ...); updateSummary reads
     * every key from 0 to size-1, so each index in that range is expected to have an entry.
     */
    public HashMap<String, Boolean> selectionMap;
    /**
     * Record count taken only from a page-1 response; the scroll listener compares it with (page -
     * 1) * pageSize to decide whether more pages exist.
     */
    private int totalRecords;
    /**
     * Number of the next page to request; onPostExecute increments it only after a successful
     * load, so a failed later page is requested again on the next scroll.
     */
    private int page = 1;
    private int pageSize = 40;
    /**
     * Latest fetch task, kept so the scroll and spinner handlers can cancel it before starting
     * another.
     */
    private AsyncTask<Void, Void, Void> currentTask;
    /**
     * Comma-joined IDs of the selected stones, rebuilt on each updateSummary call.
     */
    private String stoneIds;
    private JSONArray selectedStones;
    private CustomMessageView messageView;
    /**
     * Positions of the selected stones as strings; null until updateSummary first runs, which the
     * unhold action checks for.
     */
    private ArrayList<String> selectedIndexes;
    /**
     * Both flags carry over between updateSummary calls and are recomputed there from the selected
     * stones and the configured minimums.
     */
    private boolean discussionAllowed;
    private boolean canBargain;

    /**
     * True while a page requested from scrolling or the spinner is loading; cleared in
     * onPostExecute so the scroll listener does not start a duplicate request.
     */
    private boolean isLoading;
    /**
     * Last layout measurements from the scroll listener; totalItemCount is also reused by
     * showLoadMoreFooter as the scroll target.
     */
    private int visibleItemCount, totalItemCount;
    private int firstVisibleItem;
    List<KamUsersCustomers> customers;
    /**
     * Holds a "Select Customer" placeholder at position 0 ahead of the customer names, so spinner
     * position p maps to customers.get(p - 1).
     */
    List<String> customerNames;
    /**
     * Name sent as userName in the hold request; defaults to the logged-in user and changes when a
     * customer is picked.
     */
    String selectedUser = "";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The Context overload binds on M and later, so this overload binds only on older
        // versions, avoiding a second bind.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindActivity(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    /**
     * Leaves activity null when the host is not a MainActivity; most of the fragment passes
     * activity to views, dialogs and AppConstant.
     */
    protected void bindActivity(Context context) {
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // These menu actions do not apply to the hold list, so they are hidden whenever the host
        // menu is built.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Inflating through a clone of the inflater wrapped in PollsTheme applies that theme to
        // this layout only.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(activity, R.style.PollsTheme);
        inflater = inflater.cloneInContext(themeWrapper);

        View view = inflater.inflate(R.layout.fragment_hold, container, false);

        // Created before initViews so the selection map exists before the adapter and any summary
        // use it.
        selectionMap = new HashMap<>();
        messageView = new CustomMessageView(activity);

        initViews(view);
        String userType = UserDataPreferences.getUserType(getActivity());
        selectedUser = UserDataPreferences.getUserName(getActivity());
        // Only K.A.M and admin users (compared case-insensitively) can act for a customer; for
        // anyone else the spinner is hidden and their own holds are shown.
        if (userType.equalsIgnoreCase("K.A.M") || userType.equalsIgnoreCase("admin")) {
            loadCustomers();
        } else {
            clientSpinner.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads from page 1, clearing the current rows first; the thread-pool
        // executor lets this fetch run without waiting on other AsyncTasks.
        if (AppConstant.isNetworkAvailable(activity)) {
            stones.clear();
            page = 1;

            currentTask = new GetHoldResult()
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(activity);

            // With no network and nothing loaded, the tappable no-result text is shown so the user
            // can retry.
            if (stones.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds the summary and list views, keeps only the backLin9 unhold action visible in the
     * action bar, and wires the spinner and paging listeners.
     */
    private void initViews(View view) {
        FrameLayout frameBottom = (FrameLayout) view.findViewById(R.id.frameBottom);
        LinearLayout frontLayout = (LinearLayout) view.findViewById(R.id.layoutFront);
        // The front panel is hidden and the back action panel shown, so the bottom frame acts as
        // an action bar here.
        frontLayout.setVisibility(View.GONE);

        LinearLayout actionLayout = (LinearLayout) view.findViewById(R.id.layoutBack);
        actionLayout.setVisibility(View.VISIBLE);

        headerLayout = (LinearLayout) view.findViewById(R.id.layoutHeader);
        filterImgLayout = (LinearLayout) view.findViewById(R.id.filterHeaderImgLayout);

        stoneCountText = (TextView) view.findViewById(R.id.txtNoOfStone);
        pricePerCaratText = (TextView) view.findViewById(R.id.txtPricePerCarat);
        totalCaratText = (TextView) view.findViewById(R.id.txtTotalCarat);
        discountText = (TextView) view.findViewById(R.id.txtDiscount);
        avgPriceText = (TextView) view.findViewById(R.id.txtAvgPrice);
        totalAmountText = (TextView) view.findViewById(R.id.txtTotalAmount);
        rapPriceText = (TextView) view.findViewById(R.id.txtRapPrice);
        otherPriceText = (TextView) view.findViewById(R.id.txtOtherPrice);
        backDiscountText = (TextView) view.findViewById(R.id.txtBackDisc);
        onlineText = (TextView) view.findViewById(R.id.txtOnline);
        volumeDiscountText = (TextView) view.findViewById(R.id.txtVolumeDisc);

        filterDataText = (TextView) view.findViewById(R.id.filterData);
        filterDataText.setText(getResources().getString(R.string.InHold));

        FrameLayout frameLayoutMain = (FrameLayout) view.findViewById(R.id.frameLayoutMain);

        recyclerView = (RecyclerView) view.findViewById(R.id.diamondRecyclerView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        noResultText = (TextView) view.findViewById(R.id.txtNoResult);
        noResultText.setText("No record(s) found.\nTap here to retry");

        stones = new ArrayList<>();

        // The adapter gets the same stones list and this fragment, so rows added to stones appear
        // after bookends is notified.
        adapter = new HoldAdapter(stones, activity, this);
        // Wrapping the adapter in Bookends lets a loading footer be added and removed while
        // further pages load.
        bookends = new Bookends<HoldAdapter>(adapter);
        recyclerView.setAdapter(bookends);

        noResultText.setOnClickListener(this);

        LinearLayout backLin1 = (LinearLayout) view.findViewById(R.id.backLin1);
        LinearLayout backLin2 = (LinearLayout) view.findViewById(R.id.backLin2);
        LinearLayout backLin3 = (LinearLayout) view.findViewById(R.id.backLin3);
        LinearLayout backLin4 = (LinearLayout) view.findViewById(R.id.backLin4);
        LinearLayout backLin5 = (LinearLayout) view.findViewById(R.id.backLin5);
        LinearLayout backLin6 = (LinearLayout) view.findViewById(R.id.backLin6);
        LinearLayout backLin7 = (LinearLayout) view.findViewById(R.id.backLin7);
        LinearLayout backLin8 = (LinearLayout) view.findViewById(R.id.backLin8);
        LinearLayout backLin9 = (LinearLayout) view.findViewById(R.id.backLin9);
        clientSpinner = (SearchableSpinner) view.findViewById(R.id.spClient);


        ImageView backImag2 = (ImageView) view.findViewById(R.id.backImag2);
        backImag2.setImageResource(R.drawable.icon_delete);

        TextView txtBack2 = (TextView) view.findViewById(R.id.txtBack2);
        txtBack2.setText(getResources().getString(R.string.Delete));

        // Every back action except backLin9 is hidden, so unhold is the only action offered.
        backLin1.setVisibility(View.GONE);
        backLin2.setVisibility(View.GONE);

        backLin3.setVisibility(View.GONE);
        backLin4.setVisibility(View.GONE);
        backLin5.setVisibility(View.GONE);
        backLin6.setVisibility(View.GONE);
        backLin7.setVisibility(View.GONE);
        backLin7.setVisibility(View.GONE);
        backLin8.setVisibility(View.GONE);

        backLin9.setOnClickListener(this);
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the placeholder, which falls back to the logged-in user; any other
                // position picks customers.get(position - 1).
                if (position > 0) {
                    selectedUser = customers.get(position - 1).getKey();
                } else {
                    selectedUser = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                // A new user means a new list, so rows are dropped and paging restarts before the
                // previous task is cancelled and a fresh one started.
                stones.clear();
                page = 1;
                if (AppConstant.isNetworkAvailable(activity)) {
                    isLoading = true;
                    if (currentTask != null) {
                        currentTask.cancel(true);
                    }

                    currentTask = new GetHoldResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        customers = new ArrayList<>();
        customerNames = new ArrayList<>();
        filterImgLayout.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Read on every scroll state change; the end check passes when the first visible
                // position plus the visible child count reaches the item count.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                    // Example: with 95 records and page 3, 80 rows have been requested and 95 > 80
                    // loads page 3; at page 4, 120 is not below 95 and paging stops.
                    if (totalRecords > (page - 1) * pageSize) {
                        if (!isLoading) {
                            if (AppConstant.isNetworkAvailable(activity)) {
                                isLoading = true;
                                if (currentTask != null) {
                                    currentTask.cancel(true);
                                }

                                currentTask = new GetHoldResult().execute();
                            } else {
                                AppConstant.showNetworkError(activity);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the filter header image shows or hides the summary header.
            case R.id.filterHeaderImgLayout:
                toggleHeader();
                break;

            case R.id.txtNoResult:
                // Page 1 makes onPostExecute use replaceItems instead of appendItems, so the
                // retried result replaces what was shown.
                page = 1;

                if (AppConstant.isNetworkAvailable(activity)) {
                    currentTask = new GetHoldResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);

                    if (stones.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.backLin9:
                // A K.A.M or admin user must pick a customer first; with the spinner showing and
                // selectedUser still their own name, unhold is refused.
                if (clientSpinner.getVisibility() == View.VISIBLE && selectedUser.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))) {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();

                    return;
                }
                // A null list means no summary has run yet, so nothing can have been selected.
                if (selectedIndexes == null) {

                    messageView.show("Please select minimum one Stone", "Message", 3000, 1);
                } else if (selectedIndexes.size() == 0) {
                    messageView.show("Please select minimum one Stone", "Message", 3000, 1);

                } else {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        new AlertDialog.Builder(activity).setTitle("UnHold")
                                .setMessage("Are you sure want to UnHold?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Joins the ID field of each selected stone with commas,
                                        // e.g. positions "0" and "3" give "idA,idD"; a stone that
                                        // fails to parse is skipped and the rest are kept.
                                        String stockIds = "";
                                        for (int i = 0; i < selectedIndexes.size(); i++) {
                                            try {
                                                JSONObject stone = new JSONObject(stones.get(Integer.parseInt(selectedIndexes.get(i))));

                                                if (stockIds.equals("")) {
                                                    stockIds = stone.getString("ID");
                                                } else {
                                                    stockIds += "," + stone.getString("ID");
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }

                                        }
                                        // The removal is sent for selectedUser, and this fragment
                                        // is passed along to the task.
                                        new RemoveFromHold(activity, stockIds, selectedUser, HoldFragment.this).execute();
                                    }
                                })
                                .setCancelable(true)
                                .show();

                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                }
                break;
        }
    }

    /**
     * Loads the current page of held stones for selectedUser; results are staged in rows and
     * statusCode on the background thread and applied to the list in onPostExecute.
     */
    public class GetHoldResult extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        /**
         * Starts empty, so a failed or non-200 request leaves nothing to merge.
         */
        private JSONArray rows = new JSONArray();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A first page hides the list behind the full progress bar, while later pages show a
            // footer below the rows already loaded.
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                showLoadMoreFooter();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(activity);

            try {
                JSONStringer personalInfo;

                personalInfo = new JSONStringer()
                        .object().key("SearchUserName").value(UserDataPreferences.getUserName(activity)).endObject();

                String language = UserDataPreferences.getLanguage(activity);
                Log.e("P_Lang", language);

                String langCode = language.equalsIgnoreCase("zh") ? String.valueOf(1): String.valueOf(0) ;
                // The request carries page, pageSize as the row count and selectedUser; the first
                // element of the result is the HTTP status and the second the body.
                String[] stoneResult = jsonParser.getResponse("https://service.example/StockServices/GenerelService.svc/FetchStockHold?sidx=&sord=&page=" + page + "&rows=" + pageSize + "&userName=" + selectedUser);
                Log.e("url : " , "https://service.example/StockServices/GenerelService.svc/FetchStockHold?sidx=&sord=&page=" + page + "&rows=" + pageSize + "&userName=" + selectedUser);

                // If this or anything before it throws, statusCode stays 0 and onPostExecute
                // treats the load as failed.
                statusCode = Integer.valueOf(stoneResult[0]);

                if (statusCode == 200) {
                    JSONObject jsonObject = new JSONObject(stoneResult[1]);
                    // Total records are read only when the response reports page 1, so later pages
                    // do not change the count used for paging.
                    if (Integer.parseInt(jsonObject.getString("page")) == 1)
                        totalRecords = Integer.parseInt(jsonObject.getString("records"));

                    rows = jsonObject.getJSONArray("rows");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {
                // Cleared first so paging can resume even if a later step throws into the catch
                // below.
                isLoading = false;
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    hideLoadMoreFooter();
                }

                if (statusCode == 200) {
                    // The rows go in on the main thread, where the adapter reads them.
                    if (page == 1) {
                        AppConstant.replaceItems(rows, stones, selectionMap);
                    } else {
                        AppConstant.appendItems(rows, stones, selectionMap);
                    }
                    // Incremented only on success, so after the first page loads page is 2, the
                    // value checked below.
                    page++;

                    if (stones.size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // Recomputes the totals for any selections after new rows arrive; false
                        // keeps the header from being opened for a single selection.
                        updateSummary(false);
                        bookends.notifyDataSetChanged();

                        // Page 2 here means the first page has just been shown, so the summary
                        // header is expanded if it was hidden.
                        if ((page == 2)) {
                            if (headerLayout.getVisibility() == View.GONE)
                                AppConstant.expand(headerLayout);
                        }
                    } else {
                        noResultText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed first page empties the list and shows the retry text; a failed
                    // later page keeps the rows already shown.
                    if (page == 1) {
                        stones.clear();
                        recyclerView.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Rounds half up to two decimals and returns the text, e.g. 12.345 gives "12.35"; NaN or
     * infinite input makes BigDecimal.valueOf throw, so null is returned.
     */
    private String formatPrice(Double priceString) {
        try {
            return String.valueOf(BigDecimal.valueOf(priceString.doubleValue())
                    .setScale(2, BigDecimal.ROUND_HALF_UP));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Recomputes the selection and all summary figures from selectionMap and stones; isLongClick
     * lets the header be opened when a long press makes the first selection.
     */
    public void updateSummary(boolean isLongClick) {
        try {


            // Selection state is rebuilt from scratch on each call, so stale IDs or positions
            // never carry over.
            selectedStones = new JSONArray();
            selectedIndexes = new ArrayList<>();
            stoneIds = "";

            for (int i = 0; i < selectionMap.size(); i++) {
                if (selectionMap.get(String.valueOf(i))) {
                    selectedIndexes.add(i + "");
                }
            }

            // With nothing selected, every figure is reset to zero and the header is collapsed if
            // it is showing.
            if (selectedIndexes.size() == 0) {
                stoneCountText.setText("0");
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
                // Only a long press that makes the first selection opens a hidden header; plain
                // taps leave it as it is.
                if (headerLayout.getVisibility() == View.GONE && isLongClick && selectedIndexes.size() == 1) {
                    headerLayout.setVisibility(View.VISIBLE);
                    AppConstant.expand(headerLayout);
                }

                double totalCarat = 0;
                double rapAmount = 0;
                double priceAmount = 0;

                for (int i = 0; i < selectedIndexes.size(); i++) {
                    try {
                        JSONObject stone = new JSONObject(stones.get(Integer.parseInt(selectedIndexes.get(i))));
                        selectedStones.put(stone);

                        stoneIds += (stone.has("ID") && !stone.isNull("ID") ? stone.getString("ID") : "") + ",";

                        // The first stone always sets the flags; later stones are checked only
                        // while discussion is still allowed, so one stone that is "In show", "In
                        // discussion" or has no status turns discussion off for the rest, and
                        // canBargain follows the last stone checked.
                        if (i == 0 || discussionAllowed) {
                            String availableStatus = stone.has("availablestatus") && !stone.isNull("availablestatus")
                                    ? stone.getString("availablestatus")
                                    : "";
                            if (!availableStatus.equals("") && !availableStatus.equalsIgnoreCase("In show") && !availableStatus.equalsIgnoreCase("In discussion")) {
                                discussionAllowed = true;

                                if (stone.has("CanBargain") && !stone.isNull("CanBargain") && stone.getBoolean("CanBargain")) {
                                    canBargain = true;
                                } else {
                                    canBargain = false;
                                }
                            } else {
                                discussionAllowed = false;
                                canBargain = false;
                            }
                        }

                        // Missing or null fields count as 0, so such a stone adds its ID but
                        // contributes nothing to the totals.
                        double size = stone.has("size") && !stone.isNull("size") ? stone.getDouble("size") : 0;
                        double rapNetCaratPrice = stone.has("rapnetcaratprice") && !stone.isNull("rapnetcaratprice")
                                ? stone.getDouble("rapnetcaratprice")
                                : 0;
                        double rapNetPrice = stone.has("C_rapnetprice") && !stone.isNull("C_rapnetprice")
                                ? stone.getDouble("C_rapnetprice")
                                : 0;

                        // Each stone's carat and amounts are rounded half-even to two decimals
                        // before summing, e.g. 1.00 ct at a rap carat price of 10000 and a net
                        // price of 8500 adds 10000 and 8500.
                        BigDecimal bigDecimal = BigDecimal.valueOf(size)
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                        totalCarat += Double.valueOf(String.valueOf(bigDecimal));

                        BigDecimal rapRounded = BigDecimal.valueOf(rapNetCaratPrice * size)
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                        rapAmount += Double.valueOf(String.valueOf(rapRounded));

                        BigDecimal priceRounded = BigDecimal.valueOf(rapNetPrice * size)
                                .setScale(2, BigDecimal.ROUND_HALF_EVEN);
                        priceAmount += Double.valueOf(String.valueOf(priceRounded));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Drops the trailing comma left by the loop.
                if (!stoneIds.equals(""))
                    stoneIds = stoneIds.substring(0, stoneIds.length() - 1);

                // Discount of the net amount against the rap amount, e.g. 8500 against 10000 gives
                // -15.00. Without a rap amount there is no discount.
                double overAllDiscount = rapAmount == 0 ? 0 : Double.valueOf(formatPrice((priceAmount / rapAmount) * 100 - 100));
                // Stored percentages are rounded to two decimals the same way as the computed ones
                // before use.
                double discOnline = Double.valueOf(formatPrice(Double.valueOf(UserDataPreferences.getOnlineDiscount(activity))));
                double cashDisc = Double.valueOf(formatPrice(Double.valueOf(UserDataPreferences.getCashDiscount(activity))));
                double creditDisc = Double.valueOf(formatPrice(Double.valueOf(UserDataPreferences.getCustomerDiscount(activity))));

                // Rap amount per carat: 14000 over 1.50 ct gives 9333.33 in the worked example.
                double avgPrice = rapAmount / totalCarat;

                stoneCountText.setText(selectedIndexes.size() + "");
                totalCaratText.setText(formatPrice(totalCarat));

                AppConstant.setPriceText(activity, avgPriceText, avgPrice);
                AppConstant.setPriceText(activity, rapPriceText, avgPrice);

                // Rap per carat adjusted by the overall discount, e.g. 14000 × 85.71 / 150 gives
                // about 7999.60.
                double otherPrice = Double.valueOf(rapAmount) * (100 + overAllDiscount) / (100 * totalCarat);
                AppConstant.setPriceText(activity, otherPriceText, otherPrice);

                backDiscountText.setText(formatPrice(overAllDiscount));
                onlineText.setText(formatPrice(discOnline));

                // price per carat after online and cash discounts
                double ppc = otherPrice * (100 + discOnline) / 100;
                // Percentages apply in sequence: 8000 with online -2 becomes 7840, and with cash
                // -1 becomes 7761.60.
                ppc = ppc * (100 + cashDisc) / 100;

                // The customer discount is applied only when it is zero or negative.
                if (creditDisc <= 0) {
                    ppc = ppc * (100 + creditDisc) / 100;
                }

                // Looks up the volume tier from the order value (carat times price per carat) plus
                // the past-purchase amount; a non-null result holds a percentage and a minimum
                // amount for the message.
                Double[] volDiscountData = UserDataPreferences.getVolumeDiscountRange(activity,
                        (totalCarat * ppc) + UserDataPreferences.getPastPurchaseDiscount(activity));

                if (volDiscountData != null) {
                    // For Indian currency the minimum amount is shown in rupees by multiplying the
                    // rounded dollar amount by the stored dollar value.
                    if (UserDataPreferences.isIndianCurrency(activity)) {
                        messageView.show("You will be eligible for an extra "
                                        + formatPrice(volDiscountData[0]) + "% discount, "
                                        + "if your minimum amount is equal or greater than \u20B9" + formatPrice(Double.valueOf(formatPrice(volDiscountData[1])) * UserDataPreferences.getDollarValue(activity)),
                                "Message", 5000, 2);
                    } else {
                        messageView.show("You will be eligible for an extra "
                                        + formatPrice(volDiscountData[0]) + "% discount, "
                                        + "if your minimum amount is equal or greater than $" + formatPrice(volDiscountData[1]),
                                "Message", 5000, 2);
                    }
                }

                double volumeDisc = UserDataPreferences.getVolumeDiscount(activity,
                        ((totalCarat * ppc) + UserDataPreferences.getPastPurchaseDiscount(activity))
                );
                // Negated after rounding so a positive volume discount lowers the price per carat
                // when applied below.
                volumeDisc = -Double.valueOf(formatPrice(volumeDisc));
                volumeDiscountText.setText(formatPrice(volumeDisc));

                ppc = ppc * (100 + volumeDisc) / 100;
                AppConstant.setPriceText(activity, pricePerCaratText, Double.valueOf(formatPrice(ppc)));

                AppConstant.setPriceText(activity, totalAmountText, ppc * totalCarat);

                // Final discount of the order total against the rap amount, shown as 0.00 when
                // there is no rap amount.
                discountText.setText((rapAmount == 0 ? "0.00" : formatPrice(100 * ppc * totalCarat / rapAmount + (-100))) + " %");

                // When discussion is still allowed, minimum carat, stone count and deal amount are
                // all required; meeting them keeps discussion and turns bargaining off, otherwise
                // discussion is turned off and bargaining stays only if the carat minimum is met.
                if (discussionAllowed) {
                    if (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarat &&
                            UserDataPreferences.getSysConfigValue(activity, "MinStoneForDiscussion") <= selectedIndexes.size() &&
                            UserDataPreferences.getSysConfigValue(activity, "TotalminAmountForDeal") <= Double.valueOf(formatPrice(Double.valueOf(ppc))) * totalCarat) {
                        discussionAllowed = true;
                        canBargain = false;
                    } else {
                        discussionAllowed = false;

                        if (canBargain) {
                            if (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarat)
                                canBargain = true;
                            else
                                canBargain = false;
                        } else {
                            canBargain = false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expanding sets the header visible before calling AppConstant.expand; collapsing is left
     * entirely to AppConstant.collapse.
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
     * Adds the shared loading footer and scrolls to the last measured item count so the footer
     * comes into view; nothing happens when no footer view is available.
     */
    private void showLoadMoreFooter() {
        if (AppConstant.getLoadingFooter(activity) != null) {
            if (bookends != null) {
                bookends.addFooter(AppConstant.getLoadingFooter(activity));
                bookends.notifyDataSetChanged();
                recyclerView.scrollToPosition(totalItemCount);
            }
        }
    }

    /**
     * Counterpart of showLoadMoreFooter, removing the same footer view and refreshing the list.
     */
    private void hideLoadMoreFooter() {
        if (AppConstant.getLoadingFooter(activity) != null) {
            if (bookends != null) {
                bookends.removeFooter(AppConstant.getLoadingFooter(activity));
                bookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * A 200 status with success shows the message and reloads the list; a 200 without success
     * shows the message as the type-1 message used for selection errors; any other status shows
     * the server error.
     */
    public void handleRemoveResult(int statusCode, boolean success, String message) {
        try {
            if (statusCode == 200) {
                if (success) {
                    messageView.show("", message, 5000, 0);
                    reloadData();
                } else {
                    messageView.show("", message, 3000, 1);
                }
            } else {
                AppConstant.showServerError(activity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears rows and selections and restarts at page 1; the updateSummary call at the end finds
     * no selection and resets every figure and the header.
     */
    private void reloadData() {
        stones.clear();

        selectionMap.clear();

        page = 1;

        if (AppConstant.isNetworkAvailable(activity)) {
            currentTask = new GetHoldResult().execute();
        } else {
            AppConstant.showNetworkError(activity);

            if (stones.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }

        updateSummary(false);
    }

    /**
     * Requests the customers of the logged-in user over Retrofit; the spinner gets its adapter
     * only when the response has a body.
     */
    public void loadCustomers() {
        String userName = UserDataPreferences.getUserName(getActivity());
        Call<List<KamUsersCustomers>> callback = Retro.getServices().getKamUsers(userName);
        callback.enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                // The placeholder is inserted at index 0 before the names so spinner positions
                // stay one ahead of indexes in customers.
                customerNames.add(0, "Select Customer");
                if (response.body() != null) {

                    customers.addAll(response.body());
                    for (int i = 0; i < response.body().size(); i++) {
                        customerNames.add(customers.get(i).getValue());
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, customerNames);
                    clientSpinner.setAdapter(arrayAdapter);
                }
            }
        });
    }

}

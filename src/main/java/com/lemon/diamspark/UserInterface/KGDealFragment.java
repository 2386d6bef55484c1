/*
 * Shows the user's deals as a paged list fetched from a web service, filtered by deal status, and
 * lets the user send an offer update for the selected deal or confirm it for purchase.
 * onCreateView binds the views, wraps the adapter in Bookends and starts GetDealResult for page 1.
 * Scrolling to the end starts GetDealResult again for the next page. The fetch tasks share
 * currentPage, totalRecords, loadingMore, searchTask, dealStatus and dealList. Each page-1 reload
 * therefore sets currentPage to 1 before it creates the task, because the task reads that field on
 * its worker thread.
 */
package com.lemon.diamspark.UserInterface;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.Adapter.KGDealAdapter;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.FlipAnimation;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KGDealFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.recKGDealRecyclerView)
    RecyclerView recKGDealRecyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;

    @BindView(R.id.frameBottom)
    FrameLayout frameBottom;

    @BindView(R.id.layoutCategory)
    LinearLayout layoutCategory;

    @BindView(R.id.linearButtons)
    LinearLayout linearButtons;

    @BindView(R.id.btnAll)
    Button btnAll;

    @BindView(R.id.btnUnderOffer)
    Button btnUnderOffer;

    @BindView(R.id.btnClose)
    Button btnClose;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    private RecyclerView.LayoutManager layoutManager;
    public Bookends<KGDealAdapter> bookends;
    private ArrayList<String> dealList;
    private KGDealAdapter dealAdapter;
    private CustomMessageView messageView;
    private AsyncTask<Void, Void, Void> searchTask;
    private int pageSize = 15, currentPage = 1, totalRecords, visibleCount, itemCount, firstVisiblePosition;
    private boolean loadingMore, categoryPanelOpen;
    private String dealStatus = "All";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is cloned with a theme wrapper, so kgdeal_fragment is inflated with
        // PollsTheme rather than with the activity's own theme.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PollsTheme));
        View view = localInflater.inflate(R.layout.kgdeal_fragment, container, false);
        // Fills every @BindView field from the inflated view; all of the view setup below depends
        // on these fields being set first.
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu would not be called, and the menu items it hides would
        // stay visible on this screen.
        setHasOptionsMenu(true);

        // This matches the default dealStatus of "All", so the highlighted button agrees with the
        // first request.
        highlightFilterButton(btnAll);

        messageView = new CustomMessageView(getActivity());
        dealList = new ArrayList<>();
        txtNoResult.setText("No Result found.\nTap here to retry");
        txtNoResult.setOnClickListener(this);

        btnAll.setOnClickListener(this);
        btnUnderOffer.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recKGDealRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives the same dealList that GetDealResult fills. dealList is never
        // reassigned, so the adapter always sees the current rows.
        dealAdapter = new KGDealAdapter(dealList, getActivity(),this);
        // Bookends wraps the adapter so a loading footer can be added under the rows; every change
        // notification goes through bookends, not dealAdapter.
        bookends = new Bookends<>(dealAdapter);
        recKGDealRecyclerView.setAdapter(bookends);
        recKGDealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // The counts are taken only when the scroll state changes, not on each scroll
                // step. itemCount is also reused by showLoadingFooter to scroll the footer into
                // view.
                visibleCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // load the next page once the end of the list is reached
                if ((visibleCount + firstVisiblePosition) >= itemCount) {
                    // Another page exists while the rows already requested are fewer than
                    // totalRecords. With pageSize 15 and totalRecords 40: currentPage 2 checks 40
                    // > 15, currentPage 3 checks 40 > 30, and currentPage 4 checks 40 > 45, which
                    // is false, so paging stops after page 3.
                    if (totalRecords > (currentPage - 1) * pageSize) {
                        // loadingMore is set before the task starts and is cleared only in
                        // onPostExecute or reloadDeals, so repeated scroll events start at most
                        // one page load.
                        if (!loadingMore) {
                            if (AppConstant.isNetworkAvailable(getActivity())) {
                                loadingMore = true;
                                if (searchTask != null) {
                                    searchTask.cancel(true);
                                }
                                searchTask = new GetDealResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                AppConstant.showNetworkError(getActivity());
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recKGDealRecyclerView.requestFocus();
            }
        });


        // Starts the first load of page 1; without a network, the retry text takes the place of
        // the empty list.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            searchTask = new GetDealResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(getActivity());
            if (dealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recKGDealRecyclerView.setVisibility(View.GONE);
            }
        }


        return view;
    }

    /**
     * Callers set currentPage and dealStatus before calling this. A cancelled AsyncTask does not
     * run onPostExecute, so the footer is removed and loadingMore is cleared here instead;
     * otherwise paging would stay blocked.
     */
    private void reloadDeals() {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            if (searchTask != null) {
                searchTask.cancel(true);
                if (loadingMore) {
                    hideLoadingFooter();
                    loadingMore = false;
                }
            }
            searchTask = new GetDealResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(getActivity());
            if (dealList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recKGDealRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The three filter buttons are reset to the normal colour, and then the chosen one is marked;
     * btnUpdate and btnConfirm keep their colours.
     */
    private void highlightFilterButton(Button btnSelected) {
        btnAll.setBackgroundColor(getResources().getColor(R.color.light_actionbar));
        btnUnderOffer.setBackgroundColor(getResources().getColor(R.color.light_actionbar));
        btnClose.setBackgroundColor(getResources().getColor(R.color.light_actionbar));

        btnSelected.setBackgroundColor(getResources().getColor(R.color.action_press));

    }

    /**
     * Fetches page currentPage into dealList. The page is gathered in doInBackground and put into
     * dealList in onPostExecute, on the main thread, just before the adapter is notified.
     */
    private class GetDealResult extends AsyncTask<Void, Void, Void> {

        /**
         * Stays 0 when the request or parsing throws, so onPostExecute treats that case as a
         * failure.
         */
        private int statusCode;
        /**
         * Starts as an empty array, so a failed or partial response adds no rows.
         */
        private JSONArray rows = new JSONArray();

        @Override
        protected Void doInBackground(Void... voids) {
            JSONParser jsonParser = new JSONParser(getActivity());

            try {
                // The request carries the current page, the page size and the status filter. The
                // stored user name is sent as both userName and customerName.
                String url = "https://api.example/Services/GenerelService.svc/GetAllDeal?page=" + currentPage + "&rows=" + pageSize +
                        "&userName=" + UserDataPreferences.getUserName(getActivity()) + "&customerName=" + UserDataPreferences
                        .getUserName(getActivity()) + "&dealStatus=" + dealStatus;
                String[] response = jsonParser.getResponse(url);

                // response[0] holds the status code and [1] the body. Any exception leaves
                // statusCode at 0, which onPostExecute treats as a failure.
                statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200) {
                    JSONObject json = new JSONObject(response[1]);

                    // totalRecords is updated only from a page-1 response, so later pages keep the
                    // count from the first page.
                    if (Integer.parseInt(json.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(json.getString("records"));
                    }

                    rows = json.getJSONArray("rows");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {

                // onPreExecute shows the full-screen progress bar for page 1 and the footer for
                // later pages, so the indicator that was shown is the one hidden here.
                if (currentPage == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    loadingMore = false;
                    hideLoadingFooter();
                }

                if (statusCode == 200) {
                    if (currentPage == 1) {
                        AppConstant.replaceItems(rows, dealList);
                    } else {
                        AppConstant.appendItems(rows, dealList);
                    }
                    // currentPage advances only after a successful response: after page 1 loads it
                    // becomes 2, so the next scroll asks for page 2.
                    currentPage++;
                    if (dealList.size() > 0) {
                        txtNoResult.setVisibility(View.GONE);
                        recKGDealRecyclerView.setVisibility(View.VISIBLE);

                        bookends.notifyDataSetChanged();
                    } else {
                        // For page 1 the list was hidden in onPreExecute and stays hidden, so only
                        // the no-result text is shown.
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed later page leaves the list and currentPage unchanged, so the next
                    // scroll to the end asks for the same page again.
                    if (currentPage == 1) {
                        dealList.clear();
                        bookends.notifyDataSetChanged();
                        recKGDealRecyclerView.setVisibility(View.VISIBLE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (currentPage == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                recKGDealRecyclerView.setVisibility(View.GONE);
            } else {
                showLoadingFooter();
            }
        }
    }

    /**
     * The footer is added and the list scrolls to the last measured itemCount, so the user sees
     * that more rows are loading.
     */
    private void showLoadingFooter() {
        if (AppConstant.getLoadingFooter(getActivity()) != null) {
            if (bookends != null) {
                bookends.addFooter(AppConstant.getLoadingFooter(getActivity()));
                bookends.notifyDataSetChanged();
                recKGDealRecyclerView.scrollToPosition(itemCount);
            }
        }
    }

    private void hideLoadingFooter() {
        if (AppConstant.getLoadingFooter(getActivity()) != null) {
            if (bookends != null) {
                bookends.removeFooter(AppConstant.getLoadingFooter(getActivity()));
                bookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * While a row is selected, the panel is flipped only once; categoryPanelOpen stops later
     * selections from flipping it back. When nothing is selected, the flag is cleared and the
     * panel is always flipped.
     */
    public void updateCategoryPanel() {
        if(dealAdapter.selectedPosition != -1)
        {
            if(!categoryPanelOpen) {
                categoryPanelOpen = true;
                toggleCategoryPanel();
            }
        } else {
            categoryPanelOpen = false;
            toggleCategoryPanel();
        }
    }

    public void toggleCategoryPanel() {
        // The direction is decided from what is shown now: when layoutCategory is GONE the
        // animation is reversed, so each call switches between layoutCategory and linearButtons.
        FlipAnimation flipAnimation = new FlipAnimation(layoutCategory, linearButtons);

        if (layoutCategory.getVisibility() == View.GONE) {
           flipAnimation.reverse();
        }

        frameBottom.startAnimation(flipAnimation);
    }

    /**
     * Posts the selected deal's requested discount, price and amount, then reads a success flag
     * from "Key" and a message from "Value".
     */
    private class UpdateOfferTask extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog is created when the task object is built, using the activity that exists at
         * that moment.
         */
        private final CustomProgressDialog progressDialog = CustomProgressDialog.create(getActivity());
        private int statusCode;
        private boolean success;
        private String message;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(getActivity());
            try {
                // Builds a JSON array with at most one deal object. When getDeal returns null, the
                // array is empty. The text is then parsed back into a JSONArray so it can be put
                // under OfferRequestOnDeal.
                JSONStringer jsonStringer = new JSONStringer().array();
                JSONObject dealObj = dealAdapter.getDeal(dealAdapter.selectedPosition);
                if(dealObj != null) {
                    // A missing or null value is sent as 0, and a missing dealid is sent as an
                    // empty string.
                    double discount = dealObj.has("avgrequestdiscount") && !dealObj.isNull("avgrequestdiscount") ? dealObj.getDouble("avgrequestdiscount") : 0,
                            price = dealObj.has("avgrequestprice") && !dealObj.isNull("avgrequestprice") ?  dealObj.getDouble("avgrequestprice") : 0,
                            amount = dealObj.has("totalrequestamount") && !dealObj.isNull("totalrequestamount") ?  dealObj.getDouble("totalrequestamount") : 0;

                    jsonStringer.object().key("DealId").value(dealObj.has("dealid") && !dealObj.isNull("dealid") ? dealObj.getInt("dealid") : "").key("Discount").value
                            (discount).key("Price").value(price).key("Amount").value(amount).endObject();
                }
                jsonStringer.endArray();

                JSONObject parent = new JSONObject();
                parent.put("OfferRequestOnDeal", new JSONArray(jsonStringer.toString()));

                String requestType = "Request";
                String urlService = "https://api.example/Services/GenerelService.svc/UpdateDeals?userName=" + UserDataPreferences.getUserName(getActivity()) + "&requsetType=" + requestType;
                String[] response = jsonParser.makePostRequest(urlService, parent.toString());
                statusCode = Integer.valueOf(response[0]);

                if (statusCode == 200) {
                    JSONObject json = new JSONObject(response[1]);
                    // A missing or null "Key" counts as no success, and a missing "Value" leaves
                    // message null.
                    success = json.has("Key") && !json.isNull("Key") ? json.getBoolean("Key") : false;
                    message = json.has("Value") && !json.isNull("Value") ? json.getString("Value") : null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Any message from the server is shown and closes the panel, whether the update
                // succeeded or not. The selection is cleared only when the update succeeded.
                if (statusCode == 200) {
                    if (message != null) {
                        messageView.showMessage("", message, 3000, 0);

                        categoryPanelOpen = false;
                        toggleCategoryPanel();
                    }

                    if(success) {
                        dealAdapter.selectedPosition = -1;
                        bookends.notifyDataSetChanged();
                    }
                } else {
                    AppConstant.showServerError(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a purchase outcome given as a status code, a success flag and a message. On success
     * it clears the list and selection and reloads page 1 with the current filter, without a
     * network check.
     */
    public void onPurchaseResult(int statusCode, boolean success, String responseMsg){
        try
        {
            if (statusCode == 200) {
                if(success) {
                    messageView.showMessage("Success", responseMsg, 5000, 0);

                    // Paging must be reset before the request, because GetDealResult reads
                    // currentPage.
                    currentPage = 1;
                    dealList.clear();
                    dealAdapter.selectedPosition = -1;
                    searchTask = new GetDealResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    messageView.showMessage(responseMsg, "Message", 3000, 1);
                }
            } else {
                AppConstant.showServerError(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 3 reloads page 1 with the current filter. dealList is not cleared
        // first; a successful page-1 response replaces the list in onPostExecute.
        if(resultCode == 3)
        {
            if (AppConstant.isNetworkAvailable(getActivity()))
            {
                currentPage = 1;
                searchTask = new GetDealResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                AppConstant.showNetworkError(getActivity());
                if (dealList.size() == 0) {
                    txtNoResult.setVisibility(View.VISIBLE);
                    recKGDealRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtNoResult:
                currentPage = 1;
                if (AppConstant.isNetworkAvailable(getActivity())) {
                    // This retry uses AsyncTask's default serial executor, while the other loads
                    // use THREAD_POOL_EXECUTOR.
                    searchTask = new GetDealResult().execute();
                } else {
                    AppConstant.showNetworkError(getActivity());
                    if (dealList.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        recKGDealRecyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btnAll:
                // Each filter button resets paging before reloadDeals, because the new task reads
                // currentPage; the status strings are "All", "Open" and "Close".
                currentPage = 1;
                dealStatus = "All";
                highlightFilterButton(btnAll);
                reloadDeals();
                break;
            case R.id.btnUnderOffer:
                currentPage = 1;
                dealStatus = "Open";
                highlightFilterButton(btnUnderOffer);
                reloadDeals();
                break;
            case R.id.btnClose:
                currentPage = 1;
                dealStatus = "Close";
                highlightFilterButton(btnClose);
                reloadDeals();
                break;
            case R.id.btnUpdate:
                recKGDealRecyclerView.requestFocus();
                // selectedPosition -1 means no deal is selected; the update needs a selection.
                if(dealAdapter.selectedPosition != -1) {
                    if (AppConstant.isNetworkAvailable(getActivity())) {
                        new UpdateOfferTask().execute();
                    } else {
                        AppConstant.showNetworkError(getActivity());
                    }
                } else {
                    AppConstant.showAlertDialog(getActivity(), "Field Error", "Please select deal which you want to update.");
                }
                break;
            case R.id.btnConfirm:
                recKGDealRecyclerView.requestFocus();
                if(dealAdapter.selectedPosition != -1) {
                    if (AppConstant.isNetworkAvailable(getActivity())) {
                        // The purchase starts only after the user presses OK in the dialog.
                        // Cancel, or dismissing the dialog, does nothing.
                        new AlertDialog.Builder(getActivity()).setTitle("Confirm").setMessage("Are You Sure, You Want To Confirm This stone(s)?").setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String stockList = "";
                                boolean isInShow = false;
                                try {
                                    JSONObject dealObj = dealAdapter.getDeal(dealAdapter.selectedPosition);
                                    // A deal whose availablestatus equals "In show", ignoring
                                    // case, is not sent for purchase. If reading the deal throws,
                                    // isInShow stays false and stockList stays empty, so the
                                    // purchase task runs with an empty stock list.
                                    String status = dealObj.has("availablestatus") && !dealObj.isNull("availablestatus") ? dealObj.getString("availablestatus") : "";

                                    if(status.equalsIgnoreCase("In show") )
                                        isInShow = true;
                                    else
                                        stockList = dealObj.getString("dealid");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if(!isInShow) {
                                    // The fragment itself is passed to PurchaseFromResultTask,
                                    // next to the activity and the selected dealid.
                                    PurchaseFromResultTask purchaseFromResultTask = new PurchaseFromResultTask(getActivity(), stockList, null, null, null, null, KGDealFragment.this, null);
                                    purchaseFromResultTask.execute();
                                } else
                                    messageView.showMessage("Some of the selected stone(s) those are on In show, so please select only available stone(s).","You can't add data for confirmation.", 5000, 1);

                            }
                        }).setCancelable(true).show();
                    } else {
                        AppConstant.showNetworkError(getActivity());
                    }
                } else {
                    AppConstant.showAlertDialog(getActivity(), "Field Error", "Please select deal which you want to confirm.");
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides four items that must already be in the menu, because findItem returns null for an
        // item that is absent.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }
}

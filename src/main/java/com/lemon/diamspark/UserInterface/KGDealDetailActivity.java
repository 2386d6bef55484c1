/*
 * Shows one deal's offer lines in a paged list and sends edited offers back to the server.
 * onCreate reads the intent extras, wraps KGDealDetailAdapter in Bookends so a loading footer can
 * be added, and starts GetDealDetailResult for page 1; later pages are requested from the scroll
 * listener. The page counter, totalRecords and isLoading are shared between that listener and the
 * fetch task, and the items list is shared with the adapter, which UpdateDealDetailTask reads back
 * to build its POST body. A successful update returns a result code and closes the screen.
 */
package com.lemon.diamspark.UserInterface;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.Adapter.KGDealDetailAdapter;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class KGDealDetailActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recKGDealDetailRecyclerView)
    RecyclerView recKGDealDetailRecyclerView;

    @BindView(R.id.linearButtons)
    LinearLayout linearButtons;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @BindView(R.id.btnUpdate)
    Button btnUpdate;

    @BindView(R.id.progressBar)ProgressBar progressBar;
    @BindView(R.id.txtNoResult)TextView txtNoResult;

    /**
     * page is the next page to request and advances only after a 200 response; totalRecords, from
     * the first page's response, bounds paging with pageSize 15: for 40 records pages 1 to 3 load,
     * and page 4 is never requested because 40 is not above 45.
     */
    private int visibleCount, pageSize = 15, totalRecords, itemCount;
    private int page = 1, firstVisiblePosition;
    /**
     * Set only by the scroll listener and cleared in onPostExecute for pages after the first, so
     * it never blocks or tracks the page-1 load.
     */
    private boolean isLoading;
    private ArrayList<String> items;

    private RecyclerView.LayoutManager layoutManager;

    public boolean isConfirm;
    public Bookends<KGDealDetailAdapter> bookends;
    private KGDealDetailAdapter adapter;
    private AsyncTask<Void, Void, Void> searchTask;

    /**
     * Adds the loading view as the wrapper's footer and scrolls to itemCount, the count last
     * measured by the scroll listener, which is the footer's position; nothing happens when
     * bookends or the footer view is missing.
     */
    private void showFooter() {
        if (AppConstant.getLoadingFooter(this) != null && bookends != null) {
            bookends.addFooter(AppConstant.getLoadingFooter(this));
            bookends.notifyDataSetChanged();
            recKGDealDetailRecyclerView.scrollToPosition(itemCount);
        }
    }

    /**
     * Removes the same loading view that showFooter added, under the same null checks.
     */
    private void hideFooter() {
        if (AppConstant.getLoadingFooter(this) != null && bookends != null) {
            bookends.removeFooter(AppConstant.getLoadingFooter(this));
            bookends.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isConfirm=getIntent().getBooleanExtra("isConfirm", false);

        getIntent().getBooleanExtra("isMyDeal", false);

        setContentView(R.layout.activity_deal_detail);
        ButterKnife.bind(this);

        setupToolbar();

        items = new ArrayList<>();

        layoutManager = new LinearLayoutManager(KGDealDetailActivity.this);
        recKGDealDetailRecyclerView.setLayoutManager(layoutManager);

        // The adapter holds the same items list that the fetch task fills, so notifying bookends
        // is enough to show new rows.
        adapter = new KGDealDetailAdapter(items, KGDealDetailActivity.this);
        bookends = new Bookends<KGDealDetailAdapter>(adapter);
        recKGDealDetailRecyclerView.setAdapter(bookends);

        // Loads the next page once the list is scrolled to its end
        recKGDealDetailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A load starts only when the last item is on screen, the server reports more
                // records than the pages already fetched, and no load is in flight; for example
                // first position 5 with 10 visible children gives 15 >= 15 items, and with page 2
                // and totalRecords 40, 40 > 15, so page 2 is requested.
                visibleCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if ((visibleCount + firstVisiblePosition) >= itemCount && (totalRecords > ((page - 1) * pageSize)) && !isLoading) {
                    if (AppConstant.isNetworkAvailable(KGDealDetailActivity.this)) {
                        isLoading = true;
                        // A fetch still in progress is cancelled before its replacement starts, so
                        // searchTask only ever refers to the newest task.
                        if (searchTask != null) {
                            searchTask.cancel(true);
                        }
                        searchTask = new GetDealDetailResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppConstant.showNetworkError(KGDealDetailActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recKGDealDetailRecyclerView.requestFocus();
            }
        });
        // Only a dealstatus other than "Close" shows the buttons and wires the update, so closed
        // deals cannot be edited; the launching intent must carry this extra.
        if(getIntent().getStringExtra("dealstatus").equals("Close")){
            linearButtons.setVisibility(View.GONE);
        }else{
            linearButtons.setVisibility(View.VISIBLE);
            btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Focus moves to the list before the update task reads the row data back from
                    // the adapter.
                    recKGDealDetailRecyclerView.requestFocus();
                    if (AppConstant.isNetworkAvailable(KGDealDetailActivity.this)) {
                        new UpdateDealDetailTask().execute();
                    } else {
                        AppConstant.showNetworkError(KGDealDetailActivity.this);
                    }
                }
            });
        }
        // The first page is requested at once when a connection is available; otherwise only the
        // network error appears, and scrolling cannot start a load later because totalRecords is
        // still 0 and 0 is not above 0.
        if (AppConstant.isNetworkAvailable(KGDealDetailActivity.this)) {
            searchTask = new GetDealDetailResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(KGDealDetailActivity.this);
        }

    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Deal Detail");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a cancelable progress dialog, posts every offer line in the adapter, then on the main
     * thread shows the server's message and closes the screen when the server reports success.
     */
    private class UpdateDealDetailTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog = CustomProgressDialog.create(KGDealDetailActivity.this);
        private boolean success;
        private String message;
        private int statusCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser parser = new JSONParser(KGDealDetailActivity.this);
            try {
                JSONObject objData;
                JSONStringer stringer = new JSONStringer().array();
                // Walks every adapter position and skips rows whose getItemJson is null; a missing
                // or null RequestDiscount, RequestPrice or Requestamount is sent as 0, and a
                // missing OfferID is sent as an empty string.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    objData = adapter.getItemJson(i);
                    if (objData != null) {
                        final double percentage = objData.has("RequestDiscount") && !objData.isNull("RequestDiscount") ? objData.getDouble("RequestDiscount") : 0;
                        final double price = objData.has("RequestPrice") && !objData.isNull("RequestPrice") ? objData.getDouble("RequestPrice") : 0;
                        final double amount = objData.has("Requestamount") && !objData.isNull("Requestamount") ? objData.getDouble("Requestamount") : 0;

                        stringer.object().key("Offerid").value(objData.has("OfferID") && !objData.isNull("OfferID") ? objData.getInt("OfferID") : "")
                                .key("Discount").value(percentage)
                                .key("Price").value(price)
                                .key("Amount").value(amount)
                                .endObject();
                    }
                }
                stringer.endArray();

                // The body has the shape {"EditOffer": [ ... ]}; the stringer's text is parsed
                // back into a JSONArray so it nests as an array rather than as a quoted string.
                final JSONObject objInput = new JSONObject();
                objInput.put("EditOffer", new JSONArray(stringer.toString()));

                // dealId falls back to 0 when the intent lacks it, and isCustomer is always sent
                // as true from this screen.
                final String apiResponse[] = parser.makePostRequest(
                        "https://deals.example/Services/GenerelService.svc/UpdateDealById?userName=" + UserDataPreferences.getUserName(KGDealDetailActivity.this)
                                + "&isCustomer=true"
                                + "&dealId=" + getIntent().getIntExtra("dealId", 0),
                        objInput.toString());
                // apiResponse[0] holds the HTTP status as text and apiResponse[1] the body; the
                // body's Key is read as the success flag and Value as the message, defaulting to
                // false and null.
                statusCode = Integer.valueOf(apiResponse[0]);
                if (statusCode == 200) {
                    final JSONObject objectResponse = new JSONObject(apiResponse[1]);
                    success = objectResponse.has("Key") && !objectResponse.isNull("Key") ? objectResponse.getBoolean("Key") : false;
                    message = objectResponse.has("Value") && !objectResponse.isNull("Value") ? objectResponse.getString("Value") : null;
                }
            } catch (Exception ex) {
                // Any failure before the status is parsed, including a non-numeric status, leaves
                // statusCode at 0, which onPostExecute reports as a server error.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (progressDialog.isShowing()) progressDialog.dismiss();

                // A 200 with Key true returns the result code stored in UserDataPreferences to the
                // caller and finishes; with Key false only the message, if any, is shown and the
                // screen stays open.
                if (statusCode == 200) {
                    if (message != null) AppConstant.showToast(KGDealDetailActivity.this, message);
                    if (success) {
                        Intent resultIntent = new Intent();
                        setResult(UserDataPreferences.getResultCode(KGDealDetailActivity.this), resultIntent);
                        finish();
                    }
                } else {
                    AppConstant.showServerError(KGDealDetailActivity.this);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches the current page of the deal's lines; the network call runs in doInBackground, while
     * all view and list changes happen in onPreExecute and onPostExecute on the main thread.
     */
    private class GetDealDetailResult extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        /** The page, gathered in doInBackground and put into items on the main thread. */
        private JSONArray rows = new JSONArray();

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser parser = new JSONParser(KGDealDetailActivity.this);
            try {
                // The stored language becomes the p_Lang query value: "zh" in any letter case
                // gives 1, every other language gives 0.
                String pLang = UserDataPreferences.getLanguage(KGDealDetailActivity.this);
                Log.e("P_Lang",pLang);
                if(pLang.equalsIgnoreCase("zh")){
                    pLang= String.valueOf(1);
                }
                else{
                    pLang= String.valueOf(0);
                }
                final String apiResponse[] = parser.getResponse(
                        "https://deals.example/Services/GenerelService.svc/GetDealById?page=" + page + "&rows=" + pageSize +"&userName="+UserDataPreferences.getUserName(KGDealDetailActivity.this)+"&p_Lang="+pLang+""
                                + "&dealId=" + getIntent().getIntExtra("dealId", 0));
                statusCode = Integer.valueOf(apiResponse[0]);
                if (statusCode == 200) {
                    final JSONObject objectResponse = new JSONObject(apiResponse[1]);
                    // totalRecords is taken only from a response whose page field is 1, so later
                    // pages cannot change the paging limit; page and records arrive as strings and
                    // are parsed to integers.
                    if (Integer.parseInt(objectResponse.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(objectResponse.getString("records"));
                    }

                    rows = objectResponse.getJSONArray("rows");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Page 1 hides the list behind the progress bar; later pages keep the list visible and
            // show the footer instead.
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                recKGDealDetailRecyclerView.setVisibility(View.GONE);
            } else {
                showFooter();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // page is incremented only after this check, so here it is still the number just
                // fetched and the matching indicator is removed.
                if (page == 1)
                    progressBar.setVisibility(View.GONE);
                else {
                    isLoading = false;
                    hideFooter();
                }

                if (statusCode == 200) {
                    if (page == 1)
                        AppConstant.replaceItems(rows, items);
                    else
                        AppConstant.appendItems(rows, items);
                    // page advances only on success, so a failed later page is requested again the
                    // next time scrolling settles at the end of the list.
                    page++;
                    if (items.size() > 0) {
                        txtNoResult.setVisibility(View.GONE);
                        recKGDealDetailRecyclerView.setVisibility(View.VISIBLE);
                        bookends.notifyDataSetChanged();
                    } else {
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed first page clears the list and shows the no-result text; a failed
                    // later page keeps the rows already shown.
                    if (page == 1) {
                        items.clear();
                        recKGDealDetailRecyclerView.setVisibility(View.VISIBLE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

/*
 * Shows a paged list of offers loaded from a web service and lets rows be selected one by one or
 * all at once, then updated, deleted or confirmed for a chosen customer. GetOfferResult fetches
 * one page off the main thread and, on the main thread, replaces or extends offerList.
 * KGOfferAdapter draws that list through the Bookends wrapper and keeps the selection as list
 * positions stored as strings in selectedOffers. The scroll listener asks for the next page using
 * currentPage, totalRecords and isLoading. UpdateOfferTask, DeleteOfferTask and
 * PurchaseFromResultTask act on the selected rows, and a successful handleServerResponse reloads
 * from page 1. mainActivity must be set by onAttach, and onCreateView must build the list and
 * adapter, before any task or click handler runs.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.Adapter.KGOfferAdapter;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Server.Retro;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.lemon.diamspark.customcontroll.TypefacedTextView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so the confirm button, the update button and the no-result text
 * all go through one onClick switch on the view id.
 */
public class KGOfferFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    MainActivity mainActivity;
    @BindView(R.id.recKGOfferRecyclerView)
    RecyclerView recKGOfferRecyclerView;
    @BindView(R.id.checkboxSelectAll)
    CheckBox checkboxSelectAll;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
    /**
     * Taken from the host menu in onCreateOptionsMenu; refreshSelection shows it only while at
     * least one row is selected.
     */
    public MenuItem deleteMenuItem;
    /**
     * isLoading blocks a second next-page request while one is pending and is cleared in
     * GetOfferResult.onPostExecute for pages after the first. ignoreCheckChange is raised while
     * code changes the select-all box itself, so refreshSelection does not wipe the current
     * selection.
     */
    private boolean isLoading, ignoreCheckChange;
    private View rootView;
    /**
     * currentPage is the next page to request: it starts at 1 and rises only after a successful
     * load. totalRecords comes from the first page's response. childCount, itemCount and
     * lastVisibleItem are recorded by the scroll listener, and showLoadingFooter reuses itemCount.
     */
    private int pageSize = 15, childCount, itemCount, lastVisibleItem, currentPage = 1, totalRecords;
    private RecyclerView.LayoutManager layoutManager;
    private KGOfferAdapter offerAdapter;
    /**
     * Wraps offerAdapter so a footer view can be added, which is why list changes are signalled on
     * bookends and not on the inner adapter.
     */
    private Bookends<KGOfferAdapter> bookends;
    private CustomMessageView messageView;
    /**
     * Each entry is one offer as a JSON object string, and the positions in selectedOffers index
     * into this list.
     */
    private ArrayList<String> offerList;
    /**
     * Holds the latest GetOfferResult so the scroll listener can cancel it before starting another
     * page.
     */
    private AsyncTask<Void, Void, Void> currentTask;
    /**
     * Cleared before the first load; GetOfferResult reads it when it builds its request body.
     */
    private String stoneStatus;
    SearchableSpinner customerSpinner;
    List<KamUsersCustomers> customers;
    List<String> customerNames;
    /**
     * The user name sent with a confirm: it defaults to the user's own name and is replaced by the
     * key of the customer picked in the spinner.
     */
    String selectedUser = "";

    /**
     * Adds the shared loading footer from AppConstant and scrolls to itemCount, the count the
     * scroll listener last recorded, so the footer comes into view. It does nothing if either the
     * footer or bookends is missing.
     */
    private void showLoadingFooter() {
        if (AppConstant.getLoadingFooter(mainActivity) != null) {
            if (bookends != null) {
                bookends.addFooter(AppConstant.getLoadingFooter(mainActivity));
                bookends.notifyDataSetChanged();
                recKGOfferRecyclerView.scrollToPosition(itemCount);
            }
        }
    }

    /**
     * Undoes showLoadingFooter once a later page has arrived, whether or not that load succeeded.
     */
    private void hideLoadingFooter() {
        if (AppConstant.getLoadingFooter(mainActivity) != null) {
            if (bookends != null) {
                bookends.removeFooter(AppConstant.getLoadingFooter(mainActivity));
                bookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * When select-all is checked, every position is re-selected: for 3 offers the selection
     * becomes "0", "1", "2". When it is unchecked, the selection is cleared only if
     * ignoreCheckChange is false, so a partial selection survives an uncheck made by code. The
     * delete menu item is then shown or hidden to match.
     */
    private void refreshSelection() {
        if (checkboxSelectAll.isChecked()) {
            offerAdapter.selectedOffers.clear();
            for (int i = 0; i < offerList.size(); i++) {
                offerAdapter.selectedOffers.add(i + "");
            }
            bookends.notifyDataSetChanged();
        } else if (!ignoreCheckChange) {
            offerAdapter.selectedOffers.clear();
            bookends.notifyDataSetChanged();
        }
        if (offerAdapter.selectedOffers.size() > 0) {
            deleteMenuItem.setVisible(true);
        } else {
            deleteMenuItem.setVisible(false);
        }
    }

    /**
     * Checks the select-all box only when every row is selected; with 14 of 15 rows selected it is
     * unchecked. ignoreCheckChange is raised around setChecked so the listener's refreshSelection
     * does not clear the rows the user just picked.
     */
    public void updateSelectAllCheckbox() {
        ignoreCheckChange = true;
        if (offerAdapter.selectedOffers.size() == offerList.size()) {
            checkboxSelectAll.setChecked(true);
        } else {
            checkboxSelectAll.setChecked(false);
        }
        ignoreCheckChange = false;
    }

    /**
     * Fetches the customers of the signed-in user with an asynchronous Retrofit call whose
     * callback runs on the main thread after onCreateView has returned. By then the customers and
     * customerNames lists, which are created at the end of onCreateView, exist.
     */
    public void loadCustomers() {
        String userName = UserDataPreferences.getUserName(getActivity());
        Call<List<KamUsersCustomers>> call = Retro.getServices().getKamUsers(userName);
        call.enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                // The placeholder takes index 0, so spinner position p matches customers index p -
                // 1; it is added even when the body is null.
                customerNames.add(0, "Select Customer");
                if (response.body() != null) {
                    customers.addAll(response.body());
                    // customers was empty before addAll, so index i in customers lines up with
                    // index i in the response body.
                    for (int i = 0; i < response.body().size(); i++) {
                        customerNames.add(customers.get(i).getValue());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, customerNames);
                    customerSpinner.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
                // A network or conversion failure only shows the throwable's message as a toast,
                // and the spinner keeps no adapter.
                Toast.makeText(mainActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Handles a server response and reloads the offers on success.
     *
     * @param statusCode   the integer which contains status code
     * @param succeeded    boolean value which indicate status of the message
     * @param responseText readable text from server response
     */
    public void handleServerResponse(int statusCode, boolean succeeded, String responseText) {
        // The branch order matters: the last branch is reached only with status 200 and succeeded
        // false. A success resets paging and clears both the list and the selection before page 1
        // is reloaded.
        try {
            if (statusCode == HttpURLConnection.HTTP_OK && succeeded) {
                messageView.showMessage("Success", responseText, 5000, 0);
                currentPage = 1;
                offerList.clear();
                offerAdapter.selectedOffers.clear();
                // Runs on the thread pool, not the default serial executor, so the reload is not
                // queued behind other AsyncTasks still running.
                currentTask = new GetOfferResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (statusCode != HttpURLConnection.HTTP_OK) {
                AppConstant.showServerError(mainActivity);
            } else if (!succeeded) {
                messageView.showMessage(responseText, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API level M and later this overload sets mainActivity; the SDK check in
     * onAttach(Activity) keeps attachMainActivity from running twice there.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachMainActivity(context);
    }

    /**
     * Only a MainActivity host is stored; with any other context mainActivity is left as it was.
     */
    protected void attachMainActivity(Context context) {
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConfirm:
                // When the spinner is visible and selectedUser still equals the user's own name,
                // the placeholder entry is still chosen, so the confirm is stopped until a
                // customer is picked.
                if (customerSpinner.getVisibility() == View.VISIBLE && selectedUser.equalsIgnoreCase(UserDataPreferences.getUserName(mainActivity))) {
                    Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
                    break;
                }
                recKGOfferRecyclerView.requestFocus();
                // Confirm needs at least one selected row and a network connection, and then asks
                // for approval in a dialog before anything is sent.
                if (offerAdapter.selectedOffers.size() > 0) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mainActivity);
                        builder1.setTitle("Confirm");
                        builder1.setMessage("Are You Sure, You Want To Confirm This stone(s)?");
                        builder1.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        // Joins the OfferID of each selected row with commas, for
                                        // example "12,15,20". The loop stops at the first row
                                        // whose availablestatus is "In show", and then nothing is
                                        // sent; a row that fails to parse is skipped without
                                        // ending the loop.
                                        String offerIds = "";
                                        boolean isOnShow = false;
                                        for (int i = 0; i < offerAdapter.selectedOffers.size(); i++) {
                                            try {
                                                // selectedOffers holds positions as strings, so each
                                                // one is parsed back to an int to find its row in
                                                // offerList.
                                                JSONObject jsonObject = new JSONObject(offerList.get(Integer.parseInt(offerAdapter.selectedOffers.get(i))));
                                                String availablestatus = jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus") ? jsonObject.getString("availablestatus") : "";
                                                if (availablestatus.equalsIgnoreCase("In show")) {
                                                    isOnShow = true;
                                                    break;
                                                } else {
                                                    if (offerIds.equals("")) {
                                                        offerIds = jsonObject.getString("OfferID");
                                                    } else
                                                        offerIds += "," + jsonObject.getString("OfferID");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (isOnShow) {
                                            messageView.showMessage("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                        } else {
                                            // Hands the joined ids, the chosen user and this
                                            // fragment to PurchaseFromResultTask.
                                            new PurchaseFromResultTask(mainActivity, offerIds, selectedUser, KGOfferFragment.this).execute();
                                        }
                                    }
                                });
                        builder1.setCancelable(true);
                        builder1.show();
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                } else {
                    AppConstant.showAlertDialog(mainActivity, "Field Error", "Please select offer which you want to confirm.");
                }
                break;
            // Sends the request values of the selected rows through UpdateOfferTask, which uses
            // the serial executor.
            case R.id.btnUpdate:
                recKGOfferRecyclerView.requestFocus();
                if (offerAdapter.selectedOffers.size() > 0) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        new UpdateOfferTask().execute();
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                } else {
                    AppConstant.showAlertDialog(mainActivity, "Field Error", "Please select offer which you want to update.");
                }
                break;
            // Tapping the no-result text retries from page 1; offline, it shows the network error
            // and keeps the empty state when the list is empty.
            case R.id.txtNoResult:
                currentPage = 1;
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    currentTask = new GetOfferResult().execute();
                } else {
                    AppConstant.showNetworkError(mainActivity);
                    if (offerList.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        recKGOfferRecyclerView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }
    /**
     * The items are looked up in a menu the host has already built; this fragment hides filter,
     * remove and search and keeps a handle on the delete item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
        deleteMenuItem = menu.findItem(R.id.itemDelete);
        deleteMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    if (offerAdapter.selectedOffers.size() > 0) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(mainActivity);
                        builder1.setTitle("Delete");
                        builder1.setMessage("Are you sure want to delete?");
                        builder1.setNegativeButton(
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder1.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        new DeleteOfferTask().execute();
                                    }
                                });
                        builder1.setCancelable(true);
                        builder1.show();
                    } else {
                        AppConstant.showAlertDialog(mainActivity, "Field Error", "Please select item which you want to delete.");
                    }
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }
                // Returning false leaves the click unconsumed, so the normal options-item dispatch
                // still runs after this listener.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a ContextThemeWrapper so the layout uses PollsTheme whatever theme the
        // host activity has.
        Context contextThemeWrapper = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
        rootView = localInflater.inflate(R.layout.fragment_save_offer, container, false);
        // Must come before any bound view is used below.
        ButterKnife.bind(this, rootView);
        // Without this call onCreateOptionsMenu is never invoked, and deleteMenuItem stays null.
        setHasOptionsMenu(true);
        checkboxSelectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                refreshSelection();
            }
        });
        messageView = new CustomMessageView(mainActivity);
        // offerList has to exist before the adapter is built from it and before any GetOfferResult
        // writes to it.
        offerList = new ArrayList<>();
        txtNoResult.setText("No Result found.\nTap here to retry");
        txtNoResult.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(mainActivity);
        recKGOfferRecyclerView.setLayoutManager(layoutManager);
        offerAdapter = new KGOfferAdapter(offerList, mainActivity, this);
        bookends = new Bookends<>(offerAdapter);
        recKGOfferRecyclerView.setAdapter(bookends);
        recKGOfferRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The listener checks the position only when the scroll state changes. Example
                // with pageSize 15 and totalRecords 40: after page 1, currentPage is 2 and 40 >
                // 15, so page 2 loads; after page 3, currentPage is 4 and 40 > 45 fails, so
                // loading stops. With 8 visible children, last visible position 14 and 15 items,
                // 22 >= 15 counts as the end.
                childCount = layoutManager.getChildCount();
                itemCount = layoutManager.getItemCount();
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // load the next page when the end of the list is reached
                if ((childCount + lastVisibleItem) >= itemCount && totalRecords > ((currentPage - 1) * pageSize) && !isLoading) {
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        isLoading = true;
                        // Cancelling the earlier fetch means its onPostExecute does not run, so
                        // only the newest page result reaches the list.
                        if (currentTask != null)
                            currentTask.cancel(true);
                        currentTask = new GetOfferResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                recKGOfferRecyclerView.requestFocus();
            }
        });
        // The first load of page 1 happens at view creation, or the empty state is shown at once
        // when offline.
        if (AppConstant.isNetworkAvailable(mainActivity)) {
            stoneStatus = "";
            currentTask = new GetOfferResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(mainActivity);
            if (offerList.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                recKGOfferRecyclerView.setVisibility(View.GONE);

            }
        }

        //for client list...
        String userType = UserDataPreferences.getUserType(getActivity());
        // selectedUser starts as the user's own name, which both the confirm check and the spinner
        // placeholder rely on.
        selectedUser = UserDataPreferences.getUserName(getActivity());
        customerSpinner = rootView.findViewById(R.id.spClient);
        // Only these two user types get the customer spinner; for everyone else it is hidden and
        // confirms go out under the user's own name.
        if (userType.equalsIgnoreCase("K.A.M") || userType.equalsIgnoreCase("admin")) {
            loadCustomers();
        } else {
            customerSpinner.setVisibility(View.GONE);
        }
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the placeholder and restores the user's own name; any other
                // position p picks the key at customers index p - 1, so position 3 picks index 2.
                if (position > 0) {
                    selectedUser = customers.get(position - 1).getKey();
                } else {
                    selectedUser = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // These lists are created after loadCustomers has queued its request and are filled later
        // by its callback.
        customers = new ArrayList<>();
        customerNames = new ArrayList<>();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachMainActivity(activity);
        }
    }

    /**
     * Posts the edited request values of every selected row and, on success, clears the selection.
     * Its progress dialog is made in the constructor, so the task must be built on the main thread
     * after mainActivity is set.
     */
    private class UpdateOfferTask extends AsyncTask<Void, Void, Void> {
        private final CustomProgressDialog progressDialog;

        private int statusCode;
        private boolean succeeded;
        private String message;

        public UpdateOfferTask() {
            progressDialog = CustomProgressDialog.create(mainActivity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(mainActivity);
            try {
                JSONStringer jsonStringer = new JSONStringer().array();
                for (int index = 0; index < offerAdapter.selectedOffers.size(); index++) {
                    // A row for which getOfferJson returns null is left out of the array.
                    JSONObject offerJson = offerAdapter.getOfferJson(Integer.parseInt(offerAdapter.selectedOffers.get(index)));
                    if (offerJson != null) {
                        // A missing or null request field is sent as 0.00, and a missing OfferID
                        // is sent as an empty string.
                        double discount = offerJson.has("RequestDiscount") && !offerJson.isNull("RequestDiscount") ? offerJson.getDouble("RequestDiscount") : 0.00;
                        double price = offerJson.has("RequestPrice") && !offerJson.isNull("RequestPrice") ? offerJson.getDouble("RequestPrice") : 0.00;
                        double amount = offerJson.has("Requestamount") && !offerJson.isNull("Requestamount") ? offerJson.getDouble("Requestamount") : 0.00;
                        jsonStringer.object().key("Offerid").value(offerJson.has("OfferID") && !offerJson.isNull("OfferID") ? offerJson.getInt("OfferID") : "").key("Discount").value(discount).key("Price").value(price).key("Amount").value(amount).endObject();
                    }
                }
                jsonStringer.endArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EditOffer", new JSONArray(jsonStringer.toString()));
                // makePostRequest returns the status code as text in slot 0 and the body in slot
                // 1. The body's "Key" says whether the update worked and "Value" holds the
                // message.
                String[] responseArray = jsonParser.makePostRequest("https://stones.example/StoneServices/GenerelService.svc/UpdateOffer?userName=" + UserDataPreferences.getUserName(mainActivity) + "&isCustomer=true", jsonObject.toString());
                // If the status text is not a number, the exception is caught, statusCode stays 0,
                // and onPostExecute shows the server error.
                statusCode = Integer.valueOf(responseArray[0]);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    jsonObject = new JSONObject(responseArray[1]);
                    succeeded = jsonObject.has("Key") && !jsonObject.isNull("Key") ? jsonObject.getBoolean("Key") : false;
                    message = jsonObject.has("Value") && !jsonObject.isNull("Value") ? jsonObject.getString("Value") : null;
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A 200 response shows the message whether or not the update succeeded. On
                // success, unchecking a checked select-all box also runs refreshSelection through
                // its listener.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    if (succeeded) {
                        offerAdapter.selectedOffers.clear();
                        bookends.notifyDataSetChanged();
                        checkboxSelectAll.setChecked(false);
                    }
                    if (message != null) {
                        messageView.showMessage("", message, 3000, 0);
                    }
                } else {
                    AppConstant.showServerError(mainActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Loads page currentPage of pageSize offers: onPreExecute chooses between the full-screen
     * progress bar and the footer, doInBackground fetches and parses, and onPostExecute merges on
     * the main thread.
     */
    private class GetOfferResult extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 when the request throws, which onPostExecute treats as a failure.
         */
        private int statusCode;
        /** The page, gathered in doInBackground and put into offerList on the main thread. */
        private JSONArray rows = new JSONArray();

        @Override
        protected Void doInBackground(Void... params) {
            String[] responseArray;
            JSONParser jsonParser = new JSONParser(mainActivity);
            try {
                // The stored language becomes the p_Lang query value: 1 for "zh" and 0 for
                // anything else.
                String p_Lang = UserDataPreferences.getLanguage(mainActivity);
                Log.e("P_Lang", p_Lang);
                if (p_Lang.equalsIgnoreCase("zh"))
                    p_Lang = String.valueOf(1);
                else
                    p_Lang = String.valueOf(0);
                JSONStringer jsonStringer;
                if (stoneStatus != null && !stoneStatus.equals("")) {
                    jsonStringer = new JSONStringer().object().key("SearchUserName").value(UserDataPreferences.getUserName(mainActivity)).key("isFancySearch").value(false).key("StoneStatus").value(stoneStatus).endObject();
                } else {
                    jsonStringer = new JSONStringer().object().key("SearchUserName").value(UserDataPreferences.getUserName(mainActivity)).key("isFancySearch").value(false).endObject();
                }
                // A GET request: paging, user name, language and the customer flag all go in the
                // query string.
                responseArray = jsonParser.getResponse("https://stones.example/StoneServices/GenerelService.svc/GetOffer?page=" + currentPage + "&rows=" + pageSize + "&userName=" + UserDataPreferences.getUserName(mainActivity) + "&p_Lang=" + p_Lang + "&isCustomer=true");
                statusCode = Integer.valueOf(responseArray[0]);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(responseArray[1]);
                    // Only the first page's response sets totalRecords, which the scroll listener
                    // compares with the rows already requested.
                    if (Integer.parseInt(jsonObject.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(jsonObject.getString("records"));
                    }
                    // rows is replaced only on a 200 response; otherwise it stays the empty array
                    // it started as.
                    rows = jsonObject.getJSONArray("rows");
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
                // For later pages isLoading is cleared even when the load fails, so the next
                // scroll can try the same page again.
                if (currentPage == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    isLoading = false;
                    hideLoadingFooter();
                }
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    // Page 1 replaces the list and later pages append to it. currentPage rises
                    // only here, on success, so a failed page is requested again.
                    if (currentPage == 1) {
                        AppConstant.replaceItems(rows, offerList);
                    } else {
                        AppConstant.appendItems(rows, offerList);
                    }
                    currentPage++;
                    if (offerList.size() > 0) {
                        txtNoResult.setVisibility(View.GONE);
                        checkboxSelectAll.setVisibility(View.VISIBLE);
                        recKGOfferRecyclerView.setVisibility(View.VISIBLE);
                        // With the flag raised, refreshSelection selects newly added rows when
                        // select-all is checked and keeps the existing selection when it is not.
                        ignoreCheckChange = true;
                        refreshSelection();
                        ignoreCheckChange = false;
                        bookends.notifyDataSetChanged();
                    } else {
                        checkboxSelectAll.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                } else if (currentPage == 1) {
                    offerList.clear();
                    bookends.notifyDataSetChanged();
                    checkboxSelectAll.setVisibility(View.GONE);
                    recKGOfferRecyclerView.setVisibility(View.VISIBLE);
                    txtNoResult.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Page 1 hides the list behind the progress bar, while later pages keep the list visible
         * and show the footer.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (currentPage == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                recKGOfferRecyclerView.setVisibility(View.GONE);
            } else {
                showLoadingFooter();
            }
        }
    }

    /**
     * Removes the selected offers on the server and, on success, takes them out of offerList. The
     * list change happens in doInBackground and the adapter is told of it in onPostExecute.
     */
    private class DeleteOfferTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;

        private int statusCode;
        private boolean succeeded;
        private String message;

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(mainActivity);
            try {
                // Each id is followed by a comma and the last character is dropped afterwards: ids
                // 12 and 15 give "lstOfferID=12,15," and then "lstOfferID=12,15".
                String offerIdString = "lstOfferID=";
                for (int i = 0; i < offerAdapter.selectedOffers.size(); i++) {
                    JSONObject childJson = offerAdapter.getOfferJson(Integer.parseInt(offerAdapter.selectedOffers.get(i)));
                    if (childJson != null){
                        offerIdString += (childJson.has("OfferID") && !childJson.isNull("OfferID") ? childJson.getInt("OfferID") : "") + ",";
                    }
                }
                offerIdString = offerIdString.substring(0, offerIdString.length() - 1);
                String[] responseArray = jsonParser.getResponse("https://stones.example/StoneServices/GenerelService.svc/RemoveOffer?userName=" + UserDataPreferences.getUserName(mainActivity) + "&" + offerIdString);
                statusCode = Integer.valueOf(responseArray[0]);
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    JSONObject jsonObject = new JSONObject(responseArray[1]);
                    succeeded = jsonObject.has("Key") && !jsonObject.isNull("Key") ? jsonObject.getBoolean("Key") : false;
                    message = jsonObject.has("Value") && !jsonObject.isNull("Value") ? jsonObject.getString("Value") : null;
                    // Rows are removed only when the server's "Key" is true; the selection is
                    // cleared in the same step.
                    if (succeeded) {
                        ArrayList<String> positions = offerAdapter.getSelectedPositions();
                        for (int i = 0; i < positions.size(); i++) {
                            offerList.remove(Integer.parseInt(positions.get(i)));
                        }
                        offerAdapter.selectedOffers.clear();
                    }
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
                // On a 200 response the list is refreshed and any message is shown as a toast.
                // After a successful delete that empties the list, the empty state replaces it.
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    bookends.notifyDataSetChanged();
                    if (message != null) {
                        AppConstant.showToast(mainActivity, message);
                    }
                    if (succeeded) {
                        if (offerList.size() > 0) {
                            checkboxSelectAll.setVisibility(View.VISIBLE);
                        } else {
                            checkboxSelectAll.setVisibility(View.GONE);
                            recKGOfferRecyclerView.setVisibility(View.GONE);
                            txtNoResult.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    AppConstant.showServerError(mainActivity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * This task makes its ProgressDialog here on the main thread, while UpdateOfferTask makes
         * its own in the constructor.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mainActivity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
}

/*
 * Shows a paged, filterable list of wishes fetched from a web service, and lets the user start a
 * new wish by opening the diamond screen. onCreateView inflates a themed layout, wires the views
 * in initViews, loads a customer list for K.A.M and admin users, and then starts
 * GetWishListResult. That task reads the shared page, pageSize, selectedUser and statusFilter
 * fields and fetches one page in the background. On the main thread it then replaces or appends
 * rows in wishList, which sits behind the Bookends-wrapped adapter. Tabs, the customer spinner,
 * the retry text, scrolling to the end and a successful delete each set page and start a new task.
 */
package com.lemon.diamspark.UserInterface;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lemon.diamspark.Adapter.WishListAdapter;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;

/**
 * Also serves as the click listener for the tabs, the retry text and both add controls. The
 * adapter is given this fragment, and onDeleteResult is public and reloads page one after a
 * successful delete.
 */
public class WishlistFragment extends Fragment implements
        OnClickListener {
    /**
     * Set in onAttach and used throughout view setup, so onAttach must run before onCreateView.
     */
    private MainActivity activity;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private ProgressBar progressBar;
    private TextView emptyText, allTab, activeTab,makeWishText, closedTab;
    private CustomMessageView messageView;

    /**
     * True while a scroll-triggered or spinner-triggered load runs, which blocks further scroll
     * loads. onPostExecute clears it; tab clicks and retry do not set it.
     */
    private boolean isLoading;

    /**
     * Snapshot of the layout manager state, refreshed on each scroll state change and reused by
     * showLoadingFooter.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * page is the 1-based page to request next and only advances after a 200 response.
     * totalRecords is the server's record count, updated only from page-one responses.
     */
    private int pageSize = 40, page = 1, totalRecords;

    /**
     * Latest started task, kept so a later trigger can cancel it before starting another.
     */
    private AsyncTask<Void, Void, Void> loadTask;
    /**
     * One String per row, filled by AppConstant from the JSON rows. The adapter holds this same
     * instance, so it must be changed in place and never reassigned.
     */
    private ArrayList<String> wishList;

    /**
     * Sent as wishListStatus: empty for the All tab, "Open" for Active, "Closed" for Over.
     */
    private String statusFilter = "";
    private FloatingActionButton addButton;
    public Fragment diamondFragment;

    /**
     * Index i here matches spinner position i + 1, because position 0 holds the "Select Customer"
     * placeholder.
     */
    List<KamUsersCustomers> customers;
    SearchableSpinner clientSpinner;
    private Bookends<WishListAdapter> bookends;

    List<String> customerNames;
    /**
     * User name sent with each wish-list request. It defaults to the logged-in user and becomes a
     * customer key once one is picked.
     */
    String selectedUser = "";
    WishListAdapter adapter;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed so onCreateOptionsMenu is called and can hide the activity's menu items on this
        // screen.
        setHasOptionsMenu(true);

        ContextThemeWrapper wrapper = new ContextThemeWrapper(activity,
                R.style.PollsTheme);
        // The cloned inflater applies PollsTheme to every view in this layout instead of the
        // activity's theme.
        inflater = inflater.cloneInContext(wrapper);
        View root = inflater.inflate(R.layout.wishlist_fragment, container,
                false);

        messageView = new CustomMessageView(activity);

        initViews(root);

        String usertype = UserDataPreferences.getUserType(getActivity());
        selectedUser = UserDataPreferences.getUserName(getActivity());
        // A K.A.M user gets a customer list and keeps the spinner's layout visibility. Admin
        // forces the spinner visible, hides the make-wish text and loads customers. Any other type
        // hides the spinner, so loadCustomers runs at most once here.
        if (usertype.equalsIgnoreCase("K.A.M"))
        {
            loadCustomers();
        }
        else
        {
            clientSpinner.setVisibility(View.GONE);
        }

        if (usertype.equalsIgnoreCase("admin"))
        {
            makeWishText.setVisibility(View.GONE);
            clientSpinner.setVisibility(View.VISIBLE);
            loadCustomers();
        }
        else
        {
            makeWishText.setVisibility(View.VISIBLE);
        }

        if (AppConstant.isNetworkAvailable(activity)) {
            // The first load runs on the thread pool executor; the later loads use execute(),
            // which runs AsyncTasks one at a time on the default serial executor.
            loadTask = new GetWishListResult().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(activity);
            // wishList was just created empty in initViews, so without a network the empty text is
            // always shown here.
            if (wishList.size() == 0) {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }

        return root;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null for an id absent from the menu, so each of these ids must exist in
        // the menu the activity inflates.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    private void initViews(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.wishlistRecyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        emptyText = (TextView) v.findViewById(R.id.txtNoResult);
        emptyText
                .setText("No record(s) found.\nTap here to retry");

        allTab = (TextView) v.findViewById(R.id.txtWishListAll);
        activeTab = (TextView) v.findViewById(R.id.txtWishListActive);
        makeWishText = v.findViewById(R.id.txtMakeWish);

        closedTab = (TextView) v.findViewById(R.id.txtWishListOver);
        addButton = (FloatingActionButton) v.findViewById(R.id.btnAddWishlist);

        // Created before the adapter, which receives this exact list.
        wishList = new ArrayList<String>();
        adapter = new WishListAdapter(wishList, activity,this);
        bookends = new Bookends<>(adapter);
        // Bookends wraps the adapter so a loading footer can be added; later change notifications
        // go to bookends, not to adapter.
        recyclerView.setAdapter(bookends);

        emptyText.setOnClickListener(this);
        allTab.setOnClickListener(this);
        activeTab.setOnClickListener(this);
        closedTab.setOnClickListener(this);
        makeWishText.setOnClickListener(this);

        addButton.setOnClickListener(this);

        // Starts on All to match the empty statusFilter.
        highlightTab(allTab);

        // Loads the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = ((LinearLayoutManager) layoutManager)
                        .findFirstVisibleItemPosition();

                // Loads when the last visible position reaches the item count, more records remain
                // and nothing is loading. Example: pageSize 40, totalRecords 95: after two pages
                // page is 3, and 80 < 95 requests page 3; then page is 4, and 120 > 95 stops.
                if (visibleItemCount + firstVisibleItem >= totalItemCount
                        && totalRecords > ((page - 1) * pageSize)
                        && !isLoading) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        isLoading = true;

                        if (loadTask != null)
                            loadTask.cancel(true);

                        loadTask = new GetWishListResult().execute();
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                }
            }
        });

        clientSpinner = (SearchableSpinner) v.findViewById(R.id.spClient);
        clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and falls back to the logged-in user. Position 3,
                // for example, selects customers.get(2).getKey().
                if (position > 0) {
                    selectedUser = customers.get(position - 1).getKey();
                }
                else
                {
                    selectedUser = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
                // Reset so the new user's rows replace the list rather than append to it.
                page = 1;
                if (AppConstant.isNetworkAvailable(activity)) {
                    isLoading = true;

                    if (loadTask != null)
                        loadTask.cancel(true);

                    loadTask = new GetWishListResult().execute();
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtNoResult:

                // Retries from page one without cancelling a task that may still be running.
                page = 1;

                if (AppConstant.isNetworkAvailable(activity)) {
                    loadTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);
                    if (wishList.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtWishListAll:
                highlightTab(allTab);

                page = 1;
                // Each tab sets its filter, resets to page one and cancels any running load before
                // fetching.
                statusFilter = "";

                if (AppConstant.isNetworkAvailable(activity)) {
                    if (loadTask != null)
                        loadTask.cancel(true);
                    loadTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);
                    if (wishList.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtWishListActive:
                highlightTab(activeTab);

                page = 1;
                statusFilter = "Open";

                if (AppConstant.isNetworkAvailable(activity)) {
                    if (loadTask != null)
                        loadTask.cancel(true);
                    loadTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);
                    if (wishList.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txtWishListOver:
                highlightTab(closedTab);

                page = 1;
                statusFilter = "Closed";

                if (AppConstant.isNetworkAvailable(activity)) {
                    if (loadTask != null)
                        loadTask.cancel(true);
                    loadTask = new GetWishListResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);
                    if (wishList.size() == 0) {
                        emptyText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.btnAddWishlist:
            case R.id.txtMakeWish:
                // A visible spinner with selectedUser still equal to the logged-in user means no
                // customer was picked, so the wish is not started.
                if(clientSpinner.getVisibility() == View.VISIBLE && selectedUser.equalsIgnoreCase(UserDataPreferences
                        .getUserName(getActivity())))
                {
                    Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                    return;
                }

                // selectedPosition is a static drawer index on MainActivity, with 1 used for the
                // Diamond screen. Nothing happens when it is already 1.
                if (MainActivity.selectedPosition != 1) {
                    MainActivity.selectedPosition = 1;
                    Bundle bundle = new Bundle();
                    // DiamondFragment receives the add-wish flag and the user the wish is made
                    // for.
                    bundle.putBoolean("isAddWishList",true);
                    bundle.putString("WishListUserName",selectedUser);
                    diamondFragment = new DiamondFragment();
                    diamondFragment.setArguments(bundle);
                    openFragment(diamondFragment,
                            getResources().getString(R.string.Diamond));

                    MainActivity.selectedPosition = 1;
                    ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.Diamond));
                    // Refreshes the drawer so it shows the new selectedPosition.
                    MainActivity.drawerAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Clears all four highlights, including the make-wish text, before coloring the chosen view.
     */
    private void highlightTab(TextView v) {
        allTab.setBackgroundColor(Color.TRANSPARENT);
        activeTab.setBackgroundColor(Color.TRANSPARENT);
        closedTab.setBackgroundColor(Color.TRANSPARENT);
        makeWishText.setBackgroundColor(Color.TRANSPARENT);
        v.setBackgroundColor(getResources().getColor(R.color.statusbar));
    }

    /**
     * One run fetches one page. It reads page, selectedUser and statusFilter when doInBackground
     * runs, and the same page value again in onPostExecute to choose between replacing and
     * appending.
     */
    public class GetWishListResult extends AsyncTask<Void, Void, Void> {
        /**
         * Stays 0 if the request throws before parsing, which onPostExecute treats as a failure.
         */
        private int statusCode;
        /**
         * Starts empty so onPostExecute never sees null rows.
         */
        private JSONArray rows = new JSONArray();

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(activity);
            try {

                String wishUrl = "https://service.example/WishServices/GenerelService.svc/GetWishListResult?page="
                        + page + "&rows=" + pageSize + "&userName="+selectedUser+"&wishListStatus=" + statusFilter;
                // Per its use here, element 0 holds the HTTP status as text and element 1 the
                // body.
                String[] responseString = jsonParser.getResponse(wishUrl);
                Log.e("url : ","https://service.example/WishServices/GenerelService.svc/GetWishListResult?page="
                        + page + "&rows=" + pageSize + "&userName="+selectedUser+"&wishListStatus=" + statusFilter);

                statusCode = Integer.parseInt(responseString[0]);

                if (statusCode == 200) {

                    JSONObject jsonObject = new JSONObject(responseString[1]);
                    jsonObject.toString();
                    // Only a page-one response sets totalRecords, so the count persists across
                    // later pages and until the next page-one load.
                    if (Integer.parseInt(jsonObject.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(jsonObject
                                .getString("records"));
                    }
                    // Only the parsed array is stored here; wishList itself changes in
                    // onPostExecute on the main thread.
                    rows = jsonObject.getJSONArray("rows");
                    return null;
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

                // Page 1 uses the full-screen progress bar and later pages use the list footer,
                // mirroring onPreExecute.
                isLoading = false;
                // page has not yet been incremented, so it still names the page just fetched,
                // matching the choice made in onPreExecute.
                if (page == 1) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    hideLoadingFooter();
                }
                if (statusCode == 200) {
                    // Page 1 replaces the list and any later page appends to it, here on the main
                    // thread where the adapter reads it. Every tab, spinner or retry action resets
                    // page to 1 so that a new filter or user replaces the rows instead of adding
                    // to them.
                    if (page == 1) {
                        AppConstant.replaceItems(rows, wishList);
                    } else {
                        AppConstant.appendItems(rows, wishList);
                    }
                    // Advancing only on success means a failed later page is requested again on
                    // the next scroll.
                    page++;

                    if (wishList.size() > 0) {
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The full refresh on the next line covers any footer removal as well as
                        // the new rows.
                        bookends.notifyItemChanged(wishList.size()-1);
                        bookends.notifyDataSetChanged();
                        // Runs after every non-empty load, and each call registers another layout
                        // listener.
                        showTutorial();
                    } else {
                        // The recycler view is not re-shown here; for page one, onPreExecute
                        // already hid it.
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed later page keeps the rows already loaded; only a failed page one
                    // clears the list.
                    if (page == 1) {
                        wishList.clear();
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Page one hides both the list and the empty text behind the full progress bar.
            if (page == 1) {
                progressBar.setVisibility(View.VISIBLE);

                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            } else {
                showLoadingFooter();
            }
        }
    }

    /**
     * popBackStack is asynchronous, so the entry count stays the same during the loop, and the
     * loop queues one pop per entry. The new fragment then replaces the content frame and goes on
     * the back stack under tag.
     */
    public void openFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction fragmentTransaction2 = fragmentManager
                .beginTransaction();
        fragmentTransaction2.replace(R.id.nav_contentframe, fragment);
        fragmentTransaction2.addToBackStack(tag);
        fragmentTransaction2.commit();
    }

    private void showTutorial() {
        // Waits for a layout pass so the first row has a position and a size before the showcase
        // points at it.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        ShowcaseConfig config = new ShowcaseConfig();
                        config.setDelay(20L);
                        // The sequence is keyed "wish", and the finish listener does nothing.
                        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(),
                                "wish", new ShowCaseFinishListener() {
                            @Override
                            public void onFinish(boolean wasFinished, String sequenceID) {
                            }
                        });

                        sequence.setConfig(config);
                        try {

                            // Throws if no row is laid out yet; the catch below then leaves the
                            // listener registered so the next layout pass tries again.
                            LinearLayout firstLayout = recyclerView.getChildAt(0).findViewById(R.id.linWishListMain);


                            int[] firstPos = new int[2];
                            firstLayout.getLocationInWindow(firstPos);
                            // Center of the first row in window coordinates. For example, left 0
                            // and width 1080 give firstX 540.
                            int firstX = firstPos[0] + (firstLayout.getWidth() / 2);

                            int firstY = firstPos[1] + (firstLayout.getHeight() / 2);

                            // Holds left, top, width and bottom, in that order. For example, top
                            // 300 and height 200 give bound[3] = 500.
                            int[] bound = new int[4];
                            bound[0] = firstPos[0];
                            bound[1] = firstPos[1];
                            bound[2] =firstLayout.getWidth();
                            bound[3] = firstPos[1]+firstLayout.getHeight();

                            sequence.addSequenceItem(recyclerView, "Swipe from left to right to view Diamond Details.", "GOT IT",
                                    new Point(firstX, firstY), bound, 0, getActivity().getResources().getDrawable(R.drawable.swipe_left));

                            // Removed only after the step is added, so the tutorial is set up once
                            // per successful listener.
                            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Does nothing when AppConstant supplies no footer or before bookends exists.
     */
    private void showLoadingFooter() {
        if (AppConstant.getLoadingFooter(activity) != null) {
            if (bookends != null) {
                bookends.addFooter(AppConstant.getLoadingFooter(activity));
                bookends.notifyDataSetChanged();
                // Uses the item count from the last scroll event, so the list moves to its end
                // where the footer sits.
                recyclerView.scrollToPosition(totalItemCount);
            }
        }
    }

    private void hideLoadingFooter() {
        // Removes the footer AppConstant returns, which must be the same view showLoadingFooter
        // added.
        if (AppConstant.getLoadingFooter(activity) != null) {
            if (bookends != null) {
                bookends.removeFooter(AppConstant.getLoadingFooter(activity));
                bookends.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asynchronous Retrofit call for the logged-in user; on Android, Retrofit delivers the
     * callbacks on the main thread, so the spinner can be updated directly.
     */
    public void loadCustomers()
    {
        String userName = UserDataPreferences.getUserName(getActivity());
        retrofit2.Call<List<KamUsersCustomers>> call = Retro.getServices().getKamUsers(userName);

        call.enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {
                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {
                // The placeholder goes in before any names, which keeps the position minus one
                // mapping used by the spinner listener.
                customerNames.add(0, "Select Customer");
                if (response.body() != null) {
                    customers.addAll(response.body());
                    // Reads customers by the response index, which matches only while customers
                    // was empty before this addAll.
                    for (int i = 0; i < response.body().size(); i++)
                    {
                        customerNames.add(customers.get(i).getValue());
                        }
                        // The spinner gets an adapter only when the body is non-null; otherwise it
                        // keeps whatever adapter it had.
                        ArrayAdapter<String> adapterLimit = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, customerNames);
                        clientSpinner.setAdapter(adapterLimit);
                }
            }
        });
    }

    /**
     * A successful 200 result shows a confirmation, clears the rows and reloads page one with the
     * current filter and user. A non-200 status shows the generic server error, and a 200 that was
     * not successful shows the server's message.
     */
    public void onDeleteResult(int statusCode, boolean isSuccess,
                               String message) {
        try {
            if (statusCode == 200 && isSuccess) {
                messageView
                        .showMessage(
                                "",
                                "Your wish deleted successfully",
                                3000, 0);
                wishList.clear();
                page = 1;
                loadTask = new GetWishListResult().execute();
            } else if (statusCode != 200) {
                AppConstant.showServerError(activity);
            } else if (!isSuccess) {
                messageView.showMessage("", message, 3000,
                        1);
                Log.e("alertMsgView", message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows the parent's sale records in a list, fetched from a web service fifteen at a time and kept
 * as strings in records, which the adapter displays and the parent reads. GetTransactionResult
 * carries each fetch. onPreExecute shows a spinner or a loading footer. doInBackground builds the
 * query from the page number, user name, language and the parent's sale status. onPostExecute
 * replaces or appends rows and advances pageNumber. Loads start from onCreateView, the end-of-list
 * scroll check, the retry label and reloadTransactions. Selection is held in the adapter as string
 * indexes and kept in step with the parent's select-all checkbox, and the remove menu item deletes
 * the selected sales.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.Adapter.MyDiamondAdapter;
import com.lemon.diamspark.AsynkTask.RemovePurchase;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyDiamondTabFragment extends Fragment {

    private MainActivity mainActivity;

    @BindView(R.id.diamondRecyclerView)
    RecyclerView diamondRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;

    /**
     * Rows as strings. MyDiamondAdapter gets this same list, and the parent reads its size to
     * decide whether to show select-all.
     */
    ArrayList<String> records = new ArrayList<>();

    private RecyclerView.LayoutManager layoutManager;
    private MyDiamondAdapter adapter;
    /**
     * Wraps the adapter so a loading footer can be added; data-change notifications go through
     * this wrapper.
     */
    private Bookends<MyDiamondAdapter> bookends;
    /**
     * Static, so it holds whichever parent was passed to the latest constructor call, or the
     * parent that a restored page was last attached to.
     */
    private static MyDiamondFragment parentFragment;
    /**
     * Set in onCreateOptionsMenu. updateSelection changes its visibility, so it must be set before
     * any selection update.
     */
    public MenuItem removeMenuItem;
    /**
     * The latest load started; reloadTransactions cancels it before starting over.
     */
    private AsyncTask<Void, Void, Void> task;

    /*--Paging--*/
    private boolean loading;
    /**
     * Total rows reported by the server, read only from page 1's response; it bounds further page
     * loads.
     */
    private int totalRecords;
    /**
     * Refreshed on each scroll-state change. totalItemCount is counted before any footer is added
     * and is also where addLoadingFooter scrolls.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private int pageSize = 15;
    /**
     * The next page to fetch, counting from 1. It rises after each 200 response and is reset to 1
     * by a reload or a retry.
     */
    private int pageNumber = 1;
    /**
     * The parent's checkbox, taken in onCreateView; it is not part of this page's layout.
     */
    CheckBox selectAllCheckBox;
    /**
     * True while code changes the checkbox or runs updateSelection itself, so an unchecked box
     * does not wipe the selection at those times.
     */
    private boolean updatingSelection;

    /**
     * Sets the shared static parent that the fetch and onCreateView read.
     */
    public MyDiamondTabFragment(MyDiamondFragment myDiamondFragment) {
        parentFragment = myDiamondFragment;
    }

    /**
     * For the fragment manager, which restores the page with no argument; onAttach then finds
     * the parent.
     */
    public MyDiamondTabFragment() {
    }

    /**
     * One fetch of page pageNumber. An AsyncTask runs only once, so every load creates a new
     * instance.
     */
    private class GetTransactionResult extends AsyncTask<Void, Void, Void> {

        private int statusCode;
        /** The page, gathered in doInBackground and put into records on the main thread. */
        private JSONArray rows = new JSONArray();

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(mainActivity);

            try {
                String p_Lang = UserDataPreferences.getLanguage(mainActivity);

                Log.e("P_Lang", p_Lang);

                // The service takes "1" for a "zh" language setting in any letter case and "0" for
                // anything else; for example "en" gives p_Lang=0.
                if (p_Lang.equalsIgnoreCase("zh")) {
                    p_Lang = String.valueOf(1);
                } else {
                    p_Lang = String.valueOf(0);
                }

                // Page 2 with the confirm button checked ends in
                // "page=2&rows=15&...&salesStatus=Confirmed". The first element of the result
                // carries the status code as text and the second carries the body, as the lines
                // below read them.
                String[] responseString = jsonParser.getResponse("https://shop.example/Services/GenerelService.svc/" +
                        "GetTransactionResult?page=" +
                        pageNumber + "&rows=" + pageSize +
                        "&userName=" + UserDataPreferences.getUserName(mainActivity) +
                        "&p_Lang=" + p_Lang +
                        "&salesStatus=" + parentFragment.getSaleStatus());

                statusCode = Integer.valueOf(responseString[0]);

                if (statusCode == 200) {
                    JSONObject resultObject = new JSONObject(responseString[1]);

                    // The count of all records comes only with page 1; later pages keep the stored
                    // total.
                    int pageNum = Integer.parseInt(resultObject.getString("page"));
                    if (pageNum == 1) {
                        totalRecords = Integer.parseInt(resultObject.getString("records"));
                    }

                    // rows stays an empty array unless a 200 body parses this far.
                    rows = resultObject.getJSONArray("rows");
                }
            } catch (Exception e) {
                // A failure before statusCode is read leaves it 0, which onPostExecute treats as
                // an error. A failure after a 200 still counts as success, with no rows.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            try {

                //Paging
                if (pageNumber == 1) {
                    // Page 1 showed the spinner, while later pages showed the footer and had
                    // loading set by the scroll check, so each is undone here.
                    progressBar.setVisibility(View.GONE);
                } else {
                    loading = false;
                    removeLoadingFooter();
                }

                if (statusCode == 200) {
                    // Page 1 replaces the list, as after a status change, and later pages append
                    // to it.
                    if (pageNumber == 1)
                        AppConstant.replaceItems(rows, records);
                    else
                        AppConstant.appendItems(rows, records);
                    // Advances even when the page brought no rows; the totalRecords bound in the
                    // scroll check then stops further loads.
                    pageNumber++;
                    if (records.size() > 0) {

                        txtNoResult.setVisibility(View.GONE);
                        // Select-all is shown only while the single tab is current.
                        if(parentFragment.viewPager.getCurrentItem() == 0)
                            selectAllCheckBox.setVisibility(View.VISIBLE);
                        diamondRecyclerView.setVisibility(View.VISIBLE);
                        // Re-applies select-all to the new rows. With the box checked, 15 selected
                        // rows plus a page of 15 become indexes "0" to "29"; with it unchecked,
                        // the flag keeps the current selection.
                        updatingSelection = true;
                        updateSelection();
                        updatingSelection = false;
                        bookends.notifyDataSetChanged();
                    } else {
                        selectAllCheckBox.setVisibility(View.GONE);
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                } else {

                    // A failed later page leaves the rows already shown.
                    if (pageNumber == 1) {
                        records.clear();

                        selectAllCheckBox.setVisibility(View.GONE);
                        diamondRecyclerView.setVisibility(View.GONE);
                        txtNoResult.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before the fetch, so pageNumber here matches the page
            // doInBackground will request.
            if (pageNumber == 1) {
                progressBar.setVisibility(View.VISIBLE);
                txtNoResult.setVisibility(View.GONE);
                diamondRecyclerView.setVisibility(View.GONE);
            } else {
                addLoadingFooter();
            }
        }
    }

    /**
     * The selection is the adapter's list of row indexes as strings, and the remove item is
     * visible whenever that list is non-empty.
     */
    private void updateSelection() {
        if (selectAllCheckBox.isChecked()) {
            adapter.selectedItems.clear();
            for (int i = 0; i < records.size(); i++) {
                adapter.selectedItems.add("" + i);
            }
            bookends.notifyDataSetChanged();
        } else if (!updatingSelection) {
            adapter.selectedItems.clear();
            bookends.notifyDataSetChanged();
        }

        if (adapter.selectedItems.size() > 0) {
            removeMenuItem.setVisible(true);
        } else {
            removeMenuItem.setVisible(false);
        }

    }

    private void removeLoadingFooter() {
        // Skips when there is no loading footer view or no wrapper yet.
        if (AppConstant.getLoadingFooter(mainActivity) != null && bookends != null) {
            bookends.removeFooter(AppConstant.getLoadingFooter(mainActivity));
            bookends.notifyDataSetChanged();
        }
    }

    private void addLoadingFooter() {
        if (AppConstant.getLoadingFooter(mainActivity) != null && bookends != null) {
            bookends.addFooter(AppConstant.getLoadingFooter(mainActivity));
            bookends.notifyDataSetChanged();
            // totalItemCount was the item count before this footer, which is the footer's index:
            // 15 rows put it at 15.
            diamondRecyclerView.scrollToPosition(totalItemCount);
        }
    }

    /**
     * Restarts from page 1 for the parent's current status. Cancelling the earlier task keeps its
     * late result from reaching onPostExecute, so its footer and loading flag are cleared here.
     */
    public void reloadTransactions() {
        adapter.selectedItems.clear();
        selectAllCheckBox.setVisibility(View.GONE);
        // Set before the new task starts, so its onPreExecute and onPostExecute treat it as page 1
        // and replace the rows.
        pageNumber = 1;

        if (task != null) {
            task.cancel(true);
            if (loading) {
                removeLoadingFooter();
                loading = false;
            }
        }

        // Uses the default serial executor, while the first load in onCreateView runs on the
        // thread pool.
        task = new GetTransactionResult().execute();
    }

    /**
     * Checks the box only when every row is selected. With 3 rows all selected and one dropped, 2
     * of 3 unchecks the box, and the flag keeps that uncheck from clearing the remaining 2. Zero
     * rows with nothing selected counts as all selected.
     */
    public void syncSelectAllCheckBox() {
        updatingSelection = true;
        if (adapter.selectedItems.size() == records.size()) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
        updatingSelection = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(mainActivity, R.style.PollsTheme));
        View view = localInflater.inflate(R.layout.mydiamondtab_fragment, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);
        // Needs the parent's views already bound; the parent binds them before it sets the pager
        // adapter that creates this page.
        selectAllCheckBox = parentFragment.checkboxSelectAll;
        txtNoResult.setText("No record(s) found.\nTap here to retry");
        layoutManager = new LinearLayoutManager(mainActivity);
        diamondRecyclerView.setLayoutManager(layoutManager);

        adapter = new MyDiamondAdapter(records, mainActivity, this);
        bookends = new Bookends<>(adapter);
        diamondRecyclerView.setAdapter(bookends);
        diamondRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //Paging
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Loads the next page when the last item is in view, more records remain and no
                // load is running. With 40 records, after page 1 the check 40 > 15 allows page 2;
                // after page 3 pageNumber is 4, and 40 > 45 stops further loads.
                if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                        && totalRecords > (pageNumber - 1) * pageSize && !loading) {
                    //end of list achieved
                    if (AppConstant.isNetworkAvailable(mainActivity)) {
                        // Set before the task starts so later scroll events do not start a second
                        // page; onPostExecute clears it.
                        loading = true;
                        task = new GetTransactionResult().execute();
                    } else {
                        AppConstant.showNetworkError(mainActivity);
                    }
                }
            }
        });

        // Replaces any listener already on the parent's checkbox, so each new view of this page
        // rebinds it.
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateSelection();
            }
        });

        if (AppConstant.isNetworkAvailable(mainActivity)) {
            // The first load runs on the thread pool, so it does not queue behind other AsyncTasks
            // on the serial executor.
            task = new GetTransactionResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNetworkError(mainActivity);

            // Offline with no rows, the retry label shows instead of an empty list.
            if (records.size() == 0) {
                txtNoResult.setVisibility(View.VISIBLE);
                diamondRecyclerView.setVisibility(View.GONE);
            }
        }

        txtNoResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry always restarts at page 1 and replaces the rows.
                pageNumber = 1;

                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    task = new GetTransactionResult().execute();
                } else {
                    AppConstant.showNetworkError(mainActivity);

                    if (records.size() == 0) {
                        txtNoResult.setVisibility(View.VISIBLE);
                        diamondRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachMainActivity(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachMainActivity(context);
        // The parent's pager builds this page with its child fragment manager, so the parent
        // fragment is a MyDiamondFragment. This line also refreshes the static parent for a
        // restored page.
        parentFragment = (MyDiamondFragment) getParentFragment();
    }

    protected void attachMainActivity(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menu.findItem(R.id.action_filter).setVisible(false);

        // Kept for updateSelection. Its visibility is set here only once the adapter exists, since
        // the menu can be built before onCreateView.
        removeMenuItem = menu.findItem(R.id.itemRemove);
        if (adapter != null) {
            if (adapter.selectedItems.size() > 0) {
                removeMenuItem.setVisible(true);
            } else {
                removeMenuItem.setVisible(false);
            }
        }

        removeMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (AppConstant.isNetworkAvailable(mainActivity)) {
                    // Counted before the dialog opens; the ids themselves are read when OK is
                    // tapped.
                    final int count = adapter.selectedItems.size();
                    if (count > 0) {
                        new AlertDialog.Builder(mainActivity)
                                .setTitle("Delete")
                                .setMessage("Are you sure want to delete?")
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

                                        // Joins sale ids in selection order: selected indexes "2"
                                        // then "0" give the saleid of row 2, a comma, then the
                                        // saleid of row 0.
                                        String saleItemIds = "";
                                        for (int i = 0; i < count; i++) {
                                            if (i == 0) {
                                                saleItemIds += JSONData.getString(adapter.getDiamondJson(Integer.parseInt(adapter.selectedItems.get(i))), "saleid");
                                            } else {
                                                saleItemIds += "," + JSONData.getString(adapter.getDiamondJson(Integer.parseInt(adapter.selectedItems.get(i))), "saleid");
                                            }
                                        }

                                        new RemovePurchase(mainActivity, saleItemIds, MyDiamondTabFragment.this).execute();
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    } else {
                        AppConstant.showAlertDialog(mainActivity, "Field Error", "Please select item stone you want to cancel.");
                    }
                } else {
                    AppConstant.showNetworkError(mainActivity);
                }

                // Returning false leaves the click unconsumed, so the item's normal menu handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * A 200 with data removes the selected rows. A 200 without data changes nothing, and any other
     * code shows a server error.
     */
    public void onRemoveComplete(final int statusCode, boolean isDataFound, String message) {
        if (statusCode == 200) {
            if (isDataFound) {
                try {
                    ArrayList<String> selectedItems = adapter.getSelectedPositions();
                    for (int i = 0; i < selectedItems.size(); i++) {
                        // Integer.parseInt yields an int, so this removes by index. Each removal
                        // shifts later rows down, so which rows go depends on the order
                        // getSelectedPositions returns; highest first removes exactly the chosen
                        // rows.
                        records.remove(Integer.parseInt(selectedItems.get(i)));
                    }

                    AppConstant.showToast(mainActivity, "Stone removed successfully from sales.");
                    adapter.selectedItems.clear();
                    bookends.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                AppConstant.showServerError(mainActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

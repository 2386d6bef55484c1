package com.lemon.diamspark.UserInterface;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher

{

    private boolean filterApplied;
    private AsyncTask<Void, Void, Void> searchTask;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private ArrayList<String> searchResults;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private LocationChoiceAdapter locationAdapter;
    private RadioButton filterRadioButton;
    private CustomMessageView messageView;
    private TextView infoTextView, detailTextView;
    private CheckBox firstFilterCheckBox, secondFilterCheckBox, thirdFilterCheckBox, fourthFilterCheckBox,
            fifthFilterCheckBox, sixthFilterCheckBox, seventhFilterCheckBox;
    private TextView emptyMessage;
    private Dialog addWishListDialog;
    private RecyclerView resultsRecycler;
    private TextView header3Text, header6Text;
    private MainActivity activity;

    private LinearLayout contentLayout;
    private LinearLayout colorFilterLayout, clarityFilterLayout, allFilterLayout, availableFilterLayout;
    private LinearLayout frontLayout1;
    private LinearLayout backLayout1, backLayout2, backLayout3, backLayout8;
    private Button saveSearchButton, wishListButton, deleteButton;
    private Button fromDateButton, toDateButton;
    private Dialog filterDialog;
    public Fragment nextFragment;
    View rootView, filterView;
    private View rootView2;
    String formattedDate;
    SimpleDateFormat dateFormat;
    String monthShort;
    String monthName;
    SearchableSpinner customerSpinner;

    ArrayList<get_savedList> savedSearches;
    private ArrayList<String> searchNames;

    public ArrayList<String> selectedValues = new ArrayList<>();
    public ArrayList<String> selectedNames = new ArrayList<>();

    private EditText wishListNameEdit, searchNameEdit, wishListToDateEdit, wishListFromDateEdit;
    private Calendar fromCalendar, toCalendar, wishListToCalendar, wishListFromCalendar;
    private Date fromDate, toDate, wishListToDate, wishListFromDate;
    private boolean isExclusive, isNew, isPickingFromDate, isPickingWishListFromDate, isWishListSearch;
    private boolean isFilter = false;
    private boolean addWishVisible = false;
    private boolean isWishListDatePicker = false;

    // Web service variables
    private String sortField, sortOrder, searchType;
    private int pageSize = 20;
    private int pageNumber = 1;

    private JSONStringer searchJson;
    private String fromDateFieldText = "", wishListToDateText = "";
    private String fromDateString = "", endDateText = "";

    String searchId;
    String saveSearchName = "";
    String wishListName = "";
    String customerId = "";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.itemRemove);
        item.setVisible(false);
        MenuItem item1 = menu.findItem(R.id.itemDelete);
        item1.setVisible(false);
        MenuItem item2 = menu.findItem(R.id.itemSearch);
        item2.setVisible(false);

        MenuItem item3=menu.findItem(R.id.itemSearchBtn).setVisible(true);
        item3.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent in=new Intent(activity, SearchActivity.class);
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                // Returning false leaves the click unconsumed, so the activity's
                // onOptionsItemSelected also sees it.
                return false;
            }
        });
        // Posted rather than run inline so the lookups happen after the menu has been placed in
        // the action bar. During this callback the item views may not exist yet, so findViewById
        // could return null.
        Handler h=new Handler();
        h.post(new Runnable() {
            @Override
            public void run() {
                rootView=activity.findViewById(R.id.action_filter);
                filterView=activity.findViewById(R.id.itemSearchBtn);
            }
        });

        menu.findItem(R.id.action_filter).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (filterDialog == null) {
                    showFilterDialog();
                } else {
                    if (filterDialog.isShowing())
                        filterDialog.hide();
                    // The order matters. Filters are reset first, and then restoreFilterState
                    // re-applies the last applied selection. The other way round, the reset would
                    // wipe what was just restored.
                    resetAllFilters();
                }

                if (filterApplied)
                    restoreFilterState();

                // Relies on showFilterDialog having assigned filterDialog. If it has not, this
                // throws.
                filterDialog.show();

                // Returning true consumes the click.
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // With no arguments bundle, every flag defaults to false.
        isExclusive = getArguments() == null ? false : getArguments().getBoolean("isExclusive");
        isNew = getArguments() == null ? false : getArguments().getBoolean("isNew");
        isFilter = getArguments() == null ? false : getArguments().getBoolean("isFilter");
        addWishVisible = getArguments() == null ? false : getArguments().getBoolean("isAddWishList");
        Calendar today = Calendar.getInstance();
        System.out.println("Current time => " + today.getTime());
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based. For the fifth of March it gives 2, so formattedDate
        // becomes "5-3-" followed by the year.
        month++;
        formattedDate=day+"-"+month+"-"+year;
        Log.e("formattedDate",""+formattedDate);
        // Locale.ENGLISH keeps the "MMM" month abbreviation in English whatever the device locale
        // is.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        dateFormat.format(today.getTime());

        Log.e("newformattedDate",""+day+"-"+month+"-"+year);

        // Inflating through a themed clone applies PollsTheme to this layout instead of the
        // activity's theme.
        rootView2 = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme)).inflate(R.layout.diamond_fragment, container, false);
        messageView = new CustomMessageView(activity);
        if (!UserDataPreferences.isLoggedIn(activity))
            pageSize = 20;
        savedSearches = new ArrayList<>();
        searchNames = new ArrayList<>();
        bindViews(rootView2);
        String uType = UserDataPreferences.getUserType(getActivity());
        customerId = UserDataPreferences.getUserName(getActivity());
        // Only K.A.M and admin users pick a customer. Everyone else gets the spinner hidden and
        // backLayout8 shown.
        if (uType.equalsIgnoreCase("K.A.M") || uType.equalsIgnoreCase("admin")) {
            loadCustomers();
        } else {
            customerSpinner.setVisibility(View.GONE);
            backLayout8.setVisibility(View.VISIBLE);
        }
        // Suppliers additionally lose backLayout1 to backLayout3.
        if (uType.equalsIgnoreCase("Supplier")) {
            backLayout1.setVisibility(View.GONE);
            backLayout2.setVisibility(View.GONE);
            backLayout3.setVisibility(View.GONE);
            backLayout8.setVisibility(View.VISIBLE);

        }

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("wishListSearchData"))

        {
            isWishListSearch = true;
            restoreWishListSearch(bundle);
        }


        if (AppConstant.isNetworkAvailable(activity)) {
            searchType = "";
            highlightTab(frontLayout1);
            // If both addWishVisible and isFilter are set, the dialog opens twice. The second pass
            // hides it and resets it before showing it again.
            if (addWishVisible) {


                if (filterDialog == null) {
                    showFilterDialog();
                } else {
                    if (filterDialog.isShowing())
                        filterDialog.hide();
                    resetAllFilters();
                }

                if (filterApplied)
                    restoreFilterState();

                filterDialog.show();

            }



            if (isFilter) {


                if (filterDialog == null) {
                    showFilterDialog();
                } else {
                    if (filterDialog.isShowing())
                        filterDialog.hide();
                    resetAllFilters();
                }

                if (filterApplied)
                    restoreFilterState();

                filterDialog.show();

            }

            // A "NEW" listing clears the sort, starts again at page 1 and refreshes the adapter
            // instead of running GetSearchResult.
            if (isNew) {
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "NEW";
                highlightTab(availableFilterLayout);
                refreshAdapter();
            } else {
                // The thread pool executor lets this search run alongside other tasks instead of
                // queuing behind them on the serial executor.
                searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            AppConstant.showNetworkError(activity);
            if (searchResults.size() == 0) {
                resultsRecycler.setVisibility(View.GONE);
                emptyMessage.setVisibility(View.VISIBLE);
            }
        }
        frontLayout1.setOnClickListener(this);
        allFilterLayout.setOnClickListener(this);
        colorFilterLayout.setOnClickListener(this);
        clarityFilterLayout.setOnClickListener(this);
        availableFilterLayout.setOnClickListener(this);


        return rootView2;
    }

    /**
     * The picker passes the year, a zero-based month and the day of month. On the fifth of March,
     * the wish list field shows "5-Mar-" plus the year, and the filter button shows "5-3-" plus
     * the year.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
        // The wish list dialog shows its dates with the short month name, the filter with the month number
        if (isWishListDatePicker)
        {
            if (isPickingWishListFromDate) {
                // Each Date is created on first use and then updated in place from its calendar.
                if (wishListFromDate == null)
                    wishListFromDate = new Date();
                wishListFromCalendar.set(Calendar.YEAR, i);
                wishListFromCalendar.set(Calendar.MONTH,i1);
                wishListFromCalendar.set(Calendar.DAY_OF_MONTH,i2);
                wishListFromDate.setTime(wishListFromCalendar.getTimeInMillis());
                // These month names follow the device's default locale, unlike the English
                // formatter built in onCreateView.
                String[] months = new DateFormatSymbols().getMonths();
                monthName = months[wishListFromCalendar.get(Calendar.MONTH)];
                monthShort = monthName.substring(0, 3);
                wishListFromDateEdit.setText(i2 + "-" + monthShort + "-" + i);
                // AddToWishList sends this text as the fromDate query value. It stays empty until
                // a date is picked.
                fromDateFieldText = wishListFromDateEdit.getText().toString();
            } else {
                if (wishListToDate == null)
                    wishListToDate = new Date();
                wishListToCalendar.set(Calendar.YEAR, i);
                wishListToCalendar.set(Calendar.MONTH,i1);
                wishListToCalendar.set(Calendar.DAY_OF_MONTH,i2);
                wishListToDate.setTime(wishListToCalendar.getTimeInMillis());
                String[] months = new DateFormatSymbols().getMonths();
                monthName = months[wishListToCalendar.get(Calendar.MONTH)];
                monthShort = monthName.substring(0, 3);
                wishListToDateEdit.setText(i2 + "-" + monthShort + "-" + i);
                // AddToWishList sends this text as the toDate query value.
                wishListToDateText = wishListToDateEdit.getText().toString();
            }
        }
        else {
            if (isPickingFromDate) {
                if (fromDate == null)
                    fromDate = new Date();
                fromCalendar.set(Calendar.YEAR,i);
                fromCalendar.set(Calendar.MONTH,i1);
                fromCalendar.set(Calendar.DAY_OF_MONTH,i2);
                fromDate.setTime(fromCalendar.getTimeInMillis());
                fromDateButton.setText((i2) + "-" + (i1 + 1) + "-" + i);
                fromDateString = fromDateButton.getText().toString();
            } else {
                if (toDate == null)
                    toDate = new Date();
                toCalendar.set(Calendar.YEAR,i);
                toCalendar.set(Calendar.MONTH,i1);
                toCalendar.set(Calendar.DAY_OF_MONTH,i2);
                toDate.setTime(toCalendar.getTimeInMillis());
                toDateButton.setText((i2) + "-" + (i1 + 1) + "-" + i);
                endDateText = toDateButton.getText().toString();
            }
            // Only the filter dates re-evaluate the filter inputs. Wish list dates do not.
            onFilterInputChanged();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is only captured here below API 23. From API 23 onward this callback leaves
        // it alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachActivity(activity);
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in any field this watcher is attached to.
        onFilterInputChanged();
    }

    /**
     * Deletes the saved search identified by searchId, using "GUEST" as the user when not logged
     * in. A null searchId makes URLEncoder throw, which is caught and leaves statusCode at 0.
     */
    public class GetDeleteWishList extends AsyncTask<Void, View, Void> {
        private int statusCode;

        @Override
        protected Void doInBackground(Void... params) {


            JSONParser jsonParser = new JSONParser(activity);
            try {
                String response[] = jsonParser.getRequest("https://service.example/GemServices/GenerelService.svc/DeleteWishList?userName=" +
                        (UserDataPreferences.isLoggedIn(activity) ? UserDataPreferences.getUserName(activity) : "GUEST") + "&searchID=" + URLEncoder.encode(searchId, "UTF-8"));


                // A non-numeric status throws here and is caught. statusCode then stays 0, so
                // onPostExecute does nothing.
                statusCode = Integer.valueOf(response[0]);
                String SatusCode = "" + statusCode;
                String result = "" + response[1];
                if (statusCode == 200) {
                    JSONObject jsonObject = new JSONObject(response[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Only a 200 resets the filters, hides the three action buttons and reloads the saved
            // searches.
            if (statusCode == 200) {
                Toast.makeText(getActivity(), "Record Deletd Successfully", Toast.LENGTH_SHORT).show();
                resetAllFilters();
                saveSearchButton.setVisibility(View.GONE);
                wishListButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                new GetSavedSearchList().execute();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

    }

    /**
     * Posts the current search JSON as a named wish list with the picked date range, then moves to
     * the wish list screen on success.
     */
    public class AddToWishList extends AsyncTask<Void, Void, Void>
    {
        private int statusCode;
        String resultMessage="";
        private final CustomProgressDialog progressDialog;
        String userName;

        public AddToWishList(Context context) {
            progressDialog = CustomProgressDialog.create(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(activity);

            try {


                // Logged-in users take the name from the "WishListUserName" argument, or an empty
                // string when there are no arguments.
                if(UserDataPreferences.isLoggedIn(activity)) {
                    userName = (getArguments() == null) ? "" : getArguments().getString("WishListUserName");
                }else{
                    userName = "GUEST";
                }

                String url = "https://service.example/GemServices/GenerelService.svc/AddToWishList?userName=" + userName + "&wishListName=" + wishListName +"&fromDate="+ fromDateFieldText + "&toDate="+ wishListToDateText;
                // searchJson must be built before this task runs. A null here throws, is caught,
                // and leaves statusCode at 0.
                String json = searchJson.toString();
                if (filterApplied) {
                    json = searchJson.toString();
                }
                String response[] = jsonParser.postRequest(url, json);

                statusCode = Integer.valueOf(response[0]);

                if (statusCode == 200) {
                    JSONObject jsonObject = new JSONObject(response[1]);
                    // If "Key" is missing this throws after statusCode is already 200.
                    // onPostExecute still takes the success path, but the toast is empty.
                    jsonObject.getBoolean("Key");
                    resultMessage = jsonObject.getString("Value");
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
                // The progress dialog is dismissed whatever the status.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (statusCode == 200) {
                    Toast.makeText(activity, "" + resultMessage, Toast.LENGTH_SHORT).show();
                    wishListNameEdit.setText("");
                    addWishListDialog.dismiss();
                    resetAllFilters();
                    if (filterDialog.isShowing()){
                        filterDialog.dismiss();
                    }
                    // Navigation to the wish list only happens when drawer position 7 is not
                    // already selected.
                    if (MainActivity.selectedPosition != 7) {
                        MainActivity.selectedPosition = 7;
                        Bundle args = new Bundle();
                        args.putBoolean("isExclusive", true);
                        nextFragment = new WishlistFragment();
                        nextFragment.setArguments(args);
                        replaceFragment(nextFragment, getResources().getString(R.string.WishList));
                        MainActivity.selectedPosition = 7;
                        ((MainActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.WishList));
                        MainActivity.drawerAdapter.refresh();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

    /**
     * Adds or updates the saved search named saveSearchName under searchId, posting the current
     * search JSON, then reloads the saved list.
     */
    public class getAddtoUpdateSavedSearch extends AsyncTask<Void, Void, Void>
    {

        private int statusCode;
        String resultValue="";
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... params) {


            JSONParser jsonParser = new JSONParser(activity);
            try {
                String name = (UserDataPreferences.isLoggedIn(activity)) ? UserDataPreferences.getUserName(activity) : "GUEST";
                String response[] = jsonParser.postRequest("https://service.example/GemServices/GenerelService.svc/AddUpdateToSaveSearch?userName=" + name + "&SearchID=" + URLEncoder.encode(searchId, "UTF-8") + "&SaveSearchName=" + saveSearchName , (filterApplied)?searchJson.toString():searchJson.toString());
                Log.e("er",saveSearchName);


                statusCode = Integer.valueOf(response[0]);
                String SatusCode = "" + statusCode;
                String result = "" + response[1];
                if (statusCode == 200)
                {

                    JSONObject jsonObject = new JSONObject(response[1]);
                    resultValue = jsonObject.getString("Value");
                }
            } catch (Exception e) {
                e.printStackTrace();
                String s = "" + e;
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try
            {

                // The saved list is emptied before the request, so the reload that follows starts
                // from nothing.
                savedSearches.clear();
                String strCount = "" + savedSearches.size();


                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                if (progressDialog != null) {
                    progressDialog.show();
                }


                // Cancelling the dialog interrupts the task. A cancelled AsyncTask never reaches
                // onPostExecute.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getAddtoUpdateSavedSearch.this.cancel(true);
                    }
                });

                // The results list and the empty message are both hidden while the request runs.
                emptyMessage.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed, the name is cleared and the list reloaded only on
            // a 200.
            if (statusCode == 200)
            {
                if (progressDialog != null)
                    progressDialog.dismiss();
                searchNameEdit.setText("");
                Toast.makeText(activity,""+resultValue,Toast.LENGTH_SHORT).show();

                resetAllFilters();

                new GetSavedSearchList().execute();

            }

        }


    }

}

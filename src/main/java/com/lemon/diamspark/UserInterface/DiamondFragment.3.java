package com.lemon.diamspark.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lists diamond search results page by page, lets the user pick a customer, opens a
 * cached filter dialog and toggles a summary panel.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener,
        TextWatcher {
    List<KamUsersCustomers> customers;
    private AsyncTask<Void, Void, Void> getResultTask;
    List<String> clientNames;
    private ArrayList<String> searchResults;
    private LinearLayout detailsPanel;
    RelativeLayout monthlyAttLayout;
    private LinearLayout calculatorLayout;
    RelativeLayout addNewPanel;
    private TextView noOfStoneText;
    EditText caratFromEdit;
    private TextView finalPriceView;
    EditText caratToEdit;
    private TextView countText;
    EditText priceFromEdit;
    private TextView discountPercentView;
    private RadioButton firstOptionRadio;
    private FrameLayout bottomFrame;
    EditText priceToEdit;
    private TextView avgPriceText;
    private RadioButton secondOptionRadio;
    LabeledSwitch certificateSwitch;
    private TextView firstLabel;
    private TextView rapPriceText;
    private TextView otherPriceText;
    private CheckBox optionCheckBox;
    private TextView backDiscText;
    private TextView onlineText;
    private TextView discountView;
    private TextView filterDataText;
    private int firstVisibleItem;
    private TextView noResultText;
    private int visibleItemCount;
    private RecyclerView resultsRecycler;
    private int totalItemCount;
    private TextView header3Text;
    private TextView header6Text;
    private int totalRecords;
    private RecyclerView.LayoutManager layoutManager2;
    private ProgressBar loadingBar;
    TextView backText;
    private MainActivity activity;
    private DiamondSwipeAdapter swipeAdapter;
    private Bookends<DiamondSwipeAdapter> bookends;
    private Button clearButton;
    private Button actionButton;
    private LinearLayout frontLayout;
    private Button applyButton;
    private LinearLayout backLayout;
    private Button resetButton;
    private LinearLayout frontLayout1;
    private Button saveButton;
    private LinearLayout allFilterLayout;
    private Button cancelButton;
    private LinearLayout colorFilterLayout;
    private Button deleteButton;
    private LinearLayout clarityFilterLayout;
    private Button saveWishListButton;
    private Button secondActionButton;
    private LinearLayout shapeFilterLayout;
    private LinearLayout availableFilterLayout;
    private Button cancelWishListButton;
    private LinearLayout contentLayout;
    private LinearLayout backLayout1;
    private Button btnInquiry;
    private LinearLayout bottomLayout;
    private LinearLayout backLayout2;
    private Button cancelNewButton;
    private LinearLayout clarityPanel;
    private LinearLayout backLayout3;
    private Button addButton;
    private ArrayList<String> searchNames;
    private LinearLayout clarityFilterLayout2;
    private LinearLayout backLayout4;
    private LinearLayout cutPanel;
    private LinearLayout backLayout5;
    private LinearLayout buttonLayout;
    private LinearLayout backLayout6;
    private LinearLayout fluoFilterLayout;
    private LinearLayout backLayout7;
    private LinearLayout advanceFilterLayout;
    private LinearLayout backLayout8;
    private LinearLayout savedFilterLayout;
    private LinearLayout backLayout9;
    private LinearLayout addNewLayout;
    private Dialog filterDialog;
    private EditText searchNameEdit;
    private LinearLayout addWishListLayout;
    ImageView arrowIcon;
    private EditText wishListNameEdit;
    private LinearLayout advanceLine;
    /**
     * Guards paging so that only one page request is in flight at a time.
     */
    private boolean isLoading;
    SearchableSpinner customerSpinner;
    private boolean filterApplied = false;
    private boolean addWishVisible = false;
    /**
     * Rows per page. It is also used in the paging check, so it must match what each request asks
     * for.
     */
    private int pageSize = 20;
    /**
     * Starts at 1; the paging check counts (pageNumber - 1) * pageSize rows as already covered.
     */
    private int pageNumber = 1;
    /**
     * Empty until the spinner reports a selection.
     */
    String customerId = "";

    /**
     * Requires activity to be set already, because the layout manager and the inflater use it.
     * Listeners are attached here, so this should run once per inflated view.
     */
    private void bindViews(View rootView) {
        backText = rootView.findViewById(R.id.txtBack1);
        // Selected state is what lets a marquee-ellipsized label scroll, if the layout uses one.
        // The same applies to each setSelected call below.
        backText.setSelected(true);
        bottomFrame = (FrameLayout) rootView.findViewById(R.id.frameBottom);

        detailsPanel = (LinearLayout) rootView.findViewById(R.id.layoutHeader);

        noOfStoneText = (TextView) rootView.findViewById(R.id.txtNoOfStone);
        noOfStoneText.setSelected(true);
        finalPriceView = (TextView) rootView.findViewById(R.id.txtPricePerCarat);
        finalPriceView.setSelected(true);
        countText = (TextView) rootView.findViewById(R.id.txtTotalCarat);
        countText.setSelected(true);
        discountPercentView = (TextView) rootView.findViewById(R.id.txtDiscount);
        discountPercentView.setSelected(true);
        avgPriceText = (TextView) rootView.findViewById(R.id.txtAvgPrice);
        avgPriceText.setSelected(true);
        firstLabel = (TextView) rootView.findViewById(R.id.txtTotalAmount);
        firstLabel.setSelected(true);
        rapPriceText = (TextView) rootView.findViewById(R.id.txtRapPrice);
        rapPriceText.setSelected(true);
        otherPriceText = (TextView) rootView.findViewById(R.id.txtOtherPrice);
        otherPriceText.setSelected(true);
        backDiscText = (TextView) rootView.findViewById(R.id.txtBackDisc);
        backDiscText.setSelected(true);
        onlineText = (TextView) rootView.findViewById(R.id.txtOnline);
        onlineText.setSelected(true);
        discountView = (TextView) rootView.findViewById(R.id.txtVolumeDisc);
        discountView.setSelected(true);
        filterDataText = (TextView) rootView.findViewById(R.id.filterData);
        filterDataText.setSelected(true);
        FrameLayout mainFrame = rootView.findViewById(R.id.frameLayoutMain);
        resultsRecycler = rootView.findViewById(R.id.diamondRecyclerView);
        // Tells the RecyclerView that adapter changes never change its own size, so it can skip
        // re-layout on updates.
        resultsRecycler.setHasFixedSize(true);
        layoutManager2 = new LinearLayoutManager(activity);
        resultsRecycler.setLayoutManager(layoutManager2);
        loadingBar = rootView.findViewById(R.id.progressBar);
        noResultText = rootView.findViewById(R.id.txtNoResult);
        noResultText.setOnClickListener(this);
        // The text offers a retry because taps on it go to this fragment's onClick.
        noResultText.setText("No record(s) found.\nTap here to retry");

        activity.getLayoutInflater().inflate(R.layout.diamond_header_row, null);
        header3Text = rootView.findViewById(R.id.txtHeader3);
        header6Text = rootView.findViewById(R.id.txtHeader6);
        // Both sortable headers start with the disabled sort icon until a sort is chosen.
        header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable,
                0, 0, 0);
        header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable,
                0, 0, 0);
        header3Text.setOnClickListener(this);
        header6Text.setOnClickListener(this);

        activity.getLayoutInflater().inflate(R.layout.list_footer_progress_bar, null);
        searchResults = new ArrayList<>();
        swipeAdapter = new DiamondSwipeAdapter(searchResults, activity, this);
        bookends = new Bookends<>(swipeAdapter);
        // The RecyclerView gets the Bookends wrapper, not swipeAdapter directly; swipeAdapter is
        // built on searchResults.
        resultsRecycler.setAdapter(bookends);

        calculatorLayout = rootView.findViewById(R.id.filterHeaderImgLayout);

        frontLayout = rootView.findViewById(R.id.layoutFront);
        backLayout = rootView.findViewById(R.id.layoutBack);
        frontLayout1 = rootView.findViewById(R.id.frontLin1);
        allFilterLayout = rootView.findViewById(R.id.frontLin2);
        colorFilterLayout = rootView.findViewById(R.id.frontLin3);
        clarityFilterLayout = rootView.findViewById(R.id.frontLin4);
        availableFilterLayout = rootView.findViewById(R.id.frontLin5);

        backLayout1 = rootView.findViewById(R.id.backLin1);
        backLayout2 = rootView.findViewById(R.id.backLin2);
        backLayout3 = rootView.findViewById(R.id.backLin3);
        backLayout4 = rootView.findViewById(R.id.backLin4);
        backLayout5 = rootView.findViewById(R.id.backLin5);
        backLayout6 = rootView.findViewById(R.id.backLin6);
        backLayout7 = rootView.findViewById(R.id.backLin7);
        backLayout8 = rootView.findViewById(R.id.backLin8);
        backLayout9 = rootView.findViewById(R.id.backLin9);

        backLayout1.setOnClickListener(this);
        backLayout2.setOnClickListener(this);
        backLayout3.setOnClickListener(this);
        backLayout4.setOnClickListener(this);
        backLayout5.setOnClickListener(this);
        backLayout6.setOnClickListener(this);
        backLayout7.setOnClickListener(this);
        backLayout8.setOnClickListener(this);
        backLayout9.setOnClickListener(this);

        customerSpinner = (SearchableSpinner) rootView.findViewById(R.id.spClient);
        customerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                // position 0 is the user's own entry; customers are listed after it
                if (position > 0) {
                    // customers must stay in the same order as the spinner entries after the
                    // first, or the wrong key is picked.
                    customerId = customers.get(position - 1).getKey();
                } else {
                    // With no customer picked, requests use the signed-in user's own id.
                    customerId = UserDataPreferences.getUserId(getActivity());
                }
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        customers = new ArrayList<>();
        clientNames = new ArrayList<>();

        ImageView imageView2 = rootView.findViewById(R.id.frontImag2);
        // MULTIPLY tints each icon with its status colour.
        imageView2.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        ImageView imageView3 = rootView.findViewById(R.id.frontImag3);
        imageView3.setColorFilter(getResources().getColor(R.color.hold), PorterDuff.Mode.MULTIPLY);
        ImageView imageView4 = rootView.findViewById(R.id.frontImag4);
        imageView4.setColorFilter(getResources().getColor(R.color.onmemo_color), PorterDuff.Mode.MULTIPLY);
        ImageView imageView5 = rootView.findViewById(R.id.frontImag5);
        imageView5.setColorFilter(getResources().getColor(R.color.new_color), PorterDuff.Mode.MULTIPLY);

        // loads the next page once the list is scrolled to its end
        resultsRecycler.m(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging happens only when the load-more preference is on; otherwise the list
                // stays at what was already loaded.
                if (UserDataPreferences.isLoadMoreEnabled(activity)) {
                    // These three counts feed only the end-of-list check below.
                    visibleItemCount = layoutManager2.K();
                    totalItemCount = layoutManager2.Z();
                    firstVisibleItem = ((LinearLayoutManager) layoutManager2).a2();

                    // Loads more only at the list's end, while earlier pages cover fewer rows than
                    // totalRecords, and while no load is running. With pageSize 20 and pageNumber
                    // 3, 40 rows are counted; 45 records loads again, but 40 does not.
                    if ((visibleItemCount + firstVisibleItem >= totalItemCount) &&
                            (totalRecords > ((pageNumber - 1) * pageSize))
                            && !isLoading) {
                        if (AppConstant.isNetworkAvailable(activity)) {
                            // Set before the task starts, so further scroll events during the
                            // request cannot start a second load.
                            isLoading = true;
                            // Only one result task is kept; a leftover one is cancelled with
                            // interruption before it is replaced.
                            if (getResultTask != null) {
                                getResultTask.cancel(true);
                            }
                            // Runs on the thread pool, so this load is not queued behind other
                            // AsyncTasks on the default serial executor.
                            getResultTask = new GetSearchResult().
                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else
                            AppConstant.showNoInternetMessage(activity);
                    }
                }
            }
        });

        // Tapping the calculator header shows or hides the summary panel.
        calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetails();
            }
        });
    }

    /**
     * Builds the filter dialog once and keeps it. Later calls only hide it if it is showing; this
     * method never shows it.
     */
    private void showFilterDialog() {

        if (filterDialog == null) {
            // searchNames must be assigned before the first call, because it is cleared here
            // without a null check.
            searchNames.clear();
            String sss = "" + searchNames;

            filterDialog = new Dialog(activity, R.style.filterDialogTheme);
            filterDialog.setContentView(R.layout.filter_pop);

            LinearLayout parent_Layout = (LinearLayout) filterDialog.findViewById(R.id.frameContainer);

            shapeFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_shape);
            contentLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_location);
            bottomLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_size);
            LinearLayout priceLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_price);
            clarityPanel = (LinearLayout) filterDialog.findViewById(R.id.filter_color);
            clarityFilterLayout2 = (LinearLayout) filterDialog.findViewById(R.id.filter_clarity);
            cutPanel = (LinearLayout) filterDialog.findViewById(R.id.filter_lab);
            buttonLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_cut);
            fluoFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_fluo);
            monthlyAttLayout = (RelativeLayout) filterDialog.findViewById(R.id.linear_monthly_att);
            advanceFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_advance);
            advanceLine = (LinearLayout) filterDialog.findViewById(R.id.line_Adavnce);
            RelativeLayout r1 = (RelativeLayout) filterDialog.findViewById(R.id.relPriceDiscount);
            RelativeLayout r2 = (RelativeLayout) filterDialog.findViewById(R.id.relMeasurment);
            RelativeLayout r3 = (RelativeLayout) filterDialog.findViewById(R.id.relParameters);
            RelativeLayout r4 = (RelativeLayout) filterDialog.findViewById(R.id.relShowOnly);

            arrowIcon = (ImageView) filterDialog.findViewById(R.id.iv_arrow1);
            caratFromEdit = (EditText) filterDialog.findViewById(R.id.etFrom_Size);
            caratToEdit = (EditText) filterDialog.findViewById(R.id.etTo_Size);
            caratToEdit = (EditText) filterDialog.findViewById(R.id.etTo_Size);
            priceFromEdit = (EditText) filterDialog.findViewById(R.id.etFrom_price);
            priceToEdit = (EditText) filterDialog.findViewById(R.id.etTo_price);
            certificateSwitch = (LabeledSwitch) filterDialog.findViewById(R.id.certi_switch);
            clearButton = (Button) filterDialog.findViewById(R.id.btnClear);
            applyButton = (Button) filterDialog.findViewById(R.id.btnApply);
            addButton = (Button) filterDialog.findViewById(R.id.btnAdd);
            Button searchButton = (Button) filterDialog.findViewById(R.id.btnSear);
            resetButton = (Button) filterDialog.findViewById(R.id.btnReset);
            saveButton = (Button) filterDialog.findViewById(R.id.btnSave);
            cancelButton = (Button) filterDialog.findViewById(R.id.btnCancell);
            deleteButton = (Button) filterDialog.findViewById(R.id.btnDelete);
            wishListNameEdit = (EditText) filterDialog.findViewById(R.id.etAddWishListName);
            // Each newly built dialog starts with empty name fields.
            wishListNameEdit.setText("");
            saveWishListButton = (Button) filterDialog.findViewById(R.id.btnSaveWishList);
            cancelWishListButton = (Button) filterDialog.findViewById(R.id.btnCancelWishList);
            addNewPanel = (RelativeLayout) filterDialog.findViewById(R.id.relbtnn);
            addNewLayout = (LinearLayout) filterDialog.findViewById(R.id.llAddNew);
            LinearLayout linearLayout6 = filterDialog.findViewById(R.id.linear_Save_Delete);
            btnInquiry = (Button) filterDialog.findViewById(R.id.btnSaveNew);
            cancelNewButton = (Button) filterDialog.findViewById(R.id.btnCancelNew);
            searchNameEdit = (EditText) filterDialog.findViewById(R.id.etSearchName);
            searchNameEdit.setText("");
            savedFilterLayout = filterDialog.findViewById(R.id.filter_saved);
            addWishListLayout = filterDialog.findViewById(R.id.filter_AddWishList);

            View savedPopup = filterDialog.findViewById(R.id.filter_saved_popup);
            View addWishPopup = filterDialog.findViewById(R.id.filter_addWish_popup);
            // Read only while the dialog is being built, so changing addWishVisible later has no
            // effect on the cached dialog.
            if (addWishVisible) {
                savedPopup.setVisibility(View.GONE);
                addWishPopup.setVisibility(View.VISIBLE);
            }
            // These clicks all go to this fragment's onClick, which tells them apart by view.
            applyButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            btnInquiry.setOnClickListener(this);

            cancelNewButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            saveWishListButton.setOnClickListener(this);
            cancelWishListButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            monthlyAttLayout.setOnClickListener(this);
            advanceLine.setOnClickListener(this);

            // The lists are set up before the saved-search request starts, so its results have
            // somewhere to go.
            setupRecyclerViews();

            GetSavedSearchList getSavedSearchList = new GetSavedSearchList();
            // Saved searches are fetched only once for each dialog built, on the default serial
            // executor.
            getSavedSearchList.execute();

        } else {
            if (filterDialog.isShowing()) {
                filterDialog.hide();
            }
        }
    }
}

package com.lemon.diamspark.UserInterface;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.AsynkTask.AddToCart;
import com.lemon.diamspark.AsynkTask.AddToHold;
import com.lemon.diamspark.AsynkTask.AddToTrack;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that runs the diamond search: filter tabs, sorting and status tabs for the result list,
 * saved searches and wish lists, and the actions on the selected stones. The fragment is its own
 * click, check-change, date-set and text-watcher listener, so every view and date dialog below
 * reports back to these callbacks.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener, TextWatcher {
    View rootView;
    View filterView;
    ImageView arrowIcon;
    private LinearLayout advanceLine;

    private MainActivity activity;
    private DiamondSwipeAdapter swipeAdapter;
    private Bookends<DiamondSwipeAdapter> bookends;
    private AsyncTask<Void, Void, Void> searchTask;
    private ArrayList<String> searchResults;
    private ArrayList<String> selectedIndexList;
    private JSONArray selectedStones;
    ArrayList<get_savedList> savedSearches;
    public ArrayList<String> diamondList = new ArrayList<>();

    private TextView noResultText;
    private TextView header6Text;
    private TextView header3Text;
    private TextView countText;
    private TextView discountView;
    private CustomMessageView messageView;

    private LinearLayout frontLayout;
    private LinearLayout defaultTabLayout;
    private LinearLayout allTabLayout;
    private LinearLayout holdTabLayout;
    private LinearLayout memoTabLayout;
    private LinearLayout availableTabLayout;

    private RecyclerView resultsRecycler;
    private RecyclerView filterRecycler;
    private RecyclerView listRecycler;
    private RecyclerView fluoRecycler;
    private RecyclerView.LayoutManager layoutManager;

    private ShapeChoiceAdapter shapeAdapter;
    MultipleChoiceAdapter clarityAdapter;
    MultipleChoiceAdapter labAdapter;
    MultipleChoiceAdapter fancyIntensityAdapter;
    MultipleChoiceAdapter fluorescenceAdapter;

    private RelativeLayout shapeContainer, sizeContainer, colorContainer, clarityContainer, labContainer,
            cutContainer, fluoContainer, advanceContainer, locationContainer, savedSearchContainer,
            addWishListContainer;
    private LinearLayout shapePanel, sizePanel, colorPanel, clarityPanel, labPanel, cutPanel, fluoPanel,
            advancePanel, locationPanel, savedSearchPanel, addWishListPanel;
    private ImageView shapeIcon, sizeIcon, colorIcon, clarityIcon, labIcon, cutIcon, fluoIcon, advanceIcon,
            locationIcon, savedSearchIcon, wishIcon;
    private TextView shapeLabel, sizeLabel, colorLabel, clarityLabel, labLabel, cutLabel, fluoLabel,
            advanceLabel, locationLabel, savedSearchLabel, addWishListLabel;

    private CheckBox caratCheck;
    private CheckBox certifiedCheck, excludeCheck, fancyCheck, selectAllCheck, certificateCheck;
    EditText caratFromEdit;
    EditText caratToEdit;
    EditText rangeFromEdit;
    EditText rangeToEdit;
    LabeledSwitch certificateSwitch;

    private Button applyButton;
    private Button saveButton;
    private Button cancelButton;
    private Button deleteButton;
    private Button addButton;
    private Button resetButton;
    private Button girdleFromButton, girdleToButton, culetConditionButton, girdleConditionButton, tingeButton,
            milkyButton;

    RelativeLayout addNewPanel;
    private LinearLayout addNewLayout;
    private EditText searchNameEdit, wishListNameEdit;
    private EditText wishListTitleEdit;
    private EditText fromDateEdit, toDateEdit;
    private EditText piecesEdit, remarksEdit;
    private Dialog wishListDialog, addWishListDialog;
    SearchableSpinner customerSpinner;

    private String stoneType;
    private boolean isRequestRunning;
    private boolean isLoadingMore;
    private boolean stopRequest = false;
    private String sortField;
    private String sortOrder;
    private int pageNumber = 1;
    private int filterType = 0;

    private DatePickerDialog datePickerDialog;
    private Calendar fromCalendar, toCalendar, wishListFromCalendar, wishListCalendar;
    private Date selectedFromDate, selectedToDate;
    private boolean isFromDatePicker;
    private boolean isWishListFromDatePicker;
    private boolean isWishListPicker = false;

    private boolean canMakeOffer, canMakeDeal;
    private String dealStockId;
    private int dealPieces;
    private Double dealCarats;
    private Double dealRapPrice;
    private Double dealDiscount;
    private Double dealPrice;

    private String wishListFromDateText = "";
    private String wishListToDateText = "";
    private String fromDateText = "";
    private String toDateText = "";
    String searchId;
    String formattedDate;
    String saveSearchName = "";
    String wishListName = "";
    String piecesCount = "";
    String remarkText = "";
    String customerId = "";

    /**
     * One handler serves every clickable view, picked by view id. Cases that leave early use break
     * inside nested ifs, so a refused action never reaches the cases that follow it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReset:
                resetAllFilters();
                // falls through: after a reset the cleared filters are applied
            case R.id.btnApply:
                // Hiding the keyboard and moving focus to the filter list ends any open edit
                // before the filters are read.
                AppConstant.hideKeyboard(activity, applyButton);
                filterRecycler.requestFocus();
                if (AppConstant.isNetworkAvailable(activity)) {
                    // The old selection and rows are dropped before the new search. An index left
                    // in selectedPositions would point into rows that no longer exist.
                    swipeAdapter.selectedPositions.clear();
                    searchResults.clear();
                    bookends.notifyDataSetChanged();
                    frontLayout.setVisibility(View.GONE);
                    // Runs after selectedPositions is cleared, so the views that depend on the
                    // selection are redrawn for the new state.
                    showSelectedStones(swipeAdapter.getSelectedItems(), false);

                    Log.e("FrrDate", "" + fromDateText);
                    Log.e("formattedDate", "" + formattedDate);
                    Log.e("TooDate", "" + toDateText);

                    // The date checks compare the date texts as strings, so they give calendar
                    // order only while every text uses one fixed-width, year-first pattern such as
                    // yyyy-MM-dd. With no dates picked both texts are equal and the first check
                    // passes.
                    if (toDateText.compareTo(fromDateText) < 0) {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                    }
                    else if(fromDateText.compareTo(formattedDate) > 0)
                    {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                    }

                    else {
                        runSearch();
                    }

                } else {
                    AppConstant.showNoNetworkDialog(activity);
                }

                break;
            case R.id.txtNoResult:
                // A tap on the no-result text retries the search from the first page.
                pageNumber = 1;
                if (AppConstant.isNetworkAvailable(activity)) {
                    searchTask = new GetSearchResult().execute();
                } else {
                    AppConstant.showNoNetworkDialog(activity);
                    // Offline with no rows, the no-result text stays visible so the user can tap
                    // it again.
                    if (searchResults.size() == 0) {
                        resultsRecycler.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.txtHeader6:
                // Sort by discount; a repeated tap flips the order
                if (AppConstant.isNetworkAvailable(activity)) {
                    // Tapping the column that is already sorted flips asc and desc. A null field,
                    // a null order or another column starts over at asc.
                    if (sortField != null) {
                        if (sortField.equals("C_rapnetdiscount"))
                            if (sortOrder != null) {
                                if (sortOrder.equals("asc")) {
                                    sortOrder = "desc";
                                    header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_desc, 0, 0, 0);
                                } else {
                                    sortOrder = "asc";
                                    header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                                }
                            } else {
                                sortOrder = "asc";
                                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                            }
                        else {
                            sortField = "C_rapnetdiscount";
                            sortOrder = "asc";
                            header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                        }
                    } else {
                        sortField = "C_rapnetdiscount";
                        sortOrder = "asc";
                        header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                    }
                    // Only one column is sorted at a time, so the other header's icon goes back to
                    // the disabled state.
                    header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    // A new order restarts paging from page 1 before the list reloads.
                    pageNumber = 1;
                    refreshAdapter();
                } else {
                    AppConstant.showNoNetworkDialog(activity);
                }

                break;
            case R.id.txtHeader3:
                // Sort by carat size; a repeated tap flips the order
                if (AppConstant.isNetworkAvailable(activity)) {
                    if (sortField != null) {
                        if (sortField.equals("size"))
                            if (sortOrder != null) {
                                if (sortOrder.equals("asc")) {
                                    sortOrder = "desc";
                                    header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_desc, 0, 0, 0);
                                } else {
                                    sortOrder = "asc";
                                    header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                                }
                            } else {
                                sortOrder = "asc";
                                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                            }
                        else {
                            sortField = "size";
                            sortOrder = "asc";
                            header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                        }
                    } else {
                        sortField = "size";
                        sortOrder = "asc";
                        header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_asc, 0, 0, 0);
                    }
                    // The discount header is reset for the same reason the size header is reset in
                    // the discount case.
                    header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    pageNumber = 1;
                    refreshAdapter();
                } else {
                    AppConstant.showNoNetworkDialog(activity);
                }
                break;
            // Any exception while toggling the advanced panel is only logged, for example a null
            // context from getActivity() when the fragment is detached.
            case R.id.linear_monthly_att:

                try {
                    if (advanceLine.getVisibility() == View.VISIBLE) {
                        advanceLine.setVisibility(View.GONE);
                        arrowIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_keyboard_arrow_down_white_24dp));

                    } else {
                        advanceLine.setVisibility(View.VISIBLE);
                        arrowIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_keyboard_arrow_up_white_24dp));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Every status tab follows one pattern: sorting is cleared, both headers show the
            // disabled icon, paging restarts at 1, and stoneType is set before the reload. The
            // default tab uses an empty stoneType, and the others use "ALL", "ON HOLD", "ON MEMO"
            // and "AVAILABLE".
            case R.id.frontLin1:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                stoneType = "";
                highlightTab(defaultTabLayout);
                refreshAdapter();

                break;
            case R.id.frontLin2:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                stoneType = "ALL";
                highlightTab(allTabLayout);
                refreshAdapter();
                break;
            case R.id.frontLin3:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                stoneType = "ON HOLD";
                highlightTab(holdTabLayout);
                refreshAdapter();
                break;
            case R.id.frontLin4:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                stoneType = "ON MEMO";
                highlightTab(memoTabLayout);
                refreshAdapter();
                break;
            case R.id.frontLin5:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                stoneType = "AVAILABLE";
                highlightTab(availableTabLayout);
                refreshAdapter();
                break;
            // Cancel also clears the filter values saved in preferences. Clear, below, resets only
            // what is on screen, plus the text fields and the certificate switch.
            case R.id.btnCancell:
                UserDataPreferences.clearFilterPrefs(getActivity());
                resetAllFilters();
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.btCuletCondition:
                // Each selector button offers the values saved in preferences under its key and
                // writes the choice back into the button.
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "CuletCondition"), culetConditionButton, "Culet Condition");
                break;
            case R.id.btFromGirdle:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "GirdleThick"), girdleFromButton, "Girdle Thick From");
                break;
            case R.id.btFromDate:
                // Every date dialog reports to this fragment's onDateSet. These flags must be set
                // before show() so the picked date goes to the right field.
                isFromDatePicker = true;
                isWishListPicker = false;
                if (fromCalendar == null) {
                    fromCalendar = Calendar.getInstance();
                }

                datePickerDialog = new DatePickerDialog(activity, this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                // The start date may not pass the chosen end date, or today when no end date has
                // been picked.
                if (selectedToDate == null) {
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    datePickerDialog.getDatePicker().setMaxDate(selectedToDate.getTime());
                }
                datePickerDialog.show();
                break;
            case R.id.btToGirdle:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "GirdleThick"), girdleToButton, "Girlde Thick TO");
                break;
            case R.id.btGirdleCondition:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "GirdleCondition"), girdleConditionButton, "Girdle Condition");
                break;
            case R.id.btTingle:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "Tinge"), tingeButton, "TINGE");
                break;
            case R.id.btMilky:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "Milky"), milkyButton, "Milky");
                break;
            case R.id.btToDate:
                isFromDatePicker = false;
                isWishListPicker = false;
                if (toCalendar == null) {
                    toCalendar = Calendar.getInstance();
                }
                datePickerDialog = new DatePickerDialog(activity, this, toCalendar.get(Calendar.YEAR), toCalendar.get(Calendar.MONTH), toCalendar.get(Calendar.DAY_OF_MONTH));

                // the end date can not lie before the chosen start date
                if (selectedFromDate != null) {
                    datePickerDialog.getDatePicker().setMinDate(selectedFromDate.getTime());
                }
                // The end date is capped at today, on top of the lower bound from the start date.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                datePickerDialog.show();
                break;
            case R.id.btnSave:

                Log.e("getFilter Data",""+UserDataPreferences.hasFilterData(getActivity()));
                updateSavedSearch();
                break;
            case R.id.btnClear:
                resetAllFilters();
                caratFromEdit.setText("");
                caratToEdit.setText("");
                rangeFromEdit.setText("");
                rangeToEdit.setText("");
                searchNameEdit.setText("");
                certificateSwitch.setOn(true);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.btnDelete:
                new AlertDialog.Builder(getActivity())
                        .setTitle("Confirmation")
                        .setMessage("Are you sure you want to delete this record?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                // The wish list is deleted only after the user presses OK.
                                DiamondFragment.GetDeleteWishList deleteTask = new DiamondFragment.GetDeleteWishList();
                                deleteTask.execute();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
                                di.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .show();
                break;
            case R.id.btnAdd:
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                addNewPanel.setVisibility(View.VISIBLE);
                addNewLayout.setVisibility(View.VISIBLE);
                searchNameEdit.setText("");
                // While the new-search panel is open, searchId holds the marker "Add New" in place
                // of a stored search id.
                searchId = "Add New";
                break;

            case R.id.btnSaveWishList:

                // A blank or whitespace-only name is refused before the wish-list dialog opens.
                if (wishListNameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Wishlist Name", Toast.LENGTH_SHORT).show();
                } else {
                    showWishlistDialog();
                }
                break;
            case R.id.btnSaveNew:
                if (searchNameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Search Name", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Jordan", "Jordan");
                    // The check uses the trimmed text, but the name is stored as typed.
                    saveSearchName = searchNameEdit.getText().toString();
                    Log.e("First er", saveSearchName);
                    updateSavedSearch();
                }
                break;
            case R.id.btnCancelNew:
                resetAllFilters();
                addNewPanel.setVisibility(View.GONE);
                addNewLayout.setVisibility(View.GONE);
                break;
            case R.id.btnCancelWishList:
                wishListNameEdit.setText("");
                resetAllFilters();
                break;
            case R.id.layoutAdvance:
                // filterType records the open filter tab: shape 0, size 1, color 2, clarity 3, lab
                // 4, cut 5, advance 6, fluorescence 7, location 8, saved search 9.
                filterType = 6;
                selectFilterTab(advanceContainer, advancePanel, advanceIcon, R.drawable.f_icon_cut_c, advanceLabel);
                break;
            case R.id.layoutLab:
                filterType = 4;
                selectFilterTab(labContainer, labPanel, labIcon, R.drawable.f_icon_lab_c, labLabel);
                break;
            case R.id.layoutCut:
                filterType = 5;
                selectFilterTab(cutContainer, cutPanel, cutIcon, R.drawable.f_icon_cut_c, cutLabel);
                break;
            case R.id.layoutFluo:
                filterType = 7;
                selectFilterTab(fluoContainer, fluoPanel, fluoIcon, R.drawable.f_icon_flurosence_c, fluoLabel);
                break;
            case R.id.layoutColor:
                filterType = 2;
                selectFilterTab(colorContainer, colorPanel, colorIcon, R.drawable.f_icon_color_c, colorLabel);
                break;
            case R.id.layoutAddWishList:
                // The wish-list tab leaves filterType at the previous tab's value.
                selectFilterTab(addWishListContainer, addWishListPanel, wishIcon, R.drawable.wish, addWishListLabel);
                break;
            case R.id.layoutClarity:
                filterType = 3;
                selectFilterTab(clarityContainer, clarityPanel, clarityIcon, R.drawable.f_icon_clarity_c, clarityLabel);
                break;
            case R.id.layoutLocation:
                filterType = 8;
                selectFilterTab(locationContainer, locationPanel, locationIcon, R.drawable.f_icon_location_c, locationLabel);
                break;
            case R.id.layoutSize:
                filterType = 1;
                selectFilterTab(sizeContainer, sizePanel, sizeIcon, R.drawable.f_icon_carat_c, sizeLabel);
                break;
            case R.id.layoutShape:
                filterType = 0;
                selectFilterTab(shapeContainer, shapePanel, shapeIcon, R.drawable.f_icon_shape_c, shapeLabel);
                break;
            case R.id.layoutSavedSearch:
                filterType = 9;
                selectFilterTab(savedSearchContainer, savedSearchPanel, savedSearchIcon, R.drawable.savesear, savedSearchLabel);
                break;
            // While the customer spinner is shown, a customerId equal to the user's own name is
            // refused with a prompt to select a customer. The break leaves the switch before the
            // login check.
            case R.id.backLin1:
                if (customerSpinner.getVisibility() == View.VISIBLE) {
                    if (customerId.equalsIgnoreCase(UserDataPreferences.getUserName(activity))) {
                        Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // The stones are read from the list only after the user presses OK. A selection
                // changed while the dialog is open is the one that gets sent.
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Confirm")
                                .setMessage("Are You Sure, You Want To Confirm This stone(s)?")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                    }
                                })
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int i) {
                                        di.dismiss();
                                        boolean showInShow = false;
                                        JSONObject jsonObject;
                                        String stoneIds = "";
                                        // Every action below reads the selection the same way.
                                        // Each entry of selectedIndexList is a row position stored
                                        // as text, and each row of searchResults is the JSON text
                                        // of one stone. A row that fails to parse is only logged
                                        // and left out.
                                        for (int j = 0; j < selectedIndexList.size(); j++) {
                                            try {
                                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(j))));
                                                String status = (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus") ? jsonObject.getString("availablestatus") : "");
                                                // One stone marked "In show" stops the loop, and
                                                // nothing is confirmed at all, not even the stones
                                                // before it.
                                                if (status.equalsIgnoreCase("In show")) {
                                                    showInShow = true;
                                                    break;
                                                } else {
                                                    // IDs are joined with commas in selection order. For
                                                    // example, IDs 12 and 15 give "12,15".
                                                    stoneIds = stoneIds.equals("") ? jsonObject.getString("ID") : stoneIds + "," + jsonObject.getString("ID");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (showInShow) {
                                            messageView.showMessage("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
                                        } else {
                                            PurchaseFromResultTask pt = new PurchaseFromResultTask(activity, stoneIds, customerId, DiamondFragment.this);
                                            pt.execute();
                                        }
                                    }
                                })
                                .setCancelable(true)
                                .show();
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin2:
                // Same customer check as the confirm action, ahead of the login and network
                // checks.
                if (customerSpinner.getVisibility() == View.VISIBLE) {
                    if (customerId.equalsIgnoreCase(UserDataPreferences.getUserName(getActivity()))) {
                        Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        String stoneIds = "";
                        String resultIds = "";
                        JSONObject jsonObject;
                        boolean isExist = false;

                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String j = "" + jsonObject;

                                // A row without InCart hands parseInt an empty string. That
                                // throws, and the catch leaves the row out of both ID lists.
                                int wc = Integer.parseInt(jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "");

                                // A single stone already in the cart stops the loop and blocks the
                                // whole add.
                                if (wc > 0) {
                                    isExist = true;
                                    break;
                                }

                                // stoneIds gets the stoneid values and resultIds gets the ID
                                // values, in the same order. The call below needs both lists.
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                resultIds = resultIds.equals("") ? jsonObject.getString("ID") : resultIds + "," + jsonObject.getString("ID");
                                String stoneId = jsonObject.getString("ID");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isExist) {
                            messageView.showMessage("Some of the selected stone(s) are already in your Cart", "You can't add stone(s) to the Cart", 5000, 1);
                        } else {
                            AddToCart addToCart = new AddToCart(activity, stoneIds, resultIds, customerId, DiamondFragment.this, null);
                            addToCart.execute();
                        }
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.backLin3:
                if (customerSpinner.getVisibility() == View.VISIBLE) {
                    if (customerId.equalsIgnoreCase(UserDataPreferences.getUserName(activity))) {
                        Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        String stoneIds = "";
                        String resultIds = "";
                        JSONObject jsonObject;
                        boolean isExist = false;

                        // Same pattern as the cart action: any row with a positive InCart blocks
                        // the whole add, and rows that fail to parse are left out.
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String stoneId = jsonObject.getString("stoneid");
                                String resultId = jsonObject.getString("ID");

                                int wc = Integer.parseInt(jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "");

                                if (wc > 0) {
                                    isExist = true;
                                    break;
                                }

                                stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                resultIds = resultIds.equals("") ? jsonObject.getString("ID") : resultIds + "," + jsonObject.getString("ID");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (isExist) {
                            messageView.showMessage("Some of the selected stone(s) are already in your Tracked Diamonds", "You can't add stone(s) to Tracked Diamonds", 5000, 1);
                        } else {
                            AddToTrack addToTrack = new AddToTrack(activity, stoneIds, resultIds, customerId, DiamondFragment.this, null);
                            addToTrack.execute();
                        }
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            // At least two selected stones are needed. They travel to the compare screen as one
            // JSON string under "data".
            case R.id.backLin4:
                try {
                    if (selectedStones.length() > 1) {
                        Intent intent = new Intent(activity, DiamondCompareActivity.class);
                        intent.putExtra("data", selectedStones.toString());
                        activity.startActivity(intent);
                    } else {
                        messageView.showMessage("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Nothing happens when no stone is selected. A possible deal is preferred over an
            // offer.
            case R.id.backLin5:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    // With an empty selection the tap does nothing, and no message is shown.
                    if (selectedStones.length() > 0) {
                        if (canMakeDeal) {
                            Intent intent = new Intent(activity, DealActivity.class);
                            intent.putExtra("dealPcs", dealPieces);
                            intent.putExtra("dealCts", dealCarats);
                            intent.putExtra("dealRapPrice", dealRapPrice);
                            intent.putExtra("dealDiscount", dealDiscount);
                            intent.putExtra("dealPrice", dealPrice);
                            intent.putExtra("stockId", dealStockId);
                            // The request code is also written to preferences. Because the
                            // activity starts the screen, the result goes to the activity's
                            // onActivityResult.
                            UserDataPreferences.setResultCode(activity, 2);
                            activity.startActivityForResult(intent, 2);
                        } else if (canMakeOffer) {
                            Intent intent = new Intent(activity, OfferActivity.class);
                            intent.putExtra("data", selectedStones.toString());
                            // Request code 1 marks the offer screen, as 2 marks the deal screen
                            // above.
                            UserDataPreferences.setResultCode(activity, 1);
                            activity.startActivityForResult(intent, 1);
                        } else {
                            messageView.showMessage("Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).", "Message", 6000, 1);
                        }
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin6:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        String stoneIds = "";
                        JSONObject jsonObject = null;
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("ID") : stoneIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Only the comma-joined ID values are passed to the mail dialog.
                        showMailDialog(stoneIds);
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin7:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    String textMessage = "";
                    String stoneIds = "";
                    if (AppConstant.isNetworkAvailable(activity)) {
                        JSONObject jsonObject;
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String j = "" + jsonObject;
                                // The string round trip re-reads text whose UTF-8 bytes were taken
                                // as ISO-8859-1 characters. For example, "Ã©" becomes "é" again.
                                // Html.fromHtml turns each br tag into a line break, and += keeps
                                // only the plain text.
                                textMessage += Html.fromHtml("Shape : " + new String(JSONData.getString(jsonObject, "shape").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>stoneid : " + new String(JSONData.getString(jsonObject, "stoneid").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>Parameter : " + jsonObject.getString("clarity") + "-" + jsonObject.getString("color") +
                                        "<br/>Carat : " + JSONData.getNumber(jsonObject, "size") +
                                        "<br/>Cut : " + new String(JSONData.getString(jsonObject, "cut").getBytes("ISO-8859-1"), "utf-8") +
                                        "-" + new String(JSONData.getString(jsonObject, "polish").getBytes("ISO-8859-1"), "utf-8") +
                                        "-" + new String(JSONData.getString(jsonObject, "symmetry").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>Fluorescence : " + new String(JSONData.getString(jsonObject, "fluorescence").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>Lab : " + jsonObject.getString("lab") +
                                        "<br/>Discount : " + AppConstant.formatDecimal(JSONData.getNumber(jsonObject, "C_rapnetdiscount")) +
                                        "<br/>" + "<br/>");

                                // The share text and the joined ID list are built from the same
                                // rows in the same order.
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("ID") : stoneIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                    Log.e("Body", "" + textMessage);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Diamond Details");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, textMessage);
                    startActivity(Intent.createChooser(emailIntent, ""));
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            // Hold has the customer and login checks but no InCart check, so every parsed row is
            // sent.
            case R.id.backLin8:
                if (customerSpinner.getVisibility() == View.VISIBLE) {
                    if (customerId.equalsIgnoreCase(UserDataPreferences.getUserName(activity))) {
                        Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        String stoneIds = "";
                        String resultIds = "";
                        JSONObject jsonObject;
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String stoneId = jsonObject.getString("stoneid");
                                String resultId = jsonObject.getString("ID");
                                // Both lists grow together, stoneid values in one and ID values in
                                // the other.
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                resultIds = resultIds.equals("") ? jsonObject.getString("ID") : resultIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // customerId goes with both lists, as in the cart and track actions.
                        AddToHold holdTask = new AddToHold(activity, stoneIds, resultIds, customerId, DiamondFragment.this);
                        holdTask.execute();
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin9:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        String stoneIds = "";
                        String singoutStoneIds = "";
                        JSONObject jsonObject;
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String stoneid = jsonObject.getString("stoneid");
                                String resultId = jsonObject.getString("ID");
                                singoutStoneIds = singoutStoneIds.equals("") ? jsonObject.getString("stoneid") : singoutStoneIds + "," + jsonObject.getString("stoneid");
                                // Only the comma-joined ID values go to the order dialog.
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("ID") : stoneIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showOrderPlacementDialog(stoneIds);
                    } else {
                        AppConstant.showNoNetworkDialog(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.etWishListFromDate:
                isWishListFromDatePicker = true;
                if (wishListCalendar == null)
                    wishListCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getContext(), this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                if (wishListFromCalendar == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
                break;
            case R.id.etWishListToDate:
                isWishListFromDatePicker = false;
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getContext(), this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                if (selectedToDate == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                else
                    datePickerDialog.getDatePicker().setMaxDate(selectedToDate.getTime());
                datePickerDialog.show();
                break;
            case R.id.etWishlistFrDate:
                prepareWishListFromDate();
                isWishListFromDatePicker = true;
                if (wishListCalendar == null)
                    wishListCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(activity, this, wishListCalendar.get(Calendar.YEAR), wishListCalendar.get(Calendar.MONTH), wishListCalendar.get(Calendar.DAY_OF_MONTH));
                if (wishListFromCalendar == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                break;
            case R.id.etWishlistTooDate:
                prepareWishListToDate();
                isWishListFromDatePicker = false;
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(activity, this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                if (selectedToDate == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                else
                    datePickerDialog.getDatePicker().setMaxDate(selectedToDate.getTime());

                break;

            // The checks run in order: start date, end date, date order, then pieces. The first
            // one that fails shows its toast and leaves the switch.
            case R.id.btnAddWishListOk:
                try {
                    if (fromDateEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Enter From Date", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (toDateEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Enter To Date", Toast.LENGTH_SHORT).show();
                        break;
                    } else if(isDateBefore(wishListFromDateText, wishListToDateText)) {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (piecesEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Please enter no of Pieces", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        String st = fromDateEdit.getText().toString().trim();
                        String st1 = toDateEdit.getText().toString().trim();
                        String st2 = piecesEdit.getText().toString().trim();

                        // The name, pieces and remarks are taken untrimmed. Trimming is used only
                        // for the empty checks.
                        wishListName = wishListNameEdit.getText().toString();
                        piecesCount = piecesEdit.getText().toString();
                        remarkText = remarksEdit.getText().toString();
                        Log.e("First er", wishListName);
                        addToWishList();
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case R.id.btnAddWishListCancel:
                addWishListDialog.dismiss();
                break;
            // Turns off the wish-list reminder before closing the dialog. The filter JSON is built
            // only when a title was typed and both wish-list calendars exist.
            case R.id.btnWishListNeverRemind:
                UserDataPreferences.setWishListSaved(activity, false);
                wishListDialog.dismiss();
                if (wishListTitleEdit.getText().length() > 0) {
                    if (wishListFromCalendar != null && wishListCalendar != null) {
                        buildFilterJson(true);
                    }
                }
                break;
            case R.id.btnWishListCancel:
                wishListDialog.dismiss();
                break;
        }
    }

}

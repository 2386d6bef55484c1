/*
 * Runs the diamond search screen. It has a paged result list, a filter dialog that is built once
 * and then hidden and reused, and a bottom panel whose front holds status tabs and whose back
 * holds actions on the selected stones. Filter state moves in a loop: buildFilterJson reads the
 * dialog into searchJson, the selected* lists and the summary text, and restoreFilterState writes
 * those lists back into the dialog; saved searches and wish lists are parsed from server JSON into
 * the same lists. GetSearchResult posts searchJson, when filterApplied is set, together with the
 * page number, sort and stone status; it replaces searchResults on page 1 and appends the later
 * pages that the scroll listener requests. showSelectedStones prices the selected rows and sets
 * canDiscuss and canBargain for the deal action. Anything that touches the dialog's views needs
 * showFilterDialog to have run first, and activity must be set in onAttach before onCreateView
 * binds the screen.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SavedSearchAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.AsynkTask.AddToCart;
import com.lemon.diamspark.AsynkTask.AddToHold;
import com.lemon.diamspark.AsynkTask.AddToTrack;
import com.lemon.diamspark.AsynkTask.MailToOther;
import com.lemon.diamspark.AsynkTask.OrderToPlacement;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Server.Retro;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.FlipAnimation;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.lemon.diamspark.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowCaseFinishListener;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Fragment that runs the diamond search: filter tabs, sorting and status tabs for the result list,
 * saved searches and wish lists, and the actions on the selected stones. The fragment is its own
 * click, check-change, date-set and text-watcher listener, so every view and date dialog below
 * reports back to these callbacks.
 *
 * Filter screen for diamonds. The fragment is the single listener for clicks, check changes, date
 * picks and text edits on the filter dialog, so each of those callbacks receives events from many
 * views and has to tell them apart.
 *
 * Fragment that lists diamond search results page by page, lets the user pick a customer, opens a
 * cached filter dialog and toggles a summary panel.
 *
 * Diamond search screen with filter panels, saved searches, a wishlist dialog and a mail dialog.
 *
 * Diamond search form. The fragment handles its own clicks, check changes, date picks and text
 * edits. The fields ending in Text and the selected* lists hold the values captured by the last
 * buildFilterJson call.
 *
 * This screen lets the user search, filter and pick stones. It prices the current selection with
 * cash, online, additional and volume discounts, and decides whether the selection may be
 * discussed or bargained.
 *
 * Filter screen for diamond searches. Lets the user pick a saved search, restores its criteria
 * into the filter fields and adapters, and runs it.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener,
        TextWatcher {

    /**
     * Set to true only by restoreWishListSearch, once a wish list's saved filter has been loaded
     * from the fragment's arguments.
     */
    private boolean fromWishList;
    private RelativeLayout locationHeader;
    MultipleChoiceAdapter fancyColorAdapter;
    private String lengthToValue;
    private Date uploadToDate;
    /**
     * Customers loaded by loadCustomers for K.A.M and admin users. The spinner lists a "Select
     * Customer" entry first, so spinner position p maps to customers.get(p - 1).
     */
    List<KamUsersCustomers> customers;
    /**
     * Task for the latest first-page search. refreshAdapter cancels it before starting another.
     * Next-page loads started by the scroll listener are kept in getResultTask instead, so they
     * are not cancelled through this field.
     */
    private AsyncTask<Void, Void, Void> searchTask;
    private RelativeLayout advanceHeader;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private String girdlePercentFrom;
    private Date newArrivalDate;
    List<String> customerNames;
    private RelativeLayout savedSearchHeader;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private String girdlePercentTo;
    private Date minDate;
    private LinearLayout mainLayout;
    private RelativeLayout wishListHeader;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private String widthFromValue;
    private DatePickerDialog datePickerDialog;
    RelativeLayout customerLayout;
    private LinearLayout emptyLayout;
    private ImageView shapeIcon;
    private LocationChoiceAdapter locationAdapter;
    private String widthToValue;
    private boolean fromDateSelected;
    RelativeLayout dateLayout;
    private TextView totalPiecesText;
    private ImageView sizeIcon;
    /**
     * Replaced by a new adapter each time GetSavedSearchList succeeds, so a listener set on an
     * older instance stops receiving checks.
     */
    private SavedSearchAdapter savedSearchAdapter;
    private String culetCondition;
    private boolean toDateSelected;
    EditText discountEdit;
    private TextView totalCaratText;
    private ImageView colorIcon;
    private RadioGroup colorTypeGroup;
    private String depthFromValue;
    /**
     * Tinge values last confirmed in the selector dialog. null means none are chosen.
     * resetAdvanceFields sets it back to null, and restoreFilterState rebuilds it from
     * selectedTinges.
     */
    private ArrayList<String> tingeOptions;
    EditText priceEdit;
    private TextView totalAmountText;
    private ImageView clarityIcon;
    private RadioGroup colorSourceGroup;
    private String depthToValue;
    private ArrayList<String> milkyOptions;
    EditText caratEdit;
    private TextView avgDiscountText;
    private ImageView labIcon;
    private RadioButton whiteColorRadio;
    private String ratioFromValue;
    private FrameLayout bottomFrame;
    EditText quantityEdit;
    private TextView avgPriceText;
    private ImageView cutIcon;
    private RadioButton fancyColorRadio;
    private String ratioToValue;
    private CustomMessageView messageView;
    LabeledSwitch showSwitch;
    private TextView titleText;
    private ImageView fluorescenceIcon;
    private CheckBox excellentCutCheck;
    private String crownAngleFromValue;
    private ArrayList<String> girdleOptions;
    public Button inquiryButton;
    private ImageView locationIcon;
    private CheckBox tripleExCheck;
    private CheckBox noBlackCheck;
    private String crownAngleToValue;
    private EditText saveSearchNameEdit;
    public Button holdButton;
    private TextView sortText;
    private ImageView advanceIcon;
    private CheckBox tripleVgCheck;
    private CheckBox noGreenCheck;
    private String crownHeightFromValue;
    private EditText wishListNameEdit;
    public Button cartButton;
    private TextView filterCountText;
    private ImageView savedSearchIcon;
    private CheckBox noBgmCheck;
    private CheckBox noMilkyCheck;
    private String crownHeightToValue;
    private EditText piecesEdit;
    EditText contactNameEdit;
    private TextView emptyText;
    private ImageView wishListIcon;
    private CheckBox handsAndArrowsCheck;
    private CheckBox noBrownCheck;
    private String pavAngleFromValue;
    private EditText remarkEdit;
    EditText contactEmailEdit;
    private TextView shapeLabel;
    private TextView cutLabel;
    private CheckBox eyeCleanCheck;
    private String pavAngleToValue;
    private EditText searchEdit;
    EditText contactPhoneEdit;
    private TextView sizeLabel;
    private TextView polishLabel;
    private CheckBox milkyCheck;
    private int selectedYear;
    private String pavDepthFromValue;
    private Dialog saveSearchDialog;
    EditText companyEdit;
    private TextView colorLabel;
    private TextView symmetryLabel;
    private CheckBox tingeCheck;
    private int selectedMonth;
    private String girdleCondition;
    private Dialog wishListDialog;
    EditText messageEdit;
    private RecyclerView resultsRecycler;
    private TextView fluorescenceLabel;
    private CheckBox girdleCheck;
    private int selectedDay;
    /**
     * Text of the tinge button at the last buildFilterJson, or the saved value during a restore.
     * When several tinges are chosen it is a comma-joined list.
     */
    private String tinge;
    private TextView clarityLabel;
    private TextView locationLabel;
    private CheckBox culetCheck;
    private String milky;
    private Dialog inquiryDialog;
    String toDateString;
    private TextView labLabel;
    private TextView advanceLabel;
    private CheckBox showCheck;
    private String uploadFromText;
    String fromTimeString;
    private RecyclerView.LayoutManager resultsLayoutManager;
    private CheckBox latestListingCheck;
    /**
     * Total matching rows, as reported by the server with page 1. The paging scroll listener keeps
     * loading while this exceeds the rows already requested, which is (pageNumber - 1) * pageSize.
     */
    private int totalRecords;
    private String uploadToText;
    private boolean isLastPage;
    String toTimeString;
    private RecyclerView.LayoutManager savedLayoutManager;
    private CheckBox polishFairCheckBox;
    private int firstVisibleItem;
    private boolean latestListing;
    private boolean isScrolling;
    String remarkString;
    private ProgressBar loadingBar;
    private TextView newArrivalText;
    private CheckBox cutGoodCheckBox;
    private boolean isShow;
    private JSONArray resultArray;
    TextView selectedCustomerText;
    private MainActivity activity;
    private TextView customerLabel;
    private boolean whiteColorSelected;
    /**
     * Server column to sort by: "size" or "C_rapnetdiscount" from the header taps, or null for the
     * server's default order. It is sent as sidx, with sortOrder sent as sord.
     */
    private String sortField;
    private boolean handsAndArrows;
    private String selectedCustomerId;
    private DiamondSwipeAdapter swipeAdapter;
    private TextView savedSearchLabel;
    private String sortOrder;
    private boolean noBgm;
    /**
     * Wraps swipeAdapter so that a loading footer can be added and removed while the next page
     * loads, without the inner adapter knowing about it.
     */
    private Bookends<DiamondSwipeAdapter> bookends;
    private Button searchButton;
    private Button fromDateButton;
    /**
     * Filter body from the last buildFilterJson call. GetSearchResult posts it only while
     * filterApplied is true. AddUpdateSavedSearch and AddToWishList post it as it stands.
     */
    private JSONStringer searchJson;
    private LinearLayout shapeSection;
    private Button resetButton;
    private Button toDateButton;
    private boolean fancyColorSelected;
    private LinearLayout sizeSection;
    private Button saveButton;
    private Button newArrivalButton;
    private LinearLayout colorSection;
    private Button savedSearchButton;
    private Button tingeButton;
    private int searchMode;
    private int totalPieces;
    View filterMenuView;
    private LinearLayout claritySection;
    private Button cancelButton;
    private Button milkyButton;
    private String shapeValue;
    private Double totalCarat;
    View searchMenuView;
    private LinearLayout labSection;
    private Button advanceButton;
    private String sizeValue;
    private Double totalAmount;
    /**
     * Rows of the saved-search list, shared with the adapter that displays them.
     * GetSavedSearchList clears it before each load and appends the parsed rows in its background
     * step.
     */
    ArrayList<get_savedList> savedSearches;
    private LinearLayout cutSection;
    private Button clearButton;
    private String colorValue;
    private Double averageDiscount;
    private LinearLayout fluorescenceSection;
    private Button applyButton;
    private Button culetConditionButton;
    private String fancyColorValue;
    private Double averagePricePerCarat;
    private LinearLayout locationSection;
    private Button girdleConditionButton;
    private String fancyIntensityValue;
    private LinearLayout whiteColorContainer;
    private LinearLayout advanceSection;
    private Button addWishButton;
    private String fancyOvertoneValue;
    private View footerView;
    private LinearLayout fancyColorContainer;
    private LinearLayout savedSearchSection;
    private RecyclerView shapeRecycler;
    private Button closeButton;
    private String clarityValue;
    private ArrayList<String> customerIds;
    private LinearLayout wishListSection;
    private RecyclerView sizeRecycler;
    private String cutValue;
    String customerName;
    private LinearLayout buttonBar;
    private RecyclerView colorRecycler;
    private String polishValue;
    private LinearLayout dateSection;
    private RecyclerView fancyColorRecycler;
    private String symmetryValue;
    private LinearLayout polishContainer;
    private LinearLayout extraSection;
    private RecyclerView fancyIntencityRecycler;
    private String fluorescenceValue;
    private LinearLayout symmetryContainer;
    private LinearLayout customerSection;
    private RecyclerView fancyOvertoneRecycler;
    private String labValue;
    private LinearLayout fluorescenceContainer;
    private LinearLayout bottomBar;
    private RecyclerView clarityRecycler;
    private String locationValue;
    int selectedCustomerPosition;
    private Dialog filterDialog;
    private RecyclerView labRecycler;
    private String priceFromValue;
    private Calendar fromCalendar;
    private EditText stoneIdEdit;
    ImageView closeIcon;
    private RecyclerView locationRecycler;
    private String priceToValue;
    private Calendar toCalendar;
    private EditText certificateNoEdit;
    private LinearLayout extraContainer;
    private RelativeLayout shapeHeader;
    private RecyclerView savedSearchRecycler;
    private String backFromValue;
    private Calendar uploadFromCalendar;
    public Fragment currentFragment;
    private boolean filterVisible;
    private RelativeLayout sizeHeader;
    private RecyclerView fluorescenceRecycler;
    private String backToValue;
    private Calendar uploadToCalendar;
    String monthName;
    private boolean advanceVisible;
    private RelativeLayout colorHeader;
    private ShapeChoiceAdapter shapeAdapter;
    private String tableFromValue;
    private Calendar newArrivalCalendar;
    String monthShort;
    private RelativeLayout labHeader;
    MultipleChoiceAdapter fluorescenceAdapter;
    private String tableToValue;
    private Calendar todayCalendar;
    private RelativeLayout clarityHeader;
    MultipleChoiceAdapter clarityAdapter;
    private String depthPerFromValue;
    private Date fromDate;
    /**
     * Today's date as day-month-year, with a 1-based month and no zero padding. It is built in
     * onCreateView and compared as text in the Apply handler.
     */
    String formattedDate;
    /**
     * Stone status sent as StoneStatus with each search. An empty string sends no status. The
     * status tabs set "ALL", "ON HOLD", "ON MEMO" or "AVAILABLE", and the NEW argument sets "NEW".
     */
    private String searchType;
    private RelativeLayout cutHeader;
    MultipleChoiceAdapter labAdapter;
    private String depthPerToValue;
    private Date toDate;
    /**
     * Parser for the wish list date texts in isDateBefore. Its pattern expects the day, an English
     * short month name and a four-digit year.
     */
    SimpleDateFormat dateFormat;
    private boolean searchChanged;
    private RelativeLayout fluorescenceHeader;
    MultipleChoiceAdapter colorAdapter;
    private String lengthFromValue;
    private Date uploadFromDate;
    SearchableSpinner customerSpinner;
    private boolean addWishVisible = false;
    private boolean inquiryMode = false;
    private String listTitle = "All Diamonds";
    /**
     * Index of the filter tab last opened: 0 shape, 1 size, 2 colour, 3 clarity, 4 lab, 5 cut, 6
     * advance, 7 fluorescence, 8 location, 9 saved search. buildFilterJson copies it into
     * appliedFilterType.
     */
    private int filterType = 0;
    /**
     * Shape names from the last build or restore. restoreFilterState adds them back to
     * shapeAdapter, and buildFilterJson rebuilds the list from the adapter's selection.
     */
    private ArrayList<String> shapeList = new ArrayList<>();
    private int customerIndex = -1;
    /**
     * Size-group positions kept as strings, such as "0" and "3". They index sizeFromList and
     * sizeToList and are handed to sizeAdapter on restore.
     */
    private ArrayList<String> selectedSizes = new ArrayList<>();
    /**
     * Colour labels as the colour grid shows them. A non-empty list makes restoreFilterState
     * restore plain colours and skip the three fancy lists.
     */
    private ArrayList<String> selectedColors = new ArrayList<>();
    private ArrayList<String> selectedFancyColors = new ArrayList<>();
    private ArrayList<String> selectedFancyIntensities = new ArrayList<>();
    private ArrayList<String> selectedFancyOvertones = new ArrayList<>();
    private ArrayList<String> selectedClarities = new ArrayList<>();
    private ArrayList<String> selectedLabs = new ArrayList<>();
    private ArrayList<String> selectedCuts = new ArrayList<>();
    private ArrayList<String> selectedPolishes = new ArrayList<>();
    private ArrayList<String> selectedSymmetries = new ArrayList<>();
    private ArrayList<String> selectedFluorescences = new ArrayList<>();
    private ArrayList<String> selectedLocations = new ArrayList<>();
    private ArrayList<String> selectedTinges = new ArrayList<>();
    private ArrayList<String> selectedMilky = new ArrayList<>();
    private boolean dialogShowing = false;
    /**
     * Name sent as SaveSearchName. It is set from searchNameEdit only when Save New is tapped, so
     * a save through btnSave resends the last name typed, or an empty string if none was typed.
     */
    private String saveSearchName = "";
    /**
     * Wish name sent URL-encoded by AddToWishList. It is set either from the add-wish panel's name
     * field or from the reminder dialog's name field.
     */
    private String wishListName = "";
    /**
     * Pieces from the add-wish dialog. Together with remarkText, buildFilterJson sends it as
     * NoOfPieces and Remark only while wishRequested and addWishVisible are both true.
     */
    private String piecesCount = "";
    private String remarkInput = "";
    /**
     * Raw JSON text of a wish list's filter, taken from the "wishListSearchData" argument.
     */
    private String wishListSearchData = "";
    String selectedShapeText = "";
    String selectedSizeText = "";
    String selectedColorText = "";
    String selectedClarityText = "";
    private Boolean isKamUser = Boolean.FALSE;

    /**
     * Unchecks only the boxes in checkBoxes that are checked, so only real changes reach
     * onCheckedChanged. Box 0 is the 3X box, so unchecking it first also clears the outer cut box
     * and the three EX boxes through that listener; cutOuterCheckBox is not in the list itself.
     */
    private void uncheckAllBoxes() {
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                checkBoxes.get(i).setChecked(false);
            }
        }
    }

    /**
     * This is a full reset. Unlike clearFilters, it also clears the saved-search selection.
     * selectionCount goes back to 0, and the counts are refreshed only after every adapter,
     * box and advance field has been cleared.
     */
    private void resetAllFilters() {
        // Zeroing selectionCount keeps it in step with the fancy colour adapters cleared below.
        // buildFilterJson treats a count above 0, with the fancy radio checked, as a fancy
        // selection.
        activity.selectionCount = 0;
        shapeAdapter.clearSelection();
        sizeAdapter.clearSelections();
        colorAdapter.clearSelection();
        fancyColorAdapter.clearSelection();
        fancyIntensityAdapter.clearSelection();
        fancyOvertoneAdapter.clearSelection();
        clarityAdapter.clearSelection();
        labAdapter.clearSelection();
        locationAdapter.clearSelection();
        savedSearchAdapter.clearSelection();
        uncheckAllBoxes();
        fluorescenceAdapter.clearSelection();
        // resetAdvanceFields also sets the tinge and milky option lists and the filter date
        // objects back to null, so the next build cannot pick up dates from an earlier search.
        resetAdvanceFields();
        // Counting runs last, after every field it reads has been cleared, so with everything
        // reset the count comes out as 0.
        updateFilterCount();
    }

    /**
     * Runs the same steps as resetAllFilters, except that the saved-search selection is kept. The
     * "Add New" row calls this and then resetAllFilters, so that path still clears the
     * saved-search selection as well.
     */
    private void clearFilters() {
        activity.selectionCount = 0;
        shapeAdapter.clearSelection();
        sizeAdapter.clearSelections();
        colorAdapter.clearSelection();
        fancyColorAdapter.clearSelection();
        fancyIntensityAdapter.clearSelection();
        fancyOvertoneAdapter.clearSelection();
        clarityAdapter.clearSelection();
        labAdapter.clearSelection();
        locationAdapter.clearSelection();
        uncheckAllBoxes();
        fluorescenceAdapter.clearSelection();
        resetAdvanceFields();
        updateFilterCount();
    }

    /**
     * Loads a wish list's saved filter into the dialog and makes it the current search. The JSON
     * in the "wishListSearchData" argument is parsed into the selected* lists and plain fields;
     * restoreFilterState pushes those into the dialog's views, and buildFilterJson reads them back
     * so that searchJson and the summary agree. Any failure, such as a missing argument or
     * malformed JSON, is caught and logged, and whatever was restored before it stays.
     */
    private void restoreWishListSearch(Bundle data) {
        try {
            // The dialog's views must exist before restoreEditField and restoreFilterState write
            // into them, so the dialog is built here if needed. It is not shown.
            if (filterDialog == null) {
                showFilterDialog();
            }
            wishListSearchData = data.getString("wishListSearchData");
            fromWishList = true;
            JSONObject wishListObj = new JSONObject(wishListSearchData);
            Log.e("wishListObj", "" + wishListObj);

            // Shape, colour, clarity, lab, cut, polish, symmetry and fluorescence values are
            // appended to their lists without clearing them first. Sizes, tinge and milky are
            // cleared before they are filled.
            if (!AppConstant.getJsonString(wishListObj, "Shape").equals("")) {
                shapeList.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Shape"), ","));
            }
            if (!AppConstant.getJsonString(wishListObj, "Country").isEmpty()) {
                // List.indexOf gives -1 when the saved country is not among the stored countries.
                // That -1 is then what restoreFilterState passes to the location adapter.
                countryIndex = UserDataPreferences.getCountries(activity).indexOf((AppConstant.getJsonString(wishListObj, "Country")));
            }
            if (!AppConstant.getJsonString(wishListObj, "size").equals("")) {
                // Each saved entry is a "from-to" carat range, split on the hyphen below.
                ArrayList<String> sizeStrings = AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "size"), ",");
                selectedSizes.clear();
                for (int a = 0; a < sizeStrings.size(); a++) {
                    String[] splitArray = sizeStrings.get(a).split("-");
                    // a malformed range is skipped, the remaining ranges are still matched
                    try {
                        for (int i = 0; i < sizeFromList.size(); i++) {
                            Double sizeFrom = Double.valueOf(sizeFromList.get(i));
                            Double sizeTo = Double.valueOf(sizeToList.get(i));
                            Double selectedFrom = Double.valueOf(splitArray[0]);
                            Double selectedTo = Double.valueOf(splitArray[1]);
                            // The first group whose bounds contain the saved range wins, and its
                            // bounds are then narrowed to the saved ones. With a group of 0.30 to
                            // 0.39 and a saved "0.32-0.35", the checks 0.30 <= 0.32, 0.32 < 0.35
                            // and 0.39 >= 0.35 all hold, so the group becomes 0.32 to 0.35 and its
                            // index is selected. A saved range whose from is not below its to
                            // matches no group.
                            if (sizeFrom <= selectedFrom && selectedFrom < selectedTo && sizeTo >= selectedTo) {
                                sizeFromList.set(i, splitArray[0]);
                                sizeToList.set(i, splitArray[1]);
                                selectedSizes.add("" + i);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (!AppConstant.getJsonString(wishListObj, "Color").equals("")) {
                selectedColors.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Color"), ","));
                // The server form "N-" is shown in the colour grid as "N - Z", and buildFilterJson
                // maps it back. indexOf means only the first "N-" is replaced.
                if (selectedColors.contains("N-")) {
                    int index = selectedColors.indexOf("N-");
                    selectedColors.set(index, "N - Z");
                }
            } else {
                // The three fancy lists are read only when no plain colour was saved, matching the
                // dialog, where plain and fancy colour are separate modes.
                if (!AppConstant.getJsonString(wishListObj, "FancyColor").equals("")) {
                    selectedFancyColors.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColor"), ","));
                }
                if (!AppConstant.getJsonString(wishListObj, "FancyColorIntensity").equals("")) {
                    selectedFancyIntensities.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColorIntensity"), ","));
                }
                if (!AppConstant.getJsonString(wishListObj, "FancyColorOvertone").equals("")) {
                    selectedFancyOvertones.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColorOvertone"), ","));
                }
                // selectionCount becomes the total count of fancy colour, intensity and
                // overtone entries. For example, 2 colours, 1 intensity and 0 overtones gives 3,
                // and any non-zero total marks the fancy colour mode as selected.
                activity.selectionCount = selectedFancyColors.size() + selectedFancyIntensities.size() + selectedFancyOvertones.size();
                if (activity.selectionCount > 0) {
                    fancyColorSelected = true;
                } else {
                    fancyColorSelected = false;
                }
            }
            if (!AppConstant.getJsonString(wishListObj, "Clarity").equals("")) {
                selectedClarities.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Clarity"), ","));
            }
            if (!AppConstant.getJsonString(wishListObj, "Lab").equals("")) {
                selectedLabs.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Lab"), ","));
            }
            if (!AppConstant.getJsonString(wishListObj, "Cut").equals("")) {
                selectedCuts.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Cut"), ","));
                // Cut, polish and symmetry values "G" and "F" are padded to " G " and " F " so
                // that they equal the check box texts that restoreFilterState compares against.
                // buildFilterJson strips the spaces again. Because indexOf is used, only the first
                // match of each is padded.
                if (selectedCuts.contains("G")) {
                    int index = selectedCuts.indexOf("G");
                    selectedCuts.set(index, " G ");
                }
                if (selectedCuts.contains("F")) {
                    int index = selectedCuts.indexOf("F");
                    selectedCuts.set(index, " F ");
                }
            }
            if (!AppConstant.getJsonString(wishListObj, "Polish").equals("")) {
                selectedPolishes.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Polish"), ","));
                if (selectedPolishes.contains("G")) {
                    int index = selectedPolishes.indexOf("G");
                    selectedPolishes.set(index, " G ");
                }
                if (selectedPolishes.contains("F")) {
                    int index = selectedPolishes.indexOf("F");
                    selectedPolishes.set(index, " F ");
                }
            }
            if (!AppConstant.getJsonString(wishListObj, "Symmetry").equals("")) {
                selectedSymmetries.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Symmetry"), ","));
                if (selectedSymmetries.contains("G")) {
                    int index = selectedSymmetries.indexOf("G");
                    selectedSymmetries.set(index, " G ");
                }
                if (selectedSymmetries.contains("F")) {
                    int index = selectedSymmetries.indexOf("F");
                    selectedSymmetries.set(index, " F ");
                }
            }
            if (!AppConstant.getJsonString(wishListObj, "Fluorescence").equals("")) {
                String fluoStr = AppConstant.getJsonString(wishListObj, "Fluorescence");
                // Matching is by substring on the whole stored string, not by splitting it. The
                // resulting list therefore always follows the order NONE, FAINT, MEDIUM, STRONG,
                // VARY STRONG, whatever order was saved, and each value is added at most once per call.
                if (fluoStr.contains("NONE")) {
                    selectedFluorescences.add("NONE");
                }
                if (fluoStr.contains("FAINT")) {
                    selectedFluorescences.add("FAINT");
                }
                if (fluoStr.contains("MEDIUM")) {
                    selectedFluorescences.add("MEDIUM");
                }
                // Removing "VARY STRONG" first stops it from also counting as STRONG. For
                // "FAINT,VARY STRONG" the list becomes FAINT and VARY STRONG only.
                if (fluoStr.replace("VARY STRONG", "").contains("STRONG")) {
                    selectedFluorescences.add("STRONG");
                }
                if (fluoStr.contains("VARY STRONG")) {
                    selectedFluorescences.add("VARY STRONG");
                }
            }
            // The indexes follow the order in which bindPriceAndButtonViews adds labels to
            // floatLabels: 0 and 1 are price, 2 and 3 back, and so on up to 24 and 25 for girdle
            // percentage. Each call also appends to prices, which is not cleared here.
            restoreEditField(0, wishListObj, "PRICE_FROM");
            restoreEditField(1, wishListObj, "PRICE_TO");
            restoreEditField(2, wishListObj, "BACK_FROM");
            restoreEditField(3, wishListObj, "BACK_TO");
            restoreEditField(4, wishListObj, "TABLEPER_FROM");
            restoreEditField(5, wishListObj, "TABLEPER_TO");
            restoreEditField(6, wishListObj, "DEPTHPER_FROM");
            restoreEditField(7, wishListObj, "DEPTHPER_TO");
            restoreEditField(8, wishListObj, "LENGTH_FROM");
            restoreEditField(9, wishListObj, "LENGTH_TO");
            restoreEditField(10, wishListObj, "WIDTH_FROM");
            restoreEditField(11, wishListObj, "WIDTH_TO");
            restoreEditField(12, wishListObj, "DEPTH_FROM");
            restoreEditField(13, wishListObj, "DEPTH_TO");
            restoreEditField(14, wishListObj, "RATIO_FROM");
            restoreEditField(15, wishListObj, "RATIO_TO");
            restoreEditField(16, wishListObj, "CROWN_ANGLE_FROM");
            restoreEditField(17, wishListObj, "CROWN_ANGLE_TO");
            restoreEditField(18, wishListObj, "CROWN_HEIGHT_FROM");
            restoreEditField(19, wishListObj, "CROWN_HEIGHT_TO");
            restoreEditField(20, wishListObj, "PAV_ANGLE_FROM");
            restoreEditField(21, wishListObj, "PAV_ANGLE_TO");
            restoreEditField(22, wishListObj, "PAV_DEPTH_FROM");
            restoreEditField(23, wishListObj, "PAV_DEPTH_TO");
            restoreEditField(24, wishListObj, "GIRDLE_PER_FROM");
            restoreEditField(25, wishListObj, "GIRDLE_PER_TO");

            // The girdle thick value is kept as stored and later written straight onto the button
            // text by restoreFilterState. A missing or null key leaves null, which keeps the
            // button's current text.
            String girdleThickFrom = null;
            if (wishListObj.has("strGIRDLE_THICK_FROM")) {

                if (!wishListObj.isNull("strGIRDLE_THICK_FROM")) {
                    girdleThickFrom = wishListObj.getString("strGIRDLE_THICK_FROM");
                }
            }
            this.girdlePercentFrom = girdleThickFrom;
            String girdleThickTo = null;
            if (wishListObj.has("strGIRDLE_THICK_TO")) {

                if (!wishListObj.isNull("strGIRDLE_THICK_TO")) {
                    girdleThickTo = wishListObj.getString("strGIRDLE_THICK_TO");
                }
            }
            this.girdlePercentTo = girdleThickTo;

            String culetConditionTo = null;
            if (wishListObj.has("strCULET_CONDITION_TO")) {

                if (!wishListObj.isNull("strCULET_CONDITION_TO")) {
                    culetConditionTo = wishListObj.getString("strCULET_CONDITION_TO");
                }
            }
            this.culetCondition = culetConditionTo;

            String girdleCondition = null;
            if (wishListObj.has("strGirdleCondition")) {

                if (!wishListObj.isNull("strGirdleCondition")) {
                    girdleCondition = wishListObj.getString("strGirdleCondition");
                }
            }
            this.girdleCondition = girdleCondition;

            String tingeSelection = null;
            if (wishListObj.has("strTinge")) {
                if (!wishListObj.isNull("strTinge")) {
                    tingeSelection = wishListObj.getString("strTinge");
                }
            }
            this.tinge = tingeSelection;
            // A comma-joined tinge value becomes one entry per part in selectedTinges.
            // restoreFilterState copies those into tingeOptions, so the selector dialog opens with
            // each of them checked.
            if (this.tinge != null) {
                selectedTinges.clear();
                if (this.tinge.contains(",")) {
                    String[] strings = this.tinge.split(",");
                    for (int i = 0; i < strings.length; i++) {
                        selectedTinges.add(strings[i]);
                    }
                } else {
                    selectedTinges.add(this.tinge);
                }
            }

            String milkySelection = null;
            if (wishListObj.has("strMilky")) {
                if (!wishListObj.isNull("strMilky")) {
                    milkySelection = wishListObj.getString("strMilky");
                }
            }
            this.milky = milkySelection;
            if (this.milky != null) {
                selectedMilky.clear();
                if (this.milky.contains(",")) {
                    String[] strings = this.milky.split(",");
                    for (int i = 0; i < strings.length; i++) {
                        selectedMilky.add(strings[i]);
                    }
                } else {
                    selectedMilky.add(this.milky);
                }
            }

            // dates arrive as "/Date(millis)/"
            String uploadFromData = null;
            if (wishListObj.has("UploadFromDate")) {

                if (!wishListObj.isNull("UploadFromDate")) {
                    uploadFromData = wishListObj.getString("UploadFromDate");
                }
            }
            // The milliseconds lie between the six-character prefix and the two-character suffix:
            // for "/Date(86400000)/" the substring runs from 6 to 14 and gives "86400000". The
            // text form is day-month-year with a 1-based month and no padding, the same form
            // onDateSet puts on the filter date buttons.
            if (uploadFromData != null) {
                int beginIndex = uploadFromData.length() - 2;
                String millSeconds = uploadFromData.substring(6, beginIndex);
                uploadFromCalendar = Calendar.getInstance();
                uploadFromCalendar.setTimeInMillis(Long.parseLong(millSeconds));
                uploadFromDate = new Date();
                uploadFromDate.setTime(Long.parseLong(millSeconds));
                uploadFromText = uploadFromCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (uploadFromCalendar.get(Calendar.MONTH) + 1) + "-" + uploadFromCalendar.get(Calendar.YEAR);
            }

            String uploadToData = null;
            if (wishListObj.has("UploadToDate")) {

                if (!wishListObj.isNull("UploadToDate")) {
                    uploadToData = wishListObj.getString("UploadToDate");
                }
            }
            if (uploadToData != null) {
                int beginIndex = uploadToData.length() - 2;
                String millSeconds = uploadToData.substring(6, beginIndex);
                uploadToCalendar = Calendar.getInstance();
                uploadToCalendar.setTimeInMillis(Long.parseLong(millSeconds));
                this.uploadToDate = new Date();
                this.uploadToDate.setTime(Long.parseLong(millSeconds));
                uploadToText = uploadToCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (uploadToCalendar.get(Calendar.MONTH) + 1) + "-" + uploadToCalendar.get(Calendar.YEAR);
            }
            if (wishListObj.has("ShowOnly")) {

                if (!wishListObj.isNull("ShowOnly")) {
                    wishListObj.getString("ShowOnly");
                }
            }
            // Each quick-filter flag defaults to false when its key is missing or null; the else
            // branches repeat that default.
            this.latestListing = false;
            if (wishListObj.has("IsLatestListing")) {

                if (!wishListObj.isNull("IsLatestListing")) {
                    this.latestListing = wishListObj.getBoolean("IsLatestListing");
                }
            } else {
                this.latestListing = false;
            }

            this.isShow = false;
            if (wishListObj.has("IsShow")) {
                if (!wishListObj.isNull("IsShow")) {
                    this.isShow = wishListObj.getBoolean("IsShow");
                }
            } else {
                this.isShow = false;
            }

            this.handsAndArrows = false;
            if (wishListObj.has("IsHandA")) {

                if (!wishListObj.isNull("IsHandA")) {
                    this.handsAndArrows = wishListObj.getBoolean("IsHandA");
                }
            } else {
                this.handsAndArrows = false;
            }

            this.noBgm = false;
            if (wishListObj.has("NOBGM")) {
                if (!wishListObj.isNull("NOBGM")) {
                    this.noBgm = wishListObj.getBoolean("NOBGM");
                }
            } else {
                this.noBgm = false;
            }
            // restoreFilterState needs the lists and fields filled above. The build that follows
            // reads the restored views, so searchJson matches what the dialog now shows.
            restoreFilterState();
            searchJson = buildFilterJson(false);
            // filterApplied decides whether GetSearchResult posts searchJson or its default body.
            filterApplied = searchJson != null && !searchJson.toString().equals("{}");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView titleView;

    private LinearLayout advanceFilterLayout;
    private LinearLayout sizeFilterLayout, locationFilterLayout, labFilterLayout;
    private LinearLayout headerLayout;
    private Button actionButton, fromGirdleButton;

    private Button toGirdleButton;

    private FloatLabel fromPriceLabel, toPriceLabel, fromBackLabel, toBackLabel, fromTableLabel, toTableLabel, fromDepthLabel, toDepthLabel, fromLengthLabel, toLengthLabel, fromWidthLabel, toWidthLabel;
    private FloatLabel fromDepthMeasurementLabel, toDepthMeasurementLabel, fromRatioLabel, toRatioLabel, fromCrAngleLabel, toCrAngleLabel, fromCrHeightLabel, toCrHeightLabel, fromPavAngleLabel, toPavAngleLabel;
    private FloatLabel fromPavDepthLabel, toPavDepthLabel, fromGirdlePercentageLabel, toGirdlePercentageLabel;

    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();

    private CheckBox symmetryVgCheckBox, symmetryGoodCheckBox, symmetryFairCheckBox;
    private CheckBox polishExCheckBox, polishVgCheckBox, polishGoodCheckBox;
    private CheckBox latestListingCheckBox, inShowCheckBox, heartAndArrowCheckBox, noBgmCheckBox;

    private CheckBox cutExCheckBox, cutVgCheckBox, cut3xCheckBox, cutFairCheckBox, symmetryExCheckBox, cutOuterCheckBox;

    private RadioButton colorRadio, fancyRadio;
    private RadioGroup fancyRadioGroup, fancyColorGroup;

    /*-----Diamond Recycler View-----*/
    private RecyclerView savedRecycler;
    private RecyclerView fluoRecycler;
    public ArrayList<String> sizeFromList=new ArrayList<>();
    public ArrayList<String> sizeToList=new ArrayList<>();
    ArrayList<HashMap<String,String>> sizeRanges;

    private boolean isLoaded, isDown;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Rounds half up to two decimals and returns the result as text. BigDecimal.valueOf uses the
     * double's shortest decimal form, so 2.345 gives "2.35" and 1.0 gives "1.00". A null, NaN or
     * infinite input throws inside, the method then returns null, and a caller's Double.valueOf
     * throws on that null.
     */
    private String formatToTwoDecimals(Double p_value) {
        try {

            BigDecimal bigDecimal = BigDecimal.valueOf(p_value);
            BigDecimal roundedWithScale = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return String.valueOf(roundedWithScale);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Binds the advance tab's 26 range fields, its eight selector and date buttons and its four
     * quick-filter boxes, and makes the fragment their listener. The order of the floatLabels.add
     * calls fixes each field's index, and restoreEditField, prices, restoreFilterState and
     * resetAdvanceFields all address fields by that position. It appends without clearing, so it
     * must run only once per dialog; setupRecyclerViews calls it when the dialog is first built.
     */
    private void bindPriceAndButtonViews() {
        fromPriceLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromPrice);
        toPriceLabel = (FloatLabel)filterDialog.findViewById(R.id.etToPrice);
        fromBackLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromBack);
        toBackLabel = (FloatLabel)filterDialog.findViewById(R.id.etToBack);
        fromTableLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromTable);
        toTableLabel = (FloatLabel)filterDialog.findViewById(R.id.etToTable);
        fromDepthLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromDepth);
        toDepthLabel = (FloatLabel)filterDialog.findViewById(R.id.etToDepth);
        fromLengthLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromLength);
        toLengthLabel = (FloatLabel)filterDialog.findViewById(R.id.etToLength);
        fromWidthLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromWidth);
        toWidthLabel = (FloatLabel)filterDialog.findViewById(R.id.etToWidth);
        fromDepthMeasurementLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromDepthMeasurement);
        toDepthMeasurementLabel = (FloatLabel)filterDialog.findViewById(R.id.etToDepthMeasurement);
        fromRatioLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromRatio);
        toRatioLabel = (FloatLabel)filterDialog.findViewById(R.id.etToRatio);
        fromCrAngleLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromCrAngle);
        toCrAngleLabel = (FloatLabel)filterDialog.findViewById(R.id.etToCrAngle);
        fromCrHeightLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromCrHeight);
        toCrHeightLabel = (FloatLabel)filterDialog.findViewById(R.id.etToCrHeight);
        fromPavAngleLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromPavAngle);
        toPavAngleLabel = (FloatLabel)filterDialog.findViewById(R.id.etToPavAngle);
        fromPavDepthLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromPavDepth);
        toPavDepthLabel = (FloatLabel)filterDialog.findViewById(R.id.etToPavDepth);
        fromGirdlePercentageLabel = (FloatLabel)filterDialog.findViewById(R.id.etFromGirdlePercentage);
        toGirdlePercentageLabel = (FloatLabel)filterDialog.findViewById(R.id.etToGirdlePercentage);
        floatLabels.add(fromPriceLabel);
        floatLabels.add(toPriceLabel);
        floatLabels.add(fromBackLabel);
        floatLabels.add(toBackLabel);
        floatLabels.add(fromTableLabel);
        floatLabels.add(toTableLabel);
        floatLabels.add(fromDepthLabel);
        floatLabels.add(toDepthLabel);
        floatLabels.add(fromLengthLabel);
        floatLabels.add(toLengthLabel);
        floatLabels.add(fromWidthLabel);
        floatLabels.add(toWidthLabel);
        floatLabels.add(fromDepthMeasurementLabel);
        floatLabels.add(toDepthMeasurementLabel);
        floatLabels.add(fromRatioLabel);
        floatLabels.add(toRatioLabel);
        floatLabels.add(fromCrAngleLabel);
        floatLabels.add(toCrAngleLabel);
        floatLabels.add(fromCrHeightLabel);
        floatLabels.add(toCrHeightLabel);
        floatLabels.add(fromPavAngleLabel);
        floatLabels.add(toPavAngleLabel);
        floatLabels.add(fromPavDepthLabel);
        floatLabels.add(toPavDepthLabel);
        floatLabels.add(fromGirdlePercentageLabel);
        floatLabels.add(toGirdlePercentageLabel);
        // Every range field reports typing to onTextChanged, which recounts the active filters.
        for(int i = 0;i < floatLabels.size();i++){
            floatLabels.get(i).getEditText().addTextChangedListener(this);
        }
        fromGirdleButton = (Button)filterDialog.findViewById(R.id.btFromGirdle);
        toGirdleButton = (Button)filterDialog.findViewById(R.id.btToGirdle);
        culetConditionButton = (Button)filterDialog.findViewById(R.id.btCuletCondition);
        girdleConditionButton = (Button)filterDialog.findViewById(R.id.btGirdleCondition);
        tingeButton = (Button)filterDialog.findViewById(R.id.btTingle);
        tingeButton.setSelected(true);
        milkyButton = (Button)filterDialog.findViewById(R.id.btMilky);
        milkyButton.setSelected(true);
        fromDateButton = (Button)filterDialog.findViewById(R.id.btFromDate);
        toDateButton = (Button)filterDialog.findViewById(R.id.btToDate);

        latestListingCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkLetestListing);
        inShowCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkInShow);
        heartAndArrowCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkHeartAndArrowS);
        noBgmCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkNoBgm);

        // These four boxes each trigger a recount through onCheckedChanged. They are not in
        // checkBoxes, so uncheckAllBoxes leaves them to resetAdvanceFields.
        latestListingCheckBox.setOnCheckedChangeListener(this);
        inShowCheckBox.setOnCheckedChangeListener(this);
        heartAndArrowCheckBox.setOnCheckedChangeListener(this);
        noBgmCheckBox.setOnCheckedChangeListener(this);

        fromGirdleButton.setOnClickListener(this);
        toGirdleButton.setOnClickListener(this);
        culetConditionButton.setOnClickListener(this);
        girdleConditionButton.setOnClickListener(this);
        tingeButton.setOnClickListener(this);
        milkyButton.setOnClickListener(this);
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);
    }

    /**
     * Binds the cut, polish and symmetry boxes.
     */
    private void bindCutCheckBoxes() {
        // The outer cut box is bound and listened to but not added to checkBoxes. It changes only
        // through a direct tap or through its link with the 3X box in onCheckedChanged.
        cutOuterCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutOuter);
        cut3xCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCut3X);
        // The add order fixes indexes used elsewhere: 0 is 3X, 1 to 4 are cut EX, VG, G and F, 5
        // to 8 are polish and 9 to 12 are symmetry, in the same grade order. restoreFilterState
        // and buildFilterJson loop over these ranges.
        checkBoxes.add(cut3xCheckBox);
        cutExCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutEX);
        checkBoxes.add(cutExCheckBox);
        cutVgCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutVG);
        checkBoxes.add(cutVgCheckBox);
        cutGoodCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutG);
        checkBoxes.add(cutGoodCheckBox);
        cutFairCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutF);
        checkBoxes.add(cutFairCheckBox);
        polishExCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishEX);
        checkBoxes.add(polishExCheckBox);
        polishVgCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishVG);
        checkBoxes.add(polishVgCheckBox);
        polishGoodCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishG);
        checkBoxes.add(polishGoodCheckBox);
        polishFairCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishF);
        checkBoxes.add(polishFairCheckBox);
        symmetryExCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryEX);
        checkBoxes.add(symmetryExCheckBox);
        symmetryVgCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryVG);
        checkBoxes.add(symmetryVgCheckBox);
        symmetryGoodCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryG);
        checkBoxes.add(symmetryGoodCheckBox);
        symmetryFairCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryF);
        checkBoxes.add(symmetryFairCheckBox);
        // Listeners are attached only after every box is bound, because the 3X handling in
        // onCheckedChanged touches several boxes at once.
        cut3xCheckBox.setOnCheckedChangeListener(this);
        cutExCheckBox.setOnCheckedChangeListener(this);
        cutVgCheckBox.setOnCheckedChangeListener(this);
        cutGoodCheckBox.setOnCheckedChangeListener(this);
        cutFairCheckBox.setOnCheckedChangeListener(this);
        polishExCheckBox.setOnCheckedChangeListener(this);
        polishVgCheckBox.setOnCheckedChangeListener(this);
        polishGoodCheckBox.setOnCheckedChangeListener(this);
        polishFairCheckBox.setOnCheckedChangeListener(this);
        symmetryExCheckBox.setOnCheckedChangeListener(this);
        symmetryVgCheckBox.setOnCheckedChangeListener(this);
        symmetryGoodCheckBox.setOnCheckedChangeListener(this);
        symmetryFairCheckBox.setOnCheckedChangeListener(this);
        cutOuterCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Builds every list in the filter dialog and then binds the remaining controls. clearButton
     * is not assigned here, so it must be bound before this runs or the last line throws
     * NullPointerException.
     */
    private void setupRecyclerViews() {

        // Each list gets a fresh LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView at a time.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler = filterDialog.findViewById(R.id.shapeRecyclerView);
        shapeRecycler.setHasFixedSize(true);
        shapeRecycler.setLayoutManager(layoutManager);
        // The shape names come from UserDataPreferences under the shape string resource as the
        // key.
        shapeAdapter = new ShapeChoiceAdapter(activity, UserDataPreferences.getStoredList(activity, getActivity().getResources().getString(R.string.shape)));
        shapeRecycler.setAdapter(shapeAdapter);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        locationRecycler = filterDialog.findViewById(R.id.locationRecyclerView);
        locationRecycler.setHasFixedSize(true);
        locationRecycler.setLayoutManager(layoutManager);
        locationAdapter = new LocationChoiceAdapter(activity, UserDataPreferences.getCountries(activity));
        locationRecycler.setAdapter(locationAdapter);

        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        savedRecycler = filterDialog.findViewById(R.id.savedRecyclerView);
        savedRecycler.setHasFixedSize(true);
        savedRecycler.setLayoutManager(layoutManager);
        // The saved-search list starts empty. GetSavedSearchList fills savedSearches and replaces
        // this adapter once the server answers.
        savedSearches = new ArrayList<>();
        savedSearchAdapter = new SavedSearchAdapter(activity, savedSearches);
        savedRecycler.setAdapter(savedSearchAdapter);

        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        sizeRecycler=filterDialog.findViewById(R.id.sizeRecyclerView);
        sizeRecycler.setHasFixedSize(true);
        sizeRecycler.setLayoutManager(layoutManager);
        sizeRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).build());

        // sizeFromList and sizeToList are appended in range order, so index i in both matches
        // adapter position i. The restores rewrite entries in place when a saved range is narrower
        // than its group. Because they are appended to, this must run once per fragment.
        sizeRanges=UserDataPreferences.getSizeRanges(activity);
        for(int i=0;i<sizeRanges.size();i++){
            sizeFromList.add(sizeRanges.get(i).get("from"));
            sizeToList.add(sizeRanges.get(i).get("to"));
        }
        sizeAdapter=new SizeMultipleChoiceAdapter(this,sizeRanges,(TextView) filterDialog.findViewById(R.id.txtTabSizeCount));
        sizeRecycler.setAdapter(sizeAdapter);

        sizeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView p_recyclerView, int p_state) {
                super.onScrollStateChanged(p_recyclerView, p_state);
            }
            @Override
            public void onScrolled(RecyclerView p_recyclerView, int p_dx, int p_dy) {
                super.onScrolled(p_recyclerView, p_dx, p_dy);
                // Any scroll of the size list moves focus onto it.
                sizeRecycler.requestFocus();
            }
        });

        // The top radio group switches between the plain colour grid and the fancy options. The
        // second group chooses which of the three fancy lists is visible.
        fancyRadioGroup = filterDialog.findViewById(R.id.radioGroupMainColor);
        colorRadio = filterDialog.findViewById(R.id.radioColor);
        fancyRadio = filterDialog.findViewById(R.id.radioFancy);
        fancyColorGroup = filterDialog.findViewById(R.id.radioGroupFancyColor);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorRecycler = filterDialog.findViewById(R.id.colorRecyclerView);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.setLayoutManager(layoutManager);
        colorAdapter = new MultipleChoiceAdapter(activity, UserDataPreferences.getStoredList(activity, activity.getResources().getString(R.string.color)));
        colorRecycler.setAdapter(colorAdapter);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        fancyColorRecycler = filterDialog.findViewById(R.id.fancyColorRecyclerView);
        fancyColorRecycler.setHasFixedSize(true);
        fancyColorRecycler.setLayoutManager(layoutManager);
        fancyColorAdapter = new MultipleChoiceAdapter(activity, UserDataPreferences.getFilterValues(activity, "FancyColor"));
        fancyColorRecycler.setAdapter(fancyColorAdapter);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        fancyIntencityRecycler = filterDialog.findViewById(R.id.fancyIntencityRecyclerView);
        fancyIntencityRecycler.setHasFixedSize(true);
        fancyIntencityRecycler.setLayoutManager(layoutManager);
        fancyIntensityAdapter= new MultipleChoiceAdapter(activity, UserDataPreferences.getFilterValues(activity, "FancyIntencity"));
        fancyIntencityRecycler.setAdapter(fancyIntensityAdapter);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        fancyOvertoneRecycler = filterDialog.findViewById(R.id.fancyOvertoneRecyclerView);
        fancyOvertoneRecycler.setHasFixedSize(true);
        fancyOvertoneRecycler.setLayoutManager(layoutManager);
        fancyOvertoneAdapter = new MultipleChoiceAdapter(activity, UserDataPreferences.getFilterValues(activity, "FancyOvertone"));
        fancyOvertoneRecycler.setAdapter(fancyOvertoneAdapter);
        // Switching between plain and fancy colour clears all four colour selections and resets
        // activity.selectionCount to 0. A choice made in a list that is now hidden is
        // therefore not kept.
        fancyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup p_radioGroup, int p_id) {
                colorAdapter.clearSelection();
                fancyColorAdapter.clearSelection();
                fancyIntensityAdapter.clearSelection();
                fancyOvertoneAdapter.clearSelection();
                activity.selectionCount = 0;
                if (p_id == R.id.radioColor) {
                    showOnlyRecycler(colorRecycler);
                    fancyColorGroup.setVisibility(View.GONE);
                } else if (p_id == R.id.radioFancy) {
                    fancyColorGroup.setVisibility(View.VISIBLE);
                    if (fancyColorGroup.getCheckedRadioButtonId() == R.id.radioFancyColor) {
                        showOnlyRecycler(fancyColorRecycler);
                    } else if (fancyColorGroup.getCheckedRadioButtonId() == R.id.radioFancyIntensity) {
                        showOnlyRecycler(fancyIntencityRecycler);
                    } else if (fancyColorGroup.getCheckedRadioButtonId() == R.id.radioFancyOvertone) {
                        showOnlyRecycler(fancyOvertoneRecycler);
                    }
                }
            }
        });
        fancyColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup p_radioGroup, int p_id) {
                if (p_id == R.id.radioFancyColor) {
                    showOnlyRecycler(fancyColorRecycler);
                } else if (p_id == R.id.radioFancyIntensity) {
                    showOnlyRecycler(fancyIntencityRecycler);
                } else if (p_id == R.id.radioFancyOvertone) {
                    showOnlyRecycler(fancyOvertoneRecycler);
                }
            }
        });
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        clarityRecycler = filterDialog.findViewById(R.id.clarityRecyclerView);
        clarityRecycler.setHasFixedSize(true);
        clarityRecycler.setLayoutManager(layoutManager);
        clarityAdapter = new MultipleChoiceAdapter(activity, UserDataPreferences.getStoredList(activity, activity.getResources().getString(R.string.clarity)));
        clarityRecycler.setAdapter(clarityAdapter);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        labRecycler = filterDialog.findViewById(R.id.labRecyclerView);
        labRecycler.setHasFixedSize(true);
        labRecycler.setLayoutManager(layoutManager);
        labAdapter = new MultipleChoiceAdapter(activity, UserDataPreferences.getStoredList(activity, activity.getResources().getString(R.string.Lab)), true);
        labRecycler.setAdapter(labAdapter);
        // The cut, polish and symmetry boxes are bound here, before bindPriceAndButtonViews, so
        // checkBoxes is complete before anything indexes it.
        bindCutCheckBoxes();
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        fluoRecycler = filterDialog.findViewById(R.id.fluoRecyclerView);
        fluoRecycler.setHasFixedSize(true);
        fluoRecycler.setLayoutManager(layoutManager);
        // Fluorescence values are fixed in code rather than loaded from preferences. Both restores
        // match them by these exact texts, including "VARY STRONG".
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("NONE");
        arrayList.add("FAINT");
        arrayList.add("VARY STRONG");
        arrayList.add("STRONG");
        arrayList.add("MEDIUM");
        fluorescenceAdapter = new MultipleChoiceAdapter(activity, arrayList);
        fluoRecycler.setAdapter(fluorescenceAdapter);
        // This binds fromGirdleButton and the other advance controls that updateFilterCount reads,
        // so counting is only possible after this call.
        bindPriceAndButtonViews();
        clearButton.setOnClickListener(this);

    }

    private AsyncTask<Void, Void, Void> getResultTask;
    List<String> clientNames;
    private ArrayList<String> searchResults;
    private LinearLayout detailsPanel;
    RelativeLayout advanceToggleLayout;
    private LinearLayout calculatorLayout;
    RelativeLayout addNewPanel;
    private TextView noOfStoneText;
    EditText caratFromEdit;
    private TextView finalPriceView;
    EditText caratToEdit;
    EditText priceFromEdit;
    private TextView discountPercentView;
    private RadioButton firstOptionRadio;
    EditText priceToEdit;
    private RadioButton secondOptionRadio;
    LabeledSwitch certificateSwitch;
    private TextView rapPriceText;
    private TextView otherPriceText;
    private CheckBox optionCheckBox;
    private TextView backDiscText;
    private TextView onlineText;
    private TextView volumeDiscountText;
    private TextView filterDataText;
    private TextView noResultText;
    private int visibleItemCount;
    private int totalItemCount;
    private TextView header3Text;
    private TextView header6Text;
    TextView backText;
    private LinearLayout frontLayout;
    private LinearLayout backLayout;
    private LinearLayout defaultTabLayout;
    private LinearLayout allTabLayout;
    private LinearLayout holdTabLayout;
    private Button deleteButton;
    private LinearLayout memoTabLayout;
    private Button saveWishListButton;
    private Button secondActionButton;
    private LinearLayout shapeFilterLayout;
    private LinearLayout availableTabLayout;
    private Button cancelWishListButton;
    private LinearLayout backLayout1;
    private Button saveNewButton;
    private LinearLayout backLayout2;
    private Button cancelNewButton;
    private LinearLayout colorFilterLayout;
    private LinearLayout backLayout3;
    private Button addButton;
    private ArrayList<String> searchNames;
    private LinearLayout clarityFilterLayout;
    private LinearLayout backLayout4;
    private LinearLayout backLayout5;
    private LinearLayout cutFilterLayout;
    private LinearLayout backLayout6;
    private LinearLayout fluoFilterLayout;
    private LinearLayout backLayout7;
    private LinearLayout backLayout8;
    private LinearLayout savedFilterLayout;
    private LinearLayout backLayout9;
    private LinearLayout addNewLayout;
    private EditText searchNameEdit;
    private LinearLayout addWishListLayout;
    ImageView arrowIcon;
    private LinearLayout advanceLine;
    private boolean isLoading;
    private boolean filterApplied = false;
    private int pageSize = 20;
    private int pageNumber = 1;
    String customerId = "";

    /**
     * Binds the result screen: the summary panel texts, the results list and its paging, the sort
     * headers, the flip panel with status tabs on the front and stone actions on the back, and the
     * customer spinner. The results list is a chain: searchResults holds one JSON string per
     * stone, DiamondSwipeAdapter renders it, and Bookends wraps that adapter so a loading footer
     * can be added. It must run before any search, since GetSearchResult and showSelectedStones
     * write into these views.
     */
    private void bindViews(View rootView) {
        backText = rootView.findViewById(R.id.txtBack1);
        backText.setSelected(true);
        bottomFrame = (FrameLayout) rootView.findViewById(R.id.frameBottom);

        detailsPanel = (LinearLayout) rootView.findViewById(R.id.layoutHeader);

        noOfStoneText = (TextView) rootView.findViewById(R.id.txtNoOfStone);
        noOfStoneText.setSelected(true);
        finalPriceView = (TextView) rootView.findViewById(R.id.txtPricePerCarat);
        finalPriceView.setSelected(true);
        totalCaratText = (TextView) rootView.findViewById(R.id.txtTotalCarat);
        totalCaratText.setSelected(true);
        discountPercentView = (TextView) rootView.findViewById(R.id.txtDiscount);
        discountPercentView.setSelected(true);
        avgPriceText = (TextView) rootView.findViewById(R.id.txtAvgPrice);
        avgPriceText.setSelected(true);
        totalAmountText = (TextView) rootView.findViewById(R.id.txtTotalAmount);
        totalAmountText.setSelected(true);
        rapPriceText = (TextView) rootView.findViewById(R.id.txtRapPrice);
        rapPriceText.setSelected(true);
        otherPriceText = (TextView) rootView.findViewById(R.id.txtOtherPrice);
        otherPriceText.setSelected(true);
        backDiscText = (TextView) rootView.findViewById(R.id.txtBackDisc);
        backDiscText.setSelected(true);
        onlineText = (TextView) rootView.findViewById(R.id.txtOnline);
        onlineText.setSelected(true);
        volumeDiscountText = (TextView) rootView.findViewById(R.id.txtVolumeDisc);
        volumeDiscountText.setSelected(true);
        filterDataText = (TextView) rootView.findViewById(R.id.filterData);
        filterDataText.setSelected(true);
        resultsRecycler = rootView.findViewById(R.id.diamondRecyclerView);
        resultsRecycler.setHasFixedSize(true);
        resultsLayoutManager = new LinearLayoutManager(activity);
        resultsRecycler.setLayoutManager(resultsLayoutManager);
        loadingBar = rootView.findViewById(R.id.progressBar);
        noResultText = rootView.findViewById(R.id.txtNoResult);
        noResultText.setOnClickListener(this);
        noResultText.setText("No record(s) found.\nTap here to retry");

        activity.getLayoutInflater().inflate(R.layout.diamond_header_row, null);
        header3Text = rootView.findViewById(R.id.txtHeader3);
        header6Text = rootView.findViewById(R.id.txtHeader6);
        // Both sort headers start with the disabled icon. The header tap cases in onClick swap in
        // the ascending or descending icon.
        header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable,
                0, 0, 0);
        header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable,
                0, 0, 0);
        header3Text.setOnClickListener(this);
        header6Text.setOnClickListener(this);

        activity.getLayoutInflater().inflate(R.layout.list_footer_progress_bar, null);
        searchResults = new ArrayList<>();
        // The adapter is given the same searchResults list that GetSearchResult replaces or
        // appends to, so a notify on bookends is all a reload needs.
        swipeAdapter = new DiamondSwipeAdapter(searchResults, activity, this);
        bookends = new Bookends<>(swipeAdapter);
        resultsRecycler.setAdapter(bookends);

        calculatorLayout = rootView.findViewById(R.id.filterHeaderImgLayout);

        frontLayout = rootView.findViewById(R.id.layoutFront);
        backLayout = rootView.findViewById(R.id.layoutBack);
        defaultTabLayout = rootView.findViewById(R.id.frontLin1);
        allTabLayout = rootView.findViewById(R.id.frontLin2);
        holdTabLayout = rootView.findViewById(R.id.frontLin3);
        memoTabLayout = rootView.findViewById(R.id.frontLin4);
        availableTabLayout = rootView.findViewById(R.id.frontLin5);

        backLayout1 = rootView.findViewById(R.id.backLin1);
        backLayout2 = rootView.findViewById(R.id.backLin2);
        backLayout3 = rootView.findViewById(R.id.backLin3);
        backLayout4 = rootView.findViewById(R.id.backLin4);
        backLayout5 = rootView.findViewById(R.id.backLin5);
        backLayout6 = rootView.findViewById(R.id.backLin6);
        backLayout7 = rootView.findViewById(R.id.backLin7);
        backLayout8 = rootView.findViewById(R.id.backLin8);
        backLayout9 = rootView.findViewById(R.id.backLin9);

        // Each back-panel action is told apart by its id in onClick.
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
                    customerId = customers.get(position - 1).getKey();
                } else {
                    // Position 0 falls back to the user's own name. The customer-bound actions in
                    // onClick refuse that name while the spinner is visible.
                    customerId = UserDataPreferences.getUserName(getActivity());
                }
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Both lists start empty. loadCustomers fills them asynchronously, and the spinner has no
        // adapter until it returns.
        customers = new ArrayList<>();
        clientNames = new ArrayList<>();

        ImageView imageView2 = rootView.findViewById(R.id.frontImag2);
        imageView2.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        ImageView imageView3 = rootView.findViewById(R.id.frontImag3);
        imageView3.setColorFilter(getResources().getColor(R.color.hold), PorterDuff.Mode.MULTIPLY);
        ImageView imageView4 = rootView.findViewById(R.id.frontImag4);
        imageView4.setColorFilter(getResources().getColor(R.color.onmemo_color), PorterDuff.Mode.MULTIPLY);
        ImageView imageView5 = rootView.findViewById(R.id.frontImag5);
        imageView5.setColorFilter(getResources().getColor(R.color.new_color), PorterDuff.Mode.MULTIPLY);

        // loads the next page once the list is scrolled to its end
        resultsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging runs only when the load-more preference is on. It is checked on
                // scroll-state changes, not on every scrolled pixel.
                if (UserDataPreferences.isLoadMoreEnabled(activity)) {
                    visibleItemCount = resultsLayoutManager.getChildCount();
                    totalItemCount = resultsLayoutManager.getItemCount();
                    firstVisibleItem = ((LinearLayoutManager) resultsLayoutManager).findFirstVisibleItemPosition();

                    // The next page is requested when the last row is on screen, more records
                    // remain and no load is running. With pageSize 20 and totalRecords 45: after
                    // page 1, pageNumber is 2 and 45 > 20 loads page 2; then 45 > 40 loads page 3;
                    // after that pageNumber is 4, 45 > 60 fails and loading stops.
                    if ((visibleItemCount + firstVisibleItem >= totalItemCount) &&
                            (totalRecords > ((pageNumber - 1) * pageSize))
                            && !isLoading) {
                        if (AppConstant.isNetworkAvailable(activity)) {
                            // isLoading stays true until GetSearchResult.onPostExecute or
                            // refreshAdapter clears it, so further scroll events cannot start a
                            // second load.
                            isLoading = true;
                            if (getResultTask != null) {
                                getResultTask.cancel(true);
                            }
                            // The thread pool executor lets this load run alongside other
                            // AsyncTasks instead of waiting behind them on the default serial
                            // executor.
                            getResultTask = new GetSearchResult().
                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else
                            AppConstant.showNetworkError(activity);
                    }
                }
            }
        });

        calculatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDetails();
            }
        });
    }

    /**
     * Builds the filter dialog the first time it is called. It inflates the layout, binds every
     * tab, panel and button, wires them to onClick, sets up the lists through setupRecyclerViews
     * and starts GetSavedSearchList. Later calls only hide the dialog if it is showing. It never
     * shows the dialog itself; callers call show(), and restoreWishListSearch and
     * GetSavedSearchDetails call it only to get the views bound.
     */
    private void showFilterDialog() {

        if (filterDialog == null) {
            // searchNames must already exist; onCreateView creates it before any call can reach
            // this point.
            searchNames.clear();

            filterDialog = new Dialog(activity, R.style.filterDialogTheme);
            filterDialog.setContentView(R.layout.filter_pop);


            shapeFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_shape);
            locationFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_location);
            sizeFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_size);
            colorFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_color);
            clarityFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_clarity);
            labFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_lab);
            cutFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_cut);
            fluoFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_fluo);
            advanceToggleLayout = (RelativeLayout) filterDialog.findViewById(R.id.linear_monthly_att);
            advanceFilterLayout = (LinearLayout) filterDialog.findViewById(R.id.filter_advance);
            advanceLine = (LinearLayout) filterDialog.findViewById(R.id.line_Adavnce);

            arrowIcon = (ImageView) filterDialog.findViewById(R.id.iv_arrow1);
            caratFromEdit = (EditText) filterDialog.findViewById(R.id.etFrom_Size);
            caratToEdit = (EditText) filterDialog.findViewById(R.id.etTo_Size);
            // priceFromEdit and priceToEdit are the inner fields of the same price labels that
            // bindPriceAndButtonViews later binds as floatLabels 0 and 1.
            priceFromEdit = ((FloatLabel) filterDialog.findViewById(R.id.etFromPrice)).getEditText();
            priceToEdit = ((FloatLabel) filterDialog.findViewById(R.id.etToPrice)).getEditText();
            certificateSwitch = (LabeledSwitch) filterDialog.findViewById(R.id.certi_switch);
            // clearButton is bound here, before setupRecyclerViews attaches its listener at its
            // end.
            clearButton = (Button) filterDialog.findViewById(R.id.btnClear);
            applyButton = (Button) filterDialog.findViewById(R.id.btnApply);
            addButton = (Button) filterDialog.findViewById(R.id.btnAdd);
            resetButton = (Button) filterDialog.findViewById(R.id.btnReset);
            saveButton = (Button) filterDialog.findViewById(R.id.btnSave);
            cancelButton = (Button) filterDialog.findViewById(R.id.btnCancell);
            deleteButton = (Button) filterDialog.findViewById(R.id.btnDelete);
            wishListNameEdit = (EditText) filterDialog.findViewById(R.id.etAddWishListName);
            wishListNameEdit.setText("");
            saveWishListButton = (Button) filterDialog.findViewById(R.id.btnSaveWishList);
            cancelWishListButton = (Button) filterDialog.findViewById(R.id.btnCancelWishList);
            addNewPanel = (RelativeLayout) filterDialog.findViewById(R.id.relbtnn);
            addNewLayout = (LinearLayout) filterDialog.findViewById(R.id.llAddNew);
            saveNewButton = (Button) filterDialog.findViewById(R.id.btnSaveNew);
            cancelNewButton = (Button) filterDialog.findViewById(R.id.btnCancelNew);
            searchNameEdit = (EditText) filterDialog.findViewById(R.id.etSearchName);
            searchNameEdit.setText("");
            savedFilterLayout = filterDialog.findViewById(R.id.filter_saved);
            addWishListLayout = filterDialog.findViewById(R.id.filter_AddWishList);

            // The tab headers switch the filter panels; onClick tells them apart by id.
            shapeContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutShape);
            locationContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutLocation);
            savedSearchContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutSavedSearch);
            addWishListContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutAddWishList);
            sizeContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutSize);
            colorContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutColor);
            clarityContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutClarity);
            labContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutLab);
            cutContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutCut);
            fluoContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutFluo);
            advanceContainer = (RelativeLayout) filterDialog.findViewById(R.id.layoutAdvance);
            shapeIcon = (ImageView) filterDialog.findViewById(R.id.imgTabShape);
            locationIcon = (ImageView) filterDialog.findViewById(R.id.imgTabLocation);
            savedSearchIcon = (ImageView) filterDialog.findViewById(R.id.imgTabSavedSearch);
            wishIcon = (ImageView) filterDialog.findViewById(R.id.imgTabAddWishList);
            sizeIcon = (ImageView) filterDialog.findViewById(R.id.imgTabSize);
            colorIcon = (ImageView) filterDialog.findViewById(R.id.imgTabColor);
            clarityIcon = (ImageView) filterDialog.findViewById(R.id.imgTabClarity);
            labIcon = (ImageView) filterDialog.findViewById(R.id.imgTabLab);
            cutIcon = (ImageView) filterDialog.findViewById(R.id.imgTabCut);
            fluoIcon = (ImageView) filterDialog.findViewById(R.id.imgTabFluo);
            advanceIcon = (ImageView) filterDialog.findViewById(R.id.imgTabAdvance);
            shapeLabel = (TextView) filterDialog.findViewById(R.id.txtTabShape);
            locationLabel = (TextView) filterDialog.findViewById(R.id.txtTabLocation);
            savedSearchLabel = (TextView) filterDialog.findViewById(R.id.txtTabSavedSearch);
            addWishListLabel = (TextView) filterDialog.findViewById(R.id.txtTabAddWishList);
            sizeLabel = (TextView) filterDialog.findViewById(R.id.txtTabSize);
            colorLabel = (TextView) filterDialog.findViewById(R.id.txtTabColor);
            clarityLabel = (TextView) filterDialog.findViewById(R.id.txtTabClarity);
            labLabel = (TextView) filterDialog.findViewById(R.id.txtTabLab);
            cutLabel = (TextView) filterDialog.findViewById(R.id.txtTabCut);
            fluoLabel = (TextView) filterDialog.findViewById(R.id.txtTabFluo);
            advanceLabel = (TextView) filterDialog.findViewById(R.id.txtTabAdvance);

            View savedPopup = filterDialog.findViewById(R.id.filter_saved_popup);
            View addWishPopup = filterDialog.findViewById(R.id.filter_addWish_popup);
            // When the screen is opened for adding a wish list, the saved-search popup is swapped
            // for the add-wish popup. Only this first build applies the swap.
            if (addWishVisible) {
                savedPopup.setVisibility(View.GONE);
                addWishPopup.setVisibility(View.VISIBLE);
            }
            applyButton.setOnClickListener(this);
            resetButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            saveNewButton.setOnClickListener(this);

            cancelNewButton.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            saveWishListButton.setOnClickListener(this);
            cancelWishListButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            advanceToggleLayout.setOnClickListener(this);
            advanceLine.setOnClickListener(this);
            shapeContainer.setOnClickListener(this);
            locationContainer.setOnClickListener(this);
            savedSearchContainer.setOnClickListener(this);
            addWishListContainer.setOnClickListener(this);
            sizeContainer.setOnClickListener(this);
            colorContainer.setOnClickListener(this);
            clarityContainer.setOnClickListener(this);
            labContainer.setOnClickListener(this);
            cutContainer.setOnClickListener(this);
            fluoContainer.setOnClickListener(this);
            advanceContainer.setOnClickListener(this);

            // This must follow the bindings above: it ends by using clearButton, and
            // updateFilterCount depends on the views it binds.
            setupRecyclerViews();

            GetSavedSearchList getSavedSearchList = new GetSavedSearchList();
            // Runs on the default serial executor, and its result replaces the saved-search
            // adapter when it arrives.
            getSavedSearchList.execute();

        } else {
            if (filterDialog.isShowing()) {
                filterDialog.hide();
            }
        }
    }

	public ArrayList<String> diamondListC = new ArrayList<>();
	private LinearLayout containerLayout, panelLayout;
	private Button addWishCancelButton;
	private String savedSearchName;

	private Dialog mailDialog, addWishListDialog;
	private EditText wishToDateEdit, wishFromDateEdit;
	private CheckBox firstFilterCheck, secondFilterCheck, thirdFilterCheck, fourthFilterCheck, fifthFilterCheck, sixthFilterCheck,
			seventhFilterCheck, eighthFilterCheck, ninthFilterCheck, tenthFilterCheck, eleventhFilterCheck;
	private Calendar wishFromCalendar, wishToCalendar;
	private Date wishListFromDate;
	private boolean isWishListFromDatePicker;
	private int appliedFilterType;

	private int filterCount;
	private boolean isWishListPicker = false;

	private ArrayList<String> prices = new ArrayList<>();

	/**
	 * Tinge and milky allow several choices and keep them in tingeOptions and milkyOptions. Every
	 * other button allows one choice, taken from its current text.
	 */
	private void showSelectorDialog(final ArrayList<String> arrayList, final Button buttonName, String title) {

		// selectedItems is the working choice for this dialog only. It is written back to the
		// button, and for tinge or milky to their option lists, only when Done is tapped.
		ArrayList<String> selectedItems;
		selectedItems = new ArrayList<>();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.filter_spinner_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.show();

		final TextView titleText = (TextView) dialog.findViewById(R.id.txtTitle);
		titleText.setText(title);
		Button close = (Button) dialog.findViewById(R.id.btnClose);
		Button done = (Button) dialog.findViewById(R.id.btnDone);
		final ListView listView = (ListView) dialog.findViewById(R.id.listStockFilterData);

		if (buttonName == tingeButton || buttonName == milkyButton) {
			if (buttonName == tingeButton) {
				if (tingeOptions != null)
					selectedItems.addAll(tingeOptions);
			} else {
				if (milkyOptions != null) {
					selectedItems.addAll(milkyOptions);
				}
			}

		} else {
			// A single-choice list starts from the button's text, so while the button reads Select
			// nothing is checked unless the list contains that text.
			selectedItems.add(buttonName.getText().toString());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.simple_list_item_single_choice, arrayList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are styled once, when they are first created. Recycled rows keep their
				// styling and only have their checked state reset below.
				if (convertView == null) {
					convertView = super.getView(position, convertView, parent);
					holder = new ViewHolder();
					holder.label = (CheckedTextView) convertView.findViewById(android.R.id.text1);
					holder.label.setCheckMarkDrawable(R.drawable.checkbox_selector);
					holder.label.setTextColor(Color.parseColor("#606060"));

					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// Each bind resyncs the list's checked state from selectedItems, so recycled rows
				// show the right marks after scrolling.
				if (selectedItems.contains(arrayList.get(position))) {
					listView.setItemChecked(position, true);
				} else {
					listView.setItemChecked(position, false);
				}
				return super.getView(position, convertView, parent);
			}
		};

		if (buttonName == tingeButton || buttonName == milkyButton) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		listView.setItemsCanFocus(false);
		listView.setAdapter(adapter);
		// For tinge and milky a tap adds or removes that value. For the other buttons a newly
		// checked value replaces the single entry, and a tap on the current value leaves it
		// unchanged.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (buttonName == tingeButton || buttonName == milkyButton) {
					if (listView.isItemChecked(position)) {
						if (!selectedItems.contains(arrayList.get(position)))
							selectedItems.add(arrayList.get(position));
					} else {
						if (selectedItems.contains(arrayList.get(position)))
							selectedItems.remove(arrayList.get(position));
					}
				} else {
					if (listView.isItemChecked(position)) {
						if (!selectedItems.contains(arrayList.get(position))) {
							selectedItems.clear();
							selectedItems.add(arrayList.get(position));
						}
					}
				}

			}
		});

		// Close clears every check and the working choice, but keeps the dialog open and the
		// button text unchanged. Tapping Done afterwards writes the empty choice.
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SparseBooleanArray array = listView.getCheckedItemPositions();
				for (int i = 0; i < array.size(); i++) {
					int key = array.keyAt(i);
					if (array.valueAt(i)) {
						listView.setItemChecked(key, false);
					}
				}
				selectedItems.clear();
				adapter.notifyDataSetChanged();

			}
		});

		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (buttonName == tingeButton || buttonName == milkyButton) {
					SparseBooleanArray array = listView.getCheckedItemPositions();
					String items = "";
					if (buttonName == tingeButton) {
						tingeOptions = new ArrayList<>();
					} else {
						milkyOptions = new ArrayList<>();
					}

					for (int i = 0; i < array.size(); i++) {
						int key = array.keyAt(i);
						if (array.valueAt(i)) {
							// The checked items are joined with commas and the last comma is
							// trimmed: "A," + "B," gives "A,B". With nothing checked, the button
							// shows the R.string.Select text again, which counts as unset.
							items = items + arrayList.get(key) + ",";
							if (buttonName == tingeButton) {
								tingeOptions.add(arrayList.get(key));

							} else {
								milkyOptions.add(arrayList.get(key));

							}

						}
					}
					if (!items.equals(""))
						buttonName.setText(items.substring(0, items.length() - 1));
					else
						buttonName.setText(getResources().getString(R.string.Select));
				} else {
					// A single-choice button keeps its old text when nothing is checked.
					if (listView.getCheckedItemPosition() >= 0)
						buttonName.setText(arrayList.get(listView.getCheckedItemPosition()));
				}
				dialog.dismiss();
				// The recount comes after the button text changes, because updateFilterCount reads
				// that text.
				updateFilterCount();
			}
		});
	}

	// Takes the loading footer off the result list.
	private void refreshBookends() {
		if (AppConstant.getLoadingFooter(activity) != null) {
			if (bookends != null) {
				bookends.removeFooter(AppConstant.getLoadingFooter(activity));
				bookends.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds a selector row's CheckedTextView once the row has been styled.
	 */
	private static class ViewHolder {
		CheckedTextView label;
	}

	/**
	 * Starts the list over from page 1 and drops the stone selection. The reload runs
	 * asynchronously, while showSelectedStones runs at once with the now empty selection, zeroing
	 * the summary panel and turning the bottom panel back to the status tabs. The result handlers
	 * and onActivityResult call this after a change.
	 */
	private void refreshPage() {
		pageNumber = 1;
		swipeAdapter.selectedPositions.clear();
		refreshAdapter();
		showSelectedStones(swipeAdapter.getSelectedItems(), false);
	}

	/**
	 * Opens the picker for the wish's from date. The two flags send onDateSet down the wish list
	 * branch, with the from field as the target. The minimum is one second before now, so today
	 * can still be picked.
	 */
	private void showFromDatePicker() {
		isWishListFromDatePicker = true;
		isWishListPicker = true;
		if (wishFromCalendar == null)
			wishFromCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(activity, this,
				wishFromCalendar.get(Calendar.YEAR), wishFromCalendar.get(Calendar.MONTH),
				wishFromCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.getDatePicker().setMinDate(
				System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

	/**
	 * Opens the picker for the wish's to date, bounded below by the chosen from date. If no from
	 * calendar exists yet, it shows a toast instead of the picker. An exception while building the
	 * picker is caught and logged.
	 */
	private void showToDatePicker() {
		try {
			isWishListFromDatePicker = false;
			isWishListPicker = true;
			if (wishToCalendar == null)
				wishToCalendar = Calendar.getInstance();
			datePickerDialog = new DatePickerDialog(activity, this,
					wishToCalendar.get(Calendar.YEAR), wishToCalendar
						.get(Calendar.MONTH), wishToCalendar
						.get(Calendar.DAY_OF_MONTH));

			if (wishFromCalendar == null) {
				Toast.makeText(activity, "Please select From Date",
					Toast.LENGTH_LONG).show();
			} else {
				if (wishFromCalendar != null) {
					datePickerDialog.getDatePicker().setMinDate(wishListFromDate.getTime());
				} else {
					datePickerDialog.getDatePicker().setMinDate(wishToCalendar.getTimeInMillis());
				}

				datePickerDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads the list with the current filter, sort and status. Cancelling the old task keeps a
	 * late answer from mixing into the new list. A cancelled AsyncTask skips onPostExecute, so the
	 * footer and the isLoading flag it would have reset are reset here. When offline, it shows the
	 * retry text only if nothing is loaded, and leaves a loaded list in place.
	 */
	private void refreshAdapter() {
		if (AppConstant.isNetworkAvailable(activity)) {
			if (searchTask != null) {
				searchTask.cancel(true);
				if (isLoading) {
					refreshBookends();
					isLoading = false;
				}
			}
			searchTask = new GetSearchResult().execute();
		} else {
			AppConstant.showNetworkError(activity);
			if (searchResults.size() == 0) {
				resultsRecycler.setVisibility(View.GONE);
				noResultText.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Counts the advance-tab filters in use: each non-empty range field, each selector or date
	 * button not showing Select, and each checked quick-filter box, up to 26 + 8 + 4 = 38. A typed
	 * price-from and a chosen tinge give 2. Shape, size, colour and the other tabs are not
	 * counted. It needs the dialog's advance views bound, so it can run only after
	 * showFilterDialog.
	 */
	private void updateFilterCount() {
		filterCount = 0;
		for (int i = 0; i < floatLabels.size(); i++) {
			if (!floatLabels.get(i).getEditText().getText().toString()
					.equals("")) {
				filterCount++;
			}
		}
		if (!fromGirdleButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!toGirdleButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!culetConditionButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!girdleConditionButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!tingeButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!milkyButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!fromDateButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;
		if (!toDateButton.getText().toString()
				.equals(getResources().getString(R.string.Select)))
			filterCount++;

		if (latestListingCheckBox.isChecked())
			filterCount++;
		if (inShowCheckBox.isChecked())
			filterCount++;
		if (heartAndArrowCheckBox.isChecked())
			filterCount++;
		if (noBgmCheckBox.isChecked())
			filterCount++;
	}

	/**
	 * Writes one saved value into the range field at index and records it in prices. A missing or
	 * null key writes an empty string, which clears the field. A bad index throws and is caught,
	 * leaving prices one entry short.
	 */
	private void restoreEditField(int index, JSONObject object, String key) {
		try {
			String text = "";
			if (object.has(key) && !object.isNull(key))
				text = object.getString(key);
			floatLabels.get(index).getEditText().setText(text);
			// Every key adds one entry, an empty one when it is missing or null, so entry i
			// stays with label i.
			prices.add(floatLabels.get(index).getEditText().getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears all five status tab backgrounds and then colours only the given one, so exactly one
	 * tab is marked.
	 */
	private void highlightTab(LinearLayout layout){
		defaultTabLayout.setBackgroundColor(Color.TRANSPARENT);
		allTabLayout.setBackgroundColor(Color.TRANSPARENT);
		holdTabLayout.setBackgroundColor(Color.TRANSPARENT);
		memoTabLayout.setBackgroundColor(Color.TRANSPARENT);
		availableTabLayout.setBackgroundColor(Color.TRANSPARENT);
		layout.setBackgroundColor(getResources().getColor(R.color.statusbar));
	}

	/**
	 * Pushes the saved selections back into the dialog, the reverse of buildFilterJson. Adapters
	 * get their lists, the cut, polish and symmetry boxes are checked by label, range fields and
	 * buttons get their texts, and the quick boxes get their flags. Selections are added to, not
	 * replaced, so callers reset first. It needs the dialog built by showFilterDialog.
	 */
	private void restoreFilterState() {
		// filterType goes back to the tab that was open when the filter was last built.
		filterType = appliedFilterType;
		shapeAdapter.addSelectedShapes(shapeList);
		sizeAdapter.addSelections(selectedSizes);
		locationAdapter.setSelectedPosition(countryIndex);
		savedSearchAdapter.setSelectedPosition(savedSearchIndex);

		// When the checked radio changes, the colour group listener fires and clears all four
		// colour adapters. That is why the colour selections are added only after the radio is
		// set.
		if (fancyColorSelected)
			fancyRadio.setChecked(true);
		else
			colorRadio.setChecked(true);

		// A non-empty selectedColors means the plain colour grid was in use. Otherwise the three
		// fancy lists are restored instead.
		if (selectedColors.size() > 0) {
			colorAdapter.addSelectedItems(selectedColors);
		} else {
			activity.selectionCount = selectedFancyColors.size() + selectedFancyIntensities.size() + selectedFancyOvertones.size();
			fancyColorAdapter.addSelectedItems(selectedFancyColors);
			fancyIntensityAdapter.addSelectedItems(selectedFancyIntensities);
			fancyOvertoneAdapter.addSelectedItems(selectedFancyOvertones);
		}

		clarityAdapter.addSelectedItems(selectedClarities);
		labAdapter.addSelectedItems(selectedLabs);

		// Index 0, the 3X box, is skipped. It still ends up checked when cut, polish and symmetry
		// EX are all restored, because checking the last of them fires onCheckedChanged, which
		// then checks 3X.
		for (int i = 1; i < 5; i++) {
			if (selectedCuts.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}
		for (int i = 5; i < 9; i++) {
			if (selectedPolishes.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}

		for (int i = 9; i < 13; i++) {
			if (selectedSymmetries.contains(checkBoxes.get(i).getText().toString()))
				checkBoxes.get(i).setChecked(true);
		}

		fluorescenceAdapter.addSelectedItems(selectedFluorescences);
		// prices is copied by position, so entry i goes to range field i.
		for (int i = 0; i < prices.size(); i++) {
			floatLabels.get(i).getEditText().setText(prices.get(i));
		}
		// A null value leaves the button's current text, which after a reset is Select.
		if (girdlePercentFrom != null)
			fromGirdleButton.setText(girdlePercentFrom);
		if (girdlePercentTo != null)
			toGirdleButton.setText(girdlePercentTo);

		if (culetCondition != null)
			culetConditionButton.setText(culetCondition);
		if (girdleCondition != null)
			girdleConditionButton.setText(girdleCondition);
		if (tinge != null) {
			tingeButton.setText(tinge);
			tingeOptions = new ArrayList<>();
			tingeOptions.addAll(selectedTinges);
		}
		if (milky != null) {
			milkyButton.setText(milky);
			milkyOptions = new ArrayList<>();
			milkyOptions.addAll(selectedMilky);
		}
		// A date button is restored only when its text is set and is not Select. The calendar and
		// Date must have been set together with the text, as both restores and buildFilterJson do.
		// fromCalendar and fromDate get copies, so the picker later opens on the restored day.
		if (uploadFromText != null && !uploadFromText.equals(getResources().getString(R.string.Select))) {
			fromDateButton.setText(uploadFromText);
			fromCalendar = Calendar.getInstance();
			fromCalendar.setTimeInMillis(uploadFromCalendar.getTimeInMillis());
			fromDate = new Date();
			fromDate.setTime(uploadFromDate.getTime());
		}
		if (uploadToText != null && !uploadToText.equals(getResources().getString(R.string.Select))) {
			toDateButton.setText(uploadToText);
			toCalendar = Calendar.getInstance();
			toCalendar.setTimeInMillis(uploadToCalendar.getTimeInMillis());
			toDate = new Date();
			toDate.setTime(uploadToDate.getTime());
		}

		// setChecked fires onCheckedChanged for these boxes when their state changes, and each of
		// those recounts. The final call below settles the count once every field is set.
		latestListingCheckBox.setChecked(latestListing);
		inShowCheckBox.setChecked(isShow);
		heartAndArrowCheckBox.setChecked(handsAndArrows);
		noBgmCheckBox.setChecked(noBgm);

		updateFilterCount();
	}

	/**
	 * Opens the add-wish dialog, where the user sets the wish's from and to dates, pieces and
	 * remark. Its OK and Cancel buttons and both date fields report to onClick, which validates
	 * the input and calls addToWishList. Focus on a date field opens its picker at once; the
	 * to-date field asks for the from date first.
	 */
	private void showWishlistDialog() {
		addWishListDialog = new Dialog(activity, R.style.AlertDialogCustom);
		addWishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		addWishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		addWishListDialog.setContentView(R.layout.addwishlist_dialog);
		addWishListDialog.setCancelable(true);
		addWishListDialog.show();
		wishToDateEdit = (EditText) addWishListDialog.findViewById(R.id.etWishlistTooDate);
		wishFromDateEdit = (EditText) addWishListDialog.findViewById(R.id.etWishlistFrDate);
		piecesEdit = (EditText) addWishListDialog.findViewById(R.id.etWishlistPieces);
		remarkEdit = (EditText) addWishListDialog.findViewById(R.id.etWishListRemark);
		Button okButton = (Button) addWishListDialog.findViewById(R.id.btnAddWishListOk);
		addWishCancelButton = (Button) addWishListDialog.findViewById(R.id.btnAddWishListCancel);
		wishFromDateEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showFromDatePicker();
				}
			}
		});
		wishToDateEdit
			.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if (wishFromDateEdit.getText().length() > 0)
							showToDatePicker();
						else
							messageView.showMessage(
								"Select From Date frist",
								"Message", 3000, 1);
					}
				}
			});

		okButton.setOnClickListener(this);
		addWishCancelButton.setOnClickListener(this);
		wishFromDateEdit.setOnClickListener(this);
		wishToDateEdit.setOnClickListener(this);
	}

	/**
	 * Opens a dialog for mailing the given stones, passed as a comma-joined list of IDs. OK
	 * requires a network, a non-empty address, message and subject, and an address that matches
	 * the pattern. Only when all of these hold does MailToOther run with this fragment; otherwise
	 * a message is shown and nothing is sent.
	 */
	private void showMailDialog(final String stockIds) {
		mailDialog = new Dialog(activity, R.style.DialogTheme);
		mailDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mailDialog.setContentView(R.layout.mail_dialog);
		mailDialog.setCancelable(true);
		mailDialog.show();

		final EditText addressField = (EditText) mailDialog.findViewById(R.id.etMailAddress);
		final EditText messageField = (EditText) mailDialog.findViewById(R.id.etMailMessage);
		final EditText subjectField = (EditText) mailDialog.findViewById(R.id.etMailSubject);
		Button okButton = (Button) mailDialog.findViewById(R.id.btnMailOk);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppConstant.isNetworkAvailable(activity)) {
					if (addressField.getText().length() > 0 && messageField.getText().length() > 0 && subjectField.getText().length() > 0) {
						if (addressField.getText().toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$"))
							new MailToOther(activity, DiamondFragment.this, messageField.getText().toString(), stockIds, subjectField.getText().toString(), addressField.getText().toString()).execute();
						else
							messageView.showMessage("Please enter valid Email Address.",
								"Message", 2000, 1);

					} else
						messageView.showMessage("Please fill all the necessary fields.",
							"Message", 3000, 1);
				} else
					AppConstant.showNetworkError(activity);
			}
		});
	}

    private Button secondaryButton, extraButton;
    private String filterText = "All Diamonds";
    private RelativeLayout addWishListContainer;
    private RelativeLayout shapeContainer;
    private RelativeLayout locationContainer, savedSearchContainer, cutContainer, clarityContainer;
    private RelativeLayout sizeContainer, colorContainer, labContainer, fluoContainer, advanceContainer;
    private ImageView wishIcon;
    private ImageView fluoIcon;
    private TextView headerText;
    public Button submitButton;
    private LinearLayout availableFilterLayout1, availableFilterLayout2;
    private String fancyIntensityText;

    public ArrayList<String> diamondList = new ArrayList<String>();

    private EditText wishListNameInput;

    private Dialog orderDialog;

    EditText firstNameInput, lastNameInput, emailInput, mobileInput, commentField;

    String firstName, lastName, email, mobileNo, comment;

    /**
     * Offers to keep a search that found nothing as a wish list, but only while the wish list
     * reminder preference is on; otherwise wishListDialog is set to null. Its three buttons are
     * handled in onClick: OK adds the wish under the typed name, the never-remind button turns the
     * preference off, and Cancel only closes the dialog.
     */
    private void showWishListDialog() {
        if (UserDataPreferences.isWishListSaved(activity)) {
            wishListDialog = new Dialog(activity, R.style.MyAppTheme);
            //noinspection ConstantConditions
            wishListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            wishListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            wishListDialog.setContentView(R.layout.wishlist_dialog);
            wishListDialog.setCancelable(true);
            wishListDialog.show();

            wishListNameInput = wishListDialog.findViewById(R.id.etWishListName);

            EditText etWishListToDate = wishListDialog.findViewById(R.id.etWishListToDate);
            EditText etWishListFromDate = wishListDialog.findViewById(R.id.etWishListFromDate);
            Button btnWishListOk = wishListDialog.findViewById(R.id.btnWishListOk);
            Button btnWishListNeverRemind = wishListDialog.findViewById(R.id.btnWishListNeverRemind);
            Button btnWishListCancel = wishListDialog.findViewById(R.id.btnWishListCancel);

            btnWishListOk.setOnClickListener(this);
            btnWishListNeverRemind.setOnClickListener(this);
            btnWishListCancel.setOnClickListener(this);

        } else {
            wishListDialog = null;
        }

    }
    /**
     * Collects contact details for an inquiry about the selected stones, whose IDs arrive
     * comma-joined as ordersubject. Submit checks first name, last name, email and mobile in that
     * order and shows an alert for the first failure. Only when all checks pass does
     * OrderToPlacement run, and it receives the dialog. Reset only empties the fields.
     */
    private void showOrderPlacementDialog(final String ordersubject) {
        orderDialog = new Dialog(activity, R.style.MyAppThemetwo);
        //noinspection ConstantConditions
        orderDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        orderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        orderDialog.setContentView(R.layout.orderplacement_view);
        orderDialog.setCancelable(true);
        orderDialog.show();

        firstNameInput = orderDialog.findViewById(R.id.etFirstnameFrgt);

        lastNameInput = orderDialog.findViewById(R.id.etLastnameFrgt);
        emailInput = orderDialog.findViewById(R.id.etEmailfrgt);
        mobileInput = orderDialog.findViewById(R.id.etMobilefrgt);
        commentField = orderDialog.findViewById(R.id.etCommentfrgt);

        submitButton = orderDialog.findViewById(R.id.btnSumbitfrgt);
        Button cancelButton = orderDialog.findViewById(R.id.btnCancelfrgt);
        Button resetButton = orderDialog.findViewById(R.id.btnResetfrgt);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                email = emailInput.getText().toString();
                mobileNo = mobileInput.getText().toString();
                comment = commentField.getText().toString();

                if (firstName.equals("") || !AppConstant.isValidName(firstName)) {
                    AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter Valid  First Name.");
                } else if (lastName.equals("") || !AppConstant.isValidName(lastName)) {

                    AppConstant.showAlertDialog(getContext(), "Input Field Error", "Please enter Valid Last Name.");
                } else if (email.equals("") || !AppConstant.isValidEmail(email)) {

                    AppConstant.showAlertDialog(getContext(), "Field Error", "Please enter valid Email Id.");
                } else if (!AppConstant.isValidMobileNo(mobileNo)) {

                    AppConstant.showAlertDialog(getContext(), "Input Field Error",
                            "Please enter valid MobileNo or PhoneNo and enter 6 to 10  digit.");
                } else {
                    new OrderToPlacement(activity, firstName, lastName, email, mobileNo, comment, ordersubject, orderDialog).execute();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderDialog.dismiss();
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstNameInput.setText("");
                lastNameInput.setText("");
                emailInput.setText("");
                mobileInput.setText("");
                commentField.setText("");
            }
        });
    }

    /**
     * Runs the guided tour of the back panel's actions, the calculator toggle, both sort headers
     * and the filter and search menu items, in that order. It is started on every non-empty
     * selection. The two menu item views come from a runnable posted in onCreateOptionsMenu.
     */
    private void showBottomBarShowcase() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(10L);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, "backbottom");
        sequence.setConfig(config);
        sequence.addSequenceItem(backLayout1, "Add Diamond(s) to Request Invoice.", "GOT IT");
        sequence.addSequenceItem(backLayout2, "Add Diamond(s) to Cart.", "GOT IT");
        sequence.addSequenceItem(backLayout8, "Add Diamond(s) to Hold.", "GOT IT");
        sequence.addSequenceItem(backLayout4, "Use it to compare multiple Diamonds.", "GOT IT");
        sequence.addSequenceItem(backLayout9, "Inquiry for selected Diamond(s).", "GOT IT");
        sequence.addSequenceItem(backLayout6, "Request mail for details of selected Diamond(s).", "GOT IT");
        sequence.addSequenceItem(calculatorLayout, "Click to Hide/Show Calculator.", "GOT IT");
        sequence.addSequenceItem(header3Text, "Click to Sort Diamonds using Cart", "GOT IT");
        sequence.addSequenceItem(header6Text, "Click to Sort Diamonds using Discount", "GOT IT");
        sequence.addSequenceItem(filterMenuView, "Click to Filter Diamonds", "GOT IT");
        sequence.addSequenceItem(searchMenuView, "Click to Search Diamonds", "GOT IT");
        sequence.start();
    }

    /**
     * Tours four of the status tabs. showRecyclerShowcase starts it when its own sequence
     * finishes.
     */
    private void showFilterShowcase() {
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(10L);

        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, "frontbottom");

        sequence.setConfig(config);
        sequence.addSequenceItem(allTabLayout, "Will show all Diamonds", "GOT IT");
        sequence.addSequenceItem(holdTabLayout, "Will show Diamonds that are in Hold", "GOT IT");
        sequence.addSequenceItem(memoTabLayout, "Will show Diamonds that are on Memo", "GOT IT");
        sequence.addSequenceItem(availableTabLayout, "Will show Diamonds that are Available", "GOT IT");
        sequence.start();
    }

    // RecyclerView showcase
    private void showRecyclerShowcase() {
        try {
            // Waits for a layout pass so that the first result row has a position, then points the
            // tap and swipe hints at the row's centre.
            resultsRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ShowcaseConfig config = new ShowcaseConfig();
                    config.setDelay(20L);
                    MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(activity, "Diamondrecycler", new ShowCaseFinishListener() {
                        @Override
                        public void onFinish(boolean isfinished, String id) {
                            if (isfinished && id.equals("Diamondrecycler")) {
                                showFilterShowcase();

                            }
                        }
                    });
                    sequence.setConfig(config);
                    // Uses the first child on screen, so a pass with no row laid out yet waits for
                    // the next one.
                    if (resultsRecycler.getChildAt(0) == null)
                        return;
                    LinearLayout fVRow = (LinearLayout) resultsRecycler.getChildAt(0).findViewById(R.id.layoutRow);
                    int[] l = new int[2];
                    fVRow.getLocationInWindow(l);
                    // The hint rectangle mixes widths and coordinates. A row at x 0, y 200 that is
                    // 1080 wide and 150 high gives a tap point of 540, 275 and the array 0, 200,
                    // 1080, 350, where the third entry is a width and the fourth is the bottom
                    // edge.
                    int tapX = (l[0] + fVRow.getWidth() / 2);
                    int tapY = (l[1] + fVRow.getHeight() / 2);
                    int rectX = l[0];
                    int rectY = l[1];
                    int rectWidth = fVRow.getWidth();
                    int rectHeigth = rectY + fVRow.getHeight();
                    int[] ar = {rectX, rectY, rectWidth, rectHeigth};
                    sequence.addSequenceItem(resultsRecycler, "Click to select Diamond.", "GOT IT", new Point(tapX, tapY), ar, 0, activity.getResources().getDrawable(R.drawable.single_tap));
                    sequence.addSequenceItem(resultsRecycler, "Swipe from left to right to view Diamond Details.", "GOT IT", new Point(tapX, tapY), ar, 0, activity.getResources().getDrawable(R.drawable.swipe_left));
                    sequence.start();
                    // Removed after the first pass with a row, so later layouts do not build and
                    // start the sequence again.
                    resultsRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Hides all four colour lists and then shows r, so exactly one of them is visible when r is
     * one of the four.
     */
    private void showOnlyRecycler(RecyclerView r) {
        colorRecycler.setVisibility(View.GONE);
        fancyColorRecycler.setVisibility(View.GONE);
        fancyIntencityRecycler.setVisibility(View.GONE);
        fancyOvertoneRecycler.setVisibility(View.GONE);
        r.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until bookends has been set up or while there is no footer view. totalItemCount
     * is scrolled to only after the footer is added.
     */
    private void showLoadingFooter() {
        if (AppConstant.getLoadingFooter(activity) != null && bookends != null) {
            bookends.addFooter(AppConstant.getLoadingFooter(activity));
            bookends.notifyDataSetChanged();
            resultsRecycler.scrollToPosition(totalItemCount);
        }
    }

    /**
     * Switches the filter dialog to one tab. Every tab header is reset to the plain background,
     * icon and black label, and every panel is hidden; then the chosen header turns white, its
     * panel is shown, its icon is swapped for resId and its label is coloured. Resetting before
     * showing ensures exactly one panel is visible.
     */
    private void selectFilterTab(RelativeLayout relativeBase, LinearLayout filterTabLayout,
                                 ImageView filterTabImage, int resId, TextView filterTabLabel) {

        AppConstant.animateTab(activity, relativeBase);
        int colorBack = activity.getResources().getColor(R.color.activityBackground);
        shapeContainer.setBackgroundColor(colorBack);
        locationContainer.setBackgroundColor(colorBack);
        savedSearchContainer.setBackgroundColor(colorBack);
        addWishListContainer.setBackgroundColor(colorBack);
        sizeContainer.setBackgroundColor(colorBack);
        colorContainer.setBackgroundColor(colorBack);
        clarityContainer.setBackgroundColor((colorBack));
        labContainer.setBackgroundColor(colorBack);
        cutContainer.setBackgroundColor(colorBack);
        fluoContainer.setBackgroundColor(colorBack);
        advanceContainer.setBackgroundColor(colorBack);

        shapeIcon.setImageResource(R.drawable.f_icon_shape);
        locationIcon.setImageResource(R.drawable.f_icon_location);

        savedSearchIcon.setImageResource(R.drawable.savesear);
        wishIcon.setImageResource(R.drawable.wish);
        sizeIcon.setImageResource(R.drawable.f_icon_carat);
        colorIcon.setImageResource(R.drawable.f_icon_color);
        clarityIcon.setImageResource(R.drawable.f_icon_clarity);
        labIcon.setImageResource(R.drawable.f_icon_lab);
        cutIcon.setImageResource(R.drawable.f_icon_cut);
        fluoIcon.setImageResource(R.drawable.f_icon_flurosence);
        advanceIcon.setImageResource(R.drawable.f_icon_cut);

        shapeLabel.setTextColor(Color.BLACK);
        locationLabel.setTextColor(Color.BLACK);
        sizeLabel.setTextColor(Color.BLACK);
        clarityLabel.setTextColor(Color.BLACK);
        colorLabel.setTextColor(Color.BLACK);
        cutLabel.setTextColor(Color.BLACK);
        labLabel.setTextColor(Color.BLACK);

        advanceLabel.setTextColor(Color.BLACK);
        fluoLabel.setTextColor(Color.BLACK);
        savedSearchLabel.setTextColor(Color.BLACK);
        addWishListLabel.setTextColor(Color.BLACK);

        shapeFilterLayout.setVisibility(View.GONE);
        locationFilterLayout.setVisibility(View.GONE);
        addWishListLayout.setVisibility(View.GONE);
        sizeFilterLayout.setVisibility(View.GONE);
        colorFilterLayout.setVisibility(View.GONE);
        clarityFilterLayout.setVisibility(View.GONE);
        labFilterLayout.setVisibility(View.GONE);
        cutFilterLayout.setVisibility(View.GONE);
        fluoFilterLayout.setVisibility(View.GONE);
        advanceFilterLayout.setVisibility(View.GONE);
        savedFilterLayout.setVisibility(View.GONE);
        relativeBase.setBackgroundColor(Color.WHITE);
        filterTabLayout.setVisibility(View.VISIBLE);
        filterTabImage.setImageResource(resId);
        filterTabLabel.setTextColor(activity.getResources().getColor(R.color.actionbar));
    }

    /**
     * Appends label and then value, followed by four spaces. A null or empty value
     * leaves filterText unchanged.
     */
    private void appendFilterText(String value, String label) {
        if (value != null && !value.equals("")) {
            // Starting from "All Diamonds", adding "Round" under "Shape:" gives "Shape:Round    ",
            // and adding "VS1" under "Clarity:" then gives "Shape:Round    Clarity:VS1    ".
            if (filterText.equals("All Diamonds")) {
                filterText = label + value + "    ";
            } else {
                filterText = filterText + label + value + "    ";
            }
        }
    }

    private String depthToText;
    private String ratioFromText;
    private String ratioToText;
    private String crownAngleFromText;
    private String crownAngleToText;
    private String crownHeightFromText;
    private String crownHeightToText;
    private String pavAngleFromText;
    private String pavAngleToText;
    private String pavDepthToText;
    private String caratFromText;
    private String caratToText;
    private String girdlePerFromText;
    private String girdlePerToText;
    private String shapeText;
    private String sizeText;
    private String colorText;
    private String fancyColorText;
    private String fancyOvertoneText;
    private String clarityText;
    private String labText;
    private String cutText;
    private String polishText;
    private String symmetryText;
    private String fluorescenceText;
    private String locationText;
    private String priceFromText;
    private String priceToText;
    private String backFromText;
    private String backToText;
    private String lengthFromText;
    private String lengthToText;
    private String widthFromText;
    private String widthToText;
    private String depthFromText;
    /**
     * Position of the chosen country in the stored countries list, or -1 for none. It is set by
     * buildFilterJson and both restores, and is passed to the location adapter on restore.
     */
    private int countryIndex = -1;
    String remarkText = "";
    /**
     * Set once the add-wish dialog's OK passes validation. After that, while addWishVisible is on,
     * each build adds NoOfPieces and Remark.
     */
    private Boolean wishRequested = Boolean.FALSE;

    // Builds the search filter as JSON and fills the filter summary shown to the user.
    private JSONStringer buildFilterJson(boolean includeDemandDates) {
        // Reads every control in the filter dialog, so the dialog must be built. For each group it
        // rebuilds the matching selected* list and *Text field, writes a key only when something
        // is chosen, and adds a summary entry. With includeDemandDates true it also adds the
        // wish's demand date range. A JSONException returns null, which callers treat as no
        // filter.
        try {
            filterText = "All Diamonds";
            appliedFilterType = filterType;
            JSONStringer jsonStringer = new JSONStringer().object();
            Log.e("strShapeList bind", shapeList.size() + "");
            // shapeList is rebuilt from the adapter's selection on each call, so it reflects the
            // dialog rather than an earlier restore.
            shapeList.clear();
            shapeText = "";
            ArrayList<String> selectedItems = shapeAdapter.getFilteredShapes();
            Log.e("selectedItems", selectedItems.size() + "");

            // Shape names that match the string resources are sent under fixed English names, and
            // any other name is sent as shown. Each name except the last is followed by a comma,
            // and the key is written with the last item, so the value is written once. Two items
            // matching the Pear and Oval resources give "Pear,Oval".
            for (int i = 0; i < selectedItems.size(); i++) {

                if (i == 0) {
                    shapeText = "";
                }
                shapeList.add(selectedItems.get(i));
                if (i == selectedItems.size() - 1) {

                    Log.e("selectedItems", selectedItems.get(i));
                    if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Round))) {
                        shapeText = "Round";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Marquise))) {
                        shapeText = shapeText + "Marquise";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Princess))) {
                        shapeText = shapeText + "Princess";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Pear))) {
                        shapeText = shapeText + "Pear";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Emerald))) {
                        shapeText = shapeText + "Emerald";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Heart))) {
                        shapeText = shapeText + "Heart";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Oval))) {
                        shapeText = shapeText + "Oval";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Cushion))) {
                        shapeText = shapeText + "Cushion";
                        jsonStringer.key("strShape").value(shapeText);
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Radiant))) {
                        shapeText = shapeText + "Radiant";
                        jsonStringer.key("strShape").value(shapeText);
                    } else {
                        shapeText = shapeText + selectedItems.get(i);
                        Log.e("strShape elseOne", shapeText);
                        jsonStringer.key("strShape").value(shapeText);
                    }
                } else {

                    if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Round))) {
                        shapeText = "Round";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Marquise))) {
                        shapeText = shapeText + "Marquise";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Princess))) {
                        shapeText = shapeText + "Princess";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Pear))) {
                        shapeText = shapeText + "Pear";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Emerald))) {
                        shapeText = shapeText + "Emerald";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Heart))) {
                        shapeText = shapeText + "Heart";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Oval))) {
                        shapeText = shapeText + "Oval";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Cushion))) {
                        shapeText = shapeText + "Cushion";
                        shapeText = shapeText + ",";
                    } else if (selectedItems.get(i).equalsIgnoreCase(getResources().getString(R.string.Radiant))) {
                        shapeText = shapeText + "Radiant";
                        shapeText = shapeText + ",";
                    } else {
                        shapeText = shapeText + selectedItems.get(i) + ",";
                    }
                }
            }
            appendFilterText(shapeText, "Shape:");
            Log.e("strShape out", shapeText);
            ArrayList<String> countryArray = UserDataPreferences.getCountries(activity);
            countryIndex = -1;
            locationText = "";
            // The location adapter holds a single position. -1 means none, and then no strCountry
            // key is sent.
            int location = locationAdapter.getSelectedPosition();
            if (location != -1) {
                countryIndex = location;
                locationText = countryArray.get(location);
                jsonStringer.key("strCountry").value(locationText);
            }
            appendFilterText(locationText, "Location:");

            selectedSizes.clear();
            sizeText = "";
            ArrayList<String> sizeItems = sizeAdapter.getSelectedPositions();
            // Sizes are sent as the selected groups' bounds, comma-joined. If group 0 is 0.30 to
            // 0.39 and group 2 is 1.00 to 1.49, selecting both gives "0.30-0.39,1.00-1.49" under
            // SizeGroup. A restore may have narrowed a group, so the bounds sent are whatever the
            // lists now hold.
            for (int i = 0; i < sizeItems.size(); i++) {
                if (i == 0) {
                    sizeText = "";
                }
                selectedSizes.add(sizeItems.get(i));
                if (i == sizeItems.size() - 1) {
                    sizeText = sizeText + sizeFromList.get(Integer.parseInt(sizeItems.get(i))) + "-" + sizeToList.get(Integer.parseInt(sizeItems.get(i)));
                    jsonStringer.key("SizeGroup").value(sizeText);
                } else {
                    sizeText = sizeText + sizeFromList.get(Integer.parseInt(sizeItems.get(i))) + "-" + sizeToList.get(Integer.parseInt(sizeItems.get(i))) + ",";
                }
            }
            // The typed carat range is sent as text alongside the size groups, with no parsing and
            // no order check.
            caratFromText = caratFromEdit.getText().toString();
            if (!caratFromText.equals("")) {
                jsonStringer.key("CARAT_FROM").value(caratFromText);
                appendFilterText(caratFromText, "Size From:");
            }
            caratToText = caratToEdit.getText().toString();
            if (!caratToText.equals("")) {
                jsonStringer.key("CARAT_TO").value(caratToText);
                appendFilterText(caratToText, "Size To:");
            }
            // Fancy counts as selected only when the fancy radio button is checked and the
            // activity's fancy selection count is above 0. The flag is only stored; the colour and
            // fancy keys below are written whatever its value.
            if (fancyRadioGroup.getCheckedRadioButtonId() == R.id.radioFancy && activity.selectionCount > 0) {
                fancyColorSelected = true;
            } else {
                fancyColorSelected = false;
            }

            // Plain colours are joined with commas, and the "N - Z" label is sent as "N-": D, E
            // and N - Z give "D,E,N-".
            selectedColors.clear();
            colorText = "";
            ArrayList<String> colorItems = colorAdapter.getSelectedItems();
            for (int i = 0; i < colorItems.size(); i++) {
                if (i == 0) {
                    colorText = "";
                }
                selectedColors.add(colorItems.get(i));
                if (i == colorItems.size() - 1) {
                    if (colorItems.get(i).equals("N - Z")) {
                        colorText = colorText + "N-";
                    } else {
                        colorText = colorText + colorItems.get(i);
                    }
                    jsonStringer.key("strColor").value(colorText);
                } else {
                    if (colorItems.get(i).equals("N - Z")) {
                        colorText = colorText + "N-,";
                    } else {
                        colorText = colorText + colorItems.get(i) + ",";
                    }
                }
            }
            appendFilterText(colorText, "Color:");
            // Each fancy list is joined with commas in the same way as the plain colours, but
            // without any label mapping.
            selectedFancyColors.clear();
            fancyColorText = "";
            ArrayList<String> fancyColorItems = fancyColorAdapter.getSelectedItems();
            for (int i = 0; i < fancyColorItems.size(); i++) {
                if (i == 0) {
                    fancyColorText = "";
                }
                selectedFancyColors.add(fancyColorItems.get(i));
                if (i == fancyColorItems.size() - 1) {
                    fancyColorText = fancyColorText + fancyColorItems.get(i);
                    jsonStringer.key("strFancyColor").value(fancyColorText);
                } else {
                    fancyColorText = fancyColorText + fancyColorItems.get(i) + ",";
                }
            }
            appendFilterText(fancyColorText, "Fancy Color:");
            selectedFancyIntensities.clear();
            fancyIntensityText = "";
            ArrayList<String> intensityItems = fancyIntensityAdapter.getSelectedItems();
            for (int i = 0; i < intensityItems.size(); i++) {
                if (i == 0) {
                    fancyIntensityText = "";
                }
                selectedFancyIntensities.add(intensityItems.get(i));
                if (i == intensityItems.size() - 1) {
                    fancyIntensityText = fancyIntensityText + intensityItems.get(i);
                    jsonStringer.key("strFancyColorIntensity").value(fancyIntensityText);
                } else {
                    fancyIntensityText = fancyIntensityText + intensityItems.get(i) + ",";
                }
            }
            appendFilterText(fancyIntensityText, "Fancy Intensity:");
            selectedFancyOvertones.clear();
            fancyOvertoneText = "";
            ArrayList<String> overtoneItems = fancyOvertoneAdapter.getSelectedItems();
            for (int i = 0; i < overtoneItems.size(); i++) {
                if (i == 0) {
                    fancyOvertoneText = "";
                }
                selectedFancyOvertones.add(overtoneItems.get(i));
                if (i == overtoneItems.size() - 1) {
                    fancyOvertoneText = fancyOvertoneText + overtoneItems.get(i);
                    jsonStringer.key("strFancyColorOvertone").value(fancyOvertoneText);
                } else {
                    fancyOvertoneText = fancyOvertoneText + overtoneItems.get(i) + ",";
                }
            }
            appendFilterText(fancyOvertoneText, "Fancy Overtone:");
            selectedClarities.clear();
            clarityText = "";
            ArrayList<String> clarityItems = clarityAdapter.getSelectedItems();
            for (int i = 0; i < clarityItems.size(); i++) {
                if (i == 0) {
                    clarityText = "";
                }
                selectedClarities.add(clarityItems.get(i));
                if (i == clarityItems.size() - 1) {
                    if (clarityItems.get(i).equalsIgnoreCase(getResources().getString(R.string.FL))) {
                        clarityText = "FL";
                        jsonStringer.key("strClarity").value(clarityText);
                    } else {
                        clarityText = clarityText + clarityItems.get(i);
                        jsonStringer.key("strClarity").value(clarityText);
                    }
                } else {
                    if (clarityItems.get(i).equalsIgnoreCase(getResources().getString(R.string.FL))) {
                        clarityText = "FL";
                        clarityText = clarityText + ",";
                    } else {
                        clarityText = clarityText + clarityItems.get(i) + ",";
                    }
                }
            }

            appendFilterText(clarityText, "Clarity:");
            selectedLabs.clear();
            labText = "";
            ArrayList<String> labItems = labAdapter.getSelectedItems();
            for (int i = 0; i < labItems.size(); i++) {
                if (i == 0) {
                    labText = "";
                }
                if (labItems.get(i).equalsIgnoreCase("NON CERT")) {
                    labText = null;
                    Log.e("XYD", "Contains");
                } else {
                    selectedLabs.add(labItems.get(i));
                    Log.e("XYD", "Not Contains");
                }

                if (i == labItems.size() - 1) {
                    labText = labText + labItems.get(i);
                    jsonStringer.key("strLab").value(labText);
                } else {
                    labText = labText + labItems.get(i) + ",";
                }
            }

            // With no lab chosen, strLab is still sent, as an empty string, matching the default
            // body in GetSearchResult.
            jsonStringer.key("strLab").value(labText);
            appendFilterText(labText, "Lab:");

            // Check boxes 1-4 are cut, 5-8 polish and 9-12 symmetry.
            cutText = "";
            selectedCuts.clear();
            for (int i = 1; i < 5; i++) {
                if (checkBoxes.get(i).isChecked()) {

                    selectedCuts.add(checkBoxes.get(i).getText().toString());
                    // Spaces are stripped, so a label such as " G " is sent as "G". With EX and "
                    // G " checked the text is "EX,G", once the last comma is trimmed below.
                    cutText = cutText + checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!cutText.equals("")) {
                cutText = cutText.substring(0, cutText.length() - 1);
                jsonStringer.key("strCut").value(cutText);
            }
            appendFilterText(cutText, "Cut:");

            polishText = "";
            selectedPolishes.clear();
            for (int i = 5; i < 9; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    selectedPolishes.add(checkBoxes.get(i).getText().toString());
                    polishText = polishText + checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!polishText.equals("")) {
                polishText = polishText.substring(0, polishText.length() - 1);
                jsonStringer.key("strPolish").value(polishText);
            }
            appendFilterText(polishText, "Polish:");
            symmetryText = "";
            selectedSymmetries.clear();
            for (int i = 9; i < 13; i++) {
                if (checkBoxes.get(i).isChecked()) {
                    selectedSymmetries.add(checkBoxes.get(i).getText().toString());
                    symmetryText = symmetryText + checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            if (!symmetryText.equals("")) {
                symmetryText = symmetryText.substring(0, symmetryText.length() - 1);
                jsonStringer.key("strSymmetry").value(symmetryText);
            }
            appendFilterText(symmetryText, "Symmetry:");

            selectedFluorescences.clear();
            fluorescenceText = "";
            ArrayList<String> fluorescenceItems = fluorescenceAdapter.getSelectedItems();
            for (int i = 0; i < fluorescenceItems.size(); i++) {
                if (i == 0) {
                    fluorescenceText = "";
                }
                selectedFluorescences.add(fluorescenceItems.get(i));
                if (i == fluorescenceItems.size() - 1) {
                    fluorescenceText = fluorescenceText + fluorescenceItems.get(i);
                    jsonStringer.key("strFluorescence").value(fluorescenceText);
                } else {
                    fluorescenceText = fluorescenceText + fluorescenceItems.get(i) + ",";
                }
            }
            appendFilterText(fluorescenceText, "Fluorescence:");

            // Prices and measurements are sent as the raw typed text. No number parsing and no
            // from/to order check happens here. prices records them, in floatLabels order, so the
            // filter reopens with them.
            prices.clear();
            for (int i = 0; i < floatLabels.size(); i++)
                prices.add(floatLabels.get(i).getEditText().getText().toString());
            priceFromText = priceFromEdit.getText().toString();
            if (!priceFromText.equals("")) {
                jsonStringer.key("PRICE_FROM").value(priceFromText);
                appendFilterText(priceFromText, "Price From($):");
            }
            priceToText = priceToEdit.getText().toString();
            if (!priceToText.equals("")) {
                jsonStringer.key("PRICE_TO").value(priceToText);
                appendFilterText(priceToText, "Price To($):");
            }

            backFromText = fromBackLabel.getEditText().getText().toString();
            if (!backFromText.equals("")) {
                jsonStringer.key("BACK_FROM").value(backFromText);
                appendFilterText(backFromText, "Back From(%):");
            }
            backToText = toBackLabel.getEditText().getText().toString();
            if (!backToText.equals("")) {
                jsonStringer.key("BACK_TO").value(backToText);
                appendFilterText(backToText, "Back To(%):");
            }
            tableFromValue = fromTableLabel.getEditText().getText().toString();
            if (!tableFromValue.equals("")) {
                jsonStringer.key("TABLEPER_FROM").value(tableFromValue);
                appendFilterText(tableFromValue, "Table From(%):");
            }
            tableToValue = toTableLabel.getEditText().getText().toString();
            if (!tableToValue.equals("")) {
                jsonStringer.key("TABLEPER_TO").value(tableToValue);
                appendFilterText(tableToValue, "Table To(%):");
            }
            depthFromValue = fromDepthLabel.getEditText().getText().toString();
            if (!depthFromValue.equals("")) {
                jsonStringer.key("DEPTHPER_FROM").value(depthFromValue);
                appendFilterText(depthFromValue, "Depth From(%):");
            }
            depthToValue = toDepthLabel.getEditText().getText().toString();
            if (!depthToValue.equals("")) {
                jsonStringer.key("DEPTHPER_TO").value(depthToValue);
                appendFilterText(depthToValue, "Depth To(%):");
            }
            lengthFromText = fromLengthLabel.getEditText().getText().toString();
            if (!lengthFromText.equals("")) {
                jsonStringer.key("LENGTH_FROM").value(lengthFromText);
                appendFilterText(lengthFromText, "Length From(mm):");
            }
            lengthToText = toLengthLabel.getEditText().getText().toString();
            if (!lengthToText.equals("")) {
                jsonStringer.key("LENGTH_TO").value(lengthToText);
                appendFilterText(lengthToText, "Length To(mm):");
            }
            widthFromText = fromWidthLabel.getEditText().getText().toString();
            if (!widthFromText.equals("")) {
                jsonStringer.key("WIDTH_FROM").value(widthFromText);
                appendFilterText(widthFromText, "Width From(mm):");
            }
            widthToText = toWidthLabel.getEditText().getText().toString();
            if (!widthToText.equals("")) {
                jsonStringer.key("WIDTH_TO").value(widthToText);
                appendFilterText(widthToText, "Width To(mm):");
            }
            depthFromText = fromDepthMeasurementLabel.getEditText().getText().toString();
            if (!depthFromText.equals("")) {
                jsonStringer.key("DEPTH_FROM").value(depthFromText);
                appendFilterText(depthFromText, "Depth From(mm):");
            }
            depthToText = toDepthMeasurementLabel.getEditText().getText().toString();
            if (!depthToText.equals("")) {
                jsonStringer.key("DEPTH_TO").value(depthToText);
                appendFilterText(depthToText, "Depth To(mm):");
            }

            // The girdle thick buttons show a label, but the server gets the value that
            // UserDataPreferences maps it to under "GirdleThick". When no mapping is found, both
            // the key and its summary entry are left out, while girdlePercentFrom still keeps the
            // label.
            girdlePercentFrom = fromGirdleButton.getText().toString();
            if (!girdlePercentFrom.equals(getResources().getString(R.string.Select))) {
                String from = UserDataPreferences.getOrderByValue(activity, "GirdleThick", girdlePercentFrom);
                if (from != null) {
                    jsonStringer.key("strGIRDLE_THICK_FROM").value(from);
                    appendFilterText(girdlePercentFrom, "Girdle Thick From:");
                }
            }
            girdlePercentTo = toGirdleButton.getText().toString();
            if (!girdlePercentTo.equals(getResources().getString(R.string.Select))) {
                String to = UserDataPreferences.getOrderByValue(activity, "GirdleThick", girdlePercentTo);
                if (to != null) {
                    jsonStringer.key("strGIRDLE_THICK_TO").value(to);
                    appendFilterText(girdlePercentTo, "Girdle Thick To:");
                }
            }
            ratioFromText = fromRatioLabel.getEditText().getText().toString();
            if (!ratioFromText.equals("")) {
                jsonStringer.key("RATIO_FROM").value(ratioFromText);
                appendFilterText(ratioFromText, "Ratio From:");
            }
            ratioToText = toRatioLabel.getEditText().getText().toString();
            if (!ratioToText.equals("")) {
                jsonStringer.key("RATIO_TO").value(ratioToText);
                appendFilterText(ratioToText, "Ratio To:");
            }

            // Culet condition, girdle condition, tinge and milky are sent as their button text;
            // for tinge and milky that text may be a comma-joined list.
            culetCondition = culetConditionButton.getText().toString();
            if (!culetCondition.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strCULET_CONDITION_TO").value(culetCondition);
                appendFilterText(culetCondition, "Culet Condition:");
            }

            crownAngleFromText = fromCrAngleLabel.getEditText().getText().toString();
            if (!crownAngleFromText.equals("")) {
                jsonStringer.key("CROWN_ANGLE_FROM").value(crownAngleFromText);
                appendFilterText(crownAngleFromText, "CR angle From:");
            }
            crownAngleToText = toCrAngleLabel.getEditText().getText().toString();
            if (!crownAngleToText.equals("")) {
                jsonStringer.key("CROWN_ANGLE_TO").value(crownAngleToText);
                appendFilterText(crownAngleToText, "CR angle To:");
            }
            crownHeightFromText = fromCrHeightLabel.getEditText().getText().toString();
            if (!crownHeightFromText.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_FROM").value(crownHeightFromText);
                // These measurement entries use ":" alone as the label, so the summary shows a
                // colon followed by the value.
                appendFilterText(crownHeightFromText, ":");
            }
            crownHeightToText = toCrHeightLabel.getEditText().getText().toString();
            if (!crownHeightToText.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_TO").value(crownHeightToText);
                appendFilterText(crownHeightToText, ":");
            }

            pavAngleFromText = fromPavAngleLabel.getEditText().getText().toString();
            if (!pavAngleFromText.equals("")) {
                jsonStringer.key("PAV_ANGLE_FROM").value(pavAngleFromText);
                appendFilterText(pavAngleFromText, ":");
            }
            pavAngleToText = toPavAngleLabel.getEditText().getText().toString();
            if (!pavAngleToText.equals("")) {
                jsonStringer.key("PAV_ANGLE_TO").value(pavAngleToText);
                appendFilterText(pavAngleToText, ":");
            }

            fromPavDepthLabel.getEditText().getText().toString();
            if (!fromPavDepthLabel.getEditText().getText().toString().equals("")) {
                jsonStringer.key("PAV_DEPTH_FROM").value(fromPavDepthLabel.getEditText().getText().toString());
                appendFilterText(fromPavDepthLabel.getEditText().getText().toString(), ":");
            }
            pavDepthToText = toPavDepthLabel.getEditText().getText().toString();
            if (!pavDepthToText.equals("")) {
                jsonStringer.key("PAV_DEPTH_TO").value(pavDepthToText);
                appendFilterText(pavDepthToText, ":");
            }

            girdlePerFromText = fromGirdlePercentageLabel.getEditText().getText().toString();
            if (!girdlePerFromText.equals("")) {
                jsonStringer.key("GIRDLE_PER_FROM").value(girdlePerFromText);
                appendFilterText(girdlePerFromText, ":");
            }
            girdlePerToText = toGirdlePercentageLabel.getEditText().getText().toString();
            if (!girdlePerToText.equals("")) {
                jsonStringer.key("GIRDLE_PER_TO").value(girdlePerToText);
                appendFilterText(girdlePerToText, ":");
            }

            girdleCondition = girdleConditionButton.getText().toString();
            if (!girdleCondition.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strGirdleCondition").value(girdleCondition);
                appendFilterText(girdleCondition, "Girdle Codition:");
            }

            // The current tinge selection is copied into selectedTinges so it keeps this build's
            // values even if tingeOptions changes later. A null selection leaves the saved list
            // empty.
            selectedTinges.clear();
            if (tingeOptions != null) {
                selectedTinges.addAll(tingeOptions);
            }

            tinge = tingeButton.getText().toString();
            if (!tinge.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strTinge").value(tinge);
                appendFilterText(tinge, "TINGE:");
            }

            selectedMilky.clear();
            if (milkyOptions != null) {
                selectedMilky.addAll(milkyOptions);
            }

            milky = milkyButton.getText().toString();
            if (!milky.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strMilky").value(milky);
                appendFilterText(milky, "MIKLY:");
            }

            // Dates are sent in the "/Date(millis)/" form.
            uploadFromText = fromDateButton.getText().toString();
            if (!uploadFromText.equals(getResources().getString(R.string.Select))) {
                // New Calendar and Date objects take copies, so later changes to
                // fromCalendar or fromDate do not alter the filtered values.
                // Once the button shows a date, both of those must be non-null, or this throws
                // NullPointerException. The JSON value comes from fromCalendar, not from
                // fromDate.
                uploadFromCalendar = Calendar.getInstance();
                uploadFromCalendar.setTimeInMillis(fromCalendar.getTimeInMillis());
                Log.e("filteredUploadFromCal", uploadFromCalendar + "");
                uploadFromDate = new Date();
                uploadFromDate.setTime(fromDate.getTime());
                jsonStringer.key("UploadFromDate").value("/Date(" + uploadFromCalendar.getTimeInMillis() + ")/");
                appendFilterText(uploadFromText, "Upload From Date:");
            }
            uploadToText = toDateButton.getText().toString();
            if (!uploadToText.equals(getResources().getString(R.string.Select))) {
                // Same copy rule as the upload-from date. toCalendar and
                // toDate must both be set once the button shows a date.
                uploadToCalendar = Calendar.getInstance();
                uploadToCalendar.setTimeInMillis(toCalendar.getTimeInMillis());
                uploadToDate = new Date();
                uploadToDate.setTime(toDate.getTime());
                jsonStringer.key("UploadToDate").value("/Date(" + uploadToCalendar.getTimeInMillis() + ")/");
                appendFilterText(uploadToText, "Upload To Date:");
            }
            // Each quick flag is stored, and sent as true only when its box is checked; an
            // unchecked box adds no key.
            latestListing = latestListingCheckBox.isChecked();
            if (latestListingCheckBox.isChecked()) {
                jsonStringer.key("IsLatestListing").value(true);
                // The latest-listing entry has an empty label, so the summary shows only "Latest
                // Listing".
                appendFilterText("Latest Listing", "");
            }
            isShow = inShowCheckBox.isChecked();
            if (inShowCheckBox.isChecked()) {
                jsonStringer.key("IsShow").value(true);
                appendFilterText("IN SHOW", ":");
            }
            handsAndArrows = heartAndArrowCheckBox.isChecked();
            if (heartAndArrowCheckBox.isChecked()) {
                jsonStringer.key("IsHandA").value(true);
                appendFilterText("HEART AND ARROWS", ":");
            }

            if (wishRequested) {
                if (addWishVisible) {
                    jsonStringer.key("NoOfPieces").value(piecesCount);
                    jsonStringer.key("Remark").value(remarkText);
                }
            }
            noBgm = noBgmCheckBox.isChecked();
            if (noBgmCheckBox.isChecked()) {
                // NOBGM gets no summary entry.
                jsonStringer.key("NOBGM").value(true);
            }

            filterDataText.setText(filterText);
            // With includeDemandDates true, wishToCalendar and wishFromCalendar must already
            // be set. The demand range gets no summary entry.
            if (includeDemandDates) {

                jsonStringer.key("DemandToDate").value("/Date(" + wishToCalendar.getTimeInMillis() + ")/");
                jsonStringer.key("DemandFromDate").value("/Date(" + wishFromCalendar.getTimeInMillis() + ")/");
            }
            jsonStringer.endObject();
            return jsonStringer;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private ArrayList<String> selectedIndexList;
    private Button emailButton;
    private Double dealCarats, avgPricePerCarat, dealPrice, dealDiscount;
    private int dealPieces;
    private JSONArray selectedStonesJson;
    // suppressCheckChange skips the listener while checkboxes are changed programmatically
    private boolean canBargain, canDiscuss, colorCheckChanging = false, suppressCheckChange;
    private String selectedStoneIds;
    ArrayList<HashMap<String, String>> diamondMaps;

    /**
     * Applies the dialog: builds the filter, sets filterApplied and reloads from page 1. The task
     * is started directly on the default executor and is not stored in searchTask. Hiding the
     * dialog rather than dismissing it keeps its views and selections for the next time it is
     * shown.
     */
    private void runSearch() {
        searchJson = buildFilterJson(false);
        if (searchJson == null) {
            filterCount = 0;
            filterApplied = false;
        } else if (searchJson.toString().equals("{}")) {
            filterCount = 0;
            filterApplied = false;
        } else {
            filterApplied = true;
        }
        pageNumber = 1;

        new GetSearchResult().execute();
        if (filterDialog.isShowing()) {
            filterDialog.hide();
        }
    }

    /**
     * Builds the filter and posts it as a saved search through AddUpdateSavedSearch, using
     * searchId (the chosen row's id, or "Add New") and saveSearchName. The saved-search rows are
     * cleared now, and GetSavedSearchList refills them after a successful save.
     */
    private void updateSavedSearch() {
        searchJson = buildFilterJson(false);

        if (searchJson == null) {
            filterCount = 0;
            filterApplied = false;
        } else if (searchJson.toString().equals("{}")) {
            filterCount = 0;
            filterApplied = false;
        } else {
            filterApplied = true;
        }
        savedSearches.clear();
        new AddUpdateSavedSearch().execute();
    }
    /**
     * Builds the filter without demand dates and posts it through AddToWishList. The wish's dates
     * travel in the request URL instead, as fromDateFieldText and wishListToDateText.
     */
    private void addToWishList() {
        searchJson = buildFilterJson(false);

        if (searchJson == null) {
            filterCount = 0;
            filterApplied = false;
        } else if (searchJson.toString().equals("{}")) {
            filterCount = 0;
            filterApplied = false;
        } else {
            filterApplied = true;
        }
        new AddToWishList(activity).execute();

    }

    /**
     * Empties the 26 range fields, puts Select back on the eight buttons and unchecks the four
     * quick boxes; the range fields and boxes fire the fragment's listeners, which recount.
     * Nulling the option lists and date objects means the selector dialogs open empty, the date
     * pickers open on today and a build cannot read stale dates.
     */
    private void resetAdvanceFields() {
        for (int i = 0; i < floatLabels.size(); i++)
            floatLabels.get(i).getEditText().setText("");

        fromGirdleButton.setText(getResources().getString(R.string.Select));
        toGirdleButton.setText(getResources().getString(R.string.Select));
        culetConditionButton.setText(getResources().getString(R.string.Select));
        girdleConditionButton.setText(getResources().getString(R.string.Select));
        tingeButton.setText(getResources().getString(R.string.Select));
        fromDateButton.setText(getResources().getString(R.string.Select));
        toDateButton.setText(getResources().getString(R.string.Select));
        milkyButton.setText(getResources().getString(R.string.Select));

        heartAndArrowCheckBox.setChecked(false);
        inShowCheckBox.setChecked(false);
        latestListingCheckBox.setChecked(false);
        noBgmCheckBox.setChecked(false);
        fromPriceLabel.requestFocus();

        tingeOptions = null;
        milkyOptions = null;

        fromDate = null;
        toDate = null;
        fromCalendar = null;
        toCalendar = null;
    }

    /**
     * Fetches the customers this user acts for; it is called for K.A.M and admin users. Retrofit
     * runs the callback on the main thread, where "Select Customer" is inserted at index 0 and
     * each customer's display value follows in order, so clientNames.get(i + 1) names
     * customers.get(i). That alignment holds only if this runs once. A failure shows the error
     * message as a toast.
     */
    public void loadCustomers() {

        String userName = UserDataPreferences.getUserName(getActivity());
        Call<List<KamUsersCustomers>> call = Retro.getServices().getKamUsers(userName);
        call.enqueue(new Callback<List<KamUsersCustomers>>() {
            @Override
            public void onResponse(Call<List<KamUsersCustomers>> call, Response<List<KamUsersCustomers>> response) {

                clientNames.add(0, "Select Customer");
                if (response.body() != null) {
                    customers.addAll(response.body());
                    for (int i = 0; i < response.body().size(); i++)
                        clientNames.add(customers.get(i).getValue());

                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_dropdown_item, clientNames);
                    customerSpinner.setAdapter(arrayAdapter);

                }
            }

            @Override
            public void onFailure(Call<List<KamUsersCustomers>> call, Throwable t) {

                Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Pops every back-stack entry, then replaces the content frame with the given fragment and
     * records the change under backStackName.
     */
    public void replaceFragment(Fragment fragment, String backStackName) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.nav_contentframe, fragment);
        fragmentTransaction.addToBackStack(backStackName);
        fragmentTransaction.commit();
    }

    /**
     * Keeps the host only when it is a MainActivity. Otherwise activity stays null, and nearly
     * every method here dereferences it.
     */
    protected void attachActivity(Context context) {
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    /**
     * Recomputes the summary panel for the selected rows, given as positions into searchResults. A
     * non-empty selection flips to the action panel, totals carats, rap and offer amounts, applies
     * the user's discounts and decides canDiscuss and canBargain for the deal button. An empty
     * selection zeroes every figure and flips back to the status tabs. showDetails opens the
     * details panel only when exactly one stone is selected.
     */
    public void showSelectedStones(ArrayList<String> selected, boolean showDetails) {
        selectedIndexList = selected;
        if (selected.size() > 0) {
            if (frontLayout.getVisibility() == View.VISIBLE) {
                flipPanel();
            }
            // The tour is started on every non-empty selection.
            showBottomBarShowcase();
            if (detailsPanel.getVisibility() == View.GONE && showDetails && selected.size() == 1) {
                detailsPanel.setVisibility(View.VISIBLE);
                AppConstant.expand(detailsPanel);
            }
            try {
                selectedStonesJson = new JSONArray();
                selectedStoneIds = "";
                double totalRapAmount = 0.0;
                double totalAmount = 0.0;
                double totalCarats = 0.0;
                for (int i = 0; i < selected.size(); i++) {
                    try {
                        // A row that fails to parse is skipped, but its position still counts in
                        // selected.size().
                        JSONObject stone = new JSONObject(searchResults.get(Integer.parseInt(selected.get(i))));
                        selectedStonesJson.put(stone);
                        selectedStoneIds = selectedStoneIds
                                + (stone.has("ID") && !stone.isNull("ID") ? stone.getString("ID") : "")
                                + ",";
                        // Discussion and bargaining depend on the availability of every selected stone
                        if (i == 0 || canDiscuss) {
                            String status = stone.has("availablestatus") && !stone.isNull("availablestatus")
                                    ? stone.getString("availablestatus") : "";
                            if (!status.equals("") && !status.equalsIgnoreCase("In show")
                                    && !status.equalsIgnoreCase("In discussion")) {
                                canDiscuss = true;
                                canBargain = stone.has("CanBargain") && !stone.isNull("CanBargain")
                                        && stone.getBoolean("CanBargain");
                            } else {
                                canBargain = false;
                                canDiscuss = false;
                            }
                        }
                        // Missing or null numbers count as 0, so such a stone adds nothing to the
                        // totals.
                        double size = stone.has("size") && !stone.isNull("size") ? stone.getDouble("size") : 0.0;
                        double rapCaratPrice = stone.has("rapnetcaratprice") && !stone.isNull("rapnetcaratprice")
                                ? stone.getDouble("rapnetcaratprice") : 0.0;
                        double caratPrice = stone.has("C_rapnetprice") && !stone.isNull("C_rapnetprice")
                                ? stone.getDouble("C_rapnetprice") : 0.0;
                        // Each carat and amount is rounded half-even to two decimals before
                        // summing, unlike formatToTwoDecimals, which rounds half up. A stone of
                        // 0.305 carats adds 0.30 here.
                        totalCarats += Double.valueOf(String.valueOf(BigDecimal.valueOf(size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        totalRapAmount += Double.valueOf(String.valueOf(BigDecimal.valueOf(rapCaratPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                        totalAmount += Double.valueOf(String.valueOf(BigDecimal.valueOf(caratPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!selectedStoneIds.equals("")) {
                    selectedStoneIds = selectedStoneIds.substring(0, selectedStoneIds.length() - 1);
                }
                // The back discount compares the offer total with the rap total. With two stones,
                // 1.00 carat at rap 5000 and offer 4000 a carat, and 0.50 carat at rap 4000 and
                // offer 3000 a carat, the totals are 7000 and 5500, so 5500 / 7000 * 100 - 100
                // gives -21.43. A zero rap total makes this NaN or infinite; formatting then fails
                // and the outer catch stops the update.
                double discount = Double.valueOf(formatToTwoDecimals(Double.valueOf(totalAmount / totalRapAmount * 100.0 - 100.0)));
                double cashDiscount = Double.valueOf(formatToTwoDecimals(UserDataPreferences.getCashDiscount(activity)));
                double onlineDiscount = Double.valueOf(formatToTwoDecimals(UserDataPreferences.getOnlineDiscount(activity)));
                double additionalDiscount = Double.valueOf(formatToTwoDecimals(UserDataPreferences.getCustomerDiscount(activity)));
                noOfStoneText.setText("" + selected.size());
                totalCaratText.setText(formatToTwoDecimals(Double.valueOf(totalCarats)));
                // For the same two stones, 7000 / 1.50 gives a rap price of 4666.67 a carat.
                double rapPerCarat = totalRapAmount / totalCarats;
                AppConstant.setPriceText(activity, rapPriceText, Double.valueOf(formatToTwoDecimals(Double.valueOf(rapPerCarat))));
                AppConstant.setPriceText(activity, avgPriceText, Double.valueOf(formatToTwoDecimals(Double.valueOf(rapPerCarat))));
                // The offer price a carat is rebuilt from the rounded rap total and the discount.
                // 7000 * 78.57 / 150 gives 3666.60, close to the 3666.67 that 5500 / 1.50 would
                // give; the gap comes from the rounded discount.
                double pricePerCarat = Double.valueOf(formatToTwoDecimals(Double.valueOf(totalRapAmount))) * (discount + 100.0) / (totalCarats * 100.0);
                // These deal figures are what the deal button passes to DealActivity.
                dealPieces = selected.size();
                dealCarats = totalCarats;
                avgPricePerCarat = rapPerCarat;
                dealPrice = pricePerCarat;
                dealDiscount = discount;
                AppConstant.setPriceText(activity, otherPriceText, Double.valueOf(formatToTwoDecimals(Double.valueOf(pricePerCarat))));
                backDiscText.setText(formatToTwoDecimals(Double.valueOf(discount)));
                onlineText.setText(formatToTwoDecimals(Double.valueOf(cashDiscount)));
                // Cash and online discounts are percentages added to 100. Stored as -2 and -1,
                // they take 3666.60 to about 3557.34 a carat.
                double netPricePerCarat = pricePerCarat * (cashDiscount + 100.0) / 100.0 * (onlineDiscount + 100.0) / 100.0;
                // The customer discount applies only when it is 0 or negative; a positive value
                // leaves the price unchanged.
                if (additionalDiscount <= 0.0) {
                    netPricePerCarat = netPricePerCarat * (additionalDiscount + 100.0) / 100.0;
                }
                double netAmount = netPricePerCarat * totalCarats;
                // The next volume tier is looked up from past purchases plus this selection's net
                // amount. When a tier is returned, its extra percentage and threshold are shown;
                // when the user's currency is Indian, the threshold is converted to rupees with
                // the stored dollar value.
                Double[] nextVolumeDiscount = UserDataPreferences.getVolumeDiscountRange(activity, UserDataPreferences.getPastPurchaseDiscount(activity) + netAmount);
                if (nextVolumeDiscount != null) {
                    if (UserDataPreferences.isIndianCurrency(activity)) {
                        messageView.showMessage("You will be eligible for an extra " + formatToTwoDecimals(nextVolumeDiscount[0])
                                + "% discount, if your minimum amount is equal or greater than \u20b9"
                                + formatToTwoDecimals(Double.valueOf(formatToTwoDecimals(nextVolumeDiscount[1])) * UserDataPreferences.getDollarValue(activity)), "Message", 5000, 2);
                    } else {
                        messageView.showMessage("You will be eligible for an extra " + formatToTwoDecimals(nextVolumeDiscount[0])
                                + "% discount, if your minimum amount is equal or greater than $" + formatToTwoDecimals(nextVolumeDiscount[1]),
                                "Message", 5000, 2);
                    }
                }
                // The stored volume discount is negated before use, so a tier of 3 gives -3 and
                // multiplies the price by 0.97.
                double volumeDiscount = -Double.valueOf(formatToTwoDecimals(UserDataPreferences.getVolumeDiscount(activity,
                        Double.valueOf(netAmount + UserDataPreferences.getPastPurchaseDiscount(activity).doubleValue()))));
                volumeDiscountText.setText(formatToTwoDecimals(Double.valueOf(volumeDiscount)));
                double finalPricePerCarat = netPricePerCarat * (volumeDiscount + 100.0) / 100.0;
                AppConstant.setPriceText(activity, finalPriceView, Double.valueOf(formatToTwoDecimals(Double.valueOf(finalPricePerCarat))));
                // The total uses the per-carat price after rounding, multiplied by the unrounded
                // total carats.
                AppConstant.setPriceText(activity, totalAmountText, Double.valueOf(formatToTwoDecimals(Double.valueOf(finalPricePerCarat))) * totalCarats);
                // The overall discount compares the final total with the rap total: a final 3500 a
                // carat over 1.50 carats is 5250 against 7000, giving -25.00 %.
                discountPercentView.setText(formatToTwoDecimals(Double.valueOf(100.0 * finalPricePerCarat * totalCarats / totalRapAmount + -100.0)) + " %");
                // Even when every stone allows discussion, the selection must also reach the
                // minimum carats, stone count and total amount from the system config. If it does,
                // bargaining is turned off. If not, discussion is turned off, and bargaining
                // survives only when the carat minimum is met.
                if (canDiscuss) {
                    if (UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarats
                            && UserDataPreferences.getSysConfigValue(activity, "MinStoneForDiscussion") <= selected.size()
                            && UserDataPreferences.getSysConfigValue(activity, "TotalminAmountForDeal")
                            <= Double.valueOf(formatToTwoDecimals(Double.valueOf(finalPricePerCarat))) * totalCarats) {
                        canDiscuss = true;
                        canBargain = false;
                    } else {
                        canDiscuss = false;
                        canBargain = canBargain && UserDataPreferences.getSysConfigValue(activity, "MinCaratForDiscussion") <= totalCarats;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            noOfStoneText.setText("0");
            totalCaratText.setText("0.00");
            rapPriceText.setText("0.00");
            avgPriceText.setText("0.00");
            otherPriceText.setText("0.00");
            backDiscText.setText("0.00");
            onlineText.setText("0.00");
            volumeDiscountText.setText("0.00");
            finalPriceView.setText("0.00");
            totalAmountText.setText("0.00");
            discountPercentView.setText("0.00 %");
            // With nothing selected, the panel flips back only if the front face is hidden.
            if (frontLayout.getVisibility() == View.GONE) {
                flipPanel();
            }
            if (detailsPanel.getVisibility() == View.VISIBLE) {
                AppConstant.collapse(detailsPanel);
            }
        }
    }

    /**
     * Animates the bottom frame between the status tabs on the front and the actions on the back.
     * The animation is reversed when the front is hidden, so callers check which face is showing
     * before calling.
     */
    public void flipPanel() {
        FlipAnimation flipAnimation = new FlipAnimation(frontLayout, backLayout);
        if (frontLayout.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        bottomFrame.startAnimation(flipAnimation);
    }

    /**
     * Parses both texts with dateFormat and reports whether the first is strictly earlier. Any
     * parse failure, including a null or differently formatted text, is logged and gives false,
     * which the add-wish check then treats as a valid order.
     */
    public boolean isDateBefore(final String date1, final String date2) {
        try {
            return dateFormat.parse(date1).before(dateFormat.parse(date2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the details panel when it is hidden, and collapses it otherwise.
     */
    public void toggleDetails() {
        if (detailsPanel.getVisibility() == View.GONE) {
            detailsPanel.setVisibility(View.VISIBLE);
            AppConstant.expand(detailsPanel);
        } else {
            AppConstant.collapse(detailsPanel);
        }
    }

    /**
     * Reports the result of an add-to-cart request. HTTP 200 with success shows the cart notice,
     * titled with the server's message, and reloads. Any other code shows the server error. A 200
     * without success shows the server's message.
     */
    public void handleCartResult(int code, boolean success, String message) {
        try {
            if (code == 200 && success) {
                messageView.showMessage("Addition to Cart does not " +
                        "Confirm your buy. Please add stone(s) to Confirm to Confirm.", message, 5000, 0);
                refreshPage();
            } else if (code != 200) {
                AppConstant.showServerError(activity);
            } else if (!success) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a confirm result with the same three outcomes; on success it shows "Success" with
     * the server message.
     */
    public void handleBuyResult(int code, boolean success, String message) {
        try {
            if (code == 200 && success) {
                messageView.showMessage("Success", message, 5000, 0);
                refreshPage();
            } else if (code != 200) {
                AppConstant.showServerError(activity);
            } else if (!success) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the mail dialog first, whatever the result, then reports the outcome like the other
     * handlers. A successful send reloads the list.
     */
    public void handleEmailResult(int code, boolean success) {
        try {
            mailDialog.dismiss();
            if (code == 200 && success) {
                messageView.showMessage("", "Email successfully sent", 3000, 0);
                if (mailDialog != null) {
                    refreshPage();
                }
            } else if (code != 200) {
                AppConstant.showServerError(activity);
            } else if (!success) {
                messageView.showMessage("An error occurred", "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a result with the same three outcomes, showing only the server message on success
     * and reloading.
     */
    public void handleSaveResult(int code, boolean success, String message) {
        try {
            if (code == 200 && success) {
                messageView.showMessage("", message, 3000, 0);
                refreshPage();
            } else if (code != 200) {
                AppConstant.showServerError(activity);
            } else if (!success) {
                messageView.showMessage(message, "Message", 3000, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refresh the page when a cart, buy or deal screen reports a change
        if (resultCode == 1 || resultCode == 2 || resultCode == 3) {
            refreshPage();
        }
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // attachActivity must run here, before onCreateView, which reads activity straight away.
        attachActivity(context);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Every check box in the filter dialog reports here. The four quick boxes only recount.
        // Every other box is a cut, polish or symmetry grade: its text turns white, and the 3X
        // box, the outer cut box and the three EX boxes are kept linked.
        switch (compoundButton.getId()) {
            // The four quick-filter boxes recount the filters on every change, whether the box
            // is checked or unchecked.
            case R.id.checkHeartAndArrowS:
                updateFilterCount();
                break;
            case R.id.checkInShow:
                updateFilterCount();
                break;
            case R.id.checkLetestListing:
                updateFilterCount();
                break;
            case R.id.checkNoBgm:
                updateFilterCount();
                break;
            default:
                // A pending suppress flag swallows exactly one callback, the one fired by the
                // setChecked that follows each time the flag is set, so that change does not start
                // another round of linking.
                if (suppressCheckChange) {
                    suppressCheckChange = false;
                }
                // Keep the 3X checkbox in sync with the cut, polish and symmetry EX checkboxes
                else if (isChecked) {
                    if (compoundButton.getId() == R.id.checkboxCutOuter) {
                        // The outer cut box and 3X follow each other both ways. Setting 3X to the
                        // state it already has fires no callback, so the pair does not loop.
                        cut3xCheckBox.setChecked(true);
                    }

                    compoundButton.setTextColor(Color.WHITE);

                    if (compoundButton.getId() == R.id.checkboxCut3X) {
                        // Checking 3X checks the outer box and all three EX boxes. Each EX
                        // callback then tests whether all three are checked, and once they are it
                        // re-checks 3X, which is already checked and so fires nothing.
                        cutOuterCheckBox.setChecked(true);
                        cutExCheckBox.setChecked(true);
                        polishExCheckBox.setChecked(true);
                        symmetryExCheckBox.setChecked(true);
                    }

                    // 3X is checked once an EX box is ticked while cut EX, polish EX and
                    // symmetry EX are all checked.
                    if ((compoundButton.getId() == R.id.checkboxCutEX || compoundButton.getId() == R.id.checkboxPolishEX
                            || compoundButton.getId() == R.id.checkboxSymmetryEX)
                            && cutExCheckBox.isChecked() && polishExCheckBox.isChecked() && symmetryExCheckBox.isChecked()) {
                        cut3xCheckBox.setChecked(true);
                    }
                } else {
                    if (compoundButton.getId() == R.id.checkboxCutOuter) {
                        cut3xCheckBox.setChecked(false);
                    }

                    compoundButton.setTextColor(Color.WHITE);

                    // Unchecking 3X unchecks the outer box directly, then each EX box with the
                    // suppress flag set first. Their callbacks therefore return early instead of
                    // reaching the branch below and unchecking 3X again.
                    if (compoundButton.getId() == R.id.checkboxCut3X) {
                        cutOuterCheckBox.setChecked(false);
                        suppressCheckChange = true;
                        cutExCheckBox.setTextColor(Color.WHITE);
                        cutExCheckBox.setChecked(false);
                        suppressCheckChange = true;
                        polishExCheckBox.setTextColor(Color.WHITE);
                        polishExCheckBox.setChecked(false);
                        suppressCheckChange = true;
                        symmetryExCheckBox.setTextColor(Color.WHITE);
                        symmetryExCheckBox.setChecked(false);
                    }

                    // Unchecking one EX box while 3X is on also drops 3X. The flag swallows the 3X
                    // callback, so the outer box is unchecked here rather than through that
                    // callback.
                    if (!suppressCheckChange && (compoundButton.getId() == R.id.checkboxCutEX
                            || compoundButton.getId() == R.id.checkboxPolishEX
                            || compoundButton.getId() == R.id.checkboxSymmetryEX) && cut3xCheckBox.isChecked()) {
                        suppressCheckChange = true;
                        cut3xCheckBox.setTextColor(Color.WHITE);
                        cut3xCheckBox.setChecked(false);
                        cutOuterCheckBox.setChecked(false);
                    }
                }
                break;
        }

    }

    private RecyclerView listRecycler;

    private TextView fluoLabel, addWishListLabel;

    private CheckBox excludeCheck, fancyCheck, selectAllCheck, certificateCheck;

    private boolean isRequestRunning;
    private boolean stopRequest = false;

    private boolean isFromDatePicker;

    private String fromDateFieldText = "";
    private String wishListToDateText = "";
    private String fromDateText = "";
    private String toDateText = "";
    String searchId;

    @Override
    public void onClick(View v) {
        // One click handler serves the result screen, the filter dialog, the wish and reminder
        // dialogs and the back-panel actions, told apart by view id.
        switch (v.getId()) {
            case R.id.btnReset:
                resetAllFilters();
                // falls through: after a reset the cleared filters are applied
            case R.id.btnApply:
                // Applying clears the current selection and results before searching, so the old
                // list disappears even while the new search loads.
                AppConstant.hideKeyboard(activity, applyButton);
                sizeRecycler.requestFocus();
                if (AppConstant.isNetworkAvailable(activity)) {
                    swipeAdapter.selectedPositions.clear();
                    searchResults.clear();
                    bookends.notifyDataSetChanged();
                    // With the front face hidden first, showSelectedStones, given the empty
                    // selection, sees the front hidden and calls flipPanel.
                    frontLayout.setVisibility(View.GONE);
                    showSelectedStones(swipeAdapter.getSelectedItems(), false);

                    Log.e("FrrDate", "" + fromDateText);
                    Log.e("formattedDate", "" + formattedDate);
                    Log.e("TooDate", "" + toDateText);

                    // The checks compare the texts with String.compareTo, character by character.
                    // Only when neither check fails does runSearch run.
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
                    AppConstant.showNetworkError(activity);
                }

                break;
            case R.id.txtNoResult:
                // Retry restarts at page 1 with whatever filter, sort and status were last set.
                pageNumber = 1;
                if (AppConstant.isNetworkAvailable(activity)) {
                    searchTask = new GetSearchResult().execute();
                } else {
                    AppConstant.showNetworkError(activity);
                    if (searchResults.size() == 0) {
                        resultsRecycler.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.txtHeader6:
                // Sort by discount; a repeated tap flips the order
                if (AppConstant.isNetworkAvailable(activity)) {
                    if (sortField != null) {
                        // Switching from the size header, or starting with no sort, always begins
                        // at asc. Only a repeated tap on this header toggles between desc and asc.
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
                    // Only one header shows a sort icon at a time; the other is set back to
                    // disabled.
                    header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    // A new sort reloads from page 1.
                    pageNumber = 1;
                    refreshAdapter();
                } else {
                    AppConstant.showNetworkError(activity);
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
                    header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                    pageNumber = 1;
                    refreshAdapter();
                } else {
                    AppConstant.showNetworkError(activity);
                }
                break;
            case R.id.linear_monthly_att:

                try {
                    // Toggles the advance section's line and its arrow icon together.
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
            // disabled icon, paging restarts at 1, and searchType is set before the reload. The
            // default tab uses an empty searchType, and the others use "ALL", "ON HOLD", "ON MEMO"
            // and "AVAILABLE".
            case R.id.frontLin1:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "";
                highlightTab(defaultTabLayout);
                refreshAdapter();

                break;
            case R.id.frontLin2:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "ALL";
                highlightTab(allTabLayout);
                refreshAdapter();
                break;
            case R.id.frontLin3:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "ON HOLD";
                highlightTab(holdTabLayout);
                refreshAdapter();
                break;
            case R.id.frontLin4:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "ON MEMO";
                highlightTab(memoTabLayout);
                refreshAdapter();
                break;
            case R.id.frontLin5:
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "AVAILABLE";
                highlightTab(availableTabLayout);
                refreshAdapter();
                break;
            case R.id.btnCancell:
                // Cancel clears the stored filter preferences as well as the dialog, and hides the
                // save, cancel and delete buttons until another saved search is chosen.
                UserDataPreferences.clearFilterPrefs(getActivity());
                resetAllFilters();
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.btCuletCondition:
                // Each selector button opens showSelectorDialog with its values loaded from
                // preferences under the given key. Only tinge and milky allow several choices.
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "CuletCondition"), culetConditionButton, "Culet Condition");
                break;
            case R.id.btFromGirdle:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "GirdleThick"), fromGirdleButton, "Girdle Thick From");
                break;
            case R.id.btFromDate:
                isFromDatePicker = true;
                isWishListPicker = false;
                // A missing calendar starts the picker on today; onDateSet later writes the chosen
                // day into it.
                if (fromCalendar == null) {
                    fromCalendar = Calendar.getInstance();
                }

                datePickerDialog = new DatePickerDialog(activity, this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                // The from date cannot go past the chosen to date, or past today when no to date
                // is set.
                if (toDate == null) {
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                } else {
                    datePickerDialog.getDatePicker().setMaxDate(toDate.getTime());
                }
                datePickerDialog.show();
                break;
            case R.id.btToGirdle:
                showSelectorDialog(UserDataPreferences.getFilterValues(activity, "GirdleThick"), toGirdleButton, "Girlde Thick TO");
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
                if (fromDate != null) {
                    datePickerDialog.getDatePicker().setMinDate(fromDate.getTime());
                }
                // The to date cannot be after today.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                datePickerDialog.show();
                break;
            case R.id.btnSave:

                Log.e("getFilter Data",""+UserDataPreferences.hasFilterData(getActivity()));
                // Save overwrites the currently chosen saved search, identified by searchId, with
                // the dialog's filter.
                updateSavedSearch();
                break;
            case R.id.btnClear:
                // Clear goes further than a reset: it also empties the carat range and the search
                // name, and turns the certificate switch back on.
                resetAllFilters();
                caratFromEdit.setText("");
                caratToEdit.setText("");
                priceFromEdit.setText("");
                priceToEdit.setText("");
                searchNameEdit.setText("");
                certificateSwitch.setOn(true);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.btnDelete:
                // After confirmation, GetDeleteWishList deletes the entry for the current
                // searchId, then resets the dialog and reloads the saved-search list.
                new AlertDialog.Builder(getActivity())
                        .setTitle("Confirmation")
                        .setMessage("Are you sure you want to delete this record?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int i) {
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
                // searchId becomes "Add New", and the next save from the add-new panel sends it as
                // SearchID.
                searchId = "Add New";
                break;

            case R.id.btnSaveWishList:

                // Only the name is checked here. It is read again when the add-wish dialog's OK is
                // tapped.
                if (wishListNameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Wishlist Name", Toast.LENGTH_SHORT).show();
                } else {
                    showWishlistDialog();
                }
                break;
            case R.id.btnSaveNew:
                // A blank or spaces-only name is refused. Otherwise the typed name, untrimmed,
                // becomes saveSearchName.
                if (searchNameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Search Name", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e("Jordan", "Jordan");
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
                // Each tab case sets filterType and shows its panel. The add-wish tab below leaves
                // filterType unchanged.
                filterType = 6;
                selectFilterTab(advanceContainer, advanceFilterLayout, advanceIcon, R.drawable.f_icon_cut_c, advanceLabel);
                break;
            case R.id.layoutLab:
                filterType = 4;
                selectFilterTab(labContainer, labFilterLayout, labIcon, R.drawable.f_icon_lab_c, labLabel);
                break;
            case R.id.layoutCut:
                filterType = 5;
                selectFilterTab(cutContainer, cutFilterLayout, cutIcon, R.drawable.f_icon_cut_c, cutLabel);
                break;
            case R.id.layoutFluo:
                filterType = 7;
                selectFilterTab(fluoContainer, fluoFilterLayout, fluoIcon, R.drawable.f_icon_flurosence_c, fluoLabel);
                break;
            case R.id.layoutColor:
                filterType = 2;
                selectFilterTab(colorContainer, colorFilterLayout, colorIcon, R.drawable.f_icon_color_c, colorLabel);
                break;
            case R.id.layoutAddWishList:
                selectFilterTab(addWishListContainer, addWishListLayout, wishIcon, R.drawable.wish, addWishListLabel);
                break;
            case R.id.layoutClarity:
                filterType = 3;
                selectFilterTab(clarityContainer, clarityFilterLayout, clarityIcon, R.drawable.f_icon_clarity_c, clarityLabel);
                break;
            case R.id.layoutLocation:
                filterType = 8;
                selectFilterTab(locationContainer, locationFilterLayout, locationIcon, R.drawable.f_icon_location_c, locationLabel);
                break;
            case R.id.layoutSize:
                filterType = 1;
                selectFilterTab(sizeContainer, sizeFilterLayout, sizeIcon, R.drawable.f_icon_carat_c, sizeLabel);
                break;
            case R.id.layoutShape:
                filterType = 0;
                selectFilterTab(shapeContainer, shapeFilterLayout, shapeIcon, R.drawable.f_icon_shape_c, shapeLabel);
                break;
            case R.id.layoutSavedSearch:
                filterType = 9;
                selectFilterTab(savedSearchContainer, savedFilterLayout, savedSearchIcon, R.drawable.savesear, savedSearchLabel);
                break;
            case R.id.backLin1:
                // For a K.A.M or admin user, stone actions need a customer picked in the spinner.
                // A customerId equal to the user's own name means the first entry is still chosen.
                if (customerSpinner.getVisibility() == View.VISIBLE) {
                    if (customerId.equalsIgnoreCase(UserDataPreferences.getUserName(activity))) {
                        Toast.makeText(activity, "Select Customer", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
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
                                        // Stones are checked in selection order. The first one
                                        // that is "In show" stops the loop and blocks the whole
                                        // request; otherwise the IDs are joined with commas.
                                        boolean showInShow = false;
                                        JSONObject jsonObject;
                                        String stoneIds = "";
                                        for (int j = 0; j < selectedIndexList.size(); j++) {
                                            try {
                                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(j))));
                                                String status = (jsonObject.has("availablestatus") && !jsonObject.isNull("availablestatus") ? jsonObject.getString("availablestatus") : "");
                                                if (status.equalsIgnoreCase("In show")) {
                                                    showInShow = true;
                                                    break;
                                                } else {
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
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin2:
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

                                // A stone without a usable InCart value makes parseInt throw, and
                                // the catch skips that stone, so its IDs are left out of the
                                // request. A count above 0 stops the loop and blocks the request.
                                int inCartCount = Integer.parseInt(jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "");

                                if (inCartCount > 0) {
                                    isExist = true;
                                    break;
                                }

                                // The cart request takes both the stone ids and the result IDs,
                                // each comma-joined in selection order.
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                resultIds = resultIds.equals("") ? jsonObject.getString("ID") : resultIds + "," + jsonObject.getString("ID");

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
                        AppConstant.showNetworkError(activity);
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

                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String stoneId = jsonObject.getString("stoneid");
                                String resultId = jsonObject.getString("ID");

                                // Tracking uses the same InCart check as the cart, so a stone
                                // already in the cart also blocks tracking.
                                int inCartCount = Integer.parseInt(jsonObject.has("InCart") && !jsonObject.isNull("InCart") ? jsonObject.getString("InCart") : "");

                                if (inCartCount > 0) {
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
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin4:
                try {
                    // Comparison needs at least two stones, and the whole selection is passed as
                    // one JSON array string.
                    if (selectedStonesJson.length() > 1) {
                        Intent intent = new Intent(activity, DiamondCompareActivity.class);
                        intent.putExtra("data", selectedStonesJson.toString());
                        activity.startActivity(intent);
                    } else {
                        messageView.showMessage("At least two Diamonds are required for comparison.", "Message", 3000, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.backLin5:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (selectedStonesJson.length() > 0) {
                        // canDiscuss wins over canBargain. A discussable selection opens
                        // DealActivity with the figures from showSelectedStones; otherwise a
                        // bargainable one opens OfferActivity with the stones' JSON. The request
                        // code is also stored in preferences.
                        if (canDiscuss) {
                            Intent intent = new Intent(activity, DealActivity.class);
                            intent.putExtra("dealPcs", dealPieces);
                            intent.putExtra("dealCts", dealCarats);
                            intent.putExtra("dealRapPrice", avgPricePerCarat);
                            intent.putExtra("dealDiscount", dealDiscount);
                            intent.putExtra("dealPrice", dealPrice);
                            intent.putExtra("stockId", selectedStoneIds);
                            UserDataPreferences.setResultCode(activity, 2);
                            activity.startActivityForResult(intent, 2);
                        } else if (canBargain) {
                            Intent intent = new Intent(activity, OfferActivity.class);
                            intent.putExtra("data", selectedStonesJson.toString());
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
                        // The mail dialog gets the result IDs of every selected stone.
                        showMailDialog(stoneIds);
                    } else {
                        AppConstant.showNetworkError(activity);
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
                                // Each text value's ISO-8859-1 bytes are read again as UTF-8, and
                                // Html.fromHtml turns the <br/> tags into line breaks. This gives
                                // one block per stone, with the blocks separated by blank lines.
                                textMessage += Html.fromHtml("Shape : " + new String(JSONData.getString(jsonObject, "shape").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>stoneid : " + new String(JSONData.getString(jsonObject, "stoneid").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>Parameter : " + jsonObject.getString("clarity") + "-" + jsonObject.getString("color") +
                                        "<br/>Carat : " + JSONData.getNumber(jsonObject, "size") +
                                        "<br/>Cut : " + new String(JSONData.getString(jsonObject, "cut").getBytes("ISO-8859-1"), "utf-8") +
                                        "-" + new String(JSONData.getString(jsonObject, "polish").getBytes("ISO-8859-1"), "utf-8") +
                                        "-" + new String(JSONData.getString(jsonObject, "symmetry").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>Fluorescence : " + new String(JSONData.getString(jsonObject, "fluorescence").getBytes("ISO-8859-1"), "utf-8") +
                                        "<br/>Lab : " + jsonObject.getString("lab") +
                                        "<br/>Discount : " + AppConstant.formatNumber(JSONData.getNumber(jsonObject, "C_rapnetdiscount")) +
                                        "<br/>" + "<br/>");

                                stoneIds = stoneIds.equals("") ? jsonObject.getString("ID") : stoneIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // When offline, the chooser still opens, with an empty body.
                        AppConstant.showNetworkError(activity);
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
                        // Hold has no InCart check, so every selected stone is added.
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String stoneId = jsonObject.getString("stoneid");
                                String resultId = jsonObject.getString("ID");
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("stoneid") : stoneIds + "," + jsonObject.getString("stoneid");
                                resultIds = resultIds.equals("") ? jsonObject.getString("ID") : resultIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        AddToHold holdTask = new AddToHold(activity, stoneIds, resultIds, customerId, DiamondFragment.this);
                        holdTask.execute();
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;
            case R.id.backLin9:
                if (UserDataPreferences.isLoggedIn(activity)) {
                    if (AppConstant.isNetworkAvailable(activity)) {
                        String stoneIds = "";
                        JSONObject jsonObject;
                        for (int i = 0; i < selectedIndexList.size(); i++) {
                            try {
                                jsonObject = new JSONObject(searchResults.get(Integer.parseInt(selectedIndexList.get(i))));
                                String stoneid = jsonObject.getString("stoneid");
                                String resultId = jsonObject.getString("ID");
                                // The inquiry carries only the result IDs, comma-joined, as the
                                // order subject.
                                stoneIds = stoneIds.equals("") ? jsonObject.getString("ID") : stoneIds + "," + jsonObject.getString("ID");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        showOrderPlacementDialog(stoneIds);
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                } else {
                    messageView.showMessage("Please Login to use this feature", "Message", 3000, 1);
                }
                break;

            case R.id.etWishListFromDate:
                isWishListFromDatePicker = true;
                if (wishToCalendar == null)
                    wishToCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getContext(), this, wishToCalendar.get(Calendar.YEAR), wishToCalendar.get(Calendar.MONTH), wishToCalendar.get(Calendar.DAY_OF_MONTH));
                if (wishFromCalendar == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
                break;
            case R.id.etWishListToDate:
                isWishListFromDatePicker = false;
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getContext(), this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                if (toDate == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                else
                    datePickerDialog.getDatePicker().setMaxDate(toDate.getTime());
                datePickerDialog.show();
                break;
            case R.id.etWishlistFrDate:
                showFromDatePicker();
                isWishListFromDatePicker = true;
                if (wishToCalendar == null)
                    wishToCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(activity, this, wishToCalendar.get(Calendar.YEAR), wishToCalendar.get(Calendar.MONTH), wishToCalendar.get(Calendar.DAY_OF_MONTH));
                if (wishFromCalendar == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

                break;
            case R.id.etWishlistTooDate:
                showToDatePicker();
                isWishListFromDatePicker = false;
                if (fromCalendar == null)
                    fromCalendar = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(activity, this, fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
                if (toDate == null)
                    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                else
                    datePickerDialog.getDatePicker().setMaxDate(toDate.getTime());

                break;

            case R.id.btnAddWishListOk:
                try {
                    // Checks run in this order: from date, to date, date order, pieces. The first
                    // failure shows a toast and stops.
                    if (wishFromDateEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Enter From Date", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (wishToDateEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Enter To Date", Toast.LENGTH_SHORT).show();
                        break;
                    } else if(isDateBefore(wishListToDateText, fromDateFieldText)) {
                        Toast.makeText(getActivity(), "Please select proper date", Toast.LENGTH_SHORT).show();
                        break;
                    } else if (piecesEdit.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Please enter no of Pieces", Toast.LENGTH_SHORT).show();
                        break;
                    } else {

                        wishListName = wishListNameEdit.getText().toString();
                        piecesCount = piecesEdit.getText().toString();
                        remarkText = remarkEdit.getText().toString();
                        Log.e("First er", wishListName);
                        // wishRequested makes the build inside addToWishList include pieces and
                        // remark while the add-wish mode is on.
                        wishRequested = true;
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
            case R.id.btnWishListNeverRemind:
                // Turning the preference off stops showWishListDialog from appearing after later
                // empty searches.
                UserDataPreferences.setWishListSaved(activity, false);
                wishListDialog.dismiss();
                if (wishListNameInput.getText().length() > 0) {
                    if (wishFromCalendar != null && wishToCalendar != null) {
                        buildFilterJson(true);
                    }
                }
                break;
            case R.id.btnWishListCancel:
                wishListDialog.dismiss();
                break;
            // The reminder's OK keeps the search that found nothing as a wish under the typed name.
            case R.id.btnWishListOk:
                wishListDialog.dismiss();
                wishListName = wishListNameInput.getText().toString();
                addToWishList();
                break;
        }
    }

    private RadioButton filterRadioButton;
    private TextView infoTextView, detailTextView;
    private CheckBox firstFilterCheckBox, secondFilterCheckBox, thirdFilterCheckBox, fourthFilterCheckBox,
            fifthFilterCheckBox, sixthFilterCheckBox, seventhFilterCheckBox;

    public Fragment nextFragment;
    private View rootView;

    public ArrayList<String> selectedValues = new ArrayList<>();
    public ArrayList<String> selectedNames = new ArrayList<>();

    private Date wishListToDate;
    private boolean isExclusive, isNew, isWishListSearch;
    private boolean isFilter = false;

    private String fromDateString = "", endDateText = "";

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Hides the remove, delete and plain search items, and shows the search button and filter
        // items for this screen.
        MenuItem item = menu.findItem(R.id.itemRemove);
        item.setVisible(false);
        MenuItem deleteItem = menu.findItem(R.id.itemDelete);
        deleteItem.setVisible(false);
        MenuItem searchItem = menu.findItem(R.id.itemSearch);
        searchItem.setVisible(false);

        MenuItem searchButtonItem=menu.findItem(R.id.itemSearchBtn).setVisible(true);
        searchButtonItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent in=new Intent(activity, SearchActivity.class);
                activity.startActivity(in);
                activity.overridePendingTransition(R.anim.animation, R.anim.animation2);
                return false;
            }
        });
        // The menu item views exist only after the menu is laid out, so they are looked up in a
        // posted runnable. Until it runs they are null for the showcase.
        Handler handler=new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                filterMenuView=activity.findViewById(R.id.action_filter);
                searchMenuView=activity.findViewById(R.id.itemSearchBtn);
            }
        });

        menu.findItem(R.id.action_filter).setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opening the filter discards unapplied edits: the dialog is reset, the last
                // applied filter is restored if there is one, and then the dialog is shown.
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

                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the screen mode from the arguments, binds the views, sets up the customer spinner
        // by user type, restores a wish list search if one was passed, and starts the first load.
        // The filter dialog opens at once when the add-wish or filter flag is set.
        setHasOptionsMenu(true);
        isExclusive = getArguments() == null ? false : getArguments().getBoolean("isExclusive");
        isNew = getArguments() == null ? false : getArguments().getBoolean("isNew");
        isFilter = getArguments() == null ? false : getArguments().getBoolean("isFilter");
        addWishVisible = getArguments() == null ? false : getArguments().getBoolean("isAddWishList");
        Calendar today = Calendar.getInstance();
        System.out.println("Current time => " + today.getTime());
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Calendar months are 0-based, so one is added before building formattedDate.
        month++;
        formattedDate=day+"-"+month+"-"+year;
        Log.e("formattedDate",""+formattedDate);
        // dateFormat uses English month names whatever the device locale is.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        dateFormat.format(today.getTime());

        Log.e("newformattedDate",""+day+"-"+month+"-"+year);

        rootView = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme)).inflate(R.layout.diamond_fragment, container, false);
        messageView = new CustomMessageView(activity);
        if (!UserDataPreferences.isLoggedIn(activity))
            pageSize = 20;
        savedSearches = new ArrayList<>();
        searchNames = new ArrayList<>();
        bindViews(rootView);
        String userType = UserDataPreferences.getUserType(getActivity());
        customerId = UserDataPreferences.getUserName(getActivity());
        // K.A.M and admin users act for a customer chosen from the spinner. Everyone else acts as
        // themselves, with the spinner hidden and hold shown.
        if (userType.equalsIgnoreCase("K.A.M") || userType.equalsIgnoreCase("admin")) {
            loadCustomers();
        } else {
            customerSpinner.setVisibility(View.GONE);
            backLayout8.setVisibility(View.VISIBLE);
        }
        // Suppliers lose confirm, cart and track but keep hold.
        if (userType.equalsIgnoreCase("Supplier")) {
            backLayout1.setVisibility(View.GONE);
            backLayout2.setVisibility(View.GONE);
            backLayout3.setVisibility(View.GONE);
            backLayout8.setVisibility(View.VISIBLE);

        }

        Bundle bundle = getArguments();
        // A wish list search is restored before the first load, so that load already uses its
        // filter.
        if (bundle != null && bundle.containsKey("wishListSearchData"))

        {
            isWishListSearch = true;
            restoreWishListSearch(bundle);
        }

        if (AppConstant.isNetworkAvailable(activity)) {
            searchType = "";
            highlightTab(defaultTabLayout);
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

            // A "NEW" listing clears the sort, starts again at page 1 and reloads the list with
            // refreshAdapter instead of running GetSearchResult here.
            if (isNew) {
                sortField = null;
                sortOrder = null;
                header3Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                header6Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sort_disable, 0, 0, 0);
                pageNumber = 1;
                searchType = "NEW";
                highlightTab(availableTabLayout);
                refreshAdapter();
            } else {
                // The default first load runs on the thread pool executor and is kept in
                // searchTask, so a later refreshAdapter can cancel it.
                searchTask = new GetSearchResult().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            AppConstant.showNetworkError(activity);
            if (searchResults.size() == 0) {
                resultsRecycler.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }
        }
        // The status tabs get their click listener last, after the first load has started.
        defaultTabLayout.setOnClickListener(this);
        allTabLayout.setOnClickListener(this);
        holdTabLayout.setOnClickListener(this);
        memoTabLayout.setOnClickListener(this);
        availableTabLayout.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // The wish list dialog shows its dates with the short month name, the filter with the month number
        if (isWishListPicker)
        {
            // Both wish date branches rely on their calendar having been created by the picker
            // method that opened the dialog.
            if (isWishListFromDatePicker) {
                if (wishListFromDate == null)
                    wishListFromDate = new Date();
                wishFromCalendar.set(Calendar.YEAR, year);
                wishFromCalendar.set(Calendar.MONTH,month);
                wishFromCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                wishListFromDate.setTime(wishFromCalendar.getTimeInMillis());
                // Month names come from DateFormatSymbols for the default locale and are cut to
                // three letters, so the field shows day, short month and year. That text is what
                // isDateBefore parses and what AddToWishList sends.
                String[] months = new DateFormatSymbols().getMonths();
                monthName = months[wishFromCalendar.get(Calendar.MONTH)];
                monthShort = monthName.substring(0, Math.min(3, monthName.length()));
                wishFromDateEdit.setText(dayOfMonth + "-" + monthShort + "-" + year);
                fromDateFieldText = wishFromDateEdit.getText().toString();
            } else {
                if (wishListToDate == null)
                    wishListToDate = new Date();
                wishToCalendar.set(Calendar.YEAR, year);
                wishToCalendar.set(Calendar.MONTH,month);
                wishToCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                wishListToDate.setTime(wishToCalendar.getTimeInMillis());
                String[] months = new DateFormatSymbols().getMonths();
                monthName = months[wishToCalendar.get(Calendar.MONTH)];
                monthShort = monthName.substring(0, Math.min(3, monthName.length()));
                wishToDateEdit.setText(dayOfMonth + "-" + monthShort + "-" + year);
                wishListToDateText = wishToDateEdit.getText().toString();
            }
        }
        else {
            // The filter date buttons show day-month-year with a 1-based month, the same form
            // restoreFilterState uses. The Date objects set here bound the other picker in
            // onClick.
            if (isFromDatePicker) {
                if (fromDate == null)
                    fromDate = new Date();
                fromCalendar.set(Calendar.YEAR,year);
                fromCalendar.set(Calendar.MONTH,month);
                fromCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                fromDate.setTime(fromCalendar.getTimeInMillis());
                fromDateButton.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
                fromDateString = fromDateButton.getText().toString();
            } else {
                if (toDate == null)
                    toDate = new Date();
                toCalendar.set(Calendar.YEAR,year);
                toCalendar.set(Calendar.MONTH,month);
                toCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                toDate.setTime(toCalendar.getTimeInMillis());
                toDateButton.setText((dayOfMonth) + "-" + (month + 1) + "-" + year);
                endDateText = toDateButton.getText().toString();
            }
            // Only the filter dates recount, since the wish dates are not filter fields.
            updateFilterCount();

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 this also stores the host activity; from API 23 on, the Context overload
        // above does it.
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
        // Runs on every keystroke in a range field, so the count follows the text as it is typed.
        updateFilterCount();
    }

    /**
     * Deletes the saved entry for the current searchId on the server, sending the user name (or
     * GUEST) and the encoded id. On HTTP 200 it shows a toast, resets the filter dialog, hides the
     * save, cancel and delete buttons and reloads the saved-search list. Any other outcome,
     * including an exception that leaves statusCode at 0, shows nothing.
     */
    public class GetDeleteWishList extends AsyncTask<Void, View, Void> {
        private int statusCode;

        @Override
        protected Void doInBackground(Void... params) {

            JSONParser jsonParser = new JSONParser(activity);
            try {
                String response[] = jsonParser.getResponse("https://service.example/GemServices/GenerelService.svc/DeleteWishList?userName=" +
                        (UserDataPreferences.isLoggedIn(activity) ? UserDataPreferences.getUserName(activity) : "GUEST") + "&searchID=" + URLEncoder.encode(searchId, "UTF-8"));

                statusCode = Integer.valueOf(response[0]);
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
            if (statusCode == 200) {
                Toast.makeText(getActivity(), "Record Deletd Successfully", Toast.LENGTH_SHORT).show();
                resetAllFilters();
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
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
     * Posts the current searchJson as a wish list. The user name is the WishListUserName argument,
     * else customerId, or GUEST when logged out; the wish name is URL-encoded, while the two date
     * texts go in as written. A progress dialog shows during the request. On HTTP 200 it toasts
     * the server's Value, clears and closes the wish dialogs and the filter, and moves to the wish
     * list screen unless MainActivity.selectedPosition is already 7.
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

                // Logged-in users take the name from the "WishListUserName" argument, or else the
                // customer the search acts for.
                if(UserDataPreferences.isLoggedIn(activity)) {
                    userName = (getArguments() == null) ? customerId : getArguments().getString("WishListUserName", customerId);
                }else{
                    userName = "GUEST";
                }

                String url = "https://service.example/GemServices/GenerelService.svc/AddToWishList?userName=" + userName + "&wishListName=" + URLEncoder.encode(wishListName, "UTF-8") +"&fromDate="+ fromDateFieldText + "&toDate="+ wishListToDateText;
                String json = searchJson.toString();
                String response[] = jsonParser.makePostRequest(url, json);

                statusCode = Integer.valueOf(response[0]);

                if (statusCode == 200) {
                    JSONObject jsonObject = new JSONObject(response[1]);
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
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (statusCode == 200) {
                    Toast.makeText(activity, "" + resultMessage, Toast.LENGTH_SHORT).show();
                    wishListNameEdit.setText("");
                    if (addWishListDialog != null)
                        addWishListDialog.dismiss();
                    resetAllFilters();
                    if (filterDialog.isShowing()){
                        filterDialog.dismiss();
                    }
                    // Position 7 is set for the wish list screen before and after the replace, and
                    // the title and drawer are refreshed to match.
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
     * Posts searchJson as a saved search under searchId and the URL-encoded saveSearchName. Before
     * the request it clears the saved rows, shows a cancellable progress dialog and hides both the
     * result list and the no-result text, which stay hidden until a later search shows one of
     * them. On HTTP 200 it closes the dialog, clears the name, toasts the server's Value, resets
     * the filter and reloads the saved-search list.
     */
    public class AddUpdateSavedSearch extends AsyncTask<Void, Void, Void>
    {

        private int statusCode;
        String resultValue="";
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(Void... params) {

            JSONParser jsonParser = new JSONParser(activity);
            try {
                String name = (UserDataPreferences.isLoggedIn(activity)) ? UserDataPreferences.getUserName(activity) : "GUEST";
                String response[] = jsonParser.makePostRequest("https://service.example/GemServices/GenerelService.svc/AddUpdateToSaveSearch?userName=" + name + "&SearchID=" + URLEncoder.encode(searchId, "UTF-8") + "&SaveSearchName=" + URLEncoder.encode(saveSearchName, "UTF-8"), searchJson.toString());
                Log.e("er",saveSearchName);

                statusCode = Integer.valueOf(response[0]);
                if (statusCode == 200)
                {

                    JSONObject jsonObject = new JSONObject(response[1]);
                    resultValue = jsonObject.getString("Value");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try
            {

                savedSearches.clear();

                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...");
                if (progressDialog != null) {
                    progressDialog.show();
                }

                // Cancelling the progress dialog cancels the task, so onPostExecute does not run.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AddUpdateSavedSearch.this.cancel(true);
                    }
                });

                noResultText.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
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

    private CheckBox extraCheckBox;
    ArrayList<HashMap<String, String>> dataList;
    private int currentIndex;
    private RecyclerView optionRecyclerView;
    private FloatLabel floatLabel;
    private LinearLayout checkBoxLayout;
    private boolean pendingSearch;
    private boolean showAdditionalColumns;
    private boolean detailsLoaded = false;
    private int savedSearchIndex = -1;
    private String savedJson = "";

    /**
     * Loads the user's saved searches, each a Text name and a Value id, into savedSearches. On
     * HTTP 200 a new adapter replaces the old one, and its check listener drives the dialog: the
     * Add New row clears everything and opens the name panel, and any other row shows save, apply
     * and delete and loads that search through GetSavedSearchDetails. Any other status shows the
     * no-result text.
     */
    public class GetSavedSearchList extends AsyncTask<Void, Void, Void> {
        String userName;
        private int statusCode;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                userName = UserDataPreferences.getUserName(activity);
                // A missing user name falls back to GUEST.
                if (userName == null) {
                    userName = "GUEST";
                }
                JSONParser jsonParser = new JSONParser(activity);
                String list[] = jsonParser.getResponse("https://api.example/Services/GenerelService.svc/GetSavedSearchList?&userName=" + userName);
                // If the call or the parse throws before this line, statusCode stays 0 and
                // onPostExecute shows noResultText.
                statusCode = Integer.parseInt(list[0]);
                if (statusCode == 200) {
                    String result = list[1];
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        get_savedList fillAvailable = new get_savedList();
                        JSONObject object = jsonArray.getJSONObject(i);
                        fillAvailable.setName(object.getString("Text"));
                        fillAvailable.setId(object.getString("Value"));
                        savedSearches.add(fillAvailable);
                    }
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
                if (statusCode == 200) {

                    savedSearchAdapter = new SavedSearchAdapter(activity, savedSearches);
                    savedRecycler.setAdapter(savedSearchAdapter);
                    savedSearchAdapter.notifyDataSetChanged();
                    savedSearchAdapter.setOnCheckListener(new SavedSearchAdapter.OnCheckListerner() {
                        @Override
                        public void onCheck(String id, int position) {
                            searchId = id;
                            if (searchId.equalsIgnoreCase(activity.getResources().getString(R.string.AddNew))) {
                                searchNameEdit.setText("");
                                UserDataPreferences.clearFilterPrefs(getActivity());
                                clearFilters();
                            resetAllFilters();
                            addNewPanel.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.VISIBLE);
                            saveButton.setVisibility(View.GONE);
                            applyButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);

                        } else {
                            addNewPanel.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.GONE);
                            saveButton.setVisibility(View.VISIBLE);
                            applyButton.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.VISIBLE);
                            // The index records the chosen row. The details load asynchronously,
                            // so the filters fill in only after GetSavedSearchDetails returns.
                            savedSearchIndex = position;

                            searchNames.clear();
                            new GetSavedSearchDetails().execute();
                        }

                    }
                });
            } else {

                noResultText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            savedSearches.clear();
        }
    }

    /**
     * Loads the saved search for searchId and applies it. onPreExecute resets the dialog so the
     * restore starts clean. On HTTP 200 the first row of the answer is parsed, with its own key
     * names, into the same lists and fields that restoreWishListSearch uses; restoreFilterState
     * then fills the dialog and runSearch runs it. An empty rows array or a parse error is caught
     * and leaves the dialog reset.
     */
    public class GetSavedSearchDetails extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        JSONArray jsonArrays;

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(activity);
            try {
                String sUrl = "https://api.example/Services/GenerelService.svc/GetSavedSearchDetailsTemp?&SearchId=" + searchId;
                String[] list = jsonParser.getResponse(sUrl);
                statusCode = Integer.valueOf(list[0]);
                if (statusCode == 200) {
                    JSONObject jsonObjectP = new JSONObject(list[1]);
                    Log.e("Data", jsonObjectP.toString());
                    JSONArray array = jsonObjectP.getJSONArray("rows");
                    jsonArrays = array;

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (statusCode == 200) {
                try {
                    if (filterDialog == null) {
                        showFilterDialog();
                    }
                    // Only the first row is used, and savedJson keeps it as text.
                    JSONObject result = jsonArrays.getJSONObject(0);
                    savedJson = result.toString();
                    filterApplied = true;
                    JSONObject jsonObject = new JSONObject(savedJson);

                    Log.e("Shape List Otside", "" + shapeList.size());
                    shapeList.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Shape").equals("")) {
                        shapeList.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Shape"), ","));
                        Log.e("Shape List Inside", "" + shapeList.size());

                    }
                    countryIndex = -1;

                    if (!AppConstant.getJsonString(jsonObject, "Country").isEmpty()) {
                        ArrayList<String> arrayList = UserDataPreferences.getCountries(activity);
                        countryIndex=arrayList.indexOf(AppConstant.getJsonString(jsonObject,"Country"));
                    }

                    // Uses the same containment match as the wish list restore: each saved range
                    // selects the first group that holds it and narrows that group's bounds.
                    if (!AppConstant.getJsonString(jsonObject, "SizeGroup").equals("")) {
                        ArrayList<String> diamondSize = AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "SizeGroup"), ",");
                        selectedSizes.clear();
                        for (int i = 0; i < diamondSize.size(); i++) {
                            String[] split = diamondSize.get(i).split("-");
                            try {
                                // select the size group whose range contains the saved range
                                for (int j = 0; j < sizeFromList.size(); j++) {
                                    Double groupFrom = Double.valueOf(sizeFromList.get(j));
                                    Double groupTo = Double.valueOf(sizeToList.get(j));
                                    Double savedFrom = Double.valueOf(split[0]);
                                    Double savedTo = Double.valueOf(split[1]);
                                    if (groupFrom <= savedFrom && savedFrom < savedTo && groupTo >= savedTo) {
                                        sizeFromList.set(j, split[0]);
                                        sizeToList.set(j, split[1]);
                                        selectedSizes.add("" + j);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Unlike the wish list restore, most lists are cleared here before they are
                    // filled.
                    selectedColors.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Color").equals("")) {
                        selectedColors.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Color"), ","));
                        if (selectedColors.contains("N-")) {
                            int index = selectedColors.indexOf("N-");
                            selectedColors.set(index, "N - Z");
                        }

                    } else {
                        selectedFancyColors.clear();
                        if (!AppConstant.getJsonString(jsonObject, "FancyColor").equals("")) {
                            selectedFancyColors.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "FancyColor"), ","));

                        }
                        selectedFancyIntensities.clear();
                        if (!AppConstant.getJsonString(jsonObject, "FancyColorIntensity").equals("")) {
                            selectedFancyIntensities.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "FancyColorIntensity"), ","));
                        }
                        selectedFancyOvertones.clear();
                        if (!AppConstant.getJsonString(jsonObject, "FancyColorOvertone").equals("")) {
                            selectedFancyOvertones.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "FancyColorOvertone"), ","));
                        }
                        activity.selectionCount = selectedFancyColors.size() + selectedFancyIntensities.size() + selectedFancyOvertones.size();
                        if (activity.selectionCount > 0) {
                            fancyColorSelected = true;
                        } else {
                            fancyColorSelected = false;
                        }

                    }
                    selectedClarities.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Clarity").equals("")) {
                        selectedClarities.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Clarity"), ","));

                    }

                    selectedLabs.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Lab").equals("")) {
                        selectedLabs.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Lab"), ","));

                    }

                    selectedCuts.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Cut").equals("")) {
                        selectedCuts.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Cut"), ","));
                        if (selectedCuts.contains("G")) {
                            int index = selectedCuts.indexOf("G");
                            selectedCuts.set(index, " G ");
                        }
                        if (selectedCuts.contains("F")) {
                            int index = selectedCuts.indexOf("F");
                            selectedCuts.set(index, " F ");
                        }
                    }
                    selectedPolishes.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Polish").equals("")) {
                        selectedPolishes.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Polish"), ","));
                        if (selectedPolishes.contains("G")) {
                            int index = selectedPolishes.indexOf("G");
                            selectedPolishes.set(index, " G ");
                        }
                        if (selectedPolishes.contains("F")) {
                            int index = selectedPolishes.indexOf("F");
                            selectedPolishes.set(index, " F ");
                        }
                    }
                    selectedSymmetries.clear();
                    if (!AppConstant.getJsonString(jsonObject, "Symmetry").equals("")) {
                        selectedSymmetries.addAll(AppConstant.splitToList(AppConstant.getJsonString(jsonObject, "Symmetry"), ","));
                        if (selectedSymmetries.contains("G")) {
                            int index = selectedSymmetries.indexOf("G");
                            selectedSymmetries.set(index, " G ");
                        }
                        if (selectedSymmetries.contains("F")) {
                            int index = selectedSymmetries.indexOf("F");
                            selectedSymmetries.set(index, " F ");
                        }
                    }

                    // Unlike the other lists, selectedFluorescences is cleared only when a value is
                    // saved. The entries are found by substring, so they always come out in the
                    // order NONE, FAINT, MEDIUM, STRONG, VARY STRONG, whatever the saved order was.
                    if (!AppConstant.getJsonString(jsonObject, "Fluorescence").equals("")) {
                        String strFluorescence = AppConstant.getJsonString(jsonObject, "Fluorescence");

                        selectedFluorescences.clear();
                        if (strFluorescence.contains("NONE")) {
                            selectedFluorescences.add("NONE");
                        }
                        if (strFluorescence.contains("FAINT")) {
                            selectedFluorescences.add("FAINT");
                        }
                        if (strFluorescence.contains("MEDIUM")) {
                            selectedFluorescences.add("MEDIUM");
                        }
                        if (strFluorescence.replace("VARY STRONG", "").contains("STRONG")) {
                            selectedFluorescences.add("STRONG");
                        }
                        if (strFluorescence.contains("VARY STRONG")) {
                            selectedFluorescences.add("VARY STRONG");
                        }
                    }

                    // prices is cleared first, so the 26 calls below leave entry i for label i.
                    prices.clear();

                    restoreEditField(0,jsonObject,"FromPrice");
                    restoreEditField(1,jsonObject,"ToPrice");
                    restoreEditField(2,jsonObject,"BackFrom");
                    restoreEditField(3,jsonObject,"BackTo");
                    restoreEditField(4,jsonObject,"TablePercentFrom");
                    restoreEditField(5,jsonObject,"TablePercentTo");
                    restoreEditField(6,jsonObject,"DepthPercentFrom");
                    restoreEditField(7,jsonObject,"DepthPercentTo");
                    restoreEditField(8,jsonObject,"LengthFrom");
                    restoreEditField(9,jsonObject,"LengthTo");
                    restoreEditField(10,jsonObject,"WidthFrom");
                    restoreEditField(11,jsonObject,"WidthTo");
                    restoreEditField(12,jsonObject,"DepthFrom");
                    restoreEditField(13,jsonObject,"DepthTo");
                    restoreEditField(14,jsonObject,"RatioFrom");
                    restoreEditField(15,jsonObject,"RatioTo");
                    restoreEditField(16,jsonObject,"CrownAngleFrom");
                    restoreEditField(17,jsonObject,"CrownAngleTo");
                    restoreEditField(18,jsonObject,"CrownHeightFrom");
                    restoreEditField(19,jsonObject,"CrownHeightTo");
                    restoreEditField(20,jsonObject,"PavilionAngleFrom");
                    restoreEditField(21,jsonObject,"PavilionAngleTo");
                    restoreEditField(22,jsonObject,"PavilionDepthFrom");
                    restoreEditField(23,jsonObject,"PavilionDepthTo");
                    restoreEditField(24,jsonObject,"GirdlePercentFrom");
                    restoreEditField(25,jsonObject,"GirdlePercentTo");

                    // The girdle-thick-from key is spelled with a lower-case f, unlike the other
                    // From keys read here.
                    if (jsonObject.has("GirdlePercentfrom") && !jsonObject.isNull("GirdlePercentfrom"))
                        girdlePercentFrom = jsonObject.getString("GirdlePercentfrom");
                    else
                        girdlePercentFrom = null;
                    if (jsonObject.has("GirdlePercentTo") && !jsonObject.isNull("GirdlePercentTo"))
                        girdlePercentTo = jsonObject.getString("GirdlePercentTo");
                    else
                        girdlePercentTo = null;
                    if (jsonObject.has("CuletCondition") && !jsonObject.isNull("CuletCondition"))
                        culetCondition = jsonObject.getString("CuletCondition");
                    else
                        culetCondition = null;
                    if (jsonObject.has("GirdleCondition") && !jsonObject.isNull("GirdleCondition"))
                        girdleCondition = jsonObject.getString("GirdleCondition");
                    else
                        girdleCondition = null;

                    if (jsonObject.has("Tinge") && !jsonObject.isNull("Tinge")) {
                        tinge = jsonObject.getString("Tinge");
                    } else
                        tinge = null;
                    if (tinge != null) {
                        selectedTinges.clear();
                        if (tinge.contains(",")) {
                            // String.split drops trailing empty pieces, so "A,B," gives [A, B].
                            // When Tinge is null, selectedTinges is left untouched rather than cleared.
                            // Milky below follows the same rule.
                            String[] split = tinge.split(",");
                            for (int i = 0; i < split.length; i++) {
                                selectedTinges.add(split[i]);
                            }
                        } else {
                            selectedTinges.add(tinge);
                        }
                    }

                    if (jsonObject.has("Milky") && !jsonObject.isNull("Milky"))
                        milky = jsonObject.getString("Milky");
                    else
                        milky = null;
                    if (milky != null) {
                        selectedMilky.clear();
                        if (milky.contains(",")) {
                            String[] split = milky.split(",");
                            for (int i = 0; i < split.length; i++) {
                                selectedMilky.add(split[i]);
                            }
                        } else {
                            selectedMilky.add(milky);
                        }
                    }

                    String dateFrom;
                    if (jsonObject.has("UploadFromDate") && !jsonObject.isNull("UploadFromDate"))
                        dateFrom = jsonObject.getString("UploadFromDate");
                    else
                        dateFrom = null;
                    if (dateFrom != null) {
                        // the milliseconds sit between the first six and the last two characters
                        String dateFromTimeStamp = dateFrom.substring(6, dateFrom.length() - 2);
                        uploadFromCalendar = Calendar.getInstance();
                        uploadFromCalendar.setTimeInMillis(Long.parseLong(dateFromTimeStamp));
                        uploadFromDate = new Date();
                        uploadFromDate.setTime(Long.parseLong(dateFromTimeStamp));
                        uploadFromText = uploadFromCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (uploadFromCalendar.get(Calendar.MONTH) + 1) + "-" + uploadFromCalendar.get(Calendar.YEAR);
                    } else
                        uploadFromText = null;

                    String dateTo;
                    if (jsonObject.has("UploadToDate") && !jsonObject.isNull("UploadToDate"))
                        dateTo = jsonObject.getString("UploadToDate");
                    else
                        dateTo = null;
                    if (dateTo != null) {
                        String dateToTimeStamp = dateTo.substring(6, dateTo.length() - 2);
                        uploadToCalendar = Calendar.getInstance();
                        uploadToCalendar.setTimeInMillis(Long.parseLong(dateToTimeStamp));
                        uploadToDate = new Date();
                        uploadToDate.setTime(Long.parseLong(dateToTimeStamp));
                        uploadToText = uploadToCalendar.get(Calendar.DAY_OF_MONTH) + "-" + (uploadToCalendar.get(Calendar.MONTH) + 1) + "-" + uploadToCalendar.get(Calendar.YEAR);
                    } else
                        uploadToText = null;

                    String strShowOnly;
                    if (jsonObject.has("ShowOnly") && !jsonObject.isNull("ShowOnly"))
                        strShowOnly = jsonObject.getString("ShowOnly");
                    else
                        strShowOnly = "";
                    // Tokens must match exactly, including case. For
                    // "LatestList=True~InShow=False", latestListing becomes true and isShow
                    // becomes false.
                    List<String> booleanStates = Arrays.asList(strShowOnly.split("~"));

                    latestListing = booleanStates.contains("LatestList=True");
                    isShow = booleanStates.contains("InShow=True");
                    // Hearts-and-arrows and no-BGM come from their own boolean keys and default to
                    // false.
                    handsAndArrows = jsonObject.has("IsHandA") && !jsonObject.isNull("IsHandA") ? jsonObject.
                            getBoolean("IsHandA") : false;
                    noBgm = jsonObject.has("NOBGM") && !jsonObject.isNull("NOBGM") ? jsonObject.
                            getBoolean("NOBGM") : false;
                    // runSearch follows the restore, so choosing a saved search also applies it.
                    restoreFilterState();
                    runSearch();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            resetAllFilters();
        }
    }

    private boolean stateFlag = false, optionFlag, suppressWishListDialog;
    private CheckBox firstCheckBox, secondCheckBox;
    private FloatLabel inputLabel;

    /**
     * Fetches one page of results and updates the list. The body is the applied filter plus the
     * user name, fancy flag, stone status and exclusive flag, or a default body when no filter is
     * applied. Page, page size, language and, when set, sort go in the URL. Page 1 replaces
     * searchResults and later pages append to it, and onPostExecute advances pageNumber on HTTP
     * 200 so it names the next page to fetch.
     */
    public class GetSearchResult extends AsyncTask<Void, Void, Void> {
        private int statusCode;

        @Override
        protected Void doInBackground(Void... voidArr) {
            JSONParser parser = new JSONParser(DiamondFragment.this.activity);
            try {
                String langCode = UserDataPreferences.getLanguage(DiamondFragment.this.activity);
                Log.e("P_Lang", langCode);
                // The language id is "1" for Chinese and "0" for every other language.
                String langId = langCode.equalsIgnoreCase("zh") ? String.valueOf(1) : String.valueOf(0);
                String userName = UserDataPreferences.isLoggedIn(DiamondFragment.this.activity) ? UserDataPreferences.getUserName(DiamondFragment.this.activity) : "GUEST";

                JSONStringer postData = null;
                JSONObject filterData = null;
                if (filterApplied) {
                    // Apply filters to the search query
                    filterData = new JSONObject(searchJson.toString());
                    filterData.put("SearchUserName", userName);
                    // isFancySearch is true when any fancy colour, intensity or overtone key is
                    // present.
                    filterData.put("isFancySearch", filterData.has("strFancyColor") || filterData.has("strFancyColorIntensity") || filterData.has("strFancyColorOvertone"));
                    if (!searchType.equals("")) {
                        filterData.put("StoneStatus", searchType);
                    }
                    if (isExclusive) {
                        filterData.put("IsExclusive", isExclusive);
                    }
                } else {
                    // No filters applied, create default query
                    if (!searchType.equals("")) {
                        postData = new JSONStringer().object().key("SearchUserName").value(userName).key("isFancySearch")
                                .value(false).key("StoneStatus").value(searchType).key("strLab").value("");
                    } else {
                        postData = new JSONStringer().object().key("SearchUserName").value(userName).key("isFancySearch")
                                .value(false).key("strLab").value("");
                    }

                    if (isExclusive) {
                        postData.key("IsExclusive").value(true);
                    }
                    postData.endObject();
                }

                String[] response;
                // Handle sorting and paging
                if (sortField == null && sortOrder == null) {
                    response = parser.makePostRequest("https://api.example/SearchServices/GenerelService.svc/GetSearchResult?page=" + pageNumber +
                            "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + langId, filterApplied ? filterData.toString() : postData.toString());
                } else {
                    response = parser.makePostRequest("https://api.example/SearchServices/GenerelService.svc/GetSearchResult?sidx=" + sortField + "&sord=" + sortOrder +
                            "&page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + langId, filterApplied ? filterData.toString() : postData.toString());
                }

                statusCode = Integer.valueOf(response[0]);

                if (statusCode == 200) {
                    JSONObject resultJson = new JSONObject(response[1]);

                    // Save total record count
                    if (Integer.parseInt(resultJson.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(resultJson.getString("records"));
                    }

                    // First page replaces the result list, later pages append to it
                    JSONArray resultArray = JSONData.getJSONArray(resultJson, "rows");
                    if (pageNumber == 1) {
                        AppConstant.replaceItems(resultArray, searchResults);
                    } else {
                        AppConstant.appendItems(resultArray, searchResults);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The first page hides the list behind the spinner; later pages keep the list and add
            // the loading footer.
            if (pageNumber == 1) {
                loadingBar.setVisibility(View.VISIBLE);
                noResultText.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);
            } else {
                showLoadingFooter();
            }
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            try {
                if (pageNumber == 1) {
                    loadingBar.setVisibility(View.GONE);
                } else {
                    // Only next-page loads reset isLoading and remove the footer; the first page
                    // only hides the spinner.
                    isLoading = false;
                    refreshBookends();
                }
                if (statusCode == 200) {
                    // After a successful first page, pageNumber is 2. That is why the checks below
                    // use 2 to mean that the first page has just loaded.
                    pageNumber++;

                    if (searchResults.size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        resultsRecycler.setVisibility(View.VISIBLE);

                        // Clear selected positions if needed
                        if (swipeAdapter.selectedPositions.size() > 0 && pageNumber == 2) {
                            swipeAdapter.selectedPositions.clear();
                            showSelectedStones(swipeAdapter.getSelectedItems(), false);
                        }

                        bookends.notifyDataSetChanged();
                        showRecyclerShowcase();
                    } else {
                        if (UserDataPreferences.isLoggedIn(activity)) {
                            // The wish reminder appears only for a logged-in user's filtered,
                            // non-exclusive search whose first page came back empty.
                            if (!isExclusive && filterApplied && pageNumber == 2 && !suppressWishListDialog) {
                                showWishListDialog();
                            }
                            suppressWishListDialog = false;
                        }
                        noResultText.setVisibility(View.VISIBLE);

                        // Clear selected stones when no results
                        swipeAdapter.selectedPositions.clear();
                        showSelectedStones(swipeAdapter.getSelectedItems(), false);
                    }
                } else if (pageNumber == 1) {
                    searchResults.clear();
                    resultsRecycler.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

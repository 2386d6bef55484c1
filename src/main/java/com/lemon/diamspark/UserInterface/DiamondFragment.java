package com.lemon.diamspark.UserInterface;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.angads25.toggle.widget.LabeledSwitch;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SavedSearchAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        DatePickerDialog.OnDateSetListener,
        TextWatcher {

    private boolean fromWishList;
    private RelativeLayout locationHeader;
    MultipleChoiceAdapter fancyColorAdapter;
    private FloatLabel ratioToLabel;
    private String lengthToValue;
    private Date uploadToDate;
    List<KamUsersCustomers> customers;
    private AsyncTask<Void, Void, Void> searchTask;
    private RelativeLayout advanceHeader;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private FloatLabel crownAngleFromLabel;
    private String girdleThickFrom;
    private Date newArrivalDate;
    List<String> customerNames;
    private ArrayList<String> selectedStoneIds;
    private RelativeLayout savedSearchHeader;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private FloatLabel crownAngleToLabel;
    private String girdleThickTo;
    private Date minDate;
    private LinearLayout mainLayout;
    private RelativeLayout wishListHeader;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private FloatLabel crownHeightFromLabel;
    private String widthFromValue;
    private DatePickerDialog datePickerDialog;
    RelativeLayout customerLayout;
    private LinearLayout emptyLayout;
    private ImageView shapeIcon;
    private LocationChoiceAdapter locationAdapter;
    private FloatLabel crownHeightToLabel;
    private String widthToValue;
    private boolean fromDateSelected;
    RelativeLayout dateLayout;
    private TextView totalPiecesText;
    private ImageView sizeIcon;
    private SavedSearchAdapter savedSearchAdapter;
    private FloatLabel pavAngleFromLabel;
    private String culetConditionTo;
    private boolean toDateSelected;
    EditText discountEdit;
    private TextView totalCaratText;
    private ImageView colorIcon;
    private RadioGroup colorTypeGroup;
    private FloatLabel pavAngleToLabel;
    private String depthFromValue;
    private ArrayList<String> tingeOptions;
    EditText priceEdit;
    private TextView totalAmountText;
    private ImageView clarityIcon;
    private RadioGroup colorSourceGroup;
    private FloatLabel pavDepthFromLabel;
    private String depthToValue;
    private ArrayList<String> milkyOptions;
    EditText caratEdit;
    private TextView avgDiscountText;
    private ImageView labIcon;
    private RadioButton whiteColorRadio;
    private FloatLabel pavDepthToLabel;
    private String ratioFromValue;
    private FrameLayout bottomFrame;
    EditText quantityEdit;
    private TextView avgPriceText;
    private ImageView cutIcon;
    private RadioButton fancyColorRadio;
    private FloatLabel girdlePerFromLabel;
    private String ratioToValue;
    private CustomMessageView messageView;
    LabeledSwitch showSwitch;
    private TextView titleText;
    private ImageView fluorescenceIcon;
    private CheckBox excellentCutCheck;
    private FloatLabel girdlePerToLabel;
    private String crownAngleFromValue;
    private ArrayList<String> girdleOptions;
    public Button inquiryButton;
    private TextView countText;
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
    private String tinge;
    String fromDateString;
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
    private boolean isLoading;
    String fromTimeString;
    private RecyclerView.LayoutManager resultsLayoutManager;
    private TextView fromDateText;
    private CheckBox latestListingCheck;
    private int totalRecords;
    private String uploadToText;
    private boolean isLastPage;
    String toTimeString;
    private RecyclerView.LayoutManager savedLayoutManager;
    private TextView toDateText;
    private CheckBox certifiedCheck;
    private int firstVisibleItem;
    private boolean latestListing;
    private boolean isScrolling;
    String remarkString;
    private ProgressBar loadingBar;
    private TextView newArrivalText;
    private CheckBox caratCheck;
    private boolean isShow;
    private JSONArray resultArray;
    TextView selectedCustomerText;
    private MainActivity activity;
    private TextView customerLabel;
    private boolean whiteColorSelected;
    private String sortField;
    private boolean handsAndArrows;
    private String selectedCustomerId;
    private DiamondSwipeAdapter swipeAdapter;
    private TextView savedSearchLabel;
    private String sortOrder;
    private boolean noBgm;
    private Bookends<DiamondSwipeAdapter> bookends;
    private Button searchButton;
    private Button fromDateButton;
    private JSONStringer searchJson;
    private LinearLayout shapeSection;
    private Button resetButton;
    private Button toDateButton;
    private boolean fancyColorSelected;
    private LinearLayout sizeSection;
    private Button saveSearchButton;
    private Button newArrivalButton;
    ArrayList<HashMap<String, String>> diamondList;
    private LinearLayout colorSection;
    private Button savedSearchButton;
    private Button tingeButton;
    private int searchMode;
    private int totalPieces;
    View rootView;
    private LinearLayout claritySection;
    private Button wishListButton;
    private Button milkyButton;
    private String shapeValue;
    private Double totalCarat;
    View filterView;
    private LinearLayout labSection;
    private Button advanceButton;
    private Button girdleThickFromButton;
    private String sizeValue;
    private Double totalAmount;
    ArrayList<get_savedList> savedSearches;
    private LinearLayout shapeContainer;
    private LinearLayout cutSection;
    private Button clearButton;
    private Button girdleThickToButton;
    private String colorValue;
    private Double averageDiscount;
    private LinearLayout sizeContainer;
    private LinearLayout fluorescenceSection;
    private Button applyButton;
    private Button culetConditionButton;
    private String fancyColorValue;
    private Double averagePricePerCarat;
    private LinearLayout colorContainer;
    private LinearLayout locationSection;
    private Button cancelButton;
    private Button girdleConditionButton;
    private String fancyIntensityValue;
    private LinearLayout whiteColorContainer;
    private LinearLayout advanceSection;
    private Button addWishButton;
    private Button saveButton;
    private String fancyOvertoneValue;
    private View footerView;
    private LinearLayout fancyColorContainer;
    private LinearLayout savedSearchSection;
    private RecyclerView shapeRecycler;
    private Button closeButton;
    private String clarityValue;
    private ArrayList<String> customerIds;
    private LinearLayout clarityContainer;
    private LinearLayout wishListSection;
    private RecyclerView sizeRecycler;
    private FloatLabel priceFromLabel;
    private String cutValue;
    String customerName;
    private LinearLayout labContainer;
    private LinearLayout buttonBar;
    private RecyclerView colorRecycler;
    private FloatLabel priceToLabel;
    private String polishValue;
    private LinearLayout cutContainer;
    private LinearLayout dateSection;
    private RecyclerView fancyColorRecycler;
    private FloatLabel backFromLabel;
    private String symmetryValue;
    private LinearLayout polishContainer;
    private LinearLayout extraSection;
    private RecyclerView fancyIntensityRecycler;
    private FloatLabel backToLabel;
    private String fluorescenceValue;
    private LinearLayout symmetryContainer;
    private LinearLayout customerSection;
    private RecyclerView fancyOvertoneRecycler;
    private FloatLabel tableFromLabel;
    private String labValue;
    private LinearLayout fluorescenceContainer;
    private LinearLayout bottomBar;
    private RecyclerView clarityRecycler;
    private FloatLabel tableToLabel;
    private String locationValue;
    int selectedCustomerPosition;
    private LinearLayout locationContainer;
    private Dialog filterDialog;
    private RecyclerView labRecycler;
    private FloatLabel depthPerFromLabel;
    private String priceFromValue;
    private Calendar fromCalendar;
    private EditText stoneIdEdit;
    private LinearLayout advanceContainer;
    ImageView closeIcon;
    private RecyclerView locationRecycler;
    private FloatLabel depthPerToLabel;
    private String priceToValue;
    private Calendar toCalendar;
    private EditText certificateNoEdit;
    private LinearLayout extraContainer;
    private RelativeLayout shapeHeader;
    private RecyclerView savedSearchRecycler;
    private FloatLabel lengthFromLabel;
    private String backFromValue;
    private Calendar uploadFromCalendar;
    public Fragment currentFragment;
    private boolean filterVisible;
    private RelativeLayout sizeHeader;
    private RecyclerView fluorescenceRecycler;
    private FloatLabel lengthToLabel;
    private String backToValue;
    private Calendar uploadToCalendar;
    String monthName;
    private boolean advanceVisible;
    private RelativeLayout colorHeader;
    private ShapeChoiceAdapter shapeAdapter;
    private FloatLabel widthFromLabel;
    private String tableFromValue;
    private Calendar newArrivalCalendar;
    String monthShort;
    private RelativeLayout labHeader;
    MultipleChoiceAdapter fluorescenceAdapter;
    private FloatLabel widthToLabel;
    private String tableToValue;
    private Calendar todayCalendar;
    private RelativeLayout clarityHeader;
    MultipleChoiceAdapter clarityAdapter;
    private FloatLabel depthFromLabel;
    private String depthPerFromValue;
    private Date fromDate;
    String formattedDate;
    private String searchType;
    private RelativeLayout cutHeader;
    MultipleChoiceAdapter labAdapter;
    private FloatLabel depthToLabel;
    private String depthPerToValue;
    private Date toDate;
    SimpleDateFormat dateFormat;
    private boolean searchChanged;
    private RelativeLayout fluorescenceHeader;
    MultipleChoiceAdapter colorAdapter;
    private FloatLabel ratioFromLabel;
    private String lengthFromValue;
    private Date uploadFromDate;
    SearchableSpinner customerSpinner;
    public ArrayList<String> sizeFromList = new ArrayList<>();
    public ArrayList<String> sizeToList = new ArrayList<>();
    private boolean addWishVisible = false;
    private boolean inquiryMode = false;
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();
    private int pageSize = 20;
    private int pageNumber = 1;
    private String listTitle = "All Diamonds";
    private int filterType = 0;
    private ArrayList<String> selectedShapes = new ArrayList<>();
    private int countryIndex = -1;
    private int customerIndex = -1;
    private ArrayList<String> selectedSizes = new ArrayList<>();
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
    private String saveSearchName = "";
    private String wishListName = "";
    private String piecesCount = "";
    private String remarkInput = "";
    private String wishListSearchData = "";
    String selectedShapeText = "";
    String selectedSizeText = "";
    String selectedColorText = "";
    String selectedClarityText = "";
    private Boolean isKamUser = Boolean.FALSE;
    String customerId = "";

    /**
     * Every box in checkBoxes is left unchecked. Boxes that are already unchecked are not touched,
     * so setChecked is called only on boxes whose state actually changes.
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
     * lastSelectedPosition goes back to 0, and the counts are refreshed only after every adapter,
     * box and advance field has been cleared.
     */
    private void resetAllFilters() {
        activity.lastSelectedPosition = 0;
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
        // Boxes are cleared before the advance fields and the count refresh, so the refreshed
        // counts already see them unchecked.
        uncheckAllBoxes();
        fluorescenceAdapter.clearSelection();
        resetAdvanceFields();
        refreshFilterCounts();
    }

    /**
     * This is the same as resetAllFilters, except that the saved-search selection is kept.
     */
    private void clearFilters() {
        activity.lastSelectedPosition = 0;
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
        refreshFilterCounts();
    }

    /**
     * Rebuilds the filter selections from a saved wish-list search held in the bundle under
     * "wishListSearchData", then rebuilds searchJson from them. Any exception along the way is
     * only printed and ends the method early, so the later steps, including restoreFilterState and
     * buildFilterJson, do not run.
     */
    private void restoreWishListSearch(Bundle data) {
        try {
            // The filter dialog is built first if it does not exist yet, because the steps below
            // write into its size adapter and end with restoreFilterState.
            if (filterDialog == null) {
                showFilterDialog();
            }
            // fromWishList is set before the JSON is parsed, so it stays true even when the parse
            // fails.
            wishListSearchData = data.getString("wishListSearchData");
            fromWishList = true;
            JSONObject wishListObj = new JSONObject(wishListSearchData);
            Log.e("wishListObj", "" + wishListObj);

            if (!AppConstant.getJsonString(wishListObj, "Shape").equals("")) {
                selectedShapes.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "Shape"), ","));
            }
            if (!AppConstant.getJsonString(wishListObj, "Country").isEmpty()) {
                // If the saved country is not in the stored country list, indexOf gives -1, the
                // same value as "no country".
                countryIndex = UserDataPreferences.getCountries(activity).indexOf((AppConstant.getJsonString(wishListObj, "Country")));
            }
            if (!AppConstant.getJsonString(wishListObj, "size").equals("")) {
                ArrayList<String> sizeStrings = AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "size"), ",");
                // Only the size selection is cleared before restoring. The other selection lists
                // are appended to, so they keep whatever they held before this call.
                sizeAdapter.selectedPositions.clear();
                for (int a = 0; a < sizeStrings.size(); a++) {
                    String[] splitArray = sizeStrings.get(a).split("-");
                    // a malformed range is skipped, the remaining ranges are still matched
                    try {
                        // The parse happens inside the bucket loop, so an entry with no "-" or a
                        // non-numeric end throws on the first bucket. Only that range is then
                        // dropped; the other ranges are still matched.
                        for (int i = 0; i < sizeFromList.size(); i++) {
                            Double sizeFrom = Double.valueOf(sizeFromList.get(i));
                            Double sizeTo = Double.valueOf(sizeToList.get(i));
                            Double selectedFrom = Double.valueOf(splitArray[0]);
                            Double selectedTo = Double.valueOf(splitArray[1]);
                            // A saved range is matched to the first bucket that fully contains it,
                            // and that bucket's bounds are then narrowed to the saved ones. With a
                            // bucket of 0.30-0.39 and a saved "0.30-0.35", that index becomes
                            // 0.30-0.35 and is marked as selected. A range whose ends are equal or
                            // reversed never matches.
                            if (sizeFrom <= selectedFrom && selectedFrom < selectedTo && sizeTo >= selectedTo) {
                                sizeFromList.set(i, splitArray[0]);
                                sizeToList.set(i, splitArray[1]);
                                // Selected bucket indices are kept as strings, not ints.
                                sizeAdapter.selectedPositions.add("" + i);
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
                // The stored token "N-" is rewritten to "N - Z". Only its first occurrence is
                // replaced.
                if (selectedColors.contains("N-")) {
                    int index = selectedColors.indexOf("N-");
                    selectedColors.set(index, "N - Z");
                }
            } else {
                if (!AppConstant.getJsonString(wishListObj, "FancyColor").equals("")) {
                    selectedFancyColors.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColor"), ","));
                }
                if (!AppConstant.getJsonString(wishListObj, "FancyColorIntensity").equals("")) {
                    selectedFancyIntensities.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColorIntensity"), ","));
                }
                if (!AppConstant.getJsonString(wishListObj, "FancyColorOvertone").equals("")) {
                    selectedFancyOvertones.addAll(AppConstant.splitToList(AppConstant.getJsonString(wishListObj, "FancyColorOvertone"), ","));
                }
                // lastSelectedPosition becomes the total count of fancy colour, intensity and
                // overtone entries. For example, 2 colours, 1 intensity and 0 overtones gives 3,
                // and any non-zero total marks the fancy colour mode as selected.
                activity.lastSelectedPosition = selectedFancyColors.size() + selectedFancyIntensities.size() + selectedFancyOvertones.size();
                if (activity.lastSelectedPosition > 0) {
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
                // The saved codes "G" and "F" are replaced with space-padded " G " and " F ".
                // Other codes stay as stored, and only the first occurrence of each is changed.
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
                // Polish uses the same " G " / " F " padding as Cut.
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
                // Symmetry uses the same " G " / " F " padding as Cut.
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
                // VST, whatever order was saved, and each value is added at most once per call.
                if (fluoStr.contains("NONE")) {
                    selectedFluorescences.add("NONE");
                }
                if (fluoStr.contains("FAINT")) {
                    selectedFluorescences.add("FAINT");
                }
                if (fluoStr.contains("MEDIUM")) {
                    selectedFluorescences.add("MEDIUM");
                }
                if (fluoStr.contains("STRONG")) {
                    selectedFluorescences.add("STRONG");
                }
                if (fluoStr.contains("VST")) {
                    selectedFluorescences.add("VST");
                }
            }
            // The indices 0-25 are From/To pairs in a fixed order: even indices are "FROM" and odd
            // ones are "TO". A new range field needs the next free pair.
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

            // The value is null when the key is missing or holds JSON null. Either way the field
            // is overwritten, which clears any value from an earlier search.
            String girdleThickFrom = null;
            if (wishListObj.has("strGIRDLE_THICK_FROM")) {

                if (!wishListObj.isNull("strGIRDLE_THICK_FROM")) {
                    girdleThickFrom = wishListObj.getString("strGIRDLE_THICK_FROM");
                }
            }
            this.girdleThickFrom = girdleThickFrom;
            String girdleThickTo = null;
            if (wishListObj.has("strGIRDLE_THICK_TO")) {

                if (!wishListObj.isNull("strGIRDLE_THICK_TO")) {
                    girdleThickTo = wishListObj.getString("strGIRDLE_THICK_TO");
                }
            }
            this.girdleThickTo = girdleThickTo;

            String culetConditionTo = null;
            if (wishListObj.has("strCULET_CONDITION_TO")) {

                if (!wishListObj.isNull("strCULET_CONDITION_TO")) {
                    culetConditionTo = wishListObj.getString("strCULET_CONDITION_TO");
                }
            }
            this.culetConditionTo = culetConditionTo;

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
            // The tinge selection is replaced only when a value is stored; a missing or null key
            // leaves selectedTinges as it was. A stored empty string adds one empty entry.
            if (this.tinge != null) {
                selectedTinges.clear();
                // Both branches give the same list, because split on a string without a comma
                // returns that single string.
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
            // Milky follows the same rules as tinge: it is replaced only when a value is stored,
            // and it is split on commas.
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
            if (uploadFromData != null) {
                // The value has the form "/Date(millis)/". The 6-character prefix "/Date(" and the
                // 2-character suffix ")/" are cut off, so "/Date(86400000)/" yields "86400000". A
                // shorter or non-numeric value throws, and the outer catch ends the whole restore.
                int beginIndex = uploadFromData.length() - 2;
                String millSeconds = uploadFromData.substring(6, beginIndex);
                uploadFromCalendar = Calendar.getInstance();
                uploadFromCalendar.setTimeInMillis(Long.parseLong(millSeconds));
                uploadFromDate = new Date();
                uploadFromDate.setTime(Long.parseLong(millSeconds));
                // Calendar.MONTH counts from zero, hence the +1. Nothing is zero-padded, so 5
                // January 2020 becomes "5-1-2020".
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
                // This is the same "/Date(millis)/" slicing as for UploadFromDate. If
                // uploadFromData threw first, this value is never read.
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
            // Each flag starts at false and stays false when its key is missing or null. Only an
            // explicit boolean in the JSON sets it, and a non-boolean value throws into the outer
            // catch.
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
            // Selections are pushed into the views before the filter JSON is rebuilt, so
            // searchJson reflects the restored state. The argument false is passed as given.
            restoreFilterState();
            searchJson = buildFilterJson(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

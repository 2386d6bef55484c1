package com.lemon.diamspark.UserInterface;
import android.app.DatePickerDialog;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Diamond search form. The fragment handles its own clicks, check changes, date picks and text
 * edits. The fields ending in Text and the selected* lists hold the values captured by the last
 * bindDataInJsonObject call.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    MultipleChoiceAdapter fancyColorAdapter;
    private FloatLabel ratioToLabel;
    private String depthToText;
    private Date uploadToDate;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private FloatLabel crownAngleFromLabel;
    private String girdleThickFromText;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private FloatLabel crownAngleToLabel;
    private String girdleThickToText;
    private SizeMultipleChoiceAdapter sizeAdapter;
    private FloatLabel crownHeightFromLabel;
    private String ratioFromText;
    private LocationChoiceAdapter locationAdapter;
    private FloatLabel crownHeightToLabel;
    private String ratioToText;
    private FloatLabel pavAngleFromLabel;
    private String culetConditionText;
    EditText caratFromEdit;
    private RadioGroup fancyRadioGroup;
    private FloatLabel pavAngleToLabel;
    private String crownAngleFromText;
    private ArrayList<String> tingeSelection;
    EditText caratToEdit;
    private FloatLabel pavDepthFromLabel;
    private String crownAngleToText;
    private ArrayList<String> milkySelection;
    EditText priceFromEdit;
    private FloatLabel pavDepthToLabel;
    private String crownHeightFromText;
    EditText priceToEdit;
    private FloatLabel girdlePerFromLabel;
    private String crownHeightToText;
    private FloatLabel girdlePerToLabel;
    private String pavAngleFromText;
    private CheckBox latestListingCheckBox;
    private String pavAngleToText;
    private CheckBox inShowCheckBox;
    private String pavDepthToText;
    private CheckBox heartsArrowsCheckBox;
    private String caratFromText;
    private CheckBox noBgmCheckBox;
    private String caratToText;
    private String girdlePerFromText;
    private TextView filterDataText;
    private String girdlePerToText;
    private String girdleConditionText;
    private String tingeText;
    private String milkyText;
    private String uploadFromText;
    private String uploadToText;
    private boolean isLatestListing;
    private boolean isShow;
    private MainActivity activity;
    private boolean isHeartsAndArrows;
    private boolean isNoBgm;
    private Button girdleThickFromButton;
    private Button girdleThickToButton;
    private boolean isFancySelected;
    private Button culetConditionButton;
    private Button girdleConditionButton;
    private int appliedFilterType;
    View rootView;
    private Button tingeButton;
    private String shapeText;
    private Button milkyButton;
    private String sizeText;
    private Button fromDateButton;
    private String colorText;
    private Button toDateButton;
    private String fancyColorText;
    private LinearLayout contentLayout;
    private String fancyIntensityText;
    private String fancyOvertoneText;
    private String clarityText;
    private String labText;
    private String cutText;
    private FloatLabel backFromLabel;
    private String polishText;
    private FloatLabel backToLabel;
    private String symmetryText;
    private String fluorescenceText;
    private String locationText;
    private String priceFromText;
    private Calendar uploadFromCalendar;
    private RecyclerView availableListView;
    private String priceToText;
    private Calendar uploadToCalendar;
    private FloatLabel lengthFromLabel;
    private String backFromText;
    private Calendar filteredUploadFromCalendar;
    private RecyclerView filterRecycler;
    private FloatLabel lengthToLabel;
    private String backToText;
    private Calendar filteredUploadToCalendar;
    private ShapeChoiceAdapter shapeAdapter;
    private FloatLabel widthFromLabel;
    private String lengthFromText;
    private Calendar demandToCalendar;
    MultipleChoiceAdapter fluorescenceAdapter;
    private FloatLabel widthToLabel;
    private String lengthToText;
    private Calendar demandFromCalendar;
    MultipleChoiceAdapter clarityAdapter;
    private FloatLabel depthFromLabel;
    private String widthFromText;
    private Date selectedUploadFromDate;
    MultipleChoiceAdapter labAdapter;
    private FloatLabel depthToLabel;
    private String widthToText;
    private Date selectedUploadToDate;
    MultipleChoiceAdapter colorAdapter;
    private FloatLabel ratioFromLabel;
    private String depthFromText;
    private Date uploadFromDate;
    /**
     * sizeFromList and sizeToList are parallel: the same index gives the lower and upper bound of
     * one size group.
     */
    public ArrayList<String> sizeFromList = new ArrayList<>();
    public ArrayList<String> sizeToList = new ArrayList<>();
    private boolean addWishVisible = false;
    /**
     * Entries 1 to 12 hold the cut, polish and symmetry boxes, four each.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    private String filterSummaryText = "All Diamonds";
    private int filterType = 0;
    private ArrayList<String> shapeList = new ArrayList<>();
    /**
     * -1 means no location is chosen.
     */
    private int countryIndex = -1;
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
    private ArrayList<String> savedTingeList = new ArrayList<>();
    private ArrayList<String> savedMilkyList = new ArrayList<>();
    String piecesCount = "";
    String remarkText = "";
    private Boolean wishRequested = Boolean.FALSE;

    // Builds the search filter as JSON and fills the filter summary shown to the user.
    private JSONStringer bindDataInJsonObject(boolean includeDemandDates) {
        try {
            // The summary and the applied type are reset on every call, so each build starts from
            // the default summary. appliedFilterType records which filterType this JSON was built
            // for.
            filterSummaryText = "All Diamonds";
            appliedFilterType = new Integer(filterType);
            // Keys are added only for filled-in fields; blank text fields and empty selections
            // leave their keys out.
            JSONStringer jsonStringer = new JSONStringer().object();
            Log.e("strShapeList bind", shapeList.size() + "");
            // Each selected* list is cleared and refilled from its adapter, so after a call it
            // matches exactly what this JSON was built from.
            shapeList.clear();
            shapeText = "";
            ArrayList<String> selectedItems = shapeAdapter.getSelectedItems();
            Log.e("selectedItems", selectedItems.size() + "");

            // strShape is written only when the last item is reached, so an empty selection leaves
            // the key out and shapeText stays "".
            for (int i = 0; i < selectedItems.size(); i++) {

                if (i == 0) {
                    shapeText = "";
                }
                shapeList.add(selectedItems.get(i));
                if (i == selectedItems.size() - 1) {

                    Log.e("selectedItems", selectedItems.get(i));
                    // Selected items are matched case-insensitively against the string resources,
                    // but the JSON gets a fixed English shape name, so the sent value does not
                    // depend on the display language. getResources() on an androidx Fragment needs
                    // the fragment to be attached; otherwise it throws IllegalStateException.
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
                    }
                }
            }
            appendFilterText(shapeText, "Shape:");
            Log.e("strShape out", shapeText);
            ArrayList<String> countryArray = UserDataPreferences.getCountryList(activity);
            countryIndex = -1;
            locationText = "";
            int location = locationAdapter.getSelectedPosition();
            // The adapter position is used directly as an index into the country list from
            // preferences, so the adapter must list the countries in that same order. -1 means
            // nothing was chosen and leaves both the key and countryIndex unset.
            if (location != -1) {
                countryIndex = location;
                locationText = countryArray.get(location);
                jsonStringer.key("strCountry").value(locationText);
            }
            appendFilterText(locationText, "Location:");

            selectedSizes.clear();
            sizeText = "";
            ArrayList<String> sizeItems = sizeAdapter.getSelectedItems();
            String sizeCountText = "" + sizeItems.size();
            // Each selected size item is a decimal index into both sizeFromList and sizeToList, so
            // the two lists must stay parallel and longer than the largest index. A non-numeric
            // item throws NumberFormatException and an out-of-range one IndexOutOfBoundsException,
            // and neither is caught here. Example: items "0" and "2", with from-list [0.30, 0.50,
            // 1.00] and to-list [0.39, 0.69, 1.49], give "0.30-0.39,1.00-1.49".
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
            // The carat range is listed in the summary as "Size From" and "Size To".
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
            // activity's fancy access level is above 0. The flag is only stored; the colour and
            // fancy keys below are written whatever its value.
            if (fancyRadioGroup.getCheckedRadioButtonId() == R.id.radioFancy && activity.fancyAccessLevel > 0) {
                isFancySelected = true;
            } else {
                isFancySelected = false;
            }


            selectedColors.clear();
            colorText = "";
            ArrayList<String> colorItems = colorAdapter.getSelectedItems();
            for (int i = 0; i < colorItems.size(); i++) {
                if (i == 0) {
                    colorText = "";
                }
                selectedColors.add(colorItems.get(i));
                if (i == colorItems.size() - 1) {
                    // The "N - Z" range label is sent as "N-". Example: "D", "E" and "N - Z" give
                    // "D,E,N-".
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

            jsonStringer.key("strLab").value(labText);
            appendFilterText(labText, "Lab:");

            // Check boxes 1-4 are cut, 5-8 polish and 9-12 symmetry.
            cutText = "";
            selectedCuts.clear();
            // checkBoxes index 0 is never read in these loops, so the list must hold at least 13
            // entries. Spaces are removed from each label and the trailing comma is cut off.
            // Example: "Excellent" and "Very Good" give "Excellent,VeryGood".
            for (int i = 1; i < 5; i++) {
                if (checkBoxes.get(i).isChecked()) {

                    selectedCuts.add(checkBoxes.get(i).getText().toString());
                    cutText = cutText + checkBoxes.get(i).getText().toString().replace(" ", "") + ",";
                }
            }
            // The key is left out when no box in this range is checked.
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
            // from/to order check happens here.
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

            backFromText = backFromLabel.getEditText().getText().toString();
            if (!backFromText.equals("")) {
                jsonStringer.key("BACK_FROM").value(backFromText);
                appendFilterText(backFromText, "Back From(%):");
            }
            backToText = backToLabel.getEditText().getText().toString();
            if (!backToText.equals("")) {
                jsonStringer.key("BACK_TO").value(backToText);
                appendFilterText(backToText, "Back To(%):");
            }
            lengthFromText = lengthFromLabel.getEditText().getText().toString();
            if (!lengthFromText.equals("")) {
                jsonStringer.key("LENGTH_FROM").value(lengthFromText);
                appendFilterText(lengthFromText, "Length From(mm):");
            }
            lengthToText = lengthToLabel.getEditText().getText().toString();
            if (!lengthToText.equals("")) {
                jsonStringer.key("LENGTH_TO").value(lengthToText);
                appendFilterText(lengthToText, "Length To(mm):");
            }
            widthFromText = widthFromLabel.getEditText().getText().toString();
            if (!widthFromText.equals("")) {
                jsonStringer.key("WIDTH_FROM").value(widthFromText);
                appendFilterText(widthFromText, "Width From(mm):");
            }
            widthToText = widthToLabel.getEditText().getText().toString();
            if (!widthToText.equals("")) {
                jsonStringer.key("WIDTH_TO").value(widthToText);
                appendFilterText(widthToText, "Width To(mm):");
            }
            depthFromText = depthFromLabel.getEditText().getText().toString();
            if (!depthFromText.equals("")) {
                jsonStringer.key("DEPTH_FROM").value(depthFromText);
                appendFilterText(depthFromText, "Depth From(mm):");
            }
            depthToText = depthToLabel.getEditText().getText().toString();
            if (!depthToText.equals("")) {
                jsonStringer.key("DEPTH_TO").value(depthToText);
                appendFilterText(depthToText, "Depth To(mm):");
            }

            girdleThickFromText = girdleThickFromButton.getText().toString();
            // A button that still shows the R.string.Select text counts as unset. The chosen label
            // is mapped through the "GirdleThick" lookup; if that yields null, neither the key nor
            // the summary entry is added.
            if (!girdleThickFromText.equals(getResources().getString(R.string.Select))) {
                String from = UserDataPreferences.lookupValue(activity, "GirdleThick", girdleThickFromText);
                if (from != null) {
                    jsonStringer.key("strGIRDLE_THICK_FROM").value(from);
                    appendFilterText(girdleThickFromText, "Girdle Thick From:");
                }
            }
            girdleThickToText = girdleThickToButton.getText().toString();
            if (!girdleThickToText.equals(getResources().getString(R.string.Select))) {
                String to = UserDataPreferences.lookupValue(activity, "GirdleThick", girdleThickToText);
                if (to != null) {
                    jsonStringer.key("strGIRDLE_THICK_TO").value(to);
                    appendFilterText(girdleThickToText, "Girdle Thick To:");
                }
            }
            ratioFromText = ratioFromLabel.getEditText().getText().toString();
            if (!ratioFromText.equals("")) {
                jsonStringer.key("RATIO_FROM").value(ratioFromText);
                appendFilterText(ratioFromText, "Ratio From:");
            }
            ratioToText = ratioToLabel.getEditText().getText().toString();
            if (!ratioToText.equals("")) {
                jsonStringer.key("RATIO_TO").value(ratioToText);
                appendFilterText(ratioToText, "Ratio To:");
            }

            // Culet condition, girdle condition, tinge and milky buttons send their label text
            // unchanged.
            culetConditionText = culetConditionButton.getText().toString();
            if (!culetConditionText.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strCULET_CONDITION_TO").value(culetConditionText);
                appendFilterText(culetConditionText, "Culet Condition:");
            }

            crownAngleFromText = crownAngleFromLabel.getEditText().getText().toString();
            if (!crownAngleFromText.equals("")) {
                jsonStringer.key("CROWN_ANGLE_FROM").value(crownAngleFromText);
                appendFilterText(crownAngleFromText, "CR angle From:");
            }
            crownAngleToText = crownAngleToLabel.getEditText().getText().toString();
            if (!crownAngleToText.equals("")) {
                jsonStringer.key("CROWN_ANGLE_TO").value(crownAngleToText);
                appendFilterText(crownAngleToText, "CR angle To:");
            }
            crownHeightFromText = crownHeightFromLabel.getEditText().getText().toString();
            if (!crownHeightFromText.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_FROM").value(crownHeightFromText);
                appendFilterText(crownHeightFromText, ":");
            }
            crownHeightToText = crownHeightToLabel.getEditText().getText().toString();
            if (!crownHeightToText.equals("")) {
                jsonStringer.key("CROWN_HEIGHT_TO").value(crownHeightToText);
                appendFilterText(crownHeightToText, ":");
            }

            pavAngleFromText = pavAngleFromLabel.getEditText().getText().toString();
            if (!pavAngleFromText.equals("")) {
                jsonStringer.key("PAV_ANGLE_FROM").value(pavAngleFromText);
                appendFilterText(pavAngleFromText, ":");
            }
            pavAngleToText = pavAngleToLabel.getEditText().getText().toString();
            if (!pavAngleToText.equals("")) {
                jsonStringer.key("PAV_ANGLE_TO").value(pavAngleToText);
                appendFilterText(pavAngleToText, ":");
            }

            pavDepthFromLabel.getEditText().getText().toString();
            if (!pavDepthFromLabel.getEditText().getText().toString().equals("")) {
                jsonStringer.key("PAV_DEPTH_FROM").value(pavDepthFromLabel.getEditText().getText().toString());
                appendFilterText(pavDepthFromLabel.getEditText().getText().toString(), ":");
            }
            pavDepthToText = pavDepthToLabel.getEditText().getText().toString();
            if (!pavDepthToText.equals("")) {
                jsonStringer.key("PAV_DEPTH_TO").value(pavDepthToText);
                appendFilterText(pavDepthToText, ":");
            }

            girdlePerFromText = girdlePerFromLabel.getEditText().getText().toString();
            if (!girdlePerFromText.equals("")) {
                jsonStringer.key("GIRDLE_PER_FROM").value(girdlePerFromText);
                appendFilterText(girdlePerFromText, ":");
            }
            girdlePerToText = girdlePerToLabel.getEditText().getText().toString();
            if (!girdlePerToText.equals("")) {
                jsonStringer.key("GIRDLE_PER_TO").value(girdlePerToText);
                appendFilterText(girdlePerToText, ":");
            }

            girdleConditionText = girdleConditionButton.getText().toString();
            if (!girdleConditionText.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strGirdleCondition").value(girdleConditionText);
                appendFilterText(girdleConditionText, "Girdle Codition:");
            }

            // The current tinge selection is copied into savedTingeList so it keeps this build's
            // values even if tingeSelection changes later. A null selection leaves the saved list
            // empty.
            savedTingeList.clear();
            if (tingeSelection != null) {
                savedTingeList.addAll(tingeSelection);
            }

            tingeText = tingeButton.getText().toString();
            if (!tingeText.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strTinge").value(tingeText);
                appendFilterText(tingeText, "TINGE:");
            }

            savedMilkyList.clear();
            if (milkySelection != null) {
                savedMilkyList.addAll(milkySelection);
            }

            milkyText = milkyButton.getText().toString();
            if (!milkyText.equals(getResources().getString(R.string.Select))) {
                jsonStringer.key("strMilky").value(milkyText);
                appendFilterText(milkyText, "MIKLY:");
            }

            // Dates are sent in the "/Date(millis)/" form.
            uploadFromText = fromDateButton.getText().toString();
            if (!uploadFromText.equals(getResources().getString(R.string.Select))) {
                // New Calendar and Date objects take copies, so later changes to
                // uploadFromCalendar or selectedUploadFromDate do not alter the filtered values.
                // Once the button shows a date, both of those must be non-null, or this throws
                // NullPointerException. The JSON value comes from uploadFromCalendar, not from
                // selectedUploadFromDate.
                filteredUploadFromCalendar = Calendar.getInstance();
                filteredUploadFromCalendar.setTimeInMillis(uploadFromCalendar.getTimeInMillis());
                Log.e("filteredUploadFromCal", filteredUploadFromCalendar + "");
                uploadFromDate = new Date();
                uploadFromDate.setTime(selectedUploadFromDate.getTime());
                jsonStringer.key("UploadFromDate").value("/Date(" + uploadFromCalendar.getTimeInMillis() + ")/");
                appendFilterText(uploadFromText, "Upload From Date:");
            }
            uploadToText = toDateButton.getText().toString();
            if (!uploadToText.equals(getResources().getString(R.string.Select))) {
                // Same copy rule as the upload-from date. uploadToCalendar and
                // selectedUploadToDate must both be set once the button shows a date.
                filteredUploadToCalendar = Calendar.getInstance();
                filteredUploadToCalendar.setTimeInMillis(uploadToCalendar.getTimeInMillis());
                uploadToDate = new Date();
                uploadToDate.setTime(selectedUploadToDate.getTime());
                jsonStringer.key("UploadToDate").value("/Date(" + uploadToCalendar.getTimeInMillis() + ")/");
                appendFilterText(uploadToText, "Upload To Date:");
            }
            // Each flag is stored before its key is written. Only true is ever sent, so an
            // unchecked box leaves its key out.
            isLatestListing = latestListingCheckBox.isChecked();
            if (latestListingCheckBox.isChecked()) {
                jsonStringer.key("IsLatestListing").value(true);
                appendFilterText("Latest Listing", "");
            }
            isShow = inShowCheckBox.isChecked();
            if (inShowCheckBox.isChecked()) {
                jsonStringer.key("IsShow").value(true);
                appendFilterText("IN SHOW", ":");
            }
            isHeartsAndArrows = heartsArrowsCheckBox.isChecked();
            if (heartsArrowsCheckBox.isChecked()) {
                jsonStringer.key("IsHandA").value(true);
                appendFilterText("HEART AND ARROWS", ":");
            }

            // The piece count and remark are sent only when a wish was requested and the wish
            // section is visible.
            if (wishRequested) {
                if (addWishVisible) {
                    jsonStringer.key("NoOfPieces").value(piecesCount);
                    jsonStringer.key("Remark").value(remarkText);
                }
            }
            // NOBGM is sent without a summary entry.
            isNoBgm = noBgmCheckBox.isChecked();
            if (noBgmCheckBox.isChecked()) {
                jsonStringer.key("NOBGM").value(true);
            }

            // The summary is shown only after every appendFilterText call for this build has run.
            filterDataText.setText(filterSummaryText);
            // With includeDemandDates true, demandToCalendar and demandFromCalendar must already
            // be set. The demand range gets no summary entry.
            if (includeDemandDates) {

                jsonStringer.key("DemandToDate").value("/Date(" + demandToCalendar.getTimeInMillis() + ")/");
                jsonStringer.key("DemandFromDate").value("/Date(" + demandFromCalendar.getTimeInMillis() + ")/");
            }
            // endObject closes the object opened at the start. The caller reads the JSON through
            // the returned stringer's toString().
            jsonStringer.endObject();
            return jsonStringer;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }



}

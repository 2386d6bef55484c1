package com.lemon.diamspark.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.LocationChoiceAdapter;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SavedSearchAdapter;
import com.lemon.diamspark.Adapter.ShapeChoiceAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.lemon.diamspark.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Filter screen for diamonds. The fragment is the single listener for clicks, check changes, date
 * picks and text edits on the filter dialog, so each of those callbacks receives events from many
 * views and has to tell them apart.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {

    View rootView;
    private MainActivity activity;

    private TextView titleView;

    private LinearLayout advanceFilterLayout;
    private Dialog filterDialog;
    private LinearLayout bottomLayout, contentLayout, cutPanel;
    private LinearLayout headerLayout;
    private Button actionButton, fromGirdleButton, resetButton;

    private Button btnHold;
    private Button fromDateButton, toDateButton;
    private Button milkyButton, tingeButton;
    private Button culetConditionButton, girdleConditionButton;

    private FloatLabel fromPriceLabel, toPriceLabel, fromBackLabel, toBackLabel, fromTableLabel, toTableLabel, fromDepthLabel, toDepthLabel, fromLengthLabel, toLengthLabel, fromWidthLabel, toWidthLabel;
    private FloatLabel fromDepthMeasurementLabel, toDepthMeasurementLabel, fromRatioLabel, toRatioLabel, fromCrAngleLabel, toCrAngleLabel, fromCrHeightLabel, toCrHeightLabel, fromPavAngleLabel, toPavAngleLabel;
    private FloatLabel fromPavDepthLabel, toPavDepthLabel, fromGirdlePercentageLabel, toGirdlePercentageLabel;

    /**
     * Holds the thirteen cut, polish and symmetry grade boxes in the order bindCutCheckBoxes adds
     * them. cutOuterCheckBox is not in it, so loops over this list never touch that box.
     */
    private ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Holds the twenty-six range fields as from/to pairs: an even index is a "from" field and the
     * next odd index is its "to" field.
     */
    private ArrayList<FloatLabel> floatLabels = new ArrayList<>();

    private CheckBox symmetryVgCheckBox, symmetryGoodCheckBox, symmetryFairCheckBox;
    private CheckBox polishExCheckBox, polishVgCheckBox, polishGoodCheckBox;
    private CheckBox latestListingCheckBox, inShowCheckBox, heartAndArrowCheckBox, noBgmCheckBox;

    private CheckBox certifiedCheckBox,checkBox,caratCheck,cut3xCheckBox,cutFairCheckBox,symmetryExCheckBox,certifiedCheck,cutOuterCheckBox;

    private RadioButton colorRadio, fancyRadio;
    private RadioGroup fancyRadioGroup, fancyColorGroup;

    /*-----Diamond Recycler View-----*/
    private RecyclerView shapeRecycler,locationRecycler, savedRecycler,sizeRecycler,colorRecycler,fancyColorRecycler,fancyIntencityRecycler,fancyOvertoneRecycler;
    private RecyclerView clarityRecycler,labRecycler,fluoRecycler;
    private LocationChoiceAdapter locationAdapter;
    private SavedSearchAdapter savedSearchAdapter;
    /**
     * Index i here and in sizeToList is the "from" or "to" value of row i of sizeRanges. Both
     * lists only grow, so each setup run appends the ranges again.
     */
    public ArrayList<String> sizeFromList=new ArrayList<>();
    public ArrayList<String> sizeToList=new ArrayList<>();
    private SizeMultipleChoiceAdapter sizeAdapter;
    ArrayList<HashMap<String,String>> sizeRanges;
    MultipleChoiceAdapter colorAdapter,fancyColorAdapter,fancyIntensityAdapter,fancyOvertoneAdapter;
    private ShapeChoiceAdapter shapeAdapter;
    MultipleChoiceAdapter clarityAdapter,labAdapter;
    MultipleChoiceAdapter fluorescenceAdapter;

    private boolean isLoaded, isDown;

    private RecyclerView.LayoutManager layoutManager;

    ArrayList<get_savedList> savedSearches;


    /**
     * Rounds half up to two places. BigDecimal.valueOf goes through Double.toString, so 1.005
     * becomes "1.005" and rounds to "1.01", while 3.14159 gives "3.14" and 2.5 gives "2.50". A
     * null argument fails on unboxing, and NaN or infinity fails in valueOf; both are caught, and
     * the method then returns null.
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
     * Binds the twenty-six range fields and the girdle, culet, tinge, milky and date buttons of
     * filterDialog. The dialog's content must already be set, or findViewById returns null and the
     * first listener call throws.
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
        // Each from field is added just before its to field, which keeps the even/odd pairing of
        // floatLabels.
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
        // One TextWatcher, this fragment, is shared by every field. Each call to this method
        // appends to floatLabels again, so a second call lists every label twice and registers the
        // watcher twice on each field.
        for(int i = 0;i < floatLabels.size();i++){
            floatLabels.get(i).getEditText().addTextChangedListener(this);
        }
        fromGirdleButton = (Button)filterDialog.findViewById(R.id.btFromGirdle);
        btnHold = (Button)filterDialog.findViewById(R.id.btToGirdle);
        culetConditionButton = (Button)filterDialog.findViewById(R.id.btCuletCondition);
        girdleConditionButton = (Button)filterDialog.findViewById(R.id.btGirdleCondition);
        tingeButton = (Button)filterDialog.findViewById(R.id.btTingle);
        // Tinge and milky start in the selected state, before any click handler runs.
        tingeButton.setSelected(true);
        milkyButton = (Button)filterDialog.findViewById(R.id.btMilky);
        milkyButton.setSelected(true);
        fromDateButton = (Button)filterDialog.findViewById(R.id.btFromDate);
        toDateButton = (Button)filterDialog.findViewById(R.id.btToDate);

        latestListingCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkLetestListing);
        inShowCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkInShow);
        heartAndArrowCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkHeartAndArrowS);
        noBgmCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkNoBgm);

        latestListingCheckBox.setOnCheckedChangeListener(this);
        inShowCheckBox.setOnCheckedChangeListener(this);
        heartAndArrowCheckBox.setOnCheckedChangeListener(this);
        noBgmCheckBox.setOnCheckedChangeListener(this);

        fromGirdleButton.setOnClickListener(this);
        btnHold.setOnClickListener(this);
        culetConditionButton.setOnClickListener(this);
        girdleConditionButton.setOnClickListener(this);
        tingeButton.setOnClickListener(this);
        milkyButton.setOnClickListener(this);
        fromDateButton.setOnClickListener(this);
        toDateButton.setOnClickListener(this);
    }

    /**
     * Binds the cut, polish and symmetry boxes. The field names do not match the grades they hold:
     * certifiedCheckBox is the cut EX box, checkBox is cut VG, caratCheck is cut G and
     * certifiedCheck is polish F.
     */
    private void bindCutCheckBoxes() {
        // The outer cut box gets the shared check listener but stays out of checkBoxes.
        cutOuterCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutOuter);
        cut3xCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCut3X);
        // The order of adds fixes the indexes: 0 to 4 are cut 3X, EX, VG, G and F; 5 to 8 are
        // polish EX, VG, G and F; 9 to 12 are symmetry EX, VG, G and F.
        checkBoxes.add(cut3xCheckBox);
        certifiedCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutEX);
        checkBoxes.add(certifiedCheckBox);
        checkBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutVG);
        checkBoxes.add(checkBox);
        caratCheck = (CheckBox)filterDialog.findViewById(R.id.checkboxCutG);
        checkBoxes.add(caratCheck);
        cutFairCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxCutF);
        checkBoxes.add(cutFairCheckBox);
        polishExCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishEX);
        checkBoxes.add(polishExCheckBox);
        polishVgCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishVG);
        checkBoxes.add(polishVgCheckBox);
        polishGoodCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishG);
        checkBoxes.add(polishGoodCheckBox);
        certifiedCheck = (CheckBox)filterDialog.findViewById(R.id.checkboxPolishF);
        checkBoxes.add(certifiedCheck);
        symmetryExCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryEX);
        checkBoxes.add(symmetryExCheckBox);
        symmetryVgCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryVG);
        checkBoxes.add(symmetryVgCheckBox);
        symmetryGoodCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryG);
        checkBoxes.add(symmetryGoodCheckBox);
        symmetryFairCheckBox = (CheckBox)filterDialog.findViewById(R.id.checkboxSymmetryF);
        checkBoxes.add(symmetryFairCheckBox);
        cut3xCheckBox.setOnCheckedChangeListener(this);
        certifiedCheckBox.setOnCheckedChangeListener(this);
        checkBox.setOnCheckedChangeListener(this);
        caratCheck.setOnCheckedChangeListener(this);
        cutFairCheckBox.setOnCheckedChangeListener(this);
        polishExCheckBox.setOnCheckedChangeListener(this);
        polishVgCheckBox.setOnCheckedChangeListener(this);
        polishGoodCheckBox.setOnCheckedChangeListener(this);
        certifiedCheck.setOnCheckedChangeListener(this);
        symmetryExCheckBox.setOnCheckedChangeListener(this);
        symmetryVgCheckBox.setOnCheckedChangeListener(this);
        symmetryGoodCheckBox.setOnCheckedChangeListener(this);
        symmetryFairCheckBox.setOnCheckedChangeListener(this);
        cutOuterCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Builds every list in the filter dialog and then binds the remaining controls. actionButton
     * is not assigned here, so it must be bound before this runs or the last line throws
     * NullPointerException.
     */
    private void setupRecyclerViews() {



        // A new LayoutManager is made before each list because RecyclerView rejects a
        // LayoutManager that is already attached to another list. When the method ends, the field
        // refers only to the fluorescence list's manager.
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler = filterDialog.findViewById(R.id.shapeRecyclerView);
        shapeRecycler.setHasFixedSize(true);
        shapeRecycler.setLayoutManager(layoutManager);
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
        // Saved searches start empty. This method loads nothing into the list.
        savedSearches = new ArrayList<>();
        savedSearchAdapter = new SavedSearchAdapter(activity, savedSearches);
        savedRecycler.setAdapter(savedSearchAdapter);



        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        layoutManager=new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false);
        sizeRecycler=filterDialog.findViewById(R.id.sizeRecyclerView);
        sizeRecycler.setHasFixedSize(true);
        sizeRecycler.setLayoutManager(layoutManager);
        sizeRecycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).build());


        // Each row is read by the keys "from" and "to". A row without one of them puts null into
        // the matching list and keeps both lists the same length.
        sizeRanges=UserDataPreferences.getSizeRanges(activity);
        for(int i=0;i<sizeRanges.size();i++){
            sizeFromList.add(sizeRanges.get(i).get("from"));
            sizeToList.add(sizeRanges.get(i).get("to"));
        }
        // This adapter receives the fragment, not the activity, unlike the other adapters here.
        sizeAdapter=new SizeMultipleChoiceAdapter(this,sizeRanges);
        sizeRecycler.setAdapter(sizeAdapter);


        sizeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView p_recyclerView, int p_state) {
                super.onScrollStateChanged(p_recyclerView, p_state);
            }
            @Override
            public void onScrolled(RecyclerView p_recyclerView, int p_dx, int p_dy) {
                super.onScrolled(p_recyclerView, p_dx, p_dy);
                // Requests focus for the size list on every scroll callback, so a focused text
                // field can lose focus while the list scrolls.
                sizeRecycler.requestFocus();
            }
        });




        fancyRadioGroup = filterDialog.findViewById(R.id.radioGroupMainColor);
        colorRadio = filterDialog.findViewById(R.id.radioColor);
        fancyRadio = filterDialog.findViewById(R.id.radioFancy);
        fancyColorGroup = filterDialog.findViewById(R.id.radioGroupFancyColor);
        RadioButton fancyColorRadio = filterDialog.findViewById(R.id.radioFancyColor);
        RadioButton fancyIntencityRadio = filterDialog.findViewById(R.id.radioFancyIntensity);
        RadioButton fancyOvertoneRadio = filterDialog.findViewById(R.id.radioFancyOvertone);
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
        // activity.lastSelectedPosition to 0. A choice made in a list that is now hidden is
        // therefore not kept.
        fancyRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup p_radioGroup, int p_id) {
                colorAdapter.clearSelection();
                fancyColorAdapter.clearSelection();
                fancyIntensityAdapter.clearSelection();
                fancyOvertoneAdapter.clearSelection();
                activity.lastSelectedPosition = 0;
                if (p_id == R.id.radioColor) {
                    showOnlyRecycler(colorRecycler);
                    fancyColorGroup.setVisibility(View.GONE);
                } else if (p_id == R.id.radioFancy) {
                    // In fancy mode, which list is shown depends on the sub-choice already
                    // checked. If none is checked, the lists are left as they were.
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
        // This changes only which fancy list is shown. Selections are cleared only when the main
        // colour choice changes.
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
        // The cut boxes are bound here, between the lab and fluorescence lists. This must happen
        // before bindPriceAndButtonViews, whose check listeners are added after the grade boxes'
        // listeners.
        bindCutCheckBoxes();
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        fluoRecycler = filterDialog.findViewById(R.id.fluoRecyclerView);
        fluoRecycler.setHasFixedSize(true);
        fluoRecycler.setLayoutManager(layoutManager);
        // The fluorescence choices are fixed here rather than read from stored preferences. The
        // order of the adds is the order they are shown.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("NONE");
        arrayList.add("FAINT");
        arrayList.add("VARY STRONG");
        arrayList.add("STRONG");
        arrayList.add("MEDIUM");
        fluorescenceAdapter = new MultipleChoiceAdapter(activity, arrayList);
        fluoRecycler.setAdapter(fluorescenceAdapter);
        bindPriceAndButtonViews();
        actionButton.setOnClickListener(this);

    }
}

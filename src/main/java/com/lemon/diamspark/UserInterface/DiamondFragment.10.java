package com.lemon.diamspark.UserInterface;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.MultipleChoiceAdapter;
import com.lemon.diamspark.Adapter.SavedSearchAdapter;
import com.lemon.diamspark.Adapter.SizeMultipleChoiceAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter screen for diamond searches. Lets the user pick a saved search, restores its criteria
 * into the filter fields and adapters, and runs it.
 */
public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    private boolean filterApplied;
    private Date uploadToDate;
    MultipleChoiceAdapter fluorescenceAdapter;
    private String girdlePercentFrom;
    private ArrayList<String> searchResults;
    MultipleChoiceAdapter fancyIntensityAdapter;
    private String girdlePercentTo;
    private SizeMultipleChoiceAdapter sizeAdapter;
    RelativeLayout addNewPanel;
    private SavedSearchAdapter savedSearchAdapter;
    private String culetCondition;
    private TextView countText;
    private CheckBox checkBox;
    private TextView noResultsText;
    private String girdleCondition;
    private String tinge;
    private String milky;
    private CheckBox extraCheckBox;
    private String uploadFromText;
    private String uploadToText;
    private CheckBox optionCheckBox;
    private boolean latestListOnly;
    private boolean inShowOnly;
    private MainActivity activity;
    private boolean isHandA;
    private boolean noBgm;
    private boolean fancyColorSelected;
    ArrayList<HashMap<String, String>> dataList;
    private Button updateButton;
    private Button resetButton;
    private int currentIndex;
    View rootView;
    private Button applyButton;
    private Button saveButton;
    private Button deleteButton;
    ArrayList<get_savedList> savedSearches;
    private LinearLayout contentLayout;
    private Button searchButton;
    private ArrayList<String> searchNames;
    private RecyclerView optionRecyclerView;
    private FloatLabel floatLabel;
    String searchId;
    private LinearLayout advanceFilterLayout;
    private LinearLayout buttonLayout;
    int selectedPosition;
    private LinearLayout addNewLayout;
    private Dialog filterDialog;
    private EditText searchNameEdit;
    private LinearLayout checkBoxLayout;
    private Calendar uploadFromCalendar;
    private boolean pendingSearch;
    private RecyclerView availableListView;
    private Calendar uploadToCalendar;
    private boolean showAdditionalColumns;
    MultipleChoiceAdapter fancyOvertoneAdapter;
    private Date uploadFromDate;
    public ArrayList<String> sizeFromList = new ArrayList<>();
    public ArrayList<String> sizeToList = new ArrayList<>();
    private boolean detailsLoaded = false;
    private ArrayList<String> shapeList = new ArrayList<>();
    /**
     * -1 means no country is selected. It is also the result when the saved country is not in the
     * stored list.
     */
    private int countryIndex = -1;
    /**
     * -1 until a saved search is picked. After that, it holds the adapter position of the chosen
     * row.
     */
    private int savedSearchIndex = -1;
    private ArrayList<String> colorList = new ArrayList<>();
    private ArrayList<String> fancyColorList = new ArrayList<>();
    private ArrayList<String> fancyIntensityList = new ArrayList<>();
    private ArrayList<String> fancyOvertoneList = new ArrayList<>();
    private ArrayList<String> clarityList = new ArrayList<>();
    private ArrayList<String> labList = new ArrayList<>();
    private ArrayList<String> cutList = new ArrayList<>();
    private ArrayList<String> polishList = new ArrayList<>();
    private ArrayList<String> symmetryList = new ArrayList<>();
    private ArrayList<String> fluorescenceList = new ArrayList<>();
    private ArrayList<String> rangeValues = new ArrayList<>();
    private ArrayList<String> tingeList = new ArrayList<>();
    private ArrayList<String> milkyList = new ArrayList<>();
    /**
     * Raw JSON of the last loaded saved-search row. Empty until one has been loaded.
     */
    private String savedJson = "";

    /**
     * Loads the user's saved-search names into savedSearches and wires up the list so that picking
     * one either starts a new search or loads an existing one.
     */
    public class GetSavedSearchList extends AsyncTask<Void, Void, Void> {
        String userName;
        private int statusCode;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                userName = UserDataPreferences.getUserName(activity);
                // When no user name is stored, the list is requested for "GUEST".
                if (userName == null) {
                    userName = "GUEST";
                }
                JSONParser jsonParser = new JSONParser(activity);
                String list[] = jsonParser.makeServiceCall("https://api.example/Services/GenerelService.svc/GetSavedSearchList?&userName=" + userName);
                // If the call or the parse throws before this line, statusCode stays 0 and
                // onPostExecute shows noResultsText.
                statusCode = Integer.parseInt(list[0]);
                if (statusCode == 200) {
                    String result = list[1];
                    JSONArray jsonArray = new JSONArray(result);
                    // A JSON error partway through keeps the entries already added. Because
                    // statusCode is still 200, that partial list is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        get_savedList fillAvailable = new get_savedList();
                        JSONObject object = jsonArray.getJSONObject(i);
                        fillAvailable.setName(object.getString("Text"));
                        fillAvailable.setId(object.getString("Value"));
                        savedSearches.add(fillAvailable);
                        String sizeSaved = "" + savedSearches.size();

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

                    // A new adapter is built on every run, so the check listener below is attached
                    // again each time.
                    savedSearchAdapter = new SavedSearchAdapter(activity, savedSearches);
                    availableListView.setAdapter(savedSearchAdapter);
                    savedSearchAdapter.notifyDataSetChanged();
                    savedSearchAdapter.setOnCheckListener(new SavedSearchAdapter.OnCheckListerner() {
                        @Override
                        public void onCheck(String id, int position) {
                            searchId = id;
                            // The "add new" entry is recognised by comparing its id with the
                            // AddNew string resource, ignoring case.
                            if (searchId.equalsIgnoreCase(activity.getResources().getString(R.string.AddNew))) {
                                searchNameEdit.setText("");
                                // Stored filter preferences and in-memory filters are cleared
                                // together, so the new search starts empty. Update, apply and
                                // delete are hidden because nothing is saved yet.
                                UserDataPreferences.clearFilterPrefs(getActivity());
                                clearFilters();
                            resetAllFilters();
                            addNewPanel.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.VISIBLE);
                            updateButton.setVisibility(View.GONE);
                            applyButton.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);

                        } else {
                            addNewPanel.setVisibility(View.VISIBLE);
                            addNewLayout.setVisibility(View.GONE);
                            updateButton.setVisibility(View.VISIBLE);
                            applyButton.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.VISIBLE);
                            // Both indices record the chosen row. The details load asynchronously,
                            // so the filters fill in only after GetSavedSearchDetails returns.
                            selectedPosition = position;
                            savedSearchIndex = position;

                            String s = "" + savedSearchIndex;
                            searchNames.clear();
                            String totalIds = "" + searchResults.size();
                            new GetSavedSearchDetails().execute();
                        }

                    }
                });
            } else {

                noResultsText.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears on the UI thread before doInBackground appends, so each run shows only the
            // latest response.
            savedSearches.clear();
        }
    }

    /**
     * Fetches one saved search by searchId and loads its fields into this fragment's filter state,
     * then runs the search.
     */
    public class GetSavedSearchDetails extends AsyncTask<Void, Void, Void> {
        private int statusCode;
        JSONArray jsonArrays;

        @Override
        protected Void doInBackground(Void... params) {
            JSONParser jsonParser = new JSONParser(activity);
            try {
                // searchId is read when the task runs, not when it was created. It is appended to
                // the query string unencoded.
                String sUrl = "https://api.example/Services/GenerelService.svc/GetSavedSearchDetailsTemp?&SearchId=" + searchId;
                String[] list = jsonParser.makeServiceCall(sUrl);
                statusCode = Integer.valueOf(list[0]);
                // Only IOException and JSONException are caught. When either one is thrown,
                // statusCode stays 0 and onPostExecute does nothing.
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
                    // The dialog is created before any state is restored, so it exists by the time
                    // restoreFilterState and runSearch run.
                    if (filterDialog == null) {
                        showFilterDialog();
                    }
                    // Only the first row is used. If rows is empty, this throws and is caught
                    // below, after the dialog may already have been created.
                    JSONObject result = jsonArrays.getJSONObject(0);
                    String com = "" + result;
                    savedJson = result.toString();
                    // This is set before the fields are parsed. If parsing fails partway, it stays
                    // true and savedJson keeps the new row.
                    filterApplied = true;
                    JSONObject jsonObject = new JSONObject(savedJson);

                    Log.e("Shape List Otside", "" + shapeList.size());
                    shapeList.clear();
                    if (!AppConstant.getValue(jsonObject, "Shape").equals("")) {
                        shapeList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Shape"), ","));
                        Log.e("Shape List Inside", "" + shapeList.size());

                    }
                    countryIndex = -1;

                    if (!AppConstant.getValue(jsonObject, "Country").isEmpty()) {
                        ArrayList<String> arrayList = UserDataPreferences.getCountries(activity);
                        // countryIndex stays -1 when the saved country is not in the stored
                        // country list.
                        countryIndex=arrayList.indexOf(AppConstant.getValue(jsonObject,"Country"));
                    }

                    if (!AppConstant.getValue(jsonObject, "SizeGroup").equals("")) {
                        ArrayList<String> diamondSize = AppConstant.splitString(AppConstant.getValue(jsonObject, "SizeGroup"), ",");
                        sizeAdapter.selectedPositions.clear();
                        for (int i = 0; i < diamondSize.size(); i++) {
                            String[] split = diamondSize.get(i).split("-");
                            // A bad entry, such as one with no "-" or a non-number, throws here.
                            // It is caught per entry, so the remaining size entries are still
                            // matched.
                            try {
                                // select the size group whose range contains the saved range
                                for (int j = 0; j < sizeFromList.size(); j++) {
                                    Double groupFrom = Double.valueOf(sizeFromList.get(j));
                                    Double groupTo = Double.valueOf(sizeToList.get(j));
                                    Double savedFrom = Double.valueOf(split[0]);
                                    Double savedTo = Double.valueOf(split[1]);
                                    // Marks only the first size group that fully contains the
                                    // saved range, and only if that range is non-empty (from <
                                    // to). Example: group 0.30-0.39 and saved 0.30-0.35 match
                                    // because 0.30 <= 0.30, 0.30 < 0.35 and 0.39 >= 0.35. The
                                    // group's bounds are then overwritten with 0.30 and 0.35, so
                                    // later matches compare against the narrowed bounds.
                                    if (groupFrom <= savedFrom && savedFrom < savedTo && groupTo >= savedTo) {
                                        sizeFromList.set(j, split[0]);
                                        sizeToList.set(j, split[1]);
                                        sizeAdapter.selectedPositions.add("" + j);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    colorList.clear();
                    if (!AppConstant.getValue(jsonObject, "Color").equals("")) {
                        colorList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Color"), ","));
                        // The saved "N-" entry is kept as the label "N - Z", and only its first
                        // occurrence is swapped.
                        if (colorList.contains("N-")) {
                            int anN = colorList.indexOf("N-");
                            colorList.set(anN, "N - Z");
                        }

                    } else {
                        fancyColorList.clear();
                        if (!AppConstant.getValue(jsonObject, "FancyColor").equals("")) {
                            fancyColorList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "FancyColor"), ","));

                        }
                        fancyIntensityList.clear();
                        if (!AppConstant.getValue(jsonObject, "FancyColorIntensity").equals("")) {
                            fancyIntensityList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "FancyColorIntensity"), ","));
                        }
                        fancyOvertoneList.clear();
                        if (!AppConstant.getValue(jsonObject, "FancyColorOvertone").equals("")) {
                            fancyOvertoneList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "FancyColorOvertone"), ","));
                        }
                        activity.fancyColorCount = fancyColorList.size() + fancyIntensityList.size() + fancyOvertoneList.size();
                        if (activity.fancyColorCount > 0) {
                            fancyColorSelected = true;
                        } else {
                            fancyColorSelected = false;
                        }

                    }
                    clarityList.clear();
                    if (!AppConstant.getValue(jsonObject, "Clarity").equals("")) {
                        clarityList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Clarity"), ","));

                    }

                    labList.clear();
                    if (!AppConstant.getValue(jsonObject, "Lab").equals("")) {
                        labList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Lab"), ","));

                    }

                    cutList.clear();
                    if (!AppConstant.getValue(jsonObject, "Cut").equals("")) {
                        cutList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Cut"), ","));
                        // Saved G and F codes are kept as the padded labels " G " and " F ".
                        // indexOf swaps only the first occurrence of each. The same applies to
                        // polish and symmetry below.
                        if (cutList.contains("G")) {
                            int index = cutList.indexOf("G");
                            cutList.set(index, " G ");
                        }
                        if (cutList.contains("F")) {
                            int index = cutList.indexOf("F");
                            cutList.set(index, " F ");
                        }
                    }
                    polishList.clear();
                    if (!AppConstant.getValue(jsonObject, "Polish").equals("")) {
                        polishList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Polish"), ","));
                        if (polishList.contains("G")) {
                            int index = polishList.indexOf("G");
                            polishList.set(index, " G ");
                        }
                        if (polishList.contains("F")) {
                            int index = polishList.indexOf("F");
                            polishList.set(index, " F ");
                        }
                    }
                    symmetryList.clear();
                    if (!AppConstant.getValue(jsonObject, "Symmetry").equals("")) {
                        symmetryList.addAll(AppConstant.splitString(AppConstant.getValue(jsonObject, "Symmetry"), ","));
                        if (symmetryList.contains("G")) {
                            int index = symmetryList.indexOf("G");
                            symmetryList.set(index, " G ");
                        }
                        if (symmetryList.contains("F")) {
                            int index = symmetryList.indexOf("F");
                            symmetryList.set(index, " F ");
                        }
                    }

                    // Unlike the other lists, fluorescenceList is cleared only when a value is
                    // saved. The entries are found by substring, so they always come out in the
                    // order NONE, FAINT, MEDIUM, STRONG, VST, whatever the saved order was.
                    if (!AppConstant.getValue(jsonObject, "Fluorescence").equals("")) {
                        String strFluorescence = AppConstant.getValue(jsonObject, "Fluorescence");

                        fluorescenceList.clear();
                        if (strFluorescence.contains("NONE")) {
                            fluorescenceList.add("NONE");
                        }
                        if (strFluorescence.contains("FAINT")) {
                            fluorescenceList.add("FAINT");
                        }
                        if (strFluorescence.contains("MEDIUM")) {
                            fluorescenceList.add("MEDIUM");
                        }
                        if (strFluorescence.contains("STRONG")) {
                            fluorescenceList.add("STRONG");
                        }
                        if (strFluorescence.contains("VST")) {
                            fluorescenceList.add("VST");
                        }
                    }

                    rangeValues.clear();

                    // Indices 0 to 25 run as from/to pairs, so each even index is a lower bound
                    // and the next odd index is its upper bound.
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
                        tingeList.clear();
                        if (tinge.contains(",")) {
                            // String.split drops trailing empty pieces, so "A,B," gives [A, B].
                            // When Tinge is null, tingeList is left untouched rather than cleared.
                            // Milky below follows the same rule.
                            String[] split = tinge.split(",");
                            for (int i = 0; i < split.length; i++) {
                                tingeList.add(split[i]);
                            }
                        } else {
                            tingeList.add(tinge);
                        }
                    }

                    if (jsonObject.has("Milky") && !jsonObject.isNull("Milky"))
                        milky = jsonObject.getString("Milky");
                    else
                        milky = null;
                    if (milky != null) {
                        milkyList.clear();
                        if (milky.contains(",")) {
                            String[] split = milky.split(",");
                            for (int i = 0; i < split.length; i++) {
                                milkyList.add(split[i]);
                            }
                        } else {
                            milkyList.add(milky);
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
                        // Calendar.MONTH counts from 0, hence the +1. Day and month are not
                        // zero-padded, so the fifth day of the third month reads "5-3-" followed
                        // by the year.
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
                        strShowOnly = null;
                    // Tokens must match exactly, including case. For
                    // "LatestList=True~InShow=False", latestListOnly becomes true and inShowOnly
                    // becomes false.
                    List<String> booleanStates = Arrays.asList(strShowOnly.split("~"));

                    latestListOnly = booleanStates.contains("LatestList=True");
                    inShowOnly = booleanStates.contains("InShow=True");
                    isHandA = jsonObject.has("IsHandA") && !jsonObject.isNull("IsHandA") ? jsonObject.
                            getBoolean("IsHandA") : false;
                    noBgm = jsonObject.has("NOBGM") && !jsonObject.isNull("NOBGM") ? jsonObject.
                            getBoolean("NOBGM") : false;
                    // Restoring the state must come after every field above is filled, and the
                    // search runs on the restored state.
                    restoreFilterState();
                    runSearch();

                } catch (Exception e) {
                    e.printStackTrace();
                    String data = "" + e;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch, so stale filters are cleared even if the
            // request later fails.
            resetAllFilters();
        }
    }
}

package com.lemon.diamspark.UserInterface;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lemon.diamspark.Adapter.DiamondSwipeAdapter;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DiamondFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, DatePickerDialog.OnDateSetListener, TextWatcher {
    View rootView;
    private MainActivity activity;
    private TextView countText;
    private LinearLayout bottomLayout, contentLayout;
    private TextView noResultsText;
    private LinearLayout buttonLayout, addWishListLayout;
    private Button btnHold;
    private RecyclerView resultsRecycler;
    private DiamondSwipeAdapter swipeAdapter;
    private Bookends<DiamondSwipeAdapter> bookends;
    private String searchType;
    private JSONStringer searchJson;

    public ArrayList<String> diamondList = new ArrayList<>();
    private ProgressBar loadingBar;

    private boolean stateFlag = false, isLoadingMore, exclusiveOnly, optionFlag, filterApplied, suppressWishListDialog;
    private int pageSize = 20, pageNumber = 1, totalRecords;
    private Button tingeButton;
    private CheckBox firstCheckBox, secondCheckBox;
    private ArrayList<String> searchResults;
    private FloatLabel inputLabel;
    private String sortField, sortOrder;
    private RecyclerView filterRecycler;
    View filterView;

    /**
     * Loads one page of search results (pageSize rows at pageNumber) in the background, then
     * updates the list views. pageNumber advances only after a 200 response, so a failed page is
     * requested again on the next run.
     */
    public class GetSearchResult extends AsyncTask<Void, Void, Void> {
        private int statusCode;

        @Override
        protected Void doInBackground(Void... voidArr) {
            JSONParser parser = new JSONParser(DiamondFragment.this.activity);
            try {
                String langCode = UserDataPreferences.getLanguage(DiamondFragment.this.activity);
                Log.e("P_Lang", langCode);
                // "zh" in any case sends P_lang=1; every other language sends 0.
                String langId = langCode.equalsIgnoreCase("zh") ? String.valueOf(1) : String.valueOf(0);
                String userName = UserDataPreferences.isLoggedIn(DiamondFragment.this.activity) ? UserDataPreferences.getUserName(DiamondFragment.this.activity) : "GUEST";

                JSONStringer postData = null;
                JSONObject filterData = null;
                if (filterApplied) {
                    // Apply filters to the search query
                    filterData = new JSONObject(searchJson.toString());
                    filterData.put("SearchUserName", userName);
                    // Fancy search is on when any of the three fancy colour keys is present in the
                    // filters.
                    filterData.put("isFancySearch", filterData.has("strFancyColor") || filterData.has("strFancyColorIntensity") || filterData.has("strFancyColorOvertone"));
                    // searchType must not be null. An empty string leaves StoneStatus out of the
                    // request.
                    if (!searchType.equals("")) {
                        filterData.put("StoneStatus", searchType);
                    }
                    // IsExclusive is only ever sent as true. When it is false the key is left out.
                    if (exclusiveOnly) {
                        filterData.put("IsExclusive", exclusiveOnly);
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

                    if (exclusiveOnly) {
                        postData.key("IsExclusive").value(true);
                    }
                    postData.endObject();
                }

                String[] response;
                // Handle sorting and paging
                if (sortField == null && sortOrder == null) {
                    response = parser.sendPostRequest("https://api.example/SearchServices/GenerelService.svc/GetSearchResult?page=" + pageNumber +
                            "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + langId, filterApplied ? filterData.toString() : postData.toString());
                } else {
                    response = parser.sendPostRequest("https://api.example/SearchServices/GenerelService.svc/GetSearchResult?sidx=" + sortField + "&sord=" + sortOrder +
                            "&page=" + pageNumber + "&rows=" + pageSize + "&loginUserName=" + userName + "&P_lang=" + langId, filterApplied ? filterData.toString() : postData.toString());
                }

                // If anything above throws, statusCode stays 0 and onPostExecute treats the run as
                // a failure.
                statusCode = Integer.valueOf(response[0]);
                String statusMessage = "" + statusCode;
                String responseBody = "" + response[1];

                if (statusCode == 200) {
                    JSONObject resultJson = new JSONObject(response[1]);

                    // Save total record count
                    if (Integer.parseInt(resultJson.getString("page")) == 1) {
                        totalRecords = Integer.parseInt(resultJson.getString("records"));
                    }

                    // First page replaces the result list, later pages append to it
                    JSONArray resultArray = JSONData.getJSONArray(resultJson, "rows");
                    // Page 1 replaces the results of any earlier search. Later pages add to them.
                    if (pageNumber == 1) {
                        AppConstant.replaceDiamondList(resultArray, searchResults);
                    } else {
                        AppConstant.appendDiamondList(resultArray, searchResults);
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
            // The first page hides the list and shows the spinner. Later pages keep the current
            // list on screen.
            if (pageNumber == 1) {
                loadingBar.setVisibility(View.VISIBLE);
                noResultsText.setVisibility(View.GONE);
                resultsRecycler.setVisibility(View.GONE);
            } else {
                refreshAdapter();
            }
        }

        @Override
        protected void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            try {
                if (pageNumber == 1) {
                    loadingBar.setVisibility(View.GONE);
                } else {
                    // The load-more flag is cleared whether or not the request succeeded, so
                    // another page can be asked for.
                    isLoadingMore = false;
                    onLoadMoreFinished();
                }
                if (statusCode == 200) {
                    pageNumber++;

                    if (searchResults.size() > 0) {
                        noResultsText.setVisibility(View.GONE);
                        resultsRecycler.setVisibility(View.VISIBLE);

                        // Clear selected positions if needed
                        if (swipeAdapter.selectedPositions.size() > 0 && pageNumber == 2) {
                            swipeAdapter.selectedPositions.clear();
                            showSelectedStones(swipeAdapter.getSelectedItems(), false);
                        }

                        bookends.i();
                        showRecyclerShowcase();
                    } else {
                        if (UserDataPreferences.isLoggedIn(activity)) {
                            // The wish list prompt appears only for an empty first page of a
                            // filtered, non-exclusive search. suppressWishListDialog skips it once
                            // and is then reset.
                            if (!exclusiveOnly && filterApplied && pageNumber == 2 && !suppressWishListDialog) {
                                showWishListDialog();
                            }
                            suppressWishListDialog = false;
                        }
                        noResultsText.setVisibility(View.VISIBLE);

                        // Clear selected stones when no results
                        swipeAdapter.selectedPositions.clear();
                        showSelectedStones(swipeAdapter.getSelectedItems(), false);
                    }
                } else if (pageNumber == 1) {
                    searchResults.clear();
                    resultsRecycler.setVisibility(View.GONE);
                    noResultsText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class ViewHolder {
        CheckedTextView label;
    }
}

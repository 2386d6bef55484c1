/*
 * Looks up a single stone by id and, if the server returns it, opens the detail screen with the
 * raw reply. The request runs behind a cancelable progress dialog; cancelling the dialog cancels
 * the task, so neither onPostExecute nor the screen change happens. On a 200 reply the first row
 * is also formatted into a labelled text summary kept in a shared static field. An empty result or
 * a failed request ends in an alert dialog instead. The two boolean flags choose between starting
 * the detail screen for a result or plainly, and are forwarded to it as extras.
 */
package com.lemon.diamspark.AsynkTask;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

public class GetStones extends AsyncTask<Void, Void, Void> {

    private String stoneId;
    private Context context;
    private final CustomProgressDialog progressDialog;
    private int responseCode;
    private String responseBody = "";
    /**
     * Both are false with the two-argument constructor, which leads to a plain startActivity.
     */
    private boolean isFromSearch, isFromHold;

    public GetStones(Context mContext, String stoneId) {

        this.context = mContext;
        this.stoneId = stoneId;
        progressDialog = CustomProgressDialog.create(mContext);
    }

    public GetStones(Context mContext, String stoneId, boolean isFromSearch, boolean isFromHold) {

        this.context = mContext;
        this.stoneId = stoneId;
        this.isFromSearch = isFromSearch;
        this.isFromHold = isFromHold;
        progressDialog = CustomProgressDialog.create(mContext);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.setCancelable(true);
        progressDialog.show();

        // cancel(true) also interrupts the background thread, so a blocked request may end in an
        // exception that the catch in doInBackground absorbs.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GetStones.this.cancel(true);
            }
        });
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            String user = UserDataPreferences.getUserName(context);
            String lang = UserDataPreferences.getLanguage(context);
            Log.e("P_Lang", lang);
            // "zh" in any letter case is sent as 1 and any other language as 0.
            if (lang.equalsIgnoreCase("zh"))
                lang = String.valueOf(1);
            else
                lang = String.valueOf(0);
            // A missing stored name is sent as GUEST.
            if (user == null) {
                user = "GUEST";
            }
            // quotes are doubled so the id stays inside the where-clause literal,
            // and the result is percent-encoded so it stays a single query value
            String safeStoneId = stoneId == null ? null
                    : URLEncoder.encode(stoneId.replace("'", "''"), "UTF-8").replace("+", "%20");
            JSONParser jsonParser = new JSONParser(context);
            // The filter is sent as a where-clause fragment whose spaces and quotes are already
            // percent-encoded, so only the id needs encoding; only the first page of ten rows is
            // requested.
            String url = "https://api.example/Services/GenerelService.svc/GetStones?page=1&rows=10&forUserName=" + user + "&p_Lang=" + lang
                    + "&strWhere=1=1" + "%20" + "and%20stoneid=%27" + safeStoneId + "%27";
            String[] response = jsonParser.getResponse(url);

            // On a non-numeric status this throws, responseCode stays 0, and onPostExecute shows
            // the connection error.
            responseCode = Integer.parseInt(response[0]);

            if (responseCode == 200) {
                // The body is kept as text and parsed on the UI thread, so the summary and the
                // extra both come from the same string.
                responseBody = response[1];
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
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (responseCode == 200) {
            try {
                // The reply is an object with a "rows" array; a missing key or a malformed body
                // falls to the outer catch, and nothing is shown.
                JSONArray rowsArray = new JSONObject(responseBody).getJSONArray("rows");

                try {
                    // Throws on an empty array, which skips the summary and leaves the previous
                    // stoneDetails in place; the length check below then shows the not-found
                    // alert.
                    JSONObject stonesData = rowsArray.getJSONObject(0);
                    // Reset before appending so an earlier stone's summary is not carried over;
                    // the result is twelve "Label :value" lines joined by newlines, with no
                    // newline at the end.
                    AppConstant.stoneDetails ="";
                    AppConstant.stoneDetails += "Stock Id :" + JSONData.getString(stonesData, "stoneid") + "\n";
                    AppConstant.stoneDetails += "Location :" + JSONData.getString(stonesData, "country") + "\n";
                    AppConstant.stoneDetails += "Shape :" + JSONData.getString(stonesData, "shape") + "\n";
                    AppConstant.stoneDetails += "Carat :" + JSONData.getString(stonesData, "size") + "\n";
                    AppConstant.stoneDetails += "Color :" + JSONData.getString(stonesData, "color") + "\n";
                    AppConstant.stoneDetails += "Clarity :" + JSONData.getString(stonesData, "clarity") + "\n";
                    AppConstant.stoneDetails += "Cut :" + JSONData.getString(stonesData, "cut") + "\n";
                    AppConstant.stoneDetails += "Polish :" + JSONData.getString(stonesData, "polish") + "\n";
                    AppConstant.stoneDetails += "Symm :" + JSONData.getString(stonesData, "symmetry") + "\n";
                    AppConstant.stoneDetails += "Fluor :" + JSONData.getString(stonesData, "fluorescence") + "\n";
                    AppConstant.stoneDetails += "Lab :" + JSONData.getString(stonesData, "lab") + "\n";
                    AppConstant.stoneDetails += "Certificate No. :" + JSONData.getString(stonesData, "CertificateNo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Checked after the summary attempt, so an empty result still reaches the
                // not-found alert rather than the detail screen.
                if (rowsArray.length() > 0) {
                    Intent intent = new Intent(context, DiamondDetailActivity.class);
                    intent.putExtra("data", responseBody);
                    intent.putExtra("value", 3);
                    intent.putExtra("isFromSearch", isFromSearch);
                    intent.putExtra("isFromHold", isFromHold);

                    // Both flagged cases need context to be an Activity; otherwise the cast
                    // throws, the outer catch absorbs it, and no screen opens.
                    if (isFromSearch) {
                        ((Activity) context).startActivityForResult(intent, 3);
                    } else if (isFromHold) {
                        ((Activity) context).startActivityForResult(intent, 3);
                    } else {
                        context.startActivity(intent);
                    }

                } else {
                    AppConstant.showAlertDialog(context, "Message", "No such Stone found.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // Any non-200 status lands here, including 0 from a failed request.
                AppConstant.showAlertDialog(context, "Error", "Unable to connect Server.Please try again.");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}

/*
 * Downloads the country list, stores it in preferences, and then asks the login screen, if one was
 * given, to show its country popup. The progress dialog appears only when showProgress is true.
 * The popup call happens on the UI thread after the store attempt, whether or not that attempt
 * succeeded.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.UserInterface.LogInActivity;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class GetLocationTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    boolean showProgress;
    LogInActivity loginActivity;
    private final CustomProgressDialog progressDialog;

    public GetLocationTask(Context mContext, boolean showProgress, LogInActivity loginActivity) {

        this.context = mContext;
        this.showProgress = showProgress;
        this.loginActivity = loginActivity;
        progressDialog = CustomProgressDialog.create(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress)
            progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jsonParser = new JSONParser(context);
        try {
            String url = "https://api.example/Services/GenerelService.svc/GetCountries";
            String[] response = jsonParser.getResponse(url);
            // There is no status check here: whatever body comes back is parsed, and a non-array
            // or null body throws, is caught, and leaves the stored list unchanged.
            JSONArray jsonArray = new JSONArray(response[1]);
            UserDataPreferences.setLocation(context, jsonArray.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        try {
            // showProgress is checked as well because the dialog was never shown when it is false.
            if (showProgress && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every attempt, so the popup is requested even when this download failed.
        if (loginActivity != null) {
            try {
                loginActivity.showCountryPopup();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

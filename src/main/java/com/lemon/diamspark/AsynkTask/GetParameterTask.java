/*
 * Fetches the filter parameters in the user's language through a POST, stores the returned object
 * in preferences, and then asks the login screen, when one was given, to show its sales person
 * popup. The language preference is mapped to a numeric code before the request, and the body
 * names eleven parameter groups, each set to true. The progress dialog is shown and dismissed only
 * when showProgress is set. The popup is requested after the store attempt whether or not it
 * succeeded.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.diamspark.UserInterface.LogInActivity;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class GetParameterTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    boolean showProgress;
    LogInActivity loginActivity;
    private final CustomProgressDialog progressDialog;
    private int responseCode;

    public GetParameterTask(Context mContext, boolean showProgress, LogInActivity loginActivity) {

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
        try {
            // A null language makes the calls below throw, and the outer catch then skips the
            // request entirely.
            String lang = UserDataPreferences.getLanguage(context);
            Log.e("P_Lang", lang);
            // "zh" in any letter case maps to 1 and every other value maps to 0, so "en" becomes
            // "0" and "ZH" becomes "1".
            if (lang.equalsIgnoreCase("zh"))
                lang = String.valueOf(1);
            else
                lang = String.valueOf(0);
            JSONParser jsonParser = new JSONParser(context);
            // This object is sent as the POST payload; every listed key carries true.
            JSONStringer jsonStringer = new JSONStringer().object().
                    key("FancyOvertone").value(true).
                    key("FancyIntencity").value(true).
                    key("Size").value(true).
                    key("FancyColor").value(true).
                    key("CuletCondition").value(true).
                    key("GirdleCondition").value(true).
                    key("GirdleThick").value(true).
                    key("Milky").value(true).
                    key("Tinge").value(true).
                    key("SysConfig").value(true).
                    key("KeyPerson").value(true).
                    endObject();
            String url = "https://api.example/Services/GenerelService.svc/GetParameters?p_Lang=" + lang;
            String[] response = jsonParser.makePostRequest(url, jsonStringer.toString());

            // parseInt throws on a non-numeric status, and the outer catch then skips storing.
            responseCode = Integer.parseInt(response[0]);
            if (responseCode == 200) {
                try {

                    // A null body is skipped, and a body that is not a JSON object throws into the
                    // inner catch, so the stored filter data stays as it was.
                    if (response[1] != null) {
                        JSONObject jsonObject = new JSONObject(response[1]);
                        UserDataPreferences.setFilterData(context, jsonObject.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
            if (showProgress && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after every run, so the popup is requested even when the parameters were not
        // refreshed.
        if (loginActivity != null) {
            try {
                loginActivity.showSalesPersonPopup();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

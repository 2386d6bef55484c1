/*
 * Fetches the stored user's profile, saves the first entry of the returned array in preferences,
 * and then, when built with a login screen, asks it to show its update success dialog. No progress
 * dialog is shown. Only the LogInActivity constructor keeps a screen reference; the other two keep
 * just the context, so for them the task ends silently after storing.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.RegistrationActivity;
import com.lemon.diamspark.UserInterface.LogInActivity;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserInfoTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    LogInActivity loginActivity;

    public GetUserInfoTask(Context mContext, LogInActivity loginActivity) {
        this.context = mContext;
        this.loginActivity = loginActivity;
    }

    public GetUserInfoTask(Context mContext, RegistrationActivity registrationActivity) {
        this.context = mContext;
    }

    public GetUserInfoTask(Context mContext) {
        this.context = mContext;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser jsonParser = new JSONParser(context);
        try {
            // The user name is read from preferences on the background thread when the task runs.
            String url = "https://api.example/Services/GenerelService.svc/GetUserInfo?userName=" +
                    UserDataPreferences.getUserName(context);
            String[] response = jsonParser.getResponse(url);
            int responseCode = Integer.valueOf(response[0]);
            if (responseCode == 200) {
                JSONArray jsonArray = new JSONArray(response[1]);
                // Only the first element is kept; an empty array throws, is caught, and leaves the
                // stored info unchanged.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                UserDataPreferences.setUserInfo(context, jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Called after every run, including runs where the request or the parse failed.
        if (loginActivity != null)
            loginActivity.showUpdateSuccessDialog();
    }
}

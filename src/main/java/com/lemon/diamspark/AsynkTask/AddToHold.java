/*
 * Places a hold on a stone through a GET in the background and hands the status code, success flag
 * and message to the screen that asked. It follows the same flow as the other tasks: a progress
 * dialog on start, the request and JSON parse off the UI thread into fields, then dismissal and a
 * callback on the UI thread. Besides the user name passed in, the request also carries the user
 * name stored in preferences as KAMUserName. Each of the three constructors sets exactly one
 * caller, and that caller decides which callback runs.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.UserInterface.DiamondFragment;
import com.lemon.diamspark.UserInterface.SearchDiamondFragment;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONObject;

public class AddToHold extends AsyncTask<Void, Void, Void> {

    /**
     * message and success keep these defaults unless a 200 reply is parsed in full.
     */
    private String stoneId, stockId, userName, message = "";
    private Context context;
    private boolean success = false;
    private DiamondFragment diamondFragment;
    private DiamondDetailActivity detailActivity;
    private final CustomProgressDialog progressDialog;
    /**
     * Left at 0 if the request or status parse throws.
     */
    private int responseCode;
    private SearchDiamondFragment searchFragment;


    /**
     * Diamond list caller; onPostExecute reports to it through handleSaveResult.
     */
    public AddToHold(Context mContext, String stoneId, String stockId, String userName, DiamondFragment diamondFragment) {
        this.context = mContext;
        this.stoneId = stoneId;
        this.stockId = stockId;
        this.userName = userName;
        this.diamondFragment = diamondFragment;
        progressDialog = CustomProgressDialog.create(mContext);
    }

    @Override
    protected Void doInBackground(Void... strings) {
        JSONParser jsonParser = new JSONParser(context);
        try {
            // The passed userName and the stored name are read separately, so they can differ; the
            // stored one is read on the background thread when the request is built.
            String url = "https://api.example/Services/GenerelService.svc/AddToHold?userName=" +
                    userName + "&lstStoneID=" + stoneId + "&lstStockId=" + stockId + "&KAMUserName=" +
                    UserDataPreferences.getUserName(context);
            String[] response = jsonParser.getResponse(url);

            responseCode = Integer.valueOf(response[0]);

            // Only a 200 reply is parsed: "Key" becomes success and "Value" becomes message; a
            // missing key throws and is caught.
            if (responseCode == 200) {
                JSONObject data = new JSONObject(response[1]);
                success = data.getBoolean("Key");
                message = data.getString("Value");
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

        // Checked in fragment, activity, search order; since each constructor sets one caller, at
        // most one branch runs, and none runs if the caller passed in was null.
        if (diamondFragment != null)
            diamondFragment.handleSaveResult(responseCode, success, message);
        else if (detailActivity != null) {
            detailActivity.handleHoldResult(responseCode, success, message);
        } else if (searchFragment != null) {
            searchFragment.onHoldResponse(responseCode, success, message);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
    }

    /**
     * Detail-screen caller, reported through handleHoldResult.
     */
    public AddToHold(Context mContext, String stoneId, String stockId, String userName, DiamondDetailActivity detailActivity) {
        this.context = mContext;
        this.stoneId = stoneId;
        this.stockId = stockId;
        this.userName = userName;
        progressDialog = CustomProgressDialog.create(mContext);
        this.detailActivity = detailActivity;
    }

    /**
     * Search-screen caller, reported through onHoldResponse.
     */
    public AddToHold(Context mContext, String stoneId, String stockId, String userName, SearchDiamondFragment searchFragment) {
        this.context = mContext;
        this.stoneId = stoneId;
        this.stockId = stockId;
        this.userName = userName;
        this.searchFragment = searchFragment;
        progressDialog = CustomProgressDialog.create(mContext);
    }
}

/*
 * Fetches the discount list for the stored user name and saves it in preferences, with no dialog
 * and no callback, so callers must read the stored value after the task has finished.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONArray;

public class GetDiscountTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public GetDiscountTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... strings) {
        JSONParser parser = new JSONParser(context);
        try {
            // The name comes from preferences when the task runs, not when it is constructed.
            String url = "https://api.example/Services/GenerelService.svc/GetDiscounts?userName="
                    + UserDataPreferences.getUserName(context);
            String[] response = parser.getResponse(url);

            int responseCode = Integer.valueOf(response[0]);
            if (responseCode == 200) {
                // Parsing as a JSONArray first means only a well-formed array is stored; a
                // non-array body throws and the earlier stored value stays.
                JSONArray discountData = new JSONArray(response[1]);
                UserDataPreferences.setDiscount(context, discountData.toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }
}

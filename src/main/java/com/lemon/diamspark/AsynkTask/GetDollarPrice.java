/*
 * Runs one request in the background to fetch the dollar rate and saves it for the rupee
 * conversions done elsewhere. It reports nothing back and returns null.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

/**
 * Fetches the value of one US dollar in rupees and stores it for prices shown in INR.
 */
public class GetDollarPrice extends AsyncTask<Void, Void, Void> {

    private Context context;

    public GetDollarPrice(Context mContext) {
        this.context = mContext;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser parser = new JSONParser(context);
        try {
            String url = "https://api.example/Services/GenerelService.svc/GetDollarPrice";
            String[] response = parser.getResponse(url);

            // response[0] is the status code as text and response[1] is the body. A non-numeric
            // code throws and is caught, which leaves the stored rate unchanged.
            int responseCode = Integer.valueOf(response[0]);
            if (responseCode == 200 && response[1] != null) {
                // Quotes and surrounding whitespace are stripped, so a body of "80" in quotes is
                // saved as 80.
                UserDataPreferences.setDollarValue(context, response[1].replace("\"", "").trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

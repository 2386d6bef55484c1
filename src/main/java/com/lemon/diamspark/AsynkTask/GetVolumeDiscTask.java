/*
 * Downloads the volume discount table and stores it in preferences as JSON array text, with no
 * dialog or callback. Unlike the discount task, this request carries no user name.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONArray;

public class GetVolumeDiscTask extends AsyncTask<Void, Void, Void> {

    private Context context;

    public GetVolumeDiscTask(Context mContext) {
        this.context = mContext;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONParser parser = new JSONParser(context);
        try {
            String url = "https://api.example/Services/GenerelService.svc/GetVolumeDisc";
            String[] response = parser.getResponse(url);

            int responseCode = Integer.valueOf(response[0]);
            if (responseCode == 200) {
                // A null body is skipped and a non-array body throws and is caught, so only a 200
                // reply with a valid array replaces the stored value.
                if (response[1] != null) {
                    JSONArray volumeData = new JSONArray(response[1]);
                    UserDataPreferences.setVolumeDisc(context, volumeData.toString());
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

    }
}

/*
 * Releases held items for a given user name and reports to either a hold list screen or a diamond
 * detail screen. Unlike the other tasks, the user name comes from the caller rather than
 * UserDataPreferences and is sent as the UserName parameter. Each constructor sets one of the two
 * callers. doInBackground performs the GET and parses status, "Key" and "Value", and onPostExecute
 * dismisses the dialog before notifying the caller.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.UserInterface.HoldFragment;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;

import org.json.JSONObject;

public class RemoveFromHold extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	private String holdId, message = "";
	private int statusCode;
	private boolean success = false;
	String userName = "";
	private HoldFragment holdFragment;
	DiamondDetailActivity detailActivity;

	public RemoveFromHold(Context context, String holdId, String userName, HoldFragment holdFragment) {

		this.context = context;
		this.holdId = holdId;
		this.userName = userName;
		this.holdFragment = holdFragment;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public RemoveFromHold(Context context, String holdId, String userName, DiamondDetailActivity detailActivity) {

		this.context = context;
		this.holdId = holdId;
		this.userName = userName;
		this.detailActivity = detailActivity;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			String url = "https://stones.example/StoneServices/GenerelService.svc/RemoveFromHold?UserName=" + userName
					+ "&lstID=" + holdId;
			String strResult[] = jParser.getResponse(url);
			// Logged only after getResponse returns, so a request that throws leaves no log entry.
			Log.e("unhold",url);
			statusCode = Integer.valueOf(strResult[0]);

			if (statusCode == 200) {
				JSONObject jObj = new JSONObject(strResult[1]);
				success = jObj.getBoolean("Key");
				message = jObj.getString("Value");
			} 

		} catch (Exception e) {
            e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
            e.printStackTrace();
		}

		// These two checks are independent rather than else-if, but each constructor sets only one
		// caller, so at most one callback runs.
		if(holdFragment != null){
			holdFragment.handleRemoveResult(statusCode, success, message);
		}
		if(detailActivity != null){
			detailActivity.handleHoldResult(statusCode, success, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

/*
 * Asks the server's RemovePurchase operation to remove the given purchased stock ids for the user
 * in UserDataPreferences, then returns the outcome to a MyDiamondTabFragment. onPreExecute shows
 * the progress dialog. doInBackground sends the ids as lstStockID in a GET and parses status,
 * "Key" and "Value". onPostExecute dismisses the dialog before calling onRemoveComplete on the UI
 * thread.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.UserInterface.MyDiamondTabFragment;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONObject;

public class RemovePurchase extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	private String purchaseStockId, message = "";
	private int statusCode;
	private boolean success = false;
	private MyDiamondTabFragment tabFragment;

	public RemovePurchase(Context context, String purchaseStockId, MyDiamondTabFragment tabFragment) {

		this.context = context;
		this.purchaseStockId = purchaseStockId;
		this.tabFragment = tabFragment;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			String url = "https://stones.example/StoneServices/GenerelService.svc/RemovePurchase?userName=" + UserDataPreferences.getUserName(context)
					+ "&lstStockID=" + purchaseStockId;

			String strResult[] = jParser.getResponse(url);

			// A non-numeric status string makes Integer.valueOf throw; the catch keeps statusCode
			// 0, success false and message "".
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

		// When the fragment is null the dialog still closes, but nothing is reported.
		if(tabFragment != null){
			tabFragment.onRemoveComplete(statusCode, success, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

/*
 * Deletes a saved wish-list entry, sent to the server as searchID, for the user in
 * UserDataPreferences and reports back to a WishlistFragment. The progress dialog is shown before
 * the background GET, and the reply's status, "Key" and "Value" are stored in fields. The dialog
 * is dismissed before onDeleteResult receives them on the UI thread.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.UserInterface.WishlistFragment;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONObject;

public class RemoveFromFromWishList extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	private String wishlistId, message = "";
	private int statusCode;
	private boolean success = false;
	private WishlistFragment wishlistFragment;

	public RemoveFromFromWishList(Context context, String wishlistId, WishlistFragment wishlistFragment) {

		this.context = context;
		this.wishlistId = wishlistId;
		this.wishlistFragment = wishlistFragment;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			String url = "https://stones.example/StoneServices/GenerelService.svc/DeleteWishList?userName=" + UserDataPreferences.getUserName(context)
					+ "&searchID=" + wishlistId;

			String strResult[] = jParser.getResponse(url);

			statusCode = Integer.valueOf(strResult[0]);

			// Non-200 replies skip parsing, so the callback sees the returned status code with
			// success false and an empty message.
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

		// A null fragment means the outcome is dropped without any report.
		if(wishlistFragment != null){
			wishlistFragment.onDeleteResult(statusCode, success, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

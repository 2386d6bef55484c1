/*
 * Asks the server to remove cart entries for the user stored in UserDataPreferences and reports
 * the result to a cart screen. The constructor keeps the id and the fragment, and onPreExecute
 * shows the progress dialog. doInBackground performs a GET and reads status, "Key" and "Value".
 * onPostExecute then closes the dialog and calls the fragment back on the UI thread.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.UserInterface.CartFragment;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONObject;

public class RemoveFromCart extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	private String cartItemId, message = "";
	private int statusCode;
	private boolean success = false;
	private CartFragment cartFragment;

	public RemoveFromCart(Context context, String cartItemId, CartFragment cartFragment) {

		this.context = context;
		this.cartItemId = cartItemId;
		this.cartFragment = cartFragment;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			String url = "https://stones.example/StoneServices/GenerelService.svc/RemoveFromCart?userName=" + UserDataPreferences.getUserName(context)
					+ "&lstID=" + cartItemId;

			String strResult[] = jParser.getResponse(url);

			// A non-numeric status or a thrown request leaves statusCode 0, success false and
			// message "" for the callback.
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

		// With a null fragment the result is discarded once the dialog closes.
		if(cartFragment != null){
			cartFragment.handleConfirmResponse(statusCode, success, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

/*
 * Submits an inquiry form to the server as URL query parameters and shows the server's reply in an
 * alert. The constructor keeps the form fields and the dialog holding the form. The background
 * step builds the encoded URL, issues a GET and reads "Key" and "Value". The UI step closes the
 * progress dialog, closes the form dialog only on success, and then shows the message either way.
 */
package com.lemon.diamspark.AsynkTask;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OrderToPlacement extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	/**
	 * message starts empty, so when the request fails the alert is still shown, with empty text.
	 */
	private String firstName, lastName, emailId, mobile, description, body, message = "";
	private int statusCode;
	private boolean success = false;
	Dialog dialog;

	public OrderToPlacement(Context context, String firstName, String lastName,
							String emailId, String mobile, String description, String body, Dialog dialog) {

		this.context = context;
		this.firstName = firstName;
		this.lastName = lastName;
		this.mobile = mobile;
		this.emailId = emailId;
		this.description = description;
		this.body = body;
		this.dialog = dialog;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			String url = "https://stones.example/StoneServices/GenerelService.svc/AddtoInquiry?FirstName=" + encodeParam(this.firstName)
					+ "&LastName=" + encodeParam(this.lastName)
					+ "&EmailID=" + encodeParam(this.emailId)
					+ "&Mobile=" + encodeParam(this.mobile)
					+ "&Body=" + encodeParam(this.body)
					+ "&Description=" + encodeParam(this.description)
					+ "&Subject=LGD - New Inquiry Added(Large Certified Stones)";

			String strResult[] = jParser.getResponse(url);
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
			if(success){
				dialog.dismiss();
			}
			AppConstant.showAlertDialog(context, "Message", message);
		} catch (Exception e) {
            e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

	/**
	 * Encodes one query value as UTF-8. URLEncoder writes spaces as "+", which is then turned into
	 * "%20", while a literal "+" has already become "%2B" and is unaffected: "Jane Doe+1" becomes
	 * "Jane%20Doe%2B1". String.valueOf turns a null field into the text "null".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
	}

}

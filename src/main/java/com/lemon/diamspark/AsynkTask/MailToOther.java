/*
 * Sends a mail request for a list of stocks on a background thread, then hands the outcome back to
 * whichever screen started it. Each constructor stores the mail fields and exactly one caller,
 * leaving the other two caller fields null, and builds a progress dialog on the given context.
 * AsyncTask runs onPreExecute to show the dialog, then doInBackground to POST the JSON body and
 * read statusCode and success. Last, onPostExecute runs on the UI thread to dismiss the dialog and
 * report both values.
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
import org.json.JSONStringer;

public class MailToOther extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	private String stockIdList, bodyMessage, subject, toEmailId;
	/**
	 * Stays 0 when the request or parsing throws before the status is read, so callers can receive
	 * 0 rather than an HTTP code.
	 */
	private int statusCode;
	/**
	 * Becomes true only when the server answers 200 and its "Key" field is true.
	 */
	private boolean success = false;
	private DiamondFragment diamondFragment;
    DiamondDetailActivity detailActivity;
    private SearchDiamondFragment searchFragment;

	public MailToOther(Context context, DiamondFragment diamondFragment,
			String bodyMessage, String stockIdList, String subject, String toEmailId) {

		this.context = context;
		this.bodyMessage = bodyMessage;
		this.stockIdList = stockIdList;
		this.subject = subject;
		this.toEmailId = toEmailId;
		this.diamondFragment = diamondFragment;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public MailToOther(Context context, DiamondDetailActivity detailActivity,
			String bodyMessage, String stockIdList, String subject, String toEmailId) {

		this.context = context;
		this.bodyMessage = bodyMessage;
		this.stockIdList = stockIdList;
		this.subject = subject;
		this.toEmailId = toEmailId;
		this.detailActivity = detailActivity;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

    public MailToOther(Context context, SearchDiamondFragment searchFragment, String bodyMessage,
                       String stockIdList, String subject, String toEmailId) {
        this.context = context;
        this.bodyMessage = bodyMessage;
        this.stockIdList = stockIdList;
        this.subject = subject;
        this.toEmailId = toEmailId;
        this.searchFragment = searchFragment;
        this.progressDialog = CustomProgressDialog.create(this.context);
    }

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			// The four mail fields travel in the POST body as one JSON object; the other tasks
			// here pass their values in the query string instead.
			JSONStringer jSon = new JSONStringer().object()
					.key("BodyMessage").value(bodyMessage)
					.key("StockIdList").value(stockIdList)
					.key("Subject").value(subject)
					.key("ToEmailId").value(toEmailId).endObject();

			String url = "https://stones.example/StoneServices/GenerelService.svc/MailToOther?userName=" +  UserDataPreferences.getUserName(context);
			String strResult[] = jParser.makePostRequest(url, jSon.toString());
			// A non-numeric first element makes Integer.valueOf throw; the catch below then leaves
			// statusCode at 0 and success at false.
			statusCode = Integer.valueOf(strResult[0]);

			if (statusCode == 200) {
				JSONObject jObj = new JSONObject(strResult[1]);
				success = jObj.getBoolean("Key");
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

		// Each constructor sets just one of these three callers, so at most one branch runs; if
		// that caller was passed as null, the result is dropped.
		if(diamondFragment != null){
			diamondFragment.handleEmailResult(statusCode, success);
		} else if(detailActivity != null){
			detailActivity.handleMailResult(statusCode, success);
		}else if(searchFragment != null){
            searchFragment.onMailResponse(statusCode, success);
        }
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

/*
 * Sends a purchase request for a list of item ids and returns the server's result to the screen
 * that asked for it. Six constructors each bind one caller screen plus the user name; a seventh
 * takes several callers at once and no user name. doInBackground picks the service operation from
 * whichever caller field is set, then parses status, "Key" and "Value". onPostExecute dismisses
 * the progress dialog and passes those three values to the first non-null caller in its own order.
 * The request and the reply routing check the callers in different orders, which matters only when
 * several are set.
 */
package com.lemon.diamspark.AsynkTask;

import android.content.Context;
import android.os.AsyncTask;

import com.lemon.diamspark.UserInterface.CartFragment;
import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.UserInterface.DiamondFragment;
import com.lemon.diamspark.UserInterface.KGDealFragment;
import com.lemon.diamspark.UserInterface.KGOfferFragment;
import com.lemon.diamspark.UserInterface.SearchDiamondFragment;
import com.lemon.diamspark.UserInterface.TrackFragment;
import com.lemon.diamspark.Util.CustomProgressDialog;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONObject;

public class PurchaseFromResultTask extends AsyncTask<Void, Void, Void> {
	private final CustomProgressDialog progressDialog;
	private Context context;
	/**
	 * message stays "" unless a 200 reply is parsed; userName stays null when the seven-argument
	 * constructor is used.
	 */
	private String itemIds, message = "", userName;
	private int statusCode;
	private boolean success = false;
	private DiamondFragment diamondFragment;
	private CartFragment cartFragment;
	private TrackFragment trackFragment;
	private KGOfferFragment offerFragment;
	private KGDealFragment dealFragment;
	private DiamondDetailActivity detailActivity;
	private SearchDiamondFragment searchFragment;

	public PurchaseFromResultTask(Context context, String itemIds,
								  String userName, DiamondFragment diamondFragment) {

		this.context = context;
		this.itemIds = itemIds;
		this.diamondFragment = diamondFragment;
		this.userName = userName;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public PurchaseFromResultTask(Context context, String itemIds,
								  String userName, CartFragment cartFragment) {

		this.context = context;
		this.itemIds = itemIds;
		this.cartFragment = cartFragment;
		this.userName = userName;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public PurchaseFromResultTask(Context context, String itemIds,
								  String userName, TrackFragment trackFragment) {

		this.context = context;
		this.itemIds = itemIds;
		this.trackFragment = trackFragment;
		this.userName = userName;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public PurchaseFromResultTask(Context context, String itemIds,
								  String userName, KGOfferFragment offerFragment) {

		this.context = context;
		this.itemIds = itemIds;
		this.offerFragment = offerFragment;
		this.userName = userName;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public PurchaseFromResultTask(Context context, String itemIds,
								  String userName, DiamondDetailActivity detailActivity) {

		this.context = context;
		this.itemIds = itemIds;
		this.detailActivity = detailActivity;
		this.userName = userName;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	public PurchaseFromResultTask(Context context, String itemIds,
								  String userName, SearchDiamondFragment searchFragment) {

		this.context = context;
		this.itemIds = itemIds;
		this.searchFragment = searchFragment;
		this.userName = userName;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	/**
	 * Sets several callers at once. The branch order in doInBackground decides which operation is
	 * called, and the branch order in onPostExecute decides which caller gets the result. userName
	 * is not assigned here.
	 */
	public PurchaseFromResultTask(Context context, String itemIds,
								  DiamondFragment diamondFragment,  CartFragment cartFragment, TrackFragment trackFragment,
								  KGOfferFragment offerFragment, KGDealFragment dealFragment, DiamondDetailActivity detailActivity) {

		this.context = context;
		this.itemIds = itemIds;
		this.diamondFragment = diamondFragment;
		this.cartFragment = cartFragment;
		this.trackFragment = trackFragment;
		this.offerFragment = offerFragment;
		this.dealFragment = dealFragment;
		this.detailActivity = detailActivity;
		this.progressDialog = CustomProgressDialog.create(this.context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		JSONParser jParser = new JSONParser(context);
		try {
			String[] strResult;

			// Cart and track callers share the PurchaseFromCart operation with lstCartID, while
			// offer and deal callers each have their own operation. The diamond, search and detail
			// callers fall through to the final branch.
			if(cartFragment != null){
				String url = "https://stones.example/StoneServices/GenerelService.svc/PurchaseFromCart?userName="+userName
						+"&lstCartID="+itemIds;
				strResult = jParser.getResponse(url);
			}else if(trackFragment != null){
				String url = "https://stones.example/StoneServices/GenerelService.svc/PurchaseFromCart?userName="+userName
						+"&lstCartID="+itemIds;
				strResult = jParser.getResponse(url);
			}else if(offerFragment != null){
				String url = "https://stones.example/StoneServices/GenerelService.svc/PurchaseFromOffer?userName="+userName
						+"&lstOfferID="+itemIds;
				strResult = jParser.getResponse(url);
			}else if(dealFragment != null){
				// The deal branch reads the user name from UserDataPreferences instead of the
				// userName field. dealFragment is set only by the seven-argument constructor,
				// which leaves userName null.
				String url = "https://stones.example/StoneServices/GenerelService.svc/PurchaseDeal?userName="+UserDataPreferences.getUserName(context)
						+"&dealID="+itemIds;
				strResult = jParser.getResponse(url);
			} else{
				String url = "https://stones.example/StoneServices/GenerelService.svc/PurchaseFromResult?userName="+userName
						+"&lstStockId="+itemIds;
				strResult = jParser.getResponse(url);
			}

			// If the first element is not a number, Integer.valueOf throws and the catch leaves
			// statusCode 0, success false and message "".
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

		// Here diamondFragment is checked before cartFragment, while doInBackground tests
		// cartFragment first. For example, with both set, the PurchaseFromCart request runs but
		// its result goes to diamondFragment.
		if(diamondFragment != null) {
			diamondFragment.handleBuyResult(statusCode, success, message);
		} else if(cartFragment != null){
			cartFragment.handleDeleteResponse(statusCode, success, message);
		} else if(trackFragment != null){
			trackFragment.onConfirmResponse(statusCode, success, message);
		}else if(offerFragment != null){
			offerFragment.handleServerResponse(statusCode, success, message);
		}else if(dealFragment != null){
			dealFragment.onPurchaseResult(statusCode, success, message);
		} else if(searchFragment!=null){
			searchFragment.onPurchaseResponse(statusCode,success,message);
		} else {
			detailActivity.handleConfirmResult(statusCode, success, message);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

}

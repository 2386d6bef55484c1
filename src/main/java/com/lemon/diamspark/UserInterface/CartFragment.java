/*
 * Shows a cart of stones as a paged list and lets the user act on the stones they select. A
 * background task loads the cart 40 rows at a time from a web service, and more pages load as the
 * list is scrolled to its end. For K.A.M or admin users, a customer spinner picks whose cart is
 * loaded. Selection lives in selectedMap, keyed by row index. updateTotals turns the selected rows
 * into header totals, the deal fields and two flags that the action rows read when they confirm,
 * delete, compare, open a deal or offer, or share. reloadCart resets paging and selection; it runs
 * on resume, on a customer change, after a successful confirm or delete, and on results 4 and 5.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.Adapter.CartAdapter;
import com.lemon.diamspark.AsynkTask.PurchaseFromResultTask;
import com.lemon.diamspark.AsynkTask.RemoveFromCart;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.Model.KamUsersCustomers;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Server.Retro;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.Bookends;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.JSONParser;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.CustomMessageView;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single onClick handles the bottom action rows, the retry text and the header toggle, switching
 * on the clicked view's id.
 */
public class CartFragment extends Fragment implements View.OnClickListener {

	/**
	 * Header summary views, all written by updateTotals: zeros when nothing is selected, otherwise
	 * the selection's sums and prices.
	 */
	private TextView backTitle, noOfStones, pricePerCarat, totalCarat, discountText, avgPrice, totalAmount, rapPrice,
			otherPrice, backDiscount, onlineText, volumeDiscount;

	/**
	 * Keys are row indices as strings ("0", "1", …), matching positions in cartItems. updateTotals
	 * reads keys 0 to size-1. A missing key unboxes null and throws, which ends that totals pass
	 * early.
	 */
	public HashMap<String, Boolean> selectedMap;

	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private CartAdapter cartAdapter;

	private TextView filterDataText;
	private LinearLayout headerLayout, filterHeaderImgLayout;
	private ProgressBar progressBar;
	private TextView noResultText;
	private Bookends<CartAdapter> bookends;

	/**
	 * Set by the scroll listener on each scroll-state change. showLoadingFooter also reuses
	 * totalItemCount as the position to scroll to.
	 */
	private int visibleItemCount, totalItemCount, firstVisibleItem;
	/**
	 * Set true before a page load starts and false in onPostExecute, so one end-of-list scroll
	 * starts at most one load.
	 */
	private boolean isLoading;

	private CustomMessageView messageView;

	/**
	 * cartItems holds each row as a JSON object string and is shared by reference with
	 * CartAdapter. selectedIndexes is rebuilt by updateTotals and stays null until its first run,
	 * which onClick checks for.
	 */
	private ArrayList<String> cartItems, selectedIndexes;

	/**
	 * JSON objects of the selected rows, rebuilt on each updateTotals. The compare and offer
	 * screens receive it as a string.
	 */
	private JSONArray selectedStones;

	/**
	 * page is the next page to request. It starts at 1 and rises only after a successful load, so
	 * after the first page arrives it is 2.
	 */
	private int pageSize = 40, page = 1;

	/**
	 * Read from the server's first page only. The scroll listener compares it with the rows
	 * already requested to decide whether another page exists.
	 */
	private int totalRecords;
	private MainActivity mainActivity;
	/**
	 * Most recent load task, kept so a newer load can cancel it.
	 */
	private AsyncTask<Void, Void, Void> cartTask;
	/**
	 * Derived in updateTotals from the stones' statuses and the system thresholds. The backLin5
	 * action uses them to choose between the deal screen, the offer screen and an error message.
	 */
	private boolean discussionEnabled, canBargain;

	// Variable Declaration
	private int dealPieces;
	/**
	 * Values from the last updateTotals with a selection, passed as extras to DealActivity.
	 */
	private Double dealCarats;
	private Double rapPricePerCarat;
	private Double dealDiscount;
	private Double dealPrice;
	private String stockIds;

	/**
	 * customerNames holds the "Select Customer" placeholder at index 0 and then each customer's
	 * value, so spinner position p maps to customers.get(p - 1). selectedUserName is sent as
	 * loginUserName; it starts as the logged-in user's name.
	 */
	SearchableSpinner clientSpinner;
	List<KamUsersCustomers> customers;
	List<String> customerNames;
	String selectedUserName = "";

	/***********
	 * Get Result Task
	 **********/

	public class GetCartResult extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts at 0 for each task, so a request that throws before a status is read takes the
		 * failure path in onPostExecute.
		 */
		private int statusCode;
		/**
		 * Starts empty, so a failed request adds no rows.
		 */
		private JSONArray rows = new JSONArray();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (page == 1) {
				progressBar.setVisibility(View.VISIBLE);
				noResultText.setVisibility(View.GONE);
				recyclerView.setVisibility(View.GONE);
			} else
				showLoadingFooter();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Posts a body holding the logged-in user's name, with paging, the selected cart owner
			// and a language flag in the query string. makePostRequest returns the status code as
			// text in slot 0 and the response body in slot 1.
			JSONParser jParser = new JSONParser(mainActivity);
			try {
				JSONStringer body = new JSONStringer().object().key("SearchUserName")
						.value(UserDataPreferences.getUserName(mainActivity)).endObject();

				String language = UserDataPreferences.getLanguage(mainActivity);
				Log.e("P_Lang", language);
				// The language flag is 1 for "zh" (case-insensitive) and 0 for anything else.
				String lang = "0";
				if (language.equalsIgnoreCase("zh"))
					lang = String.valueOf(1);
				else
					lang = String.valueOf(0);
				String[] response = jParser.makePostRequest("https://shop.example/Services/GenerelService.svc/GetCartResult?page=" + page + "&rows=" + pageSize + "&loginUserName=" + selectedUserName + "&p_Lang=" + lang, body.toString());

				statusCode = Integer.valueOf(response[0]);

				if (statusCode == 200) {
					JSONObject pageObject = new JSONObject(response[1]);
					// Only the first page's "records" value updates totalRecords; later pages
					// leave it as it was.
					if (Integer.parseInt(pageObject.getString("page")) == 1) {
						totalRecords = Integer.parseInt(pageObject.getString("records"));
					}
					rows = pageObject.getJSONArray("rows");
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
				// Cleared before anything else, even on failure, so scrolling can start the next
				// attempt.
				isLoading = false;
				if (page == 1) {
					progressBar.setVisibility(View.GONE);
				} else {
					hideLoadingFooter();
				}
				if (statusCode == 200) {
					// The rows go in on the main thread, where the adapter reads them.
					if (page == 1)
						AppConstant.replaceItems(rows, cartItems, selectedMap);
					else
						AppConstant.appendItems(rows, cartItems, selectedMap);
					// Advanced only on success, so after a failure the next attempt asks for the
					// same page again.
					page++;
					if (cartItems.size() > 0) {
						noResultText.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);

						// Recomputes the header for the selection already made, without the expand
						// animation.
						updateTotals(false);
						bookends.notifyDataSetChanged();

						// page is 2 only right after the first page has loaded, so only a fresh
						// cart opens a hidden header here.
						if (page == 2 && headerLayout.getVisibility() == View.GONE)
							AppConstant.expand(headerLayout);
					} else {
						noResultText.setVisibility(View.VISIBLE);
					}
				} else {
					// A failed first page empties the list and shows the retry text; a failed
					// later page keeps the rows already loaded.
					if (page == 1) {
						cartItems.clear();
						recyclerView.setVisibility(View.GONE);
						noResultText.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/********
	 * Format Price
	 ********/
	private String formatPrice(Double price) {
		// Rounds half-up to two decimals and returns the text, e.g. 12.345 becomes "12.35". A
		// null, NaN or infinite price throws inside the try, so the result is null, and a caller
		// that wraps it in Double.valueOf will then throw as well.
		try {
			return String.valueOf(BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/************
	 * Set Activity
	 ************/

	protected void setActivity(Context context) {
		// Any context that is not a MainActivity leaves mainActivity unset; onCreateView and most
		// other methods use it.
		if (context instanceof MainActivity) {
			mainActivity = (MainActivity) context;
		}
	}

	/**********
	 * Initialize Views
	 **********/

	private void initViews(View view) {

		backTitle = (TextView) view.findViewById(R.id.txtBack1);
		// A TextView must be selected for marquee scrolling to run.
		backTitle.setSelected(true);

		FrameLayout frameBottom = (FrameLayout) view.findViewById(R.id.frameBottom);
		LinearLayout frontLay = (LinearLayout) view.findViewById(R.id.layoutFront);
		// The layout's front bar is hidden and its back action bar shown; this screen uses only
		// the back bar.
		frontLay.setVisibility(View.GONE);

		LinearLayout backLay = (LinearLayout) view.findViewById(R.id.layoutBack);
		backLay.setVisibility(View.VISIBLE);

		headerLayout = (LinearLayout) view.findViewById(R.id.layoutHeader);
		filterHeaderImgLayout = (LinearLayout) view.findViewById(R.id.filterHeaderImgLayout);

		noOfStones = (TextView) view.findViewById(R.id.txtNoOfStone);
		pricePerCarat = (TextView) view.findViewById(R.id.txtPricePerCarat);
		totalCarat = (TextView) view.findViewById(R.id.txtTotalCarat);
		discountText = (TextView) view.findViewById(R.id.txtDiscount);
		avgPrice = (TextView) view.findViewById(R.id.txtAvgPrice);
		totalAmount = (TextView) view.findViewById(R.id.txtTotalAmount);
		rapPrice = (TextView) view.findViewById(R.id.txtRapPrice);
		otherPrice = (TextView) view.findViewById(R.id.txtOtherPrice);
		backDiscount = (TextView) view.findViewById(R.id.txtBackDisc);
		onlineText = (TextView) view.findViewById(R.id.txtOnline);
		volumeDiscount = (TextView) view.findViewById(R.id.txtVolumeDisc);

		filterDataText = (TextView) view.findViewById(R.id.filterData);
		filterDataText.setText(getResources().getString(R.string.InCart));

		FrameLayout frameMain = (FrameLayout) view.findViewById(R.id.frameLayoutMain);

		recyclerView = (RecyclerView) view.findViewById(R.id.diamondRecyclerView);
		recyclerView.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(mainActivity);
		recyclerView.setLayoutManager(layoutManager);

		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		noResultText = (TextView) view.findViewById(R.id.txtNoResult);
		noResultText.setText("No record(s) found.\nTap here to retry");

		// The adapter keeps this exact list. AppConstant.replaceItems and appendItems change it in
		// place, so the field must not be reassigned. Bookends wraps the adapter so a loading
		// footer can be added, and change notifications go through bookends.
		cartItems = new ArrayList<>();
		cartAdapter = new CartAdapter(cartItems, mainActivity, this);
		bookends = new Bookends<>(cartAdapter);
		recyclerView.setAdapter(bookends);
		noResultText.setOnClickListener(this);

		LinearLayout backLin1 = (LinearLayout) view.findViewById(R.id.backLin1);
		LinearLayout backLin2 = (LinearLayout) view.findViewById(R.id.backLin2);
		LinearLayout backLin3 = (LinearLayout) view.findViewById(R.id.backLin3);
		LinearLayout backLin4 = (LinearLayout) view.findViewById(R.id.backLin4);
		LinearLayout backLin5 = (LinearLayout) view.findViewById(R.id.backLin5);
		LinearLayout backLin6 = (LinearLayout) view.findViewById(R.id.backLin6);
		LinearLayout backLin7 = (LinearLayout) view.findViewById(R.id.backLin7);
		LinearLayout backLin8 = (LinearLayout) view.findViewById(R.id.backLin8);
		LinearLayout backLin9 = (LinearLayout) view.findViewById(R.id.backLin9);

		ImageView backImg2 = (ImageView) view.findViewById(R.id.backImag2);
		// The second action slot is given a delete icon and label; onClick treats backLin2 as
		// delete.
		backImg2.setImageResource(R.drawable.icon_delete);
		TextView backTitle2 = (TextView) view.findViewById(R.id.txtBack2);
		backTitle2.setText(getResources().getString(R.string.Delete));

		// The visible actions are backLin1 (confirm), backLin2 (delete), backLin4 (compare),
		// backLin5 (deal or offer) and backLin7 (share). Slots 3, 6, 8 and 9 are hidden.
		backLin1.setOnClickListener(this);
		backLin2.setOnClickListener(this);
		backLin3.setVisibility(View.GONE);
		backLin4.setOnClickListener(this);
		backLin5.setOnClickListener(this);
		backLin6.setVisibility(View.GONE);
		backLin7.setVisibility(View.VISIBLE);
		backLin7.setOnClickListener(this);
		backLin8.setVisibility(View.GONE);
		backLin9.setVisibility(View.GONE);

		filterHeaderImgLayout.setOnClickListener(this);

		// Loads the next page once the list has been scrolled to its end
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				visibleItemCount = layoutManager.getChildCount();
				totalItemCount = layoutManager.getItemCount();
				firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

				// Loads when the last row is visible, more records remain and no load is running.
				// Example: with 95 records, after pages 1 and 2 page is 3, and 95 > (3-1)*40 = 80,
				// so a third page loads. After it, 95 > 120 is false, so loading stops.
				if ((visibleItemCount + firstVisibleItem >= totalItemCount)
						&& totalRecords > (page - 1) * pageSize && !isLoading) {
					if (AppConstant.isNetworkAvailable(mainActivity)) {
						isLoading = true;
						// Any earlier task is cancelled before the new one starts.
						if (cartTask != null)
							cartTask.cancel(true);
						cartTask = new GetCartResult().execute();
					} else {
						AppConstant.showNetworkError(mainActivity);
					}
				}
			}
		});

		clientSpinner = view.findViewById(R.id.spClient);
		clientSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder and maps back to the logged-in user; other
				// positions are shifted by one into customers.
				if (position > 0)
					selectedUserName = customers.get(position - 1).getKey();
				else
					selectedUserName = UserDataPreferences.getUserName(getActivity());
				((TextView)parent.getChildAt(0)).setTextColor(Color.WHITE);
				// Every selection, including the placeholder, clears the selection and reloads
				// from page 1 for that owner.
				reloadCart();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// loadCustomers appends to these lists asynchronously once the request returns.
		customers = new ArrayList<>();
		customerNames = new ArrayList<>();
	}

	private void showLoadingFooter() {
		// The footer view comes from AppConstant. The list then scrolls to the last item count
		// seen by the scroll listener, so the footer comes into view.
		if (AppConstant.getLoadingFooter(mainActivity) != null && bookends != null) {
			bookends.addFooter(AppConstant.getLoadingFooter(mainActivity));
			bookends.notifyDataSetChanged();
			recyclerView.scrollToPosition(totalItemCount);
		}
	}

	private void hideLoadingFooter() {
		if (AppConstant.getLoadingFooter(mainActivity) != null && bookends != null) {
			bookends.removeFooter(AppConstant.getLoadingFooter(mainActivity));
			bookends.notifyDataSetChanged();
		}
	}

	/**********
	 * Reload Cart
	 ***********/

	private void reloadCart() {
		// Clearing the selection and restarting at page 1 makes the following updateTotals reset
		// the header to zeros. A load still running is cancelled so that its page is not shown.
		cartItems.clear();
		selectedMap.clear();
		page = 1;
		if (AppConstant.isNetworkAvailable(mainActivity)) {
			if (cartTask != null)
				cartTask.cancel(true);
			cartTask = new GetCartResult().execute();
		} else {
			AppConstant.showNetworkError(mainActivity);
			// Always true here, because cartItems was just cleared.
			if (cartItems.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				noResultText.setVisibility(View.VISIBLE);
			}
		}

		updateTotals(false);
	}

	/**
	 * Runs asynchronously through Retrofit's enqueue. The spinner adapter is set only when the
	 * response has a body.
	 */
	public void loadCustomers() {

		String userName = UserDataPreferences.getUserName(getActivity());
		Call<List<KamUsersCustomers>> customersCall = Retro.getServices().getKamUsers(userName);
		customersCall.enqueue(new Callback<List<KamUsersCustomers>>() {
			@Override
			public void onResponse(@NonNull Call<List<KamUsersCustomers>> call, @NonNull Response<List<KamUsersCustomers>> response) {
				// The placeholder goes in first, so customer i sits at spinner position i + 1.
				customerNames.add(0, "Select Customer");
				if (response.body() != null) {
					customers.addAll(response.body());
					// Indexing customers in step with the response relies on customers being empty
					// before addAll.
					for (int i = 0; i < response.body().size(); i++) {
						customerNames.add(customers.get(i).getValue());
					}
					ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, customerNames);
					clientSpinner.setAdapter(arrayAdapter);
				}
			}

			@Override
			public void onFailure(@NonNull Call<List<KamUsersCustomers>> call, @NonNull Throwable t) {
				// A failed request shows the error's message and leaves the spinner without an
				// adapter.
				Toast.makeText(mainActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/********************
	 * Update Totals
	 *******************/

	public void updateTotals(boolean showHeaderAnimation) {
		// Rebuilds selectedStones, selectedIndexes and stockIds from selectedMap, then fills the
		// header with counts and prices and sets the deal fields and the discussion and bargain
		// flags. Any exception ends the pass with the header partly updated.
		try {
			Double totalCt = 0.0, rapTotal = 0.0, otherTotal = 0.0;

			selectedStones = new JSONArray();
			selectedIndexes = new ArrayList<>();
			selectedIndexes.clear();
			stockIds = "";

			for (int i = 0; i < selectedMap.size(); i++) {
				if (selectedMap.get(String.valueOf(i))) {
					selectedIndexes.add("" + i);
				}
			}
			// With nothing selected, every header value reads zero and an open header collapses.
			if (selectedIndexes.size() == 0) {
				noOfStones.setText("0");
				totalCarat.setText("0.00");
				avgPrice.setText("0.00");
				rapPrice.setText("0.00");
				otherPrice.setText("0.00");
				backDiscount.setText("0.00");
				onlineText.setText("0.00");
				volumeDiscount.setText("0.00");
				pricePerCarat.setText("0.00");
				totalAmount.setText("0.00");

				discountText.setText("0.00 %");
				if (headerLayout.getVisibility() == View.VISIBLE)
					AppConstant.collapse(headerLayout);
			} else {
				// The header opens only on the first selection and only when the caller asks for
				// the animation; reloads pass false.
				if (headerLayout.getVisibility() == View.GONE && showHeaderAnimation && selectedIndexes.size() == 1) {
					headerLayout.setVisibility(View.VISIBLE);
					AppConstant.expand(headerLayout);
				}

				for (int i = 0; i < selectedIndexes.size(); i++) {
					try {
						JSONObject jobj = new JSONObject(
								cartItems.get(Integer.parseInt(selectedIndexes.get(i))));
						selectedStones.put(jobj);
						// Builds a comma list of stone IDs with a trailing comma, such as
						// "12,15,", which is trimmed after the loop. A missing ID still adds a
						// comma.
						stockIds += ((jobj.has("ID")
								&& !jobj.isNull("ID"))
								? jobj.getString("ID") : "") + ",";

						// The first stone is always checked; later stones are checked only while
						// discussion is still enabled. An empty, "In show" or "In discussion"
						// status turns both flags off and stops further checks. So discussion
						// needs every stone to be available, and canBargain ends up as the last
						// checked stone's CanBargain.
						if (i == 0 || discussionEnabled) {
							String status = (jobj.has("availablestatus")
									&& !jobj.isNull("availablestatus"))
									? jobj.getString("availablestatus") : "";
							if ((status.equals("") || status.equalsIgnoreCase("In show") || status
									.equalsIgnoreCase("In discussion"))) {
								discussionEnabled = false;
								canBargain = false;
							} else {
								discussionEnabled = true;
								if (jobj.has("CanBargain")
										&& !jobj.isNull("CanBargain")
										&& jobj.getBoolean("CanBargain"))
									canBargain = true;
								else
									canBargain = false;
							}
						}

						// Missing or null numbers count as zero, so such a stone adds nothing to
						// the sums.
						double size = (jobj.has("size")
								&& !jobj.isNull("size"))
								? jobj.getDouble("size") : 0;
						double rapnetprice = (jobj.has("rapnetcaratprice")
								&& !jobj.isNull("rapnetcaratprice"))
								? jobj.getDouble("rapnetcaratprice") : 0;
						double otherCaratPrice = (jobj.has("C_rapnetprice")
								&& !jobj.isNull("C_rapnetprice"))
								? jobj.getDouble("C_rapnetprice") : 0;

						// Each carat weight and line value is rounded half-even to two decimals
						// before it is added. Example: size 0.5 with rap price 5000 adds 0.50
						// carats and 2500.00 to rapTotal.
						totalCt += Double.valueOf(
								String.valueOf(BigDecimal.valueOf(size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
						rapTotal += Double.valueOf(String
								.valueOf(BigDecimal.valueOf(rapnetprice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
						otherTotal += Double.valueOf(String
								.valueOf(BigDecimal.valueOf(otherCaratPrice * size).setScale(2, BigDecimal.ROUND_HALF_EVEN)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!stockIds.equals(""))
					stockIds = stockIds.substring(0, stockIds.length() - 1);

				// Average discount against the rap total, in percent. Example: rapTotal 10000 and
				// otherTotal 7000 give 70 - 100 = -30.00. A zero rap total gives no discount.
				double average = rapTotal == 0 ? 0 : Double.valueOf(formatPrice(otherTotal / rapTotal * 100 - 100));
				// Percentages from preferences, rounded to two decimals before use.
				double onlineDiscount = Double.valueOf(formatPrice(UserDataPreferences.getOnlineDiscount(mainActivity)));
				double cashDiscount = Double.valueOf(formatPrice(UserDataPreferences.getCashDiscount(mainActivity)));
				double customerDiscount = Double
						.valueOf(formatPrice(UserDataPreferences.getCustomerDiscount(mainActivity)));

				noOfStones.setText("" + selectedIndexes.size());
				totalCarat.setText(formatPrice(totalCt));
				// Both fields show the rap price per carat, rapTotal divided by total carats.
				AppConstant.setPriceText(mainActivity, avgPrice, rapTotal / totalCt);
				AppConstant.setPriceText(mainActivity, rapPrice, rapTotal / totalCt);

				// Rebuilds the per-carat price from the rounded average discount. Example:
				// rapTotal 10000, average -30 and 2 carats give 10000 * 70 / 200 = 3500.
				double otherPricePerCarat = Double.valueOf(rapTotal) * (average + 100) / (totalCt * 100);

				// Snapshot for the deal screen launched from backLin5.
				dealPieces = selectedIndexes.size();
				dealCarats = totalCt;
				rapPricePerCarat = rapTotal / totalCt;
				dealPrice = otherPricePerCarat;
				dealDiscount = average;

				AppConstant.setPriceText(mainActivity, otherPrice, otherPricePerCarat);
				backDiscount.setText(formatPrice(average));
				onlineText.setText(formatPrice(onlineDiscount));

				double netPrice;

				// Online and cash percentages are applied one after the other. Example: 3500 with
				// -2 and -1 gives 3500 * 0.98 * 0.99 = 3395.70.
				netPrice = otherPricePerCarat * (onlineDiscount + 100) / 100 * (cashDiscount + 100) / 100;
				// Customer discounts are negative percentages
				if (customerDiscount <= 0) {
					// Only zero or negative customer values are applied; a positive value leaves
					// netPrice unchanged.
					netPrice = netPrice * (customerDiscount + 100) / 100;
				}

				// The lookup amount is past purchases plus this selection's net total. A non-null
				// range holds an extra percentage in slot 0 and a dollar threshold in slot 1. For
				// Indian currency, the threshold is multiplied by the stored dollar value before
				// it is shown.
				Double[] discountRange = UserDataPreferences.getVolumeDiscountRange(mainActivity,
						UserDataPreferences.getPastPurchaseDiscount(mainActivity) + (netPrice * totalCt));
				if (discountRange != null)
					if (UserDataPreferences.isIndianCurrency(mainActivity)) {
						messageView.show("You will be eligible for an extra " + formatPrice(discountRange[0]) + "% discount, if your minimum amount is equal or greater than ₹" + formatPrice(Double.valueOf(formatPrice(discountRange[1])) * UserDataPreferences.getDollarValue(mainActivity)), "Message", 5000, 2);
					} else {
						messageView.show("You will be eligible for an extra " + formatPrice(discountRange[0]) + "% discount, if your minimum amount is equal or greater than $" + formatPrice(discountRange[1]), "Message", 5000, 2);
					}

				double pastPurchaseDiscount = UserDataPreferences.getPastPurchaseDiscount(mainActivity);
				// The stored volume discount is negated into a negative percentage before use.
				// Example: 3 becomes -3, so netPrice is multiplied by 0.97.
				double volDiscount = -Double.valueOf(
						formatPrice(UserDataPreferences.getVolumeDiscount(mainActivity, (netPrice * totalCt) + pastPurchaseDiscount)));
				volumeDiscount.setText(formatPrice(volDiscount));
				netPrice = netPrice * (volDiscount + 100) / 100;

				// The per-carat label shows netPrice rounded, while the total uses the unrounded
				// netPrice times carats.
				AppConstant.setPriceText(mainActivity, pricePerCarat,
						Double.valueOf(formatPrice(netPrice)));
				AppConstant.setPriceText(mainActivity, totalAmount, netPrice * totalCt);
				// Overall discount against rap. Example: net 3395.70 per carat, 2 carats and
				// rapTotal 10000 give 6791.40 / 10000 * 100 - 100 = -32.09 %.
				discountText.setText((rapTotal == 0 ? "0.00" : formatPrice((100 * netPrice * totalCt) / rapTotal + -100)) + " %");

				// When every stone allows discussion, the three system thresholds decide the
				// outcome. Meeting all three enables the deal path and disables bargaining.
				// Missing any one disables the deal path, and bargaining survives only if it was
				// allowed and the minimum carats are met.
				if (discussionEnabled) {
					if (UserDataPreferences.getSysConfigValue(mainActivity, "MinCaratForDiscussion") <= totalCt
							&& UserDataPreferences.getSysConfigValue(mainActivity, "MinStoneForDiscussion") <= selectedIndexes.size()
							&& UserDataPreferences.getSysConfigValue(mainActivity, "TotalminAmountForDeal") <= Double
							.valueOf(formatPrice(netPrice)) * totalCt) {
						discussionEnabled = true;
						canBargain = false;
					} else {
						discussionEnabled = false;
						if (canBargain && UserDataPreferences.getSysConfigValue(mainActivity, "MinCaratForDiscussion") <= totalCt)
							canBargain = true;
						else
							canBargain = false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*********
	 * Toggle Filter Header
	 *********/

	public void toggleFilterHeader() {
		// Makes the header visible before expanding it, because the expand animation works on a
		// shown view; collapsing is left to AppConstant.collapse.
		if (headerLayout.getVisibility() == View.GONE) {
			headerLayout.setVisibility(View.VISIBLE);
			AppConstant.expand(headerLayout);
		} else {
			AppConstant.collapse(headerLayout);
		}
	}

	/**********
	 * Handle Confirm Response
	 *********/

	public void handleConfirmResponse(int statusCode, boolean status, String message) {
		// A 200 with a true status shows the server's message and reloads the cart. A non-200
		// shows the generic server error, and a 200 with a false status shows the server's message
		// as a short error.
		try {
			if (statusCode == 200 && status) {
				messageView.show("", message, 5000, 0);
				reloadCart();
			} else {
				if (statusCode != 200)
					AppConstant.showServerError(mainActivity);
				else if (!status)
					messageView.show("", message, 3000, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*******
	 * Handle Delete Response
	 *********/

	public void handleDeleteResponse(int statusCode, boolean status, String message) {
		// Same branching as handleConfirmResponse, with its own titles and message placement for
		// the delete outcome.
		try {
			if (statusCode == 200 && status) {
				messageView.show("Success", message, 5000, 0);
				reloadCart();
			} else {
				if (statusCode != 200)
					AppConstant.showServerError(mainActivity);
				else if (!status)
					messageView.show(message, "Message", 3000, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**********
	 * Life Cycle Methods
	 ***********/

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// mainActivity has to be set before onCreateView, which builds views and requests with it.
		setActivity(context);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// On API 23 and above, this overload leaves setting the activity to the Context overload.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			setActivity(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Inflates with a themed clone of the inflater so the layout picks up PollsTheme.
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(mainActivity, R.style.PollsTheme));
		View view = localInflater.inflate(R.layout.diamond_fragment, container, false);

		// Created before initViews, because the spinner's selection callback calls reloadCart,
		// which clears selectedMap.
		selectedMap = new HashMap<>();
		messageView = new CustomMessageView(mainActivity);
		initViews(view);

		final String userType = UserDataPreferences.getUserType(getActivity());
		selectedUserName = UserDataPreferences.getUserName(getActivity());
		// K.A.M and admin users can choose a customer; everyone else has the spinner hidden and
		// always loads their own cart.
		if (userType.equalsIgnoreCase("K.A.M") || userType.equalsIgnoreCase("admin")) {
			loadCustomers();
		} else {
			clientSpinner.setVisibility(View.GONE);
		}

		// Only shows the offline state; the first load itself happens in onResume through
		// reloadCart.
		if (!AppConstant.isNetworkAvailable(mainActivity)) {
			AppConstant.showNetworkError(mainActivity);
			if (cartItems.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				noResultText.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from page 1 and drops any selection.
		reloadCart();
	}

	/********
	 * On Create Options Menu
	 ********/

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.findItem(R.id.action_filter).setVisible(false);
		menu.findItem(R.id.itemRemove).setVisible(false);

		menu.findItem(R.id.itemDelete).setVisible(false);
		menu.findItem(R.id.itemSearch).setVisible(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 4 and 5 match the values backLin5 stores with setResultCode before opening the
		// offer and deal screens; either one reloads the cart.
		if (resultCode == 4 || resultCode == 5)
			reloadCart();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backLin1:
				// While the spinner is shown, confirming is refused until a customer other than
				// the logged-in user is chosen.
				if (clientSpinner.getVisibility() == View.VISIBLE && selectedUserName.equalsIgnoreCase(UserDataPreferences.getUserName(mainActivity))){
					Toast.makeText(mainActivity, "Select Customer", Toast.LENGTH_SHORT).show();
				} else if (selectedIndexes == null) {
					messageView.show("Please select minimum one Stone for confirmation", "Message", 3000, 1);
				} else if (selectedIndexes.size() == 0) {
					messageView.show("Please select minimum one Stone for confirmation", "Message", 3000, 1);
				} else {
					if (AppConstant.isNetworkAvailable(mainActivity)) {
						new AlertDialog.Builder(mainActivity).setTitle("Confirm")
								.setMessage("Are You Sure, You Want To Confirm This stone(s)?")
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								// Any selected stone "In show" stops the whole confirm. Otherwise
								// the cartid values are joined with commas, e.g. "101,102". Rows
								// that fail to parse are skipped.
								boolean isInShow = false;
								String cartIds = "";

								for (int i = 0; i < selectedIndexes.size(); i++) {
									try {
										JSONObject jobj = new JSONObject(
												cartItems.get(Integer.parseInt(selectedIndexes.get(i))));

										String status = (jobj.has("availablestatus")
												&& !jobj.isNull("availablestatus"))
												? jobj.getString("availablestatus") : "";
										if (status.equalsIgnoreCase("In show")) {
											isInShow = true;
											break;
										} else {
											if (cartIds.equals(""))
												cartIds = jobj.getString("cartid");
											else
												cartIds += ("," + jobj.getString("cartid"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}

								if (isInShow) {
									messageView.show("Some of the selected stone(s) those are on In show, so please select only available stone(s).", "You can't add data for confirmation.", 5000, 1);
								} else {
									// Sends the joined cart ids for the selected owner. The
									// fragment is passed along so the task can report back.
									new PurchaseFromResultTask(mainActivity, cartIds, selectedUserName, CartFragment.this).execute();
								}
							}
						}).setCancelable(true).show();
					} else {
						AppConstant.showNetworkError(mainActivity);
					}
				}
				break;

			case R.id.backLin2:
				if (selectedIndexes == null) {
					messageView.show("Please select minimum one Stone", "Message", 3000, 1);
				} else if (selectedIndexes.size() == 0) {
					messageView.show("Please select minimum one Stone", "Message", 3000, 1);
				} else {
					if (AppConstant.isNetworkAvailable(mainActivity)) {
						new AlertDialog.Builder(mainActivity).setTitle("Delete").setMessage("Are you sure want to delete?")
								.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).setPositiveButton("OK", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								// Same cartid joining as confirm, but with no status check, so
								// every selected row is included.
								String cartIds = "";

								for (int i = 0; i < selectedIndexes.size(); i++) {
									try {
										JSONObject jobj = new JSONObject(
												cartItems.get(Integer.parseInt(selectedIndexes.get(i))));
										if (cartIds.equals(""))
											cartIds = jobj.getString("cartid");
										else
											cartIds += ("," + jobj.getString("cartid"));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								new RemoveFromCart(mainActivity, cartIds, CartFragment.this).execute();
							}
						}).setCancelable(true).show();

					} else {
						AppConstant.showNetworkError(mainActivity);
					}
				}
				break;

			case R.id.backLin4:
				// Uses selectedStones from the last updateTotals and needs at least two stones for
				// the compare screen.
				if (selectedStones == null)
					messageView.show("At Least two Stone are required for comparison.", "Message", 3000, 1);
				else if (selectedStones.length() > 1) {
					Intent intent = new Intent(getActivity(), DiamondCompareActivity.class);
					intent.putExtra("data", selectedStones.toString());
					getActivity().startActivity(intent);
				} else
					messageView.show("At Least two Diamonds are required for comparison.", "Message", 3000, 1);
				break;

			case R.id.backLin5:
				if (selectedStones == null) {
					messageView.show("Please select minimum one Stone", "Message", 3000, 1);
				} else if (selectedStones.length() == 0) {
					messageView.show("Please select minimum one Stone", "Message", 3000, 1);
				} else if (discussionEnabled) {
					Intent intent = new Intent(mainActivity, DealActivity.class);
					intent.putExtra("dealPcs", dealPieces);
					intent.putExtra("dealCts", dealCarats);
					intent.putExtra("dealRapPrice", rapPricePerCarat);
					intent.putExtra("dealDiscount", dealDiscount);
					intent.putExtra("dealPrice", dealPrice);

					intent.putExtra("stockId", stockIds);
					UserDataPreferences.setResultCode(mainActivity, 5);
					mainActivity.startActivityForResult(intent, 5);

				} else {
					// Otherwise the offer screen gets the selected stones' JSON when bargaining is
					// allowed; if not, an error message is shown.
					if (canBargain) {
						Intent intent = new Intent(mainActivity, OfferActivity.class);
						intent.putExtra("data", selectedStones.toString());
						UserDataPreferences.setResultCode(mainActivity, 4);
						mainActivity.startActivityForResult(intent, 4);
					} else {
						messageView.show(
								"Some of the selected stone(s) those are on Under offer/In show, so please select only available stone(s).",
								"Message", 6000, 1);
					}
				}

				break;

			case R.id.backLin7:
				if (selectedStones == null) {
					messageView.show("Please select minimum one Stone", "Message", 3000, 1);
				} else if (selectedStones.length() == 0) {
					messageView.show("Please select minimum one Stone", "Message", 3000, 1);
				} else {
					// Builds plain-text share content, one block per stone. Html.fromHtml turns
					// each "<br/>" into a line break before the block is added to the text. Shape,
					// cut, polish and symmetry are encoded as ISO-8859-1 bytes and decoded again
					// as UTF-8.
					String body = "", stoneIds = "";
					for (int i = 0; i < selectedIndexes.size(); i++) {
						try {
							JSONObject jobj = new JSONObject(
									cartItems.get(Integer.parseInt(selectedIndexes.get(i))));
							body += Html.fromHtml(
									"Shape : " + new String((JSONData.getString(jobj, "shape")).getBytes("ISO-8859-1"), "utf-8") + "<br/>stoneid : "
											+ jobj.getString("stoneid") + "<br/>Parameter : "
											+ jobj.getString("clarity") + "-" + jobj.getString("color") + "<br/>Carat : "
											+ JSONData.getNumber(jobj, "size") + "<br/>Cut : " + new String((JSONData.getString(jobj, "cut")).getBytes("ISO-8859-1"), "utf-8") + "-" + new String((JSONData.getString(jobj, "polish")).getBytes("ISO-8859-1"), "utf-8")
											+ "-" + new String((JSONData.getString(jobj, "symmetry")).getBytes("ISO-8859-1"), "utf-8")
											+ "<br/>Fluorescence : "
											+ JSONData.getString(jobj, "fluorescence") + "<br/>Lab : "
											+ jobj.getString("lab") + "<br/>Discount : "
											+ AppConstant.formatNumber(JSONData.getNumber(jobj, "C_rapnetdiscount")) + "<br/><br/>");
							if (stoneIds.equals(""))
								stoneIds = jobj.getString("ID");
							else
								stoneIds += ("," + jobj.getString("ID"));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					Log.e("Body", "" + body);
					Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Diamond Details");
					shareIntent.putExtra(Intent.EXTRA_TEXT, body);
					// The body is offered to any app that accepts plain text, through a chooser
					// with an empty title.
					startActivity(Intent.createChooser(shareIntent, ""));
				}
				break;

			case R.id.txtNoResult:
				// Unlike reloadCart, this retry keeps the selection and does not cancel a load
				// that is already running.
				page = 1;
				if (AppConstant.isNetworkAvailable(mainActivity)) {
					cartTask = new GetCartResult().execute();
				} else {
					AppConstant.showNetworkError(mainActivity);
					if (cartItems.size() == 0) {
						recyclerView.setVisibility(View.GONE);
						noResultText.setVisibility(View.VISIBLE);
					}
				}
				break;

			case R.id.filterHeaderImgLayout:
				toggleFilterHeader();
				break;

			default:
				break;
		}

	}

}

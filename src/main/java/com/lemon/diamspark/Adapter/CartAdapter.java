/*
 * Shows a cart of stones in a swipeable list, where each entry in items is a JSON string that
 * getStone parses again on every bind. onBindViewHolder fills a row's text, lab and shape icons,
 * tint, in-cart marker and details button from that object. A tap on a row flips its checked
 * state, writes it into the fragment's selectedMap, calls fragment.updateTotals and rebinds the
 * whole list so every row repaints from the map. The details link starts a GetStones task for the
 * row's stone id when the network is available.
 */
package com.lemon.diamspark.Adapter;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lemon.diamspark.AsynkTask.GetStones;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.CartFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a cart list where each item is one stone held as a JSON string; the row selection state is
 * kept in the fragment's selectedMap, keyed by a position string.
 */
public class CartAdapter extends SwipeableUltimateViewAdapter {
	/**
	 * The list reference is kept as passed, so changes the owner makes to it show up after the
	 * next notify; getItemCount reads its size directly.
	 */
	private ArrayList<String> items;
	/**
	 * Shared across all rows and overwritten on each bind, so after a pass it holds only the value
	 * of the last row bound; the same goes for canBargain and status.
	 */
	private int days;
	MainActivity activity;

	private boolean canBargain;

	private String status;

	private CartFragment fragment;

	public CartAdapter(ArrayList<String> items, MainActivity activity,
                       CartFragment fragment) {
		this.items = items;
		this.activity = activity;
		this.fragment = fragment;
	}

	/**
	 * Looks up every row view once per holder; clicks on both the row layout and the item view
	 * reach onClick, but only the row layout's id changes anything.
	 */
	class ViewHolder extends UltimateRecyclerviewViewHolder implements
			View.OnClickListener {
		LinearLayout layoutRow;
		TextView stoneId, param, carat, cut, cart, newBadge, fluorescence,
				viewDetails;
		ImageView shapeIcon, labIcon;
		CheckedTextView discount;

		public ViewHolder(View itemView) {
			super(itemView);
			layoutRow = (LinearLayout) itemView.findViewById(R.id.layoutRow);
			shapeIcon = (ImageView) itemView.findViewById(R.id.iconShape);
			labIcon = (ImageView) itemView.findViewById(R.id.iconLab);
			param = (TextView) itemView.findViewById(R.id.txtParam);
			stoneId = (TextView) itemView.findViewById(R.id.txtStoneID);
			carat = (TextView) itemView.findViewById(R.id.txtCarat);
			cut = (TextView) itemView.findViewById(R.id.txtCut);
			cart = (TextView) itemView.findViewById(R.id.txtcart);
			newBadge = (TextView) itemView.findViewById(R.id.txtnew);
			fluorescence = (TextView) itemView.findViewById(R.id.txtFlou);
			viewDetails = (TextView) itemView
					.findViewById(R.id.txtViewDetails);

			discount = (CheckedTextView) itemView
					.findViewById(R.id.txtDiscount);
			discount.setTag(getAdapterPosition());
			layoutRow.setOnClickListener(this);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Clicks from any view other than layoutRow fall through and do nothing.
			if (v.getId() == R.id.layoutRow) {
				if (discount.isChecked()) {
					// The key is the adapter position as a string, matching the
					// String.valueOf(position) lookup in onBindViewHolder; for example, tapping
					// the third row stores "2" and flips its value.
					fragment.selectedMap.put(
							String.valueOf(getAdapterPosition()),
							false);
					discount.setChecked(false);
					layoutRow.setBackgroundColor(activity.getResources()
							.getColor(R.color.white));
				} else {
					fragment.selectedMap.put(
							String.valueOf(getAdapterPosition()),
							true);
					discount.setChecked(true);
					layoutRow.setBackgroundColor(activity.getResources()
							.getColor(R.color.bg_selected_kgoffer));
				}
				// Passes the state after the toggle, so true means the row was just selected and
				// false means it was just cleared.
				fragment.updateTotals(discount.isChecked());
				// A full rebind makes every row read selectedMap again and reapply its check mark
				// and background colour.
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Takes the value's ISO-8859-1 bytes and decodes them as UTF-8, which restores text whose
	 * UTF-8 bytes were read as Latin-1. If decoding throws, the raw value is used. A name matching
	 * no branch leaves the ImageView unchanged, so a recycled holder keeps the previous row's
	 * icon.
	 */
	private void setShapeIcon(ImageView shapeIcon, String value) {
		String strshape = value;
		try {
			strshape = new String(value.getBytes("ISO-8859-1"), "utf-8");
			try {
				Log.e("Type", "" + strshape.getBytes("ISO-8859-1"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (strshape.equals("圆形") || strshape.equals("Round")) {
			shapeIcon.setImageResource(R.drawable.round_shape);
		} else if (strshape.equals("垫形") || strshape.equals("Cushion")) {
			shapeIcon.setImageResource(R.drawable.cushion_shape);
		} else if (strshape.equals("祖母绿形") || strshape.equals("Emerald")) {
			shapeIcon.setImageResource(R.drawable.emerald_shape);
		} else if (strshape.equals("心形") || strshape.equals("Heart")) {
			shapeIcon.setImageResource(R.drawable.heart_shape);
		} else if (strshape.equals("马眼形") || strshape.equalsIgnoreCase("Marquise")) {
			Log.e("Marquise", "Acme");
			shapeIcon.setImageResource(R.drawable.marquise_shape);
		} else if (strshape.equals("椭圆形") || strshape.equals("Oval")) {
			shapeIcon.setImageResource(R.drawable.oval_shape);
		} else if (strshape.equals("梨形") || strshape.equals("Pear")) {
			shapeIcon.setImageResource(R.drawable.pear_shape);
		} else if (strshape.equals("公主方形") || strshape.equals("Princess")) {
			shapeIcon.setImageResource(R.drawable.princess_shape);
		} else if (strshape.equals("雷迪恩形") || strshape.equals("Radiant")) {
			shapeIcon.setImageResource(R.drawable.radiant_shape);
		}

	}

	@Override
	public void onBindViewHolder(UltimateRecyclerviewViewHolder holder,
					 int position) {
		super.onBindViewHolder(holder, position);
		// Null when the stored string is not valid JSON, in which case the holder keeps whatever
		// an earlier bind put there.
		JSONObject stoneObject = getStone(position);
		if (stoneObject != null) {
			try {

				closeAllExcept(null);
				((ViewHolder) holder).stoneId
						.setText(new String(JSONData.getString(
								stoneObject, "stoneid").getBytes(
								"ISO-8859-1"), "utf-8"));

				((ViewHolder) holder).param.setText(new StringBuilder()
						.append(stoneObject.has("clarity")
								&& !stoneObject.isNull("clarity") ? stoneObject
								.getString("clarity") : "")
						.append("-")
						.append(stoneObject.has("color")
								&& !stoneObject.isNull("color") ? stoneObject
								.getString("color") : "").toString());
				((ViewHolder) holder).carat.setText(AppConstant
						.formatNumber(JSONData.getNumber(stoneObject,
								"size")));

				((ViewHolder) holder).cut.setText(new StringBuilder()
						.append(stoneObject.has("cut")
								&& !stoneObject.isNull("cut") ? new String(
								stoneObject.getString("cut").getBytes(
										"ISO-8859-1"), "utf-8") : "")
						.append("-")
						.append(stoneObject.has("polish")
								&& !stoneObject.isNull("polish") ? new String(
								stoneObject.getString("polish").getBytes(
										"ISO-8859-1"), "utf-8") : "")
						.append("-")
						.append(stoneObject.has("symmetry")
								&& !stoneObject.isNull("symmetry") ? new String(
								stoneObject.getString("symmetry").getBytes(
										"ISO-8859-1"), "utf-8") : "").toString());

				double rapnetprice = Double.parseDouble(stoneObject
						.has("C_rapnetprice")
						&& !stoneObject.isNull("C_rapnetprice") ? stoneObject
						.getString("C_rapnetprice") : "0");

				((ViewHolder) holder).discount.setText(AppConstant
						.formatNumber(JSONData.getNumber(stoneObject,
								"C_rapnetdiscount")));
				// A missing or null lab becomes "", which setLabIcon maps to the no-lab drawable.
				setLabIcon(
						((ViewHolder) holder).labIcon,
						stoneObject.has("lab") && !stoneObject.isNull("lab") ? stoneObject
								.getString("lab") : "");
				// A missing shape becomes "", which matches no branch and so sets no image.
				setShapeIcon(
						((ViewHolder) holder).shapeIcon,
						stoneObject.has("shape")
								&& !stoneObject.isNull("shape") ? stoneObject
								.getString("shape") : "");
				((ViewHolder) holder).fluorescence.setText(new String(
						JSONData
								.getString(stoneObject, "fluorescence")
								.getBytes("ISO-8859-1"), "utf-8"));


				// Both branches set the check and background explicitly, because a recycled holder
				// still shows the state of the row it last displayed.
				if (fragment.selectedMap
						.get(String.valueOf(position))) {
					((ViewHolder) holder).discount.setChecked(true);
					((ViewHolder) holder).layoutRow.setBackgroundColor(activity
							.getResources().getColor(
									R.color.bg_selected_kgoffer));
				} else {
					((ViewHolder) holder).discount.setChecked(false);
					((ViewHolder) holder).layoutRow.setBackgroundColor(activity
							.getResources().getColor(R.color.white));
				}

				status = stoneObject.has("status")
						&& !stoneObject.isNull("status") ? stoneObject
						.getString("status") : "";

				// Chooses the tint below: the green colour when the stone can be bargained,
				// otherwise primary_700.
				canBargain = stoneObject.has("CanBargain")
						&& !stoneObject.isNull("CanBargain") ? stoneObject
						.getBoolean("CanBargain") : false;

				if (canBargain) {
					tintViews(((ViewHolder) holder).shapeIcon,
							((ViewHolder) holder).stoneId,
							((ViewHolder) holder).param,
							((ViewHolder) holder).carat,
							((ViewHolder) holder).cut,
							((ViewHolder) holder).discount,
							((ViewHolder) holder).fluorescence,
							activity.getResources().getColor(R.color.lingreen));
				} else {
					tintViews(((ViewHolder) holder).shapeIcon,
							((ViewHolder) holder).stoneId,
							((ViewHolder) holder).param,
							((ViewHolder) holder).carat,
							((ViewHolder) holder).cut,
							((ViewHolder) holder).discount,
							((ViewHolder) holder).fluorescence,
							activity.getResources()
									.getColor(R.color.primary_700));
				}

				// The value is read as a string and parsed; a non-numeric value throws, and the
				// catch at the end skips the remaining steps, including the details listener for
				// this row.
				int incart = Integer.parseInt(stoneObject.has("InCart")
						&& !stoneObject.isNull("InCart") ? stoneObject
						.getString("InCart") : "0");

				if (incart > 0) {
					((ViewHolder) holder).cart.setVisibility(View.VISIBLE);

				} else {
					((ViewHolder) holder).cart.setVisibility(View.GONE);
				}

				// Parsed the same way as InCart, with a missing field counting as 0 days.
				days = Integer.parseInt(stoneObject.has("Days")
						&& !stoneObject.isNull("Days") ? stoneObject
						.getString("Days") : "0");
				if (days <= 15
						&& (status.equals("NEW") || status
						.equals("AVAILABLE"))) {
					((ViewHolder) holder).newBadge
							.setVisibility(View.GONE);
				} else {
					((ViewHolder) holder).newBadge.setVisibility(View.GONE);
				}

				((ViewHolder) holder).viewDetails
						.setOnClickListener(new View.OnClickListener() {
							// A new listener is attached on every bind and captures this bind's
							// stoneObject, so a recycled holder always opens the stone it
							// currently shows.
							@Override
							public void onClick(View v) {
								if (AppConstant.isNetworkAvailable(activity)
										&& stoneObject != null) {
									// The task is built with the stone id taken from the same
									// object and runs asynchronously.
									GetStones getStones = new GetStones(
											activity, JSONData.getValue(
											stoneObject, "stoneid"));
									getStones.execute();
								} else {
									AppConstant
											.showNetworkError(activity);
								}
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new JSONObject from the stored string on each call, so edits to the result are not
	 * written back to items. Malformed JSON returns null, while an out-of-range position is not
	 * caught here.
	 */
	public JSONObject getStone(int position) {
		try {
			return new JSONObject(items.get(position));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
		// Inflated without attaching to the parent, since the RecyclerView adds the row itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.diamond_list_row, parent, false);

		UltimateRecyclerviewViewHolder vh = new ViewHolder(itemView);

		// Every item of this adapter has swiping feature.
		vh.swipeLayout
				.setDragEdge(SwipeLayout.DragEdge.Right);
		vh.swipeLayout
				.setShowMode(SwipeLayout.ShowMode.PullOut);
		// Each new holder starts closed, so no row appears already swiped open.
		vh.swipeLayout.close();

		// The tag is the parent view's toString text.
		vh.swipeLayout.setTag("" + parent);
		return vh;
	}

	@Override
	public UltimateRecyclerviewViewHolder getViewHolder(View v) {
		// Returns a plain library holder without this adapter's row fields.
		return new UltimateRecyclerviewViewHolder(v);
	}

	@Override
	public int getAdapterItemCount() {
		return 0;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void tintViews(ImageView shapeIcon, TextView stoneId, TextView param,
                          TextView carat, TextView cut, TextView discount, TextView fluorescence,
                          int color) {
		// MULTIPLY combines the colour with the drawable's own pixels, so the shape outline takes
		// the tint while its transparent areas stay transparent.
		shapeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		param.setTextColor(color);
		stoneId.setTextColor(color);
		carat.setTextColor(color);
		cut.setTextColor(color);
		fluorescence.setTextColor(color);
		discount.setTextColor(color);
	}

	/**
	 * GIA, HRD, IGI and KG must match exactly, while OTHER is matched ignoring case. Any other
	 * non-empty value sets resource 0, which clears the image.
	 */
	public void setLabIcon(ImageView labIcon, String value) {
		if (value.equals("GIA")) {
			labIcon.setImageResource(R.drawable.gia);
		} else if (value.equals("HRD")) {
			labIcon.setImageResource(R.drawable.hrd);
		} else if (value.equals("IGI")) {
			labIcon.setImageResource(R.drawable.igi);
		} else if (value.equals("KG")) {
			labIcon.setImageResource(R.drawable.kg);
		} else if (value.equalsIgnoreCase("OTHER")) {
			labIcon.setImageResource(R.drawable.button_otherone);
		} else if (value.equalsIgnoreCase("")) {
			labIcon.setImageResource(R.drawable.button_non);
		} else {
			labIcon.setImageResource(0);
		}

	}

}

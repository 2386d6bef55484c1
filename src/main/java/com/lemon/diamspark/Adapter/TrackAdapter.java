/*
 * Binds stone records, each held as a raw JSON string, into swipeable list rows and lets the user
 * mark rows. Every bind reparses the record through getJsonObject and fills the texts and icons.
 * It takes the checked look from the fragment's checkedStates map, keyed by the position as a
 * string. Clicking a row flips that map entry, tells the fragment to update its summary and
 * rebinds the whole list. The details link starts a GetStones task for the row's stone id when the
 * network is available.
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
import com.lemon.diamspark.UserInterface.TrackFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackAdapter extends SwipeableUltimateViewAdapter {
    /**
     * One JSON object per row, kept as text and parsed again on every bind rather than cached.
     */
    private ArrayList<String> jsonItems;
    private TrackFragment fragment;
    MainActivity activity;
    /**
     * canBargain, status and days are overwritten on each bind, so they only hold the values of
     * the last bound row.
     */
    private boolean canBargain;
    private String status;
    private int days;

    public TrackAdapter(ArrayList<String> jsonItems, MainActivity activity, TrackFragment trackFragment) {
        this.jsonItems = jsonItems;
        this.activity = activity;
        this.fragment = trackFragment;

        AppConstant.dpToPx(1, activity);
        AppConstant.dpToPx(8, activity);
        }

    /**
     * Each shape matches either of two spellings, a localized name or the English name, and only
     * Marquise ignores case. An unmatched value, including the empty string passed when "shape" is
     * missing, leaves the image untouched, so a recycled row keeps the previous row's icon.
     */
    private void setShapeIcon(ImageView shapeIcon, String shape) {

        String result = shape;
        try {
            // Reads the string's characters back as Latin-1 bytes and decodes those bytes as
            // UTF-8, which turns text whose characters each carry one UTF-8 byte into proper
            // characters. If the charset lookup fails, the original string is kept.
            result = new String(shape.getBytes("ISO-8859-1"), "utf-8");
            Log.e("Type", "" + result.getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (result.equals("圆形")||result.equals("Round")) {
            shapeIcon.setImageResource(R.drawable.round_shape);
        } else if (result.equals("垫形")||result.equals("Cushion")) {
            shapeIcon.setImageResource(R.drawable.cushion_shape);
        } else if (result.equals("祖母绿形")||result.equals("Emerald")) {
            shapeIcon.setImageResource(R.drawable.emerald_shape);
        } else if (result.equals("心形")||result.equals("Heart")) {
            shapeIcon.setImageResource(R.drawable.heart_shape);
        } else if (result.equals("马眼形")||result.equalsIgnoreCase("Marquise")) {
            Log.e("Marquise","Nimbus");
            shapeIcon.setImageResource(R.drawable.marquise_shape);
        } else if (result.equals("椭圆形")||result.equals("Oval")) {
            shapeIcon.setImageResource(R.drawable.oval_shape);
        } else if (result.equals("梨形")||result.equals("Pear")) {
            shapeIcon.setImageResource(R.drawable.pear_shape);
        } else if (result.equals("公主方形")||result.equals("Princess")) {
            shapeIcon.setImageResource(R.drawable.princess_shape);
        } else if (result.equals("雷迪恩形")||result.equals("Radiant")) {
            shapeIcon.setImageResource(R.drawable.radiant_shape);
        }

    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // The base class binds first; this adapter then fills its own ViewHolder fields, so every
        // holder passed here must be a ViewHolder or the cast below throws.
        super.onBindViewHolder(holder, position);
            JSONObject json = getJsonObject(position);
            // A record that fails to parse skips the whole block, and the recycled holder keeps
            // whatever it last displayed.
            if (json != null) {
                // Any exception inside stops binding at that point, for example a missing
                // checkedStates entry or a non-numeric InCart or Days. The catch only prints it,
                // so the remaining fields keep recycled values.
                try {
                    // The stone id, cut, polish, symmetry and fluorescence texts below are
                    // re-decoded the same way as in setShapeIcon. Clarity and color are joined
                    // with a dash, with a missing part left empty, so a null color gives "VS1-".
                    closeAllExcept(null);
                    ((ViewHolder) holder).stoneIdText.setText(new String(JSONData.getString(json, "stoneid").getBytes("ISO-8859-1"), "utf-8"));
                    ((ViewHolder) holder).paramText.setText((json.has("clarity") && !json.isNull("clarity") ? json.getString("clarity") : "") + "-" + (json.has("color") && !json.isNull("color") ? json.getString("color") : ""));
                    ((ViewHolder) holder).caratText.setText(AppConstant.formatNumber(JSONData.getNumber(json, "size")));
                    ((ViewHolder) holder).cutText.setText((json.has("cut") && !json.isNull("cut") ? new String(json.getString("cut").getBytes("ISO-8859-1"), "utf-8") : "") + "-" + (json.has("polish") && !json.isNull("polish") ? new String(json.getString("polish").getBytes("ISO-8859-1"), "utf-8") : "") + "-" + (json.has("symmetry") && !json.isNull("symmetry") ? new String(json.getString("symmetry").getBytes("ISO-8859-1"), "utf-8") : ""));
                    double price = Double.parseDouble(json.has("C_rapnetprice") && !json.isNull("C_rapnetprice") ? json.getString("C_rapnetprice") : "0");
                    ((ViewHolder) holder).discountCheck.setText(AppConstant.formatNumber(JSONData.getNumber(json, "C_rapnetdiscount")));
                    // A missing or null lab passes "", which setLabIcon maps to
                    // R.drawable.button_non.
                    setLabIcon(((ViewHolder) holder).labIcon, json.has("lab") && !json.isNull("lab") ? json.getString("lab"): "");
                    setShapeIcon(((ViewHolder) holder).shapeIcon, json.has("shape") && !json.isNull("shape") ? json.getString("shape") : "");
                    ((ViewHolder) holder).fluorescenceText.setText(new String(JSONData.getString(json, "fluorescence").getBytes("ISO-8859-1"), "utf-8"));

                    // The checked look comes from the fragment map rather than the holder because
                    // holders are recycled. If the entry is missing, get returns null and unboxing
                    // throws into the catch below.
                    if (fragment.checkedStates.get(String.valueOf(position)).booleanValue()) {
                        ((ViewHolder) holder).discountCheck.setChecked(true);
                        ((ViewHolder) holder).rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                    } else {
                        ((ViewHolder) holder).discountCheck.setChecked(false);
                        ((ViewHolder) holder).rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                    status = json.has("status") && !json.isNull("status") ? json.getString("status") : "";
                    // A missing or null CanBargain counts as false. True colors the row with
                    // R.color.lingreen and false with R.color.linorange.
                    canBargain = json.has("CanBargain") && !json.isNull("CanBargain") ? json.getBoolean("CanBargain") : false;
                    if (canBargain) {
                        applyTextColor(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText, ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck, ((ViewHolder) holder).fluorescenceText, activity.getResources().getColor(R.color.lingreen));
                    } else {
                        applyTextColor(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText, ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck, ((ViewHolder) holder).fluorescenceText, activity.getResources().getColor(R.color.linorange));
                    }
                    // InCart is read as text and parsed, so a missing value counts as 0 and hides
                    // the cart label; any positive count shows it.
                    int incart = Integer.parseInt(json.has("InCart") && !json.isNull("InCart") ? json.getString("InCart"):"0");
                    if (incart > 0) {
                        ((ViewHolder) holder).cartText.setVisibility(View.VISIBLE);
                    } else {
                        ((ViewHolder) holder).cartText.setVisibility(View.GONE);
                    }
                    days = Integer.parseInt(json.has("Days") && !json.isNull("Days") ? json.getString("Days"):"0");
                    if (days > 15 || (!status.equals("NEW") && !status.equals("AVAILABLE"))) {
                            ((ViewHolder) holder).newText.setVisibility(View.GONE);
                    } else {
                            ((ViewHolder) holder).newText.setVisibility(View.GONE);
                    }

                    // json is never null here, because this block runs only when it is non-null.
                    ((ViewHolder) holder).viewDetailsText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppConstant.isNetworkAvailable(activity) && json != null) {
                                // The task gets the stone id from the record captured when this
                                // row was last bound.
                                new GetStones(activity, JSONData.getValue(json, "stoneid")).execute();
                            } else {
                                AppConstant.showNetworkError(activity);
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Parses the string at index i afresh on each call and returns null when it is not valid JSON,
     * which onBindViewHolder checks; an index outside jsonItems throws from get.
     */
    public JSONObject getJsonObject(int i) {
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonItems.get(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    /**
     * New rows open by dragging from the right edge, pull out their hidden part, and start closed.
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diamond_list_row, parent, false);
        ViewHolder holder = new ViewHolder(v);
        SwipeLayout swipeLayout = holder.swipeLayout;
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.close();
        swipeLayout.setTag(""+parent);
        return holder;
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // The row count follows jsonItems directly, one row per stored JSON string.
        return jsonItems.size();
    }

    /**
     * All texts get the same color, and the shape icon is tinted by multiplying its pixels with
     * that color: white areas take the color and black stays black.
     */
    public void applyTextColor(ImageView shapeIcon, TextView stoneIdText, TextView paramText, TextView caratText, TextView cutText, TextView discountText, TextView fluorescenceText, int color) {
        shapeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        stoneIdText.setTextColor(color);
        paramText.setTextColor(color);
        caratText.setTextColor(color);
        cutText.setTextColor(color);
        fluorescenceText.setTextColor(color);
        discountText.setTextColor(color);
    }

    /**
     * Holds the row's views and handles clicks; both the row layout and the item view use it as
     * listener, but only a click on the row layout changes anything.
     */
    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        ImageView shapeIcon;
        ImageView labIcon;
        TextView paramText;
        TextView stoneIdText;
        TextView caratText;
        TextView cutText;
        TextView fluorescenceText;
        CheckedTextView discountCheck;
        TextView cartText;
        TextView newText;
        TextView viewDetailsText;
        LinearLayout rowLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            rowLayout = (LinearLayout) itemView.findViewById(R.id.layoutRow);
            shapeIcon = (ImageView) itemView.findViewById(R.id.iconShape);
            labIcon = (ImageView) itemView.findViewById(R.id.iconLab);
            paramText = (TextView) itemView.findViewById(R.id.txtParam);
            stoneIdText = (TextView) itemView.findViewById(R.id.txtStoneID);
            caratText = (TextView) itemView.findViewById(R.id.txtCarat);
            cutText = (TextView) itemView.findViewById(R.id.txtCut);
            cartText = (TextView) itemView.findViewById(R.id.txtcart);
            newText = (TextView) itemView.findViewById(R.id.txtnew);
            fluorescenceText = (TextView) itemView.findViewById(R.id.txtFlou);
            discountCheck = (CheckedTextView) itemView.findViewById(R.id.txtDiscount);
            viewDetailsText = (TextView) itemView.findViewById(R.id.txtViewDetails);

            discountCheck.setTag(getAdapterPosition());
            // Both views share this holder as listener; onClick filters by view id, so a click on
            // the item view outside layoutRow does nothing.
            rowLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Toggles the stored state for String.valueOf(getAdapterPosition()) first, then updates the row's check
            // mark and background. The summary is told the new checked value.
            if (v.getId() == R.id.layoutRow) {
                // The current check mark picks the direction, so the map entry and the view stay
                // in step only because bind set the mark from the same map.
                if (discountCheck.isChecked()) {
                    fragment.checkedStates.put(String.valueOf(getAdapterPosition()),false);
                    discountCheck.setChecked(false);
                    rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                } else {
                    fragment.checkedStates.put(String.valueOf(getAdapterPosition()),true);
                    discountCheck.setChecked(true);
                    rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                }
                fragment.updateSummary(discountCheck.isChecked());
                // Rebinding the whole list reapplies the checked look from checkedStates to every
                // visible row.
                TrackAdapter.this.notifyDataSetChanged();
            }
        }
    }

    /**
     * GIA, HRD and IGI must match exactly while OTHER ignores case, so "gia" falls through. An
     * empty string shows button_non, and any other value clears the image with resource 0.
     */
    public void setLabIcon(ImageView labIcon ,String lab) {
        if (lab.equals("GIA")) {
            labIcon.setImageResource(R.drawable.gia);
        } else if (lab.equals("HRD")) {
            labIcon.setImageResource(R.drawable.hrd);
        } else if (lab.equals("IGI")) {
            labIcon.setImageResource(R.drawable.igi);
        } else if(lab.equalsIgnoreCase("OTHER")){
            labIcon.setImageResource(R.drawable.button_otherone);
        } else if(lab.equalsIgnoreCase("")) {
            labIcon.setImageResource(R.drawable.button_non);
        }else {
            labIcon.setImageResource(0);
        }
    }
}

/*
 * Shows a list of stone records, each held as a JSON string, as swipeable rows in a recycler view.
 * onBindViewHolder parses a row's string with parseStone and fills the ViewHolder's text views. It
 * sets the images and colours through setShapeImage, setLabImage and setTextColors. Selection
 * state lives in selectedPositions as string indices. A row tap in ViewHolder.onClick adds or
 * removes an index, sends getSelectedItems to the fragment's summary and asks the list to rebind
 * every row. Tapping a row's details text starts a GetStones task for that stone when the network
 * is available.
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
import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.SearchActivity;
import com.lemon.diamspark.UserInterface.SearchDiamondFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Supplies the resources for row colours and the context for network checks and the details
     * task.
     */
    private SearchActivity activity;

/**
 * Receives the selection summary after each row toggle.
 */
private SearchDiamondFragment fragment;

    /**
     * One JSON string per row. The caller's list is stored by reference, not copied, so later
     * changes to it show up in getItemCount and in the next bind.
     */
    private ArrayList<String> jsonItems;
    /**
     * Row indices are kept as decimal strings such as "3", so contains and remove match by string
     * equality, not by int value.
     */
    public ArrayList<String> selectedPositions;

    private int days;

    /**
     * This field, days and canBargain are overwritten on every bind with the values of the row
     * being bound, so they hold no per-row state between binds.
     */
    private String status;
   private boolean canBargain;


    /**
     * The selection starts empty for each new adapter.
     */
    public SearchAdapter(ArrayList<String> list, SearchActivity activity, SearchDiamondFragment fragment) {

        this.jsonItems = list;
        this.activity = activity;
        this.fragment = fragment;

        AppConstant.dpToPx(1, this.activity);
        AppConstant.dpToPx(8, this.activity);

        selectedPositions = new ArrayList<String>();
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppConstant.dpToPx(48, this.activity));

    }

    /**
     * A value that matches none of the names leaves the view's current image in place. If
     * re-decoding throws, the value is compared as it arrived.
     */
    private void setShapeImage(ImageView imgShapeIcon, String value) {

        // Re-decode the shape name, which arrives as ISO-8859-1 bytes of UTF-8 text
        try {
            // ISO-8859-1 maps each char to one byte, and those bytes are then read as UTF-8. ASCII
            // text survives unchanged: "Round" gives the bytes 52 6F 75 6E 64 and decodes back to
            // "Round".
            value = new String(value.getBytes("ISO-8859-1"), "utf-8");
            Log.e("Type","" + value.getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Each branch accepts either the Chinese or the English name, matched exactly and
        // case-sensitively. The Marquise branch is the exception, as it compares its English name
        // ignoring case.
        if (value.equals("圆形") ||
            value.equals("Round")) {
            imgShapeIcon.setImageResource(R.drawable.round_shape);
        } else if (value.equals("垫形")
            || value.equals("Cushion")) {

            imgShapeIcon.setImageResource(R.drawable.cushion_shape);
        } else if (value.equals("祖母绿形")
                    || value.equals("Emerald")) {

            imgShapeIcon.setImageResource(R.drawable.emerald_shape);
        } else if (value.equals("心形")
                    || value.equals("Heart")) {

            imgShapeIcon.setImageResource(R.drawable.heart_shape);
        } else if (value.equals("马眼形")
                    || value.equalsIgnoreCase("Marquise")) {
            Log.e("Marquise","Lemon");
            imgShapeIcon.setImageResource(R.drawable.marquise_shape);

        } else if (value.equals("椭圆形")
                    || value.equals("Oval")) {

            imgShapeIcon.setImageResource(R.drawable.oval_shape);
        } else if (value.equals("梨形")
                    || value.equals("Pear")) {

            imgShapeIcon.setImageResource(R.drawable.pear_shape);
        } else if (value.equals("公主方形")
                    || value.equals("Princess")) {

            imgShapeIcon.setImageResource(R.drawable.princess_shape);
        } else if (value.equals("雷迪恩形")
                    || value.equals("Radiant")) {

            imgShapeIcon.setImageResource(R.drawable.radiant_shape);
        }
    }

    /**
     * Any exception during binding, such as a bad number or a JSON type mismatch, is caught at the
     * end. Views set before it keep their new values, and the views after it keep whatever their
     * previous binding left.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final JSONObject item = parseStone(position);

        // Kept in a field that onCreateViewHolder reads when it creates the next holder.
        this.position=position;
        if (item != null) {
            try {
                closeAllExcept(null);
                ((ViewHolder) holder).stoneIdText.setText(new String(JSONData.getString(item, "stoneid").getBytes("ISO-8859-1"), "utf-8"));

                ((ViewHolder) holder).paramText.setText(((item.has("clarity") && !item.isNull("clarity") ? item.getString("clarity") : "") + "-"
                        + (item.has("color") && !item.isNull("color") ? item.getString("color") : "")));

                ((ViewHolder) holder).caratText.setText(AppConstant.formatNumber(JSONData.getNumber(item, "size")));

                ((ViewHolder) holder).cutText.setText((item.has("cut") && !item.isNull("cut") ? item.getString("cut") : "") +
                        "-" + (item.has("polish") && !item.isNull("polish") ? item.getString("polish") : "")
                        + "-" + (item.has("symmetry") && !item.isNull("symmetry") ? item.getString("symmetry") : ""));

                // A value that is not a decimal number, or an empty string, throws
                // NumberFormatException. The catch below then skips every later step of this bind.
                Double priceRap = Double.parseDouble(item.has("C_rapnetprice") && !item.isNull("C_rapnetprice") ? item.getString("C_rapnetprice") : "0");

                ((ViewHolder) holder).fluorescenceText.setText(JSONData.getString(item, "fluorescence"));

                ((ViewHolder) holder).discountCheck.setText(AppConstant.formatNumber(JSONData.getNumber(item, "C_rapnetdiscount")));

                // A missing or null lab becomes "", which setLabImage maps to the no-lab button
                // image.
                setLabImage(((ViewHolder) holder).labIcon, (item.has("lab") && !item.isNull("lab") ? item.getString("lab") : ""));

                // A missing or null shape becomes "", which matches no name in setShapeImage.
                setShapeImage(((ViewHolder) holder).shapeIcon, (item.has("shape") && !item.isNull("shape") ? item.getString("shape") : ""));

                // Selection is re-applied on every bind from selectedPositions, so a recycled row
                // shows the check and highlight for its own index.
                if (selectedPositions.contains("" + position)) {
                    ((ViewHolder) holder).discountCheck.setChecked(true);
                    ((ViewHolder) holder).rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                } else {
                    ((ViewHolder) holder).discountCheck.setChecked(false);
                    ((ViewHolder) holder).rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                }

                status = (item.has("status") && !item.isNull("status") ? item.getString("status") : "");

                canBargain = (item.has("CanBargain") && !item.isNull("CanBargain") ? item.getBoolean("CanBargain") : false);

                // Rows that allow bargaining are coloured lingreen, and all other rows
                // primary_700. A missing or null flag counts as false.
                if (canBargain) {
                    setTextColors(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText
                            , ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck,
                            ((ViewHolder) holder).fluorescenceText, activity.getResources().getColor(R.color.lingreen));
                } else {
                    setTextColors(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText
                            , ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck, ((ViewHolder) holder).fluorescenceText,
                            activity.getResources().getColor(R.color.primary_700));
                }

                // Any quantity above 0 shows the cart label. A missing or null value counts as 0.
                int inCartQty = (item.has("InCart") && !item.isNull("InCart") ? item.getInt("InCart") : 0);

                if (inCartQty > 0) {
                    ((ViewHolder) holder).cartText.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).cartText.setVisibility(View.GONE);
                }

                // The comparison ignores case, so "on hold" and "ON HOLD" also show the hold
                // label. A missing status is "" and never matches.
                if (status.equalsIgnoreCase("On Hold")) {
                    ((ViewHolder) holder).holdText.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).holdText.setVisibility(View.GONE);
                }

                // Days arrives as a string and must be a whole number. For example, "3.5" throws,
                // so the details listener below is not attached for this bind.
                days = Integer.parseInt(item.has("Days") && !item.isNull("Days") ? item.getString("Days") : "0");

                if (days <= 15 && (status.equals("NEW") || status.equals("AVAILABLE"))) {
                    ((ViewHolder) holder).newText.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).newText.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).viewDetailsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The listener captures the item from this bind, so each re-bind of a
                        // recycled row replaces it with a listener for the new row's stone.
                        if (AppConstant.isNetworkAvailable(activity) && item != null) {

                            // Starts the lookup for this row's stone id, passing the two flags
                            // exactly as given.
                            new GetStones(activity, JSONData.getValue(item, "stoneid"), true, false).execute();

                        } else {
                            // With no network, an error is shown and no task is started.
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
     * Parses the row's JSON again on every call. Malformed JSON gives null, which callers must
     * check; the row is then left unbound in onBindViewHolder.
     */
    public JSONObject parseStone(int position) {
        JSONObject item = null;
        try {
            item = new JSONObject(jsonItems.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Builds the result by walking indices 0..getItemCount()-1, so it is in ascending order and has no
     * duplicates whatever the click order. Stored indices at or beyond the list size are dropped.
     * For example, selections "5","2","9" with 8 items give ["2","5"].
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> list = new ArrayList<String>();

        // selectedPositions is public and can be set to null from outside. In that case an empty
        // list is returned.
        if (selectedPositions != null) {

            // Each step scans selectedPositions, so the work grows with the item count times the
            // number of selected rows.
            for (int ix = 0; ix < getItemCount(); ++ix) {
                if (selectedPositions.contains("" + ix)) {
                    list.add("" + ix);
                }
            }

        }
        return list;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The row count is the size of the JSON list at the moment it is asked.
        return jsonItems.size();
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }


    /**
     * Reassigned for every holder created, so it refers only to the swipe layout of the most
     * recently created row.
     */
    public SwipeLayout swipeLayout;

    int position = 0;



    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the recycler view attaches the row itself. Passing the
        // parent still lets the row's layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_list_row, parent, false);
        UltimateRecyclerviewViewHolder viewHolder = new ViewHolder(itemView);

        swipeLayout = viewHolder.swipeLayout;
        // Each new row is opened by dragging from its right edge, pulls out its hidden view, and
        // starts closed.
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.close();
        // The tag is the parent's string form, so every row created for the same parent gets the
        // same tag.
        swipeLayout.setTag("" + parent);

        if (position == 3) {
            prepareRowLayout((LinearLayout) itemView.findViewById(R.id.layoutRow));
        }

        return viewHolder;
    }

    /**
     * Looks up each row's views once per inflation. Both the row layout and the item view send
     * clicks to onClick, which acts only on the row layout.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        LinearLayout rowLayout;

        TextView stoneIdText, paramText, caratText, cutText, cartText,
                fluorescenceText, holdText, newText, viewDetailsText;

        ImageView shapeIcon, labIcon;
        CheckedTextView discountCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.layoutRow);

            stoneIdText = (TextView) itemView.findViewById(R.id.txtStoneID);
            shapeIcon = (ImageView) itemView.findViewById(R.id.iconShape);
            labIcon = (ImageView) itemView.findViewById(R.id.iconLab);
            paramText = (TextView) itemView.findViewById(R.id.txtParam);
            caratText = (TextView) itemView.findViewById(R.id.txtCarat);
            cutText = (TextView) itemView.findViewById(R.id.txtCut);

            cartText = (TextView) itemView.findViewById(R.id.txtcart);
            holdText = (TextView) itemView.findViewById(R.id.txtHold);
            newText = (TextView) itemView.findViewById(R.id.txtnew);
            fluorescenceText = (TextView) itemView.findViewById(R.id.txtFlou);
            viewDetailsText = (TextView) itemView.findViewById(R.id.txtViewDetails);

            discountCheck = (CheckedTextView) itemView.findViewById(R.id.txtDiscount);
            discountCheck.setTag(getAdapterPosition());

            rowLayout.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks on the item view itself also arrive here but do nothing, because only the
            // layoutRow id passes this check.
            if (view.getId() == R.id.layoutRow) {
                // The check mark's current state decides the direction of the toggle: a checked
                // row is deselected, and an unchecked row is selected.
                if (discountCheck.isChecked()) {

                    if (selectedPositions.contains("" + position)) {
                        selectedPositions.remove("" + position);
                    }
                    rowLayout.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
                    discountCheck.setChecked(false);
                } else {

                    // The guard keeps each index in the list at most once, so the single remove
                    // call above is enough to clear it.
                    if (!selectedPositions.contains("" + position)) {
                        selectedPositions.add("" + position);
                        rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                        discountCheck.setChecked(true);
                    }
                }
                // The fragment receives the ascending, size-filtered list. The full rebind then
                // redraws every highlight from selectedPositions.
                fragment.updateSummary(getSelectedItems());
                SearchAdapter.this.notifyDataSetChanged();
            }
        }
    }


    /**
     * MULTIPLY multiplies each channel of the shape drawable by the colour. White pixels take the
     * full colour, black pixels stay black, and grey pixels become a darker shade of it.
     */
    public void setTextColors(ImageView shape, TextView txtStoneID, TextView txtParam, TextView txtCarat, TextView txtCut, TextView txtDiscount
            , TextView txtFlou, int color) {

        shape.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        txtStoneID.setTextColor(color);

        txtParam.setTextColor(color);
        txtCarat.setTextColor(color);
        txtDiscount.setTextColor(color);
        txtFlou.setTextColor(color);
        txtCut.setTextColor(color);
    }

    /**
     * Names are compared ignoring case, so "gia" shows the GIA image. An empty name shows the
     * no-lab button. Any other unknown name clears the image with resource id 0.
     */
    public void setLabImage(ImageView labImg, String labName) {
        if (labName.equalsIgnoreCase("GIA")) {
            labImg.setImageResource(R.drawable.gia);
        } else if (labName.equalsIgnoreCase("HRD")) {
            labImg.setImageResource(R.drawable.hrd);
        } else if (labName.equalsIgnoreCase("IGI")) {
            labImg.setImageResource(R.drawable.igi);
        } else if (labName.equalsIgnoreCase("OTHER")) {
            labImg.setImageResource(R.drawable.button_otherone);
        } else if (labName.equalsIgnoreCase("")) {
            labImg.setImageResource(R.drawable.button_non);
        } else {
            labImg.setImageResource(0);
        }
    }

    private void prepareRowLayout(View view) {


    }


}

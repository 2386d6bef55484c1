/*
 * Binds a list of JSON strings, one per stone, to swipeable RecyclerView rows and keeps a set of
 * selected row positions. onCreateViewHolder inflates a row and sets up its swipe layout;
 * onBindViewHolder parses the row's JSON each time and fills the text, icons, colours and labels
 * from it. Tapping a row toggles its entry in selectedPositions, passes the ascending selection to
 * the fragment and rebinds every row so the checked state and background follow the set. The
 * view-details link starts a GetStones task for the row's stoneid when the network is available.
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
import com.lemon.diamspark.UserInterface.DiamondFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiamondSwipeAdapter extends SwipeableUltimateViewAdapter {
    /**
     * Points at the swipe layout of the most recently created holder, replaced on every
     * onCreateViewHolder call.
     */
    public SwipeLayout swipeLayout;
    private MainActivity activity;
    /**
     * Shared by all holders. Each bind overwrites it with the position just bound, and onClick
     * uses it as the selection key.
     */
    int position = 0;
    /**
     * Keys are decimal strings of row positions, such as "3". Because they are strings, remove(""
     * + n) removes by value rather than treating n as an index.
     */
    public ArrayList<String> selectedPositions;
    private DiamondFragment fragment;
    private ArrayList<String> dataList;
    /**
     * canBargain, status and days are overwritten on every bind, so they hold the values of the
     * last row bound, not of any particular row.
     */
    private boolean canBargain;
    private String status;
    private int days;

    public DiamondSwipeAdapter(ArrayList<String> models,
                               MainActivity activity, DiamondFragment fragment) {
        // The caller's list is stored, not copied, so its later changes show through in
        // getItemCount() and in binding.
        this.dataList = models;
        this.activity = activity;
        this.fragment = fragment;

        selectedPositions = new ArrayList<String>();
    }


    /**
     * Caches the row's child views and listens for taps on the row so selection can be toggled
     * without a search on each bind.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {


        TextView stoneIdText, paramText, caratText, cutText,
                cartLabel, holdLabel, fluorescenceText, newLabel, viewDetailsText;
        CheckedTextView discountCheck;
        ImageView shapeIcon;

        LinearLayout layoutRow;
        ImageView labIcon;

        public ViewHolder(View view) {
            super(view);

            layoutRow = (LinearLayout) view.findViewById(R.id.layoutRow);
            stoneIdText = (TextView) view.findViewById(R.id.txtStoneID);

            shapeIcon = (ImageView) view.findViewById(R.id.iconShape);
            labIcon = (ImageView) view.findViewById(R.id.iconLab);
            paramText = (TextView) view.findViewById(R.id.txtParam);
            caratText = (TextView) view.findViewById(R.id.txtCarat);
            cutText = (TextView) view.findViewById(R.id.txtCut);

            cartLabel = (TextView) view.findViewById(R.id.txtcart);
            holdLabel = (TextView) view.findViewById(R.id.txtHold);
            newLabel = (TextView) view.findViewById(R.id.txtnew);

            fluorescenceText = (TextView) view.findViewById(R.id.txtFlou);
            viewDetailsText = (TextView) view.findViewById(
                    R.id.txtViewDetails);


            discountCheck = (CheckedTextView) view.findViewById(R.id.txtDiscount);
            discountCheck.setTag(getAdapterPosition());

            // Both the row layout and the root view report to onClick, but onClick only acts when
            // the clicked view's id is layoutRow.
            layoutRow.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Toggles the row's selection and reports the selected rows to the fragment
            if (v.getId() == R.id.layoutRow) {
                // The checkbox state decides the direction: a checked row is removed from the set
                // and unchecked, and an unchecked row is added and checked. The contains checks
                // keep the set free of duplicates.
                if (discountCheck.isChecked()) {
                    // The key is built from the adapter's position field, which holds the position
                    // passed to the latest onBindViewHolder call.
                    if (selectedPositions.contains("" + position)) {
                        selectedPositions.remove("" + position);
                    }
                    layoutRow.setBackgroundColor(activity.getResources().getColor(R.color.light3));
                    discountCheck.setChecked(false);
                } else {
                    if (!selectedPositions.contains("" + position)) {
                        selectedPositions.add("" + position);
                        layoutRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                        discountCheck.setChecked(true);
                    }
                }

                // Sends the fragment the selected keys in ascending order, limited to current
                // positions, together with this row's new checked state.
                fragment.showSelectedStones(getSelectedItems(), discountCheck.isChecked());
                // Rebinds all rows so each row's checkbox and background are set again from
                // selectedPositions.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Picks a drawable from the shape name. A name with no match leaves whatever image the
     * recycled view already showed.
     */
    private void setShapeIcon(ImageView shapeIcon, String shapeName
    ) {
        try {
            // Re-reads the string's ISO-8859-1 bytes as UTF-8 so the multi-byte names can match.
            // If the charset lookup fails, the name stays as it was.
            shapeName = new String(shapeName.getBytes("ISO-8859-1"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (shapeName.equals("圆形") || shapeName.equals("Round")) {
            shapeIcon.setImageResource(R.drawable.round_shape);
        } else if (shapeName.equals("垫形") || shapeName.equals("Cushion")) {
            shapeIcon.setImageResource(R.drawable.cushion_shape);
        } else if (shapeName.equals("祖母绿形") || shapeName.equals("Emerald")) {
            shapeIcon.setImageResource(R.drawable.emerald_shape);
        } else if (shapeName.equals("心形") || shapeName.equals("Heart")) {
            shapeIcon.setImageResource(R.drawable.heart_shape);
        } else if (shapeName.equals("马眼形") || shapeName.equalsIgnoreCase("Marquise")) {

            shapeIcon.setImageResource(R.drawable.marquise_shape);
        } else if (shapeName.equals("椭圆形") || shapeName.equals("Oval")) {
            shapeIcon.setImageResource(R.drawable.oval_shape);
        } else if (shapeName.equals("梨形") || shapeName.equals("Pear")) {
            shapeIcon.setImageResource(R.drawable.pear_shape);
        } else if (shapeName.equals("公主方形") || shapeName.equals("Princess")) {
            shapeIcon.setImageResource(R.drawable.princess_shape);
        } else if (shapeName.equals("雷迪恩形") || shapeName.equals("Radiant")) {
            shapeIcon.setImageResource(R.drawable.radiant_shape);
        }
    }


    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int positions) {
        super.onBindViewHolder(holder, positions);
        // Parses the raw string fresh on each bind. If the JSON is invalid, null comes back and
        // the whole bind is skipped, so the holder keeps the previous row's content.
        JSONObject object = getStoneObject(positions);
        // Holds the last bound position, which onCreateViewHolder reads when the next holder is created.
        position = positions;

        if (object != null) {
            try {
                closeAllExcept(null);

                ((ViewHolder) holder).stoneIdText.setText(new String(JSONData.getString(object, "stoneid").getBytes("ISO-8859-1"), "utf-8"));
                ((ViewHolder) holder).paramText.setText((object.has("clarity") && !object.isNull("clarity")
                        ? object.getString("clarity")
                        : "") + "-" + (object.has("color") && !object.isNull("color") ? object.getString("color") : ""));

                ((ViewHolder) holder).caratText.setText(AppConstant.formatNumber(JSONData.getNumber(object, "size")));

                ((ViewHolder) holder).cutText.setText((
                        (object.has("cut") && !object.isNull("cut")) ? new String(object.getString("cut").getBytes("ISO-8859-1"), "utf-8") : ""
                ) + "-" + (
                        (object.has("polish") && !object.isNull("polish") ? new String(object.getString("polish").getBytes("ISO-8859-1"), "utf-8") : "")) + "-" + ((object.has("symmetry") && !object.isNull("symmetry")) ? new String(object.getString("symmetry").getBytes("ISO-8859-1"), "utf-8") : ""));

                // A missing price counts as 0, so the rest of the row is still bound.
                String priceCarat = (object.has("C_rapnetprice") && !object.isNull("C_rapnetprice") ? object.getString("C_rapnetprice") : "0");

                // A price that is present but not numeric throws here. The catch below then leaves
                // every later field of this row as it was last bound.
                double p = Double.parseDouble(priceCarat);
                ((ViewHolder) holder).fluorescenceText.setText(new String(JSONData.getString(object, "fluorescence").getBytes("ISO-8859-1"), "utf-8"));

                ((ViewHolder) holder).discountCheck.setText(AppConstant.formatNumber(JSONData.getNumber(object, "C_rapnetdiscount")));


                // A missing or null lab gives "", which setLabIcon treats like any unknown name
                // and shows no image.
                String labName = object.has("lab") && !object.isNull("lab") ? object.getString("lab") : "";
                setLabIcon(((ViewHolder) holder).labIcon, labName);

                String shape = object.has("shape") && !object.isNull("shape") ? object.getString("shape") : "";
                setShapeIcon(((ViewHolder) holder).shapeIcon, shape);

                // The row's look is rebuilt from selectedPositions on every bind, so recycled
                // views do not carry over another row's selection.
                if (selectedPositions.contains("" + positions)) {
                    ((ViewHolder) holder).discountCheck.setChecked(true);
                    ((ViewHolder) holder).layoutRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                } else {
                    ((ViewHolder) holder).discountCheck.setChecked(false);
                    ((ViewHolder) holder).layoutRow.setBackgroundColor(activity.getResources().getColor(R.color.light3));
                }

                status = object.has("status") && !object.isNull("status") ? object.getString("status") : "";
                String lab_status = object.has("availablestatus") && !object.isNull("availablestatus") ? object.getString("availablestatus") : "";
                canBargain = object.has("CanBargain") && !object.isNull("CanBargain") ? object.getBoolean("CanBargain") : false;

                // Tints the shape icon and the texts one colour: lingreen when CanBargain is true,
                // primary_700 otherwise, and also when the key is missing or null.
                if (canBargain) {
                    applyTextColor(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText,
                            ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck,
                            ((ViewHolder) holder).fluorescenceText, activity.getResources().getColor(R.color.lingreen));
                } else {
                    applyTextColor(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText,
                            ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck,
                            ((ViewHolder) holder).fluorescenceText, activity.getResources().getColor(R.color.primary_700));
                }

                int iCart = object.has("InCart") && !object.isNull("InCart") ? object.getInt("InCart") : 0;
                if (iCart > 0) {
                    ((ViewHolder) holder).cartLabel.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).cartLabel.setVisibility(View.GONE);
                }


                // Case-insensitive, so "on hold" and "ON HOLD" also show the hold label.
                if (status.equalsIgnoreCase("On Hold")) {
                    ((ViewHolder) holder).holdLabel.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).holdLabel.setVisibility(View.GONE);
                }
                // Runs after the tint above, so the stone id colour set here replaces the tint
                // colour for every row.
                if (lab_status.equalsIgnoreCase("in lab")) {
                    ((ViewHolder) holder).stoneIdText.setTextColor(activity.getResources().getColor(R.color.hold));
                } else if (lab_status.equalsIgnoreCase("on memo")) {

                    ((ViewHolder) holder).stoneIdText.setTextColor(activity.getResources().getColor(R.color.onmemo_color));
                } else {
                    ((ViewHolder) holder).stoneIdText.setTextColor(activity.getResources().getColor(R.color.new_color));
                }
                // Repeats the hold check after the availability colours, so on-hold rows end with
                // the hold colour. For example, status "On Hold" with availablestatus "on memo"
                // first gets onmemo_color and then hold.
                if (status.equalsIgnoreCase("On Hold")) {

                    ((ViewHolder) holder).holdLabel.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).stoneIdText.setTextColor(activity.getResources().getColor(R.color.hold));
                } else {
                    ((ViewHolder) holder).holdLabel.setVisibility(View.GONE);
                }

                String sDays = object.has("Days") && !object.isNull("Days") ? object.getString("Days") : "0";
                // A missing Days value counts as 0; a non-numeric one throws here and skips the
                // listener set below.
                days = Integer.parseInt(sDays);
                // Unlike the hold check, this test is case-sensitive: only "NEW" and "AVAILABLE"
                // match, not "new".
                if (days <= 30 && (status.equals("NEW") || status.equals("AVAILABLE"))) {
                    ((ViewHolder) holder).newLabel.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).newLabel.setVisibility(View.GONE);
                }

                ((ViewHolder) holder).viewDetailsText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // object is captured per bind, so each row's listener requests its own
                        // stone even after the holder is rebound.
                        if (AppConstant.isNetworkAvailable(activity) && object != null) {
                            // Passes the row's stoneid value to a new GetStones task and runs it
                            // off the click.
                            new GetStones(activity, JSONData.getValue(object, "stoneid"), true, false).execute();
                            Log.e("Detail_Item", "" + String.valueOf(object));
                        } else {
                            AppConstant.showNetworkError(activity);
                        }
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds a new JSONObject on each call, so changes to it are not kept. An index outside the
     * list throws rather than returning null.
     */
    public JSONObject getStoneObject(int position) {
        try {
            return new JSONObject(dataList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns keys in ascending position order and drops any key at or beyond the current size.
     * For example, with keys "5" and "1" and getItemCount() of 4, the result is ["1"].
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> selectedItems = new ArrayList<String>();
        if (selectedPositions != null) {
            // Scans every position and checks it against the set, so the result comes out in
            // position order and has no duplicates.
            for (int i = 0; i < getItemCount(); i++) {
                if (selectedPositions.contains("" + i)) {
                    selectedItems.add("" + i);
                }
            }
        }
        return selectedItems;
    }


    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Passes the parent so its layout params apply, and false so the row is not attached yet,
        // because the RecyclerView attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diamond_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        swipeLayout = viewHolder.swipeLayout;
        // The row swipes from the right edge with the hidden view pulled out. It starts closed so
        // a new row is never shown half-swiped.
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.close();
        swipeLayout.setTag("" + parent);

        // Uses the position of the last bind, not the position of the row being created.
        if (position == 3) {
            onRowCreated((LinearLayout) view.findViewById(R.id.layoutRow));
        }
        return viewHolder;
    }


    private void onRowCreated(LinearLayout linearLayout) {
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        // Returns the library's base holder, not this class's ViewHolder, so its views do not have
        // the cached fields.
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is the size of the shared caller list, so items added to that list are counted
        // on the next layout pass.
        return dataList.size();
    }


    /**
     * Tints all given views with one colour. MULTIPLY keeps the icon's transparent areas
     * transparent.
     */
    public void applyTextColor(ImageView shapeIcon, TextView stoneIdText,
                               TextView paramText, TextView caratText, TextView cutText,
                               TextView discountText,
                               TextView fluorescenceText, int color) {
        shapeIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        fluorescenceText.setTextColor(color);
        stoneIdText.setTextColor(color);
        paramText.setTextColor(color);
        caratText.setTextColor(color);
        discountText.setTextColor(color);
        cutText.setTextColor(color);
    }

    /**
     * Compares lab names without regard to case. For example, "gia" and "GIA" both show the gia
     * drawable.
     */
    public void setLabIcon(ImageView labIcon, String labName
    ) {
        if (labName.equalsIgnoreCase("GIA")) {
            labIcon.setImageResource(R.drawable.gia);
        } else if (labName.equalsIgnoreCase("HRD")) {
            labIcon.setImageResource(R.drawable.hrd);
        } else if (labName.equalsIgnoreCase("IGI")) {
            labIcon.setImageResource(R.drawable.igi);
        } else {

        	if (labName.equalsIgnoreCase("OTHER")) {
        		labIcon.setImageResource(R.drawable.button_otherone);
        	} else if (labName.equalsIgnoreCase("None")) {
        		labIcon.setImageResource(R.drawable.button_non);
        	} else {
        		// Resource id 0 clears the image, so an unknown lab shows no icon instead of a
        		// recycled one.
        		labIcon.setImageResource(0);
        	}
        }
    }
}

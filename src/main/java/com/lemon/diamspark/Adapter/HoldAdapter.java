/*
 * Shows a list of held diamonds, each given as a raw JSON string, as swipeable rows and tracks
 * which rows the user has selected. onCreateViewHolder builds a closed, right-edge swipe row;
 * onBindViewHolder parses the row's JSON through getStoneJson and fills text, icons, colours and
 * badges. The selection state lives in the HoldFragment's selectionMap, keyed by the position as a
 * string: binding reads it, and the row click handler in ViewHolder writes it, updates the
 * fragment summary and then redraws the whole list. The statusCode, canBargain and lastDays fields
 * are overwritten on every bind, so they only hold the values of the row bound last.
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
import com.lemon.diamspark.UserInterface.HoldFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HoldAdapter extends SwipeableUltimateViewAdapter {
    MainActivity mainActivity;
    /**
     * Each entry is one stone as a JSON string, parsed again every time its row is bound.
     */
    private ArrayList<String> stoneList;
    private HoldFragment holdFragment;
    private String statusCode;
    private boolean canBargain;
    private int lastDays;

    public HoldAdapter(ArrayList<String> arrayList, MainActivity activity, HoldFragment holdFragment) {
        this.stoneList = arrayList;
        this.mainActivity = activity;
        this.holdFragment = holdFragment;
    }

    @Override
    public int getItemCount() {
        return stoneList.size();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diamond_list_row, parent, false);
        UltimateRecyclerviewViewHolder vh = new ViewHolder(v);

        // Rows swipe in from the right edge with the hidden view pulled out, and start closed so a
        // recycled view never shows up already swiped open.
        SwipeLayout swipeLayout = vh.swipeLayout;
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        swipeLayout.close();
        swipeLayout.setTag(parent + "");

        return vh;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A null result means the string was not valid JSON; the row is then left as it was,
        // possibly showing a recycled stone's values.
        final JSONObject object = getStoneJson(position);

        if (object != null) {
            try {
                // Closes every open swipe row, since no layout is passed to be kept open.
                closeAllExcept(null);
                ((ViewHolder) holder).stoneIdText.setText(new String(JSONData.getString(object, "stoneid").getBytes("ISO-8859-1"), "utf-8"));
                ((ViewHolder) holder).paramText.setText((object.has("clarity") && !object.isNull("clarity") ? object.getString("clarity") : "") + "-"
                        + (object.has("color") && !object.isNull("color") ? object.getString("color") : ""));
                ((ViewHolder) holder).caratText.setText(AppConstant.formatNumber(JSONData.getNumber(object, "size")));
                ((ViewHolder) holder).cutText.setText(
                        (object.has("cut") && !object.isNull("cut") ? new String(object.getString("cut").getBytes("ISO-8859-1"), "utf-8") : "") + "-"
                                + (object.has("polish") && !object.isNull("polish") ? new String(object.getString("polish").getBytes("ISO-8859-1"), "utf-8") : "") + "-"
                                + (object.has("symmetry") && !object.isNull("symmetry") ? new String(object.getString("symmetry").getBytes("ISO-8859-1"), "utf-8") : "")
                );

                // A missing or null price becomes "0", giving 0.0; a non-numeric string throws,
                // and the catch below skips the rest of this row.
                String priceFormat = object.has("C_rapnetprice") && !object.isNull("C_rapnetprice") ? object.getString("C_rapnetprice") : "0";
                double pricePerCarat = Double.parseDouble(priceFormat);

                ((ViewHolder) holder).discountCheck.setText(AppConstant.formatNumber(JSONData.getNumber(object, "C_rapnetdiscount")));
                // A missing lab gives an empty string, which setLabIcon maps to the "none" button
                // image.
                String iconName = (object.has("lab") && !object.isNull("lab") ? object.getString("lab") : "");
                setLabIcon(((ViewHolder) holder).labIcon, iconName);

                String shapeName = (object.has("shape") && !object.isNull("shape") ? object.getString("shape") : "");
                setShapeIcon(((ViewHolder) holder).shapeIcon, shapeName);
                ((ViewHolder) holder).fluorescenceText.setText(new String(JSONData.getString(object, "fluorescence").getBytes("ISO-8859-1"), "utf-8"));

                // Unboxes the Boolean stored for this position; a missing entry makes get return
                // null and throws, so the fragment must hold an entry for every row before it is
                // bound.
                if (holdFragment.selectionMap.get(String.valueOf(position)))
                {
                    ((ViewHolder) holder).discountCheck.setChecked(true);
                    ((ViewHolder) holder).rowLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.bg_selected_kgoffer));
                }
                else
                {
                    ((ViewHolder) holder).discountCheck.setChecked(false);
                    ((ViewHolder) holder).rowLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.light3));
                }

                // Both fields are read before the colour and badge checks below that use them, so
                // the values always belong to the current row.
                statusCode = object.has("status") && !object.isNull("status") ? object.getString("status") : "";

                canBargain = object.has("CanBargain") && !object.isNull("CanBargain") ? object.getBoolean("CanBargain") : false;

                // Bargainable stones tint the shape icon and all row texts green; the rest use the
                // primary colour, so a recycled row never keeps the previous row's colour.
                if (canBargain) {
                    applyTextColor(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText, ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck, ((ViewHolder) holder).fluorescenceText, mainActivity.getResources().getColor(R.color.lingreen));
                } else {
                    applyTextColor(((ViewHolder) holder).shapeIcon, ((ViewHolder) holder).stoneIdText, ((ViewHolder) holder).paramText, ((ViewHolder) holder).caratText, ((ViewHolder) holder).cutText, ((ViewHolder) holder).discountCheck, ((ViewHolder) holder).fluorescenceText, mainActivity.getResources().getColor(R.color.primary_700));
                }

                // InCart comes as a string; for example "2" gives 2, which shows the cart label,
                // while a missing value gives 0 and hides it.
                int inCart = Integer.parseInt(object.has("InCart") && !object.isNull("InCart") ? object.getString("InCart") : "0");

                if (inCart > 0) {
                    ((ViewHolder) holder).cartText.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).cartText.setVisibility(View.GONE);
                }

                // Days defaults to 0 when absent, so a stone without it falls into the first
                // branch whenever its status is NEW or AVAILABLE.
                lastDays = Integer.parseInt(object.has("Days") && !object.isNull("Days") ? object.getString("Days") : "0");
                if (lastDays <= 15 && (statusCode.equals("NEW") || statusCode.equals("AVAILABLE"))) {
                    ((ViewHolder) holder).newText.setVisibility(View.GONE);
                } else {
                    ((ViewHolder) holder).newText.setVisibility(View.GONE);
                }


                ((ViewHolder) holder).detailsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConstant.isNetworkAvailable(mainActivity) && object != null) {
                            // Fetches this stone's details by its stoneid, and only after a
                            // network check, so the offline path shows an error instead of
                            // starting a request.
                            GetStones diaGetStone = new GetStones(mainActivity, JSONData.getValue(object, "stoneid"), false, true);
                            diaGetStone.execute();
                        } else {
                            AppConstant.showNetworkError(mainActivity);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new JSONObject from the stored string on each call; returns null for malformed text
     * instead of throwing.
     */
    public JSONObject getStoneJson(int position) {
        JSONObject json = null;
        try {
            json = new JSONObject(stoneList.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private void setShapeIcon(final ImageView shapeIcon, String shapeName) {
        try {
            // Reads each character of the name as one byte and decodes those bytes as UTF-8, so
            // text whose UTF-8 bytes arrived as Latin-1 characters turns back into the proper
            // characters before it is compared.
            shapeName = new String(shapeName.getBytes("ISO-8859-1"), "utf-8");
            Log.e("Type", shapeName.getBytes("ISO-8859-1") + "");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each shape matches either its Chinese label or its English name; a name that matches
        // none leaves the image as it was, so a recycled row can keep an earlier stone's shape.
        if (shapeName.equals("圆形") || shapeName.equals("Round")) {
            shapeIcon.setImageResource(R.drawable.round_shape);
        } else if (shapeName.equals("垫形") || shapeName.equals("Cushion")) {
            shapeIcon.setImageResource(R.drawable.cushion_shape);
        } else if (shapeName.equals("祖母绿形") || shapeName.equals("Emerald")) {
            shapeIcon.setImageResource(R.drawable.emerald_shape);
        } else if (shapeName.equals("心形") || shapeName.equals("Heart")) {
            shapeIcon.setImageResource(R.drawable.heart_shape);
        } else if (shapeName.equals("马眼形") || shapeName.equalsIgnoreCase("Marquise")) {
            Log.e("Marquise", "Acme");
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

    /**
     * MULTIPLY mixes the colour into the icon's own pixels, so the shape outline takes the tint
     * while transparent areas stay transparent.
     */
    public void applyTextColor(ImageView imageView, TextView stoneIdText, TextView paramText, TextView caratText, TextView cutText, TextView discountCheck, TextView fluorescenceText, int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        paramText.setTextColor(color);
        stoneIdText.setTextColor(color);
        caratText.setTextColor(color);
        cutText.setTextColor(color);
        fluorescenceText.setTextColor(color);
        discountCheck.setTextColor(color);
    }

    /**
     * Lab codes such as GIA must match exactly, while "OTHER" ignores case. An empty name shows
     * the "none" button, and any other code sets resource 0, which clears the image.
     */
    public void setLabIcon(ImageView imgView, String iconName) {
        if (iconName.equals("GIA"))
            imgView.setImageResource(R.drawable.gia);
        else if (iconName.equals("HRD"))
            imgView.setImageResource(R.drawable.hrd);
        else if (iconName.equals("IGI"))
            imgView.setImageResource(R.drawable.igi);
        else if (iconName.equals("KG"))
            imgView.setImageResource(R.drawable.kg);
        else if (iconName.equalsIgnoreCase("OTHER"))
            imgView.setImageResource(R.drawable.button_otherone);
        else if (iconName.equalsIgnoreCase(""))
            imgView.setImageResource(R.drawable.button_non);
        else
            imgView.setImageResource(0);
    }

    /**
     * Holds one row's views and handles row taps that toggle its selection.
     */
    class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
        ImageView labIcon;
        ImageView shapeIcon;

        TextView paramText;
        CheckedTextView discountCheck;
        TextView stoneIdText;
        TextView caratText;
        TextView cutText;
        TextView cartText;
        TextView newText;
        TextView fluorescenceText;
        TextView detailsText;
        LinearLayout rowLayout;

        /**
         * The views are looked up once here and reused each time the row is rebound with another
         * stone.
         */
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
            detailsText = (TextView) itemView.findViewById(R.id.txtViewDetails);
            discountCheck = (CheckedTextView) itemView.findViewById(R.id.txtDiscount);

            discountCheck.setTag(getAdapterPosition());
            rowLayout.setOnClickListener(this);
            // The row layout and the item view share this handler, but onClick only acts on the
            // view whose id is layoutRow.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.layoutRow) {
                if (discountCheck.isChecked()) {
                    // The key is the current adapter position as a string, the same form
                    // onBindViewHolder uses to read it back.
                    holdFragment.selectionMap.put(String.valueOf(getAdapterPosition()), false);
                    discountCheck.setChecked(false);
                    rowLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.light3));
                } else {
                    holdFragment.selectionMap.put(String.valueOf(getAdapterPosition()), true);
                    discountCheck.setChecked(true);
                    rowLayout.setBackgroundColor(mainActivity.getResources().getColor(R.color.bg_selected_kgoffer));
                }
                // Passes the new checked state so the fragment can add the row to its summary or
                // remove it.
                holdFragment.updateSummary(discountCheck.isChecked());
                // Rebinds every row, and onBindViewHolder redraws each one from selectionMap; as a
                // side effect any open swipe row is closed.
                HoldAdapter.this.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Shows a list of diamonds, each held as a JSON string, as rows with a checkbox for picking
 * several at once. A row is bound by parsing the string at its position, restoring the check and
 * background from selectedItems, and filling text and icons from the JSON fields. The selection is
 * kept as row positions in string form. Checkbox changes update it, recolor the row, and tell the
 * owning MyDiamondTabFragment to sync its select-all box and show or hide its remove menu item. A
 * row tap toggles the checkbox while anything is selected; otherwise it starts a GetStones task
 * for that row's stone id.
 */
package com.lemon.diamspark.Adapter;

import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.AsynkTask.GetStones;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.MyDiamondTabFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDiamondAdapter extends RecyclerView.Adapter<MyDiamondAdapter.RecyclerViewHolder> {

    /**
     * One JSON object per row, kept as text and parsed again on every bind or tap through
     * getDiamondJson; the caller's list is used directly.
     */
    private ArrayList<String> diamondJsons;
    private MainActivity activity;
    private MyDiamondTabFragment tabFragment;
    /**
     * Selected row positions as decimal strings, e.g. "3". Because the elements are Strings,
     * remove("" + position) uses the List.remove(Object) overload, removing by value rather than
     * by index.
     */
    public ArrayList<String> selectedItems;
    /**
     * False only while onBindViewHolder restores a recycled checkbox, so that setChecked there
     * does not add or remove selections.
     */
    private boolean listenerEnabled = true;

    public MyDiamondAdapter(ArrayList<String> diamondJsons, MainActivity activity, MyDiamondTabFragment tabFragment) {
        this.diamondJsons = diamondJsons;
        this.activity = activity;
        this.tabFragment = tabFragment;
        selectedItems = new ArrayList<>();

        UserDataPreferences.getSysConfigValue(activity, "OfferDiscRange");

        UserDataPreferences.isIndianCurrency(activity);
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.myDiamondRow)
        LinearLayout myDiamondRow;

        @BindView(R.id.cardMyDiamond)
        CardView cardMyDiamond;

        @BindView(R.id.checkboxStoneID)
        CheckBox checkboxItem;

        @BindView(R.id.txtStoneId)
        TextView txtStoneId;

        @BindView(R.id.txtSaleDate)
        TextView txtSaleDate;

        @BindView(R.id.iconShape)
        ImageView iconShape;

        @BindView(R.id.txtParam)
        TextView txtParam;

        @BindView(R.id.txtCarat)
        TextView txtCarat;

        @BindView(R.id.txtCut)
        TextView txtCut;

        @BindView(R.id.iconLab)
        ImageView iconLab;

        @BindView(R.id.txtAmount)
        TextView txtAmount;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind has to run first, because it fills myDiamondRow and the other
            // fields used just below and in onClick.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Both the item view and the row layout send clicks here; onClick reacts only to the
            // checkbox and row ids.
            myDiamondRow.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.checkboxStoneID) {
                if (checkboxItem.isChecked()) {
                    checkboxItem.setChecked(false);
                } else {
                    checkboxItem.setChecked(true);
                }
            } else if (v.getId() == R.id.myDiamondRow) {
                // While a selection exists, a tap only toggles this row's checkbox. The listener
                // set in onBindViewHolder turns that toggle into a selection change.
                if (selectedItems.size() > 0) {
                    if (checkboxItem.isChecked()) {
                        checkboxItem.setChecked(false);
                    } else {
                        checkboxItem.setChecked(true);
                    }
                } else {
                    // If the row's JSON fails to parse, getDiamondJson returns null and the code
                    // shows the network-error message below.
                    if (AppConstant.isNetworkAvailable(activity) && getDiamondJson(getAdapterPosition()) != null) {
                        (new GetStones(activity, JSONData.getString(getDiamondJson(getAdapterPosition()), "stoneid"))).execute();
                    } else {
                        AppConstant.showNetworkError(activity);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mydiamond_list_row, viewGroup, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(v);

        return viewHolder;
    }

    /**
     * Parses the row's string anew on each call. Malformed JSON prints the stack trace and returns
     * null, and a position outside the list throws from ArrayList.get.
     */
    public JSONObject getDiamondJson(int position) {
        JSONObject jsnobject = null;
        try {

            jsnobject = new JSONObject(diamondJsons.get(position));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsnobject;
    }

    /**
     * Walks positions from last to first, so the result is in descending order. With selectedItems
     * ["1","4"] and six rows, it returns ["4","1"]. Removing indexes from a list in that order
     * does not shift the ones still to be removed. Strings at or beyond getItemCount are left out.
     */
    public ArrayList<String> getSelectedPositions() {
        ArrayList<String> selectedPositions = new ArrayList<>();

        if (selectedItems != null) {
            for (int i = getItemCount() - 1; i >= 0; i--) {
                if (selectedItems.contains("" + i)) {
                    selectedPositions.add("" + i);
                }
            }
        }

        return selectedPositions;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {

        // If the row's JSON fails to parse (null), the holder's views keep whatever they showed
        // from their previous binding.
        final JSONObject diamObj = getDiamondJson(position);
        if (diamObj != null) {
            try {

                // The listener is set again on each bind, so the captured position is the one this
                // holder now shows.
                holder.checkboxItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (listenerEnabled) {
                            if (isChecked) {
                                // The contains check stops a position from being added twice.
                                if (!selectedItems.contains("" + position)) {
                                    selectedItems.add("" + position);
                                    holder.myDiamondRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                                }
                            } else {
                                if (selectedItems.contains("" + position)) {
                                    selectedItems.remove("" + position);

                                    // Unselected rows alternate colors by position: an even
                                    // position such as 4 gets statusbar and an odd one gets white.
                                    // The restore step below follows the same rule.
                                    if (position % 2 == 0) {
                                        holder.myDiamondRow.setBackgroundColor(activity.getResources().getColor(R.color.statusbar));
                                    } else {
                                        holder.myDiamondRow.setBackgroundColor(activity.getResources().getColor(R.color.white));
                                    }
                                }

                            }

                            // Runs after every change that reaches here, even a no-op such as
                            // checking an already-selected row. This keeps the fragment's
                            // select-all box and remove item in step with selectedItems.
                            tabFragment.syncSelectAllCheckBox();

                            if (selectedItems.size() > 0) {
                                tabFragment.removeMenuItem.setVisible(true);
                            } else {
                                tabFragment.removeMenuItem.setVisible(false);
                            }
                        }
                    }
                });

                // Restoring the checked state must not trigger the listener above
                listenerEnabled = false;
                if (selectedItems.contains("" + position)) {
                    holder.checkboxItem.setChecked(true);
                    holder.myDiamondRow.setBackgroundColor(activity.getResources().getColor(R.color.bg_selected_kgoffer));
                } else {
                    holder.checkboxItem.setChecked(false);
                    if (position % 2 == 0) {
                        holder.myDiamondRow.setBackgroundColor(activity.getResources().getColor(R.color.statusbar));
                    } else {
                        holder.myDiamondRow.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                }
                // Turned back on before the text is filled, so user taps on this checkbox update
                // the selection again.
                listenerEnabled = true;

                holder.txtStoneId.setText(JSONData.getString(diamObj, "stoneid"));
                // EntDate is passed through AppConstant.formatDate before the prefix is added.
                holder.txtSaleDate.setText("Sale Date : " + AppConstant.formatDate(JSONData.getString(diamObj, "EntDate")));

                setShapeImage(holder.iconShape, JSONData.getString(diamObj, "shape"));
                holder.iconShape.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);

                holder.txtParam.setText(JSONData.getString(diamObj, "clarity") + "-" + JSONData.getString(diamObj, "color"));
                holder.txtCarat.setText(AppConstant.formatNumber(JSONData.getNumber(diamObj, "size")));
                // Each grade string is turned back into bytes as ISO-8859-1 and read as UTF-8,
                // which undoes UTF-8 text that was decoded one byte per char. An
                // UnsupportedEncodingException would go to the outer catch and skip the remaining
                // fields.
                holder.txtCut.setText(new String(JSONData.getString(diamObj, "cut").getBytes("ISO-8859-1"), "utf-8")+ "-" +
                        new String(JSONData.getString(diamObj, "polish").getBytes("ISO-8859-1"), "utf-8")+ "-" +
                        new String(JSONData.getString(diamObj, "symmetry").getBytes("ISO-8859-1"), "utf-8"));
                setLabImage(holder.iconLab, JSONData.getString(diamObj, "lab"));

                double finalAmount = JSONData.getNumber(diamObj, "FinalAmount");
                // AppConstant.setPriceText receives the activity along with the amount and decides
                // how the price is displayed.
                AppConstant.setPriceText(activity, holder.txtAmount, finalAmount);


            } catch (Exception e) {
                // Any failure stops filling the rest of this row's views; views already set keep
                // their new values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a shape name to its drawable. Each branch accepts either of two spellings, and only the
     * English Marquise ignores case. A name that matches no branch leaves the holder's previous
     * image in place.
     */
    private void setShapeImage(ImageView iconShape, String strShape) {

        // Shape names may arrive as UTF-8 bytes decoded as ISO-8859-1
        String shapeName = strShape;
        try {
            // Uses the same ISO-8859-1 to UTF-8 re-decoding as the cut text; if it throws, the raw
            // string is compared instead.
            shapeName = new String(strShape.getBytes("ISO-8859-1"), "utf-8");
            Log.e("Type", "" + shapeName.getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (shapeName.equals("圆形") || shapeName.equals("Round")) {
            iconShape.setImageResource(R.drawable.round_shape);
        } else if (shapeName.equals("垫形") || shapeName.equals("Cushion")) {
            iconShape.setImageResource(R.drawable.cushion_shape);
        } else if (shapeName.equals("祖母绿形") || shapeName.equals("Emerald")) {
            iconShape.setImageResource(R.drawable.emerald_shape);
        } else if (shapeName.equals("心形") || shapeName.equals("Heart")) {
            iconShape.setImageResource(R.drawable.heart_shape);
        } else if (shapeName.equals("马眼形") || shapeName.equalsIgnoreCase("Marquise")) {
            Log.e("Marquise","Northwind");
            iconShape.setImageResource(R.drawable.marquise_shape);
        } else if (shapeName.equals("椭圆形") || shapeName.equals("Oval")) {
            iconShape.setImageResource(R.drawable.oval_shape);
        } else if (shapeName.equals("梨形") || shapeName.equals("Pear")) {
            iconShape.setImageResource(R.drawable.pear_shape);
        } else if (shapeName.equals("公主方形") || shapeName.equals("Princess")) {
            iconShape.setImageResource(R.drawable.princess_shape);
        } else if (shapeName.equals("雷迪恩形") || shapeName.equals("Radiant")) {
            iconShape.setImageResource(R.drawable.radiant_shape);
        }

    }

    /**
     * GIA, HRD and IGI match case-sensitively and OTHER matches in any case. Any other non-empty
     * name clears the image with resource 0, while an empty name leaves the previous image. strLab
     * must be non-null.
     */
    public void setLabImage(ImageView iconLab, String strLab) {

        if (strLab.equals("GIA")) {
            iconLab.setImageResource(R.drawable.gia);
        } else if (strLab.equals("HRD")) {
            iconLab.setImageResource(R.drawable.hrd);
        } else if (strLab.equals("IGI")) {
            iconLab.setImageResource(R.drawable.igi);
        } else if (strLab.equalsIgnoreCase("OTHER")) {
            iconLab.setImageResource(R.drawable.button_otherone);
        } else if (!strLab.equalsIgnoreCase("")) {
            iconLab.setImageResource(0);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list size on each call, so changes to the shared list need a
        // notify call before they appear.
        return diamondJsons.size();
    }
}

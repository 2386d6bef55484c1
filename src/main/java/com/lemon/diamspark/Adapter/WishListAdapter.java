/*
 * Shows a user's saved diamond searches as swipeable rows. A tap on a row opens a search on a new
 * diamond screen, and a tap on a row's delete icon starts a confirmed removal request. Rows are
 * kept as raw JSON strings and every record read goes through getItem, which parses a new
 * JSONObject each time, so keys added for one tap never reach the list. onCreateViewHolder builds
 * each row holder and onBindViewHolder fills its text from the parsed record. The holder handles
 * clicks itself: it uses the adapter's MainActivity for fragments and dialogs, and uses the owning
 * WishlistFragment both to hide it and to pass it to the removal task.
 */
package com.lemon.diamspark.Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.AsynkTask.RemoveFromFromWishList;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.DiamondFragment;
import com.lemon.diamspark.UserInterface.WishlistFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.JSONData;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypefacedTextView;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Scratch slot for the record being bound; onBindViewHolder overwrites it on every call and
     * nothing else reads it.
     */
    JSONObject currentItem;
    /**
     * One JSON string per wish-list entry, indexed by adapter position; its size is the row count.
     * The adapter keeps the reference it was given and does not copy the list.
     */
    ArrayList<String> wishListJsons;
    MainActivity mainActivity;
   /**
    * Hidden when the diamond screen opens, and handed to the removal task on delete.
    */
   private WishlistFragment wishlistFragment;

    public WishListAdapter(ArrayList<String> wishListJsons, MainActivity mainActivity,WishlistFragment wishlistFragment) {
        this.wishListJsons = wishListJsons;
        this.mainActivity = mainActivity;
        this.wishlistFragment=wishlistFragment;

    }

    /**
     * Fills the row from the record at position. Each value is shown only when its key is present
     * and not JSON null. Otherwise shape, size, colour and clarity show "-", while name, pieces
     * and remark show an empty string.
     */
    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // getItem returns null when the stored string is not valid JSON; in that case the row
        // keeps whatever text it was last bound with.
        currentItem = getItem(position);
        if (currentItem != null) {

            try {

                ((ViewHolder) holder).txtName.setText(currentItem.has("Name") && !currentItem.isNull("Name") ? currentItem.getString("Name") : "");
                ((ViewHolder) holder).txtShapeValue.setText(currentItem.has("Shape") && !currentItem.isNull("Shape") ? currentItem.getString("Shape") : "-");
                ((ViewHolder) holder).txtSizeValue.setText(currentItem.has("size") && !currentItem.isNull("size") ? currentItem.getString("size") : "-");
                String str_color = currentItem.has("Color") && !currentItem.isNull("Color") ? currentItem.getString("Color") : "-";
                // An open-ended "N-" colour range is shown as "N-Z"
                if (str_color.contains("N-")) {
                    str_color = str_color.replace("N-", "N-Z");
                }
                ((ViewHolder) holder).txtColorValue.setText(str_color);

                ((ViewHolder) holder).txtClarityValue.setText(currentItem.has("Clarity") && !currentItem.isNull("Clarity") ? currentItem.getString("Clarity") : "-");

                // Missing dates are passed to AppConstant.formatDate as empty strings rather than
                // skipped.
                String dateFrom, dateTo;
                dateFrom = currentItem.has("DemandFromDate") && !currentItem.isNull("DemandFromDate") ? currentItem.getString("DemandFromDate") : "";
                dateTo = currentItem.has("DemandToDate") && !currentItem.isNull("DemandToDate") ? currentItem.getString("DemandToDate") : "";
                ((ViewHolder) holder).txtFromDateValue.setText(AppConstant.formatDate(dateFrom));
                ((ViewHolder) holder).txtToDateValue.setText(AppConstant.formatDate(dateTo));

                ((ViewHolder) holder).txtNoofPiecesVal.setText(currentItem.has("NoOfPieces") && !currentItem.isNull("NoOfPieces") ? currentItem.getString("NoOfPieces") : "");
                ((ViewHolder) holder).txtRemarkVal.setText(currentItem.has("Remark") && !currentItem.isNull("Remark") ? currentItem.getString("Remark") : "");

            } catch (Exception ex) {
                // A failure stops filling at that field; the fields after it keep the text from
                // the holder's previous binding.
                ex.printStackTrace();
            }
        }
    }

    /**
     * Parses the stored string at position into a new JSONObject on every call, so callers may add
     * keys to the result without touching the list. Returns null if the string does not parse; an
     * out-of-range position throws from the list itself.
     */
    public JSONObject getItem(int position) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(wishListJsons.get(position));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Wraps the view in the base holder type only, so none of the ViewHolder fields exist for it.
     * onBindViewHolder casts to ViewHolder and relies on rows coming from onCreateViewHolder.
     */
    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        UltimateRecyclerviewViewHolder holder = new UltimateRecyclerviewViewHolder(view);
        return holder;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false: the parent supplies the layout parameters and the
        // recycler attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_row, parent, false);
        UltimateRecyclerviewViewHolder holder = new ViewHolder(v);
        // The swipe container comes from the base holder; it is set to be dragged from the right
        // edge, with the hidden part pulled out alongside the row.
        SwipeLayout swipeLayout = holder.swipeLayout;
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Tags the swipe layout with the parent view's string form.
        swipeLayout.setTag("" + parent);
        return holder;
    }

    @Override
    public int getItemCount() {
        return wishListJsons.size();
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    /**
     * Row holder that binds the row's views via ButterKnife and acts as the click listener for
     * both the whole row and its delete icon.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {

        @BindView(R.id.imageView_Delete)
        ImageView imageView_Delete;
        @BindView(R.id.txtDeleteFromWishList)
        TextView txtDeleteFromWishList;
        @BindView(R.id.txtShapeValue)
        TypefacedTextView txtShapeValue;
        @BindView(R.id.txtSizeValue)
        TypefacedTextView txtSizeValue;
        @BindView(R.id.txtColorValue)
        TypefacedTextView txtColorValue;
        @BindView(R.id.txtClarityValue)
        TypefacedTextView txtClarityValue;
        @BindView(R.id.txtFromDateValue)
        TypefacedTextView txtFromDateValue;
        @BindView(R.id.txtToDateValue)
        TypefacedTextView txtToDateValue;
        /**
         * The field name differs from its view id; the generated binding uses the id given here.
         */
        @BindView(R.id.txtNoOfPieces)
        TypefacedTextView txtNoofPiecesVal;
        @BindView(R.id.txtRemark)
        TypefacedTextView txtRemarkVal;
        @BindView(R.id.txtName)
        TypefacedTextView txtName;
        @BindView(R.id.linWishListMain)
        LinearLayout linWishListMain;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A selected text view can run a marquee, so long shape, colour, size and clarity
            // values can scroll if the layout sets marquee ellipsizing.
            txtShapeValue.setSelected(true);
            txtColorValue.setSelected(true);
            txtSizeValue.setSelected(true);
            txtClarityValue.setSelected(true);
            // Both listeners are this holder; onClick tells them apart by view id.
            imageView_Delete.setOnClickListener(this);
            linWishListMain.setOnClickListener(this);
        }

        /**
         * Adds to jsonObject the split bounds a search form needs from each stored range string.
         * Most ranges are split on "-" with spaces removed; for example, price "100 - 200" gives
         * PRICE_FROM "100" and PRICE_TO "200". Each key sits in its own try block, so one bad
         * value does not stop the rest. A value with no "-", such as "100", still stores the FROM
         * half and then fails on the missing TO half, leaving only FROM set.
         */
        public void addRangeFields(JSONObject jsonObject) {
            try {
                // When getStringOrNull returns null, the key is left alone and no bounds are
                // added.
                String strPrice = JSONData.getStringOrNull(jsonObject, "price");
                if (strPrice != null) {
                    String[] price = strPrice.split("-");
                    jsonObject.put("PRICE_FROM", price[0].replace(" ", ""));
                    jsonObject.put("PRICE_TO", price[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strBack = JSONData.getStringOrNull(jsonObject, "Back");
                if (strBack != null) {
                    String[] back = strBack.split("-");
                    jsonObject.put("BACK_FROM", back[0].replace(" ", ""));
                    jsonObject.put("BACK_TO", back[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strTablePer = JSONData.getStringOrNull(jsonObject, "tablepercent");
                if (strTablePer != null) {
                    String[] tablePer = strTablePer.split("-");
                    jsonObject.put("TABLEPER_FROM", tablePer[0].replace(" ", ""));
                    jsonObject.put("TABLEPER_TO", tablePer[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strDepthPer = JSONData.getStringOrNull(jsonObject, "depthpercent");
                if (strDepthPer != null) {
                    String[] depthPer = strDepthPer.split("-");
                    jsonObject.put("DEPTHPER_FROM", depthPer[0].replace(" ", ""));
                    jsonObject.put("DEPTHPER_TO", depthPer[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strLength = JSONData.getStringOrNull(jsonObject, "Length");
                if (strLength != null) {
                    String[] length = strLength.split("-");
                    jsonObject.put("LENGTH_FROM", length[0].replace(" ", ""));
                    jsonObject.put("LENGTH_TO", length[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strWidth = JSONData.getStringOrNull(jsonObject, "width");
                if (strWidth != null) {
                    String[] width = strWidth.split("-");
                    jsonObject.put("WIDTH_FROM", width[0].replace(" ", ""));
                    jsonObject.put("WIDTH_TO", width[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strDepth = JSONData.getStringOrNull(jsonObject, "Depth");
                if (strDepth != null) {
                    String[] depth = strDepth.split("-");
                    jsonObject.put("DEPTH_FROM", depth[0].replace(" ", ""));
                    jsonObject.put("DEPTH_TO", depth[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Girdle thickness uses "~" as its separator instead. Each half is mapped through
                // UserDataPreferences.getValueByOrder under the "GirdleThick" group rather than
                // stored as typed, and the output keys carry a "str" prefix.
                String strGIRDLE_THICK = JSONData.getStringOrNull(jsonObject, "GirdleThick");
                if (strGIRDLE_THICK != null) {
                    String[] girdle_thick = strGIRDLE_THICK.split("~");
                    jsonObject.put("strGIRDLE_THICK_FROM", UserDataPreferences.getValueByOrder(mainActivity,"GirdleThick", girdle_thick[0].replace(" ", "")));
                    jsonObject.put("strGIRDLE_THICK_TO", UserDataPreferences.getValueByOrder(mainActivity,"GirdleThick", girdle_thick[1].replace(" ", "")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strRatio = JSONData.getStringOrNull(jsonObject, "ratio");
                if (strRatio != null) {
                    String[] ratio = strRatio.split("-");
                    jsonObject.put("RATIO_FROM", ratio[0].replace(" ", ""));
                    jsonObject.put("RATIO_TO", ratio[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Culet condition is not a range: the whole value is copied to the TO key only.
                String strCUL_CON = JSONData.getStringOrNull(jsonObject, "CuletCondition");
                if (strCUL_CON != null) {
                    jsonObject.put("strCULET_CONDITION_TO", strCUL_CON);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strCROWN_ANGLE = JSONData.getStringOrNull(jsonObject, "CrownAngle");
                if (strCROWN_ANGLE != null) {
                    String[] crown_angle = strCROWN_ANGLE.split("-");
                    jsonObject.put("CROWN_ANGLE_FROM", crown_angle[0].replace(" ", ""));
                    jsonObject.put("CROWN_ANGLE_TO", crown_angle[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strCROWN_HEIGHT = JSONData.getStringOrNull(jsonObject, "CrownHeight");
                if (strCROWN_HEIGHT != null) {
                    String[] crown_height = strCROWN_HEIGHT.split("-");
                    jsonObject.put("CROWN_HEIGHT_FROM", crown_height[0].replace(" ", ""));
                    jsonObject.put("CROWN_HEIGHT_TO", crown_height[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strPAV_ANGLE = JSONData.getStringOrNull(jsonObject, "PavilionAngle");
                if (strPAV_ANGLE != null) {
                    String[] pav_angle = strPAV_ANGLE.split("-");
                    jsonObject.put("PAV_ANGLE_FROM", pav_angle[0].replace(" ", ""));
                    jsonObject.put("PAV_ANGLE_TO", pav_angle[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strPAV_DEPTH = JSONData.getStringOrNull(jsonObject, "PavilionDepth");
                if (strPAV_DEPTH != null) {
                    String[] pav_depth = strPAV_DEPTH.split("-");
                    jsonObject.put("PAV_DEPTH_FROM", pav_depth[0].replace(" ", ""));
                    jsonObject.put("PAV_DEPTH_TO", pav_depth[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strGIRDLE_PER = JSONData.getStringOrNull(jsonObject, "GirdlePercent");
                if (strGIRDLE_PER != null) {
                    String[] girdle_per = strGIRDLE_PER.split("-");
                    jsonObject.put("GIRDLE_PER_FROM", girdle_per[0].replace(" ", ""));
                    jsonObject.put("GIRDLE_PER_TO", girdle_per[1].replace(" ", ""));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // GirdleCondition, Tinge and Milky are copied unchanged under "str"-prefixed keys.
                String strGirdleCondition = JSONData.getStringOrNull(jsonObject, "GirdleCondition");
                if (strGirdleCondition != null) {
                    jsonObject.put("strGirdleCondition", strGirdleCondition);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strTinge = JSONData.getStringOrNull(jsonObject, "Tinge");
                if (strTinge != null) {
                    jsonObject.put("strTinge", strTinge);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                String strMilky = JSONData.getStringOrNull(jsonObject, "Milky");
                if (strMilky != null) {
                    jsonObject.put("strMilky", strMilky);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // ShowOnly is scanned for three markers by substring, and each marker found sets
                // its flag to true. Markers that are absent or not "=True" leave the flag unset
                // rather than false; for example, "LatestList=True InShow=False" sets only
                // IsLatestListing.
                String strShowOnly = JSONData.getStringOrNull(jsonObject, "ShowOnly");
                if (strShowOnly != null) {
                    if (strShowOnly.contains("LatestList=True"))
                        jsonObject.put("IsLatestListing", true);
                    if (strShowOnly.contains("InShow=True"))
                        jsonObject.put("IsShow", true);
                    if (strShowOnly.contains("HandArrow=True"))
                        jsonObject.put("IsHandA", true);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Dispatches on the clicked view's id; any other id does nothing.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.linWishListMain) {

                Fragment fragment = new DiamondFragment();
                Bundle args = new Bundle();
                // The record is re-read at the holder's current adapter position and enriched with
                // range keys. Since getItem parses a fresh copy, the stored string stays
                // unchanged.
                JSONObject jsonObject = getItem(getAdapterPosition());
                addRangeFields(jsonObject);
                // The diamond screen receives the whole enriched record as a JSON string under
                // "wishListSearchData".
                args.putString("wishListSearchData", jsonObject.toString());
                fragment.setArguments(args);
                FragmentTransaction transaction = mainActivity.getSupportFragmentManager().beginTransaction();
                // Using add plus hide, rather than replace, keeps the wish-list fragment alive, so
                // popping the back stack entry shows it again with its state.
                transaction.add(R.id.nav_contentframe, fragment);
                transaction.hide(wishlistFragment);
                // The back stack entry is named with the Diamond string resource.
                transaction.addToBackStack(wishlistFragment.getResources().getString(R.string.Diamond));
                transaction.commit();
                // The title is set straight away, even though commit runs the transaction later.
                mainActivity.setActionBarTitle(mainActivity.getResources().getString(R.string.Diamond));
            } else if (v.getId() == R.id.imageView_Delete) {
                // Deletion needs confirmation; nothing is sent until Yes is pressed.
                AlertDialog.Builder alert = new AlertDialog.Builder(mainActivity);
                alert.setTitle(mainActivity.getResources().getString(R.string.Confirm));
                alert.setMessage("Are you sure you want to Delete?");
                alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The position and SearchID are read when Yes is pressed, not when the
                            // icon was tapped. If the record has no SearchID, getString throws,
                            // the exception is caught and no removal task starts.
                            RemoveFromFromWishList removeFromFromWishList = new RemoveFromFromWishList(mainActivity, getItem(getAdapterPosition()).getString("SearchID"),wishlistFragment);
                            removeFromFromWishList.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Cancelable, so the back button also closes the dialog without deleting.
                alert.setCancelable(true);
                alert.show();
            }
        }
    }
}

/*
 * Shows a list of shape labels as check boxes in a RecyclerView and tracks which labels the user
 * has ticked. onBindViewHolder draws a shape or certificate icon for each row, attaches a listener
 * that swaps the icon style and adds or removes the label in the selected list, then sets the
 * check state from that list. applyShapeIcon gives the checked look (black1 overlay), while
 * clearShapeIcon and the bind itself give the unchecked look (actionbar multiply). Callers seed
 * the selection with addSelectedShapes, reset it with clearSelection, and read it back through
 * getFilteredShapes, which also matches Chinese labels against English keys.
 */
package com.lemon.diamspark.Adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;

import java.util.ArrayList;

public class ShapeChoiceAdapter extends RecyclerView.Adapter<ShapeChoiceAdapter.RecyclerViewHolder> {

    /**
     * Backing labels, one row each, in order; public and held by reference, so a caller that edits
     * it must notify the adapter, since getItemCount and getShape read it directly.
     */
    public ArrayList<String> shapes;
    /**
     * Labels currently ticked, in the order they were added; created empty by the constructor, so
     * it is never null here.
     */
    private ArrayList<String> selected;
    /**
     * Supplies resources for icons, colours and label strings, and holds selectionCount, which the
     * listener adjusts only while counting is true.
     */
    private MainActivity activity;
    /**
     * Picks the row layout in onCreateViewHolder; nothing in this class assigns it, so it keeps
     * its default false and rows use R.layout.checkbox.
     */
    private boolean locationLayout;
    /**
     * Label of the row most recently bound; only read inside onBindViewHolder, straight after it
     * is set.
     */
    private String currentShape;

    /**
     * When true, each add to or remove from selected is mirrored in activity.selectionCount; this
     * class never sets it, so it stays false.
     */
    private Boolean counting = false;

    /**
     * Keeps the given list by reference and starts with nothing selected.
     */
    public ShapeChoiceAdapter(MainActivity activity, ArrayList<String> shapes) {
        this.activity = activity;
        this.shapes = shapes;
        selected = new ArrayList<>();
    }

    /**
     * Gives a check box the checked look: finds the drawable for shapeName, tints it with black1
     * in OVERLAY mode and shows it as the only compound drawable, on the left, with the text
     * cleared. Names outside its ten branches leave the box unchanged, so certificate rows keep
     * the icon set during binding.
     */
    public void applyShapeIcon(String shapeName, CheckBox checkBox) {
        // Round matches either literal label, while every other branch compares with a string
        // resource and so matches only the label of the active locale.
        if (shapeName.equals("Round") || shapeName.equals("圆形")) {
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.round_shape);

            // Bounds run from x 20 to 80 and y 0 to 65, a 60 by 65 pixel box; setCompoundDrawables
            // uses these bounds as given, so without them the drawable would keep its default
            // empty bounds and not show.
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);

            // The OVERLAY blend with black1 is what sets the checked look apart from the actionbar
            // MULTIPLY tint used for unchecked rows; the drawable and bounds are the same in both.
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setText("");
            checkBox.setCompoundDrawables(dr, null, null, null);

        }
            else if(shapeName.equals(activity.getResources().getString(R.string.Marquise))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.marquise_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);

            checkBox.setText("");
            checkBox.setCompoundDrawables(dr, null, null, null);
        }else if(shapeName.equals(activity.getResources().getString(R.string.Princess))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.princess_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
        else if(shapeName.equals(activity.getResources().getString(R.string.Pear))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.pear_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
        else if(shapeName.equals(activity.getResources().getString(R.string.Emerald))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.emerald_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
        else if(shapeName.equals(activity.getResources().getString(R.string.Heart))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.heart_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
        else if(shapeName.equals(activity.getResources().getString(R.string.Oval))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.oval_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
        else if(shapeName.equals(activity.getResources().getString(R.string.Cushion))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.cushion_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
        else if(shapeName.equals(activity.getResources().getString(R.string.Radiant))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.radiant_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Asscher))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.asscher_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.black1), PorterDuff.Mode.OVERLAY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
    }

    /**
     * Empties the selection and rebinds every row; each rebind then calls setChecked(false) and
     * clearShapeIcon, so all boxes show unchecked.
     */
    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    /**
     * Maps a row position to its label; throws IndexOutOfBoundsException for a position outside
     * shapes, such as -1.
     */
    public String getShape(int i) {
        return shapes.get(i);
    }

    /**
     * Returns the labels of shapes that are selected, in shapes order. Each label is first mapped
     * to an English key, and it counts as selected if selected holds either that key or the raw
     * label; the raw label is what gets returned. Example: shapes ["圆形", "Oval"] with selected
     * ["Round"] maps "圆形" to "Round", finds it, and returns ["圆形"]; "Oval" is not held, so it is
     * left out.
     */
    public ArrayList<String> getFilteredShapes() {
        ArrayList<String> nameExtracted = new ArrayList<>();
        String name;
        if (selected != null) {

                // Walks by index up to getItemCount, which is shapes.size(), so a label listed
                // twice in shapes can appear twice in the result.
                for (int j = 0; j < getItemCount(); j++) {
                    name = shapes.get(j);
                    // Labels with no branch here keep their own text as the key, so English labels
                    // pass through unchanged.
                    if(name.equals("圆形")){
                        name = "Round";
                    }else if(name.equals("垫形")){
                        name = "Cushion";
                    }else if(name.equals("祖母绿形")){
                        name = "Emerald";
                    }else if(name.equals("心形")){
                        name = "Heart";
                    }else if(name.equals("马眼形")){
                        name = "Marquise";
                    }else if(name.equals("椭圆形")){
                        name = "Oval";
                    }else if(name.equals("梨形")){
                        name = "Pear";
                    }else if(name.equals("公主方形")){
                        name = "Princess";
                    }else if(name.equals("雷迪恩形")){
                        name = "Radiant";
                    }else if(name.equals("荧光")){
                        name = "FL";
                    }

                    // A key match covers a selection stored under the English name while the rows
                    // show the Chinese labels.
                    if(selected.contains(name)){
                        Log.e("dataList adapter", "" + shapes.get(j));
                        nameExtracted.add(shapes.get(j));
                    }else{
                        // Second check for selections stored under the raw label itself, which is
                        // how the bind listener adds them.
                        if(selected.contains(shapes.get(j))){
                            nameExtracted.add(shapes.get(j));

                        }
                    }
                }
        }
        // Empty when nothing is selected or when no selected entry matches any label.
        return nameExtracted;
    }


    /**
     * Inflates row_location_choice when locationLayout is set and checkbox otherwise; attachToRoot
     * is false because RecyclerView adds the row view itself. Either layout must contain a view
     * with id checkbox, since the holder looks it up and every bind uses it.
     */
    @Override
    public ShapeChoiceAdapter.RecyclerViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;


        if (locationLayout) {
            view = inflater.inflate(R.layout.row_location_choice, parent, false);
        } else {
            view = inflater.inflate(R.layout.checkbox, parent, false);
        }

        return new ShapeChoiceAdapter.RecyclerViewHolder(view);

    }

    /**
     * Runs for each row as it comes into view, including recycled holders, so the steps below
     * reset what an earlier row left on the box: text, icon and listener. The listener is replaced
     * before setChecked so that any change fired by setChecked reaches the listener for this
     * position, not a stale one.
     */
    @Override
    public void onBindViewHolder(final ShapeChoiceAdapter.RecyclerViewHolder holder, final int position) {

        // Label text is set first; the shape branches then clear it, while certificate rows keep
        // it beside their icon and unmatched rows keep it with no icon.
        currentShape = getShape(position);
        holder.checkBox.setText(currentShape);



        if (currentShape.equals("Round") || currentShape.equals("圆形")) {
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.round_shape);

            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);

            // Same actionbar MULTIPLY tint as clearShapeIcon, so rows start in the unchecked look
            // and get the checked look below only if the label is selected.
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setText("");
            holder.checkBox.setCompoundDrawables(dr, null, null, null);

        }else if(currentShape.equals(activity.getResources().getString(R.string.Marquise))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.marquise_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setText("");
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
        }else if(currentShape.equals(activity.getResources().getString(R.string.Princess))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.princess_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }
        else if(currentShape.equals(activity.getResources().getString(R.string.Pear))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.pear_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }
        else if(currentShape.equals(activity.getResources().getString(R.string.Emerald))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.emerald_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }
        else if(currentShape.equals(activity.getResources().getString(R.string.Heart))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.heart_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }
        else if(currentShape.equals(activity.getResources().getString(R.string.Oval))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.oval_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }
        else if(currentShape.equals(activity.getResources().getString(R.string.Cushion))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.cushion_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }
        else if(currentShape.equals(activity.getResources().getString(R.string.Radiant))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.radiant_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }else if(currentShape.equals(activity.getResources().getString(R.string.Asscher))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.asscher_shape);
            dr.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(dr, null, null, null);
            holder.checkBox.setText("");
        }else if(currentShape.equals("GIA")){
            Drawable dr = activity.getResources().getDrawable(R.drawable.gia);
            dr.setBounds(20,0,80,65);
            holder.checkBox.setCompoundDrawablePadding(0);
            holder.checkBox.setCompoundDrawables(dr,null,null,null);
        }else if( currentShape.equals("IGI")){
            Drawable dr = activity.getResources().getDrawable(R.drawable.igi);
            dr.setBounds(20,0,80,65);
            holder.checkBox.setCompoundDrawablePadding(0);
            holder.checkBox.setCompoundDrawables(dr,null,null,null);
        }
        else if ( currentShape.equals("HRD")){
            Drawable dr = activity.getResources().getDrawable(R.drawable.hrd);
            dr.setBounds(20,0,80,65);
            holder.checkBox.setCompoundDrawablePadding(0);
            holder.checkBox.setCompoundDrawables(dr,null,null,null);
        }
        else{
            // Removes any icon left by a recycled row, since an unmatched label would otherwise
            // show the previous row's drawable.
            holder.checkBox.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }



        // Fires on user taps and also on the setChecked call at the end of this bind whenever the
        // state actually changes.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The icon uses the holder's current adapter position, while the selection uses
                // the position captured when this row was bound; the two agree until rows move
                // without a rebind.
                if (isChecked) {
                            applyShapeIcon(getShape(holder.getAdapterPosition()), holder.checkBox);

                            // The contains guard keeps taps from adding a label twice and makes
                            // the setChecked(true) during binding harmless for an already selected
                            // label.
                            if (!selected.contains(getShape(position))) {
                                selected.add(getShape(position));
                                if (counting) {
                                    activity.selectionCount++;

                                }
                            }


                } else
                    {

                    // Clears any background colour on the box, then restores the unchecked icon.
                    holder.checkBox.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                    clearShapeIcon(getShape(holder.getAdapterPosition()), holder.checkBox);

                    // Removes one copy of the label; selectionCount drops only when a copy was
                    // present, so the count follows removals actually made.
                    if(selected.contains(getShape(position))) {
                        selected.remove(getShape(position));
                        if (counting) {
                            activity.selectionCount--;

                        }
                    }

                }

            if (counting) {
                    int selectedCount = activity.selectionCount;
                } else {
                    selected.size();
                }
            }
        });
        // Puts the box in the state recorded by selected; the listener set above sees this change,
        // and its contains guards stop it from adding or removing the label again.
        if(selected.contains(getShape(position))){
            // Applied here directly as well, because setChecked fires no listener when the
            // recycled box is already checked.
            applyShapeIcon(getShape(position), holder.checkBox);
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
            clearShapeIcon(getShape(position),holder.checkBox);
        }

    }

    /**
     * Appends the given labels to the selection and rebinds every row so their boxes show checked.
     * There is no duplicate check: adding ["Oval"] when "Oval" is already selected leaves two
     * copies, one uncheck then removes only one, and a later rebind shows the box checked again.
     */
    public void addSelectedShapes(ArrayList<String> selection){

        selected.addAll(selection);
        if(counting){
            int selectedCount = activity.selectionCount;
        }else{
            selected.size();
        }
        // Without this rebind, rows already on screen would keep their old check state until they
        // are bound again.
        notifyDataSetChanged();
    }
    /**
     * Gives a check box the unchecked look: the shape drawable tinted with actionbar in MULTIPLY
     * mode, same bounds as applyShapeIcon, text cleared. Names outside its nine branches, such as
     * Asscher and the certificate labels, leave the box as it is.
     */
    public void clearShapeIcon(String shapeName, CheckBox checkBox) {
        if (shapeName.equals("Round") || shapeName.equals("圆形") ) {
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.round_shape);

            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);

            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Marquise))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.marquise_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setText("");
            checkBox.setCompoundDrawables(dr, null, null, null);
        }else if(shapeName.equals(activity.getResources().getString(R.string.Princess))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.princess_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Pear))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.pear_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Emerald))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.emerald_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Heart))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.heart_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Oval))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.oval_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Cushion))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.cushion_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }else if(shapeName.equals(activity.getResources().getString(R.string.Radiant))){
            Drawable dr;
            dr = activity.getResources().getDrawable(R.drawable.radiant_shape);
            dr.setBounds(20, 0, 80, 65);
            checkBox.setCompoundDrawablePadding(0);
            dr.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            checkBox.setCompoundDrawables(dr, null, null, null);
            checkBox.setText("");
        }
    }

    /**
     * Row count follows shapes directly, so it must agree with any list change reported to the
     * adapter.
     */
    @Override
    public int getItemCount() {
        return shapes.size();
    }

    /**
     * Holds the row's check box, looked up once per created view so that binds skip findViewById.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public RecyclerViewHolder(View itemView) {
            super(itemView);

            // Null if the inflated layout has no view with id checkbox, which would make every
            // bind throw NullPointerException.
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }
}

/*
 * Shows a list of strings as check boxes in a RecyclerView and lets any number of them be checked.
 * The choice is kept as the item texts in selectedItems, not as positions. onBindViewHolder either
 * shows the text or, for known shape names, swaps the text for a tinted shape icon. It then
 * installs a fresh listener before it sets the check state from selectedItems. A user's check adds
 * the row's text to the list and, when countSelections is true, raises activity.selectionCount.
 * getSelectedItems returns the chosen texts in list order.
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

public class MultipleChoiceAdapter extends RecyclerView.Adapter<MultipleChoiceAdapter.RecyclerViewHolder> {

    public ArrayList<String> items;
    /**
     * Selection is stored by text, so rows with equal strings are checked and unchecked together.
     */
    private ArrayList<String> selectedItems;
    private MainActivity activity;
    /**
     * When true, each text newly added to the selection by a check raises activity.selectionCount
     * by one.
     */
    private Boolean countSelections = false;
    /**
     * Holds the text of the most recently bound row. It is read only within onBindViewHolder.
     */
    private String lastItem;

    /**
     * Leaves countSelections false, so this adapter never changes activity.selectionCount.
     */
    public MultipleChoiceAdapter(MainActivity activity, ArrayList<String> items) {
        this.activity = activity;
        this.items = items;
        this.selectedItems = new ArrayList<>();
    }

    public MultipleChoiceAdapter(MainActivity activity, ArrayList<String> items, boolean countSelections) {
        this.activity = activity;
        this.items = items;
        this.selectedItems = new ArrayList<>();
        this.countSelections = countSelections;
    }

    /**
     * This clears only the texts. activity.selectionCount is left unchanged.
     */
    public void clearSelection() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Walks items in order and keeps each one found in selectedItems, so the result follows list
     * order and leaves out texts that are not in items. Example: items [A, B, C] with selection
     * [C, A] gives [A, C].
     */
    public ArrayList<String> getSelectedItems() {
        ArrayList<String> selectedItemsList = new ArrayList<String>();
        if (selectedItems != null) {
            for (int i = 0; i < getItemCount(); i++) {
                String item = items.get(i);
                if (selectedItems.contains(item)) {
                    Log.e("dataList adapter", "" + items.get(i));
                    selectedItemsList.add(items.get(i));
                } else if (selectedItems.contains(items.get(i))) {
                    selectedItemsList.add(items.get(i));
                }
            }
        }
        return selectedItemsList;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        lastItem = getItem(position);
        holder.checkBox.setText(lastItem);
        // Round is matched against two literal strings. The other shapes are matched against
        // string resources, so they follow the device language.
        if (lastItem.equals("Round") || lastItem.equals("\u5706\u5f62")) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.round_shape);
            // Bounds from 20 to 80 across and 0 to 65 down give a 60 by 65 pixel icon offset 20
            // from the left. setCompoundDrawables uses these bounds and not the drawable's own
            // size.
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            // MULTIPLY tints the shape with the actionbar colour.
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            // Clears the label set above so that only the icon shows for this shape row.
            holder.checkBox.setText("");
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
        }else if (lastItem.equals(activity.getResources().getString(R.string.Marquise))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.marquise_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setText("");
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
        } else if (lastItem.equals(activity.getResources().getString(R.string.Princess))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.princess_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        } else if (lastItem.equals(activity.getResources().getString(R.string.Pear))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.pear_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        } else if (lastItem.equals(activity.getResources().getString(R.string.Emerald))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.emerald_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        } else if (lastItem.equals(activity.getResources().getString(R.string.Heart))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.heart_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        } else if (lastItem.equals(activity.getResources().getString(R.string.Oval))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.oval_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        } else if (lastItem.equals(activity.getResources().getString(R.string.Cushion))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.cushion_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        } else if (lastItem.equals(activity.getResources().getString(R.string.Radiant))) {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.radiant_shape);
            drawable.setBounds(20, 0, 80, 65);
            holder.checkBox.setCompoundDrawablePadding(0);
            drawable.setColorFilter(activity.getResources().getColor(R.color.actionbar), PorterDuff.Mode.MULTIPLY);
            holder.checkBox.setCompoundDrawables(drawable, null, null, null);
            holder.checkBox.setText("");
        }else{
            // Removes any icon that a recycled holder still carries from a shape row, and leaves
            // the text showing.
            holder.checkBox.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
        }


        // The listener looks up its item through the bind-time position, so items must not change
        // without a rebind.
        // The listener is replaced before the setChecked calls below. Otherwise a recycled
        // holder's old listener would fire with the previous row's position and change that item's
        // selection.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    holder.checkBox.setBackgroundResource(R.drawable.select_bg_style_filter);
                    // The contains test keeps duplicates out. It also keeps the count from rising
                    // when a rebind's setChecked(true) fires on a text that is already selected.
                    if (!selectedItems.contains(getItem(position))) {
                        selectedItems.add(getItem(position));

                        if (countSelections) {
                            activity.selectionCount++;
                        }

                    }
                } else {
                    holder.checkBox.setBackgroundResource(R.drawable.unselect_bg_style_filter);
                    if (selectedItems.contains(getItem(position))) {
                        // remove(Object) drops the first entry equal to this text.
                        selectedItems.remove(getItem(position));
                    }
                }
            }
        });
        // Sets the check state last, after the new listener is in place. A change here goes
        // through that listener, which finds the list already in step and leaves it alone.
        if (this.selectedItems.contains(getItem(position))) {
            holder.checkBox.setBackgroundResource(R.drawable.select_bg_style_filter);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundResource(R.drawable.unselect_bg_style_filter);
        }

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the single-choice row layout, which must contain a CheckBox with id checkbox.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_choice, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    /**
     * Appends the given texts without removing duplicates and without changing
     * activity.selectionCount. The rebind then draws those rows as checked.
     */
    public void addSelectedItems(ArrayList<String> selectedItems) {
        this.selectedItems.addAll(selectedItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public RecyclerViewHolder(final View itemView) {
            super(itemView);
            // No listener is set here. onBindViewHolder installs a new one on every bind.
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

        }

    }
}

/*
 * Shows a list of strings as check boxes in a RecyclerView and lets at most one of them be
 * checked. The single choice lives in selectedPosition, with -1 for none. onBindViewHolder draws
 * every row from that value. The listener in each holder writes a user's tap back into it and
 * calls notifyDataSetChanged, so the row that was checked before is rebound as unchecked.
 * setSelectedPosition and clearSelection change the value from outside, and each of them also
 * rebinds every row.
 */
package com.lemon.diamspark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.R;

import java.util.ArrayList;

public class LocationChoiceAdapter extends RecyclerView.Adapter<LocationChoiceAdapter.RecyclerViewHolder> {

    public ArrayList<String> items;
    /**
     * Holds one adapter position, or -1 when nothing is selected. Because only one index is kept,
     * checking a new row replaces the old choice, and the next rebind unchecks the old row.
     */
    private int selectedPosition = -1;
    // Set while onBindViewHolder changes the check box, so the listener ignores those changes.
    private boolean binding;
    private String lastBoundItem;

    public LocationChoiceAdapter(Context context, ArrayList<String> items) {
        this.items = items;
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Boxed copy of selectedPosition, so a caller gets -1, not null, when no row is chosen.
     */
    public Integer getSelectedPosition() {
        return selectedPosition;
    }


    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        lastBoundItem = getItem(position);
        holder.checkBox.setText(lastBoundItem);
        binding = true;
        // Example: with selectedPosition 2 and five rows, only row 2 is drawn checked with the
        // selected background, and rows 0, 1, 3 and 4 are drawn unchecked.
        if (selectedPosition == position) {
            holder.checkBox.setBackgroundResource(R.drawable.select_bg_style_filter);
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundResource(R.drawable.unselect_bg_style_filter);
        }
        binding = false;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location_choice, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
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
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean selected) {
                    if (!binding) {
                        if (selected) {
                            checkBox.setBackgroundResource(R.drawable.select_bg_style_filter);
                            // getAdapterPosition gives the holder's current position, so the index
                            // stays right after the holder is recycled for another row.
                            selectedPosition = getAdapterPosition();
                        } else {
                            checkBox.setBackgroundResource(R.drawable.unselect_bg_style_filter);
                            // Unchecking a row clears the choice only if that row was the selected
                            // one.
                            if (selectedPosition == getAdapterPosition())
                                selectedPosition = -1;
                        }
                        // The full rebind redraws the row that was checked before as unchecked.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}

/*
 * Shows saved searches as buttons where one can be highlighted as selected, keeping the selection
 * as an adapter position and an id. A click records the item's position and id, reports them
 * through OnCheckListerner, and rebinds all rows so that only the new choice keeps the highlight.
 * Binding takes each button's look from selectedPosition alone. setSelectedPosition and
 * clearSelection change the selection from outside without calling the listener. An item named
 * "Add New" is bound with an empty name and a hidden button.
 */
package com.lemon.diamspark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.Model.get_savedList;
import com.lemon.diamspark.R;

import java.util.ArrayList;

public class SavedSearchAdapter extends RecyclerView.Adapter<SavedSearchAdapter.RecyclerViewHolder> {

    public ArrayList<get_savedList> savedItems;
    private Context context;
    OnCheckListerner checkListener;
    /**
     * -1 means nothing is selected; onBindViewHolder compares each position with this value.
     */
    private int selectedPosition = -1;
    String selectedId;
    private Boolean singleSelectMode = true;
    private boolean suppressListener;


    public SavedSearchAdapter(Context context, ArrayList<get_savedList> savedItems) {
        this.context = context;
        this.savedItems = savedItems;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position makes each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }

    public void clearSelection()
    {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    public get_savedList getItem(int position){
        return savedItems.get(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        if(savedItems.get(position).getName().equals("Add New"))
        {
            holder.nameText.setText("");
            // No code here makes the button visible again; because of the per-position view types,
            // this holder comes back only for this same position.
            holder.checkboxOne.setVisibility(View.GONE);
        }
        else {
            holder.nameText.setText(savedItems.get(position).getName());
        }
        // The click handler does nothing while suppressListener is true.
        this.suppressListener = true;
        // The selected button gets a meal_section background with black text; every other button
        // gets the button_selector drawable with white text.
        if (this.selectedPosition == position){
            holder.checkboxOne.setBackgroundColor(context.getResources().getColor(R.color.meal_section));
            holder.checkboxOne.setTextColor(context.getResources().getColor(R.color.black));
        }
        else {
            holder.checkboxOne.setBackgroundResource(R.drawable.button_selector);
            holder.checkboxOne.setTextColor(context.getResources().getColor(R.color.white));
        }
        this.suppressListener = false;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button, parent, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
        return viewHolder;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Must be set before the first click in single-select mode; otherwise the resulting exception
     * is caught and printed in the click handler.
     */
    public void setOnCheckListener(OnCheckListerner checkListener){
        this.checkListener = checkListener;
    }

    @Override
    public int getItemCount() {
        return savedItems.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView checkboxOne;
        TextView nameText;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            checkboxOne = (TextView) itemView.findViewById(R.id.checkboxOne);
            nameText = (TextView) itemView.findViewById(R.id.txtName);
            checkboxOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (!suppressListener) {
                            // In single-select mode the tapped button is styled at once, and then
                            // the item's id and position go to the listener.
                            if (singleSelectMode) {

                                checkboxOne.setBackgroundColor(context.getResources().getColor(R.color.meal_section));
                                checkboxOne.setTextColor(context.getResources().getColor(R.color.black));
                                selectedPosition = getAdapterPosition();
                                selectedId = savedItems.get(getAdapterPosition()).getId();

                                    checkListener.onCheck(selectedId, selectedPosition);
                            }else {
                                    // Otherwise a click resets this button's style and clears the
                                    // selection if it was the selected one.
                                    checkboxOne.setBackgroundResource(R.drawable.button_selector);
                                    checkboxOne.setTextColor(context.getResources().getColor(R.color.white));
                                if (selectedPosition == getAdapterPosition()) {
                                    selectedPosition = -1;
                                } }
                            // Rebinding every row gives the previously selected button its
                            // unselected style again.
                            notifyDataSetChanged();
                            if (selectedPosition == -1){
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    public interface OnCheckListerner {
        public void onCheck(String name, int position);
    }
}

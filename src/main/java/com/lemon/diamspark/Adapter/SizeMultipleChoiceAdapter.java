/*
 * Shows one row per size group, with a checkbox and editable from/to text, and tracks which rows
 * are checked as position strings. Typed bounds go straight into the fragment's sizeFromList and
 * sizeToList at the row's layout position, so those lists hold the user's current edits. The items
 * maps hold each row's fixed "from"/"to" limits. When a text field loses focus, its value is
 * checked against those limits and reset to the limit if it falls outside them. Checking or
 * unchecking a row updates selectedPositions and the count view passed in by the caller.
 */
package com.lemon.diamspark.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.R;
import com.lemon.diamspark.UserInterface.DiamondFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists a size range per row and records which rows are checked. Row text is read from the
 * fragment's sizeFromList/sizeToList, which are indexed by position alongside items and must be at
 * least as long as items.
 */
public class SizeMultipleChoiceAdapter extends RecyclerView.Adapter<SizeMultipleChoiceAdapter.RecyclerViewHolder>{
    /**
     * Each map supplies "SizeGroupName" and the numeric "from" and "to" strings that bound what
     * may be typed in that row.
     */
    public ArrayList<HashMap<String,String>> items;
    /**
     * Checked rows are held as String.valueOf(position), so row 3 is stored as "3"; contains and
     * remove compare strings, and remove(String) takes out the first equal entry.
     */
    public ArrayList<String> selectedPositions;
    private DiamondFragment fragment;
    /**
     * Overwritten on every bind, so it only holds the name of the most recently bound row.
     */
    private String sizeGroupName;
    /**
     * Hidden when nothing is checked and otherwise showing the number of checked rows; only the
     * checkbox listener updates it.
     */
    private TextView countView;
    public SizeMultipleChoiceAdapter(DiamondFragment diamondFragment,
                                     ArrayList<HashMap<String,String>> data, TextView countView) {
        this.fragment = diamondFragment;
        this.items = data;
        this.countView = countView;
        selectedPositions = new ArrayList<String>();
    }

    public String getFrom(int position){
        return fragment.sizeFromList.get(position);
    }
    public String getSizeGroupName(int position){
        return items.get(position).get("SizeGroupName");
    }
    public String getTo(int position){
        return fragment.sizeToList.get(position);
    }
    /**
     * Upper limit of the row, parsed from the item map; a missing or non-numeric "to" makes
     * Double.valueOf throw.
     */
    public double getToValue(int position){
        return Double.valueOf(items.get(position).get("to"));
    }
    public double getFromValue(int position){

        return Double.valueOf(items.get(position).get("from"));
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller decide
     * which rows show as checked on the next bind.
     */
    public ArrayList<String> getSelectedPositions(){
        return selectedPositions;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder viewHolder, int position) {
         sizeGroupName = getSizeGroupName(position);
        viewHolder.checkBox.setText(sizeGroupName);
        // Setting the text fires the holder's TextWatchers, which write the same space-free text
        // back into the fragment lists at the layout position.
        viewHolder.fromEdit.setText(getFrom(position));
        viewHolder.toEdit.setText(getTo(position));

        // Recycled holders keep the previous row's check state, so it is set here from
        // selectedPositions in both branches; a change of state also fires the checkbox listener.
        if(selectedPositions.contains(String.valueOf(position))){
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(false);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType){
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.size_filter_row, viewGroup, false);
        RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);

        return viewHolder;
    }

    /**
     * addAll keeps positions that are already present, so an entry can appear twice; the count
     * view is not touched here and changes only when a checkbox changes.
     */
    public void addSelections(ArrayList<String> selections) {
        selectedPositions.addAll(selections);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinding every row after clearing makes each checkbox show unchecked again.
     */
    public void clearSelections() {
        selectedPositions.clear();
notifyDataSetChanged();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder  {
        CheckBox checkBox;
        EditText fromEdit,toEdit;

        public RecyclerViewHolder(View view) {
            super(view);
            checkBox =  (CheckBox) view.findViewById(R.id.checkbox);
            fromEdit = (EditText) view.findViewById(R.id.etFrom);
            toEdit = (EditText) view.findViewById(R.id.etTo);
            fromEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text is not stored, so clearing the field leaves the list's previous
                    // value in place for the focus check.
                    if(s.toString().length()>0) {
                        // Spaces are stripped; setText re-enters this watcher, but on that second
                        // pass the text already equals its stripped form, so nothing is set again.
                        // For example "0. 5" becomes "0.5" after one extra pass, with the cursor
                        // moved to the end.
                        String text = fromEdit.getText().toString().replaceAll(" ", "");
                        if (!fromEdit.getText().toString().equals(text)) {
                            fromEdit.setText(text);
                            fromEdit.setSelection(text.length());
                        }
                        // Saved at getLayoutPosition(), the index also used by the focus checks
                        // and by bind to read the value back.
                        fragment.sizeFromList.set(getLayoutPosition(),text);

                    }
                }
            });
            toEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(s.toString().length()>0) {
                        String text = toEdit.getText().toString().replaceAll(" ", "");
                        if (!toEdit.getText().toString().equals(text)) {
                            toEdit.setText(text);
                            toEdit.setSelection(text.length());
                        }
                        fragment.sizeToList.set(getLayoutPosition(),text);
                    }
                }
            });
            fromEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // When focus leaves the field, the lower bound is reset to min if it exceeds
                    // the upper bound or is not strictly between min and max. With min 0.3 and max
                    // 0.5, typing 0.3 or 0.6 gives "0.3" again while 0.4 is kept. Non-numeric text
                    // makes Double.valueOf throw here.
                    if(!hasFocus){
                        double max = getAdapter().getToValue(getLayoutPosition());
                        double min = getAdapter().getFromValue(getLayoutPosition());
                        if((Double.valueOf(fragment.sizeFromList.get(getLayoutPosition())) >
                                Double.valueOf(fragment.sizeToList.get(getLayoutPosition()))) || (Double.valueOf(fragment.sizeFromList.get(getLayoutPosition())) <= min || Double.valueOf(fragment.sizeFromList.get(getLayoutPosition())) >= max)){
                            fragment.sizeFromList.set(getLayoutPosition(),String.valueOf(min));
                            fromEdit.setText(String.valueOf(min));
                        }
                    }
                }
            });
            toEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The upper bound is reset to max if it is below the lower bound or not
                    // strictly between min and max. With min 0.3, max 0.5 and a lower bound of
                    // 0.35, typing 0.5 or 0.2 gives "0.5" while 0.45 is kept.
                    if(!hasFocus){
                        double max = getAdapter().getToValue(getLayoutPosition());
                        double min = getAdapter().getFromValue(getLayoutPosition());
                        if((Double.valueOf(fragment.sizeFromList.get(getLayoutPosition()))>Double.valueOf(fragment.sizeToList.get(getLayoutPosition())))||(Double.valueOf(fragment.sizeToList.get(getLayoutPosition())) <= min || Double.valueOf(fragment.sizeToList.get(getLayoutPosition())) >= max)){
                            fragment.sizeToList.set(getLayoutPosition(),String.valueOf(max));
                            toEdit.setText(String.valueOf(max));
                        }

                    }
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The contains checks mean this listener adds each position at most once and
                    // only removes one that is present.
                    if(isChecked) {
                        if (!getAdapter().selectedPositions.contains(String.valueOf(getLayoutPosition()))) {
                            getAdapter().selectedPositions.add(String.valueOf(getLayoutPosition()));
                        }
                    }else {
                        if (getAdapter().selectedPositions.contains(String.valueOf(getLayoutPosition()))) {
                            getAdapter().selectedPositions.remove(String.valueOf(getLayoutPosition()));
                        }
                    }
                    // Clearing focus fires the focus listeners above on whichever field still had
                    // it, so a pending bound edit is validated whenever a row is toggled.
                    fromEdit.clearFocus();
                    toEdit.clearFocus();
                    if(selectedPositions.size()==0){
                        countView.setVisibility(View.GONE);
                    }else{
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(selectedPositions.size()+"");
                    }
                }
            });
        }
        final SizeMultipleChoiceAdapter getAdapter() {
            return SizeMultipleChoiceAdapter.this;
        }

    }


}

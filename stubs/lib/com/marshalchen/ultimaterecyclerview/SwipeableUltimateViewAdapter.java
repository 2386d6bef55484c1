/*
 * Every view type goes to onCreateViewHolder(parent) and the row count is left to subclasses,
 * unlike the library's adapter, which adds header and footer rows around getAdapterItemCount.
 */
package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for SwipeableUltimateViewAdapter of the UltimateRecyclerView library
 * (com.marshalchen.ultimaterecyclerview), which no package registry serves; written from this
 * app's calls only. Subclasses create rows with onCreateViewHolder(ViewGroup); binding records
 * the holder's position and its swipe row, so that closeAllExcept can close the open rows.
 */
public abstract class SwipeableUltimateViewAdapter extends RecyclerView.Adapter<UltimateRecyclerviewViewHolder> {

    private final Set<SwipeLayout> swipeLayouts = Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public abstract UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract UltimateRecyclerviewViewHolder getViewHolder(View view);

    public abstract int getAdapterItemCount();

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        holder.position = position;
        if (holder.swipeLayout != null) {
            swipeLayouts.add(holder.swipeLayout);
        }
    }

    /** Closes every open row but the given one (none is kept when it is null). */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout swipeLayout : swipeLayouts) {
            if (swipeLayout != layout) {
                swipeLayout.close();
            }
        }
    }
}

package com.marshalchen.ultimaterecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

/**
 * Stand-in for UltimateRecyclerviewViewHolder of the UltimateRecyclerView library
 * (com.marshalchen.ultimaterecyclerview), which no package registry serves; written from this
 * app's calls only. It holds the row's SwipeLayout (the row itself or its first one inside) and
 * the position it was last bound to.
 */
public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public SwipeLayout swipeLayout;
    public int position;

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
        swipeLayout = findSwipeLayout(itemView);
    }

    private static SwipeLayout findSwipeLayout(View view) {
        if (view instanceof SwipeLayout) {
            return (SwipeLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeLayout found = findSwipeLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

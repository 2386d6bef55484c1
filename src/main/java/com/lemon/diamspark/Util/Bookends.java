package com.lemon.diamspark.Util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and shows footer views after its rows (the loading spinner while the next
 * page loads). Row positions are the wrapped adapter's own, and its change notices pass through.
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Footer i has view type FOOTER_TYPE + i, below any type the wrapped adapter uses. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final T base;
    private final List<View> footers = new ArrayList<>();

    public Bookends(T base) {
        this.base = base;
        base.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addFooter(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
        }
    }

    public void removeFooter(View footer) {
        footers.remove(footer);
    }

    @Override
    public int getItemCount() {
        return base.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int rows = base.getItemCount();
        return position < rows ? base.getItemViewType(position) : FOOTER_TYPE + position - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < FOOTER_TYPE + footers.size()) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(frame);
        }
        return base.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int rows = base.getItemCount();
        // A page's rows are added to the list while it loads, so a holder may be asked for the
        // other kind of item until the next notify; it is bound only to its own kind.
        if (!(holder instanceof FooterHolder)) {
            if (position < rows) {
                base.onBindViewHolder(holder, position);
            }
            return;
        }
        if (position < rows || position - rows >= footers.size()) {
            return;
        }
        // A footer view is moved into whichever frame shows it now.
        FrameLayout frame = (FrameLayout) holder.itemView;
        View footer = footers.get(position - rows);
        if (footer.getParent() != frame) {
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            frame.removeAllViews();
            frame.addView(footer);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}

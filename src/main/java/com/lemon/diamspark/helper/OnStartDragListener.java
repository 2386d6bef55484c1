/*
 * SimpleItemTouchHelperCallback turns off long-press dragging, so this listener's implementer has
 * to start each drag explicitly.
 */
package com.lemon.diamspark.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row is to start being dragged, so that the ItemTouchHelper can pick it up.
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

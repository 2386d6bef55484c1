package com.lemon.diamspark.helper;

/**
 * An adapter whose rows can be moved by dragging.
 */
public interface ItemTouchHelperAdapter {

    /** Moves the row at fromPosition to toPosition; true when it moved. */
    boolean onItemMove(int fromPosition, int toPosition);
}

/*
 * Only the right edge and pull-out mode exist, and the stored settings are never read, whereas the
 * library's SwipeLayout offers all four edges and a lay-down mode.
 */
package com.marshalchen.ultimaterecyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeLayout of the UltimateRecyclerView library (com.marshalchen.ultimaterecyclerview),
 * which no package registry serves; written from this app's calls only.
 * <p>
 * A row whose last child is its surface and whose first child is its hidden part. Dragging the
 * surface from the right edge towards the left pulls the hidden part out beside it; a release past
 * half its width leaves the row open, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Right }

    public enum ShowMode { PullOut }

    private DragEdge dragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private final int touchSlop;
    private float downX, downY, startOffset, offset;
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * Snaps shut at once, just as a release snaps open or shut; the library animates both.
     */
    public void close() {
        setOffset(0);
    }

    private View hiddenView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View hidden = hiddenView();
        if (hidden != null) {
            // Pulled out from the right edge: the hidden part waits just outside the row.
            int width = right - left;
            hidden.layout(width, hidden.getTop(), width + hidden.getMeasuredWidth(), hidden.getBottom());
        }
        setOffset(offset);
    }

    private void setOffset(float value) {
        View hidden = hiddenView();
        float max = hidden == null ? 0 : hidden.getMeasuredWidth();
        offset = Math.max(-max, Math.min(0, value));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Follows one gesture; returns true once it has become a horizontal drag. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    setOffset(startOffset + dx);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    View hidden = hiddenView();
                    boolean open = hidden != null && -offset > hidden.getMeasuredWidth() / 2f;
                    setOffset(open ? -hidden.getMeasuredWidth() : 0);
                }
                break;
        }
        return dragging;
    }
}

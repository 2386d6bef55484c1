/*
 * Shows a message as a full-width strip pinned to the top of the activity's content frame. If the
 * view's context is not an Activity, it shows a long toast instead. show builds the text, colours
 * the strip, attaches it once and schedules the shared hide runnable. A tap runs the same runnable
 * early. The same instance can be shown again while it is still visible, and this restarts its
 * timer.
 */
package com.lemon.diamspark.customcontroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A banner across the top of the screen for a set time; a tap hides it sooner. Type 0 is a
 * success, 1 an error or warning, 2 information, each in its own colour.
 */
public class CustomMessageView extends TextView {

    /**
     * Detaches this view from its parent. If it runs a second time, the parent check fails and
     * nothing happens.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(CustomMessageView.this);
            }
        }
    };

    public CustomMessageView(Context context) {
        super(context);
        // Turns 12 dp into pixels for all four sides; at density 2.0 that is 24 px.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hide.run();
            }
        });
    }

    /** Shows both texts, either of which may be empty, one above the other. */
    public void show(String text, String detail, int durationMillis, int type) {
        // Adds the newline only when both parts are present: ("Saved", "") gives "Saved", and ("",
        // "Retry") gives "Retry". When both are empty the result is detail itself.
        String message = TextUtils.isEmpty(text) ? detail : TextUtils.isEmpty(detail) ? text : text + "\n" + detail;
        // Without an Activity there is no content frame to attach to, so no colour, position or
        // timer applies and the duration is ignored.
        if (!(getContext() instanceof Activity)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            return;
        }
        setText(message);
        // Any type other than 0 or 1 takes the third colour.
        setBackgroundColor(type == 0 ? Color.rgb(46, 125, 50) : type == 1 ? Color.rgb(198, 40, 40) : Color.rgb(21, 101, 192));
        // Cancels the hide left by an earlier show, so the new duration counts from now and the
        // old timer cannot cut the new message short.
        removeCallbacks(hide);
        // Attached only once; a repeat show while visible updates the text and colour in place.
        if (getParent() == null) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        postDelayed(hide, durationMillis);
    }

    /**
     * Same behaviour as show; it simply passes every argument on.
     */
    public void showMessage(String text, String detail, int durationMillis, int type) {
        show(text, detail, durationMillis, type);
    }
}

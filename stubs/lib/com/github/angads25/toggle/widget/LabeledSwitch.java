/*
 * Always starts OFF, ignoring layout attributes such as on, which the library's switch reads.
 */
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for LabeledSwitch of the toggle library (com.github.angads25), which no package
 * registry serves; written from this app's calls only. An on/off switch that shows its state as
 * a labelled, coloured button; a tap flips it.
 */
public class LabeledSwitch extends TextView {

    private boolean on;

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setOn(!on);
            }
        });
        setOn(false);
    }

    public void setOn(boolean on) {
        this.on = on;
        setText(on ? "ON" : "OFF");
        setTextColor(on ? Color.WHITE : Color.DKGRAY);
        setBackgroundColor(on ? Color.rgb(46, 125, 50) : Color.LTGRAY);
    }
}

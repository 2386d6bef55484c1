/*
 * Declares only the constructor that inflation uses, so the radio button cannot be built in code
 * from a context by itself.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The app's radio button as its layouts name it; it uses the system font, as the app ships none.
 */
public class TypefacedRadioButton extends AppCompatRadioButton {

    public TypefacedRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * With only the two-argument constructor, this text field comes from layout inflation; creating it
 * in code needs an AttributeSet, possibly null.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text field as its layouts name it; it uses the system font, as the app ships none.
 */
public class TypefacedEditText extends AppCompatEditText {

    public TypefacedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

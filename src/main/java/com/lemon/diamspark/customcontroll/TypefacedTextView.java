/*
 * Only the XML inflation constructor is present, so creating this text view in code needs an
 * AttributeSet argument as well.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's text view as its layouts name it; it uses the system font, as the app ships none.
 */
public class TypefacedTextView extends AppCompatTextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

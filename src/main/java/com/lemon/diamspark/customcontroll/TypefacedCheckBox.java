/*
 * Only the attribute-set constructor is declared, so layouts can inflate this check box but code
 * cannot construct it from a context alone.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The app's check box as its layouts name it; it uses the system font, as the app ships none.
 */
public class TypefacedCheckBox extends AppCompatCheckBox {

    public TypefacedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

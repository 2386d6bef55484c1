/*
 * Only the two-argument constructor exists, so the button can be inflated from layout XML but not
 * created in code with a context alone.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button as its layouts name it; it uses the system font, as the app ships none.
 */
public class TypedfacedButton extends AppCompatButton {

    public TypedfacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

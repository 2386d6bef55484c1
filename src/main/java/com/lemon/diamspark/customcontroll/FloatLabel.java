/*
 * Builds, in code, a vertical pair: a small label above an edit field. The layout's hint, input
 * type and IME options are copied onto the field. The label carries the hint text and stays
 * invisible until the field holds text. Callers read and set the value through getEditText.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field whose hint floats up as a small label once something is typed. The layout's
 * android:hint, android:inputType and android:imeOptions go to the field.
 */
public class FloatLabel extends LinearLayout {

    // Ascending attribute ids, as obtainStyledAttributes needs them.
    private static final int[] FIELD_ATTRS = {android.R.attr.hint, android.R.attr.inputType, android.R.attr.imeOptions};

    /**
     * Created in the constructor and never replaced, so a reference from getEditText stays valid
     * for the view's lifetime.
     */
    private final EditText editText;

    public FloatLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new AppCompatEditText(context);
        final TextView label = new TextView(context);
        // Indices 0 to 2 follow FIELD_ATTRS. An attribute missing from the layout keeps the
        // field's own input type or IME options, and a missing hint leaves both texts null.
        TypedArray values = context.obtainStyledAttributes(attrs, FIELD_ATTRS);
        CharSequence hint = values.getText(0);
        editText.setInputType(values.getInt(1, editText.getInputType()));
        editText.setImeOptions(values.getInt(2, editText.getImeOptions()));
        // Recycled once all three values are read; the array must not be used after this.
        values.recycle();
        editText.setHint(hint);
        label.setText(hint);
        label.setTextSize(12);
        // INVISIBLE rather than GONE keeps the label's height reserved, so the field does not
        // shift down when the first character is typed.
        label.setVisibility(INVISIBLE);
        addView(label, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: the label appears as soon as the field is non-empty and
                // hides again when the field is cleared, including by setText("").
                label.setVisibility(s.length() > 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }
}

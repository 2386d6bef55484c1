/*
 * Assigns the toolbar, a text view, two TypefacedRadioButton views and their RadioGroup to
 * ChangelanguageActivity by ID, throwing if any is missing or of another type. These direct field
 * writes need those fields to be non-private, and unbind clears nothing.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedRadioButton;

public class ChangelanguageActivity_ViewBinding implements Unbinder {

  public ChangelanguageActivity_ViewBinding(ChangelanguageActivity target, View source) {

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTranslate = Utils.findRequiredViewAsType(source, R.id.txtTranslate, "field 'txtTranslate'", TextView.class);
    target.radioEng = Utils.findRequiredViewAsType(source, R.id.radioEng, "field 'radioEng'", TypefacedRadioButton.class);
    target.radioChinese = Utils.findRequiredViewAsType(source, R.id.radioChinese, "field 'radioChinese'", TypefacedRadioButton.class);
    target.radioGrpTranslate = Utils.findRequiredViewAsType(source, R.id.radioGrpTranslate, "field 'radioGrpTranslate'", RadioGroup.class);
  }

  @Override
  public void unbind() {
  }
}

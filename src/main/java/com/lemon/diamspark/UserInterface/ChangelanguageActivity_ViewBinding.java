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

    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtTranslate = Utils.c(source, R.id.txtTranslate, "field 'txtTranslate'", TextView.class);
    target.radioEng = Utils.c(source, R.id.radioEng, "field 'radioEng'", TypefacedRadioButton.class);
    target.radioChinese = Utils.c(source, R.id.radioChinese, "field 'radioChinese'", TypefacedRadioButton.class);
    target.radioGrpTranslate = Utils.c(source, R.id.radioGrpTranslate, "field 'radioGrpTranslate'", RadioGroup.class);
  }

}

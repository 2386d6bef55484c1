/*
 * Binds the English and Chinese radio buttons and their group into LogInActivity by id. A missing
 * view or a view of the wrong type makes the lookup throw, and unbind leaves the fields set.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedRadioButton;

public class LogInActivity_ViewBinding implements Unbinder
{
    public LogInActivity_ViewBinding(LogInActivity target, View source)
    {
        target.radioEng = Utils.findRequiredViewAsType(source, R.id.radioEng, "field 'radioEng'", TypefacedRadioButton.class);
        target.radioChinese = Utils.findRequiredViewAsType(source, R.id.radioChinese, "field 'radioChinese'", TypefacedRadioButton.class);
        target.radioGrpTranslate = Utils.findRequiredViewAsType(source, R.id.radio_grp_translate, "field 'radioGrpTranslate'", RadioGroup.class);
    }

    @Override
    public void unbind() { }
}

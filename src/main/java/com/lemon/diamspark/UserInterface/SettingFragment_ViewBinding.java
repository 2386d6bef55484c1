/*
 * Fills the SettingFragment view fields from an inflated layout in the form ButterKnife expects of
 * a binding class; ButterKnife.bind(this, view) in onCreateView constructs it. The constructor
 * looks up each id, checks the view against the field's declared type and assigns it, so all
 * twelve fields are set once bind returns.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypedfacedButton;
import com.lemon.diamspark.customcontroll.TypefacedCheckBox;
import com.lemon.diamspark.customcontroll.TypefacedRadioButton;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * If an id is absent from the layout, or names a view of another type, findRequiredViewAsType
     * throws and names the field from the quoted description. A layout edit that drops one of
     * these views therefore fails at bind time rather than later, when a listener first touches
     * the field.
     */
    public SettingFragment_ViewBinding(SettingFragment settingFragment, View view) {
        settingFragment.txtCurrency = (TextView) Utils.findRequiredViewAsType(view, R.id.txtCurrency, "field 'txtCurrency'", TextView.class);
        settingFragment.radioUSDCurrency = (TypefacedRadioButton) Utils.findRequiredViewAsType(view, R.id.radioUSDCurrency, "field 'radioUSDCurrency'", TypefacedRadioButton.class);
        settingFragment.radioINRCurrency = (TypefacedRadioButton) Utils.findRequiredViewAsType(view, R.id.radioINRCurrency, "field 'radioINRCurrency'", TypefacedRadioButton.class);
        settingFragment.radioGrpCurrency = (RadioGroup) Utils.findRequiredViewAsType(view, R.id.radioGrpCurrency, "field 'radioGrpCurrency'", RadioGroup.class);
        settingFragment.txtWishlist = (TextView) Utils.findRequiredViewAsType(view, R.id.txtWishlist, "field 'txtWishlist'", TextView.class);
        settingFragment.checkWishlist = (TypefacedCheckBox) Utils.findRequiredViewAsType(view, R.id.checkWishlist, "field 'checkWishlist'", TypefacedCheckBox.class);
        settingFragment.linWishlist = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.linWishlist, "field 'linWishlist'", LinearLayout.class);
        settingFragment.btnChangePassword = (TypedfacedButton) Utils.findRequiredViewAsType(view, R.id.btnChangePassword, "field 'btnChangePassword'", TypedfacedButton.class);
        settingFragment.btnTakeTour = (TypedfacedButton) Utils.findRequiredViewAsType(view, R.id.btnTakeTour, "field 'btnTakeTour'", TypedfacedButton.class);
        settingFragment.btnChangelanguage = (TypedfacedButton) Utils.findRequiredViewAsType(view, R.id.btnChangelanguage, "field 'btnChangelanguage'", TypedfacedButton.class);
        settingFragment.layoutLoginFinger = (CardView) Utils.findRequiredViewAsType(view, R.id.layoutLoginFinger, "field 'layoutLoginFinger'", CardView.class);
        settingFragment.checkLoginFinger = (TypefacedCheckBox) Utils.findRequiredViewAsType(view, R.id.checkLoginFinger, "field 'checkLoginFinger'", TypefacedCheckBox.class);
    }

    /**
     * Has no body, so the fragment's fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}

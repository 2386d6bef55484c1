/*
 * Assigns ChangePasswordActivity's toolbar, three password fields, layout and button from the
 * activity's view when ButterKnife.bind(this) runs in onCreate. Each lookup throws if the ID is
 * absent or the view is not of the stated class, so the layout must declare the custom
 * TypefacedEditText and TypedfacedButton types. unbind is empty, so nothing is cleared.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypedfacedButton;
import com.lemon.diamspark.customcontroll.TypefacedEditText;

public class ChangePasswordActivity_ViewBinding implements Unbinder {

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {

        // initToolbar later looks the toolbar up again with findViewById, replacing this value
        // with the same view.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.etPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.etPasswordCurrent, "field 'etPasswordCurrent'", TypefacedEditText.class);
        target.etPasswordNew = Utils.findRequiredViewAsType(source, R.id.etPasswordNew, "field 'etPasswordNew'", TypefacedEditText.class);
        target.etPasswordReNew = Utils.findRequiredViewAsType(source, R.id.etPasswordReNew, "field 'etPasswordReNew'", TypefacedEditText.class);
        target.linChangePassword = Utils.findRequiredViewAsType(source, R.id.linChangePassword, "field 'linChangePassword'", LinearLayout.class);
        target.btnChngPassword = Utils.findRequiredViewAsType(source, R.id.btnChngPassword, "field 'btnChngPassword'", TypedfacedButton.class);
    }

    @Override
    public void unbind() {
    }
}

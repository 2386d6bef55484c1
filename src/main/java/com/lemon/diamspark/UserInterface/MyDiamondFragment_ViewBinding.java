/*
 * Assigns each of MyDiamondFragment's ten bound view fields by looking up its id under the root
 * view and casting it to the field's type. Utils.findRequiredViewAsType throws when an id is
 * absent or the view has another type, so the inflated layout must provide every one.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lemon.diamspark.R;

public class MyDiamondFragment_ViewBinding implements Unbinder {
    /**
     * Runs inside ButterKnife.bind in onCreateView, so all fields are set before the radio, pager
     * and checkbox listeners there are attached. The tab page later reads checkboxSelectAll and
     * viewPager through these same fields.
     */
    public MyDiamondFragment_ViewBinding(MyDiamondFragment target, View source) {
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.etFromDate = Utils.findRequiredViewAsType(source, R.id.etFromDate, "field 'etFromDate'", EditText.class);
        target.etToDate = Utils.findRequiredViewAsType(source, R.id.etToDate, "field 'etToDate'", EditText.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
        target.radioSaleStatus = Utils.findRequiredViewAsType(source, R.id.radioSaleStatus, "field 'radioSaleStatus'", RadioGroup.class);
        target.radioPending = Utils.findRequiredViewAsType(source, R.id.radioPending, "field 'radioPending'", RadioButton.class);
        target.radioConfirm = Utils.findRequiredViewAsType(source, R.id.radioConfirm, "field 'radioConfirm'", RadioButton.class);
        target.checkboxSelectAll = Utils.findRequiredViewAsType(source, R.id.checkboxSelectAll, "field 'checkboxSelectAll'", CheckBox.class);
        target.txtCaratAmount = Utils.findRequiredViewAsType(source, R.id.txtCaratAmount, "field 'txtCaratAmount'", TextView.class);
    }

    /**
     * Does nothing; the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}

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
    public MyDiamondFragment_ViewBinding(MyDiamondFragment target, View source) {
        target.viewPager = Utils.c(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.c(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.etFromDate = Utils.c(source, R.id.etFromDate, "field 'etFromDate'", EditText.class);
        target.etToDate = Utils.c(source, R.id.etToDate, "field 'etToDate'", EditText.class);
        target.btnSearch = Utils.c(source, R.id.btnSearch, "field 'btnSearch'", Button.class);
        target.radioSaleStatus = Utils.c(source, R.id.radioSaleStatus, "field 'radioSaleStatus'", RadioGroup.class);
        target.radioPending = Utils.c(source, R.id.radioPending, "field 'radioPending'", RadioButton.class);
        target.radioConfirm = Utils.c(source, R.id.radioConfirm, "field 'radioConfirm'", RadioButton.class);
        target.checkboxSelectAll = Utils.c(source, R.id.checkboxSelectAll, "field 'checkboxSelectAll'", CheckBox.class);
        target.txtCaratAmount = Utils.c(source, R.id.txtCaratAmount, "field 'txtCaratAmount'", TextView.class);
    }
}

/*
 * Fills AboutUsFragment's pager and two buttons from the inflated view when ButterKnife.bind runs;
 * each lookup throws if the ID is missing or the view has another type. unbind does nothing, so
 * the fields keep their views.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;

public class AboutUsFragment_ViewBinding implements Unbinder {

    public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.btn_about = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'btn_about'", Button.class);
        target.btn_anatomy = Utils.findRequiredViewAsType(source, R.id.btn_anatomy, "field 'btn_anatomy'", Button.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Assigns ContactUsFragment's TabLayout and ViewPager by ID, throwing if either is absent or of
 * another type; unbind leaves both set.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lemon.diamspark.R;

public class ContactUsFragment_ViewBinding implements Unbinder {

  public ContactUsFragment_ViewBinding(ContactUsFragment target, View source) {

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
  }
}

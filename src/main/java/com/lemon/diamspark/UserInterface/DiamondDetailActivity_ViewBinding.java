/*
 * Binds the diamond detail screen's views to a DiamondDetailActivity, the same way for every
 * field. Each view is looked up under source by resource id, checked against the given class and
 * assigned to the target. Butter Knife's findRequiredViewAsType throws if any id is missing or has
 * the wrong type, so every listed id must exist in the inflated layout. unbind leaves all fields
 * set.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class DiamondDetailActivity_ViewBinding implements Unbinder {
  public DiamondDetailActivity_ViewBinding(DiamondDetailActivity target, View source) {
    // The backLin fields map one to one onto ids of the same name; the bound set is backLin1 to 3
    // and backLin5 to 10.
    target.backLin1 = Utils.findRequiredViewAsType(source, R.id.backLin1, "field 'backLin1'", LinearLayout.class);
    target.backLin2 = Utils.findRequiredViewAsType(source, R.id.backLin2, "field 'backLin2'", LinearLayout.class);
    target.backLin3 = Utils.findRequiredViewAsType(source, R.id.backLin3, "field 'backLin3'", LinearLayout.class);
    target.backLin5 = Utils.findRequiredViewAsType(source, R.id.backLin5, "field 'backLin5'", LinearLayout.class);
    target.backLin6 = Utils.findRequiredViewAsType(source, R.id.backLin6, "field 'backLin6'", LinearLayout.class);
    target.backLin7 = Utils.findRequiredViewAsType(source, R.id.backLin7, "field 'backLin7'", LinearLayout.class);
    target.backLin8 = Utils.findRequiredViewAsType(source, R.id.backLin8, "field 'backLin8'", LinearLayout.class);
    target.backLin9 = Utils.findRequiredViewAsType(source, R.id.backLin9, "field 'backLin9'", LinearLayout.class);
    target.backLin10 = Utils.findRequiredViewAsType(source, R.id.backLin10, "field 'backLin10'", LinearLayout.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", LinearLayout.class);
    target.detailBottom = Utils.findRequiredViewAsType(source, R.id.detailBottom, "field 'detailBottom'", LinearLayout.class);
    // spClient is bound as SearchableSpinner from the toptoche library, so the layout must declare
    // that widget type for this id for the type check to pass.
    target.spClient = Utils.findRequiredViewAsType(source, R.id.spClient, "field 'spClient'", SearchableSpinner.class);
    // The three RelativeLayout fields are matched to ids with the same names as the fields,
    // rl_carity included.
    target.rl_image = Utils.findRequiredViewAsType(source, R.id.rl_image, "field 'rl_image'", RelativeLayout.class);
    target.rl_video = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rl_video'", RelativeLayout.class);
    target.rl_carity = Utils.findRequiredViewAsType(source, R.id.rl_carity, "field 'rl_carity'", RelativeLayout.class);
  }
  @Override
  public void unbind() {
  }
}

/*
 * Assigns the activity's backLin7 field from the view tree, failing with an exception that names
 * the field if the id is missing or is not a LinearLayout.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;

public class VideoImageDisplayActivity_ViewBinding implements Unbinder {

  public VideoImageDisplayActivity_ViewBinding(VideoImageDisplayActivity target, View source) {
    target.backLin7 = Utils.findRequiredViewAsType(source, R.id.backLin7, "field 'backLin7'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}

/*
 * Assigns three TypefacedTextView paragraphs and a CardView to ContactLocationFragment by ID from
 * its inflated view. A missing ID or a mismatched class throws at bind time, and unbind is empty,
 * so the references remain.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class ContactLocationFragment_ViewBinding implements Unbinder {

  public ContactLocationFragment_ViewBinding(ContactLocationFragment target, View source) {

    target.txtParaMumbai = Utils.findRequiredViewAsType(source, R.id.txtParaMumbai, "field 'txtParaMumbai'", TypefacedTextView.class);
    target.txtPara2Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara2Mumbai, "field 'txtPara2Mumbai'", TypefacedTextView.class);
    target.txtPara3Mumbai = Utils.findRequiredViewAsType(source, R.id.txtPara3Mumbai, "field 'txtPara3Mumbai'", TypefacedTextView.class);
    target.cardLocMumbai = Utils.findRequiredViewAsType(source, R.id.cardLocMumbai, "field 'cardLocMumbai'", CardView.class);
  }

  @Override
  public void unbind() {
  }
}

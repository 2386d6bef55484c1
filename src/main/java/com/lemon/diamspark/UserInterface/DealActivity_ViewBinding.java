/*
 * Binds the deal screen's views to a DealActivity. The constructor looks up each view under source
 * by its resource id, checks it against the declared class and stores it in the matching target
 * field. Butter Knife's findRequiredViewAsType throws when an id is absent from source, so the
 * layout holding all thirteen ids must already be inflated there. unbind does no work.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.FloatLabel;

public class DealActivity_ViewBinding implements Unbinder {
  public DealActivity_ViewBinding(DealActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtTotalCarat = Utils.findRequiredViewAsType(source, R.id.txtTotalCarat, "field 'txtTotalCarat'", TextView.class);
    target.txtTotalPcs = Utils.findRequiredViewAsType(source, R.id.txtTotalPcs, "field 'txtTotalPcs'", TextView.class);
    target.txtOfferPricePerCt = Utils.findRequiredViewAsType(source, R.id.txtOfferPricePerCt, "field 'txtOfferPricePerCt'", TextView.class);
    target.txtKgDiscount = Utils.findRequiredViewAsType(source, R.id.txtKgDiscount, "field 'txtKgDiscount'", TextView.class);
    target.txtKgPrice = Utils.findRequiredViewAsType(source, R.id.txtKgPrice, "field 'txtKgPrice'", TextView.class);
    target.txtKgAmount = Utils.findRequiredViewAsType(source, R.id.txtKgAmount, "field 'txtKgAmount'", TextView.class);
    // The three offer inputs are bound as the custom FloatLabel control rather than a plain text
    // view, so the target's fields for them must have that type.
    target.etOfferDiscount = Utils.findRequiredViewAsType(source, R.id.etOfferDiscount, "field 'etOfferDiscount'", FloatLabel.class);
    target.etOfferPrice = Utils.findRequiredViewAsType(source, R.id.etOfferPrice, "field 'etOfferPrice'", FloatLabel.class);
    target.etOfferAmount = Utils.findRequiredViewAsType(source, R.id.etOfferAmount, "field 'etOfferAmount'", FloatLabel.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.btnDone = Utils.findRequiredViewAsType(source, R.id.btnDone, "field 'btnDone'", Button.class);
  }
  /**
   * Nothing is cleared here, so the target keeps all its view references after unbind is called.
   */
  @Override
  public void unbind() {
  }
}

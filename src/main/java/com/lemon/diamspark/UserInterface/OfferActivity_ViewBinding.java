/*
 * Connects OfferActivity's view fields to the views of an inflated layout, and runs when
 * ButterKnife.bind(this) is called in onCreate. The constructor looks up each id in source and
 * assigns the view, cast to the field's type, straight onto the target's package-visible fields;
 * this is why those fields are not private. findRequiredViewAsType throws when a view is missing
 * or of the wrong type, so every id listed here must exist in the layout that is bound.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;

public class OfferActivity_ViewBinding implements Unbinder {
  /**
   * source is the root to search; for an activity this is the window's decor view, so
   * setContentView must run before binding, as it does in onCreate.
   */
  public OfferActivity_ViewBinding(OfferActivity target, View source) {
    // The quoted string names the field and appears only in the error message when the lookup
    // fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.diamondOfferRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtHeader1 = Utils.findRequiredViewAsType(source, R.id.txtHeader1, "field 'txtHeader1'", TextView.class);
    target.txtHeader2 = Utils.findRequiredViewAsType(source, R.id.txtHeader2, "field 'txtHeader2'", TextView.class);
    target.txtHeader3 = Utils.findRequiredViewAsType(source, R.id.txtHeader3, "field 'txtHeader3'", TextView.class);
    target.txtHeader4 = Utils.findRequiredViewAsType(source, R.id.txtHeader4, "field 'txtHeader4'", TextView.class);
    target.txtHeader5 = Utils.findRequiredViewAsType(source, R.id.txtHeader5, "field 'txtHeader5'", TextView.class);
    target.txtHeader6 = Utils.findRequiredViewAsType(source, R.id.txtHeader6, "field 'txtHeader6'", TextView.class);
    target.txtHeader7 = Utils.findRequiredViewAsType(source, R.id.txtHeader7, "field 'txtHeader7'", TextView.class);
    target.checkBoxDummyLayout = Utils.findRequiredViewAsType(source, R.id.checkBoxDummyLayout, "field 'checkBoxDummyLayout'", LinearLayout.class);
    target.txtOfferNoOfStone = Utils.findRequiredViewAsType(source, R.id.txtOfferNoOfStone, "field 'txtOfferNoOfStone'", TextView.class);
    target.txtOfferTotalCarat = Utils.findRequiredViewAsType(source, R.id.txtOfferTotalCarat, "field 'txtOfferTotalCarat'", TextView.class);
    target.txtOfferRapPerCt = Utils.findRequiredViewAsType(source, R.id.txtOfferRapPerCt, "field 'txtOfferRapPerCt'", TextView.class);
    target.txtOfferBack = Utils.findRequiredViewAsType(source, R.id.txtOfferBack, "field 'txtOfferBack'", TextView.class);
    target.txtOfferPricePerCt = Utils.findRequiredViewAsType(source, R.id.txtOfferPricePerCt, "field 'txtOfferPricePerCt'", TextView.class);
    target.txtOfferTotalAmount = Utils.findRequiredViewAsType(source, R.id.txtOfferTotalAmount, "field 'txtOfferTotalAmount'", TextView.class);
    // The toolbar is bound here and found again by setupToolbar, both times by the same id.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.btnOffer = Utils.findRequiredViewAsType(source, R.id.btnOffer, "field 'btnOffer'", Button.class);
  }

  @Override
  public void unbind() {
  }
}

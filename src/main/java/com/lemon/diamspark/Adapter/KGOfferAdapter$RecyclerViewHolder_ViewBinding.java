/*
 * Looks up each view of an offer row by its id in the source view and assigns it to the matching
 * field of a KGOfferAdapter.RecyclerViewHolder, so the holder has all its views before
 * onBindViewHolder uses them. ButterKnife.bind in the holder's constructor finds and constructs
 * this class. Each findRequiredViewAsType call throws an exception naming the field if the id is
 * missing from the layout or the view has another type, so a layout change that drops or retypes
 * one of these views breaks row creation.
 */
package com.lemon.diamspark.Adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.FloatLabel;
import com.lemon.diamspark.customcontroll.TypefacedCheckBox;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class KGOfferAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * All seventeen lookups run in this constructor, so a binding object exists only for a fully
   * bound holder; the quoted field description is used only in the exception message.
   */
  public KGOfferAdapter$RecyclerViewHolder_ViewBinding(KGOfferAdapter.RecyclerViewHolder target,
      View source) {
    target.checkboxStoneID = Utils.findRequiredViewAsType(source, R.id.checkboxStoneID, "field 'checkboxStoneID'", TypefacedCheckBox.class);
    target.txtStoneId = Utils.findRequiredViewAsType(source, R.id.txtStoneId, "field 'txtStoneId'", TypefacedTextView.class);
    target.txtShape = Utils.findRequiredViewAsType(source, R.id.txtShape, "field 'txtShape'", TypefacedTextView.class);
    target.txtSize = Utils.findRequiredViewAsType(source, R.id.txtSize, "field 'txtSize'", TypefacedTextView.class);
    target.txtLab = Utils.findRequiredViewAsType(source, R.id.txtLab, "field 'txtLab'", TypefacedTextView.class);
    target.txtSiCoSy = Utils.findRequiredViewAsType(source, R.id.txtSiCoSy, "field 'txtSiCoSy'", TypefacedTextView.class);
    target.txtDiscount = Utils.findRequiredViewAsType(source, R.id.txtDiscount, "field 'txtDiscount'", TypefacedTextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TypefacedTextView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TypefacedTextView.class);
    target.etDiscount = Utils.findRequiredViewAsType(source, R.id.etDiscount, "field 'etDiscount'", FloatLabel.class);
    target.etPrice = Utils.findRequiredViewAsType(source, R.id.etPrice, "field 'etPrice'", FloatLabel.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'etAmount'", FloatLabel.class);
    target.txtKgDiscount = Utils.findRequiredViewAsType(source, R.id.txtKgDiscount, "field 'txtKgDiscount'", TypefacedTextView.class);
    target.txtKgPrice = Utils.findRequiredViewAsType(source, R.id.txtKgPrice, "field 'txtKgPrice'", TypefacedTextView.class);
    target.txtKgAmount = Utils.findRequiredViewAsType(source, R.id.txtKgAmount, "field 'txtKgAmount'", TypefacedTextView.class);
    target.offerRow = Utils.findRequiredViewAsType(source, R.id.offerRow, "field 'offerRow'", LinearLayout.class);
    target.cardSaveOffer = Utils.findRequiredViewAsType(source, R.id.cardSaveOffer, "field 'cardSaveOffer'", CardView.class);
  }

  /**
   * Releases nothing: the holder's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}

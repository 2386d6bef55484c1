/*
 * Fills each view field of a KGDealAdapter row holder by looking up its id in the row view and
 * casting the view to the field's type. The constructor does all the work, and unbind is empty, so
 * the fields stay assigned after unbinding.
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

public class KGDealAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup is required, so ButterKnife's Utils throws if an id is absent or the view has
   * another type, naming the quoted field in the message. A row layout lacking any of these
   * seventeen ids fails as soon as the holder is created, not later when a field is first used.
   */
  public KGDealAdapter$RecyclerViewHolder_ViewBinding(KGDealAdapter.RecyclerViewHolder target, View source) {
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", TypefacedCheckBox.class);
    target.txtDealName = Utils.findRequiredViewAsType(source, R.id.txtDealName, "field 'txtDealName'", TypefacedTextView.class);
    target.txtRapPrice = Utils.findRequiredViewAsType(source, R.id.txtRapPrice, "field 'txtRapPrice'", TypefacedTextView.class);
    target.txtTotalCts = Utils.findRequiredViewAsType(source, R.id.txtTotalCts, "field 'txtTotalCts'", TypefacedTextView.class);
    target.txtTotalPcs = Utils.findRequiredViewAsType(source, R.id.txtTotalPcs, "field 'txtTotalPcs'", TypefacedTextView.class);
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
    // The field name and the id differ here: txtDealonline is filled from R.id.txtDeal, which
    // matches the holder's @BindView on that field.
    target.txtDealonline = Utils.findRequiredViewAsType(source, R.id.txtDeal, "field 'txtDealonline'", TypefacedTextView.class);
  }

  /**
   * Nothing is cleared, so the target keeps references to its views after this is called.
   */
  @Override
  public void unbind() {
  }
}

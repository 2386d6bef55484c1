/*
 * Copies the wish-list row's child views into the fields of a WishListAdapter.ViewHolder, so the
 * holder can use them without its own lookups. ButterKnife.bind, called from the holder's
 * constructor, finds this class by the holder's binary class name plus "_ViewBinding".
 */
package com.lemon.diamspark.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class WishListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Each lookup is required: findRequiredViewAsType throws if the id is absent from source or the
   * view is not of the given type, and the quoted field name goes into that error message. Two ids
   * differ from their field names: txtNoOfPieces feeds txtNoofPiecesVal and txtRemark feeds
   * txtRemarkVal.
   */
  public WishListAdapter$ViewHolder_ViewBinding(final WishListAdapter.ViewHolder target,
      View source) {
    target.txtDeleteFromWishList = Utils.findRequiredViewAsType(source, R.id.txtDeleteFromWishList, "field 'txtDeleteFromWishList'", TextView.class);
    target.imageView_Delete = Utils.findRequiredViewAsType(source, R.id.imageView_Delete, "field 'imageView_Delete'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TypefacedTextView.class);
    target.txtShapeValue = Utils.findRequiredViewAsType(source, R.id.txtShapeValue, "field 'txtShapeValue'", TypefacedTextView.class);
    target.txtSizeValue = Utils.findRequiredViewAsType(source, R.id.txtSizeValue, "field 'txtSizeValue'", TypefacedTextView.class);
    target.txtColorValue = Utils.findRequiredViewAsType(source, R.id.txtColorValue, "field 'txtColorValue'", TypefacedTextView.class);
    target.txtClarityValue = Utils.findRequiredViewAsType(source, R.id.txtClarityValue, "field 'txtClarityValue'", TypefacedTextView.class);
    target.txtFromDateValue = Utils.findRequiredViewAsType(source, R.id.txtFromDateValue, "field 'txtFromDateValue'", TypefacedTextView.class);
    target.txtToDateValue = Utils.findRequiredViewAsType(source, R.id.txtToDateValue, "field 'txtToDateValue'", TypefacedTextView.class);
    target.txtNoofPiecesVal = Utils.findRequiredViewAsType(source, R.id.txtNoOfPieces, "field 'txtNoofPiecesVal'", TypefacedTextView.class);
    target.txtRemarkVal = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemarkVal'", TypefacedTextView.class);
    target.linWishListMain = Utils.findRequiredViewAsType(source, R.id.linWishListMain, "field 'linWishListMain'", LinearLayout.class);
  }

  /**
   * Has no teardown; the views stay assigned to the holder.
   */
  @Override
  public void unbind() {
  }
}

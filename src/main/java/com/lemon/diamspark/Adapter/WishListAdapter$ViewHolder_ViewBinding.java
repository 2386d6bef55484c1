package com.lemon.diamspark.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

/**
 * Binds each annotated ViewHolder field to its view in wish_list_row by id.
 */
public class WishListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public WishListAdapter$ViewHolder_ViewBinding(final WishListAdapter.ViewHolder target,
      View source) {
    target.txtDeleteFromWishList = Utils.c(source, R.id.txtDeleteFromWishList, "field 'txtDeleteFromWishList'", TextView.class);
    target.imageView_Delete = Utils.c(source, R.id.imageView_Delete, "field 'imageView_Delete'", ImageView.class);
    target.txtName = Utils.c(source, R.id.txtName, "field 'txtName'", TypefacedTextView.class);
    target.txtShapeValue = Utils.c(source, R.id.txtShapeValue, "field 'txtShapeValue'", TypefacedTextView.class);
    target.txtSizeValue = Utils.c(source, R.id.txtSizeValue, "field 'txtSizeValue'", TypefacedTextView.class);
    target.txtColorValue = Utils.c(source, R.id.txtColorValue, "field 'txtColorValue'", TypefacedTextView.class);
    target.txtClarityValue = Utils.c(source, R.id.txtClarityValue, "field 'txtClarityValue'", TypefacedTextView.class);
    target.txtFromDateValue = Utils.c(source, R.id.txtFromDateValue, "field 'txtFromDateValue'", TypefacedTextView.class);
    target.txtToDateValue = Utils.c(source, R.id.txtToDateValue, "field 'txtToDateValue'", TypefacedTextView.class);
    // The field names differ from the ids for pieces and remark. Renaming a layout id means
    // changing both the @BindView annotation and this line.
    target.txtNoofPiecesVal = Utils.c(source, R.id.txtNoOfPieces, "field 'txtNoofPiecesVal'", TypefacedTextView.class);
    target.txtRemarkVal = Utils.c(source, R.id.txtRemark, "field 'txtRemarkVal'", TypefacedTextView.class);
    target.linWishListMain = Utils.c(source, R.id.linWishListMain, "field 'linWishListMain'", LinearLayout.class);
  }
}

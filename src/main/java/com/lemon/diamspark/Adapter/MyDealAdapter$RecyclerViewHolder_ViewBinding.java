/*
 * Fills the view fields of a MyDealAdapter$RecyclerViewHolder from its row view. Each field is
 * looked up by its id and cast to the field's declared class. ButterKnife calls the constructor
 * with the holder and the view, which is why the holder's fields are package-private and this
 * class sits in the same package.
 */
package com.lemon.diamspark.Adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class MyDealAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
    /**
     * Runs once per holder. If an id is missing from the row or has another view class, the lookup
     * throws an exception whose message includes the field label.
     */
    public MyDealAdapter$RecyclerViewHolder_ViewBinding(MyDealAdapter$RecyclerViewHolder target, View view) {
        // Each call receives the row view, the id, a label naming the target field and the field's
        // class.
        target.rowMyDeal = Utils.findRequiredViewAsType(view, R.id.rowMyDeal, "field 'rowMyDeal'", LinearLayout.class);
        target.cardMyDeal = Utils.findRequiredViewAsType(view, R.id.cardMyDeal, "field 'cardMyDeal'", CardView.class);
        // The row's check box shares the id checkbox with the choice adapters' row layout.
        target.checkbox = Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        // The text fields are looked up as TypefacedTextView, so the layout must declare these ids
        // with that class.
        target.txtDealName = Utils.findRequiredViewAsType(view, R.id.txtDealName, "field 'txtDealName'", TypefacedTextView.class);
        target.txtRapPrice = Utils.findRequiredViewAsType(view, R.id.txtRapPrice, "field 'txtRapPrice'", TypefacedTextView.class);
        target.txtTotalCts = Utils.findRequiredViewAsType(view, R.id.txtTotalCts, "field 'txtTotalCts'", TypefacedTextView.class);
        target.txtTotalPcs = Utils.findRequiredViewAsType(view, R.id.txtTotalPcs, "field 'txtTotalPcs'", TypefacedTextView.class);
        target.txtDiscount = Utils.findRequiredViewAsType(view, R.id.txtDiscount, "field 'txtDiscount'", TypefacedTextView.class);
        target.txtPrice = Utils.findRequiredViewAsType(view, R.id.txtPrice, "field 'txtPrice'", TypefacedTextView.class);
        target.txtAmount = Utils.findRequiredViewAsType(view, R.id.txtAmount, "field 'txtAmount'", TypefacedTextView.class);
        target.txtKgDiscount = Utils.findRequiredViewAsType(view, R.id.txtKgDiscount, "field 'txtKgDiscount'", TypefacedTextView.class);
        target.txtKgPrice = Utils.findRequiredViewAsType(view, R.id.txtKgPrice, "field 'txtKgPrice'", TypefacedTextView.class);
        target.txtKgAmount = Utils.findRequiredViewAsType(view, R.id.txtKgAmount, "field 'txtKgAmount'", TypefacedTextView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references after unbind is called.
     */
    @Override
    public void unbind() {
    }
}

/*
 * Fills the view fields of MyDiamondAdapter's row holder from an inflated row, as
 * ButterKnife.bind(holder, view) does. Each field gets the view with its id, cast to the field's
 * type. The lookups are required, so a row layout that lacks one of these ids fails at bind time
 * instead of leaving a null field.
 */
package com.lemon.diamspark.Adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;

public class MyDiamondAdapter$RecyclerViewHolder_ViewBinding implements Unbinder {
    public MyDiamondAdapter$RecyclerViewHolder_ViewBinding(MyDiamondAdapter.RecyclerViewHolder target, View source) {
        // The quoted text names the field in the error message raised when the id is missing or
        // the view has the wrong type.
        target.myDiamondRow = Utils.findRequiredViewAsType(source, R.id.myDiamondRow, "field 'myDiamondRow'", LinearLayout.class);
        target.cardMyDiamond = Utils.findRequiredViewAsType(source, R.id.cardMyDiamond, "field 'cardMyDiamond'", CardView.class);
        // The checkbox field takes the view with id checkboxStoneID, the same id
        // RecyclerViewHolder.onClick compares against.
        target.checkboxItem = Utils.findRequiredViewAsType(source, R.id.checkboxStoneID, "field 'checkboxItem'", CheckBox.class);
        target.txtStoneId = Utils.findRequiredViewAsType(source, R.id.txtStoneId, "field 'txtStoneId'", TextView.class);
        target.txtSaleDate = Utils.findRequiredViewAsType(source, R.id.txtSaleDate, "field 'txtSaleDate'", TextView.class);
        target.iconShape = Utils.findRequiredViewAsType(source, R.id.iconShape, "field 'iconShape'", ImageView.class);
        target.txtParam = Utils.findRequiredViewAsType(source, R.id.txtParam, "field 'txtParam'", TextView.class);
        target.txtCarat = Utils.findRequiredViewAsType(source, R.id.txtCarat, "field 'txtCarat'", TextView.class);
        target.txtCut = Utils.findRequiredViewAsType(source, R.id.txtCut, "field 'txtCut'", TextView.class);
        target.iconLab = Utils.findRequiredViewAsType(source, R.id.iconLab, "field 'iconLab'", ImageView.class);
        target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

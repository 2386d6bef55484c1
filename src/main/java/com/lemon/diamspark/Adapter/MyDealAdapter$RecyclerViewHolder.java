/*
 * Holds the views of one deal row for a RecyclerView. These are a card, a check box and ten
 * typeface text views for the deal name, carats, pieces, prices, discounts and amounts. Each field
 * carries a @BindView id, and the constructor's ButterKnife.bind call fills them through the
 * matching _ViewBinding class in this package.
 */
package com.lemon.diamspark.Adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

class MyDealAdapter$RecyclerViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rowMyDeal)
    LinearLayout rowMyDeal;
    @BindView(R.id.cardMyDeal)
    CardView cardMyDeal;
    @BindView(R.id.checkbox)
    CheckBox checkbox;


    @BindView(R.id.txtDealName)
    TypefacedTextView txtDealName;
    @BindView(R.id.txtRapPrice)
    TypefacedTextView txtRapPrice;
    @BindView(R.id.txtTotalCts)
    TypefacedTextView txtTotalCts;
    @BindView(R.id.txtTotalPcs)
    TypefacedTextView txtTotalPcs;
    @BindView(R.id.txtDiscount)
    TypefacedTextView txtDiscount;
    @BindView(R.id.txtPrice)
    TypefacedTextView txtPrice;
    @BindView(R.id.txtAmount)
    TypefacedTextView txtAmount;
    @BindView(R.id.txtKgDiscount)
    TypefacedTextView txtKgDiscount;
    @BindView(R.id.txtKgPrice)
    TypefacedTextView txtKgPrice;
    @BindView(R.id.txtKgAmount)
    TypefacedTextView txtKgAmount;

    /**
     * ButterKnife.bind must run before any field is read. Until then every view field is null.
     */
    protected MyDealAdapter$RecyclerViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}

/*
 * Binds the views of KGDealFragment: the constructor looks up each required view in source by id
 * and assigns it straight to the matching field. Utils.findRequiredViewAsType throws when a view
 * is missing or has the wrong type, and the quoted field name appears in that error. unbind does
 * nothing, so the fields keep their views after it is called.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class KGDealFragment_ViewBinding implements Unbinder{

    public KGDealFragment_ViewBinding(KGDealFragment target, View source)
    {
        // The fields are assigned directly, so they cannot be private in KGDealFragment.
        target.recKGDealRecyclerView = Utils.findRequiredViewAsType(source, R.id.recKGDealRecyclerView, "field 'recKGDealRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TypefacedTextView.class);
        target.frameBottom = Utils.findRequiredViewAsType(source, R.id.frameBottom, "field 'frameBottom'", FrameLayout.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layoutCategory, "field 'layoutCategory'", LinearLayout.class);
        target.linearButtons = Utils.findRequiredViewAsType(source, R.id.linearButtons, "field 'linearButtons'", LinearLayout.class);
        target.btnAll = Utils.findRequiredViewAsType(source, R.id.btnAll, "field 'btnAll'", Button.class);
        target.btnUnderOffer = Utils.findRequiredViewAsType(source, R.id.btnUnderOffer, "field 'btnUnderOffer'", Button.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    }

    @Override
    public void unbind() {

    }
}

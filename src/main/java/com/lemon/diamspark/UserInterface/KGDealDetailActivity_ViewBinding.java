/*
 * Binds the seven views of KGDealDetailActivity: the constructor looks each id up under source and
 * assigns it to the matching target field, failing with the quoted field name when a view is
 * missing or of another type. ButterKnife.bind in onCreate reaches this constructor, so the fields
 * are set before the rest of onCreate uses them.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;

public class KGDealDetailActivity_ViewBinding implements Unbinder {
    public KGDealDetailActivity_ViewBinding(KGDealDetailActivity target, View source) {
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.recKGDealDetailRecyclerView = Utils.findRequiredViewAsType(source, R.id.recKGDealDetailRecyclerView, "field 'recKGDealDetailRecyclerView'", RecyclerView.class);
        target.linearButtons = Utils.findRequiredViewAsType(source, R.id.linearButtons, "field 'linearButtons'", LinearLayout.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source,R.id.txtNoResult,"field 'txtNoResult'", TextView.class);
    }

    /**
     * unbind does nothing, so the target keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}

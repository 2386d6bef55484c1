/*
 * Fills MyDealTabFragment's three view fields by looking up each id under the given root view.
 * Utils.findRequiredViewAsType throws if an id is absent or the view has another type, so the
 * layout passed in must hold all three.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class MyDealTabFragment_ViewBinding implements Unbinder {
    public MyDealTabFragment_ViewBinding(MyDealTabFragment target, View source) {
        target.diamondDealRecyclerView = Utils.findRequiredViewAsType(source, R.id.diamondDealRecyclerView, "field 'diamondDealRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TypefacedTextView.class);
    }

    /**
     * Does nothing, so the fields keep their views.
     */
    @Override
    public void unbind() {
    }
}

/*
 * Sets MyDiamondTabFragment's list, progress bar and retry label from the root view passed in. A
 * missing id or a wrong view type makes findRequiredViewAsType throw, so the page's layout must
 * contain all three.
 */
package com.lemon.diamspark.UserInterface;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class MyDiamondTabFragment_ViewBinding implements Unbinder {
    public MyDiamondTabFragment_ViewBinding(MyDiamondTabFragment target, View source) {
        target.diamondRecyclerView = Utils.findRequiredViewAsType(source, R.id.diamondRecyclerView, "field 'diamondRecyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TypefacedTextView.class);
    }

    /**
     * Does nothing; the fields stay set.
     */
    @Override
    public void unbind() {
    }
}

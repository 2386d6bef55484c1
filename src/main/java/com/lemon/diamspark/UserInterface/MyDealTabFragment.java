/*
 * A fragment that only declares three bound view fields, a RecyclerView, a ProgressBar and a
 * TypefacedTextView, with no lifecycle code of its own; MyDealTabFragment_ViewBinding assigns them
 * from a root view.
 */
package com.lemon.diamspark.UserInterface;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lemon.diamspark.R;
import com.lemon.diamspark.customcontroll.TypefacedTextView;

public class MyDealTabFragment extends Fragment {
    @BindView(R.id.diamondDealRecyclerView)
    RecyclerView diamondDealRecyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.txtNoResult)
    TypefacedTextView txtNoResult;
}

package com.lemon.diamspark.UserInterface;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lemon.diamspark.R;

/**
 * Second page of About us: the parts of a diamond.
 */
public class CSRFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.csr_fragment, container, false);
    }
}

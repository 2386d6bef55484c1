/*
 * Shows two pages in a ViewPager, chosen by two buttons rather than tabs. onCreateView builds the
 * titles array from string resources, inflates the layout under PollsTheme, binds views through
 * ButterKnife and attaches a MyPagerAdapter on the child fragment manager. Each button moves the
 * pager to its index and highlights itself. The adapter decides which fragment to create by
 * matching the title at a position, so the order of titles must agree with the button indices 0
 * and 1.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;

/**
 * This class will show Aboutus fragment.
 */

@SuppressWarnings({"ConstantConditions, deprecation"})
public class AboutUsFragment extends Fragment {

    // Set only when the host is a MainActivity; otherwise it stays null, and that null is what the
    // themed inflater wraps.
    private MainActivity activity;

    // Replaced by each getItem call; they hold the page fragments created most recently, not
    // necessarily the ones on screen.
    private OverviewFragment overviewFragment;
    private CSRFragment csrFragment;

    // Filled in onCreateView; the adapter reads it for count, titles and page choice, so the
    // adapter must not be used before that.
    String[] titles;

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.btn_about) Button btn_about;
    @BindView(R.id.btn_anatomy) Button btn_anatomy;

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Compares case-insensitively with the same resources used to build titles, so
            // position 0 yields OverviewFragment and position 1 yields CSRFragment; a title
            // matching neither returns null.
            if (titles[position].equalsIgnoreCase(getActivity().getResources().getString(R.string.AboutDiamonds))) {

                overviewFragment = new OverviewFragment();
                return overviewFragment;
            } else if (titles[position].equalsIgnoreCase(getActivity().getResources().getString(R.string.DiamondAnatomy))) {

                csrFragment = new CSRFragment();
                return csrFragment;
            }

            return null;
        }
    }

    // Resets both buttons to button_anatomy first and then gives the chosen one button_about, so
    // exactly one is highlighted. Only button clicks call this, so swiping pages leaves the colors
    // as they were.
    private void updateTabColors(Button btn)
    {
        btn_about.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_anatomy));
        btn_anatomy.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_anatomy));
        btn.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.button_about));
    }

    protected void attachActivity(Context context) {
        if (context instanceof MainActivity) {
            activity = (MainActivity) context;
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachActivity(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Restricted to versions before M, so on M and later only the Context overload assigns
        // activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachActivity(activity);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // findItem returns null for an ID the host menu lacks, so these four items must exist in
        // it; setHasOptionsMenu in onCreateView is what makes this method run.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        titles = new String[]{getActivity().getResources().getString(R.string.AboutDiamonds), getActivity().getResources().getString(R.string.DiamondAnatomy)};

        Log.e("TITLES",getActivity().getResources().getString(R.string.AboutDiamonds));

        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(activity, R.style.PollsTheme));
        View view = localInflater.inflate(R.layout.aboutus_fragment, container, false);
        ButterKnife.bind(this, view);

        setHasOptionsMenu(true);

        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapterViewPager);
        btn_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                updateTabColors(btn_about);
            }
        });
        btn_anatomy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                updateTabColors(btn_anatomy);
            }
        });
        return view;
    }
}

/*
 * A host fragment that themes and inflates a screen with a status radio group, two date fields, a
 * select-all checkbox and a one-tab ViewPager. The pager's only page is a MyDiamondTabFragment
 * built by the nested MyPagerAdapter, which stores it in tabFragment. The radio listener and the
 * page-scroll listener reach the page through that field, so both rely on the pager having created
 * the page first. The page reads back into this fragment: getSaleStatus for its query, and
 * checkboxSelectAll and viewPager for visibility. mainActivity, set in onAttach, must be a
 * MainActivity before onCreateView runs, since theming, the highlight sequence and the calendar
 * icon all use it.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class MyDiamondFragment extends Fragment {

    private MainActivity mainActivity;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.etFromDate)
    EditText etFromDate;
    @BindView(R.id.etToDate)
    EditText etToDate;
    @BindView(R.id.btnSearch)
    Button btnSearch;
    @BindView(R.id.radioSaleStatus)
    RadioGroup radioSaleStatus;
    @BindView(R.id.radioPending)
    RadioButton radioPending;
    @BindView(R.id.radioConfirm)
    RadioButton radioConfirm;
    @BindView(R.id.checkboxSelectAll)
    CheckBox checkboxSelectAll;
    @BindView(R.id.txtCaratAmount)
    TextView txtCaratAmount;

    /**
     * Default single title; onCreateView replaces it with the localized string, and getItem
     * compares against that string, so the two must match.
     */
    String[] tabTitles = {"Diamond"};
    /**
     * The one page the adapter has built or restored; it is null until then.
     */
    private MyDiamondTabFragment tabFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        tabTitles = new String[]{getResources().getString(R.string.Diamond)};

        // Rebinds the inflater to PollsTheme on the host activity, so this layout's views get that
        // theme whatever the container's theme is.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(mainActivity, R.style.PollsTheme));

        View view = localInflater.inflate(R.layout.mydiamond_fragment, container, false);
        ButterKnife.bind(this, view);

        // Lets onCreateOptionsMenu hide the activity's menu items while this screen shows.
        setHasOptionsMenu(true);

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(50L);

        // Highlights the two status buttons in turn, after a 50 ms delay. The sequence is keyed by
        // the "radioButton" id, under which the library records that it has been shown.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(mainActivity, "radioButton");
        sequence.setConfig(config);
        sequence.addSequenceItem(radioPending, "Will show Pending Diamonds", "GOT IT");
        sequence.addSequenceItem(radioConfirm, "Will show Confirmed Diamonds", "GOT IT");
        sequence.start();

        // setCompoundDrawables draws a drawable at its own bounds, so they are set to 28 by 28
        // pixels first. The one drawable object is shared by both date fields.
        Drawable calenderIcon = mainActivity.getResources().getDrawable(R.drawable.icon_calander_gray);
        //left, top, right, bottom
        calenderIcon.setBounds(0, 0, 28, 28);
        etFromDate.setCompoundDrawables(null, null, calenderIcon, null);
        etToDate.setCompoundDrawables(null, null, calenderIcon, null);

        // The child fragment manager makes the page a nested fragment, which is how its
        // getParentFragment finds this fragment.
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        radioSaleStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Unchecking select-all fires the page's checkbox listener, which drops the
                // selection. reloadTransactions then clears it again and restarts at page 1 for
                // the new status.
                checkboxSelectAll.setChecked(false);

                // Relies on instantiateItem having already set tabFragment.
                if (AppConstant.isNetworkAvailable(mainActivity))
                    tabFragment.reloadTransactions();
                else
                    AppConstant.showNetworkError(mainActivity);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // With one title, position is always 0, so the checkbox appears as soon as the
                // page holds any row.
                if (position == 0) {
                    if (tabFragment.records.size() > 0) {
                        checkboxSelectAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    checkboxSelectAll.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    /**
     * Feeds the salesStatus query parameter. Anything other than the confirm button being checked,
     * including nothing checked, yields "Pending".
     */
    String getSaleStatus() {
        if (radioConfirm.isChecked()) {
            return "Confirmed";
        } else {
            return "Pending";
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only below API 23 is the activity taken here; onAttach(Context) also stores it, and both
        // go through attachMainActivity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            attachMainActivity(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachMainActivity(context);
    }

    /**
     * Leaves mainActivity null unless the host is a MainActivity; onCreateView needs it set.
     */
    protected void attachMainActivity(Context context) {
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides four menu items on this screen. Each id must already be in the built menu, because
        // findItem returns null for an absent id and the call on it would throw.
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One title means one page.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            // Compares the title with the same localized string onCreateView used, so position 0
            // yields a new MyDiamondTabFragment, which is also kept in tabFragment for the
            // listeners.
            if (tabTitles[position].equalsIgnoreCase(getResources().getString(R.string.Diamond))) {
                tabFragment = new MyDiamondTabFragment(MyDiamondFragment.this);
                return tabFragment;
            }

            // Reached only for a title other than the Diamond string, which the current title
            // array does not hold.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored by the child fragment manager skips getItem, so it is kept here too.
            tabFragment = (MyDiamondTabFragment) super.instantiateItem(container, position);
            return tabFragment;
        }
    }
}

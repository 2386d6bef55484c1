/*
 * Builds the settings screen shown inside MainActivity and stores each control's state through
 * UserDataPreferences: the currency choice, whether the wishlist is saved, and fingerprint login.
 * onAttach keeps a reference to the host, which the listeners use for preference writes and for
 * opening the tour, password and language screens. onCreateView inflates and binds the views,
 * registers listeners, then loads the saved values into the controls. The order matters because
 * the currency and wishlist listeners are already active when those values are applied.
 */
package com.lemon.diamspark.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.diamspark.MainActivity;
import com.lemon.diamspark.R;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.TypedfacedButton;
import com.lemon.diamspark.customcontroll.TypefacedCheckBox;
import com.lemon.diamspark.customcontroll.TypefacedRadioButton;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class SettingFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Null unless the host is a MainActivity; every preference write and navigation call below
     * goes through it.
     */
    private MainActivity mainActivity;
    @BindView(R.id.btnChangePassword)
    TypedfacedButton btnChangePassword;
    @BindView(R.id.btnChangelanguage)
    TypedfacedButton btnChangelanguage;
    @BindView(R.id.checkLoginFinger)
    TypefacedCheckBox checkLoginFinger;
    @BindView(R.id.layoutLoginFinger)
    CardView layoutLoginFinger;
    @BindView(R.id.radioUSDCurrency)
    TypefacedRadioButton radioUSDCurrency;
    @BindView(R.id.checkWishlist)
    TypefacedCheckBox checkWishlist;
    @BindView(R.id.linWishlist)
    LinearLayout linWishlist;
    @BindView(R.id.radioGrpCurrency)
    RadioGroup radioGrpCurrency;
    @BindView(R.id.radioINRCurrency)
    TypefacedRadioButton radioINRCurrency;
    @BindView(R.id.txtCurrency)
    TextView txtCurrency;
    @BindView(R.id.txtWishlist)
    TextView txtWishlist;
    @BindView(R.id.btnTakeTour)
    TypedfacedButton btnTakeTour;

    /**
     * Fetched in onCreateView; null on devices without the fingerprint service, and then the
     * fingerprint card is hidden.
     */
    FingerprintManager fingerprintManager;
    KeyguardManager keyguardManager;

    /**
     * Starts the language screen and finishes the host, so MainActivity leaves the back stack; the
     * password screen, by contrast, is pushed on top and returns here.
     */
    private void openChangeLanguage() {
        startActivity(new Intent(mainActivity, ChangelanguageActivity.class));
        mainActivity.finish();
    }

    private void openChangePassword() {
        Intent intent = new Intent(mainActivity, ChangePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Only assigns a field, so running it from both onAttach overloads gives the same result.
     */
    protected void bindActivity(Context context) {
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        bindActivity(context);
    }

    /**
     * Maps the checked radio id to the stored currency flag: INR stores true, USD stores false,
     * and any other id leaves the preference unchanged. It also fires when onCreateView restores
     * the saved choice, which writes the same value back.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioINRCurrency:
                UserDataPreferences.setIndianCurrency(mainActivity, true);
                break;
            case R.id.radioUSDCurrency:
                UserDataPreferences.setIndianCurrency(mainActivity, false);
                break;
        }
    }

    /**
     * Hides four items in the host's menu; assumes the menu already holds all four ids, since
     * findItem returns null for an absent one.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        View view = layoutInflater.inflate(R.layout.setting_fragment, viewGroup, false);

        fingerprintManager = (FingerprintManager) getActivity().getSystemService(Context.FINGERPRINT_SERVICE);

        keyguardManager = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);

        // Runs the generated binding, so every @BindView field is set before the listeners below
        // use them.
        ButterKnife.bind(this, view);
        radioGrpCurrency.setOnCheckedChangeListener(this);
        checkWishlist.setOnCheckedChangeListener(this);

        if (fingerprintManager == null) {

            layoutLoginFinger.setVisibility(View.GONE);
        }

        // Restored before its listener is attached in the next step, so checking the box here does
        // not run the enrolment checks.
        if (UserDataPreferences.isFingerPrintLogin(getContext())) {

            checkLoginFinger.setChecked(true);
        }

        // The preference changes only when an enrolled fingerprint and a secure lock screen both
        // exist; otherwise the box is forced off and an alert names the missing requirement. The
        // card is hidden when fingerprintManager is null, so the box cannot be toggled in that
        // case.
        checkLoginFinger.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!fingerprintManager.hasEnrolledFingerprints()) {

                    AppConstant.showAlertDialog(getContext(), "Message", "Register at least one fingerprint in Settings.");
                    buttonView.setChecked(false);
                } else if (!keyguardManager.isKeyguardSecure()) {
                    buttonView.setChecked(false);
                    AppConstant.showAlertDialog(getContext(), "Message", "Lock screen security not enabled in Settings.");

                } else {

                    UserDataPreferences.setFingerPrintLogin(getContext(), isChecked);
                }
            }
        });

        btnTakeTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the record of showcases already seen, so the guided tour plays again on
                // the diamond screen opened next.
                MaterialShowcaseView.resetAll(getActivity());

                // The same R.string.Diamond text is passed to replaceFragment and set as the
                // action bar title.
                mainActivity.currentFragment = new DiamondFragment();
                mainActivity.replaceFragment(mainActivity.currentFragment, getResources().getString(R.string.Diamond));
                mainActivity.setActionBarTitle(getResources().getString(R.string.Diamond));
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangePassword();

            }
        });

        btnChangelanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChangeLanguage();

            }
        });

        // Tapping the row toggles the box, which fires onCheckedChanged below and saves the new
        // wishlist state.
        linWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkWishlist.isChecked()) {
                    checkWishlist.setChecked(false);
                } else {
                    checkWishlist.setChecked(true);
                }
            }
        });

        // The listeners are already attached, so applying the stored values here calls them and
        // writes the same values back, leaving the preferences as they were.
        if (UserDataPreferences.isIndianCurrency(mainActivity)) {

            radioINRCurrency.setChecked(true);
        } else {
            radioUSDCurrency.setChecked(true);
        }

        if (UserDataPreferences.isWishListSaved(mainActivity)) {

            checkWishlist.setChecked(true);
        } else {

            checkWishlist.setChecked(false);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Older overload; below API level 23 the host is also bound here, next to the Context
     * overload.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            bindActivity(activity);
        }
    }

    /**
     * Only checkWishlist is registered with this listener, since the fingerprint box has its own,
     * so every call stores the wishlist flag.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        UserDataPreferences.setWishListSaved(mainActivity, isChecked);

    }

}

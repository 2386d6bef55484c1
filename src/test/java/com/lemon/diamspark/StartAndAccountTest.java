/*
 * Tests app start and the account flows. These are the start-up prefetch and routing by login or
 * fingerprint state, the splash update prompt, login and its errors, guest entry, forgot password,
 * registration with OTP, the language buttons, password change and the main drawer. Each test
 * starts on the screen ScreenTest opened through Host.start(). Results are read from
 * UserDataPreferences, raw SharedPreferences, alerts and toasts.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lemon.diamspark.UserInterface.ChangePasswordActivity;
import com.lemon.diamspark.UserInterface.SplashActivity;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** Jobs 1-8: start, log in, guest, forgot password, register, language, change password, main screen. */
public class StartAndAccountTest extends ScreenTest {

    /**
     * Before anyone logs in, the app opens on LoginActivity with filter data, a dollar value of
     * 83.25 and a country list already stored. Later calls to Host.start() route to MainActivity
     * once a user is logged in, and to FingerprintActivity once fingerprint login is turned on.
     */
    @Test
    public void startPrefetchesAndRoutesByLoginState() throws Exception {
        assertTrue(screen instanceof LoginActivity);
        assertTrue(UserDataPreferences.hasFilterData(screen));
        assertEquals(83.25, UserDataPreferences.getDollarValue(screen), 0.001);
        assertTrue(UserDataPreferences.getLocation(screen) != null);

        login("customer2", "cust456");
        assertTrue(Host.start() instanceof MainActivity);
        UserDataPreferences.setFingerPrintLogin(screen, true);
        assertTrue(Host.start() instanceof FingerprintActivity);
    }

    @Test
    public void cancelledUpdateAsksForTheMissingPermissions() throws Exception {
        // Sets the installed versionName to 0.9 so the splash screen shows its update dialog. Its
        // negative button continues to LoginActivity, and the splash then asks for three
        // permissions in one request.
        shadowOf(screen.getPackageManager()).getInternalMutablePackageInfo(screen.getPackageName()).versionName = "0.9";
        SplashActivity splash = (SplashActivity) Host.start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(settle() instanceof LoginActivity);
        // shadowOf(splash) is used because screen has already moved on to LoginActivity.
        assertEquals(3, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
    }

    /**
     * A kam1 login stores the K.A.M user type and the logged-in flag. The password kept in
     * AuthPref must not contain the typed text.
     */
    @Test
    public void loginStoresUserTypeAndOpensMain() {
        assertTrue(login("kam1", "kam123") instanceof MainActivity);
        assertEquals("K.A.M", UserDataPreferences.getUserType(screen));
        assertTrue(UserDataPreferences.isLoggedIn(screen));
        assertFalse(screen.getSharedPreferences("AuthPref", Context.MODE_PRIVATE).getString("Password", "").contains("kam123"));
    }

    /**
     * Every failure keeps LoginActivity open and reports through an alert. The wrong password
     * comes first, then the empty-username check, then the empty-password check, and the logged-in
     * flag stays off throughout.
     */
    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        login("customer1", "wrong");
        assertTrue(screen instanceof LoginActivity);
        assertEquals("Invalid user name or password.", alertMessage());

        login("", "cust123");
        assertEquals("Please enter username.", alertMessage());
        login("customer1", "");
        assertEquals("Please enter password.", alertMessage());
        assertFalse(UserDataPreferences.isLoggedIn(screen));
    }

    /**
     * Guest entry opens MainActivity but leaves the logged-in flag off and the user type empty.
     */
    @Test
    public void guestLoginOpensMainAsGuest() {
        assertTrue(click(R.id.btnGuestLogin) instanceof MainActivity);
        assertFalse(UserDataPreferences.isLoggedIn(screen));
        assertEquals("", UserDataPreferences.getUserType(screen));
    }

    /**
     * One forgot-password dialog is used for both attempts. Pairing the username with a
     * non-matching email must give the failure alert, and the matching email the success alert.
     */
    @Test
    public void forgotPasswordNeedsMatchingEmail() {
        click(R.id.txtForgotPassword);
        Dialog forgot = ShadowDialog.getLatestDialog();
        ((EditText) forgot.findViewById(R.id.etUsernameFrgt)).setText("customer3");
        ((EditText) forgot.findViewById(R.id.etEmailfrgt)).setText("nobody@example.com");
        forgot.findViewById(R.id.btnChangefrgt).performClick();
        settle();
        assertEquals("Unable to send Request !\nPlease Try After some time", alertMessage());

        ((EditText) forgot.findViewById(R.id.etEmailfrgt)).setText("omar@haddad.example");
        forgot.findViewById(R.id.btnChangefrgt).performClick();
        settle();
        assertEquals("Request send successfully!\nPlease check your Email", alertMessage());
    }

    /**
     * Fills every registration field and picks the first country from the popup list before
     * signing up.
     */
    @Test
    public void registeredUserCanLogIn() {
        click(R.id.textSignupLin);
        assertTrue(screen instanceof RegistrationActivity);
        type(R.id.etFirstName, "Nina");
        type(R.id.etLastName, "Stone");
        click(R.id.txtCountry);
        pickInDialog(R.id.listPopup, 0);
        type(R.id.etCompanyName, "Stone Ltd");
        type(R.id.etMobileNo, "98765432");
        type(R.id.etEmailAdd, "nina@example.com");
        type(R.id.etShipAdd, "1 Gem Street");
        type(R.id.etUserNameSignup, "nina");
        type(R.id.etPassword, "secret1");
        type(R.id.etConfirmPassword, "secret1");
        click(R.id.btnsignup);

        // Types a code that always differs from the stored OTP, so the rejection is tested
        // whatever value was issued. The stored OTP is then typed to pass.
        typeInDialog(R.id.etOTPverification, "000000".equals(UserDataPreferences.getOtp(screen)) ? "111111" : "000000");
        clickInDialog(R.id.btnVerifyOTP);
        assertEquals("Please enter Valid OTP", ShadowToast.getTextOfLatestToast());
        typeInDialog(R.id.etOTPverification, UserDataPreferences.getOtp(screen));
        clickInDialog(R.id.btnVerifyOTP);
        // Successful verification returns to LoginActivity, where the new account can then log in.
        assertTrue(screen instanceof LoginActivity);

        assertTrue(login("nina", "secret1") instanceof MainActivity);
    }

    /**
     * The cached filter lists are cleared first, so the Chinese button has to fetch them again.
     * The stored language and the resource locale must both be "zh". The new filter_data must
     * contain at least one character from the CJK Unified Ideographs block (U+4E00 to U+9FFF).
     */
    @Test
    public void chineseChoiceIsSavedAndSentToGetParameters() {
        Context app = screen.getApplicationContext();
        app.getSharedPreferences("FilterPreference", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(click(R.id.btnChinese) instanceof LoginActivity);
        assertEquals("zh", UserDataPreferences.getLanguage(app));
        assertEquals("zh", screen.getResources().getConfiguration().locale.getLanguage());
        // GetParameters (p_Lang=1) answers its lists in Chinese.
        String filterData = app.getSharedPreferences("FilterPreference", Context.MODE_PRIVATE).getString("filter_data", "");
        assertTrue(filterData, filterData.matches("(?s).*[\\u4e00-\\u9fff].*"));
    }

    /**
     * supplier1 changes the password from settings and is sent back to LoginActivity. Afterwards
     * the old password fails with the usual alert and the new one logs in.
     */
    @Test
    public void changedPasswordReplacesTheOldOne() {
        login("supplier1", "supp123");
        openDrawerItem(9);
        click(R.id.btnChangePassword);
        assertTrue(screen instanceof ChangePasswordActivity);
        type(R.id.etPasswordCurrent, "supp123");
        type(R.id.etPasswordNew, "newpass9");
        type(R.id.etPasswordReNew, "newpass9");
        click(R.id.btnChngPassword);
        assertTrue(screen instanceof LoginActivity);

        login("supplier1", "supp123");
        assertEquals("Invalid user name or password.", alertMessage());
        assertTrue(login("supplier1", "newpass9") instanceof MainActivity);
    }

    /**
     * Position 0 is skipped because it leaves MainActivity for the profile screen. For every other
     * position the test checks the static selectedPosition and the action bar title from
     * R.array.drawer_items. It also checks that currentFragment is the fragment inside
     * nav_contentframe.
     */
    @Test
    public void drawerOpensEachHostedFragment() {
        MainActivity main = (MainActivity) login("customer1", "cust123");
        String[] titles = main.getResources().getStringArray(R.array.drawer_items);
        for (int position = 1; position < titles.length; position++) {
            main.openDrawerItem(position);
            settle();
            assertEquals(position, MainActivity.selectedPosition);
            assertEquals(titles[position], main.getSupportActionBar().getTitle().toString());
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) == main.currentFragment);
        }
    }

    @Test
    public void searchItemShowsOnlyOnDiamond() {
        login("customer1", "cust123");
        // Of drawer positions 1, 8, 9 and 11, only 1, the diamond list, may show the search item.
        // The menu is read from the toolbar afresh after each switch.
        for (int position : new int[] {1, 8, 9, 11}) {
            openDrawerItem(position);
            assertEquals(position == 1, ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.itemSearchBtn).isVisible());
        }
    }
}

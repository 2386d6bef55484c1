/*
 * Tests the settings screen (drawer item 9) and the information screens (items 10 to 12) after
 * logging in or entering as a guest. It covers currency switching, the wish-list reminder, the
 * showcase tour, the fingerprint lock, language change, profile editing and the about, terms and
 * locations pages. The fingerprint tests set Robolectric shadows of FingerprintManager and
 * KeyguardManager. leaveAndReturn then drives the pause, stop, restart lifecycle by hand and
 * advances the main looper in between, so the app sees how long it was away. Private helpers read
 * the rap price from the stone summary, find the visible ViewPager page, and collect the tour
 * views laid over the window.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lemon.diamspark.UserInterface.AboutUsFragment;
import com.lemon.diamspark.UserInterface.ChangelanguageActivity;
import com.lemon.diamspark.UserInterface.CSRFragment;
import com.lemon.diamspark.UserInterface.DiamondFragment;
import com.lemon.diamspark.UserInterface.KgWebView;
import com.lemon.diamspark.UserInterface.LogInActivity;
import com.lemon.diamspark.UserInterface.OverviewFragment;
import com.lemon.diamspark.Util.UserDataPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.Host;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** Jobs 9-13: settings, fingerprint login, language, edit profile, information screens. */
public class SettingsAndInfoTest extends ScreenTest {

    /**
     * Reads one stone's price in dollars, switches the currency to INR in settings, reopens the
     * diamond list, and compares the same stone's price. The rupee price must equal the dollar
     * price times the stored dollar value, within 0.01. For example, 100.00 at a dollar value of
     * 83.25 must read 8325.00. substring(1) strips the one-character currency prefix before
     * parsing.
     */
    @Test
    public void rupeePricesComeFromTheDollarValue() {
        login("customer1", "cust123");
        String dollars = selectFirstStoneRapPrice();
        assertTrue(dollars, dollars.startsWith("$"));

        openDrawerItem(9);
        click(R.id.radioINRCurrency);
        openDrawerItem(1);
        String rupees = selectFirstStoneRapPrice();
        assertTrue(rupees, rupees.startsWith("\u20B9"));
        assertEquals(Double.parseDouble(dollars.substring(1)) * UserDataPreferences.getDollarValue(screen),
                Double.parseDouble(rupees.substring(1)), 0.01);
    }

    /**
     * The reminder starts unchecked, and tapping its row (not the box itself) turns it on. Then
     * the toolbar's filter action applies a size range of 90 to 99, which raises a wish-list
     * prompt. Its never-remind button must switch the setting back off.
     */
    @Test
    public void wishListReminderFollowsTheSetting() {
        login("customer1", "cust123");
        openDrawerItem(9);
        CheckBox reminder = (CheckBox) screen.findViewById(R.id.checkWishlist);
        assertFalse(reminder.isChecked());
        click(R.id.linWishlist);
        assertTrue(reminder.isChecked());

        openDrawerItem(1);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        // performIdentifierAction calls the menu handler directly. settle() then picks up the
        // filter dialog that the handler opened.
        settle();
        typeInDialog(R.id.etFrom_Size, "90");
        typeInDialog(R.id.etTo_Size, "99");
        clickInDialog(R.id.btnApply);
        clickInDialog(R.id.btnWishListNeverRemind);

        openDrawerItem(9);
        // The checkbox is looked up again after item 9 is reopened instead of reading the earlier
        // reference.
        assertFalse(((CheckBox) screen.findViewById(R.id.checkWishlist)).isChecked());
    }

    /**
     * After login, the diamond tour shows exactly one "select Diamond" hint. Dismissing it through
     * the topmost GOT IT must stop it from returning, even when the diamond list is reopened. Take
     * the tour in settings must switch to DiamondFragment and show the hint once more.
     */
    @Test
    public void takeTheTourAgainShowsTheToursAgain() {
        login("customer1", "cust123");
        assertEquals(1, onTour("Click to select Diamond.").size());
        List<View> gotIt = onTour("GOT IT");
        // The last match belongs to the top overlay, because of the order onTour collects views
        // in.
        gotIt.get(gotIt.size() - 1).performClick();
        settle();
        assertTrue(onTour("Click to select Diamond.").isEmpty());
        openDrawerItem(1);
        assertTrue(onTour("Click to select Diamond.").isEmpty());

        openDrawerItem(9);
        click(R.id.btnTakeTour);
        assertTrue(((MainActivity) screen).currentFragment instanceof DiamondFragment);
        assertEquals(1, onTour("Click to select Diamond.").size());
    }

    /**
     * With fingerprint login on, a fresh start must open FingerprintActivity. A failed match must
     * keep it there and show the not-recognised status text, and a successful match must move on
     * to MainActivity.
     */
    @Test
    public void fingerprintGuardsStartAndReturnFromBackground() throws Exception {
        ShadowFingerprintManager fingerprint = enableFingerprintLogin();
        assertTrue(UserDataPreferences.isFingerPrintLogin(screen));

        screen = Host.start();
        assertTrue(screen instanceof FingerprintActivity);
        fingerprint.authenticationFails();
        settle();
        assertTrue(screen instanceof FingerprintActivity);
        assertEquals(screen.getString(R.string.FingerprintNotRecognised),
                ((TextView) screen.findViewById(R.id.txtFingerStatus)).getText().toString());
        fingerprint.authenticationSucceeds();
        assertTrue(settle() instanceof MainActivity);

        // A pause shorter than KGApp's 750 ms is a switch inside the app; a longer one is a
        // return from the background.
        leaveAndReturn(300);
        assertTrue(screen instanceof MainActivity);
        leaveAndReturn(1000);
        assertTrue(screen instanceof FingerprintActivity);
    }

    /**
     * Opening item 10 first lets the test check afterwards that unlocking returns to the very same
     * MainActivity instance, still showing AboutUsFragment, rather than a freshly built main
     * screen.
     */
    @Test
    public void fingerprintLockOverTheAppHoldsBackAndReturnsToTheScreenLeft() throws Exception {
        ShadowFingerprintManager fingerprint = enableFingerprintLogin();
        openDrawerItem(10);
        // Kept for an identity check: assertSame fails if unlocking builds a new activity instead
        // of returning to this one.
        Activity app = screen;

        leaveAndReturn(1000);
        assertTrue(Host.back() instanceof FingerprintActivity);
        // Back left the app from the lock; coming back shows that same lock.
        leaveAndReturn(1000);
        fingerprint.authenticationSucceeds();
        assertSame(app, settle());
        assertTrue(((MainActivity) screen).currentFragment instanceof AboutUsFragment);
    }

    /**
     * With no enrolled finger, the checkbox raises the register alert. With a finger enrolled but
     * the keyguard shadow left not secure, it raises the lock-screen alert. Afterwards the box is
     * unchecked and the preference is off.
     */
    @Test
    public void fingerprintLoginNeedsAnEnrolledFingerAndALockScreen() {
        login("customer1", "cust123");
        openDrawerItem(9);
        click(R.id.checkLoginFinger);
        assertEquals("Register at least one fingerprint in Settings.", alertMessage());

        ((ShadowFingerprintManager) Shadow.extract(screen.getSystemService(FingerprintManager.class))).setHasEnrolledFingerprints(true);
        click(R.id.checkLoginFinger);
        assertEquals("Lock screen security not enabled in Settings.", alertMessage());
        assertFalse(((CheckBox) screen.findViewById(R.id.checkLoginFinger)).isChecked());
        assertFalse(UserDataPreferences.isFingerPrintLogin(screen));
    }

    /**
     * Back from the language screen returns to MainActivity. Choosing Chinese then goes straight
     * to MainActivity with "zh" stored, and the resources resolve for it, checked here through the
     * AboutDiamonds string.
     */
    @Test
    public void languageFromSettingsRestartsTheApp() {
        login("customer1", "cust123");
        openDrawerItem(9);
        click(R.id.btnChangelanguage);
        assertTrue(screen instanceof ChangelanguageActivity);
        screen = Host.back();
        assertTrue(screen instanceof MainActivity);
        openDrawerItem(9);
        click(R.id.btnChangelanguage);
        assertTrue(click(R.id.radioChinese) instanceof MainActivity);
        assertEquals("zh", UserDataPreferences.getLanguage(screen));
        assertEquals("\u5173\u4e8e\u94bb\u77f3", screen.getString(R.string.AboutDiamonds));
    }

    /**
     * Drawer item 0 opens the profile on LogInActivity, prefilled from the server. A changed
     * shipping address must be confirmed by an alert, stored under ShippingAddress in the saved
     * user info JSON, and shown again when the profile is reopened.
     */
    @Test
    public void editedProfileIsKeptAndFetchedBack() throws Exception {
        login("customer3", "cust789");
        openDrawerItem(0);
        assertTrue(screen instanceof LogInActivity);
        assertEquals("Omar", ((EditText) screen.findViewById(R.id.etFirstName)).getText().toString());
        type(R.id.etShipAdd, "Deira, Dubai");
        click(R.id.btnSignup);
        // The alert is captured here so its positive button can be pressed. Pressing it is what
        // returns to MainActivity.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Profile Updated Successfully", alertMessage());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(settle() instanceof MainActivity);
        assertEquals("Deira, Dubai", new JSONObject(UserDataPreferences.getUserInfo(screen)).getString("ShippingAddress"));

        // With no country list cached, the profile still opens, and the list is fetched again.
        UserDataPreferences.setLocation(screen, null);
        openDrawerItem(0);
        assertEquals("Deira, Dubai", ((EditText) screen.findViewById(R.id.etShipAdd)).getText().toString());
    }

    /**
     * Runs as a guest. The about screen holds two pages and starts on OverviewFragment, and the
     * anatomy button moves it to page 1, a CSRFragment. The terms screen shows a fixed message and
     * a confidentiality paragraph. On the locations screen the first tab is Mumbai, and its card
     * opens KgWebView with a maps URL, passed as the "url" extra, that the WebView then loads.
     */
    @Test
    public void informationScreensShowTheirPages() {
        click(R.id.btnGuestLogin);
        openDrawerItem(10);
        ViewPager pages = (ViewPager) screen.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(visiblePage() instanceof OverviewFragment);
        click(R.id.btn_anatomy);
        assertEquals(1, pages.getCurrentItem());
        assertTrue(visiblePage() instanceof CSRFragment);

        openDrawerItem(11);
        assertEquals("Content will be available soon", ((TextView) screen.findViewById(R.id.txtTermCondition)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txtConfidentialitySub)).getText().toString().startsWith("At the time of registration,"));

        openDrawerItem(12);
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
        assertEquals(screen.getString(R.string.Mumbai), tabs.getTabAt(0).getText().toString());
        assertTrue(click(R.id.cardLocMumbai) instanceof KgWebView);
        String url = screen.getIntent().getStringExtra("url");
        assertTrue(url, url.startsWith("https://maps.google.com/maps?q=Unit+100"));
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Logs in and turns fingerprint login on in Settings, with a finger enrolled and a secure lock screen. */
    private ShadowFingerprintManager enableFingerprintLogin() {
        login("customer1", "cust123");
        ShadowFingerprintManager fingerprint = Shadow.extract(screen.getSystemService(FingerprintManager.class));
        // Both the enrolled finger and the secure keyguard are set before the checkbox is clicked.
        // Without either one the click only raises an alert and leaves fingerprint login off, as
        // the enrolled-finger test shows.
        fingerprint.setHasEnrolledFingerprints(true);
        ((ShadowKeyguardManager) Shadow.extract(screen.getSystemService(KeyguardManager.class))).setIsKeyguardSecure(true);
        openDrawerItem(9);
        click(R.id.checkLoginFinger);
        return fingerprint;
    }

    /** Pauses and stops the screen as the system does when the user leaves, then brings it back. */
    private void leaveAndReturn(long millis) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Calls the callbacks in the order the system uses when the user leaves and comes back.
        instrumentation.callActivityOnPause(screen);
        instrumentation.callActivityOnStop(screen);
        // idleFor advances the paused main looper, and with it SystemClock, by millis. Work timed
        // on the looper during the absence runs, and the elapsed time can be measured on restart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        instrumentation.callActivityOnRestart(screen);
        instrumentation.callActivityOnStart(screen);
        instrumentation.callActivityOnResume(screen);
        // Picks up any activity that resuming started, such as the fingerprint lock.
        settle();
    }

    /** Taps the first stone of the results and returns the rap price per carat the summary shows. */
    private String selectFirstStoneRapPrice() {
        ViewGroup results = (ViewGroup) screen.findViewById(R.id.diamondRecyclerView);
        // findViewById searches depth first, so this clicks the first layoutRow in the results
        // list.
        results.findViewById(R.id.layoutRow).performClick();
        settle();
        return ((TextView) screen.findViewById(R.id.txtRapPrice)).getText().toString();
    }

    private Fragment visiblePage() {
        ViewPager pages = (ViewPager) screen.findViewById(R.id.view_pager);
        // FragmentManager.findFragment returns the fragment that hosts the pager, and its child
        // fragments are the pages. A page counts as visible only if its view sits directly in the
        // pager and its menu is visible.
        for (Fragment fragment : FragmentManager.findFragment(pages).getChildFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pages && fragment.isMenuVisible()) {
                return fragment;
            }
        }
        // Returns null when no page matches.
        return null;
    }

    /** The views showing this text on the tour layers over the screen, the top layer's last. */
    private List<View> onTour(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Tour overlays are MaterialShowcaseView children of the decor view. Scanning them in
        // child order puts matches from later-added, upper layers last.
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                // findViewsWithText appends to found rather than replacing it, so matches from
                // every overlay gather in one list.
                decor.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
        }
        return found;
    }
}

/*
 * Drives the app's stone actions through Robolectric: each test logs in, taps stone rows to select
 * them, presses an action button by view id and checks the banner, toast or alert that follows,
 * then often opens a drawer list to see where the stone landed. row scrolls the list one position
 * at a time and settles at its end so further pages load; selectStone taps the found row and
 * settles. Share choosers are read from the application's intent queue before anything settles,
 * since Host.settle drops intents that name no component.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.UserInterface.SearchActivity;
import com.lemon.diamspark.UserInterface.VideoImageDisplayActivity;
import com.lemon.diamspark.UserInterface.ViewImage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/**
 * Jobs 19-21: acting on selected stones from the results list, search by stone id, stone detail.
 * A phone-sized screen, so the list keeps room for its rows under the selection summary.
 */
public class StoneActionsTest extends ScreenTest {

    /**
     * backLin2 adds to the cart, backLin3 to the watch list and backLin8 puts on hold, as the
     * banners and txtHold show; drawer items 2 and 4 must then list the cart's DS116 and the
     * watched DS117.
     */
    @Test
    public void resultsActionsShowInTheCustomersLists() {
        login("customer3", "cust789");
        selectStone("DS116");
        click(R.id.backLin2);
        assertTrue(banner().endsWith("1 stone(s) added to cart."));
        // The list is searched again: the stone now comes back with InCart, which refuses a second add.
        selectStone("DS116");
        click(R.id.backLin2);
        assertEquals("Some of the selected stone(s) are already in your Cart\nYou can't add stone(s) to the Cart", banner());

        // The refused add left DS116 selected, so this tap clears it and only DS117 is watched,
        // which the 1 stone(s) banner checks.
        selectStone("DS116");
        selectStone("DS117");
        click(R.id.backLin3);
        assertEquals("1 stone(s) added to watch list.", banner());
        selectStone("DS120");
        click(R.id.backLin8);
        assertEquals(View.VISIBLE, row("DS120").findViewById(R.id.txtHold).getVisibility());

        openDrawerItem(2);
        assertTrue(shows("DS116"));
        openDrawerItem(4);
        assertTrue(shows("DS117"));
    }

    @Test
    public void confirmBuysNothingWhileAnInShowStoneIsSelected() {
        login("customer3", "cust789");
        selectStone("DS121");
        selectStone("DS105");
        confirm();
        assertEquals("Some of the selected stone(s) those are on In show, so please select only available stone(s).\n"
                + "You can't add data for confirmation.", banner());

        // DS105 is the stone the In show refusal names: once this tap clears it, DS121 alone is
        // confirmed and drawer item 8 must list it.
        selectStone("DS105");
        confirm();
        assertEquals("Success\n1 stone(s) confirmed successfully.", banner());
        openDrawerItem(8);
        assertTrue(shows("DS121"));
    }

    /**
     * With no customer chosen the cart button only toasts and sets no banner; once Wei Chan is
     * picked, DS122's cart and hold entries show in the drawer lists only while that customer is
     * chosen, not in the K.A.M's own lists.
     */
    @Test
    public void kamActsForTheChosenCustomerOnly() {
        login("kam1", "kam123");
        selectStone("DS122");
        click(R.id.backLin2);
        assertEquals("Select Customer", ShadowToast.getTextOfLatestToast());
        assertNull(banner());

        pickCustomer("Wei Chan");
        click(R.id.backLin2);
        assertTrue(banner().endsWith("1 stone(s) added to cart."));
        // The successful add reloaded the list, so this tap selects DS122 again before backLin8
        // puts it on hold.
        selectStone("DS122");
        click(R.id.backLin8);
        openDrawerItem(2);
        assertFalse(shows("DS122"));
        pickCustomer("Wei Chan");
        assertTrue(shows("DS122"));
        // The hold list, loaded once for the K.A.M, starts again at the first page for the customer.
        openDrawerItem(3);
        pickCustomer("Wei Chan");
        assertTrue(shows("DS122"));
    }

    @Test
    public void mailInquiryAndShareCheckTheirFields() {
        login("customer3", "cust789");
        selectStone("DS101");
        // A bare performClick leaves the chooser in the queue for the next line; Host.settle would
        // take it and drop it, since a chooser names no component.
        screen.findViewById(R.id.backLin7).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("stoneid : DS101"));
        settle();

        click(R.id.backLin6);
        clickInDialog(R.id.btnMailOk);
        assertEquals("Please fill all the necessary fields.\nMessage", banner());
        typeInDialog(R.id.etMailAddress, "friend@example");
        typeInDialog(R.id.etMailSubject, "A stone");
        typeInDialog(R.id.etMailMessage, "Have a look");
        clickInDialog(R.id.btnMailOk);
        assertEquals("Please enter valid Email Address.\nMessage", banner());
        typeInDialog(R.id.etMailAddress, "friend@example.com");
        clickInDialog(R.id.btnMailOk);
        assertEquals("Email successfully sent", banner());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.backLin9);
        typeInDialog(R.id.etFirstnameFrgt, "Omar");
        typeInDialog(R.id.etLastnameFrgt, "Haddad");
        typeInDialog(R.id.etEmailfrgt, "omar@haddad.example");
        typeInDialog(R.id.etMobilefrgt, "98200003");
        clickInDialog(R.id.btnSumbitfrgt);
        assertEquals("Inquiry added successfully.", alertMessage());
    }

    /**
     * The search screen opens from the toolbar menu; of the three ids typed, ds999 brings back no
     * row, so the list holds two stones.
     */
    @Test
    public void searchByStoneIdListsFoundStonesToActOn() {
        login("customer3", "cust789");
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.itemSearchBtn, 0);
        assertTrue(settle() instanceof SearchActivity);
        click(R.id.btnSearchStones);
        assertEquals("Please enter Stone ID(s).", alertMessage());

        type(R.id.etStoneIds, "DS117, DS118, ds999");
        click(R.id.btnSearchStones);
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.diamondRecyclerView)).getAdapter().getItemCount());
        // A cleared selection leaves no stone to deal on, and the next one shows its summary again.
        selectStone("DS117");
        selectStone("DS118");
        selectStone("DS117");
        selectStone("DS118");
        // The banner shown with nothing selected is kept so the check after the tap on backLin5
        // can prove that both the banner and the search screen stay unchanged.
        String hint = banner();
        assertTrue(click(R.id.backLin5) instanceof SearchActivity);
        assertEquals(hint, banner());
        selectStone("DS117");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutHeader).getVisibility());
        click(R.id.backLin8);
        assertEquals("1 stone(s) put on hold.", banner());
    }

    /**
     * DS120's detail screen shows its id, eye-clean value and QR image, adds to the watch list by
     * itself and reports that DS120 has no image.
     */
    @Test
    public void viewDetailsShowsTheStoneAndActsOnIt() {
        login("customer3", "cust789");
        row("DS120").findViewById(R.id.txtViewDetails).performClick();
        assertTrue(settle() instanceof DiamondDetailActivity);
        assertEquals("DS120", ((TextView) screen.findViewById(R.id.txtStoneIdValue)).getText().toString());
        assertEquals("Yes", ((TextView) screen.findViewById(R.id.txtEyeCleanValue)).getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.imgQRCode)).getDrawable() != null);

        click(R.id.backLin3);
        assertEquals("1 stone(s) added to watch list.", banner());
        click(R.id.rl_image);
        assertEquals("Image is not available.", alertMessage());
        assertTrue(Host.back() instanceof MainActivity);
    }

    @Test
    public void detailOpensTheStonesImageVideoAndCertificate() {
        login("customer3", "cust789");
        row("DS116").findViewById(R.id.txtViewDetails).performClick();
        settle();
        assertTrue(click(R.id.rl_image) instanceof ViewImage);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.imgpager)).getAdapter().getCount());
        // screen is reassigned from Host.back so the next click starts from the detail screen, not
        // the closed viewer.
        screen = Host.back();

        assertTrue(click(R.id.rl_video) instanceof VideoImageDisplayActivity);
        screen.findViewById(R.id.backLin7).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://stones.example/media/video.html?stone=DS116",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        screen = Host.back();

        assertTrue(click(R.id.rl_carity) instanceof VideoImageDisplayActivity);
        assertEquals("Certificate", screen.getIntent().getStringExtra("title"));
    }

    /** Confirms the selection in the dialog the Confirm button asks. */
    private void confirm() {
        click(R.id.backLin1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles so the confirm request and its banner are done before the caller checks them.
        settle();
    }

    /** True when a shown text view on the screen reads text. */
    private boolean shows(String text) {
        return shows(screen.findViewById(android.R.id.content), text);
    }

    /**
     * Searches depth-first; only a shown TextView whose whole text equals the argument counts, so
     * DS12 never matches DS122, and list rows that are not laid out are not children and are never
     * found.
     */
    private boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The list row of a stone, scrolling down (which loads further pages) until it shows. */
    private View row(String stoneId) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.diamondRecyclerView);
        // getItemCount is read on every pass, so rows that a page load appends extend the loop; if
        // the last scroll appends none, the loop ends and the test fails with no row.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            if (holder != null && stoneId.equals(((TextView) holder.itemView.findViewById(R.id.txtStoneID)).getText().toString())) {
                return holder.itemView;
            }
            // At the last known position the list scrolls 100 pixels further and settles so the
            // next page loads; for example, with 20 rows loaded, p = 19 triggers it and the loop
            // goes on at p = 20.
            if (p == list.getAdapter().getItemCount() - 1) {
                list.smoothScrollBy(0, 100);
                settle();
            }
        }
        throw new AssertionError("no row " + stoneId);
    }

    /** Taps a stone's row, which selects it or, when selected, clears it. */
    private void selectStone(String stoneId) {
        row(stoneId).findViewById(R.id.layoutRow).performClick();
        settle();
    }

    /**
     * Items are compared with equals, so the adapter must hold the names as strings, and an
     * unknown name fails the test. settle lets the spinner's listener run, which it does on layout
     * under the real spinner selection that Host.start turns on.
     */
    private void pickCustomer(String name) {
        Spinner spinner = screen.findViewById(R.id.spClient);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (name.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no customer " + name);
    }
}

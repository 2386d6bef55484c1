/*
 * Robolectric tests that drive the cart, hold, watch list and wish list screens the way a user
 * would: log in, put stones into a list through the stone-id search, open the list from the
 * drawer, check rows, then read the summary fields, the banner and the rows left. Every helper
 * reads the inherited `screen`, so a test reassigns it whenever the shown activity changes, for
 * example after `Host.back()`. `listed()` scrolls the recycler one position at a time so that each
 * row has a bound holder before its stone id is read. `select()` builds on that and clicks only
 * the rows whose checked state differs from the wanted set. Tests that buy, remove or release
 * stones end by asserting those rows are gone while the seeded rows stay.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.UserInterface.DealActivity;
import com.lemon.diamspark.UserInterface.DiamondCompareActivity;
import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.UserInterface.DiamondFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/**
 * Jobs 22-25: cart, hold, watch list and wish list. Stones 123-127 are put in the lists through
 * the app's search by stone id; the seeded rows are DS110 (customer1's cart), DS112 (customer1's
 * watch list), DS108 (customer2's hold) and the wish "Pink for a client" (customer1).
 */
public class ListsTest extends ScreenTest {

    @Test
    public void cartTotalsFollowTheStoredDiscountsThenBuyAndDelete() {
        login("customer1", "cust123");
        // On the search results, backLin2 adds the found stones to the list that drawer item 2
        // opens, the cart.
        addFromSearch("DS124, DS125", R.id.backLin2);
        openDrawerItem(2);
        select("DS110", "DS124");
        // Rap 17840 x 1.00 + 7760 x 0.80 = 24048 over 1.80 ct; list prices 13146.30 and 6086.94
        // give back -25.08 and 10009.31 a carat; online -1, cash -1 and customer -0.5 % give
        // 9761.08, whose 17569.94 total falls in the 1 % volume tier: 9663.47, 17394.24 in all.
        assertSummary("2", "1.80", "$13360.00", "$10009.31", "-25.08", "-1.00", "-1.00", "$9663.47", "$17394.24", "-27.67 %");

        // With only DS124 checked, backLin1 buys it after the confirmation alert.
        select("DS124");
        clickAndConfirm(R.id.backLin1);
        assertEquals("Success\n1 stone(s) confirmed successfully.", banner());
        assertFalse(listed().contains("DS124"));

        // On the cart screen backLin2 removes the checked stones.
        select("DS125");
        clickAndConfirm(R.id.backLin2);
        assertEquals("Stone(s) removed from cart.", banner());
        assertFalse(listed().contains("DS125"));
        // The seeded DS110 must still be listed, because the other cart tests select it.
        assertTrue(listed().contains("DS110"));
    }

    @Test
    public void cartSelectionIsSharedComparedDealtAndDetailed() throws Exception {
        login("customer1", "cust123");
        addFromSearch("DS127", R.id.backLin2);
        openDrawerItem(2);

        select("DS110", "DS127");
        // Sharing starts a chooser, so the text intent sits inside the chooser's EXTRA_INTENT and
        // is unwrapped before EXTRA_TEXT is read.
        screen.findViewById(R.id.backLin7).performClick();
        Intent chooser = shadowOf(screen.getApplication()).getNextStartedActivity();
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("stoneid : DS110") && shared.contains("stoneid : DS127"));

        click(R.id.backLin4);
        assertTrue(screen instanceof DiamondCompareActivity);
        // The compare screen gets the checked stones as a JSON array string in the "data" extra,
        // one element per stone.
        assertEquals(2, new JSONArray(screen.getIntent().getStringExtra("data")).length());
        screen = Host.back();

        // Two stones of 3.20 ct worth more than 10000 meet the deal minimums.
        select("DS110", "DS127");
        click(R.id.backLin5);
        assertTrue(screen instanceof DealActivity);
        assertEquals(2, screen.getIntent().getIntExtra("dealPcs", 0));
        // Carats arrive as a double, so they are compared within 0.001 rather than exactly.
        assertEquals(3.2, screen.getIntent().getDoubleExtra("dealCts", 0), 0.001);
        // Finishing the deal screen without submitting returns to the cart, and `settle` lets it
        // resume before rows are read.
        screen.finish();
        settle();

        rowView("DS127").findViewById(R.id.txtViewDetails).performClick();
        settle();
        assertTrue(screen instanceof DiamondDetailActivity);
    }

    @Test
    public void cartRefusesEmptySelectionSingleCompareAndStonesInShow() {
        login("customer1", "cust123");
        addFromSearch("DS123", R.id.backLin2);
        openDrawerItem(2);

        // Nothing is checked yet, so confirmation is refused before any alert appears.
        click(R.id.backLin1);
        assertEquals("Please select minimum one Stone for confirmation\nMessage", banner());

        select("DS123");
        // A single checked stone is refused by compare, which needs at least two.
        click(R.id.backLin4);
        assertEquals("At Least two Diamonds are required for comparison.\nMessage", banner());
        clickAndConfirm(R.id.backLin1);
        // DS123 is an in-show stone, so confirmation is rejected and the stone stays in the cart.
        assertTrue(banner(), banner().startsWith("Some of the selected stone(s) those are on In show"));
        assertTrue(listed().contains("DS123"));
    }

    @Test
    public void holdTotalsThenRelease() {
        login("customer2", "cust456");
        // Drawer item 3 opens the hold list.
        openDrawerItem(3);
        // Coming back to the list loads it again from the first page.
        rowView("DS108").findViewById(R.id.txtViewDetails).performClick();
        settle();
        screen = Host.back();
        select("DS108");
        // customer2's own discounts: cash -1.5, customer -1; 4338.59 is below every volume tier.
        assertSummary("1", "0.75", "$8410.00", "$5992.13", "-28.75", "-1.00", "0.00", "$5784.79", "$4338.59", "-31.22 %");

        // backLin9 releases the checked stones from hold after the confirmation alert.
        clickAndConfirm(R.id.backLin9);
        assertEquals("Stone(s) released from hold.", banner());
        assertFalse(listed().contains("DS108"));
    }

    @Test
    public void watchListTotalsHintThenConfirmAndDelete() {
        login("customer1", "cust123");
        // backLin3 on the search results adds the found stones to the watch list, which drawer
        // item 4 opens.
        addFromSearch("DS125, DS126", R.id.backLin3);
        openDrawerItem(4);
        select("DS112", "DS126");
        // 44291 before the volume discount is within reach of the 2 % tier from 50000.
        assertSummary("2", "2.35", "$22877.45", "$19326.87", "-15.52", "-1.00", "-1.00", "$18659.08", "$43848.83", "-18.44 %");
        assertTrue(banner(), banner().startsWith("You will be eligible for an extra 2.00% discount, if your minimum amount is equal or greater than $50000.00"));

        select("DS126");
        // From the watch list, backLin1 buys the checked stone after the confirmation alert.
        clickAndConfirm(R.id.backLin1);
        assertEquals("Success\n1 stone(s) confirmed successfully.", banner());
        assertFalse(listed().contains("DS126"));

        select("DS125");
        // On the watch list screen backLin3 removes the checked stones.
        clickAndConfirm(R.id.backLin3);
        assertEquals("Stone(s) removed from watch list.", banner());
        assertFalse(listed().contains("DS125"));
        assertTrue(listed().contains("DS112"));
    }

    @Test
    public void watchListLoadsForKamAndForTheChosenCustomer() {
        login("kam1", "kam123");
        openDrawerItem(4);
        // With no customer chosen yet, the kam user's list finishes loading empty: the no-result
        // text is shown and the progress bar is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoResult).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        Spinner customers = screen.findViewById(R.id.spClient);
        // The spinner is matched by item text; without a match nothing is selected and the
        // assertion on DS112 fails.
        for (int i = 0; i < customers.getCount(); i++) {
            if ("Asha Mehta".equals(customers.getItemAtPosition(i))) {
                customers.setSelection(i);
            }
        }
        settle();
        // DS112 being listed shows that choosing the customer reloaded the watch list for that
        // customer.
        assertTrue(listed().contains("DS112"));
    }

    @Test
    public void wishListTabsMakeOpenAndDeleteWishes() {
        login("customer1", "cust123");
        // Drawer item 7 opens the wish list, whose first view holds both seeded wishes.
        openDrawerItem(7);
        assertTrue(wishNames().containsAll(Arrays.asList("Pink for a client", "Ovals for the fair")));
        // The Active tab keeps only the live wish and the Over tab only the ended one.
        click(R.id.txtWishListActive);
        assertTrue(wishNames().contains("Pink for a client") && !wishNames().contains("Ovals for the fair"));
        click(R.id.txtWishListOver);
        assertTrue(wishNames().contains("Ovals for the fair") && !wishNames().contains("Pink for a client"));

        click(R.id.btnAddWishlist);
        Fragment search = ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
        assertTrue(search instanceof DiamondFragment);
        // The search fragment is told whose wish it builds through the "WishListUserName"
        // argument.
        assertEquals("customer1", search.getArguments().getString("WishListUserName"));
        Dialog filter = ShadowDialog.getLatestDialog();
        assertTrue(filter.isShowing());
        assertEquals(View.VISIBLE, filter.findViewById(R.id.filter_addWish_popup).getVisibility());
        // The filter dialog is dismissed so that it does not cover the wish list reopened next.
        filter.dismiss();

        openDrawerItem(7);
        wishRow("Pink for a client").findViewById(R.id.linWishListMain).performClick();
        settle();
        // The search opens on the wish's own filter.
        assertTrue(text(R.id.filterData), text(R.id.filterData).contains("Pink"));
        screen = Host.back();

        // The Over tab is chosen first because the ended wish is listed only there.
        click(R.id.txtWishListOver);
        wishRow("Ovals for the fair").findViewById(R.id.imageView_Delete).performClick();
        // Deleting a wish asks first; the positive button carries the delete out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Your wish deleted successfully", banner());
        assertFalse(wishNames().contains("Ovals for the fair"));
    }

    /* ---------------- helpers ---------------- */

    /** Search by stone id from the Diamond screen's menu, select every stone found, act on them. */
    private void addFromSearch(String stoneIds, int actionId) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.itemSearchBtn, 0);
        // The search opened from the toolbar menu becomes the current screen only after the looper
        // runs.
        settle();
        type(R.id.etStoneIds, stoneIds);
        click(R.id.btnSearchStones);
        for (String stoneId : listed()) {
            // Clicking each row's layoutRow checks every stone the search found.
            rowView(stoneId).findViewById(R.id.layoutRow).performClick();
        }
        click(actionId);
        // The results screen is finished so that the caller's drawer acts on the main screen.
        screen.finish();
        settle();
    }

    private RecyclerView.ViewHolder holder(int position) {
        RecyclerView list = screen.findViewById(R.id.diamondRecyclerView);
        // Rows off screen have no view holder, so the list is scrolled to the position and the
        // looper idled 100 ms to lay it out before the holder is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position);
    }

    private List<String> listed() {
        RecyclerView list = screen.findViewById(R.id.diamondRecyclerView);
        List<String> stoneIds = new ArrayList<>();
        // Each position is visited through `holder`, so reading the ids of n rows scrolls the list
        // n times.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            stoneIds.add(((TextView) holder(i).itemView.findViewById(R.id.txtStoneID)).getText().toString());
        }
        return stoneIds;
    }

    private View rowView(String stoneId) {
        int position = listed().indexOf(stoneId);
        // A missing stone fails with its id, not with a null holder.
        assertTrue(stoneId + " not listed", position >= 0);
        return holder(position).itemView;
    }

    /** Leaves just these stones selected, clicking rows as a user does. */
    private void select(String... stoneIds) {
        List<String> wanted = Arrays.asList(stoneIds);
        for (String stoneId : listed()) {
            View row = rowView(stoneId).findViewById(R.id.layoutRow);
            // The check state of a row is read from its view with id txtDiscount, cast to
            // Checkable.
            boolean checked = ((Checkable) row.findViewById(R.id.txtDiscount)).isChecked();
            if (checked != wanted.contains(stoneId)) {
                // A click flips the row, so clicking only where the state differs leaves exactly
                // the wanted stones checked, whatever was checked before.
                row.performClick();
            }
        }
        settle();
    }

    private void clickAndConfirm(int id) {
        click(id);
        // The positive button of the newest alert accepts the confirmation that the click raised.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void assertSummary(String stones, String carats, String rapPrice, String price, String back, String online,
                               String volume, String finalPrice, String total, String discount) {
        assertEquals(stones, text(R.id.txtNoOfStone));
        assertEquals(carats, text(R.id.txtTotalCarat));
        assertEquals(rapPrice, text(R.id.txtRapPrice));
        assertEquals(price, text(R.id.txtOtherPrice));
        assertEquals(back, text(R.id.txtBackDisc));
        assertEquals(online, text(R.id.txtOnline));
        assertEquals(volume, text(R.id.txtVolumeDisc));
        assertEquals(finalPrice, text(R.id.txtPricePerCarat));
        assertEquals(total, text(R.id.txtTotalAmount));
        assertEquals(discount, text(R.id.txtDiscount));
    }

    private List<String> wishNames() {
        RecyclerView list = screen.findViewById(R.id.wishlistRecyclerView);
        List<String> names = new ArrayList<>();
        // Only attached children are read, and a hidden list gives an empty result, as on a tab
        // with no wishes.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    private View wishRow(String name) {
        RecyclerView list = screen.findViewById(R.id.wishlistRecyclerView);
        // An unknown name gives index -1, for which `getChildAt` returns null.
        return list.getChildAt(wishNames().indexOf(name));
    }
}

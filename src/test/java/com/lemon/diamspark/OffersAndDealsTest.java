/*
 * Robolectric tests for comparing stones, making an offer or a deal from search results or a
 * stone's detail screen, and working with My offers (drawer item 5) and Deals (drawer item 6).
 * Discount fields are changed through `edit`, which presses Done, where the screens accept a value
 * inside the offer range or put the old one back. The static helpers look up `Host.current()`
 * instead of the `screen` field, so MyDiamondsTest can call them as well. Tests that buy stones
 * end with `removePendingPurchases`, and offers they add are deleted, so the shared lists are as
 * before for the next test.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.diamspark.UserInterface.DealActivity;
import com.lemon.diamspark.UserInterface.DiamondCompareActivity;
import com.lemon.diamspark.UserInterface.KGDealDetailActivity;
import com.lemon.diamspark.UserInterface.OfferActivity;
import com.lemon.diamspark.customcontroll.FloatLabel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Host;

/** Jobs 26-30: compare, make an offer, make a deal, My offers, Deals. */
public class OffersAndDealsTest extends ScreenTest {

    @Test
    public void compareShowsSelectedStonesAsColumnsThatDragToAnotherPlace() {
        openResults("customer1", "cust123");
        selectInResults("DS101", "DS102");
        // `click` returns the activity shown after the click, here the compare screen.
        assertTrue(click(R.id.backLin4) instanceof DiamondCompareActivity);
        RecyclerView columns = screen.findViewById(R.id.list);
        // `cell(columns, column, line)` reads a stone's column and one of its lines, so (1, 1) is
        // the second stone's second line.
        assertEquals("DS101", cell(columns, 0, 0));
        assertEquals("Oval", cell(columns, 1, 1));
        assertEquals("-", cell(columns, 1, 5));

        // A long press picks the first column up; dragging it past the second puts it there.
        View first = columns.getChildAt(0), second = columns.getChildAt(1);
        // x lies 10 px into the first column; past adds the distance between the two columns'
        // right edges and 10 px more, so the pointer ends beyond the second column's matching
        // point.
        float y = first.getHeight() / 2f, x = first.getLeft() + 10, past = x + second.getRight() - first.getRight() + 10;
        touch(columns, MotionEvent.ACTION_DOWN, x, y);
        // The long press starts the drag; the small move follows so the drag is under way before
        // the long move.
        first.performLongClick();
        touch(columns, MotionEvent.ACTION_MOVE, x + 5, y);
        touch(columns, MotionEvent.ACTION_MOVE, past, y);
        touch(columns, MotionEvent.ACTION_UP, past, y);
        // Settling lets the columns finish moving before their order is read.
        settle();
        assertEquals("DS102", cell(columns, 0, 0));
        assertEquals("DS101", cell(columns, 1, 0));
    }

    @Test
    public void offerFromResultsSendsTheEditedFiguresToMyOffers() {
        openResults("customer1", "cust123");
        selectInResults("DS129");
        assertTrue(click(R.id.backLin5) instanceof OfferActivity);
        View row = row(R.id.diamondOfferRecyclerView, R.id.txtStoneId, "DS129");
        EditText discount = row.findViewById(R.id.etDiscount);
        // List discount -17.96, offer range -10: -27.96 .. -17.96 is accepted, anything else reverts.
        edit(discount, "-30");
        // -30 lies outside -27.96 .. -17.96, so the field reverts to the list discount.
        assertEquals("-17.96", discount.getText().toString());
        edit(discount, "-20");
        // At -20 the price is 7936.00 a carat, i.e. a rap of 9920 x 0.80, and the amount 16268.80
        // is 7936.00 x 2.05 ct.
        assertEquals("7936.00", ((TextView) row.findViewById(R.id.etPrice)).getText().toString());
        assertEquals("16268.80", ((TextView) row.findViewById(R.id.etAmount)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.txtOfferNoOfStone)).getText().toString());
        click(R.id.btnOffer);

        // Now in discussion, the stone can be offered no second time.
        openDrawerItem(1);
        selectInResults("DS129");
        // Asked a second time, the offer screen does not open and the main screen stays.
        assertTrue(click(R.id.backLin5) instanceof MainActivity);

        openDrawerItem(5);
        View offer = row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS129");
        assertEquals("-20.00", field(offer, R.id.etDiscount).getText().toString());
        // The editable discount and the txtKgDiscount text both show the offered -20.00.
        assertEquals("-20.00", ((TextView) offer.findViewById(R.id.txtKgDiscount)).getText().toString());

        // Delete (RemoveOffer) takes it off the list again.
        offer.findViewById(R.id.checkboxStoneID).performClick();
        menuItem(R.id.itemDelete);
        confirm();
        openDrawerItem(5);
        assertNull(row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS129"));
    }

    @Test
    public void deletedOffersLeaveTheKeptOneListed() {
        openResults("customer3", "cust789");
        // Below two carats a stone is offered from its detail screen.
        for (String stoneId : new String[] {"DS102", "DS106", "DS110"}) {
            // Each stone opens its detail screen, whose backLin5 opens the offer; btnOffer sends
            // it and `Host.back` returns to the results.
            row(R.id.diamondRecyclerView, R.id.txtStoneID, stoneId).findViewById(R.id.txtViewDetails).performClick();
            settle();
            click(R.id.backLin5);
            click(R.id.btnOffer);
            screen = Host.back();
        }
        openDrawerItem(5);
        row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS106").findViewById(R.id.checkboxStoneID).performClick();
        View first = row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS102");
        first.findViewById(R.id.checkboxStoneID).performClick();
        // The discount field of a checked row holds focus while the delete runs, and the delete
        // still removes both checked offers.
        field(first, R.id.etDiscount).requestFocus();
        menuItem(R.id.itemDelete);
        confirm();
        // Two of the three offers are deleted, so exactly one row remains.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recKGOfferRecyclerView)).getAdapter().getItemCount());
        View kept = row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS110");
        assertNotNull(kept);

        // DS110 leaves the discussion again for the other tests.
        kept.findViewById(R.id.checkboxStoneID).performClick();
        menuItem(R.id.itemDelete);
        confirm();
    }

    @Test
    public void myOffersUpdateKeepsTheEditedRequest() {
        login("customer1", "cust123");
        openDrawerItem(5);
        View offer = row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS115");
        offer.findViewById(R.id.checkboxStoneID).performClick();
        // List discount -16.09, offer range -10.
        String before = field(offer, R.id.etDiscount).getText().toString();
        // -27 lies outside -26.09 .. -16.09, so the field keeps its earlier value.
        edit(field(offer, R.id.etDiscount), "-27");
        assertEquals(before, field(offer, R.id.etDiscount).getText().toString());
        edit(field(offer, R.id.etDiscount), "-21.5");
        // At -21.5 the price is 22113.45 a carat, a rap of 28170 x 0.785.
        assertEquals("22113.45", field(offer, R.id.etPrice).getText().toString());
        click(R.id.btnUpdate);

        openDrawerItem(5);
        offer = row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS115");
        assertEquals("-21.50", field(offer, R.id.etDiscount).getText().toString());
        // The amount is the price times the carats: 22113.45 x 1.51 = 33391.31.
        assertEquals("33391.31", field(offer, R.id.etAmount).getText().toString());
    }

    @Test
    public void confirmedOfferBuysItsStone() {
        openResults("customer1", "cust123");
        selectInResults("DS129");
        click(R.id.backLin5);
        click(R.id.btnOffer);
        openDrawerItem(5);
        row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS129").findViewById(R.id.checkboxStoneID).performClick();
        // A confirmed offer buys the stone, so its row leaves My offers.
        click(R.id.btnConfirm);
        confirm();
        assertNull(row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS129"));

        // The purchase made by confirming is removed so the stone is free for the other tests.
        removePendingPurchases("DS129");
    }

    @Test
    public void rupeePricesAndAmountsKeepTheTypedFigure() {
        login("customer1", "cust123");
        openDrawerItem(9);
        // Drawer item 9 holds the currency choice; INR makes the offer and deal rows show rupee
        // figures.
        click(R.id.radioINRCurrency);
        openDrawerItem(5);
        View offer = row(R.id.recKGOfferRecyclerView, R.id.txtStoneId, "DS115");
        // Within the offer range, so the figures typed back are accepted.
        edit(field(offer, R.id.etDiscount), "-21.5");
        // The price and the amount are typed back unchanged and must stay as shown after Done and
        // after the field loses focus.
        retypeFigures(offer);

        openDrawerItem(6);
        View deal = row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5");
        edit(field(deal, R.id.etDiscount), "-40");
        retypeFigures(deal);
    }

    @Test
    public void kamMustPickACustomerBeforeConfirmingAnOffer() {
        login("kam1", "kam123");
        openDrawerItem(5);
        Spinner customers = screen.findViewById(R.id.spClient);
        // The customer spinner has three entries, with "Asha Mehta" at position 1.
        assertEquals(3, customers.getAdapter().getCount());
        assertEquals("Asha Mehta", customers.getAdapter().getItem(1));
        click(R.id.btnConfirm);
        // Confirming before a customer is picked raises a toast, not an alert.
        assertEquals("Select Customer", ShadowToast.getTextOfLatestToast());

        customers.setSelection(1);
        settle();
        click(R.id.btnConfirm);
        // With a customer picked but no offer checked, an alert asks for an offer.
        assertEquals("Please select offer which you want to confirm.", alertMessage());
    }

    @Test
    public void dealFromResultsIsListedInDeals() {
        openResults("customer1", "cust123");
        selectInResults("DS131", "DS133");
        assertTrue(click(R.id.backLin5) instanceof DealActivity);
        assertEquals("2", ((TextView) screen.findViewById(R.id.txtTotalPcs)).getText().toString());
        assertEquals("2.57", ((TextView) screen.findViewById(R.id.txtTotalCarat)).getText().toString());
        // The deal's discount field is on the activity itself, so it is searched from the content
        // root rather than from a row.
        EditText discount = field(screen.findViewById(android.R.id.content), R.id.etOfferDiscount);
        // The selection's discount is -6.48; with the offer range -10, -16.48 .. -6.48 is accepted.
        assertEquals("-6.48", discount.getText().toString());
        edit(discount, "-20");
        // -20 lies outside -16.48 .. -6.48, so the field reverts to -6.48.
        assertEquals("-6.48", discount.getText().toString());
        edit(discount, "-10");
        assertEquals("139320.00", field(screen.findViewById(android.R.id.content), R.id.etOfferAmount).getText().toString());
        // Done sends the deal and returns to the main screen.
        click(R.id.btnDone);
        assertTrue(screen instanceof MainActivity);

        openDrawerItem(6);
        // The new deal has no name to look for, so its row is found by its 2.57 carats.
        View deal = row(R.id.recKGDealRecyclerView, R.id.txtTotalCts, "2.57");
        assertEquals("2", ((TextView) deal.findViewById(R.id.txtTotalPcs)).getText().toString());
        assertEquals("-10.00", field(deal, R.id.etDiscount).getText().toString());
    }

    @Test
    public void dealsFilterByStatusAndUpdateTheRequest() {
        login("customer1", "cust123");
        openDrawerItem(6);
        assertNotNull(row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5"));
        // btnClose shows closed deals, where Deal 5 is absent; btnUnderOffer shows the deals under
        // offer, where it is listed.
        click(R.id.btnClose);
        assertNull(row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5"));
        click(R.id.btnUnderOffer);
        View deal = row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5");

        deal.findViewById(R.id.checkbox).performClick();
        // List discount -38.57, offer range -10.
        String before = field(deal, R.id.etDiscount).getText().toString();
        edit(field(deal, R.id.etDiscount), "-30");
        // -30 lies outside -48.57 .. -38.57, so the field keeps its earlier value.
        assertEquals(before, field(deal, R.id.etDiscount).getText().toString());
        edit(field(deal, R.id.etDiscount), "-40");
        click(R.id.btnUpdate);

        openDrawerItem(6);
        deal = row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5");
        // The updated request is read back after reloading the Deals list.
        assertEquals("-40.00", field(deal, R.id.etDiscount).getText().toString());
    }

    @Test
    public void dealDetailUpdatesItsLines() {
        login("customer1", "cust123");
        openDrawerItem(6);
        row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5").findViewById(R.id.offerRow).performClick();
        assertTrue(settle() instanceof KGDealDetailActivity);
        View line = row(R.id.recKGDealDetailRecyclerView, R.id.txtStoneId, "DS118");
        // List discount -43.27, offer range -10.
        edit(field(line, R.id.etDiscount), "-45");
        // At -45 the price is 23952.50 a carat, a rap of 43550 x 0.55.
        assertEquals("23952.50", field(line, R.id.etPrice).getText().toString());
        // Updating the deal's lines closes the detail screen and returns to the main screen.
        assertTrue(click(R.id.btnUpdate) instanceof MainActivity);

        row(R.id.recKGDealRecyclerView, R.id.txtDealName, "Deal 5").findViewById(R.id.offerRow).performClick();
        settle();
        // Opening the deal again shows the stored -45.00 for DS118.
        assertEquals("-45.00", field(row(R.id.recKGDealDetailRecyclerView, R.id.txtStoneId, "DS118"), R.id.etDiscount).getText().toString());
    }

    @Test
    public void confirmedDealBuysItsStonesAndCloses() {
        openResults("customer1", "cust123");
        selectInResults("DS128", "DS129");
        click(R.id.backLin5);
        click(R.id.btnDone);
        openDrawerItem(6);
        // The deal made from DS128 and DS129 is found by its total of 2.43 carats.
        row(R.id.recKGDealRecyclerView, R.id.txtTotalCts, "2.43").findViewById(R.id.checkbox).performClick();
        click(R.id.btnConfirm);
        confirm();
        click(R.id.btnClose);
        View deal = row(R.id.recKGDealRecyclerView, R.id.txtTotalCts, "2.43");
        // Once confirmed, the deal appears among the closed deals with its txtDeal marker shown.
        assertEquals(View.VISIBLE, deal.findViewById(R.id.txtDeal).getVisibility());

        // Both purchases from the confirmed deal are removed so the stones are free for later
        // tests.
        removePendingPurchases("DS128", "DS129");
    }

    // ---- helpers ----

    private void openResults(String user, String password) {
        login(user, password);
        openDrawerItem(1);
    }

    /** Taps the rows of these stones in the search results, loading more pages as needed. */
    static void selectInResults(String... stoneIds) {
        for (String stoneId : stoneIds) {
            // A null row means the stone is not loaded yet, so the list is scrolled to load the
            // next page.
            View found = row(R.id.diamondRecyclerView, R.id.txtStoneID, stoneId);
            while (found == null) {
                RecyclerView list = Host.current().findViewById(R.id.diamondRecyclerView);
                int count = list.getAdapter().getItemCount();
                list.smoothScrollBy(0, 100);
                Host.settle();
                // Each scroll must add rows; when none come, the stone is not in the results and
                // the test fails instead of looping forever.
                assertTrue(stoneId + " not in the results", list.getAdapter().getItemCount() > count);
                found = row(R.id.diamondRecyclerView, R.id.txtStoneID, stoneId);
            }
            // Clicking layoutRow checks the stone in the results.
            found.findViewById(R.id.layoutRow).performClick();
        }
        Host.settle();
    }

    /** The row of the list whose view textId shows text, scrolled into view; null when none does. */
    static View row(int listId, int textId, String text) {
        RecyclerView list = Host.current().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position is scrolled to and the looper idled 50 ms, because only rows that are
            // laid out have a view holder to read.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView label = holder == null ? null : holder.itemView.findViewById(textId);
            // `contentEquals` compares the CharSequence the label shows, whether or not it is a
            // String.
            if (label != null && text.contentEquals(label.getText())) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Selects the user's pending purchases of these stones under My diamonds and removes them. */
    static void removePendingPurchases(String... stoneIds) {
        ((MainActivity) Host.current()).openDrawerItem(8);
        Host.settle();
        for (String stoneId : stoneIds) {
            // A stone that is not pending gives a null row here and the helper fails.
            row(R.id.diamondRecyclerView, R.id.txtStoneId, stoneId).findViewById(R.id.checkboxStoneID).performClick();
        }
        menuItem(R.id.itemRemove);
        confirm();
        for (String stoneId : stoneIds) {
            // Each stone is looked up again to check its purchase is gone.
            assertNull(row(R.id.diamondRecyclerView, R.id.txtStoneId, stoneId));
        }
    }

    /** Clicks an item of the main toolbar's menu. */
    static void menuItem(int id) {
        Toolbar toolbar = Host.current().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        Host.settle();
    }

    /** Presses OK on the alert on top. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** Types into a field and presses Done, where the screens check an edit. */
    private static void edit(EditText field, String text) {
        field.setText(text);
        // `onEditorAction` with Done is the event on which the screens accept or revert the typed
        // value.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Types back the price and the amount a row shows, on Done and on leaving the field. */
    private static void retypeFigures(View row) {
        for (int id : new int[] {R.id.etPrice, R.id.etAmount}) {
            EditText figure = field(row, id);
            String shown = figure.getText().toString();
            // Done is pressed with the same figure, which must then still read as typed.
            edit(figure, shown);
            assertEquals(shown, figure.getText().toString());
            // The leave-field path: focus the figure, set the text, then move focus to the
            // discount field.
            figure.requestFocus();
            figure.setText(shown);
            field(row, R.id.etDiscount).requestFocus();
            assertEquals(shown, figure.getText().toString());
        }
    }

    private static EditText field(View row, int floatLabelId) {
        // The screens wrap each input in a FloatLabel, so the EditText inside it is returned.
        return ((FloatLabel) row.findViewById(floatLabelId)).getEditText();
    }

    private static String cell(RecyclerView columns, int column, int line) {
        // Each column is a ViewGroup whose children are the stone's lines in order.
        ViewGroup cells = (ViewGroup) columns.findViewHolderForAdapterPosition(column).itemView;
        return ((TextView) cells.getChildAt(line)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are the same, and the looper is idled 50 ms so the list handles each
        // event before the next one.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}

/*
 * Tests for the My diamonds screen, drawer item 8, which lists the user's purchases under pending
 * and confirmed views, and for the rows of HelpYouAdapter, the chat adapter. It borrows the static
 * helpers of OffersAndDealsTest to find rows, pick stones in the search results, confirm alerts
 * and remove pending purchases. A purchase made here is removed again before the test ends, so the
 * shared purchase list stays as the other tests expect.
 */
package com.lemon.diamspark;

import static com.lemon.diamspark.OffersAndDealsTest.confirm;
import static com.lemon.diamspark.OffersAndDealsTest.removePendingPurchases;
import static com.lemon.diamspark.OffersAndDealsTest.row;
import static com.lemon.diamspark.OffersAndDealsTest.selectInResults;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lemon.diamspark.Adapter.HelpYouAdapter;
import com.lemon.diamspark.UserInterface.DiamondDetailActivity;
import com.lemon.diamspark.WitPojo.GetBotResponse;

import org.junit.Test;

import java.util.ArrayList;

/** Jobs 31-33: My diamonds, and the chat rows. */
public class MyDiamondsTest extends ScreenTest {

    @Test
    public void myDiamondsListsPurchasesByStatusAndRemovesPendingOnes() {
        login("customer1", "cust123");
        openDrawerItem(1);
        selectInResults("DS132");
        click(R.id.backLin1);
        // Buying DS132 from the results makes it a pending purchase, the view My diamonds opens
        // on.
        confirm();

        openDrawerItem(8);
        View bought = row(R.id.diamondRecyclerView, R.id.txtStoneId, "DS132");
        assertEquals("$27594.00", ((TextView) bought.findViewById(R.id.txtAmount)).getText().toString());
        // DS130 is a confirmed purchase, so it is absent from the pending view.
        assertNull(row(R.id.diamondRecyclerView, R.id.txtStoneId, "DS130"));
        click(R.id.radioConfirm);
        assertNull(row(R.id.diamondRecyclerView, R.id.txtStoneId, "DS132"));
        assertEquals("$111637.36", ((TextView) row(R.id.diamondRecyclerView, R.id.txtStoneId, "DS130").findViewById(R.id.txtAmount)).getText().toString());
        click(R.id.radioPending);

        // The new purchase is removed so that DS132 is not left pending for other tests.
        removePendingPurchases("DS132");
        openDrawerItem(8);
        assertNull(row(R.id.diamondRecyclerView, R.id.txtStoneId, "DS132"));
    }

    @Test
    public void tappingAPurchaseOpensItsStone() {
        login("customer1", "cust123");
        openDrawerItem(8);
        click(R.id.radioConfirm);
        row(R.id.diamondRecyclerView, R.id.txtStoneId, "DS130").findViewById(R.id.myDiamondRow).performClick();
        // `settle` returns the activity now shown, here the detail screen opened by the tap.
        assertTrue(settle() instanceof DiamondDetailActivity);
    }

    @Test
    public void myDiamondsSurviveTheScreenBeingRecreated() {
        login("customer1", "cust123");
        openDrawerItem(8);
        // Recreating the activity while My diamonds is shown must bring the main screen back
        // without failing.
        screen.recreate();
        assertTrue(settle() instanceof MainActivity);
    }

    @Test
    public void chatRowsShowTheReplyAndTheUsersOwnText() {
        ArrayList<GetBotResponse> responses = new Gson().fromJson(
                "[{\"Keyword\":\"round 1ct\",\"Response\":\"We have 3 round stones of 1 ct.\"}]",
                new TypeToken<ArrayList<GetBotResponse>>() { }.getType());
        HelpYouAdapter adapter = new HelpYouAdapter(screen, 0, responses);
        View row = adapter.getView(0, null, new ListView(screen));
        assertEquals(1, adapter.getCount());
        assertEquals("We have 3 round stones of 1 ct.", ((TextView) row.findViewById(R.id.tv_my_chat)).getText().toString());
        // The right-hand view shows the user's own keyword after the "Me:- " prefix.
        assertEquals("Me:- round 1ct", ((TextView) row.findViewById(R.id.tv_my_chat_right)).getText().toString());

        // New messages added to a list already showing the rows are laid out, then relaid out.
        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        // The new responses go into the same list the adapter holds, so only a data-set change
        // notification makes them visible.
        responses.addAll(new Gson().<ArrayList<GetBotResponse>>fromJson(
                "[{\"Keyword\":\"pear\",\"Response\":\"2 pears.\"},{\"Keyword\":\"oval\",\"Response\":\"1 oval.\"}]",
                new TypeToken<ArrayList<GetBotResponse>>() { }.getType()));
        for (int i = 0; i < 2; i++) {
            adapter.notifyDataSetChanged();
            // Exact measure specs of 1000 by 5000 give room for all three rows, so the third is a
            // child at index 2.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 5000);
        }
        // Child 2 is the row of the third response, the oval.
        assertEquals("1 oval.", ((TextView) list.getChildAt(2).findViewById(R.id.tv_my_chat)).getText().toString());
    }
}

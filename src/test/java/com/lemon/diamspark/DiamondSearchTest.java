/*
 * Drives the main screen after a login, reads the stone list row by row and checks each shown
 * stone against seed data loaded from stubs/data.json. To see every row, each RecyclerView is laid
 * out large enough that every row becomes a child view. Dialogs are found by a view they contain,
 * not by the order they opened in. Every action is followed by settle(), inherited from
 * ScreenTest, before the screen is read. Because other tests change the served data, most checks
 * use containment or per-row filter rules rather than exact lists.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lemon.diamspark.UserInterface.WishlistFragment;
import com.lemon.diamspark.Util.UserDataPreferences;
import com.lemon.diamspark.customcontroll.FloatLabel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Jobs 14-18: the diamond search list, its filter dialog, saved searches, wishes made from the
 * filter and the customer picker. Rows are checked against the stand-in's stones (stubs/data.json);
 * only stones 101-115 are sure to be unsold, so other rows are checked for the filter alone.
 */
public class DiamondSearchTest extends ScreenTest {

    /* ---------------- job 14: results list ---------------- */

    /** Unsold whatever other tests do; in the list's own order they fill most of its first page. */
    private static final List<String> UNSOLD = ids(101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115);

    @Test
    public void resultListPagesLoadsMoreAndSorts() throws Exception {
        login("customer2", "cust456");
        // Read before any scrolling, so it holds only the first page.
        List<String> first = shown();

        RecyclerView list = screen.findViewById(R.id.diamondRecyclerView);
        // Scrolling to the last loaded row makes the list load more; all then holds every row
        // loaded.
        list.requestLayout();
        settle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        List<String> all = shown();
        // The first page is capped at 20 rows: with 35 loaded it must hold 20, and with 12 loaded
        // it must hold all 12.
        assertEquals(Math.min(20, all.size()), first.size());
        // Later pages only append after the first and never reorder it. The HashSet size check
        // fails if overlapping pages repeat an id.
        assertEquals(first, all.subList(0, first.size()));
        assertEquals(all.size(), new HashSet<>(all).size());
        assertTrue(all.containsAll(UNSOLD));

        // The first tap on this header sorts by size ascending and the second sorts descending.
        // The figures are re-read from the seed data after each tap, not from the row text.
        click(R.id.txtHeader3);
        List<Double> carats = column("size");
        assertEquals(first.size(), carats.size());
        assertTrue(carats.toString(), ordered(carats, 1));
        click(R.id.txtHeader3);
        assertTrue(ordered(column("size"), -1));
        // A different header starts a new ascending sort, this time on C_rapnetdiscount.
        click(R.id.txtHeader6);
        assertTrue(ordered(column("C_rapnetdiscount"), 1));
    }

    @Test
    public void selectedRowsFillTheSummaryAndVolumeHint() throws Exception {
        login("customer2", "cust456");
        clickRow("DS101");
        // Selecting any one row makes the summary header visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutHeader).getVisibility());
        clickRow("DS109");
        assertEquals("2", text(R.id.txtNoOfStone));
        assertEquals("1.21", text(R.id.txtTotalCarat));
        // 1725.62 + 7581.83 list amount, less cash, online and customer discounts: just under the $10000 tier.
        assertTrue(banner(), banner().contains("greater than $10000.00"));

        // Clicking the same two rows again deselects them, so the count returns to 0 and the carat
        // total to 0.00, still shown to two decimals.
        clickRow("DS101");
        clickRow("DS109");
        assertEquals("0", text(R.id.txtNoOfStone));
        assertEquals("0.00", text(R.id.txtTotalCarat));
    }

    @Test
    public void statusTabsFilterTheList() throws Exception {
        login("customer2", "cust456");
        click(R.id.frontLin3);
        // Each tab is checked by a trait of its rows: under frontLin3 every row shows the hold
        // mark.
        for (View row : rows()) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.txtHold).getVisibility());
        }
        // Rows under frontLin5 all have the hold mark gone, and the tab must not be empty.
        click(R.id.frontLin5);
        assertFalse(rows().isEmpty());
        for (View row : rows()) {
            assertEquals(View.GONE, row.findViewById(R.id.txtHold).getVisibility());
        }
        click(R.id.frontLin2);
        assertTrue(shown().containsAll(ids(101, 102, 103)));

        // frontLin4 yields no rows, so the list hides and the no-result text shows. Going back to
        // frontLin1 restores the stones and hides the text.
        click(R.id.frontLin4);
        assertTrue(shown().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoResult).getVisibility());
        click(R.id.frontLin1);
        assertTrue(shown().containsAll(UNSOLD));
        assertEquals(View.GONE, screen.findViewById(R.id.txtNoResult).getVisibility());
    }

    /* ---------------- job 15: filter dialog ---------------- */

    @Test
    public void filterDialogNarrowsTheListByShapeAndSizeGroups() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        // The four shapes ticked here appear as the four names at the start of the filterData
        // summary after Apply.
        tick(R.id.shapeRecyclerView, 0, 1, 5, 6);
        clickInFilter(R.id.layoutSize);
        // Size rows 0, 2 and 5 make three groups, which the tab counter shows. The range check
        // below accepts 0.30-0.39, 0.50-0.69 and 1.00-1.29. The last bound is row 5's typed "1.2
        // 9" once its space is dropped.
        tick(R.id.sizeRecyclerView, 0, 2, 5);
        // A typed space is dropped from the range's end, in the field and in the search.
        ((TextView) ((View) box(R.id.sizeRecyclerView, 5).getParent()).findViewById(R.id.etTo)).setText("1.2 9");
        TextView count = filterDialog().findViewById(R.id.txtTabSizeCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
        clickInFilter(R.id.btnApply);

        // Apply closes the dialog, so filterDialog() finds none.
        assertNull(filterDialog());
        assertTrue(text(R.id.filterData).startsWith("Shape:Round,Oval,Asscher,Emerald"));
        List<String> shown = shown();
        assertTrue(shown.containsAll(ids(101, 102, 106, 111, 112)));
        // Every shown row, not only the expected ids, must satisfy both the shape rule and the
        // size rule.
        for (String id : shown) {
            JsonObject stone = stone(id);
            double size = stone.get("size").getAsDouble();
            assertTrue(id, Arrays.asList("Round", "Oval", "Asscher", "Emerald").contains(stone.get("shape").getAsString()));
            assertTrue(id, (size >= 0.30 && size <= 0.39) || (size >= 0.50 && size <= 0.69) || (size >= 1.00 && size <= 1.29));
        }
    }

    @Test
    public void colourClarityLabGradeAndFluorescenceFiltersAllApply() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutColor);
        // The first five colour rows and first six clarity rows are ticked, which the check below
        // expects to be D-H and FL to VS2.
        tick(R.id.colorRecyclerView, 0, 1, 2, 3, 4);
        clickInFilter(R.id.layoutClarity);
        tick(R.id.clarityRecyclerView, 0, 1, 2, 3, 4, 5);
        clickInFilter(R.id.layoutLab);
        tick(R.id.labRecyclerView, 0);
        clickInFilter(R.id.layoutCut);
        // Under the cut tab only symmetry EX and G are ticked; polish and cut are left open.
        clickInFilter(R.id.checkboxSymmetryEX);
        clickInFilter(R.id.checkboxSymmetryG);
        clickInFilter(R.id.layoutFluo);
        tick(R.id.fluoRecyclerView, 0);
        clickInFilter(R.id.btnApply);

        List<String> shown = shown();
        assertTrue(shown.containsAll(ids(101, 111)));
        for (String id : shown) {
            JsonObject stone = stone(id);
            // "DEFGH".contains("") is true, so the isEmpty test keeps a stone with an empty colour
            // from passing.
            assertTrue(id, "DEFGH".contains(stone.get("color").getAsString()) && !stone.get("color").getAsString().isEmpty());
            assertTrue(id, Arrays.asList("FL", "IF", "VVS1", "VVS2", "VS1", "VS2").contains(stone.get("clarity").getAsString()));
            assertEquals(id, "GIA", stone.get("lab").getAsString());
            assertTrue(id, Arrays.asList("EX", "G").contains(stone.get("symmetry").getAsString()));
            assertEquals(id, "NONE", stone.get("fluorescence").getAsString());
        }
    }

    @Test
    public void locationVaryStrongAndFancyColourFiltersApply() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutLocation);
        // Location row 0 and fluorescence row 2 together must give India and VERY STRONG on every
        // shown row.
        tick(R.id.locationRecyclerView, 0);
        clickInFilter(R.id.layoutFluo);
        tick(R.id.fluoRecyclerView, 2);
        clickInFilter(R.id.btnApply);
        List<String> shown = shown();
        assertTrue(shown.contains("DS109"));
        for (String id : shown) {
            assertEquals(id, "India", stone(id).get("country").getAsString());
            assertEquals(id, "VERY STRONG", stone(id).get("fluorescence").getAsString());
        }

        menu(R.id.action_filter);
        // Clear drops the location and fluorescence choices first, so the fancy-colour search that
        // follows is checked on FancyColor alone.
        clickInFilter(R.id.btnClear);
        clickInFilter(R.id.layoutColor);
        clickInFilter(R.id.radioFancy);
        // The fancy-colour list is shown only once the Fancy radio is chosen.
        assertEquals(View.VISIBLE, filterDialog().findViewById(R.id.fancyColorRecyclerView).getVisibility());
        tick(R.id.fancyColorRecyclerView, 1);
        clickInFilter(R.id.btnApply);
        for (String id : shown()) {
            assertEquals(id, "Pink", stone(id).get("FancyColor").getAsString());
        }
    }

    @Test
    public void advancedRangesSelectorsDatesAndQuickChecksApply() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutAdvance);
        // The length range 4 to 6 is matched against the first figure of measurements:
        // "4.52x4.55x2.80" gives 4.52.
        range(R.id.etFromLength, "4");
        range(R.id.etToLength, "6");
        // Girdle rows 1 to 2 read THIN to MEDIUM, so each stone must have one of those two values.
        // Tinge row 0 is NONE, which matches stones that have no Tinge key at all.
        select(R.id.btFromGirdle, 1);
        select(R.id.btToGirdle, 2);
        select(R.id.btTingle, 0);
        assertEquals("THIN", ((TextView) filterDialog().findViewById(R.id.btFromGirdle)).getText().toString());
        assertEquals("NONE", ((TextView) filterDialog().findViewById(R.id.btTingle)).getText().toString());
        // The date range runs from 14 days ago to today and is matched by each stone's Days value
        // being at most 14.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -14);
        clickInFilter(R.id.btFromDate);
        pickDate(from);
        clickInFilter(R.id.btToDate);
        pickDate(Calendar.getInstance());
        clickInFilter(R.id.checkLetestListing);
        clickInFilter(R.id.btnApply);

        List<String> shown = shown();
        assertTrue(shown.toString(), shown.containsAll(ids(101, 102)));
        List<String> thickness = Arrays.asList("THIN", "MEDIUM");
        for (String id : shown) {
            JsonObject stone = stone(id);
            double length = Double.parseDouble(stone.get("measurements").getAsString().split("x")[0]);
            assertTrue(id, length >= 4 && length <= 6);
            assertTrue(id, thickness.contains(stone.get("GirdleThick").getAsString()));
            assertFalse(id, stone.has("Tinge"));
            assertTrue(id, stone.get("Days").getAsInt() <= 14);
        }
    }

    @Test
    public void clearResetAndCancelDropTheFilters() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        // Shape row 9 is Heart, as every shown row then confirms.
        tick(R.id.shapeRecyclerView, 9);
        clickInFilter(R.id.btnApply);
        for (String id : shown()) {
            assertEquals("Heart", stone(id).get("shape").getAsString());
        }

        menu(R.id.action_filter);
        assertTrue(box(R.id.shapeRecyclerView, 9).isChecked());
        // Clear unticks the boxes but leaves the dialog open. The Apply after it must give the
        // unfiltered list and the "All Diamonds" summary.
        clickInFilter(R.id.btnClear);
        assertFalse(box(R.id.shapeRecyclerView, 9).isChecked());
        clickInFilter(R.id.btnApply);
        assertTrue(shown().containsAll(UNSOLD));
        assertEquals("All Diamonds", text(R.id.filterData));

        menu(R.id.action_filter);
        tick(R.id.shapeRecyclerView, 9);
        // Reset discards the new tick and closes the dialog in one step, searching with no filter.
        clickInFilter(R.id.btnReset);
        assertNull(filterDialog());
        assertTrue(shown().containsAll(UNSOLD));

        menu(R.id.action_filter);
        clickInFilter(R.id.layoutSavedSearch);
        // Opening the add-new form and then cancelling it must also undo the shape ticked while
        // the form was open.
        clickInFilter(R.id.btnAdd);
        assertEquals(View.VISIBLE, filterDialog().findViewById(R.id.llAddNew).getVisibility());
        clickInFilter(R.id.layoutShape);
        tick(R.id.shapeRecyclerView, 9);
        clickInFilter(R.id.btnCancelNew);
        assertEquals(View.GONE, filterDialog().findViewById(R.id.llAddNew).getVisibility());
        assertFalse(box(R.id.shapeRecyclerView, 9).isChecked());
    }

    @Test
    public void resetAndClearAfterSizeGroupsSearchWithTheClearedFilters() throws Exception {
        // After a tap the screen is in touch mode: Apply then leaves the first size row's field focused.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        login("customer2", "cust456");
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutSize);
        tick(R.id.sizeRecyclerView, 2);
        clickInFilter(R.id.btnApply);

        menu(R.id.action_filter);
        clickInFilter(R.id.layoutShape);
        tick(R.id.shapeRecyclerView, 8);
        // Reset after an applied size group must search with nothing set, leaving the old size
        // group behind.
        clickInFilter(R.id.btnReset);
        assertNull(filterDialog());
        assertEquals("All Diamonds", text(R.id.filterData));
        assertTrue(shown().containsAll(UNSOLD));

        menu(R.id.action_filter);
        clickInFilter(R.id.layoutSize);
        tick(R.id.sizeRecyclerView, 2);
        // Clear drops the size group picked just before it. The colour-only search must therefore
        // span more than one size, which the set of sizes below proves.
        clickInFilter(R.id.btnClear);
        clickInFilter(R.id.layoutColor);
        tick(R.id.colorRecyclerView, 0);
        clickInFilter(R.id.btnApply);
        HashSet<Double> sizes = new HashSet<>();
        for (String id : shown()) {
            assertEquals(id, "D", stone(id).get("color").getAsString());
            sizes.add(stone(id).get("size").getAsDouble());
        }
        assertTrue(sizes.toString(), sizes.size() > 1);
    }

    @Test
    public void tableDepthAndSavedPriceRangesNarrowTheList() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutAdvance);
        // Table 55-57 and depth 59-61 are checked against tablepercent and depthpercent, with both
        // bounds included.
        range(R.id.etFromTable, "55");
        range(R.id.etToTable, "57");
        range(R.id.etFromDepth, "59");
        range(R.id.etToDepth, "61");
        clickInFilter(R.id.btnApply);
        assertTrue(text(R.id.filterData), text(R.id.filterData).contains("Table From(%):55"));
        List<String> shown = shown();
        assertTrue(shown.containsAll(ids(101, 102)));
        for (String id : shown) {
            double table = stone(id).get("tablepercent").getAsDouble(), depth = stone(id).get("depthpercent").getAsDouble();
            assertTrue(id, table >= 55 && table <= 57 && depth >= 59 && depth <= 61);
        }
        // Reopened, the filter keeps its ranges, so a second Apply gives the same list.
        menu(R.id.action_filter);
        clickInFilter(R.id.btnApply);
        assertEquals(shown, shown());

        // Saved with no Back %, the Depth % range loads back on its own fields.
        menu(R.id.action_filter);
        clickInFilter(R.id.btnClear);
        // Pass 0 types the ranges and saves them under a name. Pass 1 types the same values again,
        // because saving resets the dialog, as the shape box in the saved-search test shows. The
        // hand-built search and the saved one can then be compared.
        for (int pass = 0; pass < 2; pass++) {
            clickInFilter(R.id.layoutAdvance);
            range(R.id.etFromPrice, "2900");
            range(R.id.etToPrice, "4000");
            range(R.id.etFromDepth, "59");
            range(R.id.etToDepth, "61");
            if (pass == 0) {
                clickInFilter(R.id.layoutSavedSearch);
                clickInFilter(R.id.btnAdd);
                typeInFilter(R.id.etSearchName, "Small budget");
                clickInFilter(R.id.btnSaveNew);
            }
        }
        clickInFilter(R.id.btnApply);
        List<String> byHand = shown();
        assertTrue(byHand.containsAll(ids(102, 103)));
        for (String id : byHand) {
            // Price after discount: 3500 per carat at -10 gives 3500 × 90 / 100 = 3150, which lies
            // inside 2900-4000.
            double price = stone(id).get("rapnetcaratprice").getAsDouble() * (100 + stone(id).get("C_rapnetdiscount").getAsDouble()) / 100;
            assertTrue(id, price >= 2900 && price <= 4000);
        }
        // Loading the saved search must reproduce the hand-built list exactly, and its summary
        // must not mention a Back range.
        loadSaved("Small budget");
        assertEquals(byHand, shown());
        assertFalse(text(R.id.filterData), text(R.id.filterData).contains("Back"));
    }

    @Test
    public void emptyTingeChoiceLeavesTheSearchUnfiltered() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutAdvance);
        // Opens the tinge selector and confirms with nothing picked. The button must keep its
        // Select text, and Apply must add no filter.
        clickInFilter(R.id.btTingle);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDone).performClick();
        settle();
        assertEquals("Select", ((TextView) filterDialog().findViewById(R.id.btTingle)).getText().toString());
        clickInFilter(R.id.btnApply);
        assertEquals("All Diamonds", text(R.id.filterData));
        assertTrue(shown().containsAll(UNSOLD));
    }

    /* ---------------- job 16: saved searches ---------------- */

    @Test
    public void savedSearchIsListedRestoredUpdatedAndDeleted() throws Exception {
        login("customer2", "cust456");
        menu(R.id.action_filter);
        // Rows 3 and 8 turn out to be Radiant and Pear: once 3 is unticked later, only pears
        // remain.
        tick(R.id.shapeRecyclerView, 3, 8);
        clickInFilter(R.id.layoutCut);
        clickInFilter(R.id.checkboxSymmetryVG);
        clickInFilter(R.id.checkboxSymmetryG);
        clickInFilter(R.id.layoutFluo);
        tick(R.id.fluoRecyclerView, 2);
        clickInFilter(R.id.layoutSavedSearch);
        clickInFilter(R.id.btnAdd);
        typeInFilter(R.id.etSearchName, "Pears & radiants");
        clickInFilter(R.id.btnSaveNew);
        // The saved toast text is matched exactly, so changing the message breaks this test.
        assertEquals("Search saved successfully.", ShadowToast.getTextOfLatestToast());
        // Saving resets the dialog, so the shape box just ticked is clear again.
        assertFalse(box(R.id.shapeRecyclerView, 8).isChecked());

        // Choosing a saved search applies it at once and closes the dialog.
        loadSaved("Pears & radiants");
        assertNull(filterDialog());
        List<String> shown = shown();
        assertTrue(shown.containsAll(ids(109, 114)));
        for (String id : shown) {
            assertTrue(id, Arrays.asList("Radiant", "Pear").contains(stone(id).get("shape").getAsString()));
            assertTrue(id, Arrays.asList("VG", "G").contains(stone(id).get("symmetry").getAsString()));
            assertEquals(id, "VERY STRONG", stone(id).get("fluorescence").getAsString());
        }
        // Reopened, the dialog must show the saved choices ticked and the neighbouring
        // fluorescence row unticked.
        menu(R.id.action_filter);
        assertTrue(box(R.id.shapeRecyclerView, 3).isChecked() && box(R.id.shapeRecyclerView, 8).isChecked());
        assertTrue(box(R.id.fluoRecyclerView, 2).isChecked());
        assertFalse(box(R.id.fluoRecyclerView, 3).isChecked());
        assertTrue(((CheckBox) filterDialog().findViewById(R.id.checkboxSymmetryG)).isChecked());

        clickInFilter(R.id.layoutShape);
        // Unticking Radiant and pressing Save updates the same saved search, so reloading it shows
        // pears only.
        tick(R.id.shapeRecyclerView, 3);
        clickInFilter(R.id.layoutSavedSearch);
        clickInFilter(R.id.btnSave);
        assertEquals("Search updated successfully.", ShadowToast.getTextOfLatestToast());
        loadSaved("Pears & radiants");
        assertTrue(shown().contains("DS109"));
        for (String id : shown()) {
            assertEquals(id, "Pear", stone(id).get("shape").getAsString());
        }

        menu(R.id.action_filter);
        clickInFilter(R.id.layoutSavedSearch);
        clickInFilter(R.id.btnDelete);
        // Delete asks for confirmation first; only the positive button removes the search.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Record Deletd Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(savedNames().contains("Pears & radiants"));
    }

    /* ---------------- job 17: wishes ---------------- */

    @Test
    public void wishMadeFromTheFilterShowsInTheWishList() throws Exception {
        login("customer2", "cust456");
        // Drawer item 7 holds txtMakeWish, which leads into the filter dialog used below.
        openDrawerItem(7);
        click(R.id.txtMakeWish);
        // The wish tab is opened, then the shape tab for Heart, then the wish tab again to type
        // the name.
        clickInFilter(R.id.layoutAddWishList);
        clickInFilter(R.id.layoutShape);
        tick(R.id.shapeRecyclerView, 9);
        clickInFilter(R.id.layoutAddWishList);
        typeInFilter(R.id.etAddWishListName, "Heart & pair");
        clickInFilter(R.id.btnSaveWishList);

        // The wish details dialog is found by its OK button, since several dialogs may be open.
        Dialog wish = dialogWith(R.id.btnAddWishListOk);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 1);
        Locale locale = Locale.getDefault();
        // Month names of two characters, as January's in Chinese, still give the field a date.
        Locale.setDefault(Locale.CHINA);
        try {
            wish.findViewById(R.id.etWishlistFrDate).performClick();
            settle();
            Calendar january = Calendar.getInstance();
            january.set(january.get(Calendar.YEAR) + 1, Calendar.JANUARY, 5);
            pickDate(january);
            assertTrue(((TextView) wish.findViewById(R.id.etWishlistFrDate)).getText().toString().contains("\u6708"));
        } finally {
            Locale.setDefault(locale);
        }
        // Back in the default locale, the from date is tomorrow and the to date is 30 days after
        // it.
        wish.findViewById(R.id.etWishlistFrDate).performClick();
        settle();
        pickDate(date);
        wish.findViewById(R.id.etWishlistTooDate).performClick();
        settle();
        date.add(Calendar.DAY_OF_MONTH, 30);
        pickDate(date);
        ((TextView) wish.findViewById(R.id.etWishlistPieces)).setText("2");
        ((TextView) wish.findViewById(R.id.etWishListRemark)).setText("matching");
        // OK saves the wish and moves to the wish list, whose new row must show Heart and 2
        // pieces.
        wish.findViewById(R.id.btnAddWishListOk).performClick();
        settle();

        assertEquals("Wish list added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof WishlistFragment);
        View row = wishRow("Heart & pair");
        assertNotNull(row);
        assertEquals("Heart", ((TextView) row.findViewById(R.id.txtShapeValue)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.txtNoOfPieces)).getText().toString());
    }

    @Test
    public void emptyFilteredSearchRemindsOfTheWishList() throws Exception {
        login("customer2", "cust456");
        // A click on checkWishlist under drawer item 9 turns the reminder on. Drawer item 1
        // returns to the stone search.
        openDrawerItem(9);
        click(R.id.checkWishlist);
        openDrawerItem(1);
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutSize);
        // A from-size of 9 matches no stone, so the result is empty and the reminder dialog opens.
        typeInFilter(R.id.etFrom_Size, "9");
        clickInFilter(R.id.btnApply);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoResult).getVisibility());
        Dialog reminder = dialogWith(R.id.btnWishListNeverRemind);
        assertNotNull(reminder);

        ((TextView) reminder.findViewById(R.id.etWishListName)).setText("Big one");
        // Saving a name from the reminder closes it and opens the wish list holding that name.
        reminder.findViewById(R.id.btnWishListOk).performClick();
        settle();
        assertFalse(reminder.isShowing());
        assertTrue(current() instanceof WishlistFragment);
        assertNotNull(wishRow("Big one"));

        openDrawerItem(1);
        menu(R.id.action_filter);
        clickInFilter(R.id.layoutSize);
        typeInFilter(R.id.etFrom_Size, "9");
        clickInFilter(R.id.btnApply);
        reminder = dialogWith(R.id.btnWishListNeverRemind);
        // Never Remind turns the stored setting off, so a later tap on the no-result text opens no
        // wish dialog.
        reminder.findViewById(R.id.btnWishListNeverRemind).performClick();
        settle();
        assertFalse(reminder.isShowing());
        assertFalse(UserDataPreferences.isWishListSaved(screen));

        click(R.id.txtNoResult);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtNoResult).getVisibility());
        assertNull(dialogWith(R.id.btnWishListOk));
    }

    /* ---------------- job 18: customer picker ---------------- */

    @Test
    public void adminActsForTheChosenCustomer() throws Exception {
        login("admin", "admin123");
        clickRow("DS103");
        // backLin3 pressed before any customer is chosen is refused with a toast.
        click(R.id.backLin3);
        assertEquals("Select Customer", ShadowToast.getTextOfLatestToast());

        // Once a customer is chosen, the same button adds the selected stone to that customer's
        // watch list.
        pickCustomer("Omar Haddad");
        click(R.id.backLin3);
        assertTrue(banner(), banner().contains("1 stone(s) added to watch list."));
        // The stand-in keeps one watch row a customer: a second add for the same customer is refused.
        click(R.id.backLin3);
        assertTrue(banner(), banner().contains("already added"));
    }

    /* ---------------- helpers ---------------- */

    private static JsonObject stones;

    /** A stone of the stand-in's seed data, by its stone id. */
    private static JsonObject stone(String stoneId) throws Exception {
        // Loaded once and keyed by stoneid; later calls reuse the static map. An unknown id
        // returns null, so a later get on it throws.
        if (stones == null) {
            stones = new JsonObject();
            JsonObject data = new JsonParser().parse(new FileReader("stubs/data.json")).getAsJsonObject();
            for (JsonElement stone : data.getAsJsonArray("stones")) {
                stones.add(stone.getAsJsonObject().get("stoneid").getAsString(), stone);
            }
        }
        return stones.getAsJsonObject(stoneId);
    }

    /**
     * ids(101, 102) gives [DS101, DS102].
     */
    private static List<String> ids(int... numbers) {
        List<String> ids = new ArrayList<>();
        for (int number : numbers) {
            ids.add("DS" + number);
        }
        return ids;
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The fragment in the main content frame, used to check which screen a step led to.
     */
    private androidx.fragment.app.Fragment current() {
        return ((MainActivity) screen).getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    /** Presses an action-bar item of the main screen, as its own click listener takes it. */
    private void menu(int id) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        settle();
    }

    /**
     * Returns whatever settle() returns, after the click's work has run.
     */
    private Activity clickInFilter(int id) {
        filterDialog().findViewById(id).performClick();
        return settle();
    }

    private void typeInFilter(int id, String text) {
        ((TextView) filterDialog().findViewById(id)).setText(text);
    }

    /**
     * The filter dialog is the showing dialog that has an Apply button; this returns null once it
     * is closed.
     */
    private Dialog filterDialog() {
        return dialogWith(R.id.btnApply);
    }

    /** The showing dialog that holds a view. */
    private static Dialog dialogWith(int id) {
        // The first match wins. Dialogs that were shown and have since closed are skipped by the
        // isShowing test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Lays a list out large enough to hold every row, so each row is a child view. */
    private static void layOut(View list) {
        // At 100000 px in each direction, every row of these lists fits, so each adapter position
        // gets a bound child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100000, 100000);
    }

    private CheckBox box(int listId, int position) {
        RecyclerView list = filterDialog().findViewById(listId);
        layOut(list);
        // Each row keeps its box under R.id.checkbox; a position with no bound holder would throw
        // here.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox);
    }

    /** Ticks the boxes of rows of a list in the filter dialog. */
    private void tick(int listId, int... positions) {
        for (int position : positions) {
            // settle after each click lets the dialog refresh before the next box is looked up.
            box(listId, position).performClick();
            settle();
        }
    }

    /**
     * The range fields are FloatLabels, so the text goes into the inner field, where its watcher
     * runs.
     */
    private void range(int floatLabelId, String value) {
        ((FloatLabel) filterDialog().findViewById(floatLabelId)).getEditText().setText(value);
    }

    /** Opens a selector button's list, picks one row and confirms it. */
    private void select(int buttonId, int position) {
        clickInFilter(buttonId);
        Dialog selector = ShadowDialog.getLatestDialog();
        ListView list = selector.findViewById(R.id.listStockFilterData);
        // The tap is simulated on a freshly built row view for the position; Done then confirms
        // the choice.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        selector.findViewById(R.id.btnDone).performClick();
        settle();
    }

    private void pickDate(Calendar date) {
        // The date picker is taken to be the latest dialog. Setting its date and pressing the
        // positive button passes the date on as a real pick would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The row views of the stone list on screen. */
    private List<View> rows() {
        RecyclerView list = screen.findViewById(R.id.diamondRecyclerView);
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that hold a stone id count, so any other kind of child in the list is
            // left out.
            if (list.getChildAt(i).findViewById(R.id.txtStoneID) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The stone ids the list shows, in order; none while the no-result text stands in its place. */
    private List<String> shown() {
        List<String> ids = new ArrayList<>();
        // A hidden list gives an empty result even if it still has children.
        if (screen.findViewById(R.id.diamondRecyclerView).getVisibility() == View.VISIBLE) {
            for (View row : rows()) {
                ids.add(((TextView) row.findViewById(R.id.txtStoneID)).getText().toString());
            }
        }
        return ids;
    }

    /** One figure of each shown stone, from the seed data. */
    private List<Double> column(String field) throws Exception {
        List<Double> values = new ArrayList<>();
        for (String id : shown()) {
            values.add(stone(id).get(field).getAsDouble());
        }
        return values;
    }

    private static boolean ordered(List<Double> values, int sign) {
        for (int i = 1; i < values.size(); i++) {
            // A sign of 1 asks for non-decreasing values and -1 for non-increasing. Equal
            // neighbours pass either way, so [0.3, 0.3, 0.5] passes for 1 but not for -1.
            if (sign * Double.compare(values.get(i), values.get(i - 1)) < 0) {
                return false;
            }
        }
        return true;
    }

    private void clickRow(String stoneId) {
        for (View row : rows()) {
            if (((TextView) row.findViewById(R.id.txtStoneID)).getText().toString().equals(stoneId)) {
                // The tap is made on layoutRow inside the row, not on the row view itself.
                row.findViewById(R.id.layoutRow).performClick();
                settle();
                return;
            }
        }
        // Throws so that a missing row fails the test instead of quietly skipping the click.
        throw new AssertionError(stoneId + " not shown");
    }

    /**
     * Depth-first search for the first ListView under a view, because the picker's list has no id
     * to look up.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a customer by name in the screen's customer spinner. */
    private void pickCustomer(String name) {
        click(R.id.spClient);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = listIn(picker.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared to the name with equals, and the first equal item is
            // clicked.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    private List<String> savedNames() {
        RecyclerView list = filterDialog().findViewById(R.id.savedRecyclerView);
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Names are read in child order, which after layOut follows adapter order, so
            // loadSaved can use an index from here as a child index.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return names;
    }

    /** Picks a saved search by name in the filter dialog's saved-search tab. */
    private void loadSaved(String name) {
        // Opens the filter dialog only when it is not already showing.
        if (filterDialog() == null) {
            menu(R.id.action_filter);
        }
        clickInFilter(R.id.layoutSavedSearch);
        RecyclerView list = filterDialog().findViewById(R.id.savedRecyclerView);
        int index = savedNames().indexOf(name);
        assertTrue(name, index >= 0);
        // Ticking a saved search's checkboxOne loads and applies it.
        list.getChildAt(index).findViewById(R.id.checkboxOne).performClick();
        settle();
    }

    private View wishRow(String name) {
        RecyclerView list = screen.findViewById(R.id.wishlistRecyclerView);
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txtName);
            // title can be null for a child without txtName, so it is checked before its text is
            // read.
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}

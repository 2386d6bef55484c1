/*
 * Sets up and drives each screen test. Before every test, Host.start() opens the app and the
 * activity it returns is stored in screen. The helpers type into or click views on that activity
 * or on the newest dialog. After each action they call settle(), which sets screen to the activity
 * Host.settle() returns. Tests must look views up only after settling, because a click may have
 * moved the app to another activity.
 */
package com.lemon.diamspark;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lemon.diamspark.customcontroll.CustomMessageView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import host.Host;

/**
 * Starts the app from its launcher against the stand-in server before each test, and drives its
 * screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * This is the activity every helper works on. It is reassigned on each settle(), so an older
     * reference a test keeps may no longer be the current screen.
     */
    protected Activity screen;

    @Before
    public void startApp() throws Exception {
        screen = Host.start();
    }

    protected Activity settle() {
        return screen = Host.settle();
    }

    protected void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * If the id is not on the current screen, for example because the previous step opened another
     * activity, this fails with the view's resource entry name instead of a NullPointerException.
     */
    protected Activity click(int id) {
        View view = screen.findViewById(id);
        assertNotNull("no view " + screen.getResources().getResourceEntryName(id), view);
        view.performClick();
        return settle();
    }

    protected Activity login(String user, String password) {
        type(R.id.etUsername, user);
        type(R.id.etPassword, password);
        return click(R.id.btnLogIn);
    }

    /** Clicks a view of the dialog on top. */
    protected Activity clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        return settle();
    }

    protected void typeInDialog(int id, String text) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }

    /** Picks a row of the ListView in the dialog on top. */
    protected Activity pickInDialog(int listId, int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(listId);
        // performItemClick needs a row view, so one is built from the adapter with no convertView.
        // The position is also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return settle();
    }

    /** Opens a drawer item as the drawer's own click does. */
    protected void openDrawerItem(int position) {
        ((MainActivity) screen).openDrawerItem(position);
        settle();
    }

    /** The text of the newest message banner on the screen, or null. */
    protected String banner() {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The loop scans from the last child backwards, so when several CustomMessageView children
        // exist, the most recently added one wins.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof CustomMessageView) {
                return ((TextView) content.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    protected String alertMessage() {
        // Returns null when no AlertDialog has been shown in the test, and the message text of the
        // latest one otherwise.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }
}

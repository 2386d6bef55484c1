/*
 * Hosts the app's drawer navigation. openDrawerItem maps a drawer position to a fragment, records
 * it in the static selectedPosition, shows it through replaceFragment and sets the title, then
 * redraws the drawer so DrawerAdapter highlights the row. The static fields let the hosted
 * fragments read and set the selection and refresh the drawer without a reference to this
 * activity. Back closes the drawer first, and the activity finishes rather than leave
 * nav_contentframe empty. Activity results are passed down to every hosted fragment.
 */
package com.lemon.diamspark;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lemon.diamspark.UserInterface.AboutUsFragment;
import com.lemon.diamspark.UserInterface.CartFragment;
import com.lemon.diamspark.UserInterface.ContactUsFragment;
import com.lemon.diamspark.UserInterface.DiamondFragment;
import com.lemon.diamspark.UserInterface.HoldFragment;
import com.lemon.diamspark.UserInterface.KGDealFragment;
import com.lemon.diamspark.UserInterface.KGOfferFragment;
import com.lemon.diamspark.UserInterface.LogInActivity;
import com.lemon.diamspark.UserInterface.MyDiamondFragment;
import com.lemon.diamspark.UserInterface.SettingFragment;
import com.lemon.diamspark.UserInterface.TermConditionFragment;
import com.lemon.diamspark.UserInterface.TrackFragment;
import com.lemon.diamspark.UserInterface.WishlistFragment;
import com.lemon.diamspark.Util.AppConstant;
import com.lemon.diamspark.Util.UserDataPreferences;

/**
 * Home screen: a toolbar, a drawer that opens each hosted fragment, and nav_contentframe that
 * holds the open one. Drawer position 0 is the profile row; the fragments set selectedPosition
 * by these positions (1 diamonds, 7 wish list).
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Drawer position of the open screen, read by DrawerAdapter.getView for the highlight. It is
     * static, so it is shared with the fragments.
     */
    public static int selectedPosition = 1;
    /**
     * Static so that fragments can call refresh after changing selectedPosition. It is set anew on
     * each onCreate.
     */
    public static DrawerAdapter drawerAdapter;
    public Fragment currentFragment;
    /** Counts the fancy colour choices made in DiamondFragment's filter lists. */
    public int selectionCount;
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.Select, R.string.Select);
        drawerLayout.addDrawerListener(toggle);
        // Calling syncState after adding the listener makes the toolbar icon match the drawer's
        // current state.
        toggle.syncState();

        drawerList = (ListView) findViewById(R.id.drawer_list);
        drawerAdapter = new DrawerAdapter(this, getResources().getStringArray(R.array.drawer_items));
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDrawerItem(position);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        // Diamonds open first on every create.
        openDrawerItem(1);
    }

    /**
     * Opens the fragment at a drawer position; position 0 opens the profile in update mode.
     */
    public void openDrawerItem(int position) {
        if (position == 0) {
            // Only a logged-in user gets the profile. For anyone else the row does nothing and the
            // selection stays as it was.
            if (UserDataPreferences.isLoggedIn(this)) {
                Intent intent = new Intent(this, LogInActivity.class);
                intent.putExtra("checkUpdate", true);
                startActivity(intent);
            }
            return;
        }
        Fragment fragment;
        switch (position) {
            case 1: fragment = new DiamondFragment(); break;
            case 2: fragment = new CartFragment(); break;
            case 3: fragment = new HoldFragment(); break;
            case 4: fragment = new TrackFragment(); break;
            case 5: fragment = new KGOfferFragment(); break;
            case 6: fragment = new KGDealFragment(); break;
            case 7: fragment = new WishlistFragment(); break;
            case 8: fragment = new MyDiamondFragment(); break;
            case 9: fragment = new SettingFragment(); break;
            case 10: fragment = new AboutUsFragment(); break;
            case 11: fragment = new TermConditionFragment(); break;
            // Any position past 11 opens ContactUsFragment.
            default: fragment = new ContactUsFragment(); break;
        }
        selectedPosition = position;
        currentFragment = fragment;
        // The title is the drawer row's own text from the array, and it is also used as the back
        // stack name.
        String title = drawerAdapter.getItem(position);
        replaceFragment(fragment, title);
        setActionBarTitle(title);
        // Runs after selectedPosition changes, so the highlight moves to the new row.
        drawerAdapter.refresh();
    }

    public void replaceFragment(Fragment fragment, String backStackName) {
        FragmentManager manager = getSupportFragmentManager();
        // popBackStack only queues a pop, so the count stays the same and every entry is queued.
        // Those pops run before the new transaction, which leaves it as the only entry.
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.nav_contentframe, fragment);
        transaction.addToBackStack(backStackName);
        transaction.commit();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(AppConstant.formatTitle(title, this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            // With a single entry, popping would empty nav_contentframe, so the activity closes
            // instead.
            finish();
        }
    }

    /**
     * The hosted fragments start activities through this activity, so their results come here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment in the manager gets the result, so each one must check requestCode
        // itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drawer rows; the row at selectedPosition is highlighted.
     */
    public static class DrawerAdapter extends ArrayAdapter<String> {
        DrawerAdapter(Context context, String[] items) {
            super(context, android.R.layout.simple_list_item_1, items);
        }

        public void refresh() {
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) super.getView(position, convertView, parent);
            if (position == 0) {
                // Row 0 shows the user name when logged in, and otherwise its text from the array.
                row.setText(UserDataPreferences.isLoggedIn(getContext())
                        ? UserDataPreferences.getUserName(getContext()) : getItem(0));
            }
            // Set on every row, in both directions, because a recycled row may carry the highlight
            // of another position.
            row.setBackgroundColor(position == selectedPosition ? Color.LTGRAY : Color.TRANSPARENT);
            return row;
        }
    }
}

/*
 * Hosts the drawer screen. onCreate wires the drawer list, the footer and the toolbar, then picks
 * a start position and hands it to showFragment. showFragment puts the matching fragment into the
 * content frame, records the screen with SessionHelper, marks the item in the adapter and closes
 * the drawer. drawerPosition is the shared state: it survives recreation through the saved bundle
 * and is set on each showFragment call. While resumed the activity is registered on the Otto bus,
 * so auth events rebuild the drawer items. MenuHelper holds the menu icons and titles and builds
 * the fragment showFragment uses for ids other than 0 to 3.
 */
package ru.elbevik.app.torravo.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.NavigationDrawerAdapter;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.SharedPreferencesHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.view.fragment.ClubFragment;
import ru.elbevik.app.torravo.view.fragment.PreferencesFragment;
import ru.elbevik.app.torravo.view.fragment.TweetFragment;
import ru.elbevik.app.torravo.view.fragment.ViewPagerFragmentNav;
import ru.elbevik.app.torravo.view.fragment.ViewPagerFragmentTab;

import torravo.sdk.util.TJUIHelper;

public class TJNavigationActivity extends TJActivity implements View.OnClickListener {
    public DrawerLayout drawerLayout;
    public ListView listView;
    public NavigationDrawerAdapter navigationAdapter;
    public LinearLayout drawerFooter;

    /**
     * Position of the screen now shown. It is restored from saved state or chosen in onCreate, and
     * showFragment overwrites it.
     */
    public int drawerPosition = 0;

    public View placeholderView;
    /**
     * Position asked for through the "menu_position" intent extra, or -1 when the extra is absent.
     * It is consulted only when there is no saved state.
     */
    public int menuPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_drawer);
        setupToolbar();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        listView = (ListView) findViewById(R.id.left_drawer);

        k_().b(true);
        k_().d(true);

        placeholderView = findViewById(R.id.placeholder);
        placeholderView.setVisibility(View.GONE);

        drawerFooter = (LinearLayout) findViewById(R.id.drawer_footer);
        drawerFooter.setOnClickListener(this);

        navigationAdapter = new NavigationDrawerAdapter(this);
        listView.setAdapter(navigationAdapter);
        menuPosition = getIntent().getIntExtra("menu_position", -1);

        // A saved drawer_position wins over the intent, so recreation keeps the current screen. A
        // fresh start uses the intent's position, then the stored APP_FIRST_SCREEN preference,
        // then 0. Example: menu_position 2 with no saved state opens position 2.
        if (savedInstanceState != null) {
            drawerPosition = savedInstanceState.getInt("drawer_position");
        } else {
            drawerPosition = menuPosition != -1 ? menuPosition : SharedPreferencesHelper.getInstance().getInt(SharedPreferencesHelper.PREFS.APP_FIRST_SCREEN, 0);
        }

        // Runs on every creation. showFragment commits only when no fragment carries the matching
        // tag, so a fragment the fragment manager restored under that tag is kept rather than
        // replaced.
        openFragment(drawerPosition);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back by onCreate when the activity is recreated.
        outState.putInt("drawer_position", drawerPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause, so bus events reach the activity only
        // while it is resumed. The menu is also rebuilt here because auth events posted while
        // paused are not delivered.
        BusProvider.getInstance().register(this);
        navigationAdapter.buildMenuItems();
    }

    /**
     * Called by the bus on a UserAuthEvent. Rebuilds the drawer items so they reflect the new
     * authorisation state without reopening the screen.
     */
    @Subscribe
    public void OnUserAuthEvent(UserAuthEvent event) {

        navigationAdapter.buildMenuItems();

    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the base class, which finishes the activity, the home button here opens
                // the left drawer.
                drawerLayout.openDrawer(Gravity.LEFT);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawer_footer:
                // The footer opens TJFragmentContainerActivity with fragment id 6, the same id
                // UrlIntentActivity uses for preferences links.
                TJFragmentContainerActivity.start(this, 6);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only a press with the drawer closed leaves the
        // activity.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Drawer selections replace the screen without adding a back-stack entry.
     */
    public void openFragment(int id) {
        showFragment(id, false);
    }

    public void showFragment(int id, boolean backstack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (drawerPosition != id) {
            drawerPosition = id;
        }
        // Fragments are tagged with their id as a string, except id 3, which uses "preferences".
        // This lookup must use the same tag as the replace calls below or it would never match.
        // When the tagged fragment is already present nothing is committed; only the selection and
        // the drawer are updated.
        if (fragmentManager.findFragmentByTag(id == 3 ? "preferences" : id + "") == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (backstack) {
                // With backstack true, the id string also names the back-stack entry, so back
                // returns to the previous screen.
                transaction.addToBackStack(id + "");
            } else {
                // Otherwise one pop is queued per counted entry to clear the stack for a top-level
                // screen. popBackStack runs asynchronously, so the count stays fixed while the
                // loop runs.
                for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
                    fragmentManager.popBackStack();
            }
            switch (id) {
                case 0:
                    SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.CLUB);
                    // Positions 0 and 1 both record the CLUB screen type but build different
                    // pagers.
                    transaction.replace(R.id.content_frame,
                            ViewPagerFragmentTab.newInstance(R.array.tabs_club, 0), id + "");
                    break;
                case 1:
                    SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.CLUB);
                    transaction.replace(R.id.content_frame,
                            ViewPagerFragmentNav.newInstance(R.array.tabs_news, 1, true), id + "");
                    break;
                case 2:
                    SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.TWEETS);
                    transaction.replace(R.id.content_frame,
                            ViewPagerFragmentNav.newInstance(R.array.tabs_local, 2, true), id + "");
                    break;
                case 3:
                    SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.PREFS);
                    transaction.replace(R.id.content_frame,
                            new PreferencesFragment(), "preferences");
                    break;
                default:
                    // Any other id is built by MenuHelper.createFragment with tab position 0 and
                    // tagged with the id.
                    transaction.replace(R.id.content_frame,
                            MenuHelper.createFragment(id, 0, this), id + "");
                    break;
            }
            transaction.commit();
        }
        // Runs even when nothing was committed, so choosing the current item again still marks it
        // and closes the drawer.
        navigationAdapter.setSelectedId(id);
        drawerLayout.closeDrawers();
    }

    public static class MenuHelper {
        /**
         * Parallel to selectedMenuIcons: index i holds the normal icon and the active icon of the
         * same item, three items each.
         */
        public static int[] menuIcons = new int[]{
                R.drawable.ic_menu_home,
                R.drawable.ic_menu_grid,
                R.drawable.ic_menu_feed,
        };

        public static int[] selectedMenuIcons = new int[]{
                R.drawable.ic_menu_home_active,
                R.drawable.ic_menu_grid_active,
                R.drawable.ic_menu_feed_active,
        };


        /**
         * Takes the title by index from the menu_list string array. A pos outside the array throws
         * ArrayIndexOutOfBoundsException.
         */
        public static String getMenuTitle(Context context, int pos) {
            return context.getResources()
                    .getStringArray(R.array.menu_list)
                    [pos];
        }

        public static Fragment createFragment(int menuPosition, int position, Context context) {
            // Same as createFragmentWithNav with position_nav -1.
            return createFragmentWithNav(menuPosition, position, -1, context);
        }

        /**
         * Maps a menu position to a fragment. Positions 0 and 10 both build ClubFragment from
         * club_menu_list, with tab_c_list and tab_p_list respectively. Positions 1 and 2 build
         * pagers over the paper and tweet arrays, passing 10 and 30, which are the two extra cases
         * below. Position 30 builds TweetFragment. Unlisted positions return null. The string
         * arrays come from TJUIHelper.getCurrentActivity(), not from the context argument.
         */
        public static Fragment createFragmentWithNav(int menuPosition, int position, int position_nav, Context context) {
            Fragment mFrament = null;
            switch (menuPosition) {
                case 0:
                    mFrament = ClubFragment.newInstance(position,
                            position_nav,
                            TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.club_menu_list),
                            TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.tab_c_list));
                    break;
                case 1:
                    mFrament = ViewPagerFragmentTab.newInstance(R.array.paper, 10, position);
                    break;
                case 2:
                    mFrament = ViewPagerFragmentTab.newInstance(R.array.tweet, 30, position);
                    break;
                case 3:
                    mFrament = new PreferencesFragment();
                    break;
                case 10:
                    mFrament = ClubFragment.newInstance(position,
                            position_nav,
                            TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.club_menu_list),
                            TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.tab_p_list));
                    break;
                case 30:
                    mFrament = TweetFragment.newInstance(position, position_nav,
                            TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.tweet_menu_list),
                            TJUIHelper.getCurrentActivity().getResources().getStringArray(R.array.tab_t_list)
                    );
                    break;
            }
            return mFrament;
        }
    }
}

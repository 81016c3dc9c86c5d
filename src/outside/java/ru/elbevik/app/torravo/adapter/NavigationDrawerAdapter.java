/*
 * Supplies the rows of a navigation drawer list: one header row chosen by login state, then three
 * link rows. buildMenuItems assembles the rows and, once the adapter already holds rows, swaps
 * them in and notifies the list. setSelectedId stores the highlighted row and rebuilds, so the
 * link matching it is marked selected. Each row object produces its own view and view type, so
 * getView and getItemViewType only hand off to the row at the position.
 */
package ru.elbevik.app.torravo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import ru.elbevik.app.torravo.view.activity.TJNavigationActivity;
import ru.elbevik.app.torravo.view.listitem.MenuItem;
import ru.elbevik.app.torravo.view.listitem.MenuItemAuth;
import ru.elbevik.app.torravo.view.listitem.MenuItemLink;
import ru.elbevik.app.torravo.view.listitem.MenuItemProfile;

import torravo.sdk.api.TJApi;
import torravo.sdk.util.TJUIHelper;

public class NavigationDrawerAdapter extends BaseAdapter {

    LayoutInflater inflater;
    public Activity activity;
    ArrayList<MenuItem> menuItems;
    /**
     * -1 matches no RowId ordinal, so no link starts out selected.
     */
    int selectedId = -1;

    public NavigationDrawerAdapter(Activity act) {
        super();
        activity = act;
        menuItems = new ArrayList<>();
        // menuItems is set to an empty list first because buildMenuItems calls getCount(), which
        // reads menuItems. With it empty, the rebuild branch is skipped and the returned list is
        // assigned here instead.
        menuItems = buildMenuItems();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ArrayList<MenuItem> buildMenuItems() {

        ArrayList<MenuItem> menu_data = new ArrayList<>();

        // The header is the profile row when the API reports an authorised user. Otherwise it is
        // an auth row whose click starts the login flow from the current activity.
        if (TJApi.getInstance().isAuthorized()) {
            MenuItem item = new MenuItemProfile(TJUIHelper.getCurrentActivity(), new MenuItemProfile.ClickListener() {
            });
            menu_data.add(item);
        } else {
            MenuItemAuth auth = new MenuItemAuth(TJUIHelper.getCurrentActivity(), new MenuItemAuth.ClickListener() {
                @Override
                public void onAuthClick() {
                    TJUIHelper.startAuth(TJUIHelper.getCurrentActivity(), null);
                }
            });
            menu_data.add(auth);
        }

        // Each link takes its id from the RowId ordinal and its icons and title from the same
        // index in MenuHelper. It is selected when selectedId equals that ordinal; for example,
        // after setSelectedId(1) only FEED is selected.
        menu_data.add(new MenuItemLink(RowId.POPULAR.ordinal(), TJNavigationActivity.MenuHelper.menuIcons[0],
                TJNavigationActivity.MenuHelper.selectedMenuIcons[0], TJNavigationActivity.MenuHelper.getMenuTitle(activity, 0), selectedId == RowId.POPULAR.ordinal()));

        menu_data.add(new MenuItemLink(RowId.FEED.ordinal(), TJNavigationActivity.MenuHelper.menuIcons[1],
                TJNavigationActivity.MenuHelper.selectedMenuIcons[1], TJNavigationActivity.MenuHelper.getMenuTitle(activity, 1), selectedId == RowId.FEED.ordinal()));

        menu_data.add(new MenuItemLink(RowId.TWEET.ordinal(), TJNavigationActivity.MenuHelper.menuIcons[2],
                TJNavigationActivity.MenuHelper.selectedMenuIcons[2], TJNavigationActivity.MenuHelper.getMenuTitle(activity, 2), selectedId == RowId.TWEET.ordinal()));

        // on a rebuild (items already present) swap in the new items and refresh
        if (getCount() > 0) {
            this.menuItems = menu_data;
            this.notifyDataSetChanged();
        }

        return menu_data;
    }

    public void setSelectedId(int id) {
        this.selectedId = id;
        // The rebuild replaces menuItems and calls notifyDataSetChanged, because getCount() is
        // above zero once the constructor has run.
        buildMenuItems();
    }


    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public int getViewTypeCount() {
        // Three types (LINK, PROFILE, AUTH); each row's getViewType has to fall in 0..2 for
        // BaseAdapter's view recycling.
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        return getMenuItem(position).getViewType();
    }

    public MenuItem getMenuItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getMenuItem(i);
    }

    @Override
    public long getItemId(int i) {
        return getMenuItem(i).getItemId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // The row builds or reuses the convert view itself, receiving this adapter and the shared
        // inflater.
        return getMenuItem(i).getView(this, i, inflater, view);
    }

    //NOTE: (custom) menu items
    public enum RowId {
        POPULAR, FEED, TWEET, SETTINGS
    }

    public enum RowType {
        LINK, PROFILE, AUTH
    }

}

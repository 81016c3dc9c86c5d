/*
 * Contract for navigation drawer rows: each row gives its row type, builds or reuses its view, and
 * reports an id.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.view.LayoutInflater;
import android.view.View;

import ru.elbevik.app.torravo.adapter.NavigationDrawerAdapter;

public interface MenuItem {
    int getViewType();
    View getView(NavigationDrawerAdapter adapter, int position, LayoutInflater inflater, View convertView);
    long getItemId();
}

/*
 * Contract for rows that SingleListView inflates and whose clicks it may suppress.
 */
package ru.elbevik.app.torravo.view.widget.cardlist;

import android.view.View;

public interface CardListViewItem {
    public View createView();
    public boolean isClickBlocked();
}

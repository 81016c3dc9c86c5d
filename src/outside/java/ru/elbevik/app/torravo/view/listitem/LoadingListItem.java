/*
 * Placeholder row for a list that is still loading: it reports the LOADING view type and binds
 * nothing.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;

public class LoadingListItem implements TJListItem {
    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.LOADING.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}

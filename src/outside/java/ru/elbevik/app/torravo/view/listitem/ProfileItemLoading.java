/*
 * Row for a loading indicator in a TJListItem list; it holds no data, so binding does nothing.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;

import ru.elbevik.app.torravo.adapter.TJAdapterHelper;

public class ProfileItemLoading implements TJListItem {

    @Override
    public int getViewType() {
        return TJAdapterHelper.ViewType.LOADING.ordinal();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}

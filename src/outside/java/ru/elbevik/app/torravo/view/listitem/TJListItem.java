/*
 * Contract for list rows: each row reports its view type and binds a recycled holder of that type.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;

public interface TJListItem {

    int getViewType();

    void bindViewHolder(RecyclerView.ViewHolder holder, int position);

}

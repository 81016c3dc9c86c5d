/*
 * Contract for one ad row in a RecyclerView: its view type, holder creation and binding, and
 * whether an ad is held.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface AdItem {

    enum IDs {
        ADFOX
    }

    int getItemType();
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
    void bindViewHolder(RecyclerView.ViewHolder holder, int position);
    boolean isEmpty();
}

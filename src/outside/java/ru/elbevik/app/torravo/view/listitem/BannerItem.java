/*
 * Contract for a banner row in a RecyclerView: its view type, plus creating and binding its view
 * holder.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface BannerItem {
    enum IDs {
        RATE,
        CLUB_LIKE
    }
    int getItemType();
    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
    void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}

/*
 * Contract for one club row in ClubAdapter: it reports its row type, binds a holder, and holds a
 * replaceable TJClub.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.view.View;

import ru.elbevik.app.torravo.adapter.ClubAdapter;

import torravo.sdk.api.model.TJClub;

public interface ClubItem {
    int getViewType();

    void prepareView(View rootView, ClubAdapter adapter);

    void bindViewHolder(final ClubAdapter.ViewHolder holder, int position);

    void setClub(TJClub club);

    TJClub getClub();
}

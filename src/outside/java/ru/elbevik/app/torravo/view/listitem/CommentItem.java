/*
 * Contract for a CommentAdapter row: its view type, holder binding, bottom-border flag, and its
 * comment of type T.
 */
package ru.elbevik.app.torravo.view.listitem;

import ru.elbevik.app.torravo.adapter.CommentAdapter;

public interface CommentItem<T> {

    int getViewType();

    void bindViewHolder(final CommentAdapter.ViewHolder holder, final int position);

    void setBottomBorder(boolean withBottomBorder);

    T getComment();
}

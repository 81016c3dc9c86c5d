/*
 * Contract for paper list rows: the adapter view type, binding into a PaperAdapter holder, and the
 * backing paper.
 */
package ru.elbevik.app.torravo.view.listitem;

import ru.elbevik.app.torravo.adapter.PaperAdapter;

import torravo.sdk.api.model.TJPaper;

public interface PaperItem {

    int getViewType();

    void bindViewHolder(PaperAdapter.ViewHolder holder, int position);

    /**
     * @return data object
     */
    TJPaper getPaper();
}

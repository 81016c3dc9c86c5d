/*
 * Base adapter for lists that end in a load-more footer. It reports no header and reports a footer
 * whose holders are created and bound by one FooterItemMore. Its basic section is empty, with zero
 * items and null holders, and subclasses override that section with their own rows. The footer is
 * built once in the constructor, and setMoreListener swaps only the footer's listener.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ru.elbevik.app.torravo.view.listitem.FooterItemMore;

public class LoadingTJRecyclerViewAdapter extends TJRecyclerViewAdapter {

    Context context;
    LayoutInflater inflater;

    /**
     * This one footer object creates and binds every footer holder this adapter produces.
     */
    private FooterItemMore footer;

    public LoadingTJRecyclerViewAdapter(Context context_, FooterItemMore.MoreListener moreListener) {
        context = context_;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        footer = new FooterItemMore(context, moreListener);
    }

    public void setMoreListener(FooterItemMore.MoreListener moreListener) {
        footer.setListener(moreListener);
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int aType) {
        return null;
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public boolean hasFooter() {
        return true;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int aType) {
        return footer.onCreateViewHolder(parent, aType);
    }

    @Override
    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        footer.bindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder createBasicViewHolder(ViewGroup parent, int aType) {
        return null;
    }

    @Override
    public void bindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getBasicItemCount() {
        return 0;
    }

    @Override
    public int getBasicItemViewType(int position) {
        return 0;
    }
}

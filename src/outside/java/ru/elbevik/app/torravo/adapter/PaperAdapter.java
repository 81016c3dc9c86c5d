/*
 * Feeds a RecyclerView with paper rows held by DataPaper under this adapter's tag. The row count,
 * each row's view type and its binding all come from the item that DataPaper.get(tag, context)
 * returns for the position; this class only inflates one of two row layouts and wraps it in a
 * ViewHolder whose views ButterKnife fills. One click listener is attached to the root view of
 * every row, so that listener has to tell rows apart by the clicked view.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataPaper;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;

public class PaperAdapter extends LoadingTJRecyclerViewAdapter {

    Context context4;
    View.OnClickListener clickListener;
    LayoutInflater inflater4;
    private final String tag;

    // RowType is the list of different types of row which you are planning to show in recycler view.
    public static enum RowType {
        /**
         * createBasicViewHolder turns a view type back into a constant with values()[viewType], so
         * item view types are the ordinals of these constants: 0 is BIG, 1 is SMALL_LEFT, and so
         * on.
         */
        BIG, SMALL_LEFT, SMALL_RIGHT, BANNER_RATE
    }

    public PaperAdapter(String tag, Context context, View.OnClickListener listener, FooterItemMore.MoreListener m) {
        super(context, m);
        this.context4 = context;
        this.tag = tag;
        this.clickListener = listener;
        inflater4 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        @BindView(R.id.iv_image)
        public ImageView iv_image;

        @BindView(R.id.tv_title)
        public TextView tv_title;

        @BindView(R.id.tv_cm)
        public TextView tv_cm;

        @BindView(R.id.tv_wt)
        public TextView tv_wt;

        @BindView(R.id.ll_comments_count)
        public LinearLayout ll_comments_count;

        @BindView(R.id.tv_subtitle)
        public TextView tv_subtitle;

        @BindView(R.id.fl_border)
        public FrameLayout fl_border;

        @BindView(R.id.ll_domain)
        public LinearLayout ll_domain;

        @BindView(R.id.tv_domain_text)
        public TextView tv_domain_text;


        /**
         * The listener goes on the root, so a tap anywhere in the row reaches it; ButterKnife.bind
         * then sets the annotated fields and leaves as null any field whose id is missing from the
         * inflated layout.
         */
        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            this.rootView = itemView;
            rootView.setOnClickListener(listener);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public RecyclerView.ViewHolder createBasicViewHolder(ViewGroup parent, int viewType) {
        // A view type outside 0..3 throws ArrayIndexOutOfBoundsException here. Only BIG gets the
        // large layout; SMALL_LEFT, SMALL_RIGHT and BANNER_RATE all share the small one.
        RowType value = PaperAdapter.RowType.values()[viewType];

        View v;
        switch (value) {
            case BIG:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_paper_item, parent, false);
                break;
            case SMALL_LEFT:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_paper_small_item, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.post_paper_small_item, parent, false);
                break;
        }

        return new ViewHolder(v, clickListener);
    }

    @Override
    public void bindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every basic row holder was made by createBasicViewHolder above.
        DataPaper.get(this.tag, context4)
                .getCreatedItem(position)
                .bindViewHolder((ViewHolder) holder, position);
    }

    @Override
    public int getBasicItemViewType(int position) {
        return DataPaper.get(this.tag, context4)
                        .getCreatedItem(position)
                        .getViewType();
    }

    @Override
    public int getBasicItemCount() {
        return DataPaper.get(this.tag, context4)
                        .getCreatedItems()
                        .size();
    }
}

/*
 * Lists club posts on top of the loading adapter and its footer. Items live in the DataClub store
 * keyed by this adapter's tag. Count, view type and binding are each read from that store on
 * demand, so the adapter keeps no list of its own and shows the store's current contents. Each
 * item reports its view type as a RowType ordinal, which picks the item_post_from_club_tall or
 * item_post_from_club_right layout, and the item binds its own holder.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;
import ru.elbevik.app.torravo.view.widget.ClubFooter;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

public class ClubAdapter extends LoadingTJRecyclerViewAdapter {

    Context context2;

    LayoutInflater inflater2;


    /**
     * This is a non-static inner class, so onClick can reach context2, tag and the enclosing
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements OnClickListener {

        @BindView(R.id.mv_media_content)
        public MediaView mv_media_content;

        @BindView(R.id.tv_title)
        public TextViewTJ tv_title;

        @BindView(R.id.tv_subtitle)
        public TextViewTJ tv_subtitle;

        @BindView(R.id.ll_domain)
        public LinearLayout ll_domain;

        @BindView(R.id.tv_domain_text)
        public TextView tv_domain_text;

        @BindView(R.id.cf_footer)
        public ClubFooter cf_footer;

        @BindView(R.id.iv_media_image)
        public ImageView iv_media_image;


        private final View rootView;

        public ViewHolder(View v, OnClickListener clicListener, OnLongClickListener longClickListener) {
            super(v);
            rootView = v;
            rootView.setOnClickListener(clicListener);
            rootView.setOnLongClickListener(longClickListener);

            ButterKnife.bind(this, v);

        }

        @Override
        public void onClick(View v) {
            // Hands the click to the store item at this holder's position, together with the
            // adapter.
            DataClub.get(tag, context2).getCreatedItem(getPosition()).onClick(v, ClubAdapter.this);
        }
    }

    public enum RowType {
        BIG,
        RIGHT
    }

    private final String tag;

    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    /**
     * Only holders created after this call get the listener; rows built earlier keep the one they
     * were created with.
     */
    public void setLongClickListener(OnLongClickListener listener) {
        this.longClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder createBasicViewHolder(ViewGroup parent, int pos) {

        ViewHolder vh = null;

        // The view type is a RowType ordinal: 0 gives BIG and 1 gives RIGHT, and any other value
        // throws here.
        RowType type = RowType.values()[pos];
        View view = null;

        switch (type) {

            case BIG: {
                // LayoutInflater.from is static, so inflation uses the parent's context.
                // attachToRoot false leaves attaching the row to RecyclerView.
                view = inflater2.from(parent.getContext()).inflate(R.layout.item_post_from_club_tall,
                        parent, false);
                vh = new ViewHolder(view, clickListener, longClickListener);
                break;
            }
            case RIGHT: {
                view = inflater2.from(parent.getContext()).inflate(R.layout.item_post_from_club_right,
                        parent, false);
                vh = new ViewHolder(view, clickListener, longClickListener);
                break;
            }
            default: {
                view = inflater2.from(parent.getContext()).inflate(R.layout.item_post_from_club_tall,
                        parent, false);
                vh = new ViewHolder(view, clickListener, longClickListener);
                break;
            }

        }

        return vh;


    }

    @Override
    public void bindBasicViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vh = (ViewHolder) holder;
        // Binding is left to the DataClub item at this position.
        DataClub.get(tag, context2).getCreatedItem(position).bindViewHolder(vh, position);

    }

    @Override
    public int getBasicItemCount() {
        return DataClub.get(tag, context2).getCreatedItems().size();
    }

    @Override
    public int getBasicItemViewType(int position) {
        return DataClub.get(tag, context2).getCreatedItem(position).getViewType();
    }

    /**
     * tag selects which DataClub list this adapter shows, and moreListener goes to the base
     * class's footer. The long-click listener is not set here, so it stays null until
     * setLongClickListener is called.
     */
    public ClubAdapter(String tag_, Context context, OnClickListener clickListener_,
                       FooterItemMore.MoreListener moreListener) {
        super(context, moreListener);
        context2 = context;
        tag = tag_;
        clickListener = clickListener_;
        inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


}

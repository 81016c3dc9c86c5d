/*
 * Footer row for a RecyclerView list. It inflates row_more into a MoreViewHolder, shows the
 * loading panel while loading is set, and forwards taps on the more and error panels to a
 * MoreListener. The holder's four views are filled by ButterKnife through the generated binder.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;

public class FooterItemMore implements View.OnClickListener{

    /**
     * Only this flag changes what bindViewHolder shows.
     */
    private boolean loading = false;
    private boolean isError = false;
    private boolean isDisabled = false;
    private MoreListener listener;

    private final Context context;

    /**
     * Starts at -1, before any position exists.
     */
    private int lastPosition = -1;

    public interface MoreListener {
        void onLoadMore();
        void onErrorRetry();
    }

    public FooterItemMore(Context context, MoreListener listener){
        this.context = context;
        this.listener = listener;
    }

    /**
     * The holder must have been created by onCreateViewHolder, because it is cast to
     * MoreViewHolder.
     */
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MoreViewHolder h = (MoreViewHolder) holder;

        // While loading, only the loading panel is visible. Otherwise all three panels are hidden,
        // so the footer shows none of them.
        if(loading){
            h.rl_loading.setVisibility(View.VISIBLE);
            h.rl_more.setVisibility(View.GONE);
            h.rl_error.setVisibility(View.GONE);
        } else {
            h.rl_loading.setVisibility(View.GONE);
            h.rl_more.setVisibility(View.GONE);
            h.rl_error.setVisibility(View.GONE);
        }

        // Click listeners are attached again on each bind, because recycled holders may have lost
        // them.
        h.rl_more.setOnClickListener(this);
        h.rl_error.setOnClickListener(this);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the parent's layout params
        // and leaves adding it to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more, parent, false);
        MoreViewHolder vh = new MoreViewHolder(v);
        return vh;
    }

    public void setListener(MoreListener listener){
        this.listener = listener;
    }

    /**
     * With no listener set, taps on either panel do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_more:
                if(listener != null) listener.onLoadMore();
                break;
            case R.id.rl_error:
                if(listener != null) listener.onErrorRetry();
                break;
        }
    }

    /**
     * The generated binder writes these fields directly, so none of them can be private.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        private final View itemView;

        public MoreViewHolder(View v) {
            super(v);
            itemView = v;
            // Fills the @BindView fields below; the holder's views are unusable until this has
            // run.
            ButterKnife.bind(this, v);
        }

        @BindView(R.id.rl_more) public RelativeLayout rl_more;
        @BindView(R.id.rl_loading) public RelativeLayout rl_loading;
        @BindView(R.id.rl_error) public RelativeLayout rl_error;
        @BindView(R.id.tv_error_text) TextView tv_error_text;
    }
}

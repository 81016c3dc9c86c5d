/*
 * Shows news sources with a checkbox each, where a checked source is one whose id is not in the
 * excluded array. The constructor derives every source's active flag from that array once. Later
 * taps on a checkbox or its row change only the flag on the source object. getActiveIds then
 * returns the ids of the checked sources in list order for the caller to store.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.design.R;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.model.TJNewsSource;

public class NewsSettingsListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private final Context context;
    private ArrayList<TJNewsSource> sources;
    private int[] excludedSources;

    public NewsSettingsListAdapter(Context ctx, ArrayList<TJNewsSource> sources, int[] excluded) {
        this.context = ctx;
        this.sources = sources;
        this.excludedSources = excluded;
        // Active flags are set before any row binds, so the first bind already shows them.
        updateActiveSources();
    }

    public TJNewsSource getSource(int pos) {
        return sources.get(pos);
    }

    /**
     * Linear scan of the excluded array; an empty array excludes nothing, so every source is
     * active.
     */
    public boolean isExcluded(int id) {
        boolean isFounded = false;

        for (int excludedId : excludedSources) {
            if (excludedId == id) {
                isFounded = true;
                break;
            }
        }

        return isFounded;
    }

    public void updateActiveSources() {
        for (TJNewsSource item : sources) {
            item.active = !isExcluded(item.id);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so it gets no layout params from the RecyclerView.
        View view = View.inflate(parent.getContext(), 2130968714, null);
        ViewHolder holder = new ViewHolder(view, this);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        // The checkbox tag is the position, used by onClick; the root tag is the source id.
        holder.checkBox.setChecked(getSource(position).active);
        holder.checkBox.setOnClickListener(this);
        holder.checkBox.setTag(position);

        holder.title.setText(getSource(position).name);
        // Picasso loads the favicon asynchronously into this row's image view, using the app's
        // shared instance.
        PicassoCustomCache.getPicasso(context)
                .load(getSource(position).favicon)
                .into(holder.favicon);

        holder.rootView.setTag(getSource(position).id);
    }

    /**
     * Example: sources with ids [3, 7, 9] where 7 is unchecked give [3, 9]. If nothing is checked,
     * the empty list is returned as is.
     */
    public ArrayList<Integer> getActiveIds() {
        ArrayList<Integer> tmp = new ArrayList<>();
        for (TJNewsSource item : sources) {
            if (item.active)
                tmp.add(item.id);
        }
        return tmp;
    }

    @Override
    public int getItemCount() {
        return sources.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131820931:
                // The clicked checkbox already holds its new state, so only the flag is copied to
                // the source.
                getSource((Integer) v.getTag()).active = ((CheckBox) v).isChecked();
                break;

            default:
                View parent = (View) v;
                // A row tap toggles the row's checkbox by hand and reads the position from its
                // tag. No re-sort or notify follows, since the checkbox already shows the change.
                CheckBox checkBox = (CheckBox) parent.findViewById(2131820931);
                checkBox.setChecked(!checkBox.isChecked());
                getSource((Integer) checkBox.getTag()).active = checkBox.isChecked();
                break;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        @BindView(R.id.title)
        TextViewTJ title;

        @BindView(2131820930)
        ImageView favicon;

        @BindView(2131820931)
        CheckBox checkBox;

        public ViewHolder(View view, View.OnClickListener clickListener) {
            super(view);
            rootView = view;
            rootView.setOnClickListener(clickListener);
            ButterKnife.bind(ViewHolder.this, view);
        }
    }
}

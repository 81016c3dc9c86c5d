/*
 * Header row for a RecyclerView list of entries that shows only the inflated
 * listitem_entries_header layout and holds no data. The instance createViewHolder hands off to the
 * static factory, which inflates the layout against the parent and wraps it in ViewHolder. Binding
 * and the attach and detach hooks do nothing, so every header looks the same.
 */
package ru.galnelio.osnova.view.listitem;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.elbevik.app.torravo.R;

public class EntriesHeaderListItem implements OsnovaListItem {

    @Override
    public boolean isClickable() {
        // Not clickable, so the row never reacts the way an entry row does.
        return false;
    }

    public EntriesHeaderListItem() {
    }

    @Override
    public int getItemType() {
        // Fixed view type 25 for this header row.
        return 25;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, null, null);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener cl, View.OnLongClickListener cl_long) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row. The
        // holder is built with null click and long-click listeners.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_entries_header, parent, false),
                null,
                null
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttached(RecyclerView.ViewHolder v, int position) { }

    @Override
    public void onViewDetached(RecyclerView.ViewHolder v, int position) { }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        public ViewHolder(View itemView, View.OnClickListener itemClickListener, View.OnLongClickListener itemLongClickListener) {
            super(itemView);
            root = itemView;
            root.setOnClickListener(itemClickListener);
            root.setOnLongClickListener(itemLongClickListener);

            ButterKnife.bind(this, itemView);
        }
    }

}

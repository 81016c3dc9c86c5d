/*
 * Shows a list of TJListItem objects in a RecyclerView, optionally followed by one loading row.
 * Each item supplies its own view type and binds its own holder, while TJAdapterHelper creates
 * holders from a view type. When the footer is enabled it sits at position items.size(), so
 * getItemCount, getItemViewType and onBindViewHolder all test that same position. createItems
 * wraps TJAdapterHelper.buildItems in a deferred Observable.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.elbevik.app.torravo.view.listitem.LoadingListItem;
import ru.elbevik.app.torravo.view.listitem.TJListItem;

import rx.Observable;

public class TJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setItems copies the caller's elements in, so later additions to or
     * removals from the caller's list do not show until setItems is called again.
     */
    private ArrayList<TJListItem> items = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private boolean footerEnabled = false;
    private LoadingListItem loadingItem = new LoadingListItem();

    public TJAdapter(Context context,
                     View.OnClickListener clickListener,
                     View.OnLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public TJAdapter(Context context) {
        this(context, null, null);
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
        // Turning the footer on or off changes getItemCount by one, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<TJListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TJAdapterHelper.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With three items and the footer on, positions 0 to 2 go to the items and position 3 goes
        // to the loading row.
        if (isFooterEnabled() && position == items.size()) bindFooter(holder, position);
        else items.get(position).bindViewHolder(holder, position);
    }

    private void bindFooter(RecyclerView.ViewHolder holder, int position) {
        loadingItem.bindViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return (isFooterEnabled() && (position == items.size()))
                ? getFooterViewType()
                : items.get(position).getViewType();
    }

    private int getFooterViewType() {
        return loadingItem.getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size() + (isFooterEnabled() ? 1 : 0);
    }

    public static Observable<ArrayList<TJListItem>> createItems(final TJAdapterHelper.CreateItem... createItems) {
        // defer postpones buildItems until subscription, so each subscriber gets a list built at
        // that moment.
        return Observable.defer(() -> buildItemsObservable(createItems));
    }

    static Observable buildItemsObservable(TJAdapterHelper.CreateItem[] createItem) {
        return Observable.a(TJAdapterHelper.buildItems(createItem));
    }
}

/*
 * Draws a list of TJListItem objects straight into a LinearLayout, with no recycling. Every render
 * removes all child views, builds a fresh holder for each item through TJAdapterHelper, binds it
 * and adds its view. The layout must be set with setListLayout before setItems; otherwise nothing
 * is drawn until renderItems is called again.
 */
package ru.elbevik.app.torravo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.elbevik.app.torravo.view.listitem.TJListItem;

public class TJLinearLayoutAdapter {

    private ArrayList<TJListItem> items = new ArrayList<>();

    private Context context;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    private LinearLayout listLayout;

    public TJLinearLayoutAdapter(Context context,
                     View.OnClickListener clickListener,
                     View.OnLongClickListener longClickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public TJLinearLayoutAdapter(Context context) {
        this(context, null, null);
    }

    public void setItems(ArrayList<TJListItem> items) {
        this.items.clear();
        // A null or empty list simply empties the layout on render.
        if (items != null && items.size() > 0){
            this.items.addAll(items);
        }
        renderItems();
    }

    public LinearLayout getListLayout() {
        return listLayout;
    }

    public void setListLayout(LinearLayout listLayout) {
        this.listLayout = listLayout;
    }

    public void renderItems(){
        if (this.getListLayout() != null) {
            this.getListLayout().removeAllViews();
            if (this.items != null) {
                for (int i = 0; i < items.size(); i++) {
                    TJListItem item = items.get(i);
                    RecyclerView.ViewHolder row = TJAdapterHelper
                            .createViewHolder(this.listLayout, item.getViewType(), clickListener, longClickListener);
                    // When no holder is made for an item's view type, that item is skipped, but
                    // the index passed to later items still counts it.
                    if (row != null) {
                        item.bindViewHolder(row, i);
                        this.listLayout.addView(row.itemView);
                    }
                }
            }
        }
    }
}

/*
 * Renders list rows directly into a LinearLayout instead of a RecyclerView. It uses
 * OsnovaListManager to create a view holder from each row's item type and lets each row bind
 * itself. setListItems copies the rows, drops the cached holders and redraws. renderViews reuses
 * holders cached by position, so the container and manager must be set before rows arrive, or
 * renderViews must be called again afterwards.
 */
package ru.galnelio.osnova.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import ru.galnelio.osnova.adapter.managers.OsnovaListManager;

public class OsnovaLinearLayoutAdapter {
    private ArrayList<OsnovaListItem> listItems = new ArrayList<>();
    private OsnovaListManager listManager;
    private LinearLayout container;
    /**
     * Caches created holders by row position, not by item type. The cache is emptied whenever a
     * new row list is set, so a position never keeps a holder of a different type.
     */
    private HashMap<Integer, RecyclerView.ViewHolder> viewHolders = new HashMap<>();

    private View.OnClickListener clickListener = null;
    private View.OnLongClickListener longClickListener = null;

    public OsnovaLinearLayoutAdapter() {

    }

    public OsnovaLinearLayoutAdapter(View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        this.clickListener = onClickListener;
        this.longClickListener = onLongClickListener;
    }

    public OsnovaLinearLayoutAdapter(View.OnClickListener onClickListener) {
        this(onClickListener, null);
    }

    public OsnovaListManager getListManager() {
        return listManager;
    }

    public void setListManager(OsnovaListManager listManager) {
        this.listManager = listManager;
    }

    public void setListItems(ArrayList<OsnovaListItem> listItems) {
        this.listItems.clear();
        // Copies the references into this adapter's own list, so later changes to the caller's
        // list do not show until the next set.
        this.listItems.addAll(listItems);
        viewHolders.clear();
        renderViews();
    }

    public LinearLayout getContainer() {
        return container;
    }

    public void setContainer(LinearLayout ll_list) {
        this.container = ll_list;
    }

    public void renderViews() {
        if (getContainer() == null) {
            return;
        }

        // Views are cleared before the null checks, so a missing manager leaves the container
        // empty.
        container.removeAllViews();

        if (listItems == null || listManager == null) {
            return;
        }

        for (int i = 0; i < listItems.size(); i++) {
            OsnovaListItem listItem = listItems.get(i);
            RecyclerView.ViewHolder viewHolder;

            if (viewHolders.containsKey(i)) {
                viewHolder = viewHolders.get(i);
            } else {
                viewHolder = listManager.createViewHolder(
                        container,
                        listItem.getItemType(),
                        clickListener,
                        longClickListener);
                viewHolders.put(i, viewHolder);
            }

            // A row whose type no interceptor can build is skipped. The null is still cached, so
            // later renders do not try that position again.
            if (viewHolder == null) {
                continue;
            }

            listItem.bindViewHolder(viewHolder, i);

            // Detaches a reused holder's view from its old parent, because addView fails on a view
            // that already has one.
            if (viewHolder.itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup)viewHolder.itemView.getParent()).removeView(viewHolder.itemView);
            }

            container.addView(viewHolder.itemView);
        }
    }

    public int getItemCount() {
        return listItems.size();
    }
}

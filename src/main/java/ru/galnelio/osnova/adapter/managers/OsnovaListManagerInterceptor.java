/*
 * Defines the hooks that OsnovaListManager calls while building rows, dividers and view holders.
 * Each method returns null to decline, so the manager either asks the next interceptor or adds
 * nothing.
 */
package ru.galnelio.osnova.adapter.managers;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;

public interface OsnovaListManagerInterceptor {
    /**
     * Для наполнения всего списка элементами OsnovaListItem за пределами блока
     */
    ArrayList<OsnovaListItem> getItemsBefore(OsnovaCreateBlock createBlock);

    ArrayList<OsnovaListItem> getItemsAfter(OsnovaCreateBlock createBlock);

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener, View.OnLongClickListener longClickListener);

    /**
     * Called once for each element index of an ArrayList source, before that element's own row is
     * created.
     */
    OsnovaListItem getItemsAt(OsnovaCreateBlock createBlock, int objI);

    OsnovaListItem createItem(OsnovaCreateBlock createBlock, Object curObject, Object nextObject);

    /**
     * Called for each pair of adjacent non-null rows, so nextItem is never null here.
     */
    OsnovaListItem getDivider(OsnovaListItem curItem, OsnovaListItem nextItem);
}

/*
 * Turns OsnovaCreateBlock inputs into a flat list of OsnovaListItem rows and creates view holders
 * for them, leaving every choice to an ordered array of interceptors. For creating a single row,
 * holder or divider, the first interceptor that returns non-null wins. For extra rows before,
 * inside and after a block, each interceptor's result is added in array order. buildItems walks
 * the blocks and then addDividers places dividers between neighbouring rows; createItems wraps the
 * same work in a deferred Observable. With no interceptors, building gives an empty list and
 * holder creation gives null.
 */
package ru.galnelio.osnova.adapter.managers;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.Observable;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;

public class OsnovaListManager {
    /**
     * Starts as an empty array, so the no-argument constructor loops over nothing.
     */
    private OsnovaListManagerInterceptor[] interceptors = new OsnovaListManagerInterceptor[0];

    public OsnovaListManager() {}
    /**
     * The order of the arguments sets the priority that every lookup below follows.
     */
    public OsnovaListManager(OsnovaListManagerInterceptor... interceptors) {
        this.interceptors = interceptors;
    }

    public OsnovaListManagerInterceptor[] getInterceptors() {
        return interceptors;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType, null, null);
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        for (OsnovaListManagerInterceptor interceptor: getInterceptors()) {
            RecyclerView.ViewHolder viewHolder;

            // Returns the first non-null holder; later interceptors are not asked.
            if ((viewHolder = interceptor.createViewHolder(parent, viewType, clickListener, longClickListener)) != null) {
                return viewHolder;
            }
        }

        return null;
    }

    public Observable<ArrayList<OsnovaListItem>> createItems(final OsnovaCreateBlock... createBlocks) {
        // defer runs buildItems only on subscription, and again on each subscription, so the work
        // happens on whatever scheduler the subscriber picks.
        return Observable.defer(() -> Observable.just(buildItems(createBlocks)));
    }

    /**
     * Стостроить список объектов OsnovaListItem из блоков элементов с Object, требующиеся для отображения в списке
     * @param createBlocks Блоки с объектами
     * @return Итоговый ArrayList из OsnovaListItem элементов
     */
    public ArrayList<OsnovaListItem> buildItems(final OsnovaCreateBlock... createBlocks) {
        ArrayList<OsnovaListItem> listItems = new ArrayList<>();

        for (int blockI = 0; blockI < createBlocks.length; blockI++) {
            OsnovaCreateBlock createBlock = createBlocks[blockI];

            // A null block is skipped entirely, including its before and after rows.
            if (createBlock == null) {
                continue;
            }

            OsnovaListItem osnovaListItem;
            // For each block the rows come in this order: every interceptor's before rows, then
            // for each object its inserted rows followed by its own row, then every interceptor's
            // after rows.
            OsnovaListManagerInterceptor[] interceptors = getInterceptors();

            for (OsnovaListManagerInterceptor interceptor: interceptors) {
                ArrayList<OsnovaListItem> curListItems;

                if ((curListItems = interceptor.getItemsBefore(createBlock)) != null) {
                    listItems.addAll(curListItems);
                }
            }

            // Only an ArrayList source is expanded into one row per element. Any other value,
            // including null or another List type, becomes a single createItem call.
            if (createBlock.getObjects() instanceof ArrayList) {
                ArrayList<?> lst = (ArrayList<?>) createBlock.getObjects();

                // Ограничение количества созданных строк
                int maxItems = (createBlock.getMaxItems() > 0 ? Math.min(createBlock.getMaxItems(), lst.size()) : lst.size());

                // Example: a maxItems of 3 on a 5-element list builds rows for indices 0 to 2.
                // Index 2 still receives element 3 as its next object, because the look-ahead
                // checks the full list size.
                for (int objI = 0; objI < maxItems; objI++) {
                    Object curObject = null;
                    Object nextObject = null;
                    Object prevObject = null;

                    curObject = ((ArrayList) createBlock.getObjects()).get(objI);

                    if ((objI - 1) >= 0) {
                        prevObject = ((ArrayList) createBlock.getObjects()).get(objI - 1);
                    }

                    if ((objI + 1) < lst.size()) {
                        nextObject = ((ArrayList) createBlock.getObjects()).get(objI + 1);
                    }

                    // Items
                    ArrayList<OsnovaListItem> insertListItems;

                    // Rows inserted at index objI go before that object's own row.
                    if ((insertListItems = getInsertItems(createBlock, objI)) != null && insertListItems.size() > 0) {
                        listItems.addAll(insertListItems);
                    }

                    // The following element is passed so an interceptor can shape a row by what
                    // comes after it; the last element gets null.
                    if ((osnovaListItem = createItem(createBlock, curObject, nextObject)) != null) {
                        listItems.add(osnovaListItem);
                    }
                }
            } else {
                // A non-list source gets null as its next object.
                if ((osnovaListItem = createItem(createBlock, createBlock.getObjects(), null)) != null) {
                    listItems.add(osnovaListItem);
                }
            }

            for (OsnovaListManagerInterceptor interceptor: interceptors) {
                ArrayList<OsnovaListItem> curListItems;

                if ((curListItems = interceptor.getItemsAfter(createBlock)) != null) {
                    listItems.addAll(curListItems);
                }
            }
        }

        // Добавление между ними разделение (Divider)
        listItems = addDividers(listItems);

        return listItems;
    }

    /**
     * Asks every interceptor for a row at position objI and keeps each non-null one in interceptor
     * order. A non-list block always gives an empty list.
     */
    private ArrayList<OsnovaListItem> getInsertItems(final OsnovaCreateBlock createBlock, int objI) {
        ArrayList<OsnovaListItem> listItems = new ArrayList<>();

        if (createBlock.getObjects() instanceof ArrayList) {
            for (OsnovaListManagerInterceptor interceptor: getInterceptors()) {
                OsnovaListItem osnovaListItem;

                if ((osnovaListItem = interceptor.getItemsAt(createBlock, objI)) != null) {
                    listItems.add(osnovaListItem);
                }
            }
        }

        return listItems;
    }

    /**
     * Public so a caller can build one row outside buildItems. It returns null when no interceptor
     * accepts the object.
     */
    public OsnovaListItem createItem(OsnovaCreateBlock createBlock, Object curObject, Object nextObject) {
        OsnovaListItem osnovaListItem;

        for (OsnovaListManagerInterceptor interceptor: getInterceptors()) {
            if ((osnovaListItem = interceptor.createItem(createBlock, curObject, nextObject)) != null) {
                return osnovaListItem;
            }
        }

        return null;
    }

    private ArrayList<OsnovaListItem> addDividers(ArrayList<OsnovaListItem> listItems) {
        ArrayList<OsnovaListItem> listItemsWithDivider = new ArrayList<>();

        // Always returns a new list, so an empty or null input yields an empty, non-null result.
        if (listItems == null || listItems.size() <= 0) {
            return listItemsWithDivider;
        }

        for (int i = 0; i < listItems.size(); i++) {
            OsnovaListItem prevListItem = null;
            OsnovaListItem nextListItem = null;
            OsnovaListItem curListItem = listItems.get(i);

            if ((i - 1) >= 0) {
                prevListItem = listItems.get(i - 1);
            }

            if ((i + 1) < listItems.size()) {
                nextListItem = listItems.get(i + 1);
            }

            // A null row is dropped. Because neighbours are read before this check, the row before
            // a null sees that null as its next row and gets no divider. For example, [A, null, B]
            // becomes [A, B] with no divider between them.
            if (curListItem == null) {
                continue;
            }

            // Добавляем текущий
            listItemsWithDivider.add(curListItem);

            if (nextListItem == null) {
                continue;
            }

            // Divider
            OsnovaListItem dividerListItem = null;

            // Only the first interceptor that offers a divider is used. The last row never gets a
            // divider after it.
            for (OsnovaListManagerInterceptor interceptor: getInterceptors()) {
                if ((dividerListItem = interceptor.getDivider(curListItem, nextListItem)) != null) {
                    // Если happens, то добавляем и выходим
                    listItemsWithDivider.add(dividerListItem);
                    break;
                }
            }
        }

        return listItemsWithDivider;
    }
}

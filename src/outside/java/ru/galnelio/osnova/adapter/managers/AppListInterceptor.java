/*
 * Extends the base OsnovaListInterceptor with tweet rows. It builds TweetListItem or
 * TweetMediaListItem rows from Tweet objects, creates their view holders and adds dividers after
 * them. Every other case is passed to the base class.
 */
package ru.galnelio.osnova.adapter.managers;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.sdk.model.Tweet;
import ru.galnelio.osnova.view.listitem.DividerListItem;
import ru.galnelio.osnova.view.listitem.TweetListItem;
import ru.galnelio.osnova.view.listitem.TweetMediaListItem;

public class AppListInterceptor extends OsnovaListInterceptor {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        RecyclerView.ViewHolder viewHolder = null;

        // View types 2147483644 and 2147483645 get the media and plain tweet holders; every other
        // type goes to the base interceptor.
        switch (viewType) {
            case 2147483644:
                viewHolder = TweetMediaListItem.createMediaViewHolder(parent, viewType, clickListener, longClickListener);
                break;
            case 2147483645:
                viewHolder = TweetListItem.createViewHolder(parent, viewType, clickListener, longClickListener);
                break;
            default:
                viewHolder = super.createViewHolder(parent, viewType, clickListener, longClickListener);
                break;
        }

        return viewHolder;
    }

    @Override
    public OsnovaListItem createItem(OsnovaCreateBlock createBlock, Object curObject, Object nextObject) {
        OsnovaListItem osnovaListItem = null;

        // Only items type 2147483645 builds tweet rows: a Tweet with media becomes a
        // TweetMediaListItem, and any other Tweet becomes a TweetListItem.
        switch (createBlock.getItemsType()) {
            case 2147483645:
                // The break is inside this if, so a non-Tweet object falls through to the default
                // case.
                if (curObject instanceof Tweet) {
                    osnovaListItem = ((Tweet)curObject).getHasMedia() ? new TweetMediaListItem((Tweet)curObject) : new TweetListItem((Tweet)curObject);
                    break;
                }
                // Не твит — обрабатывается базовым перехватчиком
            default:
                osnovaListItem = super.createItem(createBlock, curObject, nextObject);
                break;
        }

        return osnovaListItem;
    }

    @Override
    public OsnovaListItem getDivider(OsnovaListItem curItem, OsnovaListItem nextItem) {
        OsnovaListItem item = null;

        // After a tweet row of either type, a divider is built only when the next row asks for
        // one. Otherwise, and for all other rows, the base class decides.
        switch (curItem.getType()) {
            case 2147483644:
            case 2147483645:
                if (nextItem.needsDivider()) {
                    // createItemFromObject is inherited from the base class. The block here has
                    // items type 9, block type -1 and no source objects.
                    item = createItemFromObject(new OsnovaCreateBlock(9), new DividerListItem.Data(0));
                    break;
                }
                // Разделитель не нужен — решает базовый перехватчик
            default:
                item = super.getDivider(curItem, nextItem);
                break;
        }

        return item;
    }
}

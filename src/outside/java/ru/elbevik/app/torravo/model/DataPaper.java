/*
 * Keeps one cached list of paper list items per entry URL and builds a small or big view item for
 * each paper from its display type. The static registry lets notifyUpdate reach every list created
 * so far. When a paper's favorite state changes, notifyUpdate updates each matching item in place,
 * marks its list as changed and posts a change event on the bus.
 */
package ru.elbevik.app.torravo.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.DataPaperChangedEvent;
import ru.elbevik.app.torravo.util.otto.PaperChangedEvent;
import ru.elbevik.app.torravo.view.listitem.PaperItem;
import ru.elbevik.app.torravo.view.listitem.PaperItemBig;
import ru.elbevik.app.torravo.view.listitem.PaperItemSmallLeft;

import torravo.sdk.api.model.TJPaper;

public class DataPaper extends DataModelArrayList<TJPaper, PaperItem> {

    private static final String filename = "paper";

    /**
     * Registry keyed by entry URL. Entries are created on demand in get() and never removed here.
     */
    private static HashMap<String, DataPaper> sDataPaper = new HashMap<>();

    /**
     * Creates the list on the first call for a URL. Later calls return that same instance, even if
     * they pass a different context.
     */
    public static DataPaper get(String entryUrl, Context context) {
        if (sDataPaper.get(entryUrl) == null) {
            sDataPaper.put(entryUrl, new DataPaper(entryUrl, context));
        }
        return sDataPaper.get(entryUrl);
    }

    public DataPaper(String entryUrl, Context context) {
        // The base name is "paper-" plus the entry URL, so each URL gets its own name.
        super(filename + "-" + entryUrl, context);
    }

    @Override
    public PaperItem findCreatedItemById(Object key) {
        return findCreatedItemById((int)key);
    }

    /**
     * Scans the created items in order and returns the first item whose paper id equals the key,
     * or null if none matches.
     */
    public PaperItem findCreatedItemById(int key) {
        for (PaperItem item : getCreatedItems()) {
            if (item.getPaper().id == key) {
                return item;
            }
        }
        return null;
    }

    /**
     * Ignores every event that is not a PaperChangedEvent. A bus event is posted once for each
     * cached list that holds the paper, so three matching lists give three posts.
     */
    public static void notifyUpdate(Object event) {
        if (event instanceof PaperChangedEvent) {
            PaperChangedEvent paperChangedEvent = (PaperChangedEvent)event;
            for (Map.Entry<String, DataPaper> item : sDataPaper.entrySet()) {
                PaperItem foundItem = item.getValue().findCreatedItemById(paperChangedEvent.paperId);
                if (foundItem != null) {
                    item.getValue().setChanged(true);
                    foundItem.getPaper().isFavorited = paperChangedEvent.favorited;
                    BusProvider.getBus().post(new DataPaperChangedEvent());
                }
            }
        }
    }

    @Override
    public PaperItem createItem(TJPaper item) {
        // Display type 4 gives the big item. Every other value, 3 included, falls to the small
        // left-aligned item.
        PaperItem paperItem;
        switch(item.display_type) {
            case 4:
                paperItem = new PaperItemBig(mContext, item);
                break;
            case 3:
            default:
                paperItem = new PaperItemSmallLeft(mContext, item);
                break;
        }
        return paperItem;
    }

    public PaperItem createItem(TJPaper item, TJPaper nextItem) {
        PaperItem paperItem;
        // The border is drawn unless the next item is big. For example, a type 3 item followed by
        // a type 4 item gets border false, and the last item, whose next item is null, gets border
        // true.
        boolean border = (nextItem == null) || (nextItem.display_type != 4);
        switch(item.display_type) {
            case 4:
                paperItem = new PaperItemBig(mContext, item, border);
                break;
            case 3:
                paperItem = new PaperItemSmallLeft(mContext, item, border);
                break;
            case 6:
                paperItem = new PaperItemSmallLeft(mContext, item, border);
                break;
            default:
                paperItem = new PaperItemSmallLeft(mContext, item, border);
                break;
        }
        return paperItem;
    }

    @Override
    public ArrayList<PaperItem> addItems(ArrayList<TJPaper> items) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                TJPaper object = items.get(i);
                PaperItem item = createItem(object);
                addItem(item);
            }
        }
        return getCreatedItems();
    }

}

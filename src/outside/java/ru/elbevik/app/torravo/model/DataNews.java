/*
 * Keeps one DataNews per tag, in which each source TJNews is a page and each created item is that
 * page's list of NewsItem rows. Pages are built by the two-argument createItem, which tags every
 * row with its page index; the one-argument createItem and findCreatedItemById return null, and
 * addItems here does not use them. notifyUpdate sets the favorite flag on matching rows in every
 * cached model, and on settings changes marks every model changed. Pages can be refilled or
 * emptied in place by index.
 */
package ru.elbevik.app.torravo.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.elbevik.app.torravo.util.otto.NewsChangedEvent;
import ru.elbevik.app.torravo.util.otto.NewsSettingsChangedEvent;
import ru.elbevik.app.torravo.view.listitem.NewsItem;
import ru.elbevik.app.torravo.view.listitem.NewsItemSimple;

import torravo.sdk.api.model.TJNews;
import torravo.sdk.api.model.TJNewsNews;

public class DataNews extends DataModelArrayList<TJNews, ArrayList<NewsItem>> {
    private final static String filename = "news";
    private static HashMap<String, DataNews> sDataNews = new HashMap<>();

    public static DataNews get(String tag, Context context) {
        if (sDataNews.get(tag) == null) {
            sDataNews.put(tag, new DataNews(tag, context));
        }
        return sDataNews.get(tag);
    }

    private DataNews(String tag, Context context) {
        super(filename + "-" + tag, context);
    }

    @Override
    public ArrayList<NewsItem> findCreatedItemById(Object id) {
        return  null;
    }

    /**
     * page indexes the created pages; an index past the end gives null through getCreatedItem.
     */
    public NewsItem findNewsItemById(int page, int id) {
        if (getCreatedItem(page) == null) {
            return null;
        }
        for (NewsItem news : getCreatedItem(page)) {
            if (news.getNews().id == id) {
                return news;
            }
        }

        return null;
    }

    public static void notifyUpdate(Object changedEvent){

        if (changedEvent instanceof NewsChangedEvent){
            NewsChangedEvent newsChangedEvent = (NewsChangedEvent) changedEvent;
            for (Map.Entry<String, DataNews> entry : sDataNews.entrySet()) {
                // Looks only in the page given by listPosition, so a row with the same id on
                // another page keeps its old flag.
                NewsItem item = entry.getValue().findNewsItemById(newsChangedEvent.listPosition, newsChangedEvent.newsId);
                if (item != null){
                    item.getNews().isFavorited = newsChangedEvent.favorited;
                    entry.getValue().setChanged(true);
                }
            }
        }

        // Settings changes touch no rows; they only mark every cached model changed.
        if (changedEvent instanceof NewsSettingsChangedEvent){
            for (Map.Entry<String, DataNews> entry : sDataNews.entrySet()) {
                entry.getValue().setChanged(true);
            }
        }
    }

    @Override
    public ArrayList<NewsItem> createItem(TJNews object) {
        return null;
    }

    public ArrayList<NewsItem> createItem(TJNews object, int page) {
        ArrayList<NewsItem> mNewsItems = new ArrayList<NewsItem>();
        // A page whose news is null gives an empty row list rather than null.
        if (object.news != null) {
            for (TJNewsNews news : object.news) {
                mNewsItems.add(new NewsItemSimple(mContext, news, page));
            }
        }

        return mNewsItems;
    }

    @Override
    public ArrayList<ArrayList<NewsItem>> addItems(ArrayList<TJNews> nexts) {
        if (nexts != null) {
            getSourceObjects().addAll(nexts);
            // page continues after the pages already created, so indices match their slots.
            int offset = getCreatedItems().size();
            // With two pages already created and three new ones, the rows are tagged with pages 2,
            // 3 and 4.
            for (int page = 0; page < nexts.size(); page++) {
                addItem(createItem(nexts.get(page), offset + page));
            }
        }

        return getCreatedItems();
    }

    /**
     * Replaces the rows of an existing page in place, keeping the same list object; for an index
     * past the end nothing is built and null is returned. The source list is left as it was.
     */
    public ArrayList<NewsItem> addItemsToList(int list_pos, TJNews news){
        if (getCreatedItem(list_pos) != null){
            getCreatedItem(list_pos).clear();
            getCreatedItem(list_pos).addAll(createItem(news, list_pos));
        }

        return getCreatedItem(list_pos);
    }

    /**
     * Empties the page's rows but keeps its slot, so the indices of later pages stay the same.
     */
    public void clearList(int list_pos){
        if (getCreatedItem(list_pos) != null){
            getCreatedItem(list_pos).clear();
        }
    }

}

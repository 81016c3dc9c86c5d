/*
 * Holds a TJNewsList for one news id under the name newslist-<id>, e.g. newslist-42 for id 42;
 * create returns its argument unchanged, so the model keeps the very object it is given.
 */
package ru.elbevik.app.torravo.model;

import android.app.Activity;

import torravo.sdk.api.model.TJNewsList;

public class DataNewsList extends DataModelSimple<TJNewsList, TJNewsList> {
    private final static String filename = "newslist";

    public DataNewsList(int news_id, Activity context) {
        super(filename + "-" + news_id, context);
    }

    public DataNewsList(TJNewsList newsList, int news_id, Activity context) {
        super(newsList, filename + "-" + news_id, context);
    }

    @Override
    public TJNewsList create(TJNewsList object) {
        return object;
    }
}

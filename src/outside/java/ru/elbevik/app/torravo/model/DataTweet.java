/*
 * Keeps one cached list of tweet items per subsite id, each tweet shown with the simple item type.
 * Tweet changes are applied to every list created so far. Depending on the event flags,
 * notifyUpdate removes a tweet, requests a refresh, copies the favorite flag or drops all of a
 * user's tweets, and it marks the list as changed where items were affected.
 */
package ru.elbevik.app.torravo.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.elbevik.app.torravo.util.otto.TweetChangedEvent;
import ru.elbevik.app.torravo.view.listitem.TweetItem;
import ru.elbevik.app.torravo.view.listitem.TweetItemSimple;

import torravo.sdk.api.model.TJTweet;

public class DataTweet extends DataModelArrayList<TJTweet, TweetItem> {

    private static final String filename = "tweet";

    private static HashMap<String, DataTweet> sDataTweets = new HashMap<>();

    /**
     * Creates the list on the first call for a subsite id and returns the cached one after that.
     * The context from the first call is the one kept.
     */
    public static DataTweet get(String subsiteId, Context context) {
        if (sDataTweets.get(subsiteId) == null) {
            sDataTweets.put(subsiteId, new DataTweet(subsiteId, context));
        }
        return sDataTweets.get(subsiteId);
    }

    public DataTweet(String subsiteId, Context context) {
        super(filename + "-" + subsiteId, context);
    }

    @Override
    public TweetItem findCreatedItemById(Object key) {
        // The key must be a String; any other type throws ClassCastException.
        return findCreatedItemById((String)key);
    }

    public TweetItem findCreatedItemById(String key) {
        for (TweetItem item : getCreatedItems()) {
            if (item.getTweet().id.equals(key)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes every match, not just the first. After a removal, i is stepped back so the element
     * that moved into slot i is checked too. For example, in [A,B,B,C] with key B, both Bs are
     * removed, leaving [A,C].
     */
    public void removeCreatedItemById(String key) {
        for (int i = 0; i < getCreatedItems().size(); i++) {
            if (getCreatedItems().get(i).getTweet().id.equals(key)) {
                getCreatedItems().remove(i);
                i--;
            }
        }
    }

    /**
     * Each created tweet must have a non-null user, or the id comparison throws.
     */
    public ArrayList<TweetItem> findCreatedItemsByUser(long userId) {
        ArrayList<TweetItem> tweetItems = new ArrayList<>();
        for (TweetItem item : getCreatedItems()) {
            if (item.getTweet().user.id == userId) {
                tweetItems.add(item);
            }
        }
        return tweetItems;
    }

    /**
     * Builds the list of kept items, then refills the same list object in the original order.
     */
    public void removeCreatedItemsByUser(long userId) {
        ArrayList<TweetItem> tweetItems = new ArrayList<>();
        for (int i = 0; i < getCreatedItems().size(); i++) {
            if (getCreatedItems().get(i).getTweet().user.id != userId) {
                tweetItems.add(getCreatedItems().get(i));
            }
        }
        getCreatedItems().clear();
        getCreatedItems().addAll(tweetItems);
    }

    @Override
    public TweetItem createItem(TJTweet tweet) {
        return new TweetItemSimple(mContext, tweet);
    }

    /**
     * The checks run in order for each cached list. Removal comes before the favorite update, so a
     * tweet that was just removed is no longer found there. Unlike the paper lists, no bus event
     * is posted here.
     */
    public static void notifyUpdate(Object event) {
        if (event instanceof TweetChangedEvent) {
            TweetChangedEvent tweetChangedEvent = (TweetChangedEvent)event;
            for (Map.Entry<String, DataTweet> item : sDataTweets.entrySet()) {
                if (tweetChangedEvent.needRemoveTweet && tweetChangedEvent.tweet != null) {
                    item.getValue().removeCreatedItemById(tweetChangedEvent.tweet.id);
                    item.getValue().setChanged(true);
                }
                if (tweetChangedEvent.needUpdate) {
                    item.getValue().setNeedUpdate(true);
                }
                if (tweetChangedEvent.tweet != null) {
                    TweetItem foundItem = item.getValue().findCreatedItemById(tweetChangedEvent.tweet.id);
                    if (foundItem != null) {
                        foundItem.getTweet().isFavorited = tweetChangedEvent.tweet.favorited;
                        item.getValue().setChanged(true);
                    }
                }
                if (tweetChangedEvent.needRemoveUser && tweetChangedEvent.user != null) {
                    item.getValue().removeCreatedItemsByUser(tweetChangedEvent.user.id);
                    item.getValue().setChanged(true);
                }
            }
        }
    }
}

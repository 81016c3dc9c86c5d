/*
 * Keeps named in-memory lists of T, one Storage per tag, for subclasses that supply a storage
 * name. getStorage builds the key from the name, a dash and the tag, creates the Storage on the
 * first request and returns that same one afterwards. Each Storage starts from loadItems and
 * passes its list to saveItems after each change. With isCacheEnabled returning false, loading
 * yields an empty list and saving does nothing.
 */
package ru.elbevik.app.torravo.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;

public abstract class DataStorageArrayList<T> {
    /**
     * Keyed by the full name: storage name news and tag top give news-top, which is also that
     * Storage's fileName.
     */
    private HashMap<String, Storage> storages;
    private Context context;
    private String currentTag;

    public DataStorageArrayList(Context context) {
        this.context = context;
        storages = new HashMap<>();
    }

    // Storages are kept in memory only; nothing is persisted while this returns false.
    public boolean isCacheEnabled(){
        return false;
    }

    /**
     * An inner class, so each Storage calls its outer object's isCacheEnabled and its own element
     * type is the outer T.
     */
    public class Storage {
        private final String fileName;
        private ArrayList<T> items;

        public int size(){
            return items.size();
        }

        final Observable observeItems()
        {
            return Observable.a(getItems());
        }

        public Observable<ArrayList<T>> loadItemsAsync(){
            // defer runs observeItems at subscription time, so a subscriber sees the list as it is
            // then, not as it was when loadItemsAsync was called.
            return Observable.defer(() -> observeItems());
        }

        /**
         * items is never null after construction, since both branches of loadItems return a new
         * list.
         */
        public Storage(String filename) {
            fileName = filename;
            items = loadItems(fileName);
        }

        private boolean loaded = false;

        public void saveItems(String filename, ArrayList<T> mObjects) {
                if (isCacheEnabled()){

                }
        }

        public ArrayList<T> loadItems(String filename) {
            if (isCacheEnabled()){
                ArrayList<T> data = new ArrayList<>();

                return data;
            }

            return new ArrayList<>();
        }

        public ArrayList<T> getItems() {
            return items;
        }

        /**
         * A null argument adds nothing but still calls saveItems; the return value is always null.
         */
        public Object addItems(ArrayList<T> items) {
            if (items != null) {
                for (T item : items) {
                    getItems().add(item);
                }
            }
            saveItems(fileName, getItems());

            return null;
        }

        public Object clearItems() {
            getItems().clear();
            saveItems(fileName, null);

            return null;
        }
    }

    public abstract String getStorageName();

    public Storage getStorage(String tag) {
        // currentTag records the last tag asked for.
        currentTag = tag;
        if (!storages.containsKey(getStorageName() + "-" + tag)) {
            storages.put(getStorageName() + "-" + tag, new Storage(getStorageName() + "-" + tag));
        }
        return storages.get(getStorageName() + "-" + tag);
    }

}

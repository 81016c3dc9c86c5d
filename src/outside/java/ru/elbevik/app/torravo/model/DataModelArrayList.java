/*
 * Holds two parallel lists for a list screen: the source objects as received, and the items that
 * subclasses build from them through createItem. addItems appends to both in the same order, so
 * created item i comes from source object i as long as every append goes through it; clear empties
 * both. The changed and need-update flags are only stored here, for callers to set and read.
 */
package ru.elbevik.app.torravo.model;

import android.content.Context;

import java.util.ArrayList;

public abstract class DataModelArrayList<T, O> {
    public Context mContext;
    private ArrayList<O> mCreatedObjects;
    private ArrayList<T> mSourceObjects;
    private String mFileName;

    public DataModelArrayList(String filename, Context context) {
        mFileName = filename;
        mContext = context;

        mCreatedObjects = new ArrayList<O>();
        mSourceObjects = new ArrayList<T>();
    }

    public ArrayList<O> getCreatedItems() {
        return mCreatedObjects;
    }

    public ArrayList<T> getSourceObjects() {
        return mSourceObjects;
    }

    /**
     * A position at or past the end gives null instead of throwing; a negative position still
     * throws IndexOutOfBoundsException.
     */
    public O getCreatedItem(int position) {
        if (getCreatedItems() != null && position < getCreatedItems().size()) {
            return getCreatedItems().get(position);
        }
        return null;
    }

    private boolean isChanged = false;
    private boolean isNeedUpdate = false;

    public void addItem(O itemNext) {
        // Locks on the list itself, the same lock that clear takes, so a single add and a clear do
        // not interleave.
        synchronized (getCreatedItems()) {
            getCreatedItems().add(itemNext);
        }
    }

    public ArrayList<O> addItems(ArrayList<T> nexts) {
        if (nexts != null) {
            synchronized (getSourceObjects()) {
                getSourceObjects().addAll(nexts);
            }

            // Items are created one by one after all sources are appended, so for a moment the
            // source list is longer than the created list.
            for (int i = 0; i < nexts.size(); i++) {
                addItem(createItem(nexts.get(i)));
            }
        }

        // Returns the live list, not a copy.
        return getCreatedItems();
    }

    abstract public O createItem(T object);

    abstract public O findCreatedItemById(Object id);

    public void clear() {
        synchronized (getCreatedItems()) {
            getCreatedItems().clear();
        }
        synchronized (getSourceObjects()) {
            getSourceObjects().clear();
        }
    }

    public boolean isChanged() {
        return isChanged;
    }

    public boolean isNeedUpdate() {
        return isNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        isNeedUpdate = needUpdate;
    }

    public void setChanged(boolean changed) {
        isChanged = changed;
    }
}

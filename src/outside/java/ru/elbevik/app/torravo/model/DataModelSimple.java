/*
 * Holds a single object O that the subclass's create builds from a source T. The Activity
 * constructor builds it at once; with the other constructor, get returns null until set is called.
 * Each call to set replaces the held object.
 */
package ru.elbevik.app.torravo.model;

import android.app.Activity;
import android.content.Context;

public abstract class DataModelSimple<T, O> {
    public Context mContext;
    private String mFileName;
    private O object;

    public DataModelSimple(String filename, Context context) {
        mFileName = filename;
        mContext = context;
    }

    public DataModelSimple(T object, String filename, Activity context) {
        this(filename, context);

        this.object = create(object);
    }

    public O get() {
        return object;
    }

    abstract public O create(T object);

    public void set(T object){
        this.object = create(object);
    }
}

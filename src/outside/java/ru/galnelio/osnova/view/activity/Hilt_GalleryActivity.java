/*
 * Adds injection for GalleryActivity on top of OsnovaActivity. The constructor passes the layout
 * id up and registers a context-available listener that calls inject().
 */
package ru.galnelio.osnova.view.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_GalleryActivity extends OsnovaActivity {
    private boolean injected = false;

    Hilt_GalleryActivity(int layoutResId) {
        super(layoutResId);
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    /**
     * Overrides the inherited inject() and keeps its own flag. It reaches k() by casting this to
     * GeneratedComponentManagerHolder, because this class holds no component manager of its own.
     */
    @Override
    protected void inject() {
        if (!injected) {
            injected = true;
            ((GalleryActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject(UnsafeCasts.unsafeCast(this));
        }
    }
}

/*
 * AppCompatActivity base that injects AppLinksActivity once the activity's context becomes
 * available. The constructor registers a context-available listener whose callback calls inject().
 * inject() takes k() from a lazily created ActivityComponentManager, casts it to
 * AppLinksActivity_GeneratedInjector and passes this activity. View models get Hilt's activity
 * factory wrapped around the default one.
 */
package ru.galnelio.osnova.view.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AppLinksActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile together with the lock gives double-checked creation. The outer null check skips
     * locking once the manager is set, and the inner check stops two threads from both creating
     * one.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object lock = new Object();

    private boolean injected = false;

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    Hilt_AppLinksActivity() {
        super();
        // Injection waits for the listener because the activity has no usable context while it is
        // being constructed.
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

    protected void inject() {
        if (!injected) {
            // Flag is set first, so a repeated dispatch or a nested call skips injection.
            injected = true;
            ((AppLinksActivity_GeneratedInjector) k()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory is handed to Hilt to wrap rather than being replaced.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object k() {
        return getComponentManager().k();
    }
}

/*
 * Base over the imported SlingerActivity that injects OsnovaSlingerActivity once the activity's
 * context is available. The constructor registers a listener that calls inject(). inject() casts
 * k() from a lazily created ActivityComponentManager to OsnovaSlingerActivity_GeneratedInjector
 * and passes this activity. View models are served by Hilt's activity factory wrapped around the
 * superclass one.
 */
package ru.galnelio.osnova.view.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import pl.allegro.android.slinger.SlingerActivity;

public abstract class Hilt_OsnovaSlingerActivity extends SlingerActivity implements GeneratedComponentManagerHolder {
    /**
     * Double-checked creation: the volatile read avoids locking after the first call, and the
     * second check under the lock prevents duplicate managers.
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

    Hilt_OsnovaSlingerActivity() {
        super();
        // Registering in the constructor puts the listener in place before the context is
        // attached.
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
            // Marked first, so injection happens at most once per instance.
            injected = true;
            ((OsnovaSlingerActivity_GeneratedInjector) k()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object k() {
        return getComponentManager().k();
    }
}

/*
 * AppCompatActivity base that injects OsnovaActivity once its context is available. Both
 * constructors register the same context-available listener, whose callback calls inject().
 * inject() casts k() from a lazily created ActivityComponentManager to
 * OsnovaActivity_GeneratedInjector and passes this activity. getDefaultViewModelProviderFactory()
 * layers Hilt's activity factory over the default one.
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

public abstract class Hilt_OsnovaActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile plus lock means at most one manager is created, even if threads race on the first
     * call.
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

    Hilt_OsnovaActivity() {
        super();
        addContextListener();
    }

    /**
     * Passes the content layout id straight to AppCompatActivity; the injection path is the same
     * as for the no-argument constructor.
     */
    Hilt_OsnovaActivity(int contentLayoutId) {
        super(contentLayoutId);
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
            // Flag is set before the injector runs, so a second context dispatch or a reentrant
            // call does nothing.
            injected = true;
            ((OsnovaActivity_GeneratedInjector) k()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object k() {
        // Final, so subclasses cannot route k() away from the component manager that inject()
        // depends on.
        return getComponentManager().k();
    }
}

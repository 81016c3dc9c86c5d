/*
 * Material text view base that injects itself once, at construction. inject() gets the component
 * from a ViewComponentManager created on demand, casts it to OsnovaTextView_GeneratedInjector and
 * passes this view in, so subclasses find injected fields already set.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textview.MaterialTextView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OsnovaTextView extends MaterialTextView implements GeneratedComponentManagerHolder {
    private ViewComponentManager componentManager;
    private boolean injected;

    /**
     * inject() is called after the MaterialTextView constructor finishes but before any subclass
     * constructor body runs.
     */
    Hilt_OsnovaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ViewComponentManager getComponentManager() {
        // Lazily created once; later calls reuse the same manager.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        // Guard so that a repeat call, from a subclass or elsewhere, does not inject members
        // twice.
        if (injected) {
            return;
        }
        injected = true;
        ((OsnovaTextView_GeneratedInjector) generatedComponent()).injectOsnovaTextView(UnsafeCasts.unsafeCast(this));
    }
}

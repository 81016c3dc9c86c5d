/*
 * BlockView base, keeping BlockView's type parameter T, that injects itself once during
 * construction. inject() gets the component from a ViewComponentManager built on first use, casts
 * it to AudioBlockView_GeneratedInjector and passes this view in.
 */
package ru.galnelio.osnova.view.widget.blocks;

import android.content.Context;
import android.util.AttributeSet;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import ru.galnelio.osnova.view.widget.blocks.base.BlockView;

public abstract class Hilt_AudioBlockView<T> extends BlockView<T> implements GeneratedComponentManagerHolder {
    private ViewComponentManager componentManager;
    private boolean injected;

    /**
     * Running inject() here sets injected fields before a subclass constructor body runs.
     */
    Hilt_AudioBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ViewComponentManager getComponentManager() {
        // The manager is built on the first call and kept for every later one.
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }

    protected void inject() {
        if (injected) {
            return;
        }
        // The flag is set before the injector call, so a failure there still blocks a second
        // attempt.
        injected = true;
        ((AudioBlockView_GeneratedInjector) generatedComponent()).injectAudioBlockView(UnsafeCasts.unsafeCast(this));
    }
}

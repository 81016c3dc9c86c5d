/*
 * WebView base that injects itself once, as soon as it is built. The constructor calls inject(),
 * which gets the component from a lazily created ViewComponentManager, casts it to
 * CustomWebView_GeneratedInjector and passes this view in.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CustomWebView extends WebView implements GeneratedComponentManagerHolder {
    private ViewComponentManager componentManager;
    private boolean injected;

    /**
     * Injection runs inside the superclass step of a subclass constructor, so injected fields are
     * set before that constructor's body runs.
     */
    Hilt_CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ViewComponentManager getComponentManager() {
        // Created on the first call and reused for every later one.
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
        // Set before the injector call, so the flag stays true even if that call throws, and later
        // calls skip injection.
        injected = true;
        ((CustomWebView_GeneratedInjector) generatedComponent()).injectCustomWebView(UnsafeCasts.unsafeCast(this));
    }
}

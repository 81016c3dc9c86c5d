/*
 * FrameLayout base that injects SubsiteCoverView while it is being constructed. The constructor
 * calls inject(), which casts the result of k() from a lazily built ViewComponentManager to
 * SubsiteCoverView_GeneratedInjector and passes this view to it.
 */
package ru.galnelio.osnova.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SubsiteCoverView extends FrameLayout implements GeneratedComponentManagerHolder {

    /**
     * Created on the first getComponentManager() call and then reused.
     */
    private ViewComponentManager componentManager;
    private boolean injected;

    public final ViewComponentManager getComponentManager() {
        if (componentManager == null) {
            componentManager = createComponentManager();
        }
        return componentManager;
    }

    protected ViewComponentManager createComponentManager() {
        return new ViewComponentManager(this, false);
    }
    /**
     * Injection runs inside this super constructor, so subclass field initializers run afterwards
     * and would overwrite any injected field they also assign.
     */
    Hilt_SubsiteCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inject();
    }

    protected void inject() {
        if (!injected) {
            // Set before injecting, so any later call is a no-op.
            injected = true;
            ((SubsiteCoverView_GeneratedInjector) k()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object k() {
        return getComponentManager().k();
    }
}

/*
 * Base view that injects its Hilt dependencies during construction. The constructor calls
 * inject(), which asks a lazily built view component manager for the generated component, casts
 * that component to the CoubView injector and passes itself in.
 */
package ru.galnelio.osnova.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CoubView extends ConstraintLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_CoubView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ViewComponentManager getComponentManager() {
    // The manager is built on first request, so the component lookup made from inject() in the
    // constructor finds it ready.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void inject() {
    // The flag makes any later call, such as one from a subclass override, a no-op, so injection
    // happens at most once.
    if (!injected) {
      injected = true;
      ((CoubView_GeneratedInjector) generatedComponent()).injectCoubView(UnsafeCasts.unsafeCast(this));
    }
  }
}

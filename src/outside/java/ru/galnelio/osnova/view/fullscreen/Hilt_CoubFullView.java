/*
 * Base layout for the full-screen view that injects its Hilt dependencies from its own
 * constructor. inject() gets the generated component through a view component manager that is
 * created on first access, casts it to the CoubFullView injector and hands over this instance.
 */
package ru.galnelio.osnova.view.fullscreen;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CoubFullView extends ConstraintLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_CoubFullView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ViewComponentManager getComponentManager() {
    // Lazy creation means the constructor's inject() call gets a manager even though the field
    // starts out null.
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void inject() {
    // Setting the flag before injecting means a repeated or overriding call cannot inject a second
    // time.
    if (!injected) {
      injected = true;
      ((CoubFullView_GeneratedInjector) generatedComponent()).injectCoubFullView(UnsafeCasts.unsafeCast(this));
    }
  }
}

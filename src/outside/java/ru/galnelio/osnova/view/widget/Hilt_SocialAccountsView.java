/*
 * Hilt injection base for SocialAccountsView, run once during construction: inject obtains the
 * component from a lazily created ViewComponentManager, casts it to
 * SocialAccountsView_GeneratedInjector and passes this view to it.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SocialAccountsView extends FrameLayout implements GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected = false;

  Hilt_SocialAccountsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Runs before the subclass constructor body, so injected fields are already set when that body
    // executes.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ViewComponentManager getComponentManager() {
    if (componentManager == null) {
      componentManager = createComponentManager();
    }
    return componentManager;
  }

  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void inject() {
    // The flag limits injection to one pass even if inject is called again later.
    if (!injected) {
      injected = true;
      ((SocialAccountsView_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<SocialAccountsView>unsafeCast(this));
    }
  }
}

/*
 * Serves as the base for OsnovaMediaView and performs Hilt member injection during construction.
 * The view's ViewComponentManager is created lazily and cached in getComponentManager.
 * generatedComponent returns that manager's component, which injectMembers casts to
 * OsnovaMediaView_GeneratedInjector to inject this view.
 */
package ru.galnelio.osnova.view.widget.media;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OsnovaMediaView extends ConstraintLayout implements
    GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_OsnovaMediaView(Context context) {
    super(context);
    injectMembers();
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

  /**
   * Protected so subclasses can substitute the manager. getComponentManager invokes it only while
   * none is cached.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectMembers() {
    // Setting the flag first limits injection to a single run, even if a subclass calls
    // injectMembers again.
    if (!injected) {
      injected = true;
      ((OsnovaMediaView_GeneratedInjector) generatedComponent()).injectOsnovaMediaView((OsnovaMediaView) UnsafeCasts.unsafeCast(this));
    }
  }
}

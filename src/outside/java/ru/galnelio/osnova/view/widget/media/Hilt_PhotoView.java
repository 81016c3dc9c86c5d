/*
 * Serves as the base for PhotoView and injects its Hilt members from the constructor, which also
 * passes the XML attribute set to ConstraintLayout. The ViewComponentManager is built lazily and
 * cached. generatedComponent returns the manager's component, and injectMembers casts it to
 * PhotoView_GeneratedInjector to inject this view.
 */
package ru.galnelio.osnova.view.widget.media;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PhotoView extends ConstraintLayout implements
    GeneratedComponentManagerHolder {
  private ViewComponentManager componentManager;

  private boolean injected;

  Hilt_PhotoView(Context context, AttributeSet attrs) {
    super(context, attrs);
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
   * Subclasses may override this to supply another manager. getComponentManager calls it only when
   * no manager is cached.
   */
  protected ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  protected void injectMembers() {
    // The flag is set before the injector runs, so repeated calls to injectMembers inject at most
    // once.
    if (!injected) {
      injected = true;
      ((PhotoView_GeneratedInjector) generatedComponent()).injectPhotoView((PhotoView) UnsafeCasts.unsafeCast(this));
    }
  }
}

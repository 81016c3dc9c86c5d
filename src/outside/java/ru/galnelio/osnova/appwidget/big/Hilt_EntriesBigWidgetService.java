/*
 * Base class for the big entries widget's RemoteViewsService that injects it through Hilt when the
 * service is created. onCreate calls inject before the superclass does its work. inject obtains
 * the component lazily through getComponentManager, which builds one ServiceComponentManager per
 * service instance.
 */
package ru.galnelio.osnova.appwidget.big;

import android.widget.RemoteViewsService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_EntriesBigWidgetService extends RemoteViewsService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object lock = new Object();

  /**
   * Plain field; it is read and set only in inject, which onCreate calls.
   */
  private boolean injected = false;

  Hilt_EntriesBigWidgetService() {
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ServiceComponentManager getComponentManager() {
    // Double-checked locking on the volatile field keeps concurrent callers from creating two
    // managers.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set before the injector call, so a call to inject made during injection does not inject a
      // second time.
      injected = true;
      ((EntriesBigWidgetService_GeneratedInjector) generatedComponent()).inject((EntriesBigWidgetService) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override public void onCreate() {
    inject();
    super.onCreate();
  }
}

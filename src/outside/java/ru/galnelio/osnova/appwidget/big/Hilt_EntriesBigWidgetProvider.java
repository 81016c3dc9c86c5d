/*
 * Base class for the big entries widget provider that performs Hilt field injection the first time
 * a broadcast arrives. onReceive calls inject with the received context before AppWidgetProvider
 * dispatches the broadcast. As a result, subclass fields are set before any widget callback runs.
 */
package ru.galnelio.osnova.appwidget.big;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_EntriesBigWidgetProvider extends AppWidgetProvider {
  private volatile boolean injected = false;

  private final Object lock = new Object();

  protected void inject(Context context) {
    if (!injected) {
      synchronized(lock) {
        // Checked again under the lock, with a volatile flag, so concurrent broadcasts inject only
        // once.
        if (!injected) {
          ((EntriesBigWidgetProvider_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).inject((EntriesBigWidgetProvider) UnsafeCasts.unsafeCast(this));
          injected = true;
        }
      }
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
    super.onReceive(context, intent);
  }
}

/*
 * Activity base that delays Hilt injection until a context exists. The constructor registers a
 * listener, and when it fires, inject() casts the activity to its component holder and injects it
 * once through the generated activity injector.
 */
package ru.galnelio.osnova.view.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CoubFullScreenActivity extends OsnovaActivity {
  private boolean injected = false;

  Hilt_CoubFullScreenActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The constructor has no usable context yet, so injection waits for this callback, which comes
    // before onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CoubFullScreenActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }
}

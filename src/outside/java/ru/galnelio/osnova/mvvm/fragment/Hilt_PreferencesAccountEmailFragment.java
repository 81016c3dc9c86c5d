/*
 * Injects PreferencesAccountEmailFragment and wraps its context, sitting between it and
 * BaseFragment. The wrapper is created lazily from the base context, on attach or on the first
 * getContext call, and then cached. inject uses k() to reach
 * PreferencesAccountEmailFragment_GeneratedInjector and runs at most once per instance.
 */
package ru.galnelio.osnova.mvvm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.galnelio.osnova.view.fragment.BaseFragment;

public abstract class Hilt_PreferencesAccountEmailFragment extends BaseFragment {
  private ContextWrapper componentContext24;

  private boolean contextFixed;

  private boolean injected24 = false;

  /**
   * Only forwards the int to BaseFragment; nothing is stored here.
   */
  Hilt_PreferencesAccountEmailFragment(int enterProgressView) {
    super(enterProgressView);
  }

  private void initComponentContext() {
    if (componentContext24 == null) {
      componentContext24 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // A null base context yields null unless contextFixed is true; otherwise the call also builds
    // the wrapper if needed.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext24;
  }

  @Override
  protected void inject() {
    if (!injected24) {
      // Because the flag is marked first, the second onAttach overload finds it set and skips
      // injection.
      injected24 = true;
      ((PreferencesAccountEmailFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((PreferencesAccountEmailFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext24;
    // Rejects reattaching to another activity: a wrapper already cached must resolve to the
    // activity now passed in.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

/*
 * Attaches a wrapped context and single field injection to PreferencesAccountFragment, an
 * OsnovaPreferencesFragment. initComponentContext caches one ContextWrapper shared by getContext
 * and the attach path. inject passes the fragment to PreferencesAccountFragment_GeneratedInjector
 * taken from k(), guarded by a flag so repeated attach callbacks do not inject twice.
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

import ru.galnelio.osnova.view.fragment.OsnovaPreferencesFragment;

public abstract class Hilt_PreferencesAccountFragment extends OsnovaPreferencesFragment {
  /**
   * Shared state: getContext and both onAttach overloads read or fill this one wrapper.
   */
  private ContextWrapper componentContext25;

  private boolean contextFixed;

  private boolean injected25 = false;

  private void initComponentContext() {
    if (componentContext25 == null) {
      componentContext25 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Computed inside the null check, so it is set together with the wrapper and not recomputed
      // later.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext25;
  }

  @Override
  protected void inject() {
    if (!injected25) {
      injected25 = true;
      ((PreferencesAccountFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((PreferencesAccountFragment) UnsafeCasts.unsafeCast(this));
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
    // Each call wraps the fresh inflater from super; the cached wrapper is not used here.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext25;
    // True for the first attach, when no wrapper exists yet.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

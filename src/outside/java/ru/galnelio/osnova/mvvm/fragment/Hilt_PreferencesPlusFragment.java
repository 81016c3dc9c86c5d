/*
 * Sets up PreferencesPlusFragment, an OsnovaPreferencesFragment, with a wrapped context and member
 * injection. A ContextWrapper is built from the base context on first need and kept. inject casts
 * this to GeneratedComponentManagerHolder, obtains PreferencesPlusFragment_GeneratedInjector
 * through k(), and injects once. getContext and the inflater expose wrapped contexts.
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

public abstract class Hilt_PreferencesPlusFragment extends OsnovaPreferencesFragment {
  private ContextWrapper componentContext27;

  private boolean contextFixed;

  private boolean injected27 = false;

  private void initComponentContext() {
    // Creation is skipped when a wrapper exists, so later calls cost only the null check.
    if (componentContext27 == null) {
      componentContext27 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Example: before attach, with contextFixed still false, super.getContext is null and this
    // returns null without touching the field.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext27;
  }

  @Override
  protected void inject() {
    if (!injected27) {
      // The guard flag is set first, so the second attach callback returns here without injecting.
      injected27 = true;
      ((PreferencesPlusFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((PreferencesPlusFragment) UnsafeCasts.unsafeCast(this));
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
    ContextWrapper wrappedContext = componentContext27;
    // Passes when the wrapper is null or resolves to the same activity; otherwise Preconditions.d
    // receives false and the message.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

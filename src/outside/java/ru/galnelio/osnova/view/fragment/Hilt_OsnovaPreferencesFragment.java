/*
 * Adds OsnovaPreferencesFragment injection above BaseFragment. On attach it builds a single
 * context wrapper from the superclass chain. It injects once via the component it reaches by
 * casting itself to GeneratedComponentManagerHolder, and it exposes the wrapper through getContext
 * and a cloned layout inflater.
 */
package ru.galnelio.osnova.view.fragment;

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

public abstract class Hilt_OsnovaPreferencesFragment extends BaseFragment {
  /**
   * Null until initComponentContext first runs; after that it is reused for every getContext call.
   */
  private ContextWrapper componentContext;

  private boolean contextFixApplied;

  private boolean injected = false;

  Hilt_OsnovaPreferencesFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Before attach, this returns null unless the FragmentGetContextFix flag says to build the
    // wrapper anyway.
    if (super.getContext() == null && !contextFixApplied) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    // Guarded because both onAttach overloads, and possibly a superclass onAttach through
    // dispatch, end up calling inject.
    if (!injected) {
      injected = true;
      ((OsnovaPreferencesFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOsnovaPreferencesFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Calling super first lets the superclass layers attach before this one wraps and injects.
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped around the inflater's own context.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A second attach must reach the same activity, because the wrapper is never rebuilt.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

/*
 * Wraps the context of PreferencesOfflineFragment and injects its fields, extending
 * OsnovaPreferencesFragment. Both attach callbacks build the cached ContextWrapper after super has
 * set the base context. They do so before inject hands the fragment to
 * PreferencesOfflineFragment_GeneratedInjector via k(). Later getContext calls return that
 * wrapper.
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

public abstract class Hilt_PreferencesOfflineFragment extends OsnovaPreferencesFragment {
  private ContextWrapper componentContext26;

  private boolean contextFixed;

  /**
   * Starts false; the first inject call sets it, and nothing in this class clears it.
   */
  private boolean injected26 = false;

  private void initComponentContext() {
    if (componentContext26 == null) {
      componentContext26 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null before attach or after detach unless contextFixed is true.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext26;
  }

  @Override
  protected void inject() {
    if (!injected26) {
      injected26 = true;
      ((PreferencesOfflineFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((PreferencesOfflineFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    // Must precede initComponentContext so that super.getContext is the new base context when the
    // wrapper is created.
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
    ContextWrapper wrappedContext = componentContext26;
    // Checked before initComponentContext, which would keep an existing wrapper: that wrapper's
    // activity must equal the one now attached.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

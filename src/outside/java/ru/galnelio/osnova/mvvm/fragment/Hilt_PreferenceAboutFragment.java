/*
 * Gives PreferenceAboutFragment, an OsnovaPreferencesFragment, a cached ContextWrapper and
 * one-time field injection. Attaching creates the wrapper from the base context. Then inject casts
 * this to GeneratedComponentManagerHolder and passes the fragment to the
 * PreferenceAboutFragment_GeneratedInjector reached via k(). After that, getContext and
 * onGetLayoutInflater hand out wrapped contexts.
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

public abstract class Hilt_PreferenceAboutFragment extends OsnovaPreferencesFragment {
  /**
   * Null until the first initComponentContext call; not reset in this class.
   */
  private ContextWrapper componentContext22;

  private boolean contextFixed;

  private boolean injected22 = false;

  private void initComponentContext() {
    if (componentContext22 == null) {
      componentContext22 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Both conditions must hold to return null: no base context and contextFixed false.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext22;
  }

  @Override
  protected void inject() {
    if (!injected22) {
      // The flag is set first, then inject runs, so a repeat call from the other onAttach overload
      // does nothing.
      injected22 = true;
      ((PreferenceAboutFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((PreferenceAboutFragment) UnsafeCasts.unsafeCast(this));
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
    ContextWrapper wrappedContext = componentContext22;
    // A retained instance reattached to a new activity fails this check, since its cached wrapper
    // still resolves to the old one.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

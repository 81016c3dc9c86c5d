/*
 * Provides PreferencesAccountDeleteFragment with injected members and a wrapped context, extending
 * OsnovaPreferencesFragment. The order in each onAttach matters. super sets the base context,
 * initComponentContext wraps it once, and only then does inject pass the fragment to
 * PreferencesAccountDeleteFragment_GeneratedInjector obtained through k().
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

public abstract class Hilt_PreferencesAccountDeleteFragment extends OsnovaPreferencesFragment {
  private ContextWrapper componentContext23;

  /**
   * Holds the value computed for the first base context; getContext consults it when the base
   * context is gone.
   */
  private boolean contextFixed;

  private boolean injected23 = false;

  private void initComponentContext() {
    if (componentContext23 == null) {
      // Wrapping happens only once, so a later base context is ignored in favour of the first
      // wrapper.
      componentContext23 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext23;
  }

  @Override
  protected void inject() {
    if (!injected23) {
      // Set before injecting to keep injection to one run.
      injected23 = true;
      ((PreferencesAccountDeleteFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((PreferencesAccountDeleteFragment) UnsafeCasts.unsafeCast(this));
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
    // Wraps the inflater from super rather than the cached wrapper, cloning it so inflated views
    // use this fragment's wrapped context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext23;
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

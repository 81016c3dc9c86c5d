/*
 * Attaches Hilt injection to VotersFragment through this base class's lifecycle overrides. The
 * attach path runs the superclass callback, builds one ContextWrapper bound to this fragment, and
 * then injects once. That wrapper backs getContext, and the inflater is cloned into a similarly
 * wrapped context, so views and callers share the fragment's component.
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

public abstract class Hilt_VotersFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean contextFixed;

  /**
   * Both onAttach overrides call inject and may both run in one attach, so this flag keeps
   * injection to a single time.
   */
  private boolean injected = false;

  Hilt_VotersFragment(int layoutId) {
    super(layoutId);
  }

  private void initComponentContext() {
    // Callers reach this only when super.getContext() is non-null, so the wrapper is always built
    // from a live host context.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Not attached: no context unless the get-context fix is disabled
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    // The cached wrapper is returned as long as the host context is present, or afterwards if
    // contextFixed is true.
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((VotersFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((VotersFragment) UnsafeCasts.unsafeCast(this));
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
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The condition passes on the first attach, when the wrapper is null, and otherwise only when
    // the activity is unchanged.
    Preconditions.d(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

/*
 * Wraps ProfileVotesFragment's context and injects its fields once, extending BaseFragment. The
 * wrapper is created lazily from the base context and cached, so getContext and both attach
 * callbacks share one wrapper. inject reaches ProfileVotesFragment_GeneratedInjector through k()
 * on a GeneratedComponentManagerHolder cast of this.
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

public abstract class Hilt_ProfileVotesFragment extends BaseFragment {
  private ContextWrapper componentContext29;

  private boolean contextFixed;

  private boolean injected29 = false;

  /**
   * Forwards the int unchanged to BaseFragment.
   */
  Hilt_ProfileVotesFragment(int enterProgressView) {
    super(enterProgressView);
  }

  private void initComponentContext() {
    if (componentContext29 == null) {
      componentContext29 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Set only alongside the first wrapper, so its value follows the first base context seen.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With contextFixed true, a missing base context does not yield null; the wrapper path runs
    // instead.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext29;
  }

  @Override
  protected void inject() {
    if (!injected29) {
      // Set before the injector call so repeated attach callbacks skip it.
      injected29 = true;
      ((ProfileVotesFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((ProfileVotesFragment) UnsafeCasts.unsafeCast(this));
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
    ContextWrapper wrappedContext = componentContext29;
    // Fails only for an existing wrapper whose activity differs from the new one.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

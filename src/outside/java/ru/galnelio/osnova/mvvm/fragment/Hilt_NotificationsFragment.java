/*
 * Adds context wrapping and member injection to NotificationsFragment over BaseFragment. Attaching
 * builds a single cached ContextWrapper from the base context before inject runs. The injector is
 * obtained through k() and cast to NotificationsFragment_GeneratedInjector. The inject flag limits
 * injection to one run per instance.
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

public abstract class Hilt_NotificationsFragment extends BaseFragment {
  private ContextWrapper componentContext19;

  private boolean contextFixed;

  private boolean injected19 = false;

  /**
   * Passes its int argument unchanged to the BaseFragment constructor.
   */
  Hilt_NotificationsFragment(int enterProgressView) {
    super(enterProgressView);
  }

  private void initComponentContext() {
    if (componentContext19 == null) {
      componentContext19 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Recorded only when the wrapper is first created, so contextFixed reflects that first base
      // context.
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext19;
  }

  @Override
  protected void inject() {
    if (!injected19) {
      injected19 = true;
      ((NotificationsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((NotificationsFragment) UnsafeCasts.unsafeCast(this));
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
    // The inflater from super is cloned onto a wrapper for this fragment, so inflated views get
    // that context.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext19;
    // Compares the activity behind the cached wrapper with the new one; a fresh instance with no
    // wrapper passes.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

/*
 * Wraps the context of NotificationsFragmentOld and injects its members once, building on
 * BaseFragment. Each onAttach overload calls super first, then initComponentContext to cache a
 * ContextWrapper over the now-available base context, then inject. getContext returns that cached
 * wrapper rather than the raw base context.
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

public abstract class Hilt_NotificationsFragmentOld extends BaseFragment {
  private ContextWrapper componentContext20;

  private boolean contextFixed;

  /**
   * Because both onAttach overloads call inject, this flag keeps the injector to a single call.
   */
  private boolean injected20 = false;

  Hilt_NotificationsFragmentOld(int enterProgressView) {
    super(enterProgressView);
  }

  private void initComponentContext() {
    // Lazy creation: the first call with a base context fixes the wrapper for the life of this
    // instance.
    if (componentContext20 == null) {
      componentContext20 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // For a detached fragment with contextFixed false, this returns null before any wrapper is
    // built over a null context.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext20;
  }

  @Override
  protected void inject() {
    if (!injected20) {
      injected20 = true;
      ((NotificationsFragmentOld_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((NotificationsFragmentOld) UnsafeCasts.unsafeCast(this));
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
    ContextWrapper wrappedContext = componentContext20;
    // Fails only if a wrapper already exists and its activity differs from the one being attached.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

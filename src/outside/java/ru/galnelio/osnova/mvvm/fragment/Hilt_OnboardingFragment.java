/*
 * Base for OnboardingFragment that wraps its context and layout inflater with
 * FragmentComponentManager, and injects itself through
 * OnboardingFragment_GeneratedInjector.injectOnboardingFragment. onAttach builds componentContext
 * from the host context and then calls inject, which runs once per instance. getContext returns
 * the cached wrapper only while a host context exists.
 */
package ru.galnelio.osnova.mvvm.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ru.galnelio.osnova.view.fragment.BaseFragment;

public abstract class Hilt_OnboardingFragment extends BaseFragment {
  private ContextWrapper componentContext;

  private boolean injected;

  Hilt_OnboardingFragment(int contentLayoutId) {
    super(contentLayoutId);
    injected = false;
  }

  private void ensureComponentContext() {
    if(componentContext == null) {
      // super.getContext() keeps this from calling the overridden getContext, which would call
      // back here.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), Hilt_OnboardingFragment.this);
    }
  }

  @Override
  public Context getContext() {
    // Null whenever the fragment is not attached, including after detach.
    if (super.getContext() == null) {
      return null;
    }

    // If the fragment is reattached to the same activity after a detach, the first wrapper is
    // reused, since nothing clears it.
    ensureComponentContext();
    return componentContext;
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OnboardingFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOnboardingFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, Hilt_OnboardingFragment.this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // The check looks at the wrapper left by an earlier attach, before ensureComponentContext can
    // create one.
    Preconditions.d(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    inject();
  }
}

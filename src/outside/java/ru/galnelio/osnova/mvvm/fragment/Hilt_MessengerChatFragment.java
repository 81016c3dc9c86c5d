/*
 * Supplies MessengerChatFragment with a wrapped context and one-time field injection on top of
 * BaseFragment. The first attach builds and caches a ContextWrapper around the base context. Then
 * inject hands this fragment to the MessengerChatFragment_GeneratedInjector reached through k().
 * Afterwards getContext and the layout inflater expose wrapped contexts.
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

public abstract class Hilt_MessengerChatFragment extends BaseFragment {
  /**
   * Built once by initComponentContext and not cleared here, so every later attach reuses this
   * wrapper.
   */
  private ContextWrapper componentContext18;

  private boolean contextFixed;

  private boolean injected18 = false;

  Hilt_MessengerChatFragment(int enterProgressView) {
    super(enterProgressView);
  }

  private void initComponentContext() {
    if (componentContext18 == null) {
      componentContext18 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Without a base context this returns null, unless contextFixed is true; then the cached
    // wrapper is returned instead.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext18;
  }

  @Override
  protected void inject() {
    if (!injected18) {
      // Set before the injection call, so whichever onAttach overload runs second skips injecting.
      injected18 = true;
      ((MessengerChatFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((MessengerChatFragment) UnsafeCasts.unsafeCast(this));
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
    ContextWrapper wrappedContext = componentContext18;
    // Holds only if no wrapper exists yet or the cached wrapper belongs to this same activity.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

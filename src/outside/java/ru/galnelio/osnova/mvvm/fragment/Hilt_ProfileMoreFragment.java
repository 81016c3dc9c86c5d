/*
 * Adds a cached wrapped context and one-time member injection to ProfileMoreFragment over
 * BaseFragment. super.onAttach supplies the base context and initComponentContext wraps it once.
 * inject then passes the fragment to ProfileMoreFragment_GeneratedInjector from k(). getContext
 * and onGetLayoutInflater hand the wrapped context to callers and inflated views.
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

public abstract class Hilt_ProfileMoreFragment extends BaseFragment {
  private ContextWrapper componentContext28;

  private boolean contextFixed;

  /**
   * Keeps inject from running more than once, since both onAttach overloads call it.
   */
  private boolean injected28 = false;

  /**
   * The int goes straight to the BaseFragment constructor.
   */
  Hilt_ProfileMoreFragment(int enterProgressView) {
    super(enterProgressView);
  }

  private void initComponentContext() {
    if (componentContext28 == null) {
      componentContext28 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Null is returned only when there is no base context and contextFixed is false.
    if (super.getContext() == null && !contextFixed) {
      return null;
    }
    initComponentContext();
    return componentContext28;
  }

  @Override
  protected void inject() {
    if (!injected28) {
      injected28 = true;
      ((ProfileMoreFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).inject((ProfileMoreFragment) UnsafeCasts.unsafeCast(this));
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
    // Cloning leaves the original inflater as it is and gives the clone a context wrapped for this
    // fragment.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext28;
    // Guards against attaching to a second activity: an existing wrapper must resolve to this
    // activity.
    Preconditions.d(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

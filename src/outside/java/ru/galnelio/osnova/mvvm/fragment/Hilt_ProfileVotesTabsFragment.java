/*
 * Gives the fragment a context wrapped by the fragment component manager and runs its member
 * injection when it attaches. Both attach overloads build the wrapper before injecting. getContext
 * and onGetLayoutInflater then hand out wrapped contexts, so views are inflated through the
 * component context rather than the bare activity.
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

/**
 * Base of {@link ProfileVotesTabsFragment} that wraps its context with the Hilt component
 * and injects the fragment once it is attached.
 */
public abstract class Hilt_ProfileVotesTabsFragment extends BaseFragment {
    /**
     * Built once from the base context and then kept, so every later getContext returns the same
     * wrapper.
     */
    private ContextWrapper componentContext;

    @Override
    public Context getContext() {
        // Before attach there is neither a base context nor a wrapper, so null is returned instead
        // of wrapping a null context.
        if (super.getContext() == null && componentContext == null) {
            return null;
        }

        initComponentContext();
        return componentContext;
    }

    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Both onAttach overloads call injectIfNecessary, and this flag keeps the injector from
     * running more than once per instance.
     */
    private boolean injected = false;

    Hilt_ProfileVotesTabsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((ProfileVotesTabsFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).k()).injectProfileVotesTabsFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapperContext = this.componentContext;
        // The condition holds only when no wrapper exists yet or when the existing wrapper's
        // activity is this same activity.
        Preconditions.d(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectIfNecessary();
    }
}

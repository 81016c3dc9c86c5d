/*
 * BaseBSDF fragment that injects PlayerBottomSheetDialogFragment on attach and hands out context
 * wrappers tied to the fragment. Either onAttach overload builds componentContext once and then
 * calls inject(). inject() casts k() from a lazily created FragmentComponentManager to the
 * generated injector. getContext() and onGetLayoutInflater() return wrappers bound to this
 * fragment.
 */
package ru.galnelio.osnova.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_PlayerBottomSheetDialogFragment extends BaseBSDF implements GeneratedComponentManagerHolder {
    private ContextWrapper componentContext;

    /**
     * Read once, alongside componentContext; getContext() uses it to decide whether to keep
     * returning the cached wrapper when the fragment has no host context.
     */
    private boolean contextFixApplied;

    private volatile FragmentComponentManager componentManager;

    private final Object lock = new Object();

    private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextFixApplied = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Example: before the first attach, super.getContext() is null and the flag is false, so
        // null is returned. After attaching with the flag true, the cached wrapper is returned
        // even if super.getContext() is null again.
        if (super.getContext() == null && !contextFixApplied) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object k() {
        return getComponentManager().k();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so that views inflated for this fragment see a context wrapper bound
        // to the fragment.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Both onAttach overloads may run for one attach; this flag makes the second call skip
        // injection.
        if (!injected) {
            injected = true;
            ((PlayerBottomSheetDialogFragment_GeneratedInjector) k()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initComponentContext, so it reflects an earlier attach. The condition holds
        // on a first attach (null) or when the wrapper's activity equals the new one.
        ContextWrapper wrappedActivity = componentContext;
        Preconditions.d(wrappedActivity == null
            || FragmentComponentManager.findActivity(wrappedActivity) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
        initComponentContext();
        inject();
    }
}

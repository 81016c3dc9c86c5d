/*
 * Base class that wires a BookmarksFragment into Hilt. On attach it wraps the host context in a
 * fragment component context and injects once, guarded by injected6. getContext returns that
 * wrapper, and onGetLayoutInflater clones the inflater into a similar wrapper so inflated views
 * reach the fragment's component. onAttach(Activity) also checks that a repeat attach uses the
 * same activity.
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

public abstract class Hilt_BookmarksFragment extends BaseFragment {
	private boolean contextFixApplied6;

	private ContextWrapper componentContext6;

	private boolean injected6 = false;

	Hilt_BookmarksFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	private void initComponentContext() {
		// Built only on first use, so contextFixApplied6 keeps the value read from the first
		// context.
		if (this.componentContext6 == null) {
			this.componentContext6 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextFixApplied6 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Returns null while detached only if contextFixApplied6 is false; otherwise it returns
		// the wrapper.
		if (super.getContext() == null && (!this.contextFixApplied6)) {
			return null;
		}

		this.initComponentContext();
		return this.componentContext6;
	}

	@Override
	protected void inject() {
		if (!this.injected6) {
			this.injected6 = true;
			((BookmarksFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject((BookmarksFragment) UnsafeCasts.<Object>unsafeCast(this));
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.initComponentContext();
		this.inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater layoutinflater = super.onGetLayoutInflater(savedInstanceState);
		return layoutinflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutinflater, this));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Passes on first attach; later, the wrapper's activity must be this one, or checkState
		// throws.
		Preconditions.checkState((this.componentContext6 == null || FragmentComponentManager.findActivity(this.componentContext6) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initComponentContext();
		this.inject();
	}
}

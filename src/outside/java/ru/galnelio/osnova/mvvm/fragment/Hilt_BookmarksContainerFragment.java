/*
 * Base class that wires a BookmarksContainerFragment into Hilt. Attaching wraps the host context
 * in a fragment component context, then injects once, with injected5 blocking repeats. getContext
 * returns the wrapper rather than the raw context, and onGetLayoutInflater clones the inflater
 * into a similar wrapper for inflated views. The Activity form of onAttach also checks that any
 * repeat attach comes from the same activity.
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

public abstract class Hilt_BookmarksContainerFragment extends BaseFragment {
	private boolean contextFixApplied5;

	private ContextWrapper componentContext5;

	private boolean injected5 = false;

	Hilt_BookmarksContainerFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	private void initComponentContext() {
		// Runs only while no wrapper exists, so contextFixApplied5 is taken from the first context
		// seen.
		if (this.componentContext5 == null) {
			this.componentContext5 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextFixApplied5 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// When detached, null is returned only if contextFixApplied5 is false; when it is true,
		// the cached wrapper is still handed out.
		if (super.getContext() == null && (!this.contextFixApplied5)) {
			return null;
		}

		this.initComponentContext();
		return this.componentContext5;
	}

	@Override
	protected void inject() {
		// injected5 is set first, so a second onAttach skips injection.
		if (!this.injected5) {
			this.injected5 = true;
			((BookmarksContainerFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject((BookmarksContainerFragment) UnsafeCasts.<Object>unsafeCast(this));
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
		Preconditions.checkState((this.componentContext5 == null || FragmentComponentManager.findActivity(this.componentContext5) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initComponentContext();
		this.inject();
	}
}

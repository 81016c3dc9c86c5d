/*
 * Base class that wires a BlackListSearchFragment into Hilt. On attach it builds a fragment
 * component context around the host context, then injects exactly once, guarded by injected4.
 * getContext hands out that wrapper, and onGetLayoutInflater clones the inflater into a like
 * wrapper so inflated views can reach the fragment's component. onAttach(Activity) also rejects a
 * repeat attach from a different activity.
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

public abstract class Hilt_BlackListSearchFragment extends BaseFragment {
	private boolean contextFixApplied4;

	private ContextWrapper componentContext4;

	private boolean injected4 = false;

	Hilt_BlackListSearchFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	private void initComponentContext() {
		// Built once and kept, so contextFixApplied4 reflects the context seen on the first call
		// only.
		if (this.componentContext4 == null) {
			this.componentContext4 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextFixApplied4 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// While detached, null comes back only if contextFixApplied4 is false; otherwise the
		// wrapper is returned.
		if (super.getContext() == null && (!this.contextFixApplied4)) {
			return null;
		}

		this.initComponentContext();
		return this.componentContext4;
	}

	@Override
	protected void inject() {
		if (!this.injected4) {
			this.injected4 = true;
			((BlackListSearchFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject((BlackListSearchFragment) UnsafeCasts.<Object>unsafeCast(this));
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
		// Passes on first attach, when no wrapper exists yet; after that, the wrapper's activity
		// must match the new one, or checkState throws.
		Preconditions.checkState((this.componentContext4 == null || FragmentComponentManager.findActivity(this.componentContext4) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initComponentContext();
		this.inject();
	}
}

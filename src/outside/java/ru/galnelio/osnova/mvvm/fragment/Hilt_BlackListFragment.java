/*
 * Base class that wires a BlackListFragment into Hilt. On attach it wraps the host context in a
 * fragment component context, then runs injection once, guarded by injected3. getContext returns
 * that wrapper instead of the raw context. onGetLayoutInflater clones the inflater into a similar
 * wrapper, so inflated views also reach the fragment's component. The Activity overload of
 * onAttach also checks that a repeat attach comes from the same activity.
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

public abstract class Hilt_BlackListFragment extends BaseFragment {
	private boolean contextFixApplied3;

	private ContextWrapper componentContext3;

	private boolean injected3 = false;

	Hilt_BlackListFragment(int contentLayoutId) {
		super(contentLayoutId);
	}

	private void initComponentContext() {
		// The wrapper is built only once, so later calls keep the first one and contextFixApplied3
		// is also read only once.
		if (this.componentContext3 == null) {
			this.componentContext3 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			this.contextFixApplied3 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public Context getContext() {
		// Returns null while detached only if contextFixApplied3 is false; if it is true, the
		// wrapper is built or returned even after detach.
		if (super.getContext() == null && (!this.contextFixApplied3)) {
			return null;
		}

		this.initComponentContext();
		return this.componentContext3;
	}

	@Override
	protected void inject() {
		// The flag is set before injecting, so repeated onAttach calls inject only once.
		if (!this.injected3) {
			this.injected3 = true;
			((BlackListFragment_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).inject((BlackListFragment) UnsafeCasts.<Object>unsafeCast(this));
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
		Preconditions.checkState((this.componentContext3 == null || FragmentComponentManager.findActivity(this.componentContext3) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		this.initComponentContext();
		this.inject();
	}
}

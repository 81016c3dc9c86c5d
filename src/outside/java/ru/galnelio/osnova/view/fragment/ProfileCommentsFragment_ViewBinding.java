/*
 * Looks up the state view and list by id in the given root view, failing if either is missing or
 * of the wrong type, and assigns them to the fragment's fields. unbind() nulls those fields.
 */
package ru.galnelio.osnova.view.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileCommentsFragment_ViewBinding implements Unbinder {
	private ProfileCommentsFragment target;

	public ProfileCommentsFragment_ViewBinding(ProfileCommentsFragment target, View source) {
		this.target = target;

		target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		ProfileCommentsFragment target = this.target;
		// A second unbind fails instead of silently clearing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mStateView = null;
		target.mRecyclerView = null;
	}
}

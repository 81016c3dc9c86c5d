/*
 * Looks up the three views that TweetsFragment declares with @BindView and assigns them to its
 * fields, then clears those fields again in unbind.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class TweetsFragment_ViewBinding implements Unbinder {
	private TweetsFragment target;

	public TweetsFragment_ViewBinding(TweetsFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if a view id is absent from the layout or has another
		// type, and names the field in the message.
		target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mRecyclerView'", RecyclerView.class);
		target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
	}

	@Override
	public void unbind() {
		TweetsFragment target = this.target;
		// A second unbind throws, which is why TweetsFragment nulls its Unbinder after calling it.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mStateView = null;
		target.mRecyclerView = null;
		target.mSwipeRefreshLayout = null;
	}
}

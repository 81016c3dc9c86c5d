/*
 * Shows a swipe-to-refresh, endlessly paged list of tweets whose data comes from a
 * PresenterTweetsFragment set to the tweets_mode argument. The adapter is built once in onCreate
 * and outlives view recreation, while ButterKnife binds the views in onCreateView and releases
 * them in onDestroyView. The presenter calls back through setState, showItems and scrollToTop. The
 * view asks for data on first display, on pull-to-refresh and when scrolling nears the list end.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.mvp.presenter.MvpViewTweetsFragment;
import ru.galnelio.osnova.mvp.presenter.PresenterTweetsFragment;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.view.fragment.BaseFragmentWithScrollCallback;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.EndlessRecyclerOnScrollListener;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class TweetsFragment extends BaseFragmentWithScrollCallback implements SwipeRefreshLayout.OnRefreshListener, MvpViewTweetsFragment {

	@BindView(R.id.state_view)
	StateView mStateView;

	@BindView(R.id.refresh)
	protected SwipeRefreshLayout mSwipeRefreshLayout;

	@BindView(android.R.id.list)
	RecyclerView mRecyclerView;
	private OsnovaListAdapter adapter;
	private EndlessRecyclerOnScrollListener scrollListener3;
	private Unbinder unbinder;

	/**
	 * Created with the fragment rather than the view, so onCreateView can reuse stored tweets
	 * instead of reloading.
	 */
	PresenterTweetsFragment presenter = new PresenterTweetsFragment();

	public static TweetsFragment newInstance(String tweetsMode) {
		TweetsFragment fragment = new TweetsFragment();
		Bundle bundle = new Bundle();
		bundle.putString("tweets_mode", tweetsMode);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() is non-null only when the fragment was made through newInstance or given
		// arguments some other way.
		presenter.setTweetsMode(getArguments().getString("tweets_mode"));
		adapter = new OsnovaListAdapter(getActivity(),  presenter.createListManager());
		adapter.setLoadingItem(new LoadingListItem());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's XML layout params are not applied against the container.
		View view = inflater.inflate(R.layout.fragment_entry, null);
		unbinder = ButterKnife.bind(this, view);

		final CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());

		RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any vertical scroll step over 20 pixels, up or down, hides the soft keyboard. A
				// step of dy -25 gives abs 25, so it triggers.
				int dy2 = Math.abs(dy);
				if (dy2 > 20) {
					OsnovaHelper.hideKeyboard(getContext(), getActivity().getCurrentFocus());
				}
			}
		};
		scrollListener3 = new EndlessRecyclerOnScrollListener(clm_manager) {
			@Override
			public boolean onLoadMore(int current_page) {

				// Reports whether a page load was started. When loading is not allowed, nothing is
				// requested and no loading footer is shown.
				if (DataLoadingHelper.canLoadData(getContext())) {
					adapter.setLoading(true);
					presenter.loadTweets(false);
					return true;
				}
				return false;
			}
		};

		mRecyclerView.setLayoutManager(clm_manager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addOnScrollListener(scrollListener3);
		mRecyclerView.addOnScrollListener(onScrollListener);

		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(ru.galnelio.osnova.common.R.color.osnova_theme_colorPrimaryDark);

		// The view is attached before any load so that results can reach showItems.
		presenter.attachView(this);
		if (!presenter.isStorageEmpty()) {
			presenter.loadStoredTweets();
		} else {
			presenter.loadTweets(true);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mRecyclerView != null) {
			// Detaching the adapter releases the old view hierarchy, while the adapter itself is
			// kept for the next onCreateView.
			mRecyclerView.setAdapter(null);
		}
		scrollListener3 = null;
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}

	@Override
	public void onRefresh() {
		// Clears the endless listener's paging state before the list is reloaded with true.
		scrollListener3.reset();
		presenter.loadTweets(true);
	}

	@Override
	public void setState(State state) {
		// After onDestroyView the unbinder has nulled the bound views, so late presenter callbacks
		// are ignored here.
		if (mSwipeRefreshLayout == null) {
			return;
		}
		// Posting defers the change to the layout's message queue. ERROR and IDLE both just stop
		// the spinner.
		switch (state) {
			case IDLE: {
				mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
				break;
			}
			case LOADING: {
				mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
				break;
			}
			case ERROR: {
				mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
				break;
			}
		}
	}

	@Override
	public void showItems(ArrayList<OsnovaListItem> vcListItems) {
		// Replaces the whole list and removes the loading footer set by onLoadMore.
		adapter.setItems(vcListItems);
		adapter.setLoading(false);
	}

	@Override
	public void scrollToTop() {
		if (mRecyclerView != null) {
			if (mRecyclerView.getLayoutManager() != null) {
				// Stopping the current fling first keeps it from carrying the list away from
				// position 0.
				mRecyclerView.stopScroll();
				mRecyclerView.getLayoutManager().scrollToPosition(0);
			}
		}
	}

	@Override
	protected RecyclerView getRecyclerView() {
		return mRecyclerView;
	}
}

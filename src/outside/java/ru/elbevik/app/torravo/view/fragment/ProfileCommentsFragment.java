/*
 * Shows a user's comments in a paged RecyclerView that is backed by a keyed comment storage.
 * onCreate reads an optional user id and picks the storage. onCreateView binds the views, builds
 * the endless-scroll listener and calls loadFromStorage. loadFromStorage shows stored comments, or
 * starts a fresh load when none are stored. loadComments fetches the current page, adds it to
 * storage and redraws the whole stored list. The ProfileSubFragment methods let the host scroll or
 * refresh the list.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.os.Bundle;
import android.support.design.R;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.elbevik.app.torravo.adapter.TJAdapter;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.data.DataStorageArrayList;
import ru.elbevik.app.torravo.data.StorageComments;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.rx.TJAction1;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.listitem.TJListItem;
import ru.elbevik.app.torravo.view.widget.CustomLayoutManager;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.StateView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.Error;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJComment;

public class ProfileCommentsFragment extends TJFragment implements ProfileSubFragment {
	@BindView(android.R.id.list) public RecyclerView mRecyclerView;
	@BindView(2131820834) public StateView mStateView;

	TJAdapter adapter;

	private EndlessRecyclerOnScrollListener scrollListener;

	private Integer userId;
	private DataStorageArrayList<TJComment>.Storage storage;

	public static Fragment newInstance(Integer user_id) {
		ProfileCommentsFragment fragment = new ProfileCommentsFragment();

		Bundle bundle = new Bundle();
		// putInt unboxes user_id, so it must be non-null. A null userId, meaning the current
		// account, is reached only when the fragment has no such argument.
		bundle.putInt("user_id", (user_id));
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		adapter = new TJAdapter(getActivity());
		userId = (getArguments() != null && getArguments().containsKey("user_id")) ? getArguments().getInt("user_id") : null;
		// Example: userId 42 gives the key "profile-comments-42". Without a userId, the signed-in
		// account's id is used instead.
		storage = StorageComments.getInstance(getContext()).getStorage("profile-comments-" + (userId == null ? TJApi.account().getInfo().id : userId));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130968657, null);
		ButterKnife.bind(this, view);

		CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());
		// onLoadMore fetches the next page only while the network is connecting or connected, and
		// it returns true only in that case.
		scrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
			@Override
			public boolean onLoadMore(int current_page) {
				boolean loadMore = false;
				if (DataLoadingHelper.isConnectingOrConnected(getContext())) {
					adapter.setFooterEnabled(true);

					loadComments(false);
					loadMore = true;
				}
				return loadMore;
			}
		};

		mRecyclerView.setLayoutManager(clm_manager);
		mRecyclerView.setAdapter(adapter);

		// This call must come after scrollListener is built, because loadComments resets it and
		// reads its page.
		loadFromStorage();

		return view;
	}

	private void loadFromStorage() {
		showState(ERROR.NONE);

		// Stored comments are turned into list items and shown. A failure here leaves the list
		// unchanged.
		if (storage.size() > 0) {
			storage.observe().b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).a((Func1) o -> createItems((ArrayList) o)).b(new TJSubscriber<ArrayList<TJListItem>>() {
				@Override
				public void onSuccess(ArrayList<TJListItem> listItems) {
					showItems(listItems);
				}

				@Override
				public void onFailure(Error error) {
				}
			});
		} else {
			// An empty storage starts a refresh load from the first page.
			loadComments(true);
		}
	}

	private static Observable createItems(final ArrayList tjComments) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.PROFILE_COMMENTS, tjComments)});
	}

	/**
	 * A refresh empties the storage and the adapter and resets the page counter, so the request
	 * below asks for the first page.
	 */
	private void loadComments(final boolean refresh) {
		if (refresh) {
			storage.clear();
			adapter.clear();
			scrollListener.reset();
		}

		adapter.setFooterEnabled(true);

		// Removing all listeners before adding keeps scrollListener registered exactly once across
		// repeated loads.
		mRecyclerView.clearOnScrollListeners();
		mRecyclerView.addOnScrollListener(scrollListener);

		// The no-argument overload loads the signed-in account's comments. The other one loads the
		// given user's comments.
		Observable<TJArrayList<TJComment>> request = userId == null ? TJApi.profile().comments(scrollListener.getCurrentPage()) : TJApi.profile().comments(userId, scrollListener.getCurrentPage());
		request.a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).a(new TJAction1<TJArrayList<TJComment>>() {
			@Override
			public void onCall(TJArrayList<TJComment> tjComments) {
				// On refresh, storage is emptied again right before the new page is added, so it
				// holds only this response.
				if (refresh) {
					storage.clear();
				}
				storage.addAll(tjComments);
			}
		}).a((Func1<TJArrayList, Observable>) this::storedItems).b(new TJSubscriber<ArrayList<TJListItem>>() {
			@Override
			public void onSuccess(ArrayList<TJListItem> listItems) {
				if (refresh) {
					// The page counter is reset again once a refresh has succeeded.
					scrollListener.reset();
				}
				showItems(listItems);
				// The footer is turned off whether the load succeeds or fails.
				adapter.setFooterEnabled(false);
			}

			@Override
			public void onFailure(Error error) {
				adapter.setFooterEnabled(false);
			}
		});
	}

	/**
	 * The response argument is ignored. Items are built from the whole storage, so after page 3
	 * the adapter receives all three pages.
	 */
	private Observable storedItems(final TJArrayList tjComments) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.PROFILE_COMMENTS, storage.getItems())});
	}

	public void showState(ERROR error) {
		switch (error) {
			case NONE:
				mStateView.showContent();
				break;
			case NULL:
				// The empty-state texts differ between the signed-in user's own comments and
				// another user's.
				mStateView.showErrorWithTexts(2130968691,
						new StateView.TextContainerInt(R.id.title, userId == null ? 2131296436 : 2131296438),
						new StateView.TextContainerInt(R.id.text, userId == null ? 2131296437 : 2131296439));
				break;
		}
	}

	private void showItems(ArrayList<TJListItem> listItems) {
		// An empty list shows the empty-state message instead of the adapter contents.
		if (listItems.size() > 0) {
			adapter.setItems(listItems);

			showState(ERROR.NONE);
		} else {
			showState(ERROR.NULL);
		}
	}

	// ProfileSubFragment interface override methods
	@Override
	public void scrollToTop() {
		// mRecyclerView stays null until the views are bound, so these calls do nothing before
		// that.
		if (mRecyclerView != null) {
			mRecyclerView.scrollToPosition(0);
		}
	}

	@Override
	public void scrollBy(int y, long duration) {
		if (mRecyclerView != null) {
			// Only the vertical distance y is used. Duration has no effect.
			mRecyclerView.smoothScrollBy(0, y);
		}
	}

	@Override
	public boolean canScroll(int direction) {
		return mRecyclerView != null && mRecyclerView.canScrollVertically(direction);
	}

	@Override
	public void refresh() {
		// A refresh clears everything and reloads from the first page.
		loadComments(true);
	}

	public enum ERROR {
		NULL, NONE
	}
}

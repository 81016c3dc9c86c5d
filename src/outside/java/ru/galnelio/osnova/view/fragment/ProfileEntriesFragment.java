/*
 * Shows a user's entries in a paged list, backed by a per-user cache in shared storage. When the
 * view is created, cached entries are rendered if there are any; otherwise the first page is
 * fetched. Scrolling near the end fetches the next page, starting at an offset equal to the cached
 * count. Each page is fetched from the API and enriched with per-entry bundles. It is then
 * appended to storage, and the whole stored list is rebuilt into adapter items. Like events from
 * the app bus redraw the list while a view exists.
 */
package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.EntriesResult;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.EntryBundle;
import ru.galnelio.osnova.sdk.model.EntryBundleResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryLike;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.EndlessRecyclerOnScrollListener;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

/**
 * Fragment to load and show entries from user
 *
 * If user_id is null, then current user is used
 */
public class ProfileEntriesFragment extends BaseFragment implements ProfileSubFragment {

	/**
	 * NULL shows the empty or error placeholder, and NONE shows the list content.
	 */
	public enum ERROR {
		NULL, NONE
    }

	/**
	 * Bus subscription that lives from onCreate to onDestroy, so it spans view recreations.
	 */
	private Disposable subscription;
	/**
	 * Holds page requests that are still running; it is cleared in onDestroyView so their results
	 * never reach views that have been unbound.
	 */
	private final CompositeDisposable entriesSubscriptions = new CompositeDisposable();
	private Unbinder unbinder;
	@BindView(android.R.id.list) public RecyclerView mRecyclerView;
	@BindView(R.id.state_view) public StateView mStateView;
	private EndlessRecyclerOnScrollListener scrollListener;
	OsnovaListAdapter adapter;
	/**
	 * Per-user cache keyed by "profile-entries-" plus userId; its size is the paging offset for
	 * the next request.
	 */
	DataStorageArrayList<Entry>.Storage storage;
	private String userId;

	public static Fragment newInstance(String user_id) {
		ProfileEntriesFragment fragment = new ProfileEntriesFragment();

		Bundle bundle = new Bundle();
		bundle.putString("user_id", user_id);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A present key wins even when its value is null. newInstance(null) stores the key, so
		// userId stays null and the current-user endpoint is used later. Only missing arguments
		// fall back to the logged-in user's id as a string.
		userId = getArguments() != null && getArguments().containsKey("user_id") ?
			getArguments().getString("user_id") :
			String.valueOf(Auth.getInstance().getUser().getId());

		storage = StorageEntry.getInstance(getContext()).getStorage("profile-entries-"+userId);
		adapter = new OsnovaListAdapter(getContext(), new OsnovaListManager(new AppListInterceptor()));
		adapter.setLoadingItem(new LoadingListItem());

		// Like events change state that existing items display, so the whole list is redrawn; the
		// getView check skips this while no view is attached.
		subscription = RxBus.getInstance().toObservable().subscribe(event -> {
			if (getView() != null && event instanceof RxEventOnEntryLike && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_entries, null);
		unbinder = ButterKnife.bind(this, view);

		CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());
		// Returns true only when a next-page load was started; when DataLoadingHelper disallows
		// loading, no request is made.
		scrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
			@Override
			public boolean onLoadMore(int current_page) {
				if (DataLoadingHelper.canLoadData(ProfileEntriesFragment.this.getContext())) {
					adapter.setLoading(true);
					loadEntries(false);
					return true;
				}
				return false;
			}
		};
		mRecyclerView.setLayoutManager(clm_manager);
		mRecyclerView.setAdapter(adapter);

		// Runs after the adapter and layout manager are attached, because it may set items and add
		// the scroll listener.
		initEntries();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Pending loads are cancelled before unbinding, because their callbacks use mRecyclerView
		// and mStateView, which unbind sets to null.
		entriesSubscriptions.clear();
		adapter.setLoading(false);
		if (unbinder != null) unbinder.unbind();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		RxUtil.dispose(subscription);
	}

	private void initEntries() {
		showState(ERROR.NONE);

		// Cached entries are shown without a network call, and paging continues from the cached
		// count. An empty cache triggers a fresh first page instead.
		if (storage.size() > 0) {
			mRecyclerView.addOnScrollListener(scrollListener);
			storage.load()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMap(entries -> adapter.createItems(new OsnovaCreateBlock[]{new OsnovaCreateBlock(29, (ArrayList<Object>) (ArrayList<?>) entries)}))
				.subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
					@Override
					public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
						updateItems(osnovaListItems);
					}

					// Errors while reading the cache are ignored, which leaves the list empty with
					// content shown.
					@Override
					public void onFailure(OsnovaResultError resultError) {}
				});
		} else {
			loadEntries(true);
		}
	}

	private void loadEntries(final boolean refresh) {
	    // A refresh drops both cached and shown entries, so the offset below becomes 0.
	    if (refresh) {
	        storage.clear();
	        adapter.clear();
        }
		mRecyclerView.addOnScrollListener(scrollListener);
	    adapter.setLoading(true);

		// Requests pages of 20 starting at the cached count; with 40 entries cached, the request
		// asks for 20 from offset 40.
		Observable<EntriesResult> entriesObservable = userId == null ?
				API.getInstance().getService().userMeEntries(20, storage.size()) :
				API.getInstance().getService().userEntries(userId, 20, storage.size());

		// Pairs the page with its entry ids so that both the bundle request and the merge below
		// can use them.
		entriesObservable.flatMap(feed -> {
			ArrayList<Integer> entriesIds = new ArrayList<>();

			for (Entry entry : feed.getResult()) {
				entriesIds.add(entry.getId());
			}

			return Observable.just(Pair.create(feed, entriesIds));
		})
        // Load bundles for the received entries and attach them by entry id
        .flatMap(data -> data.second.size() > 0 ?
                API.getInstance().getService().entriesBundle(TextUtils.join(",", data.second)) :
                new EntryBundleResult().emptyRx(),
                (data, bundleData) -> {
                    // The result maps entry id strings to bundles. For example, ids [12, 15] are
                    // sent as "12,15", and key "15" attaches to entry 15. An empty page skips the
                    // request via emptyRx, and a null result leaves entries without bundles.
                    if (bundleData.getResult() != null) {
                        for (Map.Entry<String, EntryBundle> bundle : bundleData.getResult().entrySet()) {
                            for (Entry entry : data.first.getResult()) {
                                if (bundle.getKey().equals(String.valueOf(entry.getId()))) {
                                    entry.setEntryBundle(bundle.getValue());
                                }
                            }
                        }
                    }

                    // Emits the original feed, with bundles attached to its entries in place.
                    return data.first;
                }
        )
		.retry(5)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
        .doOnNext(feed -> {
			// The retry above resubscribes the whole chain up to 5 times on failure, repeating
			// both requests. This step runs on the main thread, and a refresh clears storage again
			// before appending.
			if (refresh) storage.clear();

			// Appends the page, so the next offset grows by the number of entries received.
			storage.addAll(feed.getResult());
        })
        .flatMap(feed -> adapter.createItems(new OsnovaCreateBlock[]{new OsnovaCreateBlock(29, (ArrayList<Object>) (ArrayList<?>) storage.getItems())}))
		.doOnSubscribe(d -> entriesSubscriptions.add(d))
		.subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
			@Override
			public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
				// Items are built from all stored entries, so setItems replaces the full list in
				// both branches. A refresh with no entries shows the placeholder, and it resets
				// the scroll listener's paging state.
				if (refresh) {
					if (osnovaListItems.size() > 0) {
						adapter.setItems(osnovaListItems);
						showState(ERROR.NONE);
					} else {
						showState(ERROR.NULL);
					}

					scrollListener.reset();
				} else {
					adapter.setItems(osnovaListItems);
				}

				adapter.setLoading(false);
			}

			@Override
			public void onFailure(OsnovaResultError failureError) {
				// A failed refresh shows the placeholder, while a failed next page keeps the
				// current list.
				if (refresh) showState(ERROR.NULL);
				adapter.setLoading(false);
			}
		});
	}

	public void showState(ERROR error) {
		switch (error) {
			case NULL:
				// Uses the own-profile text when logged in and viewing oneself (userId null or
				// equal to the user's id); otherwise it uses the other-user text.
				mStateView.showErrorText(
					R.layout.stateview_profile_sub_error,
					com.facebook.R.id.text,
					Auth.getInstance().isLoggedIn() && (userId == null || userId.equals(String.valueOf(Auth.getInstance().getUser().getId()))) ?
						R.string.placeholder_profile_entries_empty :
						R.string.placeholder_profile_user_entries_empty
				);
				break;
			case NONE:
			default:
				mStateView.showContent();
		}
	}

	private void updateItems(ArrayList<OsnovaListItem> newItems) {
		adapter.setItems(newItems);
	}

	// ProfileSubFragment
	@Override
	public boolean canScrollVertically(int direction) {
		// Null-checked because the binding is cleared in onDestroyView, before any new view is
		// created.
		return mRecyclerView != null && mRecyclerView.canScrollVertically(direction);
	}

	@Override
	public void smoothScrollByOffset(int offset, long duration) {
		if (mRecyclerView != null) {
			mRecyclerView.smoothScrollBy(0, offset);
		}
	}

	@Override
	public void refresh() {
		// Reloads from offset 0, replacing both the cache and the shown list.
		loadEntries(true);
	}

	@Override
	public void scrollToTop() {
		if (mRecyclerView != null) {
			mRecyclerView.scrollToPosition(0);
		}
	}
}

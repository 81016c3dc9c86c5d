/*
 * Shows a paged list of a user's comments in a profile tab. Comments are held in a storage named
 * after the user id, so a recreated view first shows what is cached. Otherwise pages of 20 are
 * fetched with storage size as the offset. The bundles for those comment ids are then requested
 * and attached, and the results are appended to storage and turned into adapter items. The endless
 * scroll listener pulls further pages, refresh() starts over from offset 0, and every subscription
 * is kept in one composite that is cleared when the view is destroyed.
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
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.CommentBundle;
import ru.galnelio.osnova.sdk.model.CommentBundleResult;
import ru.galnelio.osnova.sdk.model.CommentsResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageComments;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.EndlessRecyclerOnScrollListener;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileCommentsFragment extends BaseFragment implements ProfileSubFragment {
	@BindView(R.id.state_view)
	public StateView mStateView;

	@BindView(android.R.id.list)
	public RecyclerView mRecyclerView;

	OsnovaListAdapter adapter;
	private EndlessRecyclerOnScrollListener scrollListener;
	DataStorageArrayList<Comment>.Storage storage;
	private String userId;
	/**
	 * Holds the subscriptions of both the cache and network chains so onDestroyView can cancel
	 * them together.
	 */
	private final CompositeDisposable commentsSubscriptions = new CompositeDisposable();
	private Unbinder unbinder;

	/**
	 * NONE shows the list content; NULL shows the empty placeholder text.
	 */
	public enum ERROR {
		NULL, NONE
	}

	/**
	 * The id is stored under "user_id", the key onCreate reads back.
	 */
	public static Fragment newInstance(String user_id) {
		final Fragment fragment = new ProfileCommentsFragment();
		final Bundle args = new Bundle();
		args.putString("user_id", user_id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the argument the logged-in user's id is used. newInstance(null) keeps the key
		// with a null value, so userId stays null and fetchComments calls the "me" endpoint.
		userId = getArguments() != null && getArguments().containsKey("user_id") ? getArguments().getString("user_id") : String.valueOf(Auth.getInstance().getUser().getId());

		// Including the id in the storage name keeps each user's cached list separate, for example
		// "profile-comments-42".
		storage = StorageComments.getInstance(getContext()).getStorage("profile-comments-" + userId);

		adapter = new OsnovaListAdapter(getContext(), new OsnovaListManager(new AppListInterceptor()));
		adapter.setLoadingItem(new LoadingListItem());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile_comments, null);
		unbinder = ButterKnife.bind(this, v);

		CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());

		// Loads the next page only when DataLoadingHelper allows it; returning false tells the
		// listener nothing was started.
		scrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
			@Override
			public boolean onLoadMore(int current_page) {
				ProfileCommentsFragment pcf = ProfileCommentsFragment.this;
				if (DataLoadingHelper.canLoadData(pcf.getContext())) {
					pcf.adapter.setLoading(true);
					pcf.fetchComments(false);

					return true;
				}

				return false;
			}
		};

		mRecyclerView.setLayoutManager(clm_manager);
		mRecyclerView.setAdapter(adapter);

		// Runs after the adapter is attached so cached or fetched items have a list to appear in.
		loadInitialComments();

		return v;
	}

	@Override
	public void onDestroyView() {
		// clear() cancels pending work without disposing the composite, so the next onCreateView
		// can add to it again.
		commentsSubscriptions.clear();
		adapter.setLoading(false);
		if (unbinder != null) unbinder.unbind();
		super.onDestroyView();
	}

	private void loadInitialComments() {
		showState(ERROR.NONE);

		// Cached comments are shown without a network call, and paging continues from the cached
		// count.
		if (storage.size() > 0) {
			mRecyclerView.addOnScrollListener(scrollListener);
			adapter.clear();

			storage.observe()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.flatMap((Function<ArrayList<Comment>, ObservableSource<ArrayList<OsnovaListItem>>>) comments -> adapter.createItems(new OsnovaCreateBlock[]{new OsnovaCreateBlock(12, comments)}))
					.doOnSubscribe(d -> commentsSubscriptions.add(d))
					.subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
						@Override
						public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
							showItems(osnovaListItems);
						}

						@Override
						public void onFailure(OsnovaResultError resultError) {
						}
					});
		} else {
			// An empty cache is treated as a first load, with the placeholder shown if nothing
			// comes back.
			fetchComments(true);
		}
	}

	private void fetchComments(final boolean refresh) {
		if (refresh) {
			// Emptying storage first makes the request offset 0.
			storage.clear();
			adapter.clear();
		}
		mRecyclerView.addOnScrollListener(scrollListener);
		adapter.setLoading(true);

		// Offset is the number of stored comments: after two full pages storage holds 40, so the
		// next request asks for 20 starting at 40.
		Observable<CommentsResult> obs_comments = userId == null ? API.getInstance().getService().userMeComments(20, storage.size())
				: API.getInstance().getService().userComments(userId, 20, storage.size());

		obs_comments
				.flatMap((Function<CommentsResult, ObservableSource<Pair<CommentsResult, ArrayList<Integer>>>>) commentsResult -> {
					ArrayList<Integer> ids = new ArrayList<>();

					// Collects the ids of this page so their bundles can be fetched in one
					// comma-joined request.
					for (Comment comment : commentsResult.getResult())
						ids.add(comment.getId());

					return Observable.just(Pair.create(commentsResult, ids));
				})
				.flatMap((Function<Pair<CommentsResult, ArrayList<Integer>>, ObservableSource<CommentBundleResult>>) result -> result.second.size() > 0 ?
						API.getInstance().getService().commentsBundle(TextUtils.join(",", result.second)) : new CommentBundleResult().emptyRx(),
						(first, second) -> {
							// Attach each loaded bundle to the comment with the matching id
							if (second.getResult() != null) {
								// Bundles are keyed by id as a string, so key "15" is matched to
								// the comment whose id is 15.
								HashMap<String, CommentBundle> bundles = second.getResult();

								for (Map.Entry<String, CommentBundle> entry : bundles.entrySet()) {
									for (Comment comment : first.first.getResult()) {
										if (entry.getKey().equals(String.valueOf(comment.getId())))
											comment.setCommentBundle(entry.getValue());
									}
								}
							}

							// The original page is passed on with its bundles attached; an empty
							// page skips the bundle request.
							return first.first;
						})
				.retry(5)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(commentsResult -> {
					// This runs on the main thread after the retries, replacing whatever storage
					// holds when a refresh result arrives.
					if (refresh)
						storage.clear();
					// Appending advances storage.size(), which is the offset for the next page.
					storage.addAll(commentsResult.getResult());
				})
				.flatMap((Function<CommentsResult, ObservableSource<ArrayList<OsnovaListItem>>>) commentsResult -> adapter.createItems(new OsnovaCreateBlock[]{new OsnovaCreateBlock(12, commentsResult.getResult())}))
				.doOnSubscribe(d -> commentsSubscriptions.add(d))
				.subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
					@Override
					public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
						// Only a refresh decides between content and placeholder, and it resets
						// the scroll listener's page counting.
						if (refresh) {
							if (osnovaListItems.size() > 0) {
								adapter.addItems(osnovaListItems);
								showState(ERROR.NONE);
							} else {
								showState(ERROR.NULL);
							}
							scrollListener.reset();
						} else {
							// A later page that comes back empty simply adds nothing.
							adapter.addItems(osnovaListItems);
						}

						adapter.setLoading(false);
					}

					@Override
					public void onFailure(OsnovaResultError resultError) {
						// Reached after the retries fail; a failed later page keeps the current
						// list, and only a refresh falls back to the placeholder.
						adapter.setLoading(false);
						if (refresh)
							showState(ERROR.NULL);
					}
				});
	}

	public void showState(ERROR error) {
		switch (error) {
			case NONE:
				mStateView.showContent();
				break;
			case NULL:
				// The own-comments message is used when logged in and viewing oneself (null id or
				// matching id); otherwise the other-user message is shown.
				mStateView.showErrorText(R.layout.stateview_profile_sub_error, com.facebook.R.id.text,
						Auth.getInstance().isLoggedIn() && (userId == null || userId.equals(String.valueOf(Auth.getInstance().getUser().getId())))
								? R.string.placeholder_profile_comments_empty : R.string.placeholder_profile_user_comments_empty);
				break;
		}
	}

	private void showItems(ArrayList<OsnovaListItem> items) {
		adapter.addItems(items);
	}

	@Override
	public boolean canScrollUp(int direction) {
		// The view fields are null after unbinding, so these callbacks check before touching the
		// list.
		return mRecyclerView != null && mRecyclerView.canScrollVertically(direction);
	}

	@Override
	public void scrollBy(int dy, long time) {
		if (mRecyclerView != null)
			mRecyclerView.smoothScrollBy(0, dy);
	}

	@Override
	public void refresh() {
		fetchComments(true);
	}

	@Override
	public void scrollToTop() {
		if (mRecyclerView != null)
			mRecyclerView.scrollToPosition(0);
	}
}

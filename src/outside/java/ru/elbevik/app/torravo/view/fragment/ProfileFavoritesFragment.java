/*
 * Shows the signed-in user's favorites in five tabs, one per item type (clubs, comments, news,
 * tweets, papers), in one RecyclerView with one shared adapter. onCreate opens one storage per
 * type under a key built from the session user id. onCreateView binds the views, wires an
 * endless-scroll listener and shows the selected tab. A tab click runs selectTab, which stores the
 * index in currentTab, then loadCurrentTab, which renders the cached storage or starts a fetch.
 * Each fetch asks the account API for 20 favorites at an offset equal to the stored count, merges
 * the response into that storage and rebuilds the list from the whole storage.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapter;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.data.DataStorageArrayList;
import ru.elbevik.app.torravo.data.StorageClub;
import ru.elbevik.app.torravo.data.StorageComments;
import ru.elbevik.app.torravo.data.StorageNews;
import ru.elbevik.app.torravo.data.StoragePaper;
import ru.elbevik.app.torravo.data.StorageTweets;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.otto.DataTweetsChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.listitem.TJListItem;
import ru.elbevik.app.torravo.view.widget.CustomLayoutManager;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.StateView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.TJSDK;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJNewsNews;
import torravo.sdk.api.model.TJPaper;
import torravo.sdk.api.model.TJTweet;

/**
 * Listens for clicks on its own five tab rows. canScroll, refresh, scrollToTop and scrollBy are
 * overrides that let code outside the fragment drive its list.
 */
public class ProfileFavoritesFragment extends TJFragment implements View.OnClickListener, ProfileSubFragment {

	/**
	 * One adapter serves all tabs. Switching tab replaces its items through showItems rather than
	 * creating a new adapter, and a refresh clears it.
	 */
	TJAdapter adapter;
	@BindView(R.id.state_view)
	public StateView mStateView;
	@BindView(android.R.id.list)
	public RecyclerView mRecyclerView;

	/**
	 * Each numbered triple (row, subtitle, indicator) is one tab. Suffix n belongs to tab index n
	 * - 1, so rl_tab1 is index 0.
	 */
	@BindView(R.id.rl_tab1)
	public RelativeLayout rl_tab1;
	@BindView(R.id.tv_subtitle1)
	public TextView tv_subtitle1;
	@BindView(R.id.fl_indicator1)
	public FrameLayout fl_indicator1;
	@BindView(R.id.rl_tab2)
	public RelativeLayout rl_tab2;
	@BindView(R.id.tv_subtitle2)
	public TextView tv_subtitle2;
	@BindView(R.id.fl_indicator2)
	public FrameLayout fl_indicator2;
	@BindView(R.id.rl_tab3)
	public RelativeLayout rl_tab3;
	@BindView(R.id.tv_subtitle3)
	public TextView tv_subtitle3;
	@BindView(R.id.fl_indicator3)
	public FrameLayout fl_indicator3;
	@BindView(R.id.rl_tab4)
	public RelativeLayout rl_tab4;
	@BindView(R.id.tv_subtitle4)
	public TextView tv_subtitle4;
	@BindView(R.id.fl_indicator4)
	public FrameLayout fl_indicator4;
	@BindView(R.id.rl_tab5)
	public RelativeLayout rl_tab5;
	@BindView(R.id.tv_subtitle5)
	public TextView tv_subtitle5;
	@BindView(R.id.fl_indicator5)
	public FrameLayout fl_indicator5;
	/**
	 * Index 0 to 4 of the selected tab. loadCurrentTab, loadTab and every load callback read it,
	 * and only selectTab writes it. It lives on the fragment, so a recreated view reopens the same
	 * tab.
	 */
	private int currentTab = 0;

	/**
	 * NULL shows the empty-favorites layout and NONE shows the list; see setErrorState.
	 */
	public enum ERROR {NULL, NONE}

	/**
	 * A single listener shared by all five tabs. Each load re-attaches it, and every refresh
	 * resets it, so its paging state matches the list on screen.
	 */
	private EndlessRecyclerOnScrollListener scrollListener;

	/**
	 * One storage per favorites type. All are opened in onCreate and kept across tab switches, so
	 * returning to a tab can render its cached items without a request.
	 */
	private DataStorageArrayList<TJClub>.Storage clubStorage;
	private DataStorageArrayList<TJComment>.Storage commentStorage;
	private DataStorageArrayList<TJNewsNews>.Storage newsStorage;
	private DataStorageArrayList<TJTweet>.Storage tweetStorage;
	private DataStorageArrayList<TJPaper>.Storage paperStorage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs a session whose user info is already present. For user id 42 the key is
		// "profile-favorites42", so each account gets its own cache.
		clubStorage = StorageClub.getInstance(getContext()).getStorage("profile-favorites" + TJApi.session().getInfo().id);
		commentStorage = StorageComments.getInstance(getContext()).getStorage("profile-favorites" + TJApi.session().getInfo().id);
		newsStorage = StorageNews.getInstance(getContext()).getStorage("profile-favorites" + TJApi.session().getInfo().id);
		tweetStorage = StorageTweets.getInstance(getContext()).getStorage("profile-favorites" + TJApi.session().getInfo().id);
		paperStorage = StoragePaper.getInstance(getContext()).getStorage("profile-favorites" + TJApi.session().getInfo().id);

		// Created once per fragment instance, while the views are rebuilt in onCreateView, so the
		// adapter and its items outlive a view recreation.
		adapter = new TJAdapter(getContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_favorites, null);
		// Fills the @BindView fields. Every method below that touches a view depends on this
		// having run.
		ButterKnife.bind(this, view);

		final CustomLayoutManager clm = new CustomLayoutManager(getContext());
		// Built around the same layout manager that is given to the RecyclerView below, so it
		// tracks that list's positions.
		scrollListener = new EndlessRecyclerOnScrollListener(clm) {
			@Override
			public boolean onLoadMore(int current_page) {
				boolean result = false;
				// With no connection, no request is made and false is returned. Otherwise the
				// footer is shown and the next page of the current tab is requested.
				if (DataLoadingHelper.isConnectingOrConnected(getContext())) {
					adapter.setFooterEnabled(true);
					// A non-refresh load, so the offset is the size of the current tab's storage
					// and the new page is appended.
					loadTab(false);
					result = true;
				}
				return result;
			}
		};
		mRecyclerView.setLayoutManager(clm);
		mRecyclerView.setAdapter(adapter);

		// Order matters: selectTab sets currentTab and the highlight, and loadCurrentTab then
		// reads that index.
		initTabs();
		selectTab(currentTab);
		loadCurrentTab();
		return view;
	}

	private void initTabs() {
		// The array must hold at least five entries. With fewer, the index reads below throw
		// ArrayIndexOutOfBoundsException.
		String[] favSubTabs = getResources().getStringArray(R.array.tj_fav_subtitle);

		rl_tab1.setOnClickListener(this);
		rl_tab2.setOnClickListener(this);
		rl_tab3.setOnClickListener(this);
		rl_tab4.setOnClickListener(this);
		rl_tab5.setOnClickListener(this);

		tv_subtitle1.setText(favSubTabs[0]);
		tv_subtitle2.setText(favSubTabs[1]);
		tv_subtitle3.setText(favSubTabs[2]);
		tv_subtitle4.setText(favSubTabs[3]);
		tv_subtitle5.setText(favSubTabs[4]);


	}

	/**
	 * Greys every subtitle and hides every indicator, then highlights only the chosen tab. A
	 * position outside 0 to 4 highlights nothing but is still stored; loads for it then reach the
	 * default branch and do nothing.
	 */
	private void selectTab(int position) {
		tv_subtitle1.setTextColor(Color.parseColor("#808080"));
		tv_subtitle2.setTextColor(Color.parseColor("#808080"));
		tv_subtitle3.setTextColor(Color.parseColor("#808080"));
		tv_subtitle4.setTextColor(Color.parseColor("#808080"));
		tv_subtitle5.setTextColor(Color.parseColor("#808080"));

		fl_indicator1.setVisibility(View.GONE);
		fl_indicator2.setVisibility(View.GONE);
		fl_indicator3.setVisibility(View.GONE);
		fl_indicator4.setVisibility(View.GONE);
		fl_indicator5.setVisibility(View.GONE);


		switch (position) {
			case 0:
				tv_subtitle1.setTextColor(getResources().getColor(R.color.primary));
				fl_indicator1.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_subtitle2.setTextColor(getResources().getColor(R.color.primary));
				fl_indicator2.setVisibility(View.VISIBLE);
				break;
			case 2:
				tv_subtitle3.setTextColor(getResources().getColor(R.color.primary));
				fl_indicator3.setVisibility(View.VISIBLE);
				break;
			case 3:
				tv_subtitle4.setTextColor(getResources().getColor(R.color.primary));
				fl_indicator4.setVisibility(View.VISIBLE);
				break;
			case 4:
				tv_subtitle5.setTextColor(getResources().getColor(R.color.primary));
				fl_indicator5.setVisibility(View.VISIBLE);
				break;
		}
		currentTab = position;
	}

	@Override
	public boolean canScroll(int direction) {
		// Returns false while the view is not yet bound. Otherwise it defers to
		// RecyclerView.canScrollVertically, where a negative direction checks upward.
		boolean isCan = mRecyclerView != null && mRecyclerView.canScrollVertically(direction);
		LOG.debug("isCan = " + isCan);
		return isCan;
	}

	/**
	 * Called with items built from a whole storage. A non-empty list replaces the adapter's items
	 * and shows the content.
	 */
	private void showItems(ArrayList<TJListItem> listItems) {
		if (listItems.size() > 0) {
			adapter.setItems(listItems);
			setErrorState(ERROR.NONE);
		} else {
			// An empty list does not touch the adapter; only the state view switches to the
			// empty-favorites layout.
			setErrorState(ERROR.NULL);
		}
	}

	@Override
	public void refresh() {
		// Reloads the selected tab from offset 0. The load method first clears that tab's storage
		// and the adapter.
		loadTab(true);
	}

	@Override
	public void scrollToTop() {
		if (mRecyclerView != null) {
			mRecyclerView.scrollToPosition(0);
		}
	}

	@Override
	public void scrollBy(int y, long animTime) {
		if (mRecyclerView != null) {
			// Scrolls vertically only, by y pixels.
			mRecyclerView.smoothScrollBy(0, y);
		}
	}


	@Override
	public void onClick(View v) {
		// Maps each tab row to its index. selectTab must run first so that loadCurrentTab sees the
		// new index.
		switch (v.getId()) {
			case R.id.rl_tab1:
				selectTab(0);
				loadCurrentTab();
				break;
			case R.id.rl_tab2:
				selectTab(1);
				loadCurrentTab();
				break;
			case R.id.rl_tab3:
				selectTab(2);
				loadCurrentTab();
				break;
			case R.id.rl_tab4:
				selectTab(3);
				loadCurrentTab();
				break;
			case R.id.rl_tab5:
				selectTab(4);
				loadCurrentTab();
				break;
		}
	}

	@com.squareup.otto.Subscribe
	public void OnClubItemUpdate(ClubItemChangedEvent event) {
		// These bus handlers only redraw the items already in the adapter and fetch nothing. The
		// null check covers events that arrive before onCreate has made the adapter.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void OnClubUpdate(ClubItemChangedEvent event) {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Subscribe
	public void OnDataTweetsUpdate(DataTweetsChangedEvent event) {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}


	// Shows the cached favorites of the selected tab, or loads them when the cache is empty.
	private void loadCurrentTab() {
		// Clears any earlier empty state before showing cached data or starting a fetch.
		setErrorState(ERROR.NONE);
		switch (currentTab) {
			case 0:
				// Cached path: no network call is made. The storage's observable is mapped to list
				// items through createClubItems and shown through showItems.
				if (clubStorage.count() > 0) {
					mRecyclerView.addOnScrollListener(scrollListener);
					clubStorage.getObservable()
							.b(Schedulers.newThread())
							.a(AndroidSchedulers.mainThread())
							.a(ProfileFavoritesFragment::createClubItems)
							.b(new TJSubscriber<ArrayList<TJListItem>>() {

								@Override
								public void onSuccess(ArrayList<TJListItem> listItems) {
									showItems(listItems);
								}

								@Override
								public void onFailure(torravo.sdk.api.model.Error error) {

								}
							});
				} else {
					// Empty cache: fetch the first page as a refresh, which also clears the
					// adapter of the previous tab's items.
					loadClubs(true);
				}
				break;
			case 1:
				if (commentStorage.count() > 0) {
					mRecyclerView.addOnScrollListener(scrollListener);
					commentStorage.getObservable()
							.b(Schedulers.newThread())
							.a(AndroidSchedulers.mainThread())
							.a(ProfileFavoritesFragment::createCommentItems)
							.b(new TJSubscriber<ArrayList<TJListItem>>() {

								@Override
								public void onSuccess(ArrayList<TJListItem> listItems) {
									showItems(listItems);
								}

								@Override
								public void onFailure(torravo.sdk.api.model.Error error) {

								}
							});
				} else {
					loadComments(true);
				}
				break;
			case 2:
				if (newsStorage.count() > 0) {
					mRecyclerView.addOnScrollListener(scrollListener);
					newsStorage.getObservable()
							.b(Schedulers.newThread())
							.a(AndroidSchedulers.mainThread())
							.a(ProfileFavoritesFragment::createNewsItems)
							.b(new TJSubscriber<ArrayList<TJListItem>>() {

								@Override
								public void onSuccess(ArrayList<TJListItem> listItems) {
									showItems(listItems);
								}

								@Override
								public void onFailure(torravo.sdk.api.model.Error error) {

								}
							});
				} else {
					loadNews(true);
				}
				break;
			case 3:
				if (tweetStorage.count() > 0) {
					mRecyclerView.addOnScrollListener(scrollListener);
					tweetStorage.getObservable()
							.b(Schedulers.newThread())
							.a(AndroidSchedulers.mainThread())
							.a(ProfileFavoritesFragment::createTweetItems)
							.b(new TJSubscriber<ArrayList<TJListItem>>() {

								@Override
								public void onSuccess(ArrayList<TJListItem> listItems) {
									showItems(listItems);
								}

								@Override
								public void onFailure(torravo.sdk.api.model.Error error) {

								}
							});
				} else {
					loadTweets(true);
				}
				break;
			case 4:
				if (paperStorage.count() > 0) {
					mRecyclerView.addOnScrollListener(scrollListener);
					paperStorage.getObservable()
							.b(Schedulers.newThread())
							.a(AndroidSchedulers.mainThread())
							.a(ProfileFavoritesFragment::createPaperItems)
							.b(new TJSubscriber<ArrayList<TJListItem>>() {

								@Override
								public void onSuccess(ArrayList<TJListItem> listItems) {
									showItems(listItems);
								}

								@Override
								public void onFailure(torravo.sdk.api.model.Error error) {

								}
							});
				} else {
					loadPapers(true);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Wraps a raw storage list as one CreateItem of type FAV_CLUB for TJAdapter.createItems. The
	 * four builders below differ only in item type.
	 */
	static Observable createClubItems(ArrayList vcPapers) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_CLUB, vcPapers)});
	}

	static Observable createCommentItems(ArrayList vcPapers) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_COMMENT, vcPapers)});
	}

	static Observable createNewsItems(ArrayList vcPapers) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_NEWS, vcPapers)});
	}

	static Observable createTweetItems(ArrayList vcPapers) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_TWEET, vcPapers)});
	}

	static Observable createPaperItems(ArrayList vcPapers) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_PAPER, vcPapers)});
	}

	/**
	 * Dispatches to the selected tab's loader. refresh true restarts at offset 0; false appends
	 * the next page.
	 */
	private void loadTab(boolean refresh) {
		switch (currentTab) {
			case 0:
				loadClubs(refresh);
				break;
			case 1:
				loadComments(refresh);
				break;
			case 2:
				loadNews(refresh);
				break;
			case 3:
				loadTweets(refresh);
				break;
			case 4:
				loadPapers(refresh);
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches one page of club favorites. For example, with 40 clubs stored, loadClubs(false)
	 * requests 20 from offset 40; on success the storage holds up to 60 and the list is rebuilt
	 * from all of them.
	 */
	private void loadClubs(final boolean refresh) {
		if (refresh) {
			// Clearing first makes the offset below 0 and empties the list at once rather than
			// when the response arrives.
			clubStorage.clear();
			adapter.clear();
		}
		// Clearing and then adding leaves exactly one listener on the RecyclerView,
		// scrollListener, however many loads ran before.
		mRecyclerView.clearOnScrollListeners();
		mRecyclerView.addOnScrollListener(scrollListener);
		// The footer stays on while the request runs, and both callbacks turn it off.
		adapter.setFooterEnabled(true);
		// Pages of 20 items; a refresh starts again from the first one.
		TJApi.account()
				.favorites(TJAccount.FAVTYPE.CLUB.ordinal(), 20, refresh ? 0 : clubStorage.getItems().size())
				.a(5L)
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.a((JsonElement jsonElement) -> handleClubsResponse(refresh, jsonElement))
				.a(this::clubItems)
				.b(new TJSubscriber<ArrayList<TJListItem>>() {
					@Override
					public void onSuccess(ArrayList<TJListItem> listItems) {
						// The response may arrive after the user has switched tabs. The storage is
						// still updated, but the adapter is overwritten only while tab 0 is
						// selected.
						if (currentTab == 0) showItems(listItems);
						// After a refresh, the scroll listener's paging state starts over to match
						// the new first page.
						if (refresh) scrollListener.reset();
						adapter.setFooterEnabled(false);

					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						adapter.setFooterEnabled(false);
					}
				});
	}

	/**
	 * Runs inside the chain before clubItems. With refresh it clears again, so the storage holds
	 * only this response even if items were added after loadClubs cleared it.
	 */
	final void handleClubsResponse(boolean refresh, JsonElement response) {
		if (refresh) {
			clubStorage.clear();
		}
		clubStorage.addAll(TJSDK.getInstance().getGson().a(response, new TypeToken<ArrayList<TJClub>>() {
		}.b()));
	}


	/**
	 * Ignores its argument and builds items from the whole storage. After two pages the adapter
	 * gets all 40 clubs, not just the latest 20.
	 */
	private Observable clubItems(JsonElement json) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_CLUB, clubStorage.getItems())});
	}

	/**
	 * Same flow as loadClubs for comment favorites; results are shown only while tab 1 is
	 * selected.
	 */
	private void loadComments(final boolean refresh) {
		if (refresh) {
			commentStorage.clear();
			adapter.clear();
		}
		mRecyclerView.clearOnScrollListeners();
		mRecyclerView.addOnScrollListener(scrollListener);
		adapter.setFooterEnabled(true);
		TJApi.account()
				.favorites(TJAccount.FAVTYPE.COMMENT.ordinal(), 20, refresh ? 0 : commentStorage.getItems().size())
				.a(5L)
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.a((JsonElement jsonElement) -> handleCommentsResponse(refresh, jsonElement))
				.a(this::commentItems)
				.b(new TJSubscriber<ArrayList<TJListItem>>() {
					@Override
					public void onSuccess(ArrayList<TJListItem> listItems) {
						if (currentTab == 1) showItems(listItems);
						if (refresh) scrollListener.reset();
						adapter.setFooterEnabled(false);
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						adapter.setFooterEnabled(false);
					}
				});
	}

	/**
	 * Same as handleClubsResponse, for TJComment items.
	 */
	final void handleCommentsResponse(boolean refresh, JsonElement response) {
		if (refresh) {
			commentStorage.clear();
		}
		commentStorage.addAll(TJSDK.getInstance().getGson().a(response, new TypeToken<ArrayList<TJComment>>() {
		}.b()));
	}

	/**
	 * Builds from the whole comment storage, not from the response.
	 */
	private Observable commentItems(JsonElement json) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_COMMENT, commentStorage.getItems())});
	}


	/**
	 * Same flow as loadClubs for news favorites; results are shown only while tab 2 is selected.
	 */
	private void loadNews(final boolean refresh) {
		if (refresh) {
			newsStorage.clear();
			adapter.clear();
		}
		mRecyclerView.clearOnScrollListeners();
		mRecyclerView.addOnScrollListener(scrollListener);
		adapter.setFooterEnabled(true);
		TJApi.account()
				.favorites(TJAccount.FAVTYPE.NEWS.ordinal(), 20, refresh ? 0 : newsStorage.getItems().size())
				.a(5L)
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.a((JsonElement jsonElement) -> handleNewsResponse(refresh, jsonElement))
				.a(this::newsItems)
				.b(new TJSubscriber<ArrayList<TJListItem>>() {
					@Override
					public void onSuccess(ArrayList<TJListItem> listItems) {
						if (currentTab == 2) showItems(listItems);
						if (refresh) scrollListener.reset();
						adapter.setFooterEnabled(false);
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						adapter.setFooterEnabled(false);
					}
				});
	}

	final void handleNewsResponse(boolean refresh, JsonElement response) {
		if (refresh) {
			newsStorage.clear();
		}
		newsStorage.addAll(TJSDK.getInstance().getGson().a(response, new TypeToken<ArrayList<TJNewsNews>>() {
		}.b()));
	}

	/**
	 * Builds from the whole news storage, not from the response.
	 */
	private Observable newsItems(JsonElement json) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_NEWS, newsStorage.getItems())});
	}


	/**
	 * Same flow as loadClubs for tweet favorites; results are shown only while tab 3 is selected.
	 */
	private void loadTweets(final boolean refresh) {
		if (refresh) {
			tweetStorage.clear();
			adapter.clear();
		}
		mRecyclerView.clearOnScrollListeners();
		mRecyclerView.addOnScrollListener(scrollListener);
		adapter.setFooterEnabled(true);
		TJApi.account()
				.favorites(TJAccount.FAVTYPE.TWEET.ordinal(), 20, refresh ? 0 : tweetStorage.getItems().size())
				.a(5L)
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.a((JsonElement jsonElement) -> handleTweetsResponse(refresh, jsonElement))
				.a(this::tweetItems)
				.b(new TJSubscriber<ArrayList<TJListItem>>() {
					@Override
					public void onSuccess(ArrayList<TJListItem> listItems) {
						if (currentTab == 3) showItems(listItems);
						if (refresh) scrollListener.reset();
						adapter.setFooterEnabled(false);
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						adapter.setFooterEnabled(false);
					}
				});
	}

	final void handleTweetsResponse(boolean refresh, JsonElement response) {
		if (refresh) {
			tweetStorage.clear();
		}
		tweetStorage.addAll(TJSDK.getInstance().getGson().a(response, new TypeToken<ArrayList<TJTweet>>() {
		}.b()));
	}

	/**
	 * Builds from the whole tweet storage, not from the response.
	 */
	private Observable tweetItems(JsonElement json) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_TWEET, tweetStorage.getItems())});
	}


	/**
	 * Same flow as loadClubs for paper favorites; results are shown only while tab 4 is selected.
	 */
	private void loadPapers(final boolean refresh) {
		if (refresh) {
			paperStorage.clear();
			adapter.clear();
		}
		mRecyclerView.clearOnScrollListeners();
		mRecyclerView.addOnScrollListener(scrollListener);
		adapter.setFooterEnabled(true);
		TJApi.account()
				.favorites(TJAccount.FAVTYPE.PAPER.ordinal(), 20, refresh ? 0 : paperStorage.getItems().size())
				.a(5L)
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.a((JsonElement jsonElement) -> handlePapersResponse(refresh, jsonElement))
				.a(this::paperItems)
				.b(new TJSubscriber<ArrayList<TJListItem>>() {
					@Override
					public void onSuccess(ArrayList<TJListItem> listItems) {
						if (currentTab == 4) showItems(listItems);
						if (refresh) scrollListener.reset();
						adapter.setFooterEnabled(false);
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error error) {
						adapter.setFooterEnabled(false);
					}
				});
	}

	/**
	 * Same as handleClubsResponse, for TJPaper items.
	 */
	private void handlePapersResponse(boolean refresh, JsonElement response) {
		if (refresh) {
			paperStorage.clear();
		}
		paperStorage.addAll(TJSDK.getInstance().getGson().a(response, new TypeToken<ArrayList<TJPaper>>() {
		}.b()));
	}

	/**
	 * Builds from the whole paper storage, not from the response.
	 */
	private Observable paperItems(JsonElement json) {
		return TJAdapter.createItems(new TJAdapterHelper.CreateItem[]{new TJAdapterHelper.CreateItem(TJAdapterHelper.CreateItem.ITEMS_TYPE.FAV_PAPER, paperStorage.getItems())});
	}


	/**
	 * NULL swaps in the no-favorites layout and fills its title and text views with the fav_empty
	 * strings. NONE shows the content. The two cases cover every ERROR value.
	 */
	public void setErrorState(ERROR error) {
		switch (error) {
			case NULL:
				mStateView.showErrorWithTexts(R.layout.layout_state_no_favorites, new StateView.TextContainerInt(android.support.design.R.id.title, R.string.fav_empty_title), new StateView.TextContainerInt(android.support.design.R.id.text, R.string.fav_empty_text));
				break;
			case NONE:
				mStateView.showContent();
				break;
		}
	}

}

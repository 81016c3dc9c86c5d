/*
 * Shows a user's favourite entries and favourite comments in one list with two tabs, paging from
 * the network 20 items at a time and caching each tab in a per-user storage. onCreateView binds
 * the views, subscribes to the bus, sets up endless scrolling, then calls loadContent, which draws
 * the current tab from its storage or fetches the first page. Tab clicks, endless scrolling and
 * refresh go through currentTab to pick loadMaterials or loadComments. Both loads share one
 * adapter and one loadDisposable, so starting any load cancels the one before it. Entry pages need
 * a second request for bundles before they are stored.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.sdk.model.EntryBundle;
import ru.galnelio.osnova.sdk.model.EntryBundleResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageComments;
import ru.galnelio.osnova.storage.StorageEntry;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RxEventOnEntryLike;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.EndlessRecyclerOnScrollListener;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileFavoritesFragment extends BaseFragment implements View.OnClickListener, ProfileSubFragment {
    private String userId;
    /**
     * NULL makes showState show the empty placeholder for the current tab, and NONE hides the
     * state view.
     */
    public enum ERROR {NULL, NONE}
    private Disposable loadDisposable;
    private Disposable rxBusDisposable;
    /**
     * Keyed by "profile-favorites-" plus userId, so each user's favourites are cached apart;
     * entriesStorage uses the same key in its own storage.
     */
    DataStorageArrayList<Comment>.Storage commentsStorage;
    DataStorageArrayList<Entry>.Storage entriesStorage;

    private EndlessRecyclerOnScrollListener scrollListener;

    /**
     * 0 selects the entries tab and 1 the comments tab; every loader switches on this value, and
     * any other value loads nothing.
     */
    private int currentTab = 0;
    @BindView(R.id.tabs) public LinearLayout ll_tabs;
    @BindView(R.id.comments_title_container) FrameLayout fl_comments_title_container;
    @BindView(R.id.materials_title_container) FrameLayout fl_materials_title_container;
    @BindView(R.id.materials_title) public OsnovaTextView tv_materials_title;
    @BindView(R.id.comments_title) public OsnovaTextView tv_comments_title;

    @BindView(R.id.state_view) public StateView mStateView;
    @BindView(android.R.id.list) public RecyclerView mRecyclerView;
    OsnovaListAdapter adapter;

    /**
     * The id is passed in the arguments rather than a constructor, so it is still there when the
     * framework recreates the fragment.
     */
    public static Fragment newInstance(String user_id) {
        Fragment fragment = new ProfileFavoritesFragment();

        Bundle args = new Bundle();
        args.putString("user_id", user_id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no "user_id" argument the id of the signed-in user is used, turned into a string,
        // so the fragment then shows the current user's own favourites.
        userId = (getArguments() == null || !getArguments().containsKey("user_id")) ? "" + Auth.getInstance().getUser().getId() : getArguments().getString("user_id");
        commentsStorage = StorageComments.getInstance(getContext()).getStorage("profile-favorites-" + userId);
        entriesStorage = StorageEntry.getInstance(getContext()).getStorage("profile-favorites-" + userId);
        // The adapter is made once per fragment and outlives view rebuilds, so a new view is
        // attached to the same list items.
        adapter = new OsnovaListAdapter(getContext(), new OsnovaListManager(new AppListInterceptor()));
        adapter.setLoadingItem(new LoadingListItem());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_favorites, null);
        ButterKnife.bind(this, view);

        // Any earlier subscription is disposed before a new one is made, and the last one is
        // disposed in onDetach. The getView() check skips redraws while no view exists.
        RxUtil.dispose(rxBusDisposable);
        rxBusDisposable = RxBus.getInstance().toObservable().subscribe(result -> {
            if (getView() != null && result instanceof RxEventOnEntryLike) {
                adapter.notifyDataSetChanged();
            }
        });

        CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());
        // Starts a next-page load for the current tab when DataLoadingHelper allows it; true is
        // returned only when a load was actually started.
        scrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
            @Override
            public boolean onLoadMore(int current_page) {
                if (DataLoadingHelper.canLoad(getContext())) {
                    adapter.setLoading(true);
                    // false means the request offset is the count already stored, so the page is
                    // appended rather than replacing the list.
                    load(false);
                    return true;
                }
                return false;
            }
        };

        mRecyclerView.setLayoutManager(clm_manager);
        mRecyclerView.setAdapter(adapter);
        setListeners();
        // Runs after the listeners are set, because loadContent reads currentTab, which selectTab
        // has just set.
        loadContent();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxUtil.dispose(rxBusDisposable);
        // Disposing the load here stops its callbacks from touching the adapter and views once the
        // fragment is detached.
        RxUtil.dispose(loadDisposable);
    }

    private void setListeners() {
        fl_materials_title_container.setOnClickListener(this);
        fl_comments_title_container.setOnClickListener(this);

        // Re-applies the stored tab, so a rebuilt view shows the same tab highlighted as before.
        selectTab(currentTab);
    }



    /**
     * Prefers the cache: when the current tab's storage holds items the list is rebuilt from them
     * with no request, and only an empty storage leads to a fresh first-page fetch. Switching back
     * to a visited tab therefore shows its cached items.
     */
    private void loadContent() {
        // The state view is hidden up front and is shown again only if the built list turns out
        // empty.
        showState(ProfileFavoritesFragment.ERROR.NONE);

        switch (currentTab) {
            case 0:
                //entries
                if (entriesStorage.count() > 0) {
                    mRecyclerView.addOnScrollListener(scrollListener);
                    // The adapter is cleared before rebuilding, because it may still hold the
                    // other tab's items.
                    adapter.clear();
                    // Entries are built with block type 29, the same type loadMaterials uses, so
                    // cached and freshly loaded entries are built alike.
                    adapter.createItems(new OsnovaCreateBlock(29, entriesStorage.getItems()))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
                                @Override
                                public void onResult(ArrayList<OsnovaListItem> result) {
                                    if (result.size() > 0) {
                                        showItems(result);
                                        showState(ProfileFavoritesFragment.ERROR.NONE);
                                    } else {
                                        showState(ProfileFavoritesFragment.ERROR.NULL);
                                    }
                                }

                                @Override
                                public void onFailure(OsnovaResultError error) {

                                }
                            });
                } else {
                    loadMaterials(true);
                }
                break;
            case 1:
                //comments
                if (commentsStorage.count() > 0) {
                    mRecyclerView.addOnScrollListener(scrollListener);
                    adapter.clear();
                    // Comments use block type 12, matching loadComments.
                    adapter.createItems(new OsnovaCreateBlock(12, commentsStorage.getItems()))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
                                @Override
                                public void onResult(ArrayList<OsnovaListItem> result) {
                                    if (result.size() > 0) {
                                        showItems(result);
                                        showState(ProfileFavoritesFragment.ERROR.NONE);
                                    } else {
                                        showState(ProfileFavoritesFragment.ERROR.NULL);
                                    }
                                }

                                @Override
                                public void onFailure(OsnovaResultError error) {

                                }
                            });
                } else {
                    loadComments(true);
                }
                break;
        }
    }

    /**
     * Dispatches to the current tab's loader; the scroll listener calls it with false to append
     * the next page.
     */
    private void load(boolean refresh) {
        switch (currentTab) {
            case 0:
                loadMaterials(refresh);
                break;
            case 1:
                loadComments(refresh);
                break;
        }
    }

    /**
     * Fetches one page of 20 favourite entries. With refresh the offset is 0 and the storage and
     * adapter are emptied first; without it the offset is the number already stored, e.g. 40
     * stored entries request items 40 to 59.
     */
    private void loadMaterials(boolean refresh) {
        if (refresh) {
            entriesStorage.clear();
            adapter.clear();
        }
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter.setLoading(true);
        // Cancels any load in flight, whichever tab started it, so two pages never arrive into the
        // same adapter.
        RxUtil.dispose(loadDisposable);
        loadDisposable = API.getInstance().getService().userFavoritesEntries(userId, 20, refresh ? 0 : entriesStorage.getItems().size())
                .flatMap(result -> {
                            // Collects the ids of this page's entries and keeps them paired with
                            // the original result for the next step.
                            ArrayList<Integer> entries_ids = new ArrayList<>();
                            for (Entry entry : result.getResult()) {
                                entries_ids.add(entry.getId());
                            }
                            return Observable.just(Pair.create(result, entries_ids));
                        }
                )
                .flatMap(creatis ->
                                creatis.second.size() > 0 ? API.getInstance().getService().entriesBundle(TextUtils.join(",", creatis.second)) : new EntryBundleResult().emptyRx()
                        ,
                        (creatis, entry_bunle_list) -> {
                            // Each bundle key is compared with every entry id as a string, and a
                            // match attaches that bundle to the entry; the page result itself is
                            // passed on.
                            if (entry_bunle_list.getResult() != null) {
                                for (Map.Entry<String, EntryBundle> bundle : entry_bunle_list.getResult().entrySet()) {
                                    for (Entry entry : creatis.first.getResult()) {
                                        if (bundle.getKey().equals(String.valueOf(entry.getId()))) {
                                            entry.setEntryBundle(bundle.getValue());
                                        }

                                    }
                                }
                            }
                            return creatis.first;
                                }
                )
                .retry(5)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    if (refresh) {
                        // Storage writes here happen on the main thread, after observeOn.
                        entriesStorage.clear();
                    }
                    // Adapter items are then built from this page only and appended.
                    entriesStorage.addAll(result.getResult());
                })
                .flatMap(result -> adapter.createItems(new OsnovaCreateBlock(29, result.getResult())))
                .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                    @Override
                    public void onResult(ArrayList<OsnovaListItem> result) {
                        // After a refresh the adapter was cleared, so the first page decides
                        // between the list and the empty placeholder; later pages are only
                        // appended.
                        if (refresh) {
                            if (result.size() > 0) {
                                showItems(result);
                                showState(ProfileFavoritesFragment.ERROR.NONE);
                            } else {
                                showState(ProfileFavoritesFragment.ERROR.NULL);
                            }
                            scrollListener.reset();
                        } else {
                            showItems(result);
                        }
                        adapter.setLoading(false);
                    }

                    @Override
                    public void onFailure(OsnovaResultError error) {
                        // The loading item is removed on any failure, but the placeholder is shown
                        // only when a refresh failed, so items already on screen stay visible.
                        adapter.setLoading(false);
                        if (refresh) {
                            showState(ProfileFavoritesFragment.ERROR.NULL);
                        }
                    }
                });
    }

    /**
     * Same paging as loadMaterials, but comments need no bundle step, so each page goes straight
     * from the request to the storage and the adapter.
     */
    private void loadComments(boolean refresh) {
        if (refresh) {
            commentsStorage.clear();
            adapter.clear();
        }
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter.setLoading(true);

        RxUtil.dispose(loadDisposable);
        // As with entries, the offset is 0 on refresh and otherwise the stored comment count,
        // asking for 20 items each time.
        loadDisposable = API.getInstance().getService().userFavoritesComments(userId, 20, refresh ? 0 : commentsStorage.getItems().size())
                .retry(5)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> {
                    if (refresh) {
                        commentsStorage.clear();
                    }
                    commentsStorage.addAll(result.getResult());
                })
                .flatMap(result -> adapter.createItems(new OsnovaCreateBlock(12, result.getResult())))
                .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                    @Override
                    public void onResult(ArrayList<OsnovaListItem> result) {
                        if (refresh) {
                            if (result.size() > 0) {
                                showItems(result);
                                showState(ProfileFavoritesFragment.ERROR.NONE);
                            } else {
                                showState(ProfileFavoritesFragment.ERROR.NULL);
                            }
                            scrollListener.reset();
                        } else {
                            showItems(result);
                        }
                        adapter.setLoading(false);
                    }

                    @Override
                    public void onFailure(OsnovaResultError error) {
                        adapter.setLoading(false);
                        if (refresh) {
                            showState(ProfileFavoritesFragment.ERROR.NULL);
                        }
                    }
                });
    }

    /**
     * Always appends; clearing is done by the callers before a first page.
     */
    private void showItems(ArrayList<OsnovaListItem> listItems) {
        adapter.addItems(listItems);
    }

    public void showState(ProfileFavoritesFragment.ERROR error) {
        switch (error) {
            case NONE:
                mStateView.hide();
                break;
            case NULL:
                // The placeholder text follows the tab: the materials text for tab 0 and the
                // favourites text for any other tab.
                mStateView.show(R.layout.stateview_profile_sub_error, R.id.text, currentTab == 0 ? R.string.placeholder_materials_empty : R.string.placeholder_favorite_empty);
                break;
        }
    }

    private void selectTab(int position) {
        // Both titles are reset to the plain colour first, so only the chosen tab keeps the accent
        // colour.
        tv_comments_title.setTextColor(getResources().getColor(R.color.osnova_theme_nineninenine));
        tv_materials_title.setTextColor(getResources().getColor(R.color.osnova_theme_nineninenine));

        switch (position) {
            case 0:
                tv_materials_title.setTextColor(getResources().getColor(R.color.osnova_theme_colorAccent));
                break;
            case 1:
                tv_comments_title.setTextColor(getResources().getColor(R.color.osnova_theme_colorAccent));
                break;
        }
        // Stored after the colours change and before any load, because loadContent and load read
        // it.
        currentTab = position;
    }

    @Override
    public void onClick(View v) {
        // Each click changes the tab and shows its cached items or fetches them; the running load
        // is cancelled only when a new request starts.
        switch (v.getId()) {
            case R.id.materials_title_container:
                selectTab(0);
                loadContent();
                break;
            case R.id.comments_title_container:
                selectTab(1);
                loadContent();
                break;
        }
    }

    @Override
    public boolean canScroll(int direction) {
        // Returns false while no view is bound, since mRecyclerView is null then.
        return mRecyclerView != null && mRecyclerView.canScrollVertically(direction);
    }

    @Override
    public void scrollBy(int pixels, long duration) {
        if (mRecyclerView != null) {
            // Scrolls vertically only, by the given pixels.
            mRecyclerView.smoothScrollBy(0, pixels);
        }
    }

    /**
     * Unlike loadContent, this always fetches the first page again and ignores what is cached for
     * the tab.
     */
    @Override
    public void refresh() {
        switch (currentTab) {
            case 0:
                loadMaterials(true);
                break;
            case 1:
                loadComments(true);
                break;
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }
}

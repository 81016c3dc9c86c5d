/*
 * Lists posts for a given user, or for the signed-in account when no user id is passed, using a
 * local store and page-by-page loading as the list scrolls. onCreate reads the optional user id
 * and picks a store keyed by it. onCreateView wires an endless scroll listener whose onLoadMore
 * fetches the next page when the device is connected. loadCachedPosts shows stored posts if there
 * are any, otherwise refreshPosts(true) fetches the first page. Each fetch asks for 20 posts,
 * starting at 0 on refresh or at the stored count when paging, replaces or extends the store, and
 * rebuilds the list from the whole store.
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
import ru.elbevik.app.torravo.data.StorageClub;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.listitem.TJListItem;
import ru.elbevik.app.torravo.view.widget.CustomLayoutManager;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.StateView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJClub;

public class ProfilePostsFragment extends TJFragment implements ProfileSubFragment {
    TJAdapter adapter;
    private EndlessRecyclerOnScrollListener scrollListener;
    private DataStorageArrayList<TJClub>.Storage storage;
    /**
     * Null means the signed-in account's own posts; it also picks which error texts showState
     * uses.
     */
    private Integer userId;
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    @BindView(2131820834)
    public StateView mStateView;

    /**
     * The id is stored with putInt, so a null Integer here fails on unboxing; to show the
     * account's own posts, create the fragment without this argument.
     */
    public static Fragment newInstance(Integer user_id) {
        ProfilePostsFragment fragment = new ProfilePostsFragment();
        Bundle args = new Bundle();
        args.putInt("user_id", user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TJAdapter(getActivity());
        // Null when there are no arguments or no user_id key.
        userId = (getArguments() != null && getArguments().containsKey("user_id")) ? getArguments().getInt("user_id") : null;
        // Keyed by the given user or, without one, by the account id, so a user id of 7 gives
        // "profile-posts-7" and each profile caches separately.
        storage = StorageClub.getInstance(getContext()).getStorage("profile-posts-" + (userId == null ? TJApi.getAccount().getInfo().id : userId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968657, null);
        ButterKnife.bind(this, view);
        CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());
        scrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
            @Override
            public boolean onLoadMore(int current_page) {
                // Offline it returns false and starts nothing; otherwise it turns the footer on
                // and starts the next page.
                if (DataLoadingHelper.isConnectingOrConnected(getContext())) {
                    adapter.setFooterEnabled(true);
                    // false keeps the store and adapter and uses the stored count as the offset.
                    refreshPosts(false);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mRecyclerView.setLayoutManager(clm_manager);
        mRecyclerView.setAdapter(adapter);
        loadCachedPosts();
        return view;
    }

    private void loadCachedPosts() {
        showState(ERROR.NONE);
        if (storage.size() > 0) {
            // Listeners are cleared before adding, so the same scroll listener is never attached
            // twice.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(scrollListener);
            storage.loadItemsAsync()
                    .b(Schedulers.newThread())
                    .a(AndroidSchedulers.a())
                    .a((Func1) o -> wrapPosts((ArrayList<TJClub>) o))
                    .b(new TJSubscriber<ArrayList<TJListItem>>() {
                        @Override
                        public void onSuccess(ArrayList<TJListItem> tjListItems) {
                            showItems(tjListItems);
                        }

                        @Override
                        public void onFailure(torravo.sdk.api.model.Error error) {

                        }
                    });
        } else {
            refreshPosts(true);
        }
    }

    /**
     * Builds list items from stored posts using the POSTS item type.
     */
    private static Observable wrapPosts(ArrayList<TJClub> tjClubs) {
        return TJAdapter.createItems(new TJAdapterHelper.CreateItem(
                TJAdapterHelper.CreateItem.ITEMS_TYPE.POSTS,
                tjClubs));
    }

    /** ALWAYS CACHES AND SHOWS DATA */
    private void refreshPosts(final boolean refresh) {
        // Only a full refresh drops the stored posts and adapter items; paging keeps them so new
        // posts are appended.
        if (refresh) {
            storage.clearItems();
            adapter.clear();
        }
        adapter.setFooterEnabled(true);
        // Attached here as well, because when the store starts empty, loadCachedPosts goes
        // straight to this method without attaching the listener.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(scrollListener);

        (
        userId==null?
                TJApi.getUserApi().posts(20, refresh ? 0 : storage.getItems().size()):
                TJApi.getUserApi().posts(userId, 20, refresh ? 0 : storage.getItems().size())
        )
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.a())
                .a((Action1) o -> cachePosts(refresh, (TJArrayList) o))
                .a((Func1) o -> createPostItems((TJArrayList) o))
                .b(new TJSubscriber<ArrayList<TJListItem>>() {
                    @Override
                    public void onSuccess(ArrayList<TJListItem> tjListItems) {
                        // After a refresh the listener's page counting starts over, matching the
                        // store that was cleared.
                        if (refresh) scrollListener.reset();
                        showItems(tjListItems);
                        adapter.setFooterEnabled(false);
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        // A failed page leaves the shown items and state as they were; only the
                        // footer is hidden.
                        adapter.setFooterEnabled(false);
                    }
                });
    }

    /**
     * The flag is the refresh flag: true replaces the stored posts, false appends the new page
     * after them.
     */
    private void cachePosts(boolean exists, TJArrayList tjClubs) {
        if (exists) storage.clearItems();
        storage.addItems(tjClubs);
    }

    /**
     * Builds items from the whole store, not just the response, so showItems receives every page
     * loaded so far.
     */
    private Observable createPostItems(TJArrayList tjComments) {
        return TJAdapter.createItems(new TJAdapterHelper.CreateItem(
                TJAdapterHelper.CreateItem.ITEMS_TYPE.POSTS,
                storage.getItems()));
    }

    /**
     * NULL shows the error layout with one title and text for the account's own posts and another
     * pair when a user id is set; NONE shows the content.
     */
    public void showState(ProfilePostsFragment.ERROR error) {
        switch (error) {
            case NULL:
                mStateView.showErrorWithTexts(
                        2130968691,
                        new StateView.TextContainerInt(R.id.title, userId==null?2131296412: 2131296414),
                        new StateView.TextContainerInt(R.id.text, userId==null?2131296413: 2131296415));
                break;
            case NONE:
                mStateView.showContent();
                break;
        }
    }

    @Override
    public boolean canScroll(int direction) {
        // mRecyclerView is null before onCreateView binds it, so this answers false then instead
        // of throwing.
        boolean isCan = mRecyclerView != null && mRecyclerView.canScrollVertically(direction);
        return isCan;
    }

    /**
     * An empty list shows the error state and leaves the adapter's current items in place.
     */
    private void showItems(ArrayList<TJListItem> items) {
        if (items.size() > 0) {
            adapter.setItems(items);
            showState(ERROR.NONE);
        } else {
            showState(ERROR.NULL);
        }
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void scrollBy(int dy, long duration) {
        // Scrolls vertically by dy only, with no horizontal offset.
        if (mRecyclerView != null) mRecyclerView.smoothScrollBy(0, dy);
    }

    @Override
    public void refresh() {
        // Clears the store and adapter and reloads from offset 0.
        refreshPosts(true);
    }

    public enum ERROR {
        NULL, NONE
    }

}

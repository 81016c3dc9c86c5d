/*
 * Shows the signed-in account's notifications in a list, first from a local store and otherwise
 * from the user API. onCreate picks a store keyed by the account id. onCreateView binds the views,
 * sets up the list and calls loadCachedNotifications, which shows stored items if there are any
 * and otherwise calls refreshNotifications. A refresh clears the store and the adapter, turns the
 * footer on, fetches from the API, writes the response back into the store and shows the converted
 * list items. The footer goes off on both success and failure, and an empty result or a failed
 * fetch shows the error state.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.os.Bundle;
import android.support.design.R;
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
import ru.elbevik.app.torravo.data.StorageNotifications;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.listitem.TJListItem;
import ru.elbevik.app.torravo.view.widget.CustomLayoutManager;
import ru.elbevik.app.torravo.view.widget.StateView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;

public class ProfileNotificationsFragment extends TJFragment implements ProfileSubFragment {
    /**
     * Created in onCreate before any view exists, so onCreateView can attach it and every loader
     * fills this same instance.
     */
    TJAdapter adapter;
    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;
    @BindView(2131820834)
    public StateView mStateView;
    private DataStorageArrayList.Storage storage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new TJAdapter(getActivity());

        // The key includes the account id, so each account has its own cached notifications; an id
        // of 42 gives the key "profile-notifications-42".
        storage = StorageNotifications.getInstance(getContext()).getStorage("profile-notifications-" + TJApi.getAccount().getInfo().id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130968661, null);
        // Must run before mRecyclerView and mStateView are used below, since they are null until
        // bound.
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so showItems fills the list the user
        // sees.
        loadCachedNotifications();
        return view;
    }

    private void loadCachedNotifications() {
        // Shows content first, so an earlier error state does not stay on screen while stored
        // items load.
        showState(ProfileNotificationsFragment.ERROR.NONE);
        // An empty store falls through to a network fetch with refresh set.
        if (storage.size() > 0) {
            storage.loadItemsAsync()
                    .b(Schedulers.newThread())
                    .a(AndroidSchedulers.a())
                    .a(5L)
                    .a((Func1) o -> wrapNotifications(o))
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
            refreshNotifications(true);
        }
    }

    /**
     * Takes and returns Object to fit the raw Func1 lambda above; builds list items from the
     * stored notifications using the NOTIFICATIONS item type.
     */
    private static Object wrapNotifications(Object notifications) {
        return TJAdapter.createItems(new TJAdapterHelper.CreateItem(
                TJAdapterHelper.CreateItem.ITEMS_TYPE.NOTIFICATIONS,
                notifications));
    }


    private void refreshNotifications(final boolean refresh) {
        // Only the store depends on the flag; the adapter is cleared on every call, and both
        // callers pass true.
        if (refresh)
            storage.clearItems();
        adapter.clear();
        adapter.setFooterEnabled(true);
        TJApi.getUserApi().notifications()
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.a())
                .a((Action1) o -> cacheNotifications((TJArrayList) o))
                .a((Func1) o -> toNotificationItems((TJArrayList) o))
                .b(new TJSubscriber<ArrayList<TJListItem>>() {
                    @Override
                    public void onSuccess(ArrayList<TJListItem> tjListItems) {
                        showItems(tjListItems);
                        adapter.setFooterEnabled(false);
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        adapter.setFooterEnabled(false);
                        showState(ProfileNotificationsFragment.ERROR.NULL);
                    }
                });
    }

    /**
     * Replaces the whole store with the latest response, so the next load from storage shows the
     * last fetched set rather than piling up old ones.
     */
    private void cacheNotifications(TJArrayList notifications) {
        storage.clearItems();
        storage.addItems(notifications);
    }

    /**
     * Same conversion as wrapNotifications, but typed for the API response in the refresh chain.
     */
    private static Observable toNotificationItems(TJArrayList tjNotifications) {
        return TJAdapter.createItems(new TJAdapterHelper.CreateItem(
                TJAdapterHelper.CreateItem.ITEMS_TYPE.NOTIFICATIONS,
                tjNotifications));
    }

    /**
     * NULL swaps in the error layout with a fixed title and text; NONE shows the list content.
     */
    public void showState(ProfileNotificationsFragment.ERROR error) {
        switch (error) {
            case NULL:
                mStateView.showErrorWithTexts(2130968691, new StateView.TextContainerInt(R.id.title, 2131296546), new StateView.TextContainerInt(R.id.text, 2131296547));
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
        LOG.log("isCan = " + isCan);
        return isCan;
    }

    /**
     * An empty list shows the error state and leaves the adapter's current items in place.
     */
    private void showItems(ArrayList<TJListItem> items) {
        if (items.size() > 0) {
            adapter.setItems(items);
            showState(ProfileNotificationsFragment.ERROR.NONE);
        } else {
            showState(ProfileNotificationsFragment.ERROR.NULL);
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
        refreshNotifications(true);
    }

    /**
     * NULL means there is nothing to show; NONE means the list content is shown.
     */
    public enum ERROR {
        NULL, NONE
    }

}

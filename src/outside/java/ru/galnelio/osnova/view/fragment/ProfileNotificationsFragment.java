/*
 * Shows the signed-in user's notifications, reading a per-user local store first and fetching from
 * the server when that store is empty or on refresh. onCreateView binds the views and calls
 * loadNotifications, which either turns stored entries into list items or calls
 * refreshNotifications; a server result replaces the store before items are built from it.
 * showItems switches between the list and an empty-state message, and every subscription joins one
 * CompositeDisposable that is cleared in onDestroyView.
 */
package ru.galnelio.osnova.view.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.push.Push;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Notification;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageNotifications;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class ProfileNotificationsFragment extends BaseFragment implements ProfileSubFragment {

	/**
	 * Keyed by user id in onCreate, so each account reads its own store.
	 */
	DataStorageArrayList<Notification>.Storage notificationsStorage;


	public static Fragment newInstance() {
		ProfileNotificationsFragment fragment = new ProfileNotificationsFragment();

		final Bundle arguments = new Bundle();
		fragment.setArguments(arguments);
		return fragment;
	}

	@BindView(R.id.state_view) public StateView mStateView;
	@BindView(android.R.id.list) public RecyclerView mRecyclerView;
	OsnovaListAdapter adapter;
	private final CompositeDisposable notificationsSubscriptions = new CompositeDisposable();
	private Unbinder unbinder;

	/**
	 * NULL shows the empty/error placeholder; NONE shows the list content.
	 */
	public enum ERROR {NULL, NONE}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Auth must already hold a user here; the key ends with that user's id, e.g. id 42 gives
		// profile-notifications-42.
		notificationsStorage = StorageNotifications.from(getContext()).getStorage("profile-notifications-"+ Auth.getInstance().getUser().getId());
		adapter = new OsnovaListAdapter(getContext(), new OsnovaListManager(new AppListInterceptor()));
		// The loading row stays until stored or fetched items replace it through clearItems.
		adapter.addItem(new LoadingListItem());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile_notifications, null);
		unbinder = ButterKnife.bind(this, view);

		mRecyclerView.setLayoutManager(new CustomLayoutManager(getContext()));
		mRecyclerView.setAdapter(adapter);

		// Results arrive later through the main-thread scheduler, so the NONE state set below is
		// shown first and showItems may replace it.
		loadNotifications();

		setErrorState(ERROR.NONE);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Disposing pending loads first keeps callbacks from touching views that unbind is about
		// to null.
		notificationsSubscriptions.clear();
		adapter.setLoading(false);
		if (unbinder != null) unbinder.unbind();
		super.onDestroyView();
	}

	@SuppressWarnings("unchecked")
	private void loadNotifications() {
		// An empty store goes straight to the network; otherwise only the cache is read and no
		// network call is made here.
		if (notificationsStorage.count() > 0) {
			// load stored notifications
			notificationsStorage.load()
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.flatMap(notifications -> adapter.createItems(new OsnovaCreateBlock(11, (ArrayList) notifications)))
					.doOnSubscribe(d -> notificationsSubscriptions.add(d))
					.subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
						@Override public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
							adapter.clearItems();
							showItems(osnovaListItems);
						}
						@Override public void onFailure(OsnovaResultError resultError) {

						}
					});
		} else {
			refreshNotifications(true);
		}
	}

	@SuppressWarnings("unchecked")
	private void refreshNotifications(boolean migrateLoading) {
		// Cleared right before the new result is written, so storage holds just the latest
		// response.
		adapter.clearItems();
		adapter.setLoading(true);

		// retry(5) resubscribes up to five more times on error before onFailure runs.
		API.get().getService().userMeUpdates()
				.retry(5)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(notificationsResult -> {
					// Storage is emptied and then refilled on the main thread, so it holds only
					// the latest response and the items are built from it.
					notificationsStorage.clear();
					notificationsStorage.putAll((ArrayList) notificationsResult.getResult());
				})
				.flatMap(notificationsResult -> adapter.createItems(new OsnovaCreateBlock(11, notificationsStorage.getAll())))
				.doOnSubscribe(d -> notificationsSubscriptions.add(d))
				.subscribe(new OsnovaObserver<ArrayList<OsnovaListItem>>() {
					@Override public void onResult(ArrayList<OsnovaListItem> osnovaListItems) {
						// A successful fetch also cancels pending system notifications through
						// Push.
						Push.peekInstance().cancelNotifications(getActivity());
						showItems(osnovaListItems);
						adapter.setLoading(false);
					}
					@Override
					public void onFailure(OsnovaResultError resultError) {
						// On failure the list stays cleared and the empty-state text is shown.
						adapter.setLoading(false);
						setErrorState(ERROR.NULL);
					}
				});
	}

	public void setErrorState(ERROR state) {
		switch (state) {
			case NULL:
				mStateView.showErrorText(R.layout.stateview_profile_sub_error, R.id.text, R.string.placeholder_profile_notifications_empty);
				break;
			case NONE:
				mStateView.showContent();
				break;
		}
	}

	private void showItems(ArrayList<OsnovaListItem> listItems) {
		// An empty result, e.g. zero notifications, shows the placeholder instead of an empty
		// list.
		if (listItems.size()>0) {
			adapter.addItems(listItems);
			setErrorState(ERROR.NONE);
		} else {
			setErrorState(ERROR.NULL);
		}
	}

	/**
	 * False while no view is bound, so the host treats the page as not scrollable.
	 */
	@Override
	public boolean canScrollVertically(int i) {
		return mRecyclerView != null && mRecyclerView.canScrollVertically(i);
	}

	@Override
	public void scrollBy(final int value, long duration) {
		if (mRecyclerView != null) mRecyclerView.smoothScrollBy(0, value);
	}

	@Override
	public void refresh() {
		refreshNotifications(true);
	}

	@Override
	public void scrollToTop() {
		if (mRecyclerView != null) mRecyclerView.scrollToPosition(0);
	}
}

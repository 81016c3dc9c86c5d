/*
 * Lets the user reorder news lists and save the result as news settings. onCreateView binds the
 * RecyclerView, attaches a DragSortRecycler and calls loadSettings. That request first fetches the
 * settings and stores them through fetchLists, then requests the lists, and the reply builds a
 * NewsSettingsAdapter from both. The save menu item calls saveSettings, which sends what the
 * adapter builds and, on success, posts a NewsSettingsChangedEvent through DataNews.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.NewsSettingsAdapter;
import ru.elbevik.app.torravo.model.DataNews;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.otto.NewsSettingsChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.widget.DragSortRecycler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJNewsList;
import torravo.sdk.api.model.TJNewsSettings;

public class NewsSettingsFragment extends TJFragment {

	@BindView(android.R.id.list) RecyclerView rv_list;
	LinearLayoutManager layoutManager;
	View rootView;
	private TJNewsSettings settings;
	private NewsSettingsAdapter adapter;

	public static Fragment newInstance() {
		NewsSettingsFragment mFragment = new NewsSettingsFragment();
		return mFragment;
	}

	private Unbinder unbinder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance, with its settings and adapter fields, is kept across activity recreation,
		// while the views are rebuilt and the data reloaded in each onCreateView.
		setRetainInstance(true);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setToolbarMode(0);
		ActionBar actionBar = ((ActionBarActivity) getActivity()).k_();
		actionBar.c(true);
		actionBar.a(R.string.title_news_settings);
		rootView = inflater.inflate(R.layout.fragment_news_settings, null);
		unbinder = ButterKnife.bind(this, rootView);
		layoutManager = new LinearLayoutManager(getActivity());
		rv_list.setLayoutManager(layoutManager);
		rv_list.setHasFixedSize(true);
		rv_list.setItemAnimator(null);

		DragSortRecycler dragSortRecycler = new DragSortRecycler();
		// Drags start from the row view with id tv_subscribe.
		dragSortRecycler.setViewHandleId(R.id.tv_subscribe);
		dragSortRecycler.setOnItemMovedListener(new DragSortRecycler.OnItemMovedListener() {
			@Override
			public void onItemMoved(int from, int to) {
				LOG.debug("onItemMoved " + from + " to " + to);
				// A move is applied only when the row at the drop position is active; otherwise
				// the list stays as it was. Example: lists A, B, C and a move from 0 to 2 remove
				// A, leaving B, C, then insert it at 2, giving B, C, A.
				if (adapter.getList(to).active) {
					TJNewsList item = (TJNewsList) adapter.getLists().remove(from);
					adapter.getLists().add(to, item);
					// notifyDataSetChanged redraws every row in the new order; item animations
					// were switched off with setItemAnimator(null) above.
					adapter.notifyDataSetChanged();
				}
			}
		});

		rv_list.addItemDecoration(dragSortRecycler);
		rv_list.addOnItemTouchListener(dragSortRecycler);
		rv_list.setOnScrollListener(dragSortRecycler.getScrollListener());

		loadSettings(true);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, 0, 0, R.string.action_settings_save).setIcon(R.drawable.ic_check_white_24dp).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				saveSettings();
				break;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	void loadSettings(final boolean refresh) {
		TJApi.getService().settings().a(new Func1() {
			@Override
			public Object call(Object o) {
				// The settings reply is handed to fetchLists, which keeps it in the settings field
				// and returns the lists request, so settings is already set when onSuccess builds
				// the adapter.
				return fetchLists((TJNewsSettings) o);
			}
		}).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<TJArrayList<TJNewsList>>() {
			@Override
			public void onSuccess(TJArrayList<TJNewsList> list) {

				// The reply can arrive after onDestroyView has unbound rv_list, so the adapter is
				// built only while the view exists.
				if (getView() != null) {
					adapter = new NewsSettingsAdapter(getActivity(), settings, list);
					rv_list.setVisibility(View.VISIBLE);
					rv_list.setAdapter(adapter);

				}
			}

			@Override
			public void onFailure(torravo.sdk.api.model.Error error) {
			}
		});
	}

	private Observable fetchLists(TJNewsSettings object) {
		settings = object;
		return TJApi.getService().lists(false);
	}

	/**
	 * Does nothing until a load has built the adapter. buildSettings() runs once per argument.
	 */
	void saveSettings() {
		if (adapter == null) return;
		TJApi.getService().settings(adapter.buildSettings().mainList, adapter.buildSettings().lists).b(Schedulers.newThread())
				.a(AndroidSchedulers.a()).b(new TJSubscriber<JsonObject>() {

			@Override
			public void onSuccess(JsonObject jsonObject) {
				// The event is posted only after the server accepts the save; a failure shows the
				// server's error message instead.
				DataNews.notifyUpdate(new NewsSettingsChangedEvent());
				// getActivity() is checked because the fragment may be detached by the time the
				// reply arrives; no toast is shown then.
				if (getActivity() != null) Toast.makeText(getActivity(), R.string.news_settings_saved, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(torravo.sdk.api.model.Error error) {
				if (getActivity() != null) Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
			}

		});
	}
}

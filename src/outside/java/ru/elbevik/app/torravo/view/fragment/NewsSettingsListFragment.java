/*
 * Shows the sources of one news list together with the ids excluded from it, and uploads the
 * adapter's active ids when the toolbar action is picked. newInstance puts the list id and title
 * into the arguments, and onCreate reads them back. onCreateView binds the views and calls
 * loadList. That request fetches the list, then fetchExcludes keeps it in dataNewsList before
 * asking for the excludes, so onSuccess can build the adapter from both. saveSettings does nothing
 * until a load has succeeded, and a successful save broadcasts a NewsSettingsChangedEvent through
 * DataNews.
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

import ru.elbevik.app.torravo.adapter.NewsSettingsListAdapter;
import ru.elbevik.app.torravo.model.DataNews;
import ru.elbevik.app.torravo.model.DataNewsList;
import ru.elbevik.app.torravo.util.otto.NewsSettingsChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJNewsList;

public class NewsSettingsListFragment extends TJFragment {

	@BindView(android.R.id.list) RecyclerView rv_list;

	private Unbinder unbinder;

	private NewsSettingsListAdapter adapter;
	LinearLayoutManager layoutManager;

	public int listId;
	private String title;
	/**
	 * Filled in by fetchExcludes while the request chain runs, and read back in onSuccess, which
	 * must come after it.
	 */
	private DataNewsList dataNewsList;

	View rootView;

	/**
	 * The keys "list_id" and "title" must match the ones onCreate reads; a fragment built without
	 * this method has no arguments, and onCreate would fail on them.
	 */
	public static Fragment newInstance(String title, int listId) {
		NewsSettingsListFragment mFragment = new NewsSettingsListFragment();
		Bundle args = new Bundle();
		args.putInt("list_id", listId);
		args.putString("title", title);
		mFragment.setArguments(args);
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		listId = getArguments().getInt("list_id");
		title = getArguments().getString("title");

		setHasOptionsMenu(true);
		// The instance survives configuration changes, but onCreateView still runs again for each
		// new view, so the list is fetched once more every time.
		setRetainInstance(true);

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setNavigationMode(0);
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.c(true);

		actionBar.a(title);

		rootView = inflater.inflate(2130968653, null);
		// unbinder must be set here, because onDestroyView calls unbind on it without a null
		// check.
		unbinder = ButterKnife.bind(this, rootView);

		layoutManager = new LinearLayoutManager(getActivity());
		rv_list.setLayoutManager(layoutManager);
		rv_list.setHasFixedSize(true);

		loadList(true);

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Item id 0 is the id that onOptionsItemSelected matches to start saveSettings.
		menu.add(0, 0, 0, 2131296595).setIcon(2130837777).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				saveSettings();
				break;
		}

		// Saving only starts the request, and the result of the superclass is still returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	void loadList(final boolean refresh) {
		// Loads the list, then the ids of its excluded sources
		TJApi.news().lists(listId)
				.a(list -> fetchExcludes((TJNewsList) list))
				.a(5L)
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.b(new TJSubscriber<int[]>() {
					@Override
					public void onSuccess(int[] data) {
						// The response can arrive after the view is gone, and then the adapter is
						// not built, which leaves saveSettings disabled.
						if (getView() == null) return;
						// The sources come from the list stored by fetchExcludes, and the excluded
						// ids come from the second response passed in as data.
						adapter = new NewsSettingsListAdapter(getActivity(), ((TJNewsList) dataNewsList.get()).sources, data);
						rv_list.setVisibility(View.VISIBLE);
						rv_list.setAdapter(adapter);
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error e) {
						if (getView() == null) return;
						Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * listId is sent as text, for example 42 becomes "42", because the excludes call takes a
	 * string id.
	 */
	private Observable fetchExcludes(TJNewsList data) {
		dataNewsList = new DataNewsList(data, listId, getActivity());
		return TJApi.news().listExcludes(listId + "");
	}

	void saveSettings() {
		// adapter stays null until the first load succeeds, so choosing save before then sends
		// nothing.
		if (adapter == null) return;
		TJApi.news().listExcludes(listId + "", adapter.getActiveIds())
				.b(Schedulers.newThread())
				.a(AndroidSchedulers.mainThread())
				.b(new TJSubscriber<JsonObject>() {
					@Override
					public void onSuccess(JsonObject data) {
						DataNews.notifyUpdate(new NewsSettingsChangedEvent());
						// The activity may be gone by the time the reply arrives, so the toast is
						// shown only when it still exists.
						if (getActivity() != null) Toast.makeText(getActivity(), 2131296596, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(torravo.sdk.api.model.Error e) {
						if (getActivity() != null) Toast.makeText(getActivity(), e.message, Toast.LENGTH_SHORT).show();
					}
				});
	}
}

/*
 * Shows news grouped into cards for one interval taken from the fragment arguments. onCreate
 * fetches the DataNews cache for that interval. onCreateView shows the cached groups, or calls
 * loadNews when the cache is empty; the response refills the cache and calls showNews, which
 * rebuilds one SingleListView per group. Pull-to-refresh and a changed cache seen in onResume both
 * reload. Click handlers check connectivity and then open TJFragmentContainerActivity with extras
 * chosen per action.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataNews;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.listitem.NewsItem;
import ru.elbevik.app.torravo.view.widget.cardlist.CardListViewItem;
import ru.elbevik.app.torravo.view.widget.cardlist.CardListViewItemSimple;
import ru.elbevik.app.torravo.view.widget.cardlist.SingleListView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJNews;
import torravo.sdk.api.model.TJNewsNews;
import torravo.sdk.util.TJUIHelper;

public class NewsListFragment extends TJFragment implements SwipeRefreshLayout.OnRefreshListener {

	public String interval;
	public int pos;
	View rootView;
	@BindView(R.id.fl_container) LinearLayout ll_container;
	@BindView(R.id.swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;
	private Unbinder unbinder;
	private DataNews dataNews;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() must be set by whoever creates the fragment. A missing "interval" leaves
		// null, and interval + "" then looks up the cache under the string "null".
		interval = getArguments().getString("interval");
		pos = getArguments().getInt("pos");
		setHasOptionsMenu(true);
		dataNews = DataNews.get(interval + "", getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view fields are bound here and set to null again in onDestroyView. Code that runs
		// between those points, such as asynchronous callbacks, must check getView() first.
		rootView = inflater.inflate(R.layout.fragment_news_list, null);
		unbinder = ButterKnife.bind(this, rootView);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
		// A cache filled by an earlier instance is shown without a network call; only an empty
		// cache triggers loadNews.
		if (dataNews.getSourceObjects().size() > 0) showNews(dataNews.getSourceObjects());
		else loadNews(true);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(0, 0, 0, R.string.news_settings).setIcon(R.drawable.ic_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case 0:

				if (!DataLoadingHelper.isConnected(getActivity())) {
					Toast.makeText(getActivity(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
				} else if (TJApi.getInstance().isAuthorized()) {
					TJFragmentContainerActivity.start(getActivity(), 1);
				} else {
					TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.no_auth, new TJUIHelper.CallBackSimple() {
						@Override
						public void onComplete() {
							TJFragmentContainerActivity.start(getActivity(), 1);
						}
					});
				}
				break;
		}

		return super.onOptionsItemSelected(item);
	}


	public void showNews(ArrayList<TJNews> list) {
		// Old cards are cleared first, so repeated calls (one per load) never stack duplicates; a
		// null list leaves the container empty.
		ll_container.removeAllViews();
		if (list != null) for (int i = 0; i < list.size(); i++) {
			final TJNews l = list.get(i);
			final SingleListView singleListView = new SingleListView(getActivity());
			singleListView.setTitle(l.name);
			singleListView.setOverflow(true);
			// The index is copied into a final local so the anonymous listener can capture the
			// group index that onMoreClick and onItemClick use.
			final int finalI = i;
			singleListView.setListener(new SingleListView.CardListListener() {
				@Override
				public void onOverflowClick() {
					if (!DataLoadingHelper.isConnected(getActivity())) {
						Toast.makeText(getActivity(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
					} else if (TJApi.getInstance().isAuthorized()) {
						startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
								.putExtra("title", l.name).putExtra("id_fragment", 0)
								.putExtra("list_id", l.id));
					} else {
						TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.no_auth, new TJUIHelper.CallBackSimple() {
							@Override
							public void onComplete() {
								startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
										.putExtra("title", l.name).putExtra("id_fragment", 0)
										.putExtra("list_id", l.id));
							}
						});
					}
				}

				@Override
				public void onMoreClick() {
					if (!DataLoadingHelper.isConnected(getActivity())) {
						Toast.makeText(getActivity(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
					} else {
						startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
								.putExtra("id_fragment", 2)
								.putExtra("list_pos", finalI).putExtra("interval", interval).putExtra("list_id", l.id)
								.putExtra("title", l.name));
					}
				}

				@Override
				public void onItemClick(int position) {
					if (!DataLoadingHelper.isConnected(getActivity())) {
						Toast.makeText(getActivity(), R.string.toast_no_network, Toast.LENGTH_SHORT).show();
					} else {
						// The clicked row is read back from the cache by group index finalI and
						// row position, not from l. This requires dataNews to still hold its items
						// in the same order as the cards on screen.
						TJNewsNews news = ((NewsItem) ((ArrayList) dataNews.getCreatedItem(finalI)).get(position)).getNews();
						// Groups whose source name contains "TorraVo" open fragment id 4 with the
						// news URL; any other source opens fragment id 11 with the whole news
						// object.
						if (news.source.name.contains("TorraVo")) {
							startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
									.putExtra("id_fragment", 4)
									.putExtra("club_url", news.url));
						} else {
							getActivity()
									.startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
											.putExtra("id_fragment", 11)
											.putExtra("news", news));
						}
					}
				}
			});


			if (l.news != null) {
				ArrayList<CardListViewItem> listItems = new ArrayList<>();
				// Each card gets at most five rows. For a group of 3 news, j runs 0, 1, 2 and
				// breaks at 3; an empty group breaks at j = 0 and adds none.
				for (int j = 0; j < 5; j++) {
					if (j == l.news.size()) break;
					TJNewsNews news = l.news.get(j);
					listItems.add(new CardListViewItemSimple(getActivity(), news.title, news.rating.total, news.source.favicon));
				}
				singleListView.addItems(listItems);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			ll_container.addView(singleListView, layoutParams);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before reloading, so the next resume does not reload again unless
		// something sets it anew.
		if (DataNews.get(interval + "", getActivity()).isChanged()) {
			DataNews.get(interval + "", getActivity()).setChanged(false);
			loadNews(true);
		}
	}


	@Override
	public void onRefresh() {
		loadNews(true);
	}

	void loadNews(final boolean refresh) {
		// The spinner is turned on through post, so it runs from the view's message queue rather
		// than immediately.
		mSwipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});

		TJApi.getService().news(interval).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<TJArrayList<TJNews>>() {
			@Override
			public void onSuccess(TJArrayList<TJNews> list) {

				// The cache is updated even when the view is gone, so a later onCreateView can
				// show these groups without reloading; refresh true drops the old groups first.
				if (refresh) dataNews.clear();
				dataNews.addItems(list);
				if (getView() != null) {
					// showNews needs both the bound views and an attached activity, because it
					// builds views with getActivity().
					if (isAdded()) showNews(list);
					mSwipeRefreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFailure(torravo.sdk.api.model.Error error) {

				if (getView() != null) {
					mSwipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							mSwipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			}
		});
	}
}

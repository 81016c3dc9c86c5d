/*
 * Shows one news list for a given interval and list id, loaded on first display and again on
 * pull-to-refresh. newInstance packs the arguments and onCreate unpacks them. onCreateView binds
 * the views and either reattaches the kept adapter or calls loadNews. loadNews fetches from TJApi,
 * writes the result into the DataNews store at listPosition and updates the adapter. Tapping an
 * item opens it in TJFragmentContainerActivity.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.elbevik.app.torravo.adapter.NewsAdapter;
import ru.elbevik.app.torravo.model.DataNews;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJNews;
import torravo.sdk.api.model.TJNewsNews;

public class NewsFragment extends TJFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    @BindView(2131820744)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    public int listId;
    public String interval;
    public int listPosition;
    private String title;

    private LinearLayoutManager layoutManager;
    NewsAdapter adapter;
    DataNews dataNews;

    View rootView;

    public static Fragment newInstance(String title,String interval, int listPosition, int listId) {
        NewsFragment mFragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putString("interval", interval);
        args.putInt("list_id", listId);
        args.putInt("list_pos", listPosition);
        args.putString("title", title);
        mFragment.setArguments(args);
        return mFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate. A missing "list_id" or "list_pos" reads as 0,
        // and a missing string reads as null.
        interval = getArguments().getString("interval");
        listId = getArguments().getInt("list_id");
        listPosition = getArguments().getInt("list_pos");
        title = getArguments().getString("title");
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2130968654, null);
        unbinder = ButterKnife.bind(this,rootView);

        setToolbarMode(0);
        getSupportActionBar().a(title);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(2131689477);

        // The store is fetched by interval and activity, and this fragment's results go into its
        // own listPosition slot.
        dataNews = DataNews.get(interval, getActivity());

        // The adapter field outlives the view. When the view is rebuilt and items are already
        // stored, the old adapter is reattached without a network call. A first view, or an empty
        // store, always triggers a refreshing load.
        if (dataNews.getCreatedItems().size() > 0 && adapter != null) {
            mRecyclerView.setAdapter(adapter);
        } else {
            loadNews(true);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
       loadNews(true);
    }

    @Override
    public void onClick(View v) {
        // getChildPosition maps the tapped row view back to its adapter position. The fragment
        // itself is passed to NewsAdapter as its last constructor argument in loadNews.
        int position = mRecyclerView.getChildPosition(v);
        TJNewsNews newsItem = adapter.getNews(position);
        // Sources whose name contains "TorraVo" open by URL with fragment id 4. All others pass
        // the whole item with id 11. These ids must match what the container activity expects.
        if(newsItem.source.name.contains("TorraVo")) {
            startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("club_url",newsItem.url));
        } else {
            getActivity().startActivity(new Intent(getActivity(),TJFragmentContainerActivity.class).putExtra("id_fragment", 11).putExtra("news",newsItem));
        }
    }

    void loadNews(final boolean refresh) {
        // Posting defers the spinner until the layout has been attached, because setRefreshing
        // called directly during onCreateView may not show it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });


        // listId is sent as a string, so 7 becomes "7". The success and failure callbacks below
        // touch view fields, so each one checks the view first.
        TJApi.getService().news(interval, listId + "").a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<TJArrayList<TJNews>>() {
            @Override
            public void onSuccess(TJArrayList<TJNews> tjNewses) {
                // The response can arrive after onDestroyView has nulled the bound fields.
                // Checking getView() keeps the callback from using them.
                if (getView() != null) {
                    if (refresh) {
                        // A refresh empties this list slot before adding, so pulled items replace
                        // the old ones instead of being appended.
                        dataNews.clearList(listPosition);
                    }

                    // Only the first TJNews in the response is added to the store.
                    dataNews.addItemsToList(listPosition,tjNewses.get(0));
                    if (adapter == null) {
                        adapter = new NewsAdapter(interval, listPosition, getActivity(), NewsFragment.this);
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        // After the view is re-created, the new RecyclerView has no adapter, so
                        // the kept adapter is attached again before it is notified.
                        if (mRecyclerView.getAdapter() != adapter) {
                            mRecyclerView.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(torravo.sdk.api.model.Error throwable) {
                if (getView() != null) {
                    // The layout is captured in a final local, and the spinner is stopped through
                    // post, the same way loadNews started it.
                    final SwipeRefreshLayout refreshLayout = mSwipeRefreshLayout;
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(false);
                        }
                    });
                }
            }
        });
    }
}

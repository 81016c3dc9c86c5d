/*
 * Shows one period's list of papers in a RecyclerView, with pull-to-refresh, endless scrolling and
 * a tappable bar announcing newer items. onCreate reads the period and position arguments and gets
 * the matching DataPaper. onCreateView binds the views, but the adapter is created only once the
 * fragment is both visible and has a view: initAdapter builds it from stored items, or else calls
 * loadPapers, whose success callback creates it. loadPapers fetches 20 items per call, writes them
 * into the DataPaper and then creates or notifies the adapter. While resumed, the fragment listens
 * on the event bus for data, banner and ad changes.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.MainApplication;
import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.PaperAdapter;
import ru.elbevik.app.torravo.model.DataPaper;
import ru.elbevik.app.torravo.util.BannerHelper;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.helper.PluralFormatter;
import ru.elbevik.app.torravo.util.otto.AdUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BannerUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.DataPaperChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.listitem.AdItemNormal;
import ru.elbevik.app.torravo.view.listitem.BannerItemRate;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJPaper;

public class PaperFragment extends TJFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FooterItemMore.MoreListener {

    /**
     * Bar with the count of newer papers; it is hidden at creation, on every refresh and when
     * tapped, and shown only by showNewCount with a positive count.
     */
    @BindView(R.id.fl_count_container)                      FrameLayout fl_count_container;
    @BindView(R.id.tvtj_paper_count_title)                  TextViewTJ tvtj_paper_count_title;
    @BindView(R.id.fl_paper_count_click)                    FrameLayout fl_paper_count_click;

    /**
     * Taken from the "pos" argument; only position 0 polls for the count of new papers.
     */
    public int position;
    /**
     * Taken from the "period" argument; the value "-1" makes loadPapers call the paper service
     * without a period argument.
     */
    public String period;
    PaperAdapter adapter;
    /**
     * Set on the first visible hint and never set back to false, so every later onResume calls
     * initAdapter, which does nothing once the adapter exists.
     */
    private boolean visibleHintPending = false;
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Item list for this period; the adapter's click handler and the offsets used by loadPapers
     * both index into it.
     */
    DataPaper dataPaper;
    View rootView;

    private Unbinder unbinder;
    @BindView(R.id.recycler_view)                           RecyclerViewWithState mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)                      SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Arguments must be present; a missing "period" leaves the field null, and period.equals
        // in loadPapers would then throw.
        period = getArguments().getString("period");
        position = getArguments().getInt("pos");

        dataPaper = DataPaper.get(period, getDataScope());
        super.onCreate(savedInstanceState);
    }

    /**
     * NULL shows a clickable empty or error state that reloads the first page; NONE shows the list
     * content.
     */
    public enum ERROR {
        NULL, NONE,
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paper, null);
        // bind views
        unbinder = ButterKnife.bind(this, rootView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // LazyLoading on scroll
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public boolean onLoadMore(int current_page) {
                if (DataLoadingHelper.isConnectingOrConnected(getContext())) {
                    loadPapers(false);
                    return true;
                }
                return false;
            }
        };
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        fl_count_container.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the asynchronous callbacks check getView() before touching them.
        unbinder.unbind();
    }

    /**
     * Picks one of three plural forms; isPlus selects the set with a "+" prefix. A count of zero
     * or less hides the bar instead.
     */
    private void showNewCount(int count, boolean isPlus){
        String[] strings_array;
        if(isPlus){
            strings_array = new String[]{"+ новая статья", "+ новых статьи", "+ новых статей"};
        }else{
            strings_array = new String[]{"новая статья", "новых статьи", "новых статей"};
        }
        if(count > 0){
            fl_count_container.setVisibility(View.VISIBLE);
            tvtj_paper_count_title.setText(PluralFormatter.formatPlural(
                                                                        count,
                                                                        strings_array, isPlus)
            );
        }else{
            fl_count_container.setVisibility(View.GONE);
        }
        // The listener is set on every call, even when the bar is hidden.
        fl_paper_count_click.setOnClickListener(this);
    }

    private void loadNewCount(){
        // Needs at least one item, because the id of the first item is sent as the reference for
        // counting newer ones.
        if(!dataPaper.getCreatedItems().isEmpty()){
            //noinspection ResultOfMethodCallIgnored
            TJApi.getService().countNew(dataPaper.getCreatedItem(0).getPaper().id)
                    .a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<JsonObject>() {
                @Override
                public void onSuccess(JsonObject data) {
                    // The response is read before the view check, so a result that arrives after
                    // the view is destroyed is parsed and then dropped.
                    int count = data.b("count").e();
                    boolean isPlusPlus = data.b("isPlusPlus").f();
                    if (getView() == null) return;
                    showNewCount(count, isPlusPlus);
                }
                @Override
                public void onFailure(torravo.sdk.api.model.Error error) {}
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Bus events arrive only between onResume and onPause; refreshIfChanged catches any data
        // change made while paused.
        BusProvider.getBus().register(this);
        refreshIfChanged();
        // Polls for new items only on position 0, and only once the adapter already shows items.
        if(adapter != null && adapter.getBasicItemCount() > 0 && position == 0){
            loadNewCount();
        }
        if(visibleHintPending) {
            initAdapter();
        }
    }

    void addBannerAndAdItems() {
        if (adapter != null) {
            if (BannerHelper.getInstance().getRateHelper().shouldShow()) {
                adapter.setBanner(new BannerItemRate());
            } else {
                adapter.clearBanner();
            }
            // The condition reduces to authorized and club member. For example, an authorized
            // non-member gets the ad, an authorized member does not, and an unauthorized user
            // always gets it.
            if (TJApi.getAccount().isAuthorized() && (!TJApi.getAccount().isAuthorized() || TJApi.getAccount().getInfo().is_club_member)) {
                adapter.clearAd();
            } else {
                adapter.setAd(new AdItemNormal());
            }
        }
    }

    /**
     * The flag is cleared before notifying, so a repeated event with no new change does not redraw
     * again. While there is no adapter the flag stays set for a later call.
     */
    void refreshIfChanged() {
        if (dataPaper.isChanged() && adapter != null) {
            dataPaper.setChanged(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe public void OnDataPaperUpdate(DataPaperChangedEvent event) {
        refreshIfChanged();
    }

    @Subscribe public void OnBannerUpdate(BannerUpdateEvent event) {
        if (adapter != null) {
            // A hidden event clears the banner; the adapter is notified whether or not anything
            // was cleared.
            if (event.getHidden()) {
                adapter.clearBanner();
            }
            if (event.getShouldUpdate()) {
            }
            adapter.notifyDataSetChanged();
        }
    }
    @Subscribe public void OnAdUpdate(AdUpdateEvent event) {
        if (adapter != null) {
            if (event.getHidden()) {
                adapter.clearAd();
            }
            if (event.getShouldUpdate()) {
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    /**
     * Reached from the swipe gesture, from a tap on the new-count bar and from the retry click of
     * the error state.
     */
    @Override
    public void onRefresh() {
        loadPapers(true);
    }

    @Override
    public void onErrorRetry() {

    }

    /**
     * The footer's "more" action loads the next page without the connectivity check that the
     * scroll listener performs.
     */
    @Override
    public void onLoadMore() {
        loadPapers(false);
    }

    @Override
    public void onClick(final View v) {
        // Only the new-count bar is handled: it hides the bar, scrolls to the top and reloads the
        // first page.
        switch(v.getId()){
            case R.id.fl_paper_count_click:
                fl_count_container.setVisibility(View.GONE);
                mRecyclerView.getRecyclerView().smoothScrollToPosition(0);
                onRefresh();
            break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // init only if user can see us
        if (isVisibleToUser) {
            visibleHintPending = true;
            if (getView() != null) {
                initAdapter();
            }
        }
    }

    public void setError(ERROR error) {
        LOG.log("set error " + error.name());
        switch (error){
            case NULL:
                // The click handler reloads the first page, the same action as a swipe refresh.
                mRecyclerView.showClickableState(2130968798, 2131821040, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        onRefresh();
                    } });
                break;
            case NONE:
                mRecyclerView.showContent();
                break;
        }
    }

    public void initAdapter() {
        if (adapter == null) {
            // With no cached entry for the period or no stored items, the adapter is not built
            // here; loadPapers' success callback creates it.
            if (MainApplication.getDataContainer().getPaperCache().get(period) == null || dataPaper.getCreatedItems().size() <= 0) {
                loadPapers(true); // start initial load here
            } else {
                adapter = new PaperAdapter(period, getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view's adapter position is mapped through getDataPosition to
                        // an index into dataPaper, and that item's paper is passed as "data" with
                        // fragment id 12. When offline, a toast is shown instead.
                        if (DataLoadingHelper.isConnected(getActivity())) {
                            getActivity().startActivity(
                                    new Intent(getActivity(), TJFragmentContainerActivity.class)
                                            .putExtra("id_fragment", 12)
                                            .putExtra("data", dataPaper.getCreatedItem(
                                                            adapter.getDataPosition(mRecyclerView.getRecyclerView().getChildAdapterPosition(v))
                                                    ).getPaper()
                                            ));
                        } else {
                            Toast.makeText(getActivity(), R.string.conn_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, PaperFragment.this);
                addBannerAndAdItems();
                mRecyclerView.getRecyclerView().setAdapter(adapter);
                if(position == 0){
                    loadNewCount();
                }
            }
        }
    }

    /**
     * The offset is 0 on refresh and otherwise the number of stored items. For example, with 40
     * items loaded, loading more asks for 20 items starting at 40.
     */
    void loadPapers(final boolean refresh) {
        // Resets to content first, so an earlier error state does not cover the list during the
        // load.
        setError(ERROR.NONE);
        if(refresh) {
            fl_count_container.setVisibility(View.GONE);
        }
        // Clearing before adding keeps exactly one scroll listener attached, however many times
        // loads run.
        mRecyclerView.getRecyclerView().clearOnScrollListeners();
        mRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);
        // Posted to the view's message queue rather than called directly, so the refresh indicator
        // is set from a queued task.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        //noinspection ResultOfMethodCallIgnored
        (!period.equals("-1") ? TJApi.getService().paper(20, (refresh) ? 0 : dataPaper.getCreatedItems().size(), period) : TJApi.getService().paper(20, (refresh) ? 0 : dataPaper.getCreatedItems().size()))
                .a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<TJArrayList<TJPaper>>() {
            @Override
            public void onSuccess(TJArrayList<TJPaper> tjPapers) {
                if (tjPapers != null) {
                    // An empty first page shows the error state, and the stored list is still
                    // cleared below. The data is updated even when the view is gone, so a later
                    // initAdapter finds the items.
                    if (tjPapers.size() == 0 && refresh && getView() != null) setError(ERROR.NULL);
                    if (refresh) {
                        // Clearing before adding makes a refresh replace the list; resetting the
                        // scroll listener restarts its paging.
                        dataPaper.clear();
                        scrollListener.reset();
                    }
                    dataPaper.addItems(tjPapers);
                    if (getView() != null) {
                        // The first successful load creates the adapter the same way initAdapter
                        // does; later loads only notify it.
                        if (adapter == null) {
                            adapter = new PaperAdapter(period, getActivity(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (DataLoadingHelper.isConnected(getActivity())) {
                                        getActivity().startActivity(
                                                new Intent(getActivity(), TJFragmentContainerActivity.class)
                                                        .putExtra("id_fragment", 12)
                                                        .putExtra("data", dataPaper.getCreatedItem(
                                                                        adapter.getDataPosition(mRecyclerView.getRecyclerView().getChildAdapterPosition(v))
                                                                ).getPaper()
                                                        ));
                                    } else {
                                        Toast.makeText(getActivity(), R.string.conn_fail, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, PaperFragment.this);
                            addBannerAndAdItems();
                            mRecyclerView.getRecyclerView().setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(torravo.sdk.api.model.Error error) {
                if (getView() == null) return;
                // Only a failed refresh shows the error state; a failed load-more keeps the items
                // already shown and just stops the spinner.
                if (refresh) setError(ERROR.NULL);
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }
        });
    }
}

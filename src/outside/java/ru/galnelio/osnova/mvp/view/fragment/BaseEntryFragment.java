/*
 * Shows a paged, pull-to-refresh list of entries as the view half of a presenter pair. onCreate
 * hands the category and mode arguments to the presenter and builds the adapter from the
 * presenter's list manager. onCreateView binds the views, wires the layout manager, adapter and
 * two scroll listeners, then attaches to the presenter and either redisplays content it already
 * holds or starts a first load. The presenter then drives the screen through setState, showItems
 * and scrollToTop.
 */
package ru.galnelio.osnova.mvp.view.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.mvp.presenter.MvpViewEntryFragment;
import ru.galnelio.osnova.mvp.presenter.PresenterEntryFragment;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.view.fragment.BaseFragmentWithScrollCallback;
import ru.galnelio.osnova.view.listitem.LoadingListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.EndlessRecyclerOnScrollListener;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

public class BaseEntryFragment extends BaseFragmentWithScrollCallback implements
        SwipeRefreshLayout.OnRefreshListener,
        MvpViewEntryFragment {
    /**
     * Gives the scroll-callback base class the bound list; it is null until onCreateView binds the
     * views.
     */
    @Override
    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @BindView(android.R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The presenter lives as long as the fragment, not the view. It is attached in onCreateView
     * and detached only in onDestroy, so loaded data can outlive a recreated view.
     */
    PresenterEntryFragment presenter = new PresenterEntryFragment();

    private EndlessRecyclerOnScrollListener endlessScrollListener;
    private RecyclerView.OnScrollListener scrollListener2;
    private OsnovaListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the adapter is built, so the presenter already holds the entry params when
        // createListManager is called.
        loadArguments();

        adapter = new OsnovaListAdapter(getActivity(), presenter.createListManager());
        adapter.setLoadingItem(new LoadingListItem());
    }

    /**
     * A key missing from the bundle reaches the presenter as null, because Bundle.getString
     * returns null for absent keys.
     */
    protected void loadArguments() {
        Bundle arguments = getArguments();

        presenter.setEntryParams(arguments.getString("entry_category"),
                               arguments.getString("entry_news_mode"),
                               arguments.getString("entry_mode"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_entry, null);
        ButterKnife.bind(this, view);

        CustomLayoutManager clm_manager = new CustomLayoutManager(getContext());

        scrollListener2 = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Ignores small scroll steps, so only a real scroll hides the keyboard: for
                // example, dy = 25 hides it and dy = -15 does not.
                if (Math.abs(dy) > 20) {
                    OsnovaHelper.hideKeyboard(getContext(), getActivity().getCurrentFocus());
                }
            }
        };

        // Shares the RecyclerView's own layout manager, so its position checks see the same layout
        // the list uses.
        endlessScrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
            @Override
            public boolean onLoadMore(int current_page) {
                // Only when loading is allowed does it show the loading row and ask the presenter
                // for the next page, returning true. Otherwise it returns false and nothing is
                // requested.
                if (DataLoadingHelper.isLoadingAllowed(getContext())) {
                    adapter.setLoading(true);
                    presenter.loadTimeline(false);
                    return true;
                }
                return false;
            }
        };


        mRecyclerView.setLayoutManager(clm_manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(endlessScrollListener);
        mRecyclerView.addOnScrollListener(scrollListener2);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(ru.galnelio.osnova.common.R.color.osnova_theme_colorPrimaryDark);

        // Attaches before any load call so the presenter's callbacks reach this view. Non-empty
        // presenter data is shown again; otherwise the first load is the same call a swipe refresh
        // makes.
        presenter.attach(this);
        if(!presenter.isEmpty()) {
            presenter.loadContent();
        } else {
            presenter.loadEntries(true);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onRefresh() {
        // Resets the paging state before reloading from the start, so the next load-more does not
        // build on the old page count.
        endlessScrollListener.reset();
        presenter.loadEntries(true);
    }

    @Override
    public void setState(State state) {
        // Spinner changes are posted to the layout's queue rather than applied at once. LOADING
        // only starts the pull spinner and leaves the adapter's loading row as it is.
        switch (state) {
            case IDLE:
                // Notify the loading progress is done
                mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
                adapter.setLoading(false);
                break;
            case LOADING:
                // Start showing the loading progress animation
                mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
                break;
            case ERROR:
                adapter.setLoading(false);
                mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
                break;
        }
    }

    @Override
    public void showItems(ArrayList<OsnovaListItem> vcListItems) {
        // Replaces the whole list first, then drops the loading row.
        adapter.setItems(vcListItems);
        adapter.setLoading(false);
    }

    @Override
    public void clearItems() {
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public void scrollToTop() {
        // Does nothing when the views are not bound or no layout manager is set. stopScroll runs
        // first so a running fling cannot carry the list away from the top after the jump.
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
            mRecyclerView.stopScroll();
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        }
    }
}

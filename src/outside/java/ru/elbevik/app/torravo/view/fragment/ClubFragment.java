/*
 * Shows a paged list of clubs for one category and subcategory taken from the fragment arguments.
 * The list is backed by a DataClub stored under the key "club_<category>_<subcategory>". onCreate
 * resolves that DataClub. onCreateView binds the views, installs the layout manager and endless
 * scroll listener, then calls setupAdapter, which either reattaches an existing adapter, builds
 * one from items already held, or calls loadClubs. loadClubs fetches pages of 20 from the API and
 * clears or appends to the DataClub. It then creates the adapter or notifies the existing one.
 * Between onStart and onStop the fragment is registered on the event bus, so it reacts to item
 * changes, login changes, banner events and ad events. The fab is shown only to authorized club
 * members.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melnykov.fab.FloatingActionButton;
import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.MainApplication;
import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.ClubAdapter;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.util.BannerHelper;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.AdUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BannerUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.SearchClubActivity;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.activity.TJNavigationActivity;
import ru.elbevik.app.torravo.view.dialog.ClubNewDialogFragment;
import ru.elbevik.app.torravo.view.listitem.AdItemNormal;
import ru.elbevik.app.torravo.view.listitem.BannerItemClubLike;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;
import ru.elbevik.app.torravo.view.widget.CustomLayoutManager;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.TJSDK;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJClub;

public class ClubFragment extends TJFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLongClickListener, FooterItemMore.MoreListener {
    /**
     * NONE shows the list content. NULL shows a clickable empty state whose tap reloads from the
     * first page.
     */
    public enum ERROR {NULL, NONE}

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which nulls the bound
     * view fields.
     */
    private Unbinder unbinder;

    View rootView;
    /**
     * Together with category, this forms the DataClub key and is sent with every club request.
     */
    String category;
    String subcategory;
    /**
     * Page index from the arguments. Only position 0 triggers the SDK reload after a refresh
     * succeeds.
     */
    int position;
    @BindView(R.id.recycler_view)
    RecyclerViewWithState mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Holds the loaded clubs under the shared key. Because it lives outside the view, the items
     * are still there when the view is recreated.
     */
    DataClub clubData;
    ClubAdapter adapter;
    /**
     * Created in onCreateView. It is re-added each time the RecyclerView's scroll listeners are
     * cleared, so only this one stays attached.
     */
    EndlessRecyclerOnScrollListener scrollListener;
    //paper count
    @BindView(R.id.fl_paper_count_click)
    FrameLayout fl_paper_count_click;
    @BindView(R.id.fl_count_container)
    FrameLayout fl_count_container;
    @BindView(R.id.tvtj_paper_count_title)
    TextViewTJ tvtj_paper_count_title;

    /**
     * A nav_pos of -1 falls back to the first category. For example, nav_pos -1 with pos 2 stores
     * CATS[0], SUBCATS[2] and position 2. pos must be a valid index into SUBCATS.
     */
    public static Fragment newInstance(int pos, int nav_pos, String[] CATS, String[] SUBCATS) {
        ClubFragment mFragment = new ClubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cat", CATS[nav_pos == -1 ? 0 : nav_pos]);
        bundle.putString("subcat", SUBCATS[pos]);
        bundle.putInt("position", pos);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // After onDestroyView the unbinder has nulled mRecyclerView, so this guard skips the
        // scroll when there is no view or no layout manager. Stopping the current scroll first
        // keeps a running fling from moving the list away from the top again.
        if (mRecyclerView != null && mRecyclerView.getRecyclerView().getLayoutManager() != null) {
            mRecyclerView.getRecyclerView().stopScroll();
            mRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Requires the arguments set by newInstance; without them getArguments() returns null and
        // these reads fail. They run before super.onCreate.
        category = getArguments().getString("cat");
        subcategory = getArguments().getString("subcat");
        position = getArguments().getInt("position");
        // For category "a" and subcategory "b", the key is "club_a_b". setupAdapter and
        // ClubAdapter use the same string.
        clubData = DataClub.get("club_" + category + "_" + subcategory, getDataOwner());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] popular_tags = getResources().getStringArray(R.array.POPULAR_CLUB);
        // The first club category paired with any of the first four popular tags gets one toolbar
        // title. Every other combination gets the other title. POPULAR_CLUB needs at least four
        // entries.
        if (category.equals(getResources().getStringArray(R.array.CATS_CLUB)[0]) && (subcategory.equals(popular_tags[0]) || subcategory.equals(popular_tags[1]) || subcategory.equals(popular_tags[2]) || subcategory.equals(popular_tags[3]))) {
            getHostActivity().setToolbarTitle(2131296537);
        } else getHostActivity().setToolbarTitle(2131296409);


        // Binding must follow inflation because the lines below use the bound fields.
        rootView = inflater.inflate(R.layout.fragment_list_club, null);
        unbinder = ButterKnife.bind(ClubFragment.this, rootView);

        CustomLayoutManager clm_manager = new CustomLayoutManager(getActivity());
        mRecyclerView.getRecyclerView().setLayoutManager(clm_manager);

        // current_page is not used. The offset comes from how many items clubData already holds.
        // The method returns true only when the device is connected and a page load was started.
        scrollListener = new EndlessRecyclerOnScrollListener(clm_manager) {
            @Override
            public boolean onLoadMore(int current_page) {
                boolean result = false;
                if (DataLoadingHelper.isConnectingOrConnected(getContext())) {
                    loadClubs(false);
                    result = true;
                }
                return result;
            }
        };

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_primary);
        // Ties the fab to the list's scrolling. The fab's click and long-click handlers are in
        // onClick and onLongClick below.
        fab.attachToRecyclerView(mRecyclerView.getRecyclerView());
        fab.setOnClickListener(this);
        fab.setOnLongClickListener(this);
        // Runs last because it attaches scrollListener and may start a load, so both the listener
        // and the bound fields must already exist.
        setupAdapter();

        return rootView;
    }

    /**
     * Runs only when an adapter is first created. It adds the club-like banner when the banner
     * helper is active and the subcategory matches the first popular club tag or the first popular
     * category tag.
     */
    void addExtraItems() {
        if (adapter != null) {
            if (BannerHelper.getInstance().getClubLikeHelper().isActive() && (subcategory.equals(getResources().getStringArray(R.array.POPULAR_CLUB)[0]) || subcategory.equals(getResources().getStringArray(R.array.POPULAR_CATEGORY)[0]))) {
                adapter.setBanner(new BannerItemClubLike());
            }
            // The condition reduces to "not an authorized club member", so guests and non-members
            // get the ad row.
            if (!TJApi.getInstance().isAuthorized() || (TJApi.getInstance().isAuthorized() && !TJApi.getInstance().getInfo().is_club_member)) {
                adapter.setAd(new AdItemNormal());
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is added only inside TJNavigationActivity. The menu is cleared first so only
        // the search item remains. Id 0 is the case handled in onOptionsItemSelected.
        if (getActivity() instanceof TJNavigationActivity) {
            menu.clear();
            menu.add(Menu.NONE, 0, Menu.NONE, R.string.search_club).setIcon(R.drawable.ic_toolbar_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getActivity() instanceof TJNavigationActivity)
            switch (item.getItemId()) {
                case 0:
                    SearchClubActivity.start(getActivity());
                    return true;
            }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume because the fragment is off the bus while
        // stopped and may have missed a UserAuthEvent.
        if (TJApi.getInstance().isAuthorized() && TJApi.getInstance().getInfo().is_club_member) {
            fab.setVisibility(View.VISIBLE);
        } else fab.setVisibility(View.GONE);
        LOG.debug("resume " + category + " " + subcategory);
        // Picks up item changes made while this fragment was stopped and not receiving events.
        notifyIfChanged();
    }

    /**
     * Clears the changed flag before notifying so repeated calls do not redraw again. If there is
     * no adapter yet, the flag stays set for a later call.
     */
    void notifyIfChanged() {
        LOG.debug("check changed " + category + " " + subcategory);
        if (clubData.isChanged() && adapter != null) {
            LOG.debug("is changed " + category + " " + subcategory);
            clubData.setChanged(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void OnClubItemUpdate(ClubItemChangedEvent event) {
        LOG.debug("update " + category + " " + subcategory);
        notifyIfChanged();
    }

    @Subscribe
    public void OnClubUpdate(ClubItemChangedEvent event) {
        LOG.debug("update " + category + " " + subcategory);
        notifyIfChanged();
    }

    @Subscribe
    public void OnUserAuthEvent(UserAuthEvent event) {
        // Uses the same visibility rule as onResume, so a login or logout while started updates
        // the fab at once.
        if (TJApi.getInstance().isAuthorized() && TJApi.getInstance().getInfo().is_club_member) {
            fab.setVisibility(View.VISIBLE);
        } else fab.setVisibility(View.GONE);
    }

    @Subscribe
    public void OnBannerUpdate(BannerUpdateEvent event) {
        // A hidden event removes the banner row. The adapter is notified whenever one exists, even
        // when nothing was removed.
        if (adapter != null) {
            if (event.getHidden()) {
                adapter.clearBanner();
            }
            if (event.getShouldUpdate()) {
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void OnAdUpdate(AdUpdateEvent event) {
        // Same handling as banners, applied to the ad row.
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
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits bus delivery to the started
        // state. onResume covers anything missed while stopped.
        BusProvider.getBus().register(ClubFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getBus().unregister(ClubFragment.this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. Later callbacks depend on getView() checks or null checks to
        // avoid touching them.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh starts a full reload from offset 0, which replaces the current items.
        loadClubs(true);
    }

    @Override
    public void onErrorRetry() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                // Offline taps show a connection error toast instead of opening the dialog.
                if (DataLoadingHelper.isConnectingOrConnected(getActivity())) {
                    ClubNewDialogFragment clubNewDialogFragment = ClubNewDialogFragment.newInstance();
                    // The dialog is given this fragment as target with request code 1994, the code
                    // that onActivityResult checks to reload.
                    clubNewDialogFragment.setTargetFragment(ClubFragment.this, 1994);
                    clubNewDialogFragment.show(getChildFragmentManager(), "club_new");
                } else
                    Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying this code reloads from the first page, whatever resultCode is.
        if (requestCode == 1994) {
            loadClubs(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * There are three paths. An existing adapter, after view recreation, is reattached. Without an
     * adapter, one is built when the cache has the key and clubData holds items. Otherwise
     * loadClubs(true) fetches the first page. In both attach paths the listeners are cleared
     * before scrollListener is added, so it is the only scroll listener.
     */
    public void setupAdapter() {
        if (adapter == null) {
            if (MainApplication.getDataContainer().getCache().get("club_" + category + "_" + subcategory) != null
                    && clubData.getCreatedItems().size() > 0) {
                adapter = new ClubAdapter("club_" + category + "_" + subcategory, getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view);
                    }
                }, this);

                adapter.setLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        return onItemLongClick(view);
                    }
                });

                addExtraItems();
                mRecyclerView.getRecyclerView().setAdapter(adapter);
                mRecyclerView.getRecyclerView().clearOnScrollListeners();
                mRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);
            } else {
                loadClubs(true);
            }
        } else {
            mRecyclerView.getRecyclerView().setAdapter(adapter);
            mRecyclerView.getRecyclerView().clearOnScrollListeners();
            mRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);
        }
    }

    /**
     * Converts the row's adapter position to a data position through the adapter, which keeps
     * extra rows such as banners from shifting the index. It then shares the club's title and URL.
     * Returns true so the long press is consumed.
     */
    final boolean onItemLongClick(View v) {
        TJClub club = clubData.getCreatedItem(adapter.getDataPosition(mRecyclerView.getRecyclerView().getChildAdapterPosition(v))).getClub();
        ShareHelper.share(getActivity(), club.title, club.url, R.string.share_club_get_title);
        return true;
    }

    private void onItemClick(View v) {
        // Opening a club requires an active connection. Types 1 to 4 open the container activity
        // with fragment id 4 and the club id. Any other type does nothing.
        if (DataLoadingHelper.isConnected(getActivity())) {
            int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(v);
            TJClub club = clubData.getCreatedItem(adapter.getDataPosition(position)).getClub();
            switch (club.type) {
                case 1:
                case 2:
                case 3:
                case 4:
                    getActivity().startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("id", club.id));
                    break;
            }
        } else {
            Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadClubs(final boolean refresh) {
        // Hides any earlier empty or error state before the new request.
        updateErrorState(ERROR.NONE);
        // Posted to the refresh layout's queue, so the spinner also appears when this runs from
        // onCreateView before layout has finished.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                showRefreshing();
            }
        });
        mRecyclerView.getRecyclerView().clearOnScrollListeners();
        mRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);
        // Pages hold 20 items. A refresh asks for offset 0. A load-more asks for the current item
        // count, so with 40 items held the next request starts at 40.
        TJApi
                .getService()
                .club(20, refresh ? 0 : clubData.getCreatedItems().size(), category, subcategory)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.a())
                .a(5L)
                .b(new TJSubscriber<TJArrayList<TJClub>>() {

                    final void onItemClick(View v) {
                        if (DataLoadingHelper.isConnected(getActivity())) {
                            int position = mRecyclerView.getRecyclerView().getChildAdapterPosition(v);
                            TJClub club = clubData.getCreatedItem(adapter.getDataPosition(position)).getClub();
                            switch (club.type) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                    getActivity().startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("id", club.id));
                                    break;
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                        }
                    }

                    private boolean onItemLongClick(View v) {
                        TJClub club = clubData.getCreatedItem(adapter.getDataPosition(mRecyclerView.getRecyclerView().getChildAdapterPosition(v))).getClub();
                        ShareHelper.share(getActivity(), club.title, club.url, R.string.share_club_get_title);
                        return true;
                    }

                    @Override
                    public void onSuccess(TJArrayList<TJClub> tjClubs) {
                        // An empty first page shows the NULL state. A refresh still clears
                        // clubData below, leaving the list empty.
                        if (tjClubs.size() == 0 && refresh) {
                            updateErrorState(ERROR.NULL);
                        }

                        // A refresh resets the endless listener's paging and clears the old items
                        // before the new ones are added, so the list is replaced instead of
                        // extended.
                        if (refresh) {
                            if (position == 0) {
                                TJSDK.getInstance().reload();
                            }
                            scrollListener.reset();
                            clubData.clear();
                        }

                        // Items are stored even if the view is gone by now, so they are still in
                        // clubData the next time a view is set up.
                        clubData.addItems(tjClubs);

                        // The response can arrive after onDestroyView. Without this guard the code
                        // would use the nulled view fields.
                        if (getView() != null) {
                            // The adapter is null when the first load came from setupAdapter. It
                            // is built here with the same click wiring. Otherwise the existing
                            // adapter is only notified.
                            if (adapter == null) {
                                adapter = new ClubAdapter("club_" + category + "_" + subcategory, getActivity(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onItemClick(view);
                                    }
                                }, ClubFragment.this);

                                adapter.setLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        return onItemLongClick(view);
                                    }
                                });

                                addExtraItems();

                                mRecyclerView.getRecyclerView().setAdapter(adapter);

                            } else adapter.notifyDataSetChanged();

                            mSwipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideRefreshing();
                                }

                            });

                        }
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        // Only a failed refresh shows the NULL retry state. A failed load-more
                        // just stops the spinner and leaves the loaded items.
                        if (getView() != null) {
                            if (refresh) {
                                updateErrorState(ERROR.NULL);
                            }

                            mSwipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    stopRefreshing();
                                }
                            });
                        }
                    }

                    // Checks the view again, since it may be destroyed before this runs.
                    final void stopRefreshing() {
                        if (getView() != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    // Same view check as stopRefreshing. This version is used on the success path.
                    final void hideRefreshing() {
                        if (getView() != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                });
    }

    /**
     * The posted runnable may run after the view is destroyed, so the view is checked before the
     * spinner is touched.
     */
    final void showRefreshing() {
        if (getView() != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the fab shows a toast and is consumed. Any other view returns false so
        // the long press goes on to other handlers.
        switch (v.getId()) {
            case R.id.fab:
                Toast.makeText(getActivity(), R.string.club_new_del, Toast.LENGTH_SHORT).show();
                return true;
        }
        return false;
    }

    /**
     * Does nothing when there is no view, which covers callbacks that arrive after onDestroyView.
     */
    public void updateErrorState(ERROR error) {
        if (getView() != null) {
            switch (error) {
                case NONE:
                    mRecyclerView.showContent();
                    break;
                case NULL:
                    // Tapping the empty state goes through onRefreshClick to onRefresh, which
                    // reloads from offset 0.
                    mRecyclerView.showClickableState(2130968798, 2131821040, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            onRefreshClick(v);
                        }

                    });
                    break;
            }
        }
    }

    /**
     * Ignores the tapped view and forwards to onRefresh.
     */
    private void onRefreshClick(View v) {
        onRefresh();
    }

}

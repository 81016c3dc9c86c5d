/*
 * A club search screen: pressing the search key or pulling to refresh calls loadClubs(true), which
 * queries TJApi with the typed text and stores the results in the DataClub kept under
 * "search_club". A ClubAdapter is created after the first successful load to show that data, and
 * the scroll listener's onLoadMore calls loadClubs(false) to append the next page while a
 * connection exists. showState switches the list between an empty message, content and an error
 * layout. The activity listens on the event bus only while resumed, and club change events redraw
 * the list only when DataClub reports a change.
 */
package ru.elbevik.app.torravo.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.ClubAdapter;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.listitem.ClubItem;
import ru.elbevik.app.torravo.view.listitem.FooterItemMore;
import ru.elbevik.app.torravo.view.widget.CustomLayoutManager;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJClub;

public class SearchClubActivity extends TJActivity implements SwipeRefreshLayout.OnRefreshListener, FooterItemMore.MoreListener {
    @BindView(R.id.swrl_refresh)
    SwipeRefreshLayout swrl_refresh;
    @BindView(R.id.rvws_list)
    RecyclerViewWithState rvws_list;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_search_clear)
    ImageView iv_search_clear;
    /**
     * Stays null until the first successful load, so every notify on it is guarded by a null
     * check.
     */
    ClubAdapter clubAdapter;
    /**
     * Obtained with the same "search_club" key that is given to ClubAdapter, so the activity and
     * adapter work on the same item list.
     */
    DataClub clubData;
    /**
     * Created once in onCreate and re-attached at the start of every load; the clear button
     * detaches it so paging stops until the next search.
     */
    EndlessRecyclerOnScrollListener scrollListener;

    /**
     * In showState, NULL shows the empty message, NONE shows the list content and LOADING shows
     * the error layout.
     */
    public enum ERROR {
        NULL,
        NONE,
        LOADING
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968613);
        // Must follow setContentView, because the bound views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        initToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().c(false);
            getSupportActionBar().b(true);
            getSupportActionBar().d(true);
        }
        clubData = DataClub.get("search_club", this);
        final CustomLayoutManager cllm_list = new CustomLayoutManager(this);
        // current_page is ignored: the offset comes from the number of items already loaded.
        // Returns true only when a request was started, so offline nothing is loaded.
        scrollListener = new EndlessRecyclerOnScrollListener(cllm_list) {
            @Override
            public boolean onLoadMore(int current_page) {
                boolean loading = false;
                if (DataLoadingHelper.isConnectingOrConnected(SearchClubActivity.this)){
                    loadClubs(false);
                    loading = true;
                }
                return loading;
            }
        };
        swrl_refresh.setOnRefreshListener(this);
        swrl_refresh.setColorSchemeResources(2131689477);
        rvws_list.getRecyclerView().setLayoutManager(cllm_list);
        et_search.setHint(getString(2131296598));
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field holds text, e.g. hidden again
                // after the last character is deleted.
                if (s.length()==0){
                    iv_search_clear.setVisibility(View.INVISIBLE);
                }else {
                    iv_search_clear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the search action is consumed; any other action returns false so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    consumed = true;
                    loadClubs(true);
                    hideKeyboard(getCurrentFocus());
                }
                return consumed;
            }
        });
        et_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch; the cursor shown here
                // is hidden again by hideKeyboard.
                et_search.setCursorVisible(true);
                return false;
            }
        });
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                } else if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                }
            }
        });
        iv_search_clear.setVisibility(View.INVISIBLE);
        iv_search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets text, data and state together, and removes scroll listeners so a pending
                // page cannot be appended to the cleared search.
                et_search.getText().clear();
                iv_search_clear.setVisibility(View.INVISIBLE);
                clubData.clear();
                showState(ERROR.NULL);
                rvws_list.getRecyclerView().clearOnScrollListeners();
                if (clubAdapter != null) clubAdapter.notifyDataSetChanged();
            }
        });
        // Before any search the list shows the empty message.
        showState(ERROR.NULL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration in onResume is paired with unregistration in onPause, so change events
        // arrive only while the screen is in the foreground.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard(getCurrentFocus());
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    /**
     * The flag is cleared before notifying, so a repeated event finds no change and does not
     * redraw.
     */
    void updateIfChanged() {
        if (clubData.isChanged() && clubAdapter != null) {
            clubData.setChanged(false);
            clubAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void OnClubItemUpdate(ClubItemChangedEvent event) {
        updateIfChanged();
    }
    /**
     * Both handlers take the same event type, so each event runs updateIfChanged twice; the second
     * call finds the flag already cleared and does nothing.
     */
    @Subscribe
    public void OnClubUpdate(ClubItemChangedEvent event) {
        updateIfChanged();
    }

    public static void start(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, SearchClubActivity.class));
    }

    @Override
    public void onErrorRetry() {

    }

    @Override
    public void onLoadMore() {

    }
    /**
     * Needs a non-null view, since its window token is read to hide the soft keyboard.
     */
    public void hideKeyboard(View view) {
        et_search.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onRefresh() {
        loadClubs(true);
    }

    public void showState(ERROR error) {
        switch (error) {
            case NULL: {
                rvws_list.showMessage(2130968797, 2131821039, 2131296462);
                break;
            }
            case NONE: {
                rvws_list.showContent();
                break;
            }
            case LOADING: {
                rvws_list.setError(2130968802);
                break;
            }
        }
    }

    final void showRefreshing() {
        swrl_refresh.setRefreshing(true);
    }

    final void stopRefreshing() {
        swrl_refresh.setRefreshing(false);
    }

    /**
     * Does the same as stopRefreshing; the failure path uses it to end the spinner.
     */
    final void finishRefreshing() {
        swrl_refresh.setRefreshing(false);
    }

    /**
     * With refresh true the search restarts at offset 0 and the results replace the data; with
     * false they are appended to the loaded items.
     */
    void loadClubs(final boolean refresh) {
        showState(ERROR.NONE);
        // The spinner change is posted to the layout's queue instead of being applied directly.
        swrl_refresh.post(() -> showRefreshing());
        // Clearing before adding keeps scrollListener attached once, however many loads run.
        rvws_list.getRecyclerView().clearOnScrollListeners();
        rvws_list.getRecyclerView().addOnScrollListener(scrollListener);
        // Page size is 20, and the offset is the number of items already loaded, or 0 on refresh.
        // For example, with 40 loaded the next page starts at 40.
        TJApi.clubs().search(et_search.getText().toString(), 20, refresh ? 0 : clubData.getSourceObjects().size(), 1).a(5L)
                .b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<TJArrayList<TJClub>>() {

            @Override
            public void onSuccess(TJArrayList<TJClub> tjClubs) {
                if (tjClubs.size() == 0 && refresh) {
                    showState(ERROR.NULL);
                }
                // Data is cleared before addItems so a refresh replaces old results; the scroll
                // listener is reset together with the data.
                if (refresh) {
                    scrollListener.reset();
                    clubData.clear();
                }
                clubData.addItems(tjClubs);
                if (clubAdapter == null) {
                    // Built on the first success only; later loads just notify it, because it
                    // reads from the shared clubData.
                    clubAdapter = new ClubAdapter("search_club", SearchClubActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (DataLoadingHelper.isConnected(SearchClubActivity.this)) {
                                // The tapped view's adapter position goes through getDataPosition
                                // to pick the created item, whose club is then opened.
                                TJClub club = ((ClubItem) clubData.getCreatedItem(clubAdapter.getDataPosition(rvws_list.getRecyclerView().getChildAdapterPosition(v)))).getClub();
                                // Types 1 to 4 all open fragment id 4 with the club id; any other
                                // type does nothing.
                                switch (club.type) {
                                    case 1: {
                                        startActivity(new Intent(SearchClubActivity.this, TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("id", club.id));
                                        break;
                                    }
                                    case 2: {
                                        startActivity(new Intent(SearchClubActivity.this, TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("id", club.id));
                                        break;
                                    }
                                    case 3: {
                                        startActivity(new Intent(SearchClubActivity.this, TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("id", club.id));
                                        break;
                                    }
                                    case 4: {
                                        startActivity(new Intent(SearchClubActivity.this, TJFragmentContainerActivity.class).putExtra("id_fragment", 4).putExtra("id", club.id));
                                        break;
                                    }
                                }
                            } else {
                                // Without a connection the tap only shows a toast and nothing
                                // opens.
                                Toast.makeText(SearchClubActivity.this, 2131296544, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, SearchClubActivity.this);
                    clubAdapter.setLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            TJClub club = ((ClubItem) clubData.getCreatedItem(clubAdapter.getDataPosition(rvws_list.getRecyclerView().getChildAdapterPosition(v)))).getClub();
                            // A long press shares the club's title and url and consumes the event.
                            ShareHelper.share(SearchClubActivity.this, club.title, club.url);
                            return true;
                        }
                    });
                    rvws_list.getRecyclerView().setAdapter(clubAdapter);
                } else {
                    clubAdapter.notifyDataSetChanged();
                }
                if (refresh) {
                    // After a refresh the list jumps back to the top so the new results are seen
                    // from their start.
                    rvws_list.getRecyclerView().scrollToPosition(0);
                }
                // The state depends on all created items, not this page: an appended page with 0
                // clubs after 20 loaded still shows content.
                if (clubData.getCreatedItems().size() > 0) {
                    showState(ERROR.NONE);
                } else {
                    showState(ERROR.NULL);
                }
                swrl_refresh.post(() -> stopRefreshing());
            }

            @Override
            public void onFailure(torravo.sdk.api.model.Error error) {
                // On failure the spinner stops, a toast appears and the empty message is shown,
                // while clubData keeps the items it already holds.
                swrl_refresh.post(() -> finishRefreshing());
                Toast.makeText(SearchClubActivity.this, 2131296475, Toast.LENGTH_SHORT).show();
                showState(ERROR.NULL);

            }
        });
    }
}

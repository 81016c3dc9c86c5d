/*
 * Shows a paged list of tweets for one category and subcategory pair, kept in a shared DataTweet
 * under the key "tweet_<cat>_<subcat>". onCreate reads the arguments and fetches that data object.
 * onCreateView binds the views, sets up endless scrolling and swipe refresh, and then setupAdapter
 * either reuses cached items or starts a load. loadTweets requests 50 tweets at a time, from
 * offset 0 on refresh or from the current item count when loading more. Tapping a row opens a
 * bottom dialog whose actions change local state at once and announce it through
 * DataTweet.notifyUpdate and a bus event. Every fragment registered on the bus handles that event
 * in refreshFromData.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.Gravity;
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
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.squareup.otto.Subscribe;

import ru.elbevik.app.torravo.MainApplication;
import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TweetAdapter;
import ru.elbevik.app.torravo.model.DataTweet;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.helper.RegExHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.DataTweetsChangedEvent;
import ru.elbevik.app.torravo.util.otto.TweetChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.EndlessRecyclerOnScrollListener;
import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.Error;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.api.model.TJTweet;
import torravo.sdk.util.TJUIHelper;

public class TweetFragment extends TJFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recycler_view)
    RecyclerViewWithState mRecyclerView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the inflated layout returned from onCreateView.
     */
    View rootView;
    /**
     * Stays null until the first successful load, or until cached data exists. It lives on the
     * fragment instead of the view, so it survives onDestroyView and is reattached by
     * setupAdapter.
     */
    TweetAdapter adapter;
    /**
     * Created in onCreateView and attached only by loadTweets, which clears the other scroll
     * listeners first so this one is never attached twice.
     */
    private EndlessRecyclerOnScrollListener scrollListener;
    /**
     * Set in onCreate from the shared key. Every method below that reads it relies on onCreate
     * having run first.
     */
    DataTweet tweets;
    private Unbinder unbinder;
    /**
     * Both values come from the fragment arguments, and together they form the data key, for
     * example cat "a" and subcat "b" give "tweet_a_b".
     */
    private String category, subcategory;
    /**
     * Chooses what showError displays: NULL shows the empty state with a retry button, and NONE
     * shows the list content.
     */
    public enum ERROR {
        NULL, NONE
    }
    /**
     * Opens the per-tweet action dialog for the tapped row.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The child's adapter position is passed through adapter.getDataPosition to get the
            // index into the created items of tweets.
            int position = adapter.getDataPosition(mRecyclerView.getRecyclerView().getChildAdapterPosition(view));
            // The tweet is captured as final, so the favourite handlers below all read and flip
            // the same object.
            final TJTweet tweet = tweets.getCreatedItem(position).getData();
            // The dialog uses the controller layout and a click listener that runs the chosen
            // action, and is given WRAP_CONTENT and Gravity.BOTTOM.
            DialogPlus dialog = DialogPlus.a(getActivity())
                    .a(new ViewHolder(R.layout.layout_tj_tweet_controller))
                    .a(true)
                    .a(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogPlus dialogPlus) {

                        }
                    })
                    .a(new OnClickListener() {
                        @Override
                        public void onClick(final DialogPlus dialog, final View view) {
                            dialog.c();
                            // Handle the selected option on the UI thread after a short delay
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // If the sleep is interrupted, the stack trace is printed
                                        // and handling carries on.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // After the wait the fragment may be detached, in which case
                                    // getActivity is null and the action is dropped.
                                    Activity activity = getActivity();
                                    if (activity == null) return;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The check is repeated because the runnable runs
                                            // later on the UI thread, and the fragment can detach
                                            // in between.
                                            if (getActivity() == null) return;
                                            // The clicked view's id selects the action, and
                                            // unknown ids do nothing.
                                            switch (view.getId()) {
                                                case R.id.item_tw_fav_tj:
                                                    // On failure the favourite flag flipped below is
                                                    // flipped back, so it follows the server's
                                                    // answer.
                                                    final TJSubscriber<TJResult> tjSubscriber = new TJSubscriber<TJResult>() {
                                                        // The flag was already flipped when the request was
                                                        // sent, so success needs no further work.
                                                        @Override
                                                        public void onSuccess(TJResult tjResult) {

                                                        }

                                                        @Override
                                                        public void onFailure(Error error) {
                                                            // For example, if isFavorited was false, it became
                                                            // true when the request was sent, and this sets it
                                                            // back to false and tells every listener again.
                                                            tweet.isFavorited = !tweet.isFavorited;
                                                            TweetChangedEvent revertEvent = new TweetChangedEvent(new TweetChangedEvent.Tweet(tweet.id, tweet.isFavorited), false, false);
                                                            DataTweet.notifyUpdate(revertEvent);
                                                            BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                        }
                                                    };
                                                    // When not logged in, the user is sent to
                                                    // authenticate, and the same request and flip run in
                                                    // onComplete. The return stops the authorized path
                                                    // below from also running.
                                                    if (!TJApi.auth().isAuthorized()) {
                                                        TJUIHelper.startAuthWithMessage(getActivity(), R.string.add_tweet_to_favorites, new TJUIHelper.CallBackSimple() {
                                                            @Override
                                                            public void onComplete() {
                                                                // The request is chosen from the flag before it
                                                                // flips, so true sends favoritesRemove and false
                                                                // sends favoritesNew.
                                                                if (tweet.isFavorited) {
                                                                    TJApi.account().favoritesRemove(tweet.id, TJAccount.FAVTYPE.TWEET.ordinal())
                                                                            .b(Schedulers.newThread())
                                                                            .a(AndroidSchedulers.mainThread())
                                                                            .b(tjSubscriber);
                                                                } else {
                                                                    TJApi.account().favoritesNew(tweet.id, TJAccount.FAVTYPE.TWEET.ordinal())
                                                                            .b(Schedulers.newThread())
                                                                            .a(AndroidSchedulers.mainThread())
                                                                            .b(tjSubscriber);
                                                                }
                                                                // The flip happens right after subscribing, before
                                                                // any answer arrives. The list therefore updates at
                                                                // once, and the notifyUpdate and bus post make every
                                                                // subscribed fragment run refreshFromData.
                                                                tweet.isFavorited = !tweet.isFavorited;
                                                                TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.Tweet(tweet.id, tweet.isFavorited), false, false);
                                                                DataTweet.notifyUpdate(event);
                                                                BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                            }
                                                        });
                                                        return;
                                                    }
                                                    // This is the logged-in path, and it follows the
                                                    // same steps as onComplete above: it picks the
                                                    // request from the current flag, flips it, then
                                                    // notifies.
                                                    if (tweet.isFavorited) {
                                                        TJApi.account().favoritesRemove(tweet.id, TJAccount.FAVTYPE.TWEET.ordinal())
                                                                .b(Schedulers.newThread())
                                                                .a(AndroidSchedulers.mainThread())
                                                                .b(tjSubscriber);
                                                    } else {
                                                        TJApi.account().favoritesNew(tweet.id, TJAccount.FAVTYPE.TWEET.ordinal())
                                                                .b(Schedulers.newThread())
                                                                .a(AndroidSchedulers.mainThread())
                                                                .b(tjSubscriber);
                                                    }
                                                    tweet.isFavorited = !tweet.isFavorited;
                                                    TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.Tweet(tweet.id, tweet.isFavorited), false, false);
                                                    DataTweet.notifyUpdate(event);
                                                    BusProvider.getBus().post(new DataTweetsChangedEvent());

                                                    break;
                                                case R.id.item_tw_blacklist_user_tj:
                                                    if (!TJApi.auth().isAuthorized()) {
                                                        TJUIHelper.startAuthWithMessage(getActivity(), R.string.blacklist_user, new TJUIHelper.CallBackSimple() {
                                                            @Override
                                                            public void onComplete() {
                                                                // The numeric user id is turned into a string by
                                                                // concatenating it with an empty string. The request
                                                                // also sends the tweet's security_user_hash.
                                                                TJApi.twitter().tweetsBlacklistAdd("" + tweet.user.id, tweet.security_user_hash)
                                                                        .a(5L)
                                                                        .b(Schedulers.newThread())
                                                                        .a(AndroidSchedulers.mainThread())
                                                                        .b(new TJSubscriber<JsonObject>() {
                                                                            @Override
                                                                            public void onSuccess(JsonObject jsonObject) {
                                                                                // Only a toast reports the server's answer, because
                                                                                // the local change below has already been posted.
                                                                                Toast.makeText(getActivity(), R.string.add_to_blacklist_complete, Toast.LENGTH_SHORT).show();
                                                                            }

                                                                            @Override
                                                                            public void onFailure(Error error) {
                                                                                Toast.makeText(getActivity(), R.string.add_to_blacklist_error, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        });
                                                                // The event carries only the user id and is posted
                                                                // right after subscribing, without waiting for the
                                                                // result.
                                                                TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.User(tweet.user.id), true);
                                                                DataTweet.notifyUpdate(event);
                                                                BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                            }
                                                        });
                                                    } else {
                                                        // This is the logged-in case, and it sends the same
                                                        // request and event without the login step.
                                                        TJApi.twitter().tweetsBlacklistAdd("" + tweet.user.id, tweet.security_user_hash)
                                                                .a(5L)
                                                                .b(Schedulers.newThread())
                                                                .a(AndroidSchedulers.mainThread())
                                                                .b(new TJSubscriber<JsonObject>() {
                                                                    @Override
                                                                    public void onSuccess(JsonObject jsonObject) {
                                                                        Toast.makeText(getActivity(), R.string.add_to_blacklist_complete, Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Error error) {
                                                                        Toast.makeText(getActivity(), R.string.add_to_blacklist_error, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });
                                                        TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.User(tweet.user.id), true);
                                                        DataTweet.notifyUpdate(event);
                                                        BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                    }


                                                    break;
                                                case R.id.item_tw_retweet_tj: {
                                                    // Opens the retweet intent URL for the tweet's id
                                                    // with ACTION_VIEW, so any app or browser that
                                                    // handles the link receives it.
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    i.setData(Uri.parse("https://twitter.com/intent/retweet?tweet_id=" + tweets.getCreatedItem(position).getData().id + "&related=examplenews"));
                                                    startActivity(i);
                                                    break;
                                                }
                                                case R.id.item_tw_fav_tw: {
                                                    // Same as the retweet case, but it opens the
                                                    // favourite intent URL.
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    i.setData(Uri.parse("https://twitter.com/intent/favorite?tweet_id=" + tweets.getCreatedItem(position).getData().id + "&related=examplenews"));
                                                    startActivity(i);
                                                    break;
                                                }
                                                case R.id.item_tw_share_tj: {
                                                    // The tweet text is formatted first, and then
                                                    // newlines become <br /> so that Html.fromHtml keeps
                                                    // the line breaks, since HTML parsing otherwise
                                                    // collapses them into spaces.
                                                    String shareSubject = RegExHelper.formatTweetText(tweets.getCreatedItem(position).getData().text);
                                                    shareSubject = shareSubject.replace("\n", "<br />");
                                                    // Two breaks separate the text from the status link,
                                                    // and the parsed HTML is turned back into a plain
                                                    // string before sharing.
                                                    ShareHelper.shareText(getActivity(), String.valueOf(Html.fromHtml(shareSubject + "<br /><br />https://twitter.com/" + tweets.getCreatedItem(position).getData().user.screen_name + "/status/" + tweets.getCreatedItem(position).getData().id)));
                                                    break;
                                                }
                                                case R.id.item_tw_share_tw: {
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    // Opens the tweet's status page, built from the
                                                    // author's screen_name and the tweet id.
                                                    i.setData(Uri.parse("https://twitter.com/" + tweets.getCreatedItem(position).getData().user.screen_name + "/status/" + tweets.getCreatedItem(position).getData().id));
                                                    startActivity(i);
                                                    break;
                                                }
                                            }
                                        }
                                    });
                                }
                            }).start();

                        }
                    }).b(ViewGroup.LayoutParams.WRAP_CONTENT)
                    .a(Gravity.BOTTOM)
                    .a();
            // The favourite label is set before the dialog is shown, so it offers "remove" when
            // the tweet is already favourited and "add" otherwise.
            TextViewTJ tv_tw_fav_tj = (TextViewTJ) dialog.d().findViewById(R.id.tv_tw_fav_tj);
            if (tweet.isFavorited) {
                tv_tw_fav_tj.setText(R.string.controller_tweet_item_fav_remove);
            } else {
                tv_tw_fav_tj.setText(R.string.controller_tweet_item_fav_add);
            }
            dialog.a();
        }
    };

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        // Each link is null-checked, because this can be called while the view is not created or
        // after unbind has nulled mRecyclerView.
        if (mRecyclerView != null && mRecyclerView.getRecyclerView() != null && mRecyclerView.getRecyclerView().getLayoutManager() != null) {
            // Stopping the scroll first keeps an ongoing fling from carrying the list away from
            // position 0 after the jump.
            mRecyclerView.getRecyclerView().stopScroll();
            mRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
    }

    /**
     * Uses two flags on the shared data: changed triggers a redraw of the existing adapter, and
     * needUpdate triggers a full reload through onRefresh.
     */
    private void refreshFromData() {
        LOG.debug("check changed " + category + " " + subcategory);
        if (tweets.isChanged() && adapter != null)
            adapter.notifyDataSetChanged();
        if (tweets.isNeedUpdate())
            onRefresh();
        // Both flags are cleared whatever was done, so each change is handled once. A changed flag
        // seen while the adapter is null is cleared without any redraw.
        tweets.setNeedUpdate(false);
        tweets.setChanged(false);
    }

    /**
     * The bus calls this while the fragment is registered, which is between onResume and onPause.
     * The posts in this class come from the UI thread, so the adapter is touched there.
     */
    @Subscribe
    public void OnDataTweetsUpdate(DataTweetsChangedEvent event) {
        LOG.debug("update " + category + " " + subcategory);
        refreshFromData();
    }

    /**
     * Runs on every view creation and applies any pending flags first.
     */
    private void setupAdapter() {
        refreshFromData();
        if (adapter == null) {
            // The cached data is reused only when the storage has an entry for the key and tweets
            // holds at least one item. Otherwise a fresh load from offset 0 starts.
            if (MainApplication.getDataContainer().getStorage().get("tweet_" + category + "_" + subcategory) != null && tweets.getCreatedItems().size() > 0) {
                adapter = new TweetAdapter("tweet_" + category + "_" + subcategory, getActivity(), itemClickListener, null);
                mRecyclerView.getRecyclerView().setAdapter(adapter);
            } else loadTweets(true);
        } else {
            // The adapter outlived the previous view, so it only needs attaching to the new
            // RecyclerView.
            mRecyclerView.getRecyclerView().setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means events posted while paused are not
        // delivered to this fragment.
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    /**
     * Swipe refresh, the retry button and the needUpdate flag all land here, and each reload
     * starts from offset 0.
     */
    @Override
    public void onRefresh() {
        loadTweets(true);
    }

    /**
     * nav_pos indexes CATS and pos indexes SUBCATS, so an index out of range throws
     * ArrayIndexOutOfBoundsException. For example, nav_pos 1 and pos 0 store CATS[1] and
     * SUBCATS[0].
     */
    public static Fragment newInstance(int pos, int nav_pos, String[] CATS, String[] SUBCATS) {
        TweetFragment mFragment = new TweetFragment();
        Bundle b = new Bundle();
        b.putString("cat", CATS[nav_pos]);
        b.putString("subcat", SUBCATS[pos]);
        mFragment.setArguments(b);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This requires arguments set by newInstance, because without them getArguments returns
        // null and these calls throw.
        category = getArguments().getString("cat");
        subcategory = getArguments().getString("subcat");
        // getDataOwner is passed along with the key when fetching the shared object.
        tweets = DataTweet.get("tweet_" + category + "_" + subcategory, getDataOwner());
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getToolbarHelper().setTitle(R.string.tab_tweet);
        // The layout is inflated with no parent, and the returned root is handed back to the
        // framework.
        rootView = inflater.inflate(R.layout.fragment_tj_general, null);
        // Binding must come before any use of mRecyclerView or mSwipeRefreshLayout below.
        unbinder = ButterKnife.bind(this, rootView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
            @Override
            public boolean onLoadMore(int current_page) {
                boolean loaded = false;
                if (DataLoadingHelper.isConnectingOrConnected(getContext())) {
                    loadTweets(false);
                    loaded = true;
                }
                return loaded;
            }
        };
        // The same layout manager is given to the scroll listener and to the RecyclerView, so the
        // listener measures the list that is actually shown.
        mRecyclerView.getRecyclerView().setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.tj_green);
        // This comes last, because it may call loadTweets, which needs the views, the layout
        // manager and the scroll listener in place.
        setupAdapter();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the two view fields, while adapter and tweets are kept for the next
        // onCreateView. The load callbacks check getView before touching views for this reason.
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu leaves only this fragment's add item, whose id 0 is matched in
        // onOptionsItemSelected.
        menu.clear();
        menu.add(0, 0, 0, R.string.MenuAdd)
                .setIcon(R.drawable.tj_button_add_dark)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                // With no connection only a toast is shown. When the user is logged in the
                // container activity opens at once, and otherwise it opens after authentication
                // completes.
                if (DataLoadingHelper.isConnected(getActivity())) {
                    if (TJApi.auth().isAuthorized()) {
                        TJFragmentContainerActivity.start(getActivity(), 15);
                    } else {
                        TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.blacklist_user, new TJUIHelper.CallBackSimple() {
                            @Override
                            public void onComplete() {
                                TJFragmentContainerActivity.start(getActivity(), 15);
                            }
                        });
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.cant_add_tweet_no_connection_text, Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showError(ERROR errorType) {
        LOG.debug("set error " + errorType.name());
        switch (errorType) {
            case NULL:
                // The retry button calls onRefresh, so it reloads from offset 0.
                mRecyclerView.showClickableState(R.layout.layout_state_empty, R.id.state_empty_retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onRefresh();
                    }
                });
                break;
            case NONE:
                mRecyclerView.showContent();
                break;
        }
    }

    void loadTweets(final boolean refresh) {
        // The content is shown again, so an earlier empty state does not stay over the list while
        // loading.
        showError(ERROR.NONE);
        // Clearing before adding keeps exactly one copy of scrollListener attached, however many
        // loads run.
        mRecyclerView.getRecyclerView().clearOnScrollListeners();
        mRecyclerView.getRecyclerView().addOnScrollListener(scrollListener);
        // The spinner is started through post, which runs it from the view's message queue instead
        // of immediately.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        // The offset is 0 on refresh, or the current item count otherwise. For example, with 50
        // items loaded, a load-more asks for 50 tweets starting at 50.
        TJApi.twitter().tweets(50, refresh ? 0 : tweets.getCreatedItems().size(), category, subcategory)
                .a(5L)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<TJArrayList<TJTweet>>() {
                    @Override
                    public void onSuccess(TJArrayList<TJTweet> tjTweets) {
                        // An empty refresh shows the empty state, but the old data is still
                        // cleared below, which leaves an empty list.
                        if (tjTweets.size() == 0 && refresh && getView() != null) {
                            showError(ERROR.NULL);
                        }
                        if (refresh) {
                            // Resetting the listener restarts its page count to match the cleared
                            // data.
                            scrollListener.reset();
                            tweets.clear();
                        }
                        tweets.addItems(tjTweets);
                        // The data is updated even when the view is gone. Only the view work is
                        // skipped, and the next setupAdapter picks the data up.
                        if (getView() != null) {
                            if (adapter == null) {
                                adapter = new TweetAdapter("tweet_" + category + "_" + subcategory, getActivity(), itemClickListener, null);
                                mRecyclerView.getRecyclerView().setAdapter(adapter);
                            } else adapter.notifyDataSetChanged();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        // Once the view is destroyed, nothing is updated.
                        if (getView() == null) return;
                        // A failed refresh shows the empty state with retry, while a failed
                        // load-more keeps the items already shown.
                        if (refresh) {
                            showError(ERROR.NULL);
                        }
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

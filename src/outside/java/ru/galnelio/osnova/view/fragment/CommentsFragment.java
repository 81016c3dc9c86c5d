/*
 * Shows the comment list for one entry in a RecyclerView, drawing from a per-entry comment storage
 * first and then refreshing it from the network. The newInstance factories put the entry id, a
 * one-shot ACTION and an optional selected comment id into the arguments, which onCreate reads
 * while also subscribing to app-wide bus events and building the adapter. onCreateView binds the
 * views and calls displayComments, which renders cached comments and then starts a silent network
 * reload, or goes straight to a reload with the spinner when the cache is empty. loadComments
 * refills the storage, builds list items, starts a bundle request that attaches a CommentBundle to
 * each stored comment, and then shows the items, reveals the add button and runs any pending
 * scroll action. Four disposables track the bus, the load, the bundle request and event-driven
 * rebuilds, and onDetach disposes all of them.
 */
package ru.galnelio.osnova.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaListAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.CommentBundle;
import ru.galnelio.osnova.sdk.model.CommentBundleResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.storage.DataStorageArrayList;
import ru.galnelio.osnova.storage.StorageComments;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.PluralFormatter;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RXEventOnActivityResult;
import ru.galnelio.osnova.util.rx.events.RXEventOnFavoriteNew;
import ru.galnelio.osnova.util.rx.events.RXEventOnFavoriteRemove;
import ru.galnelio.osnova.util.rx.events.RxEventOnCommentLike;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.galnelio.osnova.view.activity.CommentNewActivity;
import ru.galnelio.osnova.view.listitem.CommentBaseListItem;
import ru.galnelio.osnova.view.widget.CustomLayoutManager;
import ru.galnelio.osnova.view.widget.StateView;
import ru.elbevik.app.torravo.R;

/**
 * Also acts as the swipe-refresh listener, so a pull in either direction calls onRefresh and
 * forces a full reload with the spinner shown.
 */
public class CommentsFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Fetched from the StorageComments singleton by entry id, so comments stay cached across
     * fragment instances; like, favorite and bundle updates change these same Comment objects in
     * place.
     */
    DataStorageArrayList<Comment>.Storage commentStorage;

    @BindView(android.R.id.list)
    public RecyclerView mRecyclerView;

    @BindView(R.id.refresh)
    public SwipyRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.state_view)
    public StateView mStateView;

    @BindView(R.id.comment_add)
    FloatingActionButton fab_comment_add;

    OsnovaListAdapter adapter;

    /**
     * Each async job has its own disposable, so disposing one kind of work before restarting it
     * leaves the other kinds running.
     */
    private Disposable busSubscription;
    private Disposable commentsSubscription;
    private Disposable bundlesSubscription;
    private Disposable itemsSubscription;

    /**
     * Consumed once and then reset to NONE: OPEN_NEW_COMMENT is handled in onResume, and
     * SCROLL_TO_COMMENT after the first successful network load.
     */
    private ACTION action;
    private String selectedCommentId;
    private CustomLayoutManager layoutManager;

    String entryId;

    /**
     * The action travels as its ordinal and onCreate maps it back with ACTION.values(), so
     * reordering the enum constants changes what stored arguments mean.
     */
    public static Fragment newInstance(String entryId, ACTION action) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle b = new Bundle();
        b.putString("entry_id", entryId);
        b.putInt("action", action.ordinal());
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The selected id must parse as an int, because positionOf runs it through Integer.parseInt
     * when the scroll action fires.
     */
    public static Fragment newInstance(String entryId, String selected_comment) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle b = new Bundle();
        b.putString("entry_id", entryId);
        b.putString("selected_comment", selected_comment);
        b.putInt("action", ACTION.SCROLL_TO_COMMENT.ordinal());
        fragment.setArguments(b);
        return fragment;
    }

    public static Fragment newInstance(String entryId) {
        CommentsFragment fragment = new CommentsFragment();
        Bundle b = new Bundle();
        b.putString("entry_id", entryId);
        b.putInt("action", ACTION.NONE.ordinal());
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Events are routed by their runtime type and any other type is ignored; activity results
        // that arrive over the bus are passed to onActivityResult, so they reach the same handling
        // as results delivered directly.
        busSubscription = RxBus.getInstance().toObservable().subscribe(o -> {
            if (o instanceof RXEventOnFavoriteNew) {
                applyFavoriteNew((RXEventOnFavoriteNew) o);
            } else
            if (o instanceof RXEventOnFavoriteRemove) {
                applyFavoriteRemove((RXEventOnFavoriteRemove) o);
            } else
            if (o instanceof RxEventOnCommentLike) {
                applyCommentLike((RxEventOnCommentLike) o);
            } else
            if (o instanceof RXEventOnActivityResult) {
                onActivityResult(((RXEventOnActivityResult) o).getRequestCode(),
                        ((RXEventOnActivityResult) o).getResultCode(),
                        ((RXEventOnActivityResult) o).getData());
            }
        });

        // A missing "action" argument falls back to 0, which is NONE.
        action = ACTION.values()[getArguments().getInt("action", 0)];
        selectedCommentId = getArguments().getString("selected_comment");
        entryId = getArguments().getString("entry_id");

        // The storage is looked up once per onCreate, and every later read and write in this class
        // goes through this handle.
        commentStorage = StorageComments.getInstance(getContext()).getStorage(entryId);

        // The adapter is built in onCreate rather than onCreateView, so a recreated view
        // reattaches the same adapter and its items.
        adapter = new OsnovaListAdapter(getContext(), new OsnovaListManager(new AppListInterceptor()));
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Work is disposed on detach, not when the view is destroyed, so a load can finish after
        // the view is gone; showItems checks getView() for that case.
        RxUtil.dispose(busSubscription);
        RxUtil.dispose(commentsSubscription);
        RxUtil.dispose(bundlesSubscription);
        RxUtil.dispose(itemsSubscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10500, RESULT_OK triggers a full reload with the spinner.
        // RESULT_CANCELED closes the host activity only when no comments are cached, so the user
        // is not left on an empty list.
        switch (requestCode) {
            case 10500:
                if (resultCode == Activity.RESULT_OK) {
                    reloadComments(true);
                } else
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (commentStorage.size() == 0) {
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the sum, liked flag and count from the event onto every comment that storage returns
     * for the id, then rebuilds the items. Any exception skips the rebuild and drops the event
     * without a message.
     */
    private void applyCommentLike(RxEventOnCommentLike event) {
        try {
            for (Comment c : StorageComments.getInstance(getActivity()).getCommentsById(event.getId())) {
                c.getLikes().setSumm(event.getLikes().getSumm());
                c.getLikes().setLiked(event.getLikes().getIsLiked());
                c.getLikes().setCount(event.getLikes().getCount());
            }
            refreshItems();
        } catch (Exception ex) {
        }
    }

    /**
     * If the object id is not found or the stored object is not a Comment, the exception is
     * swallowed and the list stays as it was.
     */
    private void applyFavoriteNew(RXEventOnFavoriteNew event) {
        try {
            ((Comment) commentStorage.get(event.getObjectId())).setFavorited(true);
            refreshItems();
        } catch (Exception ex) {
        }
    }

    private void applyFavoriteRemove(RXEventOnFavoriteRemove event) {
        try {
            ((Comment) commentStorage.get(event.getObjectId())).setFavorited(false);
            refreshItems();
        } catch (Exception ex) {
        }
    }

    /**
     * Nothing is rebuilt while storage is empty, so events that arrive before the first load do
     * not create a list.
     */
    private void refreshItems() {
        if (commentStorage.size() > 0) {
            // itemsSubscription is kept apart from commentsSubscription, so rebuilding here leaves
            // a network load or first render still in flight running.
            RxUtil.dispose(itemsSubscription);
            // Builds the same single block used by displayComments and loadComments: all stored
            // comments plus a helper that carries the entry id and the id-to-author map for reply
            // labels. A failure leaves the current items on screen.
            itemsSubscription = adapter.createItems(new OsnovaCreateBlock[] {
                    new OsnovaCreateBlock(13, commentStorage.getAll())
                            .setHelpObjects(new Object[] {
                                    new CommentBaseListItem.Data()
                                            .setEntryId(entryId)
                                            .setReplyUsers(buildReplyUsers((ArrayList) commentStorage.getAll()))
                            })
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                        @Override
                        public void onResult(ArrayList<OsnovaListItem> data) {
                            showItems(data);
                        }

                        @Override
                        public void onFailure(OsnovaResultError resultError) {
                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View v = inflater.inflate(R.layout.fragment_comments, null);

        ButterKnife.bind(this, v);

        showState(0);
        // The title stays empty until showItems sets the plural comment count.
        getCustomActionBar().setTitle((CharSequence) null);

        layoutManager = new CustomLayoutManager(getContext());

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(
                ru.galnelio.osnova.common.R.color.osnova_theme_colorPrimaryDark);

        // Hidden until a render checks write access, so a user without rights never sees the
        // button, even briefly.
        fab_comment_add.setVisibility(View.GONE);
        fab_comment_add.setOnClickListener(v1 -> {
            // Guests are sent to sign-in instead of the comment editor.
            if (!Auth.getInstance().isLoggedIn()) {
                AuthActivity.launch(getActivity());
            } else {
                CommentNewActivity.launch(getActivity(), entryId);
            }
        });

        // Called last because its callbacks use the adapter, layout manager and add button that
        // are set up above.
        displayComments();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // OPEN_NEW_COMMENT opens the editor once; resetting to NONE stops a later resume, such as
        // returning from that editor, from opening it again.
        switch (action) {
            case OPEN_NEW_COMMENT:
                CommentNewActivity.launch(getActivity(), entryId);
                action = ACTION.NONE;
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Posting to the layout stops the spinner after any pending layout pass instead of during
        // it.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
    }

    /**
     * Two phases: cached comments are drawn at once, then loadComments(true, false) replaces them
     * from the network without the spinner. With an empty cache, reloadComments shows the spinner
     * and waits for the network.
     */
    private void displayComments() {
        if (commentStorage.size() > 0) {
            RxUtil.dispose(commentsSubscription);
            RxUtil.dispose(bundlesSubscription);

            commentsSubscription = adapter.createItems(new OsnovaCreateBlock[] {
                    new OsnovaCreateBlock(13, commentStorage.getAll())
                            .setHelpObjects(new Object[] {
                                    new CommentBaseListItem.Data()
                                            .setEntryId(entryId)
                                            .setReplyUsers(buildReplyUsers((ArrayList) commentStorage.getAll()))
                            })
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                        @Override
                        public void onResult(ArrayList<OsnovaListItem> data) {
                            showItems(data);

                            // The button is shown when advanced access is off, or when it is on
                            // and the user's record exists, needs advanced access and allows
                            // writing comments. With the feature on and a null access record, the
                            // button stays hidden.
                            if (!AppConfiguration.getInstance().isAdvancedAccessEnabled()
                                    || (AppConfiguration.getInstance().isAdvancedAccessEnabled()
                                    && Auth.getInstance().getUser().getAdvancedAccess() != null
                                    && Auth.getInstance().getUser().getAdvancedAccess().isNeedsAdvancedAccess()
                                    && Auth.getInstance().getUser().getAdvancedAccess().getActions().isWriteComments()
                            )) {
                                fab_comment_add.setVisibility(View.VISIBLE);
                            }

                            loadComments(true, false);
                        }

                        @Override
                        public void onFailure(OsnovaResultError resultError) {
                            Toast.makeText(getActivity(), resultError.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            reloadComments(true);
        }
    }

    /**
     * Maps each comment id, as a string, to its author's name; for ids 7 and 9 the keys are "7"
     * and "9". A repeated id keeps the last author, and null or empty input gives an empty map.
     */
    private HashMap<String, String> buildReplyUsers(ArrayList<Comment> comments) {
        HashMap<String, String> replyUsers = new HashMap<>();

        if (comments != null && comments.size() > 0) {
            for (Comment comment : comments) {
                replyUsers.put(String.valueOf(comment.getId()), comment.getAuthor().getName());
            }
        }

        return replyUsers;
    }

    /**
     * Collects the ids, requests their bundles in one call with a comma-joined list (ids 12 and 15
     * give "12,15"), and attaches each returned bundle to the stored comment with the matching id.
     * This runs on the io scheduler and redraws on the main thread.
     */
    private void loadCommentBundles(ArrayList<Comment> comments) {
        if (comments == null || comments.size() == 0) {
            return;
        }

        RxUtil.dispose(bundlesSubscription);

        // The two-argument flatMap passes the original pair and the API result to the combiner, so
        // the bundles are matched while the request's context is still at hand.
        bundlesSubscription = Observable.just(comments)
                .flatMap(comments1 -> {
                    ArrayList<Integer> entriesIds = new ArrayList<>();

                    for (Comment comment : comments1) {
                        entriesIds.add(comment.getId());
                    }

                    return Observable.just(Pair.create(comments1, entriesIds));
                })
                .flatMap(pair -> pair.second.size() > 0
                        ? API.getInstance().getService().commentsBundle(TextUtils.join(",", pair.second))
                        : new CommentBundleResult().emptyRx(), (pair, commentBundleResult) -> {
                    if (commentBundleResult != null
                            && commentBundleResult.getResult() != null
                            && commentBundleResult.getResult().size() > 0) {
                        for (Map.Entry<String, CommentBundle> bundles : commentBundleResult.getResult().entrySet()) {
                            // Matches against the current storage, not the list passed in, so
                            // bundles land on the objects that are stored now.
                            for (Comment comment : (ArrayList<Comment>) (ArrayList) commentStorage.getAll()) {
                                if (bundles.getKey().equals(String.valueOf(comment.getId()))) {
                                    comment.setCommentBundle(bundles.getValue());
                                }
                            }
                        }
                    }

                    return commentBundleResult.getResult();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OsnovaDisposable<HashMap<String, CommentBundle>>() {
                    @Override
                    public void onResult(HashMap<String, CommentBundle> data) {
                        // The list is redrawn only when at least one bundle came back.
                        if (data.size() > 0) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(OsnovaResultError resultError) {
                    }
                });
    }

    /**
     * Without a network connection it only stops the spinner and leaves storage and items as they
     * are.
     */
    private void loadComments(boolean refresh, boolean showIndicator) {
        if (!DataLoadingHelper.isNetworkAvailable(getContext())) {
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            return;
        }

        // Cancels any earlier load and bundle request, so two responses never write into storage
        // together.
        RxUtil.dispose(commentsSubscription);
        RxUtil.dispose(bundlesSubscription);

        if (refresh && showIndicator) {
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        }

        // Fetch and unwrap the result, retrying up to 5 times (6 attempts in all). Because
        // observeOn comes before the next flatMap, storage is changed on the main thread.
        commentsSubscription = API.getInstance().getService().entryComments(entryId)
                .flatMap(result -> Observable.just(result.getResult()))
                .retry(5)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(comments -> {
                    // refresh replaces the cached comments and false would append to them; every
                    // caller in this class passes true.
                    if (refresh) {
                        commentStorage.clear();
                    }
                    commentStorage.addAll(comments);

                    return adapter.createItems(new OsnovaCreateBlock[] {
                            new OsnovaCreateBlock(13, commentStorage.getAll())
                                    .setHelpObjects(new Object[] {
                                            new CommentBaseListItem.Data()
                                                    .setEntryId(entryId)
                                                    .setReplyUsers(buildReplyUsers((ArrayList) commentStorage.getAll()))
                                    })
                    });
                })
                .doOnNext(items -> loadCommentBundles((ArrayList) commentStorage.getAll()))
                .subscribeWith(new OsnovaDisposable<ArrayList<OsnovaListItem>>() {
                    @Override
                    public void onResult(ArrayList<OsnovaListItem> data) {
                        adapter.setLoading(false);
                        showItems(data);

                        if (!AppConfiguration.getInstance().isAdvancedAccessEnabled()
                                || (AppConfiguration.getInstance().isAdvancedAccessEnabled()
                                && Auth.getInstance().getUser().getAdvancedAccess() != null
                                && Auth.getInstance().getUser().getAdvancedAccess().isNeedsAdvancedAccess()
                                && Auth.getInstance().getUser().getAdvancedAccess().getActions().isWriteComments()
                        )) {
                            fab_comment_add.setVisibility(View.VISIBLE);
                        }

                        // The scroll runs only after a network load and never after the cached
                        // render; the item is highlighted after setItems, so the flag is set on
                        // the item just shown.
                        switch (action) {
                            case SCROLL_TO_COMMENT:
                                int pos = positionOf(selectedCommentId);
                                if (pos != -1) {
                                    layoutManager.scrollToPositionWithOffset(pos, 40);
                                    getCommentItem(pos).getData().setHighlighted(true);
                                }
                                // Reset even if the comment was not found, so later reloads do not
                                // scroll.
                                action = ACTION.NONE;
                                break;
                        }

                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(OsnovaResultError resultError) {
                        Toast.makeText(getActivity(), resultError.getMessage(), Toast.LENGTH_SHORT).show();
                        adapter.setLoading(false);
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Always shows the refresh spinner; the silent variant is called directly only from
     * displayComments.
     */
    private void reloadComments(boolean refresh) {
        loadComments(refresh, true);
    }

    /**
     * Возвращает позицию comment item в адаптере
     * @return Возвращает позицию или -1 если comment item нет в списке
     */
    private int positionOf(String id) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id.
        return positionOfId(Integer.parseInt(id));
    }

    /**
     * Возвращает позицию comment item в адаптере
     */
    private int positionOfId(int id) {
        // Linear scan that returns the first comment item whose comment id matches; header or
        // other non-comment items are skipped.
        if (adapter != null && adapter.getItemCount() > 0) {
            for(int i = 0; i < adapter.getItemCount(); i++) {
                OsnovaListItem item = adapter.getItems().get(i);
                if (item instanceof CommentBaseListItem) {
                    if (((CommentBaseListItem) item).getData().getComment() != null
                            && ((CommentBaseListItem) item).getData().getComment().getId() == id) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Возвращает comment item по позиции или null
     */
    private CommentBaseListItem getCommentItem(int position) {
        // Returns null for positions past the end or for items that are not comment items.
        if (adapter != null && adapter.getItemCount() > 0 && position < adapter.getItemCount()) {
            if (adapter.getItems().get(position) instanceof CommentBaseListItem) {
                return (CommentBaseListItem) adapter.getItems().get(position);
            }
        }
        return null;
    }

    private void showItems(ArrayList<OsnovaListItem> items) {
        // Skipped once the view is gone. The title counts the comments in storage, not the list
        // items; with 3 stored comments it takes the matching form from comments_plural.
        if (getView() != null) {
            if (items != null) {
                getCustomActionBar().setTitle(PluralFormatter.formatPlural(commentStorage.size(), getResources().getStringArray(R.array.comments_plural)));
            }

            adapter.setItems(items);
            adapter.setLoading(false);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        reloadComments(true);
    }

    /**
     * Stored in the arguments by ordinal, so the order of these constants matters.
     */
    public enum ACTION {
        NONE,
        SCROLL_TO_COMMENT,
        OPEN_NEW_COMMENT
    }
}

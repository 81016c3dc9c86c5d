/*
 * Shows the comments on one paper or club item, lets club members post, reply and vote, and
 * replaces the list with a sign-in or purchase screen when loading fails. onCreate reads the
 * arguments that newInstance packs. onCreateView binds the views and fills the sort spinner.
 * onResume sets the button's visibility, starts the first load and registers on the bus, and
 * onPause unregisters. Fetching goes through loadComments, which the spinner, swipe refresh, auth
 * events and the closed reply dialog all call. Dialogs report back through onActivityResult with
 * request code 100500 for comment actions and 100501 for a sent reply.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melnykov.fab.FloatingActionButton;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.CommentAdapter;
import ru.elbevik.app.torravo.adapter.SpinnerAdapter;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.dialog.CommentMoreDialogFragment;
import ru.elbevik.app.torravo.view.dialog.CommentReplyDialogFragment;
import ru.elbevik.app.torravo.view.widget.RecyclerViewWithState;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJArrayList;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJResponse;
import torravo.sdk.fragment.AuthFragment;
import torravo.sdk.util.TJHelper;

public class CommentsFragment extends TJFragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    View rootView;

    @BindView(R.id.recycler_view_with_state)
    RecyclerViewWithState mRecyclerViewWithState;
    @BindView(R.id.container)
    SwipyRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.fl_fragment_container)
    FrameLayout fl_fragment_container;

    /**
     * Created on the first successful load that returns items, then reused. onResume treats null
     * or an empty adapter as nothing loaded yet.
     */
    CommentAdapter commentAdapter;

    /**
     * sourceType comes from the "type" argument: 0 selects paper comments and 1 selects club
     * comments. category is the matching CommentReplyDialogFragment.CATEGORY ordinal passed to
     * reply dialogs, and it stays 0 for any other type.
     */
    private int targetId, category, sourceType;
    /**
     * The comment to scroll to and highlight after a load. Only values above 0 are acted on, and
     * it is reset to -1 once found so that later reloads don't jump back to it.
     */
    private int selectedCommentId = -1;
    /**
     * fromPaper decides whether the home button is handled here. openNewComment opens the reply
     * dialog once, on the first resume.
     */
    private boolean fromPaper = true, openNewComment = false;

    private LinearLayoutManager layoutManager;

    /**
     * The bundle keys must match the ones onCreate reads.
     */
    public static Fragment newInstance(int targetId, int targetType, int selectedCommentId, boolean fromPaper, boolean openNewComment) {
        Fragment mFragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", targetId);
        bundle.putInt("type", targetType);
        bundle.putInt("selected_id", selectedCommentId);
        bundle.putBoolean("from_paper", fromPaper);
        bundle.putBoolean("open_comment_new", openNewComment);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // The arguments are read before super.onCreate, so the fields are already set when the
        // base class runs.
        targetId = getArguments().getInt("id");
        sourceType = getArguments().getInt("type");
        selectedCommentId = getArguments().getInt("selected_id");
        // These defaults apply only when a key is absent, and newInstance always writes both keys.
        fromPaper = getArguments().getBoolean("from_paper", true);
        openNewComment = getArguments().getBoolean("open_comment_new", false);

        // Any other type value leaves category at 0, and loadComments then finds no observable.
        switch (sourceType) {
            case 0:
                category = CommentReplyDialogFragment.CATEGORY.paper.ordinal();
                break;
            case 1:
                category = CommentReplyDialogFragment.CATEGORY.club.ordinal();
                break;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button is shown only to a signed-in club member and is hidden for everyone else.
        if (!TJApi.account().isAuthorized() || (TJApi.account().isAuthorized() && !TJApi.account().getInfo().is_club_member)) {
            fab.setVisibility(View.GONE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }

        // Reloads only when nothing is shown yet, so returning from another screen keeps the
        // current list and its scroll position.
        if (commentAdapter == null || (commentAdapter != null && commentAdapter.getBasicItemCount() == 0)) {
            loadComments(true);
        }
        // Registered here and unregistered in onPause, so auth events reach this fragment only
        // while it is resumed.
        BusProvider.getBus().register(this);

        if (openNewComment) {
            // The flag is cleared before the membership check, so the dialog is tried at most once
            // even when the user cannot post.
            openNewComment = false;
            if (TJApi.account().isAuthorized() && TJApi.account().getInfo().is_club_member) {
                CommentReplyDialogFragment replyDialogFragment = CommentReplyDialogFragment.newInstance(targetId, category);
                // The 100501 request code makes onActivityResult reload the list after the dialog
                // reports back.
                replyDialogFragment.setTargetFragment(this, 100501);
                replyDialogFragment.show(getChildFragmentManager(), "reply");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // When the screen was not opened from the paper, this starts the container
                // activity for the parent item, with a fragment id chosen by sourceType, finishes
                // this activity and returns true. Otherwise it returns false and leaves the event
                // to the activity.
                if (!fromPaper) {
                    switch (sourceType) {
                        case 0:
                            getActivity().startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
                                    .putExtra("id_fragment", 12).putExtra("id", targetId));
                            break;
                        case 1:
                            getActivity().startActivity(new Intent(getActivity(), TJFragmentContainerActivity.class)
                                    .putExtra("id_fragment", 4).putExtra("id", targetId));
                            break;
                    }
                    getActivity().finish();
                }
                handled = !fromPaper;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    @Subscribe
    public void OnUserAuthEvent(UserAuthEvent event) {
        // Access to the list depends on the account, so any auth change resets the button and
        // reloads.
        if (TJApi.account().isAuthorized() && TJApi.account().getInfo().is_club_member) {
            fab.setVisibility(View.VISIBLE);
        } else {
            fab.setVisibility(View.GONE);
        }
        loadComments(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNavigationMode(1);

        rootView = inflater.inflate(R.layout.fragment_comments, null);
        ButterKnife.bind(this, rootView);

        ArrayList<String> comments_sort_values = new ArrayList<>();
        // loadComments indexes the parallel comments_sort_values_delimeter array by the spinner
        // position, so the two arrays need the same order and length.
        Collections.addAll(comments_sort_values, getResources().getStringArray(R.array.comments_sort_values));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter();
        spinnerAdapter.setItems(comments_sort_values);
        getSpinner().setAdapter(spinnerAdapter);
        getSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection reloads the list from scratch with the new sort value.
                loadComments(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerViewWithState.getRecyclerView().setLayoutManager(layoutManager);
        mRecyclerViewWithState.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LOG.d(layoutManager.findLastVisibleItemPosition() + " - " + layoutManager.getItemCount());
                // This fires once the last item is visible. For example, with 20 items the last
                // visible position is 19, and 19 >= 20 - 1 holds.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
                    fab.a();
                }
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_dark);
        // The trigger distance is 64 dp converted to pixels, so a screen with density 2.0 gets 128
        // px.
        mSwipeRefreshLayout.setDistanceToTriggerSync((int) (64 * getResources().getDisplayMetrics().density));

        fab.attachToRecyclerView(mRecyclerViewWithState.getRecyclerView());
        fab.setOnClickListener(this);

        // Hidden here for non-members, and onResume then sets the final state once the fragment is
        // resumed.
        if (!TJApi.account().getInfo().is_club_member) {
            fab.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100500:
                if (resultCode == Activity.RESULT_OK) {
                    // result holds the ordinal of a CommentMoreDialogFragment.RESULT_METHOD, and
                    // -1 means the extra was absent.
                    int result = data.getIntExtra("arg_result", -1);
                    TJComment comment = (TJComment) data.getSerializableExtra("arg_comment");

                    if (result != -1) {
                        CommentMoreDialogFragment.RESULT_METHOD allMethods = CommentMoreDialogFragment.RESULT_METHOD.values()[result];

                        switch (allMethods) {
                            case REPLY:
                                // The action dialog tagged "more" is removed first so that it and
                                // the reply dialog are not shown together. commitAllowingStateLoss
                                // lets the removal go through even after state has been saved.
                                Fragment fragment = getChildFragmentManager().findFragmentByTag("more");
                                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                                // Passing the comment makes this a reply to that comment rather
                                // than a new top-level one.
                                CommentReplyDialogFragment replyDialogFragment = CommentReplyDialogFragment.newInstance(targetId, category, comment);
                                replyDialogFragment.setTargetFragment(this, 100501);
                                replyDialogFragment.show(getChildFragmentManager(), "reply");
                                break;
                            // The vote is sent and the shown score changed at once, without
                            // waiting for the server. If is_liked holds the opposite vote, summ
                            // moves by 2 (as from -1 to +1). If it is 0, summ moves by 1 and count
                            // grows by one. A repeated vote leaves the score as it is.
                            case RATING_UP:
                                likeComment(comment.id, 1, comment.likes.hash);
                                if (comment.likes.is_liked == -1) {
                                    comment.likes.summ += 2;
                                    comment.likes.is_liked = 1;
                                } else if (comment.likes.is_liked == 0) {
                                    comment.likes.summ += 1;
                                    comment.likes.count += 1;
                                    comment.likes.is_liked = 1;
                                }
                                commentAdapter.notifyDataSetChanged();
                                break;
                            case RATING_DOWN:
                                likeComment(comment.id, -1, comment.likes.hash);
                                // This mirrors RATING_UP. For example, summ 5 with is_liked 1
                                // becomes 3 with is_liked -1, and a first downvote on summ 5 gives
                                // summ 4 with count raised by one.
                                if (comment.likes.is_liked == 1) {
                                    comment.likes.summ -= 2;
                                    comment.likes.is_liked = -1;
                                } else if (comment.likes.is_liked == 0) {
                                    comment.likes.summ -= 1;
                                    comment.likes.count += 1;
                                    comment.likes.is_liked = -1;
                                }
                                commentAdapter.notifyDataSetChanged();
                                break;
                        }
                    }
                }
                break;
            case 100501:
                // Reloads whenever the reply dialog reports back, whatever the resultCode.
                loadComments(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab:
                // The button always opens a new top-level comment, unlike REPLY above, which
                // passes the comment.
                CommentReplyDialogFragment replyDialogFragment = CommentReplyDialogFragment.newInstance(targetId, category);
                replyDialogFragment.setTargetFragment(this, 100501);
                replyDialogFragment.show(getChildFragmentManager(), "reply");
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection index) {
        // Swipes in either direction do the same full reload.
        loadComments(true);
    }

    /**
     * Switches the screen between the comment list and the fragment container, showing one of the
     * two and hiding the other.
     */
    public void showError(ERROR error) {
        LOG.d("set error " + error.name());
        switch (error) {
            case NONAUTH:
                // Places a new AuthFragment in the container on every call.
                getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, new AuthFragment(), "auth").commitAllowingStateLoss();
                fl_fragment_container.setVisibility(View.VISIBLE);
                mRecyclerViewWithState.setVisibility(View.GONE);
                break;
            case NOT_IN_CLUB:
                // If the container is empty, this picks the trial purchase screen when
                // is_trial_possible is set and the full one otherwise. If the container is filled,
                // it re-shows the existing fragment by tag. A container holding only "auth"
                // matches neither tag, so nothing changes.
                if (getFragmentManager().findFragmentById(R.id.fl_fragment_container) == null) {
                    if (TJApi.account().isAuthorized() && TJApi.account().getInfo() != null && TJApi.account().getInfo().is_trial_possible) {
                        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, new PurchaseTrialFragment(), "purchase_trial").commitAllowingStateLoss();
                    } else {
                        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, new PurchaseFragment(), "purchase").commitAllowingStateLoss();
                    }
                    fl_fragment_container.setVisibility(View.VISIBLE);
                    mRecyclerViewWithState.setVisibility(View.GONE);
                } else {
                    if (getFragmentManager().findFragmentByTag("purchase") != null) {
                        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, getFragmentManager().findFragmentByTag("purchase"), "purchase").commitAllowingStateLoss();
                        fl_fragment_container.setVisibility(View.VISIBLE);
                        mRecyclerViewWithState.setVisibility(View.GONE);
                    } else if (getFragmentManager().findFragmentByTag("purchase_trial") != null) {
                        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, getFragmentManager().findFragmentByTag("purchase_trial"), "purchase_trial").commitAllowingStateLoss();
                        fl_fragment_container.setVisibility(View.VISIBLE);
                        mRecyclerViewWithState.setVisibility(View.GONE);
                    }
                }
                break;
            case COMMENTS_NULL:
                fl_fragment_container.setVisibility(View.GONE);
                // The list widget stays visible but shows its empty-state layout instead of rows.
                mRecyclerViewWithState.setError(R.layout.tj_sdk_view_recyclerview_state_null);
                mRecyclerViewWithState.setVisibility(View.VISIBLE);
                break;
            case NONE:
                // NONE is set at the start of every load, so any earlier auth, purchase or empty
                // screen is cleared before the request.
                fl_fragment_container.setVisibility(View.GONE);
                mRecyclerViewWithState.setVisibility(View.VISIBLE);
                mRecyclerViewWithState.showContent();
                break;
        }
    }

    /**
     * Sends a vote of 1 or -1 along with the comment's hash. Success is ignored, and a failure
     * only shows a toast, leaving the score already changed in onActivityResult as it is.
     */
    void likeComment(int id, int val, String hash) {
        TJApi.likes().like(id, val, hash)
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.mainThread())
                .b(new TJSubscriber<TJResponse>() {
                    @Override
                    public void onSuccess(TJResponse tjResponse) {

                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {
                        Toast.makeText(getActivity(), error.message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    void loadComments(boolean clear) {
        // The screen is reset first, so a load that succeeds needs no further cleanup of an
        // earlier error screen.
        showError(ERROR.NONE);

        // setRefreshing is posted to the view's queue, so the indicator changes on the UI thread
        // after the work already queued there.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        String[] sort_values = getResources().getStringArray(R.array.comments_sort_values_delimeter);
        // The spinner position picks the sort value sent to the server. For example, position 1
        // sends the second entry of the delimeter array.
        String sort = sort_values[getSpinner().getSelectedItemPosition()];

        Observable<TJArrayList<TJComment>> observable = null;

        switch (sourceType) {
            case 0:
                observable = TJApi.papers().comments(targetId, sort);
                break;
            case 1:
                observable = TJApi.club().comments(targetId, sort);
                break;
        }

        // For any sourceType other than 0 or 1, observable stays null and no request is made.
        if(observable!=null) {
            observable.a(5L)
                    .b(Schedulers.newThread())
                    .a(AndroidSchedulers.mainThread())
                    .b(new TJSubscriber<TJArrayList<TJComment>>() {
                        @Override
                        public void onSuccess(TJArrayList<TJComment> tjComments) {
                            // The response can arrive after the view is destroyed. In that case
                            // the list and the error screens are left untouched.
                            if (getView() != null) {
                                if (tjComments != null && tjComments.size() > 0) {
                                    // The first result with items creates the adapter and attaches
                                    // it. Later results are handed to setComments, so the same
                                    // adapter stays attached.
                                    if (commentAdapter == null) {
                                        commentAdapter = new CommentAdapter(tjComments, getActivity(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The tapped row's position selects the comment for
                                                // the action dialog. Request code 100500 routes the
                                                // chosen action back to onActivityResult.
                                                CommentMoreDialogFragment fragment = CommentMoreDialogFragment.newInstance(commentAdapter
                                                        .getComment(mRecyclerViewWithState.getRecyclerView().getChildPosition(view)));
                                                fragment.setTargetFragment(CommentsFragment.this, 100500);
                                                fragment.show(getChildFragmentManager(), "more");
                                            }
                                        }, null);
                                        mRecyclerViewWithState.getRecyclerView().setAdapter(commentAdapter);
                                    } else {
                                        commentAdapter.setComments(tjComments);
                                    }
                                    if (selectedCommentId > 0) {
                                        int position = commentAdapter.findPositionById(selectedCommentId);
                                        if (position != -1) {
                                            // Scrolls the selected comment to 40 px below the top
                                            // of the list and marks it as selected.
                                            layoutManager.scrollToPositionWithOffset(position, 40);
                                            commentAdapter.getItem(position).setSelected(true);
                                            selectedCommentId = -1;
                                        }
                                    }
                                } else {
                                    // A null or empty result shows the empty state, and an
                                    // existing adapter keeps its previous items.
                                    showError(ERROR.COMMENTS_NULL);
                                }
                            }
                            // The refresh indicator is stopped even when the view is gone.
                            mSwipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onFailure(torravo.sdk.api.model.Error error) {
                            if (getView() != null) {
                                // If comments are already shown to a club member, a failed refresh
                                // only shows a toast and keeps the list.
                                if (commentAdapter != null && commentAdapter.getBasicItemCount() > 0 && TJApi.account().isAuthorized() && TJApi.account().getInfo().is_club_member) {
                                    Toast.makeText(getSafeContext(), error.message, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Otherwise the error decides the screen. A signed-out user
                                    // gets the sign-in screen. Code 402 shows the purchase screen
                                    // only when Play services are available, and otherwise the
                                    // reset list stays. Any other code shows a toast.
                                    if (!TJApi.account().isAuthorized()) {
                                        showError(ERROR.NONAUTH);
                                    } else {
                                        switch (error.code) {
                                            case 402:
                                                if (TJHelper.isPlayServicesAvailable(getActivity())) {
                                                    showError(ERROR.NOT_IN_CLUB);
                                                }
                                                break;
                                            default:
                                                if (getView() != null) {
                                                    Toast.makeText(getSafeContext(), error.message, Toast.LENGTH_SHORT).show();
                                                }
                                                break;
                                        }
                                    }
                                }
                                // Unlike onSuccess, this stops the indicator only while the view
                                // exists.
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

    /**
     * The screen states that showError can switch to. NONE shows the plain list.
     */
    public static enum ERROR{
        NONAUTH, NOT_IN_CLUB, COMMENTS_NULL, NONE;
    }
}

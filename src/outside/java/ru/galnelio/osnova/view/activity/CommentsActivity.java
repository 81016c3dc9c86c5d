/*
 * Shows the comments of a post whose id arrives as a string extra, but first applies access gates.
 * When the configuration restricts comments, a guest gets an AuthFragment and a logged-in user
 * whose advanced access lacks comment reading gets a BillingFragment. getPrimaryColor makes this
 * choice and swaps the result into the container. It runs from onCreate and again on each auth
 * event received between onResume and onPause, so logging in replaces the gate with the comment
 * list. The selected comment and the new-comment flag apply once and are cleared after use.
 */
package ru.galnelio.osnova.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import ru.elbevik.app.torravo.R;
import androidx.fragment.app.Fragment;
import android.widget.Toast;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RxEventOnAuthStateChanged;
import ru.galnelio.osnova.view.fragment.AuthFragment;
import ru.galnelio.osnova.view.fragment.BillingFragment;
import ru.galnelio.osnova.view.fragment.CommentsFragment;

/**
 * Activity для отображения комментариев.
 */
public class CommentsActivity extends OsnovaToolbarActivity
{
    /**
     * Post id from the intent; null makes the activity show an error and finish.
     */
    private String paperId = null;
    /**
     * Comment id passed to the first CommentsFragment built, then set to null.
     */
    private String selectedComment = null;
    /**
     * Set by launchForAction and cleared once a CommentsFragment has been built with it.
     */
    private boolean openNewComment = false;

    public static void launch(Activity c, String post_id) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", post_id));
    }

    public static void launch(Activity c, String post_id, String selected_comment) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", post_id).putExtra("selected_comment", selected_comment));
    }

    /**
     * The "action" flag makes the first CommentsFragment open with ACTION.OPEN_NEW_COMMENT.
     */
    public static void launchForAction(Activity c, String post_id) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", post_id).putExtra("action", true));
    }

    /**
     * Integer ids are turned into strings, so every overload stores "paper_id" as a String, which
     * onCreate reads with getStringExtra.
     */
    public static void launch(Activity c, int post_id) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", String.valueOf(post_id)));
    }

    public static void launch(Activity c, int post_id, String selected_comment) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", String.valueOf(post_id)).putExtra("selected_comment", selected_comment));
    }

    public static void launch(Activity c, int post_id, int selected_comment) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", String.valueOf(post_id)).putExtra("selected_comment", String.valueOf(selected_comment)));
    }

    public static void launchForAction(Activity c, int post_id) {
        c.startActivity(new Intent(c, CommentsActivity.class).putExtra("paper_id", post_id+"").putExtra("action", true));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        paperId = getIntent().getStringExtra("paper_id");
        selectedComment = getIntent().getStringExtra("selected_comment");
        selectedComment = getIntent().getStringExtra("selected_comment");
        openNewComment = getIntent().getBooleanExtra("action", false);
        // Chooses and shows the first fragment, or ends the activity when no post id was given.
        getPrimaryColor();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Subscribes to the whole bus and filters auth events by instanceof; this runs on each
        // resume because onPause disposes the previous subscription.
        busSubscription = RxBus.getInstance().toObservable().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof RxEventOnAuthStateChanged) {
                    onAuthStateChanged((RxEventOnAuthStateChanged)o);
                }
            }
        });
    }

    /**
     * Branch order matters: login gate, then subscription gate, then comments with a selected
     * comment, then comments with the new-comment action, then the plain list. Example: restricted
     * config with a logged-in user whose advanced access needs an upgrade and whose isReadComments
     * is false gives a BillingFragment.
     */
    private void getPrimaryColor() {
        if (paperId != null) {
            Fragment f = null;
            if(AppConfiguration.getInstance().isCommentsAccessRestricted() && !Auth.getInstance().isLoggedIn()) {
                // An AuthFragment already attached under its class-name tag is reused rather than
                // adding a second one.
                if(this.getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getName()) != null) {
                    f = this.getSupportFragmentManager().findFragmentByTag(AuthFragment.class.getName());
                } else {
                    f = AuthFragment.newInstance(true);
                }
            } else if(AppConfiguration.getInstance().isCommentsAccessRestricted() && Auth.getInstance().getUser().getAdvancedAccess() != null
                    && Auth.getInstance().getUser().getAdvancedAccess().isNeedsAdvancedAccess()
                    && !Auth.getInstance().getUser().getAdvancedAccess().getActions().isReadComments()) {
                // Reached when comments are restricted and the user is logged in, because the
                // first branch already took the guest case; an existing BillingFragment is reused
                // by tag.
                if(getSupportFragmentManager().findFragmentByTag(BillingFragment.class.getName()) != null) {
                    f = getSupportFragmentManager().findFragmentByTag(BillingFragment.class.getName());
                } else {
                    f = BillingFragment.createRequestListener();
                }
            } else if(selectedComment != null) {
                f = CommentsFragment.newInstance(paperId, selectedComment);
                // Clearing makes later calls after auth changes fall through to the new-comment or
                // plain branches.
                selectedComment = null;
            } else if(openNewComment) {
                f = CommentsFragment.newInstance(paperId, CommentsFragment.ACTION.OPEN_NEW_COMMENT);
                // The new-comment action is likewise used once.
                openNewComment = false;
            } else {
                f = CommentsFragment.newInstance(paperId);
            }

            if (f != null) {
                // Tagging by class name lets the reuse lookups above find this fragment on a later
                // call.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, f, f.getClass().getName())
                        .commitAllowingStateLoss();
            }
        } else {
            // Without a post id nothing can be loaded, so it shows an error and finishes.
            Toast.makeText(getApplicationContext(), ru.elbevik.app.torravo.R.string.osnova_common_error_activity_initialize, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Subscription from onResume, disposed in onPause, so auth events are handled only while the
     * activity is in the foreground.
     */
    private Disposable busSubscription;
    @Override
    protected void onPause() {
        super.onPause();

        RxUtil.dispose(busSubscription);
    }

    private void onAuthStateChanged(RxEventOnAuthStateChanged e) {
        // Every auth change reruns the gate, so logging in or out changes the shown fragment.
        getPrimaryColor();
    }
}

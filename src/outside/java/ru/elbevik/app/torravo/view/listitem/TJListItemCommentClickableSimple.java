/*
 * Binds one comment row of a RecyclerView list: author avatar, name, date, HTML text with tappable
 * links, a colored rating, indentation for nested levels, a replied-to name, and optionally a
 * one-time background fade. A tap on the row opens the paper's comment thread with this comment
 * selected. A tap on the avatar opens either the signed-in user's own screen or the author's
 * profile. A long press opens a DialogPlus for favoriting or sharing the comment. The favorite
 * action reads the comment's isFavorited flag once when the dialog is built and uses that snapshot
 * to choose the request, the dialog title and the toasts, and to write the flag back after the
 * call. Every screen, toast and dialog is started from TJUIHelper's current activity, and the item
 * itself holds only its Data and the animation flag.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashMap;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.CommentAdapter;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.activity.TJFragmentContainerActivity;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.CircleTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJComment;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * Implements View.OnClickListener only for the avatar, which gets this object as its listener
 * during bind; row taps and long presses use their own anonymous listeners.
 */
public class TJListItemCommentClickableSimple implements View.OnClickListener, TJListItem {

    /**
     * When true, the next bind runs the background fade instead of the editor's-choice or
     * transparent background, and clears the flag so the fade plays only once per item.
     */
    private boolean animateOnBind = false;
    Data data;

    public TJListItemCommentClickableSimple(Data data) {
        this.data = data;
    }

    @Override
    public int getViewType() {
        // The ordinal ties this item to the adapter's COMMENT_CLICKABLE_SIMPLE holder, so
        // reordering the ViewType enum changes the number returned here.
        return TJAdapterHelper.ViewType.COMMENT_CLICKABLE_SIMPLE.ordinal();
    }

    public Data getData() {
        return data;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter must hand a ViewHolderComment to this view type; any other holder throws
        // ClassCastException on this cast.
        final TJAdapterHelper.ViewHolderComment viewHolder = (TJAdapterHelper.ViewHolderComment) holder;

        // Listeners are set again on every bind because a recycled holder still carries those of
        // the item it showed before. Returning the dialog method's result, which is always true,
        // marks the long press as handled, so Android does not also fire a tap after it.
        viewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return onLongClickItem(view);
            }
        });

        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view);
            }
        });

        // Loads the avatar through PicassoCustomCache, showing user_pic both while loading and
        // when loading fails, and crops the image to a circle.
        PicassoCustomCache.getPicasso(TJUIHelper.getAppContext())
                .load(getData().getComment().user.profile_image_url)
                .placeholder(R.drawable.user_pic)
                .error(R.drawable.user_pic)
                .transform(new CircleTransformation())
                .into(viewHolder.iv_avatar);
        // The avatar listener is this item, so avatar taps go to onClick below and are dispatched
        // by view id.
        viewHolder.iv_avatar.setOnClickListener(this);

        viewHolder.tv_username.setText(getData().getComment().user.name);

        viewHolder.tv_time.setText(DateFormatter.getInstance()
                        .formatDate(getData().getComment().date));

        // Empty text hides the text view, so a non-empty comment must set it back to VISIBLE,
        // since a recycled holder may have been hidden by an earlier empty comment.
        if(getData().getComment().text.length() > 0) {
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            viewHolder.tv_text.setHtmlTrimmedClear(getData().getComment().text);

            // A link callback with a null target is ignored; any other link opens through TJHelper
            // with the NORMAL action on the current activity.
            viewHolder.tv_text.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String link) {
                    if(link != null) {
                        TJHelper.openLink(TJUIHelper.getCurrentActivity(),
                                          link,
                                          TJHelper.LINK_ACTION.NORMAL);
                    }
                }
            });

            // A long press on a link passes it to ShareHelper together with the text_copied
            // message string.
            viewHolder.tv_text.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String link) {
                    ShareHelper.shareLink(TJUIHelper.getCurrentActivity(),
                                                TJUIHelper.getAppContext().getString(R.string.text_copied),
                                                link);
                }
            });
        } else {
            viewHolder.tv_text.setVisibility(View.GONE);
        }

        // Rating text and color follow the sign of likes.summ. For example, 3 shows "+3" in
        // green_500, -2 shows "-2" in red_500 because the minus comes from the number itself, and
        // 0 shows "0" in grey_500.
        if(getData().getComment().likes.summ > 0) {
            viewHolder.tv_rating.setText("+" + getData().getComment().likes.summ);
            viewHolder.tv_rating.setTextColor(TJUIHelper.getAppContext().getResources().getColor(R.color.green_500));
        } else if(getData().getComment().likes.summ < 0) {
            viewHolder.tv_rating.setText("" + getData().getComment().likes.summ);
            viewHolder.tv_rating.setTextColor(TJUIHelper.getAppContext().getResources().getColor(R.color.red_500));
        } else {
            viewHolder.tv_rating.setText("" + getData().getComment().likes.summ);
            viewHolder.tv_rating.setTextColor(TJUIHelper.getAppContext().getResources().getColor(R.color.grey_500));
        }

        // The flag is cleared before the fade is posted, so a later rebind of the same item takes
        // the else branch and gets the normal background.
        if(animateOnBind) {
            animateOnBind = false;

            // The extra thread only posts the work to the main looper, and all drawable and view
            // changes run there. The background becomes a two-color TransitionDrawable that
            // cross-fades from a resource color to color 0 over 4000 ms.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // post a runnable to the handler
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // things to do on the main thread
                            ColorDrawable[] color = {new ColorDrawable(TJUIHelper.getAppContext()
                                                        .getResources().getColor(2131689620)),
                                                        new ColorDrawable(0)};
                            TransitionDrawable trans = new TransitionDrawable(color);

      /*Then to Set it as Background*/
                            viewHolder.ll_body.setBackgroundDrawable(trans);

      /*You can then make the CrossFade Duration to take as long as you want (in milliseconds)*/
                            trans.setCrossFadeEnabled(true);
                            trans.startTransition(4000);
                        }
                    });
                }
            }).start();
        } else {
            // Without the fade, the background is set on every bind, either to a resource color
            // for editor's choice or to transparent, so a recycled holder never keeps the previous
            // comment's color.
            if(getData().getComment().editors_choice) {
                viewHolder.ll_body.setBackgroundColor(TJUIHelper.getAppContext().getResources()
                                .getColor(2131689593));
            } else {
                viewHolder.ll_body.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Only levels above 1 get CommentAdapter.levelIndent as left padding on ll_body's first
        // child. Levels 0 and 1 reset the padding to zero, which clears an indent left by a
        // recycled holder.
        if(getData().getComment().level > 1) {
            viewHolder.ll_body.getChildAt(0).setPadding(CommentAdapter.levelIndent, 0, 0, 0);
        } else {
            viewHolder.ll_body.getChildAt(0).setPadding(0, 0, 0, 0);

        }

        // The reply block shows only when the reply id is positive, the users map is not null and
        // it holds that key; any failed condition hides the block. The map is looked up by
        // in_reply_to_comment_id, and the name of the user stored under that key is shown.
        if(getData().getComment().in_reply_to_comment_id > 0
                && getData().getUsers() != null
                && getData().getUsers()
                .containsKey(getData().getComment().in_reply_to_comment_id)) {
            viewHolder.ll_reply_body.setVisibility(View.VISIBLE);
            viewHolder.tv_reply_text
                    .setText(getData()
                            .getUsers()
                            .get(getData().getComment().in_reply_to_comment_id).name);
        } else {
            viewHolder.ll_reply_body.setVisibility(View.GONE);
        }
    }

   final boolean onLongClickItem(View v) {
       return showFavoriteDialog();
    }

   final void onItemClick(View v) {
        openCommentFragment();
    }

    /**
     * Opens TJFragmentContainerActivity with id_fragment 5, the paper id, type 1 and
     * comment_selected set to this comment's id. The paper id is -1 if setPaperId was never
     * called. When offline, only a dialog_check_internet toast is shown.
     */
    private void openCommentFragment() {
        if (DataLoadingHelper.isConnected(TJUIHelper.getCurrentActivity())) {
            TJUIHelper.getCurrentActivity().startActivity(new Intent(TJUIHelper
                    .getCurrentActivity(), TJFragmentContainerActivity.class)
                    .putExtra("id_fragment", 5)
                    .putExtra("id", getData().getPaperId())
                    .putExtra("type", 1)
                    .putExtra("comment_selected", getData().getComment().getId()));
        } else {
            Toast.makeText(TJUIHelper.getCurrentActivity(),
                    R.string.dialog_check_internet, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Only the avatar id is handled, and any other view that uses this listener does nothing. A
     * signed-in user tapping their own avatar gets screen 14 through
     * TJFragmentContainerActivity.start. Everyone else, including signed-out users, gets
     * id_fragment 13 with the author's user id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                // isAuthorized is checked first, so getInfo() is read only when an account is
                // signed in.
                if(TJApi.getAccount().isAuthorized()
                        && getData().getComment().user.id == TJApi.getAccount().getInfo().id) {
                    TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
                } else {
                    TJUIHelper.getCurrentActivity().startActivity(new Intent(TJUIHelper.getCurrentActivity(),
                                             TJFragmentContainerActivity.class)
                            .putExtra("id_fragment", 13)
                            .putExtra("id", getData().getComment().user.id));
                }
            break;
        }
    }


    /**
     * Builds a DialogPlus over the current activity from the fragment_comment_dialog layout, with
     * an empty dismiss listener and a click listener that runs the chosen action. It then adjusts
     * the dialog's title and share row and returns true.
     */
    private boolean showFavoriteDialog() {
        // Snapshot of the flag at long-press time. Every later decision uses this value, even if
        // the comment's flag changes while the dialog is open or the request is in flight.
        final boolean commentIsFavorited = getData().getComment().isFavorited;
        final DialogPlus dialog = DialogPlus.newDialog(TJUIHelper.getCurrentActivity())
                .a(new ViewHolder(R.layout.fragment_comment_dialog))
                .a(true)
                .a(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialogPlus) {

                    }
                })
                .a(new OnClickListener() {
                    @Override
                    public void onClick(final DialogPlus dialogPlus, final View view) {

                        dialogPlus.c();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // If the sleep is interrupted, the stack trace is printed and
                                    // the action still runs.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The activity is fetched again at this point, so if the user
                                // moved to another screen during the delay, the action and its
                                // toasts run against that newer activity.
                                TJUIHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the favorite and share rows act; a click on any
                                        // other view in the dialog does nothing after the delay.
                                        switch (view.getId()) {
                                            case R.id.ll_dialog_comment_fav:
                                                Observable<TJResult> observableFav;
                                                // The snapshot chooses the call: a favorited comment
                                                // sends favoritesRemove, otherwise favoritesNew,
                                                // both with the comment id and the fixed second
                                                // argument 4.
                                                if (commentIsFavorited) {
                                                    observableFav = TJApi.getService().favoritesRemove(getData().getComment().id, 4);
                                                } else {
                                                    observableFav = TJApi.getService().favoritesNew(getData().getComment().id, 4);
                                                }

                                                // if not autorized
                                                if(!TJApi.getAccount().isAuthorized()) {
                                                    // When signed out, the request already built is kept
                                                    // in a final local and used only inside the sign-in
                                                    // callback, so nothing is sent unless onComplete is
                                                    // called.
                                                    final Observable<TJResult> observable = observableFav;
                                                    // Sign-in is started with the
                                                    // label_auth_comment_favorite message, and the
                                                    // request follows from its completion callback.
                                                    TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(),
                                                            R.string.label_auth_comment_favorite,
                                                            new TJUIHelper.CallBackSimple() {
                                                                @Override
                                                                public void onComplete() {
                                                                    observable.b(Schedulers.newThread())
                                                                            .a(AndroidSchedulers.mainThread())
                                                                            .b(new TJSubscriber<TJResult>() {
                                                                                @Override
                                                                                public void onSuccess(TJResult tjResult) {
                                                                                    // After sign-in, as on the signed-in path, a true
                                                                                    // result flips the snapshot. A false result keeps
                                                                                    // the flag and shows an error toast.
                                                                                    if (!tjResult.isResult()) {
                                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                                commentIsFavorited
                                                                                                        ? R.string.dialog_comment_fav_remove_error
                                                                                                        : R.string.dialog_comment_fav_add_error,
                                                                                                Toast.LENGTH_SHORT).show();
                                                                                        return;
                                                                                    }
                                                                                    // Worked case: snapshot false and a true result set
                                                                                    // the flag to true and show the toast for resource
                                                                                    // 2131296498. With snapshot true, the flag becomes
                                                                                    // false and 2131296502 is shown instead.
                                                                                    getData().getComment().setFavorited(!commentIsFavorited);

                                                                                    if (commentIsFavorited) {
                                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                                2131296502,
                                                                                                Toast.LENGTH_SHORT).show();
                                                                                    } else {
                                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                                2131296498,
                                                                                                Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                }

                                                                                @Override
                                                                                public void onFailure(torravo.sdk.api.model.Error error) {
                                                                                    // Any failure keeps the snapshot, whichever action
                                                                                    // was attempted.
                                                                                    getData().getComment().setFavorited(commentIsFavorited);

                                                                                    if (commentIsFavorited) {
                                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                                R.string.dialog_comment_fav_remove_error,
                                                                                                Toast.LENGTH_SHORT).show();
                                                                                    } else {
                                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                                R.string.dialog_comment_fav_add_error,
                                                                                                Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                }
                                                                            });
                                                                }
                                                            });
                                                } else { // is authorized
                                                    // When signed in, the request is used right away
                                                    // without the sign-in step, and its outcomes mirror
                                                    // the signed-out path.
                                                    observableFav
                                                            .b(Schedulers.newThread())
                                                            .a(AndroidSchedulers.mainThread())
                                                            .b(new TJSubscriber<TJResult>() {

                                                                @Override
                                                                public void onSuccess(TJResult tjResult) {
                                                                    // A true result flips the snapshot. A false result
                                                                    // takes the same path as a failure: the flag keeps
                                                                    // the snapshot and an error toast is shown.
                                                                    if (tjResult.isResult()) {
                                                                        getData().getComment().setFavorited(!commentIsFavorited);
                                                                        if (commentIsFavorited) {
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                    2131296502,
                                                                                    Toast.LENGTH_SHORT).show();
                                                                        } else {
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                    2131296498,
                                                                                    Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } else {
                                                                        // Writing the snapshot back leaves the flag as it
                                                                        // was when the dialog opened, even if something else
                                                                        // changed it in the meantime.
                                                                        getData().getComment().setFavorited(commentIsFavorited);
                                                                        if (commentIsFavorited) {
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                    R.string.dialog_comment_fav_remove_error,
                                                                                    Toast.LENGTH_SHORT).show();
                                                                        } else {
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                    R.string.dialog_comment_fav_add_error,
                                                                                    Toast.LENGTH_SHORT)
                                                                                    .show();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(torravo.sdk.api.model.Error error) {
                                                                    getData().getComment().setFavorited(commentIsFavorited);

                                                                    if (commentIsFavorited) {
                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                R.string.dialog_comment_fav_remove_error,
                                                                                Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(),
                                                                                R.string.dialog_comment_fav_add_error,
                                                                                Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });// end subscribe
                                                } // end is authorized
                                                break;
                                            // Share passes a string-resource title, the comment
                                            // text as stored in the model and a second resource id
                                            // to ShareHelper.shareText. The row is visible only
                                            // when that text is non-empty.
                                            case R.id.ll_dialog_comment_share:
                                                ShareHelper.shareText(TJUIHelper.getCurrentActivity(),
                                                        TJUIHelper.getCurrentActivity().getString(2131296418),
                                                        getData().getComment().text,
                                                        2131296420);
                                                break;
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                }).b(ViewGroup.LayoutParams.WRAP_CONTENT)
                .a(Gravity.BOTTOM).a();
        View view = dialog.d();
        // fragment_comment_dialog must contain a TextViewTJ with id tv_comment_fav_title, or this
        // cast or the later setText fails.
        TextViewTJ  tv_comment_fav_title = (TextViewTJ) view.findViewById(R.id.tv_comment_fav_title);

        // The title resource is picked by the same snapshot that decides which favorite request
        // the row will send, so the title and the request agree.
        if(commentIsFavorited) {
            tv_comment_fav_title.setText(2131296501);
        } else {
            tv_comment_fav_title.setText(2131296496);
        }

        // The share row and its icon are both hidden for null or empty text, so the share case in
        // the click switch can run only when there is text to share.
        if(getData().getComment().text != null && getData().getComment().text.length() > 0) {
            view.findViewById(R.id.ll_dialog_comment_share).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_dialog_comment_share).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ll_dialog_comment_share).setVisibility(View.GONE);
            view.findViewById(R.id.iv_dialog_comment_share).setVisibility(View.GONE);
        }

        dialog.a();
        return true;
    }

    /**
     * Holds the bound comment, the users map used for reply names, and the paper id. The users map
     * may be null, which hides the reply block. The paper id stays -1 until setPaperId is called
     * and is sent as the thread id when the row is tapped.
     */
    public static class Data {
        private int paperId = -1;
        private HashMap<Integer, TJComment.user> users;
        private TJComment comment;


        public Data(TJComment comment,
                    HashMap<Integer, TJComment.user> users) {
            this.users = users;
            this.comment = comment;
        }

        public HashMap<Integer,TJComment.user> getUsers() {
            return users;
        }

        public TJComment getComment() {
            return comment;
        }

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }
    }
}

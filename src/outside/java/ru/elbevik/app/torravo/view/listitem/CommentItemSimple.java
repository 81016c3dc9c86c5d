/*
 * Binds one comment into a CommentAdapter.ViewHolder: avatar, author name, formatted date, HTML
 * text with link handlers, a colour-coded rating, the background state, a reply label and a left
 * indent. A long press on the row opens a bottom dialog that offers to toggle the comment's
 * favourite state or to share its text. The dialog reads the favourite flag once when it opens,
 * and that captured value decides the dialog title, which request is sent and which toast appears.
 * The request's outcome is written back into the shared TJComment. The highlighted flag set
 * through setBottomBorder is consumed by the next bind, so its fade plays once.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.HashMap;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.CommentAdapter;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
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

public class CommentItemSimple implements View.OnClickListener, CommentItem{

    /**
     * Set through setBottomBorder and cleared by the next bindViewHolder, so the highlight fade
     * plays once for each time the flag is set; later binds fall through to the editors-choice or
     * transparent background.
     */
    private boolean highlighted = false;
    /**
     * Left margin in pixels that every bind gives fl_border. It stays zero unless the constructor
     * is told the row has no long bottom border.
     */
    private int indent = 0;
    Context context;
    /**
     * Supplies the reply label's name, looked up with the comment's in_reply_to_comment_id.
     */
    private final HashMap<Integer, TJComment.user> users;
    TJComment comment;

    /**
     * Returns the same TJComment as getComment2, typed as Object to match the CommentItem
     * interface.
     */
    @Override
    public Object getComment() {
        return getComment2();
    }

    public CommentItemSimple(Context context, TJComment comment, HashMap<Integer, TJComment.user> users, boolean withBottomBorderLong) {
        this.context = context;
        this.users = users;
        this.comment = comment;
        // Rows without the long border are pushed right by the level indent plus 55 dp. For
        // example, with a levelIndent of 40 px on a screen where 55 dp converts to 110 px, indent
        // becomes 150 px.
        if(!withBottomBorderLong) indent = CommentAdapter.levelIndent + new DimensionHelper(context).dpToPx(55.0F);
    }

    /**
     * The flag stored here only triggers the highlight fade on the next bind; nothing else reads
     * it.
     */
    @Override
    public void setBottomBorder(boolean t) {
        highlighted = t;
    }

    @Override
    public int getViewType() {
        // Every instance reports the NORMAL row type, which the adapter uses to choose the holder
        // passed to bindViewHolder.
        return CommentAdapter.RowType.NORMAL.ordinal();
    }

    public TJComment getComment2(){
        return comment;
    }

    /**
     * The long press is always consumed, because showActionDialog always returns true.
     */
    private boolean onItemLongClick(View view){return showActionDialog();}

    @Override
    public void bindViewHolder(final CommentAdapter.ViewHolder holder, int position) {
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return onItemLongClick(view);
            }
        });
        // The default avatar shows while the image loads and replaces it on error; the loaded
        // image is passed through CircleTransformation.
        PicassoCustomCache.getPicasso(context)
                .load(comment.user.profile_image_url)
                .placeholder(R.drawable.default_user_avatar)
                .error(R.drawable.default_user_avatar)
                .transform(new CircleTransformation())
                .into(holder.iv_avatar);
        // Avatar taps go to onClick below, which picks the action by view id.
        holder.iv_avatar.setOnClickListener(this);
        holder.tv_username.setText(comment.user.name);
        holder.tv_time.setText(DateFormatter.getInstance().formatDate(comment.date));
        // comment.text must not be null here, because length() is called on it; empty text hides
        // the text view entirely.
        if(comment.text.length() > 0){
            holder.tv_text.setVisibility(View.VISIBLE);
            holder.tv_text.setHtmlTrimmedClear(comment.text);
            holder.tv_text.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String s) {
                    // A null link from the text view is ignored; any other link is opened with the
                    // NORMAL action.
                    if(s != null) TJHelper.openLink(context, s, TJHelper.LINK_ACTION.NORMAL);
                }
            });
            holder.tv_text.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String link) {
                    // Long-pressing a link offers it for sharing, using the comment dialog text as
                    // the share title.
                    ShareHelper.shareLink(context, context.getString(R.string.comment_dialog_text), link);
                }
            });
        }else{
            holder.tv_text.setVisibility(View.GONE);
        }
        // A positive sum gets an explicit plus sign and green, so 5 shows "+5". A negative sum
        // already carries its minus, so -3 shows "-3" in red. Zero shows "0" in gray.
        if(comment.likes.summ > 0) {
            holder.tv_rating.setText("+" + comment.likes.summ);
            holder.tv_rating.setTextColor(context.getResources().getColor(R.color.summ_color_green));
        } else if(comment.likes.summ < 0) {
            holder.tv_rating.setText("" + comment.likes.summ);
            holder.tv_rating.setTextColor(context.getResources().getColor(R.color.summ_color_red));
        } else {
            holder.tv_rating.setText("" + comment.likes.summ);
            holder.tv_rating.setTextColor(context.getResources().getColor(R.color.comment_gray_text));
        }

        // The flag is cleared before animating, so a rebind shows the plain background. The worker
        // thread only posts to the main looper, so the drawable is built and started on the main
        // thread.
        if(highlighted){
            highlighted = false;
            // Fade the highlight color out to transparent on the main thread
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ColorDrawable[] color = {new ColorDrawable(context.getResources().getColor(R.color.comment_gist_highlight)),
                                    new ColorDrawable(Color.TRANSPARENT)};
                            TransitionDrawable trans = new TransitionDrawable(color);
                            holder.ll_body.setBackgroundDrawable(trans);
                            // With cross-fade on, the highlight layer fades out while the
                            // transparent layer fades in. Without it, the first layer stays opaque
                            // and the highlight would remain after the 4000 ms transition.
                            trans.setCrossFadeEnabled(true);
                            trans.startTransition(4000);
                        }
                    });
                }
            }).start();
        } else if(comment.editors_choice){
            holder.ll_body.setBackgroundColor(context.getResources().getColor(R.color.editor_choice_background));
        } else {
            holder.ll_body.setBackgroundColor(Color.TRANSPARENT);
        }
        // Only replies deeper than level 1 indent the first child of the body by levelIndent;
        // levels 0 and 1 get zero padding, which also resets recycled rows.
        if(comment.level > 1) {
            holder.ll_body.getChildAt(0).setPadding(CommentAdapter.levelIndent, 0, 0, 0);
        } else {
            holder.ll_body.getChildAt(0).setPadding(0, 0, 0, 0);
        }
        // The reply label appears only for a positive reply id. The users map must hold an entry
        // for that id, because its name is read directly.
        if(comment.in_reply_to_comment_id > 0) {
            holder.ll_reply_body.setVisibility(View.VISIBLE);
            holder.tv_reply_text.setText(users.get(comment.in_reply_to_comment_id).name);
        } else {
            holder.ll_reply_body.setVisibility(View.GONE);
        }
        // The indent from the constructor becomes fl_border's left margin and is applied on every
        // bind.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.fl_border.getLayoutParams();
        params.setMargins(indent, 0, 0, 0);
    }

    /**
     * Only avatar taps are handled. When the session is signed in and the avatar belongs to the
     * signed-in user, the container starts with fragment 14. Any other user's avatar starts the
     * container with fragment 13 and that user's id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_avatar:
                if(TJApi.getSession().isAuthorized() && comment.user.id == TJApi.getSession().getInfo().id){
                    TJFragmentContainerActivity.start(TJUIHelper.getCurrentActivity(), 14);
                } else {
                    context.startActivity(new Intent(context, TJFragmentContainerActivity.class).putExtra("id_fragment", 13).putExtra("id", comment.user.id));
                }
                break;
        }
    }

    /**
     * The favourite flag is captured once, so the title, the chosen request and every toast agree
     * with each other even if the comment's flag changes while the dialog is open.
     */
    private boolean showActionDialog(){
        final boolean commentIsFavorited = comment.isFavorited;
        // The dialog is attached to the activity TJUIHelper reports as current, not to the item's
        // context.
        DialogPlus dialog = DialogPlus.newDialog(TJUIHelper.getCurrentActivity())
                .setContentHolder(new ViewHolder(R.layout.dialog_comment))
                .a(true)
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .setOnClickListener(new OnClickListener() {
                    @Override()
                    public void onClick(final DialogPlus dialog, final View view) {
                        // Each click is handled on a new thread that waits 500 ms, then runs on
                        // the current activity's UI thread.
                        dialog.c();
                        // Wait briefly, then handle the clicked item on the UI thread
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An interrupt is only printed; the click is still handled
                                    // afterwards.
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                TJUIHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (view.getId()){
                                            case R.id.comment_dialog_fav:
                                                // The captured flag chooses the request: remove if
                                                // the comment was a favourite, add otherwise. Both
                                                // calls pass the comment id and the constant 4.
                                                final Observable<TJResult> observableFav;
                                                if (commentIsFavorited){
                                                    observableFav = TJApi.getService().favoritesRemove(comment.id, 4);
                                                } else {
                                                    observableFav = TJApi.getService().favoritesNew(comment.id, 4);
                                                }
                                                // The request is built before the session check. For
                                                // a user who is not signed in, it is subscribed only
                                                // in onComplete, after the auth prompt succeeds.
                                                if(!TJApi.getSession().isAuthorized()) {
                                                    TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.app_auth_dialog_message_favorites, new TJUIHelper.CallBackSimple() {
                                                        @Override
                                                        public void onComplete() {
                                                            observableFav
                                                                    .b(Schedulers.newThread())
                                                                    .a(AndroidSchedulers.mainThread())
                                                                    .b(new TJSubscriber<TJResult>() {
                                                                        @Override
                                                                        public void onSuccess(TJResult tjResult) {
                                                                            // After auth, a true result flips the captured
                                                                            // state; otherwise the captured state is kept.
                                                                            getComment2().setFavorited(tjResult.isResult() ? !commentIsFavorited : commentIsFavorited);
                                                                            // The toast follows the captured flag: a comment
                                                                            // that was a favourite reports removal, and any
                                                                            // other comment reports addition.
                                                                            if(commentIsFavorited){
                                                                                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_removed_from_fav, Toast.LENGTH_SHORT).show();
                                                                            }else{
                                                                                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_added_to_fav, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailure(torravo.sdk.api.model.Error error) {
                                                                            // A failure keeps the captured favourite state
                                                                            // whichever action was attempted.
                                                                            getComment2().setFavorited(commentIsFavorited);
                                                                            // The error toast names the action that was
                                                                            // attempted, chosen the same way as the success
                                                                            // toast.
                                                                            if(commentIsFavorited){
                                                                                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_removed_from_fav_error_happened, Toast.LENGTH_SHORT).show();
                                                                            }else{
                                                                                Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_added_to_fav_error_happened, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        }
                                                                    });
                                                        }
                                                    });
                                                } else {
                                                    // Signed-in path: the request is subscribed straight
                                                    // away, with no auth prompt.
                                                    observableFav
                                                            .b(Schedulers.newThread())
                                                            .a(AndroidSchedulers.mainThread())
                                                            .b(new TJSubscriber<TJResult>() {
                                                                @Override
                                                                public void onSuccess(TJResult tjResult) {
                                                                    // When signed in, a true result flips the captured
                                                                    // state. A false result or a failure keeps the state
                                                                    // and shows the error toast for the attempted
                                                                    // action.
                                                                    if(tjResult.isResult()){
                                                                        getComment2().setFavorited(!commentIsFavorited);
                                                                        if(commentIsFavorited){
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_removed_from_fav, Toast.LENGTH_SHORT).show();
                                                                        }else{
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_added_to_fav, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    } else {
                                                                        // A false result restores the captured flag, so the
                                                                        // comment's state is unchanged.
                                                                        getComment2().setFavorited(commentIsFavorited);
                                                                        if(commentIsFavorited){
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_removed_from_fav_error_happened, Toast.LENGTH_SHORT).show();
                                                                        }else{
                                                                            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_added_to_fav_error_happened, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onFailure(torravo.sdk.api.model.Error error) {
                                                                    // Any error from the request leaves the captured
                                                                    // flag in place.
                                                                    getComment2().setFavorited(commentIsFavorited);
                                                                    if(commentIsFavorited){
                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_removed_from_fav_error_happened, Toast.LENGTH_SHORT).show();
                                                                    }else{
                                                                        Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.comment_added_to_fav_error_happened, Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            });
                                                }
                                                break;
                                            case R.id.comment_dialog_share:
                                                // Shares the comment's current text under the share
                                                // title and chooser strings. The option is shown
                                                // only when there is text, as set below.
                                                ShareHelper.shareText(TJUIHelper.getCurrentActivity(), TJUIHelper.getCurrentActivity().getString(R.string.comment_dialog_share), getComment2().text, R.string.comment_dialog_share_chooser);
                                                break;
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                })
                .b(ViewGroup.LayoutParams.WRAP_CONTENT)
                .a(Gravity.BOTTOM)
                .a();
        // The dialog's content view is adjusted after the dialog is built: its favourite title
        // shows remove or add according to the captured flag.
        View v = dialog.d();
        TextViewTJ tv_comment_fav_title = (TextViewTJ)v.findViewById(R.id.comment_dialog_fav_title);
        if(commentIsFavorited){
            tv_comment_fav_title.setText(R.string.comment_dialog_fav_remove);
        } else {
            tv_comment_fav_title.setText(R.string.comment_dialog_fav_add);
        }
        // The share row and its title are hidden for null or empty text, so sharing is offered
        // only when there is text to share.
        if(comment.text != null && comment.text.length() > 0){
            v.findViewById(R.id.comment_dialog_share).setVisibility(View.VISIBLE);
            v.findViewById(R.id.comment_dialog_share_title).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.comment_dialog_share).setVisibility(View.GONE);
            v.findViewById(R.id.comment_dialog_share_title).setVisibility(View.GONE);
        }
        dialog.a();

        // true tells the long-click listener that the press was consumed.
        return true;
    }
}

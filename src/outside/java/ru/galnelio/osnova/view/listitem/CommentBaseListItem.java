/*
 * Wraps one comment as a list row and supplies the pieces a concrete row builds on: a bottom sheet
 * of actions, a long-press menu, a spam report, media conversion and a background highlight. The
 * constructor fills the liker avatar list and creates the sheet's adapter with a click handler.
 * showActionsSheet asks buildActions for rows tagged with ITEM_TAG ordinals, and the handler maps
 * a clicked tag back to reply, likers, upvote or downvote. Votes change the shared Data object
 * before the request and rebuild the sheet from it, restoring the old vote if the request fails.
 */
package ru.galnelio.osnova.view.listitem;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.adapter.OsnovaCreateBlock;
import ru.galnelio.osnova.adapter.OsnovaLinearLayoutAdapter;
import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.adapter.managers.AppListInterceptor;
import ru.galnelio.osnova.adapter.managers.OsnovaListManager;
import ru.galnelio.osnova.common.util.rx.OsnovaObserver;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.Comment;
import ru.galnelio.osnova.sdk.model.Liker;
import ru.galnelio.osnova.sdk.model.LikesResult;
import ru.galnelio.osnova.sdk.model.Medium;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.events.RxEventOnCommentLike;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.galnelio.osnova.view.activity.CommentNewActivity;
import ru.galnelio.osnova.view.activity.CommentsLikesActivity;
import ru.galnelio.osnova.view.dialog.CustomBottomSheetDialogFragment;
import ru.galnelio.osnova.view.widget.medaview.OsnovaMediaView;
import ru.elbevik.app.torravo.R;

public abstract class CommentBaseListItem implements OsnovaListItem {
    // Message template for spam reports
    String payloadTemplate = "{ \"attachments\": [ { \"color\": \"#f49f00\", \"fields\": [ { \"title\": \"Сайт\", \"value\": \"%1$s\", \"short\": true }, { \"title\": \"Пожаловался\", \"value\": \"<%2$s|%3$s>\", \"short\": true }, { \"title\": \"Комментарий\", \"value\": \"%4$s \\n <%5$s|*Открыть*>\", \"short\": true }, { \"title\": \"Тип\", \"value\": \"%6$s\", \"short\": true } ], \"ts\": %7$s , \"mrkdwn_in\": [\"fields\"] } ] }";
    @Override
    public boolean isAd() { return false; }

    Data data;
    public Data getData() {
        return data;
    }

    /**
     * Any concrete row must pass a Data whose comment and likes are set, because the constructor
     * reads getLikes() without a null check.
     */
    public CommentBaseListItem(Data data) {
        this.data = data;
        // Avatars are collected only when none were supplied, so a list the caller already set is
        // kept as it is. With three likers the list gets three avatar URLs in liker order; with
        // null likers it stays empty.
        if (getData().getAvatarUrls() == null) {
            getData().setAvatarUrls(new ArrayList<String>());
            if (getData().getComment().getLikes().getLikers() != null)
                for (Liker item : getData().getComment().getLikes().getLikers())
                    getData().getAvatarUrls().add(item.getAvatarUrl());
        }

        // buildActions stores each action row's ITEM_TAG ordinal as its view tag, and this handler
        // turns a clicked view's tag back into that constant.
        adapter = new OsnovaLinearLayoutAdapter(v -> {
            // The type and range check skips views with no tag or a foreign tag, which would
            // otherwise fail the cast or the values() lookup.
            if (v.getTag() instanceof Integer && (int) v.getTag() < ITEM_TAG.values().length) {
                final ITEM_TAG tag = ITEM_TAG.values()[(int) v.getTag()];
                OsnovaUIHelper.getCurrentActivity().runOnUiThread(() -> {
                    // The vote is read before the optimistic change below, so the failure
                    // callbacks can put back the value the user saw when they tapped.
                    int ratingCurrent = getData().getComment().getLikes().getIsLiked();
                    // Tags with no case here, such as FAV, do nothing.
                    switch (tag) {
                        case REPLY:
                            if (!Auth.getInstance().isLoggedIn())
                                AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                            else {
                                // The entry id comes from the comment's own entry when it has one,
                                // else from the id stored in Data.
                                CommentNewActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getComment().getEntry() != null
                                        ? String.valueOf(getData().getComment().getEntry().getId()) : getData().getEntryId(), getData().getComment());
                                bottomSheet.dismiss();
                            }
                            break;
                        case USERS_LIKED:
                            // Only the liker list held in the comment is passed on, so the next
                            // screen shows the likers as of the last load.
                            CommentsLikesActivity.launch(OsnovaUIHelper.getCurrentActivity(), getData().getComment().getLikes().getLikers());
                            bottomSheet.dismiss();
                            break;
                        case RATE_UP:
                            // Tapping upvote when the comment is already upvoted (value 1) does
                            // nothing, so no duplicate request is sent.
                            if (getData().getComment().getLikes().getIsLiked() != 1) {
                                if (!Auth.getInstance().isLoggedIn())
                                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                                else {
                                    // The vote is changed locally and the sheet rebuilt before the
                                    // request, so the thumb icon turns to its active look at once.
                                    if (adapter != null) {
                                        getData().getComment().getLikes().setLiked(1);
                                        adapter.setListItems(buildActions());
                                    }

                                    // The request runs on the IO scheduler and its callbacks on
                                    // the main thread, so they can touch the adapter and show a
                                    // toast.
                                    API.getInstance().getApiService()
                                            .commentLikes(String.valueOf(getData().getComment().getId()), 1)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    new OsnovaObserver<LikesResult>() {
                                                        @Override
                                                        public void onResult(LikesResult result) {
                                                            AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), "coment_vote_up");
                                                            // The server's like totals are posted on the bus
                                                            // with the comment id, so other views holding this
                                                            // comment can update their counters.
                                                            RxBus.getInstance().post(new RxEventOnCommentLike(getData().getComment().getId(), result.getResult().toLikes()));
                                                        }

                                                        @Override
                                                        public void onFailure(OsnovaResultError e) {
                                                            if (adapter != null) {
                                                                // On failure the captured earlier vote is restored
                                                                // and the sheet rebuilt, for example going back from
                                                                // 1 to 0.
                                                                getData().getComment().getLikes().setLiked(ratingCurrent);
                                                                adapter.setListItems(buildActions());
                                                            }

                                                            Toast.makeText(OsnovaUIHelper.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                            );

                                    // Closes the sheet after a short delay
                                    new Thread(() -> {
                                        // The sleep runs on its own thread so the UI thread is not
                                        // blocked, and the short pause lets the rebuilt sheet show
                                        // the new vote before it closes.
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Dismissing must happen on the UI thread, hence
                                        // runOnUiThread after the sleep.
                                        OsnovaUIHelper.getCurrentActivity().runOnUiThread(bottomSheet::dismiss);
                                    }).start();
                                }
                            }
                            break;
                        case RATE_DOWN:
                            // Mirrors the upvote branch with -1: a repeat downvote does nothing,
                            // otherwise the vote is set locally, sent, and restored on failure.
                            if (getData().getComment().getLikes().getIsLiked() != -1) {
                                if (!Auth.getInstance().isLoggedIn())
                                    AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                                else {
                                    if (adapter != null) {
                                        getData().getComment().getLikes().setLiked(-1);
                                        adapter.setListItems(buildActions());
                                    }
                                    API.getInstance().getApiService()
                                            .commentLikes(String.valueOf(getData().getComment().getId()), -1)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    new OsnovaObserver<LikesResult>() {
                                                        @Override
                                                        public void onResult(LikesResult result) {
                                                            AnalyticsHelper.sendEvent(OsnovaUIHelper.getAppContext(), "comment_vote_down");
                                                            // Same bus event as an upvote, carrying the server's
                                                            // totals after the downvote.
                                                            RxBus.getInstance().post(new RxEventOnCommentLike(getData().getComment().getId(), result.getResult().toLikes()));
                                                        }

                                                        @Override
                                                        public void onFailure(OsnovaResultError e) {
                                                            if (adapter != null) {
                                                                getData().getComment().getLikes().setLiked(ratingCurrent);
                                                                adapter.setListItems(buildActions());
                                                            }

                                                            Toast.makeText(OsnovaUIHelper.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                            );
                                    // Closes the sheet after the same half-second pause as the
                                    // upvote branch.
                                    new Thread(() -> {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        OsnovaUIHelper.getCurrentActivity().runOnUiThread(bottomSheet::dismiss);
                                    }).start();
                                }
                            }
                            break;
                    }
                });
            }
        });
        // buildActions reads this adapter's list manager, so the manager has to be set before the
        // sheet is first shown.
        adapter.setListManager(new OsnovaListManager(new AppListInterceptor()));
    }

    @Override
    public int getViewType() { return 0; }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {}

    @Override
    public void onViewAttached(View view, int position) {}

    @Override
    public void onViewDetached(View view, int position) {}

    CustomBottomSheetDialogFragment bottomSheet;
    OsnovaLinearLayoutAdapter adapter;

    /**
     * Shows nothing when there is no current AppCompat activity. The rows are rebuilt on each
     * call, so the sheet reflects the vote held in Data at that moment.
     */
    public void showActionsSheet() {
        AppCompatActivity activity = OsnovaUIHelper.getCurrentAppCompatActivity();
        if (activity != null) {
            adapter.setListItems(buildActions());
            // The sheet is only created when the manager produced rows. Each call replaces
            // bottomSheet, and the click handler dismisses whichever sheet was stored last.
            if (adapter.getItemCount() > 0) {
                bottomSheet = new CustomBottomSheetDialogFragment();
                bottomSheet.setAdapter(adapter);
                bottomSheet.show(activity.getSupportFragmentManager(), bottomSheet.getTag());
            }
        }
    }

    /**
     * The menu index matches the position in the comment_longclick_menu array: 0 copies the text,
     * 1 copies a link, 2 opens the spam menu. Returns true so the caller can report the long click
     * as handled.
     */
    public boolean showLongClickMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(OsnovaUIHelper.getCurrentActivity());
        builder.setItems(R.array.comment_longclick_menu, (dialog, args) -> {
            switch (args) {
                case 0:
                    ShareHelper.copyToClipboard(OsnovaUIHelper.getAppContext(), "", getData().getComment().getText(), R.string.osnova_common_copy_text_success);
                    break;
                case 1:
                    // The link is the site URL, a slash, the entry id, then "#comment-" and the
                    // comment id; entry 42 and comment 7 give ".../42#comment-7".
                    ShareHelper.copyToClipboard(OsnovaUIHelper.getAppContext(), "",
                            AppConfiguration.getInstance().getWebsiteUrl() + "/" + (getData().getComment().getEntry() != null
                                    ? String.valueOf(getData().getComment().getEntry().getId()) : getData().getEntryId()) + "#comment-" + getData().getComment().getId(),
                            R.string.osnova_common_copy_url_success);
                    break;
                case 2:
                    showSpamMenu();
                    break;
            }
        });

        builder.show();
        return true;
    }

    /**
     * The chosen index picks the report type, and that item's own label from comment_spam_menu is
     * sent as the type.
     */
    final void showSpamMenu() {
        AlertDialog.Builder spamDialog = new AlertDialog.Builder(OsnovaUIHelper.getCurrentActivity());
        spamDialog.setItems(R.array.comment_spam_menu, (dialog, i) -> {
            switch (i) {
                // Index 4 sends nothing and only closes the dialog.
                case 4:
                    break;
                default:
                    String[] args = OsnovaUIHelper.getAppContext().getResources().getStringArray(R.array.comment_spam_menu);
                    AppConfiguration appConfiguration = AppConfiguration.getInstance();
                    // Reporting requires login because the report names the reporting user.
                    // Otherwise only an auth-error toast is shown.
                    if (Auth.getInstance().isLoggedIn()) {
                        String commentLink = AppConfiguration.getInstance().getWebsiteUrl() + "/" + (getData().getComment().getEntry() != null
                                ? String.valueOf(getData().getComment().getEntry().getId()) : getData().getEntryId()) + "#comment-" + getData().getComment().getId();
                        // Fallback text used when the comment has no text, for example a comment
                        // that holds only media.
                        String commentText = "Прикреплен медиафайл";
                        if (getData().getComment().getText() != null && getData().getComment().getText().length() > 0)
                            commentText = getData().getComment().getText();
                        String userLink = AppConfiguration.getInstance().getWebsiteUrl() + "/users/" + Auth.getInstance().getUser().getId();
                        String userName = Auth.getInstance().getUser().getName();
                        // Seconds since the epoch: Date.getTime() gives milliseconds and integer
                        // division drops the rest, so 1234567 ms becomes "1234".
                        String ts = String.valueOf(new Date().getTime() / 1000);
                        // Sends the report only when a user name is available and shows an error
                        // toast otherwise.
                        if (commentText != null && userName != null) {
                            StringBuilder mentions = new StringBuilder();
                            // Each configured mention is appended after the site name as "
                            // <mention>", so two mentions a and b turn the site field into "Site
                            // <a> <b>".
                            if (appConfiguration.getSpamMentions() != null && appConfiguration.getSpamMentions().length > 0) {
                                for (String mention : appConfiguration.getSpamMentions()) {
                                    mentions.append(" <").append(mention).append(">");
                                }
                            }

                            // Template slots are, in order: site with mentions, user link, user
                            // name, comment text, comment link, report type and timestamp. The
                            // name and text are escaped because they are free user input placed
                            // inside JSON strings.
                            String payload = String.format(payloadTemplate, appConfiguration.getSiteName() + mentions.toString(), userLink, escapeJson(userName), escapeJson(commentText), commentLink, args[i], ts);

                            // subscribe() is called with no callbacks, and the success toast below
                            // is shown straight after sending, not after the server answers.
                            API.getInstance().getNotifyService()
                                    .notifySpam(payload)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();

                            OsnovaUIHelper.showToastResource(R.string.spam_notify_success);
                        } else
                            OsnovaUIHelper.showToastResource(R.string.spam_notify_error);

                    } else
                        OsnovaUIHelper.showToastResource(R.string.error_need_auth);
                    break;
            }
        });
        spamDialog.setTitle(R.string.spam_menu_title);
        spamDialog.show();
    }

    // Escapes user text for insertion into a JSON string literal
    private static String escapeJson(String value) {
        // JSONObject.quote escapes the value and wraps it in double quotes. The substring removes
        // those outer quotes because the template already has them, so a"b becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Returns an empty list for null input. Otherwise there is one item per medium, in the same
     * order.
     */
    ArrayList<OsnovaMediaView.MediaItem> buildMediaItems(ArrayList<Medium> items) {
        ArrayList<OsnovaMediaView.MediaItem> mediaItems = new ArrayList<>();
        if (items != null) {
            for (Medium medium : items) {
                OsnovaMediaView.MediaItem.TYPE type = OsnovaMediaView.MediaItem.TYPE.IMAGE;
                String typeText = null;
                // Type 2 becomes an iframe. Type 1 becomes GIF or MP4 when the extra data's type
                // is "gif" or "mp4" in any letter case. Everything else stays an image.
                if (medium.getType() == 2)
                    type = OsnovaMediaView.MediaItem.TYPE.IFRAME;
                else if (medium.getType() == 1
                        && medium.getAdditionalData() != null && medium.getAdditionalData().getType() != null
                        && medium.getAdditionalData().getType().toLowerCase().equals("gif")) {
                    type = OsnovaMediaView.MediaItem.TYPE.GIF;
                    typeText = "GIF";
                } else if (medium.getType() == 1
                        && medium.getAdditionalData() != null && medium.getAdditionalData().getType() != null
                        && medium.getAdditionalData().getType().toLowerCase().equals("mp4")) {
                    type = OsnovaMediaView.MediaItem.TYPE.MP4;
                    // MP4 media also get the "GIF" badge text, so both animated kinds show the
                    // same label.
                    typeText = "GIF";
                }

                // The cover is the 500-wide thumbnail. The media URL is the iframe URL for type 2
                // and the image URL for every other type. Size, width and ratio are read from
                // getSize() without a null check.
                OsnovaMediaView.MediaItem mediaItem = new OsnovaMediaView.MediaItem()
                        .setCoverUrl(medium.getImageThumbUrlByWidth(500))
                        .setMediaUrl(medium.getType() == 2 ? medium.getIframeUrl() : medium.getImageUrl())
                        .setHeight(medium.getSize().getHeight())
                        .setWidth(medium.getSize().getWidth())
                        .setRatio(medium.getSize().getRatio())
                        .setTypeText(typeText)
                        .setType(type);
                mediaItems.add(mediaItem);
            }
        }
        return mediaItems;
    }

    /**
     * Builds five blocks in display order: reply, a block with no data, the likers row with the
     * like total and avatars, then the upvote and downvote rows. Each interactive row carries its
     * ITEM_TAG ordinal so the click handler can find it again.
     */
    final ArrayList<OsnovaListItem> buildActions() {
        return adapter.getListManager().buildItems(
                new OsnovaCreateBlock(25, new ActionTextListItem.Data(R.drawable.osnova_theme_ic_reply_24_px, R.string.reply_action, -1, ITEM_TAG.REPLY.ordinal())),
                new OsnovaCreateBlock(27),
                new OsnovaCreateBlock(26, new ActionAvatarsListItem.Data(getData().getComment().getLikes().getSumm(), getData().getAvatarUrls(), ITEM_TAG.USERS_LIKED.ordinal())),
                new OsnovaCreateBlock(
                        25,
                        getData().getComment().getLikes().getIsLiked() > 0
                                ? new ActionTextListItem.Data(R.drawable.osnova_theme_ic_thumb_up_24_px, R.string.like_up_me, ru.galnelio.osnova.common.R.color.osnova_theme_comment_is_liked, ITEM_TAG.RATE_UP.ordinal())
                                : new ActionTextListItem.Data(R.drawable.osnova_theme_ic_thumb_up_disabled_24_px, R.string.like_up, -1, ITEM_TAG.RATE_UP.ordinal())
                ),
                new OsnovaCreateBlock(
                        25,
                        getData().getComment().getLikes().getIsLiked() < 0
                                ? new ActionTextListItem.Data(R.drawable.osnova_theme_ic_thumb_down_24_px, R.string.like_down_me, ru.galnelio.osnova.common.R.color.osnova_theme_comment_is_disliked, ITEM_TAG.RATE_DOWN.ordinal())
                                : new ActionTextListItem.Data(R.drawable.osnova_theme_ic_thumb_down_disabled_24_px, R.string.like_down, -1, ITEM_TAG.RATE_DOWN.ordinal())
                )
        );
    }

    /**
     * The ordinals are written into view tags and read back with values(), so both sides must use
     * this same enum. FAV is neither built into the sheet nor handled by a click.
     */
    private enum ITEM_TAG {
        FAV,
        REPLY,
        USERS_LIKED,
        RATE_UP,
        RATE_DOWN
    }

    /**
     * A highlighted comment plays a one-time fade. A pinned comment gets the pinned color. Any
     * other comment gets the theme's selectable background.
     */
    public void highlightRoot(View root) {
        if (getData().isHighlighted()) {
            // The flag is cleared first, so rebinding the same row later does not replay the fade.
            getData().setHighlighted(false);
            // The new thread only posts the work to the main looper, so all view and drawable
            // changes still run on the UI thread.
            new Thread(() -> new Handler(Looper.getMainLooper()).post(() -> {
                TypedValue outValue = new TypedValue();
                OsnovaUIHelper.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                Drawable[] layers = new Drawable[2];
                layers[0] = new ColorDrawable(OsnovaUIHelper.getAppContext().getResources().getColor(ru.galnelio.osnova.common.R.color.osnova_theme_highlight_comment));
                layers[1] = AppCompatResources.getDrawable(OsnovaUIHelper.getAppContext(), outValue.resourceId);
                // The first layer is the highlight color and the second the theme's ripple
                // background. startTransition(4000) cross-fades from the first to the second over
                // four seconds.
                TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
                root.setBackgroundDrawable(transitionDrawable);
                transitionDrawable.setCrossFadeEnabled(true);
                transitionDrawable.startTransition(4000);
            })).start();
        } else if (getData().getComment().isPinned())
            root.setBackgroundColor(OsnovaUIHelper.getColor(ru.galnelio.osnova.common.R.color.osnova_theme_comment_pinned_background));
        else {
            // The selectable background is resolved from the app theme each time, so the ripple
            // follows the current theme.
            TypedValue outValue = new TypedValue();
            OsnovaUIHelper.getAppContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            root.setBackgroundResource(outValue.resourceId);
        }
    }

    /**
     * Per-comment state shared by the row and its action sheet. Setters return this so a caller
     * can chain them while building it.
     */
    public static class Data {
        public String entryId;
        public Comment comment;
        /**
         * Stays null until the row's constructor fills it from the likers.
         */
        public ArrayList<String> avatarUrls;
        /**
         * Set by a caller to request the one-time fade; highlightRoot resets it to false.
         */
        public boolean highlighted = false;
        public boolean clickable = false;

        /**
         * Starts as an empty map, so getReplyUsers never returns null unless a caller sets null.
         */
        public HashMap<String, String> replyUsers = new HashMap<>();

        public ArrayList<String> getAvatarUrls() {
            return avatarUrls;
        }

        public Data setAvatarUrls(ArrayList<String> avatarUrls) {
            this.avatarUrls = avatarUrls;
            return this;
        }

        public String getEntryId() {
            return entryId;
        }

        public Data setEntryId(String entryId) {
            this.entryId = entryId;
            return this;
        }

        /**
         * Stores a numeric entry id as text, the same form used to build comment links and to open
         * the reply screen.
         */
        public Data setEntryId(int entryId) {
            this.entryId = String.valueOf(entryId);
            return this;
        }

        public boolean isHighlighted() {
            return highlighted;
        }

        public Data setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

        public boolean isClickable() {
            return clickable;
        }

        public Data setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public Comment getComment() {
            return comment;
        }

        public Data setComment(Comment comment) {
            this.comment = comment;
            return this;
        }

        public HashMap<String, String> getReplyUsers() {
            return replyUsers;
        }

        public Data setReplyUsers(HashMap<String, String> replyUsers) {
            this.replyUsers = replyUsers;
            return this;
        }
    }
}

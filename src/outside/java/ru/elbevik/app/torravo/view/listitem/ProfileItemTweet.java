/*
 * Shows one tweet as a list row and handles the row's actions. The constructor turns the tweet
 * text into HTML once, storing it back on the tweet as text_converted, and prepares the media
 * items and links, so binding only copies ready data into a TJAdapterHelper.ViewHolderTweet.
 * Tapping the row opens a bottom DialogPlus whose clicks run on the UI thread after a 500 ms
 * pause: toggling a favourite or muting a user goes through the TJApi account or tweets API, and
 * the other options open a web intent or share text. Favourite and mute changes are announced
 * through DataTweet.notifyUpdate and a DataTweetsChangedEvent on the BusProvider bus, and avatar
 * and footer taps go through this object's onClick.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.adapter.TJAdapterHelper;
import ru.elbevik.app.torravo.model.DataTweet;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DateFormatter;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.RegExHelper;
import ru.elbevik.app.torravo.util.helper.ShareHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.DataTweetsChangedEvent;
import ru.elbevik.app.torravo.util.otto.TweetChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.widget.ActiveTextView;
import ru.elbevik.app.torravo.view.widget.MediaView;
import ru.elbevik.app.torravo.view.widget.RoundedTransformation;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.method.TJAccount;
import torravo.sdk.api.model.TJResult;
import torravo.sdk.api.model.TJTweet;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * Acts as the click listener for the avatar and the three footer containers, which onClick tells
 * apart by view id.
 */
public class ProfileItemTweet implements View.OnClickListener, TJListItem {

    /**
     * Filled once by buildMediaItems in the constructor and handed to the MediaView on every bind.
     */
    private ArrayList<MediaView.MediaItem> mediaItems = new ArrayList<>();
    /**
     * Replaced in the constructor by extractLinks with the links found in the converted HTML text.
     */
    private ArrayList<TextViewTJ.HTMLLinkExtractor.HtmlLink> links = new ArrayList<>();
    private TJTweet tweet;

    public ProfileItemTweet(TJTweet tweet) {
        this.tweet = tweet;
        // Conversion runs only while text_converted is null, so a tweet object that already
        // carries converted text keeps it. Newlines are then swapped for <br /> so that line
        // breaks survive HTML rendering.
        if (getTweet().text_converted == null) {
            getTweet().text_converted = RegExHelper.toHtml(getTweet().text);
            getTweet().text_converted = getTweet().text_converted.replace("\n", "<br />");
        }
        buildMediaItems();
        // Must run after the conversion above because it reads text_converted.
        extractLinks();
    }

    @Override
    public int getViewType() {
        // The adapter picks the holder type from this ordinal, and the cast to ViewHolderTweet in
        // bindViewHolder depends on that pairing.
        return TJAdapterHelper.ViewType.TWEET.ordinal();
    }

    public TJTweet getTweet() {
        return tweet;
    }

    @Override
    public void bindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The context is the current activity from TJUIHelper, not the holder's view. The link
        // listeners below capture it.
        final Context context = TJUIHelper.getCurrentActivity();

        // save vars
        final TJAdapterHelper.ViewHolderTweet holderTweet = (TJAdapterHelper.ViewHolderTweet) holder;

        // tweet root
        holderTweet.rootView.setOnClickListener((v) -> onItemClick(v));


        // avatar view
        PicassoCustomCache.getPicasso(context).load(getTweet().user.profile_image_url).transform(new RoundedTransformation(4, 0)).error(R.drawable.ic_default_avatar_circle).placeholder(R.drawable.ic_default_avatar_circle).into(holderTweet.iv_avatar);

        // text view
        if (getTweet().text_converted.length() > 0) {
            // Visibility is set back to VISIBLE because holders are recycled and an earlier bind
            // may have hidden this view. Empty converted text hides it instead.
            holderTweet.tv_text.setVisibility(View.VISIBLE);
            holderTweet.tv_text.setHTMLTrimmed(getTweet().text_converted);
            holderTweet.tv_text.setLinkClickedListener(new ActiveTextView.OnLinkClickedListener() {
                @Override
                public void onLinkClicked(String url) {
                    // A null URL is ignored. Any other URL is opened with the NORMAL link action.
                    if (url != null)
                        TJHelper.openLink(context, url, TJHelper.LINK_ACTION.NORMAL);
                }
            });
            holderTweet.tv_text.setLongPressedLinkListener(new ActiveTextView.OnLongPressedLinkListener() {
                @Override
                public void onLongPressedLink(String url) {
                    // Long-pressing a link shares its URL, using the menu_share string as the
                    // chooser title.
                    ShareHelper.shareWithTitle(context, context.getString(R.string.menu_share), url);
                }
            });
        } else {
            holderTweet.tv_text.setVisibility(View.GONE);
        }

        // name
        holderTweet.tv_full_name.setText(TextViewTJ.stripControlChars(getTweet().user.name));
        // The "@" is added before control characters are stripped, so the handle is displayed as
        // "@name".
        holderTweet.tv_username.setText(TextViewTJ.stripControlChars("@" + getTweet().user.screen_name));
        holderTweet.tv_time.setText(DateFormatter.getInstance().formatTimeAgo(getTweet().created_at, true));


        // The counts become text by string concatenation, so 42 is shown as "42".
        holderTweet.tv_favorite.setText(getTweet().favorite_count + "");
        holderTweet.tv_retweet.setText(getTweet().retweet_count + "");

        // media
        if (mediaItems.size() > 0) {
            // The media view gets the full screen width before it receives its items.
            holderTweet.mv_media_content.setWidth(DimensionHelper.getScreenWidth(context));
            holderTweet.mv_media_content.setMedias(mediaItems);
        } else {
            // A tweet without media hides the media view.
            holderTweet.mv_media_content.setVisibility(View.GONE);
        }

        // favorite, retweet and share click listener
        holderTweet.ll_retweet_container.setOnClickListener(this);
        // All three footer containers and the avatar share this object's onClick.
        holderTweet.ll_favorite_container.setOnClickListener(this);
        holderTweet.ll_share_container.setOnClickListener(this);


        // Set Listeners
        holderTweet.iv_avatar.setOnClickListener(this);
    }

    /**
     * A tap on the row root opens the action dialog.
     */
    final void onItemClick(View v) {
        showActionDialog();
    }

    private void showActionDialog() {
        // Builds a bottom-gravity dialog from dialog_option_tweet. Every click inside it goes to
        // the OnClickListener below, which acts on the id of the clicked view.
        DialogPlus dialog = DialogPlus.a(TJUIHelper.getCurrentActivity())
                .a(new ViewHolder(R.layout.dialog_option_tweet))
                .a(true)
                .a(new OnDismissListener() {
                    @Override
                    public void onDismiss(DialogPlus dialog) {

                    }
                })
                .a(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, final View view) {

                        // The dialog is closed through c() first. A new thread then sleeps 500 ms
                        // and posts the action to the current activity's UI thread, so the action
                        // runs about half a second after the click. An interrupt only prints the
                        // stack trace, and the action still runs.
                        dialog.c();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                TJUIHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A clicked view whose id matches no case does nothing.
                                        switch (view.getId()) {
                                            case R.id.ll_tw_dialog_tj_fav:
                                                // Both favourite branches share this subscriber.
                                                // Success does nothing because the local flag has
                                                // already been flipped. Failure flips the flag back
                                                // and sends both notifications again, so listeners
                                                // see the restored state.
                                                final TJSubscriber<TJResult> tjSubscriber = new TJSubscriber<TJResult>() {
                                                    @Override
                                                    public void onSuccess(TJResult tjResult) {
                                                    }

                                                    @Override
                                                    public void onFailure(torravo.sdk.api.model.Error error) {
                                                        tweet.isFavorited = !tweet.isFavorited;
                                                        TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.Tweet(tweet.id, tweet.isFavorited), false, false);
                                                        DataTweet.notifyUpdate(event);
                                                        BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                    }
                                                };


                                                // The request is chosen from the flag before it is
                                                // flipped. For example, with isFavorited false the
                                                // code calls favoritesNew, then sets the flag to
                                                // true, and the event carries true.
                                                if (TJApi.getSession().isAuthorized()) {
                                                    if (tweet.isFavorited) {
                                                        TJApi.getAccountApi().favoritesRemove(getTweet().id, TJAccount.FAVTYPE.TWEET.ordinal()).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(tjSubscriber);
                                                    } else {
                                                        TJApi.getAccountApi().favoritesNew(getTweet().id, TJAccount.FAVTYPE.TWEET.ordinal()).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(tjSubscriber);
                                                    }

                                                    // The local flag is flipped as soon as the request
                                                    // is sent, not when it succeeds. On failure the
                                                    // tjSubscriber flips it back and notifies again.
                                                    tweet.isFavorited = !tweet.isFavorited;

                                                    // The event is built after the flip, so it carries
                                                    // the new favourite state.
                                                    TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.Tweet(tweet.id, tweet.isFavorited), false, false);
                                                    DataTweet.notifyUpdate(event);
                                                    BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                } else {
                                                    // Without a session, the user is sent to
                                                    // authorization with a message. Once that completes,
                                                    // the same request, flip and notification run in the
                                                    // same order as in the authorized branch.
                                                    TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.message_need_auth_tweet_fav, new TJUIHelper.CallBackSimple() {
                                                        @Override
                                                        public void onComplete() {

                                                            if (tweet.isFavorited) {
                                                                TJApi.getAccountApi().favoritesRemove(getTweet().id, TJAccount.FAVTYPE.TWEET.ordinal()).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(tjSubscriber);
                                                            } else {
                                                                TJApi.getAccountApi().favoritesNew(getTweet().id, TJAccount.FAVTYPE.TWEET.ordinal()).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(tjSubscriber);
                                                            }
                                                            tweet.isFavorited = !tweet.isFavorited;

                                                            // update notify
                                                            TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.Tweet(tweet.id, tweet.isFavorited), false, false);
                                                            DataTweet.notifyUpdate(event);
                                                            BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                        }
                                                    });
                                                }

                                                break;
                                            // The retweet and like options open web intent URLs
                                            // built from the tweet id through ACTION_VIEW in the
                                            // current activity.
                                            case R.id.ll_tw_dialog_retweet:
                                                final Intent intent_tw_retweet = new Intent(Intent.ACTION_VIEW);
                                                intent_tw_retweet.setData(Uri.parse("https://twitter.com/intent/retweet?tweet_id=" + getTweet().id + "&related=exampleaccount"));
                                                TJUIHelper.getCurrentActivity().startActivity(intent_tw_retweet);
                                                break;
                                            case R.id.ll_tw_dialog_like:
                                                final Intent intent_tw_like = new Intent(Intent.ACTION_VIEW);
                                                intent_tw_like.setData(Uri.parse("https://twitter.com/intent/favorite?tweet_id=" + getTweet().id + "&related=exampleaccount"));
                                                TJUIHelper.getCurrentActivity().startActivity(intent_tw_like);
                                                break;
                                            case R.id.ll_tw_dialog_mute:
                                                // Muting sends the user id as a string together with
                                                // security_user_hash and shows a toast on success or
                                                // failure. The user-level TweetChangedEvent and the
                                                // bus post go out right after subscribing, without
                                                // waiting for the response.
                                                if (TJApi.getSession().isAuthorized()) {
                                                    TJApi.getTweetsApi().tweetsBlacklistAdd(getTweet().user.id + "", getTweet().security_user_hash).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<JsonObject>() {
                                                        @Override
                                                        public void onSuccess(JsonObject jsonObject) {
                                                            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.message_user_muted, Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onFailure(torravo.sdk.api.model.Error error) {
                                                            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_user_muted, Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                    TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.User(tweet.user.id), true);
                                                    DataTweet.notifyUpdate(event);
                                                    BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                } else {
                                                    TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.message_need_auth_mute, new TJUIHelper.CallBackSimple() {
                                                        @Override
                                                        public void onComplete() {
                                                            TJApi.getTweetsApi().tweetsBlacklistAdd(getTweet().user.id + "", getTweet().security_user_hash).a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.a()).b(new TJSubscriber<JsonObject>() {
                                                                @Override
                                                                public void onSuccess(JsonObject jsonObject) {
                                                                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.message_user_muted, Toast.LENGTH_SHORT).show();
                                                                }

                                                                @Override
                                                                public void onFailure(torravo.sdk.api.model.Error error) {
                                                                    Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.error_user_muted, Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                            TweetChangedEvent event = new TweetChangedEvent(new TweetChangedEvent.User(tweet.user.id), true);
                                                            DataTweet.notifyUpdate(event);
                                                            BusProvider.getBus().post(new DataTweetsChangedEvent());
                                                        }
                                                    });
                                                }

                                                break;
                                            // Opens the tweet's status page, built from the
                                            // author's screen_name and the tweet id.
                                            case R.id.ll_tw_dialog_open_tw:
                                                final Intent intent_tw_open = new Intent(Intent.ACTION_VIEW);
                                                intent_tw_open.setData(Uri.parse("https://twitter.com/" + getTweet().user.screen_name + "/status/" + getTweet().id));
                                                TJUIHelper.getCurrentActivity().startActivity(intent_tw_open);
                                                break;
                                            case R.id.ll_tw_dialog_share:
                                                // Newlines become <br />, two more breaks and the
                                                // status URL are added, and
                                                // Html.fromHtml(...).toString() turns the result
                                                // back into plain text. For example, "hi" becomes
                                                // "hi", a blank line, then the URL.
                                                String text = RegExHelper.toShareText(getTweet().text).replace("\n", "<br />");

                                                ShareHelper.shareText(TJUIHelper.getCurrentActivity(), Html.fromHtml(text + "<br /><br />https://twitter.com/" + getTweet().user.screen_name + "/status/" + getTweet().id).toString());
                                                break;
                                        }

                                    }
                                });

                            }
                        }).start();
                    }
                })
                .b(-2)
                .a(Gravity.BOTTOM).a();


        // The favourite option is labelled remove or add from the current isFavorited value, and
        // this happens before dialog.a() is called.
        TextViewTJ tv_tw_fav_tj = (TextViewTJ) dialog.d().findViewById(R.id.tv_tw_dialog_tj_fav);
        if (tweet.isFavorited) {
            tv_tw_fav_tj.setText(R.string.tweet_tj_fav_remove);
        } else {
            tv_tw_fav_tj.setText(R.string.tweet_tj_fav_add);
        }
        dialog.a();

    }

    private void extractLinks() {
        links = TextViewTJ.HTMLLinkExtractor.extractLinks(getTweet().text_converted);
    }

    public void buildMediaItems() {
        // Null media leaves mediaItems empty. Each call appends to the list without clearing it.
        if (getTweet().media != null) {
            for (TJTweet.media mediaItem : getTweet().media) {
                int type;
                // Type 1 maps to IMAGE and any other value maps to VIDEO, so type 2 becomes VIDEO.
                switch (mediaItem.type) {
                    case 1:
                        type = MediaView.TYPE.IMAGE.ordinal();
                        break;
                    default:
                        type = MediaView.TYPE.VIDEO.ordinal();
                        break;

                }

                mediaItems.add(new MediaView.MediaItem(mediaItem.media_url, mediaItem.thumbnail_url, type, mediaItem.thumbnail_height, mediaItem.thumbnail_width));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The intent stays null for share and for unknown ids, and only a non-null intent is
        // started. Share is handled inline, the same way as the dialog's share option.
        Intent intent = null;
        final Context context = TJUIHelper.getCurrentActivity();
        switch (v.getId()) {
            case R.id.iv_tweet_avatar:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/" + getTweet().user.screen_name));
                break;
            case R.id.ll_tweet_favorite_container:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/intent/favorite?tweet_id=" + getTweet().id + "&related=exampleaccount"));
                break;
            case R.id.ll_tweet_retweet_container:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.com/intent/retweet?tweet_id=" + getTweet().id + "&related=exampleaccount"));
                break;
            case R.id.ll_tweet_share_container:
                String text = RegExHelper.toShareText(getTweet().text).replace("\n", "<br />");

                ShareHelper.shareText(context, Html.fromHtml(text + "<br /><br />https://twitter.com/" + getTweet().user.screen_name + "/status/" + getTweet().id).toString());
                break;
        }

        if (intent != null) {
            context.startActivity(intent);
        }
    }


}

/*
 * Shows one tweet as a list row and turns taps on it into browser or share actions. The item wraps
 * a Data object whose display text is prepared once in the constructor. createViewHolder inflates
 * the row, and bindViewHolder fills the holder from the tweet and installs handlers that route
 * back to this item. Taps on the avatar, retweet and like areas reach onClick, which picks an
 * action by view id, while taps on the row and on links in the text go to lambdas set during
 * binding.
 */
package ru.galnelio.osnova.view.listitem;

import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.galnelio.osnova.adapter.OsnovaListItem;
import ru.galnelio.osnova.sdk.model.Tweet;
import ru.galnelio.osnova.util.helper.DateHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.RegExHelper;
import ru.galnelio.osnova.util.helper.ShareHelper;
import ru.galnelio.osnova.util.picasso.RoundedTransformation;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.galnelio.osnova.view.widget.TouchImageView;
import ru.elbevik.app.torravo.R;

public class TweetListItem implements View.OnClickListener, OsnovaListItem {
    private Data data;

    /**
     * Holds the tweet plus its HTML-ready text; text stays null until set, and a null text hides
     * the text view when bound.
     */
    public static class Data {
        private Tweet tweet;
        private String text = null;

        public Data(Tweet tweet) {
            this.tweet = tweet;
        }

        public Tweet getTweet() {
            return tweet;
        }

        public String getText2() {
            return this.text;
        }

        public void setText(String textConverted) {
            this.text = textConverted;
        }
    }

    /**
     * ButterKnife fills the annotated fields from the item view, so each id must exist in whatever
     * layout is passed in.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;

        @BindView(R.id.date) OsnovaTextView tv_date;
        @BindView(R.id.avatar) TouchImageView iv_avatar;
        @BindView(R.id.name) OsnovaTextView tv_name;
        @BindView(R.id.username) OsnovaTextView tv_username;
        @BindView(R.id.text) OsnovaTextView tv_text;
        @BindView(R.id.retweet_count) OsnovaTextView tv_retweet_count;
        @BindView(R.id.likes_count) OsnovaTextView tv_likes_count;

        @BindView(R.id.retweet) LinearLayout ll_retweet;
        @BindView(R.id.like) LinearLayout ll_like;

        public ViewHolder(View itemView, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
            super(itemView);

            this.root = itemView;
            // The root click listener set here is replaced, because bindViewHolder installs its
            // own on every bind.
            this.root.setOnClickListener(onClickListener);
            this.root.setOnLongClickListener(onLongClickListener);

            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Converts the tweet text once per item rather than on each bind: RegExHelper formats it, then
     * every newline becomes <br /> so the HTML text view keeps the line breaks; a formatted
     * "hi\nthere" is stored as "hi<br />there". A null data skips this step, and bindViewHolder
     * later returns early.
     */
    public TweetListItem(TweetListItem.Data data) {
        this.data = data;

        if (getData() != null)
            getData().setText(RegExHelper.formatText(getData().getTweet().getText()).replace("\n", "<br />"));
    }

    public TweetListItem(Tweet tweet) {
        this(new TweetListItem.Data(tweet));
    }

    /**
     * Inflates listitem_tweet without attaching it to the parent; viewType and both listener
     * parameters are not passed on, so the holder starts with null root listeners.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, View.OnClickListener listener, View.OnLongClickListener longClickListener) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.listitem_tweet, viewGroup, false), null, null);
        return holder;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    public Data getData() {
        return data;
    }

    @Override
    public int getViewType() {
        // View type id for plain tweet rows, distinct from the MAX_VALUE - 3 used by the media
        // subclass and the MAX_VALUE - 1 used by the web player item.
        return Integer.MAX_VALUE - 2;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // No data
        if (getData() == null || getData().getTweet() == null)
            return;

        Picasso.get()
                .load(getData().getTweet().getUser().getProfileImageUrlBigger())
                .error(R.color.osnova_theme_ccc)
                .placeholder(R.color.osnova_theme_ccc)
                .transform(new RoundedTransformation(3, 0))
                .into(viewHolder.iv_avatar);

        // Counts are shown as plain decimal strings, so 1500 likes appear as "1500".
        viewHolder.tv_likes_count.setText(String.valueOf((getData().getTweet().getFavoriteCount())));
        viewHolder.tv_retweet_count.setText(String.valueOf(getData().getTweet().getRetweetCount()));

        viewHolder.tv_date.setText(DateHelper.getInstance()
                .formatDate(getData().getTweet().getCreatedAt(), "d MMMM, HH:mm"));

        viewHolder.tv_name.setText(getData().getTweet().getUser().getName());
        viewHolder.tv_username.setText("@" + getData().getTweet().getUser().getScreenName());


        if (getData().getText2() != null) {
            viewHolder.tv_text.setVisibility(View.VISIBLE);
            viewHolder.tv_text.setHTMLTrimmed(getData().getText2());

            // A link tap opens the URL from the current activity with the CHROME_CUSTOM_TABS
            // action; a null url is ignored, but the listener still returns true.
            viewHolder.tv_text.setLinkClickedListener((textView, url) -> {

                if (url != null)
                    OsnovaHelper.openLink(OsnovaUIHelper.getCurrentActivity(), url, OsnovaHelper.LINK_ACTION.CHROME_CUSTOM_TABS);

                return true;
            });

            // A long press on a link shares the URL through ShareHelper, with an empty string as
            // the middle argument, instead of opening it.
            viewHolder.tv_text.setLongPressedLinkListener((textView, url) -> {

                if (url != null)
                    ShareHelper.share(OsnovaUIHelper.getAppContext(), "", url);

                return true;
            });

        } else {
            viewHolder.tv_text.setVisibility(View.GONE);
        }

        // This item becomes the click listener, so a recycled holder reports to whichever item
        // bound it last.
        viewHolder.iv_avatar.setOnClickListener(this);

        viewHolder.ll_retweet.setOnClickListener(this);

        viewHolder.ll_like.setOnClickListener(this);

        // A row tap opens the tweet's status page, built from the author's screen name and the
        // tweet id.
        viewHolder.root.setOnClickListener((view) -> {
            OsnovaHelper.openLink(OsnovaUIHelper.getCurrentActivity(), "https://twitter.com/" + getData().getTweet().getUser().getScreenName() + "/status/" + getData().getTweet().getId(), OsnovaHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id other than the three handled ones is
        // ignored.
        switch (view.getId()) {
            case R.id.avatar:
                // Open user on twitter
                Intent intentUser = new Intent(Intent.ACTION_VIEW);
                intentUser.setData(Uri.parse("https://twitter.com/" + getData().getTweet().getUser().getScreenName()));
                OsnovaUIHelper.getCurrentActivity().startActivity(intentUser);
                break;
            case R.id.retweet:
                Intent intentRetweet = new Intent(Intent.ACTION_VIEW);
                // Retweet and like both open a web intent page keyed by the tweet id, using an
                // ACTION_VIEW intent that the system resolves.
                intentRetweet.setData(Uri.parse("https://twitter.com/intent/retweet?tweet_id=" + getData().getTweet().getId() + "&related=examplenews"));
                OsnovaUIHelper.getCurrentActivity().startActivity(intentRetweet);
                break;
            case R.id.like:
                Intent intentLike = new Intent(Intent.ACTION_VIEW);
                intentLike.setData(Uri.parse("https://twitter.com/intent/favorite?tweet_id=" + getData().getTweet().getId() + "&related=examplenews"));
                OsnovaUIHelper.getCurrentActivity().startActivity(intentLike);
                break;
        }
    }

    @Override
    public void onViewAttached(View view, int adapterPosition) {
    }

    @Override
    public void onViewDetached(View view, int adapterPosition) {

    }
}

/*
 * Renders one Entry as a footer row: the comment count, a colored rating ticker with up and down
 * vote icons, or the bottom badge when likes are disabled. The constructors inflate the layout and
 * bind the child views, and bindEntry then stores the entry and listener, decides whether the
 * rating should animate, and calls updateViews to redraw everything. updateViews also registers
 * this view as the click handler, so clicks can only arrive after an entry has been bound. onClick
 * forwards comment clicks, and forwards vote clicks only after checks for network, login and
 * self-authorship.
 */
package ru.galnelio.osnova.view.widget;

import android.content.Context;
import androidx.appcompat.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.HashMap;

import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.sdk.model.Badge;
import ru.galnelio.osnova.sdk.model.Entry;
import ru.galnelio.osnova.util.helper.DataLoadingHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.helper.PluralFormatter;
import ru.galnelio.osnova.view.activity.AuthActivity;
import ru.elbevik.app.torravo.R;

/**
 * Footer under an entry. Shows the comments count and the rating with up/down buttons, or the
 * bottom badge when likes are disabled.
 */
public class EntryFooter extends FrameLayout implements View.OnClickListener {
    /**
     * Root of the inflated layout, replaced on every initView call.
     */
    View footerView;
    @BindView(R.id.comments_count_container)
    LinearLayout ll_comments_count_container;
    @BindView(R.id.comments_count)
    OsnovaTextView tv_comments_count;
    @BindView(R.id.entry_rating_container)
    RelativeLayout rl_entry_rating_container;
    @BindView(R.id.entry_rating_up)
    ImageView iv_entry_rating_up;
    @BindView(R.id.entry_rating_down)
    ImageView iv_entry_rating_down;
    @BindView(R.id.entry_rating_count)
    TickerView tv_entry_rating_count;
    @BindView(R.id.entry_badge_container)
    RelativeLayout rl_entry_badge_container;
    @BindView(R.id.badge_hash)
    OsnovaTextView tv_badge_hash;
    @BindView(R.id.badge_text)
    OsnovaTextView tv_badge_text;
    /**
     * Set together by bindEntry. The listener may be null, and onClick checks it before each call.
     */
    Entry entry;
    ClickListener clickListener;
    private Context context;
    /**
     * Computed in bindEntry and read once by updateViews when the ticker text is set.
     */
    private boolean animateRating = false;

    /**
     * Last rating seen for each entry id bound to this view. It grows with every distinct entry.
     */
    private HashMap<Integer, Integer> lastRatings = new HashMap<>();

    /**
     * Every constructor stores the context before initView, because updateViews reads resources
     * through this field.
     */
    public EntryFooter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EntryFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EntryFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Example for entry id 5: the first bind with sum 3 finds no key, so nothing animates and 3 is
     * stored. A later bind with sum 4 finds 3 and animates. Another bind with 4 finds an equal
     * value and does not animate. getLikes() is dereferenced without a check, so a bound entry
     * must carry a likes object.
     */
    public void bindEntry(Entry entry, ClickListener clickListener) {
        // A null entry is ignored, and the previously bound entry stays.
        if (entry != null) {
            this.entry = entry;
            this.clickListener = clickListener;

            // Animate the rating only when it changed since the last bind of this entry
            Integer lastRating = lastRatings.get(entry.getId());
            Integer currentRating = this.entry.getLikes().getSumm();
            if (lastRatings.containsKey(entry.getId())
                    && (lastRating == null ? currentRating != null : !lastRating.equals(currentRating))) {
                animateRating = true;
            } else {
                animateRating = false;
            }
            // Stored after the comparison, so the next bind compares against this one.
            lastRatings.put(entry.getId(), this.entry.getLikes().getSumm());

            updateViews();
        }
    }

    /**
     * Redraws every child from the bound entry. It does not change the entry, so votes appear only
     * after the caller binds an updated entry.
     */
    private void updateViews() {
        if (this.entry != null) {
            // The plural form of the comments label is chosen by PluralFormatter from the
            // comments_plural array and the raw count.
            tv_comments_count.setText(
                    PluralFormatter.formatPlural(
                            entry.getCommentsCount(),
                            context.getResources().getStringArray(R.array.comments_plural)));

            int rating_text_color;
            String rating;
            // A hidden rating shows the placeholder string in the zero color, whatever the sum is.
            if (this.entry.getLikes().getIsHidden()) {
                rating = context.getResources().getString(R.string.widget_footer_entry_rating_hided);
            } else if (this.entry.getLikes().getSumm() == 0) {
                rating = "0";
            } else {
                rating = String.valueOf(this.entry.getLikes().getSumm());
            }

            // Example: a sum of 7 takes the up color, -2 the down color, and 0 or a hidden rating
            // the zero color.
            if (this.entry.getLikes().getIsHidden() || this.entry.getLikes().getSumm() == 0) {
                rating_text_color = ru.galnelio.osnova.common.R.color.osnova_theme_widget_footer_entry_rating_zero;
            } else if (this.entry.getLikes().getSumm() > 0) {
                rating_text_color = ru.galnelio.osnova.common.R.color.osnova_theme_widget_footer_entry_rating_up;
            } else {
                rating_text_color = ru.galnelio.osnova.common.R.color.osnova_theme_widget_footer_entry_rating_down;
            }

            // The ticker scrolls only between characters in its lists, so the digit list is set
            // before the new text is passed in.
            tv_entry_rating_count.setCharacterLists(TickerUtils.provideNumberList());
            tv_entry_rating_count.setTextColor(context.getResources().getColor(rating_text_color));
            // With animateRating false, the text is replaced at once. This holds for the first
            // bind of an entry and for a rebind with an unchanged sum.
            tv_entry_rating_count.setText(rating, animateRating);

            // Bound views keep whatever visibility they had before, so each branch sets both
            // containers explicitly.
            if (this.entry.isEnabledLikes()) {
                rl_entry_badge_container.setVisibility(GONE);
                rl_entry_rating_container.setVisibility(VISIBLE);
                // -1 means voted down, 0 means no vote and 1 means voted up. Any other value
                // leaves the icons from the previous bind.
                switch (this.entry.getLikes().getIsLiked()) {
                    case -1:
                        iv_entry_rating_down.setImageDrawable(
                                AppCompatResources.getDrawable(
                                        getContext(),
                                        R.drawable.osnova_theme_icon_rating_down_active));
                        iv_entry_rating_up.setImageDrawable(
                                AppCompatResources.getDrawable(
                                        getContext(),
                                        R.drawable.osnova_theme_rating_up_selector));
                        break;
                    case 0:
                        iv_entry_rating_down.setImageDrawable(
                                AppCompatResources.getDrawable(
                                        getContext(),
                                        R.drawable.osnova_theme_rating_down_selector));
                        iv_entry_rating_up.setImageDrawable(
                                AppCompatResources.getDrawable(
                                        getContext(),
                                        R.drawable.osnova_theme_rating_up_selector));
                        break;
                    case 1:
                        iv_entry_rating_down.setImageDrawable(
                                AppCompatResources.getDrawable(
                                        getContext(),
                                        R.drawable.osnova_theme_rating_down_selector));
                        iv_entry_rating_up.setImageDrawable(
                                AppCompatResources.getDrawable(
                                        getContext(),
                                        R.drawable.osnova_theme_icon_rating_up_active));
                        break;
                }
            } else {
                // The badge shows only when likes are disabled, so the badge and rating containers
                // are never visible together.
                if (this.entry.getBadge("bottom") != null) {
                    rl_entry_badge_container.setVisibility(VISIBLE);
                    rl_entry_rating_container.setVisibility(GONE);
                    // The badge is looked up a second time rather than kept from the null check,
                    // and only its text is shown.
                    Badge badge = this.entry.getBadge("bottom");
                    tv_badge_text.setText(badge.getText());
                } else {
                    rl_entry_badge_container.setVisibility(GONE);
                    rl_entry_rating_container.setVisibility(GONE);
                }
            }

            // Comment clicks can still reach onClick only while this container is visible.
            if (this.entry.isEnabledComments()) {
                ll_comments_count_container.setVisibility(VISIBLE);
            } else {
                ll_comments_count_container.setVisibility(GONE);
            }

            // Listeners are attached again on every bind, but only when an entry is set.
            iv_entry_rating_up.setOnClickListener(this);
            iv_entry_rating_down.setOnClickListener(this);
            ll_comments_count_container.setOnClickListener(this);
        }
        // The redraw and relayout requests also run when no entry is set.
        invalidate();
        requestLayout();
    }

    /**
     * Inflated with a null root, so the layout's own root params are dropped. addView then applies
     * FrameLayout defaults.
     */
    public void initView() {
        // Clearing first keeps a repeated call of this public method from stacking a second footer
        // layout inside the frame.
        removeAllViews();
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.widget_footer_entry, null);
        addView(footerView);
        // Fills the annotated fields from the inflated tree. It must run before updateViews
        // touches any of them.
        ButterKnife.bind(this, footerView);
    }

    @Override
    public void onClick(View v) {
        // Every click needs a network connection; otherwise only a toast is shown.
        if (DataLoadingHelper.isNetworkAvailable(context)) {
            // The ids match the three views that updateViews registers this view on.
            switch (v.getId()) {
                case R.id.comments_count_container:
                    if (clickListener != null) {
                        clickListener.onCommentsClicked();
                    }
                    break;
                case R.id.entry_rating_up:
                    // A signed-out user is sent to sign in, and the vote is not kept for later.
                    if (!Auth.getInstance().isLoggedIn()) {
                        AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                    } else if (entry.getAuthor().getId().equals(Auth.getInstance().getUser().getId())) {
                        OsnovaUIHelper.showToastResource(R.string.error_rate_entry_self);
                    } else if (clickListener != null && entry.getLikes().getIsLiked() != 1) {
                        clickListener.onRateUp();
                    }
                    break;
                case R.id.entry_rating_down:
                    if (!Auth.getInstance().isLoggedIn()) {
                        AuthActivity.launch(OsnovaUIHelper.getCurrentActivity());
                    } else if(entry.getAuthor().getId().equals(Auth.getInstance().getUser().getId())) {
                        OsnovaUIHelper.showToastResource(R.string.error_rate_entry_self);
                    } else if (clickListener != null && entry.getLikes().getIsLiked() != -1) {
                        clickListener.onRateDown();
                    }
                    break;
            }
        } else {
            // The toast uses the stored context, not the current activity that the login branch
            // uses.
            Toast.makeText(context, R.string.osnova_common_error_no_internet, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The callbacks take no arguments, so the implementer must know which entry this footer is
     * showing. None of them is called when the network check fails or the user is not signed in.
     */
    public interface ClickListener {
        void onRateUp();

        void onRateDown();

        void onCommentsClicked();
    }
}

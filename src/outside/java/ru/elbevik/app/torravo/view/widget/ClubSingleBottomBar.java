/*
 * Shows a club item's bottom bar: a comment entry that reads either as a count or as an
 * add-comment prompt, and an up/down rating block. Constructing the view inflates its layout and
 * binds the child fields. bindClub then stores the club and listener and redraws from them, and
 * outside code reports what the user does through ClickListener. Rating taps first check the
 * network and then whether the user is signed in and a club member. The vote is only passed to the
 * listener once those steps succeed.
 */
package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.PluralFormatter;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.util.TJUIHelper;

public class ClubSingleBottomBar extends FrameLayout implements View.OnClickListener {

    @BindView(R.id.header_post_card_bottom_bar_fl_comments_container) FrameLayout fl_comments_container;
    @BindView(R.id.header_post_card_bottom_bar_rl_comments_enter_clicable) RelativeLayout rl_comments_enter_clicable;
    @BindView(R.id.header_post_card_bottom_bar_iv_comments_enter_icon) ImageView iv_comments_enter_icon;
    @BindView(R.id.header_post_card_bottom_bar_tv_comments_enter_name) TextView tv_comments_enter_name;
    @BindView(R.id.header_post_card_bottom_bar_rl_comments_add_enter_clicable) RelativeLayout rl_comments_add_enter_clicable;
    @BindView(R.id.header_post_card_bottom_bar_iv_comments_add_enter_icon) ImageView iv_comments_add_enter_icon;
    @BindView(R.id.header_post_card_bottom_bar_tv_comments_add_enter_name) TextView tv_comments_add_enter_name;
    @BindView(R.id.header_post_card_bottom_bar_ll_rating_container) LinearLayout ll_rating_container;
    @BindView(R.id.header_post_card_bottom_bar_iv_rating_up) ImageView iv_rating_up;
    @BindView(R.id.header_post_card_bottom_bar_iv_rating_down) ImageView iv_rating_down;
    @BindView(R.id.header_post_card_bottom_bar_tv_rating_count) TextView tv_rating_count;


    /**
     * Held separately from getContext() and used for resources, the connectivity check and the
     * offline toast.
     */
    private Context context;
    View contentView;
    /**
     * May be null; every call through it is guarded.
     */
    ClickListener clickListener;

    /**
     * Read again by the rating callbacks when they fire, so rebinding between a tap and the end of
     * sign-in changes which club they check.
     */
    TJClub club;

    /**
     * All three constructors inflate and bind the children, so the bound fields exist before
     * bindClub can be called.
     */
    public ClubSingleBottomBar(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ClubSingleBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ClubSingleBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Replaces both the club and the listener together and redraws at once. Passing a null club
     * leaves the previous texts, visibility and listeners in place.
     */
    public void bindClub(TJClub club, ClickListener clickListener) {
        this.club = club;
        this.clickListener = clickListener;
        updateViews();
    }

    private void updateViews() {
        if (club != null) {
            // The count text is set even when it is zero, although the block holding it is then
            // hidden.
            tv_comments_enter_name.setText(PluralFormatter.formatPlural(club.getCommentsCount(), getResources().getStringArray(R.array.cm_comment_plural)));
            // Zero comments shows the add prompt and routes container taps to onAddCommentClick;
            // any other count shows the count and routes them to onCommentsClick.
            if (club.getCommentsCount() == 0) {
                rl_comments_enter_clicable.setVisibility(View.GONE);
                rl_comments_add_enter_clicable.setVisibility(View.VISIBLE);
                fl_comments_container.setOnClickListener(v -> onAddCommentClick(v));
            } else {
                rl_comments_enter_clicable.setVisibility(View.VISIBLE);
                rl_comments_add_enter_clicable.setVisibility(View.GONE);
                fl_comments_container.setOnClickListener(v -> onCommentsClick(v));
            }

            // Rating is shown only when likes exist and the viewer is not the author
            if (club.getLikes() != null && (!TJApi.getInstance().isAuthorized() || club.getAuthor() == null || club.getAuthor().getId() != TJApi.getInstance().getInfo().id)) {
                String rating;
                int rating_text_color;
                // A hidden rating shows the placeholder string in place of the number.
                if (club.getLikes().isHidden()) {
                    rating = context.getResources().getString(R.string.ic_likes_hidden_count);
                } else if (club.getLikes().getSumm() == 0) {
                    rating = "0";
                } else {
                    rating = String.valueOf(club.getLikes().getSumm());
                }

                // The colour follows the sign of the sum: 5 gives the up colour, -3 gives the down
                // colour, and 0 or a hidden rating gives the neutral colour.
                if (club.getLikes().isHidden() || club.getLikes().getSumm() == 0) {
                    rating_text_color = R.color.ic_likes_hide;
                } else if (club.getLikes().getSumm() > 0) {
                    rating_text_color = R.color.ic_likes_up;
                } else {
                    rating_text_color = R.color.ic_likes_down;
                }

                tv_rating_count.setText(rating);
                tv_rating_count.setTextColor(context.getResources().getColor(rating_text_color));
                ll_rating_container.setVisibility(View.VISIBLE);

                // -1 marks the down arrow as chosen and 1 the up arrow. Any other value leaves
                // both icons as they were.
                switch (club.getLikes().getIsLiked()) {
                    case -1:
                        iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(getContext(), 2130837710));
                        iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_not_liked_up));
                        break;
                    case 0:
                        iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_not_liked_down));
                        iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_not_liked_up));
                        break;
                    case 1:
                        iv_rating_down.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_not_liked_down));
                        iv_rating_up.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_up_liked));
                        break;
                }
                // Both arrows route to this view's onClick, which tells them apart by view id.
                iv_rating_down.setOnClickListener(this);
                iv_rating_up.setOnClickListener(this);
            } else {
                ll_rating_container.setVisibility(View.GONE);
                // Clearing the listeners keeps a hidden rating block from taking taps left over
                // from an earlier bind.
                iv_rating_down.setOnClickListener(null);
                iv_rating_up.setOnClickListener(null);
            }
        }
        // Re-measures after the visibility changes above, since hiding or showing blocks alters
        // the bar's size.
        invalidate();
        requestLayout();
    }

    final void onAddCommentClick(View v) {
        if (clickListener != null) {
            clickListener.onAddCommentClick();
        }
    }

    final void onCommentsClick(View v) {
        if (clickListener != null) {
            clickListener.onCommentsClick();
        }
    }

    /**
     * Converts 5 dp to pixels for the current screen density, for example 15 px at a density of 3.
     */
    public float getShadowHeight() {
        return new DimensionHelper(getContext()).dpToPx(5);
    }

    public void initView() {
        // Removing existing children first means a repeat call replaces the content rather than
        // stacking a second copy.
        removeAllViews();

        // Inflated with no parent, so the layout params on the layout's root are dropped and
        // addView gives it FrameLayout defaults.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_club_single_bottom_bar, null);
        addView(contentView);

        // Binding runs against the inflated content, which must already be in place for the
        // lookups to find the children.
        ButterKnife.bind(this, contentView);
    }

    @Override
    public void onClick(View v) {
        // Offline, no rating step runs and only the toast is shown.
        if (DataLoadingHelper.isConnected(context)) {
            switch (v.getId()) {
                case R.id.header_post_card_bottom_bar_iv_rating_down:
                    // Runs after sign-in or purchase finishes. It checks the club's current vote
                    // again so a down vote is not sent when one is already recorded.
                    TJUIHelper.CallBackSimple cbSimpleDown = new TJUIHelper.CallBackSimple() {
                        @Override
                        public void onComplete() {
                            if (clickListener != null && club.getLikes().getIsLiked() != -1) {
                                clickListener.onRatingDownClick();
                            }
                        }
                    };

                    // Order matters: a signed-out user is sent to sign in first, and a signed-in
                    // user who is not a member is sent to purchase. Only a member reaches the
                    // listener directly.
                    if (TJApi.getInstance().getInfo().isEmpty()) {
                        TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.ic_need_auth, cbSimpleDown);
                    } else if (!TJApi.getInstance().getInfo().is_club_member) {
                        TJUIHelper.startPurchase(TJUIHelper.getCurrentActivity(), cbSimpleDown);
                    } else {
                        if (clickListener != null && club.getLikes().getIsLiked() != -1) {
                            clickListener.onRatingDownClick();
                        }
                    }
                    break;
                case R.id.header_post_card_bottom_bar_iv_rating_up:
                    TJUIHelper.CallBackSimple cbSimpleUp = new TJUIHelper.CallBackSimple() {
                        @Override
                        public void onComplete() {
                            if (clickListener != null && club.getLikes().getIsLiked() != 1) {
                                clickListener.onRatingUpClick();
                            }
                        }
                    };

                    if (TJApi.getInstance().getInfo().isEmpty()) {
                        TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), R.string.ic_need_auth, cbSimpleUp);
                    } else if (!TJApi.getInstance().getInfo().is_club_member) {
                        // Unlike the down arrow, the up arrow offers the trial purchase when the
                        // account allows one.
                        if (TJApi.getInstance().getInfo().is_trial_possible) {
                            TJUIHelper.startPurchaseTrial(TJUIHelper.getCurrentActivity(), cbSimpleUp);
                        } else {
                            TJUIHelper.startPurchase(TJUIHelper.getCurrentActivity(), cbSimpleUp);
                        }
                    } else {
                        if (clickListener != null && club.getLikes().getIsLiked() != 1) {
                            clickListener.onRatingUpClick();
                        }
                    }
                    break;
            }
        } else {
            Toast.makeText(context, R.string.info_pull_down_to_refresh, Toast.LENGTH_SHORT).show();
        }
    }


    public interface ClickListener {
        void onRatingUpClick();
        void onRatingDownClick();
        void onAddCommentClick();
        void onCommentsClick();
    }
}

/*
 * Shows the footer of a club item: the comments count, the author's avatar, and either a rating
 * with vote buttons or a badge. Each setter stores its state and calls updateContent, which
 * redraws every view from the current club and the show flags. Clicks reach onClick only after a
 * club has been set, because the listeners are attached only while a club exists. For votes,
 * onClick checks connectivity and the account state, can reload the item when its like hash is
 * empty, and finally hands the event to the ClickListener.
 */
package ru.elbevik.app.torravo.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.model.DataClub;
import ru.elbevik.app.torravo.util.PicassoCustomCache;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.HashHelper;
import ru.elbevik.app.torravo.util.otto.ClubItemChangedEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJClub;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * Inflates its own layout into itself and acts as the click handler for its four clickable
 * children.
 */
public class ClubFooter extends FrameLayout implements View.OnClickListener {
    @BindView(R.id.ll_badge_container) LinearLayout ll_badge_container;
    @BindView(R.id.ll_rating_container) LinearLayout ll_rating_container;
    @BindView(R.id.tv_rating_count_text) TextView tv_rating_count_text;
    @BindView(R.id.ll_rating_up) LinearLayout ll_rating_up;
    @BindView(R.id.ll_comments_count) LinearLayout ll_comments_count;
    @BindView(R.id.tv_comments_count_text) TextView tv_comments_count_text;
    @BindView(R.id.iv_comments_count_icon) ImageView iv_comments_count_icon;
    @BindView(R.id.iv_avatar) ImageView iv_avatar;

    @BindView(R.id.iv_rating_up_image)  ImageView iv_rating_up_image;
    @BindView(R.id.tv_rating_up_text)   TextView tv_rating_up_text;

    @BindView(R.id.iv_rating_down)   ImageView iv_rating_down;

    @BindView(R.id.iv_badge_image)   ImageView iv_badge_image;
    @BindView(R.id.tv_badge_text)   TextView tv_badge_text;


    /**
     * Null until setClubData is called. onClick replaces it with the reloaded item after a
     * successful refresh.
     */
    TJClub club;

    /**
     * Kept from the constructor and used for resources, image loading, toasts and the connectivity
     * check.
     */
    private Context context;
    View rootView;

    /**
     * Both flags default to true, so the avatar and the comments count show unless a setter turns
     * them off.
     */
    private boolean showAvatar = true;
    private boolean showCommentsCount = true;

    /**
     * May be null. Every place that forwards a click checks for null first.
     */
    ClickListener clickListener;

    /**
     * Horizontal padding in pixels for the rating text. It stays 0 until initView converts 8dp.
     */
    int padding = 0;

    /**
     * Each constructor stores context before calling initView, because initView passes context to
     * DimensionHelper. Reversing those two lines would hand it null.
     */
    public ClubFooter(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ClubFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ClubFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Replaces both the item and the listener, then redraws. With a null item, updateContent
     * leaves the views as they were but still invalidates.
     */
    public void setClubData(TJClub entryData, ClickListener clickListener) {
        this.club = entryData;
        this.clickListener = clickListener;
        updateContent();
    }

    /**
     * Takes effect at once through a full redraw. Called before any item is set, only the
     * invalidate and layout request happen.
     */
    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
        updateContent();
    }

    public void setShowCommentsCount(boolean showCommentsCount) {
        this.showCommentsCount = showCommentsCount;
        updateContent();
    }

    /**
     * Redraws everything from club and the two flags, so calling it repeatedly gives the same
     * result.
     */
    private void updateContent() {
        if (club != null) {
            tv_comments_count_text.setText( club.commentsCount + "" );

            // The same drawable serves as placeholder and error image, so a missing or failed
            // avatar URL looks the same as one still loading.
            PicassoCustomCache.getPicasso(context).load(club.publicAuthor.profile_image_url).placeholder(2130837621).error(2130837621).transform(new CircleTransformation()).into(iv_avatar);

            // Hidden is checked first, so a hidden rating shows the hidden-rating text even when
            // summ is nonzero. Otherwise a summ of 0 shows "0" with the same neutral style. A summ
            // of 5 shows "5" in the positive style, and -3 shows "-3" in the negative style.
            String rating = "";
            int rating_background = 0;
            int rating_text_color = 0;
            if (club.likes.isHidden) {
                rating = context.getResources().getString(2131296411);
                rating_background = 2130837892;
                rating_text_color = 2131689618;
            } else if (club.likes.summ == 0) {
                rating = "0";
                rating_background = 2130837892;
                rating_text_color = 2131689618;
            } else {
                rating = club.likes.summ + "";
                if (club.likes.summ > 0) {
                    rating_background = 2130837889;
                    rating_text_color = 2131689604;
                } else {
                    rating_background = 2130837898;
                    rating_text_color = 2131689623;
                }
            }

            tv_rating_count_text.setText(rating);
            tv_rating_count_text.setBackgroundResource(rating_background);
            // The padding is set after the background, so the 8dp horizontal inset stays in place
            // whichever background was just applied.
            tv_rating_count_text.setPadding(padding, 0, padding, 0);
            tv_rating_count_text.setTextColor(context.getResources().getColor(rating_text_color));

            // The vote buttons are hidden when the item's author id equals the signed-in account's
            // id, so the author cannot vote on their own item. The rating counter still shows
            // either way.
            if (club.isVotingActive) {
                if (club.author.id != TJApi.getAccount().getInfo().id) {
                    ll_rating_up.setVisibility(VISIBLE);
                    iv_rating_down.setVisibility(VISIBLE);
                } else {
                    ll_rating_up.setVisibility(GONE);
                    iv_rating_down.setVisibility(GONE);
                }
                ll_rating_container.setVisibility(VISIBLE);
                ll_badge_container.setVisibility(GONE);

                // The -1 and 0 cases differ only in the down button's background, and 1 changes
                // only the up button's background. Icons and text color are the same in all three.
                // Any other value keeps the previous backgrounds.
                switch (club.likes.isLiked){
                    case -1:
                        ll_rating_up.setBackgroundResource(2130837895);
                        iv_rating_down.setBackgroundResource(2130837897);
                        iv_rating_up_image.setImageDrawable(context.getResources().getDrawable(2130837740));
                        iv_rating_down.setImageDrawable(context.getResources().getDrawable(2130837737));
                        tv_rating_up_text.setTextColor(context.getResources().getColor(android.R.color.white));
                        break;
                    case 0:
                        ll_rating_up.setBackgroundResource(2130837895);
                        iv_rating_down.setBackgroundResource(2130837895);
                        iv_rating_up_image.setImageDrawable(context.getResources().getDrawable(2130837740));
                        iv_rating_down.setImageDrawable(context.getResources().getDrawable(2130837737));
                        tv_rating_up_text.setTextColor(context.getResources().getColor(android.R.color.white));
                        break;
                    case 1:
                        ll_rating_up.setBackgroundResource(2130837888);
                        iv_rating_down.setBackgroundResource(2130837895);
                        iv_rating_up_image.setImageDrawable(context.getResources().getDrawable(2130837740));
                        iv_rating_down.setImageDrawable(context.getResources().getDrawable(2130837737));
                        tv_rating_up_text.setTextColor(context.getResources().getColor(android.R.color.white));
                        break;
                }
            } else {
                // With voting inactive, the badge replaces the rating block. isAdvertising chooses
                // between two sets of background, icon, text and text color.
                ll_rating_container.setVisibility(GONE);
                ll_badge_container.setVisibility(VISIBLE);
                if (club.isAdvertising){
                    ll_badge_container.setBackgroundDrawable(getResources().getDrawable(2130837884));
                    iv_badge_image.setImageDrawable(getResources().getDrawable(2130837744));
                    tv_badge_text.setText(getResources().getText(2131296384));
                    tv_badge_text.setTextColor(getResources().getColor(2131689495));
                } else {
                    ll_badge_container.setBackgroundDrawable( getResources().getDrawable(2130837883) );
                    iv_badge_image.setImageDrawable(getResources().getDrawable(2130837743));
                    tv_badge_text.setText(getResources().getText(2131296383));
                    tv_badge_text.setTextColor(getResources().getColor(2131689494));
                }
            }

            if (!showAvatar) {
                iv_avatar.setVisibility(GONE);
            } else {
                iv_avatar.setVisibility(VISIBLE);
            }

            if (!showCommentsCount) {
                ll_comments_count.setVisibility(GONE);
            } else {
                ll_comments_count.setVisibility(VISIBLE);
            }

            // The listeners are attached only here, inside the non-null check. This is why onClick
            // can read club without checking it for null.
            ll_rating_up.setOnClickListener(this);
            iv_rating_down.setOnClickListener(this);
            ll_comments_count.setOnClickListener(this);
            iv_avatar.setOnClickListener(this);
        }
        // These run even without an item, so visibility changes from the setters are laid out
        // again.
        invalidate();
        requestLayout();
    }

    /**
     * removeAllViews runs first, so calling this again replaces the inflated layout instead of
     * stacking a second one. ButterKnife fills the annotated fields from rootView. The unbinder it
     * returns is not kept.
     */
    public void initView(){
        removeAllViews();
        rootView = LayoutInflater.from(getContext()).inflate(2130968812, null);
        addView(rootView);

        ButterKnife.bind(this, rootView);

        padding = new DimensionHelper(context).dpToPx(8.0F);
    }

    /**
     * Without a connection, every click only shows a toast and nothing else happens.
     */
    @Override
    public void onClick(View v) {
        if (DataLoadingHelper.isConnected(context)) {
            switch (v.getId()) {
                case R.id.ll_rating_up:
                    // After sign-in or purchase completes, this clicks the same view again, so the
                    // whole check sequence reruns with the new account state.
                    TJUIHelper.CallBackSimple callBackSuccessAuthUp = new TJUIHelper.CallBackSimple() {
                        @Override
                        public void onComplete() {
                            ll_rating_up.performClick();
                        }
                    };
                    // The checks run in order: no account leads to sign-in; a non-member gets a
                    // trial purchase if allowed, otherwise a full purchase; only a member reaches
                    // the vote itself.
                    if (TJApi.getAccount().getInfo().isEmpty()){
                        TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), 2131296379, callBackSuccessAuthUp);
                    } else if (!TJApi.getAccount().getInfo().is_club_member){
                        if (TJApi.getAccount().getInfo().is_trial_possible){
                            TJUIHelper.startPurchaseTrial(TJUIHelper.getCurrentActivity(), callBackSuccessAuthUp);
                        } else {
                            TJUIHelper.startPurchase(TJUIHelper.getCurrentActivity(), callBackSuccessAuthUp);
                        }
                    } else {
                        // An empty or missing like hash triggers a reload. The timestamp is in
                        // seconds, and the request hash is built from the club id, that timestamp
                        // and the app token.
                        if (club.likes.hash == null || club.likes.hash.length() == 0){
                            // переподгрузка
                            long timestamp = System.currentTimeMillis() / 1000;
                            String hash =  HashHelper.getHash(club.id + timestamp + TJHelper.getAppToken());
                            // The result is delivered on the Android main thread. onSuccess does
                            // not call updateContent, so this footer keeps showing the old values
                            // until it is redrawn.
                            TJApi.getService().clubItem(club.id, timestamp, hash).a(5L).b(rx.schedulers.Schedulers.newThread()).a(rx.android.schedulers.AndroidSchedulers.mainThread()).b(new TJSubscriber<TJClub>() {
                                @Override
                                public void onSuccess(TJClub result) {
                                    club = result;

                                    // отсылка события для того что бы обновились данные в списке
                                    DataClub.notifyUpdate(new ClubItemChangedEvent(result));

                                    // The refreshed item decides the outcome: when isLiked is
                                    // already 1, a repeated up vote is dropped instead of
                                    // forwarded.
                                    if (clickListener != null) {
                                        if (club.likes.isLiked != 1) clickListener.onRatingUpClick();
                                    }
                                }

                                @Override
                                public void onFailure(torravo.sdk.api.model.Error error) {
                                    // A failed reload shows the same message as having no
                                    // connection.
                                    Toast.makeText(context, 2131296544, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // With a hash already present, no request is made and the vote is
                            // forwarded straight away under the same already-liked rule.
                            if (clickListener != null) {
                                if (club.likes.isLiked != 1) clickListener.onRatingUpClick();
                            }
                        }
                    }
                    break;
                // Mirrors the up vote except that no trial is offered: a non-member always goes to
                // the full purchase.
                case R.id.iv_rating_down:
                    TJUIHelper.CallBackSimple callBackSuccessAuthDown = new TJUIHelper.CallBackSimple() {
                        @Override
                        public void onComplete() {
                            iv_rating_down.performClick();
                        }
                    };
                    if (TJApi.getAccount().getInfo().isEmpty()){
                        TJUIHelper.startAuthWithMessage(TJUIHelper.getCurrentActivity(), 2131296379, callBackSuccessAuthDown);
                    } else if (!TJApi.getAccount().getInfo().is_club_member){
                        TJUIHelper.startPurchase(TJUIHelper.getCurrentActivity(), callBackSuccessAuthDown);
                    } else {
                        if (club.likes.hash == null || club.likes.hash.length() == 0){
                            // переподгрузка
                            long timestamp = System.currentTimeMillis() / 1000;
                            String hash =  HashHelper.getHash(club.id + timestamp + TJHelper.getAppToken());
                            TJApi.getService().clubItem(club.id, timestamp, hash).a(5L).b(rx.schedulers.Schedulers.newThread()).a(rx.android.schedulers.AndroidSchedulers.mainThread()).b(new TJSubscriber<TJClub>() {
                                @Override
                                public void onSuccess(TJClub result) {
                                    club = result;

                                    // отсылка события для того что бы обновились данные в списке
                                    DataClub.notifyUpdate(new ClubItemChangedEvent(result));

                                    if (clickListener != null) {
                                        // A down vote is forwarded only when the reloaded item is
                                        // not already marked with -1.
                                        if (club.likes.isLiked != -1) clickListener.onRatingDownClick();
                                    }
                                }

                                @Override
                                public void onFailure(torravo.sdk.api.model.Error error) {
                                    Toast.makeText(context, 2131296544, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            if (clickListener != null) {
                                if (club.likes.isLiked != -1) clickListener.onRatingDownClick();
                            }
                        }
                    }
                    break;
                // Comments and avatar clicks skip the account checks and only need a connection
                // and a non-null listener.
                case R.id.ll_comments_count:
                    if (clickListener != null) {
                        clickListener.onCommentsCountClick();
                    }
                    break;
                case R.id.iv_avatar:
                    if (clickListener != null) {
                        clickListener.onAvatarClick();
                    }
                    break;
            }
        } else {
            Toast.makeText(context, 2131296544, Toast.LENGTH_SHORT).show();
        }
    }

    /* callbacks */
    public interface ClickListener {
        /**
         * The two vote callbacks fire only for a member whose vote would change the current like
         * state. The other two fire on any click made while online.
         */
        void onRatingUpClick();
        void onRatingDownClick();
        void onAvatarClick();
        void onCommentsCountClick();
    }
}

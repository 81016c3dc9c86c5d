/*
 * Shows a one-button banner; a tap on yes records a like, hides the banner through an event bus
 * and logs an analytics event. The banner state lives in a helper taken from the BannerHelper
 * singleton at construction. Binding marks that helper as shown, and a tap marks it as liked.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.BannerHelper;
import ru.elbevik.app.torravo.util.otto.BannerUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.TJApi;

public class BannerItemClubLike implements View.OnClickListener, BannerItem {
    BannerHelper.BannerClubLikeHelper clubLikeHelper;

    public BannerItemClubLike() {
        clubLikeHelper = BannerHelper.getInstance().getClubLikeHelper();
    }

    @Override
    public int getItemType() {
        // CLUB_LIKE has ordinal 1, so the type is Integer.MIN_VALUE + 2 = -2147483646.
        return (int) (Integer.MIN_VALUE + 1 + IDs.CLUB_LIKE.ordinal());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new BannerItemClubLike.ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_banner_item_club_like, parent, false)
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        // Every bind marks the banner as shown, including rebinds of a recycled holder.
        clubLikeHelper.setShown(true);
        h.fl_yes.setOnClickListener(this);
        h.tv_title.setText(R.string.banner_item_like_club_question);
        h.tvtj_yes_title.setText(R.string.sure);
    }

    @Override
    public void onClick(View v) {
        CustomEvent ce = new CustomEvent("Banner Club Like");
        if (TJApi.i().isAuthorized()) {
            // The user id is attached only when the API reports an authorized user.
            ce.putCustomAttribute("User ID", "" + TJApi.i().getInfo().id);
        }
        // Only the yes button is handled; any other id nulls the event so nothing is logged.
        switch (v.getId()) {
            case R.id.fl_yes:
                ce.putCustomAttribute("OK button", "yes");
                clubLikeHelper.setLiked(true);
                postClubLikeUpdate();
                break;
            default:
                ce = null;
                break;
        }
        if (ce != null) Answers.getInstance().logCustom(ce);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        @BindView(R.id.rl_body)
        public RelativeLayout rl_body;

        @BindView(R.id.title)
        public TextViewTJ tv_title;

        @BindView(R.id.rl_buttonContainer)
        public RelativeLayout rl_buttonContainer;

        @BindView(R.id.fl_yes)
        public FrameLayout fl_yes;

        @BindView(R.id.tvtj_yes_title)
        public TextViewTJ tvtj_yes_title;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Posts a CLUB_LIKE BannerUpdateEvent with hidden set, so a bus listener can remove the row.
     */
    public void postClubLikeUpdate() {
        BannerUpdateEvent ce = new BannerUpdateEvent(IDs.CLUB_LIKE);
        ce.setHidden(true);
        BusProvider.getBus().post(ce);
    }
}

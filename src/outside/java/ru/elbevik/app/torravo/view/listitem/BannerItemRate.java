/*
 * Drives a two-button banner through three prompts: first INTERESTING, then either RATE, which
 * opens the app's store page, or MAIL, which offers feedback mail. The current prompt is askType.
 * bindViewHolder derives askType from the shared rate helper's stored answer and sets the labels
 * to match. onClick records each answer in that helper, logs an analytics event and posts a
 * BannerUpdateEvent. After the first answer that event asks for a rebind; after the second it
 * hides the banner.
 */
package ru.elbevik.app.torravo.view.listitem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.Date;
import java.util.HashMap;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.BannerHelper;
import ru.elbevik.app.torravo.util.otto.BannerUpdateEvent;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import torravo.sdk.api.TJApi;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class BannerItemRate implements View.OnClickListener, BannerItem {
    /**
     * Starts at INTERESTING and is changed by clicks and by bindViewHolder; it selects both the
     * labels shown and the branch taken on a tap.
     */
    public TYPE_ASK askType = TYPE_ASK.INTERESTING;
    public enum TYPE_ASK {
        INTERESTING,
        RATE,
        MAIL
    }

    BannerHelper.BannerRateHelper rateHelper;

    public BannerItemRate() {
        rateHelper = BannerHelper.getInstance().getRateHelper();
        // Skips scheduling when the app is already rated or a postpone time already exists, so
        // constructing an item never overrides an earlier deferral.
        if (!rateHelper.isRatedApp() && !rateHelper.hasPostponeTime()) {
            // show the banner again after 30 minutes
            rateHelper.setSessionShowTime(true, new Date().getTime(), 1800000L);
        }
    }

    @Override
    public int getItemType() {
        // RATE has ordinal 0, so the type is Integer.MIN_VALUE + 3 = -2147483645.
        return (int) (Integer.MIN_VALUE + 3 + IDs.RATE.ordinal());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.recycler_banner_item_rate, parent, false)
        );
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        h.fl_yes.setOnClickListener(this);
        h.fl_no.setOnClickListener(this);
        rateHelper.setShown(true);
        // A stored interest of 1 moves to RATE and -1 to MAIL; any other value leaves askType as
        // it is, so a fresh item shows the INTERESTING prompt.
        if (rateHelper.getInteresting() == 1) askType = TYPE_ASK.RATE;
        else if (rateHelper.getInteresting() == -1) askType = TYPE_ASK.MAIL;
        switch (askType) {
            case INTERESTING: bindInterestingState(h); break;
            case RATE: bindRateState(h); break;
            case MAIL: bindMailState(h); break;
        }
    }

    @Override
    public void onClick(View v) {
        // The outer switch picks the button and the inner one the current prompt; a tap on any
        // other view still logs the event, without a button attribute.
        CustomEvent ce = new CustomEvent("Banner Rate App");
        if (TJApi.i().isAuthorized()) {
            ce.putCustomAttribute("User ID", "" + TJApi.i().getInfo().id);
        }
        switch (v.getId()) {
            case R.id.fl_yes:
                switch (askType) {
                    case INTERESTING:
                        ce.putCustomAttribute("Insteresting button", "yes");
                        // Setting RATE before posting means the rebind triggered by
                        // postInterestUpdate shows the rate prompt; the helper's stored answer
                        // gives the same result on later binds.
                        askType = TYPE_ASK.RATE;
                        BannerHelper.getInstance().getRateHelper().setInteresting(true);
                        postInterestUpdate();
                        break;
                    case RATE:
                        ce.putCustomAttribute("Rate button", "yes");
                        BannerHelper.getInstance().getRateHelper().setRateApp(true);
                        openAppPage();
                        postRateUpdate();
                        break;
                    case MAIL:
                        ce.putCustomAttribute("Mail button", "yes");
                        BannerHelper.getInstance().getRateHelper().setSendMail(true);
                        sendFeedbackMail();
                        postRateUpdate();
                        break;
                    default:
                        ce = null;
                        break;
                }
                break;
            case R.id.fl_no:
                switch (askType) {
                    case INTERESTING:
                        ce.putCustomAttribute("Insteresting button", "no");
                        // A no to the first prompt leads to the feedback-mail prompt on the next
                        // bind.
                        askType = TYPE_ASK.MAIL;
                        BannerHelper.getInstance().getRateHelper().setInteresting(false);
                        postInterestUpdate();
                        break;
                    case RATE:
                        ce.putCustomAttribute("Rate button", "no");
                        BannerHelper.getInstance().getRateHelper().setRateApp(false);
                        // Declining to rate only records the answer and hides the banner; no later
                        // enable time is set here, unlike the declined mail offer.
                        postRateUpdate();
                        break;
                    case MAIL:
                        ce.putCustomAttribute("Mail button", "no");
                        BannerHelper.getInstance().getRateHelper().setSendMail(false);
                        // ask again in 60 days
                        BannerHelper.getInstance().getRateHelper().setEnableTime(true, 5184000000L);
                        postRateUpdate();
                        break;
                    default:
                        ce = null;
                        break;
                }
                break;
            default:
                break;
        }
        if (ce != null) Answers.getInstance().logCustom(ce);
    }

    /**
     * Opens the store listing for this package through the market scheme, falling back to the
     * https store page when no activity handles that scheme.
     */
    public static void openAppPage() {
        final String appPackageName = TJUIHelper.getAppContext().getPackageName();

        try {
            TJUIHelper.getCurrentActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            TJUIHelper.getCurrentActivity().startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private void sendFeedbackMail() {
        // Builds an HTML footer from a separator, a device line made from the device-info map when
        // it is non-null, and the user id when authorized; Html.fromHtml later turns each <br />
        // into a line break.
        String devInfo = "<br />-------";
        HashMap<String, String> sysInfo = TJHelper.getDeviceInfo(TJUIHelper.getCurrentActivity());
        if (sysInfo != null) {
            devInfo += "<br />" + sysInfo.get("name") + ", Android " + sysInfo.get("os_version") + " " + sysInfo.get("locale") + ", TJ v" + sysInfo.get("app_version") + " (" + sysInfo.get("app_build") + ")";
        }
        if (TJApi.i().isAuthorized()) {
            devInfo += ", User ID: " + TJApi.i().getInfo().id;
        }
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "android@feedback.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, TJUIHelper.getAppContext().getString(R.string.app_feedback_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(devInfo));
        try {
            TJUIHelper.getCurrentActivity().startActivity(Intent.createChooser(emailIntent, TJUIHelper.getAppContext().getString(R.string.app_feedback_label)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(TJUIHelper.getCurrentActivity(), R.string.app_error_1, Toast.LENGTH_SHORT).show();
        }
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

        @BindView(R.id.fl_no)
        public FrameLayout fl_no;

        @BindView(R.id.tvtj_no_title)
        public TextViewTJ tvtj_no_title;

        public ViewHolder(View v) {
            super(v);
            this.rootView = v;
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Both post methods use the RATE id: hidden removes the banner after a final answer, while
     * shouldUpdate asks for a rebind that shows the next prompt.
     */
    public void postRateUpdate() {
        BannerUpdateEvent ce = new BannerUpdateEvent(IDs.RATE);
        ce.setHidden(true);
        BusProvider.getBus().post(ce);
    }

    public void postInterestUpdate() {
        BannerUpdateEvent ce = new BannerUpdateEvent(IDs.RATE);
        ce.setShouldUpdate(true);
        BusProvider.getBus().post(ce);
    }

    /**
     * Each of these three sets the title and the yes/no labels for one prompt; bindViewHolder
     * calls exactly one of them per bind.
     */
    public void bindInterestingState(final BannerItemRate.ViewHolder h) {
        h.tv_title.setText(R.string.banner_item_rate_question);
        h.tvtj_yes_title.setText(R.string.yes);
        h.tvtj_no_title.setText(R.string.no);
    }
    public void bindRateState(final BannerItemRate.ViewHolder h) {
        h.tv_title.setText(R.string.banner_item_rate_actionRate);
        h.tvtj_yes_title.setText(R.string.ok);
        h.tvtj_no_title.setText(R.string.postpone);
    }
    public void bindMailState(final BannerItemRate.ViewHolder h) {
        h.tv_title.setText(R.string.banner_item_rate_actionFeedback);
        h.tvtj_yes_title.setText(R.string.write);
        h.tvtj_no_title.setText(R.string.no_thanks);
    }
}

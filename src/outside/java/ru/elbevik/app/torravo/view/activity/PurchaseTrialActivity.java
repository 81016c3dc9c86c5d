/*
 * Runs the trial-purchase screen: it records the screen open, binds the views, underlines the
 * rules label, and sizes the content container to suit the orientation. Tapping the rules view
 * opens the terms page. Tapping club_trial shows a progress overlay and requests a trial. If the
 * response's "result" is true, it then fetches account info, saves it, posts a UserAuthEvent, runs
 * TJUIHelper's pending callback and closes. Each way the requests can end hides the overlay again,
 * and each failure shows a toast.
 */
package ru.elbevik.app.torravo.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

public class PurchaseTrialActivity extends TJActivity implements View.OnClickListener {

    @BindView(R.id.club_trial)
    FrameLayout club_trial;
    @BindView(R.id.club_progress)
    FrameLayout club_progress;
    @BindView(R.id.fl_rules)
    FrameLayout fl_rules;
    @BindView(R.id.tv_rules_text)
    TextView tv_rules_text;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs in every onCreate, so a recreated activity records another open.
        SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.PURCHASE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_purchase_trial);
        ButterKnife.bind(this);

        fl_rules.setOnClickListener(this);
        club_trial.setOnClickListener(this);

        // Reads the label text set by the layout, wraps it in u tags and parses it as HTML. Markup
        // characters in that text would therefore be read as HTML too.
        tv_rules_text.setText(Html.fromHtml("<u>" + tv_rules_text.getText() + "</u>"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The orientation comes from the resources, not from newConfig, so the same check as in
        // onResume applies.
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            ((LinearLayout.LayoutParams) fl_container.getLayoutParams()).width = new DimensionHelper(this).dpToPx(400.0F);
        } else {
            // In portrait, the params are replaced outright with MATCH_PARENT for both sizes,
            // which drops any weight or margins from the layout.
            fl_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The same sizing is repeated here because onConfigurationChanged runs only on a change,
        // not when the screen first appears.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout.LayoutParams) fl_container.getLayoutParams()).width = new DimensionHelper(this).dpToPx(400.0F);
        } else {
            fl_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_rules:
                TJHelper.openLink(this, "http://app-site.example/terms", TJHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
                break;
            case R.id.club_trial:
                // The overlay is shown before the request, and every success and failure branch
                // below hides it again.
                club_progress.setVisibility(View.VISIBLE);
                TJApi.purchaseApi().trial()
                        .b(Schedulers.newThread())
                        .a(AndroidSchedulers.mainThread())
                        .b(new TJSubscriber<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject t) {
                                // The "result" flag of the response decides the path. True starts
                                // the account refresh, while false hides the overlay and leaves
                                // the screen open with no message.
                                boolean result = t.b("result").f();

                                if (result) {
                                    TJApi.accountApi().info()
                                            .a(5L)
                                            .b(Schedulers.newThread())
                                            .a(AndroidSchedulers.mainThread())
                                            .b(new TJSubscriber<JsonElement>() {
                                                @Override
                                                public void onSuccess(JsonElement t) {
                                                    // Gson maps the JSON onto TJAccountInfo before the
                                                    // account storage saves it, so listeners of the
                                                    // event below can read the new data.
                                                    TJApi.accountStorage().saveInfo(new Gson().a(t, TJAccountInfo.class));
                                                    club_progress.setVisibility(View.GONE);
                                                    // The event is posted, the pending callback runs,
                                                    // and then the activity finishes, in that order.
                                                    BusProvider.getBus().post(new UserAuthEvent());
                                                    TJUIHelper.invokePendingCallback();
                                                    finish();
                                                }

                                                @Override
                                                public void onFailure(torravo.sdk.api.model.Error error) {
                                                    // The event is still posted after a failed info
                                                    // fetch, but the screen stays open and shows a
                                                    // load-error toast.
                                                    club_progress.setVisibility(View.GONE);
                                                    BusProvider.getBus().post(new UserAuthEvent());
                                                    Toast.makeText(PurchaseTrialActivity.this, R.string.err_feed_load, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                } else {
                                    club_progress.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(torravo.sdk.api.model.Error error) {
                                // If the trial request itself fails, a connection-error toast is
                                // shown, and no event or account refresh follows.
                                Toast.makeText(PurchaseTrialActivity.this, R.string.err_connect_server, Toast.LENGTH_SHORT).show();
                                club_progress.setVisibility(View.GONE);
                            }
                        });
                break;
        }
    }
}

/*
 * Shows three club subscription offers with their store prices, runs the in-app purchase for the
 * offer tapped, and hands each owned purchase to the club server before consuming it and
 * refreshing the account. onCreate binds the views, sets up the billing helper and queries the
 * inventory; inventoryListener fills the prices and skuDetailsMap and passes any owned purchases
 * to processPurchases. A tap first calls the club API's check, and only when its body carries a
 * true result does it start the purchase flow, whose listener sends a success into
 * processPurchases. There each purchase is gated by check again, then validatePurchase posts it,
 * consumes it, reloads the account and opens PurchaseSuccessActivity. club_progress is the busy
 * overlay shared by all these steps.
 */
package ru.elbevik.app.torravo.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.elbevik.app.torravo.R;
import ru.elbevik.app.torravo.util.SessionHelper;
import ru.elbevik.app.torravo.util.helper.DataLoadingHelper;
import ru.elbevik.app.torravo.util.helper.DimensionHelper;
import ru.elbevik.app.torravo.util.helper.LOG;
import ru.elbevik.app.torravo.util.inappbilling.IabHelper;
import ru.elbevik.app.torravo.util.inappbilling.IabResult;
import ru.elbevik.app.torravo.util.inappbilling.Inventory;
import ru.elbevik.app.torravo.util.inappbilling.Purchase;
import ru.elbevik.app.torravo.util.inappbilling.SkuDetails;
import ru.elbevik.app.torravo.util.otto.BusProvider;
import ru.elbevik.app.torravo.util.otto.UserAuthEvent;
import ru.elbevik.app.torravo.util.rx.TJSubscriber;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.TJSDK;
import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJHelper;
import torravo.sdk.util.TJUIHelper;

/**
 * The activity is its own click listener: the three offer tiles and the rules frame all go to
 * onClick, which tells them apart by view id.
 */
public class PurchaseActivity extends TJActivity implements View.OnClickListener {

    @BindView(R.id.club_month)
    FrameLayout club_month;
    @BindView(R.id.club_3month)
    FrameLayout club_3month;
    @BindView(R.id.club_12month)
    FrameLayout club_12month;
    /**
     * Busy overlay shared by every asynchronous step below; each callback decides whether to leave
     * it up or hide it.
     */
    @BindView(R.id.club_progress)
    FrameLayout club_progress;

    @BindView(R.id.fl_rules)
    FrameLayout fl_rules;
    @BindView(R.id.tv_rules_text)
    TextView tv_rules_text;

    @BindView(R.id.tv_price_month)
    TextViewTJ tv_price_month;
    @BindView(R.id.tv_price_3month)
    TextViewTJ tv_price_3month;
    @BindView(R.id.tv_price_12month)
    TextViewTJ tv_price_12month;

    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    /**
     * Built in onCreate; the listeners return early when it is null.
     */
    private IabHelper            billingHelper;
    /**
     * Store details keyed by SKU, filled by a successful inventory query and null until then.
     * validatePurchase logs analytics only when this map holds the SKU that was bought.
     */
    private Map<String, SkuDetails> skuDetailsMap;

    /**
     * Order matters: indexes 0, 1 and 2 belong to the month, 3-month and 12-month tiles and price
     * labels in showPrices and onClick.
     */
    String[] skuIds = new String[]{"torravo.club.normal.month", "torravo.club.normal.3month", "torravo.club.normal.12month"};

    /**
     * Handles every inventory query, whether it is started after setup, from an existing helper in
     * onCreate, or after a failed purchase.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            LOG.debug("Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billingHelper == null) {
                club_progress.setVisibility(View.GONE);
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                LOG.debug("Failed to query inventory: " + result);
                club_progress.setVisibility(View.GONE);
                return;
            }

            LOG.debug("Query inventory was successful.");


            // processPurchases only starts asynchronous server requests, so control comes back
            // here before they finish and the code below still runs.
            if (inventory != null && inventory.getPurchases().size() > 0) {
                club_progress.setVisibility(View.VISIBLE);
                processInventory(inventory);
            }

            // Prices are shown only when the query returned details; an empty or null map leaves
            // the labels and skuDetailsMap as they were.
            if (inventory != null && inventory.getSkuDetailsMap() != null && inventory.getSkuDetailsMap().size() > 0) {
                skuDetailsMap = inventory.getSkuDetailsMap();
                showPrices(inventory.getSkuDetailsMap());

                // Debug trace of each requested SKU's price amount; SKUs missing from the reply
                // are skipped.
                for (String scu : skuIds) {
                    if (inventory.getSkuDetailsMap().containsKey(scu)) {
                        LOG.debug(scu + " " + inventory.getSkuDetails(scu).getPriceAmount());
                    }
                }
            }
            club_progress.setVisibility(View.GONE);
        }
    };

    /**
     * Receives the outcome of the launchPurchaseFlow call started in onClick.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isSuccess()) {
                LOG.debug("Purchase finished: " + result + ", purchase: " + purchase);
                LOG.debug(purchase.toString());
                // Have we been disposed of in the meantime? If so, quit.
                if (billingHelper == null) {
                    club_progress.setVisibility(View.GONE);
                    return;
                }
                LOG.debug("Purchase successful.");
                // The new purchase takes the same server check and validation path as owned
                // purchases found in the inventory.
                processPurchase(purchase);
            } else if (result.isFailure()) {
                // handle error
                LOG.debug("Error purchasing: " + result);
                // This response code only hides the overlay, with no toast and no new query.
                if (result.getResponse() == -1005) {
                    club_progress.setVisibility(View.GONE);
                } else if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                    club_progress.setVisibility(View.GONE);
                    Toast.makeText(PurchaseActivity.this, R.string.google_play_purchase_error, Toast.LENGTH_SHORT).show();
                } else {
                    // When online, the inventory is queried again; if the store reports owned
                    // purchases, inventoryListener passes them to processPurchases, and the
                    // overlay stays up until that listener hides it.
                    billingHelper.queryInventoryAsync(true, Arrays.asList(skuIds), inventoryListener);
                }
            }
        }
    };

    /**
     * Called after consumeAsync in validatePurchase. Only a failed consume shows a toast and hides
     * the overlay; a successful one changes nothing here.
     */
    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            LOG.debug("consume finished");
            LOG.debug(purchase.toString());
            if (!result.isSuccess()) {
                Toast.makeText(PurchaseActivity.this, "Ошибка при покупке", Toast.LENGTH_SHORT).show();
                club_progress.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SessionHelper.getInstance().recordOpen(SessionHelper.ScreenType.PURCHASE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        // Must follow setContentView so the binder finds each view; the click listeners and the
        // text change below need these fields set.
        ButterKnife.bind(this);

        club_month.setOnClickListener(PurchaseActivity.this);
        club_3month.setOnClickListener(PurchaseActivity.this);
        club_12month.setOnClickListener(PurchaseActivity.this);

        fl_rules.setOnClickListener(PurchaseActivity.this);
        // Sets the current rules text again wrapped in u tags, so it renders underlined.
        tv_rules_text.setText(Html.fromHtml("<u>" + tv_rules_text.getText() + "</u>"));
        // The overlay stays up until the inventory listener or a setup failure hides it.
        club_progress.setVisibility(View.VISIBLE);
        // On a fresh onCreate the helper is null, so it is built here; the other branches query at
        // once when a helper already exists or is already set up.
        if (billingHelper == null) {
            billingHelper = new IabHelper(PurchaseActivity.this, TJHelper.getRsaPublicKeyToken());
            billingHelper.enableDebugLogging(true);

            // A newly built helper is normally not set up yet, so setup runs first and the
            // inventory query is chained in its callback.
            if (!billingHelper.isSetupDone() || billingHelper.isDisposed()) {
                billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {

                        // When setup fails no inventory query is made, so the prices keep their
                        // layout text and skuDetailsMap stays null.
                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            club_progress.setVisibility(View.GONE);
                            return;
                        }

                        // Have we been disposed of in the meantime? If so, quit.
                        if (billingHelper == null) {
                            club_progress.setVisibility(View.GONE);
                            return;
                        }

                        // IAB is fully set up. Now, let's get an inventory of stuff we own.
                        LOG.debug("Setup successful. Querying inventory.");
                        // The SKU list passed here is what lets inventoryListener find store
                        // details for the three products.
                        billingHelper.queryInventoryAsync(true, Arrays.asList(skuIds), inventoryListener);
                    }
                });
            } else {
                billingHelper.queryInventoryAsync(true, Arrays.asList(skuIds), inventoryListener);
            }

        } else {
            billingHelper.queryInventoryAsync(true, Arrays.asList(skuIds), inventoryListener);
        }
    }

    /**
     * Runs only when the activity is declared to handle configuration changes itself, and applies
     * the same sizing as onResume.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int i = getResources().getConfiguration().orientation;
        // In landscape the container's width becomes 400 dp converted to pixels, and its other
        // layout params are kept. In any other orientation the params are replaced with
        // match-parent in both directions.
        switch (i) {
            case Configuration.ORIENTATION_LANDSCAPE:
                ((LinearLayout.LayoutParams) fl_container.getLayoutParams()).width = new DimensionHelper(PurchaseActivity.this).dpToPx(400.0F);
                break;
            default:
                fl_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied on every resume, so the container fits the current orientation even when no
        // configuration change was delivered.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout.LayoutParams) fl_container.getLayoutParams()).width = new DimensionHelper(PurchaseActivity.this).dpToPx(400.0F);
        } else {
            fl_container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * billingHelper must already exist here; onCreate builds it before any purchase flow can
     * start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            LOG.debug("onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Fills the three price labels by looking up each SKU in skuIds order; a null map leaves them
     * unchanged.
     */
    public void showPrices(Map<String, SkuDetails> skuDetailsMap) {
        if (skuDetailsMap != null) {
            tv_price_month.setText(formatPrice(skuDetailsMap.get(skuIds[0])));
            tv_price_3month.setText(formatPrice(skuDetailsMap.get(skuIds[1])));
            tv_price_12month.setText(formatPrice(skuDetailsMap.get(skuIds[2])));
        }
    }

    /**
     * If the store's price text contains RUB or руб, it is rebuilt as the amount, a space and the
     * app's rubl_icon string; otherwise the store's formatted price is shown as it is. For
     * example, a price text containing RUB with amount 299 becomes 299, a space, then the ruble
     * sign.
     */
    private String formatPrice(SkuDetails skuDetails) {
        if (skuDetails.getPrice().contains("RUB") || skuDetails.getPrice().contains("руб"))
            return skuDetails.getPriceAmount() + " " + getResources().getString(R.string.rubl_icon);
        else
            return skuDetails.getPrice();
    }

    /**
     * The rules frame opens the terms page with the CHROME_CUSTOM_TABS link action; any other
     * clicked view is treated as one of the three offer tiles.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.fl_rules:
                TJHelper.openLink(PurchaseActivity.this, "http://news-portal.example/terms", TJHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
                break;
            default:
                // Without Play services nothing is sent to the server and no purchase starts; only
                // a toast is shown.
                if (TJHelper.isPlayServicesAvailable(PurchaseActivity.this)) {

                    club_progress.setVisibility(View.VISIBLE);

                    // The purchase flow starts only if the club check answers with a true result,
                    // and the callbacks update views directly.
                    TJApi.getClubApi()
                            .check()
                            .a(5L)
                            .b(Schedulers.newThread())
                            .a(AndroidSchedulers.a())
                            .b(new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject body) {
                                    // result stays false when the body is null or lacks a result
                                    // member, so such replies take the error path.
                                    boolean result = false;
                                    if (body != null) {
                                        if (body.has("result")) {
                                            result = body.b("result").f();
                                        }
                                    }

                                    if (result) {
                                        String selectedSKU = "";
                                        // v is final, so the tile that was tapped is still known
                                        // when the reply arrives.
                                        switch (v.getId()) {
                                            case R.id.club_month:
                                                selectedSKU = skuIds[0];
                                                break;
                                            case R.id.club_3month:
                                                selectedSKU = skuIds[1];
                                                break;
                                            case R.id.club_12month:
                                                selectedSKU = skuIds[2];
                                                break;
                                        }

                                        // The payload records the chosen productId and goes to
                                        // launchPurchaseFlow as developer payload; 1001 is the
                                        // request code the purchase's activity result will carry.
                                        JSONObject developerPayload = new JSONObject();
                                        try {
                                            developerPayload.put("productId", selectedSKU);
                                            billingHelper.launchPurchaseFlow(PurchaseActivity.this, selectedSKU, "inapp", 1001, purchaseListener, developerPayload.toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            club_progress.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Message order: the offline notice first, then the
                                        // server's error message text if the body has one, else
                                        // the generic store error.
                                        if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                                            Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                                        } else if (body != null && body.has("error")
                                                && body.b("error").getAsJsonObject().has("message")) {
                                            String message = body.b("error").getAsJsonObject().b("message").getAsString();
                                            Toast.makeText(PurchaseActivity.this, message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PurchaseActivity.this, R.string.google_play_purchase_error, Toast.LENGTH_SHORT).show();
                                        }

                                        club_progress.setVisibility(View.GONE);
                                    }

                                }

                                // A failed check shows the offline notice or the error's message
                                // and hides the overlay.
                                @Override
                                public void onFailure(torravo.sdk.api.model.Error error) {
                                    {
                                        if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                                            Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PurchaseActivity.this, error.message, Toast.LENGTH_SHORT).show();
                                        }
                                        club_progress.setVisibility(View.GONE);
                                    }
                                }
                            });

                } else {
                    Toast.makeText(PurchaseActivity.this, R.string.google_play_not_available, Toast.LENGTH_SHORT).show();
                }
        }
    }


    /**
     * Thin entry points into processPurchases: a fresh purchase from the purchase flow here, owned
     * purchases from an inventory query below.
     */
    public void processPurchase(Purchase purchase) {
        processPurchases(null, purchase);
    }

    public void processInventory(Inventory inventory) {
        processPurchases(inventory, null);
    }

    /**
     * When the inventory has purchases it takes priority and purchaseItem is ignored; otherwise
     * the single purchaseItem is handled. Each purchase with state 0 goes through the club check
     * and, on a true result, validatePurchase. If neither case applies, the overlay is hidden.
     */
    public void processPurchases(Inventory inventory, final Purchase purchaseItem) {
        if (inventory != null && inventory.getPurchases().size() > 0) {
            Map<String, Purchase> purchaseMap = inventory.getPurchases();
            for (final Map.Entry<String, Purchase> entry : purchaseMap.entrySet()) {
                final Purchase purchase = entry.getValue();
                // Purchases in any other state are skipped.
                if (purchase.getPurchaseState() == 0)
                {
                    // The three club SKUs fall through to default, so every SKU, listed or not,
                    // gets the same check.
                    switch (purchase.getSku()) {
                        case "torravo.club.normal.month":
                        case "torravo.club.normal.3month":
                        case "torravo.club.normal.12month":

                        default:
                            // One check request starts for each qualifying purchase, and each
                            // callback captures its own purchase.
                            TJApi.getClubApi()
                                    .check()
                                    .a(5L)
                                    .b(Schedulers.newThread())
                                    .a(AndroidSchedulers.a())
                                    .b(new TJSubscriber<JsonObject>() {
                                        @Override
                                        public void onSuccess(JsonObject body) {
                                            boolean result = false;
                                            if (body != null) {
                                                if (body.has("result")) {
                                                    result = body.b("result").f();
                                                }
                                            }
                                            if (result) {
                                                // The server agreed, so the captured purchase goes
                                                // on to server-side validation.
                                                validatePurchase(purchase);
                                            } else {
                                                if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                                                    Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                                                } else if (body != null && body.has("error")
                                                        && body.b("error").getAsJsonObject().has("message")) {
                                                    String message = body.b("error").getAsJsonObject().b("message").getAsString();
                                                    Toast.makeText(PurchaseActivity.this, message, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(PurchaseActivity.this, R.string.google_play_purchase_error, Toast.LENGTH_SHORT).show();
                                                }
                                                club_progress.setVisibility(View.GONE);
                                            }

                                        }

                                        @Override
                                        public void onFailure(torravo.sdk.api.model.Error error) {
                                            {
                                                if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                                                    Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(PurchaseActivity.this, error.message, Toast.LENGTH_SHORT).show();
                                                }
                                                club_progress.setVisibility(View.GONE);
                                            }
                                        }
                                    });

                            break;
                    }
                }
            }
        } else if (purchaseItem != null && purchaseItem.getPurchaseState() == 0) {
            // Same handling as the inventory loop, applied to the single purchase from the
            // purchase flow.
            switch (purchaseItem.getSku()) {
                case "torravo.club.normal.month":
                case "torravo.club.normal.3month":
                case "torravo.club.normal.12month":
                default:
                    TJApi.getClubApi()
                            .check()
                            .a(5L)
                            .b(Schedulers.newThread())
                            .a(AndroidSchedulers.a())
                            .b(new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(JsonObject body) {
                                    boolean result = false;
                                    if (body != null) {
                                        if (body.has("result")) {
                                            result = body.b("result").f();
                                        }
                                    }

                                    if (result) {
                                        validatePurchase(purchaseItem);
                                    } else {
                                        if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                                            Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                                        } else if (body != null && body.has("error")
                                                && body.b("error").getAsJsonObject().has("message")) {
                                            String message = body.b("error").getAsJsonObject().b("message").getAsString();
                                            Toast.makeText(PurchaseActivity.this, message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PurchaseActivity.this, R.string.google_play_purchase_error, Toast.LENGTH_SHORT).show();
                                        }

                                        club_progress.setVisibility(View.GONE);
                                    }

                                }

                                @Override
                                public void onFailure(torravo.sdk.api.model.Error error) {
                                    {
                                        if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                                            Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PurchaseActivity.this, error.message, Toast.LENGTH_SHORT).show();
                                        }
                                        club_progress.setVisibility(View.GONE);
                                    }
                                }
                            });

                    break;
            }
        } else {
            // No inventory purchases and no purchase in state 0, so there is nothing to process
            // and the overlay is hidden.
            club_progress.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the current account id and the purchase's raw data to the club API's proceedAndroid
     * call. On success the purchase is consumed and logged to Answers when its store details are
     * known. The account info is then fetched again, so the saved account, the SDK and the bus see
     * the new status before PurchaseSuccessActivity opens and this screen finishes.
     */
    public void validatePurchase(final Purchase purchase) {
        TJApi.getClubApi()
                .proceedAndroid(TJApi.getAccountStore().getInfo().id + "", purchase.getPurchaseData())
                .b(Schedulers.newThread())
                .a(AndroidSchedulers.a())
                .b(new TJSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject body) {
                        // Consume runs asynchronously alongside the account refresh, so
                        // consumeListener may report after the success screen has opened.
                        billingHelper.consumeAsync(purchase, consumeListener);
                        // The analytics event needs the store price, currency and title, so it is
                        // skipped when skuDetailsMap is unfilled or lacks this SKU.
                        if(skuDetailsMap != null && skuDetailsMap.containsKey(purchase.getSku())) {
                            SkuDetails skuDetails = skuDetailsMap.get(purchase.getSku());
                            Answers.getInstance().logPurchase(new PurchaseEvent()
                                    .putItemPrice(BigDecimal.valueOf(skuDetails.getPriceAmount()))
                                    .putCurrency(Currency.getInstance(skuDetails.getCurrencyCode()))
                                    .putItemName(skuDetails.getTitle())
                                    .putItemType(purchase.getItemType())
                                    .putItemId(purchase.getSku())
                                    .putCustomAttribute("User ID", TJApi.getAccountStore().getInfo().id+"")
                                    .putSuccess(true));
                        }
                        // Reloads the account info so the saved account reflects the purchase.
                        TJApi.getAccountApi()
                                .info()
                                .a(5L)
                                .b(Schedulers.newThread())
                                .a(AndroidSchedulers.a())
                                .b(new TJSubscriber<JsonElement>() {
                                    @Override
                                    public void onSuccess(JsonElement body) {
                                        // The saved account is replaced before the SDK, the bus
                                        // and any pending UI callback are notified, so they read
                                        // the new info.
                                        TJApi.getAccountStore().saveInfo(new Gson().a(body, TJAccountInfo.class));
                                        club_progress.setVisibility(View.GONE);
                                        TJSDK.getInstance().onAccountUpdated();
                                        BusProvider.getBus().post(new UserAuthEvent());
                                        TJUIHelper.invokePendingCallback();

                                        startActivity(new Intent(PurchaseActivity.this, PurchaseSuccessActivity.class));
                                        // Finishing removes the purchase screen, so going back
                                        // from the success screen skips it.
                                        PurchaseActivity.this.finish();
                                    }

                                    @Override
                                    public void onFailure(torravo.sdk.api.model.Error error) {
                                        club_progress.setVisibility(View.GONE);
                                        club_progress.setVisibility(View.GONE);
                                        BusProvider.getBus().post(new UserAuthEvent());
                                        startActivity(new Intent(PurchaseActivity.this, PurchaseSuccessActivity.class));

                                        Toast.makeText(PurchaseActivity.this, R.string.no_user_status, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error error) {

                        // A failed validation is logged with success set to false, under the same
                        // store-details condition.
                        if(skuDetailsMap != null && skuDetailsMap.containsKey(purchase.getSku())) {
                            SkuDetails skuDetails = skuDetailsMap.get(purchase.getSku());
                            Answers.getInstance().logPurchase(new PurchaseEvent()
                                    .putItemPrice(BigDecimal.valueOf(skuDetails.getPriceAmount()))
                                    .putCurrency(Currency.getInstance(skuDetails.getCurrencyCode()))
                                    .putItemName(skuDetails.getTitle())
                                    .putItemType(purchase.getItemType())
                                    .putItemId(purchase.getSku())
                                    .putCustomAttribute("User ID", TJApi.getAccountStore().getInfo().id+"")
                                    .putSuccess(false));
                        }
                        // Offline, the purchase is left unconsumed; online, it is consumed anyway
                        // and the server's message is shown.
                        if (!DataLoadingHelper.isConnected(PurchaseActivity.this)) {
                            Toast.makeText(PurchaseActivity.this, R.string.internet_error_msg, Toast.LENGTH_SHORT).show();
                        } else {
                            billingHelper.consumeAsync(purchase, consumeListener);
                            Toast.makeText(PurchaseActivity.this, error.message, Toast.LENGTH_SHORT).show();
                        }
                        club_progress.setVisibility(View.GONE);
                    }
                });
    }
}

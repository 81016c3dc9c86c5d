/*
 * Shows three subscription offers, fills in their store prices and runs in-app purchases through
 * IabHelper, checking each step with the payment API. For a logged-in user, onCreateView creates
 * the billing helper, runs its setup and queries the inventory. queryInventoryListener then shows
 * the prices and passes any owned purchases to processInventory. Tapping an offer runs a server
 * check and, if it passes, launches the purchase flow, whose result comes back to
 * purchaseFinishedListener and then processPurchase. Both paths end in processInventoryOrPurchase
 * and submitPurchase, which register the token, consume it, refresh account info and open
 * PurchaseSuccessActivity. The club_progress spinner is shared by all these callbacks, so any new
 * branch must decide whether to hide it.
 */
package ru.elbevik.app.torravo.view.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.elbevik.app.torravo.R;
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
import ru.elbevik.app.torravo.view.activity.PurchaseSuccessActivity;
import ru.elbevik.app.torravo.view.widget.TextViewTJ;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import torravo.sdk.api.TJApi;
import torravo.sdk.api.model.TJAccountInfo;
import torravo.sdk.util.TJHelper;

public class PurchaseFragment extends TJFragment implements View.OnClickListener {
    /**
     * Created only in onCreateView, only for a logged-in user and only while still null. Otherwise
     * it stays null, and several callbacks check for that before using it.
     */
    private IabHelper billingHelper;
    @BindView(R.id.club_month)
    FrameLayout club_month;
    @BindView(R.id.club_3month)
    FrameLayout club_3month;
    @BindView(R.id.club_12month)
    FrameLayout club_12month;
    @BindView(R.id.tv_price_month)
    TextViewTJ tv_price_month;
    @BindView(R.id.tv_price_3month)
    TextViewTJ tv_price_3month;
    @BindView(R.id.tv_price_12month)
    TextViewTJ tv_price_12month;
    @BindView(R.id.club_progress)
    FrameLayout club_progress;
    @BindView(R.id.fl_rules)
    FrameLayout fl_rules;
    @BindView(R.id.tv_rules_text)
    TextView tv_rules_text;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    private Unbinder unbinder;
    /**
     * The last non-empty SKU map from a successful inventory query. submitPurchase reads price,
     * currency code and title from it for analytics, and skips logging when the map is null or
     * lacks the SKU.
     */
    private Map<String, SkuDetails> skuDetails;
    /**
     * The order matters. Indexes 0, 1 and 2 match the month, 3-month and 12-month frames in
     * onClick and showPrices, and the whole array is the SKU list for every inventory query.
     */
    String[] productSkus = new String[] {
            "torravo.club.normal.month",
            "torravo.club.normal.3month",
            "torravo.club.normal.12month"
    };

    /**
     * Handles every inventory query, whether it was started after setup, directly from
     * onCreateView or after a failed purchase. Owned purchases are processed first, then SKU
     * details are cached and shown as prices, and the spinner is hidden at the end.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryListener =
                new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        // After onDestroyView the bound fields are null, so a callback that
                        // arrives late must return before touching any view.
                        if (getView() == null) return;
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
                        // Any owned purchase, including one bought earlier and never consumed,
                        // goes through the server check and submit path again.
                        if (inventory != null) {
                            if (inventory.getPurchaseMap().size() > 0)
                            {
                                club_progress.setVisibility(View.VISIBLE);
                                processInventory(inventory);
                            }
                        }
                        // The map is cached only when it is non-empty. A query that returns no
                        // details therefore keeps the previous prices and analytics data.
                        if (inventory != null) {
                            if (inventory.getSkuMap() != null) {
                                if (inventory.getSkuMap().size() > 0) {
                                    skuDetails = inventory.getSkuMap();
                                    showPrices(inventory.getSkuMap());
                                    // Only logs each known SKU's price amount, for debugging.
                                    for (String sku : productSkus) {
                                        if (inventory.getSkuMap().containsKey(sku))
                                            LOG.debug(sku + " " + inventory.getSkuDetails(sku).getPriceAmount());
                                    }
                                }
                            }
                        }
                        club_progress.setVisibility(View.GONE);
                    }
                };

    /**
     * Receives the outcome of launchPurchaseFlow started in onClick. On success it hands off to
     * processPurchase, which checks with the server again before registering the purchase.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (result.isSuccess())
            {
                LOG.debug("Purchase finished: " + result + ", purchase: " + purchase);
                LOG.debug(purchase.toString());
                // Hides the spinner and stops when no helper exists, because the later consume
                // step needs one.
                if (billingHelper == null) {
                    club_progress.setVisibility(View.GONE);
                    return;
                }
                LOG.debug("Purchase successful.");
                processPurchase(purchase);
            }
            else
            {
                if (result.isFailure()) {
                    LOG.debug("Error purchasing: " + result);
                    // Response -1005 only hides the spinner: no toast and no new query.
                    if (result.getResponse() == -1005){
                        club_progress.setVisibility(View.GONE);
                    }
                    else if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                    {
                        club_progress.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), 2131296485, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Online, the inventory is queried again so that any purchase the store
                        // holds for these SKUs still reaches processInventory. The query listener
                        // then hides the spinner.
                        billingHelper.queryInventoryAsync(true, Arrays.asList(productSkus), queryInventoryListener);
                    }
                    return;
                }
            }
        }
    };

    /**
     * Called after consumeAsync in submitPurchase. A successful consume does nothing here, because
     * the account refresh in submitPurchase hides the spinner. Only a failed consume shows a toast
     * and hides it.
     */
    IabHelper.OnConsumeFinishedListener consumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    LOG.debug("consume finished");
                    LOG.debug(purchase.toString());

                    if (!result.isSuccess()) {
                        Toast.makeText(getActivity(), "Ошибка при покупке", Toast.LENGTH_SHORT).show();
                        // handle error
                        club_progress.setVisibility(View.GONE);
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    /**
     * Applies the same sizing as onResume when the orientation changes while the fragment is
     * showing. Landscape keeps the container's params and sets their width to 400dp. Portrait
     * replaces them with MATCH_PARENT in both directions.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            // The cast requires fl_container's params to be LinearLayout.LayoutParams. Only the
            // width is changed; the height stays as it was.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
            params.width = (new DimensionHelper(getActivity())).dpToPx(400);
        } else {
            fl_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Reads the orientation on every resume, so the container is sized correctly when first shown
     * and after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_container.getLayoutParams();
            params.width = (new DimensionHelper(getActivity())).dpToPx(400);
        } else {
            fl_container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout root's own layout attributes are not turned
        // into parent layout params.
        View view = inflater.inflate(2130968664, null);
        // Keeps the Unbinder for onDestroyView, which clears every bound field.
        unbinder = ButterKnife.bind(this, view);

        // All four frames share onClick, which tells them apart by view id.
        club_month.setOnClickListener(this);
        club_3month.setOnClickListener(this);
        club_12month.setOnClickListener(this);
        fl_rules.setOnClickListener(this);

        // Wraps the view's current text in u tags, so the rules text shows underlined.
        tv_rules_text.setText(Html.fromHtml("<u>"+tv_rules_text.getText()+"</u>"));

        // Shown before billing work starts. The setup and inventory callbacks hide it when they
        // finish.
        club_progress.setVisibility(View.VISIBLE);
        // onCreateView runs again whenever the view is recreated. The null check makes the
        // existing helper reused instead of replaced.
        if (billingHelper == null && TJHelper.isLoggedIn(getActivity())) {
            billingHelper = new IabHelper(getActivity(), TJHelper.getBillingKey());
            billingHelper.enableDebugLogging(true);
            LOG.debug("Starting setup.");
            // Setup runs unless the helper reports it is done and not disposed. Otherwise the
            // inventory is queried directly with the same SKU list and listener.
            if (!billingHelper.isSetupDone() || billingHelper.isDisposed())
                billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    @Override
                    public void onIabSetupFinished(IabResult result) {
                        LOG.debug("Setup finished.");
                        // A failed setup hides the spinner and stops, so no prices are loaded.
                        if (!result.isSuccess()) {
                            LOG.debug("Problem setting up in-app billing: " + result);
                            club_progress.setVisibility(View.GONE);
                            return;
                        }
                        if (billingHelper == null) {
                            club_progress.setVisibility(View.GONE);
                            return;
                        }

                        LOG.debug("Setup successful. Querying inventory.");

                        billingHelper.queryInventoryAsync(true, Arrays.asList(productSkus), queryInventoryListener);
                    }
                });
            else
                billingHelper.queryInventoryAsync(true, Arrays.asList(productSkus), queryInventoryListener);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. Billing callbacks that arrive later see null views, and
        // the inventory listener guards against this with getView().
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to billingHelper first, including the one for request code 1001 passed
        // to launchPurchaseFlow. Only results the helper does not handle reach the superclass.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            LOG.debug("onActivityResult handled by IABUtil.");
        }

    }

    @Override
    public void onClick(View v) {
        // fl_rules opens the terms page. The other three registered frames are offers and go
        // through the login check, the server check and then the purchase flow.
        switch (v.getId()){
            case R.id.fl_rules:
                // Opened in TJHelper's Chrome Custom Tabs mode.
                TJHelper.openUrl(getActivity(), "http://publisher.example/terms", TJHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
                break;
            default:
                // The billing helper is only created for logged-in users, so a logged-out tap is
                // refused with a toast before any request.
                if (!TJHelper.isLoggedIn(getActivity())) {
                    Toast.makeText(getActivity(), 2131296567, Toast.LENGTH_SHORT).show();
                    return;
                }
                club_progress.setVisibility(View.VISIBLE);

                // The payment check must pass before the store flow starts. A null result or a
                // missing result field counts as not passed.
                TJApi.payment().check().a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread())
                        .b(new TJSubscriber<JsonObject>() {
                            @Override
                            public void onSuccess(final JsonObject result) {
                                boolean isPassed = false;
                                if (result != null && result.has("result")) {
                                    isPassed = result.get("result").getAsBoolean();
                                }
                                if (isPassed) {
                                    String selectedSKU = "";
                                    // The tapped view's id picks the SKU by index into
                                    // productSkus. For example, club_3month gives
                                    // torravo.club.normal.3month.
                                    switch (v.getId()){
                                        case R.id.club_month:
                                            selectedSKU = productSkus[0];
                                            break;
                                        case R.id.club_3month:
                                            selectedSKU = productSkus[1];
                                            break;
                                        case R.id.club_12month:
                                            selectedSKU = productSkus[2];
                                            break;
                                    }
                                    // The chosen SKU is also sent as the last argument of
                                    // launchPurchaseFlow, as a small JSON object such as
                                    // {"productId":"torravo.club.normal.month"}.
                                    JSONObject extraData = new JSONObject();
                                    try {
                                        extraData.put("productId", selectedSKU);
                                        billingHelper.launchPurchaseFlow(getActivity(), selectedSKU, "inapp", 1001, purchaseFinishedListener, extraData.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        club_progress.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Message order: a network toast when offline, else the
                                    // server's error.message if present, else a generic string
                                    // resource. The spinner is hidden in every case.
                                    if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                                        Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                                    else if (result != null && result.has("error") && result.get("error").getAsJsonObject().has("message")) {
                                        String errorMessage = result.get("error").getAsJsonObject().get("message").getAsString();
                                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }
                                    else Toast.makeText(getActivity(), 2131296485, Toast.LENGTH_SHORT).show();
                                    club_progress.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(torravo.sdk.api.model.Error data) {
                                // If the request itself fails, an offline toast is shown, or else
                                // the returned Error's message, and the spinner is hidden.
                                if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                                    Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                                else Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                                club_progress.setVisibility(View.GONE);
                            }
                        });
        }
    }

    /**
     * Called by the inventory listener with its SKU map. Does nothing once the view is gone or the
     * map is null, and fills each label by productSkus index.
     */
    public void showPrices(Map<String, SkuDetails> skuDetails){
        if (getView() != null && skuDetails != null) {
            tv_price_month.setText(formatPrice(skuDetails.get(productSkus[0])));
            tv_price_3month.setText(formatPrice(skuDetails.get(productSkus[1])));
            tv_price_12month.setText(formatPrice(skuDetails.get(productSkus[2])));
        }
    }

    /**
     * A price whose store text contains RUB or руб is rebuilt from getPriceAmount, a space and a
     * unit string resource. Any other currency keeps the store's own formatted text. For example,
     * a text like 99,00 RUB becomes the amount value followed by the resource unit.
     */
    private String formatPrice(SkuDetails skuDetails) {
        if (skuDetails.getPrice().contains("RUB") || skuDetails.getPrice().contains("руб")) {
            return skuDetails.getPriceAmount() + " " + getResources().getString(2131296594);
        }
        else return skuDetails.getPrice();
    }

    /**
     * Used for a purchase that has just finished. Passing a null inventory makes
     * processInventoryOrPurchase take the single-purchase branch.
     */
    public void processPurchase(Purchase purchase){
        processInventoryOrPurchase(null, purchase);
    }

    /**
     * Used for owned purchases found by an inventory query. Passing a null purchase makes the
     * inventory branch the only one that can act.
     */
    public void processInventory(Inventory inventory){
        processInventoryOrPurchase(inventory, null);
    }

    /**
     * An inventory with purchases takes priority. Each owned purchase gets its own payment check
     * and, if the check passes, submitPurchase. Otherwise the single purchase is handled the same
     * way. With neither, the spinner is just hidden.
     */
    public void processInventoryOrPurchase(final Inventory inventory, final Purchase purchaseItem){
        if (inventory != null && inventory.getPurchaseMap().size() > 0) {
            LOG.debug("inventory size ="+ inventory.getPurchaseMap().size());
            Iterator purchases = inventory.getPurchaseMap().entrySet().iterator();
            while (purchases.hasNext()){
                Map.Entry inventoryItem = (Map.Entry)purchases.next();
                // The local is final, so each async callback keeps its own purchase after the loop
                // moves on to the next entry.
                final Purchase purchase = (Purchase)inventoryItem.getValue();
                // The three listed SKUs and any other SKU all reach the same branch. Every owned
                // purchase therefore triggers one server check.
                switch (purchase.getSku()){
                    case "torravo.club.normal.month":
                    case "torravo.club.normal.3month":
                    case "torravo.club.normal.12month":
                    default:
                        TJApi.payment().check().a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread())
                                .b(new TJSubscriber<JsonObject>() {
                                    @Override
                                    public void onSuccess(final JsonObject result) {
                                        boolean isPassed = false;
                                        if (result != null && result.has("result")) {
                                            isPassed = result.get("result").getAsBoolean();
                                        }
                                        // A passed check submits this purchase. A failed check
                                        // shows the same message order as onClick and hides the
                                        // spinner.
                                        if (isPassed) {
                                            submitPurchase(purchase);
                                        } else {
                                            if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                                                Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                                            else if (result != null && result.has("error") && result.get("error").getAsJsonObject().has("message")) {
                                                String errorMessage = result.get("error").getAsJsonObject().get("message").getAsString();
                                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                            }
                                            else Toast.makeText(getActivity(), 2131296485, Toast.LENGTH_SHORT).show();
                                            club_progress.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onFailure(torravo.sdk.api.model.Error data) {
                                        if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                                            Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                                        else Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                                        club_progress.setVisibility(View.GONE);
                                    }
                                });
                        break;

                }
            }
        }
        else if (purchaseItem != null){
            LOG.debug("purchase item != null");
            switch (purchaseItem.getSku()){
                case "torravo.club.normal.month":
                case "torravo.club.normal.3month":
                case "torravo.club.normal.12month":
                default:
                    // Same check, submit and message handling as the inventory branch, applied to
                    // the purchase just bought.
                    TJApi.payment().check().a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread())
                            .b(new TJSubscriber<JsonObject>() {
                                @Override
                                public void onSuccess(final JsonObject result) {
                                    boolean isPassed = false;
                                    if (result != null && result.has("result")) {
                                        isPassed = result.get("result").getAsBoolean();
                                    }
                                    if (isPassed) {
                                        submitPurchase(purchaseItem);
                                    } else {
                                        if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                                            Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                                        else if (result != null && result.has("error") && result.get("error").getAsJsonObject().has("message")) {
                                            String errorMessage = result.get("error").getAsJsonObject().get("message").getAsString();
                                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                        }
                                        else Toast.makeText(getActivity(), 2131296485, Toast.LENGTH_SHORT).show();
                                        club_progress.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(torravo.sdk.api.model.Error data) {
                                    if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                                        Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                                    else Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                                    club_progress.setVisibility(View.GONE);
                                }
                            });
                    break;
            }
        }
        else club_progress.setVisibility(View.GONE);
    }

    /**
     * Sends the purchase token to the server with the session's user id. The purchase is consumed
     * only once that call answers, so an offline failure leaves it owned in the store for a later
     * inventory query to process again.
     */
    public void submitPurchase(final Purchase purchase){
        TJApi.payment().proceedAndroid(""+TJApi.session().getInfo().id, purchase.getToken()).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread()).b(new TJSubscriber<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // Consumption starts before the account refresh. consumeFinishedListener only
                // reacts to a consume that fails.
                billingHelper.consumeAsync(purchase, consumeFinishedListener);
                LOG.debug(result.toString());

                // The purchase is logged to analytics only when the cached SKU details contain
                // this SKU, using the store price, currency code and title.
                if (skuDetails != null && skuDetails.containsKey(purchase.getSku())){
                    SkuDetails ds = skuDetails.get(purchase.getSku());
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(ds.getPriceAmount()))
                            .putCurrency(Currency.getInstance(ds.getCurrencyCode()))
                            .putItemName(ds.getTitle())
                            .putItemType(purchase.getItemType())
                            .putItemId(purchase.getSku())
                            .putCustomAttribute("User ID", "" + TJApi.session().getInfo().id)
                            .putSuccess(true));
                }

                // Refreshes account info after registration. UserAuthEvent is posted and the
                // success screen opens whether or not this refresh succeeds.
                TJApi.account().info().a(5L).b(Schedulers.newThread()).a(AndroidSchedulers.mainThread())
                        .b(new TJSubscriber<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        Gson gson = new Gson();
                        // The response is parsed with Gson and saved to the session before the
                        // event is posted, so the session already holds the new info at that
                        // point.
                        TJAccountInfo user = gson.fromJson(data, TJAccountInfo.class);
                        TJApi.session().saveInfo(user);
                        club_progress.setVisibility(View.GONE);
                        BusProvider.getInstance().post(new UserAuthEvent());
                        startActivity(new Intent(getActivity(), PurchaseSuccessActivity.class));
                    }

                    @Override
                    public void onFailure(torravo.sdk.api.model.Error data) {
                        club_progress.setVisibility(View.GONE);
                        club_progress.setVisibility(View.GONE);
                        BusProvider.getInstance().post(new UserAuthEvent());
                        startActivity(new Intent(getActivity(), PurchaseSuccessActivity.class));
                        // The purchase was already registered, so the flow still finishes on
                        // refresh failure and only adds an error toast.
                        Toast.makeText(getActivity(), 2131296484, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(torravo.sdk.api.model.Error data) {
                // A failed registration is still logged to analytics, with success set to false.
                if (skuDetails != null && skuDetails.containsKey(purchase.getSku())){
                    SkuDetails ds = skuDetails.get(purchase.getSku());
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(ds.getPriceAmount()))
                            .putCurrency(Currency.getInstance(ds.getCurrencyCode()))
                            .putItemName(ds.getTitle())
                            .putItemType(purchase.getItemType())
                            .putItemId(purchase.getSku())
                            .putCustomAttribute("User ID", "" + TJApi.session().getInfo().id)
                            .putSuccess(false));
                }
                // Offline, the purchase is left unconsumed so it can be retried. Online, it is
                // consumed despite the error and the server's message is shown.
                if (!DataLoadingHelper.isNetworkAvailable(getActivity()))
                    Toast.makeText(getActivity(), 2131296486, Toast.LENGTH_SHORT).show();
                else {
                    billingHelper.consumeAsync(purchase, consumeFinishedListener);
                    Toast.makeText(getActivity(), data.message, Toast.LENGTH_SHORT).show();
                }
                club_progress.setVisibility(View.GONE);
            }
        });
    }
}

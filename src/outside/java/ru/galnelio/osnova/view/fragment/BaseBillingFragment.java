/*
 * Runs an in-app purchase screen: it binds the billing layout, starts a checkout session with the
 * billing library, loads the in-app SKUs and owned purchases, and shows prices for one-, three-
 * and twelve-month options. Each owned or newly bought purchase is sent to the backend for
 * confirmation; on success it is consumed and the user profile is refreshed, and a 410 error also
 * leads to consumption. The overlay and progress bar are shared state that every step toggles, and
 * most view updates check getView() so that late callbacks do not touch a destroyed view. Activity
 * results reach the checkout through the fragment's own onActivityResult and through an RxBus
 * subscription opened in onCreate and disposed in onDetach.
 */
package ru.galnelio.osnova.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.EmptyRequestListener;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;

import ru.galnelio.osnova.AppConfiguration;
import ru.galnelio.osnova.Auth;
import ru.galnelio.osnova.MainApplication;
import ru.galnelio.osnova.billing.BillingConstants;
import ru.galnelio.osnova.billing.BillingUtils;
import ru.galnelio.osnova.common.util.rx.OsnovaDisposable;
import ru.galnelio.osnova.sdk.API;
import ru.galnelio.osnova.sdk.model.BooleanResult;
import ru.galnelio.osnova.sdk.model.OsnovaResultError;
import ru.galnelio.osnova.sdk.model.PaymentsCheckResult;
import ru.galnelio.osnova.util.helper.AnalyticsHelper;
import ru.galnelio.osnova.util.helper.OsnovaHelper;
import ru.galnelio.osnova.util.helper.OsnovaUIHelper;
import ru.galnelio.osnova.util.rx.RxBus;
import ru.galnelio.osnova.util.rx.RxUtil;
import ru.galnelio.osnova.util.rx.events.RXEventOnActivityResult;
import ru.galnelio.osnova.view.widget.OsnovaTextView;
import ru.elbevik.app.torravo.R;

/**
 * Declared abstract but has no abstract methods in this class; it is the click listener for the
 * three buy buttons, the rules link and the help link.
 */
public abstract class BaseBillingFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.progress) ProgressBar pb_progress;
    @BindView(R.id.overlay) FrameLayout fl_overlay;
    @BindView(R.id.buttons_container) LinearLayout ll_buttons_container;
    @BindView(R.id.text) OsnovaTextView tv_text;
    @BindView(R.id.month1_name_container) FrameLayout fl_month1_name_container;
    @BindView(R.id.month1_price_container) FrameLayout fl_month1_price_container;
    @BindView(R.id.month1_button) FrameLayout fl_month1_button;
    @BindView(R.id.month1_name) OsnovaTextView tv_month1_name;
    @BindView(R.id.month1_price) OsnovaTextView tv_month1_price;
    @BindView(R.id.month3_name_container) FrameLayout fl_month3_name_container;
    @BindView(R.id.month3_price_container) FrameLayout fl_month3_price_container;
    @BindView(R.id.month3_button) FrameLayout fl_month3_button;
    @BindView(R.id.month3_name) OsnovaTextView tv_month3_name;
    @BindView(R.id.month3_price) OsnovaTextView tv_month3_price;
    @BindView(R.id.month12_name_container) FrameLayout fl_month12_name_container;
    @BindView(R.id.month12_price_container) FrameLayout fl_month12_price_container;
    @BindView(R.id.month12_button) FrameLayout fl_month12_button;
    @BindView(R.id.month12_name) OsnovaTextView tv_month12_name;
    @BindView(R.id.month12_price) OsnovaTextView tv_month12_price;
    @BindView(R.id.rules) FrameLayout fl_rules;
    @BindView(R.id.help) FrameLayout fl_help;

    /**
     * Subscription to RxBus activity-result events, created in onCreate and disposed in onDetach.
     */
    private Disposable activityResultSubscription;
    /**
     * Outcome of the backend payments check in initCheckout; set to false when that request fails.
     */
    private boolean paymentsVerified;

    /**
     * Package-private checkout session bound to the host activity; created and started in
     * initCheckout from onCreateView and stopped in onDetach.
     */
    ActivityCheckout checkout;
    /**
     * Made from the checkout; used for price loading, for the quiet reloads after a consume, and
     * for the support email report.
     */
    private Inventory inventory;

    /**
     * Receives the outcome of a purchase flow started from onClick, once the checkout has been
     * handed the activity result.
     */
    private class PurchaseListener extends EmptyRequestListener<Purchase> {
        @Override
        public void onSuccess(@NonNull Purchase purchase) {
            // A fresh purchase goes through the same backend confirmation as one found in the
            // inventory.
            proceedPurchase(purchase);
        }

        @Override
        public void onError(int response, @NonNull Exception e) {
            // 1 = purchase canceled by the user
            if (response != 1) {
                // Every other failure code shows the generic billing error toast, while
                // cancellation stays silent.
                OsnovaUIHelper.showToastResource(R.string.error_billing_pay);
            }
        }
    }

    /**
     * Handles a loaded inventory: fills the prices and sends every owned in-app purchase to
     * proceedPurchase, so a purchase that was bought earlier but never confirmed or consumed is
     * processed again each time this runs.
     */
    private class InventoryCallback implements Inventory.Callback {

        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            // refreshPrices itself handles a null product or one with no SKUs.
            Inventory.Product subscriptions = products.get("inapp");
            refreshPrices(subscriptions);
            final Inventory.Product product = products.get("inapp");
            // When in-app billing is unsupported, owned purchases are not processed at all.
            if (product.supported) {
                final List<Purchase> purchases = product.getPurchases();
                for (Purchase purchase : purchases) {
                    proceedPurchase(purchase);
                }
            }
        }
    }

    /**
     * Listener for consume requests: both success and error trigger an inventory reload with
     * consumePurchases false, so the consume result itself is never reported to the user.
     */
    private <T> RequestListener<T> createRequestListener() {
        return new RequestListener<T>() {
            @Override
            public void onSuccess(@NonNull T result) {
                loadInventory(false);
            }

            @Override
            public void onError(int response, @NonNull Exception e) {
                loadInventory(false);
            }
        };
    }

    /**
     * Requests all purchases plus the in-app SKUs listed by BillingConstants. With
     * consumePurchases true the InventoryCallback behaviour runs, refreshing prices and processing
     * purchases; with false the load still happens but the loaded products are ignored.
     */
    private void loadInventory(boolean consumePurchases) {
        inventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus("inapp", BillingConstants.getProductsByBillingType("inapp")),
                new InventoryCallback() {
                    @Override
                    public void onLoaded(@NonNull Inventory.Products products) {
                        // Calling super is what refreshes prices and proceeds purchases, so this
                        // check decides whether any of that happens.
                        if (consumePurchases) {
                            super.onLoaded(products);
                        }
                    }
                });
    }

    /**
     * Fills the three price labels from the SKUs; a SKU absent from the product shows "-" through
     * formatPrice.
     */
    private void refreshPrices(Inventory.Product product) {
        if (product != null && product.getSkus().size() > 0) {
            tv_month1_price.setText(formatPrice(product.getSku("torravo.club.normal.month")));
            tv_month3_price.setText(formatPrice(product.getSku("torravo.club.normal.3month")));
            tv_month12_price.setText(formatPrice(product.getSku("torravo.club.normal.12month")));
        } else {
            // A null product or one with no SKUs keeps the progress bar visible instead of showing
            // prices.
            pb_progress.setVisibility(View.VISIBLE);
        }
    }

    // --------------------------
    // Common methods

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes before the view exists, so activity results posted on the bus are forwarded
        // to the checkout for as long as the fragment stays attached.
        activityResultSubscription = RxBus.getInstance()
                .toObservable()
                .ofType(RXEventOnActivityResult.class)
                .subscribe(result -> handleActivityResult(result));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so no container supplies layout params for the root view.
        final View view = inflater.inflate(R.layout.fragment_billing, null);
        // Must run before any of the bound view fields below are touched.
        ButterKnife.bind(this, view);
        setToolbarMode(0);
        getToolbarHelper().setTitle(R.string.osnova_billing_pay);

        // Overlay and spinner start visible; only a successful payments check, a finished
        // proceedPurchase or one of its error branches hides the overlay again.
        fl_overlay.setVisibility(View.VISIBLE);
        pb_progress.setVisibility(View.VISIBLE);

        fl_month3_button.setOnClickListener(this);
        fl_month1_button.setOnClickListener(this);
        fl_month12_button.setOnClickListener(this);
        fl_rules.setOnClickListener(this);
        fl_help.setOnClickListener(this);

        AnalyticsHelper.sendEvent(getContext(), "billing_shown");
        // Checkout starts after binding because its callbacks write to the price labels, overlay
        // and spinner.
        initCheckout();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both the bus subscription and the checkout session end here, matching their creation in
        // onCreate and onCreateView.
        RxUtil.dispose(activityResultSubscription);
        checkout.stop();
    }

    private void initCheckout() {
        // Session tied to the host activity and to the app-wide billing object held by
        // MainApplication.
        checkout = Checkout.forActivity(getActivity(), MainApplication.getInstance().getBilling());
        checkout.start();
        inventory = checkout.makeInventory();
        // The purchase flow has to exist before onClick calls checkout.getPurchaseFlow(), so it is
        // created here ahead of any button press.
        checkout.createPurchaseFlow(new PurchaseListener());

        // Loads prices and processes owned purchases through InventoryCallback.
        loadInventory(true);

        // call this method to load the inventory of SKUs which should be
        // displayed in the shop
        inventory.load(Inventory.Request.create()
                .loadAllPurchases()
                .loadSkus("inapp", BillingConstants.getProductsByBillingType("inapp")),
                new InventoryCallback());

        // присылаем запрос проверки доступности платежей
        if (Auth.getInstance().isLoggedIn()) {
            // Backend check of whether this account may pay; runs on the io scheduler and delivers
            // on the main thread, so the view updates below need no extra posting.
            API.getInstance().getService().paymentsCheck()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new OsnovaDisposable<PaymentsCheckResult>() {
                        @Override
                        public void onResult(PaymentsCheckResult paymentsCheckResult) {
                            // The result wraps a boolean; false hides only the spinner and leaves
                            // the overlay up.
                            paymentsVerified = paymentsCheckResult.getResult().getResult();
                            if (!paymentsVerified) {
                                pb_progress.setVisibility(View.GONE);
                                OsnovaUIHelper.showToast("Вы не можете совершать покупки");
                            } else {
                                fl_overlay.setVisibility(View.GONE);
                                pb_progress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(OsnovaResultError error) {
                            // A failed request is handled the same way as a refusal.
                            paymentsVerified = false;
                            pb_progress.setVisibility(View.GONE);
                            OsnovaUIHelper.showToast("Вы не можете совершать покупки");
                        }
                    });
        } else {
            // A signed-out user gets no payments check in this branch, so the overlay stays
            // visible.
            pb_progress.setVisibility(View.GONE);
            OsnovaUIHelper.showToast("Вы не авторизованы");
        }
    }

    /**
     * Confirms a purchase with the backend, then finishes it. Order: show the overlay, send the
     * purchase JSON, and only after a true result consume the token and refresh the user; the
     * overlay is hidden again by the refresh callbacks or by an error branch. Because consumption
     * comes after confirmation, a purchase the backend has not accepted stays owned and is sent
     * again on the next full inventory load.
     */
    private void proceedPurchase(final Purchase purchase) {
        fl_overlay.setVisibility(View.VISIBLE);
        pb_progress.setVisibility(View.VISIBLE);
        // Purchase serialized by BillingUtils; the call runs on io and returns on the main thread.
        API.getInstance().getService().paymentsProceedAndroid(BillingUtils.toJsonString(purchase))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new OsnovaDisposable<BooleanResult>() {
                    @Override
                    public void onResult(BooleanResult booleanResult) {
                        // The analytics event is chosen by SKU; an unknown SKU sends no event but
                        // is still consumed and the user still refreshed.
                        if (booleanResult.getResult()) {
                            if (purchase.sku.equals("torravo.club.normal.3month"))
                                AnalyticsHelper.sendEvent(getContext(), "billing_purchase_3month");
                            else if (purchase.sku.equals("torravo.club.normal.month"))
                                AnalyticsHelper.sendEvent(getContext(), "billing_purchase_month");
                            else if (purchase.sku.equals("torravo.club.normal.12month"))
                                AnalyticsHelper.sendEvent(getContext(), "billing_purchase_12month");

                            // whenReady defers the consume until the billing service is connected;
                            // the listener from createRequestListener then reloads the inventory
                            // without reprocessing purchases.
                            checkout.whenReady(new Checkout.EmptyListener() {
                                @Override
                                public void onReady(@NonNull BillingRequests requests) {
                                    requests.consume(purchase.token, createRequestListener());
                                }
                            });

                            // Reloads the user so the new paid state is picked up; each callback
                            // posts its view changes with runOnUiThread.
                            Auth.getInstance().refresh(new Auth.AuthCallback() {
                                @Override
                                public void onUserUpdated() {
                                    // Skips the view updates when the fragment's view was
                                    // destroyed while the refresh was pending.
                                    if (getView() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            fl_overlay.setVisibility(View.GONE);
                                            pb_progress.setVisibility(View.GONE);
                                            OsnovaUIHelper.showToastResource(R.string.success_billing_pay);
                                        });
                                    }
                                }

                                @Override
                                public void onLoggedOut() {
                                    if (getView() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            fl_overlay.setVisibility(View.GONE);
                                            pb_progress.setVisibility(View.GONE);
                                        });
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (getView() != null) {
                                        getActivity().runOnUiThread(() -> {
                                            fl_overlay.setVisibility(View.GONE);
                                            pb_progress.setVisibility(View.GONE);
                                            OsnovaUIHelper.showToast("Ошибка при получении информации о пользователе. Покупка подтверждена.");
                                        });
                                    }
                                }
                            }, true);
                        } else if (getView() != null) {
                            // Backend returned false: the purchase is not consumed, so it stays
                            // owned and is proceeded again on the next full inventory load.
                            fl_overlay.setVisibility(View.GONE);
                            pb_progress.setVisibility(View.GONE);
                            OsnovaUIHelper.showToast("Ошибка при подтверждении покупки. Пожалуйста, обратитесь в поддержку.");
                        }
                    }

                    @Override
                    public void onFailure(OsnovaResultError error) {
                        // This branch shows no toast and leaves the overlay and spinner as they
                        // are; the consume's listener then reloads the inventory quietly.
                        if (error.getError().getCode() == 410) {
                            // We should consume this purchase - just drop it
                            checkout.whenReady(new Checkout.EmptyListener() {
                                @Override
                                public void onReady(@NonNull BillingRequests requests) {
                                    requests.consume(purchase.token, createRequestListener());
                                }
                            });
                        } else {
                            // Any other error keeps the purchase unconsumed and shows the generic
                            // billing error.
                            if (getView() != null) {
                                fl_overlay.setVisibility(View.GONE);
                                pb_progress.setVisibility(View.GONE);
                                OsnovaUIHelper.showToastResource(R.string.error_billing_pay);
                            }
                        }
                    }
                });
    }

    /**
     * Returns "-" when the view is gone, since getResources needs an attached fragment, or when
     * the SKU is absent. For roubles, detailedPrice.amount is in millionths and is
     * integer-divided: 299990000 / 1000000 = 299, so the label reads "299 " plus the ruble string
     * and the fraction is dropped; other currencies use the library's formatted price string.
     */
    private String formatPrice(@Nullable Sku sku) {
        if (getView() == null || sku == null)
            return "-";
        if (sku.detailedPrice.currency.equals("RUB"))
            return sku.detailedPrice.amount / 1000000L + " " + getResources().getString(R.string.ruble);
        else
            return sku.price;
    }

    @Override
    public void onClick(View v) {
        // Each buy button starts the shared purchase flow once the billing service is ready, and
        // the outcome arrives in PurchaseListener.
        switch (v.getId()) {
            case R.id.month1_button:
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@NonNull BillingRequests requests) {
                        // Passes no developer payload.
                        requests.purchase("inapp", "torravo.club.normal.month",
                                null, checkout.getPurchaseFlow());
                    }
                });
                break;
            case R.id.month3_button:
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@NonNull BillingRequests requests) {
                        requests.purchase("inapp", "torravo.club.normal.3month",
                                null, checkout.getPurchaseFlow());
                    }
                });
                break;
            case R.id.month12_button:
                checkout.whenReady(new Checkout.EmptyListener() {
                    @Override
                    public void onReady(@NonNull BillingRequests requests) {
                        requests.purchase("inapp", "torravo.club.normal.12month",
                                null, checkout.getPurchaseFlow());
                    }
                });
                break;
            case R.id.help:
                // Loads purchases only, without SKUs, and mails support a report of owned,
                // unconsumed purchases; nothing is sent when in-app billing is unsupported.
                inventory.load(Inventory.Request.create()
                        .loadAllPurchases(), new Inventory.Callback() {
                    @Override
                    public void onLoaded(@NonNull Inventory.Products products) {
                        Inventory.Product product = products.get("inapp");
                        if (product.supported) {
                            List<Purchase> purchases = product.getPurchases();
                            // -1 marks a signed-out user in the report.
                            int userId = -1;
                            if (Auth.getInstance().isLoggedIn()) {
                                userId = Auth.getInstance().getUser().getId();
                            }
                            // Built with HTML line breaks: two purchases give this header, then
                            // "<br /><br />" before each purchase JSON, then the closing
                            // separator; a null or empty list adds a single "-" entry instead.
                            String additionalText = "User ID: " + userId + ". Незавершенные покупки:";
                            if (purchases != null && purchases.size() > 0) {
                                for (Purchase purchase : purchases) {
                                    additionalText += "<br /><br />" + purchase.toJson();
                                }
                            } else {
                                additionalText += "<br /><br />-";
                            }
                            additionalText += "<br />-------<br /><br />";
                            OsnovaHelper.sendSupportEmail(getActivity(), additionalText, AppConfiguration.getInstance());
                        }
                    }
                });
                break;
            case R.id.rules:
                // Opens the terms page in a custom tab; as the last case it needs no break.
                OsnovaHelper.openLink(getActivity(), "http://news-portal.example/terms", OsnovaHelper.LINK_ACTION.CHROME_CUSTOM_TABS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards to the checkout, which completes a pending purchase flow and calls
        // PurchaseListener.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns bus events into the same onActivityResult path, so results the host activity posts on
     * the bus reach the checkout too.
     */
    private void handleActivityResult(RXEventOnActivityResult onActivityResult) {
        onActivityResult(onActivityResult.getRequestCode(),
                onActivityResult.getResultCode(),
                onActivityResult.getData());
    }
}

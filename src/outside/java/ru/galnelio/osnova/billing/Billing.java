/*
 * Wraps a BillingClient and sends every request through runWhenConnected. That method runs the
 * request at once, or first opens a connection and runs it only when the connection callback
 * reports 0. The constructor builds the client with this object as its purchases listener and
 * connects, then calls onBillingReady. Purchase results reach the callback a(int, List), which
 * appends them to one shared purchases list and hands that list to BillingUpdatesListener.
 * queryPurchases2 clears the list and refills it through the same callback.
 */
package ru.galnelio.osnova.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Billing implements PurchasesUpdatedListener {

    BillingClient billingClient;
    BillingUpdatesListener listener;
    private Activity activity;

    /**
     * Set true only by a 0 response and set false by the disconnect callback; runWhenConnected
     * reads it.
     */
    private boolean connected;
    /**
     * Holds -1 until the first connection response, then the latest code, whether it was 0 or not.
     */
    private int lastResponseCode = -1;
    private Set<String> consumedTokens;
    /**
     * Shared list handed out by onPurchasesLoaded and getPurchases. Flow results append to it, and
     * only handleQueryResult clears it.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    public Billing(final Activity activity, final BillingUpdatesListener listener) {
        this.listener = listener;
        this.activity = activity;
        billingClient = new BillingClient.Builder(activity).a(this).a();
        connect(new Runnable() {
            @Override
            public void run() {
                Billing.this.listener.onBillingReady();
            }
        });
    }

    public void connect(final Runnable executeOnSuccess) {
        // Every call registers a fresh state listener. On a nonzero code, executeOnSuccess never
        // runs and nothing retries it.
        billingClient.a(new BillingClientStateListener() {
            @Override
            public void a(int responseCode) {
                if (responseCode == 0) {
                    connected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                lastResponseCode = responseCode;
            }

            @Override
            public void a() {
                connected = false;
            }
        });
    }

    // Runs the request right away if connected, otherwise after the connection is set up
    private void runWhenConnected(final Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            connect(runnable);
        }
    }

    public void launchPurchaseFlow(final String sku, final String itemType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                // Builds the flow parameters from sku and itemType inside the runnable, so they
                // are built only once the connection is ready.
                BillingFlowParams purchaseParams = new BillingFlowParams.Builder().a(sku).b(itemType).a();

                billingClient.a(activity, purchaseParams);
            }
        };

        runWhenConnected(purchaseFlowRequest);
    }

    /**
     * The set is created on first use. A token is recorded before the request is sent, so a repeat
     * call with the same token returns early even if the first consume failed.
     */
    public void consumePurchase(final String token) {
        if (consumedTokens == null) {
            consumedTokens = new HashSet<>();
        } else if (consumedTokens.contains(token)) {
            return;
        }
        consumedTokens.add(token);

        // Forwards each consume result unchanged to BillingUpdatesListener.onConsumed.
        final ConsumeResponseListener onConsumeListener = (token1, responseCode) -> listener.onConsumed(token1, responseCode);

        Runnable consumeRequest = () -> billingClient.a(token, onConsumeListener);
        runWhenConnected(consumeRequest);
    }

    /**
     * The listener parameter hides the field, so SKU results go to the caller's listener, not to
     * BillingUpdatesListener.
     */
    public void querySkuDetails(final String itemType, final List<String> skuList, final SkuDetailsResponseListener listener) {
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                billingClient.a(itemType, skuList, new SkuDetailsResponseListener() {
                    @Override
                    public void a(SkuDetails.SkuDetailsResult skuDetailsResult) {
                        listener.a(skuDetailsResult);
                    }
                });
            }
        };

        runWhenConnected(queryRequest);
    }

    /**
     * Fetches "inapp" results, then "subs" results only when areSubscriptionsSupported2 is true.
     * Either way the in-app result goes to handleQueryResult.
     */
    public void queryPurchases2() {
        Runnable queryToExecute = new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                Purchase.PurchasesResult purchasesResult = billingClient.b("inapp");

                if (areSubscriptionsSupported2()) {
                    Purchase.PurchasesResult subscriptionResult = billingClient
                            .b("subs");

                    Log.i("BillingManager", "Querying purchases and subscriptions elapsed time: "
                            + (System.currentTimeMillis() - startTime) + "ms");
                    // If there are subscriptions supported, we add subscription rows as well
                    Log.i("BillingManager", "Querying subscriptions result code: "
                            + subscriptionResult.b()
                            + " res: " + subscriptionResult.a().size());

                    // A subscription result with code 0 is appended to the in-app list, so both
                    // kinds arrive together.
                    if (subscriptionResult.b() == 0) {
                        purchasesResult.a()
                                .addAll(subscriptionResult.a());
                    } else {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    }
                } else if (purchasesResult.b() == 0) {
                    Log.i("BillingManager", "Skipped subscription purchases query since they are not supported");
                } else {
                    Log.w("BillingManager", "queryPurchases() got an error response code: " +
                            purchasesResult.b());
                }
                handleQueryResult(purchasesResult);
            }
        };

        runWhenConnected(queryToExecute);
    }

    private void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    /**
     * Returns early when the client has been nulled by endConnection or the code is nonzero.
     * Otherwise it clears the list and replays the result through a(0, …), which refills it and
     * notifies the listener.
     */
    private void handleQueryResult(Purchase.PurchasesResult result) {
        if (billingClient == null || result.b() != 0) {
            Log.w("BillingManager", "Billing client was null or result code ("
                    + result.b()
                    + ") was bad - quitting");
            return;
        }

        Log.d("BillingManager", "Query inventory was successful.");

        purchases.clear();
        a(0, result.a());
    }

    /**
     * True only when billingClient.a("subscriptions") returns 0; any other code is logged and
     * gives false.
     */
    public boolean areSubscriptionsSupported2() {
        int responseCode = billingClient.a("subscriptions");
        if (responseCode != 0) {
            Log.w("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == 0;
    }

    @Override
    public void a(int responseCode, List<Purchase> purchases) {
        if (responseCode == 0) {
            for (Purchase purchase : purchases) {
                addPurchase(purchase);
            }
            // Passes the shared field list, not the parameter, so the listener sees every purchase
            // accumulated so far.
            listener.onPurchasesLoaded(this.purchases);
        } else if (responseCode == 1) {
            Log.i("BillingManager", "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w("BillingManager", "onPurchasesUpdated() got unknown responseCode: " + responseCode);
        }
    }

    public void endConnection() {
        // The client is released and nulled only when billingClient.a() returns true.
        if (billingClient != null && billingClient.a()) {
            billingClient.b();
            billingClient = null;
        }
    }

    /**
     * Returns the live shared list, which later queries and purchases still change.
     */
    public List<Purchase> getPurchases() {
        return this.purchases;
    }

    /**
     * Callbacks for the owner of Billing: loaded purchases, consume results and the first
     * successful connection.
     */
    public interface BillingUpdatesListener {
        void onPurchasesLoaded(List<Purchase> purchases);
        void onConsumed(String token, int responseCode);
        void onBillingReady();
    }
}

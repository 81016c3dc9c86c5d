/*
 * Serializes a checkout library Purchase into a JSONObject or its string form, using purchase
 * field names such as productId, purchaseTime and purchaseState.
 */
package ru.galnelio.osnova.billing;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.solovyev.android.checkout.Purchase;

public class BillingUtils {
    public static String toJsonString(Purchase p) {
        return toJson(p).toString();
    }

    /**
     * productId, purchaseTime and purchaseState are always written, the string fields only when
     * non-empty, and autoRenewing only when true, so a non-renewing purchase has no autoRenewing
     * key.
     */
    static JSONObject toJson(Purchase p) {
        final JSONObject r = new JSONObject();
        try {
            putIfNotEmpty(r, "orderId", p.orderId);
            putIfNotEmpty(r, "packageName", p.packageName);
            r.put("productId", p.sku);
            r.put("purchaseTime", p.time);
            r.put("purchaseState", p.state.id);
            putIfNotEmpty(r, "purchaseToken", p.token);
            putIfNotEmpty(r, "developerPayload", p.payload);
            if ( p.autoRenewing ) {
                r.put("autoRenewing", true);
            }
        } catch (JSONException e) {
            // A JSONException is rethrown as an AssertionError, so callers see no checked
            // exception.
            throw new AssertionError(e); // should never happen
        }
        return r;
    }

    private static void putIfNotEmpty(JSONObject json, String name, String value) throws JSONException {
        // TextUtils.isEmpty is true for both null and "", so neither case adds a key.
        if (!TextUtils.isEmpty(value)) {
            json.put(name, value);
        }
    }
}

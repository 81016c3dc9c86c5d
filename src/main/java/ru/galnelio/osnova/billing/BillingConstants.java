/*
 * Lists the product ids for a billing type; only "inapp" has products (three club subscription
 * terms), and any other type gets an empty list.
 */
package ru.galnelio.osnova.billing;

import java.util.Arrays;
import java.util.List;

public class BillingConstants {
    private static final String[] productIds = {
        "torravo.club.normal.month", "torravo.club.normal.3month", "torravo.club.normal.12month"
    };

    private static final String[] noProductIds = {};

    private BillingConstants() {

    }

    /**
     * billingType must not be null, because equals is called on it.
     */
    public static List<String> getProductsByBillingType(String billingType) {
        return billingType.equals("inapp") ? Arrays.asList(productIds):Arrays.asList(noProductIds);
    }
}

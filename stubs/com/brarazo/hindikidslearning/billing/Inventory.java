// Stand-in for the Play in-app billing helper's inventory (the billing service is not rebuilt
// here): the purchases owned when it was queried.
package com.brarazo.hindikidslearning.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }
}

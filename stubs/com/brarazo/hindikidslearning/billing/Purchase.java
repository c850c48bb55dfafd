// Stand-in for the Play in-app billing helper's purchase record (the billing service is not
// rebuilt here).
package com.brarazo.hindikidslearning.billing;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}

// Stand-in for the Play in-app billing helper and its billing service (not rebuilt here). Setup
// succeeds; the inventory holds only what a test marked owned with setOwnedForTest, so a user is
// unpaid; a purchase flow always fails.
package com.brarazo.hindikidslearning.billing;

import android.app.Activity;
import android.content.Context;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final Set<String> ownedSkus = new HashSet<>();

    public interface SetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Only tests call this: the stand-in has no store in which a user could pay. */
    public static void setOwnedForTest(String sku, boolean owned) {
        if (owned) ownedSkus.add(sku); else ownedSkus.remove(sku);
    }

    /**
     * The listener is called at once on the caller's thread. The real helper calls it after its
     * billing service connects.
     */
    public void startSetup(SetupFinishedListener listener) {
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventory(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        for (String sku : ownedSkus) inventory.addPurchase(new Purchase(sku));
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    public void startPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener, String extraData) {
        listener.onPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not available."), null);
    }
}

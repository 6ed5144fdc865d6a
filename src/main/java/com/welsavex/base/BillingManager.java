/*
 * Wraps a Play Billing client for one in-app product, unlock_lifetime_pro, and turns its callbacks
 * into pro status and listener events. startConnection leads to onBillingSetupFinished, which on
 * success runs queryPurchases. That path and onPurchasesUpdated both go through handlePurchases,
 * which acknowledges a new purchase, writes the result to ProManager.setProUser and notifies the
 * purchase listeners. querySkuDetails fills skuDetails through onSkuDetailsResponse, and
 * onPurchaseHistoryResponse does its own product check for the history listeners. The three
 * listener lists are plain ArrayLists walked inside callbacks, so adding or removing a listener
 * from inside one of its callbacks can throw ConcurrentModificationException.
 */
package com.welsavex.base;

import android.app.Application;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingManager implements AcknowledgePurchaseResponseListener, BillingClientStateListener,
        PurchaseHistoryResponseListener, PurchasesUpdatedListener, SkuDetailsResponseListener {

    /**
     * Built once in the constructor with this object as its purchases listener, so purchase-flow
     * results arrive in onPurchasesUpdated.
     */
    public final BillingClient billingClient;

    private final List<PurchaseListener> purchaseListeners = new ArrayList<>();
    public final List<SkuDetailsListener> skuDetailsListeners = new ArrayList<>();
    private final List<PurchaseHistoryListener> historyListeners = new ArrayList<>();
    /**
     * Holds the first entry of the last successful, non-empty details response. It stays null
     * until then and keeps its old value when a later query fails or returns nothing.
     */
    public SkuDetails skuDetails;

    /**
     * Needs AppContext.get() to return the application. enablePendingPurchases lets the client
     * report purchases that are still pending, and handlePurchases skips those because their state
     * is not 1.
     */
    public BillingManager() {
        Application context = AppContext.get();
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
    }

    public final void startConnection() {
        Logger.log("startConnection()");

        // Returns at once; the result comes later in onBillingSetupFinished, or in
        // onBillingServiceDisconnected if the connection drops.
        billingClient.startConnection(this);
    }

    /**
     * startConnection does not wait for setup. The query is sent right after it either way.
     */
    public final void querySkuDetails() {
        boolean ready = billingClient.isReady();
        Logger.log("querySkuDetailsAsync: isReady: %s", ready);

        if (!ready) {
            startConnection();
        }

        // Asks only for the single product this class tracks, as an in-app item, the same type
        // queryPurchases reads.
        List<String> skuList = Collections.singletonList("unlock_lifetime_pro");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder()
                .setSkusList(skuList);
        builder.setType("inapp");
        SkuDetailsParams params = builder.build();

        // The response is delivered to onSkuDetailsResponse.
        billingClient.querySkuDetailsAsync(params, this);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        Logger.log("onPurchasesUpdated: code = %d, list = %s", code, purchases);

        // Code 0 is BillingResponseCode.OK and 1 is USER_CANCELED. A cancel only writes a log
        // line, while every other code calls onPurchaseError on each purchase listener.
        if (code == 0) {
            handlePurchases(purchases);
        } else if (code == 1) {
            for (PurchaseListener listener : purchaseListeners) {
            }

            // 处理因用户取消支付流导致的错误。
            Logger.log("Handle an error caused by a user cancelling the purchase flow.");
        } else {
            for (PurchaseListener listener : purchaseListeners) {
                listener.onPurchaseError();
            }

            // 处理任何其他错误代码。
            Logger.log(billingResult.getDebugMessage());
        }
    }

    /**
     * Only the first purchase with state 1 and product unlock_lifetime_pro counts. If it is not
     * yet acknowledged, it is acknowledged here, and the result arrives in
     * onAcknowledgePurchaseResponse. A null or empty
     * list means no pro, but setProUser ignores that during the trial. Listeners still get
     * onNoPurchase.
     */
    private void handlePurchases(List<Purchase> purchases) {
        boolean hasPro = false;
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                Logger.log("handlePurchase: state = %s, purchase = %s", purchase.getPurchaseState(), purchase);
                // State 1 is PurchaseState.PURCHASED, so a pending purchase of the same product
                // leaves hasPro false until it completes.
                if (purchase.getPurchaseState() == 1
                        && "unlock_lifetime_pro".equals(purchase.getSku())) {
                    hasPro = true;
                    Logger.log("isAcknowledged: %s", purchase.isAcknowledged());

                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                        builder.setPurchaseToken(purchase.getPurchaseToken());
                        AcknowledgePurchaseParams params = builder.build();

                        billingClient.acknowledgePurchase(params, this);
                    }

                    break;
                }
            }
        }

        // Called before the listeners so that any of them reading ProManager.isPro() sees the new
        // value.
        ProManager.setProUser(hasPro);
        if (hasPro) {
            for (PurchaseListener listener : purchaseListeners) {
                listener.onProUnlocked();
            }
        } else {
            for (PurchaseListener listener : purchaseListeners) {
                listener.onNoPurchase();
            }
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Logger.log("onBillingSetupFinished: %d", billingResult.getResponseCode());

        // Only a successful setup refreshes the owned purchases; a failed setup is logged and not
        // retried here.
        if (billingResult.getResponseCode() == 0) {
            queryPurchases();
        } else {
            Logger.log(billingResult.getDebugMessage());
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // No reconnect is started here; the next querySkuDetails call reconnects because isReady
        // is then false.
        Logger.log("onBillingServiceDisconnected()");
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Logger.log("onAcknowledgePurchaseResponse: %d", billingResult.getResponseCode());

        // A failed acknowledgement is only logged. The purchase stays unacknowledged, and
        // handlePurchases tries again the next time it sees it.
        if (billingResult.getResponseCode() != 0) {
            Logger.log(billingResult.getDebugMessage());
        }
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        Logger.log("onSkuDetailsResponse: code = %d, list: %s", billingResult.getResponseCode(), skuDetailsList);

        // A code 0 with a null list falls to the else branch and logs the debug message.
        if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
            if (!skuDetailsList.isEmpty()) {
                skuDetails = skuDetailsList.get(0);
                Logger.log(skuDetails.toString());
            }
        } else {
            Logger.log(billingResult.getDebugMessage());
        }

        // Listeners get the raw list, which may be null or empty, even when the query failed.
        // skuDetails is the field to read for the chosen item.
        for (SkuDetailsListener listener : skuDetailsListeners) {
            listener.onSkuDetailsLoaded(skuDetailsList);
        }
    }

    public final void queryPurchases() {
        Logger.log("queryPurchases: isReady = %s", billingClient.isReady());

        // Returns without notifying anyone; onBillingSetupFinished calls this again once the
        // connection is up.
        if (!billingClient.isReady()) {
            return;
        }

        // This query returns its result directly, with no callback. A non-zero response code
        // leaves pro status and the listeners untouched.
        Purchase.PurchasesResult result = billingClient.queryPurchases("inapp");
        Logger.log("queryPurchases: %s", result.getResponseCode());

        if (result.getResponseCode() == 0) {
            handlePurchases(result.getPurchasesList());
        }
    }

    public final void addPurchaseListener(PurchaseListener listener) {
        purchaseListeners.add(listener);
    }

    public final void removePurchaseListener(PurchaseListener listener) {
        purchaseListeners.remove(listener);
    }

    public final void addHistoryListener(PurchaseHistoryListener listener) {
        historyListeners.add(listener);
    }

    public final void removeHistoryListener(PurchaseHistoryListener listener) {
        historyListeners.remove(listener);
    }

    @Override
    public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> history) {
        Logger.log("queryPurchaseHistoryAsync: code = %d, list = %s", billingResult.getResponseCode(), history);

        boolean hasPro = false;
        // Unlike handlePurchases, any history record for the product counts, with no state check.
        // A failed query or a null list ends with hasPro false, which setProUser stores unless the
        // trial is active.
        if (billingResult.getResponseCode() == 0 && history != null) {
            for (PurchaseHistoryRecord record : history) {
                Logger.log("PurchaseHistoryRecord: %s", record);
                if ("unlock_lifetime_pro".equals(record.getSku())) {
                    hasPro = true;
                    break;
                }
            }
        } else {
            Logger.log(billingResult.getDebugMessage());
        }

        ProManager.setProUser(hasPro);
        if (hasPro) {
            for (PurchaseHistoryListener listener : historyListeners) {
                listener.onPurchaseHistoryFound();
            }
        } else {
            for (PurchaseHistoryListener listener : historyListeners) {
                listener.onPurchaseHistoryMissing();
            }
        }
    }

    /**
     * Only onPurchaseHistoryFound must be implemented; the missing case defaults to doing nothing.
     */
    public interface PurchaseHistoryListener {

        void onPurchaseHistoryFound();

        default void onPurchaseHistoryMissing() {

        }
    }

    /**
     * Only onProUnlocked must be implemented; onNoPurchase and onPurchaseError default to doing
     * nothing.
     */
    public interface PurchaseListener {

        void onProUnlocked();

        default void onNoPurchase() {

        }

        default void onPurchaseError() {

        }
    }

    public interface SkuDetailsListener {

        /**
         * The list is passed straight from onSkuDetailsResponse, so it may be null or empty.
         */
        void onSkuDetailsLoaded(List<SkuDetails> skuDetails);
    }
}

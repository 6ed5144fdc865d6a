package com.welsavex.base;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This object is passed as the listener to the builder and to every billingClient call, so the
 * overridden methods below receive the results.
 */
public final class BillingManager implements pt, pw, qb, qc, qf {

    public final pu billingClient;

    private final List<PurchaseListener> purchaseListeners = new ArrayList<>();
    public final List<SkuDetailsListener> skuDetailsListeners = new ArrayList<>();
    private final List<PurchaseHistoryListener> historyListeners = new ArrayList<>();
    public qd skuDetails;

    public BillingManager() {
        Application context = sc.a();
        // builder.a is set to true just above, so only a missing context or listener can make the
        // checks below throw.
        pu.a builder = new pu.a(context, (byte) 0);
        builder.a = true;
        builder.c = this;
        if (builder.b == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (!builder.a) {
            throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
        }
        billingClient = new pv(builder.a, builder.b, builder.c);
    }

    public final void startConnection2() {
        bjp.c("startConnection()");

        billingClient.a(this);
    }

    /**
     * startConnection2 does not wait for setup. The query is sent right after it either way.
     */
    public final void querySkuDetails() {
        boolean ready = billingClient.a();
        bjp.c("querySkuDetailsAsync: isReady: %s", ready);

        if (!ready) {
            startConnection2();
        }

        // Only the one-time product unlock_lifetime_pro of type inapp is queried.
        List<String> skuList = Collections.singletonList("unlock_lifetime_pro");
        qe.a builder = qe.a()
                .a(skuList);
        builder.a = "inapp";
        qe params = builder.a();

        billingClient.a(params, this);
    }

    @Override
    public final void b(py billingResult, List<pz> purchases) {
        int code = billingResult.a;
        bjp.c("onPurchasesUpdated: code = %d, list = %s", code, purchases);

        // Code 0 handles the purchases, 1 only logs, and any other code calls onPurchaseError on
        // every listener.
        if (code == 0) {
            handlePurchases(purchases);
        } else if (code == 1) {
            for (PurchaseListener listener : purchaseListeners) {
            }

            // 处理因用户取消支付流导致的错误。
            bjp.c("Handle an error caused by a user cancelling the purchase flow.");
        } else {
            for (PurchaseListener listener : purchaseListeners) {
                listener.onPurchaseError();
            }

            // 处理任何其他错误代码。
            bjp.c(billingResult.b);
        }
    }

    /**
     * Only the first purchase with state 1 and product unlock_lifetime_pro counts. If it is not
     * yet acknowledged, it is acknowledged here, and the result arrives in a(py). A null or empty
     * list means no pro, but setProUser ignores that during the trial. Listeners still get
     * onNoPurchase.
     */
    private void handlePurchases(List<pz> purchases) {
        boolean hasPro = false;
        if (purchases != null && !purchases.isEmpty()) {
            for (pz purchase : purchases) {
                bjp.c("handlePurchase: state = %s, purchase = %s", purchase.c(), purchase);
                if (purchase.c() == 1
                        && "unlock_lifetime_pro".equals(purchase.a())) {
                    hasPro = true;
                    bjp.c("isAcknowledged: %s", purchase.d());

                    if (!purchase.d()) {
                        ps.a builder = ps.a();
                        builder.a = purchase.b();
                        ps params = builder.a();

                        billingClient.a(params, this);
                    }

                    break;
                }
            }
        }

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
    public final void b(py billingResult) {
        bjp.c("onBillingSetupFinished: %d", billingResult.a);

        // After each successful setup, owned purchases are read at once so pro status is restored
        // on every connection.
        if (billingResult.a == 0) {
            queryPurchases();
        } else {
            bjp.c(billingResult.b);
        }
    }

    @Override
    public final void a() {
        bjp.c("onBillingServiceDisconnected()");
    }

    @Override
    public final void a(py billingResult) {
        bjp.c("onAcknowledgePurchaseResponse: %d", billingResult.a);

        if (billingResult.a != 0) {
            bjp.c(billingResult.b);
        }
    }

    @Override
    public final void c(py billingResult, List<qd> skuDetailsList) {
        bjp.c("onSkuDetailsResponse: code = %d, list: %s", billingResult.a, skuDetailsList);

        // skuDetails keeps the first entry and stays unchanged on an error or an empty list.
        // Listeners get the list in every case, so they must accept null.
        if (billingResult.a == 0 && skuDetailsList != null) {
            if (!skuDetailsList.isEmpty()) {
                skuDetails = skuDetailsList.get(0);
                bjp.c(skuDetails.toString());
            }
        } else {
            bjp.c(billingResult.b);
        }

        for (SkuDetailsListener listener : skuDetailsListeners) {
            listener.onSkuDetailsLoaded(skuDetailsList);
        }
    }

    /**
     * Returns silently when the client is not ready. Purchases are handled only when the result
     * code is 0.
     */
    public final void queryPurchases() {
        bjp.c("queryPurchases: isReady = %s", billingClient.a());

        if (!billingClient.a()) {
            return;
        }

        pz.a result = billingClient.a("inapp");
        bjp.c("queryPurchases: %s", result.a());

        if (result.a() == 0) {
            handlePurchases(result.a);
        }
    }

    /**
     * Listeners are kept in plain lists, so adding the same one twice makes it get every call
     * twice.
     */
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

    /**
     * Matching reads productId from the record's JSON. An error result counts as no pro and leads
     * to onPurchaseHistoryMissing.
     */
    @Override
    public final void a(py billingResult, List<qa> history) {
        bjp.c("queryPurchaseHistoryAsync: code = %d, list = %s", billingResult.a, history);

        boolean hasPro = false;
        if (billingResult.a == 0 && history != null) {
            for (qa record : history) {
                bjp.c("PurchaseHistoryRecord: %s", record);
                if ("unlock_lifetime_pro".equals(record.a.optString("productId"))) {
                    hasPro = true;
                    break;
                }
            }
        } else {
            bjp.c(billingResult.b);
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

    public interface PurchaseHistoryListener {

        void onPurchaseHistoryFound();

        default void onPurchaseHistoryMissing() {

        }
    }

    public interface PurchaseListener {

        void onProUnlocked();

        default void onNoPurchase() {

        }

        default void onPurchaseError() {

        }
    }

    public interface SkuDetailsListener {

        void onSkuDetailsLoaded(List<qd> skuDetails);
    }
}

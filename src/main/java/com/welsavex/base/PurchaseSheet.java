/*
 * Bottom sheet that sells the pro upgrade: it shows the product price, launches the purchase flow
 * and restores earlier purchases. The BillingManager comes from the hosting context, which must
 * implement BillingProvider; otherwise each action quietly does nothing. The sheet registers for
 * purchase, product-detail and history callbacks in onViewCreated and removes them in
 * onDestroyView, and those callbacks drive the UI: a purchase or found history opens
 * PurchaseBenefitsSheet and closes this one.
 */
package com.welsavex.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.welsavex.texttoimage.R;

import java.util.List;

public final class PurchaseSheet extends BaseBottomSheetDialogFragment implements BillingManager.PurchaseListener,
        BillingManager.SkuDetailsListener, BillingManager.PurchaseHistoryListener {

    /**
     * Created in onCreateView; listeners are registered only afterwards, in onViewCreated, so
     * callbacks find it set.
     */
    private ProPurchaseStatusView binding;
    /**
     * True once product details are known; false makes a purchase tap reload them instead of
     * buying.
     */
    private boolean skuLoaded;

    public static PurchaseSheet newInstance() {
        Bundle args = new Bundle();
        PurchaseSheet fragment = new PurchaseSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.PurchaseBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        binding = new ProPurchaseStatusView(context);
        RecyclerView featureList = binding.featureList;
        List<ProFeature> proFeatures = ProManager.getProFeatures();
        MultiTypeAdapter adapter = new MultiTypeAdapter(proFeatures);
        adapter.register(ProFeature.class, new ImageCardAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                LinearLayoutManager.HORIZONTAL, false);
        featureList.setLayoutManager(layoutManager);
        int spacing = DimenUtils.dp2px(20f);
        int spacingInner = DimenUtils.dp2px(16f);
        int spacingInnerVertical = DimenUtils.dp2px(16f);
        SpacingDecoration decoration = new SpacingDecoration(spacing, spacingInner, spacingInnerVertical);
        featureList.addItemDecoration(decoration);
        featureList.setAdapter(adapter);
        binding.restorePurchaseButton.setOnClickListener(this::onRestoreClick);
        binding.purchaseButton.setOnClickListener(this::onPurchaseClick);
        return binding;
    }

    /**
     * If the billing client isn't connected this only starts a connection and the user must tap
     * again; once connected it asks for "inapp" history with billingHelper as receiver and swaps
     * the restore button for a spinner.
     */
    private void onRestoreClick(View view) {
        BillingManager billingHelper = getBillingProvider();
        if (billingHelper == null) {
            return;
        }
        boolean ready = billingHelper.billingClient.isReady();
        Logger.log("queryPurchaseHistoryAsync: ready = %s", ready);
        if (!ready) {
            billingHelper.startConnection();
            return;
        }
        billingHelper.billingClient.queryPurchaseHistoryAsync("inapp", billingHelper);
        binding.restorePurchaseButton.setVisibility(View.GONE);
        binding.getRestorePurchaseProgressBar().setVisibility(View.VISIBLE);
    }

    /**
     * With details loaded it launches the billing flow for the cached SkuDetails; without them it
     * shows loading and queries again, the retry path after a failed load.
     */
    private void onPurchaseClick(View view) {
        BillingManager billingHelper = getBillingProvider();
        if (billingHelper == null) {
            return;
        }
        if (skuLoaded) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            SkuDetails skuDetails = billingHelper.skuDetails;
            if (skuDetails == null) {
                return;
            }
            boolean ready = billingHelper.billingClient.isReady();
            Logger.log("launchBillingFlow: ready = %s", ready);
            if (!ready) {
                billingHelper.startConnection();
                return;
            }
            Logger.log("launchBillingFlow: activity = %s, skuDetails = %s", activity, skuDetails);
            BillingFlowParams build = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            BillingResult billingResult = billingHelper.billingClient.launchBillingFlow(activity, build);
            // A zero response code returns quietly; any other code only logs its debug message,
            // with nothing shown to the user.
            if (billingResult.getResponseCode() == 0) {
                return;
            }
            Logger.log(billingResult.getDebugMessage());
            return;
        }
        binding.showLoading();
        billingHelper.querySkuDetails();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BillingManager billingHelper = getBillingProvider();
        if (billingHelper == null) {
            return;
        }
        billingHelper.addPurchaseListener(this);
        // Unlike the other two, this listener list is a public field changed directly.
        billingHelper.skuDetailsListeners.add(this);
        billingHelper.addHistoryListener(this);
        // Details cached by an earlier query are reused, so reopening the sheet shows the price at
        // once.
        SkuDetails skuDetails = billingHelper.skuDetails;
        if (skuDetails != null) {
            skuLoaded = true;
            String price = skuDetails.getPrice();
            binding.showPrice(price);
        } else {
            skuLoaded = false;
            binding.showLoading();
            billingHelper.querySkuDetails();
        }
    }

    @Nullable
    private BillingManager getBillingProvider() {
        Context context = getContext();
        if (context instanceof BillingProvider) {
            return ((BillingProvider) context).getBillingHelper();
        }
        return null;
    }

    @Override
    public void onSkuDetailsLoaded(@Nullable List<SkuDetails> skuDetails) {
        // A null or empty list counts as a failed load: the price shows "- -" and the button, left
        // enabled with error-colored reload text, reruns the query through onPurchaseClick.
        if (skuDetails == null || skuDetails.isEmpty()) {
            skuLoaded = false;
            binding.priceText.setText("- -");
            binding.getProgressBar().setVisibility(View.GONE);
            binding.purchaseButton.setEnabled(true);
            binding.purchaseButton.setText(R.string.load_error_reload);
            Resources resources = binding.getResources();
            Resources.Theme theme = binding.getContext().getTheme();
            int color;
            // The theme-aware getColor overload exists from API 23; older devices use the one
            // without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                color = resources.getColor(R.color.errorTextColor, theme);
            } else {
                color = resources.getColor(R.color.errorTextColor);
            }
            binding.purchaseButton.setTextColor(color);
            return;
        }
        skuLoaded = true;
        binding.showPrice(skuDetails.get(0).getPrice());
    }

    @Override
    public void onDestroyView() {
        // Removes the three registrations made in onViewCreated; skipped when no provider is
        // found.
        BillingManager billingHelper = getBillingProvider();
        if (billingHelper != null) {
            billingHelper.removePurchaseListener(this);
            //noinspection SuspiciousMethodCalls
            billingHelper.skuDetailsListeners.remove(this);
            billingHelper.removeHistoryListener(this);
        }
        super.onDestroyView();
    }

    @Override public void onProUnlocked() {
        // Opens the benefits sheet first, then closes this one.
        PurchaseBenefitsSheet.newInstance().show(requireFragmentManager(), "ProUserDialog");
        PurchaseSheet.this.dismiss();
    }

    @Override public void onPurchaseError() {
        ToastUtils.show(R.string.purchase_error);
    }

    @Override
    public void onPurchaseHistoryFound() {
        // A restored purchase is handled exactly like a new one.
        onProUnlocked();
    }

    @Override
    public void onPurchaseHistoryMissing() {
        binding.restorePurchaseButton.setVisibility(View.VISIBLE);
        // Puts the restore button back, hides its spinner and tells the user nothing was found.
        if (binding.restorePurchaseProgressBar != null) {
            binding.restorePurchaseProgressBar.setVisibility(View.GONE);
        }
        ToastUtils.show(R.string.no_purchased_items_found);
    }

    /**
     * Implemented by the hosting context to hand this sheet its BillingManager.
     */
    public interface BillingProvider {

        BillingManager getBillingHelper();

    }

}

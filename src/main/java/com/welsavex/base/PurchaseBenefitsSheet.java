/*
 * Bottom sheet that lists the pro features in a horizontally scrolling RecyclerView and, depending
 * on the build and trial state, replaces the validity line. PurchaseSheet opens it once a purchase
 * or restore succeeds. Its view is a ProPurchaseView built in code, returned directly as the
 * fragment's root.
 */
package com.welsavex.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welsavex.texttoimage.R;

import java.util.List;

public final class PurchaseBenefitsSheet extends BaseBottomSheetDialogFragment {

    public static PurchaseBenefitsSheet newInstance() {
        Bundle args = new Bundle();
        PurchaseBenefitsSheet fragment = new PurchaseBenefitsSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run in onCreate, before the dialog is built, for the theme to take effect.
        setStyle(STYLE_NORMAL, R.style.PurchaseBottomSheetDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        ProPurchaseView binding = new ProPurchaseView(context);

        // Free builds get the limited-time text; otherwise an active trial gets free_trail
        // formatted with 3; in any other case the view's own text stays.
        if (AppConfig.IS_FREE_VERSION) {
            binding.validityText.setText(R.string.free_for_a_limited_time);
        } else if (ProManager.isTrialActive()) {
            binding.validityText.setText(context.getString(R.string.free_trail, 3));
        }

        RecyclerView featureList = binding.featureList;
        List<ProFeature> proFeatures = ProManager.getProFeatures();
        MultiTypeAdapter adapter = new MultiTypeAdapter(proFeatures);
        adapter.register(ProFeature.class, new ImageCardAdapter());
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        featureList.setLayoutManager(layoutManager);
        int spacing = DimenUtils.dp2px(20f);
        int spacingInner = DimenUtils.dp2px(16f);
        int spacingInnerVertical = DimenUtils.dp2px(16f);
        // 20dp outer spacing and 16dp between items on both axes, converted to pixels for the
        // current density.
        SpacingDecoration decoration = new SpacingDecoration(spacing, spacingInner, spacingInnerVertical);
        featureList.addItemDecoration(decoration);
        featureList.setAdapter(adapter);

        return binding;
    }

}

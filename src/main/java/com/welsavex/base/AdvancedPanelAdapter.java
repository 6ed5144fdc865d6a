/*
 * Binds an AdvancedTab's StyleState into a TextConvertOptionsView that fills one RecyclerView
 * page. createViewHolder asks the injected PanelFactory for the panel, and AdvancedPanelViewHolder
 * keeps it. bindViewHolder copies the stored point amount, line amount and text conversion into
 * the panel's three button groups.
 */
package com.welsavex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class AdvancedPanelAdapter extends BasePanelAdapter {
    private final PanelFactory viewFactory;

    public AdvancedPanelAdapter(PanelFactory viewFactory) {
        super();
        this.viewFactory = viewFactory;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        Logger.log("onCreateViewHolder: AdvancedPanel");

        // The factory alone decides how the panel is built, so tests or callers can supply a
        // differently configured view.
        TextConvertOptionsView panel = viewFactory.createPanel(parent.getContext());
        // Both dimensions are MATCH_PARENT, so the panel takes the whole page the RecyclerView
        // gives it.
        panel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new AdvancedPanelViewHolder(panel);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        // Both casts throw ClassCastException if the adapter is given any holder or data other
        // than an AdvancedPanelViewHolder and an AdvancedTab.
        final AdvancedPanelViewHolder holder = (AdvancedPanelViewHolder) viewHolder;
        final AdvancedTab item = (AdvancedTab) data;

        Logger.log("onBindViewHolder: AdvancedPanel");

        final TextConvertOptionsView panel = holder.panel;

        final StyleState styleState = item.styleState;

        // Detach the listener while restoring the state so the change is not reported back.
        panel.pointAmountGroup.removeOnButtonCheckedListener(panel.getOnDisturbPointCheckedListener());
        // The stored value is passed straight to check as the button id, so the StyleState must
        // hold ids of buttons inside this group.
        panel.pointAmountGroup.check(styleState.getPointAmount());
        panel.pointAmountGroup.addOnButtonCheckedListener(panel.getOnDisturbPointCheckedListener());

        // This is the same detach, check and reattach order as for the point group, so restoring
        // the line amount does not write it back into the style.
        panel.lineAmountGroup.removeOnButtonCheckedListener(panel.getOnDisturbLineCheckedListener());
        panel.lineAmountGroup.check(styleState.getLineAmount());
        panel.lineAmountGroup.addOnButtonCheckedListener(panel.getOnDisturbLineCheckedListener());

        panel.textConvertGroup.removeOnButtonCheckedListener(panel.getOnTextConverterCheckedListener());
        panel.textConvertGroup.check(styleState.getTextConvert());
        panel.textConvertGroup.addOnButtonCheckedListener(panel.getOnTextConverterCheckedListener());
    }

    /**
     * Supplied at construction and called once per created view holder.
     */
    public interface PanelFactory {
        TextConvertOptionsView createPanel(Context context);
    }

    /**
     * Only wraps the panel so that bindViewHolder can reach it without a lookup.
     */
    public static final class AdvancedPanelViewHolder extends BasePanelAdapter.ViewHolder<AdvancedTab> {
        private final TextConvertOptionsView panel;

        AdvancedPanelViewHolder(View view) {
            super(view);
            this.panel = (TextConvertOptionsView) view;
        }
    }
}

/*
 * Upgrade prompt that cannot be dismissed: the user either upgrades, which opens a store page, or
 * quits, and both choices finish the host activity.
 */
package com.welsavex.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welsavex.texttoimage.R;

public final class UpgradeDialog extends BaseDialogFragment {

    public static UpgradeDialog newInstance() {
        Bundle args = new Bundle();
        UpgradeDialog fragment = new UpgradeDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment flag covers the dialog built later; the dialog itself is also updated in
        // case it already exists.
        setCancelable(false);
        if (getDialog() != null) {
            getDialog().setCancelable(false);
        }
    }

    @Override public Dialog createDialog() {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.version_upgrade)
                .setMessage(R.string.new_version_available)
                .setPositiveButton(R.string.upgrade, this::onUpgrade)
                .setNegativeButton(R.string.quit, this::onQuit)
                .create();
    }

    private void onQuit(DialogInterface dialog, int which) {
        requireActivity().finish();
    }

    private void onUpgrade(DialogInterface d, int which) {
        Context context = requireContext();
        Uri uri = Uri.parse("market://details?id=com.welsavex.texttoimage");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("com.coolapk.market");
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.logError(e);
            MarketUtils.openMarket(context, "com.welsavex.texttoimage");
        }
        // Runs on both paths, so the activity closes behind the store screen.
        requireActivity().finish();
    }

}

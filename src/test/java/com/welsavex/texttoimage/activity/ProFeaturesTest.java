/*
 * Checks the time-limited trial and the purchase paths through MainActivity. Tests start the
 * activity once so the trial start is stored, move Robolectric's clock forward and clear
 * ProManager's cached statics to act as a new process, then start again. They check the crown
 * label, `params.enabled`, whether export opens ExportActivity or the purchase sheet, the sheet's
 * buttons, and the forced-upgrade dialog.
 */
package com.welsavex.texttoimage.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.blankj.utilcode.util.SPUtils;
import com.welsavex.base.ProManager;
import com.welsavex.base.ProPurchaseStatusView;
import com.welsavex.texttoimage.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The trial's clock is Robolectric's: instrumented, ProManager reads it as System.currentTimeMillis. */
@Config(instrumentedPackages = "com.welsavex.base")
@RunWith(RobolectricTestRunner.class)
public class ProFeaturesTest {

    private static MainActivity start() {
        // Idling after setup lets posted work, such as settling the user's role and updating the
        // crown, finish before any check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A new process: ProManager decides the user's role again (the trial's start stays stored). */
    @After
    public void restartProcess() throws Exception {
        // ProManager keeps its status in static fields that would otherwise carry over between
        // starts and between tests. Reflection resets `cachedProStatus` to null and `trialActive`
        // to false, and running this after every test keeps each test's role decision fresh.
        Field cached = ProManager.class.getDeclaredField("cachedProStatus");
        cached.setAccessible(true);
        cached.set(null, null);
        Field trial = ProManager.class.getDeclaredField("trialActive");
        trial.setAccessible(true);
        trial.set(null, false);
    }

    private static boolean crownShown(MainActivity activity) {
        // True when the crown TextView shows exactly the crown string.
        return activity.getString(R.string.crown).contentEquals(activity.editor.getCrownTv().getText());
    }

    private MainActivity startAfterTrial() throws Exception {
        // The first start records the trial start. After 73 hours, beyond the 71 hours that the
        // trial test still accepts, the next start is no longer in the trial.
        start();
        ShadowSystemClock.advanceBy(Duration.ofHours(73));
        restartProcess();
        return start();
    }

    @Test
    public void freshInstallIsProWithinTheTrialOnly() throws Exception {
        MainActivity activity = start();
        assertTrue(crownShown(activity));
        // During the trial a two-colour gradient does not block export, and ExportActivity opens.
        activity.params.setGradient(new int[]{Color.RED, Color.BLUE}, 0);
        activity.editor.exportButton.performClick();
        assertEquals(ExportActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // At 71 hours the user is still pro. At 73 hours, after the further 2, params are disabled
        // and the crown disappears.
        ShadowSystemClock.advanceBy(Duration.ofHours(71));
        restartProcess();
        activity = start();
        assertTrue(activity.params.enabled);
        assertTrue(crownShown(activity));

        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        restartProcess();
        activity = start();
        assertFalse(activity.params.enabled);
        assertFalse(crownShown(activity));
    }

    @Test
    public void lockedExportOpensTheSheetWhichStaysUnpaid() throws Exception {
        MainActivity activity = startAfterTrial();
        activity.params.setGradient(new int[]{Color.RED, Color.BLUE}, 0);
        // After the trial, a gradient export starts nothing. Instead it shows the "PurchaseSheet"
        // fragment priced with `BillingClient.PRICE`.
        activity.editor.exportButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ProPurchaseStatusView sheet = (ProPurchaseStatusView) activity.getFragmentManager()
                .findFragmentByTag("PurchaseSheet").getView();
        assertEquals(BillingClient.PRICE, sheet.priceText.getText().toString());

        // Purchase leaves the user non-pro and shows no ProUserDialog.
        sheet.purchaseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ProManager.isPro());
        assertNull(activity.getFragmentManager().findFragmentByTag("ProUserDialog"));

        // Restore hides its button until the query finishes on the looper, then shows it again
        // with the no-items toast, and the user stays non-pro.
        sheet.restorePurchaseButton.performClick();
        assertEquals(View.GONE, sheet.restorePurchaseButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, sheet.restorePurchaseButton.getVisibility());
        assertEquals(activity.getString(R.string.no_purchased_items_found), ShadowToast.getTextOfLatestToast());
        assertFalse(ProManager.isPro());
    }

    @Test
    public void forcedUpgradeCannotBeCancelledAndQuitCloses() throws Exception {
        // The flag is stored before start. The dialog appears asynchronously, so the loop polls
        // for up to about 5 seconds.
        SPUtils.getInstance().put("force_upgrade", true);
        MainActivity activity = start();
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.new_version_available), shadowOf(dialog).getMessage().toString());
        // The upgrade dialog cannot be cancelled, and its negative button finishes the activity.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Decides whether the user has pro features and caches that answer in a static field. isPro
 * checks, in order, a forced flag, a stored is_pro_user preference and a 72-hour trial counted
 * from TrialInfo's first-run time. setProUser, called from the billing code, overwrites both the
 * cache and the preference. Also supplies the pro feature list and the lock icons.
 */
package com.welsavex.base;

import android.content.res.Resources;

import com.blankj.utilcode.util.SPUtils;
import com.welsavex.texttoimage.R;

import java.util.ArrayList;
import java.util.List;

public final class ProManager {

    /**
     * Null until isPro first runs. After that, isPro returns it without rereading preferences or
     * the clock, so a trial that expires while the process lives still reads as pro.
     */
    private static Boolean cachedProStatus;
    private static boolean trialActive;

    public static boolean isPro() {
        if (cachedProStatus == null) {
            if (AppConfig.FORCE_PRO) {
                cachedProStatus = true;
            } else if (SPUtils.getInstance("role").getBoolean("is_pro_user", false)) {
                cachedProStatus = true;
            } else {
                TrialInfo info = TrialInfo.TrialInfoHolder.INSTANCE;
                // 72 * 3600 * 1000 is 259,200,000 ms, inside int range. A first run 50 hours ago
                // gives 180,000,000 ms, so the trial is active.
                trialActive = (System.currentTimeMillis() - info.createdTime) <= 72 * 3600 * 1000;
                cachedProStatus = trialActive;
            }
        }
        return cachedProStatus;
    }

    public static BoolFlag getUserRole() {
        if (isPro()) {
            return BoolFlag.TRUE;
        }

        return BoolFlag.FALSE;
    }

    /**
     * trialActive is set only by isPro's trial branch. Before isPro runs, or when pro came from
     * the flag or the preference, a false here is stored.
     */
    static void setProUser(boolean pro) {
        if (!pro && trialActive) {
            return;
        }

        cachedProStatus = pro;
        SPUtils.getInstance("role")
                .put("is_pro_user", pro);
    }

    public static List<ProFeature> getProFeatures() {
        Resources res = AppContext.get().getResources();
        String[] names = res.getStringArray(R.array.pro_ver_feature_list);
        String[] descs = res.getStringArray(R.array.pro_ver_feature_desc_list);
        int[] icons = proFeatureIcons;
        List<ProFeature> proFeatureList = new ArrayList<>(names.length);
        // Indexes icons and descs by the names index, so both arrays need at least as many entries
        // as names; proFeatureIcons has three.
        for (int i = 0; i < names.length; i++) {
            int icon = icons[i];
            String name = names[i];
            String desc = descs[i];
            ProFeature feature = new ProFeature(icon, name, desc);
            proFeatureList.add(feature);
        }
        return proFeatureList;
    }

    /**
     * Any one of these makes the style custom. An image counts only with non-zero opacity, and
     * params.font must not be null.
     */
    public static boolean hasCustomStyle(TextParams params) {
        return params.gradientColors != null
                || (params.imageUri != null && params.opacity != 0)
                || params.font.embedded
                || params.hasWatermarkText();
    }

    public static boolean isTrialActive() {
        return trialActive;
    }

    private static final int[] proFeatureIcons = {
            R.drawable.ic_font_color,
            R.drawable.ic_water_mark,
            R.drawable.ic_more_fill,
    };

    public static int getLockIcon(boolean unLocked) {
        return unLocked ? R.drawable.ic_lock_unlock_line : R.drawable.ic_lock_line;
    }
}

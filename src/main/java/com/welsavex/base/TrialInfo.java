/*
 * Stores the first-run time in the default preferences once and reads it back on later runs;
 * ProManager measures the trial from createdTime.
 */
package com.welsavex.base;

import com.blankj.utilcode.util.SPUtils;

public final class TrialInfo {

    final Long createdTime;

    private TrialInfo() {
        SPUtils prefs = SPUtils.getInstance();
        long time = prefs.getLong("created_time", 0);
        // 0 is the default for a missing key, so the current time is saved only on the first run.
        if (time == 0) {
            createdTime = System.currentTimeMillis();
            prefs.put("created_time", createdTime);
        } else {
            createdTime = time;
        }
    }

    static final class TrialInfoHolder {
        static final TrialInfo INSTANCE = new TrialInfo();
    }
}

package com.welsavex.base;

public final class TrialInfo {

    final Long createdTime;

    /**
     * The first construction stores the current time under created_time, and later runs read it
     * back, so the start time survives restarts. A stored 0 counts as unset.
     */
    private TrialInfo() {
        rt prefs = rt.a();
        long time = prefs.a.getLong("created_time", 0);
        if (time == 0) {
            createdTime = System.currentTimeMillis();
            prefs.a.edit().putLong("created_time", createdTime).apply();
        } else {
            createdTime = time;
        }
    }

    static final class TrialInfoHolder {
        static final TrialInfo INSTANCE = new TrialInfo();
    }
}

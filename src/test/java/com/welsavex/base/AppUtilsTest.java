/*
 * Checks that the upgrade info reports no forced upgrade while the local font server answers, and
 * that the force_upgrade preference turns it on while the server is down.
 */
package com.welsavex.base;

import com.blankj.utilcode.util.SPUtils;
import com.welsavex.stubserver.FontServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void upgradeInfoComesFromTheServerUnlessForceUpgradeIsSet() throws Exception {
        FontServer.start();
        assertFalse(AppUtils.getUpgradeInfo().blockingGet().isForceUpgrade);

        FontServer.stop();
        try {
            SPUtils.getInstance().put("force_upgrade", true);
            assertTrue(AppUtils.getUpgradeInfo().blockingGet().isForceUpgrade);
        } finally {
            // Resetting the preference and restarting the server keeps later tests in the same
            // process on the defaults.
            SPUtils.getInstance().put("force_upgrade", false);
            FontServer.start();
        }
    }
}

/*
 * Checks that the application registers itself as MyApp's instance, that opening MApp loads an
 * interstitial, and that the ad and push SDKs both log their start. initLogged looks for a DEBUG
 * line under the ad SDK's tag, which arrives asynchronously.
 */
package free.gfxtool.freefire.gamebooster.act;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import tool.item.nood.exception.js.MApp;
import tool.item.nood.exception.js.ScreenTestBase;

public class MyAppTest extends ScreenTestBase {

    static boolean initLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FBAudienceNetwork")) {
            if (item.type == Log.DEBUG) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appStartsAdsAndPushThenOpensMain() throws Exception {
        assertSame(app, MyApp.getInstance());
        MApp main = Robolectric.buildActivity(MApp.class).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull("the main screen loads an interstitial", MyApp.getInstance().interstitialAd);
        // This polls up to 250 times, with a 20 ms sleep and 20 ms of looper time each, so it
        // waits about 5 s at most before asserting.
        for (int i = 0; i < 250 && !initLogged(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("AdsInitListener logs the ad SDK's init result", initLogged());
        assertTrue("the push SDK was started", ShadowLog.getLogsForTag("OneSignal").size() > 0);
    }
}

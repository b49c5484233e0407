package free.gfxtool.freefire.gamebooster.act;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void appStartsAdsAndPushThenOpensMain() throws Exception {
        assertSame(app, MyApp.getInstance());
        MApp main = Robolectric.buildActivity(MApp.class).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull("the main screen loads an interstitial", MyApp.getInstance().interstitialAd);
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("FBAudienceNetwork").isEmpty(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertEquals("AdsInitListener logs the init result", Log.DEBUG, ShadowLog.getLogsForTag("FBAudienceNetwork").get(0).type);
        assertTrue("the push SDK was started", ShadowLog.getLogsForTag("OneSignal").size() > 0);
    }
}

/*
 * Robolectric tests of the app's NotificationExtender push handling. pushAndTap builds a payload
 * as the push SDK delivers it and runs it through the service's onHandleWork. It checks the posted
 * notification's icons and color, then replays its tap and returns the activity that the tap
 * started next. The two tests differ only in the custom JSON: with a URL under "u" a view intent
 * for it is expected, and without one the main screen is expected.
 */
package c.m.t.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.onesignal.NotificationExtenderService;

import java.lang.reflect.Method;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import free.gfxtool.freefire.gamebooster.R;
import tool.item.nood.exception.js.MApp;

@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderTest {

    // Delivers a push as the push SDK does, checks the notification it posted and taps it.
    static Intent pushAndTap(String custom) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The custom block is JSON nested inside a string, so its quotes are escaped; custom
        // {"i":"x"} becomes "custom":"{\"i\":\"x\"}" in the payload.
        String payload = "{\"alert\":\"Tonight's tips\",\"title\":\"Booster\",\"custom\":\"" + custom.replace("\"", "\\\"") + "\"}";
        Intent intent = new Intent().putExtra("json_payload", payload);
        NotificationExtender service = Robolectric.buildService(NotificationExtender.class, intent).create().get();
        // The SDK's job engine hands each push to onHandleWork on its worker.
        Method work = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        // onHandleWork is not reachable from this package, so setAccessible opens it before the
        // direct call.
        work.setAccessible(true);
        work.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This reads the first posted notification; if nothing was posted, the test fails here.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(R.drawable.noti_ic_small, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        assertEquals(app.getColor(R.color.colorAccent), notification.color);
        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent, so the
        // tap can be played without a notification shade.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity((Class<? extends Activity>) Class.forName(tap.getComponent().getClassName()), tap).create();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void launchUrlOpensOnTap() throws Exception {
        Intent opened = pushAndTap("{\"i\":\"" + UUID.randomUUID() + "\",\"u\":\"https://example.com/promo\"}");
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/promo", opened.getDataString());
    }

    @Test
    public void noLaunchUrlOpensMain() throws Exception {
        Intent opened = pushAndTap("{\"i\":\"" + UUID.randomUUID() + "\"}");
        assertEquals(MApp.class.getName(), opened.getComponent().getClassName());
    }
}

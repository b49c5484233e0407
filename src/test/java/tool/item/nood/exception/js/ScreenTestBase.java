/*
 * Gives each screen test reset global state and small Robolectric helpers.
 */
package tool.item.nood.exception.js;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;


import com.google.firebase.FirebaseApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.links.AppLinks;

/**
 * What the screen tests share: a fresh app state with the storage permission granted and online,
 * and helpers to let time pass and read what was started.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    public Application app;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // Static state outlives a test, so the Firebase instances and the AppLinks flag are reset,
        // and properties that an earlier test set are cleared; without remoteconfig.file, the
        // Remote Config fetch fails as offline.
        FirebaseApp.clearInstancesForTest();
        AppLinks.signatureInvalid = false;
        System.setProperty("ping.host", "localhost:1");
        System.clearProperty("remoteconfig.file");
        System.clearProperty("applist.url");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public SharedPreferences prefs() {
        return app.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
    }

    public void setOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Advances the paused main looper's clock, running every task that falls due within that time.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each call takes the next started intent off the queue and gives null when none is left.
     */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}

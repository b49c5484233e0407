/*
 * Drives the settings screen (RApp) through Robolectric against a local app-list server that is
 * started and stopped around each test. Tests cover spinner and toggle values kept in the app_pref
 * preferences, the two-step Next button that relabels itself and then launches the game, and the
 * promoted-app card. AppListLoader fills that card from the server, or from the cached list when
 * the device is offline. Several tests open the screen more than once, because each opening moves
 * the card on to the next served app.
 */
package tool.item.nood.exception.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.loader.AppListLoader;
import app.memory.AdCallback;
import free.gfxtool.freefire.gamebooster.R;
import stubs.AppListServer;

public class SettingsScreenTest extends ScreenTestBase {
    AppListServer server;

    @Before
    public void startServer() throws Exception {
        // JUnit runs the base class's @Before first, so this overrides the cleared applist.url.
        // The URL ends in "apiKey=" and the loader appends its key, which must equal the
        // firebaseid string.
        server = new AppListServer(app.getString(R.string.firebaseid), Paths.get("stubs/data"));
        System.setProperty("applist.url", server.url("gfx", "apps"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    RApp open() {
        return Robolectric.buildActivity(RApp.class).setup().get();
    }

    /**
     * Polls for at most 250 rounds, about five seconds. The real sleep lets background loading
     * progress, and the idle delivers what that loading posts to the main thread. On timeout it
     * returns quietly and leaves the verdict to the caller's asserts.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    RApp openWithCard() throws InterruptedException {
        RApp settings = open();
        waitFor(() -> settings.appCard.getVisibility() == View.VISIBLE);
        return settings;
    }

    /**
     * Backgrounds are compared by the drawable resource they were created from, e.g.
     * R.drawable.ract_btn for an active toggle.
     */
    static int drawn(TextView view) {
        Drawable background = view.getBackground();
        return shadowOf(background).getCreatedFromResId();
    }

    /**
     * With checkActivities on, an intent can only start if some activity resolves it, so this
     * registers a fake viewer for the intent.
     */
    static void register(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void spinnerPositionsSurvivePauseAndResume() {
        ActivityController<RApp> controller = Robolectric.buildActivity(RApp.class).setup();
        RApp settings = controller.get();
        settings.resSpinner.setSelection(2);
        settings.fpsSpinner.setSelection(3);
        settings.graphicsSpinner.setSelection(1);
        // The first instance is fully torn down, so the second can only get these positions from
        // stored state.
        controller.pause().stop().destroy();
        RApp again = open();
        assertEquals(2, again.resSpinner.getSelectedItemPosition());
        assertEquals(3, again.fpsSpinner.getSelectedItemPosition());
        assertEquals(1, again.graphicsSpinner.getSelectedItemPosition());
    }

    @Test
    public void togglesStoreTheirValueAndStyle() {
        RApp settings = open();
        settings.cpuTurboView.performClick();
        assertTrue(prefs().getBoolean("cpuTurbo", false));
        assertEquals(R.drawable.ract_btn, drawn(settings.cpuTurboView));
        assertEquals(app.getColor(R.color.white), settings.cpuTurboView.getCurrentTextColor());
        settings.cpuTurboView.performClick();
        assertFalse(prefs().getBoolean("cpuTurbo", true));
        assertEquals(R.drawable.square_white, drawn(settings.cpuTurboView));
        assertEquals(app.getColor(R.color.text), settings.cpuTurboView.getCurrentTextColor());
        settings.gpuTurboView.performClick();
        assertTrue(prefs().getBoolean("gpuTurbo", false));
        settings.option3View.performClick();
        assertTrue(prefs().getBoolean("spIn", false));
        settings.option4View.performClick();
        // Option 4 switches its own style but, as the last assert shows, leaves the spIn value
        // that option 3 set.
        assertTrue(prefs().getBoolean("spIn", false));
        assertEquals(R.drawable.ract_btn, drawn(settings.option4View));
        settings.option4View.performClick();
        assertEquals(R.drawable.square_white, drawn(settings.option4View));
        assertTrue("option 4 leaves option 3's value", prefs().getBoolean("spIn", false));

        RApp again = open();
        assertEquals(R.drawable.ract_btn, drawn(again.gpuTurboView));
        assertEquals(R.drawable.ract_btn, drawn(again.option3View));
    }

    @Test
    public void nextRelabelsThenLaunchesInstalledGame() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dts.freefireth");
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.dts.freefireth";
        game.activityInfo.name = "com.dts.freefireth.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, game);
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        RApp settings = open();
        settings.nextButton.performClick();
        assertEquals(app.getString(R.string.stGame), settings.nextButton.getText().toString());
        assertEquals(R.drawable.orange_btn, drawn(settings.nextButton));
        idle(1000);
        settings.nextButton.performClick();
        assertEquals(new ComponentName("com.dts.freefireth", "com.dts.freefireth.Main"), nextStarted().getComponent());
        // ShadowActivityManager records the package passed to killBackgroundProcesses, and the
        // installed package must be that one.
        assertEquals("the boost kills other packages", "com.example.other", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void nextToastsWhenGameIsMissing() {
        RApp settings = open();
        settings.nextButton.performClick();
        // With no launcher registered for the game, the second click shows an error toast and
        // still finishes the screen.
        settings.nextButton.performClick();
        assertEquals(app.getString(R.string.app_boosted_error), ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void nextOfflineShowsMessage() {
        setOffline();
        RApp settings = open();
        settings.nextButton.performClick();
        // Offline, the click keeps the Next label and only shows a snackbar.
        idle(100);
        assertEquals(app.getString(R.string.next), settings.nextButton.getText().toString());
        assertEquals(app.getString(R.string.no_internet), ((TextView) settings.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void cardShowsServedAppsInTurn() throws Exception {
        RApp settings = openWithCard();
        assertEquals("Sensitivity Tuner", settings.appName.getText().toString());
        assertEquals("Fine-tune aim sensitivity for every scope", settings.appDesc.getText().toString());
        Drawable button = settings.downloadButton.getBackground();
        // The served colour paints layer 1 of the layered background, not a tint.
        assertEquals(Color.parseColor("#FF5722"), ((ShapeDrawable) ((LayerDrawable) button).getDrawable(1)).getPaint().getColor());
        assertNull("no tint over the served colour", settings.downloadButton.getBackgroundTintList());
        // Each opening advances through the three served apps and wraps: Sensitivity Tuner,
        // Crosshair Pro, Fps Meter, then Sensitivity Tuner again.
        assertEquals("Crosshair Pro", openWithCard().appName.getText().toString());
        assertEquals("Fps Meter", openWithCard().appName.getText().toString());
        assertEquals("Sensitivity Tuner", openWithCard().appName.getText().toString());
    }

    @Test
    public void loaderReportsAFreshListOnce() throws Exception {
        // The shadowed offline state doesn't stop the loader's own request from reaching the local
        // server, so the report it gives is a fresh list, not a cached one.
        setOffline();
        RApp settings = open();
        List<String> reports = new ArrayList<>();
        new AppListLoader().loadAppList(settings, settings.prefs, new AdCallback() {
            @Override
            public void onAppsLoaded(String json, boolean cached) {
                reports.add(cached + " " + json);
            }

            @Override
            public void onLoadFailed() {
                reports.add("failed");
            }
        });
        waitFor(() -> !reports.isEmpty());
        assertEquals(1, reports.size());
        assertTrue(reports.get(0).startsWith("false [{\"app_name\":\"Sensitivity Tuner\""));
    }

    @Test
    public void wrongKeyLeavesCardHidden() throws Exception {
        // Turning "apiKey=" into "apiKey=wrong" puts a prefix before the appended key, so the
        // server answers 401; this wait can never end early and always runs its full five seconds.
        System.setProperty("applist.url", server.url("gfx", "apps").replace("apiKey=", "apiKey=wrong"));
        RApp settings = open();
        waitFor(() -> false);
        assertEquals(View.GONE, settings.appCard.getVisibility());
    }

    @Test
    public void serverDownHidesCardAndDropsCache() throws Exception {
        openWithCard();
        server.close();
        RApp settings = open();
        // With the server closed the load fails, and the screen drops the cached appjson and hides
        // the card.
        waitFor(() -> prefs().getString("appjson", null) == null);
        assertNull(prefs().getString("appjson", null));
        assertEquals(View.GONE, settings.appCard.getVisibility());
        // The restarted server gets a new port, and startServer writes it into applist.url. The
        // card then shows the app that follows the first opening's Sensitivity Tuner.
        startServer();
        assertEquals("the same list fills the dropped cache again", "Crosshair Pro", openWithCard().appName.getText().toString());
    }

    @Test
    public void offlineCardComesFromCache() throws Exception {
        openWithCard();
        setOffline();
        RApp settings = open();
        // Offline, the card comes from the list cached by the first opening and still advances, to
        // Crosshair Pro.
        assertEquals(View.VISIBLE, settings.appCard.getVisibility());
        assertEquals("Crosshair Pro", settings.appName.getText().toString());
        // appCount holds the rotation index; at 5, past the three cached apps, that opening hides
        // the card and the next one starts over at the first app.
        prefs().edit().putInt("appCount", 5).commit();
        assertEquals(View.GONE, open().appCard.getVisibility());
        assertEquals("an index past the end starts over", "Sensitivity Tuner", open().appName.getText().toString());
    }

    @Test
    public void cardTapOpensAppLinkElseWebLink() throws Exception {
        RApp settings = openWithCard();
        // From here on, only intents that some activity resolves can start.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/tuner"));
        register(web);
        // Only the web link resolves so far, so the card tap falls back to it; once the market
        // link resolves, the download button opens that instead.
        settings.appCard.performClick();
        assertEquals("https://example.com/tuner", nextStarted().getDataString());
        register(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.tuner")));
        settings.downloadButton.performClick();
        assertEquals("market://details?id=com.example.tuner", nextStarted().getDataString());
    }
}

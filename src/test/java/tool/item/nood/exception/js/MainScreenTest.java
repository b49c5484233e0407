/*
 * Robolectric tests for the main screen MApp: the signature check, the ping label, the two buttons
 * when online, offline or without storage permission, the drawer, the rate and update dialogs, and
 * how the published ad state reaches this and other screens. publish writes remote config to a
 * temp JSON file named by the remoteconfig.file property before the screen starts. Stored values
 * are checked through prefs() and the "settings" file.
 */
package tool.item.nood.exception.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.facebook.ads.NativeAdListener;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.links.AppLinks;
import free.gfxtool.freefire.gamebooster.R;

public class MainScreenTest extends ScreenTestBase {

    /**
     * setup() drives create, start, postCreate, resume and visible, so the screen comes back fully
     * started.
     */
    MApp start() {
        return Robolectric.buildActivity(MApp.class).setup().get();
    }

    void publish(String json) throws Exception {
        File file = File.createTempFile("remote", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("remoteconfig.file", file.getPath());
    }

    static TextView snackbarText(MApp main) {
        return main.findViewById(com.google.android.material.R.id.snackbar_text);
    }

    @Test
    public void foreignCertificateClosesMain() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Swaps the installed package's signatures for a different one, so the check at creation
        // sees a mismatch; the screen then finishes and the shared flag is set.
        info.signatures = new Signature[]{new Signature("3082")};
        MApp main = start();
        assertTrue(main.isFinishing());
        assertTrue(AppLinks.signatureInvalid);
    }

    @Test
    public void storedPingShowsThenMeasuredReplacesIt() throws Exception {
        // The first measure is expected to fail, and a failed measure leaves this stored text in
        // the label.
        prefs().edit().putString("ping", "99 ms").commit();
        MApp main = start();
        idle(100);
        TextView ping = main.findViewById(R.id.pingValue);
        assertEquals("a failed measure keeps the label", "99 ms", ping.getText().toString());
        // A loopback server on a free port accepts the connect, so the next measure succeeds.
        try (ServerSocket host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("ping.host", "localhost:" + host.getLocalPort());
            // Runs up to 20 rounds: 2000 ms of looper time lets the screen start its next measure,
            // a 50 ms sleep gives the connect on the background thread time, then 10 ms more
            // delivers the result.
            for (int i = 0; i < 20 && ping.getText().toString().equals("99 ms"); i++) {
                idle(2000);
                Thread.sleep(50);
                idle(10);
            }
        }
        assertTrue(ping.getText().toString().matches("\\d+ ms"));
        assertNotEquals("99 ms", ping.getText().toString());
        assertEquals(ping.getText().toString(), prefs().getString("ping", null));
    }

    @Test
    public void buttonsOpenScreensWhenGrantedAndOnline() {
        MApp main = start();
        main.findViewById(R.id.btn1).performClick();
        assertEquals(NApp.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.btn2).performClick();
        assertEquals(RApp.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void buttonsShowOfflineMessage() {
        MApp main = start();
        // Going offline only after start shows the check runs at click time; the click starts
        // nothing and the Snackbar shows no_internet.
        setOffline();
        main.findViewById(R.id.btn2).performClick();
        idle(100);
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.no_internet), snackbarText(main).getText().toString());
    }

    @Test
    public void buttonsAskForDeniedPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MApp main = start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Draining what setup started lets the null check after the click see only the click's
        // effect.
        nextStarted();
        shadowOf(main).getNextStartedActivityForResult();
        main.findViewById(R.id.btn1).performClick();
        assertEquals(app.getString(R.string.parmission), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // Asked once already: the dialog sends the user to the app's settings screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        // The dialog's positive button opens this app's page in system settings, started for a
        // result.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    // The drawer slides as it is drawn.
    static void slide(MApp main) {
        // Twenty rounds of 50 ms looper time, each followed by a full draw into a 400×800 bitmap,
        // give the drawer animation frames to settle.
        for (int i = 0; i < 20; i++) {
            idle(50);
            main.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
        }
    }

    @Test
    public void menuButtonTogglesDrawerAndItemsActAndCloseIt() {
        MApp main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.menuItem).performClick();
        slide(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.findViewById(R.id.menuItem).performClick();
        slide(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = main.findViewById(R.id.nav_hader);
        drawer.openDrawer(GravityCompat.START);
        slide(main);
        // performIdentifierAction fires an item as a tap would, and nav_menu6 must also close the
        // drawer.
        nav.getMenu().performIdentifierAction(R.id.nav_menu6, 0);
        slide(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(AApp.class.getName(), nextStarted().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_menu5, 0);
        assertEquals(PApp.class.getName(), nextStarted().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_menu1, 0);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layrate));
    }

    @Test
    public void rateDialogOnSecondLaunchStoresChoice() {
        // The rate dialog skips the first launch and shows on the second; 2000 ms of looper time
        // lets a delayed show run.
        MApp first = start();
        idle(2000);
        assertNull("no rate dialog on the first launch", ShadowDialog.getLatestDialog());
        first.finish();
        MApp main = start();
        idle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.layrate).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
        assertEquals(1, prefs().getInt("rater", 0));
    }

    @Test
    public void publishedVersionAboveThreeShowsUpdateDialog() throws Exception {
        // update_cancelable "false" hides the later button, and the stored "update" text becomes
        // the dialog's description.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("update_cancelable", "false").putString("update", "Get 4.0").commit();
        // current_version 4 is above the app's 3, so the dialog shows and 4 is stored under
        // "version".
        publish("{\"current_version\":\"4\",\"current_adstate\":\"show\",\"current_link\":\"\"}");
        start();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Get 4.0", ((TextView) dialog.findViewById(R.id.text_desc)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.laylater).getVisibility());
        assertEquals(4, prefs().getInt("version", 0));
    }

    @Test
    public void failedFetchWithForcedUpdateShowsUpdateDialog() {
        // Nothing is published, so the fetch fails. The stored version 5 still brings up the
        // dialog, with the default update_desc text because no "update" message is stored.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("update_cancelable", "false").commit();
        prefs().edit().putInt("version", 5).commit();
        start();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.update_desc), ((TextView) dialog.findViewById(R.id.text_desc)).getText().toString());
    }

    @Test
    public void publishedAdStateReachesOtherScreens() throws Exception {
        // Version 3 brings no dialog. The ad state "hide" is stored under "show_ad", skips the
        // native ad, and is read by NApp and RApp when they are built afterwards.
        publish("{\"current_version\":\"3\",\"current_adstate\":\"hide\",\"current_link\":\"\"}");
        MApp main = start();
        idle(100);
        assertEquals("hide", prefs().getString("show_ad", null));
        assertNull("no native ad when hidden", main.nativeAd);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("hide", Robolectric.buildActivity(NApp.class).setup().get().showAdSetting);
        assertEquals("hide", Robolectric.buildActivity(RApp.class).setup().get().showAd);
    }

    @Test
    public void nativeAdShownWhenAdStateIsShow() throws Exception {
        publish("{\"current_version\":\"3\",\"current_adstate\":\"show\",\"current_link\":\"\"}");
        MApp main = start();
        idle(5000);
        assertEquals("show", prefs().getString("show_ad", null));
        assertNotNull(main.nativeAd);
        // No ad server answers here: the test hands the SDK's loaded report to the screen's listener.
        Field listeners = Class.forName("com.facebook.ads.internal.dynamicloading.DynamicLoaderFallback").getDeclaredField("sApiProxyToAdListenersMap");
        // The ad SDK keeps its listeners in a private static map keyed by the internal ad; reading
        // that map gives the screen's own listener to call.
        listeners.setAccessible(true);
        ((NativeAdListener) ((Map<?, ?>) listeners.get(null)).get(main.nativeAd.getInternalNativeAd())).onAdLoaded(main.nativeAd);
        ViewGroup layoutAd = main.findViewById(R.id.layoutAd);
        assertEquals(View.VISIBLE, layoutAd.getChildAt(0).findViewById(R.id.layoutFbNativeContainer).getVisibility());
    }
}

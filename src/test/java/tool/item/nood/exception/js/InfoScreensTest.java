/*
 * Robolectric tests for the privacy screen PApp and the about screen AApp, using ScreenTestBase's
 * app, idle and nextStarted. The privacy tests call the WebView's client directly: a page start
 * must toast, back with history must go back in the WebView, and a main-frame HTTP error must hand
 * privLink to an outside viewer. The about test checks the version label and what the image opens,
 * with and without a link extra.
 */
package tool.item.nood.exception.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import free.gfxtool.freefire.gamebooster.R;

public class InfoScreensTest extends ScreenTestBase {

    @Test
    public void privacyLoadsItsLinkAndBackWalksHistory() {
        PApp privacy = Robolectric.buildActivity(PApp.class).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        idle(100);
        assertNotNull(privacy.privLink);
        assertTrue("the hidden link is loaded", privacy.privLink.equals(shadow.getLastLoadedUrl()));
        // Calling onPageStarted by hand plays what a real page load reports.
        shadow.getWebViewClient().onPageStarted(web, privacy.privLink, null);
        assertEquals(app.getString(R.string.toast_msg1), ShadowToast.getTextOfLatestToast());
        // With canGoBack true, back must be reported as handled, call goBack exactly once and
        // leave the activity running.
        shadow.setCanGoBack(true);
        assertTrue(privacy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(privacy.isFinishing());
    }

    @Test
    public void privacyErrorOpensLinkOutside() {
        PApp privacy = Robolectric.buildActivity(PApp.class).setup().get();
        WebView web = privacy.findViewById(R.id.webView);
        // The dynamic proxy answers true for isForMainFrame and Boolean false for every other
        // method, so calling a non-boolean method on it would throw ClassCastException.
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("isForMainFrame"));
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, page, null);
        Intent outside = nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(privacy.privLink.equals(outside.getDataString()));
    }

    @Test
    public void aboutShowsVersionAndImageOpensLink() {
        Intent withLink = new Intent(app, AApp.class).putExtra("link", "https://example.com/about");
        AApp about = Robolectric.buildActivity(AApp.class, withLink).setup().get();
        assertEquals(app.getString(R.string.app_name) + " V.3.0", ((TextView) about.findViewById(R.id.textdesc)).getText().toString());
        about.findViewById(R.id.img).performClick();
        assertEquals("https://example.com/about", nextStarted().getDataString());

        AApp bare = Robolectric.buildActivity(AApp.class).setup().get();
        bare.findViewById(R.id.img).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), nextStarted().getDataString());
    }
}

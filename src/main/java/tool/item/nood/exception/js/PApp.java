/*
 * Shows one web page in a WebView, using a link that the constructor builds before onCreate runs.
 * onCreate sets up the toolbar and WebView settings, attaches PrivacyWebClient and then loads
 * privLink after a short delay. The back key first steps back through WebView history and only
 * then reaches the activity. When the main page fails with a network or HTTP error, the client
 * hands the same link to an outside ACTION_VIEW activity.
 */
package tool.item.nood.exception.js;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import free.gfxtool.freefire.gamebooster.R;

import app.links.AppLinks;

import java.io.UnsupportedEncodingException;

import tool.item.nood.exception.okhttp.CustomText;

public class PApp extends AppCompatActivity {

    public WebView webView;
    public String privLink;

    public PApp() {
        // privLink is built in two rounds of the same steps. Each round reverses a string,
        // Base64-decodes it as UTF-8, and uses the decoded text as a String.format pattern with
        // the reversed string as its argument.
        String v1 = new StringBuffer("==QYIJFMjhUT2wUe54mWuhGMiJTOzplbKxmWXpFcj1WV1lVb4ZnWz40diNTU1llM5QHT6l0dNR1a21EVBZ3YIpEck1mRqV2UxcnYygHcZNza1FGSSRnYB1TP").reverse().toString();
        byte[] decodedBytes2 = Base64.decode(v1, Base64.DEFAULT);
        String formatted = null;
        try {
            String outr1 = new String(decodedBytes2, "UTF-8");
            // Any format specifiers in the decoded pattern are filled from v1. The result is
            // reversed and fed into the second round.
            formatted = String.format(outr1, v1);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
        String v2 = new StringBuffer(formatted).reverse().toString();

        byte[] decodedBytes3 = Base64.decode(v2, Base64.DEFAULT);
        try {
            String outr3 = new String(decodedBytes3, "UTF-8");
            // The second round's output is the URL loaded in onCreate, and the error fallbacks
            // reuse it.
            privLink = String.format(outr3, v2);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is written into the custom toolbar view, and the action bar's own title is
        // then turned off, so only this view shows a title.
        final CustomText title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.privacy_policy));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        webView = findViewById(R.id.webView);
        // The client is attached before any load, so its callbacks also see the first page.
        webView.setWebViewClient(new PrivacyWebClient());
        // All settings share one try block. If one call throws, every setting after it is skipped,
        // but the page still loads.
        try {
            // Network images are blocked and automatic image loading is off, so pages show without
            // their images.
            webView.getSettings().setBlockNetworkImage(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadsImagesAutomatically(false);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setDomStorageEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Handler is bound to the main thread's looper. The load runs 100 ms later, after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(privLink);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {

        try {
            // destroy runs before super.onDestroy. A failure is only logged, so the activity still
            // finishes its teardown.
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the WebView history. Only when there is no earlier page does the
        // activity handle the key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // onBackPressed does not go through onKeyDown, so the up arrow closes the screen without
        // stepping back through WebView history.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every callback keeps WebViewClient's default behaviour. The client adds a toast at each page
     * start and an outside-viewer fallback for main-frame errors.
     */
    public class PrivacyWebClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The toast appears on every page start, including each later navigation inside the
            // WebView.
            AppLinks.showToast(PApp.this, getString(R.string.toast_msg1));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeping the default result of false lets followed links load inside this same
            // WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // Only an HTTP error on the page itself, not on a subresource, opens the same link in
            // an outside viewer. If no app can handle it, the toast is shown instead.
            if (!request.isForMainFrame()) return;
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(privLink));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                AppLinks.showToast(PApp.this, getResources().getString(R.string.toast_msg));
            }


        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);


            // Same fallback as for HTTP errors, also only for the page itself.
            if (!request.isForMainFrame()) return;
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(privLink));
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                AppLinks.showToast(PApp.this, getResources().getString(R.string.toast_msg));
            }


        }

    }

}

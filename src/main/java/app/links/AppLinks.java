/*
 * Static helpers the screens call to test connectivity, show short messages, open links and store
 * pages, share the app, read free memory and stop other packages' background processes. openStore,
 * and openLink for bare package names, both go through openStorePage, which tries a market: link
 * and falls back to the web page. The only state is the public flag signatureInvalid, which is
 * written and read from outside this class.
 */
package app.links;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import free.gfxtool.freefire.gamebooster.R;

import tool.item.nood.exception.js.MApp;

/**
 * Links, messages and device helpers shared by the screens.
 */
public class AppLinks {
    /**
     * Set by SignatureChecker when the signing certificate doesn't match.
     */
    public static boolean signatureInvalid;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no default network, and it gives false rather than
        // a NullPointerException.
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNoInternet(View view, Activity activity) {
        Snackbar.make(view, activity.getString(R.string.no_internet), Snackbar.LENGTH_SHORT).show();
    }

    public static void openStore(Context context) {
        openStorePage(context, context.getPackageName());
    }

    // A link with a scheme opens as it is; a bare package name opens that package's store page.
    public static void openLink(Activity activity, String link) {
        if (Uri.parse(link).getScheme() != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            openStorePage(activity, link);
        }
    }

    // The market: link first, the web page when nothing takes it.
    private static void openStorePage(Context context, String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
        // resolveActivity returns null when no installed app takes market: links; the same intent
        // is then pointed at the https page, which a browser can open.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + id));
        }
        context.startActivity(intent);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    // Free memory in MB.
    public static long availableRam(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes, and integer division by 1048576 (1024 × 1024) truncates, so
        // 1,610,612,736 bytes gives 1536.
        return info.availMem / 1048576L;
    }

    // Kills the background processes of every other installed package.
    public static void boostRam(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getInstalledApplications(0) lists every installed package, system ones included;
        // killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission and only ends
        // processes the system holds as background.
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(context.getPackageName())) {
                manager.killBackgroundProcesses(app.packageName);
            }
        }
    }

    public static void onNavMenu1(MApp activity) {
        activity.showRateDialog(1);
    }

    public static void onNavMenu4(MApp activity) {
        shareApp(activity);
    }
}

/*
 * Runs the whole start-up against local services: a loopback server socket as the ping host, an
 * AppListServer serving stubs/data, and a remote config file, all wired in through system
 * properties. It then waits for the ping label to change and prints every visible, non-empty
 * TextView, depth first.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import free.gfxtool.freefire.gamebooster.R;
import stubs.AppListServer;
import tool.item.nood.exception.js.MApp;

/**
 * Starts the app as Android does (MyApp, then the launcher MApp) with the stand-ins of stubs/
 * running and the settings pointing at them, and prints what the main screen shows.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port, and binding to loopback keeps the ping target
        // local; both resources close when the try block ends.
        try (ServerSocket pingHost = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
             AppListServer appList = new AppListServer("placeholder-api-key", Paths.get("stubs/data"))) {
            System.setProperty("ping.host", "localhost:" + pingHost.getLocalPort());
            System.setProperty("remoteconfig.file", "stubs/remote_config.json");
            System.setProperty("applist.url", appList.url("apps", "apps"));
            MApp main = Robolectric.buildActivity(MApp.class).setup().get();
            // Waits at most 30 rounds of a 100 ms sleep plus 100 ms of looper time for the label
            // to leave "Ping"; if no measure arrives, printing goes ahead anyway.
            for (int i = 0; i < 30 && ((TextView) main.findViewById(R.id.pingValue)).getText().toString().equals("Ping"); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("Main screen:");
            print(main.getWindow().getDecorView());
        }
    }

    static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}

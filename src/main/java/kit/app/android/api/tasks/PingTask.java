package kit.app.android.api.tasks;

import android.os.AsyncTask;

import androidx.appcompat.widget.AppCompatTextView;

import java.net.InetSocketAddress;
import java.net.Socket;

import app.loader.PrefStore;

/**
 * Measures one TCP round trip to the ping host, "host:port" from the system property "ping.host",
 * shows it as "N ms" and stores it. A failed measure leaves the label as it was.
 */
public class PingTask extends AsyncTask<Void, Void, String> {
    public PrefStore prefStore;
    public AppCompatTextView pingText;

    public PingTask(PrefStore prefStore, AppCompatTextView pingText) {
        this.prefStore = prefStore;
        this.pingText = pingText;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // A value without ":port", or with a non-numeric port, fails inside the try and leaves the
        // label as it was.
        String[] host = System.getProperty("ping.host", "www.google.com:80").split(":");
        // The clock starts before the address is built, so name lookup time counts in the result.
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            // The connect times out after 2000 ms; a slower host also ends as null.
            socket.connect(new InetSocketAddress(host[0], Integer.parseInt(host[1])), 2000);
            // 48,300,000 ns becomes "48 ms"; the division truncates.
            return (System.nanoTime() - start) / 1000000L + " ms";
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String ping) {
        // This runs on the main thread, so the view may be changed here.
        if (ping != null) {
            pingText.setText(ping);
            prefStore.setPing(ping);
        }
    }
}

package app.loader;

import android.util.Base64;

import app.api.ApiService;
import app.memory.AdCallback;

import b.b.k.l;

import free.gfxtool.freefire.gamebooster.R;

import j.a0;
import j.b0.a.k_2;
import j.d_2;
import j.j_2;
import j.x;
import j.y;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the app list once over HTTP and reports the result through the callback, caching it in
 * PrefStore.
 */
public class AppListLoader {

    public void loadAppList(final l instance, final PrefStore prefStore, final AdCallback callback) {
        // Twice: reverse, Base64-decode, then format the decoded text with its own input
        StringBuffer sb = new StringBuffer("hhkUwMGSNZDT5lDajd0a1J2V4hWWpVjaiJDM2lFWCBHT6VkdadkRwk1VKh2YyYleMJjR3N2RwpnYyQjdZJTOzJ2RWpGZHxmdi5WT2lFWCdXYu5kdipWOoN2RsxkWYtWO");
        String ss = sb.reverse().toString();

        byte[] data = Base64.decode(ss, 0);

        try {
            ss = new String(data, "UTF-8");
        } catch (Exception e) {
            // On a decode failure the text becomes null, and the following format call then throws
            // outside any try block.
            ss = null;
        }
        ss = String.format(ss, sb.toString());
        sb = new StringBuffer(ss);
        sb = sb.reverse();
        data = Base64.decode(sb.toString(), 0);
        try {
            ss = new String(data, "UTF-8");
        } catch (Exception e) {
            ss = null;
        }
        ss = String.format(ss, sb.toString());


        try {
            // The base URL, a scalar converter and the service interface are combined into one
            // client for this call.
            y.b_2 builder = new y.b_2();
            builder.a("https://api.mlab.com");
            k_2 factory = new k_2();
            List<j_2.a_2> factories = builder.d;
            a0.a(factory, "factory == null");
            factories.add(factory);
            y rt = builder.a();
            // The query key is the built text with the firebaseid resource appended.
            rt.a(ApiService.class).fetchConfig(ss + instance.getResources().getString(R.string.firebaseid)).a(new d_2<String>() {
                @Override
                public void a(j.b_2<String> call, x<String> response) {
                    // A response that is not successful does nothing: neither callback method is
                    // called.
                    if (response.a()) {
                        try {
                            String ss = response.b;
                            JSONArray jr = new JSONArray(ss);
                            for (int i = 0; i < jr.length(); i++) {
                                try {
                                    JSONObject jo = jr.getJSONObject(i);
                                    // Only entries whose "app" field is "freefire" are used; other
                                    // entries are skipped without calling the callback.
                                    if (jo.getString("app").equals("freefire")) {
                                        JSONArray jsonArray = jo.getJSONArray("data");
                                        // A list of the stored size is served from the saved copy
                                        if (jsonArray.length() != prefStore.prefs.getInt("appSize", 0)) {
                                            // The body runs once per element, so the callback
                                            // fires as many times as the list has entries, each
                                            // with the whole list.
                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                prefStore.setAppJson(jsonArray.toString());
                                                callback.onAppsLoaded(jsonArray.toString(), false);
                                            }
                                            prefStore.editor.putInt("appCount", 1);
                                            prefStore.editor.commit();
                                        } else {
                                            // With an unchanged size the cached JSON is passed and
                                            // flagged true, even if the contents changed.
                                            callback.onAppsLoaded(prefStore.getAppJson(), true);
                                        }
                                        int length = jsonArray.length();
                                        // The size is saved after either branch, so the next call
                                        // compares against this response.
                                        prefStore.editor.putInt("appSize", length);
                                        prefStore.editor.commit();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A bad entry clears the cached JSON and reports failure, but
                                    // the loop keeps processing later entries.
                                    prefStore.setAppJson(null);
                                    callback.onLoadFailed();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            prefStore.setAppJson(null);
                            callback.onLoadFailed();

                        }
                    }
                }

                @Override
                public void a(j.b_2<String> call, Throwable t) {


                    prefStore.setAppJson(null);
                    callback.onLoadFailed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

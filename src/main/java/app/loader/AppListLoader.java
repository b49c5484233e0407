/*
 * Builds a request URL from an encoded string plus a key taken from resources, fetches a JSON list
 * asynchronously with Retrofit, and hands the matching entry to an AdCallback. The copy saved in
 * PrefStore decides whether the caller gets the fresh list or the cached one, and each failure
 * path clears that copy before reporting failure. Retrofit delivers the callback on Android's main
 * thread after the response arrives, so loadAppList returns before any result.
 */
package app.loader;

import android.util.Base64;

import app.api.ApiService;
import app.memory.AdCallback;

import androidx.appcompat.app.AppCompatActivity;

import free.gfxtool.freefire.gamebooster.R;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppListLoader {

    /**
     * instance supplies the key string, while prefStore and callback are used later from inside
     * the response callback, so they must stay usable after this method returns.
     */
    public void loadAppList(final AppCompatActivity instance, final PrefStore prefStore, final AdCallback callback) {
        // Twice: reverse, Base64-decode, then format the decoded text with its own input
        StringBuffer sb = new StringBuffer("hhkUwMGSNZDT5lDajd0a1J2V4hWWpVjaiJDM2lFWCBHT6VkdadkRwk1VKh2YyYleMJjR3N2RwpnYyQjdZJTOzJ2RWpGZHxmdi5WT2lFWCdXYu5kdipWOoN2RsxkWYtWO");
        String ss = sb.reverse().toString();

        byte[] data = Base64.decode(ss, Base64.DEFAULT);

        try {
            ss = new String(data, "UTF-8");
        } catch (Exception e) {
            ss = null;
        }
        // Any format specifiers in the decoded text are filled with the current buffer contents.
        ss = String.format(ss, sb.toString());
        sb = new StringBuffer(ss);
        sb = sb.reverse();
        data = Base64.decode(sb.toString(), Base64.DEFAULT);
        try {
            ss = new String(data, "UTF-8");
        } catch (Exception e) {
            ss = null;
        }
        ss = String.format(ss, sb.toString());
        // A run points the request at another server through this setting; the key is still
        // appended.
        ss = System.getProperty("applist.url", ss);

        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit needs a base URL to build, but the @Url argument here is absolute, so it
            // replaces this base for the actual request.
            builder.baseUrl("https://api.mlab.com");
            ScalarsConverterFactory factory = ScalarsConverterFactory.create();
            List<Converter.Factory> factories = builder.converterFactories();
            Objects.requireNonNull(factory, "factory == null");
            // The scalars converter lets the body arrive as a plain String, which JSONArray then
            // parses.
            factories.add(factory);
            Retrofit retrofit = builder.build();
            // The key is appended directly with no separator, so the decoded prefix or the
            // applist.url value must already end where the key belongs.
            retrofit.create(ApiService.class).fetchAppList(ss + instance.getResources().getString(R.string.firebaseid)).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // A response that is not successful is reported as a failure.
                    if (response.isSuccessful()) {
                        try {
                            // The whole body must be a JSON array; anything else goes to the outer
                            // catch, which clears the saved list.
                            JSONArray entries = new JSONArray(response.body());
                            for (int i = 0; i < entries.length(); i++) {
                                // Entries are handled one by one: a bad entry clears the saved
                                // list and reports failure, and the loop continues, so
                                // onLoadFailed can fire more than once in a single response, or
                                // after onAppsLoaded.
                                try {
                                    JSONObject entry = entries.getJSONObject(i);
                                    // Only entries whose app field is freefire are used, so if no
                                    // entry matches and none fails, no callback runs at all.
                                    if (entry.getString("app").equals("freefire")) {
                                        JSONArray jsonArray = entry.getJSONArray("data");
                                        // A list of the stored size is served from the saved
                                        // copy, when there is one
                                        if (jsonArray.length() != prefStore.prefs.getInt("appSize", 0) || prefStore.getAppJson() == null) {
                                            prefStore.setAppJson(jsonArray.toString());
                                            callback.onAppsLoaded(jsonArray.toString(), false);
                                            prefStore.editor.putInt("appCount", 1);
                                            prefStore.editor.commit();
                                        } else {
                                            callback.onAppsLoaded(prefStore.getAppJson(), true);
                                        }
                                        // appSize is written on both branches, so the next call
                                        // compares against this response's length.
                                        prefStore.editor.putInt("appSize", jsonArray.length());
                                        prefStore.editor.commit();

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    prefStore.setAppJson(null);
                                    callback.onLoadFailed();
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            prefStore.setAppJson(null);
                            callback.onLoadFailed();

                        }
                    } else
                        callback.onLoadFailed();
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {


                    // Clearing the copy makes getAppJson return null, so the next successful
                    // response always takes the fresh branch.
                    prefStore.setAppJson(null);
                    callback.onLoadFailed();
                }
            });
        } catch (Exception e) {
            // Only errors raised while building or enqueuing the request land here; they are
            // logged and no callback runs.
            e.printStackTrace();
        }
    }
}

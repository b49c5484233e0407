/*
 * Wraps one private SharedPreferences file named app_pref, offering typed getters and setters for
 * single keys. Each setter writes through one shared Editor and commits synchronously, so the
 * value is on disk when the setter returns, and the call blocks the calling thread.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    /**
     * Public so callers such as the app list loader can add their own puts; those reach disk only
     * when commit is called.
     */
    public SharedPreferences.Editor editor;
    public SharedPreferences prefs;

    public PrefStore(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public int getVersion() {
        // Returns 3 when no version has been stored yet.
        return prefs.getInt("version", 3);
    }

    public void setCount(int count) {
        editor.putInt("count", count);
        editor.commit();
    }

    public void setAppJson(String json) {
        editor.putString("appjson", json);
        editor.commit();
    }

    public void setSpIn(final boolean spIn) {
        editor.putBoolean("spIn", spIn);
        editor.commit();
    }

    public boolean isCpuTurbo() {
        return prefs.getBoolean("cpuTurbo", false);
    }

    public boolean isGpuTurbo() {
        return prefs.getBoolean("gpuTurbo", false);
    }

    public String getAppJson() {
        // Null means no list is saved, and the loader treats null as a reason to store the fresh
        // list.
        return prefs.getString("appjson", null);
    }

    public boolean isSpIn() {
        return prefs.getBoolean("spIn", false);
    }

    public int getRater() {
        return prefs.getInt("rater", 0);
    }

    /**
     * Writes the same rater key that getRater reads.
     */
    public void setReter(int rater) {
        editor.putInt("rater", rater);
        editor.commit();
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }

    public String getPing() {
        return prefs.getString("ping", null);
    }

    public void setPing(String ping) {
        editor.putString("ping", ping);
        editor.commit();
    }

    public void setAdState(String adState) {
        editor.putString("show_ad", adState);
        editor.commit();
    }

    public void setVersion(int version) {
        editor.putInt("version", version);
        editor.commit();
    }

    public boolean getStorage() {
        return prefs.getBoolean("storage", false);
    }

    public void setStorage(boolean storage) {
        editor.putBoolean("storage", storage);
        editor.commit();
    }
}

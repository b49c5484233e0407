package kit.app.android.api.tasks;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "settings" file: the update message under "update" and whether the update dialog may be
 * dismissed under "update_cancelable", as text.
 */
public class SettingsStore {
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing was ever written. The value is text, so callers compare strings
     * such as "false", not booleans.
     */
    public String getUpdateCancelable() {
        return preferences.getString("update_cancelable", null);
    }
}

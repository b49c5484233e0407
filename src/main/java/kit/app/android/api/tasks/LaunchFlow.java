package kit.app.android.api.tasks;

import androidx.appcompat.app.AppCompatActivity;

import app.guard.SignatureChecker;

/**
 * The steps that run when the main screen is created.
 */
public class LaunchFlow {
    public AppCompatActivity activity;
    public SettingsStore settings;

    public LaunchFlow(AppCompatActivity activity, SettingsStore settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /**
     * The checker does its work in its constructor, so the object is not kept.
     */
    public void callOnCreate() {
        new SignatureChecker(activity);
    }
}

package app.memory;

/**
 * Result of AppListLoader: the list of promoted apps as JSON, or a failure.
 */
public interface AdCallback {
    void onAppsLoaded(String json, boolean cached);

    /**
     * This carries no reason, so a listener only learns that the load failed.
     */
    void onLoadFailed();
}

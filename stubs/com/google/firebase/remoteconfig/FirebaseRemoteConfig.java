// Replacement for Firebase Remote Config, whose server can't be had here. fetch() reads the
// server's values as key=value lines from the URL that the system property
// "firebase.remoteconfig.url" names (a file or a localhost address on this machine).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String URL_PROPERTY = "firebase.remoteconfig.url";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;
    private String fetchedFrom;
    private long fetchedAtMillis;
    private long minimumFetchIntervalMillis;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalMillis = settings.minimumFetchIntervalInSeconds * 1000;
        return Tasks.forResult(null);
    }

    /** Reads the server's values, or reuses those last read from it within the minimum interval. */
    public synchronized Task<Void> fetch() {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null) {
            return Tasks.forException(new IllegalStateException("No " + URL_PROPERTY + " set"));
        }
        long now = System.currentTimeMillis();
        if (fetched != null && url.equals(fetchedFrom) && now - fetchedAtMillis < minimumFetchIntervalMillis) {
            return Tasks.forResult(null);
        }
        Properties values = new Properties();
        try (InputStream in = new URL(url).openStream()) {
            values.load(in);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        fetched = new HashMap<>();
        for (String key : values.stringPropertyNames()) fetched.put(key, values.getProperty(key));
        fetchedFrom = url;
        fetchedAtMillis = now;
        return Tasks.forResult(null);
    }

    /** Makes the fetched values the active ones; true when there were any to activate. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) return Tasks.forResult(false);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(true);
    }

    /** The active value, else the default, else 0. */
    public synchronized double getDouble(String key) {
        Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        try {
            return value == null ? 0 : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

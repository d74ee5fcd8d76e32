// Stand-in for the maker's Himnario utilities library: the settings shared by the Himnario apps,
// kept in a SharedPreferences file of their own.
package org.velvovia.himnarioutilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.io.File;

public class CommonHimnarioSettings {

    private static CommonHimnarioSettings instance;

    private final Context context;
    private final SharedPreferences preferences;

    private CommonHimnarioSettings(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("CommonHimnarioSettings", Context.MODE_PRIVATE);
    }

    /**
     * Returns the shared instance, bound to the application context (a new one when the
     * application changed).
     */
    public static CommonHimnarioSettings getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        if (instance == null || instance.context != appContext) {
            instance = new CommonHimnarioSettings(appContext);
        }
        return instance;
    }

    /** The app's own external files folder, or its internal files folder when there is none. */
    private String defaultRoot() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private String getString(String key, String defaultValue) {
        String value = preferences.getString(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // Storage roots, keyed "CantadoStorageLocation", "InstrumentalStorageLocation", ...
    public String getDefaultStorageLocation(String key) {
        return getString(key, defaultRoot());
    }

    public void setDefaultStorageLocation(String value, String key) {
        putString(key, value);
    }

    public String getDefaultImagenesFondoStorageLocation() {
        return getString("ImagenesFondoStorageLocation", defaultRoot());
    }

    // Qualities "LQ" / "MQ" / "HQ", keyed "CantadoQuality", "InstrumentalQuality", ...
    public String getDefaultQuality(String key) {
        return getString(key, "MQ");
    }

    public void setDefaultQuality(String value, String key) {
        putString(key, value);
    }

    public String getDefaultHimnarioType() {
        return getString("DefaultHimnarioType", "MickeCastImgs");
    }

    public void setDefaultHimnarioType(String value) {
        putString("DefaultHimnarioType", value);
    }

    public String getDefaultAnimation() {
        return getString("DefaultAnimation", "SlideAnimationType");
    }

    public void setDefaultAnimation(String value) {
        putString("DefaultAnimation", value);
    }

    public String getDefaultReadMode() {
        return getString("DefaultReadMode", "Horizontal");
    }

    public void setDefaultReadMode(String value) {
        putString("DefaultReadMode", value);
    }

    public String getDefaultTextSlideMode() {
        return getString("DefaultTextSlideMode", "Horizontal");
    }

    public void setDefaultTextSlideMode(String value) {
        putString("DefaultTextSlideMode", value);
    }

    public String getDefaultBackgroundType() {
        return getString("DefaultBackgroundType", "Color");
    }

    public void setDefaultBackgroundType(String value) {
        putString("DefaultBackgroundType", value);
    }

    public int getDefaultBackgroundColor() {
        return preferences.getInt("DefaultBackgroundColor", Color.WHITE);
    }

    public void setDefaultBackgroundColor(int color) {
        putInt("DefaultBackgroundColor", color);
    }

    public int getDefaultTextColor() {
        return preferences.getInt("DefaultTextColor", Color.parseColor("#212121"));
    }

    public void setDefaultTextColor(int color) {
        putInt("DefaultTextColor", color);
    }

    public int getDefaultBorderColor() {
        return preferences.getInt("DefaultBorderColor", Color.BLACK);
    }

    public void setDefaultBorderColor(int color) {
        putInt("DefaultBorderColor", color);
    }

    /** Karaoke highlight colour; nothing in the app reads it back. */
    public void setDefaultKaraokeColor(int color) {
        putInt("DefaultKaraokeColor", color);
    }

    /** Text size in sp. */
    public int getDefaultTextSize() {
        return preferences.getInt("DefaultTextSize", 28);
    }

    public void setDefaultTextSize(int size) {
        putInt("DefaultTextSize", size);
    }

    public boolean isActiveTextShadow() {
        return preferences.getBoolean("ActiveTextShadow", false);
    }

    public void setActiveTextShadow(boolean active) {
        putBoolean("ActiveTextShadow", active);
    }

    public boolean isAutomaticSlideOn() {
        return preferences.getBoolean("AutomaticSlideOn", false);
    }

    public void setAutomaticSlideOn(boolean on) {
        putBoolean("AutomaticSlideOn", on);
    }

    public boolean isKareokeOn() {
        return preferences.getBoolean("KareokeOn", false);
    }

    public void setKareokeOn(boolean on) {
        putBoolean("KareokeOn", on);
    }
}

// Stand-in for the maker's utilities library: language settings. The app is Spanish only.
package com.velvovia.advenzutils;

import android.content.Context;

public class UtilitiesSettings {

    private static final String LANGUAGE = "es";
    private static UtilitiesSettings instance;

    private UtilitiesSettings() {
    }

    public static UtilitiesSettings getInstance(Context context) {
        if (instance == null) {
            instance = new UtilitiesSettings();
        }
        return instance;
    }

    /** Language in use; also the prefix of some preference keys. */
    public String evaluateLanguage() {
        return LANGUAGE;
    }

    /** Language of the bundled and online content. */
    public String getDefaultLanguage() {
        return LANGUAGE;
    }
}

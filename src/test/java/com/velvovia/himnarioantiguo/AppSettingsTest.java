/*
 * Checks how AppSettings reads quality, storage location and play mode from the legacy preferences
 * file "HimnarioAppPreference" and from CommonHimnarioSettings. A legacy quality or location is
 * read once, converted where needed, and moved: the legacy key is left empty. After that, whatever
 * the common store holds wins. Play mode is not taken from the legacy per-language key.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private Context app;
    private SharedPreferences legacy;
    private AppSettings settings;

    @Before
    public void setUp() {
        // TestHost.start() runs before the context, preferences and settings are fetched, as in
        // every test class here.
        TestHost.start();
        app = RuntimeEnvironment.getApplication();
        legacy = app.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        settings = AppSettings.getInstance(app);
    }

    @Test
    public void legacyQualityMovesOnceThenCommonStoreRules() {
        legacy.edit().putString("CantadoQuality", "Medium").putString("InstrumentalQuality", "HQ").apply();
        // The legacy "Medium" reads back as "MQ", while the legacy "HQ" passes through unchanged.
        assertEquals("MQ", settings.getDefaultQualityCantado());
        assertEquals("HQ", settings.getDefaultQualityInstrumental());
        // The move leaves the legacy key holding an empty string rather than removing it, so
        // getString returns "" and not the null default.
        assertEquals("", legacy.getString("CantadoQuality", null));

        CommonHimnarioSettings.getInstance(app).setDefaultQuality("LQ", "CantadoQuality");
        // The common store now decides; the emptied legacy key is not read again.
        assertEquals("LQ", settings.getDefaultQualityCantado());
        // Nothing stored anywhere: the common default.
        assertEquals("MQ", settings.getDefaultQualityNotas());
    }

    @Test
    public void legacyStorageLocationMovesAsIsExceptCantadoShortening() {
        legacy.edit().putString("InstrumentalStorageLocation", "/sdcard/High")
                .putString("CantadoStorageLocation", "/sdcard/High").apply();
        assertEquals("/sdcard/High", settings.getDefaultInstrumentalStorageLocation());
        // Both keys held "/sdcard/High", but only the cantado location comes back shortened, to
        // "/sdcard/HQ".
        assertEquals("/sdcard/HQ", settings.getDefaultCantadoStorageLocation());
        assertEquals("", legacy.getString("InstrumentalStorageLocation", null));

        CommonHimnarioSettings.getInstance(app).setDefaultStorageLocation("/data/x", "InstrumentalStorageLocation");
        assertEquals("/data/x", settings.getDefaultInstrumentalStorageLocation());
        // Nothing stored anywhere: a folder the app can write.
        assertEquals(app.getExternalFilesDir(null).getAbsolutePath(), settings.getDefaultNotasStorageLocation());
    }

    @Test
    public void playModeIsKeptPerLanguage() {
        assertEquals("Single", settings.getDefaultPlayMode());
        legacy.edit().putString("enDefaultPlayMode", "Random").apply();
        // The legacy "enDefaultPlayMode" value is ignored by the getter, which still answers
        // "Single".
        assertEquals("Single", settings.getDefaultPlayMode());
        settings.setDefaultPlayMode("Sequential");
        // A fresh AppSettings instance sees "Sequential", so the setter persists the value; the
        // legacy key keeps its "Random" untouched.
        assertEquals("Sequential", new AppSettings(app).getDefaultPlayMode());
        assertEquals("Random", legacy.getString("enDefaultPlayMode", null));
    }
}

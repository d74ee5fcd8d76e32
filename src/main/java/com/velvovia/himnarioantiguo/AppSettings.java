package com.velvovia.himnarioantiguo;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvovia.advenzutils.UtilitiesSettings;

import org.velvovia.himnarioutilities.CommonHimnarioSettings;

/**
 *
 * The AppSettings class is a singleton instance class implementing the App Settings
 * The settings initialized and exposed through this class are the following
 * <ul>
 * <li> Favorite List
 * <li> Playlist
 * <li> Cantado Media Storage Location
 * <li> Instrumental Media Storage Location
 * <li> Alternative Images Media Storage Location
 * <li> Notas Media Storage Location
 * <li> Cantado Media Quality
 * <li> Instrumental Media Quality
 * <li> Alternative Images Media Quality
 * <li> Notas Media Quality
 * <li> First Time Used Flag, to know if it's the first time the app is being run after fresh install
 * <li> Default Audio Type
 * <li> Default Play Mode
 * </ul>
 *  Notes: It uses the himnarioutilities CommonHimnarioSettings class for handling Common Settings of the Himnario family of applications
 */
public class AppSettings {
    // Singleton instance
    private static AppSettings ourInstance = null;

    /**
     * The first call's context is kept for the rest of the process; the context passed to later
     * calls is ignored.
     */
    public static AppSettings getInstance(Context context) {
        if (ourInstance == null)
            ourInstance = new AppSettings(context);
        return ourInstance;
    }

    private String FavoriteCSVList = "";
    private String PlaylistCSV = "";

    private String DefaultCantadoStorageLocation;
    private String DefaultInstrumentalStorageLocation;
    private String DefaultImagenesAlternasStorageLocation;
    private String DefaultNotasStorageLocation;

    private String DefaultQualityCantado;
    private String DefaultQualityInstrumental;
    private String DefaultQualityAlternativeImages;
    private String DefaultQualityNotas;

    private Context context;

    private boolean firstTimeApp;

    private String DefaultAudioType;
    private String DefaultPlayMode;

    /**
     * Each getter rereads the "HimnarioAppPreference" file, so the fields only hold the last value
     * read or written. Separate instances created here still agree with the singleton.
     */
    public AppSettings(Context context) {
        this.context = context;
    }

    public String getFavoriteCSVList() {
        // Favorites are kept as one comma-separated string; "" means no favorites are stored.
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        FavoriteCSVList = preferences.getString("FavoritesCSV", "");
        return FavoriteCSVList;
    }

    public void setFavoriteCSVList(String favoriteCSVList) {
        // The field changes at once, while apply() writes to disk in the background. A getter
        // called right after still reads the new value, because SharedPreferences updates its
        // in-memory copy before apply() returns.
        FavoriteCSVList = favoriteCSVList;
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FavoritesCSV", FavoriteCSVList);
        editor.apply();
    }

    public String getPlaylistCSV() {
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // The playlist is one comma-separated string under the key "PlayList"; "" when none is
        // stored.
        PlaylistCSV = preferences.getString("PlayList", "");
        return PlaylistCSV;
    }

    public void setPlaylistCSV(String playlistCSV) {
        PlaylistCSV = playlistCSV;

        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PlayList", PlaylistCSV);
        editor.apply();
    }

    public String getDefaultCantadoStorageLocation() {
        //Read existing location from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // Legacy per-app value. Empty means nothing is left to migrate, so the block below runs
        // once per stored legacy value.
        DefaultCantadoStorageLocation = preferences.getString("CantadoStorageLocation", "");

        if (!DefaultCantadoStorageLocation.equals("")) {
            //Transfer existing location into common location Setting
            //Adjust length of location
            if (DefaultCantadoStorageLocation.length() > 2) {
                // Only this location is shortened, and only if it is longer than two characters,
                // so an already short "LQ" passes unchanged. For example, a stored "Medium"
                // becomes "MQ". replace() rewrites every occurrence anywhere in the string, not
                // just a whole value.
                DefaultCantadoStorageLocation = DefaultCantadoStorageLocation.replace("Low", "LQ");
                DefaultCantadoStorageLocation = DefaultCantadoStorageLocation.replace("Medium", "MQ");
                DefaultCantadoStorageLocation = DefaultCantadoStorageLocation.replace("High", "HQ");
            }

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Writes "" rather than removing the key. The empty check above treats "" as already
            // migrated, so the next read goes straight to the common settings.
            editor.putString("CantadoStorageLocation", "");
            editor.apply();

            // The value moves to the common settings under the same key name. The return value
            // always comes from there, whether or not a migration happened.
            CommonHimnarioSettings.getInstance(context).setDefaultStorageLocation(DefaultCantadoStorageLocation, "CantadoStorageLocation");
        }

        //Read existing locaction from common Settings
        DefaultCantadoStorageLocation = CommonHimnarioSettings.getInstance(context).getDefaultStorageLocation("CantadoStorageLocation");
        return DefaultCantadoStorageLocation;
    }

    public String getDefaultInstrumentalStorageLocation() {
        //Read existing location from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // Same migration as the Cantado location, but the value is copied as-is, without the
        // Low/Medium/High shortening.
        DefaultInstrumentalStorageLocation = preferences.getString("InstrumentalStorageLocation", "");

        if (!DefaultInstrumentalStorageLocation.equals("")) {
            //Transfer existing location into common location Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("InstrumentalStorageLocation", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultStorageLocation(DefaultInstrumentalStorageLocation, "InstrumentalStorageLocation");
        }

        //Read existing locaction from common Settings
        DefaultInstrumentalStorageLocation = CommonHimnarioSettings.getInstance(context).getDefaultStorageLocation("InstrumentalStorageLocation");
        return DefaultInstrumentalStorageLocation;
    }

    public String getDefaultImagenesAlternasStorageLocation() {
        //Read existing location from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // Legacy and common settings both use the key "AlternativeStorageLocation", not the
        // field's Imagenes Alternas name.
        DefaultImagenesAlternasStorageLocation = preferences.getString("AlternativeStorageLocation", "");

        if (!DefaultImagenesAlternasStorageLocation.equals("")) {
            //Transfer existing location into common location Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("AlternativeStorageLocation", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultStorageLocation(DefaultImagenesAlternasStorageLocation, "AlternativeStorageLocation");
        }

        //Read existing locaction from common Settings
        DefaultImagenesAlternasStorageLocation = CommonHimnarioSettings.getInstance(context).getDefaultStorageLocation("AlternativeStorageLocation");
        return DefaultImagenesAlternasStorageLocation;
    }

    public String getDefaultNotasStorageLocation() {
        //Read existing location from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        DefaultNotasStorageLocation = preferences.getString("NotasStorageLocation", "");

        if (!DefaultNotasStorageLocation.equals("")) {
            //Transfer existing location into common location Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("NotasStorageLocation", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultStorageLocation(DefaultNotasStorageLocation, "NotasStorageLocation");
        }

        //Read existing locaction from common Settings
        DefaultNotasStorageLocation = CommonHimnarioSettings.getInstance(context).getDefaultStorageLocation("NotasStorageLocation");
        return DefaultNotasStorageLocation;
    }

    public String getDefaultQualityCantado() {
        //Read existing quality from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // Qualities migrate like the storage locations: shortened when longer than two characters,
        // cleared here, then always read back from the common settings.
        DefaultQualityCantado = preferences.getString("CantadoQuality", "");

        if (!DefaultQualityCantado.equals("")) {

            //Adjust length of quality
            if (DefaultQualityCantado.length() > 2) {
                DefaultQualityCantado = DefaultQualityCantado.replace("Low", "LQ");
                DefaultQualityCantado = DefaultQualityCantado.replace("Medium", "MQ");
                DefaultQualityCantado = DefaultQualityCantado.replace("High", "HQ");
            }

            //Transfer existing quality into common quality Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("CantadoQuality", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultQuality(DefaultQualityCantado, "CantadoQuality");
        }


        //Read existing quality from common Settings
        DefaultQualityCantado = CommonHimnarioSettings.getInstance(context).getDefaultQuality("CantadoQuality");
        return DefaultQualityCantado;
    }

    public String getDefaultQualityInstrumental() {
        //Read existing quality from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        DefaultQualityInstrumental = preferences.getString("InstrumentalQuality", "");

        if (!DefaultQualityInstrumental.equals("")) {

            //Adjust length of quality
            if (DefaultQualityInstrumental.length() > 2) {
                DefaultQualityInstrumental = DefaultQualityInstrumental.replace("Low", "LQ");
                DefaultQualityInstrumental = DefaultQualityInstrumental.replace("Medium", "MQ");
                DefaultQualityInstrumental = DefaultQualityInstrumental.replace("High", "HQ");
            }

            //Transfer existing quality into common quality Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("InstrumentalQuality", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultQuality(DefaultQualityInstrumental, "InstrumentalQuality");
        }


        //Read existing quality from common Settings
        DefaultQualityInstrumental = CommonHimnarioSettings.getInstance(context).getDefaultQuality("InstrumentalQuality");
        return DefaultQualityInstrumental;
    }

    public String getDefaultQualityAlternativeImages() {
        //Read existing quality from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // The preference key for alternative image quality is "AcesImgsQuality"; both the legacy
        // and common settings use it.
        DefaultQualityAlternativeImages = preferences.getString("AcesImgsQuality", "");

        if (!DefaultQualityAlternativeImages.equals("")) {

            //Adjust length of quality
            if (DefaultQualityAlternativeImages.length() > 2) {
                DefaultQualityAlternativeImages = DefaultQualityAlternativeImages.replace("Low", "LQ");
                DefaultQualityAlternativeImages = DefaultQualityAlternativeImages.replace("Medium", "MQ");
                DefaultQualityAlternativeImages = DefaultQualityAlternativeImages.replace("High", "HQ");
            }

            //Transfer existing quality into common quality Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("AcesImgsQuality", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultQuality(DefaultQualityAlternativeImages, "AcesImgsQuality");
        }


        //Read existing quality from common Settings
        DefaultQualityAlternativeImages = CommonHimnarioSettings.getInstance(context).getDefaultQuality("AcesImgsQuality");
        return DefaultQualityAlternativeImages;
    }

    public String getDefaultQualityNotas() {
        //Read existing quality from previous Settings
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        DefaultQualityNotas = preferences.getString("NotasQuality", "");

        if (!DefaultQualityNotas.equals("")) {

            //Adjust length of quality
            if (DefaultQualityNotas.length() > 2) {
                DefaultQualityNotas = DefaultQualityNotas.replace("Low", "LQ");
                DefaultQualityNotas = DefaultQualityNotas.replace("Medium", "MQ");
                DefaultQualityNotas = DefaultQualityNotas.replace("High", "HQ");
            }

            //Transfer existing quality into common quality Setting

            //Clear existing value
            preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("NotasQuality", "");
            editor.apply();

            CommonHimnarioSettings.getInstance(context).setDefaultQuality(DefaultQualityNotas, "NotasQuality");
        }


        //Read existing quality from common Settings
        DefaultQualityNotas = CommonHimnarioSettings.getInstance(context).getDefaultQuality("NotasQuality");
        return DefaultQualityNotas;
    }

    public boolean isFirstTimeApp() {
        SharedPreferences preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, as on a fresh install. Renaming "FirstTime3"
        // would make every existing install look like a first run.
        firstTimeApp = preferences.getBoolean("FirstTime3", true);
        return firstTimeApp;
    }

    public void setFirstTimeApp(boolean firstTimeApp) {
        this.firstTimeApp = firstTimeApp;
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("FirstTime3", this.firstTimeApp);
        editor.apply();
    }

    public String getDefaultAudioType() {
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // A null default separates a missing key from a stored value. Only a missing key falls
        // back to "Cantado"; a stored "" is returned as "".
        String value = preferences.getString("DefaultAudioType", null);

        if(value != null){
            DefaultAudioType = value;
        } else {
            DefaultAudioType = "Cantado";
        }


        return DefaultAudioType;
    }

    public void setDefaultAudioType(String defaultAudioType) {
        DefaultAudioType = defaultAudioType;
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DefaultAudioType", defaultAudioType);
        editor.apply();
    }

    public void setDefaultPlayMode(String playMode) {
        DefaultPlayMode = playMode;
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        
        // The key is prefixed with the current language, so each language keeps its own play mode.
        // The value is tied to the language active at write time.
        editor.putString(UtilitiesSettings.getInstance(context).evaluateLanguage() + "DefaultPlayMode", playMode);
        editor.apply();
    }
    
    public String getDefaultPlayMode() {
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("HimnarioAppPreference", Context.MODE_PRIVATE);
        // Reads the key for the language active now, so after a language switch the mode saved
        // under another language is not seen. Falls back to "Single" when nothing is stored for
        // this language.
        String value = preferences.getString(UtilitiesSettings.getInstance(context).evaluateLanguage() + "DefaultPlayMode", "Single");

        if(value != null){
            DefaultPlayMode = value;
        } else {
            DefaultPlayMode = "Single";
        }


        return DefaultPlayMode;
    }

}

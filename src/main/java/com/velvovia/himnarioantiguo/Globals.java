/*
 * String constants shared within the package: a preference name, preference keys, stored option
 * values, and mode and status names. They are package-private compile-time constants, so they can
 * serve as switch case labels, as ConfigurationsViewActivity does with INSTRUMENTAL and CANTADO.
 */
package com.velvovia.himnarioantiguo;

/**
 * Holds App Strings
 * **/

public class Globals {
    static final String PREFERENCE_NAME = "HimnarioAppPreference";
    static final String APP_TYPE = "HAA";

    static final String FIRST_TIME = "FirstTime3";
    /**
     * ALTERNATIVOS and NOTAS are the image-type values the settings screen saves. Its loader
     * compares the stored type against the same text written as literals, so changing either value
     * here breaks the match.
     */
    static final String ALTERNATIVOS = "AlternateImgs";
    static final String MOBIL = "MobileConnection";
    static final String NOTAS = "NotesImgs";
    /**
     * These two equal the literals that the settings screen's audio radio handler saves.
     */
    static final String INSTRUMENTAL = "Instrumental";
    static final String CANTADO = "Cantado";

    static final String DEFAULT_PLAYMODE = "DefaultPlayMode";
    static final String DEFAULT_AUDIO_TYPE = "DefaultAudioType";
    static final String QUALITY_ALTERNATIVE = "AcesImgsQuality";
    static final String QUALITY_NOTAS = "NotasQuality";
    static final String QUALITY_INSTRUMENTAL = "InstrumentalQuality";
    static final String QUALITY_CANTADO = "CantadoQuality";

    static final String ALTERNATIVE_STORAGE = "AlternativeStorageLocation";
    static final String CANTADO_STORAGE = "CantadoStorageLocation";
    static final String INSTRUMENTAL_STORAGE = "InstrumentalStorageLocation";
    static final String NOTAS_STORAGE = "NotasStorageLocation";

    static final String RANDOM = "Random";
    static final String SINGLE = "Single";
    static final String SEQUENTIAL = "Sequential";
    static final String AUDIO_READY = "AudioReady";
    static final String AUDIO_ERROR = "AudioError";
    static final String AUDIO_FINISH = "AudioFinish";
    static final String AUDIO_NEEDS_NET = "AudioInternetNeeded";
    static final String CANCELLED = "Cancelled";
    static final String COLOR = "Color";
    static final String FAVORITES = "FavoritesCSV";
    static final String PLAY_LIST = "PlayList";

    static final String HIMNO_MOBIL = "HimnoMobilConnection";
    static final String STORAGE_PERMISSION = "STORAGE_PERMISSION";

    static final String ACT_INVITATION = "Activity";
    static final String APP_INVITATION = "app";
    static final String WEB_INVITATION = "web";
    static final String FB_INVITATION = "FB";
    static final String CLOUD_MESSAGE = "CloudMessageCallback";
    static final String UNBIND = "UNBIND";
    static final String SUPPORT_EMAIL = "support@vendor.example";

}

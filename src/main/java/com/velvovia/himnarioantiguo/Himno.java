/*
 * Represents one hymn: its number, HTML title and HTML stanzas, plus settings-driven lookups for
 * its downloaded media. Title and stanza text is stripped of HTML before display, and normalized
 * for the searches in HimnarioProvider. Local file paths are built from the storage root and
 * quality set in AppSettings, the download directory string resource, the storage kind and the
 * number zero-padded to three digits. isDownloaded checks those paths and deletes leftover ".temp"
 * files. Stanzas and timing data are loaded from JSON assets through Gson.
 */
package com.velvovia.himnarioantiguo;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.velvovia.advenzutils.GlobalUtilitiesVars;
import com.velvovia.advenzutils.Utilities;
import com.velvovia.advenzutils.UtilitiesSettings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Serializable, so instances can be passed whole between components.
 */
public class Himno implements Serializable {


    private String tituloHimno = "NA";
    private String numeroHimno = "NA";
    private String tipoAudio = "Cantado";
    private String notes;

    private boolean checked = false;
    private boolean downloaded  = false;
    private int slides = 0;

    /**
     * Raw HTML stanzas; every stanza method below needs this set, and forceGetEstrofasFullText
     * fills it from the hymn's asset.
     */
    public ArrayList<String> estrofas;

    public String getTituloHimno() {
        // Produces "number | title" as plain text, such as "12 | Title".
        String scapedTitle = Utilities.getTextFromHTML(numeroHimno + " | " + tituloHimno).toString();
        return scapedTitle;
    }

    public String getTituloHimnoAlone() {
        String scapedTitle = Utilities.getTextFromHTML(tituloHimno).toString();
        return scapedTitle;
    }

    public String getSingleTituloHimno() {
        return Utilities.prepareStringForSearch(Utilities.getTextFromHTML(tituloHimno).toString());
    }

    void setTipoAudio(String tipoAudio) {
        this.tipoAudio = tipoAudio;
    }

    String getSearchTitulo() {
        return Utilities.prepareStringForSearch(getTituloHimno());
    }

    public String getNumeroHimno() {
        return numeroHimno;
    }

    String getFullNumeroHimno() {
        String fullNumHymn = numeroHimno;
        // Pads to three digits so file names sort and match: "7" becomes "007", "45" becomes
        // "045", and three or more digits stay as they are.
        if (numeroHimno.length() == 1)
            fullNumHymn = "00" + numeroHimno;
        else if (numeroHimno.length() == 2)
            fullNumHymn = "0" + numeroHimno;
        return fullNumHymn;
    }

    public Integer getIdHimno() {
        // Zero-based, so hymn "1" gives 0; Integer.parseInt throws NumberFormatException on the
        // default "NA".
        return Integer.parseInt(numeroHimno) - 1;
    }

    String getEstrofa(int idEstrofa) {
        // An index below the size returns that stanza as plain text, and a negative one returns
        // the title. An empty list or an index past the end returns "".
        if (estrofas.size() > 0 && idEstrofa < estrofas.size()) {
            String estrofa;
            if (idEstrofa >= 0) {
                // FROM_HTML_MODE_LEGACY exists only from Android N; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    estrofa = Html.fromHtml(estrofas.get(idEstrofa),
                            Html.FROM_HTML_MODE_LEGACY).toString();
                else
                    estrofa = Html.fromHtml(estrofas.get(idEstrofa)).toString();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    estrofa = Html.fromHtml(getTituloHimno(),
                            Html.FROM_HTML_MODE_LEGACY).toString();
                else
                    estrofa = Html.fromHtml(getTituloHimno()).toString();
            }
            return estrofa;
        }
        return "";
    }

    ArrayList<String> getReadableEstrofas() {
        ArrayList<String> readableEstrofas = new ArrayList<>();
        for (int x = 0; x < estrofas.size(); x++) {
            readableEstrofas.add(getEstrofa(x));
        }
        return readableEstrofas;
    }

    int getSlides() {
        return slides;
    }

    void setSlides(int slides) {
        this.slides = slides;
    }

    String getNotes() {
        return notes;
    }

    void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Always uses the "MQ" folder and the zero-padded number, so hymn "5" with "Cantado" ends in
     * "/Cantado/MQ/005.mp3".
     */
    String getOnlineAudioPath(String storageLocation) {
        String fullNumeroHimno = numeroHimno;
        if (numeroHimno.length() == 1)
            fullNumeroHimno = "00" + numeroHimno;
        else if (numeroHimno.length() == 2)
            fullNumeroHimno = "0" + numeroHimno;
        return GlobalUtilitiesVars.onlineFileServer + "/MickecastApi/AppsResources/HAA/es/" + storageLocation + "/MQ/" + fullNumeroHimno + ".mp3";
    }


    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }


    /**
     * Stores the result in downloaded as well as returning it; a storageLocation matching no case
     * returns the field's previous value.
     */
    boolean isDownloaded(Context context, String storageLocation) {
        switch (storageLocation) {
            case "Cantado":
                String fileExt = "";
                // A quality setting other than "LQ", "MQ" or "HQ" leaves the extension empty.
                if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("LQ"))
                    fileExt = context.getString(R.string.low_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("MQ"))
                    fileExt = context.getString(R.string.medium_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("HQ"))
                    fileExt = context.getString(R.string.high_quality_ext);

                String mainStorageLocation = AppSettings.getInstance(context).getDefaultCantadoStorageLocation();

                // An unfinished download has the final name plus ".temp".
                String tempPath = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt + ".temp";
                String path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt;

                File checkFile = new File(path);
                if (checkFile.exists() && checkFile.isFile()) {
                    downloaded = true;
                    break;
                }

                // When the final file is missing, any partial ".temp" file is deleted and the hymn
                // reports not downloaded.
                checkFile = new File(tempPath);
                if (checkFile.exists() && checkFile.isFile()) {
                    checkFile.delete();
                }
                downloaded = false;
                break;
            case "Instrumental":
                String fileExt2 = "";
                if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("LQ"))
                    fileExt2 = context.getString(R.string.low_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("MQ"))
                    fileExt2 = context.getString(R.string.medium_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("HQ"))
                    fileExt2 = context.getString(R.string.high_quality_ext);

                String mainStorageLocationInstrumental = AppSettings.getInstance(context).getDefaultInstrumentalStorageLocation();
                String tempPathl = mainStorageLocationInstrumental + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt2 + ".temp";
                String pathl = mainStorageLocationInstrumental + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt2;

                File checkFilel = new File(pathl);
                if (checkFilel.exists() && checkFilel.isFile()) {
                    downloaded = true;
                    break;
                }

                checkFilel = new File(tempPathl);
                if (checkFilel.exists() && checkFilel.isFile()) {
                    checkFilel.delete();
                }
                downloaded = false;
                break;
            // Notes are "~"-separated names; each non-empty name n is looked for as "E" + n +
            // ".jpg" in a folder named after the padded number. With notes "~1~2~" the files are
            // E1.jpg and E2.jpg.
            case "NotesImgs":
                downloaded = true;
                String[] arrOfNotes = getNotes().split("~");
                for (String note : arrOfNotes) {
                    if (!note.equals("")) {
                        note = "E" + note;

                        String fileExt3 = ".jpg";
                        String mainStorageLocationNotes = AppSettings.getInstance(context).getDefaultNotasStorageLocation();
                        String tempPathM = mainStorageLocationNotes + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + "/" + note + fileExt3 + ".temp";
                        String pathM = mainStorageLocationNotes + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + "/" + note + fileExt3;

                        File checkFilem = new File(pathM);
                        if (!checkFilem.exists() || !checkFilem.isFile()) {
                            checkFilem = new File(tempPathM);
                            if (checkFilem.exists() && checkFilem.isFile()) {
                                checkFilem.delete();
                            }
                            downloaded = false;
                        }

                        // This check is entered whenever the flag is already false. It resets the
                        // flag to true and then tests the "EE" + name file, so that result sets
                        // the flag from here on.
                        if (!downloaded) {
                            // check the alternate file name before giving up
                            String tempPathMl = mainStorageLocationNotes + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + "/E" + note + fileExt3 + ".temp";
                            String pathMl = mainStorageLocationNotes + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + "/E" + note + fileExt3;

                            checkFilel = new File(pathMl);
                            downloaded = true;
                            if (!checkFilel.exists() || !checkFilel.isFile()) {
                                checkFilel = new File(tempPathMl);
                                if (checkFilel.exists() && checkFilel.isFile()) {
                                    checkFilel.delete();
                                }
                                downloaded = false;
                            }
                        }
                    }
                }

                break;
            case "AlternateImgs":
                downloaded = true;
                // Slides are named 01.jpg, 02.jpg and on, so 3 slides need 01.jpg to 03.jpg; with
                // 0 slides the flag stays true.
                for (int x = 1; x <= getSlides(); x++) {
                    String file = Integer.toString(x);
                    if (x < 10)
                        file = "0" + Integer.toString(x);

                    String fileExt3 = ".jpg";
                    String mainStorageLocationDefaultAlternativeImages = AppSettings.getInstance(context).getDefaultImagenesAlternasStorageLocation();
                    String tempPathM = mainStorageLocationDefaultAlternativeImages + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + "/" + file + fileExt3 + ".temp";
                    String pathM = mainStorageLocationDefaultAlternativeImages + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + "/" + file + fileExt3;

                    File checkFilem = new File(pathM);
                    if (!checkFilem.exists() || !checkFilem.isFile()) {
                        checkFilem = new File(tempPathM);
                        if (checkFilem.exists() && checkFilem.isFile()) {
                            checkFilem.delete();
                        }
                        downloaded = false;
                    }
                }
                break;
        }
        return downloaded;
    }

    /**
     * Set and read only through its accessors; nothing in this class derives it.
     */
    private boolean alreadyConsideredDownloaded = false;

    boolean isAlreadyConsideredDownloaded() {
        return alreadyConsideredDownloaded;
    }

    void setAlreadyConsideredDownloaded(boolean alreadyConsideredDownloaded) {
        this.alreadyConsideredDownloaded = alreadyConsideredDownloaded;
    }

    /**
     * Builds the same path as isDownloaded for the two audio kinds, but returns it only if the
     * file exists and "" otherwise.
     */
    String getStoredAudioPath(Context context, String storageLocation) {
        String path = "";

        String mainStorageLocation ="";
        switch (storageLocation) {
            case "Cantado":
                String fileExt = "";
                if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("LQ"))
                    fileExt = context.getString(R.string.low_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("MQ"))
                    fileExt = context.getString(R.string.medium_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("HQ"))
                    fileExt = context.getString(R.string.high_quality_ext);

                mainStorageLocation = AppSettings.getInstance(context).getDefaultCantadoStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt;

                break;
            case "Instrumental":
                String fileExt2 = "";
                if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("LQ"))
                    fileExt2 = context.getString(R.string.low_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("MQ"))
                    fileExt2 = context.getString(R.string.medium_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("HQ"))
                    fileExt2 = context.getString(R.string.high_quality_ext);

                mainStorageLocation = AppSettings.getInstance(context).getDefaultInstrumentalStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt2;

                break;
        }

        File checkFile = new File(path);
        if (checkFile.exists()) {
            return checkFile.getAbsolutePath();
        }
        return "";
    }

    /**
     * Same path as getStoredAudioPath, returned whether or not the file exists.
     */
    String getExpectedStoredAudioPath(Context context, String storageLocation) {
        String path = "";

        String mainStorageLocation ="";
        switch (storageLocation) {
            case "Cantado":
                String fileExt = "";
                if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("LQ"))
                    fileExt = context.getString(R.string.low_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("MQ"))
                    fileExt = context.getString(R.string.medium_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityCantado().equals("HQ"))
                    fileExt = context.getString(R.string.high_quality_ext);

                mainStorageLocation = AppSettings.getInstance(context).getDefaultCantadoStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt;

                break;
            case "Instrumental":
                String fileExt2 = "";
                if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("LQ"))
                    fileExt2 = context.getString(R.string.low_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("MQ"))
                    fileExt2 = context.getString(R.string.medium_quality_ext);
                else if (AppSettings.getInstance(context).getDefaultQualityInstrumental().equals("HQ"))
                    fileExt2 = context.getString(R.string.high_quality_ext);

                mainStorageLocation = AppSettings.getInstance(context).getDefaultInstrumentalStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + storageLocation + "/" + getFullNumeroHimno() + fileExt2;

                break;
        }

        File savedFile = new File(path);
        return savedFile.getAbsolutePath();
    }

    String getLocation(Context context, String storageLocation) {
        String mainStorageLocation;
        String path = "";
        String defaultLanguage = UtilitiesSettings.getInstance(context).evaluateLanguage();
        // Sets the context's locale before any string resource is read, so APP_DOWNLOAD_DIR
        // resolves in that language; this changes the locale for later lookups too.
        Utilities.setLocale(defaultLanguage, context,false);
        switch (storageLocation) {
            case "Cantado":
                mainStorageLocation = AppSettings.getInstance(context).getDefaultCantadoStorageLocation();
                // The language code is joined straight onto the storage kind with no separator, so
                // code L gives a folder "L" + "Cantado", ending with File.separator.
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + defaultLanguage + storageLocation + File.separator;
                break;
            case "Instrumental":
                mainStorageLocation = AppSettings.getInstance(context).getDefaultInstrumentalStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + defaultLanguage + storageLocation + File.separator;
                break;
            case "AlternateImgs":
                mainStorageLocation = AppSettings.getInstance(context).getDefaultImagenesAlternasStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + defaultLanguage + storageLocation + File.separator;
                break;
            case "NotesImgs":
                mainStorageLocation = AppSettings.getInstance(context).getDefaultNotasStorageLocation();
                path = mainStorageLocation + context.getString(R.string.APP_DOWNLOAD_DIR) + defaultLanguage + storageLocation + File.separator;
                break;
        }
        return path;
    }

    String getFullVerticalHymn() {
        // The title, then a blank line, then each stanza as plain text followed by two line
        // separators.
        String fullVertical = getTituloHimno() + System.getProperty("line.separator") + System.getProperty("line.separator");
        for (String estrofa : estrofas) {
            String estrofaFotmated = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                estrofaFotmated = Html.fromHtml(estrofa, Html.FROM_HTML_MODE_LEGACY).toString();
            else
                estrofaFotmated = Html.fromHtml(estrofa).toString();

            estrofaFotmated = estrofaFotmated + System.getProperty("line.separator") + System.getProperty("line.separator");
            fullVertical += estrofaFotmated;
        }
        return fullVertical;
    }


    /**
     * Same layout as getFullVerticalHymn without the title.
     */
    String getVerticalHymnContent() {
        String fullVertical = "";
        for (String estrofa : estrofas) {
            String estrofaFotmated = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                estrofaFotmated = Html.fromHtml(estrofa, Html.FROM_HTML_MODE_LEGACY).toString();
            else
                estrofaFotmated = Html.fromHtml(estrofa).toString();

            estrofaFotmated = estrofaFotmated + System.getProperty("line.separator") + System.getProperty("line.separator");
            fullVertical += estrofaFotmated;
        }
        return fullVertical;
    }

    public ArrayList<Double> getTimesText(Context context) {
        ArrayList<Double> times = new ArrayList<>();

        String defaultLanguage = UtilitiesSettings.getInstance(context).getDefaultLanguage();

        // Timing files live in the assets under the default language, named by hymn number, such
        // as "<language>/times/12.json".
        String strJson = Utilities.getInstance(context).getJsonStringFromAsset(defaultLanguage + "/times/" + this.getNumeroHimno() + ".json");
        JsonElement jelement = JsonParser.parseString(strJson);
        JsonObject jobject = jelement.getAsJsonObject();
        ArrayList<String> timesString = new ArrayList<>();
        // "time-text" holds a string like "[1.5,3.25]"; the brackets are stripped before splitting
        // on commas.
        timesString.addAll(Arrays.asList(jobject.get("time-text").getAsString().replace("[", "").replace("]", "").split(",")));

        for (String timeString : timesString) {
            // Formatting with Locale.US keeps "." as the decimal mark on any device locale, so
            // parsing the result back works. It rounds to three decimals: "12.34567" becomes
            // 12.346.
            times.add(Double.parseDouble(String.format(Locale.US, "%.3f", Double.parseDouble(timeString))));
        }
        return times;
    }

    public ArrayList<Double> getTimesSlides(Context context) {
        ArrayList<Double> times = new ArrayList<>();

        String defaultLanguage = UtilitiesSettings.getInstance(context).getDefaultLanguage();

        String strJson = Utilities.getInstance(context).getJsonStringFromAsset(defaultLanguage + "/times/" + this.getNumeroHimno() + ".json");
        JsonElement jelement = JsonParser.parseString(strJson);
        JsonObject jobject = jelement.getAsJsonObject();
        ArrayList<String> timesString = new ArrayList<>();
        // Same parsing as getTimesText, reading the "time-slides" key instead.
        timesString.addAll(Arrays.asList(jobject.get("time-slides").getAsString().replace("[", "").replace("]", "").split(",")));

        for (String timeString : timesString) {
            times.add(Double.parseDouble(String.format(Locale.US, "%.3f", Double.parseDouble(timeString))));
        }
        return times;
    }


    public String forceGetEstrofasFullText(Context context) {
        Himno h = new Himno();

        // Each top-level value in the hymn's asset is parsed as a Himno; with several entries the
        // last one wins.
        String strJson = Utilities.getInstance(context).getJsonStringFromAsset("himnos/" + this.getNumeroHimno() + ".json");
        JsonElement jelement = JsonParser.parseString(strJson);
        JsonObject jobject = jelement.getAsJsonObject();
        Gson gson = new Gson();
        for (Map.Entry<String, JsonElement> entry : jobject.entrySet()) {
            h = gson.fromJson(entry.getValue(), h.getClass());
        }

        // Only the stanzas are taken from the parsed copy, replacing this hymn's list before the
        // text is built.
        this.estrofas = h.estrofas;
        return getFullVerticalHymn();
    }

}

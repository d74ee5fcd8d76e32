/*
 * Checks Himno's rules on hymns built from the bundled assets: title and number formatting, stanza
 * text, where audio and page images are expected to be stored, when a hymn counts as downloaded,
 * the timing lists, and decodeFile. himno() joins the list record with the per-hymn record.
 * touch() and root() create files exactly where the stored-path methods look, so each download
 * assertion compares the model against files this test itself made.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.velvovia.advenzutils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The hymn model rules every list and viewer rests on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HimnoTest {
    /**
     * The platform line separator, which getFullVerticalHymn places between blocks.
     */
    private final String nl = System.getProperty("line.separator");
    private Context context;

    @Before
    public void setUp() {
        TestHost.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** A hymn as the list adapter builds it: stanzas from its own file, slides and notes from the list. */
    private Himno himno(int number) {
        // Hymn n is element n-1 of the title list.
        Himno fromList = new Gson().fromJson(JsonParser.parseString(Utilities.getInstance(context)
                .getJsonStringFromAsset("himnos/HimnosTitulosFull.json")).getAsJsonArray().get(number - 1), Himno.class);
        Himno himno = null;
        // The loop keeps the value of the last entry in the per-hymn object; an object with no
        // entries leaves himno null, and setSlides below then throws.
        for (java.util.Map.Entry<String, JsonElement> entry : JsonParser.parseString(Utilities.getInstance(context)
                .getJsonStringFromAsset("himnos/" + number + ".json")).getAsJsonObject().entrySet())
            himno = new Gson().fromJson(entry.getValue(), Himno.class);
        himno.setSlides(fromList.getSlides());
        himno.setNotes(fromList.getNotes());
        return himno;
    }

    private File touch(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        // One byte is enough for the existence checks; parent folders are created first.
        Files.write(file.toPath(), new byte[]{1});
        return file;
    }

    private String root(String key) {
        return CommonHimnarioSettings.getInstance(context).getDefaultStorageLocation(key) + "/HimnarioAntiguo/";
    }

    @Test
    public void titlesNumbersAndText() {
        Himno himno = himno(3);
        // For hymn 3 the title carries the number, the bare title drops it, the padded number is
        // 003, and the id is one less than the number.
        assertEquals("3 | Canción del camino", himno.getTituloHimno());
        assertEquals("Canción del camino", himno.getTituloHimnoAlone());
        assertEquals("003", himno.getFullNumeroHimno());
        assertEquals(2, (int) himno.getIdHimno());
        // Index -1 gives the title, stanza 0 keeps its line breaks with the markup removed, and
        // index 2, past the two stanzas, gives an empty string.
        assertEquals(himno.getTituloHimno(), himno.getEstrofa(-1));
        assertTrue(himno.getEstrofa(0).startsWith("Por el camino largo y hondo\nvoy cantando"));
        assertFalse(himno.getEstrofa(0).contains("<"));
        assertEquals("", himno.getEstrofa(2));
        // The vertical text is each block followed by two separators.
        assertEquals(himno.getTituloHimno() + nl + nl + himno.getEstrofa(0) + nl + nl + himno.getEstrofa(1) + nl + nl,
                himno.getFullVerticalHymn());
        assertEquals("010", himno(10).getFullNumeroHimno());
        Himno large = new Gson().fromJson("{\"numeroHimno\":\"123\"}", Himno.class);
        // A three-digit number is not padded any further.
        assertEquals("123", large.getFullNumeroHimno());
    }

    @Test
    public void audioPathsFollowTypeAndQuality() throws Exception {
        Himno himno = himno(7);
        // With default settings the path ends in the number and _MQ; getStoredAudioPath stays
        // empty until a file exists there.
        assertEquals(root("CantadoStorageLocation") + "Cantado/007_MQ.mp3", himno.getExpectedStoredAudioPath(context, "Cantado"));
        assertEquals("", himno.getStoredAudioPath(context, "Cantado"));
        assertFalse(himno.isDownloaded(context, "Cantado"));
        touch(himno.getExpectedStoredAudioPath(context, "Cantado"));
        assertTrue(himno.isDownloaded(context, "Cantado"));
        assertEquals(himno.getExpectedStoredAudioPath(context, "Cantado"), himno.getStoredAudioPath(context, "Cantado"));

        CommonHimnarioSettings settings = CommonHimnarioSettings.getInstance(context);
        settings.setDefaultQuality("LQ", "InstrumentalQuality");
        assertEquals(root("InstrumentalStorageLocation") + "Instrumental/007_LQ.mp3", himno.getExpectedStoredAudioPath(context, "Instrumental"));
        settings.setDefaultQuality("HQ", "InstrumentalQuality");
        assertTrue(himno.getExpectedStoredAudioPath(context, "Instrumental").endsWith("007_HQ.mp3"));
        // An unrecognised quality such as XQ gives just the number, with no suffix or extension.
        settings.setDefaultQuality("XQ", "InstrumentalQuality");
        assertTrue(himno.getExpectedStoredAudioPath(context, "Instrumental").endsWith("Instrumental/007"));
    }

    @Test
    public void leftoverTempFileIsDeleted() throws Exception {
        Himno himno = himno(2);
        // A .temp file beside the expected path makes isDownloaded false and is deleted as a side
        // effect.
        File temp = touch(himno.getExpectedStoredAudioPath(context, "Instrumental") + ".temp");
        assertFalse(himno.isDownloaded(context, "Instrumental"));
        assertFalse(temp.exists());
    }

    @Test
    public void imagesAreDownloadedOnlyWhenEveryPageIs() throws Exception {
        Himno himno = himno(2);
        String slides = root("AlternativeStorageLocation") + "AlternateImgs/002/";
        // Hymn 2 has three slide pages; with 02 missing it is not downloaded, and adding 02 is
        // enough.
        touch(slides + "01.jpg");
        touch(slides + "03.jpg");
        assertFalse(himno.isDownloaded(context, "AlternateImgs"));
        touch(slides + "02.jpg");
        assertTrue(himno.isDownloaded(context, "AlternateImgs"));

        Himno notes = himno(10);
        String folder = root("NotasStorageLocation") + "NotesImgs/010/";
        // Notes pages keep their own names in folder 010; a leftover E102.jpg.temp is deleted
        // during the check.
        touch(folder + "E101.jpg");
        File temp = touch(folder + "E102.jpg.temp");
        assertFalse(notes.isDownloaded(context, "NotesImgs"));
        assertFalse(temp.exists());
        touch(folder + "E102.jpg");
        assertTrue(notes.isDownloaded(context, "NotesImgs"));
    }

    @Test
    public void timesAreReadFromTheLanguageAssetsRounded() {
        Himno himno = himno(1);
        // Hymn 1's timing assets give these stanza times and slide times.
        assertEquals(Arrays.asList(1.5, 3.25, 7.123), himno.getTimesText(context));
        assertEquals(Arrays.asList(0.5, 2.0), himno.getTimesSlides(context));
    }

    @Test
    public void decodeFileReadsImagesOnly() throws Exception {
        File image = new File(context.getCacheDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 12 by 8 PNG decodes to width 12; a one-byte file and a missing file both give
            // null.
            Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap decoded = HimnarioProvider.decodeFile(image);
        assertNotNull(decoded);
        assertEquals(12, decoded.getWidth());
        File text = touch(new File(context.getCacheDir(), "notes.txt").getPath());
        assertNull(HimnarioProvider.decodeFile(text));
        assertNull(HimnarioProvider.decodeFile(new File(context.getCacheDir(), "missing.png")));
    }
}

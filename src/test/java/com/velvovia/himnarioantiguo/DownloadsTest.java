/*
 * Checks the download button of the hymn viewers. A click starts DownloadsViewActivity, and the
 * download() helper runs that screen with real time until it finishes, then resumes the viewer.
 * Stored files are compared byte for byte with the files under stubs/fileserver-data, which the
 * server serves. The button icon and a toast show whether the hymn's audio is already stored.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import com.velvovia.advenzutils.GlobalUtilitiesVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.velvovia.himnarioutilities.AudioPlayer;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;
import org.velvovia.himnarioutilities.DownloadsViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void downloadStoresTheHymnsAudioAndPlayUsesIt() throws Exception {
        Intent intent = TestHost.openFromList(6);
        ActivityController<HimnoTextSlideViewActivity> viewer = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, intent).setup();
        // Hymn 7 is not stored yet, so the button shows the pending-download icon.
        assertEquals(R.drawable.ic_pending_download, icon(viewer.get()));

        assertTrue(download(viewer).isFinishing());
        // The viewer's hymn is read back from the "HimPassed" extra of the intent that opened it.
        Himno hymn = (Himno) intent.getSerializableExtra("HimPassed");
        assertTrue(hymn.isDownloaded(app, "Cantado"));
        assertServed("Cantado/MQ/007.mp3", hymn.getStoredAudioPath(app, "Cantado"));
        // The stored name is the zero-padded hymn number plus the medium-quality extension, under
        // HimnarioAntiguo/Cantado.
        assertTrue(hymn.getStoredAudioPath(app, "Cantado").endsWith("/HimnarioAntiguo/Cantado/007" + app.getString(R.string.medium_quality_ext)));

        viewer.get().findViewById(R.id.bttDownloadAlone).performClick();
        // Once stored, the button only toasts and starts no downloads screen.
        assertEquals(app.getString(R.string.audio_already_downloaded_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer.get()).getNextStartedActivity());

        viewer.get().findViewById(R.id.btnPlayPause).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Play uses the stored file's local path instead of streaming.
        assertEquals(hymn.getStoredAudioPath(app, "Cantado"), AudioPlayer.getInstance().GetPlayingAudio().getLocaPath());

        HimnoTextSlideViewActivity reopened = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, TestHost.openFromList(6)).setup().get();
        // A newly opened viewer for the same hymn shows the downloaded icon.
        assertEquals(R.drawable.ic_already_downloaded, icon(reopened));
    }

    @Test
    public void downloadFollowsTheAudioTypeAndItsQuality() throws Exception {
        CommonHimnarioSettings.getInstance(app).setDefaultQuality("HQ", "CantadoQuality");
        Intent intent = TestHost.openFromList(2);
        ActivityController<HimnoTextSlideViewActivity> viewer = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, intent).setup();
        Himno hymn = (Himno) intent.getSerializableExtra("HimPassed");

        download(viewer);
        // With cantado quality set to HQ, the file comes from Cantado/HQ and is stored with the
        // high-quality extension.
        assertServed("Cantado/HQ/003.mp3", hymn.getStoredAudioPath(app, "Cantado"));
        assertTrue(hymn.getStoredAudioPath(app, "Cantado").endsWith("/003" + app.getString(R.string.high_quality_ext)));
        assertFalse(hymn.isDownloaded(app, "Instrumental"));

        viewer.get().findViewById(R.id.bttAudioTypeChange).performClick();
        download(viewer);
        // After the audio type is switched, the next download fetches the instrumental file at
        // medium quality, because HQ was set only for cantado.
        assertServed("Instrumental/MQ/003.mp3", hymn.getStoredAudioPath(app, "Instrumental"));
    }

    @Test
    public void missingFileLeavesNothingBehind() throws Exception {
        // Appending "/missing" makes every server path point to nothing.
        GlobalUtilitiesVars.onlineFileServer += "/missing";
        Intent intent = TestHost.openFromList(6);
        ActivityController<HimnoTextSlideViewActivity> viewer = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, intent).setup();

        assertTrue(download(viewer).isFinishing());
        Himno hymn = (Himno) intent.getSerializableExtra("HimPassed");
        assertFalse(hymn.isDownloaded(app, "Cantado"));
        String[] left = new File(hymn.getExpectedStoredAudioPath(app, "Cantado")).getParentFile().list();
        // A failed download leaves the target folder either absent or empty, and the screen still
        // finishes and shows a toast.
        assertTrue(left == null || left.length == 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No se pudo descargar"));

        viewer.get().findViewById(R.id.bttDownloadAlone).performClick();
        // Since nothing was stored, the button starts the downloads screen again.
        assertEquals(DownloadsViewActivity.class.getName(), shadowOf(viewer.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void imageViewerDownloadsTheDefaultAudioType() throws Exception {
        CommonHimnarioSettings.getInstance(app).setDefaultHimnarioType("AlternateImgs");
        // The image viewer has no audio-type toggle here; it downloads the stored default type,
        // Instrumental.
        AppSettings.getInstance(app).setDefaultAudioType("Instrumental");
        Intent intent = TestHost.openFromList(4);
        ActivityController<HimnoImageSlideViewActivity> viewer = Robolectric.buildActivity(HimnoImageSlideViewActivity.class, intent).setup();

        assertTrue(download(viewer).isFinishing());
        Himno hymn = (Himno) intent.getSerializableExtra("HimPassed");
        assertServed("Instrumental/MQ/005.mp3", hymn.getStoredAudioPath(app, "Instrumental"));
        viewer.get().findViewById(R.id.bttDownloadAlone).performClick();
        assertEquals(app.getString(R.string.audio_already_downloaded_txt), ShadowToast.getTextOfLatestToast());
    }

    /** Taps download, runs the downloads screen it starts until it closes (at most ~10 s), and comes back. */
    private static Activity download(ActivityController<? extends Activity> viewer) throws InterruptedException {
        viewer.get().findViewById(R.id.bttDownloadAlone).performClick();
        // The viewer is paused and stopped as it would be when the downloads screen comes to the
        // front.
        Intent started = shadowOf(viewer.get()).getNextStartedActivity();
        viewer.pause().stop();
        ActivityController<DownloadsViewActivity> screen = Robolectric.buildActivity(DownloadsViewActivity.class, started).setup();
        // Up to 200 rounds of 50 ms, about 10 s. Each sleep lets real time pass for work outside
        // the main looper, and each idle runs what that work posted back.
        for (int i = 0; i < 200 && !screen.get().isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        screen.pause().stop().destroy();
        // restart().resume() brings the viewer back to the front so it can refresh its icon.
        viewer.restart().resume();
        return screen.get();
    }

    private static int icon(Activity viewer) {
        return shadowOf(((ImageButton) viewer.findViewById(R.id.bttDownloadAlone)).getDrawable()).getCreatedFromResId();
    }

    /** The stored file holds the bytes the server has under that path. */
    private static void assertServed(String serverPath, String storedPath) throws Exception {
        // An empty path means nothing was stored, and this fails with a plain assertion before any
        // file is read.
        assertFalse(storedPath.isEmpty());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/fileserver-data/MickecastApi/AppsResources/HAA/es", serverPath)),
                Files.readAllBytes(Paths.get(storedPath)));
    }
}

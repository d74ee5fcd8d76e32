/*
 * Drives the player bar of the hymn viewers by clicking its buttons, and checks the AudioPlayer
 * singleton through its static flags, its MediaPlayer's data source, the button icons and the time
 * labels. A hymn opened from list position p is hymn p+1, so position 2 plays "003". A hymn counts
 * as downloaded when storeCantado has written its file; otherwise it streams from the file server.
 * Posted work runs only when the main looper is idled. Moving its clock past TestHost.AUDIO_MS
 * lets a track reach its end, which is how queues advance.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvovia.advenzutils.GlobalUtilitiesVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.velvovia.himnarioutilities.AudioPlayer;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** The viewers' player bar, as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    private static HimnoTextSlideViewActivity textViewer(int position) {
        // The intent is the one the hymn list would send for the row at position; setup() runs the
        // viewer through create, start and resume.
        Intent intent = TestHost.openFromList(position);
        return Robolectric.buildActivity(HimnoTextSlideViewActivity.class, intent).setup().get();
    }

    private static File storeCantado(String number) throws IOException {
        String root = CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).getDefaultStorageLocation("CantadoStorageLocation");
        // Writes a three-byte file at root + "/HimnarioAntiguo/Cantado/NNN_MQ.mp3", with NNN the
        // zero-padded hymn number, for example "003" for position 2. That is the medium-quality
        // path the player looks for.
        File file = new File(root + "/HimnarioAntiguo/Cantado/" + number + "_MQ.mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(ImageButton button) {
        // Icons are compared by the resource id the button's drawable was created from.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private static void idleFor(long ms) {
        // Moves the main looper clock forward by ms and runs each task that falls due, so playback
        // progress and track ends happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Object source() {
        // Reads the data source set on the player's mediaPlayer field through its shadow, to tell
        // a local file from a stream URL.
        return shadowOf(AudioPlayer.getInstance().mediaPlayer).getDataSource();
    }

    private static String text(Activity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }

    private static String playing() {
        // Returns the playing hymn's number as a string without padding, for example "3" for file
        // "003".
        return AudioPlayer.getInstance().GetPlayingAudio().getIndentifier();
    }

    /** The text viewer at position, switched Single -> Random -> Sequential, with play pressed. */
    private static HimnoTextSlideViewActivity sequentialViewer(int position) {
        // The stored mode starts as Single, so two clicks give Random and then Sequential before
        // play is pressed.
        HimnoTextSlideViewActivity viewer = textViewer(position);
        viewer.findViewById(R.id.bttPlayMode).performClick();
        viewer.findViewById(R.id.bttPlayMode).performClick();
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idle();
        return viewer;
    }

    @Test
    public void singleDownloadedHymnPlaysPausesSeeksAndStops() throws IOException {
        File stored = storeCantado("003");
        HimnoTextSlideViewActivity viewer = textViewer(2);
        ImageButton play = viewer.findViewById(R.id.btnPlayPause);
        play.performClick();
        idle();
        assertEquals(DataSource.toDataSource(stored.getAbsolutePath()), source());
        // The total label is formatted mm:ss, here "00:05".
        assertEquals("00:05", text(viewer, R.id.txtTimeTotal));
        assertEquals(android.R.drawable.ic_media_pause, icon(play));

        play.performClick();
        assertEquals(android.R.drawable.ic_media_play, icon(play));
        // Pausing freezes the position: a further second of looper time leaves it unchanged.
        int paused = AudioPlayer.getInstance().getCurrentPosition();
        idleFor(1000);
        assertEquals(paused, AudioPlayer.getInstance().getCurrentPosition());
        play.performClick();
        assertEquals(android.R.drawable.ic_media_pause, icon(play));
        assertTrue(AudioPlayer.getInstance().mediaPlayer.isPlaying());

        SeekBar seek = viewer.findViewById(R.id.audioProgress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        // The seek is driven as a drag would be, with the progress change between start and stop
        // tracking; 3000 ms then shows as "00:03".
        drag.onStartTrackingTouch(seek);
        seek.setProgress(3000);
        drag.onStopTrackingTouch(seek);
        idle();
        assertEquals(3000, AudioPlayer.getInstance().getCurrentPosition());
        assertEquals("00:03", text(viewer, R.id.txtTimeProgress));

        viewer.findViewById(R.id.btnStop).performClick();
        idle();
        // Stop clears isPlaying and shouldUnbind and drops the singleton, so a second stop only
        // shows the "not playing" toast.
        assertFalse(AudioPlayer.isPlaying);
        assertFalse(AudioPlayer.shouldUnbind);
        assertNull(AudioPlayer.getInstance());
        viewer.findViewById(R.id.btnStop).performClick();
        assertEquals(viewer.getString(R.string.audio_not_playing_str), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notDownloadedHymnStreamsFromTheFileServerUntilItEnds() {
        HimnoTextSlideViewActivity viewer = textViewer(4);
        ImageButton play = viewer.findViewById(R.id.btnPlayPause);
        play.performClick();
        idle();
        // Position 4 has no stored file, so the source is the server URL for hymn 005 in Cantado
        // medium quality.
        assertEquals(DataSource.toDataSource(GlobalUtilitiesVars.onlineFileServer
                + "/MickecastApi/AppsResources/HAA/es/Cantado/MQ/005.mp3"), source());
        // Moving past AUDIO_MS ends the stream; the player stops and the button returns to the
        // play icon.
        idleFor(TestHost.AUDIO_MS + 200);
        assertFalse(AudioPlayer.isPlaying);
        assertEquals(android.R.drawable.ic_media_play, icon(play));
    }

    @Test
    public void previousRestartsThePlayingHymnAndNextPlaysTheNextOne() throws IOException {
        storeCantado("003");
        HimnoTextSlideViewActivity viewer = textViewer(2);
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idleFor(2000);
        // After two seconds, previous restarts hymn 3 from 0 instead of moving to hymn 2.
        viewer.findViewById(R.id.btnPlayPrevious).performClick();
        idle();
        assertEquals(0, AudioPlayer.getInstance().getCurrentPosition());
        assertEquals("3", playing());

        viewer.findViewById(R.id.btnPlayNext).performClick();
        idle();
        assertEquals("4", playing());
        assertTrue(AudioPlayer.isPlaying);
        // The viewer follows the player, and its verse label starts with the hymn number and " |
        // ".
        assertTrue(text(viewer, R.id.txtEstrofa).startsWith("4 | "));
    }

    @Test
    public void randomQueueStartsWithTheCurrentHymnAndTheViewerFollowsTheNext() {
        HimnoTextSlideViewActivity viewer = textViewer(2);
        // One click switches the stored Single mode to Random.
        viewer.findViewById(R.id.bttPlayMode).performClick();
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertTrue(AudioPlayer.isRandomPlaying);
        assertEquals("3", playing());
        idleFor(TestHost.AUDIO_MS + 200);
        // The random queue starts with the current hymn 3; when it ends, the queue index moves to
        // 1 and the viewer shows whichever hymn then plays.
        assertEquals(1, AudioPlayer.currentlyPlayingIdx);
        assertTrue(AudioPlayer.isPlaying);
        assertTrue(text(viewer, R.id.txtEstrofa).startsWith(playing() + " | "));
    }

    @Test
    public void sequentialQueuePlaysOnInOrderAndTheViewerFollows() {
        HimnoTextSlideViewActivity viewer = sequentialViewer(2);
        assertTrue(AudioPlayer.isSeqPlaying);
        assertEquals("3", playing());
        // In Sequential mode the end of hymn 3 starts hymn 4 on its own.
        idleFor(TestHost.AUDIO_MS + 200);
        assertEquals("4", playing());
        assertTrue(AudioPlayer.isPlaying);
        assertTrue(text(viewer, R.id.txtEstrofa).startsWith("4 | "));
    }

    @Test
    public void sequentialFromTheLastHymnStillPlaysIt() {
        // Position 9 is hymn "10"; it still plays, and when it ends no next hymn follows, so
        // playingQueue is cleared.
        sequentialViewer(9);
        assertTrue(AudioPlayer.isPlaying);
        assertEquals("10", playing());
        idleFor(TestHost.AUDIO_MS + 200);
        assertFalse(AudioPlayer.isPlaying);
        assertFalse(AudioPlayer.playingQueue);
    }

    @Test
    public void aViewerOpenedAfterStopPlaysWithItsOwnBarAndTheClosedOneGetsNothing() {
        ActivityController<HimnoTextSlideViewActivity> first = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, TestHost.openFromList(5)).setup();
        first.get().findViewById(R.id.btnPlayPause).performClick();
        idle();
        first.get().findViewById(R.id.btnStop).performClick();
        idle();
        // The first viewer plays hymn 6, stops, and is destroyed before the second viewer opens.
        first.pause().stop().destroy();

        HimnoTextSlideViewActivity second = textViewer(9);
        ImageButton play = second.findViewById(R.id.btnPlayPause);
        play.performClick();
        idleFor(1500);
        assertEquals(android.R.drawable.ic_media_pause, icon(play));
        // After 1500 ms the progress label reads "00:01", since it shows whole seconds. The closed
        // first viewer still shows hymn 6, so player updates reach only the live bar.
        assertEquals("00:01", text(second, R.id.txtTimeProgress));
        assertTrue(text(first.get(), R.id.txtEstrofa).startsWith("6 | "));
    }

    @Test
    public void modeButtonKeepsTheStoredModeAfterAModeChangeAndAfterAQueueEnds() {
        ActivityController<HimnoTextSlideViewActivity> controller = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, TestHost.openFromList(9)).setup();
        HimnoTextSlideViewActivity viewer = controller.get();
        ImageButton mode = viewer.findViewById(R.id.bttPlayMode);
        // Switches to Random before playing; the click after play moves the mode to Sequential.
        mode.performClick();
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idle();
        mode.performClick();
        idle();
        // Moving to the previous and then the next hymn from the toolbar must leave the Sequential
        // icon in place.
        viewer.layoutBinding.himtoolbar.getMenu().performIdentifierAction(R.id.action_previous_hymn, 0);
        viewer.layoutBinding.himtoolbar.getMenu().performIdentifierAction(R.id.action_next_hymn, 0);
        assertEquals(R.drawable.seq_play_icon, icon(mode));

        viewer.findViewById(R.id.btnPlayPause).performClick();
        idleFor(TestHost.AUDIO_MS + 200);
        assertFalse(AudioPlayer.playingQueue);
        // Once the queue has ended and this viewer has stopped, storing Random directly must make
        // the next viewer start with the Random icon and play in random mode.
        controller.pause().stop();
        AppSettings.getInstance(viewer).setDefaultPlayMode("Random");
        HimnoTextSlideViewActivity next = textViewer(0);
        assertEquals(R.drawable.random_play_icon, icon(next.findViewById(R.id.bttPlayMode)));
        next.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertTrue(AudioPlayer.isRandomPlaying);
    }

    @Test
    public void queueOnMobileDataStopsAtTheFirstHymnToStream() throws IOException {
        storeCantado("003");
        // Hymn 3 is stored, so it plays on mobile data, but the queue halts before hymn 4, which
        // would have to stream, and asks for Wi-Fi in a dialog.
        TestHost.network(ConnectivityManager.TYPE_MOBILE);
        HimnoTextSlideViewActivity viewer = sequentialViewer(2);
        assertEquals("3", playing());
        idleFor(TestHost.AUDIO_MS + 200);
        assertFalse(AudioPlayer.isPlaying);
        assertEquals("3", playing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(viewer.getString(R.string.continuos_play_need_wifi_msg), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void audioTypeAndPlayModeTogglesAreStored() {
        HimnoTextSlideViewActivity viewer = textViewer(0);
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idle();
        AppSettings settings = AppSettings.getInstance(viewer);
        // Changing the audio type stops playback and stores the new type; a second click stores
        // "Cantado" again.
        viewer.findViewById(R.id.bttAudioTypeChange).performClick();
        assertEquals("Instrumental", settings.getDefaultAudioType());
        assertFalse(AudioPlayer.isPlaying);
        viewer.findViewById(R.id.bttAudioTypeChange).performClick();
        assertEquals("Cantado", settings.getDefaultAudioType());
        View mode = viewer.findViewById(R.id.bttPlayMode);
        // Each mode click stores the next mode in the cycle Random, Sequential, Single.
        mode.performClick();
        assertEquals("Random", settings.getDefaultPlayMode());
        mode.performClick();
        assertEquals("Sequential", settings.getDefaultPlayMode());
        mode.performClick();
        assertEquals("Single", settings.getDefaultPlayMode());
    }

    @Test
    public void withoutWifiPlayNeedsMobileDataAndItsConfirmation() {
        HimnoTextSlideViewActivity viewer = textViewer(4);
        // network(-1) leaves no connection at all: play only shows the "not available" toast and
        // creates no player.
        TestHost.network(-1);
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertEquals(viewer.getString(R.string.audio_not_available_msg), ShadowToast.getTextOfLatestToast());
        assertNull(AudioPlayer.getInstance());

        TestHost.network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data, play first asks for confirmation; the player exists only after the
        // positive button is pressed.
        viewer.findViewById(R.id.btnPlayPause).performClick();
        idle();
        assertNull(AudioPlayer.getInstance());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AudioPlayer.isPlaying);
        assertEquals("5", playing());
    }

    @Test
    public void imageViewerPlaysTheHymnAudio() throws IOException {
        // AlternateImgs is the himnario type set before the image viewer is opened.
        CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).setDefaultHimnarioType("AlternateImgs");
        File stored = storeCantado("002");
        Intent intent = TestHost.openFromList(1);
        HimnoImageSlideViewActivity viewer = Robolectric.buildActivity(HimnoImageSlideViewActivity.class, intent).setup().get();
        ImageButton play = viewer.findViewById(R.id.btnPlayPause);
        play.performClick();
        idle();
        assertEquals(DataSource.toDataSource(stored.getAbsolutePath()), source());
        assertEquals("00:05", text(viewer, R.id.txtTimeTotal));
        assertEquals(android.R.drawable.ic_media_pause, icon(play));
    }

    @Test
    public void imageViewerHandOffWhilePlayingOpensOneViewerThatPlaysWithALiveBar() {
        CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).setDefaultHimnarioType("AlternateImgs");
        ActivityController<HimnoImageSlideViewActivity> first = Robolectric.buildActivity(HimnoImageSlideViewActivity.class, TestHost.openFromList(1)).setup();
        // The image viewer at position 1 plays hymn 2; next is pressed, and the viewer is
        // destroyed right after.
        first.get().findViewById(R.id.btnPlayPause).performClick();
        idle();
        first.get().findViewById(R.id.btnPlayNext).performClick();
        first.pause().stop().destroy();

        // Starting the main screen hands off to a new image viewer, which is built from the intent
        // that MainActivity started.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HimnoImageSlideViewActivity second = Robolectric.buildActivity(HimnoImageSlideViewActivity.class, next).setup().get();
        idleFor(1500);
        assertEquals("3", playing());
        assertEquals(android.R.drawable.ic_media_pause, icon(second.findViewById(R.id.btnPlayPause)));
        assertEquals("00:01", text(second, R.id.txtTimeProgress));
        // No further activity was started, so the hand-off opened exactly one viewer; that viewer
        // plays hymn 3 with a live bar.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

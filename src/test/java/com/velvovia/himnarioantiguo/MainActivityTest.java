/*
 * Drives MainActivity under Robolectric and checks the main screen against a ten-hymn catalogue:
 * the list, live and deep search, drawer filters, the number pad, the choice of image or text
 * viewer by connection, going back to a viewer, and sequential or random audio. Each test first
 * calls TestHost.start to reset shared statics and connect Wi-Fi. It then gets its activity from
 * the private start helper, which keeps the controller for a later pause and resume, or from
 * TestHost.openFromList. Results are read through shown, which lays out the list so its rows
 * become child views, and through started, which drains the main looper and then takes the next
 * started intent.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.velvovia.advenzutils.ICallBacks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velvovia.himnarioutilities.AudioPlayer;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so tests can pause the main screen while a viewer is up and resume it afterwards to see
     * what it does on return.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // Runs before every test because the singletons and GlobalVars statics outlive a test in
        // the same JVM; it also leaves Wi-Fi as the active network.
        TestHost.start();
    }

    private void start() {
        // setup() runs create, start and resume, so the list and the toolbar menu exist before any
        // helper looks them up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The hymn numbers the list's rows show, in order. */
    private String shown() {
        RecyclerView list = main.findViewById(R.id.listaHimnos);
        // Robolectric does not lay views out on its own; a 320 by 4000 pixel layout is tall enough
        // to bind every row, so the child count equals the rows shown.
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        StringBuilder numbers = new StringBuilder();
        // Joins the numbers with no leading comma: rows for hymns 7 and 8 give "7,8", and an empty
        // list gives "".
        for (int i = 0; i < list.getChildCount(); i++)
            numbers.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.txtNumero)).getText());
        return numbers.toString();
    }

    /**
     * setQuery with submit false only fires the text-change listener, which is what drives the
     * live filter.
     */
    private void search(String text) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    /** Starts the main screen, taps a row and pauses the main screen as the viewer comes up. */
    private Intent tapRow(int position) {
        start();
        ((RecyclerView) main.findViewById(R.id.listaHimnos)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent viewer = started();
        // Pausing matches the viewer covering the main screen; later tests resume the controller
        // to trigger the return handling.
        controller.pause();
        return viewer;
    }

    private static Intent started() {
        // Click handlers may post work to the main looper, so it is idled first.
        // getNextStartedActivity removes the intent it returns, so the next call yields the
        // following one or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String number(Intent intent) {
        // The viewer receives the tapped Himno as the serializable extra "HimPassed".
        return ((Himno) intent.getSerializableExtra("HimPassed")).getNumeroHimno();
    }

    @Test
    public void startShowsTheCatalogue() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listaHimnos);
        // The adapter holds all 10 hymns, and child index 2, the third row, must be hymn 3.
        assertEquals(10, list.getAdapter().getItemCount());
        TextView number = list.getChildAt(2).findViewById(R.id.txtNumero);
        TextView title = list.getChildAt(2).findViewById(R.id.txtTituloHimno);
        assertEquals("3", number.getText().toString());
        assertEquals("Canción del camino", title.getText().toString());
    }

    @Test
    public void rowOpensTheTextViewerWithItsHymn() {
        // Position 4 is the fifth row, so the viewer must get hymn 5.
        Intent intent = TestHost.openFromList(4);
        assertEquals(HimnoTextSlideViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", number(intent));
    }

    @Test
    public void liveSearchFiltersAndClearingRestores() {
        start();
        search("luz");
        assertEquals("7,8", shown());
        // The live query is also stored in the static GlobalVars.searchText, which TestHost.start
        // resets to "".
        assertEquals("luz", GlobalVars.searchText);
        search("");
        assertEquals("1,2,3,4,5,6,7,8,9,10", shown());
    }

    @Test
    public void deepSearchShowsTheHymnsWhoseStanzasMatch() throws InterruptedException {
        start();
        // With an empty query, deep search only shows a toast and never reveals the progress
        // holder.
        main.findViewById(R.id.bttDeepSearch).performClick();
        assertEquals(str(R.string.deep_search_empty_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.mainProgressBarHolder).getVisibility());

        search("faro");
        main.findViewById(R.id.bttDeepSearch).performClick();
        // Deep search finishes off the main thread. This polls up to 200 times at 25 ms, about 5
        // seconds, while the progress holder is visible, and idles the looper so the posted result
        // can hide it.
        for (int i = 0; i < 200 && main.findViewById(R.id.mainProgressBarHolder).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("3,8", shown());

        // A second search started before the first ends gets only its own matches.
        final int[] finished = {0};
        // Only OnElementUnselected counts, because the test treats it as the end signal of each
        // deepSearch call.
        ICallBacks count = new ICallBacks() {
            public void OnDialogContinue(String modalName, ArrayList<String> args) { }
            public void OnMediaConsultCompleted(String result) { }
            public void OnElementSelected(Integer position) { }
            public void OnElementUnselected(Integer position) { finished[0]++; }
            public void OnJsonDownloadCompleted(String id, String content) { }
        };
        // Both searches run back to back on the same provider, so the second must replace the
        // first's results in deepSearchList, not add to them.
        main.provider.deepSearch(main, "señor", count);
        main.provider.deepSearch(main, "aflicción", count);
        for (int i = 0; i < 200 && finished[0] < 2; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the "aflicción" match, hymn 10, may remain.
        assertEquals(1, main.provider.deepSearchList.size());
        assertEquals("10", main.provider.deepSearchList.get(0).getNumeroHimno());
    }

    @Test
    public void drawerCategoriesFillTheList() {
        start();
        ExpandableListView menu = main.findViewById(R.id.expandableMenu);
        // Each group must be expanded so that its children get flat positions.
        menu.expandGroup(0);
        menu.expandGroup(1);
        menu.expandGroup(2);
        // Flat positions: group 0 (2 ranges), group 1 at 3 (10 letters), group 2 at 14.
        menu.performItemClick(null, 2, 0);
        assertEquals("6,7,8,9,10", shown());
        // The letter children start at 4, so 4 + 7 is the eighth letter, which matches only hymn
        // 8.
        menu.performItemClick(null, 4 + 7, 0);
        assertEquals("8", shown());
        // Group 2's header is at 14, so 16 is its second child.
        menu.performItemClick(null, 16, 0);
        assertEquals("2,5,9,10", shown());
    }

    @Test
    public void rightDrawerShowsFavoritesPlaylistAndSettings() {
        start();
        // Favorites are a comma-wrapped CSV in the order 10,1, but the list must show them in hymn
        // order.
        AppSettings.getInstance(main).setFavoriteCSVList(",10,1,");
        NavigationView drawer = main.findViewById(R.id.rigth_drawer);
        drawer.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        assertEquals("1,10", shown());
        drawer.getMenu().performIdentifierAction(R.id.nav_playlist, 0);
        // An empty playlist clears the list and shows a toast instead.
        assertEquals("", shown());
        assertEquals(str(R.string.empty_list_msg), ShadowToast.getTextOfLatestToast());
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        assertEquals(ConfigurationsViewActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void imageTypesOpenByConnection() {
        // An image hymnal type makes a row open the image viewer, passing the type as the "Type"
        // extra.
        CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).setDefaultHimnarioType("AlternateImgs");
        Intent wifi = TestHost.openFromList(0);
        assertEquals(HimnoImageSlideViewActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("AlternateImgs", wifi.getStringExtra("Type"));

        // Hymn 3 has no slides, so it counts as downloaded and needs no connection.
        TestHost.network(-1);
        // Position 2 is hymn 3.
        assertEquals(HimnoImageSlideViewActivity.class.getName(), TestHost.openFromList(2).getComponent().getClassName());

        // Hymn 1 with no network falls back to the text viewer.
        Intent none = TestHost.openFromList(0);
        assertEquals(HimnoTextSlideViewActivity.class.getName(), none.getComponent().getClassName());
        // The toast count covers the whole test; the latest toast must be the no-network redirect.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(str(R.string.default_hymn_redirect_noNet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileDataAsksFirst() {
        CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).setDefaultHimnarioType("NotesImgs");
        // On mobile data an image hymn asks first in a dialog, so the tap starts nothing yet and
        // openFromList returns null.
        TestHost.network(ConnectivityManager.TYPE_MOBILE);
        assertNull(TestHost.openFromList(8));
        // Declining the dialog must leave nothing started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(started());

        // openFromList scrolls to position 8, hymn 9, so its row is bound before the tap.
        TestHost.openFromList(8);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent ok = started();
        assertEquals(HimnoImageSlideViewActivity.class.getName(), ok.getComponent().getClassName());
        assertEquals("NotesImgs", ok.getStringExtra("Type"));
        assertEquals("9", number(ok));
    }

    @Test
    public void viewerNavigationIsOpenedByTheMainScreen() {
        CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).setDefaultHimnarioType("AlternateImgs");
        HimnoImageSlideViewActivity viewer = Robolectric.buildActivity(HimnoImageSlideViewActivity.class, tapRow(0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The viewer's next-hymn item only finishes the viewer. The main screen starts hymn 2 with
        // the same type once it resumes.
        shadowOf(viewer).clickMenuItem(R.id.action_next_hymn);
        assertTrue(viewer.isFinishing());
        controller.resume();
        Intent next = started();
        assertEquals(HimnoImageSlideViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AlternateImgs", next.getStringExtra("Type"));
        assertEquals("2", number(next));
        // After navigation is handled, the go-back-to-viewer button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.bttGoToViewer).getVisibility());
    }

    @Test
    public void leftViewerIsOfferedAgain() {
        // The viewer left by other than back (it has no history, so it ends there).
        Robolectric.buildActivity(HimnoTextSlideViewActivity.class, tapRow(4)).setup().pause().stop();
        controller.resume();
        // Unlike next-hymn navigation, resuming starts nothing by itself; it only shows the button
        // that reopens hymn 5.
        assertNull(started());
        View back = main.findViewById(R.id.bttGoToViewer);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        Intent again = started();
        assertEquals(HimnoTextSlideViewActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("5", number(again));
    }

    /**
     * Opens the number dialog, types into the first child of the AppCompat dialog's custom-view
     * container, confirms, and idles so any start is queued.
     */
    private void numPad(String text) {
        main.findViewById(R.id.bttNumPad).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void numPadOpensTheHymnByNumber() {
        start();
        numPad("7");
        assertEquals("7", number(started()));
        // Each bad input must show the invalid-hymn toast and start nothing: an empty string,
        // zero, a number past the catalogue's 10, and 99999999999, which is beyond int range.
        for (String bad : new String[]{"", "0", "11", "99999999999"}) {
            // Resetting makes the latest toast belong to this attempt; bad labels any failing
            // assertion.
            ShadowToast.reset();
            numPad(bad);
            assertEquals(bad, str(R.string.invalid_hymn), ShadowToast.getTextOfLatestToast());
            assertNull(started());
        }
    }

    @Test
    public void fabPlaysTheListedHymnsAndStops() {
        start();
        main.findViewById(R.id.bttStopAudio).performClick();
        assertEquals(str(R.string.audio_not_playing_str), ShadowToast.getTextOfLatestToast());

        search("luz");
        // Sequential play follows the filtered list "7,8" and so starts at hymn 7.
        main.findViewById(R.id.bttSequentialSearchPlay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AudioPlayer.isSeqPlaying);
        assertEquals("7", AudioPlayer.getInstance().GetPlayingAudio().getIndentifier());
        // The media info provider gives each track AUDIO_MS, 5000 ms. Advancing 5100 ms ends hymn
        // 7, so the queue must be on hymn 8 and still playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TestHost.AUDIO_MS + 100));
        assertEquals("8", AudioPlayer.getInstance().GetPlayingAudio().getIndentifier());
        assertTrue(AudioPlayer.isPlaying);

        main.findViewById(R.id.bttStopAudio).performClick();
        assertFalse(AudioPlayer.isPlaying);

        // Stopped while the first entry is still being prepared.
        main.findViewById(R.id.bttRandomSearchPlay).performClick();
        // Random play picks from the same filtered list, so the first entry must be 7 or 8.
        assertTrue(AudioPlayer.isRandomPlaying);
        assertTrue("7,8".contains(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier()));
        main.findViewById(R.id.bttStopAudio).performClick();
        // Idling after the stop runs any pending preparation callbacks; playback must stay stopped
        // even so.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AudioPlayer.isPlaying);
    }
}

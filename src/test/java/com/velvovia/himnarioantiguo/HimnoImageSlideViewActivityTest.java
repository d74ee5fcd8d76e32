/*
 * Runs HimnoImageSlideViewActivity under Robolectric and checks what it puts in its slider: how
 * many pages there are, which URL or local file each comes from, and the colour of the page on
 * screen. Activities are opened either from a list-row intent built by TestHost or through
 * MainActivity after the GlobalVars navigation fields are set. The settings singleton, AppSettings
 * and the GlobalVars statics are shared by every activity a test opens, so values written before
 * open() decide what the viewer shows. Gestures are synthesised as MotionEvents sent to the slider
 * container, and shownPage() polls until a page image has loaded.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.velvovia.advenzutils.GlobalUtilitiesVars;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The image viewer opened as the app opens it; NATIVE graphics, so pages have real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HimnoImageSlideViewActivityTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * This is the same settings instance the activity reads, so anything written here must come
     * before open() to take effect.
     */
    private static CommonHimnarioSettings settings() {
        return CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    private static HimnoImageSlideViewActivity open(Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so the returned
        // viewer has already built its pages.
        return Robolectric.buildActivity(HimnoImageSlideViewActivity.class, intent).setup().get();
    }

    /** Opened from the hymn list's row at position, in the given viewer type. */
    private static HimnoImageSlideViewActivity open(String type, int position) {
        // The type is stored before the row intent is built and the activity is created, so the
        // viewer opens in that type.
        settings().setDefaultHimnarioType(type);
        return open(TestHost.openFromList(position));
    }

    /** Reopened by the main screen after a viewer's previous/next: no "calling" extra. */
    private static HimnoImageSlideViewActivity handedOff(int index) {
        // Both globals are set before MainActivity is built; the intent it starts is taken from
        // its shadow and opened as the viewer. The type used here is always AlternateImgs.
        GlobalVars.hymIdxNavigated = index;
        GlobalVars.viewType = "AlternateImgs";
        return open(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());
    }

    private static ViewPagerEx pager(HimnoImageSlideViewActivity a) {
        return a.findViewById(R.id.daimajia_slider_viewpager);
    }

    private static InfinitePagerAdapter slides(HimnoImageSlideViewActivity a) {
        // The pager's adapter wraps the real one; getRealCount() gives the number of hymn pages
        // rather than the wrapped count.
        return (InfinitePagerAdapter) pager(a).getAdapter();
    }

    /** The page on screen, once its image has loaded. */
    private static View shownPage(HimnoImageSlideViewActivity a) throws InterruptedException {
        ViewPagerEx p = pager(a);
        // Up to 1000 rounds, each sleeping 10 ms so image loading off the main thread can progress
        // and then running 50 ms of main-looper work. A page counts as shown when its left edge
        // equals the pager's scroll offset and its image view has a drawable.
        for (int k = 0; k < 1000; k++) {
            for (int i = 0; i < p.getChildCount(); i++) {
                View page = p.getChildAt(i);
                if (page.getLeft() == p.getScrollX() && ((ImageView) page.findViewById(R.id.daimajia_slider_image)).getDrawable() != null) return page;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no page shown");
    }

    private static int shownColour(HimnoImageSlideViewActivity a) throws InterruptedException {
        ImageView image = shownPage(a).findViewById(R.id.daimajia_slider_image);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // writeImage fills each bitmap with a single colour, so the centre pixel gives the page's
        // colour; 01.jpg, for example, reads as Color.RED.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static MotionEvent event(long time, int action, float... xy) {
        // Pointers come from consecutive x,y pairs: four floats give two fingers with ids 0 and 1,
        // each at pressure 1.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time and event time share one value; meta state, buttons, device, edge flags,
        // source and flags are zero, and both precisions are 1.
        return MotionEvent.obtain(time, time, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Swipes to the next page; returns the largest page rotation seen mid-swipe. */
    private static float swipe(HimnoImageSlideViewActivity a) {
        // Touches go to the slider container rather than the pager, so the container must pass
        // them on for the pager to move.
        View c = a.layoutBinding.hackyLayoutSliderContainer;
        ViewPagerEx p = pager(a);
        long t = SystemClock.uptimeMillis();
        c.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 280, 200));
        // Five moves of 25 px take the finger from x 280 to 155; page rotation is read at that
        // point, while the page transformer is partway through.
        for (int k = 1; k <= 5; k++) c.dispatchTouchEvent(event(t + k * 10, MotionEvent.ACTION_MOVE, 280 - k * 25, 200));
        float rotation = 0;
        for (int i = 0; i < p.getChildCount(); i++) rotation = Math.max(rotation, Math.abs(p.getChildAt(i).getRotation()));
        // A jump to x 30, 250 px from the start, followed by the lift, moves the pager on by one
        // page.
        c.dispatchTouchEvent(event(t + 100, MotionEvent.ACTION_MOVE, 30, 200));
        c.dispatchTouchEvent(event(t + 110, MotionEvent.ACTION_UP, 30, 200));
        // Two seconds of main-looper time let the posted settle work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No draw pass runs here: settle the scroll as the next frames would.
        p.computeScroll();
        p.computeScroll();
        return rotation;
    }

    private static void writeImage(File file, int colour) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 by 40 bitmap of one colour is saved as PNG data, whatever extension the file name
        // carries.
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void downloadedHymnShowsItsFilesInNameOrder() throws Exception {
        // Hymn 2's folder (list position 1) gets its files written in the order 03, 01, 02. The
        // order shown must therefore come from the names and not the write order: red, then green,
        // then blue.
        File dir = new File(settings().getDefaultStorageLocation("AlternativeStorageLocation") + "/HimnarioAntiguo/AlternateImgs/002");
        writeImage(new File(dir, "03.jpg"), Color.BLUE);
        writeImage(new File(dir, "01.jpg"), Color.RED);
        writeImage(new File(dir, "02.jpg"), Color.GREEN);
        HimnoImageSlideViewActivity a = open("AlternateImgs", 1);
        assertEquals(3, slides(a).getRealCount());
        assertEquals(Color.RED, shownColour(a));
        swipe(a);
        assertEquals(Color.GREEN, shownColour(a));
        swipe(a);
        assertEquals(Color.BLUE, shownColour(a));
    }

    @Test
    public void serverPagesFollowTheSlidesOrTheNotes() throws Exception {
        HimnoImageSlideViewActivity a = open("AlternateImgs", 1);
        // With no files stored, each page points at the server path with the MQ quality folder and
        // the three-digit hymn number, such as AlternateImgs/MQ/002/01.jpg for the first page.
        String base = GlobalUtilitiesVars.onlineFileServer + "/MickecastApi/AppsResources/HAA/es/";
        assertEquals(3, slides(a).getRealCount());
        for (int i = 0; i < 3; i++) assertEquals(base + "AlternateImgs/MQ/002/0" + (i + 1) + ".jpg", slides(a).getRealAdapter().getSliderView(i).getUrl());
        // The loading bar is gone once shownPage() has returned a page with its image.
        assertEquals(View.GONE, shownPage(a).findViewById(R.id.loading_bar).getVisibility());

        // Hymn 10 (list position 9) in notes mode has two pages, named E101 and E102 instead of
        // numbered slide names.
        HimnoImageSlideViewActivity notes = open("NotesImgs", 9);
        assertEquals(2, slides(notes).getRealCount());
        assertEquals(base + "NotesImgs/MQ/E101.jpg", slides(notes).getRealAdapter().getSliderView(0).getUrl());
        assertEquals(base + "NotesImgs/MQ/E102.jpg", slides(notes).getRealAdapter().getSliderView(1).getUrl());
    }

    @Test
    public void tapTogglesTheBarsAndPinchZoomsThePage() throws Exception {
        HimnoImageSlideViewActivity a = open("AlternateImgs", 1);
        View c = a.layoutBinding.hackyLayoutSliderContainer;
        long t = SystemClock.uptimeMillis();
        // A single tap followed by 500 ms of looper time hides both the action bar and the audio
        // controls.
        c.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 160, 200));
        c.dispatchTouchEvent(event(t + 50, MotionEvent.ACTION_UP, 160, 200));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(a.getSupportActionBar().isShowing());
        assertEquals(View.GONE, a.layoutBinding.audioPlayHolder.getVisibility());

        ImageView image = shownPage(a).findViewById(R.id.daimajia_slider_image);
        t = SystemClock.uptimeMillis();
        c.dispatchTouchEvent(event(t, MotionEvent.ACTION_DOWN, 70, 200));
        // The second finger goes down at x 250 as pointer index 1. Both fingers then spread 6 px
        // per step for ten steps, going from 180 px apart to 300, a ratio near 1.67; the test only
        // requires a scale above 1.2.
        c.dispatchTouchEvent(event(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 70, 200, 250, 200));
        for (int k = 1; k <= 10; k++) c.dispatchTouchEvent(event(t + k * 20, MotionEvent.ACTION_MOVE, 70 - k * 6, 200, 250 + k * 6, 200));
        float[] m = new float[9];
        image.getImageMatrix().getValues(m);
        assertTrue("scale " + m[Matrix.MSCALE_X], m[Matrix.MSCALE_X] > 1.2f);
    }

    @Test
    public void storedAnimationSetsTheTransformerAndTheDrawerStoresAndRebuilds() throws Exception {
        // The stored cube animation is picked up on opening, so pages turn during the swipe and
        // the largest rotation is nonzero.
        settings().setDefaultAnimation("CuboAnimationType");
        HimnoImageSlideViewActivity a = open("AlternateImgs", 1);
        assertNotEquals(0f, swipe(a), 0f);

        // Choosing the slide animation stores it and rebuilds the pager with the same three pages;
        // a slide transition leaves the rotation at zero.
        a.layoutBinding.rightDrawer.getMenu().performIdentifierAction(R.id.nav_anim_slide, 0);
        assertEquals("SlideAnimationType", settings().getDefaultAnimation());
        assertEquals(3, slides(a).getRealCount());
        assertEquals(0f, swipe(a), 0f);
    }

    @Test
    public void drawerSwitchesTheViewerType() {
        HimnoImageSlideViewActivity a = open("AlternateImgs", 1);
        // Asking for the type already on screen only shows a toast and keeps the activity open.
        a.layoutBinding.rightDrawer.getMenu().performIdentifierAction(R.id.menu_alternative_him, 0);
        assertEquals(a.getString(R.string.already_alternative_hym_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Another image type starts a fresh viewer with that Type and finishes this one; the test
        // then opens the started intent to continue.
        a.layoutBinding.rightDrawer.getMenu().performIdentifierAction(R.id.menu_notas_him, 0);
        Intent notesIntent = shadowOf(a).getNextStartedActivity();
        assertEquals("NotesImgs", notesIntent.getStringExtra("Type"));
        assertTrue(a.isFinishing());
        HimnoImageSlideViewActivity notes = open(notesIntent);

        // From notes mode, the text item starts the text viewer on the same hymn 2 and finishes
        // the image viewer.
        notes.layoutBinding.rightDrawer.getMenu().performIdentifierAction(R.id.menu_text_him, 0);
        Intent text = shadowOf(notes).getNextStartedActivity();
        assertEquals(HimnoTextSlideViewActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("2", ((Himno) text.getSerializableExtra("HimPassed")).getNumeroHimno());
        assertTrue(notes.isFinishing());
    }

    private static void assertNavigated(HimnoImageSlideViewActivity a, int index, String type, boolean play) {
        // hymIdxNavigated, viewType and startWithPlaying are the values the viewer leaves for the
        // main screen before it finishes.
        assertEquals(index, GlobalVars.hymIdxNavigated);
        assertEquals(type, GlobalVars.viewType);
        assertEquals(play, GlobalVars.startWithPlaying);
        assertTrue(a.isFinishing());
    }

    @Test
    public void previousAndNextHandTheHymnToTheMainScreen() {
        HimnoImageSlideViewActivity a = open("AlternateImgs", 0);
        // The play bar's previous button at list position 0 wraps to index 9, and its next button
        // gives index 1; both ask for playback.
        a.layoutBinding.btnPlayPrevious.performClick();
        assertNavigated(a, 9, "AlternateImgs", true);
        a = open("AlternateImgs", 0);
        a.layoutBinding.btnPlayNext.performClick();
        assertNavigated(a, 1, "AlternateImgs", true);

        // The flag is reset first so the test can see that the menu items below leave it false.
        GlobalVars.startWithPlaying = false;
        a = open("NotesImgs", 9);
        // Next from index 9 wraps to 0, and previous from 9 gives 8.
        shadowOf(a).clickMenuItem(R.id.action_next_hymn);
        assertNavigated(a, 0, "NotesImgs", false);
        a = open("NotesImgs", 9);
        shadowOf(a).clickMenuItem(R.id.action_previous_hymn);
        assertNavigated(a, 8, "NotesImgs", false);
    }

    @Test
    public void favoriteAndPlaylistToggle() {
        HimnoImageSlideViewActivity a = open("AlternateImgs", 1);
        // The menu item and the playlist button each store hymn 2 as ",2,", with commas on both
        // sides; using each a second time removes it.
        shadowOf(a).clickMenuItem(R.id.menu_add_favorite);
        a.findViewById(R.id.bttAddToPlayList).performClick();
        assertEquals(",2,", AppSettings.getInstance(a).getFavoriteCSVList());
        assertEquals(",2,", AppSettings.getInstance(a).getPlaylistCSV());
        shadowOf(a).clickMenuItem(R.id.menu_add_favorite);
        a.findViewById(R.id.bttAddToPlayList).performClick();
        assertFalse(AppSettings.getInstance(a).getFavoriteCSVList().contains(",2,"));
        assertFalse(AppSettings.getInstance(a).getPlaylistCSV().contains(",2,"));
    }

    @Test
    public void noConnectionClosesWithItsToast() {
        TestHost.network(-1);
        // Opened by hand-off in this network state with no stored pages, the viewer shows the
        // not-downloaded toast and finishes.
        HimnoImageSlideViewActivity a = handedOff(1);
        assertEquals(a.getString(R.string.images_not_downloaded_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void mobileDataAsksFirstUnlessOpenedFromTheList() {
        settings().setDefaultHimnarioType("AlternateImgs");
        // The list intent is built before mobile data is switched on; opened from the list, the
        // viewer still loads three pages and shows no dialog.
        Intent fromList = TestHost.openFromList(1);
        TestHost.network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(3, slides(open(fromList)).getRealCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        HimnoImageSlideViewActivity a = handedOff(1);
        // Opened by hand-off, the viewer holds zero pages until the dialog's positive button is
        // pressed; the looper run that follows fills in all three.
        assertEquals(0, slides(a).getRealCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, slides(a).getRealCount());

        HimnoImageSlideViewActivity cancelled = handedOff(1);
        // The negative button finishes the viewer instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
    }
}

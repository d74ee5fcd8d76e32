/*
 * Runs HimnoTextSlideViewActivity under Robolectric on hymns from the title asset, each opened as
 * a list row would open it. Gestures are built as MotionEvents sent to the activity or its decor
 * view, and menu items are triggered on the toolbar or the right drawer; each step is followed by
 * a main-looper run so posted work completes. The checks read the shown stanza text, view
 * visibility and styling, the settings singleton and AppSettings, and the intents the viewer
 * starts. Settings written by an action, such as read mode or text colour, are read back both from
 * storage and from the views.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.view.GravityCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HimnoTextSlideViewActivityTest {
    /**
     * Hymn 1 shows its title first, then two stanzas that begin with these lines.
     */
    private static final String TITLE_1 = "1 | Alba de esperanza";
    private static final String STANZA_1 = "Se abre el alba sobre el monte,";
    private static final String STANZA_2 = "Cada día trae su gracia,";

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** Opens the viewer the way the list does: a tap on the row at position. */
    private static HimnoTextSlideViewActivity open(int position) {
        Intent intent = TestHost.openFromList(position);
        HimnoTextSlideViewActivity a = Robolectric.buildActivity(HimnoTextSlideViewActivity.class, intent).setup().get();
        // Work posted during setup runs before the test reads the views.
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragged by (dx, dy) across the middle of the screen and lifted while moving. */
    private static void swipe(HimnoTextSlideViewActivity a, float dx, float dy) {
        View root = a.getWindow().getDecorView();
        // The drag starts at the centre of the decor view.
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 3; i++) {
            // The moves fall at a quarter, half and three quarters of the offset, 10 ms apart, and
            // the lift comes at the full offset 10 ms later. For dx -200 the finger passes x-50,
            // x-100 and x-150, then lifts at x-200 while still moving.
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** A tap in the middle of the screen, confirmed once the double-tap time has passed. */
    private static void tap(HimnoTextSlideViewActivity a) {
        touch(a.getWindow().getDecorView(), 0.5f, 0.5f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void touch(View v, float fx, float fy) {
        // Positions are fractions of the view's size, so 0.5, 0.5 is its centre.
        float x = v.getWidth() * fx, y = v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void toolbar(HimnoTextSlideViewActivity a, int id) {
        // performIdentifierAction runs the item as if it were tapped, without opening the menu.
        a.layoutBinding.himtoolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Opens the side menu from the toolbar when closed, then taps the drawer item. */
    private static void drawer(HimnoTextSlideViewActivity a, int id) {
        if (!a.layoutBinding.himDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            toolbar(a, R.id.sidemenu);
        }
        a.layoutBinding.rightDrawer.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    private static String stanza(HimnoTextSlideViewActivity a) {
        return a.layoutBinding.txtEstrofa.getText().toString();
    }

    private static CommonHimnarioSettings settings() {
        return CommonHimnarioSettings.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // Robolectric records which resource a drawable came from, so icons are compared by
        // resource id.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void horizontalSwipesGoStanzaByStanzaAndStopAtBothEnds() {
        HimnoTextSlideViewActivity a = open(0);
        // In horizontal mode a left swipe moves from the title to stanza 1, while an up swipe does
        // nothing.
        assertEquals(TITLE_1, stanza(a));
        swipe(a, -200, 0);
        assertTrue(stanza(a).startsWith(STANZA_1));
        swipe(a, 0, -200);
        assertTrue("an up swipe is not the set direction", stanza(a).startsWith(STANZA_1));
        // Two more left swipes stay on stanza 2, the last one; right swipes go back and stop at
        // the title.
        swipe(a, -200, 0);
        swipe(a, -200, 0);
        assertTrue("stops at the last stanza", stanza(a).startsWith(STANZA_2));
        swipe(a, 200, 0);
        assertTrue(stanza(a).startsWith(STANZA_1));
        swipe(a, 200, 0);
        swipe(a, 200, 0);
        assertEquals("stops at the title", TITLE_1, stanza(a));
    }

    @Test
    public void verticalSwipeDirectionFromTheDrawerMovesWithUpAndDown() {
        HimnoTextSlideViewActivity a = open(0);
        // The drawer item stores Vertical as the slide mode. After that, a left swipe stays on the
        // title, an up swipe advances, and down swipes return to the title.
        drawer(a, R.id.nav_tran_ver);
        assertEquals("Vertical", settings().getDefaultTextSlideMode());
        swipe(a, -200, 0);
        assertEquals(TITLE_1, stanza(a));
        swipe(a, 0, -200);
        assertTrue(stanza(a).startsWith(STANZA_1));
        swipe(a, 0, 200);
        swipe(a, 0, 200);
        assertEquals(TITLE_1, stanza(a));
    }

    @Test
    public void verticalReadModeShowsTheWholeHymnInTheScroller() {
        HimnoTextSlideViewActivity a = open(0);
        // The full read mode hides the single-stanza view and puts the whole hymn, title and both
        // stanzas, into the vertical text.
        drawer(a, R.id.nav_lecture_mode_full);
        assertEquals("Vertical", settings().getDefaultReadMode());
        assertEquals(View.VISIBLE, a.layoutBinding.verticalScroller.getVisibility());
        assertEquals(View.GONE, a.layoutBinding.txtEstrofa.getVisibility());
        String whole = a.layoutBinding.txtVerticalEstrofas.getText().toString();
        assertTrue(whole.startsWith(TITLE_1) && whole.contains(STANZA_1) && whole.contains(STANZA_2));
    }

    @Test
    public void barsHideAfterTenSecondsAndATapTogglesThem() {
        HimnoTextSlideViewActivity a = open(0);
        // The bars are still showing at 9 s and gone by 11 s, with the audio bar hidden too; each
        // confirmed tap then shows or hides both again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(a.getSupportActionBar().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.getSupportActionBar().isShowing());
        assertEquals(View.GONE, a.layoutBinding.audioPlayHolder.getVisibility());
        tap(a);
        assertTrue(a.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, a.layoutBinding.audioPlayHolder.getVisibility());
        tap(a);
        assertFalse(a.getSupportActionBar().isShowing());
    }

    @Test
    public void previousFromTheFirstHymnGivesTheLastAndNextWrapsBack() {
        HimnoTextSlideViewActivity a = open(0);
        // Previous from hymn 1 wraps to hymn 10, next from 10 wraps back to 1, and the next one
        // after that goes to 2.
        toolbar(a, R.id.action_previous_hymn);
        assertEquals("10 | Óyeme, Señor", stanza(a));
        toolbar(a, R.id.action_next_hymn);
        assertEquals(TITLE_1, stanza(a));
        toolbar(a, R.id.action_next_hymn);
        assertTrue(stanza(a).startsWith("2 | "));
    }

    @Test
    public void favoriteToggleStoresAndIsShownAgainOnReopening() {
        HimnoTextSlideViewActivity a = open(0);
        MenuItem fav = a.layoutBinding.himtoolbar.getMenu().findItem(R.id.menu_add_favorite);
        assertEquals(a.getString(R.string.agregar_a_favoritos), fav.getTitle().toString());
        // Adding stores ",1," and swaps the icon; the title goes back to the add text for hymn 2,
        // which is not a favourite.
        toolbar(a, R.id.menu_add_favorite);
        assertEquals(",1,", AppSettings.getInstance(a).getFavoriteCSVList());
        assertEquals(R.drawable.favorite_icon, resId(fav.getIcon()));
        toolbar(a, R.id.action_next_hymn);
        assertEquals("hymn 2 is not a favorite", a.getString(R.string.agregar_a_favoritos), fav.getTitle().toString());

        // A new viewer on hymn 1 reads the stored list and offers removal; removing leaves only
        // ",".
        HimnoTextSlideViewActivity again = open(0);
        fav = again.layoutBinding.himtoolbar.getMenu().findItem(R.id.menu_add_favorite);
        assertEquals(a.getString(R.string.delete_from_favorites), fav.getTitle().toString());
        toolbar(again, R.id.menu_add_favorite);
        assertEquals(",", AppSettings.getInstance(a).getFavoriteCSVList());
    }

    @Test
    public void playlistToggleStoresAndIsShownAgainOnReopening() {
        // Position 2 is hymn 3. The button stores ",3," and shows the remove icon, which a
        // reopened viewer also shows; a second click leaves "," and the add icon.
        HimnoTextSlideViewActivity a = open(2);
        a.layoutBinding.bttAddToPlayList.performClick();
        assertEquals(",3,", AppSettings.getInstance(a).getPlaylistCSV());
        assertEquals(R.drawable.remove_playlist_icon, resId(a.layoutBinding.bttAddToPlayList.getDrawable()));

        HimnoTextSlideViewActivity again = open(2);
        assertEquals(R.drawable.remove_playlist_icon, resId(again.layoutBinding.bttAddToPlayList.getDrawable()));
        again.layoutBinding.bttAddToPlayList.performClick();
        assertEquals(",", AppSettings.getInstance(a).getPlaylistCSV());
        assertEquals(R.drawable.add_playlist_icon, resId(again.layoutBinding.bttAddToPlayList.getDrawable()));
    }

    @Test
    public void presetsChangeTheStoredSettingsAndTheView() throws InterruptedException {
        HimnoTextSlideViewActivity a = open(0);
        // The facil preset switches to vertical read mode with 23 sp text in the given grey.
        drawer(a, R.id.nav_facil);
        assertEquals("Vertical", settings().getDefaultReadMode());
        assertEquals(View.VISIBLE, a.layoutBinding.txtVerticalEstrofas.getVisibility());
        assertEquals(sp(a, 23), a.layoutBinding.txtVerticalEstrofas.getTextSize(), 0.01);
        assertEquals(Color.parseColor("#565353"), a.layoutBinding.txtVerticalEstrofas.getCurrentTextColor());

        // The inmersivo preset returns to horizontal mode on the title, with an image background,
        // 70 sp text and a shadow radius of 12.
        drawer(a, R.id.nav_inmersivo);
        assertEquals("Horizontal", settings().getDefaultReadMode());
        assertEquals("Image", settings().getDefaultBackgroundType());
        assertEquals(TITLE_1, stanza(a));
        assertEquals(sp(a, 70), a.layoutBinding.txtEstrofa.getTextSize(), 0.01);
        assertEquals(12, a.layoutBinding.txtEstrofa.getShadowRadius(), 0.01);
        // The bundled picture is decoded by Picasso on its own threads.
        for (int i = 0; i < 200 && a.layoutBinding.imgBackground.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(a.layoutBinding.imgBackground.getDrawable());
    }

    private static float sp(HimnoTextSlideViewActivity a, int size) {
        // getTextSize returns pixels, so expected sizes are converted from sp using the device's
        // display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, a.getResources().getDisplayMetrics());
    }

    @Test
    public void textColourComesFromThePickerAndCancelGivesAToast() {
        HimnoTextSlideViewActivity a = open(0);
        int before = a.layoutBinding.txtEstrofa.getCurrentTextColor();
        // The text colour picker's positive button applies the picked colour to the stanza and
        // stores it.
        drawer(a, R.id.nav_text_color);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        touch(picker.findViewById(R.id.ambilwarna_viewSatBri), 0.99f, 0f); // full saturation and brightness
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int picked = a.layoutBinding.txtEstrofa.getCurrentTextColor();
        assertNotEquals(before, picked);
        assertEquals(picked, settings().getDefaultTextColor());

        // Cancelling the background colour picker shows the cancelled-selection toast.
        drawer(a, R.id.nav_bk_color);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(a.getString(R.string.canceled_selection_color), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shadowCheckboxStoresAndShowsTheShadowColourItem() {
        HimnoTextSlideViewActivity a = open(0);
        toolbar(a, R.id.sidemenu);
        // The shadow switch is the action view of its drawer item.
        CheckBox shadow = (CheckBox) a.layoutBinding.rightDrawer.getMenu().findItem(R.id.nav_active_shadow).getActionView();
        MenuItem border = a.layoutBinding.rightDrawer.getMenu().findItem(R.id.nav_border_color);
        // Checking it stores the flag, shows the shadow colour item and sets a radius of 12;
        // unchecking clears both the flag and the radius.
        shadow.performClick();
        assertTrue(settings().isActiveTextShadow());
        assertTrue(border.isVisible());
        assertEquals(12, a.layoutBinding.txtEstrofa.getShadowRadius(), 0.01);
        shadow.performClick();
        assertFalse(settings().isActiveTextShadow());
        assertEquals(0, a.layoutBinding.txtEstrofa.getShadowRadius(), 0.01);
    }

    @Test
    public void drawerSwitchesToTheImageViewerWithTheSameHymn() {
        HimnoTextSlideViewActivity a = open(1);
        // Hymn 2, at position 1, is handed to the image viewer in AlternateImgs mode, and the text
        // viewer finishes.
        drawer(a, R.id.menu_alternative_him);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HimnoImageSlideViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AlternateImgs", next.getStringExtra("Type"));
        assertEquals("2", ((Himno) next.getSerializableExtra("HimPassed")).getNumeroHimno());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAHymnTheViewerToastsAndFinishes() {
        // The activity is built with no intent, so no hymn is passed; the viewer shows the
        // not-initialised toast and finishes.
        HimnoTextSlideViewActivity a = Robolectric.buildActivity(HimnoTextSlideViewActivity.class).setup().get();
        assertEquals(a.getString(R.string.error_himno_not_init), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}

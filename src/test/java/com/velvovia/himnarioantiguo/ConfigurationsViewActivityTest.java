/*
 * Exercises the settings screen by clicking its radio buttons, switch, colour pickers, size bar
 * and help link, then checks what was written to CommonHimnarioSettings. Most tests reopen the
 * screen to confirm it shows the stored choices. open() keeps a single live instance at a time,
 * and the main looper is idled after setup and after any dialog so posted work has run.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationsViewActivityTest {
    private ActivityController<ConfigurationsViewActivity> controller;

    @Before
    public void setUp() {
        TestHost.start();
    }

    private ConfigurationsViewActivity open() {
        // The previous screen is paused, stopped and destroyed before a new one is built, so only
        // one instance is live.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(ConfigurationsViewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static CommonHimnarioSettings store() {
        return CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication());
    }

    private static boolean checked(ConfigurationsViewActivity a, int id) {
        return ((RadioButton) a.findViewById(id)).isChecked();
    }

    private static boolean shown(ConfigurationsViewActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A tap on the size bar at the place of the given value. */
    private static void tapBar(SeekBar bar, int value) {
        // Maps a value to a touch x on the track between the paddings. For example, with 0
        // padding, a width of 200 and a max of 100, value 60 gives x = 120.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x, 50 ms apart, act as a tap that sets the bar to that
        // value.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
    }

    @Test
    public void mainScreenDrawerOpensSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The options menu item opens the right drawer; choosing its settings entry must start
        // ConfigurationsViewActivity.
        shadowOf(main).clickMenuItem(R.id.action_options);
        NavigationView drawer = main.findViewById(R.id.rigth_drawer);
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfigurationsViewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void choicesAreStoredAndShownOnReopen() {
        ConfigurationsViewActivity a = open();
        // On first open, the defaults are the application himnario, slide mode and colours.
        assertTrue(checked(a, R.id.rbtApplicationHimnario) && checked(a, R.id.rbtSlide) && checked(a, R.id.rbtColors));
        for (int id : new int[]{R.id.rbtInstrumental, R.id.rbtCubo, R.id.rbtSlideVertical, R.id.rbtImages}) {
            a.findViewById(id).performClick();
        }
        tapBar(a.findViewById(R.id.sizeSeekBar), 60);
        assertEquals(60, store().getDefaultTextSize());

        a = open();
        for (int id : new int[]{R.id.rbtInstrumental, R.id.rbtCubo, R.id.rbtSlideVertical, R.id.rbtImages}) {
            assertTrue(checked(a, id));
        }
        // After reopening with images chosen, the background colour section is hidden.
        assertFalse(shown(a, R.id.backgroundColorContainer));
        assertEquals(60, ((SeekBar) a.findViewById(R.id.sizeSeekBar)).getProgress());

        // Vertical reading hides the slide mode, also on reopening.
        a.findViewById(R.id.rbtVertical).performClick();
        // Choosing vertical reading hides the slide mode section right away, and it stays hidden
        // after reopening.
        assertFalse(shown(a, R.id.SlideModeContainer));
        a = open();
        assertTrue(checked(a, R.id.rbtVertical));
        assertFalse(shown(a, R.id.SlideModeContainer));
    }

    @Test
    public void sizesUnderTwentyAreNotStored() {
        ConfigurationsViewActivity a = open();
        SeekBar bar = a.findViewById(R.id.sizeSeekBar);
        tapBar(bar, 40);
        tapBar(bar, 10);
        // A tap at 10, below twenty, is neither stored nor kept on the bar: both the store and the
        // bar stay at 40.
        assertEquals(40, store().getDefaultTextSize());
        assertEquals(40, bar.getProgress());
    }

    @Test
    public void himnarioTypeChoosesTheSection() {
        ConfigurationsViewActivity a = open();
        // The text settings section shows for the application himnario, and the images section
        // shows for the notas himnario.
        assertTrue(shown(a, R.id.HimnarioTextoSettings));
        assertFalse(shown(a, R.id.HimnarioImagenesSettings));
        a.findViewById(R.id.rbtNotasHimnario).performClick();
        assertFalse(shown(a, R.id.HimnarioTextoSettings));
        assertTrue(shown(a, R.id.HimnarioImagenesSettings));

        a = open();
        assertTrue(checked(a, R.id.rbtNotasHimnario));
        assertFalse(shown(a, R.id.HimnarioTextoSettings));
        a.findViewById(R.id.rbtAlternativeHimnario).performClick();
        // The alternative himnario is stored as Globals.ALTERNATIVOS.
        assertEquals(Globals.ALTERNATIVOS, store().getDefaultHimnarioType());
        a.findViewById(R.id.rbtApplicationHimnario).performClick();
        assertTrue(shown(a, R.id.HimnarioTextoSettings));
        assertFalse(shown(a, R.id.HimnarioImagenesSettings));
    }

    @Test
    public void colourPickerOkStoresAndCancelToasts() {
        ConfigurationsViewActivity a = open();
        a.findViewById(R.id.bttSelectLetterColor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // A touch at the bottom of the saturation/brightness square picks black.
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // The touch lands at x 1 and 5 px below the bottom of the saturation/brightness square,
        // which selects black.
        long t = SystemClock.uptimeMillis();
        square.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, square.getHeight() + 5, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK stores the colour and also applies it to the sample text.
        assertEquals(Color.BLACK, store().getDefaultTextColor());
        assertEquals(Color.BLACK, ((TextView) a.findViewById(R.id.txtLetterSample)).getCurrentTextColor());

        a.findViewById(R.id.bttSelectColorFondo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel stores nothing and shows the "canceled selection" toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.canceled_selection_color), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shadowSwitchShowsTheBorderButton() {
        ConfigurationsViewActivity a = open();
        // The border colour button is hidden until the shadow switch is on; the switch state is
        // stored and restored on reopen.
        assertFalse(shown(a, R.id.bttSelectBordoColor));
        a.findViewById(R.id.switchActiveShadow).performClick();
        assertTrue(shown(a, R.id.bttSelectBordoColor));
        assertTrue(store().isActiveTextShadow());
        a = open();
        assertTrue(shown(a, R.id.bttSelectBordoColor));
        a.findViewById(R.id.switchActiveShadow).performClick();
        assertFalse(shown(a, R.id.bttSelectBordoColor));
        assertFalse(store().isActiveTextShadow());
    }

    @Test
    public void helpOpensTheTextSizeHelp() {
        ConfigurationsViewActivity a = open();
        View help = null;
        // The help link is found among the touchable views by its cfg_help text, and clicking it
        // must show the text-size help dialog.
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && a.getString(R.string.cfg_help).contentEquals(((TextView) v).getText())) help = v;
        }
        help.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.txt_size_help_text), shadowOf(dialog).getMessage().toString());
    }
}

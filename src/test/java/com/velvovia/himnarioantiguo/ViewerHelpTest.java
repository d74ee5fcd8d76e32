/*
 * Checks under Robolectric the help dialogs behind long presses on the two audio buttons in the
 * text and image viewers. Each test resets shared state through TestHost.start and gets a viewer
 * intent by really tapping hymn 1 in the main list. It builds the viewer from that intent and
 * hands it to assertHelp, which compares the latest alert dialog's message with the expected
 * string after each long press.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;

/**
 * Each audio button's long press explains that button, in both viewers.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerHelpTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    /**
     * The latest dialog is read after each press, so the second check shows the play-mode button
     * opens a dialog with its own text rather than leaving the first one showing.
     */
    private void assertHelp(Activity viewer) {
        viewer.findViewById(R.id.bttAudioTypeChange).performLongClick();
        assertEquals(viewer.getString(R.string.info_txt_audio_mode), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        viewer.findViewById(R.id.bttPlayMode).performLongClick();
        assertEquals(viewer.getString(R.string.info_txt_play_mode), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void textViewerButtonsShowTheirOwnHelp() {
        // With the default hymnal type, the row yields a text viewer intent.
        Intent intent = TestHost.openFromList(0);
        assertHelp(Robolectric.buildActivity(HimnoTextSlideViewActivity.class, intent).setup().get());
    }

    @Test
    public void imageViewerButtonsShowTheirOwnHelp() {
        // The image type makes the same row yield an image viewer intent carrying that type.
        CommonHimnarioSettings.getInstance(RuntimeEnvironment.getApplication()).setDefaultHimnarioType("AlternateImgs");
        Intent intent = TestHost.openFromList(0);
        assertHelp(Robolectric.buildActivity(HimnoImageSlideViewActivity.class, intent).setup().get());
    }
}

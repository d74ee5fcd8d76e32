/*
 * Shows one hymn as a series of swipeable, zoomable page images, either the alternate images or
 * the notes images as chosen by the "Type" extra, and controls hymn audio through the shared
 * AudioPlayer service on the same screen. onCreate reads the hymn from the intent and wires the
 * buttons. onPostCreate then builds the slides from storage or from the online server, restores
 * the player state, loads the full hymn list and may start playback. Audio events return through
 * audioCallbacks, which update the seek bar and controls. Moving to another hymn writes a target
 * index and flags into GlobalVars and finishes this activity. A 10-second CountDownTimer hides the
 * toolbar and controls, and most handlers restart it.
 */
package com.velvovia.himnarioantiguo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.velvovia.advenzutils.AdsProvider;
import com.velvovia.advenzutils.GlobalUtilitiesVars;
import com.velvovia.advenzutils.ICallBacks;
import com.velvovia.advenzutils.Utilities;
import com.velvovia.advenzutils.UtilitiesSettings;
import com.velvovia.himnarioantiguo.databinding.VisorImageSlideBinding;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.velvovia.himnarioutilities.Audio;
import org.velvovia.himnarioutilities.AudioPlayer;
import org.velvovia.himnarioutilities.AutomaticImageViewerUtils;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;
import org.velvovia.himnarioutilities.CustomSlider;
import org.velvovia.himnarioutilities.DownloaderConfig;
import org.velvovia.himnarioutilities.DownloadsViewActivity;
import org.velvovia.himnarioutilities.FileDownload;
import org.velvovia.himnarioutilities.IAudioCallbacks;
import org.velvovia.himnarioutilities.IViewerCallbacks;

/**
 * Listens to the image slider for clicks and page changes, receives dialog results through
 * ICallBacks, and receives taps from the slider container through IViewerCallbacks. Its state is
 * split between instance fields and static flags on AudioPlayer and GlobalVars, and those static
 * flags outlive this activity.
 */
public class HimnoImageSlideViewActivity extends AppCompatActivity implements
        BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener, ICallBacks, IViewerCallbacks {

    //Variables

    VisorImageSlideBinding layoutBinding;
    /**
     * Drives the automatic page advance. It is created anew by initViewerHelper during
     * onPostCreate, so it is null until then.
     */
    AutomaticImageViewerUtils viewerHelper;
    /**
     * False while the user drags the seek bar, so updateSeekBarTime stops writing progress and
     * does not move the thumb under the finger. It is set back to true when the drag ends.
     */
    private boolean updateProgress = true;

    /**
     * Current playback position and total duration, both in milliseconds. The polling runnable
     * keeps reposting itself only while timeElapsed is below finalTime.
     */
    private double timeElapsed = 0, finalTime = 0;
    /**
     * Time in milliseconds of the last previous-button tap that restarted the track, used to spot
     * a second tap within 500 ms. processHimnoAudio resets it to 0, so the first tap after a new
     * start always restarts the track instead of navigating.
     */
    private double clickTimePrevious = 0;
    private static final String TAG = "HimnoImageSlideViewActivity";

    /**
     * Created together with the activity on the main thread, so updateSeekBarTime runs there and
     * may update views directly.
     */
    private Handler durationHandler = new Handler();

    /**
     * Full hymn list parsed from the asset file in onPostCreate. Navigation and queue building
     * treat index i as hymn number i+1. The field stays null if that parse fails.
     */
    private ArrayList<Himno> HimnosAvailable;
    private Himno HimnoConsulted;
    /**
     * The image set being viewed, "AlternateImgs" or "NotesImgs", taken from the "Type" extra. It
     * selects the storage folders, the remote URL layout and the checked side-menu item.
     */
    private String HimnarioType;
    /**
     * AudioType is "Cantado" or "Instrumental" and picks which audio file each hymn uses. PlayMode
     * is "Sequential", "Single" or "Random" and decides how processHimnoAudio builds the queue.
     * Both values are saved through AppSettings whenever they change.
     */
    private String AudioType, PlayMode;
    /**
     * Ten-second auto-hide countdown. Handlers call cancel and then start to restart it from the
     * full duration.
     */
    public CountDownTimer closeTimer;
    /**
     * True when LoadSlider has put off building online slides until a mobile-data prompt is
     * answered. OnDialogContinue reads it to choose between building slides and starting audio,
     * and to close the viewer when the prompt is cancelled.
     */
    private boolean consultingOnlineImgs = false;
    /**
     * Comes from the optional "calling" extra. When true, LoadSlider skips the Wi-Fi and
     * mobile-data checks and builds the slides straight away.
     */
    private boolean isMainCalling = false;
    /**
     * Tells onRequestPermissionsResult which action the storage request interrupted: true means
     * the play button, false means slide loading.
     */
    private boolean isStoragePermissionForMusic = false;

    /**
     * Favorite toggle in the toolbar menu. It is null until onCreateOptionsMenu runs, which is why
     * validateFavorite checks it.
     */
    private MenuItem favoriteItem;

    /**
     * Description:This method sets up the viewer layout, toolbar, side menu, audio controls and auto-hide timer
     *
     * @param savedInstanceState means default parameters
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The root of the inflated layout is a DrawerLayout, and the right-hand NavigationView
        // inside it holds the viewer-type and animation options.
        layoutBinding = VisorImageSlideBinding.inflate(getLayoutInflater());
        DrawerLayout root = layoutBinding.getRoot();
        // Fullscreen hides the status bar, and keep-screen-on stops the display from sleeping
        // while pages are read or audio plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(root);

        layoutBinding.himtoolbar.bringToFront();
        setSupportActionBar(layoutBinding.himtoolbar);

        if (getSupportActionBar() != null) {
            //Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //To Disable Title text
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The hymn and image type arrive as serializable extras. A missing "HimPassed" leaves
        // HimnoConsulted null, and onCreateOptionsMenu, onPostCreate and onResume each respond to
        // that by finishing.
        Intent FromHIMPassed = this.getIntent();
        this.HimnoConsulted = (Himno) FromHIMPassed.getSerializableExtra("HimPassed");
        this.HimnarioType = (String) FromHIMPassed.getSerializableExtra("Type");
        if (FromHIMPassed.getSerializableExtra("calling") != null)
            this.isMainCalling = (Boolean) FromHIMPassed.getSerializableExtra("calling");
        else
            isMainCalling = false;


        // The seek bar stays disabled until an "AudioReady" broadcast or refreshPlayerState knows
        // the duration. Auto-cycling is stopped so that pages move only by swipe or by the viewer
        // helper.
        layoutBinding.audioProgress.setEnabled(false);
        layoutBinding.slider.stopAutoCycle();
        this.AudioType = AppSettings.getInstance(this).getDefaultAudioType();

        // Every drawer slide re-syncs the checked menu items with the current image type and saved
        // animation, so the menu is correct whenever it comes into view.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, layoutBinding.himDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                refreshSideMenu(layoutBinding.rightDrawer);
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        layoutBinding.himDrawerLayout.addDrawerListener(drawerToggle);

        // Taps on the zoomable container come back to this activity as OnSingleTap.
        layoutBinding.hackyLayoutSliderContainer.setViewerCallbacks(this);
        setupDrawerContent(layoutBinding.rightDrawer);

        // Play/pause handler. The storage check runs first. If permission is not yet granted, the
        // handler returns with isStoragePermissionForMusic still true, so
        // onRequestPermissionsResult continues along the audio path.
        this.layoutBinding.btnPlayPause.setOnClickListener(v -> {
            closeTimer.cancel();
            closeTimer.start();

            isStoragePermissionForMusic = true;
            if (!Utilities.getInstance(this, HimnoImageSlideViewActivity.this).isStoragePermisionGranted(null, null, null, HimnoImageSlideViewActivity.this, null, true)) {
                return;
            } else {
                isStoragePermissionForMusic = false;
            }

            // An unusable audio directory only shows a notice, and playback continues.
            if (!Utilities.getInstance(this).isValidDirectoryForAudio(HimnoConsulted.getLocation(HimnoImageSlideViewActivity.this, AudioType))) {
                Utilities.getInstance(this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.storage_not_avaliable_title), getString(R.string.storage_not_avaliable_message));
            }

            // For audio that is not stored yet, this passes the online URL and the expected
            // storage path to AudioPlayer.attempToSaveCachedAudio. isDownloaded is checked again
            // just below, so a successful save lets playback use the local file.
            if (!HimnoConsulted.isDownloaded(this.getApplicationContext(), AudioType)) {
                String url = HimnoConsulted.getOnlineAudioPath(AudioType);
                AudioPlayer.attempToSaveCachedAudio(url, HimnoConsulted.getExpectedStoredAudioPath(HimnoImageSlideViewActivity.this, AudioType), HimnoImageSlideViewActivity.this);
            }
            // Audio not stored and no Wi-Fi. If this same hymn is already the playing audio,
            // processHimnoAudio toggles pause and resume. Otherwise the mobile-data check decides
            // what happens.
            if (!HimnoConsulted.isDownloaded(this.getApplicationContext(), AudioType) && !Utilities.getInstance(this.getApplicationContext()).IsWifiConnected()) {
                if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying && AudioPlayer.getInstance().GetPlayingAudio() != null && AudioPlayer.getInstance().GetPlayingAudio().getIndentifier().equals(HimnoConsulted.getNumeroHimno())) {
                    processHimnoAudio();
                } else {
                    //Evaluate if the data is not expensive
                    if (Utilities.getInstance(this.getApplicationContext(), HimnoImageSlideViewActivity.this).IsMobileConnected(HimnoImageSlideViewActivity.this)) {
                        // Clearing this flag sends a later "MobileConnection" confirmation in
                        // OnDialogContinue to the audio branch instead of building slides.
                        consultingOnlineImgs = false;
                    } else {
                        Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.audio_not_available_msg, Toast.LENGTH_LONG);
                    }
                }
            }
            else {
                // No player yet, so one is created with this activity's callbacks and the service
                // is bound. Playback then starts from OnAudioServiceReady rather than here.
                // shouldUnbind records a successful bind so that onPause releases it.
                if (AudioPlayer.getInstance() == null) {
                    AudioPlayer.getInstance(HimnoImageSlideViewActivity.this).setOnServiceReady(audioCallbacks);
                    AudioPlayer.callServiceReady = true;
                    if (bindService(AudioPlayer.createIntent(HimnoImageSlideViewActivity.this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE)) {
                        AudioPlayer.shouldUnbind = true;
                    }
                } else {
                    processHimnoAudio();
                }
            }
            // Restarted again at the end so that the countdown runs from after any work done
            // above.
            closeTimer.cancel();
            closeTimer.start();
        });

        this.layoutBinding.btnStop.setOnClickListener(v -> {
            closeTimer.cancel();
            closeTimer.start();
            // Stopping audio also stops the automatic page timers. refreshPlayerState then
            // re-syncs the play-mode icon from the player's flags.
            if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                viewerHelper.stopTimers();
            }
            if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
                AudioPlayer.getInstance().closeService();
                refreshPlayerState();
            } else {
                Utilities.showToast(HimnoImageSlideViewActivity.this, getString(R.string.audio_not_playing_str), Toast.LENGTH_SHORT);
            }
        });

        this.layoutBinding.btnPlayPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While audio plays, a first tap restarts the track and a second tap within 500 ms
                // goes to the previous hymn. Example: taps at 1000 ms and 1300 ms give a tempo of
                // 300 on the second tap, so it navigates. Taps 800 ms apart each just restart the
                // track.
                if (AudioPlayer.getInstance() != null && AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying()) {
                    double tempo = Calendar.getInstance().getTime().getTime() - clickTimePrevious;
                    if (tempo > 500) {
                        clickTimePrevious = Calendar.getInstance().getTime().getTime();
                        AudioPlayer.getInstance().mediaPlayer.seekTo(0);
                    } else {
                        if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                            viewerHelper.finishAutomaticProgress();
                        }
                        // Hymn numbers start at 1 and list indexes at 0, so the previous hymn's
                        // index is the number minus 2. Hymn 5 goes to index 3, which is hymn 4,
                        // and hymn 1 wraps to the last index, size minus 1.
                        int himNumber = Integer.parseInt(HimnoConsulted.getNumeroHimno());
                        if (himNumber > 1) {
                            himNumber = himNumber - 1 - 1;
                        } else {
                            himNumber = HimnosAvailable.size() - 1;
                        }

                        // The target is handed over through GlobalVars. startWithPlaying makes the
                        // next viewer's onPostCreate press play, and backPressed stops onPause
                        // from overwriting hymIdxNavigated with this hymn.
                        GlobalVars.startWithPlaying = true;
                        GlobalVars.hymIdxNavigated = himNumber;
                        GlobalVars.viewType = HimnarioType;
                        GlobalVars.goBackToViewer = false;
                        GlobalVars.backPressed = true;
                        finish();
                    }
                } else {
                    if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                        viewerHelper.finishAutomaticProgress();
                    }
                    // With no audio playing, a single tap navigates at once using the same index
                    // arithmetic.
                    int himNumber = Integer.parseInt(HimnoConsulted.getNumeroHimno());
                    if (himNumber > 1) {
                        himNumber = himNumber - 1 - 1;
                    } else {
                        himNumber = HimnosAvailable.size() - 1;
                    }

                    GlobalVars.startWithPlaying = true;
                    GlobalVars.hymIdxNavigated = himNumber;
                    GlobalVars.viewType = HimnarioType;
                    GlobalVars.goBackToViewer = false;
                    GlobalVars.backPressed = true;
                    finish();
                }
            }
        });

        this.layoutBinding.btnPlayNext.setOnClickListener(v -> {
            if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                viewerHelper.finishAutomaticProgress();
            }
            // The current number, counted from 1, is already the 0-based index of the next hymn:
            // hymn 5 gives index 5, which is hymn 6. The last hymn, whose number equals the list
            // size, wraps to index 0.
            int himNumber = Integer.parseInt(HimnoConsulted.getNumeroHimno());
            if (himNumber >= HimnosAvailable.size()) {
                himNumber = 0;
            }
            GlobalVars.startWithPlaying = true;
            GlobalVars.hymIdxNavigated = himNumber;
            GlobalVars.viewType = HimnarioType;
            GlobalVars.goBackToViewer = false;
            GlobalVars.backPressed = true;
            finish();
        });
        // closeTimer is created below, after the listeners are set. The handlers use it only when
        // they fire, and onPostCreate starts it.
        this.InitMediaPlayer();

        // The 1000 ms tick interval is not used; only onFinish matters. It hides the action bar,
        // the audio controls and the ad containers, and a tap shows them again.
        closeTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onFinish() {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().hide();
                }
                layoutBinding.audioPlayHolder.setVisibility(View.GONE);
                AdsProvider.hideAllAdContainers();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };

        // Clears any navigation request left by an earlier viewer, so only actions in this
        // instance set it again.
        GlobalVars.backPressed = false;
        GlobalVars.goBackToViewer = false;
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";

        AdsProvider.getInstance(this);
    }

    /**
     * Description:This method inflates the viewer menu and refreshes the favorite item
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_viewers, menu);


        // Get a reference to the UI views
        favoriteItem = menu.findItem(R.id.menu_add_favorite);
        // Validate that the himno was passed before continuing
        if (HimnoConsulted == null) {
            // Returning false keeps the menu from being shown while the activity closes.
            Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
            finish();
            return false;
        } else {
            //Account for the display of the himno in favorite
            validateFavorite();
        }
        return true;
    }

    /**
     * Description:This method help to when someone press any button
     *
     * @param item which menu was pressed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.menu_add_favorite) {
            closeTimer.cancel();
            closeTimer.start();

            // Favorites are stored as a comma-wrapped CSV such as ",3,15,", so contains(",5,")
            // matches only hymn 5 and never hymn 15. Removing replaces ",5," with ",", which turns
            // ",3,5,15," into ",3,15,". Adding to an empty list gives ",5,", and any other list
            // already ends with a comma, so only "5," is appended.
            String curFavList = AppSettings.getInstance(getApplicationContext()).getFavoriteCSVList();
                if (curFavList.contains("," + HimnoConsulted.getNumeroHimno() + ",")) {
                    String newFavList = curFavList.replace("," + HimnoConsulted.getNumeroHimno() + ",", ",");
                    AppSettings.getInstance(getApplicationContext()).setFavoriteCSVList(newFavList);
                    Utilities.showToast(this, R.string.deleted_from_favorites_msg, Toast.LENGTH_SHORT);
                    favoriteItem.setIcon(R.drawable.no_favorite_icon);
                    favoriteItem.setTitle(R.string.add_to_favorites_msg);
                } else {
                    String newFavList;
                    if (curFavList.equals("")) {
                        newFavList = curFavList + "," + HimnoConsulted.getNumeroHimno() + ",";
                    } else {
                        newFavList = curFavList + HimnoConsulted.getNumeroHimno() + ",";
                    }
                    AppSettings.getInstance(getApplicationContext()).setFavoriteCSVList(newFavList);
                    Utilities.showToast(this, R.string.added_to_favorites_msg, Toast.LENGTH_SHORT);
                    favoriteItem.setIcon(R.drawable.favorite_icon);
                    favoriteItem.setTitle(R.string.delete_from_favorites);
                }
        } else if (id == R.id.action_previous_hymn) {
            closeTimer.cancel();
            closeTimer.start();

            // Automatic progress is finished only when it has actually advanced.
            if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn() && viewerHelper.getCurrentAutomatedElapsedTime() > 0) {
                viewerHelper.finishAutomaticProgress();
            }
            // Uses the same index arithmetic as the previous button, but startWithPlaying is not
            // set here, so the target hymn opens without starting audio.
            int himNumber = Integer.parseInt(HimnoConsulted.getNumeroHimno());
            if (himNumber > 1) {
                himNumber = himNumber - 1 - 1;
            } else {
                himNumber = HimnosAvailable.size() - 1;
            }
            GlobalVars.hymIdxNavigated = himNumber;
            GlobalVars.viewType = HimnarioType;
            GlobalVars.goBackToViewer = false;
            GlobalVars.backPressed = true;
            finish();
        } else if (id == R.id.action_next_hymn) {
            closeTimer.cancel();
            closeTimer.start();

            if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn() && viewerHelper.getCurrentAutomatedElapsedTime() > 0) {
                viewerHelper.finishAutomaticProgress();
            }
            // The current number is the next hymn's index, and the last hymn wraps to 0. As with
            // the menu's previous item, audio does not start automatically.
            int himNumber = Integer.parseInt(HimnoConsulted.getNumeroHimno());
            if (himNumber >= HimnosAvailable.size()) {
                himNumber = 0;
            }
            GlobalVars.hymIdxNavigated = himNumber;
            GlobalVars.viewType = HimnarioType;
            GlobalVars.goBackToViewer = false;
            GlobalVars.backPressed = true;
            finish();
        } else if (id == R.id.sidemenu) {
            // Closing the drawer also locks it closed so a swipe cannot reopen it, and opening
            // unlocks it. Opening is refused while the viewer helper reports automatic elapsed
            // time above 0.
            if (layoutBinding.himDrawerLayout.isDrawerOpen(GravityCompat.END)) {
                layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                if (viewerHelper.getCurrentAutomatedElapsedTime() == 0) {
                    layoutBinding.himDrawerLayout.openDrawer(GravityCompat.END);
                    refreshSideMenu(layoutBinding.rightDrawer);
                    layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    //If viewer helper is running then we should not allow to use side menu
                    Utilities.showToast(HimnoImageSlideViewActivity.this, getString(R.string.disabled_menu_during_autoplay), Toast.LENGTH_LONG);
                }
            }
        } else if (id == android.R.id.home) {
            // Any exception from going back is reported to Crashlytics instead of crashing, and
            // returning true marks the item as handled.
            try {
                onBackPressed();
            } catch (Exception exp) {
                FirebaseCrashlytics.getInstance().recordException(exp);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Description:This method removes all the slider and elements
     */
    @Override
    protected void onDestroy() {
        // The poller is removed first so that updateSeekBarTime stops touching the binding while
        // the views are torn down.
        durationHandler.removeCallbacks(updateSeekBarTime);
        // Exceptions here are ignored so the slider cleanup below still runs, including when
        // onPostCreate ended early and viewerHelper was never created.
        try {
            closeTimer.cancel();
            viewerHelper.finishAutomaticProgress();
        } catch (Exception exp) {
        }
        // Drops every slide and its views, then stops auto-cycling.
        layoutBinding.slider.destroyDrawingCache();
        layoutBinding.slider.removeAllViews();
        layoutBinding.slider.removeAllSliders();
        layoutBinding.slider.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Marks a plain back press with no target hymn and no return to a viewer, so onPause
        // leaves GlobalVars as set here. RESULT_CANCELED is the result any caller waiting for one
        // receives.
        GlobalVars.backPressed = true;
        GlobalVars.goBackToViewer = false;
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Description:This method handles the audio progress seek bar
     */
    private void InitMediaPlayer() {
        // Setting this listener replaces any earlier one, so a call from onAudioTypeChange starts
        // again with currentProgres at 0.
        layoutBinding.audioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // The last progress value seen. It is overwritten on every change, by the user or by
            // updateSeekBarTime, and used as the seek target when a drag ends.
            int currentProgres = 0;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                closeTimer.cancel();
                closeTimer.start();

                // Turns polling back on, shows the chosen position and seeks the player. For
                // example, releasing at 90000 seeks to the 90-second mark.
                updateProgress = true;
                layoutBinding.audioProgress.setProgress(currentProgres);
                layoutBinding.txtTimeProgress.setText(Utilities.convertMilisecondsToDuration(currentProgres));
                if (AudioPlayer.getInstance() != null) {
                    AudioPlayer.getInstance().seekTo(currentProgres);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                closeTimer.cancel();
                closeTimer.start();

                // Stops updateSeekBarTime from moving the thumb while the user drags it.
                updateProgress = false;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from updateSeekBarTime also arrive here and overwrite
                // currentProgres, but only the user's own changes restart the hide countdown.
                if (fromUser) {
                    closeTimer.cancel();
                    closeTimer.start();
                }

                currentProgres = progress;
            }
        });
    }

    /**
     * Description:This method load all information
     *
     * @param savedInstanceState means default parameters
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Logged to Crashlytics, and the activity closes when no hymn arrived in the intent.
        if (HimnoConsulted == null) {
            FirebaseCrashlytics.getInstance().log("Post Create null himno");
            Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
            finish();
        } else {
            // Slides are built before the viewer helper and the player state are set up.
            // LoadSlider may instead wait for a permission answer or a mobile-data answer.
            LoadSlider();
            // The icons reflect the saved audio type and play mode. A value outside the listed
            // cases leaves the layout's default image.
            switch (AudioType) {
                case "Cantado":
                    this.layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_cantado);
                    break;
                case "Instrumental":
                    this.layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_instrumental);
                    break;
            }
            this.PlayMode = AppSettings.getInstance(this).getDefaultPlayMode();
            switch (PlayMode) {
                case "Sequential":
                    this.layoutBinding.bttPlayMode.setImageResource(R.drawable.seq_play_icon);
                    break;
                case "Single":
                    this.layoutBinding.bttPlayMode.setImageResource(R.drawable.play_single_icon);
                    break;
                case "Random":
                    this.layoutBinding.bttPlayMode.setImageResource(R.drawable.random_play_icon);
                    break;
            }
            // The download icon follows whether audio of the current type is stored for this hymn.
            if (HimnoConsulted.isDownloaded(this, AudioType)) {
                layoutBinding.bttDownloadAlone.setImageResource(R.drawable.ic_already_downloaded);
            } else {
                layoutBinding.bttDownloadAlone.setImageResource(R.drawable.ic_pending_download);
            }

            //Sliding images
            initViewerHelper();

            // refreshPlayerState can override PlayMode with the flags of audio that is already
            // playing, so it runs after the saved mode has been read.
            refreshPlayerState();

            // The first auto-hide countdown starts once the screen is set up.
            closeTimer.start();

            try {
                // HimnosAvailable is parsed before the auto-play below, because building a
                // Sequential or Random queue iterates it. On failure it stays null, and the error
                // is shown and reported.
                HimnosAvailable = new Gson().fromJson(Utilities.getInstance(getApplicationContext()).getJsonStringFromAsset("himnos/HimnosTitulosFull.json"), new TypeToken<ArrayList<Himno>>() {
                }.getType());
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().setCustomKey("displayed", getString(R.string.error_loading_allhimns_consult));
                FirebaseCrashlytics.getInstance().recordException(ex);
                Utilities.showToast(this, getString(R.string.error_loading_allhimns_consult) + ex.getLocalizedMessage(), Toast.LENGTH_SHORT);
            }

            // Consumes the flag set by previous/next navigation. Clicking the play button here
            // starts audio for the newly opened hymn.
            if (GlobalVars.startWithPlaying) {
                GlobalVars.startWithPlaying = false;
                layoutBinding.btnPlayPause.callOnClick();
            }
        }
    }

    /**
     * Description:This method Initializes slider elements
     */
    private void LoadSlider() {
        // Validate that the himno was passed before continuing
        if (HimnoConsulted == null) {
            Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Without storage permission the method stops here. When isStoragePermissionForMusic is
        // false, onRequestPermissionsResult builds the slides later.
        if (!Utilities.getInstance(this, HimnoImageSlideViewActivity.this).isStoragePermisionGranted(null, null, null, HimnoImageSlideViewActivity.this, null, true)) {
            return;
        }

        if (!Utilities.getInstance(this).isValidDirectoryForAudio(HimnoConsulted.getLocation(HimnoImageSlideViewActivity.this, AudioType))) {
            Utilities.getInstance(this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.storage_not_avaliable_title), getString(R.string.storage_not_avaliable_message));
        }

        // Sets the playlist button icon before any early exit below.
        this.validateSingExercise();
        // When the images for this type are not stored, Wi-Fi is off and the screen was not opened
        // with "calling", two outcomes follow. With mobile data, the slide build waits for the
        // "MobileConnection" answer in OnDialogContinue. With no connection the viewer closes. In
        // every other case the slides are built now, from storage or from the server.
        if (!HimnoConsulted.isDownloaded(this.getApplicationContext(), HimnarioType) && !Utilities.getInstance(this.getApplicationContext()).IsWifiConnected() && !isMainCalling) {
            //Evaluate if the data is not expensive
            if (Utilities.getInstance(this.getApplicationContext(), HimnoImageSlideViewActivity.this).IsMobileConnected(HimnoImageSlideViewActivity.this)) {
                consultingOnlineImgs = true;
            } else {
                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.images_not_downloaded_msg, Toast.LENGTH_LONG);
                finish();
            }
        } else {
            initSliderConfigurations();
        }
    }

    /**
     * Description:This method marks the app as visible and binds again to the audio service while audio is playing
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            // Read by the "AudioInternetNeeded" handler, which shows its dialog only while the app
            // is visible.
            GlobalVars.isAppVisible = true;
            // Validate that the himno was passed before continuing
            if (HimnoConsulted == null) {
                Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
                finish();
            }

            // Rebinds only when a player exists, audio is playing and no binding is held, since
            // onPause clears shouldUnbind. callServiceReady is set to false here, unlike the
            // play-button paths, which set it to true.
            if (AudioPlayer.getInstance() != null && !AudioPlayer.shouldUnbind && AudioPlayer.isPlaying) {
                AudioPlayer.getInstance().setOnServiceReady(audioCallbacks);
                AudioPlayer.callServiceReady = false;
                if (bindService(AudioPlayer.createIntent(HimnoImageSlideViewActivity.this), AudioPlayer.getInstance().mConnection, Context.BIND_AUTO_CREATE)) {
                    AudioPlayer.shouldUnbind = true;
                }
            }
        } catch (Exception exp) {
            // Any failure is reported and the activity closes instead of crashing.
            FirebaseCrashlytics.getInstance().setCustomKey("FAILED_LOCALIZATION_PROBABLY", "Probably failed localization in image");
            FirebaseCrashlytics.getInstance().recordException(exp);
            finish();
        }
    }

    /**
     * Description:This method unbinds the service when closing
     */
    @Override
    protected void onPause() {
        // When leaving without a back press or a navigation request, for example by going to the
        // background, this records the current hymn as the viewer to return to. Hymn 12 is stored
        // as index 11 unless a target index was already set.
        GlobalVars.isAppVisible = false;
        if (!GlobalVars.backPressed) {
            GlobalVars.goBackToViewer = true;
            if (GlobalVars.hymIdxNavigated == -1) {
                GlobalVars.hymIdxNavigated = Integer.parseInt(HimnoConsulted.getNumeroHimno()) - 1;
            }
            GlobalVars.viewType = HimnarioType;
        }

        // Releases the service binding taken by the play button, onResume or a permission or
        // dialog handler. shouldUnbind is cleared even if unbinding throws, so onResume can bind
        // again.
        if (AudioPlayer.getInstance() != null && AudioPlayer.shouldUnbind) {
            try {
                unbindService(AudioPlayer.getInstance().mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AudioPlayer.shouldUnbind = false;
        }
        // Automatic paging stops whenever the screen leaves the foreground.
        viewerHelper.finishAutomaticProgress();
        super.onPause();
    }

    /**
     * Description:This method turns off the slide automatically
     */
    @Override
    protected void onStop() {
        layoutBinding.slider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Ads are set up again after a configuration change unless the user has closed them.
        if (!AdsProvider.isAdClosed) {
            AdsProvider.getInstance(this);
        }
    }

    /**
     * Description:Toggles the toolbar and the audio controls
     *
     * @param slider image controller slider
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The countdown is cancelled first and restarts only when the controls are being shown, so
        // hidden controls stay hidden with no timer pending.
        closeTimer.cancel();
        if (getSupportActionBar() != null) {
            if (getSupportActionBar().isShowing()) {
                getSupportActionBar().hide();
            } else {
                getSupportActionBar().show();
            }
        }
        if (layoutBinding.audioPlayHolder.getVisibility() == View.VISIBLE)
            layoutBinding.audioPlayHolder.setVisibility(View.GONE);
        else {
            layoutBinding.audioPlayHolder.setVisibility(View.VISIBLE);
            closeTimer.start();
        }
        AdsProvider.hideAllAdContainers();
    }

    /**
     * Description:It is triggered when a page is selected and refreshes the automatic slide position
     *
     * @param position selected page
     */
    @Override
    public void onPageSelected(final int position) {
        // Requests a garbage collection on each page change, then reports the position to the
        // helper only for manual swipes. During automatic sliding the helper moves the pages
        // itself. The position is also stored as a Crashlytics key for crash context.
        Runtime.getRuntime().gc();
        if (!viewerHelper.isAutomaticSliding()) {
            viewerHelper.refreshSlidePosition(position);
        }
        FirebaseCrashlytics.getInstance().setCustomKey("SLIDING_IMG_VIEWER", "Sliding this is the pos:" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Handles the side menu selections: viewer type and slide animation.
     *
     * @param navigationView side menu
     */
    private void setupDrawerContent(final NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    closeTimer.cancel();
                    closeTimer.start();

                    // Every action restarts the countdown and returns true, so the item counts as
                    // handled.
                    switch (menuItem.getItemId()) {
                        case R.id.menu_text_him:
                            // The text viewer receives only the hymn. NEW_TASK with CLEAR_TOP
                            // clears screens above an existing instance, and NO_HISTORY keeps the
                            // new screen out of the back stack once the user leaves it.
                            Intent textIntent = new Intent(HimnoImageSlideViewActivity.this, HimnoTextSlideViewActivity.class);
                            textIntent.putExtra("HimPassed", HimnoConsulted);
                            textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            textIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            finish();
                            startActivity(textIntent);
                            return true;
                        case R.id.menu_notas_him:
                            // Switching image type relaunches this same activity with the other
                            // "Type" and finishes the current one. Choosing the type already shown
                            // only shows a toast.
                            if (HimnarioType.equals("NotesImgs")) {
                                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.already_notes_hym_msg, Toast.LENGTH_SHORT);
                            } else {
                                Intent notesIntent = new Intent(HimnoImageSlideViewActivity.this, HimnoImageSlideViewActivity.class);
                                notesIntent.putExtra("Type", "NotesImgs");
                                notesIntent.putExtra("HimPassed", HimnoConsulted);
                                startActivity(notesIntent);
                                finish();
                            }
                            return true;
                        case R.id.menu_alternative_him:
                            if (HimnarioType.equals("AlternateImgs")) {
                                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.already_alternative_hym_msg, Toast.LENGTH_SHORT);
                            } else {
                                Intent alternativeIntent = new Intent(HimnoImageSlideViewActivity.this, HimnoImageSlideViewActivity.class);
                                alternativeIntent.putExtra("Type", "AlternateImgs");
                                alternativeIntent.putExtra("HimPassed", HimnoConsulted);
                                startActivity(alternativeIntent);
                                finish();
                            }
                            return true;
                        case R.id.nav_anim_slide:
                            // The animation choice is saved, the drawer closes, and LoadSlider
                            // rebuilds every slide so that initSliderConfigurations applies the
                            // new transformer.
                            CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).setDefaultAnimation("SlideAnimationType");
                            layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                            LoadSlider();
                            return true;
                        case R.id.nav_anim_flip_hor:
                            CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).setDefaultAnimation("FlipHorizontalAnimationType");
                            layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                            LoadSlider();
                            return true;
                        case R.id.nav_anim_back_front:
                            CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).setDefaultAnimation("BacktoFrontAnimationType");
                            layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                            LoadSlider();
                            return true;
                        case R.id.nav_anim_flip_page:
                            CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).setDefaultAnimation("FlipPageAnimationType");
                            layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                            LoadSlider();
                            return true;
                        case R.id.nav_anim_tablet:
                            CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).setDefaultAnimation("TabletAnimationType");
                            layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                            LoadSlider();
                            return true;
                        case R.id.nav_anim_cube:
                            CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).setDefaultAnimation("CuboAnimationType");
                            layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                            LoadSlider();
                            return true;
                    }
                    return true;
                });
    }

    /**
     * Checks the side menu items of the current viewer type and animation.
     *
     * @param navigationView side menu
     */
    public void refreshSideMenu(NavigationView navigationView) {
        //Validate Current Viewer Type Menu
        switch (HimnarioType) {
            // Only the two image-type items are set here. The text-viewer item keeps whatever
            // state the menu gives it.
            case "AlternateImgs":
                navigationView.getMenu().findItem(R.id.menu_alternative_him).setChecked(true);
                navigationView.getMenu().findItem(R.id.menu_notas_him).setChecked(false);
                break;
            case "NotesImgs":
                navigationView.getMenu().findItem(R.id.menu_alternative_him).setChecked(false);
                navigationView.getMenu().findItem(R.id.menu_notas_him).setChecked(true);
                break;
        }

        String defaultAnimation = CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).getDefaultAnimation();
        // All animation items are cleared first so that only the saved animation ends up checked.
        // An unknown saved value leaves none checked.
        navigationView.getMenu().findItem(R.id.nav_anim_slide).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_anim_back_front).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_anim_cube).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_anim_flip_hor).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_anim_flip_page).setChecked(false);
        navigationView.getMenu().findItem(R.id.nav_anim_tablet).setChecked(false);

        switch (defaultAnimation) {
            case "SlideAnimationType": {
                navigationView.getMenu().findItem(R.id.nav_anim_slide).setChecked(true);
                break;
            }
            case "FlipHorizontalAnimationType": {
                navigationView.getMenu().findItem(R.id.nav_anim_flip_hor).setChecked(true);
                break;
            }
            case "BacktoFrontAnimationType": {
                navigationView.getMenu().findItem(R.id.nav_anim_back_front).setChecked(true);
                break;
            }
            case "FlipPageAnimationType": {
                navigationView.getMenu().findItem(R.id.nav_anim_flip_page).setChecked(true);
                break;
            }
            case "TabletAnimationType": {
                navigationView.getMenu().findItem(R.id.nav_anim_tablet).setChecked(true);
                break;
            }
            case "CuboAnimationType": {
                navigationView.getMenu().findItem(R.id.nav_anim_cube).setChecked(true);
                break;
            }
        }
    }

    /**
     * Description:It is triggered and updates the progress of the audio elapsed and set the values
     * of elapsed time and time progressed.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        // Polls every 100 ms. Example: with finalTime at 180000 and playback at 45000, it moves
        // the thumb to 45000 and reposts, and it stops once the position reaches 180000. When
        // nothing is playing, timeElapsed reads 0, which keeps it reposting as long as finalTime
        // is above 0.
        public void run() {
            //get current position
            if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
                timeElapsed = AudioPlayer.getInstance().getCurrentPosition();
            } else {
                timeElapsed = 0;
            }
            //set seekbar progress
            if (updateProgress) {
                layoutBinding.audioProgress.setProgress((int) timeElapsed);

                layoutBinding.txtTimeProgress.setText(Utilities.convertMilisecondsToDuration(timeElapsed));
            }
            //repeat yourself that again in 100 miliseconds
            if (timeElapsed < finalTime) {
                durationHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Passed to AudioPlayer through setOnServiceReady so the service can report readiness,
     * messages and playback events back to this screen.
     */
    private IAudioCallbacks audioCallbacks = new IAudioCallbacks() {

        @Override
        public void OnAudioServiceReady() {
            // Runs once the bound service is ready, so the play press that caused the bind is
            // carried out.
            processHimnoAudio();
        }

        @Override
        public Context getCurrentContext() {
            return HimnoImageSlideViewActivity.this;
        }

        @Override
        public void OnAudioShowMessage(String message, boolean stopAudioReset) {
            // stopAudioReset returns the controls to the stopped state and clears the player's
            // play flags before the message is shown.
            if(stopAudioReset){
                durationHandler.removeCallbacks(updateSeekBarTime);
                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setEnabled(false);
                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                layoutBinding.btnPlayPause.setEnabled(true);
                layoutBinding.progressBarHolder.setVisibility(View.GONE);
                AudioPlayer.isSeqPlaying = false;
                AudioPlayer.isPlaying = false;
                AudioPlayer.isRandomPlaying = false;
            }
            Utilities.showToast(HimnoImageSlideViewActivity.this, message, Toast.LENGTH_LONG);
        }

        @Override
        public void OnAudioBroadcast(String broadcastedVal) {
            // Events arrive as strings, and values not listed here are ignored.
            switch (broadcastedVal) {
                case "AudioReady":
                    // A new track is ready. Its duration becomes the seek bar maximum, and polling
                    // starts from 0.
                    finalTime = AudioPlayer.getInstance().GetPlayingAudio().getDuration();
                    layoutBinding.audioProgress.setMax((int) finalTime);
                    timeElapsed = 0;
                    layoutBinding.audioProgress.setProgress((int) timeElapsed);
                    layoutBinding.txtTimeTotal.setText(Utilities.convertMilisecondsToDuration(finalTime));
                    layoutBinding.audioProgress.setEnabled(true);
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    layoutBinding.progressBarHolder.setVisibility(View.GONE);
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                    // The queue has moved on to another hymn. The audio's index selects its entry
                    // in HimnosAvailable, which supplies the slide and note counts, and the hymn's
                    // own asset JSON supplies the other fields. This activity is then relaunched
                    // for that hymn with the same image type.
                    if(!HimnoConsulted.getNumeroHimno().equals(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier())) {
                        int nextIdx = AudioPlayer.getInstance().GetPlayingAudio().getIndex();
                        if (nextIdx <= HimnosAvailable.size()) {
                            Himno audioData = HimnosAvailable.get(nextIdx);
                            Himno addHim = new Himno();
                            JsonObject parsedJson = JsonParser.parseString(Utilities.getInstance(HimnoImageSlideViewActivity.this)
                                    .getJsonStringFromAsset("himnos/" + audioData.getNumeroHimno() + ".json")).getAsJsonObject();
                            // Each top-level JSON value is parsed into a Himno, so when there are
                            // several entries the last one wins. With no entries, addHim stays an
                            // empty Himno.
                            for (Map.Entry<String, JsonElement> himn : parsedJson.entrySet()) {
                                addHim = new Gson().fromJson(himn.getValue(), Himno.class);
                                addHim.setSlides(audioData.getSlides());
                                addHim.setNotes(audioData.getNotes());
                            }

                            HimnoConsulted = addHim;
                            Intent intent = new Intent(HimnoImageSlideViewActivity.this, HimnoImageSlideViewActivity.class);
                            intent.putExtra("Type", HimnarioType);
                            intent.putExtra("HimPassed", HimnoConsulted);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // With automatic sliding on, pages go back to the first one in step with the
                    // new track.
                    Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.playing_msg, Toast.LENGTH_SHORT);
                    if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                        viewerHelper.slideTo(0);
                        viewerHelper.doAutomaticProgress(true);
                    }
                    break;
                case "AudioInternetNeeded":
                    // Playback stopped because the next track needs Wi-Fi. The controls reset, the
                    // play flags clear, and the explanation dialog appears only while the app is
                    // visible.
                    durationHandler.removeCallbacks(updateSeekBarTime);
                    layoutBinding.audioProgress.setProgress(0);
                    layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                    layoutBinding.audioProgress.setEnabled(false);
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                    layoutBinding.btnPlayPause.setEnabled(true);
                    layoutBinding.progressBarHolder.setVisibility(View.GONE);
                    AudioPlayer.isSeqPlaying = false;
                    AudioPlayer.isPlaying = false;
                    AudioPlayer.isRandomPlaying = false;
                    if(GlobalVars.isAppVisible) {
                        Utilities.getInstance(HimnoImageSlideViewActivity.this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.wifi_needed_txt), getString(R.string.continuos_play_need_wifi_msg));
                    }
                    break;
                case "AudioFinish":
                    // The track ended and the seek bar resets. If a queue is still playing, the
                    // loading indicator stays up until the next AudioReady. With automatic sliding
                    // on, paging stops and the four playback buttons are shown.
                    durationHandler.removeCallbacks(updateSeekBarTime);
                    layoutBinding.audioProgress.setProgress(0);
                    layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                    layoutBinding.audioProgress.setEnabled(false);
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                    layoutBinding.btnPlayPause.setEnabled(true);
                    if(AudioPlayer.playingQueue) {
                        layoutBinding.progressBarHolder.setVisibility(View.VISIBLE);
                    }
                    AudioPlayer.isPlaying = false;
                    if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                        viewerHelper.finishAutomaticProgress();
                        layoutBinding.btnPlayPrevious.show();
                        layoutBinding.btnPlayPause.show();
                        layoutBinding.btnStop.show();
                        layoutBinding.btnPlayNext.show();
                    }
                    break;
                case "AudioError":
                    // The audio cannot be played. The loader is hidden, the controls go back to
                    // stopped, and all play flags clear.
                    layoutBinding.progressBarHolder.setVisibility(View.GONE);
                    Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.audio_no_longer_available_msg, Toast.LENGTH_LONG);
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                    durationHandler.removeCallbacks(updateSeekBarTime);
                    layoutBinding.audioProgress.setProgress(0);
                    layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                    layoutBinding.audioProgress.setEnabled(false);
                    AudioPlayer.isSeqPlaying = false;
                    AudioPlayer.isPlaying = false;
                    AudioPlayer.isRandomPlaying = false;
                    break;
                case "UNBIND":
                    // The service asked to be released. A failure to unbind is only printed, and
                    // shouldUnbind then stays set.
                    try {
                        unbindService(AudioPlayer.getInstance().mConnection);
                        AudioPlayer.shouldUnbind = false;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Toggles a PhotoView between covering the view and its minimum zoom. The image's unscaled
     * size is its display rectangle divided by the current scale. A portrait image is scaled to
     * the view width, and any other image to the view height. Example: a 540 by 960 rectangle at
     * scale 1 in a view 1080 wide gives 1080/540 = 2.0, so it zooms to 2.0. Called again at 2.0,
     * the scale is not below the target, so it returns to the minimum.
     */
    public void showFullScreen(PhotoView photoView) {
        // Get w & h
        float screenWidth = photoView.getWidth();
        float screenHeight = photoView.getHeight();
        float drawableScale = photoView.getScale();
        RectF r = photoView.getDisplayRect();
        float imageWidth = (r.right - r.left) / drawableScale;
        float imageHeight = (r.bottom - r.top) / drawableScale;

        // Calculate Scale Required to make the image cover the full screen
        double bestScale;
        if (imageHeight > imageWidth) {
            bestScale = screenWidth / imageWidth;
        } else {
            bestScale = screenHeight / imageHeight;
        }

        // Round precision to 2 decimal places
        bestScale = Math.round(bestScale * 100);
        bestScale /= 100;

        // Apply if required
        if (Math.round(photoView.getScale() * 100.0) / 100.0 < bestScale) {
            photoView.setScale((float) bestScale);
        } else {
            photoView.setScale(photoView.getMinimumScale());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage permission request is handled. Whether permission is granted or
        // denied, the interrupted action continues. With isStoragePermissionForMusic set, audio
        // binds or resumes; otherwise the slides are built. A denial only adds a toast.
        switch (requestCode) {
            // Storage permission request
            case Utilities.STORAGE_PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Si se da permiso entonces puede realizar la Accion
                    // Permission granted
                    if (isStoragePermissionForMusic) {
                        // Binding hands playback to OnAudioServiceReady, while an existing player
                        // starts playing at once.
                        if (AudioPlayer.getInstance() == null) {
                            AudioPlayer.getInstance(HimnoImageSlideViewActivity.this).setOnServiceReady(audioCallbacks);
                            AudioPlayer.callServiceReady = true;
                            if (bindService(AudioPlayer.createIntent(HimnoImageSlideViewActivity.this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE)) {
                                AudioPlayer.shouldUnbind = true;
                            }
                        } else {
                            processHimnoAudio();
                        }
                    } else {
                        // Slide path: an unusable directory only shows a warning, and the slides
                        // are then built.
                        if (!Utilities.getInstance(HimnoImageSlideViewActivity.this).isValidDirectoryForAudio(HimnoConsulted.getLocation(HimnoImageSlideViewActivity.this, AudioType))) {
                            Utilities.getInstance(HimnoImageSlideViewActivity.this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.storage_not_avaliable_title), getString(R.string.storage_not_avaliable_message));
                        }
                        initSliderConfigurations();
                    }
                } else {
                    if (isStoragePermissionForMusic) {
                        Utilities.showToast(this, getString(R.string.storage_permission_denied_txt), Toast.LENGTH_LONG);
                        if (AudioPlayer.getInstance() == null) {
                            AudioPlayer.getInstance(HimnoImageSlideViewActivity.this).setOnServiceReady(audioCallbacks);
                            AudioPlayer.callServiceReady = true;
                            if (bindService(AudioPlayer.createIntent(HimnoImageSlideViewActivity.this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE)) {
                                AudioPlayer.shouldUnbind = true;
                            }
                        } else {
                            processHimnoAudio();
                        }
                    } else {
                        Utilities.showToast(this, getString(R.string.storage_permission_denied_txt), Toast.LENGTH_LONG);
                        if (!Utilities.getInstance(HimnoImageSlideViewActivity.this).isValidDirectoryForAudio(HimnoConsulted.getLocation(HimnoImageSlideViewActivity.this, AudioType))) {
                            Utilities.getInstance(HimnoImageSlideViewActivity.this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.storage_not_avaliable_title), getString(R.string.storage_not_avaliable_message));
                        }
                        initSliderConfigurations();
                    }
                }
            }
        }
    }

    @Override
    public void OnDialogContinue(String dialogType, ArrayList<String> results) {
        // A null results list skips these cancel checks. An empty list, or one whose last entry is
        // "Cancelled", ends the flow. A cancelled storage prompt shows a toast, and a cancelled
        // prompt while waiting to load online images closes the viewer because there is nothing to
        // show.
        if (results != null && (results.size() <= 0 || results.get(results.size() - 1).equals("Cancelled"))) {
            if (dialogType.equals("STORAGE_PERMISSION") && results.size() > 0 && results.get(results.size() - 1).equals("Cancelled")) {
                Utilities.showToast(this, getString(R.string.storage_permission_denied_txt), Toast.LENGTH_LONG);
            } else if (results.size() > 0 && results.get(results.size() - 1).equals("Cancelled") && consultingOnlineImgs) {
                finish();
            }
        } else if (dialogType.equals("MobileConnection")) {
            if (consultingOnlineImgs) {
                initSliderConfigurations();
            } else if (AudioPlayer.getInstance() == null) {
                AudioPlayer.getInstance(HimnoImageSlideViewActivity.this).setOnServiceReady(audioCallbacks);
                AudioPlayer.callServiceReady = true;
                if (bindService(AudioPlayer.createIntent(HimnoImageSlideViewActivity.this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE)) {
                    AudioPlayer.shouldUnbind = true;
                }
            } else {
                processHimnoAudio();
            }
        } else if (dialogType.equals("STORAGE_PERMISSION")) {
            // The storage explanation was accepted, so the permission is requested again.
            Utilities.getInstance(this, HimnoImageSlideViewActivity.this).isStoragePermisionGranted(null, null, null, HimnoImageSlideViewActivity.this, null, true);
        }
    }

    /**
     * Description:Toggles the toolbar and the audio controls when the image is tapped
     */
    @Override
    public void OnSingleTap() {
        // The same toggle as onSliderClick, used for taps reported by the zoomable container.
        closeTimer.cancel();
        if (getSupportActionBar() != null && getSupportActionBar().isShowing()) {
            getSupportActionBar().hide();
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        if (layoutBinding.audioPlayHolder.getVisibility() == View.VISIBLE)
            layoutBinding.audioPlayHolder.setVisibility(View.GONE);
        else {
            layoutBinding.audioPlayHolder.setVisibility(View.VISIBLE);
            closeTimer.start();
        }
        AdsProvider.hideAllAdContainers();
    }

    @Override
    public void OnElementSelected(Integer element) {

    }

    @Override
    public void OnElementUnselected(Integer element) {

    }

    @Override
    public void OnJsonDownloadCompleted(String jsonID, String jsonContent) {

    }

    @Override
    public void OnMediaConsultCompleted(final String newInfo) {

    }

    /**
     * Description: This method toggles the audio between sung and instrumental
     */
    public void onAudioTypeChange(View view) {
        closeTimer.cancel();
        closeTimer.start();

        // Swaps between the two types and saves the choice. Any other stored value leaves the type
        // unchanged, but the code below still runs.
        switch (AudioType) {
            case "Cantado":
                AudioType = "Instrumental";
                this.layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_instrumental);
                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.changed_to_instrumental_msg, Toast.LENGTH_SHORT);
                AppSettings.getInstance(this).setDefaultAudioType(AudioType);
                break;
            case "Instrumental":
                AudioType = "Cantado";
                this.layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_cantado);
                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.changed_to_sing_msg, Toast.LENGTH_SHORT);
                AppSettings.getInstance(this).setDefaultAudioType(AudioType);
                break;
        }
        // The playing track belongs to the old type, so paging stops, the seek bar resets and the
        // service closes. The next play press builds audio for the new type.
        if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
            viewerHelper.finishAutomaticProgress();
            durationHandler.removeCallbacks(updateSeekBarTime);
            layoutBinding.audioProgress.setProgress(0);
            layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
            layoutBinding.audioProgress.setEnabled(false);
            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            layoutBinding.btnPlayPause.setEnabled(true);

            AudioPlayer.getInstance().closeService();
        }
        // Registering the seek bar listener again resets its remembered progress to 0.
        InitMediaPlayer();
    }

    /**
     * Description: This method decides which mode uses a add to playlist, playe mode or download alone
     */
    public void onAudioChangePlayMode(View view) {
        closeTimer.cancel();
        closeTimer.start();

        // One handler serves three buttons, told apart by view id.
        switch (view.getId()) {
            case R.id.bttPlayMode:
                // Cycles Sequential → Single → Random → Sequential. Each mode builds a different
                // queue, so any playing audio is stopped and the controls reset. The new mode is
                // saved after the switch.
                switch (PlayMode) {
                    case "Sequential":
                        PlayMode = "Single";
                        Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.single_playing_text, Toast.LENGTH_SHORT);
                        if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
                            viewerHelper.finishAutomaticProgress();
                            durationHandler.removeCallbacks(updateSeekBarTime);
                            layoutBinding.audioProgress.setProgress(0);
                            layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                            layoutBinding.audioProgress.setEnabled(false);
                            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                            layoutBinding.btnPlayPause.setEnabled(true);

                            AudioPlayer.getInstance().closeService();
                        }
                        layoutBinding.bttPlayMode.setImageResource(R.drawable.play_single_icon);
                        break;
                    case "Single":
                        PlayMode = "Random";
                        Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.random_playing_text, Toast.LENGTH_LONG);
                        if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
                            viewerHelper.finishAutomaticProgress();
                            durationHandler.removeCallbacks(updateSeekBarTime);
                            layoutBinding.audioProgress.setProgress(0);
                            layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                            layoutBinding.audioProgress.setEnabled(false);
                            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                            layoutBinding.btnPlayPause.setEnabled(true);

                            AudioPlayer.getInstance().closeService();
                        }
                        layoutBinding.bttPlayMode.setImageResource(R.drawable.random_play_icon);
                        break;
                    case "Random":
                        PlayMode = "Sequential";
                        Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.seq_playing_text, Toast.LENGTH_SHORT);
                        if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
                            viewerHelper.finishAutomaticProgress();
                            durationHandler.removeCallbacks(updateSeekBarTime);
                            layoutBinding.audioProgress.setProgress(0);
                            layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                            layoutBinding.audioProgress.setEnabled(false);
                            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                            layoutBinding.btnPlayPause.setEnabled(true);

                            AudioPlayer.getInstance().closeService();
                        }
                        layoutBinding.bttPlayMode.setImageResource(R.drawable.seq_play_icon);
                        break;
                }
                AppSettings.getInstance(this).setDefaultPlayMode(PlayMode);
                break;
            case R.id.bttAddToPlayList:
                // The playlist uses the same comma-wrapped CSV as favorites, so hymn 7 toggles
                // ",7," in or out. For example, ",2,7," becomes ",2,".
                String curPlayList = AppSettings.getInstance(getApplicationContext()).getPlaylistCSV();
                if (curPlayList.contains("," + HimnoConsulted.getNumeroHimno() + ",")) {
                    String newPlayList = curPlayList.replace("," + HimnoConsulted.getNumeroHimno() + ",", ",");
                    AppSettings.getInstance(getApplicationContext()).setPlaylistCSV(newPlayList);
                    Utilities.showToast(getApplicationContext(), R.string.deleted_playlist_text, Toast.LENGTH_SHORT);
                    ((ImageButton) findViewById(R.id.bttAddToPlayList)).setImageResource(R.drawable.add_playlist_icon);
                } else {
                    String newPlayList;
                    if (curPlayList.equals("")) {
                        newPlayList = curPlayList + "," + HimnoConsulted.getNumeroHimno() + ",";
                    } else {
                        newPlayList = curPlayList + HimnoConsulted.getNumeroHimno() + ",";
                    }
                    AppSettings.getInstance(getApplicationContext()).setPlaylistCSV(newPlayList);
                    Utilities.showToast(getApplicationContext(), R.string.added_playlist_text, Toast.LENGTH_SHORT);
                    ((ImageButton) findViewById(R.id.bttAddToPlayList)).setImageResource(R.drawable.remove_playlist_icon);
                }
                break;
            case R.id.bttDownloadAlone:
                // If the audio is already stored, only a toast is shown. Otherwise playback stops
                // and DownloadsViewActivity opens for this audio type, with every hymn listed as a
                // download element and this hymn's id queued for automatic download.
                if (HimnoConsulted.isDownloaded(this, AudioType)) {
                    Utilities.showToast(this, getString(R.string.audio_already_downloaded_txt), Toast.LENGTH_SHORT);
                } else {
                    layoutBinding.progressBarHolder.setVisibility(View.VISIBLE);
                    if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying) {
                        viewerHelper.finishAutomaticProgress();
                        durationHandler.removeCallbacks(updateSeekBarTime);
                        layoutBinding.audioProgress.setProgress(0);
                        layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                        layoutBinding.audioProgress.setEnabled(false);
                        layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                        layoutBinding.btnPlayPause.setEnabled(true);

                        AudioPlayer.getInstance().closeService();
                    }
                    DownloaderConfig configurationData = new DownloaderConfig();
                    ArrayList<FileDownload> files = new ArrayList<>();
                    Intent downloadWIntent = new Intent(getApplicationContext(), DownloadsViewActivity.class);
                    configurationData.addIdsToAutoDownload(HimnoConsulted.getIdHimno());

                    configurationData.setCloseAfterDownload(true);
                    // The two types differ only in title, size strings, type and preference keys,
                    // and the element list is built the same way. An AudioType outside both cases
                    // starts the activity without "Configs".
                    switch (AudioType) {
                        case "Cantado":
                            configurationData.setType("Cantado");
                            configurationData.setActivityTitle(getString(R.string.cantados_titulo));
                            configurationData.setLowQext(getString(R.string.low_quality_ext));
                            configurationData.setMidQext(getString(R.string.medium_quality_ext));
                            configurationData.setHighQext(getString(R.string.high_quality_ext));
                            configurationData.setLowQSize(getString(R.string.low_sing_size));
                            configurationData.setMidQsize(getString(R.string.med_sing_size));
                            configurationData.setHighQSize(getString(R.string.high_sing_size));
                            configurationData.setStoragePreferenceType("CantadoStorageLocation");
                            configurationData.setQualityPreferenceType("CantadoQuality");
                            for (Himno nextHim : HimnosAvailable) {
                                FileDownload item = new FileDownload();
                                item.setDownloadTitle(nextHim.getTituloHimno());
                                item.setNumElements(1);
                                item.setFileName(nextHim.getFullNumeroHimno());
                                item.setHighQext(configurationData.getHighQext());
                                item.setMidQext(configurationData.getMidQext());
                                item.setLowQext(configurationData.getLowQext());
                                item.setStoragePreferenceType(configurationData.getStoragePreferenceType());
                                item.setQualityPreferenceType(configurationData.getQualityPreferenceType());
                                item.setType(configurationData.getType());
                                files.add(item);
                            }
                            // Clearing hymIdxNavigated and viewType drops any pending viewer
                            // navigation while the download screen is open.
                            GlobalVars.hymIdxNavigated = -1;
                            GlobalVars.viewType = "";
                            configurationData.setDownloadElements(files);
                            downloadWIntent.putExtra("Configs", configurationData);
                            break;
                        case "Instrumental":
                            configurationData.setType("Instrumental");
                            configurationData.setActivityTitle(getString(R.string.instrumentales_titulo));
                            configurationData.setLowQext(getString(R.string.low_quality_ext));
                            configurationData.setMidQext(getString(R.string.medium_quality_ext));
                            configurationData.setHighQext(getString(R.string.high_quality_ext));
                            configurationData.setLowQSize(getString(R.string.low_inst_size));
                            configurationData.setMidQsize(getString(R.string.med_inst_size));
                            configurationData.setHighQSize(getString(R.string.high_inst_size));
                            configurationData.setStoragePreferenceType("InstrumentalStorageLocation");
                            configurationData.setQualityPreferenceType("InstrumentalQuality");
                            for (Himno nextHim : HimnosAvailable) {
                                FileDownload item = new FileDownload();
                                item.setDownloadTitle(nextHim.getTituloHimno());
                                item.setNumElements(1);
                                item.setFileName(nextHim.getFullNumeroHimno());
                                item.setHighQext(configurationData.getHighQext());
                                item.setMidQext(configurationData.getMidQext());
                                item.setLowQext(configurationData.getLowQext());
                                item.setStoragePreferenceType(configurationData.getStoragePreferenceType());
                                item.setQualityPreferenceType(configurationData.getQualityPreferenceType());
                                item.setType(configurationData.getType());
                                files.add(item);
                            }
                            GlobalVars.hymIdxNavigated = -1;
                            GlobalVars.viewType = "";
                            configurationData.setDownloadElements(files);
                            downloadWIntent.putExtra("Configs", configurationData);
                            break;
                    }
                    startActivity(downloadWIntent);
                }
                break;
        }
    }

    /**
     * Sets the favorite icon and title using the same ",N," membership test that the toggle uses.
     */
    private void validateFavorite() {
        if (favoriteItem != null) {
            String curFavList = AppSettings.getInstance(getApplicationContext()).getFavoriteCSVList();
                if (curFavList.contains("," + HimnoConsulted.getNumeroHimno() + ",")) {
                    favoriteItem.setIcon(R.drawable.favorite_icon);
                    favoriteItem.setTitle(R.string.delete_from_favorites);
                } else {
                    favoriteItem.setIcon(R.drawable.no_favorite_icon);
                    favoriteItem.setTitle(R.string.agregar_a_favoritos);
                }
        }
    }

    /**
     * Sets the playlist button icon according to whether this hymn is in the playlist CSV, using
     * the ",N," test.
     */
    private void validateSingExercise() {
        String curPlayList = AppSettings.getInstance(getApplicationContext()).getPlaylistCSV();
        if (curPlayList.contains("," + HimnoConsulted.getNumeroHimno() + ",")) {
            ((ImageButton) findViewById(R.id.bttAddToPlayList)).setImageResource(R.drawable.remove_playlist_icon);
        } else {
            ((ImageButton) findViewById(R.id.bttAddToPlayList)).setImageResource(R.drawable.add_playlist_icon);
        }
    }

    /**
     * Brings the controls in line with a player that may already be running, for example when a
     * viewer reopens during playback. The duration, position, polling and play/pause icon are
     * restored only when the playing audio is this hymn. The play mode, however, comes from the
     * player's flags whenever a player exists, overriding the saved setting.
     */
    private void refreshPlayerState() {
        if (AudioPlayer.getInstance() != null){
            if(AudioPlayer.getInstance().GetPlayingAudio()!=null && HimnoConsulted.getNumeroHimno().equals(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier())) {
                // The duration falls back to 0 when there is no media player, which also stops
                // updateSeekBarTime from reposting.
                finalTime = AudioPlayer.getInstance().mediaPlayer != null ? AudioPlayer.getInstance().mediaPlayer.getDuration() : 0;
                layoutBinding.audioProgress.setMax((int) finalTime);
                timeElapsed = 0;
                layoutBinding.audioProgress.setProgress(AudioPlayer.getInstance() != null ? AudioPlayer.getInstance().getCurrentPosition() : 0);

                layoutBinding.txtTimeProgress.setText(AudioPlayer.getInstance() != null ? Utilities.convertMilisecondsToDuration(AudioPlayer.getInstance().getCurrentPosition()) : getString(R.string.time_placeholder));
                layoutBinding.txtTimeTotal.setText(Utilities.convertMilisecondsToDuration(finalTime));
                layoutBinding.audioProgress.setEnabled(true);
                durationHandler.postDelayed(updateSeekBarTime, 100);

                layoutBinding.progressBarHolder.setVisibility(View.GONE);
                if (AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying()) {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                } else {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                }

                // Automatic paging resumes only for the alternate images.
                if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                    if (HimnarioType.equals("AlternateImgs")) {
                        viewerHelper.doAutomaticProgress(true);
                    }
                }
            }

            if(AudioPlayer.isRandomPlaying){
                this.layoutBinding.bttPlayMode.setImageResource(R.drawable.random_play_icon);
                this.PlayMode = "Random";
            }else if(AudioPlayer.isSeqPlaying){
                this.layoutBinding.bttPlayMode.setImageResource(R.drawable.seq_play_icon);
                this.PlayMode = "Sequential";
            }else{
                this.layoutBinding.bttPlayMode.setImageResource(R.drawable.play_single_icon);
                this.PlayMode = "Single";
            }
        }
    }

    /**
     * Replaces the helper and turns automatic sliding and karaoke off in the shared settings, so
     * each viewer opens with manual paging. The helper receives this activity for callbacks and
     * the slider to move. init runs last, after the listeners below are set.
     */
    public void initViewerHelper(){
        viewerHelper = new AutomaticImageViewerUtils(this);
        CommonHimnarioSettings.getInstance(this).setAutomaticSlideOn(false);
        CommonHimnarioSettings.getInstance(this).setKareokeOn(false);
        viewerHelper.setCallbackListener(this);
        viewerHelper.setImageSlider(this.layoutBinding.slider);
        // The long-press info dialogs and the visible download button are set only for the
        // alternate images when the language is not "en". Returning false leaves the long press
        // unconsumed.
        if(!UtilitiesSettings.getInstance(getApplicationContext()).getDefaultLanguage().equals("en")){
            if (HimnarioType.equals("AlternateImgs")) {
                this.layoutBinding.bttAudioTypeChange.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Utilities.getInstance(HimnoImageSlideViewActivity.this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.information_title),
                                HimnoImageSlideViewActivity.this.getString(R.string.info_txt_audio_mode));
                        return false;
                    }
                });
                this.layoutBinding.bttPlayMode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Utilities.getInstance(HimnoImageSlideViewActivity.this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.information_title),
                                HimnoImageSlideViewActivity.this.getString(R.string.info_txt_play_mode));
                        return false;
                    }
                });
                this.layoutBinding.bttDownloadAlone.setVisibility(View.VISIBLE);
                this.layoutBinding.bttDownloadAlone.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Utilities.getInstance(HimnoImageSlideViewActivity.this).showMessage(HimnoImageSlideViewActivity.this, getString(R.string.information_title),
                                HimnoImageSlideViewActivity.this.getString(R.string.txt_download_alone_desc));
                        return false;
                    }
                });
            }
        }
        viewerHelper.init();
    }

    /**
     * Either toggles the audio already playing for this hymn, or builds a new queue for the
     * current PlayMode and starts it. Failures are caught here, so the controls return to a
     * stopped state instead of crashing.
     */
    private void processHimnoAudio() {
        try {
            // Resetting this makes the next previous-button tap restart the track rather than
            // navigate.
            clickTimePrevious = 0;
            Audio firstAudio = new Audio();
            // A stored file is preferred, and the online URL is kept as well when it is known.
            // Otherwise the online URL is used. With neither, a toast is shown, but the audio is
            // still built with a title and identifier.
            if (HimnoConsulted.isDownloaded(this.getApplicationContext(), AudioType)) {
                firstAudio.setLocaPath(HimnoConsulted.getStoredAudioPath(this.getApplicationContext(), AudioType));
                firstAudio.setExpectedLocalPath(HimnoConsulted.getExpectedStoredAudioPath(this.getApplicationContext(), AudioType));
                if(HimnoConsulted.getOnlineAudioPath(AudioType)!=null && !HimnoConsulted.getOnlineAudioPath(AudioType).equals("")){
                    firstAudio.setRemoteUrl(HimnoConsulted.getOnlineAudioPath(AudioType));
                }
            } else if (HimnoConsulted.getOnlineAudioPath(AudioType) != null && !HimnoConsulted.getOnlineAudioPath(AudioType).equals("")) {
                firstAudio.setRemoteUrl(HimnoConsulted.getOnlineAudioPath(AudioType));
                firstAudio.setExpectedLocalPath(HimnoConsulted.getExpectedStoredAudioPath(this.getApplicationContext(), AudioType));
            } else {
                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.audio_not_downloaded_noconn_msg, Toast.LENGTH_LONG);
            }
            firstAudio.setAudioTitle(HimnoConsulted.getTituloHimnoAlone());
            firstAudio.setIndentifier(HimnoConsulted.getNumeroHimno());
            // The queue index is the 0-based list position, so hymn 12 gets index 11. "AudioReady"
            // later uses this index to find the hymn in HimnosAvailable.
            firstAudio.setIndex(Integer.parseInt(HimnoConsulted.getNumeroHimno()) - 1);

            if (AudioPlayer.getInstance() != null) {
                //El audio ya estaba sonando.
                if (AudioPlayer.isPlaying && (AudioPlayer.getInstance().GetPlayingAudio() == null || AudioPlayer.getInstance().GetPlayingAudio().getIndentifier().equals(HimnoConsulted.getNumeroHimno()))) {
                    if (AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying()) {
                        AudioPlayer.getInstance().onPause();
                        layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                        if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                            viewerHelper.stopTimers();
                        }
                    } else {
                        AudioPlayer.getInstance().onPlay();
                        layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                        if (CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).isAutomaticSlideOn()) {
                            if (HimnarioType.equals("AlternateImgs")) {
                                viewerHelper.restartAutomaticMovement();
                            }
                        }
                    }
                } else {
                    // New playback: the loading indicator stays visible until "AudioReady" or an
                    // error hides it.
                    layoutBinding.progressBarHolder.setVisibility(View.VISIBLE);
                    // The shuffle seed comes from System.nanoTime, so each Random start gives a
                    // different order.
                    long seed = System.nanoTime();
                    ArrayList<Audio> playQueue = new ArrayList<>();

                    switch (PlayMode) {
                        case "Random":
                            // The current hymn is queued first, followed by the whole shuffled
                            // list, which contains the current hymn again at some position.
                            playQueue.add(firstAudio);
                            ArrayList<Himno> shuffledArray = new ArrayList<>(HimnosAvailable);
                            Collections.shuffle(shuffledArray, new Random(seed));
                            for (Himno himn : shuffledArray) {
                                Audio nxtAudio = new Audio();
                                if (himn.isDownloaded(this.getApplicationContext(), AudioType)) {
                                    nxtAudio.setLocaPath(himn.getStoredAudioPath(this.getApplicationContext(), AudioType));
                                    nxtAudio.setExpectedLocalPath(himn.getExpectedStoredAudioPath(this.getApplicationContext(), AudioType));
                                } else if (himn.getOnlineAudioPath(AudioType) != null && !himn.getOnlineAudioPath(AudioType).equals("")) {
                                    nxtAudio.setRemoteUrl(himn.getOnlineAudioPath(AudioType));
                                    nxtAudio.setExpectedLocalPath(himn.getExpectedStoredAudioPath(this.getApplicationContext(), AudioType));
                                }
                                nxtAudio.setAudioTitle(himn.getTituloHimnoAlone());
                                nxtAudio.setIndentifier(himn.getNumeroHimno());
                                nxtAudio.setIndex(Integer.parseInt(himn.getNumeroHimno()) - 1);
                                playQueue.add(nxtAudio);
                            }
                            if (AudioPlayer.getInstance() != null) {
                                AudioPlayer.getInstance().SetAudiosQueue(playQueue);
                                AudioPlayer.getInstance().StartPlayingQueue();
                                Utilities.showToast(HimnoImageSlideViewActivity.this, getString(R.string.random_play_text), Toast.LENGTH_SHORT);
                                AudioPlayer.isRandomPlaying = true;
                                AudioPlayer.isSeqPlaying = false;
                            }
                            break;
                        case "Sequential":
                            // Sequential queues the current hymn and every hymn after it in list
                            // order. Hymn 7 in a 500-hymn list takes indexes 6 through 499, giving
                            // 494 audios.
                            List<Himno> listSubArray = HimnosAvailable.subList(Integer.parseInt(HimnoConsulted.getNumeroHimno()) - 1, HimnosAvailable.size());
                            for (Himno nxtHimno : listSubArray) {
                                Audio nxtAudio = new Audio();
                                if (nxtHimno.isDownloaded(this.getApplicationContext(), AudioType)) {
                                    nxtAudio.setLocaPath(nxtHimno.getStoredAudioPath(this.getApplicationContext(), AudioType));
                                    nxtAudio.setExpectedLocalPath(nxtHimno.getExpectedStoredAudioPath(this.getApplicationContext(), AudioType));
                                } else if (nxtHimno.getOnlineAudioPath(AudioType) != null && !nxtHimno.getOnlineAudioPath(AudioType).equals("")) {
                                    nxtAudio.setRemoteUrl(nxtHimno.getOnlineAudioPath(AudioType));
                                    nxtAudio.setExpectedLocalPath(nxtHimno.getExpectedStoredAudioPath(this.getApplicationContext(), AudioType));
                                }
                                nxtAudio.setAudioTitle(nxtHimno.getTituloHimnoAlone());
                                nxtAudio.setIndentifier(nxtHimno.getNumeroHimno());
                                nxtAudio.setIndex(Integer.parseInt(nxtHimno.getNumeroHimno()) - 1);
                                playQueue.add(nxtAudio);
                            }
                            if (AudioPlayer.getInstance() != null) {
                                AudioPlayer.getInstance().SetAudiosQueue(playQueue);
                                AudioPlayer.getInstance().StartPlayingQueue();
                                Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.seq_play_text, Toast.LENGTH_SHORT);
                                AudioPlayer.isRandomPlaying = false;
                                AudioPlayer.isSeqPlaying = true;
                            }
                            break;
                        case "Single":
                            if (AudioPlayer.getInstance() != null) {
                                playQueue.add(firstAudio);
                                AudioPlayer.getInstance().SetAudiosQueue(playQueue);
                                AudioPlayer.currentlyPlayingIdx = 0;
                                // Single plays only this hymn, from the local path when that is
                                // not empty and from the remote URL otherwise. With playingQueue
                                // false, the AudioFinish handler does not show the loading
                                // indicator for a next track.
                                AudioPlayer.getInstance().StartPlaying(!firstAudio.getLocaPath().equals("") ? firstAudio.getLocaPath(): firstAudio.getRemoteUrl());
                                AudioPlayer.isRandomPlaying = false;
                                AudioPlayer.isSeqPlaying = false;
                                AudioPlayer.playingQueue = false;
                            }
                            break;
                    }

                }
            }
        }catch (IllegalArgumentException e){
            // Both catch blocks hide the loader, reset the play icon, show a message and report to
            // Crashlytics. They differ only in the message and the key.
            layoutBinding.progressBarHolder.setVisibility(View.GONE);
            Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.audio_not_available_arg_msg, Toast.LENGTH_LONG);
            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            FirebaseCrashlytics.getInstance().setCustomKey("IllegalArg ImgV:", e.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }catch (Exception ex) {
            layoutBinding.progressBarHolder.setVisibility(View.GONE);
            Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.audio_not_availale_ex_msg, Toast.LENGTH_LONG);
            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            FirebaseCrashlytics.getInstance().setCustomKey("Remote File Not Found ImgV", ex.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Copies an image that Picasso downloaded from its disk cache into this hymn's storage folder
     * for the current image type. The destination path includes the language from
     * evaluateLanguage. Any error is reported to Crashlytics.
     */
    public void tryToSaveImageFromPicassoCache(String imageUrl){
        try {
            String picassoCachePath = getCacheDir().getAbsolutePath()+"/picasso-cache/";
            File fileDestination = null;
            switch(HimnarioType){
                case "AlternateImgs":
                    fileDestination = new File(AppSettings.getInstance(this.getApplicationContext()).getDefaultImagenesAlternasStorageLocation() +
                            this.getApplicationContext().getString(R.string.APP_DOWNLOAD_DIR) + UtilitiesSettings.getInstance(this).evaluateLanguage() + "AlternateImgs/" + HimnoConsulted.getFullNumeroHimno());
                    break;
                case "NotesImgs":
                    fileDestination = new File(AppSettings.getInstance(this.getApplicationContext()).getDefaultNotasStorageLocation() +
                            this.getApplicationContext().getString(R.string.APP_DOWNLOAD_DIR) + UtilitiesSettings.getInstance(this).evaluateLanguage() + "NotesImgs/" + HimnoConsulted.getFullNumeroHimno());
                    break;
            }
            if(fileDestination != null) {
                // The output file name is the part of the URL from its last slash onward.
                File fileOutputPath = new File(fileDestination.getAbsolutePath() + "/" + imageUrl.substring(imageUrl.lastIndexOf("/")));
                File picassoCacheDir = new File(picassoCachePath);
                if (picassoCacheDir.exists()) {
                    File[] picassoFiles = picassoCacheDir.listFiles();
                    for (final File cacheFile : picassoFiles) {
                        String fileNameImage = cacheFile.getName();
                        // Only cache files ending in ".0" are read. Their first line is compared
                        // with the URL, and on a match the sibling file with ".1" in place of ".0"
                        // is copied as the image. Example: "abc.0" whose first line equals
                        // imageUrl leads to copying "abc.1". The scan stops after the first copy.
                        if (!fileNameImage.contains(".") || !fileNameImage.substring(fileNameImage.lastIndexOf(".")).equals(".0")) {
                            continue;
                        }
                        // A failure on one file, such as an unreadable or empty file, is skipped
                        // so the scan continues.
                        try {
                            BufferedReader bR = new BufferedReader(new FileReader(cacheFile));
                            String line = bR.readLine();
                            bR.close();
                            if (line.equals(imageUrl)) {
                                line = picassoCachePath + fileNameImage.replace(".0", ".1");
                                File fileToSave = new File(line);
                                if (fileToSave.exists()) {
                                    Utilities.copyFile(fileToSave, fileOutputPath);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }catch(Exception ex){
            FirebaseCrashlytics.getInstance().setCustomKey("SavePicassoCache", "Failed saving picasso cache");
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Rebuilds all slides for HimnoConsulted and HimnarioType, then applies the saved animation
     * and slider settings. Stored images are used when isDownloaded reports them for the type;
     * otherwise image URLs are built on the online file server.
     */
    private void initSliderConfigurations() {
        String flDirPath = "";
        layoutBinding.slider.removeAllSliders();
        // A LinkedHashMap keeps insertion order, so slides appear in the order they are added.
        HashMap<String, Object> activeIndexImages = new LinkedHashMap<String, Object>();
        HashMap<String, String> activeIndexImagesStr = new LinkedHashMap<String, String>();
        if (HimnoConsulted.isDownloaded(this.getApplicationContext(), HimnarioType)) {
            File flDir = null;
            switch(HimnarioType){
                case "AlternateImgs":
                    // The local folder is the type's storage location, followed by the download
                    // directory, the type name and the full hymn number.
                    flDir = new File(AppSettings.getInstance(this.getApplicationContext()).getDefaultImagenesAlternasStorageLocation() +
                            this.getApplicationContext().getString(R.string.APP_DOWNLOAD_DIR) + "AlternateImgs/" + HimnoConsulted.getFullNumeroHimno());
                    break;
                case "NotesImgs":
                    flDir = new File(AppSettings.getInstance(this.getApplicationContext()).getDefaultNotasStorageLocation() +
                            this.getApplicationContext().getString(R.string.APP_DOWNLOAD_DIR) + "NotesImgs/" + HimnoConsulted.getFullNumeroHimno());
                    break;
            }
            // If the directory exists, add each stored image as a slide.
            if (flDir!=null && flDir.isDirectory()) {
                String[] directoryContents = flDir.list();
                if(directoryContents!=null) {
                    // Sorting by name fixes the page order. With zero-padded names, "01.jpg",
                    // "02.jpg" and "10.jpg" come out in page order. Keys are "Pagina0", "Pagina1"
                    // and so on, by sorted position.
                    Arrays.sort(directoryContents);
                    for (int j = 0; j < directoryContents.length; j++) {
                        File yourFile = new File(flDir, directoryContents[j]);
                        activeIndexImages.put("Pagina" + j, yourFile);
                    }
                    for (String name : activeIndexImages.keySet()) {
                        // Each slide shows its file centered without cropping and carries its key
                        // in the "extra" bundle entry. A PhotoViewAttacher on its image view adds
                        // pinch zoom.
                        CustomSlider textSliderView = new CustomSlider(this);
                        textSliderView.description(name)
                                .image((File) activeIndexImages.get(name))
                                .setScaleType(BaseSliderView.ScaleType.CenterInside);

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        textSliderView.getBundle()
                                .putString("extra", name);

                        //add a slide
                        this.layoutBinding.slider.addSlider(textSliderView);
                        new PhotoViewAttacher((PhotoView) textSliderView.getView().findViewById(R.id.daimajia_slider_image));
                    }
                }else{
                    // A folder that cannot be listed leaves no slides and shows a loading-problem
                    // message.
                    Utilities.showToast(HimnoImageSlideViewActivity.this, R.string.loading_hymn_problem, Toast.LENGTH_LONG);
                }
            }
        }else{
            //Start requiring from online
            String urlLocationAppImages = "/MickecastApi/AppsResources/";
            if (HimnarioType.equals("AlternateImgs")) {
                // Alternate images are numbered 1 to getSlides() under the hymn's folder, with
                // two-digit names: page 3 is "03.jpg" and page 12 is "12.jpg".
                flDirPath = GlobalUtilitiesVars.onlineFileServer + urlLocationAppImages +
                        this.getString(R.string.APP_TYPE) + "/" + UtilitiesSettings.getInstance(this).getDefaultLanguage() + "/" +
                        HimnarioType + "/" + "MQ/" + HimnoConsulted.getFullNumeroHimno() + "/";
                for (int i = 1; i <= HimnoConsulted.getSlides(); i++) {
                    activeIndexImagesStr.put("Pagina" + i, flDirPath + (i < 10 ? ("0" + i) : i) + ".jpg");
                }
            }
            else {
                // Notes images come from the "~"-separated getNotes() list. Empty parts are
                // skipped but still use up a position, so "~12~13" gives keys "Pagina1" and
                // "Pagina2" with files "E12.jpg" and "E13.jpg".
                String[] notesAvailable = HimnoConsulted.getNotes().split("~");
                for (int j = 0; j < notesAvailable.length; j++) {
                    if (notesAvailable[j].equals("")) {
                        continue;
                    }
                    activeIndexImagesStr.put("Pagina" + j, GlobalUtilitiesVars.onlineFileServer + urlLocationAppImages +
                            this.getString(R.string.APP_TYPE) + "/" + UtilitiesSettings.getInstance(this).getDefaultLanguage() + "/" +
                            HimnarioType + "/" + "MQ/" + "E" + notesAvailable[j] + ".jpg");
                }
            }

            for (String name : activeIndexImagesStr.keySet()) {
                CustomSlider textSliderView = new CustomSlider(this);
                textSliderView.description(name)
                        .image(activeIndexImagesStr.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterInside);

                //add your extra information
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putString("extra", name);

                //add a slide
                this.layoutBinding.slider.addSlider(textSliderView);
                // Online slides get the same centered scaling, bundle key and zoom attacher as
                // stored ones.
                new PhotoViewAttacher((PhotoView) textSliderView.getView().findViewById(R.id.daimajia_slider_image));
            }


        }

        //Slide Section Configurations - Beginning
        String defaultAnimation = CommonHimnarioSettings.getInstance(HimnoImageSlideViewActivity.this).getDefaultAnimation();
        //Apply the selected animation
        switch (defaultAnimation) {
            // An animation name outside these cases leaves the slider's current transformer in
            // place.
            case "SlideAnimationType":
                layoutBinding.slider.setPresetTransformer(SliderLayout.Transformer.Default);
                break;
            case "FlipHorizontalAnimationType":
                layoutBinding.slider.setPresetTransformer(SliderLayout.Transformer.FlipHorizontal);
                break;
            case "BacktoFrontAnimationType":
                layoutBinding.slider.setPresetTransformer(SliderLayout.Transformer.Background2Foreground);
                break;
            case "FlipPageAnimationType":
                layoutBinding.slider.setPresetTransformer(SliderLayout.Transformer.FlipPage);
                break;
            case "TabletAnimationType":
                layoutBinding.slider.setPresetTransformer(SliderLayout.Transformer.Tablet);
                break;
            case "CuboAnimationType":
                layoutBinding.slider.setPresetTransformer(SliderLayout.Transformer.CubeIn);
                break;
        }

        // Indicators are hidden and auto-cycling stays off, so paging comes only from swipes and
        // the viewer helper. This activity receives page changes through onPageSelected.
        layoutBinding.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        layoutBinding.slider.setCustomAnimation(new DescriptionAnimation());

        layoutBinding.slider.addOnPageChangeListener(this);
        layoutBinding.slider.stopAutoCycle();
        layoutBinding.slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        //Slide Section Configurations - Ending
    }
}

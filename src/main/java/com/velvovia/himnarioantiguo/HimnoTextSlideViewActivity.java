/*
 * Shows one hymn's text as single stanzas or as the whole hymn in a scroller, plays its audio
 * through the shared AudioPlayer service, and offers favorites, a playlist, single-hymn download
 * and a side drawer of display settings. The hymn arrives as the serializable "HimPassed" extra.
 * onPostCreate applies the saved settings through LoadConfigurations and loads the full hymn index
 * from an asset. Every later hymn change parses that hymn's asset JSON into HimnoConsulted and
 * reruns LoadConfigurations, which also rebuilds the AutomaticViewerUtils helper. The play button
 * binds the service, the ready callback calls processHimnoAudio to queue audio by play mode, and
 * OnAudioBroadcast drives the seek bar, icons and hymn switching as the queue advances, while a
 * ten-second CountDownTimer restarted on each interaction hides the controls through OnSingleTap.
 */
package com.velvovia.himnarioantiguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.velvovia.advenzutils.AdsProvider;
import com.velvovia.advenzutils.ICallBacks;
import com.velvovia.advenzutils.Utilities;
import com.velvovia.himnarioantiguo.databinding.VisorTextSlideBinding;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

import org.velvovia.himnarioutilities.Audio;
import org.velvovia.himnarioutilities.AudioPlayer;
import org.velvovia.himnarioutilities.AutomaticViewerUtils;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;
import org.velvovia.himnarioutilities.DownloaderConfig;
import org.velvovia.himnarioutilities.DownloadsViewActivity;
import org.velvovia.himnarioutilities.FileDownload;
import org.velvovia.himnarioutilities.IAudioCallbacks;
import org.velvovia.himnarioutilities.IViewerCallbacks;

import yuku.ambilwarna.AmbilWarnaDialog;

//Full Vertical Text IncluDED
public class HimnoTextSlideViewActivity extends AppCompatActivity implements ICallBacks, IViewerCallbacks
{
    /**
     * View binding inflated in onCreate. Nearly every view access goes through it; only
     * visorContainer in the image-background branch and bttAddToPlayList in the playlist handler
     * are looked up with findViewById instead.
     */
    VisorTextSlideBinding layoutBinding;
    private final static String TAG = "HimnoTextSlideViewActivity";
    /**
     * The hymn on screen. It is replaced as a whole when the user navigates to the previous or
     * next hymn, and when the audio queue moves on to another hymn. Most methods read it without a
     * null check because onCreateOptionsMenu, onPostCreate and onResume finish the activity when
     * it is null.
     */
    private Himno HimnoConsulted;
    /**
     * Index of all hymns, loaded in onPostCreate from HimnosTitulosFull.json. Navigation, queue
     * building and AudioReady treat a list position as hymn number minus one, so hymn 1 sits at
     * position 0 and hymn 12 at position 11. It is null until onPostCreate runs and stays null if
     * that load throws.
     */
    private ArrayList<Himno> HimnosAvailable;
    /**
     * Cleared while the user drags the seek bar so the polling runnable stops writing progress
     * under the thumb, then set again when the drag ends.
     */
    private boolean updateProgress = true;
    /**
     * Playback position and total duration in milliseconds. updateSeekBarTime keeps reposting
     * itself only while timeElapsed is below finalTime, and finalTime also becomes the seek bar
     * maximum.
     */
    private double timeElapsed = 0, finalTime = 0;

    /**
     * Wall-clock milliseconds of the last press of the previous button that restarted the track.
     * processHimnoAudio resets it to 0, so the first press after new audio starts is always more
     * than 500 ms later and restarts the track.
     */
    private double clickTimePrevious = 0; // Tiempo de ms de sistema de último click
    /**
     * Built during construction on the main thread, so the runnables posted to it run on the UI
     * thread and may update the seek bar and labels directly.
     */
    private Handler durationHandler = new Handler();
    /**
     * Auto-hide timer for the toolbar and player panel. It is built at the end of onCreate and
     * first started in onPostCreate; each handler that restarts it calls cancel then start to
     * begin a fresh ten-second count.
     */
    public CountDownTimer closeTimer;
    /**
     * Handed to Utilities so that dialog results, such as the mobile-data prompt, come back to
     * OnDialogContinue.
     */
    private final ICallBacks thisCallback = this;

    /**
     * The favorite toggle in the toolbar menu. It stays null until onCreateOptionsMenu runs, and
     * until then validateFavorite does nothing.
     */
    private MenuItem favoriteItem = null;
    /**
     * Audio variant; the code switches on "Cantado" and "Instrumental". The value picks which
     * stored or online path Himno returns, which download set is built and which icon is shown.
     */
    private String AudioType;
    /**
     * Queue mode: "Single", "Random" or "Sequential". onCreate sets Single, onPostCreate replaces
     * it with the saved default, and refreshPlayerState overrides it from the AudioPlayer flags
     * whenever a player instance exists.
     */
    private String PlayMode;


    /**
     * Set by onChangeColor just before the picker opens. The picker's onOk reads it to decide
     * which setting receives the chosen color.
     */
    String colorMode = "";
    //Lecture settings
    boolean horizontalSwipe = true;
    /**
     * horizontalReadMode is true when one stanza at a time is shown in txtEstrofa and false when
     * the whole hymn is shown in the vertical scroller; horizontalSwipe holds the saved transition
     * direction. Both are copied into viewerHelper on every initViewerHelper call and drive the
     * side menu checks.
     */
    boolean horizontalReadMode = true;

    /**
     * Rebuilt by every LoadConfigurations call. It is null until the first call, which onDestroy
     * tolerates inside its try block.
     */
    AutomaticViewerUtils viewerHelper;

    /**
     * Builds the view, toolbar and drawer, reads the hymn extra and wires the four player buttons.
     * Settings, the hymn index and the first timer start come later in onPostCreate. closeTimer is
     * assigned at the end of this method, before any of these listeners can fire.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.layoutBinding = VisorTextSlideBinding.inflate(getLayoutInflater());

        setContentView(layoutBinding.getRoot());

        // Raised above the sibling views so the toolbar stays visible over the full-screen visor
        // content.
        layoutBinding.himtoolbar.bringToFront();
        setSupportActionBar(layoutBinding.himtoolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(null);
        }

        // The extra may be missing and leave this null; the later lifecycle checks then show an
        // error and finish the activity.
        HimnoConsulted = (Himno) getIntent().getSerializableExtra("HimPassed");

        // The seek bar stays disabled until audio for this hymn is ready, which AudioReady or
        // refreshPlayerState detects.
        layoutBinding.audioProgress.setEnabled(false);

        // Locked closed so a swipe cannot open the drawer. Only the sidemenu action opens and
        // unlocks it, and onDrawerClosed locks it again.
        layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, layoutBinding.himDrawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        {
            public void onDrawerClosed(View view)
            {
                // Locking again on every close keeps the drawer out of reach of swipes until the
                // sidemenu action opens it once more.
                layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                super.onDrawerClosed(view);
            }
        };
        layoutBinding.himDrawerLayout.addDrawerListener(drawerToggle);
        setupDrawerContent(layoutBinding.rightDrawer);

        // The saved audio variant; onAudioTypeChange persists every later toggle, so the next
        // visit starts with the last choice.
        AudioType = AppSettings.getInstance(this).getDefaultAudioType();
        // Placeholder only: onPostCreate loads the saved play mode before any playback can start.
        PlayMode = "Single";

        layoutBinding.btnPlayPause.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Any press on play resets the auto-hide countdown so the panel stays up while the
                // user is working with it.
                closeTimer.cancel();
                closeTimer.start();

                // Returns early while storage permission is not granted. The permission outcome
                // arrives later in onRequestPermissionsResult or OnDialogContinue, and both of
                // those paths start playback themselves.
                if (!Utilities.getInstance(HimnoTextSlideViewActivity.this, HimnoTextSlideViewActivity.this).isStoragePermisionGranted(null, null, null, HimnoTextSlideViewActivity.this, null, true))
                {
                    return;
                }

                // An unusable audio directory only produces a message; the click still goes on to
                // try playback.
                if (!Utilities.getInstance(HimnoTextSlideViewActivity.this).isValidDirectoryForAudio(HimnoConsulted.getLocation(HimnoTextSlideViewActivity.this, AudioType)))
                {
                    Utilities.getInstance(HimnoTextSlideViewActivity.this).showMessage(HimnoTextSlideViewActivity.this, getString(R.string.storage_not_avaliable_title), getString(R.string.storage_not_avaliable_message));
                }

                //Atttemp to download audio for continuous download
                if (!HimnoConsulted.isDownloaded(getApplicationContext(), AudioType))
                {
                    // For a hymn without a local file, AudioPlayer is asked to store a previously
                    // cached copy of the online audio at the path where a download is expected.
                    // isDownloaded is evaluated again in the next condition, so whatever this call
                    // stores counts for this same click.
                    String getCurrentOldPath = HimnoConsulted.getOnlineAudioPath(AudioType);
                    String expectedStoredAudioPath = HimnoConsulted.getExpectedStoredAudioPath(HimnoTextSlideViewActivity.this, AudioType);

                    AudioPlayer.attempToSaveCachedAudio(getCurrentOldPath, expectedStoredAudioPath, HimnoTextSlideViewActivity.this);
                }

                //if play with playqueue go on
                if (!HimnoConsulted.isDownloaded(getApplicationContext(), AudioType) && !Utilities.getInstance(HimnoTextSlideViewActivity.this).IsWifiConnected())
                {
                    // No local file and no Wi-Fi. If this very hymn is already playing,
                    // processHimnoAudio runs at once to pause or resume without any network check.
                    // If there is no mobile connection either, a toast ends the click. If
                    // IsMobileConnected returns true, this handler does nothing more;
                    // OnDialogContinue's MobileConnection branch is where playback then starts.
                    if (AudioPlayer.getInstance() != null &&
                            AudioPlayer.isPlaying &&
                            AudioPlayer.getInstance().GetPlayingAudio() != null &&
                            AudioPlayer.getInstance().GetPlayingAudio().getIndentifier().equals(HimnoConsulted.getNumeroHimno()))
                    {
                        //Continue checking if should play the continuos play
                        // (if activitity is recreated and exist playqueue)
                        processHimnoAudio();
                    } else if (!Utilities.getInstance(HimnoTextSlideViewActivity.this, thisCallback).IsMobileConnected(HimnoTextSlideViewActivity.this))
                    {
                        Utilities.showToast(view.getContext(), R.string.audio_not_available_msg, Toast.LENGTH_LONG);
                        return;
                    }
                } else
                {
                    // A local file or Wi-Fi is available, so playback can start directly.
                    if (AudioPlayer.getInstance() == null)
                    {
                        // No player yet: one is created with audioCallbacks, whose
                        // OnAudioServiceReady calls processHimnoAudio once the service is bound.
                        // shouldUnbind is set only when bindService succeeds, so onPause unbinds
                        // only a binding that exists.
                        AudioPlayer.getInstance(HimnoTextSlideViewActivity.this).setOnServiceReady(HimnoTextSlideViewActivity.this.audioCallbacks);
                        AudioPlayer.callServiceReady = true;
                        if (bindService(AudioPlayer.createIntent(HimnoTextSlideViewActivity.this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE))
                        {
                            AudioPlayer.shouldUnbind = true;
                        }
                    } else
                    {
                        // With a player already present, processHimnoAudio decides between
                        // toggling the current audio and starting a new queue.
                        processHimnoAudio();
                    }
                }
            }
        });

        layoutBinding.btnStop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stopping also counts as activity, so the auto-hide countdown starts over.
                closeTimer.cancel();
                closeTimer.start();

                // Stops the automatic slide or karaoke timers and clears any highlighting before
                // the audio itself is stopped.
                if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn()
                        || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
                {
                    viewerHelper.clearTextFormatting();
                    viewerHelper.stopTimers();
                }

                // The service is closed only while something plays, and refreshPlayerState then
                // resyncs the panel; otherwise a toast says nothing is playing.
                if (AudioPlayer.getInstance() != null &&
                    AudioPlayer.isPlaying)

                {
                    AudioPlayer.getInstance().closeService();
                    refreshPlayerState();
                } else
                {
                    Utilities.showToast(HimnoTextSlideViewActivity.this, getString(R.string.audio_not_playing_str), Toast.LENGTH_SHORT);
                }
            }
        });
        // Acts like a media player's previous button: the first press restarts the current track,
        // and a second press within 500 ms moves to the previous hymn.
        layoutBinding.btnPlayPrevious.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (AudioPlayer.getInstance() != null &&
                        AudioPlayer.getInstance().mediaPlayer != null &&
                        AudioPlayer.getInstance().mediaPlayer.isPlaying())
                {

                    // Example: with the last restart at 10,000 ms, a press at 12,000 ms is 2,000
                    // ms later, so the track seeks to 0 and 12,000 is stored; another press at
                    // 12,300 ms is only 300 ms later, so it falls through to the hymn change
                    // below. When nothing is playing, every press changes the hymn.
                    if ((Calendar.getInstance().getTime().getTime() - clickTimePrevious) > 500)
                    {
                        clickTimePrevious = Calendar.getInstance().getTime().getTime();
                        AudioPlayer.getInstance().mediaPlayer.seekTo(0);
                        return;
                    }
                }
                // Ends any automatic slide or karaoke run for the old hymn before its text is
                // replaced.
                if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn()
                        || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
                {
                    viewerHelper.finishAutomaticProgress();
                    viewerHelper.clearTextFormatting();
                }
                //Attemp to show interstitial
                AdsProvider.AttemptToShowInterstitial(8);
                // The hymn number maps to list position number minus one, so the previous hymn
                // sits at number minus two. Example: hymn 5 goes to position 3, which holds hymn
                // 4. Hymn 1 wraps to the last position, size minus one.
                int newHimLecture = Integer.parseInt(HimnoConsulted.getNumeroHimno());
                if (newHimLecture > 1)
                {
                    newHimLecture = newHimLecture - 2;
                } else
                {
                    newHimLecture = HimnosAvailable.size() - 1;
                }

                // The index entry supplies the hymn number used to find the full asset and the
                // slides and notes copied below.
                Himno him = HimnosAvailable.get(newHimLecture);

                // Starts as an empty Himno, which is what remains if the asset object has no
                // entries. When it has several, each pass overwrites m, so the last entry wins.
                Himno m = new Himno();
                JsonObject obj = JsonParser.parseString(Utilities.getInstance(HimnoTextSlideViewActivity.this).getJsonStringFromAsset("himnos/" + him.getNumeroHimno() + ".json")).getAsJsonObject();
                Gson gson = new Gson();
                for (Map.Entry<String, JsonElement> entry : obj.entrySet())
                {
                    m = gson.fromJson(entry.getValue(), Himno.class);
                    //Keep slides and notes from the hymn list entry
                    m.setSlides(him.getSlides());
                    // Slides and notes are copied from the index entry, so they come from
                    // HimnosTitulosFull.json whatever the per-hymn file holds.
                    m.setNotes(him.getNotes());
                }
                // The order matters: LoadConfigurations redraws the text and rebuilds viewerHelper
                // for the new hymn, and the favorite and playlist icons are then checked against
                // the new number.
                HimnoConsulted = m;
                LoadConfigurations();
                validateFavorite();
                validateSingExercise();
                // Runs before the simulated play click that follows, so the panel first reflects
                // the new hymn. The click then goes down the normal play path, where
                // processHimnoAudio sees a different identifier and starts a new queue for this
                // hymn.
                refreshPlayerState();

                //Click play button without event
                layoutBinding.btnPlayPause.callOnClick();

                FirebaseCrashlytics.getInstance().setCustomKey("AUTO_PREV_PLAY", "Play Previous");
            }
        });
        // Moves to the next hymn and starts its audio; unlike the previous button, there is no
        // restart step.
        layoutBinding.btnPlayNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn()
                        || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
                {
                    viewerHelper.finishAutomaticProgress();
                    viewerHelper.clearTextFormatting();
                }
                //Attemp to show interstitial
                AdsProvider.AttemptToShowInterstitial(8);
                // The next hymn's position equals the current number, since the current hymn sits
                // at number minus one. Example: with 500 hymns, hymn 7 goes to position 7, which
                // holds hymn 8; hymn 500 is not below the size, so it wraps to position 0, hymn 1.
                int newHimLecture = Integer.parseInt(HimnoConsulted.getNumeroHimno());
                if (newHimLecture >= HimnosAvailable.size())
                {
                    newHimLecture = 0;
                }

                // As in the previous handler, the index entry gives the asset name and the slides
                // and notes to keep.
                Himno him = HimnosAvailable.get(newHimLecture);

                Himno m = new Himno();
                JsonObject obj = JsonParser.parseString(Utilities.getInstance(HimnoTextSlideViewActivity.this).getJsonStringFromAsset("himnos/" + him.getNumeroHimno() + ".json")).getAsJsonObject();
                Gson gson = new Gson();
                for (Map.Entry<String, JsonElement> entry : obj.entrySet())
                {
                    m = gson.fromJson(entry.getValue(), Himno.class);
                    //Keep slides and notes from the hymn list entry
                    m.setSlides(him.getSlides());
                    m.setNotes(him.getNotes());
                }
                // Same order as the previous handler: redraw, rebuild the helper and refresh icons
                // before the simulated play click.
                HimnoConsulted = m;
                LoadConfigurations();
                validateFavorite();
                validateSingExercise();
                refreshPlayerState();

                //Click play button without event
                layoutBinding.btnPlayPause.callOnClick();

                FirebaseCrashlytics.getInstance().setCustomKey("AUTO_NEXT_PLAY", "Play Next");
            }
        });

        InitMediaPlayer();

        // Counts down 10,000 ms with 1,000 ms ticks that are ignored. When it runs out,
        // OnSingleTap toggles the toolbar and player panel; since the timer is started only when
        // the panel is shown, that toggle hides them.
        closeTimer = new CountDownTimer(10000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
            }

            public void onFinish()
            {
                OnSingleTap();
            }
        };


        //Flags For global
        GlobalVars.backPressed = false;
        // Clears the navigation flags that onPause and onBackPressed set, so a fresh viewer starts
        // with no pending return state.
        GlobalVars.goBackToViewer = false;
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";

        //Compelting Ad Provider
        AdsProvider.getInstance(this);
    }

    /**
     * Inflates the viewer menu and keeps the favorite item so validateFavorite can change its icon
     * and title later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_viewers, menu);

        favoriteItem = menu.findItem(R.id.menu_add_favorite);
        // Returning false after finish keeps the menu from being shown for an activity without a
        // hymn.
        if (HimnoConsulted == null)
        {
            Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
            finish();
            return false;
        } else
        {
            validateFavorite();
        }

        return true;
    }

    /**
     * Handles the favorite toggle, the previous and next hymn actions, the side menu and the up
     * arrow. Every item first restarts the auto-hide countdown.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        closeTimer.cancel();
        closeTimer.start();
        int i = item.getItemId();
        if (i == R.id.menu_add_favorite)
        {
            closeTimer.cancel();
            closeTimer.start();

            // The favorites list is one string of hymn numbers wrapped in commas, for example
            // ",3,7,". Searching for ",7," matches only the whole number, so hymn 7 does not match
            // inside ",17,".
            String CSV = AppSettings.getInstance(getApplicationContext()).getFavoriteCSVList();
            //if contains the element, then it is because the delete from favorites
            if (CSV.contains("," + HimnoConsulted.getNumeroHimno() + ","))
            {
                // Removing replaces ",n," with a single comma so the remaining neighbors keep
                // their delimiters. Example: removing 3 from ",3,7," leaves ",7,"; removing 7 from
                // ",7," leaves ",".
                CSV = CSV.replace("," + HimnoConsulted.getNumeroHimno() + ",", ",");
                AppSettings.getInstance(getApplicationContext()).setFavoriteCSVList(CSV);

                //Display Toast telling you deleted it from favorites
                Utilities.showToast(this, R.string.deleted_from_favorites_msg, Toast.LENGTH_SHORT);

                //Flip the button
                favoriteItem.setIcon(R.drawable.no_favorite_icon);
                favoriteItem.setTitle(R.string.add_to_favorites_msg);

            } else
            {
                //If NOT Exists, then Add element to list
                if (CSV.equals(""))
                {
                    //Means is empty, so add fiirts
                    CSV = CSV + "," + HimnoConsulted.getNumeroHimno() + ",";
                } else
                {
                    // A list that is not empty already ends in a comma, so only the number and a
                    // trailing comma are appended. Example: ",3," becomes ",3,7,"; the empty case
                    // in the branch above adds the leading comma too.
                    CSV = CSV + HimnoConsulted.getNumeroHimno() + ",";
                }
                // Saved right away, so the favorites list elsewhere in the app sees the change.
                AppSettings.getInstance(getApplicationContext()).setFavoriteCSVList(CSV);

                //Display Toast telling you added it to favorites
                Utilities.showToast(this, R.string.added_to_favorites_msg, Toast.LENGTH_SHORT);

                //Flip the button
                favoriteItem.setIcon(R.drawable.favorite_icon);
                favoriteItem.setTitle(R.string.delete_from_favorites);
            }
        }else if (i == R.id.action_previous_hymn)
        {
            //Attemp to show interstitial
            AdsProvider.AttemptToShowInterstitial(8);
            // Unlike the previous button, this action does not start audio. Automation is cleared
            // only when it has elapsed time, meaning a run is in progress.
            if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn()
                    || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
            {
                if (viewerHelper.getCurrentAutomatedElapsedTime() > 0)
                {
                    viewerHelper.clearTextFormatting();
                    viewerHelper.finishAutomaticProgress();
                }
            }
            // Same arithmetic as the previous button: number minus two, and hymn 1 wraps to the
            // last position.
            int newHimLecture = Integer.parseInt(HimnoConsulted.getNumeroHimno());
            if (newHimLecture > 1)
            {
                newHimLecture = newHimLecture - 2;
            } else
            {
                newHimLecture = HimnosAvailable.size() - 1;
            }

            Himno him = HimnosAvailable.get(newHimLecture);

            Himno m = new Himno();
            JsonObject obj = JsonParser.parseString(Utilities.getInstance(this).getJsonStringFromAsset("himnos/" + him.getNumeroHimno() + ".json")).getAsJsonObject();
            Gson gson = new Gson();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet())
            {
                m = gson.fromJson(entry.getValue(), Himno.class);
                //Keep slides and notes from the hymn list entry
                m.setSlides(him.getSlides());
                m.setNotes(him.getNotes());
            }
            // Only the text and icons change here; the player keeps playing whatever it held.
            HimnoConsulted = m;
            LoadConfigurations();

            //Flip the button
            if (AudioPlayer.getInstance() != null &&
                    AudioPlayer.getInstance().GetPlayingAudio() != null &&
                    HimnoConsulted.getNumeroHimno().equals(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier()))
            {
                // The seek bar is tied to the player only when the newly shown hymn is the one the
                // player holds. The duration is read straight from mediaPlayer, or taken as 0 when
                // there is none.
                finalTime = AudioPlayer.getInstance().mediaPlayer != null ? AudioPlayer.getInstance().mediaPlayer.getDuration() : 0;
                layoutBinding.audioProgress.setMax((int) finalTime);

                // timeElapsed is reset, yet the bar shows the player's real position at once; the
                // polling started below then keeps both in step.
                timeElapsed = 0;
                layoutBinding.audioProgress.setProgress(AudioPlayer.getInstance() != null ? AudioPlayer.getInstance().getCurrentPosition() : 0);
                layoutBinding.txtTimeProgress.setText(AudioPlayer.getInstance() != null ? Utilities.convertMilisecondsToDuration(AudioPlayer.getInstance().getCurrentPosition()) : getString(R.string.time_placeholder));
                layoutBinding.txtTimeTotal.setText(Utilities.convertMilisecondsToDuration(finalTime));

                layoutBinding.audioProgress.setEnabled(true);
                // Starts the 100 ms polling loop for the seek bar and time label.
                durationHandler.postDelayed(updateSeekBarTime, 100);

                layoutBinding.progressBarHolder.setVisibility(View.GONE);
                if (AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying())
                {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                } else
                {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                }
            } else
            {
                // The shown hymn is not the one playing, so polling stops and the bar is reset and
                // disabled; the play button stays enabled so this hymn can be started.
                durationHandler.removeCallbacks(updateSeekBarTime);

                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setEnabled(false);

                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                layoutBinding.btnPlayPause.setEnabled(true);
            }

            // Favorite and playlist icons are recomputed for the new hymn number.
            validateFavorite();
            validateSingExercise();

            refreshPlayerState();

            FirebaseCrashlytics.getInstance().setCustomKey("AUTO_GO_PREV", "Go Previous");
        }else if (i == R.id.action_next_hymn)
        {
            //Attemp to show interstitial
            AdsProvider.AttemptToShowInterstitial(8);
            // Same checks as the previous action: only a running automation is cleared.
            if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn()
                    || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
            {
                if (viewerHelper.getCurrentAutomatedElapsedTime() > 0)
                {
                    viewerHelper.clearTextFormatting();
                    viewerHelper.finishAutomaticProgress();
                }
            }
            // Same arithmetic as the next button: position equals the current number, and the last
            // hymn wraps to position 0.
            int newHimLecture = Integer.parseInt(HimnoConsulted.getNumeroHimno());
            if (newHimLecture >= HimnosAvailable.size())
            {
                newHimLecture = 0;
            }

            Himno him = HimnosAvailable.get(newHimLecture);

            Himno m = new Himno();
            JsonObject obj = JsonParser.parseString(Utilities.getInstance(this).getJsonStringFromAsset("himnos/" + him.getNumeroHimno() + ".json")).getAsJsonObject();
            Gson gson = new Gson();
            for (Map.Entry<String, JsonElement> entry : obj.entrySet())
            {
                m = gson.fromJson(entry.getValue(), Himno.class);
                //Keep slides and notes from the hymn list entry
                m.setSlides(him.getSlides());
                m.setNotes(him.getNotes());
            }
            HimnoConsulted = m;
            LoadConfigurations();

            //Flip the button
            if (AudioPlayer.getInstance() != null &&
                    AudioPlayer.getInstance().GetPlayingAudio() != null &&
                    HimnoConsulted.getNumeroHimno().equals(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier()))
            {
                // Same player sync as the previous action: duration from mediaPlayer, or 0 without
                // one.
                finalTime = AudioPlayer.getInstance().mediaPlayer != null ? AudioPlayer.getInstance().mediaPlayer.getDuration() : 0;
                layoutBinding.audioProgress.setMax((int) finalTime);

                timeElapsed = 0;
                layoutBinding.audioProgress.setProgress(AudioPlayer.getInstance() != null ? AudioPlayer.getInstance().getCurrentPosition() : 0);
                layoutBinding.txtTimeProgress.setText(AudioPlayer.getInstance() != null ? Utilities.convertMilisecondsToDuration(AudioPlayer.getInstance().getCurrentPosition()) : getString(R.string.time_placeholder));
                layoutBinding.txtTimeTotal.setText(Utilities.convertMilisecondsToDuration(finalTime));

                layoutBinding.audioProgress.setEnabled(true);
                durationHandler.postDelayed(updateSeekBarTime, 100);

                layoutBinding.progressBarHolder.setVisibility(View.GONE);
                if (AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying())
                {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                } else
                {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                }
            } else
            {
                // Shown hymn differs from the player's audio, so polling stops and the bar resets.
                durationHandler.removeCallbacks(updateSeekBarTime);

                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.audioProgress.setEnabled(false);

                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                layoutBinding.btnPlayPause.setEnabled(true);
            }

            validateFavorite();
            validateSingExercise();

            refreshPlayerState();

            FirebaseCrashlytics.getInstance().setCustomKey("AUTO_GO_NEXT", "Go Next");

        } else if (i == R.id.sidemenu)
        {
            // A second tap on the side-menu action closes the drawer and locks it again.
            if (layoutBinding.himDrawerLayout.isDrawerOpen(GravityCompat.END))
            {
                layoutBinding.himDrawerLayout.closeDrawer(GravityCompat.END);
                layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else
            {
                // The drawer opens only while no automatic slide or karaoke time has elapsed.
                // refreshSideMenu syncs the checks with the current settings before the drawer is
                // unlocked for interaction.
                if (viewerHelper.getCurrentAutomatedElapsedTime() == 0)
                {
                    layoutBinding.himDrawerLayout.openDrawer(GravityCompat.END);
                    refreshSideMenu(layoutBinding.rightDrawer);
                    layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else
                {
                    Utilities.showToast(this, getString(R.string.disabled_menu_during_autoplay), Toast.LENGTH_LONG);
                }
            }

        } else if (item.getItemId() == android.R.id.home)
        {
            // The up arrow follows the same path as the back button, so the GlobalVars flags are
            // set the same way; any exception is recorded rather than thrown.
            try
            {
                onBackPressed();
            } catch (Exception ex)
            {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Metodo que actualiza el Thread del seekbar
     */
    private Runnable updateSeekBarTime = new Runnable()
    {
        // Polls the player every 100 ms and mirrors its position on the seek bar and time label.
        public void run()
        {
            //get current position
            if (AudioPlayer.getInstance() != null && AudioPlayer.isPlaying)
            {
                // When no instance exists or nothing is playing, the position is taken as 0.
                timeElapsed = AudioPlayer.getInstance().getCurrentPosition();
            } else
            {
                timeElapsed = 0;
            }

            //set seekbar progress
            if (updateProgress)
            {
                // Skipped while the user drags, so the thumb stays where the finger put it.
                layoutBinding.audioProgress.setProgress((int) timeElapsed);

                //set time elapsed
                layoutBinding.txtTimeProgress.setText(Utilities.convertMilisecondsToDuration(timeElapsed));
            }

            //repeat yourself that again in 100 miliseconds
            if (timeElapsed < finalTime)
            {
                // Example: with finalTime 180,000 the loop reposts until the position reaches
                // 180,000. While nothing plays timeElapsed is 0, so it keeps reposting as long as
                // finalTime is above 0; callers remove it with removeCallbacks.
                durationHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Stops polling, the auto-hide timer and any automation before the activity is torn down.
     */
    @Override
    protected void onDestroy()
    {
        // Stop handler
        durationHandler.removeCallbacks(updateSeekBarTime);

        // viewerHelper is still null when the activity finished before LoadConfigurations ran, for
        // example with no hymn extra; any exception here is ignored.
        try
        {
            closeTimer.cancel();
            viewerHelper.finishAutomaticProgress();
        } catch (Exception ex)
        {

        }

        super.onDestroy();
    }

    /**
     * backPressed must be set before super.onBackPressed, because finishing triggers onPause,
     * which uses the flag to skip recording a return to this viewer.
     */
    @Override
    public void onBackPressed()
    {
        GlobalVars.backPressed = true;
        GlobalVars.goBackToViewer = false;
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";
        // Callers that started this activity for a result receive RESULT_CANCELED on back
        // navigation.
        setResult(Activity.RESULT_CANCELED);

        super.onBackPressed();
    }

    /**
     * Installs the seek bar listener. onAudioTypeChange calls this again, which replaces the
     * listener with a fresh one whose stored progress starts at 0.
     */
    private void InitMediaPlayer()
    {

        // Seek bar change listener
        layoutBinding.audioProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            // Last progress value reported by the bar; onStopTrackingTouch seeks the player to it.
            int progressValue = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                //restart timer, only for the user's own changes
                if (fromUser) {
                    // Only user changes restart the countdown. The polling runnable calls
                    // setProgress every 100 ms with fromUser false, and restarting on those would
                    // keep the panel from ever hiding.
                    closeTimer.cancel();
                    closeTimer.start();
                }
                progressValue = progress;
            }

            public void onStartTrackingTouch(SeekBar seekBar)
            {
                //restart timer
                closeTimer.cancel();
                closeTimer.start();
                // Pauses the polling writes for the length of the drag.
                updateProgress = false;
            }

            public void onStopTrackingTouch(SeekBar seekBar)
            {
                //restart timer and resume the song from this point
                closeTimer.cancel();
                closeTimer.start();
                // Polling writes resume, and the bar and label show the chosen point at once,
                // before the player reports its new position.
                updateProgress = true;
                layoutBinding.audioProgress.setProgress(progressValue);
                layoutBinding.txtTimeProgress.setText(Utilities.convertMilisecondsToDuration(progressValue));

                //Seek to the selection on player
                if (AudioPlayer.getInstance() != null)
                {
                    // The seek goes to the player only when an instance exists; otherwise only the
                    // bar moves.
                    AudioPlayer.getInstance().seekTo(progressValue);
                }
            }
        });
    }

    /**
     * Runs after onCreate, once the views exist: checks the hymn, applies the saved settings and
     * loads the hymn index.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Finishing here stops the rest of setup, which reads HimnoConsulted throughout.
        if (HimnoConsulted == null)
        {
            FirebaseCrashlytics.getInstance().log("Himno no inicializado post create");
            Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Sets the audio-type button icon; any value other than the two cases leaves the layout's
        // default icon.
        switch (AudioType)
        {
            case "Cantado":
                layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_cantado);
                break;
            case "Instrumental":
                layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_instrumental);
                break;
        }

        // The saved play mode replaces the placeholder set in onCreate; refreshPlayerState below
        // may override it again from the player flags.
        PlayMode = AppSettings.getInstance(this).getDefaultPlayMode();

        // Runs before the hymn index loads; LoadConfigurations uses only HimnoConsulted and the
        // saved settings.
        LoadConfigurations();

        //Restart timer Call
        closeTimer.start();

        try
        {
            Gson gson = new Gson();
            String json = Utilities.getInstance(getApplicationContext()).getJsonStringFromAsset("himnos/HimnosTitulosFull.json");
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Himno objects instead of generic maps.
            HimnosAvailable = gson.fromJson(json, new TypeToken<ArrayList<Himno>>()
            {
            }.getType());
        } catch (Exception ex)
        {
            // A failed load leaves HimnosAvailable null; the error text, with the exception
            // message appended, is shown to the user and reported.
            FirebaseCrashlytics.getInstance().setCustomKey("displayed", getString(R.string.error_loading_allhimns_consult));
            FirebaseCrashlytics.getInstance().recordException(ex);
            Utilities.showToast(this, getString(R.string.error_loading_allhimns_consult) + ex.getLocalizedMessage(), Toast.LENGTH_SHORT);
        }
        // Syncs the panel with any audio already playing when the viewer opens, for example after
        // returning to it from another screen.
        refreshPlayerState();
    }

    /**
     * Applies every display setting to the current hymn: read mode, text style, background,
     * play-mode and download icons, then rebuilds viewerHelper. It runs after each hymn change and
     * each settings change in the drawer or color picker.
     */
    private void LoadConfigurations()
    {
        // Finishing here prevents the null hymn from reaching the text, icon and helper setup
        // below.
        if (HimnoConsulted == null)
        {
            FirebaseCrashlytics.getInstance().log("Himno no inicializado");
            Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        //load read mode
        switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultReadMode())
        {
            // Stanza mode: the single text view starts with the hymn title, and the scroller is
            // hidden. The shadow uses radius 12 with a 10 by 10 offset in the border color, or is
            // removed with a zero radius.
            case "Horizontal":
                layoutBinding.verticalScroller.setVisibility(View.GONE);
                layoutBinding.txtEstrofa.setVisibility(View.VISIBLE);
                layoutBinding.txtVerticalEstrofas.setVisibility(View.GONE);

                layoutBinding.txtEstrofa.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextSize());
                layoutBinding.txtEstrofa.setText(HimnoConsulted.getTituloHimno());
                if (CommonHimnarioSettings.getInstance(getApplicationContext()).isActiveTextShadow())
                {
                    layoutBinding.txtEstrofa.setShadowLayer(12, 10, 10, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBorderColor());
                } else
                {
                    layoutBinding.txtEstrofa.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                }
                layoutBinding.txtEstrofa.setTextColor(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextColor());
                // horizontalSwipe is only cleared here; it becomes true again only through the
                // nav_tran_hor drawer item.
                if (!CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextSlideMode().equals("Horizontal"))
                {
                    horizontalSwipe = false;
                }
                horizontalReadMode = true;
                break;
            // Whole-hymn mode: the full text goes into the scroller's text view with the same
            // size, shadow and color rules as stanza mode.
            case "Vertical":
                layoutBinding.verticalScroller.setVisibility(View.VISIBLE);
                layoutBinding.txtEstrofa.setVisibility(View.GONE);
                layoutBinding.txtVerticalEstrofas.setVisibility(View.VISIBLE);

                layoutBinding.txtVerticalEstrofas.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextSize());
                layoutBinding.txtVerticalEstrofas.setText(HimnoConsulted.getFullVerticalHymn());
                if (CommonHimnarioSettings.getInstance(getApplicationContext()).isActiveTextShadow())
                {
                    layoutBinding.txtVerticalEstrofas.setShadowLayer(12, 10, 10, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBorderColor());
                } else
                {
                    layoutBinding.txtVerticalEstrofas.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                }
                layoutBinding.txtVerticalEstrofas.setTextColor(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultTextColor());
                horizontalReadMode = false;
                break;
        }

        //load background color
        switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBackgroundType())
        {
            // Image background: the visor fills the area above adView, the window goes fullscreen
            // and the screen is kept on.
            case "Image":
                RelativeLayout.LayoutParams fullscreenLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                fullscreenLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);//TOP_OF
                findViewById(R.id.visorContainer).setLayoutParams(fullscreenLayoutParams);

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                layoutBinding.himtoolbar.setBackgroundColor(Color.parseColor("#88000000"));
                layoutBinding.audioPlayHolder.setBackgroundColor(Color.parseColor("#95000000"));
                layoutBinding.imgBackground.setBackgroundColor(Color.BLACK);
                //Load background image
                File direc = new File(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultImagenesFondoStorageLocation() + getString(R.string.APP_DOWNLOAD_DIR) + "FondosVisor");
                // The background folder is built from the saved storage location, the app download
                // directory string and "FondosVisor".
                if (direc.isDirectory())
                {
                    // list returns null when the folder cannot be read, which is handled by the
                    // fallback below.
                    String[] images = direc.list();
                    if (images != null)
                    {
                        Random rand = new Random();
                        // Draws from -5 up to the image count minus one. Example: with 3 images,
                        // nextInt(8) gives 0 to 7, minus 5 gives -5 to 2; -5 to -1 pick one of the
                        // five bundled defaults and 0 to 2 pick a stored image. With an empty
                        // folder the range is -5 to -1, so a default is always used.
                        int randomInt = rand.nextInt(images.length + 5) - 5;//To show default if no pictures were present

                        //Load image with Picasso
                        layoutBinding.imgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        // Each negative value copies one bundled drawable to a file under its own
                        // name and loads it; when createFileFromResource returns null, no image is
                        // set and the black background shows.
                        if (randomInt == -1)
                        {
                            File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default1, "defaultbkhim1.jpg");
                            if (file != null)
                            {
                                Picasso.get().load(file).into(layoutBinding.imgBackground);
                            }
                        } else if (randomInt == -2)
                        {
                            File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default2, "defaultbkhim2.jpg");
                            if (file != null)
                            {
                                Picasso.get().load(file).into(layoutBinding.imgBackground);
                            }
                        } else if (randomInt == -3)
                        {
                            File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default3, "defaultbkhim3.jpg");
                            if (file != null)
                            {
                                Picasso.get().load(file).into(layoutBinding.imgBackground);
                            }
                        } else if (randomInt == -4)
                        {
                            File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default4, "defaultbkhim4.jpg");
                            if (file != null)
                            {
                                Picasso.get().load(file).into(layoutBinding.imgBackground);
                            }
                        } else if (randomInt == -5)
                        {
                            File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default5, "defaultbkhim5.jpg");
                            if (file != null)
                            {
                                Picasso.get().load(file).into(layoutBinding.imgBackground);
                            }
                        } else
                        {
                            // Non-negative values index the folder listing, which holds names
                            // only, so the name is joined with the folder. Picasso loads and sets
                            // the image asynchronously.
                            File file = new File(direc, images[randomInt]);
                            Picasso.get().load(file).into(layoutBinding.imgBackground);

                        }
                    } else
                    {
                        // Unreadable folder: the first bundled default is used.
                        File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default1, "defaultbhim1.jpg");
                        if (file != null)
                        {
                            Picasso.get().load(file).into(layoutBinding.imgBackground);
                        }
                    }
                } else
                {
                    Random rand = new Random();
                    // Without the folder, nextInt(5) minus 5 always gives -5 to -1, so one of the
                    // five bundled defaults is picked.
                    int randomInt = rand.nextInt(5) - 5;//To show default if no pictures were present

                    //Load image with Picasso
                    layoutBinding.imgBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    if (randomInt == -1)
                    {
                        File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default1, "defaultbkhim1.jpg");
                        if (file != null)
                        {
                            Picasso.get().load(file).into(layoutBinding.imgBackground);
                        }
                    } else if (randomInt == -2)
                    {
                        File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default2, "defaultbkhim2.jpg");
                        if (file != null)
                        {
                            Picasso.get().load(file).into(layoutBinding.imgBackground);
                        }
                    } else if (randomInt == -3)
                    {
                        File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default3, "defaultbkhim3.jpg");
                        if (file != null)
                        {
                            Picasso.get().load(file).into(layoutBinding.imgBackground);
                        }
                    } else if (randomInt == -4)
                    {
                        File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default4, "defaultbkhim4.jpg");
                        if (file != null)
                        {
                            Picasso.get().load(file).into(layoutBinding.imgBackground);
                        }
                    } else if (randomInt == -5)
                    {
                        File file = Utilities.createFileFromResource(getApplicationContext(), R.drawable.bk_viewer_default5, "defaultbkhim5.jpg");
                        if (file != null)
                        {
                            Picasso.get().load(file).into(layoutBinding.imgBackground);
                        }
                    }
                }
                break;
            // Any other background type is drawn as a plain color: the image is cleared and the
            // view stretched to full size with the saved background color.
            default:
                layoutBinding.imgBackground.setImageResource(android.R.color.transparent);
                layoutBinding.imgBackground.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutBinding.imgBackground.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutBinding.imgBackground.setBackgroundColor(CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBackgroundColor());
                // Whole-hymn mode with a color background keeps the window out of fullscreen, lets
                // the screen sleep, stops the visor above the player panel and uses the primary
                // color for the bars.
                if (CommonHimnarioSettings.getInstance(this).getDefaultReadMode().equals("Vertical"))
                {
                    RelativeLayout.LayoutParams defaultLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    defaultLayoutParams.addRule(RelativeLayout.ABOVE, R.id.audioPlayHolder);//TOP_OF
                    layoutBinding.visorContainer.setLayoutParams(defaultLayoutParams);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    layoutBinding.himtoolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    layoutBinding.audioPlayHolder.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                } else
                {
                    // Stanza mode with a color background gets the same fullscreen, keep-on and
                    // bar colors as the image background.
                    fullscreenLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    fullscreenLayoutParams.addRule(RelativeLayout.ABOVE, R.id.adView);//TOP_OF
                    layoutBinding.visorContainer.setLayoutParams(fullscreenLayoutParams);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    layoutBinding.himtoolbar.setBackgroundColor(Color.parseColor("#88000000"));
                    layoutBinding.audioPlayHolder.setBackgroundColor(Color.parseColor("#95000000"));
                }
                break;
        }


        //Load audio mode icons
        switch (PlayMode)
        {
            // Only the icon changes here; the queue itself is built by processHimnoAudio when
            // playback starts.
            case "Single":
                layoutBinding.bttPlayMode.setImageResource(R.drawable.play_single_icon);
                break;
            case "Sequential":
                layoutBinding.bttPlayMode.setImageResource(R.drawable.seq_play_icon);
                break;
            case "Random":
                layoutBinding.bttPlayMode.setImageResource(R.drawable.random_play_icon);
                break;
        }

        //Load download icons//
        if (HimnoConsulted.isDownloaded(this, AudioType))
        {
            // Marks whether the current hymn's audio of the chosen variant is already stored on
            // the device.
            layoutBinding.bttDownloadAlone.setImageResource(R.drawable.ic_already_downloaded);
        } else
        {
            layoutBinding.bttDownloadAlone.setImageResource(R.drawable.ic_pending_download);

        }
        // The helper is recreated for every hymn and settings change, which also turns automatic
        // slide and karaoke off.
        initViewerHelper();
        validateSingExercise();

        // Closes the drawer after drawer items that change settings and call this method.
        layoutBinding.himDrawerLayout.closeDrawers();

    }

    /**
     * Aqui ira todo la logica de Android a ejecutar cada ves que el visor HimnoFragment sea visualizado
     */
    @Override
    public void onResume()
    {
        // The whole body is inside a try; any failure is reported to Crashlytics and the activity
        // finishes instead of staying open half-built.
        try
        {
            super.onResume();
            // Read by the AudioInternetNeeded broadcast to decide whether a dialog can be shown.
            GlobalVars.isAppVisible = true;
            if (HimnoConsulted == null)
            {
                Utilities.showToast(this, getString(R.string.error_himno_not_init), Toast.LENGTH_SHORT);
                finish();
                return;
            }
            // Rebinding happens only when a player exists, this activity holds no binding, and
            // audio is playing, for example after returning while playback continued.
            if (AudioPlayer.getInstance() != null && !AudioPlayer.shouldUnbind)
            {
                if (AudioPlayer.isPlaying)
                {
                    //Reattached binding
                    AudioPlayer.getInstance().setOnServiceReady(audioCallbacks);
                    // callServiceReady is cleared here, while the play button and permission paths
                    // set it before binding.
                    AudioPlayer.callServiceReady = false;
                    if (bindService(AudioPlayer.createIntent(this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE))
                    {
                        AudioPlayer.shouldUnbind = true;
                    }
                }
            }
            // Brings the seek bar, play icon and play mode in line with the player after the
            // activity becomes visible again.
            refreshPlayerState();
        } catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().setCustomKey("FAILED_LOCALIZATION_PROBABLY", "Probably failed localization in textslide");
            FirebaseCrashlytics.getInstance().recordException(ex);
            finish();
            return;
        }
    }

    /**
     * Lógica de guardado de audio reproduciéndose
     */
    @Override
    protected void onPause()
    {
        // Cleared before anything else so broadcasts arriving while the viewer is hidden show no
        // dialog.
        GlobalVars.isAppVisible = false;

        // When the user is leaving for another screen rather than going back, the flags record
        // that the viewer should be reopened. Example: hymn 12 gives hymIdxNavigated 11, written
        // only when no index is recorded yet (-1).
        if (!GlobalVars.backPressed)
        {
            GlobalVars.goBackToViewer = true;
            if (GlobalVars.hymIdxNavigated == -1)
            {
                GlobalVars.hymIdxNavigated = Integer.parseInt(HimnoConsulted.getNumeroHimno()) - 1;//-1 because array unmber different from indentifier
            }
            // The view type recorded for the return, taken as it stands.
            GlobalVars.viewType = "MickeCastImgs";
        }
        //Unbind service
        if (AudioPlayer.getInstance() != null && AudioPlayer.shouldUnbind)
        {
            try
            {
                // Unbinding may throw, for example when the binding is already gone; the error is
                // printed and shouldUnbind is cleared either way.
                unbindService(AudioPlayer.getInstance().mConnection);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            AudioPlayer.shouldUnbind = false;
        }


        //reset auto timed events
        viewerHelper.finishAutomaticProgress();
        // Timed automation stops before the activity pauses and is not resumed by onResume.
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    /**
     * While an ad has not been closed, AdsProvider.getInstance is called again after the
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        if (!AdsProvider.isAdClosed)
        {
            AdsProvider.getInstance(this);
        }
    }

    /**
     * Switches between the sung and instrumental variant, persists the choice and stops any
     * playing audio.
     */
    public void onAudioTypeChange(View view)
    {
        closeTimer.cancel();
        closeTimer.start();

        // Toggles between the two variants; any other stored value matches no case and stays
        // unchanged.
        switch (AudioType)
        {

            case "Instrumental":
                AudioType = "Cantado";
                layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_cantado);
                Utilities.showToast(this, R.string.changed_to_sing_msg, Toast.LENGTH_SHORT);
                AppSettings.getInstance(this).setDefaultAudioType(AudioType);
                break;
            case "Cantado":
                AudioType = "Instrumental";
                layoutBinding.bttAudioTypeChange.setImageResource(R.drawable.icon_instrumental);
                Utilities.showToast(this, R.string.changed_to_instrumental_msg, Toast.LENGTH_SHORT);
                AppSettings.getInstance(this).setDefaultAudioType(AudioType);
                break;
        }

        //If playing, stop the current audio
        if (AudioPlayer.getInstance() != null &&
                AudioPlayer.isPlaying)
        {
            // Playback stops when the variant changes, because the running queue holds the paths
            // and URLs of the previous variant.
            viewerHelper.finishAutomaticProgress();
            // Stop handler
            durationHandler.removeCallbacks(updateSeekBarTime);

            layoutBinding.audioProgress.setProgress(0);
            layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
            layoutBinding.audioProgress.setEnabled(false);

            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            layoutBinding.btnPlayPause.setEnabled(true);

            // closeService ends playback; InitMediaPlayer below then installs a fresh seek bar
            // listener.
            AudioPlayer.getInstance().closeService();
        }
        //Reactive audio progress
        InitMediaPlayer();
    }

    /**
     * Shared click handler for the playlist, download and play-mode buttons, told apart by view
     * id; any click first restarts the auto-hide countdown.
     */
    public void onAudioChangePlayMode(View view)
    {
        //To free the timer
        closeTimer.cancel();
        closeTimer.start();

        switch (view.getId())
        {
            case R.id.bttAddToPlayList:
                //Check if current hymn is in
                String CSV = AppSettings.getInstance(getApplicationContext()).getPlaylistCSV();
                // The playlist uses the same comma-wrapped format as favorites, for example
                // ",4,9,".
                if (CSV.contains("," + HimnoConsulted.getNumeroHimno() + ","))
                {
                    //Element is in list
                    //Remove it from the List, a tap on the button means delete from list
                    CSV = CSV.replace("," + HimnoConsulted.getNumeroHimno() + ",", ",");
                    // Removal leaves a single comma between neighbors, so ",4,9," without 4
                    // becomes ",9,".
                    AppSettings.getInstance(getApplicationContext()).setPlaylistCSV(CSV);

                    //Display Toast telling you deleted it from list
                    Utilities.showToast(getApplicationContext(), R.string.deleted_playlist_text, Toast.LENGTH_SHORT);
                    ((ImageButton) findViewById(R.id.bttAddToPlayList)).setImageResource(R.drawable.add_playlist_icon);
                } else
                {
                    //Add element to list
                    if (CSV.equals(""))
                    {
                        //Means is empty, so add fiirts
                        CSV = CSV + "," + HimnoConsulted.getNumeroHimno() + ",";
                    } else
                    {
                        // A list that is not empty already ends in a comma. Example: ",4," becomes
                        // ",4,9,".
                        CSV = CSV + HimnoConsulted.getNumeroHimno() + ",";
                    }
                    AppSettings.getInstance(getApplicationContext()).setPlaylistCSV(CSV);

                    //Display Toast telling you added it to list
                    Utilities.showToast(getApplicationContext(), R.string.added_playlist_text, Toast.LENGTH_SHORT);
                    //Flip the button
                    ((ImageButton) findViewById(R.id.bttAddToPlayList)).setImageResource(R.drawable.remove_playlist_icon);
                }
                break;
            // Opens the download screen for the current hymn's audio unless it is already stored.
            case R.id.bttDownloadAlone:
                if (HimnoConsulted.isDownloaded(HimnoTextSlideViewActivity.this, AudioType))
                {
                    //Toast to alert of already downloaded audio
                    Utilities.showToast(HimnoTextSlideViewActivity.this, getString(R.string.audio_already_downloaded_txt), Toast.LENGTH_SHORT);
                } else
                {
                    // Shown while the download configuration is built below and hidden again
                    // before the download screen starts.
                    layoutBinding.progressBarHolder.setVisibility(View.VISIBLE);

                    // Stops current playback first so the audio is not playing while the download
                    // screen runs.
                    if (AudioPlayer.getInstance() != null &&
                            AudioPlayer.isPlaying)
                    {
                        viewerHelper.finishAutomaticProgress();
                        // Cancel the handler
                        durationHandler.removeCallbacks(updateSeekBarTime);

                        layoutBinding.audioProgress.setProgress(0);
                        layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                        layoutBinding.audioProgress.setEnabled(false);

                        layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                        layoutBinding.btnPlayPause.setEnabled(true);
                        AudioPlayer.getInstance().closeService();
                    }
                    //Move to download controller
                    DownloaderConfig configs = new DownloaderConfig();

                    ArrayList<FileDownload> elements = new ArrayList<>();

                    Intent intent = new Intent(getApplicationContext(), DownloadsViewActivity.class);

                    // Only the current hymn's id is set for automatic download, and the download
                    // screen closes itself afterwards, while the full list below gives it every
                    // hymn.
                    configs.addIdsToAutoDownload(HimnoConsulted.getIdHimno());
                    configs.setCloseAfterDownload(true);

                    //Prepare data for download
                    switch (AudioType)
                    {
                        // Sung variant: the sizes, storage key and quality key come from the sung
                        // resources.
                        case "Cantado":
                            configs.setType("Cantado");
                            configs.setActivityTitle(getString(R.string.cantados_titulo));

                            configs.setLowQext(getString(R.string.low_quality_ext));
                            configs.setMidQext(getString(R.string.medium_quality_ext));
                            configs.setHighQext(getString(R.string.high_quality_ext));

                            configs.setLowQSize(getString(R.string.low_sing_size));
                            configs.setMidQsize(getString(R.string.med_sing_size));
                            configs.setHighQSize(getString(R.string.high_sing_size));

                            configs.setStoragePreferenceType("CantadoStorageLocation");
                            configs.setQualityPreferenceType("CantadoQuality");

                            // One download entry per hymn in the index, named by its full hymn
                            // number and carrying the shared extensions, keys and type.
                            for (Himno himno : HimnosAvailable)
                            {
                                FileDownload download = new FileDownload();
                                download.setDownloadTitle(himno.getTituloHimno());
                                download.setNumElements(1);
                                download.setFileName(himno.getFullNumeroHimno());

                                download.setHighQext(configs.getHighQext());
                                download.setMidQext(configs.getMidQext());
                                download.setLowQext(configs.getLowQext());

                                download.setStoragePreferenceType(configs.getStoragePreferenceType());
                                download.setQualityPreferenceType(configs.getQualityPreferenceType());
                                download.setType(configs.getType());

                                elements.add(download);
                            }
                            // Resets the return flags. onPause, which runs after startActivity,
                            // then records the current hymn index again because it finds -1.
                            GlobalVars.hymIdxNavigated = -1;
                            GlobalVars.viewType = "";
                            configs.setDownloadElements(elements);
                            intent.putExtra("Configs", configs);
                            break;
                        // Instrumental variant: same structure with instrumental sizes and keys.
                        // Any other AudioType leaves the intent without the Configs extra.
                        case "Instrumental":
                            configs.setType("Instrumental");
                            configs.setActivityTitle(getString(R.string.instrumentales_titulo));

                            configs.setLowQext(getString(R.string.low_quality_ext));
                            configs.setMidQext(getString(R.string.medium_quality_ext));
                            configs.setHighQext(getString(R.string.high_quality_ext));

                            configs.setLowQSize(getString(R.string.low_inst_size));
                            configs.setMidQsize(getString(R.string.med_inst_size));
                            configs.setHighQSize(getString(R.string.high_inst_size));

                            configs.setStoragePreferenceType("InstrumentalStorageLocation");
                            configs.setQualityPreferenceType("InstrumentalQuality");

                            for (Himno himno : HimnosAvailable)
                            {
                                FileDownload download = new FileDownload();
                                download.setDownloadTitle(himno.getTituloHimno());
                                download.setNumElements(1);
                                download.setFileName(himno.getFullNumeroHimno());

                                download.setHighQext(configs.getHighQext());
                                download.setMidQext(configs.getMidQext());
                                download.setLowQext(configs.getLowQext());

                                download.setStoragePreferenceType(configs.getStoragePreferenceType());
                                download.setQualityPreferenceType(configs.getQualityPreferenceType());
                                download.setType(configs.getType());

                                elements.add(download);
                            }
                            GlobalVars.hymIdxNavigated = -1;
                            GlobalVars.viewType = "";
                            configs.setDownloadElements(elements);
                            intent.putExtra("Configs", configs);
                            break;
                    }

                    // Hidden before the new screen starts; the spinner covered only the
                    // synchronous setup above.
                    layoutBinding.progressBarHolder.setVisibility(View.GONE);
                    FirebaseCrashlytics.getInstance().setCustomKey("SINGLE_DOWNLOAD_IMG", "Download cliked");

                    HimnoTextSlideViewActivity.this.startActivity(intent);
                }
                break;
            // Cycles Single, then Random, then Sequential, then back to Single. Each step stops
            // playing audio so the next start builds a queue for the new mode.
            case R.id.bttPlayMode:
                switch (PlayMode)
                {
                    case "Single":
                        // Single becomes Random; the longer toast explains the new mode.
                        PlayMode = "Random";
                        Utilities.showToast(this, R.string.random_playing_text, Toast.LENGTH_LONG);

                        //If playing, stop the current audio
                        if (AudioPlayer.getInstance() != null &&
                                AudioPlayer.isPlaying)
                        {
                            viewerHelper.finishAutomaticProgress();
                            // Stop handler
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
                        // Random becomes Sequential; playback stops so the next start queues from
                        // this hymn onward.
                        PlayMode = "Sequential";
                        Utilities.showToast(this, R.string.seq_playing_text, Toast.LENGTH_SHORT);
                        //If playing, stop the current audio
                        if (AudioPlayer.getInstance() != null &&
                                AudioPlayer.isPlaying)
                        {
                            viewerHelper.finishAutomaticProgress();
                            // Cancel the handler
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
                    case "Sequential":
                        // Sequential returns to Single; the next start plays only the hymn on
                        // screen.
                        PlayMode = "Single";
                        Utilities.showToast(this, R.string.single_playing_text, Toast.LENGTH_SHORT);

                        if (AudioPlayer.getInstance() != null &&
                                AudioPlayer.isPlaying)
                        {
                            viewerHelper.finishAutomaticProgress();
                            // Cancel the handler
                            durationHandler.removeCallbacks(updateSeekBarTime);

                            layoutBinding.audioProgress.setProgress(0);
                            layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                            layoutBinding.audioProgress.setEnabled(false);

                            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                            layoutBinding.btnPlayPause.setEnabled(true);
                            AudioPlayer.getInstance().closeService();
                        }
                        //Prepare single mode
                        layoutBinding.bttPlayMode.setImageResource(R.drawable.play_single_icon);

                        break;
                }
                // The new mode is saved and read again by onPostCreate on the next visit.
                AppSettings.getInstance(this).setDefaultPlayMode(PlayMode);

                FirebaseCrashlytics.getInstance().setCustomKey("AUDIO_CHANGED_IMG", "audio changed");
                break;
        }
    }

    /**
     * Receives service readiness and player broadcasts, and supplies the context the player uses.
     */
    private IAudioCallbacks audioCallbacks = new IAudioCallbacks()
    {
        @Override
        public void OnAudioServiceReady()
        {
            // Called once the service is bound, so the play request that bound it can now be
            // carried out.
            processHimnoAudio();
            //Here we known the service is ready!!!!//
        }

        @Override
        public void OnAudioBroadcast(String message)
        {
            // Each message updates the panel and the shared AudioPlayer flags; unknown messages
            // are ignored.
            switch (message)
            {
                // The player has loaded an audio file: the bar gets the duration, polling starts,
                // the spinner hides and the button shows pause.
                case "AudioReady":
                    //Get final time
                    finalTime = AudioPlayer.getInstance().GetPlayingAudio().getDuration();
                    //Set SeekBar Maximum
                    layoutBinding.audioProgress.setMax((int) finalTime);
                    //Display Audio
                    layoutBinding.txtTimeTotal.setText(Utilities.convertMilisecondsToDuration(finalTime));
                    // Polling begins from 0 and then follows the player's reported position.
                    timeElapsed = 0;
                    layoutBinding.audioProgress.setProgress((int) timeElapsed);
                    layoutBinding.audioProgress.setEnabled(true);
                    //Set callback for seek bar update
                    durationHandler.postDelayed(updateSeekBarTime, 100);
                    //Update Views
                    layoutBinding.progressBarHolder.setVisibility(View.GONE);
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);

                    // The loaded audio is not the hymn on screen, which happens when a queue moves
                    // on. The audio index is hymn number minus one and is used directly as the
                    // list position. Example: index 41 loads list position 41, hymn 42.
                    if (!HimnoConsulted.getNumeroHimno().equals(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier()))
                    {
                        int hymNo = AudioPlayer.getInstance().GetPlayingAudio().getIndex();
                        // Positions above the list size skip the text change and keep the current
                        // hymn on screen.
                        if (hymNo <= HimnosAvailable.size())
                        {
                            //Change hymno info for continue with the audio change text (if other)
                            Himno him = HimnosAvailable.get(hymNo);

                            Himno m = new Himno();
                            JsonObject obj = JsonParser.parseString(Utilities.getInstance(HimnoTextSlideViewActivity.this).getJsonStringFromAsset("himnos/" + him.getNumeroHimno() + ".json")).getAsJsonObject();
                            Gson gson = new Gson();
                            for (Map.Entry<String, JsonElement> entry : obj.entrySet())
                            {
                                m = gson.fromJson(entry.getValue(), Himno.class);
                                //Keep slides and notes from the hymn list entry
                                m.setSlides(him.getSlides());
                                m.setNotes(him.getNotes());
                            }
                            HimnoConsulted = m;
                            // Redraws the new hymn's text and rebuilds the helper, which turns the
                            // automation flags off before the check below.
                            LoadConfigurations();
                        }
                    }
                    //Display Toast
                    Utilities.showToast(HimnoTextSlideViewActivity.this, R.string.playing_msg, Toast.LENGTH_SHORT);

                //If automatic progress active call for movement
                if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn() || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
                {
                    // Automation starts only when one of the two modes is still on.
                    viewerHelper.doAutomaticProgress(true);
                }
                break;
            // Audio ended: polling stops and the panel resets to its idle state.
            case "AudioFinish":
                // Stop handler

                durationHandler.removeCallbacks(updateSeekBarTime);

                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.audioProgress.setEnabled(false);

                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                layoutBinding.btnPlayPause.setEnabled(true);

                // With a queue playing, the spinner stays up while the next item loads.
                if (AudioPlayer.playingQueue)
                {
                    layoutBinding.progressBarHolder.setVisibility(View.VISIBLE);
                }

                // Cleared here so later clicks treat the player as idle.
                AudioPlayer.isPlaying = false;
                //If automatic progress active, fully reset and show the player buttons
                if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn() || CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isKareokeOn())
                {
                    viewerHelper.clearTextFormatting();
                    viewerHelper.finishAutomaticProgress();
                    // The four player buttons are shown again after an automatic run ends.
                    layoutBinding.btnPlayPrevious.show();
                    layoutBinding.btnPlayPause.show();
                    layoutBinding.btnStop.show();
                    layoutBinding.btnPlayNext.show();
                }
                break;
            // Continuous play needs a connection that is missing: the panel resets and all three
            // playing flags are cleared.
            case "AudioInternetNeeded":
                // Stop handler
                durationHandler.removeCallbacks(updateSeekBarTime);

                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.audioProgress.setEnabled(false);

                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                layoutBinding.btnPlayPause.setEnabled(true);

                layoutBinding.progressBarHolder.setVisibility(View.GONE);

                AudioPlayer.isSeqPlaying = false;
                AudioPlayer.isPlaying = false;
                AudioPlayer.isRandomPlaying = false;

                //No connected just display a message
                if (GlobalVars.isAppVisible)
                {
                    // The dialog needs a visible activity, so it is shown only while isAppVisible
                    // is true.
                    Utilities.getInstance(HimnoTextSlideViewActivity.this).showMessage(HimnoTextSlideViewActivity.this, getString(R.string.wifi_needed_txt), getString(R.string.continuos_play_need_wifi_msg));
                }
                break;
            // The audio could not be played: a long toast, the panel resets, and the playing flags
            // are cleared.
            case "AudioError":
                layoutBinding.progressBarHolder.setVisibility(View.GONE);
                Utilities.showToast(HimnoTextSlideViewActivity.this, R.string.audio_no_longer_available_msg, Toast.LENGTH_LONG);
                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                // Cancel the handler
                durationHandler.removeCallbacks(updateSeekBarTime);

                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setEnabled(false);

                AudioPlayer.isSeqPlaying = false;
                AudioPlayer.isPlaying = false;
                AudioPlayer.isRandomPlaying = false;
                break;

            // The player asked to drop the binding; shouldUnbind is cleared only when unbinding
            // succeeds.
            case "UNBIND":
                try
                {
                    unbindService(AudioPlayer.getInstance().mConnection);
                    AudioPlayer.shouldUnbind = false;
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                break;
        }
    }

        // Gives the player this activity as its context.
        @Override
        public Context getCurrentContext() {
            return HimnoTextSlideViewActivity.this;
        }

        // Shows a player message; when asked, it also resets the panel and clears the playing
        // flags, as the other failure broadcasts do.
        @Override
        public void OnAudioShowMessage(String message, boolean refreshProgress) {
            if (refreshProgress) {

                // Stop handler
                durationHandler.removeCallbacks(updateSeekBarTime);

                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.audioProgress.setProgress(0);
                layoutBinding.audioProgress.setEnabled(false);

                layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                layoutBinding.btnPlayPause.setEnabled(true);

                layoutBinding.progressBarHolder.setVisibility(View.GONE);

                AudioPlayer.isSeqPlaying = false;
                AudioPlayer.isPlaying = false;
                AudioPlayer.isRandomPlaying = false;
            }
            Utilities.showToast(HimnoTextSlideViewActivity.this, message, Toast.LENGTH_LONG);
        }
    };

    /**
     * Plays, pauses or resumes the current hymn. When the player already holds this hymn, it
     * toggles; otherwise it builds a queue for PlayMode and starts it. It runs from the play
     * click, service readiness, the mobile-data dialog and the permission result.
     */
    private void processHimnoAudio()
    {
        try
        {
            // Resetting the restart timestamp means the first press of the previous button after
            // this call restarts the track.
            clickTimePrevious = 0;
            Audio defaultAudio = new Audio();
            // A local file is preferred; its online URL is also kept when one exists.
            if (HimnoConsulted.isDownloaded(getApplicationContext(), AudioType))
            {
                //Here we got Local StoragePath
                defaultAudio.setLocaPath(HimnoConsulted.getStoredAudioPath(getApplicationContext(), AudioType));
                defaultAudio.setExpectedLocalPath(HimnoConsulted.getExpectedStoredAudioPath(getApplicationContext(), AudioType));

                //Keep the remote url too when available
                if (HimnoConsulted.getOnlineAudioPath(AudioType) != null && !HimnoConsulted.getOnlineAudioPath(AudioType).equals(""))
                {
                    defaultAudio.setRemoteUrl(HimnoConsulted.getOnlineAudioPath(AudioType));
                }
            } else
            {
                // Without a local file or an online URL the toast shows, but the method goes on
                // and hands the Audio below with no path set here.
                if (HimnoConsulted.getOnlineAudioPath(AudioType) == null || HimnoConsulted.getOnlineAudioPath(AudioType).equals(""))
                {
                    //No local file or onlineAudioAvailable
                    Utilities.showToast(this, R.string.audio_not_downloaded_noconn_msg, Toast.LENGTH_LONG);
                } else
                {
                    //Preparing Audio
                    defaultAudio.setRemoteUrl(HimnoConsulted.getOnlineAudioPath(AudioType));

                    defaultAudio.setExpectedLocalPath(HimnoConsulted.getExpectedStoredAudioPath(getApplicationContext(), AudioType));
                }
            }
            // Identifier and index come from the hymn number. Example: hymn 15 gets identifier
            // "15" and index 14, its list position, which AudioReady uses to find the hymn again.
            defaultAudio.setAudioTitle(HimnoConsulted.getTituloHimnoAlone());
            defaultAudio.setIndentifier(HimnoConsulted.getNumeroHimno());
            //at the time HimnoConsulted.getNumeroHimno() is a string
            defaultAudio.setIndex(Integer.parseInt(HimnoConsulted.getNumeroHimno()) - 1);//this operation parse should never been failed

            // Without a player instance the method does nothing further.
            if (AudioPlayer.getInstance() != null)
            {
                // Something plays and it is either unknown or this hymn, so the click toggles
                // pause and resume instead of starting over.
                if (AudioPlayer.isPlaying && (AudioPlayer.getInstance().GetPlayingAudio() == null || AudioPlayer.getInstance().GetPlayingAudio().getIndentifier().equals(HimnoConsulted.getNumeroHimno())))
                {
                    //If is playing and the playing audio is the same
                    //Then, handle the pause or the play
                    if (AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying())
                    {
                        // Paused: the automation timers stop and the highlighting clears so the
                        // text does not keep moving while the audio waits.
                        AudioPlayer.getInstance().onPause();
                        layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);

                        //Pause the kareoke
                        if (CommonHimnarioSettings.getInstance(this).isAutomaticSlideOn() || CommonHimnarioSettings.getInstance(this).isKareokeOn())
                        {
                            //Keep position when pause
                            viewerHelper.clearTextFormatting();
                            viewerHelper.stopTimers();
                        }
                    } else
                    {
                        // Resumed: the highlighting clears and the automation restarts alongside
                        // the audio.
                        AudioPlayer.getInstance().onPlay();
                        layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);

                        //Resume for single mode
                        if (CommonHimnarioSettings.getInstance(this).isAutomaticSlideOn() || CommonHimnarioSettings.getInstance(this).isKareokeOn())
                        {
                            viewerHelper.clearTextFormatting();
                            viewerHelper.restartAutomaticMovement();
                        }

                    }

                } else
                {
                    // A new queue is built; the spinner stays up until AudioReady or a failure
                    // hides it.
                    layoutBinding.progressBarHolder.setVisibility(View.VISIBLE);
                    // The nanosecond time seeds the shuffle, so each random start gives a
                    // different order.
                    long seed = System.nanoTime();
                    ArrayList<Audio> himnosQueue = new ArrayList<>();
                    switch (PlayMode)
                    {
                        // A queue of one: the local path is used unless it is empty, otherwise the
                        // remote URL. playingQueue is false, so AudioFinish does not show the
                        // loading spinner.
                        case "Single":
                            if (AudioPlayer.getInstance() != null)
                            {
                                himnosQueue.add(defaultAudio);

                                AudioPlayer.getInstance().SetAudiosQueue(himnosQueue);

                                AudioPlayer.currentlyPlayingIdx = 0;
                                AudioPlayer.getInstance().StartPlaying(defaultAudio.getLocaPath().equals("") ? defaultAudio.getRemoteUrl() : defaultAudio.getLocaPath());
                                AudioPlayer.isRandomPlaying = false;
                                AudioPlayer.isSeqPlaying = false;
                                AudioPlayer.playingQueue = false;
                            }
                            break;
                        // The current hymn is first, followed by every hymn in random order. The
                        // shuffled copy still holds the current hymn, so it recurs later in the
                        // queue.
                        case "Random":
                            himnosQueue.add(defaultAudio);
                            ArrayList<Himno> hCopy = new ArrayList<>(HimnosAvailable);
                            Collections.shuffle(hCopy, new Random(seed));
                            for (Himno h : hCopy)
                            {
                                Audio a = new Audio();
                                // Each hymn takes its local file if stored, else its online URL; a
                                // hymn with neither still gets an entry with title, identifier and
                                // index only.
                                if (h.isDownloaded(getApplicationContext(), AudioType))
                                {
                                    //Here we got Local StoragePath
                                    a.setLocaPath(h.getStoredAudioPath(getApplicationContext(), AudioType));
                                    a.setExpectedLocalPath(h.getExpectedStoredAudioPath(getApplicationContext(), AudioType));
                                } else if (h.getOnlineAudioPath(AudioType) != null && !h.getOnlineAudioPath(AudioType).equals(""))
                                {
                                    a.setRemoteUrl(h.getOnlineAudioPath(AudioType));
                                    a.setExpectedLocalPath(h.getExpectedStoredAudioPath(getApplicationContext(), AudioType));
                                }

                                a.setAudioTitle(h.getTituloHimnoAlone());
                                a.setIndentifier(h.getNumeroHimno());
                                a.setIndex(Integer.parseInt(h.getNumeroHimno()) - 1);

                                himnosQueue.add(a);
                            }

                            if (AudioPlayer.getInstance() != null)
                            {
                                AudioPlayer.getInstance().SetAudiosQueue(himnosQueue);
                                // The queue is handed to the player and started; isRandomPlaying
                                // lets refreshPlayerState show the random icon later.
                                AudioPlayer.getInstance().StartPlayingQueue();
                                Utilities.showToast(HimnoTextSlideViewActivity.this, getString(R.string.random_play_text), Toast.LENGTH_SHORT);
                                AudioPlayer.isRandomPlaying = true;
                                AudioPlayer.isSeqPlaying = false;

                            }
                            break;
                        // Queues the current hymn and every later one. Example: hymn 5 in a list
                        // of 500 gives subList(4, 500), hymns 5 through 500, 496 entries.
                        case "Sequential":
                            //Lets get the index of given id

                            for (Himno h : HimnosAvailable.subList(Integer.parseInt(HimnoConsulted.getNumeroHimno()) - 1, HimnosAvailable.size()))
                            {
                                Audio a = new Audio();
                                if (h.isDownloaded(getApplicationContext(), AudioType))
                                {
                                    //Here we got Local StoragePath
                                    a.setLocaPath(h.getStoredAudioPath(getApplicationContext(), AudioType));
                                    a.setExpectedLocalPath(h.getExpectedStoredAudioPath(getApplicationContext(), AudioType));
                                } else if (h.getOnlineAudioPath(AudioType) != null && !h.getOnlineAudioPath(AudioType).equals(""))
                                {
                                    a.setRemoteUrl(h.getOnlineAudioPath(AudioType));
                                    a.setExpectedLocalPath(h.getExpectedStoredAudioPath(getApplicationContext(), AudioType));
                                }

                                a.setAudioTitle(h.getTituloHimnoAlone());
                                a.setIndentifier(h.getNumeroHimno());
                                a.setIndex(Integer.parseInt(h.getNumeroHimno()) - 1);

                                himnosQueue.add(a);
                            }

                            if (AudioPlayer.getInstance() != null)
                            {
                                AudioPlayer.getInstance().SetAudiosQueue(himnosQueue);
                                // The queue is started, and isSeqPlaying lets refreshPlayerState
                                // restore the sequential icon later.
                                AudioPlayer.getInstance().StartPlayingQueue();
                                Utilities.showToast(HimnoTextSlideViewActivity.this, R.string.seq_play_text, Toast.LENGTH_SHORT);
                                AudioPlayer.isRandomPlaying = false;
                                AudioPlayer.isSeqPlaying = true;

                            }
                            break;
                    }
                }
            }
        } catch (IllegalArgumentException e)
        {
            // An IllegalArgumentException from queue setup or playback gets its own message; the
            // spinner hides and the play icon returns.
            layoutBinding.progressBarHolder.setVisibility(View.GONE);
            Utilities.showToast(this, R.string.audio_not_available_arg_msg, Toast.LENGTH_LONG);
            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);

            FirebaseCrashlytics.getInstance().setCustomKey("IllegalArgumentProcessAudio", e.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception e)
        {
            // Any other exception also ends with the spinner hidden, the play icon restored, a
            // toast and a report.
            layoutBinding.progressBarHolder.setVisibility(View.GONE);
            Utilities.showToast(this, R.string.audio_not_availale_ex_msg, Toast.LENGTH_LONG);
            layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);

            FirebaseCrashlytics.getInstance().setCustomKey("FileNotFoundProcessAudio", e.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Handles the drawer's menu items and the shadow checkbox in its action view.
     */
    private void setupDrawerContent(NavigationView navigationView)
    {
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem)
            {
                //To free the timer
                closeTimer.cancel();
                closeTimer.start();
                // Every item first restarts the auto-hide countdown.
                switch (menuItem.getItemId())
                {
                    // This viewer is already the text view, so only a toast is shown.
                    case R.id.menu_text_him:
                        Utilities.showToast(HimnoTextSlideViewActivity.this, R.string.already_in_text_hymn_msg, Toast.LENGTH_SHORT);
                        break;
                    case R.id.menu_alternative_him:
                        // Switches to the image viewer for the same hymn. The flags keep the new
                        // screen out of the back stack, and this activity finishes.
                        Intent btintent = new Intent(getApplicationContext(), HimnoImageSlideViewActivity.class);
                        btintent.putExtra("Type", "AlternateImgs");
                        btintent.putExtra("HimPassed", HimnoConsulted);

                        btintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        btintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        startActivity(btintent);
                        HimnoTextSlideViewActivity.this.finish();
                        break;
                    case R.id.menu_notas_him:
                        btintent = new Intent(getApplicationContext(), HimnoImageSlideViewActivity.class);
                        btintent.putExtra("Type", "NotesImgs");
                        btintent.putExtra("HimPassed", HimnoConsulted);

                        btintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        btintent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                        startActivity(btintent);
                        HimnoTextSlideViewActivity.this.finish();
                        break;
                    // Each background or read-mode item saves the setting and reapplies everything
                    // through LoadConfigurations.
                    case R.id.nav_bk_color_type:
                        CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultBackgroundType("Color");
                        LoadConfigurations();
                        break;
                    case R.id.nav_bk_imagen_type:
                        CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultBackgroundType("Image");
                        LoadConfigurations();
                        break;
                    case R.id.nav_lecture_mode_full:
                        CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultReadMode("Vertical");
                        LoadConfigurations();
                        break;
                    case R.id.nav_lecture_mode_est:
                        CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultReadMode("Horizontal");
                        LoadConfigurations();
                        break;
                    // The transition direction is saved and the drawer closes and locks again
                    // before the settings are reapplied.
                    case R.id.nav_tran_hor:
                        horizontalSwipe = true;
                        CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultTextSlideMode("Horizontal");
                        layoutBinding.himDrawerLayout.closeDrawers();
                        layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        LoadConfigurations();
                        break;
                    case R.id.nav_tran_ver:
                        horizontalSwipe = false;
                        CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultTextSlideMode("Vertical");
                        layoutBinding.himDrawerLayout.closeDrawers();
                        layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        LoadConfigurations();
                        break;
                }
                return true;
            }
        });

        // The shadow switch is a CheckBox placed as the action view of its menu item.
        CheckBox activeShadow = (CheckBox) navigationView.getMenu().findItem(R.id.nav_active_shadow).getActionView();
        activeShadow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Checking it shows the border-color item and applies the shadow to whichever text
                // view the read mode uses.
                if (isChecked)
                {
                    navigationView.getMenu().findItem(R.id.nav_border_color).setVisible(true);
                    CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).setActiveTextShadow(true);

                    if (horizontalReadMode)
                    {
                        layoutBinding.txtEstrofa.setShadowLayer(12, 10, 10, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBorderColor());
                    } else
                    {
                        layoutBinding.txtVerticalEstrofas.setShadowLayer(12, 10, 10, CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBorderColor());
                    }
                } else
                {
                    // Unchecking hides the border-color item and removes the shadow with a zero
                    // radius.
                    navigationView.getMenu().findItem(R.id.nav_border_color).setVisible(false);
                    CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).setActiveTextShadow(false);

                    if (horizontalReadMode)
                    {
                        layoutBinding.txtEstrofa.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    } else
                    {
                        layoutBinding.txtVerticalEstrofas.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
                    }
                }
            }
        });
    }

    /**
     * Syncs the drawer's checks and visible items with the current settings; called each time the
     * drawer is opened.
     */
    public void refreshSideMenu(NavigationView nav)
    {
        nav.getMenu().findItem(R.id.menu_text_him).setChecked(true);
        // The transition group is shown only in stanza mode, where moving between stanzas applies.
        if (horizontalReadMode)
        {
            if (horizontalSwipe)
            {
                nav.getMenu().findItem(R.id.nav_tran_hor).setChecked(true);
                nav.getMenu().findItem(R.id.nav_tran_ver).setChecked(false);
            } else
            {
                nav.getMenu().findItem(R.id.nav_tran_ver).setChecked(true);
                nav.getMenu().findItem(R.id.nav_tran_hor).setChecked(false);
            }
            nav.getMenu().findItem(R.id.nav_lecture_mode_est).setChecked(true);
            nav.getMenu().findItem(R.id.nav_lecture_mode_full).setChecked(false);
            nav.getMenu().findItem(R.id.text_transition_group).setVisible(true);
        } else
        {
            nav.getMenu().findItem(R.id.nav_lecture_mode_full).setChecked(true);
            nav.getMenu().findItem(R.id.nav_lecture_mode_est).setChecked(false);
            nav.getMenu().findItem(R.id.text_transition_group).setVisible(false);
        }

        switch (CommonHimnarioSettings.getInstance(getApplicationContext()).getDefaultBackgroundType())
        {
            // The default label sits on the Color case, so any unknown background type is shown as
            // Color.
            default:
            case "Color":
                nav.getMenu().findItem(R.id.nav_bk_color_type).setChecked(true);
                nav.getMenu().findItem(R.id.nav_bk_imagen_type).setChecked(false);
                nav.getMenu().findItem(R.id.nav_bk_color).setVisible(true);
                break;
            case "Image":
                nav.getMenu().findItem(R.id.nav_bk_imagen_type).setChecked(true);
                nav.getMenu().findItem(R.id.nav_bk_color_type).setChecked(false);
                nav.getMenu().findItem(R.id.nav_bk_color).setVisible(false);
                break;
        }
        // The checkbox state is set from the saved setting, which also fires its change listener
        // and applies the same setting again.
        CheckBox activeShadow = (CheckBox) nav.getMenu().findItem(R.id.nav_active_shadow).getActionView();

        if (CommonHimnarioSettings.getInstance(getApplicationContext()).isActiveTextShadow())
        {
            nav.getMenu().findItem(R.id.nav_border_color).setVisible(true);
            activeShadow.setChecked(true);
        } else
        {
            nav.getMenu().findItem(R.id.nav_border_color).setVisible(false);
            activeShadow.setChecked(false);
        }
    }

    /**
     * Opens the color dialog; onOk applies the color according to colorMode, which onChangeColor
     * sets before calling this.
     */
    void openColorPicker(boolean supportsAlpha, int initialColor)
    {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, initialColor, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener()
        {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color)
            {
                Utilities.showToast(getApplicationContext(), R.string.selected_color_msg, Toast.LENGTH_SHORT);
                // Text color goes to the visible text view and is saved.
                if (colorMode.equals("DefaultTextColor"))
                {
                    if (horizontalReadMode)
                    {
                        layoutBinding.txtEstrofa.setTextColor(color);
                    } else
                    {
                        layoutBinding.txtVerticalEstrofas.setTextColor(color);
                    }

                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultTextColor(color);
                } else if (colorMode.equals("DefaultBorderColor"))
                {
                    // The border color is used as the shadow color with radius 12 and offset 10 by
                    // 10, and saved.
                    if (horizontalReadMode)
                    {
                        layoutBinding.txtEstrofa.setShadowLayer(12, 10, 10, color);
                    } else
                    {
                        layoutBinding.txtVerticalEstrofas.setShadowLayer(12, 10, 10, color);
                    }

                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultBorderColor(color);

                } else if (colorMode.equals("DefaultBackgroundColor"))
                {
                    // A new background color is applied through a full LoadConfigurations pass.
                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultBackgroundColor(color);
                    LoadConfigurations();
                } else if (colorMode.equals("DefaultKareokeColor"))
                {
                    CommonHimnarioSettings.getInstance(getApplicationContext()).setDefaultKaraokeColor(color);
                }
                // After a color is chosen, the drawer closes and locks.
                layoutBinding.himDrawerLayout.closeDrawers();
                layoutBinding.himDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog)
            {
                // cancel was selected by the user
                Utilities.showToast(HimnoTextSlideViewActivity.this, R.string.canceled_selection_color, Toast.LENGTH_SHORT);
            }
        });
        try
        {
            // The dialog is shown only while the activity is not finishing; other errors are
            // reported and a toast is shown.
            if (!this.isFinishing())
            {
                dialog.show();
            }
        } catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().setCustomKey("ERROR_COLOR_PICKER", "Error opening color picker: " + ex.getLocalizedMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
            Utilities.showToast(this, getString(R.string.error_open_color_picker), Toast.LENGTH_LONG);
        }
    }

    /**
     * Sets colorMode for the item and opens the picker at the currently saved color.
     */
    public void onChangeColor(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.nav_text_color:
                colorMode = "DefaultTextColor";
                openColorPicker(false, CommonHimnarioSettings.getInstance(this).getDefaultTextColor());
                break;
            case R.id.nav_border_color:
                colorMode = "DefaultBorderColor";
                openColorPicker(false, CommonHimnarioSettings.getInstance(this).getDefaultBorderColor());
                break;
            case R.id.nav_bk_color:
                colorMode = "DefaultBackgroundColor";
                openColorPicker(false, CommonHimnarioSettings.getInstance(this).getDefaultBackgroundColor());
                break;

        }
    }

    /**
     * Applies a full preset of colors, text size, background type, read mode and shadow, then
     * redraws with LoadConfigurations.
     */
    public void onChangeMode(MenuItem item)
    {
        switch (item.getItemId())
        {
            // One preset: white color background, blue karaoke color, no shadow, size 23 and
            // whole-hymn mode.
            case R.id.nav_facil:
                CommonHimnarioSettings.getInstance(this).setDefaultTextColor(Color.parseColor("#565353"));
                CommonHimnarioSettings.getInstance(this).setDefaultBackgroundColor(Color.WHITE);
                CommonHimnarioSettings.getInstance(this).setDefaultBackgroundType("Color");
                CommonHimnarioSettings.getInstance(this).setDefaultKaraokeColor(Color.BLUE);
                CommonHimnarioSettings.getInstance(this).setActiveTextShadow(false);
                CommonHimnarioSettings.getInstance(this).setDefaultTextSize(23);
                CommonHimnarioSettings.getInstance(this).setDefaultReadMode("Vertical");
                LoadConfigurations();
                break;
            // The other preset: white text, image background, yellow karaoke color, black shadow,
            // size 70 and stanza mode.
            case R.id.nav_inmersivo:
                CommonHimnarioSettings.getInstance(this).setDefaultTextColor(Color.WHITE);
                CommonHimnarioSettings.getInstance(this).setDefaultBackgroundType("Image");
                CommonHimnarioSettings.getInstance(this).setDefaultKaraokeColor(Color.YELLOW);
                CommonHimnarioSettings.getInstance(this).setDefaultBorderColor(Color.BLACK);
                CommonHimnarioSettings.getInstance(this).setActiveTextShadow(true);
                CommonHimnarioSettings.getInstance(this).setDefaultTextSize(70);
                CommonHimnarioSettings.getInstance(this).setDefaultReadMode("Horizontal");
                LoadConfigurations();
                break;
        }
    }

    /**
     * Dialog results from Utilities. Example: a list whose last item is "Cancelled", or an empty
     * list, counts as cancelled; a null list skips that check and goes on to the callback ids.
     */
    @Override
    public void OnDialogContinue(String callbackID, ArrayList<String> selectedOptions)
    {
        if (selectedOptions != null && (selectedOptions.size() <= 0 || selectedOptions.get(selectedOptions.size() - 1).equals("Cancelled")))
        {
            // Only a cancelled storage-permission dialog shows a message; other cancellations do
            // nothing.
            if (callbackID.equals("STORAGE_PERMISSION") && selectedOptions.size() > 0 && selectedOptions.get(selectedOptions.size() - 1).equals("Cancelled"))
            {
                Utilities.showToast(this, getString(R.string.storage_permission_denied_txt), Toast.LENGTH_LONG);
            }
        } else if (callbackID.equals("MobileConnection"))
        {
            // The user accepted mobile data: the service is bound, or processHimnoAudio runs when
            // a player already exists.
            if (AudioPlayer.getInstance() == null)
            {
                //We start a new activity Here and bind to it
                AudioPlayer.getInstance(this).setOnServiceReady(audioCallbacks);
                AudioPlayer.callServiceReady = true;
                if (bindService(AudioPlayer.createIntent(this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE))
                {
                    AudioPlayer.shouldUnbind = true;
                }
            } else
            {
                processHimnoAudio();
            }
        } else if (callbackID.equals("STORAGE_PERMISSION"))
        {
            //Callback after permissions checked
            Utilities.getInstance(this, this).isStoragePermisionGranted(null, null, null, this, null, true);
        }
    }

    @Override
    public void OnMediaConsultCompleted(String result)
    {
        //Respond to load files function
    }

    //Even not implemented at the time we keep for facility
    @Override
    public void OnJsonDownloadCompleted(String callbackID, String result)
    {

    }

    /**
     * Sets the favorite icon and title from the comma-wrapped favorites list; does nothing before
     * the menu exists.
     */
    private void validateFavorite()
    {
        if (favoriteItem != null)
        {
            //Check if is favorited
            String CSV = AppSettings.getInstance(getApplicationContext()).getFavoriteCSVList();
            if (CSV.contains("," + HimnoConsulted.getNumeroHimno() + ","))
            {
                //If are set them as true
                //Flip the button
                favoriteItem.setIcon(R.drawable.favorite_icon);
                favoriteItem.setTitle(R.string.delete_from_favorites);
            } else
            {
                //if not, set them as false
                //Flip the button
                favoriteItem.setIcon(R.drawable.no_favorite_icon);
                favoriteItem.setTitle(R.string.agregar_a_favoritos);
            }
        }
    }

    /**
     * Sets the playlist button icon from the comma-wrapped playlist string for the current hymn.
     */
    private void validateSingExercise()
    {
        //Check if is in sing exercise playlist
        String CSV = AppSettings.getInstance(getApplicationContext()).getPlaylistCSV();
        if (CSV.contains("," + HimnoConsulted.getNumeroHimno() + ","))
        {
            //Flip the button
            layoutBinding.bttAddToPlayList.setImageResource(R.drawable.remove_playlist_icon);
        } else
        {
            layoutBinding.bttAddToPlayList.setImageResource(R.drawable.add_playlist_icon);

        }
    }

    /**
     * Brings the panel in line with the player. When the player holds the current hymn, the bar
     * gets its duration and position and polling restarts. The play mode is always taken from the
     * player's flags whenever an instance exists.
     */
    private void refreshPlayerState()
    {

        if (AudioPlayer.getInstance() != null)
        {
            if (AudioPlayer.getInstance().GetPlayingAudio() != null &&
                    HimnoConsulted.getNumeroHimno().equals(AudioPlayer.getInstance().GetPlayingAudio().getIndentifier()))
            {
                // The duration comes from mediaPlayer, or 0 when there is none.
                finalTime = AudioPlayer.getInstance().mediaPlayer != null ? AudioPlayer.getInstance().mediaPlayer.getDuration() : 0;
                layoutBinding.audioProgress.setMax((int) finalTime);

                timeElapsed = 0;
                layoutBinding.audioProgress.setProgress(AudioPlayer.getInstance() != null ? AudioPlayer.getInstance().getCurrentPosition() : 0);
                // The label shows the placeholder until the first polling run writes the real
                // position.
                layoutBinding.txtTimeProgress.setText(getString(R.string.time_placeholder));
                layoutBinding.txtTimeTotal.setText(Utilities.convertMilisecondsToDuration(finalTime));

                layoutBinding.audioProgress.setEnabled(true);
                durationHandler.postDelayed(updateSeekBarTime, 100);

                layoutBinding.progressBarHolder.setVisibility(View.GONE);
                if (AudioPlayer.getInstance().mediaPlayer != null && AudioPlayer.getInstance().mediaPlayer.isPlaying())
                {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                } else
                {
                    layoutBinding.btnPlayPause.setImageResource(android.R.drawable.ic_media_play);

                }
                //If automatic progress active
                if (CommonHimnarioSettings.getInstance(HimnoTextSlideViewActivity.this).isAutomaticSlideOn())
                {
                    // Only automatic slide restarts here; karaoke is not checked.
                    viewerHelper.restartAutomaticMovement();
                }
            }
            // The AudioPlayer flags outrank the saved mode, so the icon matches the queue actually
            // playing.
            if (AudioPlayer.isRandomPlaying)
            {
                layoutBinding.bttPlayMode.setImageResource(R.drawable.random_play_icon);
                PlayMode = "Random";
            } else if (AudioPlayer.isSeqPlaying)
            {
                layoutBinding.bttPlayMode.setImageResource(R.drawable.seq_play_icon);
                PlayMode = "Sequential";
            } else
            {
                layoutBinding.bttPlayMode.setImageResource(R.drawable.play_single_icon);
                PlayMode = "Single";
            }
        }
    }

    @Override
    public void OnElementSelected(Integer position)
    {

    }

    @Override
    public void OnElementUnselected(Integer position)
    {

    }

    //Method to set onclick on the image
    @Override
    public void OnSingleTap()
    {
        //Ocultar contenedores de contenido inferiores
        closeTimer.cancel();
        // Toggles the toolbar and player panel. In whole-hymn mode the window also switches
        // between fullscreen and not fullscreen; stanza mode only shows or hides the toolbar.
        if (getSupportActionBar() != null)
        {
            if (getSupportActionBar().isShowing())
            {
                getSupportActionBar().hide();
                if (!horizontalReadMode)
                {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else
            {
                getSupportActionBar().show();
                if (!horizontalReadMode)
                {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                }
            }
        }
        // The countdown starts only when the panel is shown, so it hides the panel after ten
        // seconds.
        if (layoutBinding.audioPlayHolder.getVisibility() == View.VISIBLE)
        {
            layoutBinding.audioPlayHolder.setVisibility(View.GONE);
        } else
        {
            layoutBinding.audioPlayHolder.setVisibility(View.VISIBLE);
            //Start Timer
            closeTimer.start();
        }

        // Ad containers are hidden on every toggle.
        AdsProvider.hideAllAdContainers();
    }

    /**
     * Builds a new AutomaticViewerUtils for the current hymn. The setters must run before init,
     * which is called last.
     */
    public void initViewerHelper()
    {
        viewerHelper = new AutomaticViewerUtils(this);

        // Both automation modes are switched off each time the helper is rebuilt.
        CommonHimnarioSettings.getInstance(this).setAutomaticSlideOn(false);
        CommonHimnarioSettings.getInstance(this).setKareokeOn(false);
        viewerHelper.setTxtEstrofa(layoutBinding.txtEstrofa);
        viewerHelper.setTxtVerticalEstrofa(layoutBinding.txtVerticalEstrofas);

        viewerHelper.setHorizontalReadMode(horizontalReadMode);
        viewerHelper.setHorizontalSwipe(horizontalSwipe);
        // -1 sets the helper's current stanza before init runs.
        viewerHelper.setCurrentEstrofa(-1);

        viewerHelper.setEstrofas(HimnoConsulted.getReadableEstrofas());
        viewerHelper.setTextoCompleto(HimnoConsulted.getFullVerticalHymn());
        viewerHelper.setTitulo(HimnoConsulted.getTituloHimno());
        viewerHelper.setMainScroller(layoutBinding.verticalScroller);
        viewerHelper.setCallbackListener(this);
        viewerHelper.setDrawerLayout(layoutBinding.himDrawerLayout);

        // Returning false leaves the long press unconsumed, so Android also runs the button's
        // ordinary click handler when it is released.
        layoutBinding.bttAudioTypeChange.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utilities.getInstance(HimnoTextSlideViewActivity.this).showMessage(HimnoTextSlideViewActivity.this, getString(R.string.information_title), getString(R.string.info_txt_audio_mode));
                return false;
            }
        });
        layoutBinding.bttPlayMode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utilities.getInstance(HimnoTextSlideViewActivity.this).showMessage(HimnoTextSlideViewActivity.this, getString(R.string.information_title), getString(R.string.info_txt_play_mode));
                return false;
            }
        });
        // The download button is made visible here for every hymn.
        layoutBinding.bttDownloadAlone.setVisibility(View.VISIBLE);
        layoutBinding.bttDownloadAlone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utilities.getInstance(HimnoTextSlideViewActivity.this).showMessage(HimnoTextSlideViewActivity.this, getString(R.string.information_title), getString(R.string.txt_download_alone_desc));
                return false;
            }
        });

        //initialize viewer helper
        viewerHelper.init();
    }

    /**
     * Result of the storage permission request. Playback starts whether or not permission was
     * granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {   //Manage results of request permissions
        if (requestCode == Utilities.STORAGE_PERMISSION_REQUEST)
        { //Storage permission request
            // Granted: the service is bound, or processHimnoAudio runs when a player exists.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                //Here process audio again
                if (AudioPlayer.getInstance() == null)
                {
                    //We start a new activity Here and bind to it
                    AudioPlayer.getInstance(this).setOnServiceReady(audioCallbacks);
                    AudioPlayer.callServiceReady = true;
                    if (bindService(AudioPlayer.createIntent(this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE))
                    {
                        AudioPlayer.shouldUnbind = true;
                    }
                } else
                {
                    processHimnoAudio();
                }
            } else
            {
                // Denied: a toast shows, then playback starts the same way.
                Utilities.showToast(this, getString(R.string.storage_permission_denied_txt), Toast.LENGTH_LONG);
                //Play audio without errors if is not writable
                //Here process audio again
                if (AudioPlayer.getInstance() == null)
                {
                    //We start a new activity Here and bind to it
                    AudioPlayer.getInstance(this).setOnServiceReady(audioCallbacks);
                    AudioPlayer.callServiceReady = true;
                    if (bindService(AudioPlayer.createIntent(this), AudioPlayer.getInstance().mConnection, BIND_AUTO_CREATE))
                    {
                        AudioPlayer.shouldUnbind = true;
                    }
                } else
                {
                    processHimnoAudio();
                }
            }
        }
    }
}

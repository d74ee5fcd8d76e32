package com.velvovia.himnarioantiguo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;
import com.velvovia.advenzutils.GlobalUtilitiesVars;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.velvovia.himnarioutilities.AudioPlayer;

import java.lang.reflect.Field;

import local.fileserver.FileServer;

/**
 * The host's part of a run under Robolectric, as a device gives it: Picasso's provider, the file
 * server on this machine, Wi-Fi, the storage permission and media info for the audio decoder. It
 * also clears the process-wide state a previous test left, as a new process would.
 */
final class TestHost {
    static final int AUDIO_MS = 5000;

    static void start() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        GlobalUtilitiesVars.onlineFileServer = FileServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(AUDIO_MS, 0));
        network(ConnectivityManager.TYPE_WIFI);
        clearStatics();
    }

    /** Starts the launcher as a user does and taps the row at position; returns the viewer intent it starts. */
    static Intent openFromList(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.listaHimnos);
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Connects the given network type, or none with -1. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type == -1 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void clearStatics() {
        try {
            for (Class<?> c : new Class<?>[]{AppSettings.class, AudioPlayer.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AudioPlayer.isPlaying = AudioPlayer.isRandomPlaying = AudioPlayer.isSeqPlaying = AudioPlayer.playingQueue = false;
        AudioPlayer.shouldUnbind = AudioPlayer.callServiceReady = false;
        AudioPlayer.currentlyPlayingIdx = 0;
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";
        GlobalVars.backPressed = false;
        GlobalVars.searchText = "";
        GlobalVars.isAppVisible = true;
        GlobalVars.startWithPlaying = false;
        GlobalVars.goBackToViewer = false;
    }
}

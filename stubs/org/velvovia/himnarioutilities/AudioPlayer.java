// Stand-in for the maker's hymnal utilities library: the audio player the viewers drive
// (android.media.MediaPlayer does the playing; AudioService is only the bound service).
package org.velvovia.himnarioutilities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.velvovia.advenzutils.DownloadProvider;
import com.velvovia.advenzutils.Utilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays one audio (StartPlaying) or a queue (SetAudiosQueue + StartPlayingQueue) and reports to
 * the registered IAudioCallbacks with the broadcasts "AudioReady", "AudioFinish", "AudioError",
 * "AudioInternetNeeded" and "UNBIND". Broadcasts are posted to the main thread.
 */
public class AudioPlayer
{
    /** True from a play request (also while the audio loads or is paused) until it ends, fails or is closed. */
    public static boolean isPlaying = false;
    /** The play mode of the running queue, kept for the viewers' play-mode button; false once no queue runs. */
    public static boolean isRandomPlaying = false;
    public static boolean isSeqPlaying = false;
    /** True while a queue is played: a finished entry is followed by the next one. */
    public static boolean playingQueue = false;
    /** Index in the queue of the audio being played. */
    public static int currentlyPlayingIdx = 0;
    /** Set by the viewers while they hold a bind to AudioService. */
    public static boolean shouldUnbind = false;
    /** When set, the next service connection calls OnAudioServiceReady (and clears it). */
    public static boolean callServiceReady = false;

    private static AudioPlayer instance;

    /** The prepared player; null while nothing is prepared. */
    public MediaPlayer mediaPlayer;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAudioCallbacks callbacks;
    private ArrayList<Audio> audiosQueue = new ArrayList<>();
    private Audio playingAudio;
    // The player in use, prepared or still preparing.
    private MediaPlayer current;

    public ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            if (callServiceReady)
            {
                callServiceReady = false;
                if (callbacks != null)
                {
                    callbacks.OnAudioServiceReady();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
    };

    private AudioPlayer(Context context)
    {
        this.context = context.getApplicationContext();
    }

    /**
     * The player while it is in use, else null: once nothing plays or loads and no viewer holds or
     * is making the bind, the service is over and the next play creates a player for its viewer.
     */
    public static AudioPlayer getInstance()
    {
        if (instance != null && !isPlaying && !playingQueue && !shouldUnbind && !callServiceReady)
        {
            instance.releasePlayer();
            instance = null;
        }
        return instance;
    }

    public static AudioPlayer getInstance(Context context)
    {
        if (getInstance() == null)
        {
            instance = new AudioPlayer(context);
        }
        return instance;
    }

    /** The intent to bind AudioService with. */
    public static Intent createIntent(Context context)
    {
        return new Intent(context, AudioService.class);
    }

    public void setOnServiceReady(IAudioCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }

    /** The audio being played (or last played); null before the first play. */
    public Audio GetPlayingAudio()
    {
        return playingAudio;
    }

    /** Sets the queue; playing starts from its first entry. */
    public void SetAudiosQueue(ArrayList<Audio> queue)
    {
        audiosQueue = queue != null ? queue : new ArrayList<Audio>();
        currentlyPlayingIdx = 0;
    }

    /**
     * Plays one audio from a stored path or a URL. The queue entry at currentlyPlayingIdx, when
     * there is one, is the audio reported by GetPlayingAudio.
     */
    public void StartPlaying(String pathOrUrl)
    {
        Audio audio;
        if (currentlyPlayingIdx >= 0 && currentlyPlayingIdx < audiosQueue.size())
        {
            audio = audiosQueue.get(currentlyPlayingIdx);
        } else
        {
            audio = new Audio();
            if (isRemote(pathOrUrl))
            {
                audio.setRemoteUrl(pathOrUrl);
            } else
            {
                audio.setLocaPath(pathOrUrl);
            }
        }
        play(audio, pathOrUrl);
    }

    /** Plays the queue in order from currentlyPlayingIdx. */
    public void StartPlayingQueue()
    {
        playingQueue = true;
        playQueueEntry();
    }

    public void onPause()
    {
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
    }

    public void onPlay()
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.start();
            isPlaying = true;
        }
    }

    public void seekTo(int milliseconds)
    {
        if (mediaPlayer != null)
        {
            mediaPlayer.seekTo(milliseconds);
        }
    }

    /** Position in ms of the prepared audio, 0 when there is none. */
    public int getCurrentPosition()
    {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Stops and releases the player and asks the bound viewer to unbind. */
    public void closeService()
    {
        releasePlayer();
        isPlaying = false;
        playingQueue = false;
        // The mode flags end with the unbind, after the caller has refreshed its stopped bar.
        mainHandler.post(AudioPlayer::endQueue);
        broadcast("UNBIND");
    }

    /**
     * Copies the audio cached while streaming url (see play) to expectedPath, through
     * "<expectedPath>.temp". Does nothing when that audio was never fully fetched.
     */
    public static boolean attempToSaveCachedAudio(String url, String expectedPath, Activity activity)
    {
        if (url == null || expectedPath == null || activity == null)
        {
            return false;
        }
        File cached = cacheFileFor(activity, url);
        if (!cached.isFile())
        {
            return false;
        }
        File target = new File(expectedPath);
        File temp = new File(expectedPath + ".temp");
        try
        {
            Utilities.copyFile(cached, temp);
            return temp.renameTo(target);
        } catch (IOException e)
        {
            temp.delete();
            return false;
        }
    }

    private void playQueueEntry()
    {
        if (currentlyPlayingIdx < 0 || currentlyPlayingIdx >= audiosQueue.size())
        {
            // Nothing (left) to play.
            releasePlayer();
            isPlaying = false;
            endQueue();
            broadcast("AudioFinish");
            return;
        }
        Audio audio = audiosQueue.get(currentlyPlayingIdx);
        if (!audio.getLocaPath().equals(""))
        {
            play(audio, audio.getLocaPath());
            return;
        }
        // Continuous play streams only over Wi-Fi.
        if (!isWifiConnected())
        {
            releasePlayer();
            isPlaying = false;
            endQueue();
            broadcast("AudioInternetNeeded");
            return;
        }
        play(audio, audio.getRemoteUrl());
    }

    private void play(final Audio audio, String source)
    {
        releasePlayer();
        isPlaying = true;
        playingAudio = audio;
        final MediaPlayer player = new MediaPlayer();
        current = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {
            @Override
            public void onPrepared(MediaPlayer mp)
            {
                if (mp != current)
                {
                    return;
                }
                mediaPlayer = mp;
                audio.setDuration(mp.getDuration());
                mp.start();
                isPlaying = true;
                broadcast("AudioReady");
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                if (mp == current)
                {
                    onAudioCompleted();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                if (mp == current)
                {
                    fail();
                }
                return true;
            }
        });
        try
        {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (Exception e)
        {
            fail();
            return;
        }
        if (isRemote(source))
        {
            cacheRemoteAudio(source);
        }
    }

    private void onAudioCompleted()
    {
        boolean next = playingQueue && currentlyPlayingIdx + 1 < audiosQueue.size();
        if (!next)
        {
            // The finished player is kept, so its duration and position stay readable.
            endQueue();
        }
        isPlaying = false;
        broadcast("AudioFinish");
        if (next)
        {
            currentlyPlayingIdx++;
            playQueueEntry();
        }
    }

    private void fail()
    {
        releasePlayer();
        isPlaying = false;
        endQueue();
        broadcast("AudioError");
    }

    private static void endQueue()
    {
        playingQueue = false;
        isRandomPlaying = false;
        isSeqPlaying = false;
    }

    private void releasePlayer()
    {
        if (current != null)
        {
            if (mediaPlayer == current)
            {
                current.stop();
            }
            current.release();
        }
        current = null;
        mediaPlayer = null;
    }

    private void broadcast(final String value)
    {
        mainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callbacks != null)
                {
                    callbacks.OnAudioBroadcast(value);
                }
            }
        });
    }

    // The viewer's context when one is registered, else the one the player was created with.
    private Context currentContext()
    {
        Context ctx = callbacks != null ? callbacks.getCurrentContext() : null;
        return ctx != null ? ctx : context;
    }

    private boolean isWifiConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) currentContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static boolean isRemote(String source)
    {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    private static File cacheFileFor(Context context, String url)
    {
        return new File(new File(context.getCacheDir(), "audio-cache"), Integer.toHexString(url.hashCode()) + ".mp3");
    }

    /** Fetches a streamed audio into the cache in the background (once per URL). */
    private void cacheRemoteAudio(final String url)
    {
        final File cached = cacheFileFor(currentContext(), url);
        if (cached.exists())
        {
            return;
        }
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                DownloadProvider.downloadFile(url, cached);
            }
        }, "audio-cache");
        thread.setDaemon(true);
        thread.start();
    }
}

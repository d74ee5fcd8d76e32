// Stand-in for the maker's hymnal utilities library: the bound service the viewers bind to
// while audio plays. The player itself lives in AudioPlayer.
package org.velvovia.himnarioutilities;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class AudioService extends Service
{
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }
}

// Stand-in for the maker's hymnal utilities library: the callbacks AudioPlayer reports to.
package org.velvovia.himnarioutilities;

import android.content.Context;

public interface IAudioCallbacks
{
    /** The bound audio service is connected (only when AudioPlayer.callServiceReady was set). */
    void OnAudioServiceReady();

    /** The context the player uses for its own UI. */
    Context getCurrentContext();

    /** A message to show; resetFlag asks the receiver to reset the player UI and flags. */
    void OnAudioShowMessage(String message, boolean resetFlag);

    /** "AudioReady", "AudioFinish", "AudioError", "AudioInternetNeeded" or "UNBIND". */
    void OnAudioBroadcast(String value);
}

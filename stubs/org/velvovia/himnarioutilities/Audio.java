// Stand-in for the maker's hymnal utilities library: one audio entry of the player's queue.
package org.velvovia.himnarioutilities;

import java.io.Serializable;

/**
 * One audio the player can play: a stored file (locaPath) or a remote URL, with the hymn it
 * belongs to. getDuration() is set by AudioPlayer once the audio is prepared.
 */
public class Audio implements Serializable
{
    private String locaPath = "";
    private String expectedLocalPath = "";
    private String remoteUrl = "";
    private String audioTitle = "";
    private String indentifier = "";
    private int index;
    private int duration;

    public String getLocaPath()
    {
        return locaPath;
    }

    public void setLocaPath(String locaPath)
    {
        this.locaPath = locaPath == null ? "" : locaPath;
    }

    public String getExpectedLocalPath()
    {
        return expectedLocalPath;
    }

    public void setExpectedLocalPath(String expectedLocalPath)
    {
        this.expectedLocalPath = expectedLocalPath;
    }

    public String getRemoteUrl()
    {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl)
    {
        this.remoteUrl = remoteUrl;
    }

    public String getAudioTitle()
    {
        return audioTitle;
    }

    public void setAudioTitle(String audioTitle)
    {
        this.audioTitle = audioTitle;
    }

    /** The hymn number as a string. */
    public String getIndentifier()
    {
        return indentifier;
    }

    public void setIndentifier(String indentifier)
    {
        this.indentifier = indentifier;
    }

    /** The 0-based index of the hymn in the hymn list. */
    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    /** Duration in ms of the prepared audio (0 until prepared). */
    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }
}

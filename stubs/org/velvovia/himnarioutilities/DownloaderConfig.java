// Stand-in for the maker's hymnal utilities library: what the downloads screen is asked to do
// (passed as the "Configs" extra of DownloadsViewActivity).
package org.velvovia.himnarioutilities;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloaderConfig implements Serializable
{
    // Positions in the element list that are downloaded as soon as the screen opens.
    private ArrayList<Integer> idsToAutoDownload = new ArrayList<>();
    private boolean closeAfterDownload;
    private String type = "";
    private String activityTitle = "";
    private String lowQext = "";
    private String midQext = "";
    private String highQext = "";
    private String lowQSize = "";
    private String midQSize = "";
    private String highQSize = "";
    private String storagePreferenceType = "";
    private String qualityPreferenceType = "";
    private ArrayList<FileDownload> downloadElements = new ArrayList<>();

    public void addIdsToAutoDownload(Integer id)
    {
        idsToAutoDownload.add(id);
    }

    public ArrayList<Integer> getIdsToAutoDownload()
    {
        return idsToAutoDownload;
    }

    public boolean isCloseAfterDownload()
    {
        return closeAfterDownload;
    }

    public void setCloseAfterDownload(boolean closeAfterDownload)
    {
        this.closeAfterDownload = closeAfterDownload;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getActivityTitle()
    {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle)
    {
        this.activityTitle = activityTitle;
    }

    public String getLowQext()
    {
        return lowQext;
    }

    public void setLowQext(String lowQext)
    {
        this.lowQext = lowQext;
    }

    public String getMidQext()
    {
        return midQext;
    }

    public void setMidQext(String midQext)
    {
        this.midQext = midQext;
    }

    public String getHighQext()
    {
        return highQext;
    }

    public void setHighQext(String highQext)
    {
        this.highQext = highQext;
    }

    public void setLowQSize(String lowQSize)
    {
        this.lowQSize = lowQSize;
    }

    public void setMidQsize(String midQSize)
    {
        this.midQSize = midQSize;
    }

    public void setHighQSize(String highQSize)
    {
        this.highQSize = highQSize;
    }

    public String getStoragePreferenceType()
    {
        return storagePreferenceType;
    }

    public void setStoragePreferenceType(String storagePreferenceType)
    {
        this.storagePreferenceType = storagePreferenceType;
    }

    public String getQualityPreferenceType()
    {
        return qualityPreferenceType;
    }

    public void setQualityPreferenceType(String qualityPreferenceType)
    {
        this.qualityPreferenceType = qualityPreferenceType;
    }

    public ArrayList<FileDownload> getDownloadElements()
    {
        return downloadElements;
    }

    public void setDownloadElements(ArrayList<FileDownload> downloadElements)
    {
        this.downloadElements = downloadElements;
    }
}

// Stand-in for the maker's hymnal utilities library: one downloadable element of the downloads
// screen (travels inside DownloaderConfig).
package org.velvovia.himnarioutilities;

import java.io.Serializable;

public class FileDownload implements Serializable
{
    private String downloadTitle = "";
    private int numElements;
    private String fileName = "";
    private String lowQext = "";
    private String midQext = "";
    private String highQext = "";
    private String storagePreferenceType = "";
    private String qualityPreferenceType = "";
    private String type = "";

    public String getDownloadTitle()
    {
        return downloadTitle;
    }

    public void setDownloadTitle(String downloadTitle)
    {
        this.downloadTitle = downloadTitle;
    }

    public void setNumElements(int numElements)
    {
        this.numElements = numElements;
    }

    /** The stored name without extension, e.g. "007". */
    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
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

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}

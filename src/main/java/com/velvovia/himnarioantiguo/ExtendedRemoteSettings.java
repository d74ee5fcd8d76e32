/*
 * Serializable holder of two string settings, each starting as an empty string rather than null,
 * with a no-argument constructor and plain getters and setters.
 */
package com.velvovia.himnarioantiguo;

import java.io.Serializable;

public class ExtendedRemoteSettings implements Serializable {
    private String extraInfoAbout = "";
    private String lang = "";

    public ExtendedRemoteSettings() {
    }

    public String getExtraInfoAbout() {
        return extraInfoAbout;
    }

    public void setExtraInfoAbout(String extraInfoAbout) {
        this.extraInfoAbout = extraInfoAbout;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}

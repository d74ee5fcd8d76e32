// Stand-in for the maker's utilities library: global values shared by the app.
package com.velvovia.advenzutils;

public class GlobalUtilitiesVars {

    /**
     * Base URL of the file server for audio and images, with no trailing slash.
     * The start and the tests set it to the address of the local file server.
     */
    public static String onlineFileServer = "http://127.0.0.1:8080";
}

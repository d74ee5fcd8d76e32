/*
 * Mutable static fields shared across the process, holding state such as the last navigated index,
 * search text and several flags. Any class that changes one changes it for every reader, and the
 * settings screen resets hymIdxNavigated and viewType to these starting values.
 */
package com.velvovia.himnarioantiguo;

/**
 * Holds Global Vars
 * **/
public class GlobalVars {

    public static int hymIdxNavigated = -1;
    public static String viewType = "";
    public static boolean backPressed = false;

    public static boolean resultsFound = true;

    public static boolean isAppJustOpened = true;
    public static String searchText = "";
    public static String categorySearch = "";
    public static boolean isAppVisible = true;
    public static boolean startWithPlaying = false;
    public static boolean goBackToViewer = false;
    public static int lastClickedPosition = 0;


}

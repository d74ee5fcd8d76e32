/*
 * Holds the loaded hymn list and builds filtered lists from it for the hymn screens. Title
 * searches match a normalized query against each hymn's normalized title, and number lookups treat
 * the hymn at list position n-1 as hymn n. deepSearch scans every hymn's full stanza text on a
 * background thread and reports matches through ICallBacks on the UI thread. decodeFile separately
 * loads an image file scaled down to fit in memory.
 */
package com.velvovia.himnarioantiguo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velvovia.advenzutils.DownloadProvider;
import com.velvovia.advenzutils.ICallBacks;
import com.velvovia.advenzutils.Utilities;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

class HimnarioProvider {

    private static final String TAG = "HimnarioProvider";
    /**
     * Callers fill this list; every search below reads it in order and returns an empty list when
     * it is empty.
     */
    public ArrayList<Himno> himnos;
    private Context context;
    /**
     * Points to the result list of the most recent deepSearch call.
     */
    public ArrayList<Himno> deepSearchList = new ArrayList<>();

    private DownloadProvider downloader;

    HimnarioProvider(Context context) {
        this.context = context;
        himnos = new ArrayList<>();

    }


    ArrayList<Himno> liveSearch(String strSearch) {
        ArrayList<Himno> selection = new ArrayList<>();
        if (himnos.size() > 0) {
            for (Himno himno : himnos) {
                // getSearchTitulo is the normalized "number | title" text, so a query can match
                // the hymn number as well as the title.
                if (himno.getSearchTitulo().contains(Utilities.prepareStringForSearch(strSearch))) {
                    selection.add(himno);
                }
            }
        }
        return selection;
    }

    ArrayList<Himno> alphabeticSearch(String strSearch) {
        ArrayList<Himno> selection = new ArrayList<>();
        if (himnos.size() > 0) {
            for (Himno himno : himnos) {
                // Matches the start of the title alone, without the number prefix.
                if (himno.getSingleTituloHimno().startsWith(Utilities.prepareStringForSearch(strSearch))) {
                    selection.add(himno);
                }
            }
        }
        return selection;
    }

    ArrayList<Himno> getHimnosRange(String strRange) {
        ArrayList<Himno> selection = new ArrayList<>();
        if (himnos.size() > 0) {
            // Expects "start-end" with 1-based hymn numbers: "10-12" adds positions 9, 10 and 11,
            // and numbers above the list size are skipped.
            String[] brokeRange = strRange.split("-");
            int iniRange = Integer.parseInt(brokeRange[0].trim());
            int endRange = Integer.parseInt(brokeRange[1].trim());
            for (int x = iniRange; x <= endRange; x++) {
                if (x <= himnos.size())
                    selection.add(himnos.get(x - 1));
            }
        }
        return selection;
    }

    ArrayList<Himno> getHimnosByCSV(String itemsCSV) {
        ArrayList<Himno> selection = new ArrayList<>();
        if (himnos.size() > 0) {
            String[] brokeLines = itemsCSV.split(",");
            for (String brokeLine : brokeLines) {
                // Each value is a 1-based hymn number, so "3, 7" adds positions 2 and 6 in the
                // order given.
                Integer id = Integer.parseInt(brokeLine.trim());
                selection.add(himnos.get(id - 1));
            }
        }
        // Records the CSV as the current category search even when the hymn list is empty.
        GlobalVars.categorySearch = "csv~" + itemsCSV;
        return selection;
    }

    ArrayList<Himno> LoadFavoritesByCSV(String itemsCSV) {
        ArrayList<Himno> selection = new ArrayList<>();
        if (!itemsCSV.equals("")) {
            if (himnos.size() > 0) {
                for (Himno item : himnos) {
                    // Each number must be wrapped in commas: with ",3,7," hymn 3 matches, and the
                    // string becomes ",7," so that number can't match again.
                    if (itemsCSV.contains("," + item.getNumeroHimno() + ",")) {
                        itemsCSV = itemsCSV.replace("," + item.getNumeroHimno() + ",", ",");
                        selection.add(item);
                    }
                }
            }
        }
        return selection;
    }


    static Bitmap decodeFile(File f) {
        Bitmap b = null;

        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the image's width and height; no pixel data is decoded.
            o.inJustDecodeBounds = true;

            FileInputStream fis = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(fis, null, o);
            } finally {
                try {
                    fis.close();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            // The limit is a quarter of the heap ceiling in bytes; with a 256 MB ceiling it is
            // 67,108,850.
            int IMAGE_MAX_SIZE = (int) ((Runtime.getRuntime().maxMemory() / 100) * 25); //adjust this value accordingly

            int scale = 1;
            // Halves each side until 4 bytes per pixel fits the limit: at that limit an 8000×6000
            // image (192,000,000 bytes) gets scale 2 (48,000,000 bytes).
            while ((o.outWidth / scale) * (o.outHeight / scale) * 4 > IMAGE_MAX_SIZE) {
                scale *= 2;
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            fis = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(fis, null, o2);
            } finally {
                try {
                    fis.close();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Null when the file can't be opened or read.
        return b;
    }

    public void deepSearch(final Activity act, final String strSearch, final ICallBacks callBacks) {

        // Replaced before the thread starts, so callers holding the old list don't see new
        // matches. The thread fills only this search's list, and only on the UI thread.
        final ArrayList<Himno> results = new ArrayList<>();
        deepSearchList = results;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (himnos.size() > 0) {
                    for (Himno himno : himnos) {
                        // Normalizes both sides, and forceGetEstrofasFullText also replaces each
                        // hymn's estrofas as a side effect of the scan.
                        if (Utilities.prepareStringForSearch(himno.forceGetEstrofasFullText(act.getApplicationContext()))
                                .contains(Utilities.prepareStringForSearch(strSearch))) {
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    results.add(himno);
                                    // Fires once per match, after the hymn is already in results.
                                    callBacks.OnElementSelected(-1);
                                }
                            });

                        }
                    }
                }
                // Posted after every match post from this thread, so OnElementUnselected(-1)
                // arrives last and marks the end of the scan.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBacks.OnElementUnselected(-1);
                    }
                });
            }
        }).start();
    }
}

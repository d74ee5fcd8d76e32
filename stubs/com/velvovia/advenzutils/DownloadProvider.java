// Stand-in for the maker's utilities library: the HTTP file transfer used by the downloads
// screen and the audio cache.
package com.velvovia.advenzutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadProvider
{
    /**
     * Downloads url into target. The data goes to "<target>.temp" first, which is renamed to
     * target once complete. On any failure (no connection, HTTP status other than 200, short
     * read) the temp file is deleted and false is returned.
     */
    public static boolean downloadFile(String url, File target)
    {
        File temp = new File(target.getPath() + ".temp");
        HttpURLConnection connection = null;
        try
        {
            File parent = target.getParentFile();
            if (parent != null)
            {
                parent.mkdirs();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                temp.delete();
                return false;
            }
            long expected = connection.getContentLengthLong();
            long written = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp))
            {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, read);
                    written += read;
                }
            }
            if (expected >= 0 && written != expected)
            {
                temp.delete();
                return false;
            }
            if (target.exists())
            {
                target.delete();
            }
            if (!temp.renameTo(target))
            {
                temp.delete();
                return false;
            }
            return true;
        } catch (IOException e)
        {
            temp.delete();
            return false;
        } finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }
}

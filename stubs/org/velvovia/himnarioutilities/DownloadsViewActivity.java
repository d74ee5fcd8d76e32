// Stand-in for the maker's hymnal utilities library: the downloads screen. It lists the elements
// of the "Configs" extra (a DownloaderConfig), downloads the auto-download ones and any the user
// taps from the file server into the storage location, in the quality set in the settings.
package org.velvovia.himnarioutilities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velvovia.advenzutils.DownloadProvider;
import com.velvovia.advenzutils.GlobalUtilitiesVars;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadsViewActivity extends AppCompatActivity
{
    private DownloaderConfig config;
    private ArrayList<FileDownload> elements;
    private ArrayAdapter<String> adapter;
    private TextView statusView;
    private ProgressBar progressBar;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    // Downloads started and not finished yet.
    private int pending = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        config = (DownloaderConfig) getIntent().getSerializableExtra("Configs");
        if (config == null)
        {
            finish();
            return;
        }
        elements = config.getDownloadElements() != null ? config.getDownloadElements() : new ArrayList<FileDownload>();
        setTitle(config.getActivityTitle());

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setText(config.getActivityTitle());
        root.addView(titleView);

        statusView = new TextView(this);
        root.addView(statusView);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                download(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        refreshList();

        // The ids to auto-download are positions in the element list.
        for (int position = 0; position < elements.size(); position++)
        {
            if (config.getIdsToAutoDownload().contains(position))
            {
                download(position);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        executor.shutdown();
        super.onDestroy();
    }

    private void refreshList()
    {
        ArrayList<String> rows = new ArrayList<>();
        for (FileDownload element : elements)
        {
            rows.add(element.getDownloadTitle() + (targetFile(element).isFile() ? " (descargado)" : ""));
        }
        adapter.clear();
        adapter.addAll(rows);
        adapter.notifyDataSetChanged();
    }

    private void download(int position)
    {
        final FileDownload element = elements.get(position);
        final File target = targetFile(element);
        final String url = GlobalUtilitiesVars.onlineFileServer + "/MickecastApi/AppsResources/HAA/es/"
                + typeOf(element) + "/" + qualityOf(element) + "/" + element.getFileName() + ".mp3";
        pending++;
        progressBar.setVisibility(View.VISIBLE);
        statusView.setText("Descargando: " + element.getDownloadTitle());
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final boolean ok = target.isFile() || DownloadProvider.downloadFile(url, target);
                uiHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onDownloadDone(element, ok);
                    }
                });
            }
        });
    }

    private void onDownloadDone(FileDownload element, boolean ok)
    {
        pending--;
        if (ok)
        {
            statusView.setText("Descargado: " + element.getDownloadTitle());
        } else
        {
            statusView.setText("Error al descargar: " + element.getDownloadTitle());
            Toast.makeText(getApplicationContext(), "No se pudo descargar: " + element.getDownloadTitle(), Toast.LENGTH_LONG).show();
        }
        refreshList();
        if (pending == 0)
        {
            progressBar.setVisibility(View.GONE);
            if (config.isCloseAfterDownload())
            {
                finish();
            }
        }
    }

    /** <storage root><APP_DOWNLOAD_DIR><type>/<fileName><extension of the quality>. */
    private File targetFile(FileDownload element)
    {
        String storageKey = or(element.getStoragePreferenceType(), config.getStoragePreferenceType());
        String root = CommonHimnarioSettings.getInstance(this).getDefaultStorageLocation(storageKey);
        String ext;
        switch (qualityOf(element))
        {
            case "LQ":
                ext = or(element.getLowQext(), config.getLowQext());
                break;
            case "HQ":
                ext = or(element.getHighQext(), config.getHighQext());
                break;
            default:
                ext = or(element.getMidQext(), config.getMidQext());
                break;
        }
        return new File(root + getString(R.string.APP_DOWNLOAD_DIR) + typeOf(element) + "/" + element.getFileName() + ext);
    }

    /** "LQ", "MQ" or "HQ" from the element's quality setting (MQ for anything else). */
    private String qualityOf(FileDownload element)
    {
        String quality = CommonHimnarioSettings.getInstance(this).getDefaultQuality(or(element.getQualityPreferenceType(), config.getQualityPreferenceType()));
        return "LQ".equals(quality) || "HQ".equals(quality) ? quality : "MQ";
    }

    private String typeOf(FileDownload element)
    {
        return or(element.getType(), config.getType());
    }

    private static String or(String value, String fallback)
    {
        return value != null && !value.equals("") ? value : fallback;
    }
}

/*
 * Shows the hymn titles from an asset JSON in a RecyclerView and lets the user narrow them by live
 * search, deep search, category entries, favorites or playlist, then open one hymn in a viewer or
 * queue the listed hymns for audio. Every change of list goes through showList, which also records
 * it in shownList so the FAB play buttons queue what is on screen. Opening a hymn is driven by two
 * shared globals, GlobalVars.hymIdxNavigated and GlobalVars.viewType: askHymnNumber sets them, and
 * onResume or bttGoToViewer consume them through openNavigatedHymn, which resets them to -1 and
 * empty before the viewer starts. The deep search reports back through this activity's ICallBacks
 * methods, and audio goes to the AudioPlayer singleton.
 */
package com.velvovia.himnarioantiguo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.SimpleExpandableListAdapter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvovia.advenzutils.ICallBacks;
import com.velvovia.advenzutils.Utilities;
import com.velvovia.himnarioantiguo.databinding.ActivityMainBinding;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.velvovia.himnarioutilities.Audio;
import org.velvovia.himnarioutilities.AudioPlayer;
import org.velvovia.himnarioutilities.CommonHimnarioSettings;
import org.velvovia.himnarioutilities.IAudioCallbacks;

/**
 * Launcher: the hymn list with its searches, categories, favorites and playlist, the FAB menu, and
 * the return to the viewer that was left.
 */
public class MainActivity extends AppCompatActivity implements ICallBacks {
    /**
     * Root binding of activity_main; it is inflated first in onCreate, so every listener and
     * method below assumes it is set.
     */
    private ActivityMainBinding layoutBinding;
    /**
     * Its himnos list is the full catalogue: askHymnNumber and openNavigatedHymn treat position n
     * - 1 as hymn number n, and an empty search query shows this list whole.
     */
    HimnarioProvider provider;
    /**
     * The hymns the list shows now; the FAB play buttons queue these.
     */
    ArrayList<Himno> shownList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutBinding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(layoutBinding.getRoot());
        setSupportActionBar(layoutBinding.appBarMain.toolbar);
        // The toggle links the drawer to the toolbar's navigation icon; syncState makes the icon
        // match whether the drawer is open at creation.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, layoutBinding.drawerLayout, layoutBinding.appBarMain.toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        layoutBinding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        provider = new HimnarioProvider(this);
        // The titles asset must be parsed into provider.himnos before showList and before any
        // search handler runs, since all of them read that list.
        String jsonHimnos = Utilities.getInstance(this).getJsonStringFromAsset("himnos/HimnosTitulosFull.json");
        // The TypeToken carries the full ArrayList<Himno> type past erasure, so Gson builds Himno
        // objects rather than generic maps.
        provider.himnos = new Gson().fromJson(jsonHimnos, new TypeToken<ArrayList<Himno>>() {}.getType());
        // A RecyclerView lays out nothing without a layout manager, so it is set before the first
        // adapter arrives.
        layoutBinding.appBarMain.mainContentInclude.listaHimnos.setLayoutManager(new LinearLayoutManager(this));
        showList(provider.himnos);

        layoutBinding.appBarMain.mainContentInclude.bttDeepSearch.setOnClickListener(v -> {
            // GlobalVars.searchText is whatever the search box last reported; blank or all-space
            // text is refused with a toast and no search starts.
            if (GlobalVars.searchText.trim().equals("")) {
                Utilities.showToast(this, R.string.deep_search_empty_msg, Toast.LENGTH_SHORT);
                return;
            }
            // The progress overlay stays up until the provider calls OnElementUnselected on this
            // activity, which hides it and shows the results.
            layoutBinding.appBarMain.mainProgressBarHolder.setVisibility(View.VISIBLE);
            provider.deepSearch(this, GlobalVars.searchText, this);
        });
        initCategories();
        layoutBinding.rigthDrawer.setNavigationItemSelectedListener(item -> {
            layoutBinding.drawerLayout.closeDrawers();
            if (item.getItemId() == R.id.nav_settings) {
                startActivity(new Intent(this, ConfigurationsViewActivity.class));
                return true;
            }
            // Only the favorites item reads the favorites CSV; any other item that is not settings
            // reads the playlist CSV.
            String csv = item.getItemId() == R.id.nav_favorites ? AppSettings.getInstance(this).getFavoriteCSVList() : AppSettings.getInstance(this).getPlaylistCSV();
            ArrayList<Himno> selection = provider.LoadFavoritesByCSV(csv);
            // An empty selection still replaces the list, so the toast comes with an empty screen
            // rather than the previous list.
            if (selection.isEmpty())
                Utilities.showToast(this, R.string.empty_list_msg, Toast.LENGTH_SHORT);
            showList(selection);
            return true;
        });

        layoutBinding.appBarMain.bttNumPad.setOnClickListener(v -> askHymnNumber());
        layoutBinding.appBarMain.bttRandomSearchPlay.setOnClickListener(v -> playShownList(Globals.RANDOM));
        layoutBinding.appBarMain.bttSequentialSearchPlay.setOnClickListener(v -> playShownList(Globals.SEQUENTIAL));
        // closeService runs only when a player instance exists; when getInstance() gives null, or
        // nothing is playing or queued, the toast is shown instead.
        layoutBinding.appBarMain.bttStopAudio.setOnClickListener(v -> {
            layoutBinding.appBarMain.menuYellow.close(true);
            // A queue counts as playing while its next entry is still being prepared.
            if (AudioPlayer.getInstance() != null && (AudioPlayer.isPlaying || AudioPlayer.playingQueue))
                AudioPlayer.getInstance().closeService();
            else
                Utilities.showToast(this, R.string.audio_not_playing_str, Toast.LENGTH_SHORT);
        });
        layoutBinding.appBarMain.bttGoToViewer.setOnClickListener(v -> {
            // Clearing goBackToViewer first means the next onResume takes the else branch and
            // hides this button again.
            GlobalVars.goBackToViewer = false;
            // Opens the hymn whose index and type onResume left in place while it showed this
            // button.
            openNavigatedHymn();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A viewer that finished after its previous/next sets the index and type of the hymn to
        // open; one left some other way only offers the way back.
        if (GlobalVars.goBackToViewer && GlobalVars.hymIdxNavigated != -1 && !GlobalVars.viewType.equals("")) {
            layoutBinding.appBarMain.bttGoToViewer.setVisibility(View.VISIBLE);
        } else {
            layoutBinding.appBarMain.bttGoToViewer.setVisibility(View.GONE);
            // Returns at once when nothing is pending; otherwise opens it now, e.g.
            // hymIdxNavigated 4 with a type set opens the fifth entry of provider.himnos.
            openNavigatedHymn();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting runs the same path as typing, so the list already matches the query
                // when Enter is pressed.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Stored globally so the deep search button uses the current query; empty text
                // brings back the provider's full list object itself, not a copy.
                GlobalVars.searchText = newText;
                showList(newText.equals("") ? provider.himnos : provider.liveSearch(newText));
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_options) {
            layoutBinding.drawerLayout.openDrawer(GravityCompat.END);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter for every list instead of updating the old one; shownList may be the
     * very same object as provider.himnos.
     */
    void showList(ArrayList<Himno> list) {
        shownList = list;
        layoutBinding.appBarMain.mainContentInclude.listaHimnos.setAdapter(new HimnoListAdapter(this, list));
    }

    /**
     * Number ranges, first letters and topic lists, each group's entries from its array resource.
     */
    private void initCategories() {
        // groups, entries and topicsCsv are parallel by position: group g takes its children from
        // entries.get(g), and since entries holds three arrays, a fourth group name would throw
        // IndexOutOfBoundsException.
        String[] groups = getResources().getStringArray(R.array.category_groups);
        final List<String[]> entries = Arrays.asList(getResources().getStringArray(R.array.category_ranges),
                getResources().getStringArray(R.array.category_letters), getResources().getStringArray(R.array.category_topics));
        // Entry i of category_topics uses CSV i of this array as its hymn list, so both arrays
        // must share order and length.
        final String[] topicsCsv = getResources().getStringArray(R.array.category_topics_csv);
        List<Map<String, String>> groupData = new ArrayList<>();
        List<List<Map<String, String>>> childData = new ArrayList<>();
        for (int g = 0; g < groups.length; g++) {
            // The "name" key must match the from-key arrays given to the adapter below, which copy
            // it into text1.
            groupData.add(Collections.singletonMap("name", groups[g]));
            List<Map<String, String>> children = new ArrayList<>();
            for (String entry : entries.get(g))
                children.add(Collections.singletonMap("name", entry));
            childData.add(children);
        }
        layoutBinding.expandableMenu.setAdapter(new SimpleExpandableListAdapter(this,
                groupData, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                childData, android.R.layout.simple_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1}));
        layoutBinding.expandableMenu.setOnChildClickListener((parent, v, group, child, id) -> {
            String entry = entries.get(group)[child];
            // Group 0 holds number ranges, group 1 first letters, any other group topics; e.g. the
            // third topic child shows getHimnosByCSV(topicsCsv[2]).
            if (group == 0)
                showList(provider.getHimnosRange(entry));
            else if (group == 1)
                showList(provider.alphabeticSearch(entry));
            else
                showList(provider.getHimnosByCSV(topicsCsv[child]));
            layoutBinding.drawerLayout.closeDrawers();
            return true;
        });
    }

    private void askHymnNumber() {
        layoutBinding.appBarMain.menuYellow.close(true);
        // The number input type limits typing to digits, which the parse below relies on.
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle(R.string.numpad_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String number = input.getText().toString().trim();
                    // Digits only; more than 9 would not fit an int and name no hymn anyway.
                    int n = number.equals("") || number.length() > 9 ? 0 : Integer.parseInt(number);
                    // Checked against the loaded list: with 500 titles, 500 becomes index 499,
                    // while 0 or 501 is rejected with a toast.
                    if (n < 1 || n > provider.himnos.size()) {
                        Utilities.showToast(this, R.string.invalid_hymn, Toast.LENGTH_LONG);
                        return;
                    }
                    GlobalVars.hymIdxNavigated = n - 1;
                    // Typed numbers always open in the default viewer type from the shared
                    // settings.
                    GlobalVars.viewType = CommonHimnarioSettings.getInstance(this).getDefaultHimnarioType();
                    // Opens directly here; the globals are cleared inside, so onResume finds
                    // nothing pending.
                    openNavigatedHymn();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Opens the hymn at GlobalVars.hymIdxNavigated of the full list in the viewer of
     * GlobalVars.viewType, then clears both.
     */
    void openNavigatedHymn() {
        // Needs both an index and a type; -1 or an empty type means nothing is pending.
        if (GlobalVars.hymIdxNavigated == -1 || GlobalVars.viewType.equals(""))
            return;
        Himno tmpHym = provider.himnos.get(GlobalVars.hymIdxNavigated);
        String type = GlobalVars.viewType;
        // Cleared before the asset is read or the viewer starts, so a later onResume cannot open
        // the same hymn twice.
        GlobalVars.hymIdxNavigated = -1;
        GlobalVars.viewType = "";
        Himno objHim = new Himno();
        // The per-hymn asset is named by number, e.g. himnos/12.json; each entry of its root
        // object is parsed as a Himno and the last one wins, and an empty object leaves the blank
        // Himno made above.
        JsonObject jObject = JsonParser.parseString(Utilities.getInstance(this).getJsonStringFromAsset("himnos/" + tmpHym.getNumeroHimno() + ".json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entryHim : jObject.entrySet()) {
            objHim = new Gson().fromJson(entryHim.getValue(), Himno.class);
            // Slides and notes come from the list entry, not from the per-hymn file.
            objHim.setSlides(tmpHym.getSlides());
            objHim.setNotes(tmpHym.getNotes());
        }
        // Only the exact type MickeCastImgs picks the text viewer, and that viewer gets no Type
        // extra; any other type goes to the image viewer with Type set.
        Intent i = new Intent(this, type.equals("MickeCastImgs") ? HimnoTextSlideViewActivity.class : HimnoImageSlideViewActivity.class);
        // The same flags as the list's own launch: a viewer left is not kept, bttGoToViewer reopens it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.putExtra("HimPassed", objHim);
        if (!type.equals("MickeCastImgs"))
            i.putExtra("Type", type);
        startActivity(i);
    }

    /**
     * Queues the listed hymns the way the viewers' processHimnoAudio does: Random in a shuffled
     * copy, Sequential in list order.
     */
    private void playShownList(String mode) {
        layoutBinding.appBarMain.menuYellow.close(true);
        // shownList is set by showList in onCreate, so it is non-null here; an empty list only
        // shows a toast.
        if (shownList.isEmpty()) {
            Utilities.showToast(this, R.string.empty_list_msg, Toast.LENGTH_SHORT);
            return;
        }
        String audioType = AppSettings.getInstance(this).getDefaultAudioType();
        // Copied so shuffling does not reorder shownList or, when the full list is shown,
        // provider.himnos itself.
        ArrayList<Himno> ordered = new ArrayList<>(shownList);
        if (mode.equals(Globals.RANDOM))
            Collections.shuffle(ordered);
        ArrayList<Audio> himnosQueue = new ArrayList<>();
        for (Himno h : ordered) {
            Audio a = new Audio();
            // A file already downloaded for the chosen audio type plays locally, otherwise the
            // remote URL is used; the expected local path is set either way.
            if (h.isDownloaded(getApplicationContext(), audioType))
                a.setLocaPath(h.getStoredAudioPath(getApplicationContext(), audioType));
            else
                a.setRemoteUrl(h.getOnlineAudioPath(audioType));
            a.setExpectedLocalPath(h.getExpectedStoredAudioPath(getApplicationContext(), audioType));
            a.setAudioTitle(h.getTituloHimnoAlone());
            a.setIndentifier(h.getNumeroHimno());
            // Queue index is hymn number minus one, e.g. "12" gives 11; a number that is not
            // numeric throws NumberFormatException here.
            a.setIndex(Integer.parseInt(h.getNumeroHimno()) - 1);
            himnosQueue.add(a);
        }
        AudioPlayer player = AudioPlayer.getInstance(this);
        player.setOnServiceReady(audioCallbacks);
        // Reset before the queue is set and started so playback begins at the first entry.
        AudioPlayer.currentlyPlayingIdx = 0;
        player.SetAudiosQueue(himnosQueue);
        player.StartPlayingQueue();
        // Both flags are set from mode after the start call; RANDOM or SEQUENTIAL each makes
        // exactly one of them true.
        AudioPlayer.isRandomPlaying = mode.equals(Globals.RANDOM);
        AudioPlayer.isSeqPlaying = mode.equals(Globals.SEQUENTIAL);
        Utilities.showToast(this, AudioPlayer.isRandomPlaying ? R.string.random_play_text : R.string.seq_play_text, Toast.LENGTH_SHORT);
    }

    /**
     * Registered with the player in playShownList; AUDIO_ERROR and AUDIO_NEEDS_NET broadcasts
     * become toasts, and any other broadcast value is ignored.
     */
    private final IAudioCallbacks audioCallbacks = new IAudioCallbacks() {
        @Override
        public void OnAudioServiceReady() {
        }

        @Override
        public Context getCurrentContext() {
            return MainActivity.this;
        }

        @Override
        public void OnAudioShowMessage(String message, boolean resetFlag) {
            Utilities.showToast(MainActivity.this, message, Toast.LENGTH_SHORT);
        }

        @Override
        public void OnAudioBroadcast(String value) {
            if (value.equals(Globals.AUDIO_ERROR))
                Utilities.showToast(MainActivity.this, R.string.audio_no_longer_available_msg, Toast.LENGTH_SHORT);
            else if (value.equals(Globals.AUDIO_NEEDS_NET))
                Utilities.showToast(MainActivity.this, R.string.audio_not_available_msg, Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void OnElementUnselected(Integer pos) {
        // The deep search posts this once when it has scanned every hymn.
        layoutBinding.appBarMain.mainProgressBarHolder.setVisibility(View.GONE);
        // The results are shown even when empty, and the toast then explains the empty list.
        showList(provider.deepSearchList);
        if (provider.deepSearchList.isEmpty())
            Utilities.showToast(this, R.string.empty_list_msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void OnElementSelected(Integer pos) {
    }

    @Override
    public void OnDialogContinue(String modalName, ArrayList<String> args) {
    }

    @Override
    public void OnMediaConsultCompleted(String urlMedia) {
    }

    @Override
    public void OnJsonDownloadCompleted(String jsonID, String jsonContent) {
    }
}

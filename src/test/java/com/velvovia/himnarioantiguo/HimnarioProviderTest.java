/*
 * Checks the list filters of HimnarioProvider against the hymn title list read from the bundled
 * asset, in which hymn n sits at position n. Each test calls one filter and compares the hymn
 * numbers it returns, joined by commas through numbers(), with an expected string, so both the
 * chosen hymns and their order are checked.
 */
package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvovia.advenzutils.Utilities;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HimnarioProviderTest {
    private HimnarioProvider provider;

    @Before
    public void setUp() {
        TestHost.start();
        provider = new HimnarioProvider(RuntimeEnvironment.getApplication());
        String json = Utilities.getInstance(RuntimeEnvironment.getApplication()).getJsonStringFromAsset("himnos/HimnosTitulosFull.json");
        // Each setUp replaces himnos with a fresh parse of the asset, so the shrinking done in the
        // CSV test does not reach the other tests.
        provider.himnos = new Gson().fromJson(json, new TypeToken<ArrayList<Himno>>() {}.getType());
    }

    private static String numbers(ArrayList<Himno> list) {
        StringBuilder out = new StringBuilder();
        for (Himno h : list)
            out.append(out.length() == 0 ? "" : ",").append(h.getNumeroHimno());
        return out.toString();
    }

    @Test
    public void rangeIncludesBothEndsAndStopsAtTheListEnd() {
        assertEquals("5,6,7,8", numbers(provider.getHimnosRange("5-8")));
        assertEquals("9,10", numbers(provider.getHimnosRange("9-12")));
    }

    @Test
    public void csvEntriesArePositionsInTheList() {
        // Keeping list indices 2 to 9 leaves hymns 3 to 10; entry 8 then picks the eighth of them,
        // hymn 10, and entry 1 the first, hymn 3, so entries count from one and the space after
        // the comma is accepted.
        provider.himnos = new ArrayList<>(provider.himnos.subList(2, 10));
        assertEquals("10,3", numbers(provider.getHimnosByCSV("8, 1")));
    }

    @Test
    public void favoritesMatchWholeNumbersInListOrder() {
        // ",10," must not also match hymn 1, and ",10,1," returns 1 before 10, following the
        // list's order rather than the CSV's.
        assertEquals("10", numbers(provider.LoadFavoritesByCSV(",10,")));
        assertEquals("1,10", numbers(provider.LoadFavoritesByCSV(",10,1,")));
        assertEquals("", numbers(provider.LoadFavoritesByCSV("")));
    }

    @Test
    public void alphabeticPrefixIsOnTheTitleOnly() {
        assertEquals("8", numbers(provider.alphabeticSearch("L")));
        // Lowercase "o" finds hymn 10, whose title starts with "Óyeme", so case and that accent do
        // not block a match; "1" finds nothing because the number is not part of the searched
        // title.
        assertEquals("10", numbers(provider.alphabeticSearch("o")));
        assertEquals("", numbers(provider.alphabeticSearch("1")));
    }

    @Test
    public void liveSearchMatchesNumberOrTitle() {
        // "1" matches hymns 1 and 10; "10 |" reaches past the number into the separator, and the
        // uppercase, accent-free title still finds hymn 3.
        assertEquals("1,10", numbers(provider.liveSearch("1")));
        assertEquals("10", numbers(provider.liveSearch("10 |")));
        assertEquals("3", numbers(provider.liveSearch("CANCION DEL CAMINO")));
    }
}

package com.velvovia.himnarioantiguo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        TestHost.start();
    }

    @Test
    public void startShowsTheCatalogue() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listaHimnos);
        assertEquals(10, list.getAdapter().getItemCount());
        TextView number = list.getChildAt(2).findViewById(R.id.txtNumero);
        TextView title = list.getChildAt(2).findViewById(R.id.txtTituloHimno);
        assertEquals("3", number.getText().toString());
        assertEquals("Canción del camino", title.getText().toString());
    }

    @Test
    public void rowOpensTheTextViewerWithItsHymn() {
        Intent intent = TestHost.openFromList(4);
        assertEquals(HimnoTextSlideViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", ((Himno) intent.getSerializableExtra("HimPassed")).getNumeroHimno());
    }
}

// Stand-in for the maker's Himnario utilities library: the text viewer's reading helper
// (stanza swipes and taps; the automatic-progress timer state is AutomaticProgress).
package org.velvovia.himnarioutilities;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;

public class AutomaticViewerUtils extends AutomaticProgress {

    private final Activity activity;
    private TextView txtEstrofa;
    private TextView txtVerticalEstrofa;
    private boolean horizontalReadMode = true;
    private boolean horizontalSwipe = true;
    /** Index of the stanza shown; -1 is the title. */
    private int currentEstrofa = -1;
    private ArrayList<String> estrofas = new ArrayList<>();
    private String textoCompleto = "";
    private String titulo = "";
    private ScrollView mainScroller;
    private IViewerCallbacks callbacks;
    private DrawerLayout drawerLayout;

    public AutomaticViewerUtils(Activity activity) {
        this.activity = activity;
    }

    public void setTxtEstrofa(TextView txtEstrofa) {
        this.txtEstrofa = txtEstrofa;
    }

    public void setTxtVerticalEstrofa(TextView txtVerticalEstrofa) {
        this.txtVerticalEstrofa = txtVerticalEstrofa;
    }

    public void setHorizontalReadMode(boolean horizontalReadMode) {
        this.horizontalReadMode = horizontalReadMode;
    }

    public void setHorizontalSwipe(boolean horizontalSwipe) {
        this.horizontalSwipe = horizontalSwipe;
    }

    public void setCurrentEstrofa(int currentEstrofa) {
        this.currentEstrofa = currentEstrofa;
    }

    public void setEstrofas(ArrayList<String> estrofas) {
        this.estrofas = estrofas;
    }

    public void setTextoCompleto(String textoCompleto) {
        this.textoCompleto = textoCompleto;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setMainScroller(ScrollView mainScroller) {
        this.mainScroller = mainScroller;
    }

    public void setCallbackListener(IViewerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Shows the current text and listens to the stanza's container and to the scroller: flings
     * move between stanzas (horizontal read mode), a single tap goes to the callback listener.
     */
    public void init() {
        showCurrentText();
        final GestureDetector detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callbacks != null && !isDrawerOpen()) {
                    callbacks.OnSingleTap();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!horizontalReadMode || isDrawerOpen()) {
                    return false;
                }
                float dx = e1 != null ? e2.getX() - e1.getX() : velocityX;
                float dy = e1 != null ? e2.getY() - e1.getY() : velocityY;
                if (horizontalSwipe && Math.abs(dx) > Math.abs(dy)) {
                    moveEstrofa(dx < 0 ? 1 : -1);
                    return true;
                }
                if (!horizontalSwipe && Math.abs(dy) > Math.abs(dx)) {
                    moveEstrofa(dy < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });

        if (txtEstrofa != null) {
            ViewParent parent = txtEstrofa.getParent();
            View container = parent instanceof View && parent != mainScroller ? (View) parent : txtEstrofa;
            container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return true;
                }
            });
        }
        if (mainScroller != null) {
            // The scroller keeps its own scrolling: the detector only watches.
            mainScroller.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    return false;
                }
            });
        }
    }

    private boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END);
    }

    /** Moves by step (+1 next, -1 previous) between the title (-1) and the last stanza. */
    private void moveEstrofa(int step) {
        int target = currentEstrofa + step;
        if (target < -1 || target >= estrofas.size()) {
            return;
        }
        currentEstrofa = target;
        showCurrentText();
    }

    /** Puts the plain current text in the view of the read mode. */
    private void showCurrentText() {
        if (horizontalReadMode) {
            if (txtEstrofa != null) {
                txtEstrofa.setText(currentEstrofa < 0 || currentEstrofa >= estrofas.size() ? titulo : estrofas.get(currentEstrofa));
            }
        } else if (txtVerticalEstrofa != null) {
            txtVerticalEstrofa.setText(textoCompleto);
        }
    }

    /** Removes any karaoke colouring by showing the current plain text again. */
    public void clearTextFormatting() {
        showCurrentText();
    }
}

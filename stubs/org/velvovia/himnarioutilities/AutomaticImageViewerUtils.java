// Stand-in for the maker's Himnario utilities library: the image viewer's slide helper
// (slide position, moves of the slider, and the automatic-progress timer state).
package org.velvovia.himnarioutilities;

import android.app.Activity;
import android.os.SystemClock;

import com.daimajia.slider.library.SliderLayout;

public class AutomaticImageViewerUtils {

    private final Activity activity;
    private IViewerCallbacks callbacks;
    private SliderLayout imageSlider;
    private int slidePosition = 0;
    /** True while this helper itself moves the slider. */
    private boolean automaticSliding = false;
    /** Start of the running automatic progress (elapsedRealtime), 0 when none runs. */
    private long automaticStart = 0;

    public AutomaticImageViewerUtils(Activity activity) {
        this.activity = activity;
    }

    public void setCallbackListener(IViewerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setImageSlider(SliderLayout imageSlider) {
        this.imageSlider = imageSlider;
    }

    public void init() {
        slidePosition = 0;
        automaticSliding = false;
        automaticStart = 0;
    }

    public boolean isAutomaticSliding() {
        return automaticSliding;
    }

    /** Records a page the user moved to. */
    public void refreshSlidePosition(int position) {
        slidePosition = position;
    }

    /** Moves the slider to the page. Nothing moves while the slider has no slides. */
    public void slideTo(int position) {
        slidePosition = position;
        if (imageSlider == null) {
            return;
        }
        automaticSliding = true;
        try {
            imageSlider.setCurrentPosition(position);
        } catch (IllegalStateException e) {
            // The slider throws when it holds fewer than position + 1 slides.
        } finally {
            automaticSliding = false;
        }
    }

    /** Starts the automatic progress clock (again from now when restart is true). */
    public void doAutomaticProgress(boolean restart) {
        if (restart || automaticStart == 0) {
            automaticStart = SystemClock.elapsedRealtime();
        }
    }

    public void restartAutomaticMovement() {
        automaticStart = SystemClock.elapsedRealtime();
    }

    public void stopTimers() {
        automaticStart = 0;
    }

    public void finishAutomaticProgress() {
        automaticStart = 0;
    }

    /** Milliseconds since the automatic progress started (at least 1 while it runs), else 0. */
    public long getCurrentAutomatedElapsedTime() {
        if (automaticStart == 0) {
            return 0;
        }
        return Math.max(1, SystemClock.elapsedRealtime() - automaticStart);
    }
}

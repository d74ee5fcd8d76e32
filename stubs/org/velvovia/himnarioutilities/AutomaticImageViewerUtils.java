// Stand-in for the maker's Himnario utilities library: the image viewer's slide helper
// (slide position and moves of the slider; the timer state is AutomaticProgress).
package org.velvovia.himnarioutilities;

import android.app.Activity;

import com.daimajia.slider.library.SliderLayout;

public class AutomaticImageViewerUtils extends AutomaticProgress {

    private final Activity activity;
    private IViewerCallbacks callbacks;
    private SliderLayout imageSlider;
    private int slidePosition = 0;
    /** True while this helper itself moves the slider. */
    private boolean automaticSliding = false;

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
        stopTimers();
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
}

// Stand-in for the maker's Himnario utilities library: the frame around the image slider that
// reports a single tap to the viewer while the slider inside keeps its swipes and pinches.
package org.velvovia.himnarioutilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SliderTapContainer extends FrameLayout {

    private IViewerCallbacks viewerCallbacks;
    private GestureDetector detector;

    public SliderTapContainer(Context context) {
        super(context);
        init(context);
    }

    public SliderTapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SliderTapContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewerCallbacks != null) {
                    viewerCallbacks.OnSingleTap();
                }
                return true;
            }
        });
    }

    public void setViewerCallbacks(IViewerCallbacks viewerCallbacks) {
        this.viewerCallbacks = viewerCallbacks;
    }

    /**
     * Watches every event on its way to the children and takes none. This is done here rather
     * than in onInterceptTouchEvent because the zoomable image asks its parents not to intercept
     * on ACTION_DOWN, after which onInterceptTouchEvent would never see the finger lift.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}

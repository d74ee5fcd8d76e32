// Stand-in for the maker's Himnario utilities library: a slide for the daimajia slider that shows
// its image in a zoomable image view (layout custom_slider_layout) and loads it with Picasso.get().
package org.velvovia.himnarioutilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class CustomSlider extends BaseSliderView {

    private File imageFile;
    private View view;

    public CustomSlider(Context context) {
        super(context);
    }

    /** The base class keeps the file private, so it is remembered here too. */
    @Override
    public BaseSliderView image(File file) {
        imageFile = file;
        return super.image(file);
    }

    /**
     * Returns the slide's view, inflated and loaded on the first call and the same view after
     * that. Only while that view already sits in a parent (the slider can ask twice for one slide
     * when it holds one or two) is another loaded copy returned.
     */
    @Override
    public View getView() {
        if (view == null) {
            view = inflateAndLoad();
            return view;
        }
        if (view.getParent() != null) {
            return inflateAndLoad();
        }
        return view;
    }

    private View inflateAndLoad() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.custom_slider_layout, null);
        ImageView image = v.findViewById(R.id.daimajia_slider_image);
        final View loadingBar = v.findViewById(R.id.loading_bar);

        RequestCreator request;
        if (imageFile != null) {
            request = Picasso.get().load(imageFile);
        } else if (getUrl() != null) {
            request = Picasso.get().load(getUrl());
        } else {
            loadingBar.setVisibility(View.GONE);
            return v;
        }
        // Same scale handling as the slider's own slide types.
        switch (getScaleType()) {
            case Fit:
                request.fit();
                break;
            case CenterCrop:
            case FitCenterCrop:
                request.fit().centerCrop();
                break;
            case CenterInside:
                request.fit().centerInside();
                break;
        }
        request.into(image, new Callback() {
            @Override
            public void onSuccess() {
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                loadingBar.setVisibility(View.GONE);
            }
        });
        return v;
    }
}

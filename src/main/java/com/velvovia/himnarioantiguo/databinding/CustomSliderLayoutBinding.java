/*
 * Gives typed access to a PhotoView and a ProgressBar inside an inflated custom_slider_layout
 * tree. Either inflate overload builds the tree and calls bind. bind finds both views by ID in
 * turn and constructs the binding only when both are present; otherwise it throws
 * NullPointerException naming the first missing one.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class CustomSliderLayoutBinding implements ViewBinding {
    public final PhotoView daimajiaSliderImage;
    public final ProgressBar loadingBar;
    private final RelativeLayout rootView;

    private CustomSliderLayoutBinding(RelativeLayout rootView, PhotoView daimajiaSliderImage, ProgressBar loadingBar) {
        this.rootView = rootView;
        this.daimajiaSliderImage = daimajiaSliderImage;
        this.loadingBar = loadingBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static CustomSliderLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomSliderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_slider_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomSliderLayoutBinding bind(View rootView) {
        // The ID is spelled daimajia_slider_image with underscores, so a failure message shows
        // that spelling rather than the field name.
        int id = R.id.daimajia_slider_image;
        PhotoView daimajiaSliderImage = rootView.findViewById(id);
        if (daimajiaSliderImage != null) {
            id = R.id.loading_bar;
            ProgressBar loadingBar = rootView.findViewById(id);
            if (loadingBar != null) {
                // The root must be a RelativeLayout; any other root class fails this cast even
                // after both lookups succeed.
                return new CustomSliderLayoutBinding((RelativeLayout) rootView, daimajiaSliderImage, loadingBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

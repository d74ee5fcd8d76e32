package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.velvovia.himnarioantiguo.R;

/**
 * The single view of generic_toolbar: the Toolbar is the layout root. When the layout is included,
 * the include's android:id replaces genericToolbar, so bind takes the root by cast instead of
 * looking it up by id.
 */
public final class GenericToolbarBinding implements ViewBinding {
    public final Toolbar genericToolbar;
    private final Toolbar rootView;

    private GenericToolbarBinding(Toolbar rootView, Toolbar genericToolbar) {
        this.rootView = rootView;
        this.genericToolbar = genericToolbar;
    }

    @Override // androidx.viewbinding.ViewBinding
    public Toolbar getRoot() {
        return this.rootView;
    }

    public static GenericToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false and adds the view by hand, so bind always gets the
     * Toolbar. parent must be non-null when attachToParent is true.
     */
    public static GenericToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.generic_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the Toolbar itself (the layout root or the view an include produced). The
     * cast throws ClassCastException for any other view, and a null rootView gives the
     * missing-view exception.
     */
    public static GenericToolbarBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        Toolbar genericToolbar = (Toolbar) rootView;
        return new GenericToolbarBinding(genericToolbar, genericToolbar);
    }
}

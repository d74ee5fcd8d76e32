/*
 * Holds typed references to the button and the list inside an inflated content_main tree. inflate
 * builds the tree and passes its root to bind. bind finds bttDeepSearch and then listaHimnos, and
 * builds an instance only when both exist; otherwise it throws naming the first missing ID.
 */
package com.velvovia.himnarioantiguo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.velvovia.advenzutils.CustomRecyclerView;
import com.velvovia.himnarioantiguo.R;

public final class ContentMainBinding implements ViewBinding {
    public final Button bttDeepSearch;
    public final CustomRecyclerView listaHimnos;
    private final RelativeLayout rootView;

    private ContentMainBinding(RelativeLayout rootView, Button bttDeepSearch, CustomRecyclerView listaHimnos) {
        this.rootView = rootView;
        this.bttDeepSearch = bttDeepSearch;
        this.listaHimnos = listaHimnos;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ContentMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it.
     */
    public static ContentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ContentMainBinding bind(View rootView) {
        int id = R.id.bttDeepSearch;
        Button bttDeepSearch = rootView.findViewById(id);
        if (bttDeepSearch != null) {
            id = R.id.listaHimnos;
            CustomRecyclerView listaHimnos = rootView.findViewById(id);
            if (listaHimnos != null) {
                return new ContentMainBinding((RelativeLayout) rootView, bttDeepSearch, listaHimnos);
            }
        }
        // id is reassigned before the second lookup. The message names bttDeepSearch when the
        // first lookup fails, and listaHimnos when only the second is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

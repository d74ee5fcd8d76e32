// Stand-in for the maker's Himnario utilities library: the viewers' tap callback.
package org.velvovia.himnarioutilities;

public interface IViewerCallbacks {

    /** The user tapped the viewer once. */
    void OnSingleTap();
}

// Stand-in for the maker's utilities library: the callback interface that dialogs and searches report to.
package com.velvovia.advenzutils;

import java.util.ArrayList;

public interface ICallBacks {

    /**
     * Answer of a confirm dialog. An empty list, or a last element of "Cancelled", means the user declined.
     */
    void OnDialogContinue(String modalName, ArrayList<String> args);

    void OnMediaConsultCompleted(String result);

    void OnElementSelected(Integer position);

    void OnElementUnselected(Integer position);

    void OnJsonDownloadCompleted(String id, String content);
}

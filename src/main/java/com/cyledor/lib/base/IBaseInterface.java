/*
 * Contract shared by the base activity and fragment: a content layout id, an init hook, a handler,
 * a context, and loading, progress and toast helpers.
 */
package com.cyledor.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface IBaseInterface {
    int getContentViewId();
    void init(Bundle savedInstanceState, View container);
    UIHandler<? extends UIHandler.IHandlerCallback> getHandler();
    Context getCurrentContext();

    void loading(String showText);
    void disLoaded(boolean failed);
    void showProgress(String msg);
    void dismissProgress();
    void toast(String msg);
}

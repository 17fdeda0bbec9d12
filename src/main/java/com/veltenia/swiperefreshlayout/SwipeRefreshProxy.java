/*
 * Titanium view proxy that creates a SwipeRefresh view and exposes its refreshing state to
 * JavaScript through Kroll methods.
 */
package com.veltenia.swiperefreshlayout;

import android.app.Activity;

import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule = SwiperefreshlayoutModule.class)
public class SwipeRefreshProxy extends TiViewProxy {
    /**
     * Null until createView runs; both methods treat that case as not refreshing, and
     * setRefreshing does nothing.
     */
    private SwipeRefresh swipeRefresh;

    @Override
    public TiUIView createView(Activity activity) {
        swipeRefresh = new SwipeRefresh(this);
        return swipeRefresh;
    }

    @Kroll.method
    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    @Kroll.method
    public boolean isRefreshing() {
        return swipeRefresh != null ? swipeRefresh.isRefreshing() : false;
    }
}

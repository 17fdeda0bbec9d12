package com.veltenia.swiperefreshlayout;

import android.app.Activity;

import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

public class SwipeRefreshProxy extends TiViewProxy {
    private SwipeRefresh swipeRefresh;

    @Override
    public TiUIView createView(Activity activity) {
        swipeRefresh = new SwipeRefresh(this);
        return swipeRefresh;
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    public boolean isRefreshing() {
        return swipeRefresh != null ? swipeRefresh.isRefreshing() : false;
    }
}

package com.veltenia.swiperefreshlayout;

import android.support.v4.widget.SwipeRefreshLayout;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.view.TiUIView;

/** A SwipeRefreshLayout around the view of the proxy's `view`; a pull fires `refreshing`. */
public class SwipeRefresh extends TiUIView {
    private final SwipeRefreshLayout layout;

    public SwipeRefresh(final TiViewProxy proxy) {
        super(proxy);
        layout = new SwipeRefreshLayout(proxy.getActivity());
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                proxy.fireEvent("refreshing", null);
            }
        });
        setNativeView(layout);
    }

    @Override
    public void processProperties(KrollDict d) {
        super.processProperties(d);
        if (d.get("view") instanceof TiViewProxy) {
            layout.addView(((TiViewProxy) d.get("view")).getOrCreateView().getNativeView());
        }
    }

    public void setRefreshing(boolean refreshing) {
        layout.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return layout.isRefreshing();
    }
}

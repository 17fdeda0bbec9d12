package com.veltenia.swiperefreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selsavio.androidutils.AndroidutilsModule;

import org.appcelerator.kroll.runtime.rhino.RhinoRuntime;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshTest {
    private View view;

    /** A swipe refresh around an androidutils view, counting `refreshing` events in `fired`. */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RhinoRuntime.init();
        RhinoRuntime.registerModule("com.selsavio.androidutils", AndroidutilsModule.class);
        RhinoRuntime.registerModule("com.veltenia.swiperefreshlayout", SwiperefreshlayoutModule.class);
        TiViewProxy proxy = (TiViewProxy) TypeConverter.jsObjectToJavaObject(RhinoRuntime.evaluate(
            "var fired = 0, sr = require('com.veltenia.swiperefreshlayout').createSwipeRefresh("
            + "{view: require('com.selsavio.androidutils').createExample()});"
            + "sr.addEventListener('refreshing', function () { fired++; }); sr", "t"), null);
        assertEquals("false", js("sr.isRefreshing()"));
        view = proxy.getOrCreateView().getNativeView();
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String js(String source) {
        return String.valueOf(RhinoRuntime.evaluate(source, "t"));
    }

    private void drag(float dy) {
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, action == MotionEvent.ACTION_DOWN ? 5 : 5 + dy, 0));
        }
    }

    @Test
    public void pullRefreshesOnceUntilSetRefreshingFalse() {
        drag(300);
        drag(300);
        assertEquals("1 true", js("fired + ' ' + sr.refreshing"));
        js("sr.setRefreshing(false)");
        assertEquals("false", js("sr.isRefreshing()"));
        drag(300);
        assertEquals("2 true", js("fired + ' ' + sr.refreshing"));
    }

    /** The child, the `view`'s own view, takes the touches until the drag passes the slop. */
    @Test
    public void dragOverTouchableChild() {
        View child = ((ViewGroup) view).getChildAt(0);
        assertSame(((TiViewProxy) TypeConverter.jsObjectToJavaObject(RhinoRuntime.evaluate("sr.view", "t"), null)).peekView().getNativeView(), child);
        child.setClickable(true);
        drag(20);
        assertEquals("0 false", js("fired + ' ' + sr.refreshing"));
        drag(300);
        assertEquals("1 true", js("fired + ' ' + sr.refreshing"));
    }
}

// Stand-in for the support library's SwipeRefreshLayout (not served by the registries here), written from SwipeRefresh's calls only.
package android.support.v4.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** A layout whose child, pulled down from its top past a threshold, starts a refresh and tells the listener. */
public class SwipeRefreshLayout extends FrameLayout {
    /** Told once when a pull starts a refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float PULL_DP = 64;

    private final int touchSlop;
    private final float threshold;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float startY;

    public SwipeRefreshLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = PULL_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Notes where a drag starts; takes the touches over from the child once it is dragged down past the touch slop. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = event.getY();
        }
        return canPull() && event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - startY > touchSlop;
    }

    /** A release past the threshold starts the refresh. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - startY > threshold) {
            refreshing = true;
            listener.onRefresh();
        }
        return true;
    }

    /** Not refreshing and the child at its top. */
    private boolean canPull() {
        return !refreshing && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
    }
}

/*
 * Tracks touches and, once a downward drag passes 64 dp while the child is at its top, marks
 * refreshing and calls the listener once.
 */
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx's SwipeRefreshLayout, which Maven Central doesn't serve: a layout holding
 * one scrolling child. Pulling down from the top, while the child can't scroll up, shows the
 * spinner and calls the listener.
 */
public class SwipeRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public OnRefreshListener listener;
    public boolean refreshing;
    public float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        invalidate();
    }

    /** Returns true once the pull is far enough to refresh. */
    private boolean pull(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float distance = 64 * getResources().getDisplayMetrics().density;
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || refreshing || event.getY() - downY < distance
                || getChildAt(0).canScrollVertically(-1)) {
            return false;
        }
        setRefreshing(true);
        if (listener != null) listener.onRefresh();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pull(event);
        return true;
    }
}

// Stand-in for the SmartRefreshLayout pull-to-refresh layout
// (com.scwang.smartrefresh.layout.SmartRefreshLayout): a touch that starts while the content cannot
// scroll up and is released at least PULL_DP below its start marks the layout refreshing and calls
// the listener; finishRefresh ends the refresh. No header is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int PULL_DP = 100;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pullable;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    /** Watches every touch, whoever handles it, and keeps the gesture so the release arrives here. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullable = !refreshing && (getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullable
                && ev.getY() - downY >= PULL_DP * getResources().getDisplayMetrics().density) {
            pullable = false;
            refreshing = true;
            if (listener != null) listener.onRefresh(this);
        }
        return true;
    }
}

// Stand-in for SwipeLayout of AndroidSwipeLayout (com.daimajia.swipelayout:library, package com.daimajia.swipe),
// called members only: a row whose last child (the surface) slides left by a horizontal drag to show the child
// beneath it (the bottom view, e.g. a delete button); it opens past half the bottom view's width, else closes.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {LayDown, PullOut}

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean open;
    private float downX;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private int dragRange() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void open() {
        if (getChildCount() < 2) return;
        if (!open) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartOpen(this);
        surface().setTranslationX(-dragRange());
        // The bottom view is never moved in this stub, so PullOut and LayDown look the same. In
        // the library, PullOut slides the bottom view in with the surface.
        if (showMode == ShowMode.PullOut) getChildAt(0).setTranslationX(0);
        boolean was = open;
        open = true;
        if (!was) for (SwipeListener l : new ArrayList<>(listeners)) l.onOpen(this);
    }

    public void close() {
        if (getChildCount() < 2) return;
        if (open) for (SwipeListener l : new ArrayList<>(listeners)) l.onStartClose(this);
        surface().setTranslationX(0);
        boolean was = open;
        open = false;
        if (was) for (SwipeListener l : new ArrayList<>(listeners)) l.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float start = open ? -dragRange() : 0;
                float x = Math.max(-dragRange(), Math.min(0, start + ev.getX() - downX));
                surface().setTranslationX(x);
                for (SwipeListener l : new ArrayList<>(listeners)) l.onUpdate(this, (int) x, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocities are always passed as 0 here, whereas the library reports the real
                // release speed.
                for (SwipeListener l : new ArrayList<>(listeners)) l.onHandRelease(this, 0, 0);
                // Opening and closing jump straight to the end position, without the settle
                // animation the library runs.
                if (-surface().getTranslationX() > dragRange() / 2f) open(); else close();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

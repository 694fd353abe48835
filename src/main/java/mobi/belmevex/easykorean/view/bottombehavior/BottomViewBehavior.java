/*
 * Slides a child of a CoordinatorLayout out of view downward while nested content scrolls one way
 * and back up when it scrolls the other way. Only vertical nested scrolls are accepted, and the
 * slide distance is the child's height measured at its last layout.
 */
package mobi.belmevex.easykorean.view.bottombehavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class BottomViewBehavior extends CoordinatorLayout.Behavior<View> {
    private int height;

    public BottomViewBehavior() {
    }

    // app:layout_behavior builds the behavior through this constructor.
    public BottomViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Read on every layout so the slide distance follows the child's current height; before
        // the first layout it is 0.
        height = child.getHeight();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only the consumed vertical distance is used and its sign alone decides direction; a zero
        // value leaves the view as it is. For example, a 56 px tall child with dyConsumed = 10
        // animates to translationY 56 over 200 ms.
        if(dyConsumed > 0) {
            slideDown(child);
        }else if(dyConsumed < 0) {
            slideUp(child);
        }
    }

    private void slideUp(View child) {
        child.clearAnimation();
        // Translation 0 puts the view back where the layout placed it.
        child.animate().translationY(0).setDuration(200);
    }

    private void slideDown(View child) {
        child.clearAnimation();
        child.animate().translationY(height).setDuration(200);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Touch and fling scrolls are both accepted, because type is not checked.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}

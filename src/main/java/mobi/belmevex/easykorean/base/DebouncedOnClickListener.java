package mobi.belmevex.easykorean.base;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores clicks coming sooner than the given interval after the last one. */
public abstract class DebouncedOnClickListener implements View.OnClickListener {
    private final long minimumIntervalMs;
    private long lastClickTime = -1;

    public DebouncedOnClickListener(long minimumIntervalMs) {
        this.minimumIntervalMs = minimumIntervalMs;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime >= 0 && now - lastClickTime < minimumIntervalMs) return;
        lastClickTime = now;
        onDebouncedClick(v);
    }
}

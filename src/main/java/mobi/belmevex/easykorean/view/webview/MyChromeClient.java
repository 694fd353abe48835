/*
 * onShowCustomView lays the page's full-screen view over the activity's decor view, hides the
 * status and navigation bars and lets the sensor pick the orientation. Before that, it saves the
 * earlier UI flags and orientation. onHideCustomView removes the view, restores both saved values
 * and tells the WebView the view is gone. A non-null customView means full screen is on.
 */
package mobi.belmevex.easykorean.view.webview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

/**
 * Lets the article's video go full screen: the page's full-screen view is laid over the whole
 * window (in the orientation the user holds) until the video leaves full screen.
 */
public class MyChromeClient extends WebChromeClient {

    private final Activity activity;
    private View customView;
    private CustomViewCallback customViewCallback;
    private int originalOrientation;
    private int originalSystemUiVisibility;

    public MyChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while a view is already up leaves full screen instead of stacking another
        // view; the new view and callback are not kept.
        if (customView != null) {
            onHideCustomView();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Saved before anything changes so onHideCustomView can restore exactly these values.
        originalSystemUiVisibility = decor.getSystemUiVisibility();
        originalOrientation = activity.getRequestedOrientation();
        decor.addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onHideCustomView() {
        // Without a shown view there is nothing to restore, so a repeated hide does nothing.
        if (customView == null) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.removeView(customView);
        decor.setSystemUiVisibility(originalSystemUiVisibility);
        activity.setRequestedOrientation(originalOrientation);
        customView = null;
        // The WebView is told only after the view is removed and the window restored, and the
        // callback is then cleared so it fires once per full-screen session.
        if (customViewCallback != null) customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}

// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not served at the
// version the code calls: the player view, called members only. Instead of YouTube's IFrame player in a WebView it
// holds a player that plays on the main looper's clock: after initialize it reports ready; a loaded video reports
// PLAYING and then its current second every 250 ms from the start asked for; seekTo moves the second at once.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions;

public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {
    private static final long TICK_MS = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private YouTubePlayerListener listener;
    private boolean automaticInitialization = true;
    private boolean released;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setEnableAutomaticInitialization(boolean enable) {
        automaticInitialization = enable;
    }

    /**
     * The library throws IllegalStateException here while automatic initialization is enabled;
     * this stub never reads that flag and ignores the options.
     */
    public void initialize(YouTubePlayerListener listener, IFramePlayerOptions options) {
        this.listener = listener;
        handler.post(() -> {
            if (!released) listener.onReady(player);
        });
    }

    public void setCustomPlayerUi(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_DESTROY is handled; the library's view also reacts to ON_RESUME and ON_STOP.
        if (event == Lifecycle.Event.ON_DESTROY) release();
    }

    private class Player implements YouTubePlayer {
        private float startSecond;
        private long startUptime;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                listener.onCurrentSecond(player, second());
                handler.postDelayed(this, TICK_MS);
            }
        };

        /**
         * Reports PLAYING inside this call with no buffering state, and seekTo reports at once;
         * the library's player reports later, through its WebView.
         */
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            if (released) return;
            handler.removeCallbacks(tick);
            moveTo(startSeconds);
            listener.onStateChange(this, PlayerConstants.PlayerState.PLAYING);
            handler.post(tick);
        }

        @Override
        public void seekTo(float time) {
            if (released) return;
            moveTo(time);
            listener.onCurrentSecond(this, second());
        }

        private void moveTo(float second) {
            startSecond = second;
            startUptime = SystemClock.uptimeMillis();
        }

        private float second() {
            return startSecond + (SystemClock.uptimeMillis() - startUptime) / 1000f;
        }
    }
}

// Stand-in for android-youtube-player's custom-ui (com.pierfrancescosoffritti.androidyoutubeplayer:custom-ui): the
// controls drawn over the player; here a plain label naming the player.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.customui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class DefaultPlayerUiController {
    private final TextView rootView;

    public DefaultPlayerUiController(YouTubePlayerView view, YouTubePlayer player) {
        rootView = new TextView(view.getContext());
        rootView.setText("YouTube");
        rootView.setTextColor(Color.WHITE);
        rootView.setGravity(Gravity.CENTER);
    }

    public View getRootView() {
        return rootView;
    }
}

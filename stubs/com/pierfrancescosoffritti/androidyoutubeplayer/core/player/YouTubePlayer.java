// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core), not served at the
// version the code calls: the player's interface, called members only. YouTubePlayerView's player plays on a clock.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void seekTo(float time);
}

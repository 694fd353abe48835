// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core): the player's states
// that the stand-in player reports.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public final class PlayerConstants {
    private PlayerConstants() {
    }

    public enum PlayerState {
        UNSTARTED, PLAYING
    }
}

// Stand-in for android-youtube-player (com.pierfrancescosoffritti.androidyoutubeplayer:core 13): the IFrame
// player's options, called members only (the stand-in player has no controls of its own either way).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options;

import android.content.Context;

public class IFramePlayerOptions {
    private final int controls;

    private IFramePlayerOptions(int controls) {
        this.controls = controls;
    }

    public static class Builder {
        private int controls = 1;

        public Builder(Context context) {
        }

        public Builder controls(int controls) {
            this.controls = controls;
            return this;
        }

        public IFramePlayerOptions build() {
            return new IFramePlayerOptions(controls);
        }
    }
}

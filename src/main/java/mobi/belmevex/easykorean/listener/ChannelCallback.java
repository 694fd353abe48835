/*
 * A callback given a PodcastChannel together with an int position.
 */
package mobi.belmevex.easykorean.listener;

import mobi.belmevex.easykorean.model.podcast.PodcastChannel;

public interface ChannelCallback {
    void execute(PodcastChannel channel, int position);
}

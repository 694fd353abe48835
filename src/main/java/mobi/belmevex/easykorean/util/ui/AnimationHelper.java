/*
 * Every overload funnels into the float version. That version chains two 80 ms
 * ViewPropertyAnimator steps and calls the callback only in the second step's end action, about
 * 160 ms after the tap. The list overloads fix the scale at 0.96 and wrap their typed callback
 * together with its arguments.
 */
package mobi.belmevex.easykorean.util.ui;

import android.view.View;

import mobi.belmevex.easykorean.listener.ArticleCallback;
import mobi.belmevex.easykorean.listener.ChannelCallback;
import mobi.belmevex.easykorean.listener.IntegerCallback;
import mobi.belmevex.easykorean.listener.VoidCallback;
import mobi.belmevex.easykorean.model.podcast.PodcastChannel;
import mobi.belmevex.easykorean.rssparser.Article;

/** Tap feedback: the view shrinks to the given scale and back, then the action runs. */
public class AnimationHelper {
    private static final long HALF_DURATION = 80;

    /**
     * End actions run only when an animation ends normally, so a cancelled animation also skips
     * the callback.
     */
    public static void ScaleAnimation(View view, VoidCallback callback, float scale) {
        view.animate().scaleX(scale).scaleY(scale).setDuration(HALF_DURATION).withEndAction(() ->
                view.animate().scaleX(1f).scaleY(1f).setDuration(HALF_DURATION).withEndAction(() -> {
                    if (callback != null) callback.execute();
                }).start()).start();
    }

    public static void ScaleAnimation(View view, IntegerCallback callback, int position) {
        ScaleAnimation(view, () -> {
            if (callback != null) callback.execute(position);
        }, 0.96f);
    }

    public static void ScaleAnimation(View view, ArticleCallback callback, Article article, int position) {
        ScaleAnimation(view, () -> {
            if (callback != null) callback.execute(article, position);
        }, 0.96f);
    }

    public static void ScaleAnimation(View view, ChannelCallback callback, PodcastChannel channel, int position) {
        ScaleAnimation(view, () -> {
            if (callback != null) callback.execute(channel, position);
        }, 0.96f);
    }
}

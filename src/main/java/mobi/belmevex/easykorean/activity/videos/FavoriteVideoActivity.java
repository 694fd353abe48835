package mobi.belmevex.easykorean.activity.videos;

import android.os.AsyncTask;

import mobi.belmevex.easykorean.R;
import mobi.belmevex.easykorean.listener.ListVideoDBCallback;
import mobi.belmevex.easykorean.util.videos.GetListFavoriteVideoHelper;

/**
 * The favourite videos, last made a favourite first: HistoryVideoActivity's screen (and binder) on
 * VideoDB's favourites.
 */
public class FavoriteVideoActivity extends HistoryVideoActivity {

    @Override
    int getTitleRes() {
        return R.string.favorite_video;
    }

    @Override
    int getEmptyRes() {
        return R.string.favorite_video_empty;
    }

    @Override
    void loadVideos(ListVideoDBCallback callback) {
        new GetListFavoriteVideoHelper(this, null, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

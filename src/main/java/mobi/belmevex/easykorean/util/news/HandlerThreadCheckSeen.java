/*
 * Checks, on its own background thread, whether a news item is marked seen in the offline
 * database, and reports the answer to a listener through the response handler. queueCheckSeen
 * records the wanted news id per target in a concurrent map and posts a message. handleRequest
 * runs on this thread, reads that map, queries NewsOfflineDB and posts the result to the response
 * thread. Both threads share the map, and it decides delivery: a target gets its callback only if
 * its current id still matches. Start the thread before queueing, since the request handler exists
 * only once the looper is prepared.
 */
package mobi.belmevex.easykorean.util.news;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.util.app.MyHandlerMessage;

public class HandlerThreadCheckSeen<T> extends HandlerThread {

    private static final String TAG = "HandlerThreadCheckSeen";
    private static final int MESSAGE_CHECK_SEEN = 2;

    private HandlerCheckSeenListener<T> mHanderListener;

    private Handler mRequestHandler;
    /**
     * Keyed by target, so a target queued again keeps only its newest id, and earlier pending
     * messages for it also look up that newest id.
     */
    private ConcurrentMap<T, String> mRequestMap = new ConcurrentHashMap<>();
    private Handler mResponseHandler;

    public HandlerThreadCheckSeen(Handler responseHandler) {
        super(TAG);
        mResponseHandler = responseHandler;
    }

    public interface HandlerCheckSeenListener<T> {
        void onChecked(T target, boolean seen);
    }

    public void setHandlerCheckSeenListener(HandlerCheckSeenListener<T> listener) {
        mHanderListener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(msg -> {
            if (msg.what == MESSAGE_CHECK_SEEN) {
                T target = (T) msg.obj;
                handleRequest(target);
            }
        });
    }

    public void queueCheckSeen(T target, String newsId) {

        // A null id cancels the target: without its entry, any pending message and any posted
        // result for it do nothing.
        if (newsId == null) {
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, newsId);
            // Before the looper is ready, the entry is stored but no message is sent, so no check
            // runs for it.
            if (mRequestHandler != null)
                mRequestHandler
                        .obtainMessage(MESSAGE_CHECK_SEEN, target)
                        .sendToTarget();
        }
    }

    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_CHECK_SEEN);
    }

    private void handleRequest(final T target) {
        if (target == null)
            return;

        final String newsId = mRequestMap.get(target);

        if (newsId == null)
            return;

        final boolean isSeen = NewsOfflineDB.checkSeen(newsId);

        mResponseHandler.post(() -> {
            // Deliver only if the target still waits for this news id
            if (mRequestMap.get(target) == null || !mRequestMap.get(target).equals(newsId))
                return;

            mRequestMap.remove(target);

            mHanderListener.onChecked(target, isSeen);
        });
    }
}

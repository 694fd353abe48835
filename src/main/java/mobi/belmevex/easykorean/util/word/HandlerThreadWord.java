/*
 * Looks up Korean words on a background thread and delivers the word, meaning, note, favorite flag
 * and remember value to a listener on the response handler's thread. queueGetMean records the
 * latest word for each target in a concurrent map and posts a message, handleRequest reads the
 * local word store or falls back to translation, and the posted callback checks the map again
 * before reporting. The map is shared by the caller's thread, the worker thread and the response
 * thread. Messages are only sent after onLooperPrepared has created the request handler.
 */
package mobi.belmevex.easykorean.util.word;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mobi.belmevex.easykorean.database.WordReviewDB;
import mobi.belmevex.easykorean.model.word.WordReviewItem;
import mobi.belmevex.easykorean.util.app.MyHandlerMessage;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

public class HandlerThreadWord<T> extends HandlerThread {
    private static final String TAG = "HandlerThreadWord";
    private static final int MESSAGE_LOAD_WORD = 10;
    /**
     * Latest requested word per target; a null word removes the entry, and only results whose word
     * matches the entry still held are delivered.
     */
    private final ConcurrentMap<T, String> mRequestMap = new ConcurrentHashMap<>();
    private final Handler mResponseHandler;
    private HandlerWordListener<T> mHandlerListener;
    private Handler mRequestHandler;
    /**
     * Target language code for translation, read once from preferences when the thread is built.
     */
    private String to;
    private final Context mContext;

    public interface HandlerWordListener<T> {
        void onLoaded(T token, String word, String mean, String note,
                      boolean isFavorite, int remember);
    }

    public HandlerThreadWord(Context context, Handler responseHandler) {
        super(TAG);
        mResponseHandler = responseHandler;
        mContext = context;
        PreferenceHelper preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        to = preferenceHelper.getCurrentLanguageCode();
    }

    public void setHandlerWordListener(HandlerWordListener<T> handlerListener) {
        mHandlerListener = handlerListener;
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // Built only when the looper is ready, so queueGetMean before that stores the word but
        // sends no message; the word waits until the same target is queued again.
        mRequestHandler = new MyHandlerMessage(msg -> {
            if (msg.what == MESSAGE_LOAD_WORD) {
                T target = (T) msg.obj;
                handleRequest(target);
            }
        });
    }

    public void queueGetMean(T target, String word) {
        if (word == null) {
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, word);
            // The message carries only the target, so the word handled is whatever the map holds
            // when it runs, not necessarily this one.
            if(mRequestHandler != null) mRequestHandler.obtainMessage(MESSAGE_LOAD_WORD, target)
                    .sendToTarget();
        }
    }

    private void handleRequest(T target) {
        if (target == null) return;
        final String word = mRequestMap.get(target);
        if (word == null) return;

        WordReviewItem item = WordReviewDB.loadWord(word);
        final String result;
        final String note;
        final boolean isFavorite;
        final int remember;
        // A word not in the store is translated, and the reply is saved only if it splits into
        // exactly three parts on "_" (word, meaning, phonetic); other replies are still shown, but
        // nothing is stored.
        if (item == null) {
            result = GetGoogleTranslateHelper.getTransWithWord(mContext, "ko", to, word);
            String[] split = result.split("_");
            if(split.length == 3) {
                item = new WordReviewItem(split[0], -1,0);
                item.setMean(split[1]);
                item.setPhonetic(split[2]);
                WordReviewDB.saveWordReview(item);
            }
            note = "";
            isFavorite = false;
            remember = 0;
        } else {
            // Same three-part "word_meaning_phonetic" shape as a translated reply, so the listener
            // can parse both results the same way.
            String joined = word + "_" + item.getMean() + "_" + item.getPhonetic();
            isFavorite = item.isFavorite();
            note = item.getNote();
            // Fall back to translating when the stored meaning is missing or a placeholder
            result = !(item.getMean() != null && !item.getMean().trim().isEmpty()
                    && !item.getMean().equals("。。。")) ? GetGoogleTranslateHelper
                    .getTransWithWord(mContext, "ko", to, word)
                    : joined;
            remember = item.getRemember();
        }

        mResponseHandler.post(() -> {
            // Skip stale results when the target was requeued with another word
            if (mRequestMap.get(target) == null || (mRequestMap.get(target)
                    .equals(word))) {
                mRequestMap.remove(target);
                mHandlerListener.onLoaded(target, word, result,
                        note,
                        isFavorite,
                        remember);
            }
        });
    }


    public void clearQueue() {
        if (mRequestHandler != null) {
            mRequestHandler.removeMessages(MESSAGE_LOAD_WORD);
        }
    }
}

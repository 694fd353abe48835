/*
 * Fetches the number of translations of a news item on a background thread and reports the count
 * per target through the response handler. queueNumberTranslate stores the wanted news id per
 * target and posts a message. handleRequest then runs on this thread: it looks first in an
 * in-memory cache of counts, otherwise asks the server unless offline, then falls back to or
 * updates the offline database and passes the count to handleCompletion. handleCompletion posts to
 * the response thread and calls the listener only if the target still waits for that same news id.
 * The looper must be prepared before requests are dispatched and before clearQueue is called.
 */
package mobi.belmevex.easykorean.util.news;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.model.news.translation.NewsTranslation;
import mobi.belmevex.easykorean.model.user.User;
import mobi.belmevex.easykorean.util.app.MyHandlerMessage;
import mobi.belmevex.easykorean.util.app.PreferenceHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HandlerThreadGetNumTranslate<T> extends HandlerThread {

    private static final String TAG = "HandlerThreadGetNumTranslate";
    private static final int MESSAGE_GET_NUM_TRANSLATE = 333;

    private HandlerGetNumTransListener<T> mHanderListener;

    private Handler mRequestHandler;
    private final ConcurrentMap<T, String> mRequestMap = new ConcurrentHashMap<>();
    private final Handler mResponseHandler;
    /**
     * Maps a news id to its translation count and is filled in handleRequest; clearNumTransMap
     * empties it so that later requests fetch again.
     */
    private final HashMap<String, Integer> numberTransMap = new HashMap<>();
    /**
     * When true, the server is skipped and counts come only from NewsOfflineDB.
     */
    private boolean isOffline;

    private final PreferenceHelper preferenceHelper;


    public HandlerThreadGetNumTranslate(Handler responseHandler, Context context, boolean isOffline) {
        super(TAG);
        mResponseHandler = responseHandler;
        preferenceHelper = new PreferenceHelper(context, "eup.mobi.korean_news");
        this.isOffline = isOffline;
    }

    public interface HandlerGetNumTransListener<T> {
        void onSuccess(T target, String news_id, int count);
    }

    public void setHandlerGetNumTransListener(HandlerGetNumTransListener<T> listener) {
        mHanderListener = listener;
    }

    @Override
    protected void onLooperPrepared() {
        mRequestHandler = new MyHandlerMessage(msg -> {
            if (msg.what == MESSAGE_GET_NUM_TRANSLATE) {
                T target = (T) msg.obj;
                handleRequest(target);
            }
        });
    }

    public void queueNumberTranslate(T target, String newsId) {

        // A null id cancels the target: without its entry, both handleRequest and the posted
        // completion return without calling back.
        if (newsId == null) {
            mRequestMap.remove(target);
        } else {
            mRequestMap.put(target, newsId);

            if (mRequestHandler != null)
                mRequestHandler
                        .obtainMessage(MESSAGE_GET_NUM_TRANSLATE, target)
                        .sendToTarget();
        }
    }

    private void handleRequest(final T target) {
        if (target == null)
            return;

        final String newsId = mRequestMap.get(target);

        if (newsId == null)
            return;

        // A cached count answers at once, with no network or database access.
        if (numberTransMap.containsKey(newsId) && numberTransMap.get(newsId) != null) {
            handleCompletion(target, newsId, numberTransMap.get(newsId));
            return;
        }

        List<NewsTranslation> allTranslation = new ArrayList<>();

        // Fetch the news translations from the server
        if (!isOffline) {

            final User user = preferenceHelper.getUserData();

            // With no stored user or token, the Authorization header is sent as an empty string.
            String rememberToken = "";

            if (user != null && user.getRememberToken() != null)
                rememberToken = user.getRememberToken();

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder().url(String.format("https://api.newsapp.example/api/translate?news_id=%s&country=%s", newsId, preferenceHelper.getCurrentLanguageCode()))
                    .addHeader("Authorization", rememberToken)
                    .build();
            // A network error, unparsable JSON or a non-successful status leaves the list empty,
            // and the offline fallback below then takes over.
            try {
                okhttp3.Response response = client.newCall(request).execute();
                if (response.isSuccessful() && response.body() != null) {
                    String responseData = response.body().string();

                    Gson g = new Gson();

                    allTranslation.addAll(g.fromJson(responseData, new TypeToken<List<NewsTranslation>>() {
                    }.getType()));

                }
            } catch (IOException | JsonSyntaxException | IllegalStateException ignored) {
            }
        }
        // Nothing fetched: fall back to the offline copy, otherwise store the fetched one
        if (allTranslation.isEmpty()) {
            // An empty list from the server is handled like a failure, so the stored copy for the
            // current language is used. A non-empty list replaces that stored copy.
            allTranslation.addAll(NewsOfflineDB.getTranslationOfflineById(newsId, preferenceHelper.getCurrentLanguageCode()));
        } else {
            NewsOfflineDB.saveNewsTranslation(newsId, preferenceHelper.getCurrentLanguageCode(), allTranslation);
        }

        // Example: 4 translations fetched send a count of 4 to the listener and cache 4, so the
        // next request for the same id takes the cached path.
        handleCompletion(target, newsId, allTranslation.size());

        numberTransMap.put(newsId, allTranslation.size());
    }

    private void handleCompletion(final T target, final String newsId, final int count) {
        mResponseHandler.post(() -> {
            // Comparing with the current entry drops stale results. If the target was cancelled or
            // queued for another id in the meantime, nothing is delivered and the newer entry
            // stays in place.
            if(newsId.equals(mRequestMap.get(target))) {
                mRequestMap.remove(target);

                mHanderListener.onSuccess(target, newsId, count);
            }
        });
    }

    public void clearNumTransMap(){
        numberTransMap.clear();
    }

    public void clearQueue() {
        mRequestHandler.removeMessages(MESSAGE_GET_NUM_TRANSLATE);
    }
}

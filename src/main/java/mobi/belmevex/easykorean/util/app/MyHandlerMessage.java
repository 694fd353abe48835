package mobi.belmevex.easykorean.util.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler on the looper of the thread that creates it (a HandlerThread's, when made in
 * onLooperPrepared) that hands each message to a callback.
 */
public class MyHandlerMessage extends Handler {

    public interface HandleMessageCallback {
        void handle(Message msg);
    }

    private final HandleMessageCallback callback;

    public MyHandlerMessage(HandleMessageCallback callback) {
        super(Looper.myLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (callback != null) callback.handle(msg);
    }
}

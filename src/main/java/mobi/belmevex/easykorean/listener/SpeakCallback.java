package mobi.belmevex.easykorean.listener;

/**
 * Pair of no-argument hooks, onAutoSpeak and onPauseAutoSpeak, for the caller to invoke.
 */
public interface SpeakCallback {
    void onAutoSpeak();

    void onPauseAutoSpeak();
}

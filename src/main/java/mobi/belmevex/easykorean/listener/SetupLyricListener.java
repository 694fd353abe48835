package mobi.belmevex.easykorean.listener;

/**
 * Single no-argument hook, lyricSuccess, for its caller to invoke.
 */
public interface SetupLyricListener {
    void lyricSuccess();
}

/*
 * Declares two methods, copy and speak, each taking one string.
 */
package mobi.belmevex.easykorean.listener;

public interface CopySpeakCallback {
    void copy(String sentence);

    void speak(String text);
}

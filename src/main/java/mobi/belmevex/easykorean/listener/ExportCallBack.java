/*
 * A one-method callback that receives a single string result.
 */
package mobi.belmevex.easykorean.listener;

public interface ExportCallBack {
    void execute(String result);
}

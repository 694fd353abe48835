/*
 * Callback handing a list of strings to its receiver through execute.
 */
package mobi.belmevex.easykorean.listener;

import java.util.List;

public interface ListStringCallback {
    void execute(List<String> result);
}

/*
 * A one-method callback that receives a list of strings.
 */
package mobi.belmevex.easykorean.listener;

import java.util.ArrayList;

public interface ArrayStringCallback {
    void execute(ArrayList<String> result);
}

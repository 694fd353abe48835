/*
 * A one-method callback that receives a list of Integer values.
 */
package mobi.belmevex.easykorean.listener;

import java.util.ArrayList;

public interface DailyActiveCallback {
    void execute(ArrayList<Integer> dailyActive);
}

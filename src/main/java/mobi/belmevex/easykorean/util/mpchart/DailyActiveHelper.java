/*
 * Counts news read on each of the seven days ending at the given day start, in the background, and
 * passes the counts, oldest first, to a callback on the main thread.
 */
package mobi.belmevex.easykorean.util.mpchart;

import android.os.AsyncTask;

import java.util.ArrayList;

import mobi.belmevex.easykorean.database.NewsOfflineDB;
import mobi.belmevex.easykorean.listener.DailyActiveCallback;

public class DailyActiveHelper extends AsyncTask<Long, Void, ArrayList<Integer>> {

    private DailyActiveCallback onPostExecute;

    public DailyActiveHelper(DailyActiveCallback onPostExecute) {
        this.onPostExecute = onPostExecute;
    }

    @Override
    protected ArrayList<Integer> doInBackground(Long... startOfDay) {
        ArrayList<Integer> list = new ArrayList<>();
        long time = startOfDay[0];

        for (int i = 6; i >= 0; i--) {
            // i runs from 6 down to 0, so index 0 is six days back and index 6 is the given day;
            // 6*86,400,000 still fits in an int.
            long atDay = time - i * 24 * 60 * 60 * 1000;
            int numNews = NewsOfflineDB.getNumNewsReadedDay(atDay);
            list.add(numNews);
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Integer> integers) {
        super.onPostExecute(integers);
        if (onPostExecute != null)
            onPostExecute.execute(integers);
    }
}

package mobi.belmevex.easykorean.util.word;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SentenceAnalyticHelperTest {

    @Test
    public void aSentenceIsSplitIntoWordAndReadingItemsWithoutPunctuation() throws Exception {
        List<List<String>> results = new ArrayList<>();
        new SentenceAnalyticHelper(null, results::add)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "학교에 갑니다. 정말!");
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("학교에|hakgyoe", "갑니다|gapnida", "정말|jeongmal"), results.get(0));
    }
}

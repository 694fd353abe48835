/*
 * Checks that DetailNews.Companion.create reads the JSON "date" field in 24-hour form, so "12:30"
 * equals a GregorianCalendar set to 12:30 in the default time zone.
 */
package mobi.belmevex.easykorean.model.news;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DetailNewsTest {

    @Test
    public void aNewsDateAtNoonIsReadAsNoon() {
        DetailNews news = DetailNews.Companion.create("{\"_id\":\"d1\",\"date\":\"2024-05-27 12:30\"}");
        assertEquals(new GregorianCalendar(2024, Calendar.MAY, 27, 12, 30).getTimeInMillis(), news.getTimeMilies());
    }
}

package mobi.belmevex.easykorean.util.app;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** The date as "yyyy-MM-dd HH:mm:ss"; null means now. */
    public static String date2String(Date date) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(date == null ? new Date() : date);
    }

    /** True while today's day of the month is before the given day. */
    public static boolean compareDate(int day) {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < day;
    }
}

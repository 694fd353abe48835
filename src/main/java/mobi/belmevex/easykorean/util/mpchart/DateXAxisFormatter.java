/*
 * Labels chart x-axis values, read as epoch milliseconds, with the day of the week.
 */
package mobi.belmevex.easykorean.util.mpchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateXAxisFormatter extends ValueFormatter {

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        Date date = new Date((long) value);
        // EEEEE is the narrow form, a single letter such as M, in the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEEE");
        return simpleDateFormat.format(date);
    }
}

// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), called members only: a plain line chart
// view. It keeps the LineData it is given and draws each LineDataSet: the fill down to the fill
// formatter's position, the (dashed) line, the points, and the x-axis labels of the formatter.
// The y range runs from the left axis minimum to its maximum (else the highest value).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View implements LineDataProvider {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * The flag is stored, but this view handles no touches at all, whereas the library uses it to
     * allow highlighting and gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * This switch, like the drag, scale and pinch-zoom ones below, is ignored here, whereas the
     * library applies each of them.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * Nothing is animated here: the chart is simply redrawn, whereas the library grows it along x
     * over the given milliseconds.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data draws nothing here, whereas the library shows its no-data text. The legend,
        // the description and the right axis are never drawn in either case.
        if (data == null) return;
        float density = getResources().getDisplayMetrics().density;
        float labelHeight = 14 * density;
        float left = 8 * density, right = getWidth() - 8 * density;
        float top = 8 * density, bottom = getHeight() - labelHeight - 4 * density;
        float min = axisLeft.getAxisMinimum();
        float max = min;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            ILineDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        if (axisLeft.getAxisMaximumOrNull() != null) max = axisLeft.getAxisMaximumOrNull();
        float range = max - min == 0 ? 1 : max - min;
        for (int d = 0; d < data.getDataSetCount(); d++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(d);
            int n = set.getEntryCount();
            if (n == 0) continue;
            float step = n > 1 ? (right - left) / (n - 1) : 0;
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                float x = left + step * i;
                float y = bottom - (set.getEntryForIndex(i).getY() - min) / range * (bottom - top);
                if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
            }
            if (set.drawFilled) drawFill(canvas, set, line, left, left + step * (n - 1), bottom - ((set.fillFormatter == null ? min : set.fillFormatter.getFillLinePosition(set, this)) - min) / range * (bottom - top));
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * density);
            paint.setPathEffect(set.dashPathEffect);
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.circleColor);
            for (int i = 0; i < n; i++) {
                float y = bottom - (set.getEntryForIndex(i).getY() - min) / range * (bottom - top);
                canvas.drawCircle(left + step * i, y, set.circleRadius * density, paint);
            }
            if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
                paint.setTextSize(11 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < n; i++) {
                    // A label is drawn under every entry of every set, whereas the library spaces
                    // its own computed number of labels along the axis.
                    String label = xAxis.getValueFormatter().getAxisLabel(set.getEntryForIndex(i).getX(), xAxis);
                    canvas.drawText(label, left + step * i, getHeight() - 4 * density, paint);
                }
            }
        }
    }

    private void drawFill(Canvas canvas, LineDataSet set, Path line, float startX, float endX, float fillY) {
        Path fill = new Path(line);
        fill.lineTo(endX, fillY);
        fill.lineTo(startX, fillY);
        fill.close();
        if (set.fillDrawable != null) {
            canvas.save();
            canvas.clipPath(fill);
            set.fillDrawable.setBounds((int) startX, 0, (int) endX, (int) fillY);
            set.fillDrawable.draw(canvas);
            canvas.restore();
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.fillColor);
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
    }
}

// Stand-in for LabelView's com.lid.lib.LabelViewHelper (linger1216/labelview), called members only:
// draws a text ribbon across one corner of the view it helps, from the label_* attributes (in the
// app's res/values/attrs_labelview.xml) or the setters.
package com.lid.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import mobi.belmevex.easykorean.R;

public class LabelViewHelper {
    private static final int LEFT_TOP = 1, RIGHT_TOP = 2, LEFT_BOTTOM = 3, RIGHT_BOTTOM = 4;

    private int distance;
    private int height;
    private String text;
    private int backgroundColor;
    private int textSize;
    private int textColor;
    private boolean visual;
    private int orientation;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path rectPath = new Path();
    private final Path textPath = new Path();

    public LabelViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defStyleAttr, 0);
        distance = a.getDimensionPixelSize(R.styleable.LabelView_label_distance, (int) (40 * density));
        height = a.getDimensionPixelSize(R.styleable.LabelView_label_height, (int) (20 * density));
        text = a.getString(R.styleable.LabelView_label_text);
        backgroundColor = a.getColor(R.styleable.LabelView_label_backgroundColor, Color.parseColor("#66000000"));
        textSize = a.getDimensionPixelSize(R.styleable.LabelView_label_textSize, (int) (14 * density));
        textColor = a.getColor(R.styleable.LabelView_label_textColor, Color.WHITE);
        visual = a.getBoolean(R.styleable.LabelView_label_visual, true);
        orientation = a.getInt(R.styleable.LabelView_label_orientation, LEFT_TOP);
        a.recycle();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void onDraw(Canvas canvas, int measuredWidth, int measuredHeight) {
        if (!visual || text == null)
            return;
        float d = distance, h = height, m = d + h / 2;
        rectPath.reset();
        textPath.reset();
        // The band for the top-left corner, then mirrored to the wanted corner.
        rectPath.moveTo(0, d);
        rectPath.lineTo(d, 0);
        rectPath.lineTo(d + h, 0);
        rectPath.lineTo(0, d + h);
        rectPath.close();
        textPath.moveTo(0, m);
        textPath.lineTo(m, 0);
        canvas.save();
        if (orientation == RIGHT_TOP || orientation == RIGHT_BOTTOM) {
            canvas.translate(measuredWidth, 0);
            canvas.scale(-1, 1);
        }
        if (orientation == LEFT_BOTTOM || orientation == RIGHT_BOTTOM) {
            canvas.translate(0, measuredHeight);
            canvas.scale(1, -1);
        }
        rectPaint.setColor(backgroundColor);
        canvas.drawPath(rectPath, rectPaint);
        canvas.restore();

        // The text is drawn unmirrored along the band's middle line.
        canvas.save();
        if (orientation == RIGHT_TOP || orientation == RIGHT_BOTTOM) {
            textPath.reset();
            textPath.moveTo(measuredWidth - m, 0);
            textPath.lineTo(measuredWidth, m);
        }
        if (orientation == LEFT_BOTTOM) {
            textPath.reset();
            textPath.moveTo(0, measuredHeight - m);
            textPath.lineTo(m, measuredHeight);
        } else if (orientation == RIGHT_BOTTOM) {
            textPath.reset();
            textPath.moveTo(measuredWidth - m, measuredHeight);
            textPath.lineTo(measuredWidth, measuredHeight - m);
        }
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float offset = (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawTextOnPath(text, textPath, 0, -offset, textPaint);
        canvas.restore();
    }

    public void setLabelHeight(View view, int height) {
        this.height = height;
        view.invalidate();
    }

    public int getLabelHeight() {
        return height;
    }

    public void setLabelDistance(View view, int distance) {
        this.distance = distance;
        view.invalidate();
    }

    public int getLabelDistance() {
        return distance;
    }

    public boolean isLabelVisual() {
        return visual;
    }

    public void setLabelVisual(View view, boolean visual) {
        this.visual = visual;
        view.invalidate();
    }

    public int getLabelOrientation() {
        return orientation;
    }

    public void setLabelOrientation(View view, int orientation) {
        this.orientation = orientation;
        view.invalidate();
    }

    public int getLabelTextColor() {
        return textColor;
    }

    public void setLabelTextColor(View view, int textColor) {
        this.textColor = textColor;
        view.invalidate();
    }

    public int getLabelBackgroundColor() {
        return backgroundColor;
    }

    public void setLabelBackgroundColor(View view, int backgroundColor) {
        this.backgroundColor = backgroundColor;
        view.invalidate();
    }

    public String getLabelText() {
        return text;
    }

    public void setLabelText(View view, String text) {
        this.text = text;
        view.invalidate();
    }

    public int getLabelTextSize() {
        return textSize;
    }

    public void setLabelTextSize(View view, int textSize) {
        this.textSize = textSize;
        view.invalidate();
    }
}

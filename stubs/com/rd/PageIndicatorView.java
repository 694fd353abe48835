// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, package com.rd), called members
// only: a row of dots, one per page, the selected one filled in the selected colour. It follows a
// ViewPager given by setViewPager or by the XML attribute piv_viewPager; without one, piv_count dots.
// Its attributes are in the app's res/values/attrs_pageindicatorview.xml.
package com.rd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import mobi.belmevex.easykorean.R;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float padding;
    private int count;
    private int selection;
    private int selectedColor;
    private int unselectedColor;
    private int viewPagerId;
    private ViewPager viewPager;

    /**
     * Only a completed page change moves the selection, so the dot jumps. The library can animate
     * the change (piv_animationType) and track the scroll (piv_interactiveAnimation); this stub
     * does neither.
     */
    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and gap are fixed here at 3dp and 6dp. The library reads them from piv_radius and
        // piv_padding, which this stub ignores.
        radius = 3 * density;
        padding = 6 * density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView);
        count = a.getInt(R.styleable.PageIndicatorView_piv_count, 3);
        selectedColor = a.getColor(R.styleable.PageIndicatorView_piv_selectedColor, Color.parseColor("#FF8C00"));
        unselectedColor = a.getColor(R.styleable.PageIndicatorView_piv_unselectedColor, Color.LTGRAY);
        viewPagerId = a.getResourceId(R.styleable.PageIndicatorView_piv_viewPager, 0);
        a.recycle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager == null && viewPagerId != 0 && getParent() instanceof View) {
            View pager = ((View) getParent()).findViewById(viewPagerId);
            if (pager == null)
                pager = getRootView().findViewById(viewPagerId);
            if (pager instanceof ViewPager)
                setViewPager((ViewPager) pager);
        }
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != pager) {
            if (viewPager != null)
                viewPager.removeOnPageChangeListener(pageListener);
            viewPager = pager;
            pager.addOnPageChangeListener(pageListener);
            pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> follow(newAdapter));
        }
        follow(pager.getAdapter());
    }

    private void follow(PagerAdapter adapter) {
        count = adapter == null ? 0 : adapter.getCount();
        setSelection(viewPager.getCurrentItem());
        requestLayout();
    }

    public void setSelection(int position) {
        selection = Math.max(0, Math.min(position, count - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * padding) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * padding;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + padding;
        }
    }
}

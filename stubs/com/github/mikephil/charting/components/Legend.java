// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), called members only: the legend's form.
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { NONE, SQUARE, CIRCLE, LINE }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}

// Stand-in for the MPAndroidChart chart library (a chart view library; its renderer is plain): see charts.LineChart.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Every setting is only stored; no labels or grid lines are drawn, unlike MPAndroidChart.
 */
public abstract class AxisBase extends ComponentBase {
    protected float granularity = 1f;
    protected boolean drawLabels = true;
    protected boolean drawGridLines = true;
    protected int labelCount = 6;
    protected IAxisValueFormatter valueFormatter;

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

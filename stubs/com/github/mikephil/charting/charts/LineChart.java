// Stand-in for the MPAndroidChart chart library, a chart view library that no registry here serves.
// The view keeps its axes, legend, description and data, and its renderer is plain: it draws each
// data set as a straight line in its colour and width, scaled to fill the view.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Draws only straight lines from the data; axes, legend, description, circles and values are kept
 * but never drawn, unlike MPAndroidChart, which renders them.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    /**
     * Stored only; the view handles no touch, unlike MPAndroidChart, where touch drives
     * highlighting, dragging and zooming.
     */
    private boolean touchEnabled = true;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing is drawn, unlike MPAndroidChart, which shows a no-data text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getValues()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        float spanX = Math.max(maxX - minX, 1f);
        float spanY = Math.max(maxY - minY, 1f);
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            Entry previous = null;
            for (Entry entry : set.getValues()) {
                if (previous != null) {
                    canvas.drawLine(x(previous, minX, spanX), y(previous, minY, spanY),
                            x(entry, minX, spanX), y(entry, minY, spanY), paint);
                }
                previous = entry;
            }
        }
    }

    private float x(Entry entry, float minX, float spanX) {
        return getPaddingLeft() + (entry.getX() - minX) / spanX * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float y(Entry entry, float minY, float spanY) {
        return getHeight() - getPaddingBottom() - (entry.getY() - minY) / spanY * (getHeight() - getPaddingTop() - getPaddingBottom());
    }
}

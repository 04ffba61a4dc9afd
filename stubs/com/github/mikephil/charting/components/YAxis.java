// Stand-in for the MPAndroidChart chart library (a chart view library; its renderer is plain): see charts.LineChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}

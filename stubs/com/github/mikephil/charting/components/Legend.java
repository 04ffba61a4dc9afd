// Stand-in for the MPAndroidChart chart library (a chart view library; its renderer is plain): see charts.LineChart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private boolean wordWrapEnabled;

    public void setWordWrapEnabled(boolean enabled) {
        wordWrapEnabled = enabled;
    }
}

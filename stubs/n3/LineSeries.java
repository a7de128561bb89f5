// Stand-in for the chart library's `n3.LineSeries` (the library behind
// com.db.chart.view.LineChartView is not served here). Stand-in: only what the app calls.
package n3;

import android.graphics.Color;

/**
 * A series drawn as a line: alpha is 0..1, shadowColors is {alpha, red, green, blue} and the
 * shadow's blur radius and offset are shadowRadius, shadowDx and shadowDy; smooth draws a cubic
 * curve instead of straight segments.
 */
public class LineSeries extends Series {
    public boolean isVisible = true;
    public int color = Color.BLACK;
    public float strokeWidth = 4f;
    public float alpha = 1f;
    public int[] shadowColors = {0, 0, 0, 0};
    public float shadowRadius, shadowDx, shadowDy;
    public boolean smooth;
}

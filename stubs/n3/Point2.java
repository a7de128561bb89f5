// Stand-in for the chart library's point class the app calls under the obfuscated name
// `n3.Point2` (the library behind com.db.chart.view.LineChartView is not served here).
// Stand-in: only what the app calls.
package n3;

/** A point of a series, in the chart's pixel coordinates. */
public class Point2 {
    public float x;
    public float y;
}

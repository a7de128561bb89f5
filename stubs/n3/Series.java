// Stand-in for the chart library's `n3.Series` (the library behind com.db.chart.view.LineChartView
// is not served here). Stand-in: only what the app calls.
package n3;

import java.util.ArrayList;

/** The points of one data series, in order. */
public class Series {
    public final ArrayList<Point2> points = new ArrayList<>();

    public int size() {
        return points.size();
    }

    public Point2 getPoint(int index) {
        return points.get(index);
    }
}

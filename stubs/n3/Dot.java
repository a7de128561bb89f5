// Stand-in for the chart library's `n3.Dot` (the library behind com.db.chart.view.LineChartView
// is not served here). Stand-in: only what the app calls.
package n3;

/** A point of a line series. */
public class Dot extends Point2 {
}

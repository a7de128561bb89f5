// Stand-in for the chart library's styleable attributes the app calls under the obfuscated name
// `q3.ChartAttrs` (the library behind com.db.chart.view.LineChartView is not served here).
// Stand-in: only what the app calls.
package q3;

/** The XML attributes a chart reads: its label text size and colour (ascending ids, as styleables are). */
public final class ChartAttrs {
    public static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    private ChartAttrs() {
    }
}

// Stand-in for the chart library's base view the app calls under the obfuscated name
// `o3.BaseChartView` (the library behind com.db.chart.view.LineChartView is not served here).
// Stand-in: only what the app calls.
package o3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import n3.Series;

/**
 * Draws the series in data through the subclass's drawData and keeps the touch regions its
 * computeRegions builds. The inner chart area is the view minus its padding.
 */
public abstract class BaseChartView extends View {

    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    public final ArrayList<Series> data = new ArrayList<>();
    public ArrayList<ArrayList<Region>> regions = new ArrayList<>();
    public Orientation orientation = Orientation.VERTICAL;

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public float getInnerChartBottom() {
        return getHeight() - getPaddingBottom();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawData(canvas, data);
        regions = computeRegions(data);
    }

    public abstract void drawData(Canvas canvas, ArrayList<Series> chartSeries);

    public abstract ArrayList<ArrayList<Region>> computeRegions(ArrayList<Series> chartSeries);
}

/*
 * Draws each visible series as a stroked line, either as straight segments or as cubic curves, and
 * builds square touch regions around every point. The shared PaintSet is created when the view
 * attaches and released when it detaches, so drawData relies on the view being attached. Curve
 * control points come from neighbouring points looked up through clampIndex, which keeps the first
 * and last segments from reading outside the series.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import com.syralix.saxvideoplayer.R;

import java.util.ArrayList;

import n3.Dot;
import n3.LineSeries;
import n3.Point2;
import n3.Series;
import o3.BaseChartView;
import q3.ChartAttrs;

public class LineChartView extends BaseChartView {

    //------------------------------------------------------
    // VARS
    //------------------------------------------------------

    public float    dotRegionRadius;
    /**
     * Paints are rebuilt by init on every attach, and drawData reconfigures linePaint for each
     * series, so all series share one Paint.
     */
    public final PaintSet paints;



    //------------------------------------------------------
    // METHODS
    //------------------------------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The paints must exist before the first draw, so they are allocated here rather than in
        // the constructor, and onDetachedFromWindow drops them again.
        paints.init();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        paints.destroy();
    }

    
    
    
    //------------------------------------------------------
    // CONSTRUCTORS
    //------------------------------------------------------

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setOrientation(Orientation.VERTICAL);

        context.getTheme().obtainStyledAttributes(
            attrs, ChartAttrs.ATTRS, 0, 0
        ).recycle();

        paints = new PaintSet();

        // getDimension returns pixels already scaled for density; this is half the side of the
        // square hit region that computeRegions builds around each point.
        dotRegionRadius = getResources().getDimension(R.dimen.dot_region_radius);
    }



    //------------------------------------------------------
    // METHODS
    //------------------------------------------------------

    @Override
    public void drawData(Canvas canvas, ArrayList<Series> chartSeries) {
        // Series are drawn in list order, so a later series paints over earlier ones where they
        // cross.
        for (Series series : chartSeries) {
            LineSeries lineSeries = (LineSeries) series;

            // 图线可见
            if (lineSeries.isVisible) {

                // 设置画笔:颜色，线宽度，透明度，阴影
                paints.linePaint.setColor(lineSeries.color);
                paints.linePaint.setStrokeWidth(lineSeries.strokeWidth);
                // Alpha is a 0–1 fraction scaled to 0–255 and truncated, so 0.5 gives 127.
                paints.linePaint.setAlpha((int) (255 * lineSeries.alpha));
                // shadowColors holds alpha, red, green and blue in that order, and the shadow's
                // alpha is capped at the line's: with alpha 0.5 and shadowColors[0] of 200 the
                // shadow gets 127, so a faded line never casts a stronger shadow.
                paints.linePaint.setShadowLayer(
                    lineSeries.shadowRadius, lineSeries.shadowDx, lineSeries.shadowDy,
                        Color.argb(
                            Math.min((int)(255 * lineSeries.alpha), lineSeries.shadowColors[0]),
                            lineSeries.shadowColors[1],
                            lineSeries.shadowColors[2],
                            lineSeries.shadowColors[3]
                        )
                );
                // Clears any path effect left on the shared paint so that each series starts from
                // a solid stroke.
                paints.linePaint.setPathEffect(null);

                if (!lineSeries.smooth) {
                    float bottomY = getInnerChartBottom();
                    Path line = new Path(),
                         fill = new Path();

                    int orgNumLine = lineSeries.size();
                    // Points are joined in index order with straight segments, and the first point
                    // only moves the pen.
                    for (int i = 0; i < orgNumLine; i++) {
                        // Set starting points
                        float x = lineSeries.getPoint(i).x;
                        float y = lineSeries.getPoint(i).y;
                        if (y < bottomY) { // if above of the bottom => neg regions
                            bottomY = y;
                        }

                        // Path for line stroking
                        if (i == 0) {
                            line.moveTo(x, y);
                            fill.moveTo(x, y);
                        } else {
                            line.lineTo(x, y);
                            fill.lineTo(x, y);
                        }

                    }
                    canvas.drawPath(line, paints.linePaint);


                } else {
                    // Smoothing equation
                    float cX, cY, nX, nY, pX, pY;
                    float bottomY = getInnerChartBottom();
                    Path smoothPath = new Path();
                    Path smoothPathFill = new Path();

                    
                    smoothPath.moveTo(lineSeries.getPoint(0).x, lineSeries.getPoint(0).y);
                    smoothPathFill.moveTo(lineSeries.getPoint(0).x, lineSeries.getPoint(0).y);

                    int numSeries = lineSeries.size();
                    // Each pass adds the cubic curve from point i to point i+1, so n points give
                    // n-1 curves; a single point leaves only the starting move.
                    for (int i = 0; i < numSeries - 1; i++) {
                        // Set starting points
                        pX = lineSeries.getPoint(i).x;
                        pY = lineSeries.getPoint(i).y;
                        if (pY < bottomY) { // if above of the bottom => neg regions
                            bottomY = pY;
                        }

                        // Set control points
                        cX = lineSeries.getPoint(i + 1).x;
                        cY = lineSeries.getPoint(i + 1).y;

                        int numSeries1 = lineSeries.size();
                        int orgControlPointX1 = i - 1;
                        // The first control point leans away from point i in the direction from
                        // point i-1 to point i+1, at 0.15 of that distance; at i = 0, clampIndex
                        // maps i-1 to 0.
                        nX = cX - (lineSeries.getPoint(clampIndex(numSeries1, orgControlPointX1)).x);
                        nY = cY - (lineSeries.getPoint(clampIndex(lineSeries.size(), orgControlPointX1)).y);

                        int numSeries2 = lineSeries.size();
                        int orgControlPointX2 = i + 2;
                        // The second control point sits back from point i+1, against the direction
                        // from point i to point i+2; for the last segment, i+2 is clamped to the
                        // final index.
                        float dX = (lineSeries.getPoint(clampIndex(numSeries2, orgControlPointX2)).x) - pX;
                        float dY = (lineSeries.getPoint(clampIndex(lineSeries.size(), orgControlPointX2)).y) - pY;

                        // Control point modifiers
                        float nXModifier = nX * 0.15f, nYModifier = nY * 0.15f,
                            dXModifier = dX * 0.15f, dYModifier = dY * 0.15f,
                            x1 = nXModifier + pX, y1 = nYModifier + pY,
                            x2 = cX - dXModifier, y2 = cY - dYModifier;

                        // Draw line
                        smoothPath.cubicTo(x1, y1, x2, y2, cX, cY);
                        // Example: for (0,0), (10,10), (20,0) the first curve has controls
                        // (1.5,1.5) and (7,10) and ends at (10,10).
                        smoothPathFill.cubicTo(x1, y1, x2, y2, cX, cY);
                    }
                    canvas.drawPath(smoothPath, paints.linePaint);

                }

                // Every point of a line series is a Dot
                int numLine = lineSeries.size();
                for (int j = 0; j < numLine; j++) {
                    Dot dot = (Dot) lineSeries.getPoint(j);
                }
            }
        }
    }

    @Override
    public ArrayList<ArrayList<Region>> computeRegions(ArrayList<Series> chartSeries) {
        // 初始化Region：
        ArrayList<ArrayList<Region>> orgRegions = new ArrayList<>(chartSeries.size());

        for (Series series : chartSeries) {

            // There is one region per point, in point order, so region indices match point indices
            // within a series and the outer list lines up with chartSeries.
            ArrayList<Region> polyRegions = new ArrayList<Region>(series.size());
            for (Point2 point : series.points) {
                float x = point.x, y = point.y;
                // The region is a square of side twice dotRegionRadius centred on the point, with
                // each edge truncated toward zero: radius 12 at (100.7, 50.2) gives left 88, top
                // 38, right 112 and bottom 62.
                Region r = new Region((int)(x - dotRegionRadius), (int)(y - dotRegionRadius), (int)(x + dotRegionRadius), (int)(y + dotRegionRadius));
                polyRegions.add(r);
            }
            orgRegions.add(polyRegions);
        }


        return orgRegions;
    }


    /**
     * Limits index to 0..seriesSize-1, so with size 5, -1 maps to 0 and 6 maps to 4. The upper
     * bound is tested first, so with size 0 any index of 0 or more returns -1.
     */
    public static int clampIndex(int seriesSize, int index) {
        int maxN = seriesSize-1;
        if (index > maxN) {
            return maxN;
        } else if (index < 0) {
            return 0;
        }
        return index;
    }

    /**
     * Holds the view's Paint objects, whose fields are null until init runs and linePaint,
     * fillPaint and fillStrokePaint are null again after destroy.
     */
    public class PaintSet {
        public Paint linePaint,
            fillPaint,
            fillStrokePaint,
            strokePaint;

        /**
         * Each call allocates fresh Paints, so settings applied in drawData do not carry over from
         * one attachment to the next.
         */
        public void init() {
            fillStrokePaint = new Paint();
            fillStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillStrokePaint.setAntiAlias(true);

            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);

            linePaint = new Paint();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setAntiAlias(true);

            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL);
        }

        public void destroy() {
            linePaint = null;
            fillPaint = null;
            fillStrokePaint = null;
        }
    }
}

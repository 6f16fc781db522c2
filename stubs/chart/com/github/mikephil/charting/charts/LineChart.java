/*
 * Stand-in for the chart library (com.github.mikephil.charting, 3.1 API), which no registry
 * reached here serves. Only the members that the app calls, written from those callers.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each data set as a line, the axis labels through the axes' formatters, and the marker at
 * the entry nearest a touch.
 */
public class LineChart extends View {

    private static final int X_LABELS = 4;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView marker;
    private Entry highlighted;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.rgb(64, 196, 255));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        List<Entry> entries = entries();
        if (entries.isEmpty()) {
            return;
        }
        minX = maxX = entries.get(0).getX();
        minY = maxY = entries.get(0).getY();
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
    }

    private List<Entry> entries() {
        List<Entry> entries = new ArrayList<>();
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) {
                entries.addAll(set.getValues());
            }
        }
        return entries;
    }

    private float left() {
        return textPaint.getTextSize() * 4;
    }

    private float right() {
        return getWidth() - textPaint.getTextSize() * 2;
    }

    private float top() {
        return textPaint.getTextSize();
    }

    private float bottom() {
        return getHeight() - textPaint.getTextSize() * 2;
    }

    private float pixelX(float x) {
        return maxX == minX ? (left() + right()) / 2 : left() + (x - minX) / (maxX - minX) * (right() - left());
    }

    private float pixelY(float y) {
        return maxY == minY ? (top() + bottom()) / 2 : bottom() - (y - minY) / (maxY - minY) * (bottom() - top());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entries().isEmpty()) {
            canvas.drawText("No chart data available.", left(), getHeight() / 2f, textPaint);
            return;
        }
        // Only three left-axis labels are drawn, at the exact data minimum, midpoint and maximum,
        // and the y range has no padding; the library instead places a computed number of rounded
        // labels and by default adds 10% space above and below the data.
        for (float y : new float[]{minY, (minY + maxY) / 2, maxY}) {
            canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(y), 0, pixelY(y), textPaint);
        }
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            Path path = new Path();
            int labelStep = (values.size() + X_LABELS - 1) / X_LABELS;
            float labelsEnd = -Float.MAX_VALUE;
            for (int i = 0; i < values.size(); i++) {
                Entry e = values.get(i);
                if (i == 0) {
                    path.moveTo(pixelX(e.getX()), pixelY(e.getY()));
                } else {
                    path.lineTo(pixelX(e.getX()), pixelY(e.getY()));
                }
                // At most X_LABELS time labels, each inside the view and clear of the one before it.
                if (i % labelStep == 0) {
                    String label = xAxis.getValueFormatter().getFormattedValue(e.getX());
                    float width = textPaint.measureText(label);
                    float start = Math.max(0, Math.min(pixelX(e.getX()) - width / 2, getWidth() - width));
                    if (start > labelsEnd + textPaint.getTextSize()) {
                        canvas.drawText(label, start, getHeight() - textPaint.getTextSize() / 2, textPaint);
                        labelsEnd = start + width;
                    }
                }
            }
            canvas.drawPath(path, linePaint);
        }
        if (highlighted != null && marker != null) {
            marker.draw(canvas, pixelX(highlighted.getX()), pixelY(highlighted.getY()));
        }
    }

    /**
     * A touch highlights the entry nearest to it along x and hands it to the marker.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch action, moves included, sets the highlight here, with no dragging, zooming
        // or tap-again-to-clear as the library's touch listener gives.
        List<Entry> entries = entries();
        if (entries.isEmpty()) {
            return false;
        }
        Entry nearest = entries.get(0);
        for (Entry e : entries) {
            if (Math.abs(pixelX(e.getX()) - event.getX()) < Math.abs(pixelX(nearest.getX()) - event.getX())) {
                nearest = e;
            }
        }
        highlighted = nearest;
        if (marker != null) {
            // The data set index is fixed at 0 whichever set holds the entry, whereas the
            // library's Highlight carries the real index.
            marker.refreshContent(nearest, new Highlight(nearest.getX(), nearest.getY(), 0));
        }
        invalidate();
        return true;
    }
}

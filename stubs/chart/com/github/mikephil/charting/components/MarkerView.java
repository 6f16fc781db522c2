/*
 * Stand-in for the chart library (com.github.mikephil.charting, 3.1 API), which no registry
 * reached here serves. Only the members that the app calls, written from those callers.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A view drawn over the chart at the touched entry, moved by its offset.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }

    /**
     * Called with the touched entry; lays the view out at its new size.
     */
    public void refreshContent(Entry e, Highlight highlight) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Draws the view at the point moved by its offset, kept inside the chart, whose bounds are the
     * canvas's clip while the chart draws.
     */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        Rect chart = canvas.getClipBounds();
        float left = Math.max(chart.left, Math.min(posX + offset.x, chart.right - getWidth()));
        float top = Math.max(chart.top, Math.min(posY + offset.y, chart.bottom - getHeight()));
        int saveId = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}

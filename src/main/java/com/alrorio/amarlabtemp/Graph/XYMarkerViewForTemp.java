/*
 * Chart marker popup showing the highlighted entry's Y value as a Celsius temperature and its X
 * value as time text from the caller's X axis formatter. refreshContent fills both labels and then
 * lets MarkerView lay itself out; getOffset places the popup above the touched point.
 */
package com.alrorio.amarlabtemp.Graph;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.alrorio.amarlabtemp.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;

public class XYMarkerViewForTemp extends MarkerView {
    private final TextView txtValue;
    private final TextView txtTime;
    private final DecimalFormat format;
    private final ValueFormatter xAxisValueFormatter;


    public XYMarkerViewForTemp(Context context, ValueFormatter xAxisValueFormatter) {
        super(context, R.layout.custom_marker_view);


        this.xAxisValueFormatter = xAxisValueFormatter;
        txtValue = findViewById(R.id.txtValue);
        txtTime = findViewById(R.id.txtTime);

        format = new DecimalFormat("###");


    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Log.e("value: ", e + "" + highlight);
        // The float Y value is appended as is, so 25 shows as 25.0 °C.
        String val = e.getY() + " °C";
        txtValue.setText(String.format("Temp: %s", val));

        txtTime.setText(String.format("Time: %s", xAxisValueFormatter.getFormattedValue(e.getX())));

        // this will perform necessary layouting
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        // Integer offsets centre the popup horizontally and lift it by its full height; a 200 by
        // 80 marker gets (-100, -80).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}

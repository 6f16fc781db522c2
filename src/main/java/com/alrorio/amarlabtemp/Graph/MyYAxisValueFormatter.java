/*
 * Formats a chart value as a whole number with digit grouping, so 1234567.8 becomes 1,234,568
 * under DecimalFormat's default half-even rounding and the default locale's separator.
 */
package com.alrorio.amarlabtemp.Graph;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter extends ValueFormatter
{
    private final DecimalFormat mFormat;

    public MyYAxisValueFormatter()
    {
        mFormat = new DecimalFormat("###,###,###,##0");
    }

    @Override
    public String getFormattedValue(float value)
    {
        return mFormat.format(value);
    }
}

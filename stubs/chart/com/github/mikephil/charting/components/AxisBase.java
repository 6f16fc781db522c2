/*
 * Stand-in for the chart library (com.github.mikephil.charting, 3.1 API), which no registry
 * reached here serves. Only the members that the app calls, written from those callers.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * An axis; its labels are the values passed through its formatter.
 */
public abstract class AxisBase {

    private ValueFormatter valueFormatter = new ValueFormatter() {
    };

    public void setValueFormatter(ValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

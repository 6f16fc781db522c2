/*
 * Stand-in for the chart library (com.github.mikephil.charting, 3.1 API), which no registry
 * reached here serves. Only the members that the app calls, written from those callers.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * The lines a LineChart draws.
 */
public class LineData {

    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}

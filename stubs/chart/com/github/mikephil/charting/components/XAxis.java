/*
 * Stand-in for the chart library (com.github.mikephil.charting, 3.1 API), which no registry
 * reached here serves. Only the members that the app calls, written from those callers.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}

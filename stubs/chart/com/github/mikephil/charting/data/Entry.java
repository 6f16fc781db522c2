/*
 * Stand-in for the chart library (com.github.mikephil.charting, 3.1 API), which no registry
 * reached here serves. Only the members that the app calls, written from those callers.
 */
package com.github.mikephil.charting.data;

/**
 * One point of a data set.
 */
public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

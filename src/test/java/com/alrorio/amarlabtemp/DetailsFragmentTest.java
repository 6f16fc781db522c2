/*
 * Robolectric tests of the device details screen, reached by tapping a row of Home's device list,
 * with answers from the local server AppTestCase starts for each test. Names, row positions and
 * reading counts are that server's data for the signed-in user.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;

public class DetailsFragmentTest extends AppTestCase {

    /**
     * Returns the window's decor view, so later lookups find views of whichever fragment is
     * showing.
     */
    private static View openDetails(String email, int row) {
        View main = openMain(email).getWindow().getDecorView();
        RecyclerView devices = main.findViewById(R.id.recyclerDevice);
        // The device list loads asynchronously and a row's holder exists only after it is laid
        // out, so the test waits before tapping.
        waitFor(() -> devices.findViewHolderForAdapterPosition(row) != null);
        devices.findViewHolderForAdapterPosition(row).itemView.performClick();
        waitFor(() -> main.findViewById(R.id.txtDeviceName) != null);
        return main;
    }

    private static int readingsShown(View main) {
        RecyclerView graph = main.findViewById(R.id.recyclerGraphForAll);
        waitFor(() -> graph.findViewHolderForAdapterPosition(0) != null);
        // The item layout's root is the chart, so itemView is cast straight to LineChart; the
        // count is the entries of its one data set.
        LineChart chart = (LineChart) graph.findViewHolderForAdapterPosition(0).itemView;
        return chart.getData().getDataSets().get(0).getValues().size();
    }

    @Test
    public void aTappedDeviceShowsItsDayGraphAndATouchShowsTheReadingAndBackStopsItsClockAndListener() {
        // Timer threads already alive before opening; after Back the count may exceed this by at
        // most the new Home's clock.
        long clocks = timerThreads();
        View main = openDetails("anna@example.com", 0);
        assertEquals("Cold Room A", text(main, R.id.txtDeviceName));
        assertGreetingAndClock(main, "Anna");
        assertEquals(3, readingsShown(main));

        LineChart chart = main.findViewById(R.id.lineChart);
        long now = SystemClock.uptimeMillis();
        // A press at the chart's right edge highlights the last entry, the newest reading, and the
        // marker shows it through the shared formatter.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth(), 0, 0));
        assertEquals("Temp: 4.5 °C", text(chart.getMarker(), R.id.txtValue));
        assertEquals("Time: 2026-12-16 12:00", text(chart.getMarker(), R.id.txtTime));
        // The y-axis formatter rounds to a whole number with grouping, so 12345.6 reads 12,346.
        assertEquals("12,346", chart.getAxisLeft().getValueFormatter().getFormattedValue(12345.6f));

        main.findViewById(R.id.imgBack).performClick();
        waitFor(() -> main.findViewById(R.id.recyclerDevice) != null);
        assertNull(main.findViewById(R.id.txtDeviceName));

        // Only the new Home's clock and listener are left.
        waitFor(() -> timerThreads() <= clocks + 1);
        assertEquals(1, networkListeners());
    }

    @Test
    public void eachPeriodHighlightsItsButtonAndReloadsTheGraph() {
        View main = openDetails("anna@example.com", 0);
        RecyclerView graph = main.findViewById(R.id.recyclerGraphForAll);
        // Day comes last, so returning to the period the screen opened on still has to reload and
        // re-highlight.
        int[] buttons = {R.id.btnWeek, R.id.btnOneMonth, R.id.btnSixMonth, R.id.btnOneYear, R.id.btnDay};
        // Reading counts for the button at the same index: week 4, month 5, six months 6, year 7,
        // day 3.
        int[] readings = {4, 5, 6, 7, 3};
        waitFor(() -> graph.getAdapter() != null);

        for (int i = 0; i < buttons.length; i++) {
            // Each reload installs a new adapter, so a changed adapter instance marks that the new
            // period's data has arrived.
            RecyclerView.Adapter<?> before = graph.getAdapter();
            main.findViewById(buttons[i]).performClick();
            waitFor(() -> graph.getAdapter() != before);
            assertEquals(readings[i], readingsShown(main));
            for (int id : buttons) {
                Button button = main.findViewById(id);
                if (id == buttons[i]) {
                    assertEquals(R.drawable.active_button_bg, shadowOf(button.getBackground()).getCreatedFromResId());
                    assertEquals(main.getContext().getColor(R.color.login_text_color), button.getCurrentTextColor());
                } else {
                    assertEquals(Color.TRANSPARENT, ((ColorDrawable) button.getBackground()).getColor());
                    assertEquals(Color.WHITE, button.getCurrentTextColor());
                }
            }
        }
    }

    @Test
    public void aPeriodWithoutReadingsSaysNoData() {
        // Row 1 for this user is a device whose daily readings are empty.
        View main = openDetails("ben@example.com", 1);
        waitFor(() -> main.findViewById(R.id.txtNoDataFound).getVisibility() == View.VISIBLE);
        assertEquals("Spare Sensor", text(main, R.id.txtDeviceName));
    }
}

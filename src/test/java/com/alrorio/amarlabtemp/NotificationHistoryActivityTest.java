/*
 * Checks NotificationHistoryActivity against the backend's notifications. It covers the full list
 * newest first, each row's colour span, the empty case, a range chosen with two DatePickerDialogs,
 * and a pull that returns to the full list. openHistory reaches the screen through More's card and
 * waits until the latest dialog has closed. pickDate fills one date field through its picker, and
 * row waits for a position to be bound before reading it.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NotificationHistoryActivityTest extends AppTestCase {

    /** Opens the history from More's card, as a user does, once its list has arrived. */
    private static NotificationHistoryActivity openHistory(String email) {
        // Robolectric does not start the activity the card asks for, so the intent is taken back
        // and built into a resumed activity here.
        MainActivity main = openMore(email);
        main.findViewById(R.id.cardViewNotificationHistory).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NotificationHistoryActivity history = Robolectric.buildActivity(NotificationHistoryActivity.class, intent).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return history;
    }

    /**
     * layout is the clickable date container, and the picker it opens is read as the latest
     * dialog.
     */
    private static void pickDate(NotificationHistoryActivity history, int layout, int year, int month, int day) {
        history.findViewById(layout).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, as Android's DatePicker does, so 11 means December.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the date choice before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertColours(NotificationHistoryActivity history, int... colours) {
        RecyclerView list = history.findViewById(R.id.recyclerNotification);
        // The count covers every row, while the span loop checks whatever spans a row has, so a
        // row with no span adds no colour check.
        assertEquals(colours.length, list.getAdapter().getItemCount());
        for (int i = 0; i < colours.length; i++) {
            Spanned line = (Spanned) ((TextView) row(list, i).findViewById(R.id.txtNotification)).getText();
            for (ForegroundColorSpan span : line.getSpans(0, line.length(), ForegroundColorSpan.class)) {
                // getColor resolves the colour resource to the ARGB int the span holds.
                assertEquals(history.getColor(colours[i]), span.getForegroundColor());
            }
        }
    }

    @Test
    public void theHistoryListsTheNotificationsNewestFirst() {
        NotificationHistoryActivity history = openHistory("anna@example.com");
        assertGreetingAndClock(history.getWindow().getDecorView(), "Anna");

        View newest = row(history.findViewById(R.id.recyclerNotification), 0);
        // The backend sorts on date plus time, newest first, so position 0 is the latest
        // notification.
        assertEquals("08:30 Info Cold Room A temperature is within its limits: Normal 4.5 °C", text(newest, R.id.txtNotification));
        assertEquals("08:30", text(newest, R.id.txtTime));
    }

    @Test
    public void backClosesTheHistoryAndStopsItsClock() {
        signIn("anna@example.com");
        long clocks = timerThreads();
        // Built straight after signIn without going through More, so back and the clock are tested
        // on their own.
        ActivityController<NotificationHistoryActivity> history = Robolectric.buildActivity(NotificationHistoryActivity.class).setup();

        history.get().findViewById(R.id.imgBack).performClick();
        assertTrue(history.get().isFinishing());
        // Under Robolectric finishing does not end the activity's lifecycle, so the rest is driven
        // by hand; only then are its clock threads expected to stop.
        history.pause().stop().destroy();
        waitFor(() -> timerThreads() <= clocks);
    }

    @Test
    public void eachColourNameGivesItsColour() {
        // anna's notifications use four colour names and ben's use two, so together the two users
        // cover six colours.
        assertColours(openHistory("anna@example.com"), R.color.notification_color_green, R.color.notification_color_orange,
                R.color.notification_color_red, R.color.notification_color_lightBlue);
        assertColours(openHistory("ben@example.com"), R.color.notification_color_gray, R.color.notification_color_Blue);
    }

    @Test
    public void noNotificationsSaysNoData() {
        NotificationHistoryActivity history = openHistory("cara@example.com");
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNoDataFound).getVisibility());
    }

    @Test
    public void datesPickedReplaceTheListWithThatRange() {
        NotificationHistoryActivity history = openHistory("anna@example.com");
        RecyclerView range = history.findViewById(R.id.recyclerNotificationHistory);

        // With month 11 as December the range is 2026-12-14 to 2026-12-15, and the backend
        // includes both end days because it compares the yyyy-MM-dd strings.
        pickDate(history, R.id.dateLayoutStart, 2026, 11, 14);
        pickDate(history, R.id.dateLayoutEnd, 2026, 11, 15);
        waitFor(() -> range.getAdapter() != null);
        assertEquals(View.GONE, history.findViewById(R.id.recyclerNotification).getVisibility());
        assertEquals(2, range.getAdapter().getItemCount());
        assertEquals("10:00", text(row(range, 0), R.id.txtTime));

        // 2026-01-01 to 2026-01-02 holds none of anna's notifications, which hides the range list
        // and shows the no-data text.
        pickDate(history, R.id.dateLayoutStart, 2026, 0, 1);
        pickDate(history, R.id.dateLayoutEnd, 2026, 0, 2);
        waitFor(() -> range.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.txtNoDataFound).getVisibility());
    }

    @Test
    public void pickedDatesAreWrittenAsYearMonthDay() {
        NotificationHistoryActivity history = openHistory("anna@example.com");
        // Zero-based months become one-based and get a leading zero: {2026, 9, 5} is written
        // 2026-10-05 and {2026, 2, 5} is written 2026-03-05.
        int[][] dates = {{2026, 9, 5}, {2026, 2, 15}, {2026, 2, 5}, {2026, 11, 14}};
        String[] written = {"2026-10-05", "2026-03-15", "2026-03-05", "2026-12-14"};

        for (int i = 0; i < dates.length; i++) {
            pickDate(history, R.id.dateLayoutStart, dates[i][0], dates[i][1], dates[i][2]);
            assertEquals(written[i], text(history.getWindow().getDecorView(), R.id.edtDateStart));
        }
    }

    @Test
    public void pullingReloadsTheListAndClearsTheDates() {
        NotificationHistoryActivity history = openHistory("anna@example.com");
        RecyclerView list = history.findViewById(R.id.recyclerNotification);
        // A range is chosen first so the pull has dates to clear and a hidden full list to bring
        // back.
        pickDate(history, R.id.dateLayoutStart, 2026, 11, 14);
        pickDate(history, R.id.dateLayoutEnd, 2026, 11, 15);
        waitFor(() -> list.getVisibility() == View.GONE);
        RecyclerView.Adapter<?> before = list.getAdapter();

        pullToRefresh(history.findViewById(R.id.notification_swipe));
        // A new adapter on the full list shows it was loaded again, not just made visible.
        waitFor(() -> list.getAdapter() != before);
        View screen = history.getWindow().getDecorView();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.recyclerNotificationHistory).getVisibility());
        assertTrue(text(screen, R.id.edtDateStart).isEmpty() && text(screen, R.id.edtDateEnd).isEmpty());
    }
}

/*
 * Drives the Home tab of MainActivity under Robolectric against the local backend and checks what
 * Home shows: greeting, clock, weather, device rows and their colours, search, pull-to-refresh,
 * token renewal and the back key. Each user address selects different backend data, so the
 * expected strings here follow from that data. Screens are opened with openMain or start. Checks
 * that depend on a network answer sit behind waitFor conditions. The icon and assertRow helpers
 * read drawables back as resource ids through Robolectric shadows, so they can be compared with
 * R.drawable values.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.amarlabtemp.Common.Constants;
import com.alrorio.amarlabtemp.Common.PreferenceHelper;
import com.alrorio.amarlabtemp.Network.RetrofitClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.Socket;
import java.net.URI;
import java.time.Duration;

public class HomeFragmentTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric records the resource a drawable was created from, so this gives the weather
     * icon's R.drawable id; an ImageView with no drawable would make it throw.
     */
    private static int icon(View screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.imgConditionImage)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Checks one bound device row. findViewHolderForAdapterPosition gives null for a position not
     * yet laid out, which would throw here, so the list must have drawn that row first.
     */
    private static void assertRow(RecyclerView devices, int position, String name, String temperature, int temperatureColor,
                                  String status, int statusColor, int dot) {
        View row = devices.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(name, text(row, R.id.txtSiteName));
        assertEquals(temperature, text(row, R.id.txtTemperature));
        assertEquals(temperatureColor, ((TextView) row.findViewById(R.id.txtTemperature)).getCurrentTextColor());
        assertEquals(status, text(row, R.id.txtStatus));
        assertEquals(statusColor, ((TextView) row.findViewById(R.id.txtStatus)).getCurrentTextColor());
        assertEquals(dot, shadowOf(((ImageView) row.findViewById(R.id.imgDot)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeShowsGreetingClockWeatherAndDevices() {
        View main = openMain("anna@example.com").getWindow().getDecorView();
        RecyclerView devices = main.findViewById(R.id.recyclerDevice);
        // The weather fields are empty until the weather answer fills them, so a non-empty
        // location marks that answer's arrival.
        waitFor(() -> !text(main, R.id.txtLocation).isEmpty());

        assertGreetingAndClock(main, "Anna");
        assertEquals("Lakeside", text(main, R.id.txtLocation));
        assertEquals("81%", text(main, R.id.txtHumidity));
        assertEquals("12 °C", text(main, R.id.txtWeatherTemp));
        assertEquals("Few clouds", text(main, R.id.txtWeatherStatus));
        assertEquals(R.drawable.ic_cloudy, icon(main));

        // Only the first row's location and reading time are checked here; rows 1 and 2 are
        // covered by the next test.
        assertEquals(3, devices.getAdapter().getItemCount());
        View row = devices.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Block A, Floor 1", text(row, R.id.txtLocation));
        assertEquals("2026-12-16 12:00", text(row, R.id.txtTemperatureDate));
        // The backend appends " °C" to the float reading, so a stored 4.5 shows as "4.5 °C" and a
        // whole -12 as "-12.0 °C".
        assertRow(devices, 0, "Cold Room A", "4.5 °C", Color.GREEN, "Online", Color.GREEN, R.drawable.ic_onlione);
    }

    @Test
    public void highAndLowReadingsAreRedAndEachStatusHasItsDotAndColour() {
        // No wait follows openMain here, so this test needs the rows to be bound by the time it
        // returns.
        RecyclerView devices = openMain("anna@example.com").findViewById(R.id.recyclerDevice);

        // Both rows expect red reading text, for -12.0 and for 1.0. The backend labels a reading
        // High above the device's upper limit and Low below its lower limit. Offline and Sensor
        // Problem each carry their own dot, and Sensor Problem is orange #FF9100.
        assertRow(devices, 1, "Freezer B", "-12.0 °C", Color.RED, "Offline", Color.RED, R.drawable.ic_offline);
        assertRow(devices, 2, "Lab Fridge", "1.0 °C", Color.RED, "Sensor Problem", Color.parseColor("#FF9100"), R.drawable.ic_problem);
    }

    @Test
    public void sunnyAndOtherWeatherGetTheirIcons() {
        View main = openMain("ben@example.com").getWindow().getDecorView();
        waitFor(() -> !text(main, R.id.txtLocation).isEmpty());
        assertEquals("Sunny", text(main, R.id.txtWeatherStatus));
        assertEquals(R.drawable.ic_sunny, icon(main));

        // A second MainActivity is opened for another user, so each screen is checked with its own
        // wait.
        View other = openMain("cara@example.com").getWindow().getDecorView();
        waitFor(() -> !text(other, R.id.txtLocation).isEmpty());
        assertEquals("Light rain", text(other, R.id.txtWeatherStatus));
        // Light rain, which is neither few clouds nor sunny, is expected to get ic_clear.
        assertEquals(R.drawable.ic_clear, icon(other));
    }

    @Test
    public void anEmptyDeviceListIsHidden() {
        MainActivity main = openMain("cara@example.com");
        // cara has no devices, and an empty list makes the RecyclerView GONE rather than leaving
        // it visible but blank.
        assertEquals(View.GONE, main.findViewById(R.id.recyclerDevice).getVisibility());
    }

    @Test
    public void searchFiltersByNameAndABlankQueryRestoresAll() throws InterruptedException {
        MainActivity main = openMain("anna@example.com");
        RecyclerView devices = main.findViewById(R.id.recyclerDevice);
        EditText search = main.findViewById(R.id.edtSearch);

        // "FRIDGE" in capitals still matches "Lab Fridge", so the filter ignores case.
        search.setText("FRIDGE");
        // The rows change only when the list is told, on the main thread, after the 500 ms delay.
        Thread.sleep(700);
        // After the sleep the 500 ms have passed, yet the count is still three, because the main
        // looper has not yet run the change; the row count drops only during the next wait.
        assertEquals(3, devices.getAdapter().getItemCount());
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        // The null check comes first because the count can already be one before the new row is
        // bound.
        waitFor(() -> devices.findViewHolderForAdapterPosition(0) != null
                && text(devices.findViewHolderForAdapterPosition(0).itemView, R.id.txtSiteName).equals("Lab Fridge"));

        // Two spaces count as a blank query and bring back all three devices.
        search.setText("  ");
        waitFor(() -> devices.getAdapter().getItemCount() == 3);
    }

    @Test
    public void pullingReloadsDevicesAndWeather() {
        MainActivity main = openMain("anna@example.com");
        RecyclerView devices = main.findViewById(R.id.recyclerDevice);
        TextView location = main.findViewById(R.id.txtLocation);
        waitFor(() -> location.length() > 0);
        // The old adapter is kept because a reload is expected to set a new adapter, so identity
        // tells the reloaded list from the old one.
        RecyclerView.Adapter<?> before = devices.getAdapter();
        // Clearing the location means it only fills again if the weather is fetched anew.
        location.setText("");

        pullToRefresh(main.findViewById(R.id.home_swipe));
        waitFor(() -> devices.getAdapter() != before && location.length() > 0);
        // Once both answers are in, the refresh spinner must be off.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.home_swipe)).isRefreshing());
    }

    @Test
    public void openingHomeRenewsTheStoredToken() {
        signIn("anna@example.com");
        String token = PreferenceHelper.retriveData(context, Constants.USER_TOKEN);
        start(MainActivity.class);

        // The backend issues a fresh UUID on each refresh, so the stored token must change; an
        // empty value would also differ, hence the non-empty check after.
        waitFor(() -> !PreferenceHelper.retriveData(context, Constants.USER_TOKEN).equals(token));
        assertFalse(PreferenceHelper.retriveData(context, Constants.USER_TOKEN).isEmpty());
    }

    @Test
    public void aTokenRenewedAfterHomeIsClosedIsStillStored() throws Exception {
        signIn("anna@example.com");
        String token = PreferenceHelper.retriveData(context, Constants.USER_TOKEN);
        // A client that sends half a request holds the backend, so the renewal answers only after
        // Home is gone.
        URI backend = URI.create(System.getProperty(RetrofitClient.BASE_URL_PROPERTY));
        try (Socket slowClient = new Socket(backend.getHost(), backend.getPort())) {
            // The backend's HttpServer has no executor set, so its handlers run on one thread.
            // handle blocks reading the nine body bytes that never come, and Home's renewal queues
            // behind it until this socket closes at the end of the block.
            slowClient.getOutputStream().write("POST /api/weather HTTP/1.1\r\nContent-Length: 9\r\n\r\n".getBytes());
            // The pause lets this half request reach the server before Home starts and sends its
            // renewal.
            Thread.sleep(200);
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }

        // Passing shows the renewal's answer is still written to preferences after the activity
        // that asked for it was destroyed.
        waitFor(() -> !PreferenceHelper.retriveData(context, Constants.USER_TOKEN).equals(token));
    }

    @Test
    public void aRefusedTokenIsClearedAndSignInOpens() {
        signIn("anna@example.com");
        // The backend never issued this token, so its refresh-token call gets a 400 "Invalid
        // token" reply.
        PreferenceHelper.insertData(context, Constants.USER_TOKEN, "expired-token");
        MainActivity main = start(MainActivity.class);

        waitFor(() -> PreferenceHelper.retriveData(context, Constants.USER_TOKEN).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = openMain("anna@example.com");
        View home = main.findViewById(R.id.home_swipe);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        home.dispatchKeyEvent(back);
        assertEquals("Press again to exit!!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Moving the main looper's clock 2100 ms passes the two-second window. The next press
        // therefore counts as a first press again and only shows the toast; the third press, with
        // no time passed, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}

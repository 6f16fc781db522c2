/*
 * Runs screens with Robolectric's connectivity set to no active network. Home is expected to skip
 * the weather request, listen for connectivity changes and toast when one arrives. The history
 * screen is expected to show neither a list nor its no-data text.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OfflineTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    private void goOffline() {
        // A null active network is what the app treats as offline here; the local backend stays
        // reachable, so a request sent anyway would still be answered.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void offlineHomeSendsNoWeatherRequestListensAndTellsTheUser() throws Exception {
        signIn("anna@example.com");
        goOffline();
        View main = start(MainActivity.class).getWindow().getDecorView();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Time enough for a weather answer, had one been asked for, to arrive after the device list.
        Thread.sleep(300);
        // The condition is already true, so this is a single pass through waitFor after the sleep,
        // before the location is read.
        waitFor(() -> true);

        assertEquals("", text(main, R.id.txtLocation));
        assertTrue(networkListeners() > 0);
        // The connectivity broadcast reaches the listener counted above, which reports the missing
        // connection in a toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No internet is available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineNotificationHistoryShowsNoAnswer() {
        signIn("anna@example.com");
        goOffline();
        NotificationHistoryActivity history = start(NotificationHistoryActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A null adapter means no list was ever set, and the no-data text stays hidden too because
        // no answer came to call empty.
        assertNull(((RecyclerView) history.findViewById(R.id.recyclerNotification)).getAdapter());
        assertEquals(View.GONE, history.findViewById(R.id.txtNoDataFound).getVisibility());
        assertEquals("", text(history.getWindow().getDecorView(), R.id.txtLocation));
    }
}

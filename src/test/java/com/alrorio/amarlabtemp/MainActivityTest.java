/*
 * Switches MainActivity's bottom tabs and checks three things: each tab replaces the last one's
 * views, a tab that is left does not leave its clock thread or network listener running, and the
 * profile tab's camera button only shows a toast.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    @Test
    public void bottomNavigationSwitchesTabsAndATabLeftStopsItsClockAndItsListener() {
        MainActivity main = openMain("anna@example.com");
        // The count is taken with Home already open, so Home's own clock is included; after the
        // round trip the count may not exceed it.
        long clocks = timerThreads();

        main.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> main.findViewById(R.id.txtCamera) != null);
        // A view id of the previous tab must be gone, so the tab was replaced rather than stacked.
        assertNull(main.findViewById(R.id.recyclerDevice));

        main.findViewById(R.id.navigation_more).performClick();
        waitFor(() -> main.findViewById(R.id.cardViewFAQ) != null);
        assertNull(main.findViewById(R.id.txtCamera));

        main.findViewById(R.id.navigation_home).performClick();
        waitFor(() -> main.findViewById(R.id.recyclerDevice) != null);
        assertNull(main.findViewById(R.id.cardViewFAQ));

        waitFor(() -> timerThreads() <= clocks);
        // Exactly one listener means returning to Home did not register a second one beside the
        // first.
        assertEquals(1, networkListeners());
    }

    @Test
    public void theCameraButtonSaysTheCameraIsToCome() {
        MainActivity main = openMain("anna@example.com");
        main.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> main.findViewById(R.id.txtCamera) != null);
        assertGreetingAndClock(main.getWindow().getDecorView(), "Anna");

        main.findViewById(R.id.txtCamera).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("Camera will be implement", ShadowToast.getTextOfLatestToast());
    }
}

package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestCase {

    @Test
    public void bottomNavigationSwitchesTabs() {
        MainActivity main = openMain("anna@example.com");

        main.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> main.findViewById(R.id.txtCamera) != null);
        assertNull(main.findViewById(R.id.recyclerDevice));

        main.findViewById(R.id.navigation_more).performClick();
        waitFor(() -> main.findViewById(R.id.cardViewFAQ) != null);
        assertNull(main.findViewById(R.id.txtCamera));

        main.findViewById(R.id.navigation_home).performClick();
        waitFor(() -> main.findViewById(R.id.recyclerDevice) != null);
        assertNull(main.findViewById(R.id.cardViewFAQ));
    }

    @Test
    public void aTabLeftStopsItsClockAndItsListener() {
        MainActivity main = openMain("anna@example.com");
        long clocks = timerThreads();
        int[][] tabAndView = {{R.id.navigation_more, R.id.cardViewFAQ}, {R.id.navigation_profile, R.id.txtCamera},
                {R.id.navigation_home, R.id.recyclerDevice}};
        for (int[] pair : tabAndView) {
            main.findViewById(pair[0]).performClick();
            waitFor(() -> main.findViewById(pair[1]) != null);
        }

        waitFor(() -> timerThreads() <= clocks);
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

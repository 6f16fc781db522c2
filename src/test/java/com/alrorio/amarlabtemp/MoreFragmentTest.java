package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MoreFragmentTest extends AppTestCase {

    @Test
    public void moreTicks() throws Exception {
        signIn("anna@example.com");
        MainActivity activity = start(MainActivity.class);
        View main = activity.getWindow().getDecorView();
        main.findViewById(R.id.navigation_more).performClick();
        waitFor(() -> main.findViewById(R.id.cardViewFAQ) != null);
        waitFor(() -> !text(main, R.id.txtTime).isEmpty());
        String time = text(main, R.id.txtTime);
        Thread.sleep(1100);
        waitFor(() -> !text(main, R.id.txtTime).equals(time));
        assertEquals("Welcome Anna", text(main, R.id.txtUserName));
    }
}

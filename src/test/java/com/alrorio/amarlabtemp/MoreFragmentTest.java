/*
 * Opens the More tab and works through its cards. FAQ and About open Dialogs, while About Device
 * and Support open PopupWindows. Support starts dial and mail intents, and Exit asks before
 * finishing. Dialogs are read through ShadowDialog and popups through the application shadow,
 * because neither can be found from the activity's own view tree.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreFragmentTest extends AppTestCase {

    private static PopupWindow latestPopup() {
        // The application shadow keeps only the latest PopupWindow shown, so this must be read
        // right after the click that opened the wanted one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void helpDialogsOpenAndCloseByTheirBackImage() {
        MainActivity main = openMore("anna@example.com");
        assertGreetingAndClock(main.getWindow().getDecorView(), "Anna");

        // Each pair is a card and the back image inside the dialog it opens; the loop checks that
        // the dialog shows and that its back image dismisses it.
        int[][] cardAndBack = {{R.id.cardViewFAQ, R.id.imgBackFaq}, {R.id.cardViewAbout, R.id.imgBackAbout}};
        for (int[] pair : cardAndBack) {
            main.findViewById(pair[0]).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(pair[1]).performClick();
            assertFalse(dialog.isShowing());
        }

        main.findViewById(R.id.cardViewAboutDevice).performClick();
        PopupWindow aboutDevice = latestPopup();
        assertTrue(aboutDevice.isShowing());
        aboutDevice.getContentView().findViewById(R.id.imgBackAboutDevice).performClick();
        assertFalse(aboutDevice.isShowing());
    }

    @Test
    public void supportCallsAndMails() {
        MainActivity main = openMore("anna@example.com");
        main.findViewById(R.id.cardViewSupport).performClick();
        View support = latestPopup().getContentView();

        support.findViewById(R.id.btnCall).performClick();
        // Robolectric does not launch the intent but hands it back here: a dial intent with the
        // number filled in, not a call.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01700000000", call.getDataString());

        support.findViewById(R.id.btnEmail).performClick();
        // The mail intent comes wrapped in a chooser; the SENDTO intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Support request ( 1.0 )", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void withoutAMailAppAToastSaysSo() {
        MainActivity main = openMore("anna@example.com");
        main.findViewById(R.id.cardViewSupport).performClick();
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // installed activity resolves, as on a phone with no mail app, and the screen is expected
        // to turn that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        latestPopup().getContentView().findViewById(R.id.btnEmail).performClick();
        assertEquals("No e-mail app is installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAsksAndYesFinishesWhileNoCloses() {
        MainActivity main = openMore("anna@example.com");

        main.findViewById(R.id.cardViewExit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", text(dialog.getWindow().getDecorView(), R.id.txtMessage));
        // No only closes the dialog and the activity keeps running, so the same card can open a
        // fresh dialog below.
        dialog.findViewById(R.id.btnNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.findViewById(R.id.cardViewExit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertTrue(main.isFinishing());
    }
}

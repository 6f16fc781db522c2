/*
 * Types credentials into LoginActivity and checks both backend answers: a right pair stores the
 * session and moves on to MainActivity, while a wrong password leaves the user on the sign-in
 * screen with nothing stored.
 */
package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;


import com.alrorio.amarlabtemp.Common.Constants;
import com.alrorio.amarlabtemp.Common.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInStoresTheSessionAndOpensTheMainScreen() {
        LoginActivity login = typeSignIn("anna@example.com", "anna-pass");
        waitFor(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The backend's session carries user_id, token and first_name; retriveData gives strings,
        // so id 1 reads back as "1".
        assertEquals("1", PreferenceHelper.retriveData(context, Constants.USER_ID));
        assertEquals("Anna", PreferenceHelper.retriveData(context, Constants.USER_FIRST_NAME));
        assertFalse(PreferenceHelper.retriveData(context, Constants.USER_TOKEN).isEmpty());
    }

    @Test
    public void aRefusedSignInShowsWhyAndStays() {
        LoginActivity login = typeSignIn("anna@example.com", "wrong");
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // The toast repeats, word for word, the message of the backend's 401 login reply.
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A token that was never stored reads back as an empty string, not null.
        assertEquals("", PreferenceHelper.retriveData(context, Constants.USER_TOKEN));
    }
}

package com.alrorio.amarlabtemp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alrorio.amarlabtemp.Common.NetworkChangeListener;
import com.alrorio.amarlabtemp.Network.RetrofitClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public abstract class AppTestCase {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        System.setProperty(RetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + backend.getPort() + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds; answers arrive from
     * OkHttp's threads.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Types into the sign-in screen and taps the button, as a user does. */
    protected static LoginActivity typeSignIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in through LoginActivity, so that the session is stored as the app stores it. */
    protected static void signIn(String email) {
        LoginActivity login = typeSignIn(email, email.substring(0, email.indexOf('@')) + "-pass");
        waitFor(login::isFinishing);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    /** Signs in and opens the main screen on its Home tab once the device list has arrived. */
    protected static MainActivity openMain(String email) {
        signIn(email);
        MainActivity main = start(MainActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** Opens the More tab of the main screen. */
    protected static MainActivity openMore(String email) {
        MainActivity main = openMain(email);
        main.findViewById(R.id.navigation_more).performClick();
        waitFor(() -> main.findViewById(R.id.cardViewFAQ) != null);
        return main;
    }

    /** The screen greets the user and shows today's date and a time that ticks. */
    protected static void assertGreetingAndClock(View screen, String name) {
        waitFor(() -> !text(screen, R.id.txtTime).isEmpty());
        assertEquals("Welcome " + name, text(screen, R.id.txtUserName));
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(screen, R.id.txtDate));
        String time = text(screen, R.id.txtTime);
        waitFor(() -> !text(screen, R.id.txtTime).equals(time));
    }

    /** Live threads of java.util.Timer, which drive the screens' clocks. */
    protected static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** Connectivity listeners that screens have registered and not yet unregistered. */
    protected static long networkListeners() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NetworkChangeListener).count();
    }

    /** A pull down on the layout, as a finger does, then the time the screens wait before reloading. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        float x = layout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1000; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 1000, 0));
        // The spinner's animation, whose end starts the refresh, runs as frames are drawn; a frame's
        // drawing time is what a device's window would give it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888));
        Object attachInfo = ReflectionHelpers.getField(layout, "mAttachInfo");
        for (int i = 0; i < 30; i++) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
            layout.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

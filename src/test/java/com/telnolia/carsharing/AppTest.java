package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolia.carsharing._activity._login.LoginActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing.util.Toaster;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user would, against the backend stand-in that `mvn test` starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Set once the backend answers. Later logins in the same run skip the probe.
     */
    private static boolean backendUp;

    /** Runs the main looper until the condition holds (the stand-in answers on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // After 30 s the test fails instead of hanging.
        long deadline = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < deadline) {
            // Replies finish on other threads and post back to the main looper. Without idle()
            // their callbacks never run, so a condition that depends on them never holds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // This removes the intent from the queue, so each started screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String lastToast() {
        return ((TextView) Toaster.toast.getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    protected static String newMobile() {
        // "139" followed by 8 zero-padded digits: nextInt 42 gives "13900000042", 11 characters.
        // Every login gets a fresh number, so a fresh driver.
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** A picture as the album would hand it back: a file of its own, as a JPEG. */
    protected static Intent albumResult(Activity screen, int color) throws Exception {
        // nanoTime keeps names apart, so two pictures in one test don't overwrite each other's
        // file.
        File file = new File(screen.getExternalFilesDir(null), "album-" + System.nanoTime() + ".jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Logs a new driver in through the login screen, as a user does, and opens the main screen. */
    protected static MainActivity login() throws Exception {
        awaitBackend();
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, newMobile());
        click(login, R.id.tv_get_auth_code);
        // No code is typed here. The test waits until the field holds six characters after the
        // request.
        waitUntil(() -> text(login, R.id.et_code).length() == 6);
        click(login, R.id.bt_login);
        // peek leaves the intent queued so next() can take it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    private static void awaitBackend() throws Exception {
        // The first login may wait up to 60 s for the backend to accept connections.
        long deadline = System.currentTimeMillis() + 60000;
        while (!backendUp) {
            try {
                new URL("https://api.example/areas").openConnection().getInputStream().close();
            } catch (java.io.IOException e) {
                // a 401 reply means it is up; a refused connection that it is still starting
                backendUp = !(e instanceof java.net.ConnectException);
                // Only refused connections keep the loop going. Any other IOException ends it as
                // up.
                if (!backendUp && System.currentTimeMillis() > deadline) throw e;
                if (!backendUp) Thread.sleep(200);
            }
        }
    }
}

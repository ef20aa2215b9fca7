/*
 * Checks the launcher's two-second hand-off. launch() confirms that no activity has started after
 * 1.9 s, then returns the intent that is pending after 2.1 s. Each test sets or removes the saved
 * user_token in Prefs before launching, which decides the target screen.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telnolia.carsharing._activity._launcher.LauncherActivity;
import com.telnolia.carsharing._activity._login.LoginActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing.util.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The start: the launcher waits two seconds, then opens login without a saved token, else main.
 */
public class LaunchTest extends AppTest {

    private Intent launch() {
        LauncherActivity launcher = start(LauncherActivity.class);
        // 1900 ms falls just short of the two-second delay, and the further 200 ms (2100 in all)
        // passes it, so the hand-off is pinned between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void withoutTokenOpensLogin() {
        Prefs.removePref("user_token");
        Intent intent = launch();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Building the login screen from the launcher's own intent checks that it opens with the
        // code button in its initial state.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("获取验证码", text(login, R.id.tv_get_auth_code));
    }

    @Test
    public void withTokenOpensMain() {
        Prefs.putPref("user_token", "saved-token");
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}

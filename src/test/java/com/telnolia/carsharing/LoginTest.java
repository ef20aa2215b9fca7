/*
 * Tests the login screen: requesting a verification code, the countdown that follows, local and
 * server-side refusal of a bad mobile or code, and the agreement link. The first test goes through
 * AppTest's login() and checks that the token it ends with is held by HttpClient and also saved in
 * Prefs. The others start LoginActivity directly.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.telnolia.carsharing._activity._login.LoginActivity;
import com.telnolia.carsharing._activity._web.WebActivity;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.Prefs;
import com.telnolia.carsharing.util.Toaster;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void codeIsFilledAndLoginSavesTokenAndOpensMain() throws Exception {
        login();
        // login() requested the code, saw it filled in and logged in with it
        assertTrue(HttpClient.token.length() > 0);
        assertEquals(HttpClient.token, Prefs.getPref("user_token", null));
    }

    @Test
    public void codeRequestStartsCountdownAndShowsReply() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, newMobile());
        click(login, R.id.tv_get_auth_code);
        // The code field is filled from the reply, so waiting for six characters waits for the
        // request to complete.
        waitUntil(() -> text(login, R.id.et_code).length() == 6);
        assertEquals("验证码已发送", lastToast());
        assertTrue(text(login, R.id.tv_get_auth_code).endsWith("秒"));
        // The button stays unclickable while it counts down, which blocks a second request.
        assertFalse(login.findViewById(R.id.tv_get_auth_code).isClickable());
    }

    @Test
    public void badMobileOrCodeIsRefused() throws Exception {
        final LoginActivity login = start(LoginActivity.class);
        // Seven digits are refused before any request is sent, and the unchanged button text shows
        // that no countdown started.
        type(login, R.id.et_mobile, "1381234");
        click(login, R.id.tv_get_auth_code);
        assertEquals("请正确填写手机号！", lastToast());
        assertEquals("获取验证码", text(login, R.id.tv_get_auth_code));

        type(login, R.id.et_mobile, newMobile());
        // A well-formed mobile with an empty code is also refused locally.
        click(login, R.id.bt_login);
        assertEquals("请正确填写验证码！", lastToast());

        type(login, R.id.et_code, "000000");
        // Clearing the last toast lets the wait below detect the server's reply toast and not the
        // earlier local one.
        Toaster.toast = null;
        click(login, R.id.bt_login);
        waitUntil(() -> Toaster.toast != null);
        assertEquals("验证码错误", lastToast());
        // A wrong code leaves the user on this screen, so no activity is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agreementLinkOpensWebPage() {
        LoginActivity login = start(LoginActivity.class);
        TextView remark = (TextView) login.findViewById(R.id.tv_remark);
        // The remark text is a Spanned carrying URLSpans. Clicking the first one is expected to
        // open the web screen with TITLE and URL extras.
        URLSpan[] links = ((Spanned) remark.getText()).getSpans(0, remark.length(), URLSpan.class);
        links[0].onClick(remark);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("星辰用车用户协议", intent.getStringExtra("TITLE"));
        assertEquals("https://api.service.example/user-agreement", intent.getStringExtra("URL"));
    }
}

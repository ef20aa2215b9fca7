/*
 * Robolectric tests that log a new driver in and then walk the account screens: the message list
 * into a chat page, the raw HTTP client on replies that are not JSON, the wallet and its
 * transaction list, the advice form, and the more screen through logout. Replies arrive off the
 * main thread, so each check runs only after waitUntil sees the awaited rows or state.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.telnolia.carsharing._activity._accountDetails.AccountDetailsActivity;
import com.telnolia.carsharing._activity._advice.AdviceActivity;
import com.telnolia.carsharing._activity._login.LoginActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._activity._message.MessageActivity;
import com.telnolia.carsharing._activity._more.MoreActivity;
import com.telnolia.carsharing._activity._wallet.WalletActivity;
import com.telnolia.carsharing._activity._web.WebActivity;
import com.telnolia.carsharing.util.HttpClient;
import com.telnolia.carsharing.util.Prefs;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages and the web page, the wallet and account details, advice, and more with logout.
 */
public class AccountTest extends AppTest {

    @Test
    public void messagesListRoomsAndATapOpensTheRoomAndClearsItsCount() throws Exception {
        MainActivity main = login();
        click(main, R.id.tv_message);
        MessageActivity messages = next(main, MessageActivity.class);
        final RecyclerView rooms = (RecyclerView) messages.findViewById(R.id.rv_message);
        // Rows arrive asynchronously; waiting for the second row means both room rows exist before
        // the first is read.
        waitUntil(() -> rooms.getAdapter() != null && rooms.findViewHolderForAdapterPosition(1) != null);
        View room = rooms.findViewHolderForAdapterPosition(0).itemView;
        // The first room shows an unread count of 2 before it is opened.
        assertEquals("2", text(room, R.id.tv_unread_message_count));
        String name = text(room, R.id.tv_name);
        // A trailing asterisk shows the name arrives masked.
        assertTrue(name.endsWith("*"));
        ImageView avatar = (ImageView) room.findViewById(R.id.rv_avatar);
        // Glide loads the avatar off the main thread; a GlideDrawable in the view means the load
        // finished.
        waitUntil(() -> avatar.getDrawable() instanceof GlideDrawable);

        room.performClick();
        WebActivity web = next(messages, WebActivity.class);
        // Opening the room clears its count, checked on the same row of the list left behind.
        waitUntil(() -> text(rooms.findViewHolderForAdapterPosition(0).itemView, R.id.tv_unread_message_count).isEmpty());
        // The web screen's title repeats the row's masked name.
        assertEquals(name, text(web, R.id.tv_title));
        String url = shadowOf((WebView) web.findViewById(R.id.wv_page)).getLastLoadedUrl();
        assertTrue(url.startsWith("https://api.rideshare.example/chat/"));
    }

    @Test
    public void replyThatIsNotJsonOrEmptyIsAFailedRequest() throws Exception {
        login();
        final List<HttpClient.Response> replies = new ArrayList<>();
        HttpClient.get("https://api.example/my/dialog", replies::add);
        waitUntil(() -> replies.size() == 1);
        // Takes the first dialog customer's avatar address, a picture rather than JSON, to get a
        // reply body that does not parse.
        String picture = JSON.parseArray(replies.get(0).data).getJSONObject(0).getJSONObject("customer").getString("avatar");
        HttpClient.get(picture, replies::add);
        waitUntil(() -> replies.size() == 2);
        // A body that is not JSON is reported as status 0 with the retry message.
        assertEquals(0, replies.get(1).status);
        assertEquals("请求失败，请重试！", replies.get(1).message);
        // a missing file is a 404 with no body
        HttpClient.get(picture + "-gone", replies::add);
        waitUntil(() -> replies.size() == 3);
        assertEquals(0, replies.get(2).status);
        // The empty 404 gets status 0 too, but with the no-connection message instead.
        assertEquals("网络无连接，请检查网络！", replies.get(2).message);
    }

    @Test
    public void walletShowsBalanceAndAccountDetails() throws Exception {
        // Starts from the main screen ProfileTest.profileTab returns; the balance is shown with a
        // currency sign and two decimals.
        MainActivity main = ProfileTest.profileTab();
        click(main, R.id.tv_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        assertEquals("￥55.00", text(wallet, R.id.tv_balance));
        click(wallet, R.id.tv_account_details);
        AccountDetailsActivity details = next(wallet, AccountDetailsActivity.class);
        final RecyclerView records = (RecyclerView) details.findViewById(R.id.rv_account_details);
        // Waits for the third row so rows 0 and 2 can both be read.
        waitUntil(() -> records.getAdapter() != null && records.findViewHolderForAdapterPosition(2) != null);
        View first = records.findViewHolderForAdapterPosition(0).itemView;
        // The type column shows an order label followed by T and eight digits.
        assertTrue(text(first, R.id.tv_account_type).matches("订单号：T\\d{8}"));
        assertEquals("行程收入", text(first, R.id.tv_account_desc));
        assertEquals("收入 35.00", text(first, R.id.tv_type_num));
        // Each amount is prefixed with its type name and keeps its sign, as 收入 35.00 in row 0 and
        // 提现 -50.00 in row 2.
        assertEquals("提现 -50.00", text(records.findViewHolderForAdapterPosition(2).itemView, R.id.tv_type_num));
        assertEquals(View.GONE, details.findViewById(R.id.tv_no_account).getVisibility());
    }

    @Test
    public void adviceIsSentAndEmptyAdviceIsRefused() throws Exception {
        login();
        AdviceActivity advice = start(AdviceActivity.class);
        // Whitespace only counts as empty, so the form refuses it with a toast and stays open.
        type(advice, R.id.et_content, "   ");
        click(advice, R.id.bt_submit);
        assertEquals("请填写意见或建议", lastToast());
        type(advice, R.id.et_content, "希望增加夜间行程");
        click(advice, R.id.bt_submit);
        // A successful send finishes the screen and then shows a thanks toast.
        waitUntil(advice::isFinishing);
        assertEquals("感谢您的反馈，我们会尽快处理", lastToast());
    }

    @Test
    public void moreShowsVersionAndAboutAndLogsOut() throws Exception {
        MainActivity main = login();
        MoreActivity more = start(MoreActivity.class);
        assertEquals("版本信息：1.0", text(more, R.id.tv_version_info));
        click(more, R.id.tv_about);
        // About starts a screen whose intent carries the title in TITLE and the page address in
        // URL.
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals("关于我们", about.getStringExtra("TITLE"));
        assertEquals("https://api.rideshare.example/about-us", about.getStringExtra("URL"));

        click(more, R.id.bt_out_login);
        next(more, LoginActivity.class);
        // Logout clears the stored token and finishes both the main and more screens while opening
        // login.
        assertNull(Prefs.getPref("user_token", null));
        assertTrue(main.isFinishing());
        assertTrue(more.isFinishing());
    }
}

/*
 * Covers the profile tab and the screens reached from it: my data, changing the mobile, avatar
 * upload and driver verification. profileTab() logs in and waits until the wallet row is filled
 * and the profile is cached under me-object in ObjectStore. cached() polls that cache. The tests
 * check it after each action, because the screens write the server's reply back there. pickPhoto()
 * taps a control, chooses the album in the photo dialog and feeds a picture back through
 * receiveResult, using albumResult from AppTest.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnolia.carsharing._activity._advice.AdviceActivity;
import com.telnolia.carsharing._activity._carAuth.CarAuthActivity;
import com.telnolia.carsharing._activity._driverAuth.DriverAuthActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._activity._main._mine._finishedLine.FinishedLineActivity;
import com.telnolia.carsharing._activity._more.MoreActivity;
import com.telnolia.carsharing._activity._myData.MyDataActivity;
import com.telnolia.carsharing._activity._myData._changeMobile.ChangeMobileActivity;
import com.telnolia.carsharing._activity._wallet.WalletActivity;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ObjectStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile tab, the avatar, my data, changing the mobile and the driver verification.
 */
public class ProfileTest extends AppTest {

    /** Logs in, opens the profile tab and waits until the profile is shown and cached. */
    static MainActivity profileTab() throws Exception {
        MainActivity main = login();
        click(main, R.id.rb_mine);
        // The tab's views may not exist yet right after the click, so the wallet view is checked
        // for null before its text is read.
        waitUntil(() -> ObjectStore.load("me-object") != null && main.findViewById(R.id.tv_wallet) != null
                && text(main, R.id.tv_wallet).startsWith("余额"));
        return main;
    }

    /** The cached profile; ObjectStore.save writes on its own thread, and a read meanwhile gives null. */
    static UserInfo cached() throws Exception {
        final UserInfo[] user = new UserInfo[1];
        // The one-slot array lets the lambda keep the loaded value, and waitUntil retries the load
        // until it is non-null.
        waitUntil(() -> (user[0] = (UserInfo) ObjectStore.load("me-object")) != null);
        return user[0];
    }

    static int rightIcon(Activity screen, int id) {
        // Index 2 of getCompoundDrawables is the right-hand drawable (left, top, right, bottom).
        // The shadow reports which resource it was created from.
        Drawable icon = ((TextView) screen.findViewById(id)).getCompoundDrawables()[2];
        return shadowOf(icon).getCreatedFromResId();
    }

    /** Picks a picture of the album for the control, as the photo dialog and the album do. */
    static void pickPhoto(Activity screen, int controlId, int color) throws Exception {
        screen.findViewById(controlId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
        // Taking the intent from the started-for-result record keeps its request code, so
        // receiveResult routes the picture to the screen's onActivityResult.
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, albumResult(screen, color));
        // The photo dialog closing shows that the returned picture has been handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileTabShowsMeAndOpensEachRow() throws Exception {
        MainActivity main = profileTab();
        assertEquals("已接送47人", text(main, R.id.tv_passenger_num));
        assertEquals("余额￥55.00", text(main, R.id.tv_wallet));
        assertEquals(R.drawable.car_no_auth, rightIcon(main, R.id.tv_car_authentication));
        // Removing every non-digit changes nothing, so the cached mobile holds digits only and is
        // not masked.
        assertEquals(cached().getMobile(), cached().getMobile().replaceAll("\\D", ""));

        // rows and screens are paired by index. getNextStartedActivity consumes each intent, so
        // every click is checked against only its own started screen.
        int[] rows = {R.id.tv_my_data, R.id.tv_wallet, R.id.tv_car_authentication, R.id.tv_passenger_num, R.id.tv_advice, R.id.iv_more};
        Class<?>[] screens = {MyDataActivity.class, WalletActivity.class, CarAuthActivity.class, FinishedLineActivity.class, AdviceActivity.class, MoreActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, R.id.tv_contact_customer_service);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void avatarFromAlbumIsUploadedAndShown() throws Exception {
        MainActivity main = profileTab();
        pickPhoto(main, R.id.rv_avatar, Color.MAGENTA);
        // The upload is done once the cached avatar URL points at the file location the server
        // returns.
        waitUntil(() -> cached().getAvatar().startsWith("https://api.example/files/"));
        assertEquals("头像已更新", lastToast());
        // with no profile cached, as when its load failed, the reply's profile is kept
        String avatar = cached().getAvatar();
        // Deleting the cache file makes ObjectStore.load return null until the upload's reply is
        // saved.
        main.deleteFile("me-object");
        pickPhoto(main, R.id.rv_avatar, Color.YELLOW);
        // A new upload yields a new URL, so a change from the saved one marks the second upload as
        // applied.
        waitUntil(() -> !avatar.equals(cached().getAvatar()));
        assertEquals("头像已更新", lastToast());
    }

    @Test
    public void myDataShowsProfileAndChangesMobile() throws Exception {
        profileTab();
        // Built through a controller so the screen can be taken through its lifecycle later in the
        // test.
        ActivityController<MyDataActivity> screen = Robolectric.buildActivity(MyDataActivity.class).setup();
        MyDataActivity myData = screen.get();
        String mobile = cached().getMobile();
        assertEquals(mobile, text(myData, R.id.tv_phone));
        assertEquals(R.drawable.car_no_auth, rightIcon(myData, R.id.tv_driver_auth));
        click(myData, R.id.tv_driver_auth);
        next(myData, DriverAuthActivity.class);
        click(myData, R.id.rl_phone);
        ChangeMobileActivity change = next(myData, ChangeMobileActivity.class);

        String newMobile = newMobile();
        type(change, R.id.et_mobile, newMobile);
        click(change, R.id.tv_get_auth_code);
        waitUntil(() -> text(change, R.id.et_code).length() == 6);
        click(change, R.id.bt_submit);
        // The change screen finishes itself on success.
        waitUntil(change::isFinishing);
        assertEquals("修改成功", lastToast());
        waitUntil(() -> newMobile.equals(cached().getMobile()));
        // Stopping and resuming the screen shows that it displays the new mobile when the user
        // returns to it.
        screen.pause().stop().restart().resume();
        assertEquals(newMobile, text(myData, R.id.tv_phone));
    }

    /** The album outlives the screen: it is made again before the picture comes back. */
    @Test
    public void driverPhotoReachesTheScreenMadeAgain() throws Exception {
        ActivityController<DriverAuthActivity> screen = Robolectric.buildActivity(DriverAuthActivity.class).setup();
        click(screen.get(), R.id.iv_id_f);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo_album).performClick();
        Intent album = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        // recreate destroys the screen and builds a new instance, so the picture arrives at a
        // screen that never started the album. The visible clear button on the new instance proves
        // that it got the picture.
        screen.recreate();
        DriverAuthActivity auth = screen.get();
        shadowOf(auth).receiveResult(album, Activity.RESULT_OK, albumResult(auth, Color.RED));
        waitUntil(() -> auth.findViewById(R.id.iv_clear_f).getVisibility() == View.VISIBLE);
    }

    @Test
    public void driverVerificationUploadsAndShowsUnderReview() throws Exception {
        profileTab();
        DriverAuthActivity auth = start(DriverAuthActivity.class);
        // An empty form is refused locally.
        click(auth, R.id.bt_upload);
        assertEquals("请完善信息！", lastToast());

        pickPhoto(auth, R.id.iv_id_z, Color.RED);
        pickPhoto(auth, R.id.iv_id_f, Color.GREEN);
        pickPhoto(auth, R.id.iv_driver_license, Color.BLUE);
        // Clearing the back-side photo leaves the form incomplete again, so the next upload is
        // refused too.
        click(auth, R.id.iv_clear_f);
        type(auth, R.id.et_real_name, "王师傅");
        type(auth, R.id.et_id_num, "410102198001011234");
        click(auth, R.id.bt_upload);
        assertEquals("请完善信息！", lastToast());
        pickPhoto(auth, R.id.iv_id_f, Color.YELLOW);

        EditText idNumber = (EditText) auth.findViewById(R.id.et_id_num);
        // Idling lets the layout pick up the transformed text. The layout shows 4 digits, 10
        // asterisks and 4 digits of the 18, while the full number is what gets sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4101**********1234", idNumber.getLayout().getText().toString());
        click(auth, R.id.bt_upload);
        waitUntil(auth::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());
        waitUntil(() -> "王师傅".equals(cached().getName()));
        // The full ID number reaches the profile; only the on-screen display is masked.
        assertEquals("410102198001011234", cached().getId_card_number());
        // The balance is still the earlier 55.00, so saving the name and ID number kept the rest
        // of the cached profile.
        assertEquals("55.00", cached().getWallet().getBalance());
        // After submission the my-data row shows the car_authing icon instead of car_no_auth.
        assertEquals(R.drawable.car_authing, rightIcon(start(MyDataActivity.class), R.id.tv_driver_auth));
    }
}

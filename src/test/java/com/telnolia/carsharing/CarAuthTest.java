/*
 * Robolectric tests of the car verification form. Shared helpers pick the plate and car type from
 * wheel dialogs, type the text fields, attach photos through ProfileTest.pickPhoto, and then block
 * until the image compressor's queue drains, so a submit never races a photo still being
 * processed. The tests cover a non-owner submission and the cached profile it updates, the locked
 * saved form and its edit button, refusal of incomplete forms, a camera photo surviving the form
 * being recreated, and the owner section.
 */
package com.telnolia.carsharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.telnolia.carsharing._activity._carAuth.CarAuthActivity;
import com.telnolia.carsharing._activity._main.MainActivity;
import com.telnolia.carsharing._view._wheel.WheelView;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ImageCompressor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The car verification form: pickers, photos, the owner section, and the saved read-only form.
 */
public class CarAuthTest extends AppTest {

    /**
     * Opens the plate dialog, checks the province wheel starts at index 15, moves only the city
     * wheel and confirms; with city index 2 the field reads 豫 C.
     */
    static void pickPlate(CarAuthActivity car, int city) {
        click(car, R.id.rl_car_num_pc);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(15, ((WheelView) dialog.findViewById(R.id.wv_big)).getCurrentItem());
        ((WheelView) dialog.findViewById(R.id.wv_middle)).setCurrentItem(city);
        dialog.findViewById(R.id.tv_select).performClick();
    }

    /** Fills the car's fields and its two photos; the licence photo only when asked. */
    static void fillCar(CarAuthActivity car, boolean licence) throws Exception {
        pickPlate(car, 2);
        assertEquals("豫 C", text(car, R.id.tv_car_num_pc));
        click(car, R.id.rl_car_type);
        Dialog types = ShadowDialog.getLatestDialog();
        ((WheelView) types.findViewById(R.id.wv_big)).setCurrentItem(4);
        types.findViewById(R.id.tv_select).performClick();
        assertEquals("SUV", text(car, R.id.tv_car_type));
        type(car, R.id.et_car_num, "A1234B");
        type(car, R.id.et_car_brand, "大众");
        type(car, R.id.et_car_info, "途观");
        type(car, R.id.et_car_seats, "5");
        ProfileTest.pickPhoto(car, R.id.iv_car_45, Color.CYAN);
        if (licence) ProfileTest.pickPhoto(car, R.id.iv_car_license_n, Color.GRAY);
        // Waits for the photo compressions just queued, so the caller may submit right away.
        waitForImageWork(car);
    }

    /** The compressor's one worker runs its jobs in order: a job queued now ends after the earlier ones. */
    static void waitForImageWork(CarAuthActivity car) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // A throwaway black image whose callback only marks the queue as drained; the resulting
        // file is ignored.
        ImageCompressor.compressAsync(car, albumResult(car, Color.BLACK).getData(), file -> done.set(true));
        waitUntil(done::get);
    }

    @Test
    public void nonOwnerSubmitsThenTheSavedFormIsReadOnlyUntilEdit() throws Exception {
        MainActivity main = ProfileTest.profileTab();
        click(main, R.id.tv_car_authentication);
        CarAuthActivity car = next(main, CarAuthActivity.class);
        // On a fresh form the edit button stays hidden; it appears only on the saved form below.
        assertEquals(View.GONE, car.findViewById(R.id.tv_right).getVisibility());
        fillCar(car, true);
        // Ticking the checkbox marks the driver as not the owner and reveals the owner fields,
        // which then become required.
        click(car, R.id.cb_is_car_owner);
        type(car, R.id.et_owner_name, "李车主");
        type(car, R.id.et_owner_phone, "13700001111");
        type(car, R.id.et_owner_id_num, "410105197001010011");
        ProfileTest.pickPhoto(car, R.id.iv_id_z, Color.RED);
        ProfileTest.pickPhoto(car, R.id.iv_id_f, Color.GREEN);
        // Waits for both ID photos, queued after the car photos, to finish before submitting.
        waitForImageWork(car);
        click(car, R.id.bt_verify);
        waitUntil(car::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());

        // The cached profile updates asynchronously after submit, so the test waits for a vehicle
        // to appear before reading it.
        waitUntil(() -> ProfileTest.cached().getVehicle() != null);
        UserInfo.VehicleInfo vehicle = ProfileTest.cached().getVehicle();
        assertEquals("verifying", vehicle.getStatus());
        assertEquals("豫", vehicle.getCar_number_province());
        assertEquals("C", vehicle.getCar_number_city());
        assertEquals("A1234B", vehicle.getCar_number_str());
        assertEquals("SUV", vehicle.getVehicle_class());
        assertEquals(5, vehicle.getQty_of_seats());
        // 0 confirms the ticked box was sent as a non-owner submission.
        assertEquals(0, vehicle.getDriver_is_owner());
        assertEquals("13700001111", vehicle.getVehicle_owner().getMobile());
        for (String file : new String[]{vehicle.getPhoto_45(), vehicle.getVehicle_license_front(),
                vehicle.getVehicle_owner().getId_card_front(), vehicle.getVehicle_owner().getId_card_back()}) {
            // Every photo was uploaded on submit, so the saved record holds file addresses rather
            // than local paths.
            assertTrue(file.startsWith("https://api.example/files/"));
        }
        MainActivity again = start(MainActivity.class);
        click(again, R.id.rb_mine);
        // A fresh main screen's profile tab shows the car row with the pending-verification icon.
        waitUntil(() -> again.findViewById(R.id.tv_car_authentication) != null
                && ProfileTest.rightIcon(again, R.id.tv_car_authentication) == R.drawable.car_authing);

        // the saved vehicle opens filled and locked; its photos are fetched for a new submission
        final CarAuthActivity saved = start(CarAuthActivity.class);
        assertEquals("豫 C", text(saved, R.id.tv_car_num_pc));
        assertEquals("李车主", text(saved, R.id.et_owner_name));
        assertEquals(View.GONE, saved.findViewById(R.id.bt_verify).getVisibility());
        // A touch inside the car section is not handled while the form is locked, so
        // dispatchTouchEvent returns false.
        MotionEvent tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertFalse(saved.findViewById(R.id.ll_car_info).dispatchTouchEvent(tap));
        assertEquals("编辑", text(saved, R.id.tv_right));
        // Tapping edit unlocks the form, shows a toast, shows the submit button and hides itself.
        click(saved, R.id.tv_right);
        assertEquals("已可编辑", lastToast());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.bt_verify).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.tv_right).getVisibility());
        // Waits for the saved photos to be fetched before resubmitting the same form.
        waitForImageWork(saved);
        click(saved, R.id.bt_verify);
        waitUntil(saved::isFinishing);
        assertEquals("提交成功，请等待审核", lastToast());
    }

    @Test
    public void missingLicencePhotoIsRefused() throws Exception {
        CarAuthActivity car = start(CarAuthActivity.class);
        fillCar(car, false);
        click(car, R.id.bt_verify);
        // Without the licence photo the form is refused with the required-fields toast and stays
        // open.
        assertEquals("请完善必填信息！", lastToast());
        assertFalse(car.isFinishing());
    }

    /** The camera outlives the form: it is made again before the photo comes back. */
    @Test
    public void cameraPhotoReachesTheFormMadeAgain() throws Exception {
        // Keeps the controller so the same form can be recreated later in the test.
        ActivityController<CarAuthActivity> form = Robolectric.buildActivity(CarAuthActivity.class).setup();
        click(form.get(), R.id.cb_is_car_owner);
        click(form.get(), R.id.iv_id_z);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        // The camera writes to the address in EXTRA_OUTPUT, so the test copies a JPEG there in its
        // place.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (InputStream in = form.get().getContentResolver().openInputStream(albumResult(form.get(), Color.BLUE).getData());
             OutputStream out = form.get().getContentResolver().openOutputStream(photo)) {
            in.transferTo(out);
        }
        // The form is destroyed and rebuilt before the result arrives, so the slot that asked for
        // the photo must be remembered across recreation.
        form.recreate();
        CarAuthActivity car = form.get();
        shadowOf(car).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView slot = (ImageView) car.findViewById(R.id.iv_id_z);
        // Passes once the latest dialog is closed and Glide has drawn the photo into the front ID
        // slot.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && slot.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void ownerSectionShowsForOthersCarsAndIsRequired() throws Exception {
        CarAuthActivity car = start(CarAuthActivity.class);
        fillCar(car, true);
        click(car, R.id.cb_is_car_owner);
        View owner = car.findViewById(R.id.et_owner_name);
        assertTrue(owner.isShown());
        type(car, R.id.et_owner_name, "李车主");
        type(car, R.id.et_owner_phone, "13700001111");
        type(car, R.id.et_owner_id_num, "410105197001010011");
        click(car, R.id.bt_verify);
        // Owner text alone is not enough: without the owner's ID photos the form is refused.
        assertEquals("请完善必填信息！", lastToast());
        click(car, R.id.cb_is_car_owner);
        // Unticking hides the owner section again.
        assertFalse(owner.isShown());
    }
}

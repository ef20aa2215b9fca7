/*
 * Collects a driver's real name, ID number and three photos (ID card front, ID card back, driver
 * license) and hands them to the presenter for upload. Tapping a photo slot records that ImageView
 * as the current slot and opens a bottom dialog offering camera or album. The result comes back in
 * onActivityResult, is previewed in the slot and compressed asynchronously, and onFileReady stores
 * the compressed file in the images map under the slot's form key. Clear buttons reset a slot and
 * drop its key. currentImageView is shared state: it must be set before a picker starts and is
 * restored if the screen is recreated.
 */
package com.telnolia.carsharing._activity._driverAuth;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ImageCompressor;
import com.telnolia.carsharing.util.ImageLoader;
import com.telnolia.carsharing.util.MaskTransformation;
import com.telnolia.carsharing.util.ObjectStore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DriverAuthActivity extends BaseBackActivity implements View.OnClickListener, DriverAuthContract.View, ImageCompressor.FileCallback {

    private ImageView idCardFrontView;

    private ImageView idCardBackView;

    private ImageView driverLicenseView;

    private EditText realNameInput;

    private EditText idNumberInput;

    private AlertDialog photoDialog;

    private ImageView currentImageView;

    private Uri photoUri;

    private DriverAuthContract.Presenter presenter;

    /**
     * Form field name to compressed photo file, using the keys "id_card_img_f", "id_card_img_b"
     * and "driver_license_f"; the presenter rejects the submit unless the map holds exactly three
     * entries.
     */
    private Map<String, File> images = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_driver_auth;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.driver_auth);
        // Slot views, clear buttons, the upload button and later the dialog's two options all
        // share this activity as listener, and onClick dispatches on the view id.
        findViewById(R.id.iv_id_z).setOnClickListener(this);
        findViewById(R.id.iv_id_f).setOnClickListener(this);
        findViewById(R.id.iv_driver_license).setOnClickListener(this);
        findViewById(R.id.iv_clear_z).setOnClickListener(this);
        findViewById(R.id.iv_clear_f).setOnClickListener(this);
        findViewById(R.id.iv_clear_driver_license).setOnClickListener(this);
        findViewById(R.id.bt_upload).setOnClickListener(this);
        idCardFrontView = (ImageView) findViewById(R.id.iv_id_z);
        idCardBackView = (ImageView) findViewById(R.id.iv_id_f);
        driverLicenseView = (ImageView) findViewById(R.id.iv_driver_license);
        realNameInput = (EditText) findViewById(R.id.et_real_name);
        idNumberInput = (EditText) findViewById(R.id.et_id_num);
        // The mask changes only what is displayed, so getText at submit time still returns the
        // typed ID number.
        idNumberInput.setTransformationMethod(new MaskTransformation());
        // fillProfile writes into the inputs and slot views, so it must run after they are looked
        // up above.
        fillProfile();
        presenter = new DriverAuthPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_z:
                showPhotoDialog(idCardFrontView);
                break;
            case R.id.iv_clear_z:
                idCardFrontView.setImageResource(R.drawable.add_btn);
                // Removing the key makes the presenter's size check fail until a new photo
                // arrives; the clear button stays hidden until onFileReady shows it again.
                images.remove("id_card_img_f");
                v.setVisibility(View.GONE);
                break;
            case R.id.iv_id_f:
                showPhotoDialog(idCardBackView);
                break;
            case R.id.iv_clear_f:
                idCardBackView.setImageResource(R.drawable.add_btn);
                images.remove("id_card_img_b");
                v.setVisibility(View.GONE);
                break;
            case R.id.iv_driver_license:
                showPhotoDialog(driverLicenseView);
                break;
            case R.id.iv_clear_driver_license:
                driverLicenseView.setImageResource(R.drawable.add_btn);
                images.remove("driver_license_f");
                v.setVisibility(View.GONE);
                break;
            case R.id.bt_upload:
                String realName = realNameInput.getText().toString().trim();
                String idNumber = idNumberInput.getText().toString().trim();
                // The live map and trimmed strings go straight to the presenter, which does all
                // validation.
                presenter.submit(images, realName, idNumber);
                break;
            // These two ids belong to the dialog layout and reach this switch because
            // initPhotoDialog registers the same listener.
            case R.id.tv_camera:
                takePhoto();
                photoDialog.dismiss();
                break;
            case R.id.tv_photo_album:
                pickPhoto();
                photoDialog.dismiss();
                break;
        }
    }

    /**
     * Built lazily on the first showPhotoDialog call and reused afterwards; the window gravity
     * pins the dialog to the bottom of the screen.
     */
    public void initPhotoDialog() {
        photoDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choos_photo_way, null, false);
        view.findViewById(R.id.tv_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_photo_album).setOnClickListener(this);
        Window window = photoDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        photoDialog.setView(view);
    }

    public void showPhotoDialog(ImageView idView) {
        // Remembers which slot the next photo belongs to; both onActivityResult and onFileReady
        // route by this view.
        currentImageView = idView;
        if (photoDialog == null) {
            initPhotoDialog();
        }
        photoDialog.show();
    }

    public void takePhoto() {
        // A timestamped file in the app's external "image" directory; the camera app writes the
        // photo into it through photoUri.
        File file = new File(getExternalFilesDir("image"), System.currentTimeMillis() + ".jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.telnolia.carsharing", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 99 selects the camera branch in onActivityResult.
        startActivityForResult(intent, 99);
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 100);
    }

    /**
     * The camera or picker may outlive this screen; the photo's URI and the slot it is for come
     * back with the recreated one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera branch reads the photo from photoUri rather than from the result intent, so
        // it has to survive recreation; if no slot was ever chosen the id is not stored and
        // restore falls back to View.NO_ID.
        outState.putParcelable("photoUri", photoUri);
        if (currentImageView != null) outState.putInt("currentImageView", currentImageView.getId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
        currentImageView = (ImageView) findViewById(savedInstanceState.getInt("currentImageView", View.NO_ID));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:
                // The camera result carries the photo only in the file behind photoUri, so only
                // the result code is checked.
                if (resultCode == RESULT_OK) {
                    // The loading indicator stays up until onFileReady hides it.
                    showLoading("正在处理图片");
                    ImageLoader.loadUri(currentImageView, photoUri);
                    ImageCompressor.compressAsync(DriverAuthActivity.this, photoUri, DriverAuthActivity.this);
                }
                break;
            case 100:
                // The picked image's URI comes from the result intent itself.
                if (data != null) {
                    showLoading("正在处理图片");
                    Uri imageUri = data.getData();
                    currentImageView.setImageURI(imageUri);
                    ImageCompressor.compressAsync(DriverAuthActivity.this, imageUri, DriverAuthActivity.this);
                }
                break;
        }
    }

    @Override
    public void onFileReady(final File file) {
        // The compressor calls back through runOnUiThread before views and the map are touched. A
        // null file leaves the map unchanged, so the slot shows the preview but still counts as
        // empty at submit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                if (file == null) return;
                // Example: after picking for iv_id_f, the file is stored as "id_card_img_b" and
                // iv_clear_f becomes visible.
                switch (currentImageView.getId()) {
                    case R.id.iv_id_z:
                        images.put("id_card_img_f", file);
                        findViewById(R.id.iv_clear_z).setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_id_f:
                        images.put("id_card_img_b", file);
                        findViewById(R.id.iv_clear_f).setVisibility(View.VISIBLE);
                        break;
                    case R.id.iv_driver_license:
                        images.put("driver_license_f", file);
                        findViewById(R.id.iv_clear_driver_license).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    public void fillProfile() {
        // Reads the profile saved under "me-object", the same key the presenter overwrites after a
        // successful upload; each cacheImage call gets the slot's form key, the images map, the
        // slot view and the stored image value.
        UserInfo userInfo = (UserInfo) ObjectStore.load("me-object");
        if (userInfo != null) {
            realNameInput.setText(userInfo.getName());
            idNumberInput.setText(userInfo.getId_card_number());
            ImageCompressor.cacheImage("id_card_img_f", images, idCardFrontView, userInfo.getId_card_front());
            ImageCompressor.cacheImage("id_card_img_b", images, idCardBackView, userInfo.getId_card_back());
            ImageCompressor.cacheImage("driver_license_f", images, driverLicenseView, userInfo.getDriver_license_front());
        }
    }
}

/*
 * Collects a vehicle's details and photos and hands them to the presenter for upload. initViews
 * binds the form and pre-fills it from the cached user object when a vehicle is already stored; in
 * that case it hides the verify button and calls setCanEdit(false) until the edit button is
 * pressed. Every photo slot shares one flow: tapping a slot records it in pendingImage, and the
 * bottom dialog starts the camera or album. onActivityResult then previews and compresses the
 * image, and onFileReady stores the result in imageFiles under the slot's part name. The plate
 * region and vehicle type come from wheel dialogs built on first use, and submitCarAuth gathers
 * the text fields into formParams and passes both maps to the presenter.
 */
package com.telnolia.carsharing._activity._carAuth;

import android.content.Context;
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
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing._view.EventControlLinearLayout;
import com.telnolia.carsharing._view._wheel.WheelView;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ImageCompressor;
import com.telnolia.carsharing.util.ImageLoader;
import com.telnolia.carsharing.util.MaskTransformation;
import com.telnolia.carsharing.util.ObjectStore;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CarAuthActivity extends BaseBackActivity implements View.OnClickListener, ViewStub.OnInflateListener, CompoundButton.OnCheckedChangeListener, CarAuthContract.View, ImageCompressor.FileCallback {

    /**
     * Compressed image file per multipart part name, filled by onFileReady and by cacheImage while
     * pre-filling; the presenter checks these keys and sends each entry as a file part.
     */
    private Map<String, File> imageFiles = new HashMap<>();
    private CheckBox ownerCheckBox;
    /**
     * pendingImage is the slot the next camera or album result belongs to: showPhotoDialog sets
     * it, and onActivityResult and onFileReady read it.
     */
    private ImageView vehiclePhotoImage, licenseImage, ownerIdFrontImage, ownerIdBackImage, pendingImage;
    private TextView plateText, typeText;
    private AlertDialog photoDialog, plateDialog, typeDialog;
    /**
     * 1 when the driver owns the car (box checked), 0 otherwise; it is sent as driver_is_owner and
     * decides whether the owner fields are read.
     */
    private int driverIsOwner = 1;
    /**
     * Where the camera writes its capture; kept in a field because the camera result's intent data
     * is never read.
     */
    private Uri photoUri;
    private EditText modelEdit, brandEdit, plateNumberEdit, seatsEdit;
    private EditText ownerNameEdit, ownerPhoneEdit, ownerIdNumberEdit;
    /**
     * Created on the first submit and reused, so each later submit overwrites the same keys.
     */
    private Map<String, String> formParams;
    private ViewStub ownerStub;
    /**
     * A ViewStub can be inflated only once, so after the first time the code toggles visibility
     * instead.
     */
    private boolean ownerInflated = false;
    private WheelView typeWheel, provinceWheel, cityWheel;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CarTypeAdapter typeAdapter;
    private CarAuthContract.Presenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_auth;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

        setTitle(R.string.car_auth);

        ownerStub = (ViewStub) findViewById(R.id.vs_owner);
        ownerStub.setOnInflateListener(this);

        ownerCheckBox = (CheckBox) findViewById(R.id.cb_is_car_owner);
        ownerCheckBox.setOnCheckedChangeListener(this);

        findViewById(R.id.bt_verify).setOnClickListener(this);

        vehiclePhotoImage = (ImageView) findViewById(R.id.iv_car_45);
        vehiclePhotoImage.setOnClickListener(this);

        licenseImage = (ImageView) findViewById(R.id.iv_car_license_n);
        licenseImage.setOnClickListener(this);

        findViewById(R.id.rl_car_num_pc).setOnClickListener(this);
        findViewById(R.id.rl_car_type).setOnClickListener(this);

        plateText = (TextView) findViewById(R.id.tv_car_num_pc);
        typeText = (TextView) findViewById(R.id.tv_car_type);

        modelEdit = (EditText) findViewById(R.id.et_car_info);
        brandEdit = (EditText) findViewById(R.id.et_car_brand);
        plateNumberEdit = (EditText) findViewById(R.id.et_car_num);
        plateNumberEdit.setTransformationMethod(new MaskTransformation());
        seatsEdit = (EditText) findViewById(R.id.et_car_seats);

        // Runs only after every field above is bound, because it writes into them and may inflate
        // the owner section through the check box listener.
        loadVehicleInfo();

        presenter = new CarAuthPresenterImpl(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        driverIsOwner = (isChecked)? 1: 0;
        // After inflation, setting visibility on the stub is forwarded to the inflated owner
        // layout.
        if(ownerInflated){
            ownerStub.setVisibility(isChecked? View.GONE: View.VISIBLE);
        }else{
            // The owner section is inflated lazily on the first uncheck, and inflate calls
            // onInflate synchronously, which binds the owner fields.
            if(!isChecked){
                ownerStub.inflate();
            }
        }
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Set first so that later check changes toggle visibility rather than inflating again.
        ownerInflated = true;
        ownerIdFrontImage = (ImageView) inflated.findViewById(R.id.iv_id_z);
        ownerIdFrontImage.setOnClickListener(this);

        ownerIdBackImage = (ImageView) inflated.findViewById(R.id.iv_id_f);
        ownerIdBackImage.setOnClickListener(this);

        ownerNameEdit = (EditText) inflated.findViewById(R.id.et_owner_name);
        ownerPhoneEdit = (EditText) inflated.findViewById(R.id.et_owner_phone);
        ownerIdNumberEdit = (EditText) inflated.findViewById(R.id.et_owner_id_num);
        ownerIdNumberEdit.setTransformationMethod(new MaskTransformation());
    }

    private void submitCarAuth(){

        if(formParams == null)  formParams = new HashMap<>();

        String model = modelEdit.getText().toString().trim();
        String brand = brandEdit.getText().toString().trim();
        // Holds province and city joined by one space, which the presenter splits back apart.
        String plateNum = plateText.getText().toString().trim();
        String carNum = plateNumberEdit.getText().toString().trim();
        String seats = seatsEdit.getText().toString().trim();
        String type = typeText.getText().toString().trim();

        formParams.put("model_info", model);
        formParams.put("brand", brand);
        formParams.put("carNumPc", plateNum);
        formParams.put("car_number_str", carNum);
        formParams.put("qty_of_seats", seats);
        formParams.put("vehicle_class", type);
        formParams.put("driver_is_owner", String.valueOf(driverIsOwner));

        // The owner fields exist only once the stub has been inflated, which any uncheck causes,
        // so they are read only for a non-owner.
        if(driverIsOwner == 0){
            String name = ownerNameEdit.getText().toString().trim();
            String mobile = ownerPhoneEdit.getText().toString().trim();
            String idCard = ownerIdNumberEdit.getText().toString().trim();
            formParams.put("vehicle_owner[name]", name);
            formParams.put("vehicle_owner[mobile]", mobile);
            formParams.put("vehicle_owner[id_card_number]", idCard);
        }

        presenter.submit(formParams, imageFiles);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.rl_car_num_pc:
                showPlateDialog();
                break;

            case R.id.rl_car_type:
                showTypeDialog();
                break;

            // All four photo slots open the same chooser, and the tapped view becomes
            // pendingImage.
            case R.id.iv_car_45:
                showPhotoDialog((ImageView) v);
                break;

            case R.id.iv_car_license_n:
                showPhotoDialog((ImageView) v);
                break;

            case R.id.bt_verify:
                submitCarAuth();
                break;

            case R.id.iv_id_z:
                showPhotoDialog((ImageView) v);
                break;

            case R.id.iv_id_f:
                showPhotoDialog((ImageView) v);
                break;

            // The camera and album rows belong to the photo dialog.
            case R.id.tv_camera:
                openCamera();
                photoDialog.dismiss();
                break;

            case R.id.tv_photo_album:
                openAlbum();
                photoDialog.dismiss();
                break;

            // Both wheel dialogs inflate the same layout with the same button ids, so the dialog
            // that is showing tells them apart.
            case R.id.tv_cancle:
                if(plateDialog != null && plateDialog.isShowing()){
                    plateDialog.dismiss();
                }
                if(typeDialog != null && typeDialog.isShowing()){
                    typeDialog.dismiss();
                }
                break;

            case R.id.tv_select:
                if(plateDialog != null && plateDialog.isShowing()){
                    String province = provinceAdapter.getItemAt(provinceWheel.getCurrentItem());
                    String city = cityAdapter.getItemAt(cityWheel.getCurrentItem());
                    // The single space between province and city is what the presenter splits on.
                    plateText.setText(province + " " + city);
                    plateDialog.dismiss();
                }
                if(typeDialog != null && typeDialog.isShowing()) {
                    String type = typeAdapter.getTypeAt(typeWheel.getCurrentItem());
                    typeText.setText(type);
                    typeDialog.dismiss();
                }
                break;

            // The edit button is shown only when a stored vehicle pre-filled the form; pressing it
            // unlocks the form and hides the button.
            case R.id.tv_right:
                enableEditing();
                v.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Built once and reused; the window gravity pins the dialog to the bottom of the screen, and
     * both of its rows route back to onClick.
     */
    public void createPhotoDialog(){
        photoDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View chooseWay = LayoutInflater.from(this).inflate(R.layout.dialog_choos_photo_way, null,false);
        View tvCamera = chooseWay.findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(this);

        View tvAlbum = chooseWay.findViewById(R.id.tv_photo_album);
        tvAlbum.setOnClickListener(this);
        Window window = photoDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        photoDialog.setView(chooseWay);
    }

    public void showPhotoDialog(ImageView imageView){
        this.pendingImage = imageView;
        if(photoDialog == null){
            createPhotoDialog();
        }
        photoDialog.show();
    }

    public void openCamera(){

        // The millisecond timestamp gives each capture its own file under the app's external image
        // directory.
        File captureTempFile = new File(getExternalFilesDir("image"), System.currentTimeMillis() + ".jpg");//调用照相机
        try {
            if (captureTempFile.exists()) {
                captureTempFile.delete();
            }
            captureTempFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.telnolia.carsharing", captureTempFile);
        } else {
            photoUri = Uri.fromFile(captureTempFile);
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // onActivityResult treats request code 99 as the camera.
        startActivityForResult(i, 99);
    }

    public void openAlbum(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 100);
    }

    /**
     * Builds the two-wheel region picker once; the wheels and adapters stay in fields because
     * onClick reads their current items when select is pressed.
     */
    public void createPlateDialog(){
        plateDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View plateView = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_selector, null,false);
        plateView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        plateView.findViewById(R.id.tv_select).setOnClickListener(this);
        provinceWheel = (WheelView) plateView.findViewById(R.id.wv_big);
        cityWheel = (WheelView) plateView.findViewById(R.id.wv_middle);
        provinceAdapter = new ProvinceAdapter();
        provinceWheel.setAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(15);
        cityAdapter = new CityAdapter();
        cityWheel.setAdapter(cityAdapter);
        cityWheel.setCurrentItem(0);

        Window window = plateDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        plateDialog.setView(plateView, -10, 0, -10, 0);
    }

    public void showPlateDialog(){
        if(plateDialog == null){
            createPlateDialog();
        }
        plateDialog.show();
    }

    public void createTypeDialog(){
        typeDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View typeView = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_selector, null,false);
        typeView.findViewById(R.id.tv_cancle).setOnClickListener(this);
        typeView.findViewById(R.id.tv_select).setOnClickListener(this);
        typeWheel = (WheelView) typeView.findViewById(R.id.wv_big);
        // The layout's middle wheel is hidden, which leaves one wheel for the vehicle type.
        typeView.findViewById(R.id.wv_middle).setVisibility(View.GONE);
        typeAdapter = new CarTypeAdapter();
        typeWheel.setAdapter(typeAdapter);

        Window window = typeDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        typeDialog.setView(typeView, -10, 0, -10, 0);
    }

    public void showTypeDialog(){
        if(typeDialog == null){
            createTypeDialog();
        }
        typeDialog.show();
    }

    /**
     * The camera or album may outlive this screen; the photo's URI and the slot it is for come
     * back with the recreated one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        if (pendingImage != null) outState.putInt("pendingImage", pendingImage.getId());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The restored owner box inflates the owner section first, so its slots can be found.
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
        pendingImage = (ImageView) findViewById(savedInstanceState.getInt("pendingImage", View.NO_ID));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            // The captured image is already at photoUri, so only RESULT_OK is checked and data is
            // not used.
            case 99:
                if(resultCode == RESULT_OK){
                    showLoading("正在处理图片");
                    //显示
                    ImageLoader.loadUri(pendingImage, photoUri);
                    // Compression runs asynchronously and reports back through onFileReady, which
                    // hides the loading indicator.
                    ImageCompressor.compressAsync(this, photoUri, this);
                }
                break;

            // The chosen image's URI arrives in the returned intent's data.
            case 100:
                if(data != null){
                    showLoading("正在处理图片");
                    Uri uri = data.getData();
                    ImageLoader.loadUri(pendingImage, uri);
                    ImageCompressor.compressAsync(this, uri, this);
                }
                break;
        }
    }

    @Override
    public void onFileReady(File file) {
        hideLoading();
        // With a null file nothing is recorded, so the presenter's presence checks still treat the
        // slot as empty.
        if (file == null) return;
        // Maps the slot's view id to its part name; a new image for the same slot replaces the
        // earlier file.
        switch (pendingImage.getId()){
            case R.id.iv_car_45:
                imageFiles.put("vehicle_img_45", file);
                break;
            case R.id.iv_car_license_n:
                imageFiles.put("vehicle_license_img_f", file);
                break;
            case R.id.iv_id_z:
                imageFiles.put("vehicle_owner[id_card_img_f]", file);
                break;
            case R.id.iv_id_f:
                imageFiles.put("vehicle_owner[id_card_img_b]", file);
                break;
        }
    }

    public void loadVehicleInfo(){
        // The cached user object stored under me-object; if it or its vehicle is missing, the form
        // stays empty and editable.
        UserInfo info = (UserInfo) ObjectStore.load("me-object");
        if(info == null)    return;
        UserInfo.VehicleInfo vehicleInfo = info.getVehicle();
        if(vehicleInfo == null) return;

        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("编辑");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);

        driverIsOwner = vehicleInfo.getDriver_is_owner();
        if(driverIsOwner == 0){
            // If the box was checked, this fires onCheckedChanged, which inflates the owner
            // section so the owner fields below are bound.
            ownerCheckBox.setChecked(false);
            UserInfo.VehicleInfo.VehicleOwner owner = vehicleInfo.getVehicle_owner();
            if(owner != null) {
                ownerNameEdit.setText(owner.getName());
                ownerPhoneEdit.setText(owner.getMobile());
                ownerIdNumberEdit.setText(owner.getId_card_number());
                // Existing images are registered under the same part names that onFileReady uses.
                ImageCompressor.cacheImage("vehicle_owner[id_card_img_f]", imageFiles, ownerIdFrontImage, owner.getId_card_front());
                ImageCompressor.cacheImage("vehicle_owner[id_card_img_b]", imageFiles, ownerIdBackImage, owner.getId_card_back());
            }
        }

        modelEdit.setText(vehicleInfo.getModel_info());
        brandEdit.setText(vehicleInfo.getBrand());
        plateText.setText(vehicleInfo.getCar_number_province() + " " +vehicleInfo.getCar_number_city());
        plateNumberEdit.setText(vehicleInfo.getCar_number_str());
        seatsEdit.setText(vehicleInfo.getQty_of_seats() + "");
        typeText.setText(vehicleInfo.getVehicle_class());

        ImageCompressor.cacheImage("vehicle_img_45", imageFiles, vehiclePhotoImage, vehicleInfo.getPhoto_45());
        ImageCompressor.cacheImage("vehicle_license_img_f", imageFiles, licenseImage, vehicleInfo.getVehicle_license_front());

        ((EventControlLinearLayout) findViewById(R.id.ll_car_info)).setCanEdit(false);
        modelEdit.setCursorVisible(false);
        findViewById(R.id.bt_verify).setVisibility(View.GONE);

        InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard on the form's window while the form is locked.
        inputManager.hideSoftInputFromWindow(modelEdit.getWindowToken(), 0);
        findViewById(R.id.ll_example).setVisibility(View.GONE);

    }

    /**
     * Reverses the locking at the end of loadVehicleInfo so the form can be changed and submitted
     * again.
     */
    public void enableEditing(){
        ((EventControlLinearLayout) findViewById(R.id.ll_car_info)).setCanEdit(true);
        modelEdit.setCursorVisible(true);
        findViewById(R.id.ll_example).setVisibility(View.VISIBLE);
        findViewById(R.id.bt_verify).setVisibility(View.VISIBLE);
        showToast("已可编辑");
    }

}

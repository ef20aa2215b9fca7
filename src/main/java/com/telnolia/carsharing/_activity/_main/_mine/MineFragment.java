/*
 * Shows the user's profile tab and lets the user replace the avatar. initViews wires the clicks
 * and creates a MinePresenterImpl, which loads the profile. onStart repaints from the copy cached
 * under "me-object" each time the tab starts. A tap on the avatar opens a bottom dialog, and the
 * camera or album result comes back through onActivityResult. The picture is previewed at once and
 * passed to ImageCompressor.compressAsync, whose onFileReady callback hands the file to the
 * presenter for upload. photoUri is the state shared between openCamera and the camera result.
 */
package com.telnolia.carsharing._activity._main._mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._advice.AdviceActivity;
import com.telnolia.carsharing._activity._carAuth.CarAuthActivity;
import com.telnolia.carsharing._activity._main._mine._finishedLine.FinishedLineActivity;
import com.telnolia.carsharing._activity._more.MoreActivity;
import com.telnolia.carsharing._activity._myData.MyDataActivity;
import com.telnolia.carsharing._activity._wallet.WalletActivity;
import com.telnolia.carsharing._base.BaseFragment;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ImageCompressor;
import com.telnolia.carsharing.util.ImageLoader;
import com.telnolia.carsharing.util.Logger;
import com.telnolia.carsharing.util.ObjectStore;

import java.io.File;
import java.io.IOException;

public class MineFragment extends BaseFragment implements View.OnClickListener,MineContract.MineView, ImageCompressor.FileCallback {

    /**
     * Created in initViews; onFileReady uses it, so an upload depends on initViews having run
     * first.
     */
    private MineContract.MinePresenter presenter;
    private ImageView avatarView;
    private TextView passengerNumView;
    private TextView walletView;
    private TextView carAuthView;
    private TextView nameView;
    /**
     * Built on the first avatar tap and reused after that; its two buttons route back into
     * onClick.
     */
    private AlertDialog photoDialog;
    /**
     * Set by openCamera before the camera starts and read when result 99 arrives, because the code
     * takes the photo from this URI rather than from the result intent.
     */
    private Uri photoUri;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews(View fragmentView, Bundle savedInstanceState) {
        fragmentView.findViewById(R.id.tv_my_data).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_wallet).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_car_authentication).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_contact_customer_service).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_passenger_num).setOnClickListener(this);
        fragmentView.findViewById(R.id.tv_advice).setOnClickListener(this);
        fragmentView.findViewById(R.id.iv_more).setOnClickListener(this);
        avatarView = (ImageView) fragmentView.findViewById(R.id.rv_avatar);
        avatarView.setOnClickListener(this);
        nameView = (TextView) fragmentView.findViewById(R.id.tv_name);
        passengerNumView = (TextView) fragmentView.findViewById(R.id.tv_passenger_num);
        walletView = (TextView) fragmentView.findViewById(R.id.tv_wallet);
        carAuthView = (TextView) fragmentView.findViewById(R.id.tv_car_authentication);
        // The presenter keeps this fragment as its view, and loadMineInfo answers through
        // showMineInfo with either the fetched profile or the cached one.
        presenter = new MinePresenterImpl(this);
        presenter.loadMineInfo();
        // The camera may outlive this tab; the photo's URI comes back with the recreated one.
        if (savedInstanceState != null) photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This pairs with the restore in initViews; without it, result 99 in a recreated fragment
        // would preview and compress a null URI.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the tab's rows and the photo dialog's two buttons, so ids from
        // both layouts are handled here; the dialog is dismissed right after its intent is
        // launched.
        switch (v.getId()){
            case R.id.tv_camera:
                openCamera();
                photoDialog.dismiss();
                break;
            case R.id.tv_photo_album:
                openAlbum();
                photoDialog.dismiss();
                break;
            case R.id.iv_more:
                openActivity(MoreActivity.class);
                break;
            case R.id.rv_avatar:
                showPhotoDialog();
                break;
            case R.id.tv_passenger_num:
                openActivity(FinishedLineActivity.class);
                break;
            case R.id.tv_wallet:
                openActivity(WalletActivity.class);
                break;
            case R.id.tv_my_data:
                openActivity(MyDataActivity.class);
                break;
            case R.id.tv_car_authentication:
                openActivity(CarAuthActivity.class);
                break;
            case R.id.tv_contact_customer_service:
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // has to place the call.
                Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_advice:
                openActivity(AdviceActivity.class);
                break;
            default:break;
        }
    }

    @Override
    public void showMineInfo(UserInfo userInfo) {
        ImageLoader.loadPlaceholder(avatarView,userInfo.getAvatar(),R.drawable.default_avatar);
        nameView.setText(userInfo.getName());
        // The count is put in through %d, so a count of 12 shows as 已接送12人.
        passengerNumView.setText(String.format("已接送%d人",userInfo.getServe_customer_qty()));
        UserInfo.WalletInfo wallet=userInfo.getWallet();
        // With no wallet object the balance text is left untouched, so whatever was shown before
        // stays on screen.
        if (wallet!=null){
            // The balance is inserted as returned, with no rounding here; for example, 25.5 shows
            // as 余额￥25.5.
            walletView.setText(String.format("余额￥%s",wallet.getBalance()));
        }
        UserInfo.VehicleInfo vehicle=userInfo.getVehicle();
        Drawable drawable;
        if (vehicle!=null){
            // Maps the vehicle's review status to the right-hand badge; an unknown status and a
            // missing vehicle both get the not-verified badge.
            switch (vehicle.getStatus()){
                case "not_verify":
                    drawable=getResources().getDrawable(R.drawable.car_no_auth);
                    break;
                case "verifying":
                    drawable=getResources().getDrawable(R.drawable.car_authing);
                    break;
                case "valid":
                    drawable=getResources().getDrawable(R.drawable.car_auth);
                    break;
                case "invalid":
                    drawable=getResources().getDrawable(R.drawable.car_auth_useless);
                    break;
                default:
                    drawable=getResources().getDrawable(R.drawable.car_no_auth);
                    break;
            }
        }else {
            drawable=getResources().getDrawable(R.drawable.car_no_auth);
        }
        // setCompoundDrawables, unlike the WithIntrinsicBounds variant, does not size the
        // drawables itself, so both icons get bounds from their minimum size first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        Drawable d=getResources().getDrawable(R.drawable.identification_btn);
        d.setBounds(0,0,d.getMinimumWidth(),d.getMinimumHeight());
        // The identification icon sits on the left and the status badge on the right; top and
        // bottom stay empty.
        carAuthView.setCompoundDrawables(d,null,drawable,null);
    }

    public void initPhotoDialog(){
        photoDialog=new AlertDialog.Builder(getContext(),R.style.CustomDialogStyle).create();
        View dialogView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_choos_photo_way,null,false);
        dialogView.findViewById(R.id.tv_camera).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_photo_album).setOnClickListener(this);

        Window window=photoDialog.getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // Anchors the dialog to the bottom edge, and setAttributes pushes the changed params back
        // to the window.
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);
        photoDialog.setView(dialogView);
    }

    public void showPhotoDialog(){
        // The dialog is built only on first use, so later taps show the same instance with the
        // same listeners.
        if (photoDialog==null){
            initPhotoDialog();
        }
        photoDialog.show();
    }

    public void openCamera(){
        // The name is the current time in milliseconds under the app's external "image" folder, so
        // each shot normally gets a new file; if a file with that name exists, it is deleted and
        // recreated empty.
        File imgFile=new File(getContext().getExternalFilesDir("image"),System.currentTimeMillis()+".jpg");
        try {
            if (imgFile.exists()){
                imgFile.delete();
            }
            imgFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            photoUri= FileProvider.getUriForFile(getContext(),"com.telnolia.carsharing",imgFile);
        }else {
            photoUri=Uri.fromFile(imgFile);
        }
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 99 marks a camera result in onActivityResult; 100 marks the album.
        startActivityForResult(intent,99);
    }

    public void openAlbum(){
        Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent,100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 99:
                // Only the result code is checked here because the photo lives at photoUri, not in
                // data; a cancelled shot leaves the avatar as it was.
                if (resultCode== Activity.RESULT_OK){
                    showLoading("正在处理图片");
                    // The preview appears at once, and the loading stays up until onFileReady gets
                    // null or the presenter receives the upload reply.
                    ImageLoader.loadUri(avatarView,photoUri);
                    ImageCompressor.compressAsync(getContext(),photoUri,this);
                }
                break;
            case 100:
                // The album case checks only for a returned intent, so a picker that returns none
                // is ignored without showing the loading.
                if (data!=null){
                    showLoading("正在处理图片");
                    Uri uri=data.getData();
                    Logger.log("times","times");
                    ImageLoader.loadUri(avatarView,uri);
                    ImageCompressor.compressAsync(getContext(),uri,this);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reads the profile last saved under "me-object", including one merged after an avatar
        // upload; with nothing cached, the views keep what they show.
        UserInfo user = (UserInfo) ObjectStore.load("me-object");
        if (user!=null){
            showMineInfo(user);
        }
    }

    /**
     * Called by ImageCompressor with the compressed file, which is what gets uploaded, or with
     * null when the picture could not be read or saved.
     */
    @Override
    public void onFileReady(File imgFile) {
        // Only the failure path hides the loading here; after a successful hand-off, the presenter
        // hides it when the upload reply arrives.
        if (imgFile == null) {
            hideLoading();
            return;
        }
        presenter.uploadAvatar(imgFile);
    }
}

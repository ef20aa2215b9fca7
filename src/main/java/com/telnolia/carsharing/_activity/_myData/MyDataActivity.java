/*
 * Shows the stored user's name, mobile and driver verification state, and links to the
 * change-mobile and driver verification screens. initViews and onRestart both reload the stored
 * object and redraw, so edits made on those screens appear on return. Click listeners are attached
 * only inside showUser when a user exists, so openChangeMobile is reached only with a non-null
 * user.
 */
package com.telnolia.carsharing._activity._myData;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._driverAuth.DriverAuthActivity;
import com.telnolia.carsharing._activity._myData._changeMobile.ChangeMobileActivity;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing.model.UserInfo;
import com.telnolia.carsharing.util.ObjectStore;

public class MyDataActivity extends BaseBackActivity implements View.OnClickListener, MyDataView {

    /**
     * Replaced on every restart, and openChangeMobile reads the mobile from it.
     */
    UserInfo user;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_data;
    }

    @Override
    public void initViews(@Nullable Bundle saveInstanceState) {

        setTitle(R.string.my_data);

        // 取出保存的我
        user = (UserInfo) ObjectStore.load("me-object");

        showUser(user);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_phone:
                // 转到修改电话界面
                openChangeMobile();
                break;

            case R.id.tv_driver_auth:
                // 跳向认证
                openActivity(DriverAuthActivity.class);
                break;
        }
    }

    public void showUser(UserInfo user) {

        // With no stored user nothing is filled and no listeners are set, so both rows stay inert.
        if (user != null) {

            TextView nameView = (TextView) findViewById(R.id.tv_name);
            TextView mobileView = (TextView) findViewById(R.id.tv_phone);

            nameView.setText(user.getName()); // 设置姓名
            mobileView.setText(user.getMobile());  // 设置手机号

            // 添加监听
            findViewById(R.id.rl_phone).setOnClickListener(this);
            TextView authView = (TextView) findViewById(R.id.tv_driver_auth);
            authView.setOnClickListener(this);

            // 设置认证相关的
            Drawable authDrawable;

            // Picks the right-side status badge. valid gives the verified badge and invalid the
            // unusable one. not_verify gives in progress when a front ID card value is recorded
            // and not verified when it is empty. Any other status falls back to not verified, so
            // not_verify with an empty front value shows car_no_auth.
            switch (user.getStatus()) {

                case "valid":
                    authDrawable = getResources().getDrawable(R.drawable.car_auth);
                    break;
                case "not_verify":
                    if (user.getId_card_front().length() != 0) { // 认证中
                        authDrawable = getResources().getDrawable(R.drawable.car_authing);
                    } else { // 未认证
                        authDrawable = getResources().getDrawable(R.drawable.car_no_auth);
                    }
                    break;
                case "invalid":
                    authDrawable = getResources().getDrawable(R.drawable.car_auth_useless);
                    break;
                default:
                    authDrawable = getResources().getDrawable(R.drawable.car_no_auth);
                    break;
            }

            // setCompoundDrawables uses each drawable's existing bounds, so both get bounds equal
            // to their minimum size or they would not show.
            authDrawable.setBounds(0, 0, authDrawable.getMinimumWidth(), authDrawable
                .getMinimumHeight());

            Drawable drawable = getResources().getDrawable(R.drawable.identification_btn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            // The identification icon goes on the left and the status badge on the right, with top
            // and bottom left empty.
            authView.setCompoundDrawables(drawable, null, authDrawable, null);
        }
    }

    public void openChangeMobile() {

        Intent intent = new Intent(this, ChangeMobileActivity.class);

        // The current number goes along under the key mobile for the next screen.
        intent.putExtra("mobile", user.getMobile());
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 取出保存的我
        user = (UserInfo) ObjectStore.load("me-object");

        showUser(user);

    }
}

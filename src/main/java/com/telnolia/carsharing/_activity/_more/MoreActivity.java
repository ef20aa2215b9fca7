/*
 * Runs the settings screen, with the installed version name, an about link that opens the web
 * screen, and a log-out button. initViews wires both click targets and fills the version text, and
 * onClick dispatches on the view id.
 */
package com.telnolia.carsharing._activity._more;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._login.LoginActivity;
import com.telnolia.carsharing._activity._web.WebActivity;
import com.telnolia.carsharing._base.BaseBackActivity;

public class MoreActivity extends BaseBackActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public void initViews(@Nullable Bundle saveInstanceState) {

        setTitle(R.string.more);

        findViewById(R.id.bt_out_login).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);

        TextView versionView = (TextView) findViewById(R.id.tv_version_info);

        PackageManager manager = getPackageManager();

        try {

            // Flags 0 asks for basic package info, which includes versionName. If the lookup of
            // the app's own package fails, the version text keeps its layout value.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            // With versionName 1.2, for example, the text ends in 1.2.
            versionView.setText(String.format("版本信息：%s", info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_about:
                // 去到关于我们
                Intent intent = new Intent(this, WebActivity.class);

                intent.putExtra("TITLE", getString(R.string.about_gmcq));
                intent.putExtra("URL", "https://api.rideshare.example/about-us");
                startActivity(intent);
                break;

            case R.id.bt_out_login:
                // 退出登陆
                openActivity(LoginActivity.class);
                break;
        }
    }
}

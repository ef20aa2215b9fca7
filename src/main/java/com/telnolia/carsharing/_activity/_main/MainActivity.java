/*
 * Hosts the two tabs of the main screen: the list of unfinished trips and the profile fragment,
 * switched by the tab group's checked id. The trips list is one object shared with LineAdapter;
 * onResume reloads it from the server in place and tells the adapter. The profile fragment is
 * created the first time its tab is chosen and kept afterwards.
 */
package com.telnolia.carsharing._activity._main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._main._mine.MineFragment;
import com.telnolia.carsharing._activity._message.MessageActivity;
import com.telnolia.carsharing._activity._publishInfo.PublishInfoActivity;
import com.telnolia.carsharing._base.BaseActivity;
import com.telnolia.carsharing._view.NoScrollRadioGroup;
import com.telnolia.carsharing._view._wRecyclerView.BaseWRecyclerViewAdapter;
import com.telnolia.carsharing.model.Trip;
import com.telnolia.carsharing.util.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's current trips, and the profile tab; the tab bar switches between them.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Created once and never reassigned, because the adapter holds this very list; reloading
     * changes its contents rather than replacing it.
     */
    private List<Trip> trips = new ArrayList<>();
    private LineAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.tv_publish).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        RecyclerView lineList = (RecyclerView) findViewById(R.id.rv_line);
        lineList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LineAdapter(this, trips);
        lineList.setAdapter(adapter);
        NoScrollRadioGroup tabs = (NoScrollRadioGroup) findViewById(R.id.rg_tab);
        tabs.setOnCheckedChangeListener(this);
        // The screen starts on the trips tab.
        tabs.setCheckedStateForView(R.id.rb_line);
    }

    /**
     * The list is fetched again whenever the screen shows, so a newly published trip appears.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Asks for at most 20 unfinished trips, starting at offset 0.
        HttpClient.get("https://api.example/line?status=unfinished&limit=20&offset=0", new HttpClient.ResponseCallback() {
            @Override
            public void onResponse(HttpClient.Response response) {
                switch (response.status) {
                    case 1:
                        // Clear followed by addAll keeps the list the adapter holds; assigning a
                        // new list to the field would leave the adapter showing the old one.
                        trips.clear();
                        trips.addAll(JSON.parseArray(response.data, Trip.class));
                        adapter.notifyDataSetChanged();
                        // Only one page is fetched, so the list is marked as having no more to
                        // load.
                        adapter.setLoadStatus(BaseWRecyclerViewAdapter.noMore);
                        break;
                    default:
                        showToast(response.message);
                        break;
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean mine = checkedId == R.id.rb_mine;
        findViewById(R.id.ll_line).setVisibility(mine ? View.GONE : View.VISIBLE);
        findViewById(R.id.fl_mine).setVisibility(mine ? View.VISIBLE : View.GONE);
        // The lookup stops a second MineFragment being added each time the tab is chosen again.
        if (mine && getSupportFragmentManager().findFragmentById(R.id.fl_mine) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_mine, new MineFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                openActivity(PublishInfoActivity.class);
                break;
            case R.id.tv_message:
                openActivity(MessageActivity.class);
                break;
        }
    }
}

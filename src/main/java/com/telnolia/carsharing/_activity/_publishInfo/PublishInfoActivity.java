/*
 * Collects a ride line offer (start and end areas, departure and arrival times, repeat rule,
 * seats, price, remark) and hands it to PublishPresenter as a string map. Area, time and repeat
 * choices come from bottom-anchored dialogs that are built lazily and reused. The area and time
 * pickers share one wheel layout, so pendingView records which row opened a dialog; the shared
 * cancel and select buttons, and the district listener, switch on that row. Area data is fetched
 * in initViews so the picker can usually open without waiting.
 */
package com.telnolia.carsharing._activity._publishInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolia.carsharing.R;
import com.telnolia.carsharing._activity._publishInfo.area.CityWheelAdapter;
import com.telnolia.carsharing._activity._publishInfo.area.DistrictWheelAdapter;
import com.telnolia.carsharing._activity._publishInfo.area.ProvinceWheelAdapter;
import com.telnolia.carsharing._activity._publishInfo.time.DayWheelAdapter;
import com.telnolia.carsharing._activity._publishInfo.time.HourAdapter;
import com.telnolia.carsharing._activity._publishInfo.time.MinuteWheelAdapter;
import com.telnolia.carsharing._base.BaseBackActivity;
import com.telnolia.carsharing._view._wheel.OnItemSelectedListener;
import com.telnolia.carsharing._view._wheel.WheelAdapter;
import com.telnolia.carsharing._view._wheel.WheelView;
import com.telnolia.carsharing.model.Province;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishInfoActivity extends BaseBackActivity implements View.OnClickListener, PublishContract.View {

    /**
     * Positions last reported by the area wheels. They are read to find the current city and
     * district in the area tree.
     */
    private int selectedProvinceIndex;
    private int selectedCityIndex;
    private int selectedDistrictIndex;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;
    private OnItemSelectedListener provinceListener;
    private OnItemSelectedListener cityListener;
    private OnItemSelectedListener districtListener;
    /**
     * The row that last opened a picker. It must be set before the area or time dialog is used,
     * because the shared cancel/select handling and the district listener dispatch on its id.
     */
    private View pendingView;
    private TextView fromLocationText;
    private TextView toLocationText;
    private EditText destinationInput;
    private TextView timeText;
    private TextView arriveTimeText;
    private TextView repeatText;
    private EditText seatsInput;
    private EditText priceInput;
    private EditText remarkInput;

    private PublishContract.Presenter presenter;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelAdapter dayAdapter;
    private WheelAdapter hourAdapter;
    private WheelAdapter minuteAdapter;
    /**
     * A single map reused across publish attempts; every key is overwritten in submitPublish, so
     * values from an earlier attempt never survive.
     */
    private Map<String, String> formData = new HashMap<>();
    /**
     * Repeat fields start as "0" (no repeat). They are only changed by the repeat dialogs.
     */
    private String repeatType = "0";
    private String repeatValues = "0";
    private String repeatFlag = "0";
    /**
     * Area ids stay 0 until the district wheel reports a selection while a location row is
     * pending.
     */
    private int fromAreaId = 0;
    private int toAreaId = 0;
    /**
     * The "city/district" text shown in whichever location row is confirmed next; it is only
     * assigned in districtListener.
     */
    private String selectedAreaLabel = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_info;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.publish_info);

        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_arrive_time).setOnClickListener(this);
        findViewById(R.id.bt_publish).setOnClickListener(this);

        fromLocationText = (TextView) findViewById(R.id.tv_from_location);
        toLocationText = (TextView) findViewById(R.id.tv_to_location);
        destinationInput = (EditText) findViewById(R.id.et_end_point);
        arriveTimeText = (TextView) findViewById(R.id.tv_arrive_time);
        repeatText = (TextView) findViewById(R.id.tv_repetition);

        findViewById(R.id.rl_from_location).setOnClickListener(this);
        findViewById(R.id.rl_to_location).setOnClickListener(this);
        findViewById(R.id.rl_repeat).setOnClickListener(this);

        findViewById(R.id.tv_remark_alternative1).setOnClickListener(this);
        findViewById(R.id.tv_remark_alternative2).setOnClickListener(this);
        findViewById(R.id.tv_remark_alternative3).setOnClickListener(this);
        findViewById(R.id.tv_remark_alternative4).setOnClickListener(this);

        seatsInput = (EditText) findViewById(R.id.et_available_seats);
        priceInput = (EditText) findViewById(R.id.et_prica);
        remarkInput = (EditText) findViewById(R.id.et_remark);
        timeText = (TextView) findViewById(R.id.tv_time);

        presenter = new PublishPresenter(this);

        // Builds the area dialog in the background (showNow false), so a later location tap finds
        // it ready and opens it directly.
        presenter.loadAreas(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_from_location:
                pendingView = v;
                showAreaPicker();
                break;

            case R.id.rl_to_location:
                pendingView = v;
                showAreaPicker();
                break;

            case R.id.rl_start_time:
            case R.id.rl_arrive_time:
                pendingView = v;
                showTimePicker();
                break;

            case R.id.rl_repeat:
                showRepeatDialog();
                break;

            case R.id.tv_remark_alternative1:
            case R.id.tv_remark_alternative2:
            case R.id.tv_remark_alternative3:
            case R.id.tv_remark_alternative4:
                appendRemark((TextView) v);
                break;

            case R.id.bt_publish:
                submitPublish();
                break;

            // Chosen from the first repeat dialog. The flag and type change here, but repeatValues
            // keeps its previous value.
            case R.id.tv_everyday:
                repeatFlag = "1";
                repeatType = "daily";
                repeatText.setText("每天");
                repeatDialog.dismiss();
                break;

            case R.id.tv_every_week:
                // The flag is set once the week days are confirmed.
                showRepeatWeekDialog();
                break;

            // Only the flag is cleared; repeatType and repeatValues keep whatever an earlier
            // choice left.
            case R.id.tv_never:
                repeatFlag = "0";
                repeatText.setText("永不");
                repeatDialog.dismiss();
                break;

            case R.id.tv_cancel_repeat:
                repeatDialog.dismiss();
                break;

            case R.id.tv_cancle_repeat_week:
                repeatWeekDialog.dismiss();
                break;

            // Confirming the week days closes both the week dialog and the repeat dialog beneath
            // it.
            case R.id.tv_select_repeat_week:
                collectRepeatWeeks();
                repeatWeekDialog.dismiss();
                repeatDialog.dismiss();
                break;

            // Area and time dialogs inflate the same layout and so share these button ids;
            // pendingView tells which dialog is open.
            case R.id.tv_cancle:
                switch (pendingView.getId()) {
                    case R.id.rl_from_location:
                        areaDialog.dismiss();
                        break;

                    case R.id.rl_to_location:
                        areaDialog.dismiss();
                        break;

                    case R.id.rl_start_time:
                        timeDialog.dismiss();
                        break;

                    case R.id.rl_arrive_time:
                        timeDialog.dismiss();
                        break;
                }
                break;

            // The area rows take the label built by districtListener, and the time rows take a
            // freshly formatted date and time from the wheels.
            case R.id.tv_select:
                switch (pendingView.getId()) {
                    case R.id.rl_from_location:
                        fromLocationText.setText(selectedAreaLabel);
                        areaDialog.dismiss();
                        break;

                    case R.id.rl_to_location:
                        toLocationText.setText(selectedAreaLabel);
                        areaDialog.dismiss();
                        break;

                    case R.id.rl_start_time:
                        timeText.setText(formatSelectedTime());
                        timeDialog.dismiss();
                        break;

                    case R.id.rl_arrive_time:
                        arriveTimeText.setText(formatSelectedTime());
                        timeDialog.dismiss();
                        break;
                }
                break;
        }
    }

    /**
     * Copies every field into formData as text, including the area ids, which are "0" if none was
     * picked. The presenter refuses the whole form if any value is empty.
     */
    private void submitPublish() {
        String destination = destinationInput.getText().toString().trim();
        String etd = timeText.getText().toString().trim();
        String eta = arriveTimeText.getText().toString().trim();
        String seats = seatsInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();
        String remark = remarkInput.getText().toString().trim();

        formData.put("from_area_id", String.valueOf(fromAreaId));
        formData.put("to_area_id", String.valueOf(toAreaId));
        formData.put("destination", destination);
        formData.put("price", price);
        formData.put("total_seats_qty", seats);
        formData.put("etd", etd);
        formData.put("eta", eta);
        formData.put("remark", remark);
        formData.put("is_repeat", repeatFlag);
        formData.put("repeat_type", repeatType);
        formData.put("repeat_values", repeatValues);

        presenter.publish(formData);
    }


    private AlertDialog repeatDialog;
    private AlertDialog repeatWeekDialog;
    private LinearLayout weekLayout;

    /**
     * Built once on the first repeat tap and then reused; its option buttons route back to
     * onClick.
     */
    public void initRepeatDialog() {
        //创建对话框
        repeatDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_repeat_line, null, false);
        dialogView.findViewById(R.id.tv_everyday).setOnClickListener(PublishInfoActivity.this);
        dialogView.findViewById(R.id.tv_every_week).setOnClickListener(PublishInfoActivity.this);
        dialogView.findViewById(R.id.tv_never).setOnClickListener(PublishInfoActivity.this);
        dialogView.findViewById(R.id.tv_cancel_repeat).setOnClickListener(PublishInfoActivity.this);

        Window window = repeatDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchors the dialog to the bottom of the screen, like the other pickers here.
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        repeatDialog.setView(dialogView, -10, 0, -10, 0);
    }

    public void showRepeatDialog() {
        if (repeatDialog == null)
            initRepeatDialog();

        repeatDialog.show();
    }

    public void initRepeatWeekDialog() {
        //创建对话框
        repeatWeekDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_repeat_week, null, false);
        dialogView.findViewById(R.id.tv_cancle_repeat_week).setOnClickListener(PublishInfoActivity.this);
        dialogView.findViewById(R.id.tv_select_repeat_week).setOnClickListener(PublishInfoActivity.this);
        weekLayout = (LinearLayout) dialogView.findViewById(R.id.ll_week_repeat);

        Window window = repeatWeekDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        repeatWeekDialog.setView(dialogView, -10, 0, -10, 0);
    }

    /**
     * Rebuilds the repeat values from scratch from the check boxes. With the boxes at children 2
     * and 6 checked, repeatValues becomes "1;3;" and the label becomes the two box texts joined
     * together. If nothing is checked, repeatValues is "" and publish is then refused as
     * incomplete.
     */
    private void collectRepeatWeeks() {
        repeatFlag = "1";
        String weeks = "";
        repeatValues = "";
        repeatType = "weekly";
        // the day check boxes sit at every second child of the row
        for (int i = 2; i < 15; i += 2) {
            CheckBox child = (CheckBox) weekLayout.getChildAt(i);
            if (child.isChecked()) {
                weeks += child.getText();
                repeatValues += i / 2 + ";";
            }
        }
        repeatText.setText(weeks);
    }

    public void showRepeatWeekDialog() {
        if (repeatWeekDialog == null)
            initRepeatWeekDialog();

        repeatWeekDialog.show();
    }

    private AlertDialog areaDialog;
    AlertDialog timeDialog;

    @Override
    public void showAreaPicker() {
        if (areaDialog == null) {
            presenter.loadAreas(true);
        } else {
            // Each reopening moves the wheels back to province index 15 and its first city and
            // district, the same start that showAreas sets up.
            provinceWheel.setCurrentItem(15);
            cityWheel.setCurrentItem(0);
            districtWheel.setCurrentItem(0);
            areaDialog.show();
        }
    }

    /**
     * The time dialog has day, hour and minute wheels. The minute wheel is made visible because
     * the shared layout can hide its third wheel.
     */
    public void initTimeDialog(int currentHour) {
        //创建对话框
        timeDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_selector, null, false);
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(PublishInfoActivity.this);
        dialogView.findViewById(R.id.tv_select).setOnClickListener(PublishInfoActivity.this);
        dayWheel = (WheelView) dialogView.findViewById(R.id.wv_big);
        hourWheel = (WheelView) dialogView.findViewById(R.id.wv_middle);
        // Starts the hour wheel at the current hour; at 14:20, for example, item 14.
        hourWheel.setCurrentItem(currentHour);
        minuteWheel = (WheelView) dialogView.findViewById(R.id.wv_small);
        minuteWheel.setVisibility(View.VISIBLE);

        dayAdapter = new DayWheelAdapter();
        hourAdapter = new HourAdapter();
        minuteAdapter = new MinuteWheelAdapter();
        dayWheel.setAdapter(dayAdapter);
        hourWheel.setAdapter(hourAdapter);
        minuteWheel.setAdapter(minuteAdapter);


        Window window = timeDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        timeDialog.setView(dialogView, -10, 0, -10, 0);
    }

    /**
     * The current hour is read only when the dialog is first built, so reopening it later keeps
     * the earlier wheel positions.
     */
    public void showTimePicker() {
        if (timeDialog == null) {
            Calendar now = Calendar.getInstance();
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            initTimeDialog(currentHour);
        }

        timeDialog.show();
    }

    /**
     * The day wheel index counts days from now. Item 2 adds 2 × 24 × 3600 × 1000 = 172,800,000 ms,
     * giving the date two days ahead as yyyy-MM-dd. The text the hour and minute adapters give for
     * their indexes is then appended as " H:M".
     */
    private String formatSelectedTime() {
        // The 1000L factor makes the last multiplication a long one, so the millisecond offset is
        // computed in long.
        long dayAfter = System.currentTimeMillis() + dayWheel.getCurrentItem() * 24 * 3600 * 1000L;
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(dayAfter));
        return day + " " + hourAdapter.getItemString(hourWheel.getCurrentItem())
                + ":" + minuteAdapter.getItemString(minuteWheel.getCurrentItem());
    }

    @Override
    public void showAreas(final List<Province> areas, boolean showNow) {
        areaDialog = new AlertDialog.Builder(this, R.style.CustomDialogStyle).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_wheel_selector,
                null, false);
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(PublishInfoActivity.this);
        dialogView.findViewById(R.id.tv_select).setOnClickListener(PublishInfoActivity.this);
        provinceWheel = (WheelView) dialogView.findViewById(R.id.wv_big);
        cityWheel = (WheelView) dialogView.findViewById(R.id.wv_middle);
        districtWheel = (WheelView) dialogView.findViewById(R.id.wv_small);
        districtWheel.setVisibility(View.VISIBLE);
        provinceWheel.setAdapter(new ProvinceWheelAdapter(areas));

        // The initial cities and districts are those of province index 15 and its first city. This
        // needs at least 16 provinces, and at least one city in that province.
        List<Province.City> cities = areas.get(15).getChildren();
        cityWheel.setAdapter(new CityWheelAdapter(cities));

        List<Province.City.District> districts = cities.get(0).getChildren();
        districtWheel.setAdapter(new DistrictWheelAdapter(districts));

        // A province change resets the city wheel to its first item and calls cityListener
        // directly, so the district wheel is refilled for that city as well.
        provinceListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedProvinceIndex = index;
                cityWheel.setAdapter(new CityWheelAdapter(
                        areas.get(selectedProvinceIndex).getChildren()));
                cityWheel.setCurrentItem(0);
                cityListener.onItemSelected(0);
            }
        };

        // Only refills the district wheel and moves it to index 0; it does not call
        // districtListener, so the label and area ids keep their old values until a district is
        // reported.
        cityListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedCityIndex = index;
                districtWheel.setAdapter(new DistrictWheelAdapter(areas.get(selectedProvinceIndex)
                        .getChildren().get(selectedCityIndex).getChildren()));
                districtWheel.setCurrentItem(0);

            }
        };

        // Builds the label from the selected city and district and stores the district value as
        // the start or end area id, depending on the pending row.
        districtListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedDistrictIndex = index;
                Province.City city = areas.get(selectedProvinceIndex).getChildren().get
                        (selectedCityIndex);
                Province.City.District district = city.getChildren().get(index);
                selectedAreaLabel = city.getLabel() + "/" + district.getLabel();

                // Only the location rows store an id; other pending rows are ignored.
                switch (pendingView.getId()) {
                    case R.id.rl_from_location:
                        fromAreaId = district.getValue();
                        break;

                    case R.id.rl_to_location:
                        toAreaId = district.getValue();
                        break;

                }
            }
        };

        provinceWheel.setOnItemSelectedListener(provinceListener);
        cityWheel.setOnItemSelectedListener(cityListener);
        districtWheel.setOnItemSelectedListener(districtListener);

        Window window = areaDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);

        areaDialog.setView(dialogView, -10, 0, -10, 0);

        // Show the dialog
        if (showNow)
            areaDialog.show();
    }

    /**
     * Adds a preset remark. It becomes the whole text when the field is empty, and is otherwise
     * joined with a full-width comma. For "A" then "B" the result is "A，B".
     */
    public void appendRemark(TextView child) {
        String text = remarkInput.getText().toString().trim();
        if (text.length() == 0) {
            remarkInput.setText(child.getText().toString().trim());
        } else {
            remarkInput.setText(text + "，" + child.getText().toString().trim());
        }
    }
}

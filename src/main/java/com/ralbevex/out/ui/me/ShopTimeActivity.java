/*
 * Lets the user edit a shop's list of business-hour ranges and save them to the server. initViews
 * reads a serialized ShopStatusEntry from the "item" extra and splits its shipping_time into
 * TimeEntry start/end pairs held in timeList. initTimeLayout redraws one row per entry, and every
 * add, edit or delete changes timeList and then redraws. onRightClick joins the list back into the
 * same comma-and-dash format, and setShopTime posts it and returns the refreshed entry to the
 * caller with RESULT_OK.
 */
package com.ralbevex.out.ui.me;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.ShopStatusEntry;
import com.ralbevex.out.entity.TimeEntry;
import com.ralbevex.out.ui.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class ShopTimeActivity extends BaseActivity {

    @BindView(R.id.ll_time)
    LinearLayout timeRootLayout;
    @BindView(R.id.tv_title)
    TextView titleTv;

    private UserModel model;
    /**
     * Shop being edited. Its shop_type keys the save request and is matched against the entries in
     * the server response.
     */
    private ShopStatusEntry item;
    /**
     * Working copy of the ranges, one TimeEntry per row in display order. Row views refer to
     * entries only by their index in this list.
     */
    private List<TimeEntry> timeList = new ArrayList<>();

    @Override
    protected int createLayout() {
        return R.layout.activity_shoptime_layout;
    }

    @Override
    public void initViews() {
        model = new UserModel();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            item = (ShopStatusEntry) bundle.getSerializable("item");
            if (item != null) {
                titleTv.setText(item.shop_type_name + "营业时间");
                if (!TextUtils.isEmpty(item.shipping_time)) {
                    // shipping_time holds ranges such as "09:00-12:00,14:00-18:00". Splitting on
                    // commas gives each range, and splitting a range on the dash gives its start
                    // and end, so this example yields 09:00–12:00 and 14:00–18:00.
                    String[] ranges = item.shipping_time.split(",");
                    if (ranges != null) {
                        for (int i = 0; i < ranges.length; i++) {
                            TimeEntry entry = new TimeEntry(ranges[i].split("-")[0], ranges[i].split("-")[1]);
                            timeList.add(entry);
                        }
                    }
                }
            }
        }
        // This runs even without extras, so the screen then shows an empty list that the add
        // button can fill.
        initTimeLayout();
    }

    @OnClick(R.id.tv_add_time)
    public void onAddTimeClick() {
        // The pickers are chained: the end picker opens only after a start time is chosen, so
        // cancelling either one adds nothing. Both open at 00:00 in 24-hour mode.
        TimePickerDialog startPicker = new TimePickerDialog(this, (startView, startHour, startMinute) -> {
            TimePickerDialog endPicker = new TimePickerDialog(ShopTimeActivity.this, (endView, endHour, endMinute) -> {
                // Each field is zero-padded so times keep the HH:mm shape that the row edit
                // handlers later split on the colon; hour 9 and minute 5 become 09:05.
                String sh = startHour < 10 ? "0" + startHour : startHour + "";
                String sm = startMinute < 10 ? "0" + startMinute : startMinute + "";
                String eh = endHour < 10 ? "0" + endHour : endHour + "";
                String em = endMinute < 10 ? "0" + endMinute : endMinute + "";
                timeList.add(new TimeEntry(sh + ":" + sm, eh + ":" + em));
                initTimeLayout();
            }, 0, 0, true);
            endPicker.setTitle("请设置结束营业时间");
            endPicker.show();
        }, 0, 0, true);
        startPicker.setTitle("请设置开始营业时间");
        startPicker.show();
    }

    private void initTimeLayout() {
        if (timeList != null) {
            // Every row is rebuilt from scratch, so after any add, delete or edit each row's tag
            // equals its entry's current index.
            timeRootLayout.removeAllViews();
            for (int i = 0; i < timeList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_time, null);
                TextView tvS = view.findViewById(R.id.tv_time_start);
                TextView tvE = view.findViewById(R.id.tv_time_end);
                tvS.setText(timeList.get(i).start);
                tvE.setText(timeList.get(i).end);
                ImageView del = view.findViewById(R.id.img_del);
                // With a single range left the delete icon is hidden, so the list cannot be
                // emptied from this screen.
                del.setVisibility(timeList.size() == 1 ? View.GONE : View.VISIBLE);
                // The index tag lets each click listener find which entry its tapped view belongs
                // to.
                del.setTag(i);
                tvS.setTag(i);
                tvE.setTag(i);
                del.setOnClickListener(v -> {
                    int tag = (int) v.getTag();
                    timeList.remove(tag);
                    initTimeLayout();
                });
                tvS.setOnClickListener(v -> {
                    int tag = (int) v.getTag();
                    String time = timeList.get(tag).start;
                    // The picker is seeded with the entry's current value by parsing HH:mm back
                    // into hour and minute.
                    String[] times = time.split(":");
                    TimePickerDialog startPicker = new TimePickerDialog(ShopTimeActivity.this,
                            (timePicker, h, m) -> {
                                String sh = h < 10 ? "0" + h : h + "";
                                String sm = m < 10 ? "0" + m : m + "";
                                // Only the start changes here; the end is carried over from the
                                // existing entry at the same index.
                                timeList.set(tag, new TimeEntry(sh + ":" + sm, timeList.get(tag).end));
                                initTimeLayout();
                            }, Integer.parseInt(times[0]), Integer.parseInt(times[1]), true);
                    startPicker.setTitle("请设置开始营业时间");
                    startPicker.show();
                });
                tvE.setOnClickListener(v -> {
                    int tag = (int) v.getTag();
                    String time = timeList.get(tag).end;
                    String[] times = time.split(":");
                    TimePickerDialog endPicker = new TimePickerDialog(ShopTimeActivity.this, (timePicker, h, m) -> {
                        String sh = h < 10 ? "0" + h : h + "";
                        String sm = m < 10 ? "0" + m : m + "";
                        timeList.set(tag, new TimeEntry(timeList.get(tag).start, sh + ":" + sm));
                        initTimeLayout();
                    }, Integer.parseInt(times[0]), Integer.parseInt(times[1]), true);
                    endPicker.setTitle("请设置结束营业时间");
                    endPicker.show();
                });
                timeRootLayout.addView(view);
            }
        }
    }

    @OnClick(R.id.tv_right)
    public void onRightClick() {
        if (timeList != null && item != null) {
            // This rebuilds the format initViews parses: each range becomes start-end followed by
            // a comma, and then the last comma is dropped. So [09:00–12:00, 14:00–18:00] becomes
            // "09:00-12:00,14:00-18:00", and an empty list sends an empty string.
            StringBuffer timeBuffer = new StringBuffer();
            for (int i = 0; i < timeList.size(); i++) {
                timeBuffer.append(timeList.get(i).start).append("-")
                        .append(timeList.get(i).end).append(",");
            }
            if (timeBuffer.length() > 0)
                timeBuffer.deleteCharAt(timeBuffer.length() - 1);
            setShopTime(item.shop_type, timeBuffer.toString());
        }
    }

    public void setShopTime(String shopType, String shopTime) {
        // The loading indicator stays up until onSuccess or onFail hides it.
        showBaseLoading(null);
        addSubscriber(model.shopTime(shopType, shopTime), new BaseSubscriber<HttpResult<ShopInfoEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ShopInfoEntry> result) {
                hideBaseLoading();
                // The local item is replaced with the server's entry of the same shop_type so the
                // caller receives fresh data. If no entry matches, the old item is returned
                // unchanged.
                for (ShopStatusEntry entry : result.data.shop_status) {
                    if (item.shop_type.equals(entry.shop_type)) {
                        item = entry;
                        break;
                    }
                }
                showToast("保存成功");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                intent.putExtras(bundle);
                // The result goes back to the launching screen under the same "item" key this
                // screen read when it started.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onFail(String error) {
                hideBaseLoading();
                showToast(error);
            }
        });
    }
}

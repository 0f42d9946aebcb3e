/*
 * Edits a shop's bookable day range, a contiguous span of day indexes 0 to 7 shown as eight toggle
 * images. The current range arrives as a ShopStatusEntry whose prebook_time reads like 1-3. Each
 * day tap goes through initTime, which grows or shrinks [start, end], and initTimeLayout then
 * redraws the selection. Leaving the screen, by the back key or tv_back, saves the range with
 * preBookTime, which stores it locally, writes it into the entry and returns the entry as the
 * activity result.
 */
package com.ralbevex.out.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.ShopStatusEntry;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.UserHelper;

public class BillSettingActivity extends BaseActivity {
    @BindView(R.id.img_day0)
    ImageView day0Img;
    @BindView(R.id.img_day1)
    ImageView day1Img;
    @BindView(R.id.img_day2)
    ImageView day2Img;
    @BindView(R.id.img_day3)
    ImageView day3Img;
    @BindView(R.id.img_day4)
    ImageView day4Img;
    @BindView(R.id.img_day5)
    ImageView day5Img;
    @BindView(R.id.img_day6)
    ImageView day6Img;
    @BindView(R.id.img_day7)
    ImageView day7Img;
    /**
     * -100 means no range is set yet; the first tapped day starts one. While none is set,
     * onBackPressed leaves without saving.
     */
    int start = -100;
    /**
     * Inclusive last day of the range, using the same -100 sentinel as start.
     */
    int end = -100;
    private ShopStatusEntry item;
    private UserModel model;

    @Override
    public void initViews() {
        super.initViews();
        model = new UserModel();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            item = (ShopStatusEntry) bundle.getSerializable("item");
            if (item != null) {
                String prebook_time = item.prebook_time;
                if (!TextUtils.isEmpty(prebook_time)) {
                    // Expects exactly start-end; for 2-5 this gives start 2 and end 5.
                    String[] split = prebook_time.split("-");
                    start = Integer.parseInt(split[0]);
                    end = Integer.parseInt(split[1]);
                    initTimeLayout();
                }
            }
        }
        // Routes the on-screen back button through onBackPressed, so it also saves.
        findViewById(R.id.tv_back).setOnClickListener(v -> onBackPressed());
    }


    private void initTimeLayout() {
        // Each image is selected when its index lies in [start, end]; with start 2 and end 5,
        // images 2 to 5 light up. If start exceeds end, none are selected.
        day0Img.setSelected(start <= 0 && end >= 0);
        day1Img.setSelected(1 >= start && 1 <= end);
        day2Img.setSelected(2 >= start && 2 <= end);
        day3Img.setSelected(3 >= start && 3 <= end);
        day4Img.setSelected(4 >= start && 4 <= end);
        day5Img.setSelected(5 >= start && 5 <= end);
        day6Img.setSelected(6 >= start && 6 <= end);
        day7Img.setSelected(7 >= start && 7 <= end);
    }


    private void initTime(int day) {
        // A day outside the range extends the nearest edge, and a day inside shrinks it. Tapping
        // the only selected day is refused, so the range never becomes empty.
        if (start == -100) {
            start = end = day;
        } else if (day < start) {
            start = day;
        } else if (day > end) {
            end = day;
        } else {
            if (start == end && start == day) {
                showToast("至少选择一天");
                return;
            }
            // Trims from the front when the tapped day is the first one and more days follow; for
            // example, 2-5 tapped at 2 gives 3-5.
            if (day == start && day + 1 <= end) {
                start = day + 1;
            } else {
                // For an inner day below 3, everything up to and including the tap is cut (1-5
                // tapped at 2 gives 3-5). Otherwise the tap and everything after it go (1-5 tapped
                // at 4 gives 1-3). These rules keep start no greater than end.
                if (day < 3 && (day + 1) <= end) {
                    start = day + 1;
                } else {
                    end = day - 1;
                }
            }
        }
        Log.e("devlog", "====" + start + " " + end);
        initTimeLayout();
    }

    @OnClick(R.id.ll_day0)
    public void onDay0Click() {
        initTime(0);
    }

    @OnClick(R.id.ll_day1)
    public void onDay1Click() {
        initTime(1);
    }


    @OnClick(R.id.ll_day2)
    public void onDay2Click() {
        initTime(2);
    }

    @OnClick(R.id.ll_day3)
    public void onDay3Click() {
        initTime(3);
    }

    @OnClick(R.id.ll_day4)
    public void onDay4Click() {
        initTime(4);
    }

    @OnClick(R.id.ll_day5)
    public void onDay5Click() {
        initTime(5);
    }

    @OnClick(R.id.ll_day6)
    public void onDay6Click() {
        initTime(6);
    }

    @OnClick(R.id.ll_day7)
    public void onDay7Click() {
        initTime(7);
    }

    public void preBookTime(String shop_type, String prebook_time) {
        showBaseLoading(null);
        addSubscriber(model.preBookTime(shop_type, prebook_time),
                new BaseSubscriber<HttpResult<ShopInfoEntry>>() {
                    @Override
                    protected void onSuccess(HttpResult<ShopInfoEntry> result) {
                        hideBaseLoading();
                        UserHelper.setBookTime(BillSettingActivity.this, prebook_time);
                        // Keeps the passed entry in step with the saved value before it is sent
                        // back to the caller.
                        item.prebook_time = prebook_time;
                        showToast("保存成功");
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("item", item);
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        hideBaseLoading();
                        showToast(msg);
                        // On failure the screen still closes, without setting a result, so the
                        // unsaved change is lost.
                        finish();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        if (start != -100 && item != null) {
            // A range read from prebook_time may be reversed; the smaller number is always sent
            // first, so start 5 and end 2 become 2-5.
            if (start > end) {
                preBookTime(item.shop_type, end + "-" + start);
            } else {
                preBookTime(item.shop_type, start + "-" + end);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_billsetting_layout;
    }
}

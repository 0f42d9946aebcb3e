/*
 * Creates one category from the text typed into et_input. initViews reads the optional type and
 * pid extras; type 2 only changes the title. pid, which defaults to "0", is sent as the parent
 * together with the name. A successful save shows a toast and finishes the screen.
 */
package com.ralbevex.out.ui.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.ui.model.UserModel;

/**
 * 新增分类
 */
public class CategoryNewActivity extends BaseActivity {

    @BindView(R.id.et_input)
    EditText input;

    @BindView(R.id.tv_title)
    TextView titleTv;

    private UserModel model;

    /**
     * Stays 0 when no extras are passed; only the value 2 is checked.
     */
    private int type;

    private String pid = "0";

    @Override
    protected int createLayout() {
        return R.layout.activity_categorynew_layout;
    }

    @Override
    public void initViews() {
        model = new UserModel();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
            // When extras are present, pid is read from the bundle in place of the default.
            pid = bundle.getString("pid");
        }

        if (type == 2) {
            titleTv.setText("新增二级分类");
        }
    }

    /**
     * 商家新增分组名称
     */
    public void goodscatAddName(String pid, String name) {
        showBaseLoading(null);
        addSubscriber(model.goodscatAddName(pid, name), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult response) {
                hideBaseLoading();

                showToast("保存成功");
                // When this screen was opened from CategoryActivity, that activity's onResume then
                // reloads the list.
                finish();
            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    @OnClick(R.id.tv_right)
    public void onRightClick() {
        String inputString = input.getText().toString();
        // Empty input sends nothing. Text made only of spaces has a nonzero length and is still
        // sent.
        if (!TextUtils.isEmpty(inputString)) {
            goodscatAddName(pid, inputString);
        }
    }
}

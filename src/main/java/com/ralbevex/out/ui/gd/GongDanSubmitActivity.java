/*
 * Sends a ticket for one order. It reads the chosen FAQ entry and the order id from extras set by
 * the list fragment, prefills the description with the entry's name, and on confirm sends all
 * three. Success shows the server's message and closes the screen. Failure shows the error and
 * keeps the form for another try.
 */
package com.ralbevex.out.ui.gd;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.FaqCutEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.ui.model.UserModel;

public class GongDanSubmitActivity extends BaseActivity {

    @BindView(R.id.et_desc)
    EditText descEt;

    private FaqCutEntry item;
    private String wm_order_id_view;

    private UserModel userModel;

    @Override
    protected int createLayout() {
        return R.layout.activity_gongdan_submit;
    }

    @Override
    public void initViews() {

        userModel = new UserModel();

        Bundle bundle = getIntent().getExtras();
        // These keys must match the ones GongDanListFragment puts into the bundle.
        item = (FaqCutEntry) bundle.getSerializable("item");
        wm_order_id_view = bundle.getString("wm_order_id_view");

        if (item != null){
            descEt.setText(item.name);
        }
    }

    @OnClick(R.id.tv_ok)
    public void onOkClick(){

        String desc = descEt.getText().toString();

        // Blank text stops here with a toast, but the prefilled name can be sent unchanged.
        if (TextUtils.isEmpty(desc)){
            showToast("反馈内容不能为空");
            return;
        }

        // Without an entry, the FAQ id goes out as an empty string.
        createTicket(wm_order_id_view, item != null ? item.faq_id : "", desc);
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick(){
        finish();
    }

    public void createTicket(String orderIdView,String faqId,String desc ){

        showBaseLoading(null);

        addSubscriber(userModel.createTicket(orderIdView, faqId, desc),
                new BaseSubscriber<HttpResult>() {

                    @Override
                    protected void onSuccess(HttpResult result) {
                        hideBaseLoading();
                        showToast(result.msg);
                        finish();
                    }

                    @Override
                    protected void onFail(String message) {
                        hideBaseLoading();
                        showToast(message);
                    }
                });
    }

}

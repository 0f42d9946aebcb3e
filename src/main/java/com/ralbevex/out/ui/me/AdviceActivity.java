/*
 * Lets the user file a complaint for one checkout: pick a complaint code from a server-supplied
 * list, write a note, and post both as an AdviceEvent on the default EventBus. The checkout id and
 * number come from intent extras. complaintCode fetches the codes, and the lazily built
 * AdviceContentDialog shows them and reports the pick back into adviceCodeEntry. onOkClick sends
 * only when a code has been picked and the note is non-empty.
 */
package com.ralbevex.out.ui.me;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.entity.AdviceCodeEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.events.AdviceEvent;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.dialog.AdviceContentDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AdviceActivity extends BaseActivity {
    @BindView(R.id.tv_content)
    TextView contentTv;
    @BindView(R.id.tv_no)
    TextView noTv;
    @BindView(R.id.et_desc)
    EditText descEt;
    private UserModel userModel;
    private String checkout_id;

    private AdviceContentDialog contentDialog;
    /**
     * Set by the dialog callback; it stays null until a code is picked, and while null it blocks
     * onOkClick.
     */
    private AdviceCodeEntry adviceCodeEntry;

    @Override
    public void initViews() {
        userModel = new UserModel();
        String no = getIntent().getStringExtra("no");
        checkout_id = getIntent().getStringExtra("checkout_id");
        noTv.setText(no);
        // At this point contentDialog is still null, so this first fetch only shows and then
        // clears the loading indicator.
        complaintCode(checkout_id);
    }


    @OnClick(R.id.ll_content)
    public void onContentClick() {
        if (contentDialog == null) {
            contentDialog = new AdviceContentDialog(this, entry -> {
                adviceCodeEntry = entry;
                // The callback may deliver null; the stored pick is then cleared while the label
                // keeps its old text.
                if (entry != null) {
                    contentTv.setText(entry.text);
                }
            });
        }
        // Refetches on every tap, so the dialog opens with the latest list from the server.
        complaintCode(checkout_id);
    }

    @OnClick(R.id.tv_ok)
    public void onOkClick() {
        String desc = descEt.getText().toString();
        if (adviceCodeEntry == null) {
            showToast("请先选择投诉编码");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            showToast("请先填写备注");
            return;
        }
        // checkout_id, the chosen code and the note travel together; the screen closes right after
        // posting, without waiting for any reply.
        EventBus.getDefault().post(new AdviceEvent(checkout_id, adviceCodeEntry.code, desc));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so its window does not outlive the activity.
        if (contentDialog != null) {
            contentDialog.dismiss();
        }
    }

    public void complaintCode(String checkout_id) {
        showBaseLoading(null);
        addSubscriber(userModel.complaintCode(checkout_id),
                new BaseSubscriber<HttpResult<List<AdviceCodeEntry>>>() {
                    @Override
                    protected void onSuccess(HttpResult<List<AdviceCodeEntry>> result) {
                        hideBaseLoading();
                        // the dialog only exists once the content row has been tapped
                        if (contentDialog != null) {
                            contentDialog.showDialog(result.data);
                        }
                    }

                    @Override
                    protected void onFail(String msg) {
                        hideBaseLoading();
                        showToast(msg);
                    }
                });
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_advice;
    }
}

/*
 * Edits the price of one scanned item. initViews reads a ScanPriceEntry from the "item" extra and
 * shows its upc, name and price. onPublishClick sends the upc, the name and the edited price
 * through UserModel. On success it shows the server's message, opens ScanHomeActivity with
 * isScanPrice set to true and closes this screen; on failure it shows the message and stays open.
 */
package com.ralbevex.out.ui.me;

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
import com.ralbevex.out.entity.ScanPriceEntry;
import com.ralbevex.out.ui.jy.ScanHomeActivity;
import com.ralbevex.out.ui.model.UserModel;

/**
 * 商品校价
 */
public class ScanPriceActivity extends BaseActivity {
    @BindView(R.id.tv_upc)
    TextView upcTv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_price)
    EditText priceEt;

    private UserModel userModel;
    @Override
    public void initViews() {
        userModel = new UserModel();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // With no extras or no entry, the fields stay empty and the save button does nothing.
            scanPriceEntry = (ScanPriceEntry) bundle.getSerializable("item");
            if (scanPriceEntry != null){
                upcTv.setText(scanPriceEntry.upc);
                nameTv.setText(scanPriceEntry.name);
                // Only the price is editable; upc and name are shown and are sent back unchanged.
                priceEt.setText(scanPriceEntry.price);
            }
        }
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_scan_price_layout;
    }

    /**
     * Set only in initViews; null means there is nothing to save.
     */
    ScanPriceEntry scanPriceEntry;
    @OnClick(R.id.tv_login)
    public void onPublishClick(){
        if (scanPriceEntry != null){
            String price = priceEt.getText().toString();
            // Only emptiness is checked; the text is sent as typed, without being parsed as a
            // number.
            if (TextUtils.isEmpty(price)){
                showToast("请输入商品价格");
                return;
            }
            showBaseLoading(null);
            addSubscriber(userModel.scanPriceSave(scanPriceEntry.upc, scanPriceEntry.name, price), new BaseSubscriber<HttpResult>() {
                @Override
                protected void onSuccess(HttpResult result) {
                    hideBaseLoading();
                    showToast(result.msg);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isScanPrice", true);
                    // The next screen receives isScanPrice true in its extras, and this screen
                    // then finishes.
                    startActivity(ScanHomeActivity.class,bundle);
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
}

/*
 * Scans a barcode with the camera and routes the code to one of two lookups. The camera runs
 * between onStart, once camera permission is held, and onStop. Each result vibrates, stops the
 * camera and calls findScanPrice or findUpc according to the isScanPrice extra. A UPC that matches
 * existing goods shows a ScanDialog whose buttons edit the goods, change their sale status through
 * setSaleStatus, or close the screen; an unmatched UPC opens NewGoodsActivity. Lookup failures
 * show the message and restart scanning, while successful hand-offs finish the activity.
 */
package com.ralbevex.out.ui.jy;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.constant.PermissionConstant;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.QRCodeEntity;
import com.ralbevex.out.entity.ScanPriceEntry;
import com.ralbevex.out.ui.goods.NewGoodsActivity;
import com.ralbevex.out.ui.listener.SelectDialogListener2;
import com.ralbevex.out.ui.me.ScanPriceActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.dialog.ScanDialog;
import com.ralbevex.out.widgets.dialog.XJDialog;

public class ScanHomeActivity extends BaseActivity implements QRCodeView.Delegate {

    @BindView(R.id.zxingview)
    ZXingView scanView;
    @BindView(R.id.tv_title)
    TextView titleTv;

    UserModel userModel;

    /**
     * Sale status sent by setSaleStatus. Each tap starts it at 1, and the XJDialog choice sets it
     * to 3 or 2. Items whose status is not 1 send 1.
     */
    int status = 1;
    private ScanDialog scanDialog;
    /**
     * The existing goods of the latest scan; the dialog buttons act on it.
     */
    private QRCodeEntity scanned;
    /**
     * Read from the isScanPrice extra; it picks the price lookup over the UPC lookup for each scan
     * and changes the title.
     */
    private boolean isScanPrice;

    @Override
    protected int createLayout() {
        return R.layout.activity_scan_home;
    }

    @Override
    public void initData() {
        scanView.setDelegate(this);
        userModel = new UserModel();
    }

    @Override
    public void initViews() {
        // Without extras isScanPrice stays false, so scans go to the UPC lookup and the layout's
        // title is kept.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isScanPrice = bundle.getBoolean("isScanPrice");
            if (isScanPrice) {
                titleTv.setText("扫码报价");
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts only once camera permission is held. The request code must match the
        // check in permissionsResult.
        if (hasPermission(PermissionConstant.CAMERA_PERMISSIONS, PermissionConstant.CAMERA_PERMISSIONS_CODE)) {
            startScan();
        }
    }

    @Override
    public void permissionsResult(int requestCode) {
        if (requestCode == PermissionConstant.CAMERA_PERMISSIONS_CODE) {
            // Re-running onStart repeats the permission check, so the camera starts if the
            // permission is now held.
            onStart();
        }
    }

    /**
     * Used on start and after each failed lookup to open the camera and resume detection with the
     * scan frame shown.
     */
    private void startScan() {
        scanView.startCamera();
        scanView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Paired with onStart: the camera is released whenever the screen is stopped and reopened
        // when it starts again.
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
        // The dialog exists only after a UPC scan has matched existing goods.
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Vibrates and stops the camera before the lookup is sent; scanning resumes only after a
        // failed lookup or a new onStart.
        handlerScan();
        if (isScanPrice) {
            findScanPrice(result);
        } else {
            findUpc(result);
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    private void handlerScan() {
        //手机震动提示用户已经扫描完成
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
        scanView.startSpot();
        //关闭摄像头预览，并且隐藏扫描框
        scanView.stopCamera();
    }

    public void findUpc(String upc) {
        // The loading indicator is hidden on both success and failure.
        showBaseLoading(null);
        addSubscriber(userModel.findUpc(upc), new BaseSubscriber<HttpResult<QRCodeEntity>>() {
            @Override
            protected void onSuccess(HttpResult<QRCodeEntity> result) {
                hideBaseLoading();
                // A non-empty id marks goods that already exist, and they get the dialog. A null
                // or empty id sends the scanned data to NewGoodsActivity to create new goods.
                if (!TextUtils.isEmpty(result.data.id)) {
                    // The dialog and its listener are created only once and then reused on later
                    // scans; the listener reads the goods of the latest scan.
                    scanned = result.data;
                    if (scanDialog == null) {
                        scanDialog = new ScanDialog(ScanHomeActivity.this);
                        scanDialog.setListener(new SelectDialogListener2() {
                            @Override
                            public void leftClick() {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("upc", scanned);
                                // The flag opens NewGoodsActivity as an edit of these goods; the
                                // create path below passes no flag.
                                bundle.putBoolean("isUpcEdit", true);
                                startActivity(NewGoodsActivity.class, bundle);
                                // Closing here takes the scanner off the back stack once the goods
                                // screen opens.
                                finish();
                            }

                            @Override
                            public void rightClick() {
                                // Items with status 1 ask through XJDialog first: a confirm sends
                                // 3, anything else sends 2. Other items send 1, as the list screens do.
                                status = 1;
                                if (scanned.status == 1) {
                                    // The lambda runs later, when the user answers the XJDialog,
                                    // so the status request is sent only then.
                                    new XJDialog(ScanHomeActivity.this, select -> {
                                        if (select) {
                                            status = 3;
                                        } else {
                                            status = 2;
                                        }
                                        setSaleStatus(scanned.id, String.valueOf(status));
                                    }).setName(scanned.name);
                                } else {
                                    setSaleStatus(scanned.id, String.valueOf(status));
                                }
                            }

                            @Override
                            public void closeClick() {
                                finish();
                            }
                        });
                    }
                    scanDialog.showDialog(result.data);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("upc", result.data);
                    startActivity(NewGoodsActivity.class, bundle);
                    finish();
                }

            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
                // Restarts scanning so the user can try again after a failed lookup.
                startScan();
            }
        });
    }

    /**
     * Sends the new status for one goods id. Success dismisses the dialog and closes the screen.
     * Failure only shows the message, leaving the dialog open for another try and the camera off.
     */
    public void setSaleStatus(String id, String status) {
        showBaseLoading(null);
        addSubscriber(userModel.saleStatus(id, status), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
            @Override
            protected void onSuccess(HttpResult<CagetoryGoodsEntry> result) {
                hideBaseLoading();
                showToast("修改成功");
                // In this class setSaleStatus is called only from the dialog's listener, so
                // scanDialog is already set.
                scanDialog.dismiss();
                finish();

            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
            }
        });
    }

    /**
     * Looks up the quote for a scanned code and hands the result to ScanPriceActivity under
     * "item", closing the scanner; a failure restarts scanning, as in findUpc.
     */
    public void findScanPrice(String code) {
        showBaseLoading(null);
        addSubscriber(userModel.findScanPrice(code), new BaseSubscriber<HttpResult<ScanPriceEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ScanPriceEntry> result) {
                hideBaseLoading();
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", result.data);
                startActivity(ScanPriceActivity.class, bundle);
                finish();

            }

            @Override
            protected void onFail(String message) {
                showToast(message);
                hideBaseLoading();
                startScan();
            }
        });
    }
}

/*
 * Composes a ding message to one account: a text sent over the sms or tell channel, with up to
 * three uploaded images. Each image goes from the picker through onActivityResult to updateImg for
 * compression, then to uploadImage for a multipart upload, and each returned URL lands in the
 * DingAdapter. Tapping right_text joins those URLs with commas and calls sendDingMessage, which
 * closes the screen once the server accepts. The channel choice lives only in the selected state
 * of msgTv and phoneTv.
 */
package com.ralbevex.out.ui.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.adapter.DingAdapter;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.constant.PermissionConstant;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ImageEntry;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.BitmapCompress;
import com.ralbevex.out.utils.KeyboardUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DingActivity extends BaseActivity {
    private SessionTypeEnum sessionType;
    private String account;
    @BindView(R.id.input_et)
    EditText inputEt;
    @BindView(R.id.tv_msg)
    TextView msgTv;
    @BindView(R.id.tv_phone)
    TextView phoneTv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Holds the URLs of uploaded images in order; its items become the comma-separated images
     * argument.
     */
    DingAdapter adapter;
    private UserModel model;

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            account = bundle.getString("Account");
            // Without extras, account and sessionType stay null, and account goes to
            // sendDingMessage unchanged.
            sessionType = (SessionTypeEnum) bundle.getSerializable("SessionType");
        }
        model = new UserModel();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        adapter = new DingAdapter(this);
        recyclerview.setAdapter(adapter);
        // Starts with the sms channel chosen; the two tab handlers afterwards keep exactly one of
        // msgTv and phoneTv selected.
        msgTv.setSelected(true);
    }

    @OnClick(R.id.right_text)
    public void onRightClick() {
        // An empty text blocks sending entirely, even when images are attached.
        if (!TextUtils.isEmpty(inputEt.getText().toString())) {
            KeyboardUtils.hideKeyBoard(this, inputEt);
            StringBuffer buffer = new StringBuffer();
            if (!adapter.isEmpty()) {
                // With URLs a and b this builds a,b, and the trailing comma is removed below,
                // giving a,b; with no images the string stays empty.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    buffer.append(adapter.getItem(i));
                    buffer.append(",");
                }
            }
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length() - 1);
            }
            sendDingMessage(buffer.toString());
        }
    }

    @OnClick(R.id.tv_msg)
    public void onDingMsgClick() {
        msgTv.setSelected(true);
        phoneTv.setSelected(false);
    }

    @OnClick(R.id.tv_phone)
    public void onDingPhoneClick() {
        msgTv.setSelected(false);
        phoneTv.setSelected(true);
    }

    @OnClick(R.id.img_add)
    public void onAddClick() {
        // When hasPermission returns false, this tap does nothing further.
        if (!hasPermission(PermissionConstant.IMAGE_PERMISSIONS, PermissionConstant.IMAGE_PERMISSIONS_CODE)) {
            return;
        }
        // Caps attachments at three; a fourth tap is ignored without a message.
        if (adapter != null && adapter.getItemCount() < 3) {
            startImageSelect();
        }
    }


    private void startImageSelect() {
        Bundle extras = new Bundle();
        extras.putBoolean("crop", false);
        extras.putBoolean("freeStyle", false);
        startActivityForResult(PhotoPickActivity.class, extras, PhotoPickActivity.SELECT_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch keys on resultCode equal to SELECT_PHOTO, and only the first selected path is
        // uploaded.
        if (resultCode == PhotoPickActivity.SELECT_PHOTO && data != null) {
            List<String> imageList = data.getStringArrayListExtra("selected");
            if (imageList != null && !imageList.isEmpty()) {
                updateImg(this, imageList.get(0));
            }
        }
    }


    public void updateImg(Context context, String path) {
        // The toast appears before the path check, so an empty path still shows it and then
        // returns.
        showToast("上传中...");
        if (path == null || path.isEmpty()) {
            return;
        }
        // The compression task is registered with addDisposable, and a compressed file goes
        // straight on to uploadImage.
        addDisposable(BitmapCompress.init().setCompressListener(new BitmapCompress.CompressListener() {
            @Override
            public void onError() {
                hideBaseLoading();
                showToast("Photo Error");
            }

            @Override
            public void onSuccess(File file) {
                uploadImage(file);
            }
        }).startCompress(context, path));
    }


    private void uploadImage(File image) {
        // The file is sent under the form field userfile, with an extra type part carrying the
        // same text.
        final MultipartBody.Part part = createImageBody(image, "userfile");
        final HashMap<String, RequestBody> params = new HashMap<>();
        RequestBody type = RequestBody.create(
                MediaType.parse("multipart/form-data"), "userfile");
        params.put("type", type);
        addSubscriber(model.uploadImage(params, part), new BaseSubscriber<HttpResult<ImageEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ImageEntry> result) {
                hideBaseLoading();
                // Appends one URL per successful upload; a failed upload adds nothing.
                adapter.add(result.data.img_url_show);
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    private MultipartBody.Part createImageBody(File image, String key) {
        RequestBody requestFile = RequestBody.create(
                MediaType.parse("multipart/form-data"),
                image);
        // The part keeps the file's own name as its file name.
        return MultipartBody.Part.createFormData(key, image.getName(), requestFile);
    }


    /**
     * 发起钉消息
     */
    public void sendDingMessage(String images) {
        // The channel follows the selected tab: sms when msgTv is selected, otherwise tell.
        String channel = msgTv.isSelected() ? "sms" : "tell";
        String message = inputEt.getText().toString();
        showBaseLoading(null);
        // On success the screen closes; on failure it stays open with the text and images intact,
        // so the user can send again.
        addSubscriber(model.sendDingMessage(account, channel, message, images),
                new BaseSubscriber<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        hideBaseLoading();
                        finish();
                    }

                    @Override
                    protected void onFail(String msg) {
                        showToast(msg);
                        hideBaseLoading();
                    }
                });
    }


    @Override
    protected int createLayout() {
        return R.layout.activity_ding_layout;
    }
}

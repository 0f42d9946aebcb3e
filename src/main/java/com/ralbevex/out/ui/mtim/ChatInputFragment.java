/*
 * Bottom input panel of a chat screen: it sends typed text, and it picks, compresses and uploads
 * images that are then sent as picture messages. Text goes straight to App.sendMsgText. Images
 * flow from the picker result through updateImg, the compressor and uploadImage, and the returned
 * URL goes to App.sendMsgPicture. The peer id and order id read from the arguments go with every
 * message sent. The picture and camera buttons hide the expand panel once permission is held, and
 * a tap lifted on the message list hides it too.
 */
package com.ralbevex.out.ui.mtim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseFragment;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.constant.PermissionConstant;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ImageEntry;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.ui.App;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.BitmapCompress;
import com.ralbevex.out.utils.KeyboardUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/************************************************************
 * <p>
 * 文 件 名:  ChatInputFragment
 * <p>
 * 描    述:  聊天界面 底部输入弹框
 * <p>
 *************************************************************/
public class ChatInputFragment extends BaseFragment
{
    @BindView(R.id.tv_send)
    TextView  sendTv;
    @BindView(R.id.edt_input)
    EditText inputEt;
    @BindView(R.id.layout_expand)
    View     expandLayout;

    /**
     * Created only when arguments are present, and uploadImage relies on it.
     */
    private UserModel         userModel;
    private RecyclerView      contentView;
    /**
     * Both are read from the arguments in initViews and passed with each text or picture message;
     * they keep their defaults of null and 0 if no arguments were given.
     */
    public  String            open_user_id;
    public  long              order_id;

    @Override
    public void initViews()
    {
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            userModel = new UserModel();
            open_user_id = bundle.getString("open_user_id");
            order_id = bundle.getLong("order_id");
            // contentView must already be set through setContentView at this point, otherwise no
            // touch listener is attached to the message list.
            iniKeyBoard();
        }
    }

    public void setContentView(RecyclerView contentView)
    {
        this.contentView = contentView;
    }

    public void onKeyBoardChange(boolean isShow)
    {
        // The null check covers calls that arrive while the views are not bound; the send button
        // is shown only while the keyboard is up.
        if (sendTv != null) sendTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tv_send)
    public void onSendClick()
    {
        String text = inputEt.getText().toString();
        // Empty input is ignored, but whitespace-only text is not empty for TextUtils and is still
        // sent; the field is cleared only after the text has been handed off.
        if (!TextUtils.isEmpty(text))
        {
            App.getInstance().sendMsgText(text, open_user_id, order_id);
            inputEt.setText("");
        }
    }

    @OnClick(R.id.img_expand)
    public void onExpandClick()
    {
        expandLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_choose_picture)
    public void onPhotoClick()
    {
        // These two codes are the ones permissionsResult routes back to these handlers; keep the two
        // places in step.
        if (hasPermission(PermissionConstant.IMAGE_PERMISSIONS, PermissionConstant.IMAGE_PERMISSIONS_CODE))
        {
            startImageSelect(false);
            expandLayout.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_choose_camera)
    public void onCameraClick()
    {
        // Uses the same permission set as the album button but a separate request code, so
        // permissionsResult knows which action to resume.
        if (hasPermission(PermissionConstant.IMAGE_PERMISSIONS, PermissionConstant.CAMERA_PERMISSIONS_CODE))
        {
            startImageSelect(true);
            expandLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void permissionsResult(int requestCode)
    {
        // Each case re-enters its click handler, which checks hasPermission again before opening
        // the picker and hiding the panel.
        switch (requestCode)
        {
            case PermissionConstant.IMAGE_PERMISSIONS_CODE:
                //相册
                onPhotoClick();
                break;
            case PermissionConstant.CAMERA_PERMISSIONS_CODE:
                //相机
                onCameraClick();
                break;
            default:
                break;
        }
    }

    //请求图片选择器
    private void startImageSelect(boolean isOpenCamera)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", isOpenCamera); //是否直接启用相机
        // The picker allows up to 4 images; onActivityResult uploads and sends each of them.
        bundle.putInt("num", 4); //数量
        // SELECT_PHOTO is passed as the request code, and the picker's answer is handled in
        // onActivityResult.
        startActivityForResult(PhotoPickActivity.class, bundle, PhotoPickActivity.SELECT_PHOTO);
    }

    //点击消息列表时收起扩展面板
    private void iniKeyBoard()
    {
        if (contentView != null)
        {
            // Returning false leaves scrolling and clicks to the list itself; only ACTION_UP
            // collapses the panel, and the finishing check skips that while the activity is
            // closing.
            contentView.setOnTouchListener((v, event) -> {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (getActivity() != null && !getActivity().isFinishing())
                            expandLayout.setVisibility(View.GONE);
                        break;
                }
                return false;
            });
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        KeyboardUtils.hideKeyBoard(getContext(), inputEt);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result code, not the request code, is compared with SELECT_PHOTO.
        if (resultCode == PhotoPickActivity.SELECT_PHOTO)
        {
            //图片选择回调
            if (data != null)
            {
                List<String> imgList = data.getStringArrayListExtra("selected");
                if (imgList != null)
                {
                    // Each path is compressed and uploaded on its own, so four selected images
                    // make four separate uploads and four picture messages.
                    for (String img : imgList) updateImg(getContext(), img);
                }
            }
        }
    }

    public void updateImg(Context context, String path)
    {
        // The toast appears even when path is null or empty, and in that case nothing is uploaded.
        showToast("上传中...");
        if (path != null && !path.isEmpty())
        {
            // The compression task is registered through addDisposable; on success the compressed
            // file, not the original path, is what gets uploaded.
            addDisposable(BitmapCompress.init().setCompressListener(new BitmapCompress.CompressListener()
            {
                @Override
                public void onError()
                {
                    hideBaseLoading();
                    showToast("Photo Error");
                }

                @Override
                public void onSuccess(File file)
                {
                    uploadImage(file);
                }
            }).startCompress(context, path));
        }
    }

    //上传图片
    private void uploadImage(File imgFile)
    {
        // The form part key and the separate type field both carry the value userfile.
        MultipartBody.Part part = createImageBody(imgFile, "userfile");
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("type", RequestBody.create(MediaType.parse("multipart/form-data"), "userfile"));
        addSubscriber(userModel.uploadImage(map, part), new BaseSubscriber<HttpResult<ImageEntry>>()
        {
            @Override
            protected void onSuccess(HttpResult<ImageEntry> response)
            {
                hideBaseLoading();
                // The display URL of the stored image returned by the server becomes the content
                // of the picture message.
                App.getInstance().sendMsgPicture(response.data.img_url_show, open_user_id, order_id);
            }

            @Override
            protected void onFail(String error)
            {
                hideBaseLoading();
                showToast(error);
            }
        });
    }

    //创建part键值对
    private MultipartBody.Part createImageBody(File imgFile, String key)
    {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);
        // The uploaded file name is the compressed file's name, not the name of the picked
        // original.
        return MultipartBody.Part.createFormData(key, imgFile.getName(), body);
    }

    @Override
    protected int createLayout()
    {
        return R.layout.fragment_main_input;
    }
}

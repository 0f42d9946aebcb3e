/*
 * Holds the form for creating or editing a goods item: name, weight, price, category, image,
 * specialty flag and stock. initViews reads the intent extras and picks one of five modes: edit an
 * existing entry, re-submit an entry under a goods_id, edit a scanned UPC item, start from a scan,
 * or start blank. An image is picked in PhotoPickActivity, compressed, then uploaded, and the
 * server's ImageEntry is kept in goodsImage; its img_url is what a save sends. A category chosen
 * in NewGoodsCategoryActivity returns as an EventBus GoodsCategoryEvent that sets pickedTypeId.
 * onPublishClick validates the form and calls uploadGoods, uploadGoodsId or eidtGoods. The bus
 * registration in initViews is paired with unregister in onDestroy.
 */
package com.ralbevex.out.ui.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbevex.out.R;
import com.ralbevex.out.base.BaseActivity;
import com.ralbevex.out.base.BaseSubscriber;
import com.ralbevex.out.constant.PermissionConstant;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.GoodsCategoryEvent;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ImageEntry;
import com.ralbevex.out.entity.QRCodeEntity;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.events.EditeSuccessEvent;
import com.ralbevex.out.events.GoodsSearchEvent;
import com.ralbevex.out.photos.ui.PhotoPickActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.utils.BitmapCompress;
import com.ralbevex.out.utils.UserHelper;
import com.ralbevex.out.widgets.FrescoImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewGoodsActivity extends BaseActivity {
    @BindView(R.id.et_shop_name)
    EditText nameEt;

    @BindView(R.id.tv_weight)
    EditText weightEt;

    @BindView(R.id.tv_price)
    EditText priceEt;

    @BindView(R.id.tv_category)
    TextView categoryTv;

    @BindView(R.id.tv_login)
    TextView okBt;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.layout_price)
    View priceLayout;

    @BindView(R.id.layout_weight)
    View weightLayout;

    @BindView(R.id.img_avatar)
    FrescoImageView avatarImg;

    /**
     * Null until an image is uploaded or prefilled from extras. The new-goods path refuses to
     * publish while it is null.
     */
    private ImageEntry goodsImage;
    /**
     * Set only by a category event. When non-empty it overrides type_id and type_name at publish
     * time.
     */
    private String pickedTypeId;
    private String pickedTypeName;
    /**
     * Taken from the extras. The UPC entry is read after the goods entry, so its type overwrites
     * the entry's when both are present.
     */
    private String type_id;
    private String type_name;
    private boolean isEdit;
    private boolean isUpcEdit;
    private QRCodeEntity upcEntry;
    private String goods_id;
    private CagetoryGoodsEntry entry;

    @BindView(R.id.layout_specialty)
    View specialtyLayout;
    @BindView(R.id.switch_specialty)
    Switch specialtySwitch;
    @BindView(R.id.layout_stock)
    View stockLayout;
    @BindView(R.id.tv_stock)
    EditText stockEt;

    private UserModel userModel;
    private UserInfoEntity userInfoEntity;
    /**
     * Hides the price, weight and specialty rows, and sends edits to the TXD variant of the edit
     * call.
     */
    private boolean isTXD;

    @Override
    public void initViews() {
        // Registered before any view work so a category event can arrive while the category screen
        // is open. Unregistered in onDestroy.
        EventBus.getDefault().register(this);
        userModel = new UserModel();
        userInfoEntity = UserHelper.getUserInfo(this);
        Bundle bundle = getIntent().getExtras();
        String goodsname = null;
        if (bundle != null){
            entry = (CagetoryGoodsEntry)bundle.getSerializable("entry");
            if (entry != null) {
                type_id = entry.type_id;
                type_name = entry.type_name;
            }
            isEdit = bundle.getBoolean("isEdit");
            isUpcEdit = bundle.getBoolean("isUpcEdit");
            isTXD = bundle.getBoolean("isTXD");
            goodsname = bundle.getString("goodName");
            upcEntry = (QRCodeEntity) bundle.getSerializable("upc");
            if (upcEntry != null) {
                type_id = upcEntry.type_id;
                type_name = upcEntry.type_name;
            }
        }
        // Edit mode for an existing entry: it applies when the entry carries a type, or when
        // isEdit was passed. Price is hidden, the button reads save, and the stock and specialty
        // rows are shown.
        if (entry != null && (!TextUtils.isEmpty(type_id) || isEdit)) {
            titleTv.setText("编辑商品");
            nameEt.setText(entry.goods_name);
            priceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(type_name)) {
                // Displays show_type_name, but only when type_name is non-empty; otherwise the
                // category text is left as it is.
                categoryTv.setText(entry.show_type_name);
            }
            avatarImg.setImageUri(entry.img_url);
            okBt.setText("保存");
            getWeight(entry.goods_name);
            specialtySwitch.setChecked(entry.is_specialty == 1);
            specialtyLayout.setVisibility(View.VISIBLE);
            stockLayout.setVisibility(View.VISIBLE);
        } else if (entry != null) {
            // May be null. In that case publish goes to eidtGoods with entry.id instead of
            // uploadGoodsId.
            goods_id = bundle.getString("goods_id");
            nameEt.setText(entry.goods_name);
            priceEt.setText(entry.price);
            // Reusing the entry's image fills goodsImage, so saving needs no new upload. img_url is
            // the value sent and img_url_show the value displayed.
            goodsImage = new ImageEntry();
            goodsImage.img_url = entry.img_url_nopre;
            goodsImage.img_url_show = entry.img_url;
            avatarImg.setImageUri(goodsImage.img_url_show);
            getWeight(entry.goods_name);
            specialtySwitch.setChecked(entry.is_specialty == 1);
        } else if (upcEntry != null && isUpcEdit) {
            titleTv.setText("编辑商品");
            nameEt.setText(upcEntry.goods_name);
            priceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(type_name)) {
                categoryTv.setText(upcEntry.show_type_name);
            }
            avatarImg.setImageUri(upcEntry.img_url);
            okBt.setText("保存");
            getWeight(upcEntry.goods_name);
            specialtySwitch.setChecked(upcEntry.is_specialty == 1);
            specialtyLayout.setVisibility(View.VISIBLE);
            stockLayout.setVisibility(View.VISIBLE);
        } else if (upcEntry != null) {
            goodsImage = new ImageEntry();
            goodsImage.img_url = upcEntry.new_img_url;
            goodsImage.img_url_show = upcEntry.new_img_url;
            nameEt.setText(upcEntry.name);
            avatarImg.setImageUri(goodsImage.img_url_show);
        } else {
            if (!TextUtils.isEmpty(goodsname)){
                nameEt.setText(goodsname);
            }
            avatarImg.setActualImageResource(R.drawable.camera_b);
        }

        // Runs after the mode branches, so these rows stay hidden in TXD mode even where a branch
        // just made specialtyLayout visible.
        if (isTXD) {
            priceLayout.setVisibility(View.GONE);
            weightLayout.setVisibility(View.GONE);
            specialtyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies into the weight field the first run of digits that is directly followed by "g" or
     * "克". For example, "Tea 250g pack" gives "250". With no match, the weight field keeps its
     * current text.
     */
    private void getWeight(String goodsName){
        Pattern pattern = Pattern.compile("([\\d]+)[g克]");
        Matcher matcher = pattern.matcher(goodsName);
        if (matcher.find()) {
            if (matcher.groupCount() > 0) {
                weightEt.setText(matcher.group(1));
            }
        }
    }

    @OnClick(R.id.layout_avatar)
    public void onPhotoClick() {
        // Image selection starts only if hasPermission passes. IMAGE_PERMISSIONS_CODE is the
        // request code it is given.
        if (hasPermission(PermissionConstant.IMAGE_PERMISSIONS, PermissionConstant.IMAGE_PERMISSIONS_CODE)) {
            startImageSelect();
        }
    }

    /**
     * Requests a cropped pick with freeStyle off, using SELECT_PHOTO as the request code.
     */
    private void startImageSelect() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("freeStyle", false);
        startActivityForResult(PhotoPickActivity.class, bundle, PhotoPickActivity.SELECT_PHOTO);
    }

    /**
     * Proceeds only when resultCode equals PhotoPickActivity.SELECT_PHOTO and data is present. Any
     * other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == PhotoPickActivity.SELECT_PHOTO && data != null) {
            handlerSelect(data);
        }
    }

    /**
     * Only the first selected path is used. A null or empty list does nothing.
     */
    private void handlerSelect(Intent data) {
        List<String> selected = data.getStringArrayListExtra("selected");
        if (selected != null && !selected.isEmpty()) {
            updateAvatar(NewGoodsActivity.this, selected.get(0));
        }
    }

    /**
     * The toast shows even when path is null or empty, but nothing else happens in that case. On
     * success the compressed file goes to uploadImage, and a compression error hides the loading
     * indicator.
     */
    public void updateAvatar(Context context, String path) {
        showToast("Uploading...");
        if (path != null && !path.isEmpty()) {
            addDisposable(BitmapCompress.init()
                    .setCompressListener(new BitmapCompress.CompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file);
                        }

                        @Override
                        public void onError() {
                            hideBaseLoading();
                            showToast("Photo Error");
                        }
                    })
                    .startCompress(context, path));
        }
    }

    /**
     * "userfile" is both the file part's field name and the "type" value. On success goodsImage is
     * replaced by the server's entry.
     */
    private void uploadImage(File file) {
        MultipartBody.Part part = createImageBody(file, "userfile");
        HashMap<String, RequestBody> partMap = new HashMap<>();
        partMap.put("type", RequestBody.create(MediaType.parse("multipart/form-data"), "userfile"));
        addSubscriber(userModel.uploadImage(partMap, part), new BaseSubscriber<HttpResult<ImageEntry>>() {
            @Override
            protected void onSuccess(HttpResult<ImageEntry> data) {
                hideBaseLoading();
                // Replaces any prefilled image. The next publish sends this entry's img_url.
                goodsImage = data.data;
                avatarImg.setImageUri(goodsImage.img_url_show);
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    private MultipartBody.Part createImageBody(File file, String type) {
        // The form field name comes from type, and the filename sent is the compressed file's own
        // name.
        return MultipartBody.Part.createFormData(type, file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    /**
     * Sends an empty upc unless the form started from a scan. On success it shows the server
     * message and closes the activity.
     */
    private void uploadGoods(String goods_name, String type_id, String price, String img_url, String weight) {
        String upc;
        if (upcEntry != null) {
            upc = upcEntry.upc;
        } else {
            upc = "";
        }
        addSubscriber(userModel.uploadGoods(goods_name, type_id, price, img_url, weight, getSpecialtyValue(), upc), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult data) {
                hideBaseLoading();
                showToast(data.msg);
                finish();
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Re-submission path used when goods_id was passed. Like uploadGoods, it closes the activity
     * on success.
     */
    private void uploadGoodsId(String goods_name, String type_id, String price, String img_url, String goods_id, String weight) {
        addSubscriber(userModel.uploadGoodsId(goods_name, type_id, price, img_url, goods_id, weight, getSpecialtyValue()), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult data) {
                hideBaseLoading();
                showToast(data.msg);
                finish();
            }

            @Override
            protected void onFail(String msg) {
                hideBaseLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Shows its own loading indicator, then sends the stock text as typed, which may be empty. On
     * success it posts EditeSuccessEvent with the server's updated entry and leaves the activity
     * open.
     */
    private void eidtGoods(String id, String goods_name, String img_url, String type_id, String typeName, String weight) {
        showBaseLoading(null);
        String stock = stockEt.getText().toString();
        if (isTXD) {
            addSubscriber(userModel.eidtGoodsTXD(id, goods_name, img_url, type_id, typeName, weight, getSpecialtyValue(), stock), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
                @Override
                protected void onSuccess(HttpResult<CagetoryGoodsEntry> data) {
                    hideBaseLoading();
                    showToast(data.msg);
                    EventBus.getDefault().post(new EditeSuccessEvent(data.data));
                }

                @Override
                protected void onFail(String msg) {
                    hideBaseLoading();
                    showToast(msg);
                }
            });
        } else {
            addSubscriber(userModel.eidtGoods(id, goods_name, img_url, type_id, typeName, weight, getSpecialtyValue(), stock), new BaseSubscriber<HttpResult<CagetoryGoodsEntry>>() {
                @Override
                protected void onSuccess(HttpResult<CagetoryGoodsEntry> data) {
                    hideBaseLoading();
                    showToast(data.msg);
                    EventBus.getDefault().post(new EditeSuccessEvent(data.data));
                }

                @Override
                protected void onFail(String msg) {
                    hideBaseLoading();
                    showToast(msg);
                }
            });
        }
    }

    /**
     * Maps the switch to the 1 or 0 the API expects, the same encoding initViews reads from
     * is_specialty.
     */
    private int getSpecialtyValue() {
        return specialtySwitch.isChecked() ? 1 : 0;
    }

    /**
     * Validation stops at the first failing field and shows one toast. The new-goods path covers a
     * blank form and a scan that is not an edit; every other mode goes to the edit path.
     */
    @OnClick(R.id.tv_login)
    public void onPublishClick() {
        String goods_name = nameEt.getText().toString();
        String price = priceEt.getText().toString();
        String weight = weightEt.getText().toString();
        String category = categoryTv.getText().toString();
        if (entry == null && (!isUpcEdit || upcEntry == null)) {
            if (TextUtils.isEmpty(goods_name)) {
                showToast("请输入商品名称");
            } else if (TextUtils.isEmpty(price)) {
                showToast("请输入商品价格");
            } else if (TextUtils.isEmpty(category)) {
                showToast("请选择商品分类");
            } else if (goodsImage == null){
                showToast("请先上传商品图片");
            }else {
                // pickedTypeId is set only by onCategroryEvent, not by the values read from the extras.
                uploadGoods(goods_name, pickedTypeId, price, goodsImage.img_url, weight);
            }
        } else {
            // Stays null when no image is held, so an edit without a new upload sends a null image
            // url.
            String img_url = null;
            if (goodsImage != null && !TextUtils.isEmpty(goodsImage.img_url))
                img_url = goodsImage.img_url;
            // A category picked on this screen overrides the one from the extras, for both the
            // sent id and name.
            if (!TextUtils.isEmpty(pickedTypeId)) {
                type_id = pickedTypeId;
                type_name = pickedTypeName;
            }
            if (TextUtils.isEmpty(goods_name)) {
                showToast("请输入商品名称");
            } else if (TextUtils.isEmpty(type_id)) {
                showToast("请选择商品分类");
            } else if (!TextUtils.isEmpty(goods_id)) {
                uploadGoodsId(goods_name, pickedTypeId, price, img_url, goods_id, weight);
            } else if (entry != null) {
                eidtGoods(entry.id, goods_name, img_url, type_id, type_name, weight);
            } else {
                eidtGoods(upcEntry.id, goods_name, img_url, type_id, type_name, weight);
            }
        }
    }

    /**
     * Passes isTXD on so the category screen can list the matching categories. The choice returns
     * through onCategroryEvent.
     */
    @OnClick(R.id.ll_category)
    public void onCategoryClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTXD", isTXD);
        startActivity(NewGoodsCategoryActivity.class, bundle);
    }

    /**
     * Keeps the picked id, and name2 as the type name sent on save, while name is only what the
     * label shows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategroryEvent(GoodsCategoryEvent event) {
        if (event != null) {
            pickedTypeId = event.item.type_id;
            pickedTypeName = event.item.name2;
            categoryTv.setText(event.item.name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategroryEvent(GoodsSearchEvent event) {

    }

    /**
     * Unregisters after super.onDestroy, which ends bus delivery to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_newgoods_layout;
    }
}

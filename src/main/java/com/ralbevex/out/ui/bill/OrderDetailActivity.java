/*
 * Loads one order's detail from the server and renders it: header fields, a row per goods item,
 * the recipient block, a row per entry in order_delivery_list with its own call and action
 * buttons, and a step list from process. initViews reads wm_order_id_view and order_type from the
 * intent extras and calls orderDetail, which shows a loading indicator and fills every view in its
 * success callback. Delivery actions go through deliveryHandleNew. They are reached from the
 * per-row confirmation dialogs or, for complaints, from an AdviceEvent on the default EventBus.
 * Each success calls orderDetail again, so every container is cleared before it is rebuilt. The
 * activity stays registered on the bus from initViews until onDestroy.
 */
package com.ralbevex.out.ui.bill;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.ralbevex.out.boothprint.util.ToastUtil;
import com.ralbevex.out.entity.DeliveryEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.OrderDetailEntry;
import com.ralbevex.out.events.AdviceEvent;
import com.ralbevex.out.ui.listener.SelectDialogListener;
import com.ralbevex.out.ui.me.AdviceActivity;
import com.ralbevex.out.ui.model.UserModel;
import com.ralbevex.out.widgets.FrescoImageView;
import com.ralbevex.out.widgets.dialog.SelectDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*订单详情*/
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.img_icon)
    FrescoImageView iconImg;
    @BindView(R.id.tv_order_title)
    TextView titleTv;
    @BindView(R.id.tv_show_status)
    TextView statusTv;
    @BindView(R.id.tv_time)
    TextView timeTv;
    @BindView(R.id.tv_bill_no)
    TextView billNoTv;
    @BindView(R.id.tv_note)
    TextView noteTv;
    @BindView(R.id.tv_goods_num)
    TextView goodsNumTv;
    @BindView(R.id.tv_user_name)
    TextView userNameTv;
    @BindView(R.id.tv_user_address)
    TextView userAddressTv;
    @BindView(R.id.tv_user_phone)
    TextView userPhoneTv;
    /**
     * Holds one inflated row per goods entry; emptied before each refill so reloads do not stack
     * rows.
     */
    @BindView(R.id.layout_goods_content)
    LinearLayout goodsLayout;
    /**
     * Holds one step row per process entry, the first drawn with the yellow icon.
     */
    @BindView(R.id.layout_process)
    LinearLayout processLayout;
    @BindView(R.id.img_barcode)
    FrescoImageView barcodeImg;
    /**
     * Container for the rows built from order_delivery_list; emptied and refilled on every
     * successful load.
     */
    @BindView(R.id.peisong_item)
    LinearLayout peiSongRoot;


    /**
     * Source of the detail and delivery-action requests; it is created in initViews, so
     * orderDetail cannot run before initViews.
     */
    private UserModel userModel;
    /**
     * Both are read from the intent extras once and reused for every reload; wm_order_id_view is
     * also passed to AdviceActivity as the no extra.
     */
    private String wm_order_id_view, order_type;
    private ClipboardManager myClipboard;
    /**
     * Top-level shipper_phone of the last loaded detail, dialled by the bottom call button; null
     * until a load succeeds.
     */
    String peisongPhone;

    @Override
    public void initViews() {
        // Pairs with the unregister in onDestroy; while registered, onAdviceEvent receives posted
        // AdviceEvents.
        EventBus.getDefault().register(this);
        userModel = new UserModel();
        Bundle bundle = getIntent().getExtras();
        wm_order_id_view = bundle.getString("wm_order_id_view");
        order_type = bundle.getString("order_type");

        // First load; every later load comes from a successful deliveryHandleNew.
        orderDetail(wm_order_id_view,order_type);
    }

    public void orderDetail(String wm_order_id_view,String order_type){
        // The indicator is hidden again in both onSuccess and onFail, so it is off whichever way
        // the request ends.
        showBaseLoading(null);
        addSubscriber(userModel.orderDetail(wm_order_id_view,order_type), new BaseSubscriber<HttpResult<OrderDetailEntry>>() {
            @Override
            protected void onSuccess(HttpResult<OrderDetailEntry> data) {
                hideBaseLoading();
                // The barcode view is hidden when the barcode string is empty, but the URI is set
                // either way.
                barcodeImg.setVisibility(TextUtils.isEmpty(data.data.barcode) ? View.GONE : View.VISIBLE);
                barcodeImg.setImageUri(data.data.barcode);
                iconImg.setImageUri(data.data.icon);
                titleTv.setText(data.data.icon_desc);
                statusTv.setText(data.data.show_status);
                timeTv.setText(data.data.ctime_show);
                billNoTv.setText(data.data.wm_order_id_view);
                noteTv.setText(data.data.note);
                // Counts goods entries, not the sum of their quantities: two entries with
                // quantities 3 and 1 show a count of 2.
                goodsNumTv.setText("共"+data.data.goods.size()+"件");

                // Clearing first keeps a reload from appending a second copy of every goods row.
                goodsLayout.removeAllViews();
                for (int i = 0; i < data.data.goods.size(); i++) {
                    // Inflating with a null parent means the row root's layout_ attributes are not
                    // applied; addView gives it the container's default parameters instead.
                    View view = View.inflate(OrderDetailActivity.this,R.layout.layout_order_goods_item,null);
                    goodsLayout.addView(view);
                    FrescoImageView icon = view.findViewById(R.id.img_goods);
                    TextView nameTv = view.findViewById(R.id.tv_goods_name);
                    TextView shuliangTv = view.findViewById(R.id.tv_quantity);
                    TextView priceTv = view.findViewById(R.id.tv_price);
                    nameTv.setText(data.data.goods.get(i).goods_name);
                    // Quantity is shown with an x prefix, so 3 is shown as x3.
                    shuliangTv.setText("x"+data.data.goods.get(i).quantity);
                    priceTv.setText(data.data.goods.get(i).price);
                    icon.setImageUri(data.data.goods.get(i).img_url);
                }

                userNameTv.setText(data.data.recipient_name);
                // Distance follows a separator only when present: address A with distance 2km
                // shows "A | 2km", and an empty distance shows A alone.
                if(TextUtils.isEmpty(data.data.delivery_distance)){
                    userAddressTv.setText(data.data.recipient_address);
                }else {
                    userAddressTv.setText(data.data.recipient_address + " | " + data.data.delivery_distance);
                }
                userPhoneTv.setText(data.data.recipient_phone);
                peisongPhone = data.data.shipper_phone;
                // Cleared unconditionally, so if the list comes back null or empty on a reload,
                // the old rows disappear and none are drawn.
                peiSongRoot.removeAllViews();
                //渲染派送item的view
                if(data.data.order_delivery_list != null && !data.data.order_delivery_list.isEmpty()){
                    // Each row's buttons store their entry's phone or checkout_id as a view tag,
                    // and the click handlers read the value back from the clicked view.
                    for (int i = 0;i < data.data.order_delivery_list.size();i++){
                        OrderDetailEntry.OrderDeliveryList deliveryList = data.data.order_delivery_list.get(i);
                        View view = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_peisong,null);
                        peiSongRoot.addView(view);

                        TextView peisongStatus = view.findViewById(R.id.tv_delivery_status);
                        TextView fadanTime = view.findViewById(R.id.tv_fadan_time);
                        TextView wayName = view.findViewById(R.id.tv_delivery_way);
                        TextView peisongName = view.findViewById(R.id.tv_delivery_name);
                        TextView peisongPhoneTv = view.findViewById(R.id.tv_delivery_phone);
                        peisongName.setText(deliveryList.shipper_name);
                        peisongPhoneTv.setText(deliveryList.shipper_phone);

                        TextView callBt = view.findViewById(R.id.tv_call_delivery);
                        callBt.setTag(deliveryList.shipper_phone);
                        // Dials this row's shipper_phone, not the top-level peisongPhone.
                        callBt.setOnClickListener(v -> {
                            callPhone((String) v.getTag());
                        });
                        TextView startDeliveryBt = view.findViewById(R.id.start_delivery_bt);
                        TextView cancelDeliveryBt = view.findViewById(R.id.cancel_delivery_bt);
                        TextView adviceBt = view.findViewById(R.id.tv_advice);
                        FrescoImageView peisongIcon = view.findViewById(R.id.img_delivery_logo);
                        // Status line joins deliverycheck and distance_show with a single space.
                        peisongStatus.setText(deliveryList.deliverycheck + " " + deliveryList.distance_show);
                        fadanTime.setText(deliveryList.ctime_show);
                        // delivery_type is used as the URI of the row's logo image.
                        peisongIcon.setImageUri(deliveryList.delivery_type);
                        wayName.setText(deliveryList.delivery_name);


                        startDeliveryBt.setTag(deliveryList.checkout_id);
                        cancelDeliveryBt.setTag(deliveryList.checkout_id);
                        adviceBt.setTag(deliveryList.checkout_id);
                        // Only rightClick sends the request, with the row's checkout_id taken from
                        // the tagged view v; leftClick does nothing.
                        startDeliveryBt.setOnClickListener(v -> new SelectDialog(OrderDetailActivity.this)
                                .setContentTitle("确定发起配送?")
                                .setListener(new SelectDialogListener() {
                                    @Override
                                    public void rightClick() {
                                        deliveryHandleNew((String) v.getTag(),"delivery_create",null,null);
                                    }
                                    @Override
                                    public void leftClick() {

                                    }
                                }).showDialog());
                        // Same pattern as the start button, with the delivery_cancel handle.
                        cancelDeliveryBt.setOnClickListener(v -> new SelectDialog(OrderDetailActivity.this)
                                .setContentTitle("确定取消配送?")
                                .setListener(new SelectDialogListener() {
                                    @Override
                                    public void rightClick() {
                                        deliveryHandleNew((String) v.getTag(),"delivery_cancel",null,null);
                                    }
                                    @Override
                                    public void leftClick() {

                                    }
                                }).showDialog());
                        // Opens AdviceActivity only when the row has a non-empty checkout_id,
                        // passing it along with the order's wm_order_id_view as no. No request is
                        // sent here; complaint requests go out only from onAdviceEvent.
                        adviceBt.setOnClickListener(v -> {
                            String checkoutId = (String) v.getTag();
                            if(!TextUtils.isEmpty(checkoutId)){
                                Bundle bundle = new Bundle();
                                bundle.putString("checkout_id",checkoutId);
                                bundle.putString("no",wm_order_id_view);
                                startActivity(AdviceActivity.class,bundle);
                            }
                        });
                        //控制按钮显示
                        for (DeliveryEntry deliveryEntry : deliveryList.delivery_btn){
                            // A button is made visible and given the server's label only when
                            // delivery_btn holds its handle. Other handles are ignored, and
                            // buttons that are not listed keep the visibility their row layout
                            // gives them. If a handle repeats, the last entry's name is shown.
                            if("delivery_create".equals(deliveryEntry.handle)){
                                startDeliveryBt.setVisibility(View.VISIBLE);
                                startDeliveryBt.setText(deliveryEntry.name);
                            }else if("delivery_cancel".equals(deliveryEntry.handle)){
                                cancelDeliveryBt.setVisibility(View.VISIBLE);
                                cancelDeliveryBt.setText(deliveryEntry.name);
                            }else if("delivery_complaint".equals(deliveryEntry.handle)){
                                adviceBt.setVisibility(View.VISIBLE);
                                adviceBt.setText(deliveryEntry.name);
                            }
                        }
                    }
                }

                // Cleared before refilling for the same reason as the goods rows.
                processLayout.removeAllViews();
                for (int i = 0; i < data.data.process.size(); i++) {
                    View view = View.inflate(OrderDetailActivity.this,R.layout.layout_step_item,null);
                    processLayout.addView(view);
                    // These locals shadow the activity's timeTv and statusTv fields and refer to
                    // the step row's own views.
                    TextView timeTv = view.findViewById(R.id.tv_time);
                    TextView statusTv = view.findViewById(R.id.tv_status);
                    ImageView icon = view.findViewById(R.id.img_left);
                    timeTv.setText(data.data.process.get(i).time);
                    statusTv.setText(data.data.process.get(i).desc);
                    // Index 0 gets the yellow step icon and every later row the plain one: with
                    // three steps, rows 0, 1 and 2 get yellow, plain, plain.
                    icon.setImageResource(i == 0 ? R.drawable.ic_order_step_yellow : R.drawable.ic_order_step);
                }
            }

            // On failure the content already shown is left as it was, and only the error text is
            // toasted.
            @Override
            protected void onFail(String error) {
                hideBaseLoading();
                showToast(error);
            }
        });
    }

    @OnClick(R.id.tv_bill_no)
    public void onBillNoClick(){
        // Copies the text currently shown in billNoTv, which is the last loaded wm_order_id_view,
        // to the clipboard as plain text under the label text.
        myClipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        myClipboard.setPrimaryClip(ClipData.newPlainText("text", billNoTv.getText().toString()));
        ToastUtil.showToast(this,"复制成功");
    }

    /**
     * Bound to two views; both dial whatever phone userPhoneTv currently displays.
     */
    @OnClick({R.id.tv_call_phone,R.id.tv_bottom_user_call})
    public void onCallPhoneClick(){
        callPhone(userPhoneTv.getText().toString());
    }

    @OnClick(R.id.tv_bottom_delivery_call)
    public void onCallDeliveryClick(){
        callPhone(peisongPhone);
    }

    /**
     * Dials at most the first 11 characters: the 13-character value 12345678901,2 becomes
     * 12345678901, while shorter or empty values are used as given. ACTION_DIAL opens the dialer
     * with the number filled in and does not place the call.
     */
    public void callPhone(String phone){
        String totalPhone = "";
        if(!TextUtils.isEmpty(phone) && phone.length() > 11){
            totalPhone = phone.substring(0, 11);
        }else{
            totalPhone = phone;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + totalPhone));
        startActivity(intent);
    }

    /**
     * Runs on the main thread, so the loading indicator and request can start directly. A null
     * event is ignored; otherwise its checkout_id, code and desc become a delivery_complaint
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdviceEvent(AdviceEvent event){
        if(event != null) {
            deliveryHandleNew(event.checkout_id,"delivery_complaint",event.code,event.desc);
        }
    }

    /**
     * code and desc carry the complaint and are passed as null for create and cancel. On
     * success the detail is reloaded so the buttons match the new state, then the server message
     * is shown.
     */
    public void deliveryHandleNew(String checkoutId,String handle,String code,String desc){
        showBaseLoading(null);
        addSubscriber(userModel.deliveryHandleNew(checkoutId,handle,code,desc), new BaseSubscriber<HttpResult>() {
            @Override
            protected void onSuccess(HttpResult data) {
                hideBaseLoading();
                // orderDetail opens its own loading indicator right after this one is hidden, and
                // the toast appears while that reload runs.
                orderDetail(wm_order_id_view,order_type);
                showToast(data.msg);
            }

            @Override
            protected void onFail(String error) {
                hideBaseLoading();
                showToast(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further AdviceEvents from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_order_detail_layout;
    }
}

/*
 * Builds the request bodies for a remote order, store and goods management API and hands them to
 * UserServices through RetrofitHelper. Apart from uploadImage, each request method follows one
 * path: it copies its arguments into a fresh HashMap under the server's field names, passes that
 * map to the inherited createBody, and returns the Observable from the matching UserServices call,
 * without subscribing to it. Some methods add keys only under conditions, such as a keyword search
 * replacing the date filter, or an optional weight, upc or stock. Several category edits reuse the
 * one goodscatUpdate call with different key sets. The only shared state is the static deviceId
 * cache, which getDeviceId fills on first use and userLogin reads.
 */
package com.ralbevex.out.ui.model;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralbevex.out.apis.UserServices;
import com.ralbevex.out.entity.AdviceCodeEntry;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.entity.ChatOrderEntry;
import com.ralbevex.out.entity.CodeEntity;
import com.ralbevex.out.entity.ComCodeEntry;
import com.ralbevex.out.entity.FaqCutEntry;
import com.ralbevex.out.entity.GongDanEntity;
import com.ralbevex.out.entity.GoodsJson2Entry;
import com.ralbevex.out.entity.GoodsJsonEntry;
import com.ralbevex.out.entity.GoodsMenuEntry;
import com.ralbevex.out.entity.GoodsTkInfoEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ImageEntry;
import com.ralbevex.out.entity.JyContentEntry;
import com.ralbevex.out.entity.KFEntry;
import com.ralbevex.out.entity.KeFuEntity;
import com.ralbevex.out.entity.NoPrintEntry;
import com.ralbevex.out.entity.OrderDetailEntry;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.entity.PrintGoodsEntry;
import com.ralbevex.out.entity.QRCodeEntity;
import com.ralbevex.out.entity.ScanPriceEntry;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.ShopListEntry;
import com.ralbevex.out.entity.SkuArrEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.entity.VersionEntry;
import com.ralbevex.out.entity.VersionTipEntry;
import com.ralbevex.out.retrofit.RetrofitHelper;
import com.ralbevex.out.ui.App;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserModel extends LoginContract.Model {
    /**
     * Sends a single upc key and returns the QRCodeEntity result.
     */
    @Override
    public Observable<HttpResult<QRCodeEntity>> findUpc(String upc) {
        // A new local map is built on every call, so two requests running at the same time never
        // share a body.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("upc", upc);
        return RetrofitHelper.createApi(UserServices.class).findUpc(createBody(datas));
    }

    /**
     * cancelOrder, completeOrder and confirmOrder build identical two-key bodies
     * (wm_order_id_view, order_type) and differ only in which UserServices call receives them.
     */
    @Override
    public Observable<HttpResult<OrderEntity>> cancelOrder(String wm_order_id_view, String order_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wm_order_id_view);
        datas.put("order_type", order_type);
        return RetrofitHelper.createApi(UserServices.class).cancelOrder(createBody(datas));
    }

    @Override
    public Observable<HttpResult<OrderEntity>> completeOrder(String wm_order_id_view, String order_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wm_order_id_view);
        datas.put("order_type", order_type);
        return RetrofitHelper.createApi(UserServices.class).completeOrder(createBody(datas));
    }

    @Override
    public Observable<HttpResult<OrderEntity>> confirmOrder(String wm_order_id_view, String order_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wm_order_id_view);
        datas.put("order_type", order_type);
        return RetrofitHelper.createApi(UserServices.class).confirmOrder(createBody(datas));
    }

    /**
     * Sends the order id together with refund_id, handle and order_type, each passed through
     * unchanged. A null argument is stored as a null map value, and how that is encoded is left to
     * createBody.
     */
    @Override
    public Observable<HttpResult<OrderEntity>> tkOrder(String wm_order_id_view, String refund_id, String handle, String order_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wm_order_id_view);
        datas.put("refund_id", refund_id);
        datas.put("handle", handle);
        datas.put("order_type", order_type);
        return RetrofitHelper.createApi(UserServices.class).tkOrder(createBody(datas));
    }

    /**
     * Even with no arguments, an empty map still goes through createBody rather than the request
     * being sent without a body.
     */
    @Override
    public Observable<HttpResult<List<KeFuEntity>>> keFuList() {
        HashMap<String, String> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).keFuList(createBody(datas));
    }

    /**
     * Returns an untyped HttpResult, so callers get only the result envelope with no typed
     * payload.
     */
    @Override
    public Observable<HttpResult> chooseKeFuType(String wm_order_id_view, String order_type, String type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wm_order_id_view);
        datas.put("order_type", order_type);
        datas.put("type", type);
        return RetrofitHelper.createApi(UserServices.class).chooseKeFuType(createBody(datas));
    }

    /**
     * The camelCase parameters map onto the same snake_case keys that cancelOrder uses, plus
     * handle.
     */
    @Override
    public Observable<HttpResult<OrderEntity>> deliveryHandle(String wmOrderId, String orderType, String handle) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wmOrderId);
        datas.put("order_type", orderType);
        datas.put("handle", handle);
        return RetrofitHelper.createApi(UserServices.class).deliveryHandle(createBody(datas));
    }

    /**
     * Uses the same two keys as cancelOrder, with a raw HttpResult response.
     */
    @Override
    public Observable<HttpResult> pickUpOrder(String wm_order_id_view, String order_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view",wm_order_id_view);
        datas.put("order_type",order_type);
        return RetrofitHelper.createApi(UserServices.class).pickUpOrder(createBody(datas));
    }

    /**
     * Sends the same two keys to fetch an OrderDetailEntry.
     */
    @Override
    public Observable<HttpResult<OrderDetailEntry>> orderDetail(String wmOrderId,String orderType) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("wm_order_id_view",wmOrderId);
        datas.put("order_type",orderType);
        return RetrofitHelper.createApi(UserServices.class).orderDetail(createBody(datas));
    }

    /**
     * The map is typed Object because it may hold a nested ComCodeEntry next to plain strings.
     */
    @Override
    public Observable<HttpResult> deliveryHandleNew(String checkoutId,String handle, String code, String desc) {
        HashMap<String,Object> datas = new HashMap<>();
        datas.put("checkout_id",checkoutId);
        datas.put("handle",handle);
        // The literal is on the left so a null handle just fails the test instead of throwing. For
        // any other handle, code and desc are dropped. For example, handle "delivery_complaint"
        // with code "C1" and desc "late" adds complaint = {ordercomplaintcode "C1",
        // ordercomplaintdesc "late"}.
        if ("delivery_complaint".equals(handle)){
            ComCodeEntry entry = new ComCodeEntry();
            entry.ordercomplaintcode = code;
            entry.ordercomplaintdesc  = desc;
            datas.put("complaint",entry);
        }
        return RetrofitHelper.createApi(UserServices.class).deliveryHandleNew(createBody(datas));
    }

    /**
     * Sends checkout_id alone and returns a list of AdviceCodeEntry.
     */
    @Override
    public Observable<HttpResult<List<AdviceCodeEntry>>> complaintCode(String checkoutId) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("checkout_id",checkoutId);
        return RetrofitHelper.createApi(UserServices.class).complaintCode(createBody(datas));
    }

    /**
     * orderId is sent under wm_order_id_view, the same key the order methods use, with faq_id and
     * content alongside.
     */
    @Override
    public Observable<HttpResult> createTicket(String orderId, String faq_id, String content) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", orderId);
        datas.put("faq_id", faq_id);
        datas.put("content", content);
        return RetrofitHelper.createApi(UserServices.class).createTicket(createBody(datas));
    }

    /**
     * Adds print_type to the usual order keys, and the response payload is a plain String.
     */
    @Override
    public Observable<HttpResult<String>> orderPrint(String wm_order_id_view,String order_type,String print_type) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("wm_order_id_view",wm_order_id_view);
        datas.put("order_type",order_type);
        datas.put("print_type",print_type);
        return RetrofitHelper.createApi(UserServices.class).orderPrint(createBody(datas));
    }

    /**
     * order_ids goes out as one string, so any joining of several ids is done by the caller before
     * this call.
     */
    @Override
    public Observable<HttpResult<List<NoPrintEntry>>> getNoprint(String order_ids) {
        HashMap<String,String> datas = new HashMap<>();
        datas.put("order_ids", order_ids);
        return RetrofitHelper.createApi(UserServices.class).getNoprint(createBody(datas));
    }

    /**
     * The map holds Integer page values next to strings, which is why it is typed Object.
     */
    @Override
    public Observable<HttpResult<List<GongDanEntity>>> orderGongDanList(String date, int page,String keyword) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("page_no", page);
        // The page size is fixed at 12 here, stored as an Integer.
        datas.put("page_size", 12);
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the day
        // filter. A keyword such as "A12" sends keyword and leaves day out, so a search ignores
        // the date entirely.
        if (!TextUtils.isEmpty(keyword)) {
            datas.put("keyword", keyword);
        } else {
            datas.put("day", date);
        }
        return RetrofitHelper.createApi(UserServices.class).orderGongDanList(createBody(datas));
    }

    /**
     * Pages through orders of one type, 12 per page.
     */
    @Override
    public Observable<HttpResult<List<OrderEntity>>> orderList(String orderType, String date, String order_state, int page,String keyword) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("order_type", orderType);
        datas.put("page_no", page);
        datas.put("page_size", 12);
        // A non-empty keyword replaces both filters. keyword "123" gives {order_type, page_no,
        // page_size 12, keyword "123"} with no day or status. A null or "" keyword gives day and
        // status instead, even when they are null themselves.
        if (!TextUtils.isEmpty(keyword)) {
            datas.put("keyword", keyword);
        } else {
            datas.put("day", date);
            datas.put("status", order_state);
        }
        return RetrofitHelper.createApi(UserServices.class).orderList(createBody(datas));
    }

    /**
     * Unlike orderList, this has no keyword branch, so status is always present, along with paging
     * of 12 per page.
     */
    @Override
    public Observable<HttpResult<List<OrderEntity>>> orderIndex(String order_state, int page) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("page_no", page);
        datas.put("page_size", 12);
        datas.put("status", order_state);
        return RetrofitHelper.createApi(UserServices.class).orderIndex(createBody(datas));
    }

    /**
     * All five arguments are put whether or not they are empty, so the body always carries every
     * login key.
     */
    @Override
    public Observable<HttpResult<UserInfoEntity>> userLogin(String login_method, String user_name, String password, String sms_code, String registrationId) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("login_method", login_method);
        datas.put("username", user_name);
        datas.put("password", password);
        datas.put("vcode", sms_code);
        datas.put("registration_id", registrationId);
        // The imei value is the cached ANDROID_ID. If nothing is cached yet, App.context is used
        // to query it, and a null App.context at that point makes getContentResolver throw.
        datas.put("imei", getDeviceId(App.context));
        return RetrofitHelper.createApi(UserServices.class).userLogin(createBody(datas));
    }

    /**
     * Process-wide cache of the ANDROID_ID, shared by every UserModel. It is null until
     * getDeviceId first succeeds, and it is public, so other code can read or overwrite it
     * directly.
     */
    public static String deviceId;
    /**
     * Reads Settings.Secure.ANDROID_ID once and returns the cached value on later calls. The
     * context only matters on the first successful read.
     */
    public static String getDeviceId(Context context) {
        // If the settings lookup returns null, the cache stays null and the next call queries
        // again.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Requests a code for phone, and type is passed through as given.
     */
    @Override
    public Observable<HttpResult<CodeEntity>> getCode(String phone, String type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("phone", phone);
        datas.put("type", type);
        return RetrofitHelper.createApi(UserServices.class).getCode(createBody(datas));
    }

    /**
     * setOnLine, setOffLine and shopDetail each send only shop_type and return a ShopInfoEntry, so
     * the caller can refresh shop state from any of the three responses.
     */
    @Override
    public Observable<HttpResult<ShopInfoEntry>> setOnLine(String shop_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shop_type", shop_type);
        return RetrofitHelper.createApi(UserServices.class).setOnLine(createBody(datas));
    }

    @Override
    public Observable<HttpResult<ShopInfoEntry>> setOffLine(String shop_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shop_type", shop_type);
        return RetrofitHelper.createApi(UserServices.class).setOffLine(createBody(datas));
    }

    @Override
    public Observable<HttpResult<ShopInfoEntry>> shopDetail(String shop_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shop_type", shop_type);
        return RetrofitHelper.createApi(UserServices.class).shopDetail(createBody(datas));
    }

    /**
     * Sends an empty body and returns a UserInfoEntity, the same type that userLogin returns.
     */
    @Override
    public Observable<HttpResult<UserInfoEntity>> getUserInfo() {
        HashMap<String, String> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getUserInfo(createBody(datas));
    }

    /**
     * Five string fields are sent as given, and none of them is checked or trimmed here.
     */
    @Override
    public Observable<HttpResult> postPJ(String accid,String star, String word, String content, String status) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("accid", accid);
        datas.put("star", star);
        datas.put("word", word);
        datas.put("content", content);
        datas.put("status", status);
        return RetrofitHelper.createApi(UserServices.class).postPJ(createBody(datas));
    }

    /**
     * shipping_time and shop_type are sent as strings. Any formatting of the time happens before
     * this call.
     */
    @Override
    public Observable<HttpResult<ShopInfoEntry>> shopTime(String shop_type, String shipping_time) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("shipping_time", shipping_time);
        datas.put("shop_type", shop_type);
        return RetrofitHelper.createApi(UserServices.class).shopTime(createBody(datas));
    }

    /**
     * Sends only the order id. goodsTkPartInfo below is the variant that also sends order_type and
     * a flag.
     */
    @Override
    public Observable<HttpResult<GoodsTkInfoEntry>> goodsTkInfo(String wmOrderIdView) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("wm_order_id_view", wmOrderIdView);
        return RetrofitHelper.createApi(UserServices.class).goodsTkInfo(createBody(datas));
    }

    @Override
    public Observable<HttpResult<List<FaqCutEntry>>> getFaqShortCut() {
        HashMap<String,String> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getFaqShortCut(createBody(datas));
    }

    /**
     * Adds order_type and is_refund_difference to the goodsTkInfo body. The flag is always the
     * Integer 1, so this call can't send the plain form.
     */
    @Override
    public Observable<HttpResult<GoodsTkInfoEntry>> goodsTkPartInfo(String wmOrderIdView,String order_type) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("wm_order_id_view", wmOrderIdView);
        datas.put("order_type",order_type);
        datas.put("is_refund_difference", 1);
        return RetrofitHelper.createApi(UserServices.class).goodsTkPartInfo(createBody(datas));
    }

    /**
     * The goods list is sent as a nested value in the body.
     */
    @Override
    public Observable<HttpResult<OrderEntity>> submitTk(String handle,String wmOrderIdView, List<GoodsJsonEntry> goodsJson,
                                                        String reason, String part_refund_type) {
        // The list object itself is put in the map, and reason may be null, which is stored as a
        // null value.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("wm_order_id_view", wmOrderIdView);
        datas.put("handle",handle);
        datas.put("goods", goodsJson);
        datas.put("reason", reason);
        return RetrofitHelper.createApi(UserServices.class).submitTk(createBody(datas));
    }

    /**
     * Goes to the same submitTk service call as submitTk, but carries a list of GoodsJson2Entry
     * under the goods key.
     */
    @Override
    public Observable<HttpResult<OrderEntity>> submitTkPart(String handle, String wmOrderIdView, List<GoodsJson2Entry> goodsJson2, String reason, String part_refund_type) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("wm_order_id_view", wmOrderIdView);
        datas.put("handle",handle);
        datas.put("goods", goodsJson2);
        datas.put("reason", reason);
        // A null or empty part_refund_type leaves the key out of the body altogether.
        if (!TextUtils.isEmpty(part_refund_type)){
            datas.put("part_refund_type", 3);
        }
        return RetrofitHelper.createApi(UserServices.class).submitTk(createBody(datas));
    }

    /**
     * Mirrors shopTime, with prebook_time in place of shipping_time.
     */
    @Override
    public Observable<HttpResult<ShopInfoEntry>> preBookTime(String shop_type, String prebook_time) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("prebook_time", prebook_time);
        datas.put("shop_type", shop_type);
        return RetrofitHelper.createApi(UserServices.class).preBookTime(createBody(datas));
    }

    /**
     * Both values are sent as typed. Any check that they match is not done in this method.
     */
    @Override
    public Observable<HttpResult> savePwd(String password, String repassword) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("password", password);
        datas.put("repassword", repassword);
        return RetrofitHelper.createApi(UserServices.class).savePwd(createBody(datas));
    }

    /**
     * printSet and printAuto each send one string setting, with no conversion to a number or
     * boolean.
     */
    @Override
    public Observable<HttpResult> printSet(String link_type) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("link_type", link_type);
        return RetrofitHelper.createApi(UserServices.class).printSet(createBody(datas));
    }

    @Override
    public Observable<HttpResult> printAuto(String is_autoprint) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("is_autoprint", is_autoprint);
        return RetrofitHelper.createApi(UserServices.class).printAuto(createBody(datas));
    }

    /**
     * Uses the same registration_id key that userLogin sends.
     */
    @Override
    public Observable<HttpResult> logout(String registrationId) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("registration_id", registrationId);
        return RetrofitHelper.createApi(UserServices.class).logout(createBody(datas));
    }

    /**
     * 检查是否有新版本
     *
     * @param version
     * @return
     */
    @Override
    public Observable<HttpResult<VersionEntry>> checkVersion(String version) {
        // The version string goes under the key version.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("version", version);
        return RetrofitHelper.createApi(UserServices.class).checkVersion(createBody(datas));
    }

    /**
     * Unlike checkVersion, the same kind of value is sent under the short key v, and the response
     * is a VersionTipEntry.
     */
    public Observable<HttpResult<VersionTipEntry>> checkVersionTip(String version) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("v", version);
        return RetrofitHelper.createApi(UserServices.class).checkVersionTip(createBody(datas));
    }

    /**
     * 获取一级分类
     *
     * @return
     */
    @Override
    public Observable<HttpResult<List<CategoryEntry>>> getCategory() {
        // getCategory, getCategoryJD and getCategoryTXD send the same empty body and differ only
        // in the service call they reach.
        HashMap<String, String> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getCategory(createBody(datas));
    }

    @Override
    public Observable<HttpResult<List<CategoryEntry>>> getCategoryJD() {
        HashMap<String, String> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getCategoryJD(createBody(datas));
    }

    @Override
    public Observable<HttpResult<List<CategoryEntry>>> getCategoryTXD() {
        HashMap<String, String> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getCategoryTXD(createBody(datas));
    }

    /**
     * 只选择对应的2级分类
     *
     * @param pid
     * @return
     */
    @Override
    public Observable<HttpResult<List<CategoryScaEntry>>> getGoodsca(String pid) {
        // pid is the only key sent.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("pid", pid);
        return RetrofitHelper.createApi(UserServices.class).getGoodsca(createBody(datas));
    }

    /**
     * 更新分类（排序）
     *
     * @param id
     * @param sequence
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatUpdate(String id, String sequence) {
        // Sends id and sequence to goodscatUpdate. The methods below also call goodscatUpdate,
        // each with its own key set.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("sequence", sequence);
        return RetrofitHelper.createApi(UserServices.class).goodscatUpdate(createBody(datas));
    }

    /**
     * 删除二级分类
     *
     * @param id
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatDelete(String id) {
        // Only id is sent, to a separate delete call.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("id", id);
        return RetrofitHelper.createApi(UserServices.class).goodscatDelete(createBody(datas));
    }

    /**
     * 编辑分类名称
     *
     * @param id
     * @param catname
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatUpdateName(String id, String catname) {
        // Uses the goodscatUpdate call, with catname in place of sequence.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("catname", catname);
        return RetrofitHelper.createApi(UserServices.class).goodscatUpdate(createBody(datas));
    }

    /**
     * 设为一级分类
     *
     * @param id
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatSettingFirst(String id) {
        // set_first is the Integer 1, which is why this map is typed Object while its neighbours
        // use String.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("set_first", 1);
        return RetrofitHelper.createApi(UserServices.class).goodscatUpdate(createBody(datas));
    }

    /**
     * 设置二级分类的1级分类
     *
     * @param id
     * @param pid
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatSetCategory2(String id, String pid) {
        // Sends id and pid through goodscatUpdate.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("pid", pid);
        return RetrofitHelper.createApi(UserServices.class).goodscatUpdate(createBody(datas));
    }

    /**
     * 选中一级分类
     *
     * @param id
     * @param change_pid
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatChange1(String id, String change_pid) {
        // Sends change_pid rather than pid, through the same goodscatUpdate call.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("change_pid", change_pid);
        return RetrofitHelper.createApi(UserServices.class).goodscatUpdate(createBody(datas));
    }

    /**
     * 新增二级分类
     *
     * @param pid
     * @param catname
     * @return
     */
    @Override
    public Observable<HttpResult> goodscatAddName(String pid, String catname) {
        // This body has no id key, only pid and catname, and still goes to goodscatUpdate.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("pid", pid);
        datas.put("catname", catname);
        return RetrofitHelper.createApi(UserServices.class).goodscatUpdate(createBody(datas));
    }


    /**
     * 修改价格
     *
     * @param id
     * @param price
     * @param sku
     * @return
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> updatePrice(String id, String price, List<SkuArrEntry> sku) {
        // The sku list object goes into the map next to the single price. Both are always sent,
        // even when sku is null or empty.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("price", price);
        datas.put("sku", sku);
        return RetrofitHelper.createApi(UserServices.class).updatePrice(createBody(datas));
    }

    /**
     * Same body as updatePrice, sent to the JD service call.
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> updatePriceJD(String id, String price, List<SkuArrEntry> sku) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("price", price);
        datas.put("sku", sku);
        return RetrofitHelper.createApi(UserServices.class).updatePriceJD(createBody(datas));
    }

    /**
     * The int type is boxed to an Integer in the map.
     */
    @Override
    public Observable<HttpResult<GoodsMenuEntry>> getTopGoodsMenu(int type) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("type", type);
        return RetrofitHelper.createApi(UserServices.class).getTopGoodsMenu(createBody(datas));
    }

    /**
     * Same body as updatePrice, sent to the TXD service call.
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> updatePriceTXD(String id, String price, List<SkuArrEntry> sku) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("price", price);
        datas.put("sku", sku);
        return RetrofitHelper.createApi(UserServices.class).updatePriceTXD(createBody(datas));
    }

    /**
     * 获取商品
     *
     * @param search 搜索商品关键字
     * @return
     */
    @Override
    public Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsSearch(String search) {
        // Uses the key keywords (plural), whereas getGoodsList sends keyword.
        HashMap<String, String> datas = new HashMap<>();
        datas.put("keywords", search);
        return RetrofitHelper.createApi(UserServices.class).getGoodsSearch(createBody(datas));
    }

    /**
     * 获取出售商品列表
     *
     * @param status
     * @param page
     * @param keywords
     * @param typeId
     * @param type_name
     * @return
     */
    @Override
    public Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsList(String status, int page, String keywords, String typeId, String type_name) {
        // All five filters are always put, including null or empty ones. Here page_size is the
        // String "12", while the order lists store the Integer 12.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("status", status);
        datas.put("page_no", page);
        datas.put("keyword", keywords);
        datas.put("type_id", typeId);
        datas.put("type_name", type_name);
        datas.put("page_size", "12");
        return RetrofitHelper.createApi(UserServices.class).getGoodsList(createBody(datas));
    }

    /**
     * Identical body to getGoodsList, sent to the JD service call.
     */
    @Override
    public Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListJD(String status, int page, String keywords, String typeId, String type_name) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("status", status);
        datas.put("page_no", page);
        datas.put("keyword", keywords);
        datas.put("type_id", typeId);
        datas.put("type_name", type_name);
        datas.put("page_size", "12");
        return RetrofitHelper.createApi(UserServices.class).getGoodsListJD(createBody(datas));
    }

    /**
     * Identical body to getGoodsList, sent to the TXD service call.
     */
    @Override
    public Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListTXD(String status, int page, String keywords, String typeId, String type_name) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("status", status);
        datas.put("page_no", page);
        datas.put("keyword", keywords);
        datas.put("type_id", typeId);
        datas.put("type_name", type_name);
        datas.put("page_size", "12");
        return RetrofitHelper.createApi(UserServices.class).getGoodsListTXD(createBody(datas));
    }

    /**
     * Sends an empty body and returns a list of KFEntry, which is a separate type from the
     * KeFuEntity that keFuList returns.
     */
    @Override
    public Observable<HttpResult<List<KFEntry>>> getKeFuList() {
        HashMap<String,Object> datas = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getKeFuList(createBody(datas));
    }

    /**
     * Sends status and id through the service method spelled saleSatus.
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> saleStatus(String id, String status) {
        HashMap<String, String> datas = new HashMap<>();
        datas.put("status", status);
        datas.put("id", id);
        return RetrofitHelper.createApi(UserServices.class).saleSatus(createBody(datas));
    }


    /**
     * Sends one upc key, and scanPriceSave stores values under the same upc key.
     */
    @Override
    public Observable<HttpResult<ScanPriceEntry>> findScanPrice(String upc) {
        HashMap<String,Object> datas = new HashMap<>();
        datas.put("upc",upc);
        return RetrofitHelper.createApi(UserServices.class).findScanPrice(createBody(datas));
    }

    /**
     * saleSatusJD and saleSatusTXD send the same two keys as saleStatus, each to its own service
     * call.
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> saleSatusJD(String id, String status) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("status", status);
        datas.put("id", id);
        return RetrofitHelper.createApi(UserServices.class).saleSatusJD(createBody(datas));
    }

    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> saleSatusTXD(String id, String status) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("status", status);
        datas.put("id", id);
        return RetrofitHelper.createApi(UserServices.class).saleSatusTXD(createBody(datas));
    }

    /**
     * 上传图片
     *
     * @param params
     * @param part
     * @return
     */
    @Override
    public Observable<HttpResult<ImageEntry>> uploadImage(Map<String, RequestBody> params, MultipartBody.Part
            part) {
        // No map or createBody here: the caller-built multipart params and file part go straight
        // to updateImage.
        return RetrofitHelper.createApi(UserServices.class).updateImage(params, part);
    }

    /**
     * 上传商品
     *
     * @param goodsName
     * @param typeId
     * @param price
     * @param imgUrl
     * @param weight
     * @return
     */
    @Override
    public Observable<HttpResult> uploadGoods(String goodsName, String typeId, String price, String imgUrl, String weight,int isSpecialty,String upc) {
        // goods_name, type_id, price, img_url and is_specialty are always sent, while weight and
        // upc are optional.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("goods_name", goodsName);
        datas.put("type_id", typeId);
        datas.put("price", price);
        datas.put("img_url", imgUrl);
        datas.put("is_specialty", isSpecialty);
        // The comparison with "0" is exact text. "" and "0" omit weight, but "0.0" or "0.5" are
        // still sent.
        if (!TextUtils.isEmpty(weight) && !"0".equals(weight)){
            datas.put("weight", weight);
        }
        // upc is added only when non-empty, so goods created without a barcode carry no upc key.
        if (!TextUtils.isEmpty(upc)){
            datas.put("upc", upc);
        }
        return RetrofitHelper.createApi(UserServices.class).uploadGoods(createBody(datas));
    }

    /**
     * Posts through the same uploadGoods call, adding goods_id. It has the same weight rule and no
     * upc key.
     */
    @Override
    public Observable<HttpResult> uploadGoodsId(String goodsName, String typeId, String price, String imgUrl, String goodsId, String weight,int isSpecialty) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("goods_name", goodsName);
        datas.put("type_id", typeId);
        datas.put("price", price);
        datas.put("img_url", imgUrl);
        datas.put("goods_id", goodsId);
        datas.put("is_specialty", isSpecialty);
        if (!TextUtils.isEmpty(weight) && !"0".equals(weight)){
            datas.put("weight", weight);
        }
        return RetrofitHelper.createApi(UserServices.class).uploadGoods(createBody(datas));
    }

    /**
     * id, goods_name and is_specialty are always sent. type_id, type_name, img_url and stock are
     * each added only when non-empty, so an empty field leaves the server value out of the
     * request.
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> eidtGoods(String id, String goodsName, String imgUrl, String typeId, String type_name, String weight,int isSpecialty,String stock) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("goods_name", goodsName);
        datas.put("is_specialty", isSpecialty);
        if (!TextUtils.isEmpty(typeId)) {
            datas.put("type_id", typeId);
        }
        if (!TextUtils.isEmpty(type_name)) {
            datas.put("type_name", type_name);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            datas.put("img_url", imgUrl);
        }
        if (!TextUtils.isEmpty(stock)){
            datas.put("stock",stock);
        }
        // Same exact-text test as uploadGoods: a weight of "0" or "" is left out.
        if (!TextUtils.isEmpty(weight) && !"0".equals(weight)){
            datas.put("weight", weight);
        }
        return RetrofitHelper.createApi(UserServices.class).eidtGoods(createBody(datas));
    }

    /**
     * Always sends id and goods_name, and adds type_id, type_name, img_url and stock only when
     * each is non-empty.
     */
    @Override
    public Observable<HttpResult<CagetoryGoodsEntry>> eidtGoodsTXD(String id, String goodsName, String imgUrl, String typeId, String type_name, String weight,int isSpecialty,String stock) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("id", id);
        datas.put("goods_name", goodsName);
        if (!TextUtils.isEmpty(typeId)) {
            datas.put("type_id", typeId);
        }
        if (!TextUtils.isEmpty(type_name)) {
            datas.put("type_name", type_name);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            datas.put("img_url", imgUrl);
        }
        if (!TextUtils.isEmpty(stock)){
            datas.put("stock",stock);
        }
        return RetrofitHelper.createApi(UserServices.class).eidtGoodsTXD(createBody(datas));
    }

    @Override
    public Observable<HttpResult<PrintGoodsEntry>> getPrintGoods(int page) {
        // Only page_no is sent, with no page_size key.
        HashMap<String,Object> map = new HashMap<>();
        map.put("page_no",page);
        return RetrofitHelper.createApi(UserServices.class).getPrintGoods(createBody(map));
    }

    /**
     * Sends an empty body, and the response payload is a plain String.
     */
    public Observable<HttpResult<String>> getImToken() {
        HashMap<String,Object> map = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getImToken(createBody(map));
    }

    /**
     * start_time goes as "stime" and end_time as "etime". Both stay as longs in the body.
     */
    public Observable<HttpResult<List<ChatMessageEntity>>> getImHistory(long start_time, long end_time) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("stime",start_time);
        map.put("etime",end_time);
        return RetrofitHelper.createApi(UserServices.class).getImHistory(createBody(map));
    }

    /**
     * Both go as Integers.
     */
    public Observable<HttpResult> setXiaoPiao(int is_business, int is_customer) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("is_business",is_business);
        map.put("is_customer",is_customer);
        return RetrofitHelper.createApi(UserServices.class).setXiaoPiao(createBody(map));
    }

    /**
     * Sends an empty body and returns a JyContentEntry.
     */
    public Observable<HttpResult<JyContentEntry>> getManagerIndex() {
        HashMap<String,Object> map = new HashMap<>();
        return RetrofitHelper.createApi(UserServices.class).getManagerIndex(createBody(map));
    }

    /**
     * The search text goes under business_name, and an empty or null search is still sent as is.
     */
    public Observable<HttpResult<List<ShopListEntry>>> shopList(String search) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("business_name",search);
        return RetrofitHelper.createApi(UserServices.class).shopList(createBody(map));
    }

    /**
     * The response is a fresh UserInfoEntity, as returned by login.
     */
    public Observable<HttpResult<UserInfoEntity>> shopSwitch(String p_uid) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("p_uid",p_uid);
        return RetrofitHelper.createApi(UserServices.class).shopSwitch(createBody(map));
    }

    /**
     * All four values are put even when null, and file_str travels as a string alongside msg.
     */
    public Observable<HttpResult> sendDingMessage(String accid, String type, String msg, String file_str) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("accid", accid);
        map.put("type", type);
        map.put("msg", msg);
        map.put("file_str", file_str);
        return RetrofitHelper.createApi(UserServices.class).sendDingMessage(createBody(map));
    }

    /**
     * Sends open_user_id alone and returns a ChatOrderEntry.
     */
    public Observable<HttpResult<ChatOrderEntry>> getChatOrderInfo(String open_user_id) {
        HashMap<String,Object> map = new HashMap<>();
        map.put("open_user_id", open_user_id);
        return RetrofitHelper.createApi(UserServices.class).getChatOrderInfo(createBody(map));
    }

    /**
     * Stores name and price against the upc key that findScanPrice looks up.
     */
    public Observable<HttpResult> scanPriceSave(String upc, String name, String price) {
        HashMap<String,Object> datas = new HashMap<>();
        datas.put("upc", upc);
        datas.put("name", name);
        datas.put("price", price);
        return RetrofitHelper.createApi(UserServices.class).scanPriceSave(createBody(datas));
    }


}

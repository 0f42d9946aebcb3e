/*
 * Defines the data-access contract for the login, goods, category, order, refund, printing,
 * customer-service and version screens as one abstract Model class nested in an interface. Every
 * method is abstract and returns an RxJava Observable of HttpResult, with a typed payload or as a
 * raw HttpResult where no payload type is given. A concrete subclass decides how each request is
 * made, and a caller gets the outcome only by subscribing. Several goods operations come in three
 * parallel forms, a plain one plus TXD and JD ones that take the same arguments. The class
 * declares no fields, so no state is shared between calls here.
 */
package com.ralbevex.out.ui.model;

import com.ralbevex.out.base.BaseModel;
import com.ralbevex.out.entity.AdviceCodeEntry;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.entity.CodeEntity;
import com.ralbevex.out.entity.FaqCutEntry;
import com.ralbevex.out.entity.GongDanEntity;
import com.ralbevex.out.entity.GoodsJson2Entry;
import com.ralbevex.out.entity.GoodsJsonEntry;
import com.ralbevex.out.entity.GoodsMenuEntry;
import com.ralbevex.out.entity.GoodsTkInfoEntry;
import com.ralbevex.out.entity.HttpResult;
import com.ralbevex.out.entity.ImageEntry;
import com.ralbevex.out.entity.KFEntry;
import com.ralbevex.out.entity.KeFuEntity;
import com.ralbevex.out.entity.NoPrintEntry;
import com.ralbevex.out.entity.OrderDetailEntry;
import com.ralbevex.out.entity.OrderEntity;
import com.ralbevex.out.entity.PrintGoodsEntry;
import com.ralbevex.out.entity.QRCodeEntity;
import com.ralbevex.out.entity.ScanPriceEntry;
import com.ralbevex.out.entity.ShopInfoEntry;
import com.ralbevex.out.entity.SkuArrEntry;
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.entity.VersionEntry;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no members of its own; it only scopes the nested Model, which callers name as
 * LoginContract.Model.
 */
public interface LoginContract {


    /**
     * Extends BaseModel and adds only abstract request methods, so a concrete subclass must
     * implement all of them before it can be instantiated.
     */
    abstract class Model extends BaseModel{



        /**
         * 用户登录页
         */
        public abstract Observable<HttpResult<UserInfoEntity>> userLogin(String login_method, String user_name, String password,String sms_code,String registrationId);

        /**
         * 获取验证码
         */
        public abstract Observable<HttpResult<CodeEntity>> getCode(String phone,String type);

        /**
         * 设置密码
         */
        public abstract Observable<HttpResult> savePwd(String password,String repassword);


        /**
         * 上传商品
         */
        public abstract Observable<HttpResult> uploadGoods(String goodsName, String typeId,
                                                           String price,
                                                           String imgUrl, String weight,
                                                           int isSpecialty, String upc);

        /**
         * 编辑商品
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> eidtGoods(String id,String goodsName, String imgUrl,
                                                           String typeId,
                                                           String type_name, String weight,
                                                           int isSpecialty, String stock);

        /**
         * 上传商品  编辑商品
         */
        public abstract Observable<HttpResult> uploadGoodsId(String goodsName,String typeId, String price,
                                             String imgUrl,
                                             String goodsId, String weight,
                                             int isSpecialty);


        /**
         * 一级分类
         */
        public abstract Observable<HttpResult<List<CategoryEntry>>> getCategory();

        /**
         * 二级分类(商品列表)
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsList(String status, int page,String keywords,String typeId,String type_name);



        /**
         *订单的一级列表
         */
        public abstract Observable<HttpResult<List<OrderEntity>>> orderIndex(String order_state, int page);


        /**
         * 订单列表
         */
        public abstract Observable<HttpResult<List<OrderEntity>>> orderList(String orderType, String date, String order_state,
                                                                            int page, String keyword);

        /**
         *  code 码
         */
        public abstract Observable<HttpResult<List<AdviceCodeEntry>>> complaintCode(String checkoutId);

        /**
         * 投诉
         */
        public abstract Observable<HttpResult> createTicket(String orderId, String faq_id, String content);


        /**
         * 订单详情
         */
        public abstract Observable<HttpResult<OrderDetailEntry>> orderDetail(String wmOrderId, String orderType);

        /**
         * 接单
         */
        public abstract Observable<HttpResult<OrderEntity>> confirmOrder(String wm_order_id_view, String order_type);

        /**
         * 取消订单
         */
        public abstract Observable<HttpResult<OrderEntity>> cancelOrder(String wm_order_id_view,String order_type);

        /**
         * 完单
         */
        public abstract Observable<HttpResult<OrderEntity>> completeOrder(String wm_order_id_view, String order_type);

        /***
         * 配送处理(快速、重新呼叫)
         */
        public abstract Observable<HttpResult<OrderEntity>> deliveryHandle(String wmOrderId, String orderType, String handle);

        /**
         *  自行配送
         */
        public abstract Observable<HttpResult> deliveryHandleNew(String checkoutId, String handle,
                                               String code, String desc);

        /***
         *  自行配送 -- 到达门店
         */
        public abstract  Observable<HttpResult> pickUpOrder( String wm_order_id_view,  String order_type);


        /**
         * 退单退款
         */
        public abstract Observable<HttpResult<OrderEntity>> tkOrder(String wm_order_id_view, String refund_id, String handle, String order_type);

        /**
         * 上报异常状态
         */
        public abstract Observable<HttpResult> postPJ(String accid, String star,
                                                      String word, String content, String status);

        /**
         * 设置预订单上下架
         */
        public abstract Observable<HttpResult<ShopInfoEntry>> setOnLine(String shop_type);

        /**
         *  设置预订单零售下架
         */
        public abstract Observable<HttpResult<ShopInfoEntry>> setOffLine(String shop_type);

        /**
         * 查询预订单上下架
         */
        public abstract Observable<HttpResult<ShopInfoEntry>> shopDetail(String shop_type);


        /**
         * 用户信息
         */
        public abstract Observable<HttpResult<UserInfoEntity>> getUserInfo();


        /**
         * 设置预订单营业时间
         */
        public abstract  Observable<HttpResult<ShopInfoEntry>> shopTime(String shop_type, String shipping_time);

        /**
         * 查询预订单营业时间
         */
        public abstract  Observable<HttpResult<ShopInfoEntry>> preBookTime(String shop_type, String prebook_time);

        /**
         * 查询具体的 退款原因情况
         */
        public abstract Observable<HttpResult<GoodsTkInfoEntry>> goodsTkInfo(String wmOrderIdView);

        /**
         * Uploads an image as a multipart request: params supplies the named text parts and part
         * carries the file itself, and the reply is read as an ImageEntry.
         */
        public abstract Observable<HttpResult<ImageEntry>> uploadImage(Map<String, RequestBody> params, MultipartBody.Part part);

        /**
         * Sends the chosen type for an order's customer-service handling; no typed payload
         * comes back.
         */
        public abstract Observable<HttpResult> chooseKeFuType(String wm_order_id_view, String order_type,String type);

        /**
         * Changes the sale status of one goods item by status and returns the updated goods
         * entry.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> saleStatus(String id, String status);

        /**
         * TXD counterpart of saleStatus, with the same arguments.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> saleSatusTXD(String id, String status);

        /**
         * JD counterpart of saleStatus and saleSatusTXD, taking the same id and status and
         * returning the updated goods entry.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> saleSatusJD(String id, String status);

        /**
         * Sets a goods price together with its SKU list. sku holds per-SKU entries alongside
         * the single price string.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> updatePrice(String id, String price, List<SkuArrEntry> sku);


        /**
         * Returns the same payload type as goodsTkInfo, but the request also carries order_type
         * alongside the order view id.
         */
        public abstract Observable<HttpResult<GoodsTkInfoEntry>> goodsTkPartInfo(String wmOrderIdView, String order_type);

        /**
         * Submits a refund with GoodsJsonEntry items. part_refund_type is passed as a String, not a
         * boolean.
         */
        public abstract Observable<HttpResult<OrderEntity>> submitTk(String handle, String wmOrderIdView, List<GoodsJsonEntry> goodsJson,
                                                                     String reason, String part_refund_type);

        /**
         * Same parameters as submitTk except that the items are GoodsJson2Entry rather than
         * GoodsJsonEntry, so one item list cannot be passed to both calls.
         */
        public abstract  Observable<HttpResult<OrderEntity>> submitTkPart(String handle, String wmOrderIdView, List<GoodsJson2Entry> goodsJson2,
                                                                          String reason, String part_refund_type);

        /**
         * Searches goods by a single text string; unlike getGoodsList it takes no page, status or
         * category arguments.
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsSearch(String search);

        /**
         * TXD counterpart of updatePrice: same id, price string and SKU list, returning the
         * updated goods entry.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> updatePriceTXD(String id, String price,
                                                                                  List<SkuArrEntry> sku);

        /**
         * JD counterpart of updatePrice, with the same arguments and result type.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> updatePriceJD(String id, String price,
                                                                                 List<SkuArrEntry> sku);

        /**
         * JD counterpart of getGoodsList, with the same arguments.
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListJD(String status, int page, String keywords, String typeId, String type_name);

        /**
         * JD counterpart of getCategory: no arguments, and the same list of CategoryEntry.
         */
        public abstract Observable<HttpResult<List<CategoryEntry>>> getCategoryJD();

        /**
         * TXD counterpart of getGoodsList, with the same status, page, keyword and category
         * arguments.
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListTXD(String status, int page, String keywords, String typeId, String type_name);

        /**
         * TXD counterpart of getCategory, with no arguments.
         */
        public abstract Observable<HttpResult<List<CategoryEntry>>> getCategoryTXD();

        /**
         * Takes no arguments and returns KFEntry items; keFuList below returns a different entity
         * type, so the two lists are not interchangeable.
         */
        public abstract Observable<HttpResult<List<KFEntry>>> getKeFuList();

        /**
         * Also takes no arguments, but returns KeFuEntity items rather than the KFEntry items of
         * getKeFuList.
         */
        public abstract Observable<HttpResult<List<KeFuEntity>>> keFuList();

        /**
         * Returns CategoryScaEntry items under the parent pid.
         */
        public abstract Observable<HttpResult<List<CategoryScaEntry>>> getGoodsca(String pid);

        /**
         * Renames the category with the given id to catname.
         */
        public abstract Observable<HttpResult> goodscatUpdateName(String id, String catname);

        /**
         * Adds a category named catname under pid.
         */
        public abstract Observable<HttpResult> goodscatAddName(String pid, String catname);

        /**
         * Deletes a category identified only by its id.
         */
        public abstract Observable<HttpResult> goodscatDelete(String id);

        /**
         * Sends the category's new sequence.
         */
        public abstract Observable<HttpResult> goodscatUpdate(String id, String sequence);

        /**
         * Moves the category with the given id under pid.
         */
        public abstract Observable<HttpResult> goodscatSetCategory2(String id, String pid);

        /**
         * Takes only the category id, unlike goodscatSetCategory2, which also needs a target pid.
         */
        public abstract Observable<HttpResult> goodscatSettingFirst(String id);

        /**
         * Sends the category id together with a change_pid value; the reply carries no typed
         * payload.
         */
        public abstract Observable<HttpResult> goodscatChange1(String id, String change_pid);

        /**
         * Returns NoPrintEntry items for the given order ids.
         */
        public abstract Observable<HttpResult<List<NoPrintEntry>>> getNoprint(String order_ids);

        /**
         * Takes no arguments and returns the FaqCutEntry list.
         */
        public abstract Observable<HttpResult<List<FaqCutEntry>>> getFaqShortCut();

        /**
         * Sets the printer link type.
         */
        public abstract Observable<HttpResult> printSet(String link_type);

        /**
         * is_autoprint is sent as a String flag.
         */
        public abstract Observable<HttpResult> printAuto(String is_autoprint);

        /**
         * Requests printing of one order, identified by its view id and order type, with the given
         * print_type; the payload is read as a plain String.
         */
        public abstract Observable<HttpResult<String>> orderPrint(String wm_order_id_view, String order_type, String print_type);

        /**
         * type is an int, unlike most ids here, which are Strings.
         */
        public abstract Observable<HttpResult<GoodsMenuEntry>> getTopGoodsMenu(int type);

        /**
         * Looks up a ScanPriceEntry for a UPC string.
         */
        public abstract Observable<HttpResult<ScanPriceEntry>> findScanPrice(String upc);

        /**
         * Takes the same UPC string as findScanPrice but reads the reply as a QRCodeEntity instead
         * of a ScanPriceEntry.
         */
        public abstract Observable<HttpResult<QRCodeEntity>> findUpc(String upc);

        //通过云印打印订单获取小票包含的商品ID
        public abstract Observable<HttpResult<PrintGoodsEntry>> getPrintGoods(int page);

        //工单列表
        public abstract Observable<HttpResult<List<GongDanEntity>>> orderGongDanList(String date, int page, String keyword);

        //查询当前版本号下载最新版本
        public abstract Observable<HttpResult<VersionEntry>> checkVersion(String version);

        /**
         * TXD goods edit. isSpecialty is an int.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> eidtGoodsTXD(String id, String goodsName, String imgUrl, String typeId,
                                                                                     String type_name, String weight, int isSpecialty, String stock);

        /**
         * Logs out using the same registrationId that was passed to userLogin.
         */
        public abstract Observable<HttpResult> logout(String registrationId);
    }
}

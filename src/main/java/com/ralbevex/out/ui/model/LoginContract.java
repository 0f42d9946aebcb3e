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
 * Container for the Model contract used by the screens in this package.
 */
public interface LoginContract {


    /**
     * Declares the server calls as abstract methods. Each returns an Observable of HttpResult that
     * callers subscribe to. A raw HttpResult means no typed payload is declared for that call.
     */
    abstract class Model extends BaseModel{



        /**
         * 用户登录页
         */
        public abstract Observable<HttpResult<UserInfoEntity>> userLogin(String phone, String password, String code,String devId,String cid);

        /**
         * 获取验证码
         */
        public abstract Observable<HttpResult<CodeEntity>> getCode(String phone,String type);

        /**
         * 设置密码
         */
        public abstract Observable<HttpResult> savePwd(String phone,String password);


        /**
         * 上传商品
         */
        public abstract Observable<HttpResult> uploadGoods(String name, String price,
                                                           String barcode,
                                                           String category_id, String details,
                                                           int origin_id, String accountId);

        /**
         * 编辑商品
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> eidtGoods(String goodsId,String name, String price,
                                                           String barcode,
                                                           String category_id, String details,
                                                           int origin_id, String sortSort);

        /**
         * 上传商品  编辑商品
         */
        public abstract Observable<HttpResult> uploadGoodsId(String goodsId,String name, String price,
                                             String barcode,
                                             String category_id, String details,
                                             int origin_id);


        /**
         * 一级分类
         */
        public abstract Observable<HttpResult<List<CategoryEntry>>> getCategory();

        /**
         * 二级分类(商品列表)
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsList(String categoryId, int page,String keyword,String sort,String shopId);



        /**
         *订单的一级列表
         */
        public abstract Observable<HttpResult<List<OrderEntity>>> orderIndex(String shopId, int type);


        /**
         * 订单列表
         */
        public abstract Observable<HttpResult<List<OrderEntity>>> orderList(String status, String sort, String orderType,
                                                                            int pageNum, String appType);

        /**
         *  code 码
         */
        public abstract Observable<HttpResult<List<AdviceCodeEntry>>> complaintCode(String orderId);

        /**
         * 投诉
         */
        public abstract Observable<HttpResult> createTicket(String orderId, String remark, String san);


        /**
         * 订单详情
         */
        public abstract Observable<HttpResult<OrderDetailEntry>> orderDetail(String appType, String orderId);

        /**
         * 接单
         */
        public abstract Observable<HttpResult<OrderEntity>> confirmOrder(String appType, String orderId);

        /**
         * 取消订单
         */
        public abstract Observable<HttpResult<OrderEntity>> cancelOrder(String appType,String orderId);

        /**
         * 完单
         */
        public abstract Observable<HttpResult<OrderEntity>> completeOrder(String appType, String orderId);

        /***
         * 配送处理(快速、重新呼叫)
         */
        public abstract Observable<HttpResult<OrderEntity>> deliveryHandle(String appType, String orderId, String action);

        /**
         *  自行配送
         */
        public abstract Observable<HttpResult> deliveryHandleNew(String appType, String orderId,
                                               String action, String deliveryName);

        /***
         *  自行配送 -- 到达门店
         */
        public abstract  Observable<HttpResult> pickUpOrder( String appType,  String orderId);


        /**
         * 退单退款
         */
        public abstract Observable<HttpResult<OrderEntity>> tkOrder(String appType, String orderId, String remark, String bigType);

        /**
         * 上报异常状态
         */
        public abstract Observable<HttpResult> postPJ(String appType, String orderId,
                                                      String score, String content, String taste);

        /**
         * 设置预订单上下架
         */
        public abstract Observable<HttpResult<ShopInfoEntry>> setOnLine(String appType);

        /**
         *  设置预订单零售下架
         */
        public abstract Observable<HttpResult<ShopInfoEntry>> setOffLine(String appType);

        /**
         * 查询预订单上下架
         */
        public abstract Observable<HttpResult<ShopInfoEntry>> shopDetail(String appType);


        /**
         * 用户信息
         */
        public abstract Observable<HttpResult<UserInfoEntity>> getUserInfo();


        /**
         * 设置预订单营业时间
         */
        public abstract  Observable<HttpResult<ShopInfoEntry>> shopTime(String accountId, String waimai_delivery_time);

        /**
         * 查询预订单营业时间
         */
        public abstract  Observable<HttpResult<ShopInfoEntry>> preBookTime(String appType, String accountId);

        /**
         * 查询具体的 退款原因情况
         */
        public abstract Observable<HttpResult<GoodsTkInfoEntry>> goodsTkInfo(String orderId);

        /**
         * Multipart upload: a map of named RequestBody fields plus one MultipartBody.Part. Returns
         * an ImageEntry.
         */
        public abstract Observable<HttpResult<ImageEntry>> uploadImage(Map<String, RequestBody> params, MultipartBody.Part part);

        /**
         * Sends the chosen chooseType for an order's customer-service handling; no typed payload
         * comes back.
         */
        public abstract Observable<HttpResult> chooseKeFuType(String appType, String orderId,String chooseType);

        /**
         * Changes the sale status of one goods item by action_code and returns the updated goods
         * entry.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> saleStatus(String goods_id, String action_code);

        /**
         * TXD counterpart of saleStatus; it takes a stock value instead of an action code.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> saleSatusTXD(String goods_id, String stock);

        public abstract Observable<HttpResult<CagetoryGoodsEntry>> saleSatusJD(String goods_id, String www);

        /**
         * Sets a goods price together with its SKU list. skuArr holds per-SKU entries alongside
         * the single price string.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> updatePrice(String goods_id, String price, List<SkuArrEntry> skuArr);


        /**
         * Loads refund details for a partial refund of an order; the full-order variant is
         * goodsTkInfo.
         */
        public abstract Observable<HttpResult<GoodsTkInfoEntry>> goodsTkPartInfo(String appType, String orderId);

        /**
         * Submits a refund with GoodsJsonEntry items. withDeliveryFee is passed as a String, not a
         * boolean.
         */
        public abstract Observable<HttpResult<OrderEntity>> submitTk(String appType, String orderId, List<GoodsJsonEntry> goodsJson,
                                                                     String remark, String withDeliveryFee);

        /**
         * Partial-refund counterpart of submitTk; it takes GoodsJson2Entry items instead.
         */
        public abstract  Observable<HttpResult<OrderEntity>> submitTkPart(String appType, String orderId, List<GoodsJson2Entry> goodsJson,
                                                                          String remark, String withDeliveryFee);

        /**
         * Searches goods by name and returns the matching entries as one list, with no page
         * argument.
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsSearch(String wm_goods_name);

        /**
         * TXD counterpart of updatePrice, with the same arguments.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> updatePriceTXD(String goods_id, String price,
                                                                                  List<SkuArrEntry> skuArr);

        /**
         * JD counterpart of updatePrice, with the same arguments.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> updatePriceJD(String goods_id, String price,
                                                                                 List<SkuArrEntry> skuArr);

        /**
         * JD counterpart of getGoodsList, with the same paging, keyword, sort and shop arguments.
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListJD(String categoryId, int page, String keyword, String sort, String shopId);

        /**
         * JD counterpart of getCategory.
         */
        public abstract Observable<HttpResult<List<CategoryEntry>>> getCategoryJD();

        /**
         * TXD counterpart of getGoodsList, with the same arguments.
         */
        public abstract Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListTXD(String categoryId, int page, String keyword, String sort, String shopId);

        /**
         * TXD counterpart of getCategory.
         */
        public abstract Observable<HttpResult<List<CategoryEntry>>> getCategoryTXD();

        /**
         * Returns KFEntry items. keFuList below returns KeFuEntity items, so the two are not
         * interchangeable.
         */
        public abstract Observable<HttpResult<List<KFEntry>>> getKeFuList();

        public abstract Observable<HttpResult<List<KeFuEntity>>> keFuList();

        /**
         * Returns CategoryScaEntry items filtered by name.
         */
        public abstract Observable<HttpResult<List<CategoryScaEntry>>> getGoodsca(String name);

        /**
         * Renames the category with the given id.
         */
        public abstract Observable<HttpResult> goodscatUpdateName(String name, String id);

        /**
         * Adds a category named name under parent_id.
         */
        public abstract Observable<HttpResult> goodscatAddName(String name, String parent_id);

        public abstract Observable<HttpResult> goodscatDelete(String category_id);

        /**
         * Sends a category ordering as a JSON string, together with app_poi_code.
         */
        public abstract Observable<HttpResult> goodscatUpdate(String sort_json, String app_poi_code);

        /**
         * Category updates travel as JSON strings; the server parses them.
         */
        public abstract Observable<HttpResult> goodscatSetCategory2(String json_category, String category_json);

        public abstract Observable<HttpResult> goodscatSettingFirst(String category_json);

        public abstract Observable<HttpResult> goodscatChange1(String json_category, String sort_json);

        /**
         * Returns NoPrintEntry items for the given type.
         */
        public abstract Observable<HttpResult<List<NoPrintEntry>>> getNoprint(String type);

        public abstract Observable<HttpResult<List<FaqCutEntry>>> getFaqShortCut();

        /**
         * Registers the printer serial number.
         */
        public abstract Observable<HttpResult> printSet(String printer_sn);

        /**
         * printAuto is sent as a String flag.
         */
        public abstract Observable<HttpResult> printAuto(String printAuto);

        /**
         * Prints one order. The payload is a plain String, not an entity.
         */
        public abstract Observable<HttpResult<String>> orderPrint(String appType, String orderId, String type);

        /**
         * menuCode is an int, unlike most ids here, which are Strings.
         */
        public abstract Observable<HttpResult<GoodsMenuEntry>> getTopGoodsMenu(int menuCode);

        /**
         * Looks up a price by UPC code.
         */
        public abstract Observable<HttpResult<ScanPriceEntry>> findScanPrice(String upcCode);

        /**
         * Same UPC input as findScanPrice, but returns a QRCodeEntity.
         */
        public abstract Observable<HttpResult<QRCodeEntity>> findUpc(String upcCode);

        //通过云印打印订单获取小票包含的商品ID
        public abstract Observable<HttpResult<PrintGoodsEntry>> getPrintGoods(int orderId);

        //工单列表
        public abstract Observable<HttpResult<List<GongDanEntity>>> orderGongDanList(String dada_order_id, int page_size, String refundOrderId);

        //查询当前版本号下载最新版本
        public abstract Observable<HttpResult<VersionEntry>> checkVersion(String version);

        /**
         * TXD goods edit. vid is an int; sort_json is a JSON string.
         */
        public abstract Observable<HttpResult<CagetoryGoodsEntry>> eidtGoodsTXD(String goods_id, String price, String stock, String app_medicine_code,
                                                                                     String spec, String upc, int vid, String sort_json);

        /**
         * Logs out using the same cid that was passed to userLogin.
         */
        public abstract Observable<HttpResult> logout(String cid);
    }
}

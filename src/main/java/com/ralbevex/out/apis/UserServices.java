/*
 * Declares the app's server API as a Retrofit interface. Each method maps to one POST endpoint,
 * resolved against the base URL the Retrofit instance was built with, and returns a cold RxJava
 * Observable that sends nothing until it is subscribed. Every method but updateImage takes a
 * single RequestBody as the whole request body. BaseActivity and BaseFragment build that body from
 * a HashMap with createBody and run the call through addSubscriber. The response is parsed into
 * HttpResult, whose type argument names the payload; methods that return a raw HttpResult give the
 * caller no typed payload.
 */
package com.ralbevex.out.apis;

import com.ralbevex.out.entity.AdviceCodeEntry;
import com.ralbevex.out.entity.CagetoryGoodsEntry;
import com.ralbevex.out.entity.CategoryEntry;
import com.ralbevex.out.entity.CategoryScaEntry;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.entity.ChatOrderEntry;
import com.ralbevex.out.entity.CodeEntity;
import com.ralbevex.out.entity.FaqCutEntry;
import com.ralbevex.out.entity.GongDanEntity;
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
import com.ralbevex.out.entity.UserInfoEntity;
import com.ralbevex.out.entity.VersionEntry;
import com.ralbevex.out.entity.VersionTipEntry;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Retrofit implements this interface at runtime, so a new endpoint needs only a new annotated
 * method here. updateImage is the one multipart call: its PartMap supplies text parts keyed by
 * part name, and its Part carries the file. goodsTkInfo and goodsTkPartInfo post to the same
 * order/goodsrefund.html path with the same types, so the two requests differ only in the body the
 * caller builds. Several shop setters return ShopInfoEntry and several order actions return
 * OrderEntity, so the caller receives the record as the server left it.
 */
public interface UserServices {

    /**
     * 登录
     */
    @POST("account/onlogin.html")
    Observable<HttpResult<UserInfoEntity>> userLogin(@Body RequestBody requestBody);

    /**
     * 当前账号信息
     */
    @POST("account/userinfo.html")
    Observable<HttpResult<UserInfoEntity>> getUserInfo(@Body RequestBody requestBody);

    /**
     * 验证码
     */
    @POST("account/sendvcode.html")
    Observable<HttpResult<CodeEntity>> getCode(@Body RequestBody requestBody);

    /**
     * 重设密码
     */
    @POST("account/updatepwd.html")
    Observable<HttpResult> savePwd(@Body RequestBody requestBody);

    /**
     * 聊天记录
     */
    @POST("mtim/historymsg.html")
    Observable<HttpResult<List<ChatMessageEntity>>> getImHistory(@Body RequestBody requestBody);

    /**
     * im token
     */
    @POST("mtim/buildpushconnect.html")
    Observable<HttpResult<String>> getImToken(@Body RequestBody requestBody);

    /**
     * 发送叮消息
     */
    @POST("im/sendding.html")
    Observable<HttpResult> sendDingMessage(@Body RequestBody requestBody);

    /**
     * 获取今日概况信息
     */
    @POST("manage/index.html")
    Observable<HttpResult<JyContentEntry>> getManagerIndex(@Body RequestBody requestBody);

    /**
     * 获取订单列表或者查询订单
     */
    @POST("order/list.html")
    Observable<HttpResult<List<OrderEntity>>> orderList(@Body RequestBody requestBody);

    /**
     * 获取订单详情
     */
    @POST("order/detail.html")
    Observable<HttpResult<OrderDetailEntry>> orderDetail(@Body RequestBody requestBody);

    /**
     * 获取待处理订单
     */
    @POST("order/index.html")
    Observable<HttpResult<List<OrderEntity>>> orderIndex(@Body RequestBody requestBody);

    /**
     * 打印订单
     */
    @POST("order/print.html")
    Observable<HttpResult<String>> orderPrint(@Body RequestBody requestBody);

    /**
     * 检查更新
     */
    @POST("main/version.html")
    Observable<HttpResult<VersionEntry>> checkVersion(@Body RequestBody requestBody);

    /**
     * 检查更新描述
     */
    @POST("versions/updatedescript.html")
    Observable<HttpResult<VersionTipEntry>> checkVersionTip(@Body RequestBody requestBody);

    /**
     * 取消订单
     */
    @POST("order/cancel.html")
    Observable<HttpResult<OrderEntity>> cancelOrder(@Body RequestBody requestBody);

    /**
     * 设置起送时间
     */
    @POST("business/shippingtimeUpdate.html")
    Observable<HttpResult<ShopInfoEntry>> shopTime(@Body RequestBody requestBody);

    /**
     * 设置在线
     */
    @POST("business/online.html")
    Observable<HttpResult<ShopInfoEntry>> setOnLine(@Body RequestBody requestBody);

    /**
     * 设置离线
     */
    @POST("business/offline.html")
    Observable<HttpResult<ShopInfoEntry>> setOffLine(@Body RequestBody requestBody);

    /**
     * 店铺详情
     */
    @POST("business/shopdetail.html")
    Observable<HttpResult<ShopInfoEntry>> shopDetail(@Body RequestBody requestBody);

    /**
     * 发货
     */
    @POST("order/deliveryhandle.html")
    Observable<HttpResult<OrderEntity>> deliveryHandle(@Body RequestBody requestBody);

    /**
     * 发货
     */
    @POST("order/deliveryhandlenew.html")
    Observable<HttpResult> deliveryHandleNew(@Body RequestBody requestBody);

    /**
     * 自取
     */
    @POST("order/pickup.html")
    Observable<HttpResult> pickUpOrder(@Body RequestBody requestBody);

    /**
     * 完成
     */
    @POST("order/complete.html")
    Observable<HttpResult<OrderEntity>> completeOrder(@Body RequestBody requestBody);

    /**
     * 确认
     */
    @POST("order/confirm.html")
    Observable<HttpResult<OrderEntity>> confirmOrder(@Body RequestBody requestBody);

    /**
     * 退款
     */
    @POST("order/refundapplyhandle.html")
    Observable<HttpResult<OrderEntity>> tkOrder(@Body RequestBody requestBody);

    /**
     * 获取分类
     */
    @POST("goods/catlist.html")
    Observable<HttpResult<List<CategoryEntry>>> getCategory(@Body RequestBody requestBody);

    /**
     * 获取商品列表
     */
    @POST("goods/list.html")
    Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsList(@Body RequestBody requestBody);

    /**
     * 修改价格
     */
    @POST("goods/price.html")
    Observable<HttpResult<CagetoryGoodsEntry>> updatePrice(@Body RequestBody requestBody);

    /**
     * 修改状态
     */
    @POST("goods/salestatus.html")
    Observable<HttpResult<CagetoryGoodsEntry>> saleSatus(@Body RequestBody requestBody);

    /**
     * 编辑商品
     */
    @POST("goods/edit.html")
    Observable<HttpResult<CagetoryGoodsEntry>> eidtGoods(@Body RequestBody requestBody);

    /**
     * 上传图片
     */
    @Multipart
    @POST("goods/imageupload.html")
    Observable<HttpResult<ImageEntry>> updateImage(@PartMap Map<String, RequestBody> requestBodyMap, @Part MultipartBody.Part file);

    /**
     * 保存菜品
     */
    @POST("goods/save.html")
    Observable<HttpResult> uploadGoods(@Body RequestBody requestBody);

    /**
     * 根据 upc 查询商品信息
     */
    @POST("goods/findupc.html")
    Observable<HttpResult<QRCodeEntity>> findUpc(@Body RequestBody requestBody);

    /**
     * 获取打印商品
     */
    @POST("business/print.html")
    Observable<HttpResult<PrintGoodsEntry>> getPrintGoods(@Body RequestBody requestBody);

    /**
     * 退单 全部
     */
    @POST("order/goodsrefund.html")
    Observable<HttpResult<GoodsTkInfoEntry>> goodsTkInfo(@Body RequestBody requestBody);

    /**
     * 部分退款
     */
    @POST("order/refundpartial.html")
    Observable<HttpResult<OrderEntity>> submitTk(@Body RequestBody requestBody);

    /**
     * 退单 部分
     */
    @POST("order/goodsrefund.html")
    Observable<HttpResult<GoodsTkInfoEntry>> goodsTkPartInfo(@Body RequestBody requestBody);

    /**
     * 扫码查询商品价格
     */
    @POST("goods/scanupcprice.html")
    Observable<HttpResult<ScanPriceEntry>> findScanPrice(@Body RequestBody requestBody);

    /**
     * 获取未打印的接口
     */
    @POST("business/getNoprint.html")
    Observable<HttpResult<List<NoPrintEntry>>> getNoprint(@Body RequestBody requestBody);

    /**
     * 设置自定义打印机
     */
    @POST("business/setprinter.html")
    Observable<HttpResult> setXiaoPiao(@Body RequestBody requestBody);

    /**
     * 获取店铺列表 - 切换店铺
     */
    @POST("business/poilist.html")
    Observable<HttpResult<List<ShopListEntry>>> shopList(@Body RequestBody requestBody);

    /**
     * 切换店铺
     */
    @POST("business/changeuid.html")
    Observable<HttpResult<UserInfoEntity>> shopSwitch(@Body RequestBody requestBody);

    /**
     * 获取客服列表
     */
    @POST("business/csrlist.html")
    Observable<HttpResult<List<KFEntry>>> getKeFuList(@Body RequestBody requestBody);

    /**
     * 聊天保存点评
     */
    @POST("im/rate.html")
    Observable<HttpResult> postPJ(@Body RequestBody requestBody);

    /**
     * 修改打印设置
     */
    @POST("business/changeprint.html")
    Observable<HttpResult> printSet(@Body RequestBody requestBody);

    /**
     * 设置自动打印
     */
    @POST("business/updateAutoPrint.html")
    Observable<HttpResult> printAuto(@Body RequestBody requestBody);

    /**
     * 更新商家预定时间
     */
    @POST("business/updatePrebookTime.html")
    Observable<HttpResult<ShopInfoEntry>> preBookTime(@Body RequestBody requestBody);

    /**
     * 选择客服类型
     */
    @POST("order/chooseservicetype.html")
    Observable<HttpResult> chooseKeFuType(@Body RequestBody requestBody);

    /**
     * 获取客服类型
     */
    @POST("order/servicetype.html")
    Observable<HttpResult<List<KeFuEntity>>> keFuList(@Body RequestBody requestBody);

    /**
     * 工单列表
     */
    @POST("mtticket/orders.html")
    Observable<HttpResult<List<GongDanEntity>>> orderGongDanList(@Body RequestBody body);

    /**
     * 生成订单投诉
     */
    @POST("mtticket/createticket.html")
    Observable<HttpResult> createTicket(@Body RequestBody body);

    /**
     * 常见问题
     */
    @POST("mtticket/faqshortcut.html")
    Observable<HttpResult<List<FaqCutEntry>>> getFaqShortCut(@Body RequestBody body);

    /**
     * 获取投诉编号
     */
    @POST("order/complaintcode.html")
    Observable<HttpResult<List<AdviceCodeEntry>>> complaintCode(@Body RequestBody body);

    /**
     * 退出登录
     */
    @POST("account/logout.html")
    Observable<HttpResult> logout(@Body RequestBody body);

    /**
     * 获取最新的订单
     */
    @POST("mtim/latestorder.html")
    Observable<HttpResult<ChatOrderEntry>> getChatOrderInfo(@Body RequestBody body);

    /**
     * 获取菜单数量
     */
    @POST("goodscat/getbusgoodscount.html")
    Observable<HttpResult<GoodsMenuEntry>> getTopGoodsMenu(@Body RequestBody body);

    /**
     * 获取商品菜单二级分类
     */
    @POST("goodscat/list.html")
    Observable<HttpResult<List<CategoryScaEntry>>> getGoodsca(@Body RequestBody body);

    /**
     * 修改菜单分类
     */
    @POST("goodscat/update.html")
    Observable<HttpResult> goodscatUpdate(@Body RequestBody body);

    /**
     * 删除菜单分类
     */
    @POST("goodscat/delete.html")
    Observable<HttpResult> goodscatDelete(@Body RequestBody body);

    /**
     * 查询商品菜单
     */
    @POST("goods/searchgoodsadd.html")
    Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsSearch(@Body RequestBody body);

    /**
     * 获取第三方商品分类
     */
    @POST("goodstxd/catlist.html")
    Observable<HttpResult<List<CategoryEntry>>> getCategoryTXD(@Body RequestBody body);

    /**
     * Takes the same body and returns the same result type as getCategory, but on the goodsjd
     * path. The goodstxd and goodsjd methods that follow mirror getGoodsList, updatePrice and
     * saleSatus in the same way. eidtGoods has only a goodstxd twin.
     */
    @POST("goodsjd/catlist.html")
    Observable<HttpResult<List<CategoryEntry>>> getCategoryJD(@Body RequestBody body);

    /**
     * Returns a list of CagetoryGoodsEntry just as getGoodsList does, so code that renders one of
     * these lists can take either response.
     */
    @POST("goodstxd/list.html")
    Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListTXD(@Body RequestBody body);

    /**
     * goodsjd counterpart of getGoodsListTXD. The two differ only in the path prefix; the body and
     * result types are the same.
     */
    @POST("goodsjd/list.html")
    Observable<HttpResult<List<CagetoryGoodsEntry>>> getGoodsListJD(@Body RequestBody body);

    /**
     * Returns the updated CagetoryGoodsEntry, as updatePrice does, so the caller can replace the
     * item it changed instead of reloading the whole list.
     */
    @POST("goodstxd/price.html")
    Observable<HttpResult<CagetoryGoodsEntry>> updatePriceTXD(@Body RequestBody body);

    /**
     * goodsjd price update with the same contract as updatePriceTXD; only the path differs.
     */
    @POST("goodsjd/price.html")
    Observable<HttpResult<CagetoryGoodsEntry>> updatePriceJD(@Body RequestBody body);

    /**
     * Changes a goods item's sale status on the goodstxd path and returns the resulting
     * CagetoryGoodsEntry, matching saleSatus.
     */
    @POST("goodstxd/salestatus.html")
    Observable<HttpResult<CagetoryGoodsEntry>> saleSatusTXD(@Body RequestBody body);

    /**
     * goodsjd counterpart of saleSatusTXD, with the same body and result types.
     */
    @POST("goodsjd/salestatus.html")
    Observable<HttpResult<CagetoryGoodsEntry>> saleSatusJD(@Body RequestBody body);

    /**
     * goodstxd counterpart of eidtGoods, returning the edited CagetoryGoodsEntry.
     */
    @POST("goodstxd/edit.html")
    Observable<HttpResult<CagetoryGoodsEntry>> eidtGoodsTXD(@Body RequestBody body);

    /**
     * Saves a price for a scanned UPC on goods/saveupcprice.html. It pairs with findScanPrice,
     * which reads a price from goods/scanupcprice.html. It returns a raw HttpResult, so the caller
     * gets no typed payload back.
     */
    @POST("goods/saveupcprice.html")
    Observable<HttpResult> scanPriceSave(@Body RequestBody body);

}

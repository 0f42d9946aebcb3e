// Part of the stand-in for the app's backend: business/ (all but csrlist), manage/, main/ and versions/.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class BusinessModule {

    private static final String HOURS = "([01]\\d|2[0-4]):[0-5]\\d-([01]\\d|2[0-4]):[0-5]\\d";
    private static final int GOODS_PER_PAGE = 6;

    BusinessModule(StubServer server) {
        Store store = server.store;
        server.route("business/shopdetail.html", c -> shopDetail(c.server, c.session().shop));
        server.route("business/online.html", c -> setOnline(c, "1"));
        server.route("business/offline.html", c -> setOnline(c, "0"));
        server.route("business/shippingtimeUpdate.html", c -> {
            Store.Channel ch = channel(c);
            String time = c.str("shipping_time");
            if (!time.isEmpty() && !time.matches(HOURS + "(," + HOURS + ")*")) {
                throw new ApiException(0, "营业时间格式错误");
            }
            ch.shipping_time = time;
            c.msg("保存成功");
            return shopDetail(c.server, c.session().shop);
        });
        server.route("business/updatePrebookTime.html", c -> {
            Store.Channel ch = channel(c);
            String days = c.str("prebook_time");
            if (!days.matches("[0-7]-[0-7]")) {
                throw new ApiException(0, "预订时间格式错误");
            }
            ch.prebook_time = days;
            return shopDetail(c.server, c.session().shop);
        });
        server.route("business/poilist.html", c -> {
            String name = c.str("business_name");
            List<JsonObject> list = new ArrayList<>();
            for (String id : c.session().account.shops) {
                Store.Shop shop = store.shops.get(id);
                if (shop.business_name.contains(name)) {
                    list.add(StubServer.obj("p_uid", shop.p_uid, "business_name", shop.business_name));
                }
            }
            return list;
        });
        server.route("business/changeuid.html", c -> {
            Store.Session s = c.session();
            String id = c.need("p_uid");
            if (!s.account.shops.contains(id)) {
                throw new ApiException(0, "无权管理该门店");
            }
            s.shop = store.shops.get(id);
            s.account.current_shop = id;
            c.msg("切换成功");
            return AccountModule.userInfo(c.server, s);
        });
        server.route("business/changeprint.html", c -> {
            String type = c.str("link_type");
            if (!type.equals("bluetooth") && !type.equals("yun")) {
                throw new ApiException(0, "不支持的打印方式");
            }
            c.session().shop.link_type = type;
            return null;
        });
        server.route("business/updateAutoPrint.html", c -> {
            c.session().shop.is_autoprint = "1".equals(c.str("is_autoprint")) ? 1 : 0;
            return null;
        });
        server.route("business/setprinter.html", c -> {
            Store.Shop shop = c.session().shop;
            shop.is_business = c.num("is_business", shop.is_business) == 1 ? 1 : 0;
            shop.is_customer = c.num("is_customer", shop.is_customer) == 1 ? 1 : 0;
            return null;
        });
        server.route("business/getNoprint.html", c -> {
            Set<String> printed = new HashSet<>(Arrays.asList(c.str("order_ids").split(",")));
            String today = Store.time(System.currentTimeMillis(), "yyyy-MM-dd");
            List<JsonObject> list = new ArrayList<>();
            for (Store.Order o : store.ordersOf(c.session().shop)) {
                if ((o.state.equals("new") || o.state.equals("confirmed")) && o.printed == 0
                        && !printed.contains(o.wm_order_id_view) && today.equals(Store.time(o.ctime, "yyyy-MM-dd"))) {
                    list.add(StubServer.obj("order_type", o.order_type, "order_id", o.wm_order_id_view));
                }
            }
            return list;
        });
        server.route("business/print.html", c -> {
            Store.Session s = c.session();
            List<String> rows = new ArrayList<>();
            for (int p = 1; p <= 100; p++) {
                JsonElement page = server.invoke("goods/list.html", s.token, StubServer.obj("status", "-1", "page_no", p, "page_size", "12"));
                if (page == null || !page.isJsonArray() || page.getAsJsonArray().size() == 0) {
                    break;
                }
                for (JsonElement e : page.getAsJsonArray()) {
                    JsonObject g = e.getAsJsonObject();
                    rows.add(g.get("goods_name").getAsString() + "  ￥" + g.get("price").getAsString()
                            + (g.get("status").getAsInt() == 1 ? "" : "  (下架)"));
                }
            }
            int total = Math.max(1, (rows.size() + GOODS_PER_PAGE - 1) / GOODS_PER_PAGE);
            int page = c.num("page_no", 1);
            if (page < 1 || page > total) {
                throw new ApiException(0, "没有第 " + page + " 页");
            }
            EscPos out = new EscPos().line(s.shop.business_name, true, true).line("商品清单 " + page + "/" + total, false, true).rule();
            for (String row : rows.subList((page - 1) * GOODS_PER_PAGE, Math.min(rows.size(), page * GOODS_PER_PAGE))) {
                out.line(row);
            }
            if (rows.isEmpty()) {
                out.line("暂无商品");
            }
            return StubServer.obj("page_no", page, "total_page", total, "bt_data", out.cut().base64());
        });
        server.route("manage/index.html", c -> {
            Store.Shop shop = c.session().shop;
            String today = Store.time(System.currentTimeMillis(), "yyyy-MM-dd");
            int count = 0;
            BigDecimal sum = BigDecimal.ZERO;
            for (Store.Order o : store.ordersOf(shop)) {
                if (!o.state.equals("cancelled") && today.equals(Store.time(o.ctime, "yyyy-MM-dd"))) {
                    count++;
                    sum = sum.add(OrderModule.paid(o));
                }
            }
            JsonArray link = server.seed.getAsJsonArray("manage_links").deepCopy();
            link.get(0).getAsJsonObject().addProperty("show_jd", shop.show_jd);
            link.get(0).getAsJsonObject().addProperty("show_txd", shop.show_txd);
            return StubServer.obj("count_day", String.valueOf(count), "checkout_price", Store.money(sum), "link", link);
        });
        server.route("main/version.html", c -> {
            c.session();
            JsonObject v = store.version;
            boolean newer = compareVersions(v.get("version_name").getAsString(), c.str("version")) > 0;
            return StubServer.obj("url", newer ? v.get("url").getAsString() : "", "content", newer ? v.get("content").getAsString() : "",
                    "release_notes", newer ? v.get("release_notes") : new JsonArray());
        });
        server.route("versions/updatedescript.html", c -> {
            c.session();
            JsonObject tip = store.versionTips.getAsJsonObject(c.str("v"));
            return tip != null ? tip : StubServer.obj("list", new JsonArray(), "url", "", "isopten", 0);
        });
    }

    private static Object setOnline(Call c, String online) throws ApiException {
        channel(c).is_online = online;
        c.msg("1".equals(online) ? "已恢复营业" : "已停止营业");
        return shopDetail(c.server, c.session().shop);
    }

    private static Store.Channel channel(Call c) throws ApiException {
        Store.Channel ch = c.session().shop.channel(c.str("shop_type"));
        if (ch == null) {
            throw new ApiException(0, "门店没有该渠道");
        }
        return ch;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        return s.matches("\\d+") ? Integer.parseInt(s) : 0;
    }

    /** The ShopInfoEntry of a shop: its settings, channels (shop_status) and order filters. */
    static JsonObject shopDetail(StubServer server, Store.Shop shop) {
        JsonArray status = new JsonArray();
        JsonArray filters = new JsonArray();
        filters.add(StubServer.obj("order_type", "", "name", "全部订单"));
        boolean open = false;
        for (Store.Channel ch : shop.channels) {
            boolean on = "1".equals(ch.is_online);
            open |= on;
            status.add(StubServer.obj("shop_type", ch.shop_type, "shop_type_name", ch.shop_type_name, "shop_icon", ch.shop_icon,
                    "is_online", ch.is_online, "status_showname", on ? "营业中" : "已停止营业", "status_showcolor", on ? "00C853" : "9E9E9E",
                    "shipping_time", ch.shipping_time, "prebook_time", ch.prebook_time, "is_prebook", ch.is_prebook));
            filters.add(StubServer.obj("order_type", ch.shop_type, "name", ch.shop_type_name));
        }
        Store.Channel first = shop.channels.get(0);
        return StubServer.obj("business_id", shop.business_id, "business_name", shop.business_name, "avatar", ImageModule.url(server, shop.avatar),
                "phone", shop.phone, "address", shop.address, "qr", ImageModule.qrUrl(server, shop), "emp_accid", shop.emp_accid,
                "feedback_url", shop.feedback_url, "status", open ? "1" : "0", "is_online", open ? "1" : "0",
                "status_showname", open ? "营业中" : "已停止营业", "status_showcolor", open ? "00C853" : "9E9E9E",
                "shipping_time", first.shipping_time, "prebook_time", first.prebook_time,
                "is_business", shop.is_business, "is_customer", shop.is_customer, "is_changepoi", shop.is_changepoi,
                "is_mtticket", shop.is_mtticket, "btn_scan_upc", shop.btn_scan_upc,
                "config_orders_search", filters, "shop_status", status);
    }
}

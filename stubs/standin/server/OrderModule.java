// Part of the stand-in for the app's backend: order/ (lists, detail, state changes, refunds, deliveries, receipts)
// and GET /ridermap/<order id>.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import standin.server.Store.Delivery;
import standin.server.Store.Line;
import standin.server.Store.Order;
import standin.server.Store.Refund;

/**
 * Order states: new, confirmed, delivering, completed, cancelled. The lists' status buckets are
 * 1 (new, confirmed, delivering, or any order with a pending customer refund), 2 (completed) and
 * 3 (cancelled or fully refunded). Deliveries: waiting, assigned, cancelled, done.
 */
class OrderModule {

    private static final String SELF = "商家自配送";
    private static final List<String> DELIVERY_STATES = Arrays.asList("waiting", "assigned", "done", "cancelled");
    private final StubServer server;
    private final Store store;
    private int riderTurn;

    OrderModule(StubServer server) {
        this.server = server;
        this.store = server.store;
        for (JsonElement e : server.seed.getAsJsonArray("orders")) {
            add(e.getAsJsonObject(), store.started);
        }
        server.route("order/index.html", c -> page(c, filter(c, "", "", c.str("status"), "")));
        server.route("order/list.html", c -> page(c, filter(c, c.str("order_type"), c.str("day"), c.str("status"), c.str("keyword"))));
        server.route("order/detail.html", c -> view(order(c)));
        server.route("order/confirm.html", c -> {
            Order o = order(c);
            require(o.state.equals("new"), "订单已处理，不能接单");
            confirm(o, now());
            c.msg("接单成功");
            return view(o);
        });
        server.route("order/cancel.html", c -> {
            Order o = order(c);
            require(o.state.equals("new") || o.state.equals("confirmed"), "当前订单不能取消");
            end(o, "cancelled", "商家已取消订单", now());
            c.msg("取消成功");
            return view(o);
        });
        server.route("order/complete.html", c -> {
            Order o = order(c);
            require(o.state.equals("delivering"), "订单未在配送中，不能完成");
            end(o, "completed", "订单已送达完成", now());
            c.msg("确认成功");
            return view(o);
        });
        server.route("order/pickup.html", c -> {
            Order o = order(c);
            require(o.state.equals("confirmed") && o.self_pickup == 1, "该订单不是待自取订单");
            end(o, "completed", "顾客已到店自取", now());
            c.msg("已完成自取");
            return null;
        });
        server.route("order/refundapplyhandle.html", c -> {
            Order o = order(c);
            Refund r = pendingRefund(o);
            require(r != null && r.refund_id.equals(c.str("refund_id")), "退款申请不存在或已处理");
            if (c.str("handle").equals("agree")) {
                r.state = "agreed";
                settle(o, r, "商家已同意退款 ¥" + r.amount);
                c.msg("已同意");
            } else {
                require(c.str("handle").equals("reject"), "未知的退款操作");
                r.state = "rejected";
                step(o, "商家已拒绝退款", now());
                c.msg("已拒绝");
            }
            return view(o);
        });
        server.route("order/goodsrefund.html", c -> {
            Order o = order(c);
            requireRefundable(o);
            boolean difference = c.num("is_refund_difference", 0) == 1;
            List<JsonObject> goods = new ArrayList<>();
            for (Line l : o.goods) {
                if (difference ? weighted(l) : l.refunded < l.quantity) {
                    goods.add(StubServer.obj("ordetail_id", l.ordetail_id, "goods_name", l.goods_name, "pic_url_small", l.img_url,
                            "price", l.price, "quantity", difference ? l.quantity : l.quantity - l.refunded, "check", false,
                            "weight", l.weight, "weight_unit", l.weight_unit));
                }
            }
            return StubServer.obj("reason", server.seed.get("refund_reasons"), "goods", goods);
        });
        server.route("order/refundpartial.html", c -> refundPartial(c, order(c)));
        server.route("order/deliveryhandle.html", c -> {
            Order o = order(c);
            Delivery last = o.deliveries.isEmpty() ? null : o.deliveries.get(o.deliveries.size() - 1);
            long now = now();
            switch (c.str("handle")) {
                case "call_rider":
                    require(o.state.equals("confirmed") && o.self_pickup == 0, "当前订单不能呼叫骑手");
                    dispatch(o, last != null && !last.state.equals("done") ? last : newDelivery(o, now), now);
                    c.msg("已呼叫骑手");
                    break;
                case "self_delivery":
                    require(o.state.equals("confirmed") && o.self_pickup == 0, "当前订单不能自配送");
                    if (last != null && last.state.equals("waiting")) {
                        o.deliveries.remove(last);
                    }
                    Delivery d = newDelivery(o, now);
                    Store.Shop shop = store.shops.get(o.shop);
                    d.delivery_name = SELF;
                    assign(o, d, shop.business_name, shop.phone);
                    step(o, "商家自配送中", now);
                    c.msg("已改为商家自配送");
                    break;
                case "recall":
                    require(o.state.equals("delivering"), "订单未在配送中");
                    last.state = "cancelled";
                    dispatch(o, newDelivery(o, now), now);
                    c.msg("已重新呼叫骑手");
                    break;
                case "cancel_delivery":
                    require(o.state.equals("delivering"), "订单未在配送中");
                    stopDelivery(o, last, now);
                    c.msg("已取消配送");
                    break;
                default:
                    throw new ApiException(0, "不支持的配送操作");
            }
            return view(o);
        });
        server.route("order/deliveryhandlenew.html", c -> {
            String id = c.need("checkout_id");
            for (Order o : store.ordersOf(c.session().shop)) {
                for (Delivery d : o.deliveries) {
                    if (d.checkout_id.equals(id)) {
                        deliveryAction(c, o, d);
                        return null;
                    }
                }
            }
            throw new ApiException(0, "配送单不存在");
        });
        server.route("order/complaintcode.html", c -> {
            String id = c.need("checkout_id");
            for (Order o : store.ordersOf(c.session().shop)) {
                for (Delivery d : o.deliveries) {
                    if (d.checkout_id.equals(id)) {
                        return server.seed.get("complaint_codes");
                    }
                }
            }
            throw new ApiException(0, "配送单不存在");
        });
        server.route("order/print.html", c -> {
            Store.Shop shop = c.session().shop;
            Order o = order(c);
            o.printed++;
            if (shop.link_type.equals("yun")) {
                c.msg("已发送到云打印机");
                return "";
            }
            return receipt(o, shop);
        });
        server.route("order/servicetype.html", c -> {
            c.session();
            return server.seed.get("service_types");
        });
        server.route("order/chooseservicetype.html", c -> {
            Order o = order(c);
            String type = c.need("type");
            boolean known = false;
            for (JsonElement e : server.seed.getAsJsonArray("service_types")) {
                known |= e.getAsJsonObject().get("type").getAsString().equals(type);
            }
            require(known, "未知的客服类型");
            store.serviceRequests.add(StubServer.obj("wm_order_id_view", o.wm_order_id_view, "order_type", c.str("order_type"),
                    "type", type, "time", now()));
            return null;
        });
    }

    // ---- state ----

    /** Adds an order in seed.json's shape, replaying its "state" (and "refund_request") through the real transitions. */
    Order add(JsonObject json, long now) {
        Order o = StubServer.GSON.fromJson(json, Order.class);
        Store.Shop shop = store.shops.get(o.shop);
        if (shop == null) {
            throw new IllegalArgumentException("unknown shop " + o.shop);
        }
        if (o.order_type == null) {
            o.order_type = shop.channels.get(0).shop_type;
        }
        if (shop.channel(o.order_type) == null) {
            throw new IllegalArgumentException("shop " + o.shop + " has no channel " + o.order_type);
        }
        if (o.wm_order_id_view == null) {
            o.wm_order_id_view = store.nextId("");
        }
        if (store.orders.containsKey(o.wm_order_id_view)) {
            throw new IllegalArgumentException("order " + o.wm_order_id_view + " exists");
        }
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(now);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        o.ctime = Math.max(now - o.age_min * 60000L, Math.min(now, midnight.getTimeInMillis() + 60000));
        int sameDay = 1;
        for (Order other : store.ordersOf(shop)) {
            sameDay += Store.time(other.ctime, "yyyy-MM-dd").equals(Store.time(o.ctime, "yyyy-MM-dd")) ? 1 : 0;
        }
        o.day_seq = o.day_seq == null ? String.valueOf(sameDay) : o.day_seq;
        o.day_num = o.day_num == null ? o.day_seq : o.day_num;
        for (int i = 0; i < o.goods.size(); i++) {
            Line l = o.goods.get(i);
            l.ordetail_id = l.ordetail_id == null ? o.wm_order_id_view + "-" + (i + 1) : l.ordetail_id;
        }
        String target = o.state;
        o.state = "new";
        step(o, "顾客已下单", o.ctime);
        store.orders.put(o.wm_order_id_view, o);
        long t = o.ctime;
        if (!target.equals("new") && !target.equals("cancelled")) {
            confirm(o, t += 60000);
        }
        if ((target.equals("delivering") || target.equals("completed")) && o.self_pickup == 0) {
            dispatch(o, o.deliveries.get(0), t += 60000);
        }
        if (target.equals("completed")) {
            end(o, "completed", o.self_pickup == 0 ? "订单已送达完成" : "顾客已到店自取", t += 60000);
        } else if (target.equals("cancelled")) {
            end(o, "cancelled", "商家已取消订单", t + 60000);
        }
        JsonObject request = json.getAsJsonObject("refund_request");
        if (request != null) {
            customerRefund(o.wm_order_id_view, request.get("reason").getAsString(),
                    request.has("ordetail_id") ? request.get("ordetail_id").getAsString() : null,
                    request.has("num") ? request.get("num").getAsInt() : 0);
        }
        return o;
    }

    /** A customer's refund request for one line (or, with ordetailId null, every unrefunded item). */
    String customerRefund(String wmOrderId, String reason, String ordetailId, int num) {
        Order o = store.orders.get(wmOrderId);
        if (o == null || o.state.equals("cancelled") || pendingRefund(o) != null) {
            throw new IllegalArgumentException("order " + wmOrderId + " is unknown, cancelled or has a pending refund");
        }
        Refund r = new Refund();
        r.kind = "apply";
        r.state = "pending";
        r.reason = reason;
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : o.goods) {
            int n = ordetailId == null ? l.quantity - l.refunded : l.ordetail_id.equals(ordetailId) ? num : 0;
            if (n > l.quantity - l.refunded || n < 0) {
                throw new IllegalArgumentException("line " + l.ordetail_id + " has only " + (l.quantity - l.refunded) + " to refund");
            }
            if (n > 0) {
                BigDecimal amount = new BigDecimal(l.price).multiply(BigDecimal.valueOf(n));
                r.goods.add(StubServer.obj("ordetail_id", l.ordetail_id, "goods_name", l.goods_name, "num", String.valueOf(n),
                        "amount", Store.money(amount)));
                sum = sum.add(amount);
            }
        }
        if (r.goods.isEmpty()) {
            throw new IllegalArgumentException("nothing to refund on order " + wmOrderId);
        }
        r.amount = Store.money(sum);
        r.refund_id = store.nextId("R");
        r.ctime = now();
        o.refunds.add(r);
        step(o, "顾客申请退款：" + reason, r.ctime);
        return r.refund_id;
    }

    private Object refundPartial(Call c, Order o) throws ApiException {
        requireRefundable(o);
        String handle = c.str("handle");
        require(handle.equals("calc") || handle.equals("submit"), "未知的退款操作");
        boolean difference = c.num("part_refund_type", 0) == 3;
        Refund r = new Refund();
        r.kind = difference ? "difference" : "partial";
        r.state = "done";
        r.reason = difference ? "称重商品补差价" : c.str("reason");
        BigDecimal sum = BigDecimal.ZERO;
        JsonElement goods = c.body.get("goods");
        for (JsonElement e : goods != null && goods.isJsonArray() ? goods.getAsJsonArray() : new JsonArray()) {
            JsonObject g = e.getAsJsonObject();
            Line l = line(o, g.has("ordetail_id") ? g.get("ordetail_id").getAsString() : "");
            BigDecimal amount;
            JsonObject entry = StubServer.obj("ordetail_id", l.ordetail_id, "goods_name", l.goods_name);
            if (difference) {
                require(weighted(l), l.goods_name + " 不能补差价");
                BigDecimal ordered = new BigDecimal(l.weight);
                BigDecimal actual = decimal(g.has("actual_weight") ? g.get("actual_weight").getAsString() : "");
                require(actual.signum() >= 0 && actual.compareTo(ordered) < 0, l.goods_name + " 的实际重量需小于下单重量");
                amount = ordered.subtract(actual).multiply(lineTotal(l)).divide(ordered, 2, RoundingMode.HALF_UP);
                entry.addProperty("num", String.valueOf(l.quantity));
                entry.addProperty("actual_weight", actual.toPlainString());
            } else {
                int n = g.has("refund_num") ? g.get("refund_num").getAsInt() : 0;
                require(n >= 1 && n <= l.quantity - l.refunded, l.goods_name + " 最多可退 " + (l.quantity - l.refunded) + " 份");
                amount = new BigDecimal(l.price).multiply(BigDecimal.valueOf(n));
                entry.addProperty("num", String.valueOf(n));
            }
            entry.addProperty("amount", Store.money(amount));
            r.goods.add(entry);
            sum = sum.add(amount);
        }
        require(!r.goods.isEmpty(), "请选择退款商品");
        r.amount = Store.money(sum);
        if (handle.equals("calc")) {
            JsonObject v = view(o);
            v.addProperty("amount", r.amount);
            return v;
        }
        require(!r.reason.isEmpty(), "请选择退款原因");
        r.refund_id = store.nextId("R");
        r.ctime = now();
        o.refunds.add(r);
        settle(o, r, (difference ? "商家已退还称重差价 ¥" : "商家已部分退款 ¥") + r.amount);
        c.msg("提交成功");
        return view(o);
    }

    /** Applies an agreed or merchant refund to the lines; a fully refunded order ends as cancelled. */
    private void settle(Order o, Refund r, String desc) {
        long now = now();
        for (JsonObject g : r.goods) {
            Line l = lineOrNull(o, g.get("ordetail_id").getAsString());
            if (r.kind.equals("difference")) {
                l.actual_weight = g.get("actual_weight").getAsString();
            } else {
                l.refunded = Math.min(l.quantity, l.refunded + Integer.parseInt(g.get("num").getAsString()));
            }
        }
        step(o, desc, now);
        if (!r.kind.equals("difference") && remaining(o) == 0) {
            end(o, "cancelled", "订单已全额退款", now);
        }
    }

    private void deliveryAction(Call c, Order o, Delivery d) throws ApiException {
        long now = now();
        switch (c.str("handle")) {
            case "delivery_create":
                require(o.state.equals("confirmed") && canCreate(o, d), "当前不能发起配送");
                dispatch(o, d, now);
                c.msg("已发起配送");
                break;
            case "delivery_cancel":
                require(d.state.equals("assigned"), "配送单不能取消");
                stopDelivery(o, d, now);
                c.msg("已取消配送");
                break;
            case "delivery_complaint":
                require(canComplain(d), "该配送单不能投诉");
                JsonElement complaint = c.body.get("complaint");
                JsonObject given = complaint != null && complaint.isJsonObject() ? complaint.getAsJsonObject() : new JsonObject();
                String code = given.has("ordercomplaintcode") ? given.get("ordercomplaintcode").getAsString() : "";
                String text = null;
                for (JsonElement e : server.seed.getAsJsonArray("complaint_codes")) {
                    if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                        text = e.getAsJsonObject().get("text").getAsString();
                    }
                }
                require(text != null, "请选择投诉原因");
                d.complaints.add(StubServer.obj("code", code, "text", text,
                        "desc", given.has("ordercomplaintdesc") ? given.get("ordercomplaintdesc").getAsString() : "", "time", now));
                step(o, "已投诉配送：" + text, now);
                c.msg("投诉已提交");
                break;
            default:
                throw new ApiException(0, "不支持的配送操作");
        }
    }

    private void confirm(Order o, long at) {
        o.state = "confirmed";
        step(o, "商家已接单", at);
        if (o.self_pickup == 0) {
            newDelivery(o, at);
        }
    }

    private static String deliveryStatusText(Delivery d) {
        return d.state.equals("waiting") ? "待发起配送" : d.state.equals("assigned") ? "骑手已接单"
                : d.state.equals("done") ? "已送达" : "配送已取消";
    }

    /** GET /ridermap/<order id>: a plain page of the order's current (last) delivery, as the rider map. */
    void riderMap(HttpExchange ex) throws IOException {
        String html;
        synchronized (server) {
            Order o = store.orders.get(ex.getRequestURI().getPath().substring("/ridermap/".length()));
            Delivery d = o == null || o.deliveries.isEmpty() ? null : o.deliveries.get(o.deliveries.size() - 1);
            html = d == null ? null : "<html><head><meta charset=\"utf-8\"><title>骑手位置</title></head><body><h3>订单 "
                    + o.wm_order_id_view + " · " + d.delivery_name + "</h3><p>骑手：" + d.shipper_name + "</p><p>电话："
                    + d.shipper_phone + "</p><p>状态：" + deliveryStatusText(d) + "</p></body></html>";
        }
        byte[] out = (html == null ? "no such delivery" : html).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(html == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Delivery newDelivery(Order o, long at) {
        JsonObject courier = server.seed.getAsJsonObject("delivery");
        Delivery d = new Delivery();
        d.checkout_id = store.nextId("C");
        d.delivery_name = courier.get("delivery_name").getAsString();
        d.delivery_type = courier.get("delivery_type").getAsString();
        d.distance_show = o.delivery_distance;
        d.ctime = at;
        o.deliveries.add(d);
        return d;
    }

    private void dispatch(Order o, Delivery d, long at) {
        JsonArray riders = server.seed.getAsJsonArray("riders");
        JsonObject rider = riders.get(riderTurn++ % riders.size()).getAsJsonObject();
        assign(o, d, rider.get("name").getAsString(), rider.get("phone").getAsString());
        step(o, "骑手" + d.shipper_name + "已接单，配送中", at);
    }

    private static void assign(Order o, Delivery d, String name, String phone) {
        d.state = "assigned";
        d.shipper_name = name;
        d.shipper_phone = phone;
        o.shipper = name;
        o.shipper_phone = phone;
        o.state = "delivering";
    }

    private void stopDelivery(Order o, Delivery d, long at) {
        d.state = "cancelled";
        o.shipper = "";
        o.shipper_phone = "";
        o.state = "confirmed";
        step(o, "配送已取消", at);
    }

    /** Ends an order as completed or cancelled; its running deliveries end with it. */
    private void end(Order o, String state, String desc, long at) {
        for (Delivery d : o.deliveries) {
            if (d.state.equals("assigned")) {
                d.state = state.equals("completed") ? "done" : "cancelled";
            } else if (d.state.equals("waiting")) {
                d.state = "cancelled";
            }
        }
        o.state = state;
        step(o, desc, at);
    }

    private static void step(Order o, String desc, long at) {
        o.process.add(new Store.Step(desc, at));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ---- queries ----

    private Order order(Call c) throws ApiException {
        Order o = store.orders.get(c.need("wm_order_id_view"));
        if (o == null || !o.shop.equals(c.session().shop.p_uid)) {
            throw new ApiException(0, "订单不存在");
        }
        return o;
    }

    private List<Order> filter(Call c, String orderType, String day, String status, String keyword) throws ApiException {
        List<Order> list = new ArrayList<>();
        for (Order o : store.ordersOf(c.session().shop)) {
            boolean match = orderType.isEmpty() || orderType.equals(o.order_type);
            if (!keyword.isEmpty()) {
                match &= matches(o, keyword);
            } else {
                match &= day.isEmpty() || day.equals(Store.time(o.ctime, "yyyy-MM-dd"));
                match &= status.isEmpty() || status.equals(String.valueOf(bucket(o)));
            }
            if (match) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        return list;
    }

    private static boolean matches(Order o, String keyword) {
        StringBuilder text = new StringBuilder(o.wm_order_id_view + " " + o.recipient_name + " " + o.recipient_phone + " #" + o.day_seq);
        for (Line l : o.goods) {
            text.append(' ').append(l.goods_name);
        }
        return text.toString().contains(keyword.trim());
    }

    private List<JsonObject> page(Call c, List<Order> list) {
        int size = Math.max(1, c.num("page_size", 12));
        int from = (Math.max(1, c.num("page_no", 1)) - 1) * size;
        List<JsonObject> out = new ArrayList<>();
        for (Order o : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
            out.add(view(o));
        }
        return out;
    }

    private static int bucket(Order o) {
        if (pendingRefund(o) != null) {
            return 1;
        }
        return o.state.equals("completed") ? 2 : o.state.equals("cancelled") ? 3 : 1;
    }

    private static Refund pendingRefund(Order o) {
        for (Refund r : o.refunds) {
            if (r.state.equals("pending")) {
                return r;
            }
        }
        return null;
    }

    private static void requireRefundable(Order o) throws ApiException {
        require(!o.state.equals("new") && !o.state.equals("cancelled") && pendingRefund(o) == null, "当前订单不能发起退款");
    }

    private static boolean weighted(Line l) {
        return !l.weight.isEmpty() && l.actual_weight.isEmpty() && l.refunded < l.quantity;
    }

    private static int remaining(Order o) {
        int n = 0;
        for (Line l : o.goods) {
            n += l.quantity - l.refunded;
        }
        return n;
    }

    private static Line lineOrNull(Order o, String id) {
        for (Line l : o.goods) {
            if (l.ordetail_id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    private static Line line(Order o, String id) throws ApiException {
        Line l = lineOrNull(o, id);
        require(l != null, "订单商品不存在");
        return l;
    }

    private static BigDecimal decimal(String s) throws ApiException {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            throw new ApiException(0, "请输入正确的重量");
        }
    }

    private static BigDecimal lineTotal(Line l) {
        return new BigDecimal(l.price).multiply(BigDecimal.valueOf(l.quantity));
    }

    static BigDecimal total(Order o) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Line l : o.goods) {
            sum = sum.add(lineTotal(l));
        }
        return sum;
    }

    /** What the customer paid after agreed and merchant refunds. */
    static BigDecimal paid(Order o) {
        BigDecimal sum = total(o);
        for (Refund r : o.refunds) {
            if (r.state.equals("agreed") || r.state.equals("done")) {
                sum = sum.subtract(new BigDecimal(r.amount));
            }
        }
        return sum;
    }

    private static void require(boolean ok, String msg) throws ApiException {
        if (!ok) {
            throw new ApiException(0, msg);
        }
    }

    private static boolean canCreate(Order o, Delivery d) {
        return d.state.equals("waiting") || d.state.equals("cancelled") && d == o.deliveries.get(o.deliveries.size() - 1);
    }

    private static boolean canComplain(Delivery d) {
        return !d.shipper_name.isEmpty() && !d.delivery_name.equals(SELF) && d.complaints.isEmpty();
    }

    // ---- views ----

    private String statusText(Order o) {
        if (pendingRefund(o) != null) {
            return "顾客申请退款";
        }
        switch (o.state) {
            case "new":
                return "待接单";
            case "confirmed":
                return o.self_pickup == 1 ? "待顾客自取" : "已接单";
            case "delivering":
                return "配送中";
            case "completed":
                return "已完成";
            default:
                return remaining(o) == 0 ? "已退款" : "已取消";
        }
    }

    /** The OrderEntity (lists, actions) and OrderDetailEntry (detail) of an order in one object. */
    JsonObject view(Order o) {
        boolean active = o.state.equals("confirmed") || o.state.equals("delivering") || o.state.equals("completed");
        boolean open = active && pendingRefund(o) == null;
        boolean anyWeighted = false;
        List<JsonObject> goods = new ArrayList<>();
        for (Line l : o.goods) {
            anyWeighted |= weighted(l);
            goods.add(StubServer.obj("goods_name", l.goods_name, "price", l.price, "quantity", l.quantity, "img_url", l.img_url,
                    "weight", l.weight, "is_subsidy", l.is_subsidy, "tag", l.tag));
        }
        List<JsonObject> refunds = new ArrayList<>();
        for (int i = o.refunds.size() - 1; i >= 0; i--) {
            Refund r = o.refunds.get(i);
            int pending = r.state.equals("pending") ? 1 : 0;
            refunds.add(StubServer.obj("refund_id", r.refund_id, "amount", r.amount, "reason", r.reason,
                    "status_show", pending == 1 ? "待处理" : r.state.equals("agreed") ? "已同意退款" : r.state.equals("rejected") ? "已拒绝退款" : "已退款",
                    "ctime_show", Store.time(r.ctime, "MM-dd HH:mm"), "btn", StubServer.obj("agree_refund", pending, "reject_refund", pending),
                    "goods", r.goods));
        }
        List<JsonObject> deliveryBtn = new ArrayList<>();
        if (o.state.equals("confirmed") && o.self_pickup == 0) {
            deliveryBtn.add(StubServer.obj("name", "呼叫骑手", "handle", "call_rider"));
            deliveryBtn.add(StubServer.obj("name", SELF, "handle", "self_delivery"));
        } else if (o.state.equals("delivering")) {
            deliveryBtn.add(StubServer.obj("name", "重新呼叫", "handle", "recall"));
            deliveryBtn.add(StubServer.obj("name", "取消配送", "handle", "cancel_delivery"));
        }
        List<JsonObject> deliveries = new ArrayList<>();
        for (Delivery d : o.deliveries) {
            List<JsonObject> btn = new ArrayList<>();
            if (o.state.equals("confirmed") && canCreate(o, d)) {
                btn.add(StubServer.obj("name", "发起配送", "handle", "delivery_create"));
            }
            if (d.state.equals("assigned")) {
                btn.add(StubServer.obj("name", "取消配送", "handle", "delivery_cancel"));
            }
            if (canComplain(d)) {
                btn.add(StubServer.obj("name", "投诉", "handle", "delivery_complaint"));
            }
            deliveries.add(StubServer.obj("checkout_id", d.checkout_id, "order_id", o.wm_order_id_view,
                    "status", DELIVERY_STATES.indexOf(d.state), "delivery_type", d.delivery_type,
                    "delivery_name", d.delivery_name, "deliverycheck", deliveryStatusText(d) + (d.complaints.isEmpty() ? "" : "(已投诉)"),
                    "distance_show", d.distance_show, "shipper_name", d.shipper_name, "shipper_phone", d.shipper_phone,
                    "ctime_show", Store.time(d.ctime, "MM-dd HH:mm"), "delivery_btn", btn));
        }
        List<JsonObject> process = new ArrayList<>();
        for (int i = o.process.size() - 1; i >= 0; i--) {
            process.add(StubServer.obj("desc", o.process.get(i).desc, "time", Store.time(o.process.get(i).at, "MM-dd HH:mm")));
        }
        long due = o.ctime + o.delivery_min * 60000L;
        String status = statusText(o);
        return StubServer.obj("wm_order_id_view", o.wm_order_id_view, "order_type", o.order_type,
                "order_type_show", store.shops.get(o.shop).channel(o.order_type).shop_type_name,
                "day_seq", o.day_seq, "day_num", o.day_num, "is_book", o.is_book, "is_use_new", 0,
                "is_favorites", o.is_favorites, "is_poi_first_order", o.is_poi_first_order,
                "delivery_time_show", o.is_book == 1 ? "预订单 " + Store.time(due, "MM-dd HH:mm") + " 送达" : "立即送达（预计 " + Store.time(due, "HH:mm") + "）",
                "ctime_show", Store.time(o.ctime, "yyyy-MM-dd HH:mm"), "show_status", status, "icon", "", "icon_desc", "订单" + status,
                "barcode", "", "ridermap_url", o.state.equals("delivering") ? server.baseUrl() + "ridermap/" + o.wm_order_id_view : "", "recipient_name", o.recipient_name, "recipient_phone", o.recipient_phone,
                "recipient_address", o.recipient_address, "delivery_distance", o.delivery_distance, "note", o.note,
                "shipper", o.shipper, "shipper_phone", o.shipper_phone,
                "amount", Store.money(total(o)), "checkout_price", Store.money(paid(o)), "goods", goods, "refund_log", refunds,
                "btn", StubServer.obj("confirm_order", o.state.equals("new") ? 1 : 0,
                        "cancel_order", o.state.equals("new") || o.state.equals("confirmed") ? 1 : 0,
                        "complete_order", o.state.equals("delivering") ? 1 : 0,
                        "pickup", o.state.equals("confirmed") && o.self_pickup == 1 ? 1 : 0,
                        "partial_refund", open && remaining(o) > 0 ? 1 : 0, "part_refund_difference", open && anyWeighted ? 1 : 0,
                        "agree_refund", 0, "reject_refund", 0, "ticket_create", 0),
                "delivery_btn", deliveryBtn, "order_delivery_list", deliveries, "process", process);
    }

    private static String receipt(Order o, Store.Shop shop) {
        List<String> copies = new ArrayList<>();
        if (shop.is_business == 1) {
            copies.add("（商家联）");
        }
        if (shop.is_customer == 1) {
            copies.add("（顾客联）");
        }
        if (copies.isEmpty()) {
            copies.add("");
        }
        EscPos p = new EscPos();
        for (String copy : copies) {
            p.line("#" + o.day_seq + " " + shop.channel(o.order_type).shop_type_name, true, true)
                    .line(shop.business_name + copy, false, true);
            if (o.is_book == 1) {
                p.line("预订单", true, true);
            }
            p.rule().line("订单号：" + o.wm_order_id_view).line("下单时间：" + Store.time(o.ctime, "yyyy-MM-dd HH:mm"))
                    .line("送达时间：" + Store.time(o.ctime + o.delivery_min * 60000L, "MM-dd HH:mm")).rule();
            for (Line l : o.goods) {
                p.line(l.goods_name).line("    x" + l.quantity + "        ￥" + Store.money(lineTotal(l)));
            }
            p.rule().line("合计：￥" + Store.money(total(o)));
            if (paid(o).compareTo(total(o)) != 0) {
                p.line("实付：￥" + Store.money(paid(o)));
            }
            if (!o.note.isEmpty()) {
                p.line("备注：" + o.note, true, false);
            }
            p.rule().line(o.recipient_name + " " + o.recipient_phone).line(o.recipient_address).cut();
        }
        return p.base64();
    }
}

// Part of the stand-in for the app's backend: mtticket/ (work orders on the shop's orders, FAQ shortcuts).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static standin.server.GoodsModule.check;

class TicketModule {

    /** wm_order_id_view to its open ticket {id, wm_order_id_view, faq_id, content, ctime, state} */
    private final Map<String, JsonObject> tickets = new HashMap<>();

    TicketModule(StubServer server) {
        JsonArray faq = server.loadJson("seed-goods.json").getAsJsonArray("faq_shortcuts");
        server.route("mtticket/faqshortcut.html", c -> {
            c.session();
            return faq;
        });
        server.route("mtticket/orders.html", c -> {
            String keyword = c.str("keyword").trim();
            JsonObject query = StubServer.obj("page_no", c.num("page_no", 1), "page_size", c.num("page_size", 12),
                    "keyword", keyword, "day", keyword.isEmpty() ? c.str("day") : "");
            JsonArray list = server.invoke("order/list.html", c.str("token"), query).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                o.getAsJsonObject("btn").addProperty("ticket_create", tickets.containsKey(o.get("wm_order_id_view").getAsString()) ? 0 : 1);
            }
            return list;
        });
        server.route("mtticket/createticket.html", c -> {
            String shop = c.session().shop.p_uid;
            Store.Order order = server.store.orders.get(c.need("wm_order_id_view"));
            check(order != null && order.shop.equals(shop), "订单不存在");
            check(!tickets.containsKey(order.wm_order_id_view), "该订单已有处理中的工单");
            String faqId = c.str("faq_id");
            boolean known = faqId.isEmpty();
            for (JsonElement e : faq) {
                known |= e.getAsJsonObject().get("faq_id").getAsString().equals(faqId);
            }
            check(known, "问题类型不存在");
            String content = c.str("content").trim();
            check(!content.isEmpty(), "请填写问题描述");
            tickets.put(order.wm_order_id_view, StubServer.obj("id", server.store.nextId("t"), "wm_order_id_view", order.wm_order_id_view,
                    "faq_id", faqId, "content", content, "ctime", System.currentTimeMillis(), "state", "open"));
            c.msg("工单已提交");
            return null;
        });
    }
}

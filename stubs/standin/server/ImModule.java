// Part of the stand-in for the app's backend: im/ (ding messages, service ratings) and business/csrlist.html (staff).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.LocalNimServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.server.GoodsModule.check;

class ImModule {

    private static final List<String> RATE_WORDS = Arrays.asList("回复太慢", "问题没解决", "态度不好", "不够专业");

    ImModule(StubServer server) {
        List<JsonObject> staff = new ArrayList<>();
        for (JsonElement e : server.loadJson("seed-goods.json").getAsJsonArray("csr")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("acc_avatar", ImageModule.url(server, o.get("acc_avatar").getAsString()));
            staff.add(o);
        }
        server.route("business/csrlist.html", c -> {
            c.session();
            return staff;
        });
        // Not an app endpoint: the session screen's transfer info, fetched by the stand-in P2PMessageActivity.
        server.route("im/transferinfo.html", c -> {
            Store.Shop shop = c.session().shop;
            JsonObject agent = find(staff, c.need("accid"));
            JsonObject to = agent == null || agent.get("online_status").getAsString().equals("1") ? null : find(staff, null);
            return StubServer.obj("is_work", to == null ? 1 : 0, "phone", agent != null ? agent.get("phone").getAsString() : c.str("accid").equals(shop.emp_accid) ? shop.emp_phone : "",
                    "transfer_accid", to == null ? "" : to.get("accid").getAsString(), "transfer_title", to == null ? "" : "客服不在线",
                    "transfer_tips", to == null ? "" : agent.get("acc_nickname").getAsString() + "暂不在线，是否转接给" + to.get("acc_nickname").getAsString() + "？",
                    "rate_words", RATE_WORDS);
        });
        server.route("im/sendding.html", c -> {
            Store.Session session = c.session();
            String shop = session.shop.p_uid;
            String type = c.str("type");
            check(type.equals("sms") || type.equals("tell"), "提醒方式不正确");
            List<String> files = new ArrayList<>();
            for (String f : c.str("file_str").split(",")) {
                if (!f.trim().isEmpty()) {
                    files.add(f.trim());
                }
            }
            check(files.size() <= 3, "最多上传3张图片");
            check(!c.str("msg").trim().isEmpty() || !files.isEmpty(), "请输入提醒内容");
            server.store.dings.add(StubServer.obj("shop", shop, "accid", c.need("accid"), "type", type, "msg", c.str("msg"), "files", files,
                    "time", System.currentTimeMillis()));
            // The Ding reaches the chat as NIM custom message type "200", from the shop's account to accid.
            JsonArray entries = new JsonArray();
            for (String f : files) {
                entries.add(StubServer.obj("type", "img", "url", f));
            }
            LocalNimServer.relay(session.account.accid, c.need("accid"),
                    StubServer.obj("type", "200", "msg", c.str("msg"), "files", entries).toString(), c.str("msg"));
            c.msg("发送成功");
            return null;
        });
        server.route("im/rate.html", c -> {
            String shop = c.session().shop.p_uid;
            float star;
            try {
                star = Float.parseFloat(c.str("star"));
            } catch (NumberFormatException e) {
                star = -1;
            }
            check(star >= 0 && star <= 5, "请选择评分");
            check(Arrays.asList("0", "1").contains(c.str("status")), "请选择问题是否解决");
            server.store.ratings.add(StubServer.obj("shop", shop, "accid", c.need("accid"), "star", star, "word", c.str("word"),
                    "content", c.str("content"), "status", c.str("status"), "time", System.currentTimeMillis()));
            c.msg("提交成功");
            return null;
        });
    }

    /** The staff member with this accid, or with accid null the first one online. */
    private static JsonObject find(List<JsonObject> staff, String accid) {
        for (JsonObject o : staff) {
            if (accid == null ? o.get("online_status").getAsString().equals("1") : o.get("accid").getAsString().equals(accid)) {
                return o;
            }
        }
        return null;
    }
}

// Part of the stand-in for the app's backend: mtim/ (shopper chat) and its websocket. The client opens ImInfoEntry.url
// as given (ws://127.0.0.1:PORT/?token=<connectionToken>); every frame both ways is one text frame holding the JSON of
// one ChatMessageEntity. Frames from the app are the merchant's messages; shopperSays sends the shopper's.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ralbevex.out.entity.ChatMessageEntity;
import com.ralbevex.out.entity.ImInfoEntry;
import com.ralbevex.out.utils.code.AesEncryptionUtil;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.Store.Order;
import standin.server.Store.Shop;

public class ChatModule {

    private final StubServer server;
    /** msg_id to message, in arrival order */
    private final Map<String, ChatMessageEntity> messages = new LinkedHashMap<>();
    /** connectionToken to the p_uid of the shop it was issued for */
    private final Map<String, String> tokens = new HashMap<>();
    private final WebSocketServer socket;

    ChatModule(StubServer server) {
        this.server = server;
        int n = 0;
        for (JsonElement e : server.loadJson("seed-goods.json").getAsJsonArray("chat")) {
            JsonObject o = e.getAsJsonObject();
            ChatMessageEntity m = StubServer.GSON.fromJson(o, ChatMessageEntity.class);
            m.msg_id = "seed" + (++n);
            m.cts = server.store.started / 1000 - o.get("age_min").getAsLong() * 60;
            m.avatar = ImageModule.url(server, m.avatar);
            m.msg_content = m.msg_type == 2 ? ImageModule.url(server, m.msg_content) : m.msg_content;
            store(m, server.store.shops.get(o.get("shop").getAsString()));
        }
        CountDownLatch started = new CountDownLatch(1);
        socket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
                String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
                String token = query == null ? "" : query.replaceFirst("^(.*&)?token=([^&]*).*$", "$2");
                synchronized (server) {
                    conn.setAttachment(tokens.get(token));
                }
                if (conn.getAttachment() == null) {
                    conn.close(CloseFrame.POLICY_VALIDATION, "unknown connection token");
                }
            }

            @Override
            public void onMessage(WebSocket conn, String frame) {
                merchantSays(conn.getAttachment(), frame);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
                started.countDown();
            }
        };
        socket.setDaemon(true);
        socket.start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        server.route("mtim/buildpushconnect.html", c -> {
            Shop shop = c.session().shop;
            ImInfoEntry info = new ImInfoEntry();
            info.connectionToken = UUID.randomUUID().toString().replace("-", "");
            info.url = "ws://127.0.0.1:" + socket.getPort() + "/?token=" + info.connectionToken;
            info.appkey = "standin";
            info.key = UUID.randomUUID().toString().substring(0, 16);
            info.iv = UUID.randomUUID().toString().substring(0, 16);
            info.app_poi_code = poi(shop);
            info.app_id = shop.seed.get("app_id").getAsInt();
            tokens.put(info.connectionToken, shop.p_uid);
            return AesEncryptionUtil.getEnAesBase64(StubServer.GSON.toJson(info));
        });
        server.route("mtim/historymsg.html", c -> {
            String poi = poi(c.session().shop);
            long from = c.num("stime", 0);
            long to = c.num("etime", Integer.MAX_VALUE);
            List<ChatMessageEntity> out = new ArrayList<>();
            for (ChatMessageEntity m : messages.values()) {
                if (m.app_poi_code.equals(poi) && m.cts >= from && m.cts <= to) {
                    out.add(m);
                }
            }
            return out;
        });
        server.route("mtim/latestorder.html", c -> {
            Shop shop = c.session().shop;
            String user = c.need("open_user_id");
            Order latest = null;
            for (Order o : server.store.ordersOf(shop)) {
                latest = o.open_user_id.equals(user) && (latest == null || o.ctime > latest.ctime) ? o : latest;
            }
            if (latest == null) {
                return StubServer.obj("tips", "", "order_type", "", "wm_order_id_view", "");
            }
            return StubServer.obj("tips", "最近订单 #" + latest.day_seq + " " + server.orders.view(latest).get("show_status").getAsString(),
                    "order_type", latest.order_type, "wm_order_id_view", latest.wm_order_id_view);
        });
    }

    void stop() {
        try {
            socket.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String poi(Shop shop) {
        return shop.seed.get("app_poi_code").getAsString();
    }

    /** Stores m as a message of shop (setting its shop fields). */
    private void store(ChatMessageEntity m, Shop shop) {
        m.app_poi_code = poi(shop);
        m.app_id = shop.seed.get("app_id").getAsLong();
        messages.put(m.msg_id, m);
    }

    /** The newest stored message with that shopper (in the shop of poi when poi is not null), or null. */
    private ChatMessageEntity last(String openUserId, String poi) {
        ChatMessageEntity last = null;
        for (ChatMessageEntity m : messages.values()) {
            last = m.open_user_id.equals(openUserId) && (poi == null || m.app_poi_code.equals(poi)) ? m : last;
        }
        return last;
    }

    private void merchantSays(String shopId, String frame) {
        ChatMessageEntity m;
        try {
            m = StubServer.GSON.fromJson(frame, ChatMessageEntity.class);
        } catch (JsonParseException e) {
            return;
        }
        if (shopId == null || m == null || m.open_user_id == null || m.msg_content == null || m.msg_content.isEmpty()) {
            return;
        }
        synchronized (server) {
            Shop shop = server.store.shops.get(shopId);
            ChatMessageEntity before = last(m.open_user_id, poi(shop));
            m.msg_id = m.msg_id == null || m.msg_id.isEmpty() ? server.store.nextId("m") : m.msg_id;
            m.msg_source = 1;
            m.msg_type = m.msg_type == 2 ? 2 : 1;
            m.cts = m.cts > 0 ? m.cts : System.currentTimeMillis() / 1000;
            if (before != null && (m.nickname == null || m.nickname.isEmpty())) {
                m.nickname = before.nickname;
                m.avatar = before.avatar;
            }
            store(m, shop);
        }
    }

    /** Test hook: the app connections signed in with a connection token. */
    public int openConnections() {
        int n = 0;
        for (WebSocket conn : socket.getConnections()) {
            n += conn.isOpen() && conn.getAttachment() != null ? 1 : 0;
        }
        return n;
    }

    /**
     * The shopper openUserId writes text about order orderId (0: the shopper's latest order, else latest chat): the
     * message is stored and sent to the app connections of that order's shop. Returns the stored message.
     */
    public ChatMessageEntity shopperSays(String openUserId, String text, long orderId) {
        synchronized (server) {
            Order order = server.store.orders.get(String.valueOf(orderId));
            if (orderId != 0 && order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            for (Order o : server.store.orders.values()) {
                order = orderId == 0 && o.open_user_id.equals(openUserId) && (order == null || o.ctime > order.ctime) ? o : order;
            }
            ChatMessageEntity before = last(openUserId, null);
            Shop shop = order != null ? server.store.shops.get(order.shop) : null;
            for (Shop s : server.store.shops.values()) {
                shop = shop == null && before != null && poi(s).equals(before.app_poi_code) ? s : shop;
            }
            if (shop == null) {
                throw new IllegalArgumentException("no order or chat of shopper " + openUserId);
            }
            before = last(openUserId, poi(shop));
            ChatMessageEntity m = new ChatMessageEntity();
            m.msg_id = server.store.nextId("m");
            m.open_user_id = openUserId;
            m.msg_type = 1;
            m.msg_source = 2;
            m.msg_content = text;
            m.cts = System.currentTimeMillis() / 1000;
            m.order_id = order == null ? before.order_id : order.wm_order_id_view.matches("\\d{1,18}") ? Long.parseLong(order.wm_order_id_view) : 0;
            m.nickname = before != null ? before.nickname : order.recipient_name;
            m.avatar = before != null ? before.avatar : "";
            store(m, shop);
            String frame = StubServer.GSON.toJson(m);
            for (WebSocket conn : socket.getConnections()) {
                if (shop.p_uid.equals(conn.getAttachment())) {
                    conn.send(frame);
                }
            }
            return m;
        }
    }
}

// Part of the stand-in for the app's backend: the in-memory state shared by all modules.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Account {
        public String id;
        public String username;
        public String password;
        public String phone;
        public String accid;
        public String acc_token;
        public String current_shop;
        public String registration_id = "";
        public List<String> shops = new ArrayList<>();
    }

    public static class Session {
        public final String token;
        public final Account account;
        public Shop shop;
        public String registration_id;
        public String imei;

        Session(String token, Account account, Shop shop) {
            this.token = token;
            this.account = account;
            this.shop = shop;
        }
    }

    /** One sales channel of a shop; shop_type is also the order_type of its orders. */
    public static class Channel {
        public String shop_type;
        public String shop_type_name;
        public String shop_icon = "";
        public String is_online = "1";
        public String shipping_time = "";
        public String prebook_time = "0-0";
        public String is_prebook = "0";
    }

    public static class Shop {
        public String p_uid;
        public String business_id;
        public String business_name;
        public String avatar = "";
        public String phone = "";
        public String address = "";
        public String qr = "";
        public String emp_accid = "";
        public String emp_phone = "";
        public String feedback_url = "";
        public String link_type = "bluetooth";
        public int is_business;
        public int is_customer;
        public int is_changepoi;
        public int is_mtticket;
        public int btn_scan_upc;
        public int show_jd;
        public int show_txd;
        public int is_autoprint;
        public int btn_printgoods;
        public List<Channel> channels = new ArrayList<>();
        /** The shop's seed.json entry, for keys other modules read. */
        public transient JsonObject seed;

        public Channel channel(String shopType) {
            for (Channel c : channels) {
                if (c.shop_type.equals(shopType)) {
                    return c;
                }
            }
            return null;
        }
    }

    public static class Line {
        public String ordetail_id;
        public String goods_name;
        public String price = "0";
        public String img_url = "";
        public String weight = "";
        public String weight_unit = "";
        public int quantity = 1;
        public int is_subsidy;
        public List<String> tag = new ArrayList<>();
        public int refunded;
        public String actual_weight = "";
    }

    public static class Delivery {
        public String checkout_id;
        /** waiting, assigned, cancelled or done */
        public String state = "waiting";
        public String delivery_name;
        public String delivery_type = "";
        public String shipper_name = "";
        public String shipper_phone = "";
        public String distance_show = "";
        public long ctime;
        public List<JsonObject> complaints = new ArrayList<>();
    }

    public static class Refund {
        public String refund_id;
        /** apply (customer), partial or difference (merchant) */
        public String kind;
        /** pending, agreed, rejected or done */
        public String state;
        public String amount;
        public String reason;
        public long ctime;
        /** {ordetail_id, goods_name, num, amount} */
        public List<JsonObject> goods = new ArrayList<>();
    }

    public static class Step {
        public String desc;
        public long at;

        Step(String desc, long at) {
            this.desc = desc;
            this.at = at;
        }
    }

    public static class Order {
        public String wm_order_id_view;
        public String shop;
        public String order_type;
        /** new, confirmed, delivering, completed or cancelled */
        public String state = "new";
        public String day_seq;
        public String day_num;
        public String recipient_name = "";
        public String recipient_phone = "";
        public String recipient_address = "";
        public String delivery_distance = "";
        public String note = "";
        public String open_user_id = "";
        public String shipper = "";
        public String shipper_phone = "";
        public int is_book;
        public int is_favorites;
        public int is_poi_first_order;
        public int self_pickup;
        public int printed;
        /** seed only: minutes before the server started, and minutes from order to delivery */
        public int age_min;
        public int delivery_min = 45;
        public long ctime;
        public List<Line> goods = new ArrayList<>();
        public List<Delivery> deliveries = new ArrayList<>();
        public List<Refund> refunds = new ArrayList<>();
        public List<Step> process = new ArrayList<>();
    }

    public final long started = System.currentTimeMillis();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, Shop> shops = new LinkedHashMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** phone to the last unused verification code */
    public final Map<String, String> vcodes = new HashMap<>();
    /** order/chooseservicetype requests: {wm_order_id_view, order_type, type, time} */
    public final List<JsonObject> serviceRequests = new ArrayList<>();
    /** im/sendding {shop, accid, type, msg, files[], time} and im/rate {shop, accid, star, word, content, status, time} */
    public final List<JsonObject> dings = new ArrayList<>(), ratings = new ArrayList<>();
    public final JsonObject version;
    /** the what's-new notes of each app version ("v" as the app sends it) */
    public final JsonObject versionTips;
    private int seq = 10000;

    Store(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("shops")) {
            Shop shop = StubServer.GSON.fromJson(e, Shop.class);
            shop.seed = e.getAsJsonObject();
            shops.put(shop.p_uid, shop);
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account a = StubServer.GSON.fromJson(e, Account.class);
            accounts.put(a.id, a);
        }
        version = seed.getAsJsonObject("version").deepCopy();
        versionTips = seed.getAsJsonObject("version_tips").deepCopy();
    }

    public String nextId(String prefix) {
        return prefix + (++seq);
    }

    public List<Order> ordersOf(Shop shop) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.shop.equals(shop.p_uid)) {
                list.add(o);
            }
        }
        return list;
    }

    public static String time(long at, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(at));
    }

    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}

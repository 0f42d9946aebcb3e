// Part of the stand-in for the app's backend: goods/, goodsjd/, goodstxd/ (the shop's goods of its own store, of JD
// and of TXD with their category trees, the platform goods library, scanned-barcode prices).
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralbevex.out.entity.ScanPriceEntry;
import com.ralbevex.out.entity.SkuArrEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sources are named by their path area: goods (own store), goodsjd, goodstxd. Goods status: 1 on sale, 0, 2 and 3
 * off sale (3 = off on every channel). Own categories belong to a shop (two levels); JD (two levels) and TXD
 * (three levels) are platform trees. Goods hang on categories without children.
 */
class GoodsModule {

    static final String OWN = "goods";
    static final String JD = "goodsjd";
    static final String TXD = "goodstxd";

    static class Category {
        String id;
        String source;
        /** own categories only */
        String shop;
        String pid;
        String name;
        int sequence;
    }

    static class Goods {
        String id;
        String source;
        String shop;
        String type_id = "";
        String goods_name;
        String img = "";
        String price = "0.00";
        String weight = "";
        String stock = "";
        String sales = "";
        String upc = "";
        String catalog_id = "";
        int status = 1;
        int is_specialty;
        int is_fixed;
        List<SkuArrEntry> sku_arr = new ArrayList<>();
    }

    static class Catalog {
        String id;
        String goods_name;
        String img = "";
        String price = "";
        String upc = "";
        int is_specialty;
    }

    private final StubServer server;
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    private final List<Catalog> catalog = new ArrayList<>();
    /** shop + " " + upc to the shop's price of that barcode */
    private final Map<String, ScanPriceEntry> upcPrices = new HashMap<>();

    GoodsModule(StubServer server) {
        this.server = server;
        JsonObject seed = server.loadJson("seed-goods.json");
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            Category cat = StubServer.GSON.fromJson(e, Category.class);
            categories.put(cat.id, cat);
        }
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            Goods g = StubServer.GSON.fromJson(e, Goods.class);
            goods.put(g.id, g);
        }
        catalog.addAll(Arrays.asList(StubServer.GSON.fromJson(seed.get("catalog"), Catalog[].class)));
        for (JsonElement e : seed.getAsJsonArray("upc_prices")) {
            ScanPriceEntry p = StubServer.GSON.fromJson(e, ScanPriceEntry.class);
            upcPrices.put(e.getAsJsonObject().get("shop").getAsString() + " " + p.upc, p);
        }
        for (String source : new String[]{OWN, JD, TXD}) {
            server.route(source + "/catlist.html", c -> tree(source, c.session().shop.p_uid, "0"));
            server.route(source + "/list.html", c -> list(c, source));
            server.route(source + "/price.html", c -> price(c, source));
            server.route(source + "/salestatus.html", c -> {
                Goods g = goodsOf(c, source);
                check(c.need("status").matches("[0-3]"), "商品状态不正确");
                g.status = c.num("status", g.status);
                c.msg("修改成功");
                return view(g);
            });
        }
        server.route("goods/edit.html", c -> edit(c, OWN));
        server.route("goodstxd/edit.html", c -> edit(c, TXD));
        server.route("goods/save.html", this::save);
        server.route("goods/findupc.html", this::findUpc);
        server.route("goods/searchgoodsadd.html", c -> {
            String shop = c.session().shop.p_uid;
            String keyword = c.str("keywords").trim();
            List<JsonObject> out = new ArrayList<>();
            for (Catalog item : catalog) {
                if (item.goods_name.contains(keyword) || item.upc.equals(keyword)) {
                    out.add(StubServer.obj("id", item.id, "goods_name", item.goods_name, "img_url", ImageModule.url(server, item.img),
                            "img_url_nopre", item.img, "price", item.price, "is_specialty", item.is_specialty, "upc", item.upc,
                            "is_own", owns(shop, item) ? 1 : 0));
                }
            }
            return out;
        });
        server.route("goods/scanupcprice.html", c -> {
            String shop = c.session().shop.p_uid;
            String upc = c.need("upc").trim();
            ScanPriceEntry p = upcPrices.get(shop + " " + upc);
            if (p != null) {
                return p;
            }
            Goods g = byUpc(shop, upc);
            Catalog item = catalogByUpc(upc);
            check(g != null || item != null, "未找到该条码的商品");
            p = new ScanPriceEntry();
            p.upc = upc;
            p.name = g != null ? g.goods_name : item.goods_name;
            p.price = "";
            return p;
        });
        server.route("goods/saveupcprice.html", c -> {
            String shop = c.session().shop.p_uid;
            ScanPriceEntry p = new ScanPriceEntry();
            p.upc = c.need("upc").trim();
            p.name = c.need("name");
            p.price = money(c.need("price"));
            upcPrices.put(shop + " " + p.upc, p);
            c.msg("保存成功");
            return null;
        });
    }

    static void check(boolean ok, String msg) throws ApiException {
        if (!ok) {
            throw new ApiException(0, msg);
        }
    }

    static <T> List<T> page(Call c, List<T> list) {
        int size = Math.max(1, c.num("page_size", 12));
        int from = Math.min(list.size(), (Math.max(1, c.num("page_no", 1)) - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String money(String text) throws ApiException {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            check(v.signum() >= 0, "价格不能为负数");
            return Store.money(v);
        } catch (NumberFormatException e) {
            throw new ApiException(0, "价格格式不正确");
        }
    }

    /** The categories of source under pid that shop sees, in sequence order. */
    List<Category> children(String source, String shop, String pid) {
        List<Category> list = new ArrayList<>();
        for (Category cat : categories.values()) {
            if (cat.source.equals(source) && cat.pid.equals(pid) && (cat.shop == null || cat.shop.equals(shop))) {
                list.add(cat);
            }
        }
        list.sort(Comparator.comparingInt((Category cat) -> cat.sequence).thenComparing(cat -> cat.id));
        return list;
    }

    /** How many goods hang directly on the category. */
    int count(String typeId) {
        int n = 0;
        for (Goods g : goods.values()) {
            n += g.type_id.equals(typeId) ? 1 : 0;
        }
        return n;
    }

    private List<JsonObject> tree(String source, String shop, String pid) {
        List<JsonObject> out = new ArrayList<>();
        for (Category cat : children(source, shop, pid)) {
            out.add(StubServer.obj("type_id", cat.id, "name", cat.name, "children", tree(source, shop, cat.id)));
        }
        return out;
    }

    private boolean within(String typeId, String ancestor) {
        for (Category cat = categories.get(typeId); cat != null; cat = categories.get(cat.pid)) {
            if (cat.id.equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private String pathName(Category cat) {
        return cat == null ? "" : cat.pid.equals("0") ? cat.name : pathName(categories.get(cat.pid)) + ">" + cat.name;
    }

    /** The goods row (CagetoryGoodsEntry). */
    private JsonObject view(Goods g) {
        Category cat = categories.get(g.type_id);
        return StubServer.obj("id", g.id, "goods_name", g.goods_name, "img_url", ImageModule.url(server, g.img), "img_url_nopre", g.img,
                "price", g.price, "status", g.status, "is_fixed", g.is_fixed, "is_specialty", g.is_specialty, "sales", g.sales,
                "weight", g.weight, "stock", g.stock, "upc", g.upc, "sku_arr", g.sku_arr, "type_id", g.type_id,
                "type_name", cat == null ? "" : cat.name, "show_type_name", pathName(cat));
    }

    private List<JsonObject> list(Call c, String source) throws ApiException {
        String shop = c.session().shop.p_uid;
        String type = c.str("type_id");
        String status = c.str("status");
        String keyword = c.str("keyword").trim();
        List<Goods> hits = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (g.shop.equals(shop) && g.source.equals(source) && (type.isEmpty() || within(g.type_id, type))
                    && (status.equals("1") ? g.status == 1 : !status.equals("2") || g.status != 1)
                    && (keyword.isEmpty() || g.goods_name.contains(keyword) || g.upc.equals(keyword))) {
                hits.add(g);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Goods g : page(c, hits)) {
            out.add(view(g));
        }
        return out;
    }

    private Goods goodsOf(Call c, String source) throws ApiException {
        String shop = c.session().shop.p_uid;
        Goods g = goods.get(c.need("id"));
        check(g != null && g.source.equals(source) && g.shop.equals(shop), "商品不存在");
        return g;
    }

    /** A category of source that shop may put goods on (one without children). */
    private Category leaf(String typeId, String source, String shop) throws ApiException {
        Category cat = categories.get(typeId);
        check(cat != null && cat.source.equals(source) && (cat.shop == null || cat.shop.equals(shop)), "请选择商品分类");
        check(children(source, shop, typeId).isEmpty(), "请选择最末级分类");
        return cat;
    }

    private Goods byUpc(String shop, String upc) {
        for (Goods g : goods.values()) {
            if (g.shop.equals(shop) && g.source.equals(OWN) && !upc.isEmpty() && g.upc.equals(upc)) {
                return g;
            }
        }
        return null;
    }

    private Catalog catalogByUpc(String upc) {
        for (Catalog item : catalog) {
            if (!upc.isEmpty() && item.upc.equals(upc)) {
                return item;
            }
        }
        return null;
    }

    private boolean owns(String shop, Catalog item) {
        for (Goods g : goods.values()) {
            if (g.shop.equals(shop) && g.source.equals(OWN) && (g.catalog_id.equals(item.id) || !item.upc.isEmpty() && g.upc.equals(item.upc))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject price(Call c, String source) throws ApiException {
        Goods g = goodsOf(c, source);
        check(g.is_fixed != 1, "该商品价格不可修改");
        String price = money(c.need("price"));
        JsonElement sku = c.body.get("sku");
        SkuArrEntry[] changes = sku == null || !sku.isJsonArray() ? new SkuArrEntry[0] : StubServer.GSON.fromJson(sku, SkuArrEntry[].class);
        Map<SkuArrEntry, String> prices = new HashMap<>();
        for (SkuArrEntry change : changes) {
            SkuArrEntry stored = null;
            for (SkuArrEntry s : g.sku_arr) {
                stored = s.sku_id.equals(change.sku_id) ? s : stored;
            }
            check(stored != null, "商品规格不存在");
            prices.put(stored, money(String.valueOf(change.price)));
        }
        g.price = price;
        for (Map.Entry<SkuArrEntry, String> e : prices.entrySet()) {
            e.getKey().price = e.getValue();
        }
        c.msg("修改成功");
        return view(g);
    }

    private JsonObject edit(Call c, String source) throws ApiException {
        Goods g = goodsOf(c, source);
        String name = c.need("goods_name").trim();
        String type = c.str("type_id");
        String stock = c.str("stock").trim();
        String weight = c.str("weight").trim();
        check(!name.isEmpty(), "请输入商品名称");
        check(stock.matches("\\d*"), "库存请填写整数");
        check(weight.matches("(\\d+(\\.\\d+)?)?"), "重量请填写数字");
        if (!type.isEmpty()) {
            g.type_id = leaf(type, source, g.shop).id;
        }
        g.goods_name = name;
        g.img = c.str("img_url").isEmpty() ? g.img : c.str("img_url");
        g.stock = stock.isEmpty() ? g.stock : stock;
        g.weight = weight.isEmpty() ? g.weight : weight;
        g.is_specialty = source.equals(OWN) ? (c.num("is_specialty", g.is_specialty) == 1 ? 1 : 0) : g.is_specialty;
        c.msg("保存成功");
        return view(g);
    }

    private Object save(Call c) throws ApiException {
        String shop = c.session().shop.p_uid;
        String name = c.need("goods_name").trim();
        check(!name.isEmpty(), "请输入商品名称");
        Category cat = leaf(c.str("type_id"), OWN, shop);
        String price = money(c.need("price"));
        String weight = c.str("weight").trim();
        check(weight.matches("(\\d+(\\.\\d+)?)?"), "重量请填写数字");
        Goods g = new Goods();
        g.upc = c.str("upc").trim();
        if (!c.str("goods_id").isEmpty()) {
            Catalog item = null;
            for (Catalog i : catalog) {
                item = i.id.equals(c.str("goods_id")) ? i : item;
            }
            check(item != null, "商品库中没有该商品");
            check(!owns(shop, item), "店铺已有该商品");
            g.catalog_id = item.id;
            g.upc = item.upc;
        } else {
            check(byUpc(shop, g.upc) == null, "该条码的商品已存在");
        }
        g.id = server.store.nextId("");
        g.source = OWN;
        g.shop = shop;
        g.type_id = cat.id;
        g.goods_name = name;
        g.img = c.str("img_url");
        g.price = price;
        g.weight = weight;
        g.is_specialty = c.num("is_specialty", 0) == 1 ? 1 : 0;
        goods.put(g.id, g);
        c.msg("保存成功");
        return null;
    }

    /** QRCodeEntity: the shop's goods of that barcode (id set), else the library's (id empty), else just the upc. */
    private JsonObject findUpc(Call c) throws ApiException {
        String upc = c.need("upc").trim();
        Goods g = byUpc(c.session().shop.p_uid, upc);
        if (g != null) {
            JsonObject o = view(g);
            o.addProperty("name", g.goods_name);
            o.add("new_img_url", o.get("img_url"));
            o.add("category_name", o.get("type_name"));
            return o;
        }
        Catalog item = catalogByUpc(upc);
        String name = item == null ? "" : item.goods_name;
        String img = item == null ? "" : item.img;
        return StubServer.obj("id", "", "upc", upc, "name", name, "goods_name", name, "new_img_url", ImageModule.url(server, img),
                "img_url", ImageModule.url(server, img), "img_url_nopre", img, "price", item == null ? "" : item.price,
                "is_specialty", item == null ? 0 : item.is_specialty, "status", 0, "type_id", "", "type_name", "",
                "show_type_name", "", "category_name", "");
    }
}

// Part of the stand-in for the app's backend: goodscat/ (the shop's own category tree, goods counts per source).
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.server.GoodsModule.Category;

import static standin.server.GoodsModule.OWN;
import static standin.server.GoodsModule.check;

class CategoryModule {

    private final StubServer server;
    private final GoodsModule goods;

    CategoryModule(StubServer server, GoodsModule goods) {
        this.server = server;
        this.goods = goods;
        server.route("goodscat/list.html", c -> {
            String shop = c.session().shop.p_uid;
            List<JsonObject> out = new ArrayList<>();
            for (Category cat : goods.children(OWN, shop, c.str("pid").isEmpty() ? "0" : c.str("pid"))) {
                out.add(StubServer.obj("id", cat.id, "pid", cat.pid, "category_name", cat.name,
                        "secondary_category_name", cat.pid.equals("0") ? "" : cat.name, "sequence", String.valueOf(cat.sequence),
                        "second_count", String.valueOf(goods.children(OWN, shop, cat.id).size()),
                        "goods_count", String.valueOf(goods.count(cat.id))));
            }
            return out;
        });
        server.route("goodscat/update.html", this::update);
        server.route("goodscat/delete.html", c -> {
            Category cat = own(c, "id");
            check(goods.children(OWN, cat.shop, cat.id).isEmpty(), "请先删除该分类下的二级分类");
            check(goods.count(cat.id) == 0, "该分类下还有商品，不能删除");
            goods.categories.remove(cat.id);
            c.msg("删除成功");
            return null;
        });
        server.route("goodscat/getbusgoodscount.html", c -> {
            String shop = c.session().shop.p_uid;
            int type = c.num("type", 1);
            String source = type == 2 ? GoodsModule.JD : type == 3 ? GoodsModule.TXD : OWN;
            int all = 0;
            int on = 0;
            for (GoodsModule.Goods g : goods.goods.values()) {
                if (g.shop.equals(shop) && g.source.equals(source)) {
                    all++;
                    on += g.status == 1 ? 1 : 0;
                }
            }
            return StubServer.obj("countoall", all, "counton", on, "countoff", all - on);
        });
    }

    private Category own(Call c, String key) throws ApiException {
        String shop = c.session().shop.p_uid;
        Category cat = goods.categories.get(c.need(key));
        check(cat != null && cat.source.equals(OWN) && shop.equals(cat.shop), "分类不存在");
        return cat;
    }

    /** Adds (no id), or by the key present: sets sequence, renames, makes first-level, moves under another parent. */
    private Object update(Call c) throws ApiException {
        String shop = c.session().shop.p_uid;
        if (!c.body.has("id")) {
            String pid = c.str("pid").isEmpty() ? "0" : c.str("pid");
            if (!pid.equals("0")) {
                Category parent = own(c, "pid");
                check(parent.pid.equals("0"), "二级分类下不能再添加分类");
                check(goods.count(parent.id) == 0, "该分类下有商品，不能添加二级分类");
            }
            Category cat = new Category();
            cat.id = server.store.nextId("");
            cat.source = OWN;
            cat.shop = shop;
            cat.name = name(c, shop, pid, null);
            moveUnder(cat, pid);
            goods.categories.put(cat.id, cat);
            c.msg("保存成功");
            return null;
        }
        Category cat = own(c, "id");
        if (c.body.has("sequence")) {
            check(c.str("sequence").trim().matches("\\d{1,6}"), "排序请填写数字");
            cat.sequence = Integer.parseInt(c.str("sequence").trim());
        } else if (c.body.has("catname")) {
            cat.name = name(c, shop, cat.pid, cat);
        } else if (c.body.has("set_first")) {
            check(!cat.pid.equals("0"), "该分类已是一级分类");
            moveUnder(cat, "0");
        } else if (c.body.has("change_pid")) {
            check(!cat.pid.equals("0"), "只能移动二级分类");
            moveUnder(cat, target(c, "change_pid", cat).id);
        } else if (c.body.has("pid")) {
            check(cat.pid.equals("0"), "该分类已是二级分类");
            check(goods.children(OWN, shop, cat.id).isEmpty(), "该分类下有二级分类，不能设为二级分类");
            moveUnder(cat, target(c, "pid", cat).id);
        } else {
            throw new ApiException(0, "缺少参数");
        }
        c.msg("修改成功");
        return null;
    }

    /** A first-level category other than cat that may take sub-categories. */
    private Category target(Call c, String key, Category cat) throws ApiException {
        Category t = own(c, key);
        check(t.pid.equals("0") && !t.id.equals(cat.id), "请选择其他一级分类");
        check(goods.count(t.id) == 0, "目标分类下有商品，不能添加二级分类");
        return t;
    }

    private void moveUnder(Category cat, String pid) {
        int last = 0;
        for (Category sibling : goods.children(OWN, cat.shop, pid)) {
            last = Math.max(last, sibling.sequence);
        }
        cat.pid = pid;
        cat.sequence = last + 1;
    }

    private String name(Call c, String shop, String pid, Category self) throws ApiException {
        String name = c.str("catname").trim();
        check(!name.isEmpty(), "请输入分类名称");
        for (Category sibling : goods.children(OWN, shop, pid)) {
            check(sibling == self || !sibling.name.equals(name), "分类名称已存在");
        }
        return name;
    }
}

// Part of the stand-in for the app's backend (see StandInServer): town, shops, goods, second-hand, green goods, movies, verification.
package com.garrevex.server;

import static com.garrevex.server.ContentApi.newest;
import static com.garrevex.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Town: menus, adverts, shops, goods, second-hand and green goods, movies, shop verification (part of the backend stand-in). */
final class TownApi {

    private TownApi() {
    }

    static void register() {
        on(FREE + "townmenu/list/json", r -> ok(rows("townMenus", m -> true)));
        on(FREE + "advert/list/json", r -> ok(rows("banners", b -> r.p("genre").equals(s(b, "genre")))));
        on(FREE + "shop/shopActivityList", r -> {
            return ok(map(rows("shops", s -> s(s, "activityType") != null && (r.p("id").isEmpty() || r.p("id").equals(s(s, "id")))),
                    s -> obj("id", s(s, "id"), "shopId", s(s, "id"), "shopName", s(s, "name"), "title", s(s, "activityTitle"), "typeName",
                            "1".equals(s(s, "activityType")) ? "折扣" : "优惠", "activityType", s(s, "activityType"), "picture", s(s, "picture"))));
        });
        on(FREE + "shop/shopsList", r -> {
            List<JsonObject> extend = new ArrayList<>(), activity = new ArrayList<>(), common = new ArrayList<>();
            for (JsonObject s : hottest(rows("shops", s -> r.p("type").equals(s(s, "type"))))) {
                (s.get("extend").getAsBoolean() ? extend : s(s, "activityType") != null ? activity : common).add(shop(s, false));
            }
            return ok(obj("extend", extend, "activity", activity, "common", common));
        });
        on(FREE + "shop/searchShopList", r -> page(map(hottest(rows("shops", s -> matches(s, r.p("name"), "name", "slogan")
                && (r.p("shopType").isEmpty() || r.p("shopType").equals(s(s, "type"))))), s -> shop(s, false)), r));
        on(FREE + "shop/shopLook", r -> ok(shop(need("shops", r.p("id")), true)));
        on(POWER + "shop/shopLook", r -> s(r.me(), "shopId").isEmpty() ? ok(null) : ok(shop(need("shops", myShop(r.me())), true)));
        on(POWER + "shop/updateShop", r -> {
            JsonObject u = r.me(), s;
            if (r.p("name").isEmpty()) throw new Fail("请填写店铺名称");
            if (r.p("id").isEmpty()) {
                if (!"1".equals(s(u, "verify"))) throw new Fail("店铺认证通过后才能开店");
                if (!s(u, "shopId").isEmpty()) throw new Fail("您已有店铺");
                s = insert("shops", obj("userId", s(u, "id"), "type", s(u, "shopType"), "extend", false, "heat", "0", "picture", ""));
                u.addProperty("shopId", s(s, "id"));
            } else {
                s = need("shops", r.p("id"));
                if (!s(u, "id").equals(s(s, "userId"))) throw new Fail("无权修改该店铺");
            }
            for (String k : new String[]{"name", "slogan", "backgroundPicture", "address", "phone", "longitude", "latitude"}) s.addProperty(k, r.p(k));
            if (s(s, "picture").isEmpty()) s.addProperty("picture", r.p("backgroundPicture"));
            return ok(shop(s, true), "保存成功");
        });
        on(FREE + "goods/shopForGoodsList", r -> {
            int type = r.i("type", 1);
            JsonObject page = page(goods(pinned(rows("goods", g -> r.p("shopId").equals(s(g, "shopId")) && String.valueOf(type).equals(s(g, "type"))))), r);
            page.add("data", obj(type == 2 ? "hotSale" : type == 3 ? "discount" : "newProduct", page.get("data")));
            return page;
        });
        on(FREE + "goods/look/json", r -> ok(goods(need("goods", r.p("id")))));
        on(POWER + "goods/updateGoods", r -> {
            String shopId = myShop(r.me());
            if (!shopId.equals(r.p("shopId"))) throw new Fail("无权修改该商品");
            if (r.p("name").isEmpty()) throw new Fail("请填写商品名称");
            JsonArray covers = pictures(r.p("covers")), details = pictures(r.p("details"));
            if (covers.size() == 0) throw new Fail("请上传商品图片");
            JsonObject g = r.p("id").isEmpty() ? insert("goods", obj("shopId", shopId, "topTime", 0)) : mine(r.p("id"), shopId);
            g.addProperty("name", r.p("name"));
            g.addProperty("summary", r.p("summary"));
            g.addProperty("type", r.p("type").isEmpty() ? "1" : r.p("type"));
            g.add("coverPictures", covers);
            g.add("detailPictures", details);
            g.addProperty("picture", s(covers.get(0).getAsJsonObject(), "url"));
            return ok(goods(g), "保存成功");
        });
        on(FREE + "goods/delete", r -> {
            JsonObject g = mine(r.p("id"), myShop(r.me()));
            remove("goods", x -> x == g);
            return done("删除成功");
        });
        on(POWER + "goods/goodsForTop", r -> {
            JsonObject g = mine(r.p("goodsId"), myShop(r.me()));
            g.addProperty("topTime", System.currentTimeMillis());
            return done("置顶成功");
        });
        // second-hand market: cursor paging after lastGoodsId, hot by heat, newest by time
        on(FREE + "secondhandgoods/goodsList", r -> {
            boolean hot = !"newest".equals(r.p("dataType"));
            List<JsonObject> all = rows("secondHand", g -> r.p("goodsType").isEmpty() || r.p("goodsType").equals(s(g, "goodsType")));
            if (hot) hottest(all); else newest(all);
            int from = 0;
            for (int i = 0; i < all.size(); i++) if (s(all.get(i), "id").equals(r.p("lastGoodsId"))) from = i + 1;
            List<JsonObject> pageRows = goods(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
            return ok(obj("hot", hot ? pageRows : List.of(), "newest", hot ? List.of() : pageRows));
        });
        on(FREE + "secondhandgoods/searchGoods", r -> ok(goods(newest(rows("secondHand", g -> matches(g, r.p("title"), "title", "content")
                && (r.p("goodsType").isEmpty() || r.p("goodsType").equals(s(g, "goodsType"))))))));
        on(FREE + "secondhandgoods/look/json", r -> ok(goods(need("secondHand", r.p("id")))));
        // green goods of the city's towns
        on(FREE + "city/cityForTownsList", r -> {
            JsonObject city = need("cities", r.p("cityId"));
            return ok(obj("towns", city.get("towns")));
        });
        on(FREE + "produce/extendList", r -> ok(produce(hottest(rows("greenGoods", g -> g.get("extend").getAsBoolean())))));
        on(FREE + "produce/produceList", r -> page(produce(hottest(rows("greenGoods", g -> (r.p("townId").isEmpty() || r.p("townId").equals(s(g, "townId")))
                && (r.p("name").isEmpty() || matches(g, r.p("name"), "name", "summary"))))), r));
        on(FREE + "produce/look/json", r -> ok(goods(need("greenGoods", r.p("id")))));
        on(FREE + "movie/list/json", r -> page(rows("movies", m -> r.p("name").isEmpty() || matches(m, r.p("name"), "name")), r));
        // shop verification
        on("system/dicdata/trade/list/json", r -> ok(rows("trades", t -> true)));
        on("shopauditing/update", r -> {
            JsonObject u = r.me(), trade = row("trades", r.p("dicTradeId"));
            if (trade == null) throw new Fail("请选择行业");
            if (r.p("licenceUrl").isEmpty()) throw new Fail("请上传营业执照");
            if (r.p("linkman").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) throw new Fail("请填写完整的店铺信息");
            if ("1".equals(s(u, "verify"))) throw new Fail("店铺已认证");
            remove("shopAudits", a -> s(u, "id").equals(s(a, "userId")));
            insert("shopAudits", obj("userId", s(u, "id"), "licenceUrl", r.p("licenceUrl"), "dicTradeId", r.p("dicTradeId"),
                    "linkman", r.p("linkman"), "phone", r.p("phone"), "address", r.p("address")));
            u.addProperty("verify", "0");
            u.addProperty("shopType", s(trade, "code"));
            return done("提交成功，请等待审核");
        });
    }

    static String myShop(JsonObject user) {
        if (s(user, "shopId") == null || s(user, "shopId").isEmpty()) throw new Fail("您还没有店铺");
        return s(user, "shopId");
    }

    static JsonObject mine(String goodsId, String shopId) {
        JsonObject g = need("goods", goodsId);
        if (!shopId.equals(s(g, "shopId"))) throw new Fail("无权修改该商品");
        return g;
    }

    static JsonArray pictures(String json) {
        JsonArray out = new JsonArray();
        if (json.isEmpty()) return out;
        for (com.google.gson.JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            String url = s(e.getAsJsonObject(), "url");
            if (url != null && !url.isEmpty()) out.add(e);
        }
        return out;
    }

    static List<JsonObject> hottest(List<JsonObject> list) {
        list.sort(Comparator.comparingInt((JsonObject o) -> o.has("heat") ? o.get("heat").getAsInt() : 0).reversed());
        return list;
    }

    /** Pinned goods first (latest pin first), then the newest. */
    static List<JsonObject> pinned(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject g) -> g.get("topTime").getAsLong()).thenComparingLong(g -> g.get("createTime").getAsLong()).reversed());
        return list;
    }

    static JsonObject shop(JsonObject s, boolean withGoods) {
        JsonObject o = obj("id", s(s, "id"), "name", s(s, "name"), "slogan", s(s, "slogan"), "phone", s(s, "phone"), "address", s(s, "address"),
                "picture", s(s, "picture"), "backgroundPicture", s(s, "backgroundPicture"), "activityType", s(s, "activityType"),
                "heat", s(s, "heat"), "townName", s(townOf(s), "townName"));
        if (withGoods) o.add("goods", GSON.toJsonTree(goods(pinned(rows("goods", g -> s(s, "id").equals(s(g, "shopId")))))));
        return o;
    }

    static JsonObject goods(JsonObject g) {
        return copy(g, "topTime");
    }

    static List<JsonObject> goods(List<JsonObject> list) {
        return map(list, TownApi::goods);
    }

    /** Green goods as the town lists show them (in the shape of a shop). */
    static List<JsonObject> produce(List<JsonObject> list) {
        return map(list, g -> obj("id", s(g, "id"), "shopName", s(g, "name"), "name", s(g, "name"), "picture", s(g, "picture"),
                "heat", s(g, "heat"), "townName", s(townOf(g), "townName")));
    }

    static JsonObject townOf(JsonObject g) {
        for (JsonObject c : rows("cities", c -> true)) {
            for (com.google.gson.JsonElement t : c.getAsJsonArray("towns")) {
                if (s(t.getAsJsonObject(), "townId").equals(s(g, "townId"))) return t.getAsJsonObject();
            }
        }
        return null;
    }
}

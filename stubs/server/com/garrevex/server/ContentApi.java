// Part of the stand-in for the app's backend (see StandInServer): news, e-newspaper, favourites, notices, feedback, menus and RSS.
package com.garrevex.server;

import static com.garrevex.server.AccountApi.abs;
import static com.garrevex.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** News, e-newspaper, affairs menu, gathered (RSS) news, favourites, notices, feedback (part of the backend stand-in). */
final class ContentApi {

    private ContentApi() {
    }

    static void register() {
        on(FREE + "dicnews/dataList", r -> ok(rows("newsCategories", c -> true)));
        on(FREE + "news/dataList", r -> page(views(r, newest(rows("news", n -> r.p("dicNewsId").isEmpty()
                ? r.p("newsType").equals(s(n, "newsType")) : r.p("dicNewsId").equals(s(n, "dicNewsId"))))), r));
        on(FREE + "rollnews/rollNewsList/json", r -> ok(views(r, newest(rows("news", n -> n.get("roll").getAsBoolean())))));
        on(FREE + "news/importantNewsList", r -> ok(views(r, newest(rows("news", n -> n.get("important").getAsBoolean())))));
        on(FREE + "news/newsSearch", r -> ok(views(r, newest(rows("news", n -> matches(n, r.p("keyword"), "title", "digest", "content"))))));
        on(FREE + "news/recNewsList", r -> {
            List<JsonObject> all = rows("news", n -> true);
            all.sort(Comparator.comparingInt((JsonObject n) -> n.get("readCount").getAsInt()).reversed());
            return ok(views(r, all.subList(0, Math.min(6, all.size()))));
        });
        on(FREE + "news/lookInfo/json", r -> {
            JsonObject n = need("news", r.p("id"));
            n.addProperty("readCount", String.valueOf(n.get("readCount").getAsInt() + 1));
            return ok(view(r, n));
        });
        on(POWER + "newscomment/update", r -> {
            JsonObject u = r.me(), n = need("news", r.p("newsId"));
            if (n.get("allow").getAsInt() != 1) throw new Fail("该新闻不允许评论");
            if (r.p("content").isEmpty()) throw new Fail("评论内容不能为空");
            insert("newsComments", obj("newsId", s(n, "id"), "userId", s(u, "id"), "content", r.p("content")));
            return done("评论成功");
        });
        on(FREE + "newspaper/dataList", r -> OutsideHosts.issue(r.p("url")));
        on(FREE + "newspaper/look", r -> OutsideHosts.look(r.p("url")));
        on(FREE + "affairsmenu/menuList", r -> {
            return ok(map(rows("affairsMenu", m -> true), m -> {
                JsonArray grid = new JsonArray();
                for (JsonElement e : m.getAsJsonArray("grid")) {
                    JsonObject g = e.getAsJsonObject();
                    grid.add(obj("name", s(g, "name"), "icon", s(g, "icon"), "url", abs("/mzywxmobile/front/affairs?id=" + s(g, "id"))));
                }
                return obj("name", s(m, "name"), "peopleMenuGrid", grid);
            }));
        });
        // gathered news: sources, this device's subscriptions (by imei; the recommended sources are subscribed for good), articles
        on(FREE + "rss/rssList", r -> ok(sources(r.p("imei"), false)));
        on(FREE + "rss/dataList", r -> ok(sources(r.p("imei"), true)));
        on(FREE + "userrss/update", r -> {
            String imei = r.p("imei"), rssId = r.p("rssId");
            need("rssSources", rssId);
            if (imei.isEmpty()) throw new Fail("缺少设备号");
            remove("rssSubscriptions", x -> imei.equals(s(x, "imei")) && rssId.equals(s(x, "rssId")));
            if (r.p("active").equals("1")) insert("rssSubscriptions", obj("imei", imei, "rssId", rssId));
            return done(r.p("active").equals("1") ? "订阅成功" : "已取消订阅");
        });
        on(FREE + "rssdata/dataList", r -> {
            List<String> subscribed = new ArrayList<>();
            for (JsonObject src : sources(r.p("imei"), true)) subscribed.add(s(src, "id"));
            List<JsonObject> list = newest(rows("rssArticles", a -> !r.p("rssId").isEmpty() ? r.p("rssId").equals(s(a, "rssId"))
                    : r.p("imei").isEmpty() || subscribed.contains(s(a, "rssId"))));
            return page(map(list, a -> {
                JsonObject src = row("rssSources", s(a, "rssId"));
                return obj("id", s(a, "id"), "rssId", s(a, "rssId"), "rssName", s(src, "name"), "icon", s(src, "icon"), "title", s(a, "title"),
                        "image", abs(s(a, "image")));
            }), r);
        });
        on(FREE + "rssdata/look/json", r -> {
            JsonObject a = need("rssArticles", r.p("id"));
            return ok(obj("title", s(a, "title"), "content", s(a, "content"), "createTime", a.get("createTime").getAsLong()));
        });
        // favourites of the logged-in user: news, shop, goods, secondhandmarket, greengoods
        on("collect/update", r -> {
            String me = r.meId();
            if (!r.p("id").isEmpty()) {
                JsonObject f = mine(r.p("id"), me);
                f.addProperty("top", r.i("top", 0));
                f.addProperty("topTime", System.currentTimeMillis());
                return ok(s(f, "id"), r.i("top", 0) == 1 ? "已置顶" : "已取消置顶");
            }
            String table = FAVOURITE_TABLES.get(r.p("modules"));
            if (table == null) throw new Fail("不支持的收藏类型");
            need(table, r.p("dataId"));
            JsonObject f = favourite(me, r.p("modules"), r.p("dataId"));
            if (f == null) f = insert("favourites", obj("userId", me, "modules", r.p("modules"), "dataId", r.p("dataId"), "top", 0, "topTime", 0));
            return ok(s(f, "id"), "收藏成功");
        });
        on("collect/delete", r -> {
            JsonObject f = mine(r.p("id"), r.meId());
            remove("favourites", x -> x == f);
            return done("已取消收藏");
        });
        on("collect/listData/ajax", r -> {
            String me = r.meId();
            List<JsonObject> list = rows("favourites", f -> me.equals(s(f, "userId")));
            list.sort(Comparator.comparingLong((JsonObject f) -> f.get("top").getAsInt() == 1 ? f.get("topTime").getAsLong() : 0)
                    .thenComparingLong(f -> f.get("createTime").getAsLong()).reversed());
            return page(map(list, f -> {
                JsonObject item = row(FAVOURITE_TABLES.get(s(f, "modules")), s(f, "dataId"));
                return obj("id", s(f, "id"), "dataId", s(f, "dataId"), "modules", s(f, "modules"),
                        "title", s(item, "title") != null ? s(item, "title") : s(item, "name"),
                        "picture", s(item, "image") != null ? s(item, "image") : s(item, "picture"), "top", f.get("top").getAsInt(),
                        "createTimeStr", time(f.get("createTime").getAsLong()));
            }), r);
        });
        // notices of the logged-in user (type: system, office, shop; empty for all)
        on("cp/notice/noticeList", r -> {
            String me = r.meId();
            return page(map(newest(rows("notices", n -> (r.p("type").isEmpty() || r.p("type").equals(s(n, "noticeType")))
                    && (s(n, "userId") == null || me.equals(s(n, "userId"))))), n -> notice(n, me)), r);
        });
        on(FREE + "feedback/update", r -> {
            if (r.p("content").isEmpty()) throw new Fail("请填写反馈内容");
            JsonObject u = r.user();
            insert("feedback", obj("userId", s(u, "id"), "phone", r.p("phone"), "content", r.p("content"), "os", r.p("os"),
                    "imei", r.p("imei"), "version", r.p("version")));
            return done("感谢您的反馈");
        });
    }

    static final java.util.Map<String, String> FAVOURITE_TABLES = java.util.Map.of("news", "news", "shop", "shops", "goods", "goods",
            "secondhandmarket", "secondHand", "greengoods", "greenGoods");

    static JsonObject favourite(String userId, String modules, String dataId) {
        List<JsonObject> found = rows("favourites", f -> userId.equals(s(f, "userId")) && modules.equals(s(f, "modules")) && dataId.equals(s(f, "dataId")));
        return found.isEmpty() ? null : found.get(0);
    }

    static JsonObject mine(String favouriteId, String userId) {
        JsonObject f = row("favourites", favouriteId);
        if (f == null || !userId.equals(s(f, "userId"))) throw new Fail("收藏不存在");
        return f;
    }

    static List<JsonObject> newest(List<JsonObject> list) {
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        return list;
    }

    static List<JsonObject> views(Req r, List<JsonObject> news) {
        return map(news, n -> view(r, n));
    }

    /** A news item as News reads it, with the user's favourite state. */
    static JsonObject view(Req r, JsonObject n) {
        JsonObject o = copy(n, "dicNewsId", "roll", "important");
        o.addProperty("createTimeStr", time(n.get("createTime").getAsLong()));
        o.addProperty("url", abs(s(n, "url") != null ? s(n, "url") : "/mzywxmobile/front/newsDetail?newsId=" + s(n, "id")));
        JsonObject u = r.user(), f = u == null ? null : favourite(s(u, "id"), "news", s(n, "id"));
        o.addProperty("favourite", f != null);
        o.addProperty("status", f != null ? 1 : 0);
        o.addProperty("collectId", s(f, "id"));
        return o;
    }

    /** The RSS sources with this device's state: "1" subscribed, "0" not, "2" recommended; withSubscribe: only subscribed and recommended ones, else all but the recommended. */
    static List<JsonObject> sources(String imei, boolean withSubscribe) {
        List<String> subscribed = subscribed(imei);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject src : rows("rssSources", x -> true)) {
            String state = subscribed.contains(s(src, "id")) ? "1" : src.get("recommend").getAsBoolean() ? "2" : "0";
            if (!state.equals(withSubscribe ? "0" : "2")) out.add(obj("id", s(src, "id"), "name", s(src, "name"), "icon", s(src, "icon"),
                    "wechat", s(src, "wechat"), "state", state));
        }
        return out;
    }

    static List<String> subscribed(String imei) {
        List<String> ids = new ArrayList<>();
        for (JsonObject x : rows("rssSubscriptions", x -> imei.equals(s(x, "imei")))) ids.add(s(x, "rssId"));
        return ids;
    }

    static JsonObject notice(JsonObject n, String userId) {
        boolean read = rows("noticeReads", x -> userId.equals(s(x, "userId")) && s(n, "id").equals(s(x, "noticeId"))).size() > 0;
        return obj("id", s(n, "id"), "title", s(n, "title"), "content_text", s(n, "content"), "noticeType", s(n, "noticeType"),
                "conversationType", s(n, "conversationType"), "state", read ? 2 : 1, "createTimeStr", time(n.get("createTime").getAsLong()));
    }
}

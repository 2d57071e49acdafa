// Part of the stand-in for the app's backend (see StandInServer): the web pages under mzywxmobile/front/.
package com.garrevex.server;

import static com.garrevex.server.AccountApi.abs;
import static com.garrevex.server.ContentApi.newest;
import static com.garrevex.server.StandInServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** The web pages the app shows under mzywxmobile/front/, plain HTML from the same state (part of the backend stand-in). */
final class WebPages {

    static final String FRONT = "mzywxmobile/front/";
    static final String BRIDGE = "<script>function bridge(n,d,cb){var go=function(){WebViewJavascriptBridge.callHandler(n,d,cb||function(){});};"
            + "if(window.WebViewJavascriptBridge)go();else document.addEventListener('WebViewJavascriptBridgeReady',go,false);}</script>";

    private WebPages() {
    }

    static void register() {
        on(FRONT + "newsDetail", r -> {
            JsonObject n = row("news", r.p("newsId"));
            if (n == null) return missing("新闻不存在");
            List<JsonObject> comments = newest(rows("newsComments", c -> s(n, "id").equals(s(c, "newsId"))));
            StringBuilder b = new StringBuilder(h(n, "title") + "<p class=m>" + time(n.get("createTime").getAsLong()) + " 阅读 " + s(n, "readCount")
                    + "</p>" + img(s(n, "image")) + "<div>" + s(n, "content") + "</div><h3>评论 (" + comments.size() + ")</h3><ul>");
            for (JsonObject c : comments) {
                b.append("<li><b>").append(esc(s(row("users", s(c, "userId")), "nickName"))).append("</b> ").append(time(c.get("createTime").getAsLong()))
                        .append("<br>").append(esc(s(c, "content"))).append("</li>");
            }
            return html(s(n, "title"), b + "</ul>" + BRIDGE + "<script>function getNewsForCommentList(){location.reload();}"
                    + "bridge('NewsCommmentTotalHandler',JSON.stringify({commmentTotal:'" + comments.size() + "'}));</script>");
        });
        on(FRONT + "shopShare", r -> {
            JsonObject s = row("shops", r.p("shopId"));
            if (s == null) return missing("店铺不存在");
            StringBuilder b = new StringBuilder(img(s(s, "backgroundPicture")) + h(s, "name") + p(s, "slogan") + "<p>地址：" + esc(s(s, "address"))
                    + "<br>电话：" + esc(s(s, "phone")) + "</p><ul>");
            for (JsonObject g : TownApi.pinned(rows("goods", g -> s(s, "id").equals(s(g, "shopId"))))) {
                b.append("<li><a href=\"goodsShare?goodsId=").append(s(g, "id")).append("\">").append(esc(s(g, "name"))).append("</a></li>");
            }
            return html(s(s, "name"), b + "</ul>");
        });
        on(FRONT + "goodsShare", r -> {
            JsonObject g = row("goods", r.p("goodsId"));
            if (g == null) g = row("secondHand", r.p("goodsId"));
            if (g == null) g = row("greenGoods", r.p("goodsId"));
            if (g == null) return missing("商品不存在");
            StringBuilder b = new StringBuilder(img(s(g, "picture")) + h(g, g.has("name") ? "name" : "title") + p(g, g.has("summary") ? "summary" : "content"));
            for (String list : new String[]{"detailPictures", "playPictures", "showPictures"}) {
                if (g.has(list)) for (JsonElement e : g.getAsJsonArray(list)) b.append(img(s(e.getAsJsonObject(), "url")));
            }
            return html(s(g, g.has("name") ? "name" : "title"), b);
        });
        on(FRONT + "movieDetail", r -> {
            JsonObject m = row("movies", r.p("movieId"));
            if (m == null) return missing("电影不存在");
            StringBuilder b = new StringBuilder(img(s(m, "placard")) + h(m, "name") + p(m, "intro") + "<h3>场次</h3><ul>");
            for (JsonElement t : m.getAsJsonArray("showtimes")) b.append("<li>").append(esc(t.getAsString())).append("</li>");
            return html(s(m, "name"), b + "</ul>");
        });
        // a meeting summary: the app sends the summary's id under the name meetingId
        on(FRONT + "meetingLook", r -> {
            JsonObject s = row("summaries", r.p("meetingId")), m = s == null ? null : row("meetings", s(s, "meetingId"));
            if (m == null) return missing("会议纪要不存在");
            return html(s(s, "title"), h(m, "title") + "<p>时间：" + esc(s(m, "meetingDate")) + "<br>地点：" + esc(s(m, "place")) + "</p>" + p(m, "remark")
                    + "<h3>" + esc(s(s, "title")) + "</h3>" + p(s, "content"));
        });
        on(FRONT + "noticeDetail", r -> {
            JsonObject n = row("notices", r.p("noticeId")), u = r.user();
            if (n == null) return missing("通知不存在");
            if (u != null && rows("noticeReads", x -> s(u, "id").equals(s(x, "userId")) && s(n, "id").equals(s(x, "noticeId"))).isEmpty()) {
                insert("noticeReads", obj("userId", s(u, "id"), "noticeId", s(n, "id")));
            }
            return html(s(n, "title"), h(n, "title") + "<p class=m>" + time(n.get("createTime").getAsLong()) + "</p>" + p(n, "content"));
        });
        on(FRONT + "affairs", r -> {
            for (JsonObject m : rows("affairsMenu", m -> true)) {
                for (JsonElement e : m.getAsJsonArray("grid")) {
                    JsonObject g = e.getAsJsonObject();
                    if (r.p("id").equals(s(g, "id"))) return html(s(g, "name"), h(g, "name") + p(g, "text"));
                }
            }
            return missing("服务不存在");
        });
        // office mail: inbox, sent mail and a form to write one (attachments through the app's upload bridge); a login form first
        on(FRONT + "mail", r -> {
            JsonObject u = r.user();
            if (u == null) {
                return html("登录", "<form method=post action=\"mail/login\"><input name=account placeholder=\"手机号\">"
                        + "<input name=password type=password placeholder=\"密码\"><button type=submit>登录邮箱</button></form>");
            }
            StringBuilder b = new StringBuilder("<form method=post action=\"mail/send\"><input name=to placeholder=\"收件人手机号\"><input name=subject "
                    + "placeholder=\"主题\"><textarea name=content></textarea><input type=hidden name=attachments id=att><p id=files></p><button type=button "
                    + "onclick=\"bridge('NavigateUploadAttachmentHandler','')\">添加附件</button><button type=submit>发送</button></form>");
            for (String box : new String[]{"toUserId", "fromUserId"}) {
                b.append(box.equals("toUserId") ? "<h3>收件箱</h3><ul>" : "<h3>已发送</h3><ul>");
                for (JsonObject m : newest(rows("mails", m -> s(u, "id").equals(s(m, box))))) {
                    b.append("<li><b>").append(esc(s(m, "subject"))).append("</b> ").append(esc(s(row("users", s(m, box.equals("toUserId") ? "fromUserId" : "toUserId")),
                            "nickName"))).append(' ').append(time(m.get("createTime").getAsLong())).append("<br>").append(esc(s(m, "content")));
                    for (String a : s(m, "attachments").split(",")) {
                        if (!a.isEmpty()) b.append("<br><a href=\"#\" onclick=\"bridge('NavigateDownloadHandler','").append(abs(a)).append("')\">")
                                .append(esc(a.substring(a.lastIndexOf('/') + 1))).append("</a>");
                    }
                    b.append("</li>");
                }
                b.append("</ul>");
            }
            return html("邮件", b + BRIDGE + "<script>function uploadCallback(r){if(r.status!='success')return;var a=document.getElementById('att');"
                    + "a.value=a.value?a.value+','+r.data:r.data;document.getElementById('files').innerText=a.value;}"
                    + "function mzywxBack(){bridge('NavigateBackOrDismissHandler',JSON.stringify({type:'back'}));}</script>");
        });
        on(FRONT + "mail/login", r -> {
            JsonObject u = AccountApi.byAccount(r.p("account"));
            if (u == null || !r.p("password").equals(s(u, "password"))) return missing("账号或密码错误");
            r.login(s(u, "id"));
            return toMail(r);
        });
        on(FRONT + "mail/send", r -> {
            JsonObject u = r.me(), to = AccountApi.byAccount(r.p("to"));
            if (to == null || r.p("subject").isEmpty()) return missing(to == null ? "收件人不存在" : "请填写主题");
            insert("mails", obj("fromUserId", s(u, "id"), "toUserId", s(to, "id"), "subject", r.p("subject"), "content", r.p("content"),
                    "attachments", r.p("attachments")));
            return toMail(r);
        });
    }

    static Raw toMail(Req r) {
        r.ex.getResponseHeaders().set("Location", baseUrl + "/" + FRONT + "mail");
        return new Raw(303, "text/plain", new byte[0]);
    }

    static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String h(JsonObject o, String key) {
        return "<h2>" + esc(s(o, key)) + "</h2>";
    }

    static String p(JsonObject o, String key) {
        return "<p>" + esc(s(o, key)) + "</p>";
    }

    static String img(String path) {
        return path == null || path.isEmpty() ? "" : "<img src=\"" + esc(abs(path)) + "\">";
    }

    static Raw html(String title, CharSequence body) {
        return new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%}.m{color:#888}</style></head><body>"
                + body + "</body></html>");
    }

    static Raw missing(String message) {
        return new Raw(404, "text/html; charset=utf-8", html(message, "<p>" + esc(message) + "</p>").body());
    }
}

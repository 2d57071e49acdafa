// Part of the stand-in for the app's backend and outside servers (see StandInServer): the outside hosts, the e-newspaper XML and the weather API.
package com.garrevex.server;

import static com.garrevex.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.time.LocalDate;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The outside servers reached through the proxy: the e-newspaper host and the weather API (part of the backend stand-in). */
final class OutsideHosts {

    private OutsideHosts() {
    }

    static Object answer(Req r) {
        if (r.host.equals(s(state.getAsJsonObject("weather"), "host")) && r.path.equals("/v5/weather")) return weather(r.p("city"), r.p("key"));
        boolean paperHost = r.host.equals(s(paper(), "host"));
        Object o = paperHost ? paperFile(r.path) : null;
        return o != null ? o : new Raw(paperHost ? 404 : 502, "text/plain", ("no stand-in for " + r.host + r.path).getBytes());
    }

    /** HeWeather v5: the city's weather from the state, else "unknown city" or "invalid key". */
    static JsonObject weather(String city, String key) {
        JsonObject w = obj("status", key.isEmpty() ? "invalid key" : "unknown city");
        for (JsonElement e : state.getAsJsonObject("weather").getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            // Any non-empty key is accepted in this stub, so "invalid key" comes only from an
            // empty key, unlike the HeWeather service, which checks the key itself.
            if (key.isEmpty() || !city.replaceAll("[市县区]$", "").equals(s(c, "city"))) continue;
            JsonArray days = new JsonArray();
            LocalDate d = LocalDate.now();
            for (JsonElement f : c.getAsJsonArray("forecast")) {
                JsonObject day = f.getAsJsonObject();
                days.add(obj("date", d.toString(), "tmp", obj("min", s(day, "min"), "max", s(day, "max")),
                        "cond", obj("code_d", s(day, "code"), "txt_d", s(day, "txt")), "wind", obj("dir", s(day, "dir"), "sc", s(day, "sc"))));
                d = d.plusDays(1);
            }
            w = obj("status", "ok", "basic", obj("city", s(c, "city")), "now", obj("tmp", s(c, "tmp"), "cond", obj("txt", s(c, "txt"))),
                    "daily_forecast", days, "aqi", obj("city", obj("qlty", s(c, "qlty"))));
        }
        return obj("HeWeather5", List.of(w));
    }

    // e-newspaper: one issue a day for the last "issues" days, at /<paper>/PC/layout/yyyyMM/period.xml and yyyyMM/dd/<file>

    static JsonObject paper() {
        return state.getAsJsonObject("newspaper");
    }

    static JsonArray articles(int page) {
        return paper().getAsJsonArray("pages").get(page - 1).getAsJsonObject().getAsJsonArray("articles");
    }

    static String pageName(int page) {
        return s(paper().getAsJsonArray("pages").get(page - 1).getAsJsonObject(), "name");
    }

    /** {issue date, page number, article number (0 for the page itself)} of a file path of an issue, or null. */
    static Object[] locate(String path) {
        Matcher m = Pattern.compile("/" + s(paper(), "paper") + "/PC/layout/(\\d{6})/(\\d\\d)/(node_(\\d+)\\.xml|content_(\\d+)_(\\d+)\\.htm)").matcher(path);
        if (!m.matches()) return null;
        int page = Integer.parseInt(m.group(4) != null ? m.group(4) : m.group(5)), art = m.group(6) == null ? 0 : Integer.parseInt(m.group(6));
        LocalDate d = LocalDate.now().minusDays(paper().get("issues").getAsInt());
        while ((d = d.plusDays(1)).isBefore(LocalDate.now().plusDays(1))) {
            if (!month(d).equals(m.group(1)) || d.getDayOfMonth() != Integer.parseInt(m.group(2))) continue;
            boolean found = page >= 1 && page <= paper().getAsJsonArray("pages").size() && art <= articles(page).size();
            return found ? new Object[]{d, page, art} : null;
        }
        return null;
    }

    static String month(LocalDate d) {
        return String.format("%d%02d", d.getYear(), d.getMonthValue());
    }

    static Object paperFile(String path) {
        String prefix = "/" + s(paper(), "paper") + "/PC/layout/";
        if (path.startsWith(prefix) && path.endsWith("/period.xml")) {
            StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<periods>\n");
            LocalDate d = LocalDate.now().minusDays(paper().get("issues").getAsInt());
            while ((d = d.plusDays(1)).isBefore(LocalDate.now().plusDays(1))) {
                if (!path.equals(prefix + month(d) + "/period.xml")) continue;
                x.append("<period><period_name>").append(s(paper(), "name")).append(' ').append(d).append("</period_name><period_date>")
                        .append(d).append("</period_date><front_page>node_1.xml</front_page></period>\n");
            }
            return new Raw("text/xml; charset=utf-8", x.append("</periods>\n").toString());
        }
        Object[] at = locate(path);
        if (at == null) return null;
        if ((int) at[2] > 0) return new Raw("text/html; charset=utf-8", article(at));
        int page = (int) at[1];
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page><name>").append(pageName(page)).append("</name>\n");
        for (int j = 1; j <= articles(page).size(); j++) {
            x.append("<article><title>").append(s(articles(page).get(j - 1).getAsJsonObject(), "title")).append("</title><url>content_")
                    .append(page).append('_').append(j).append(".htm</url></article>\n");
        }
        return new Raw("text/xml; charset=utf-8", x.append("</page>\n").toString());
    }

    static String article(Object[] at) {
        JsonObject a = articles((int) at[1]).get((int) at[2] - 1).getAsJsonObject();
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(a, "title") + "</title></head><body><h2>" + s(a, "title")
                + "</h2><p>" + s(paper(), "name") + " " + at[0] + " " + pageName((int) at[1]) + "</p><p>" + s(a, "text") + "</p></body></html>";
    }

    /** The page file at a URL of the newspaper host, or null. */
    static Object[] onPaperHost(String url) {
        try {
            URI u = URI.create(url.trim());
            return s(paper(), "host").equals(u.getHost()) ? locate(u.getPath()) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The app's newspaper/dataList: the issue that a page URL belongs to, as NewsPaper (table of contents, page layouts). */
    static Object issue(String url) {
        if (onPaperHost(url) == null) return fail("无法获取该版面");
        String dir = url.trim().substring(0, url.trim().lastIndexOf('/') + 1);
        JsonArray list = new JsonArray(), data = new JsonArray();
        for (int k = 1; k <= paper().getAsJsonArray("pages").size(); k++) {
            JsonArray arts = new JsonArray();
            StringBuilder html = new StringBuilder("<h3>").append(pageName(k)).append("</h3><ul>");
            for (int j = 1; j <= articles(k).size(); j++) {
                String title = s(articles(k).get(j - 1).getAsJsonObject(), "title"), file = "content_" + k + "_" + j + ".htm";
                arts.add(obj("title", title, "url", dir + file));
                html.append("<li><a href=\"").append(file).append("\">").append(title).append("</a></li>");
            }
            list.add(obj("name", pageName(k), "list", arts));
            // the paper's server sends page text with every character as a \\uXXXX escape
            StringBuilder escaped = new StringBuilder();
            for (char c : html.append("</ul>").toString().toCharArray()) escaped.append(String.format("\\u%04x", (int) c));
            data.add(obj("content", escaped.toString()));
        }
        return ok(obj("list", list, "data", data));
    }

    /** The app's newspaper/look: an article's page. */
    static Object look(String url) {
        Object[] at = onPaperHost(url);
        return at == null || (int) at[2] == 0 ? WebPages.missing("文章不存在") : new Raw("text/html; charset=utf-8", article(at));
    }
}

// Part of the stand-in for the app's backend (see StandInServer): accounts, SMS codes, login, passwords, profile, uploads, the launch ad and the update info.
package com.garrevex.server;

import static com.garrevex.server.StandInServer.*;

import com.google.gson.JsonObject;

import java.util.List;

/** Start, accounts, SMS codes, uploads (part of the backend stand-in). */
final class AccountApi {

    private AccountApi() {
    }

    static void register() {
        on(FREE + "appadvert/dataList", r -> {
            List<JsonObject> ads = rows("appAdverts", a -> a.get("active").getAsBoolean());
            JsonObject o = ok(null);
            if (!ads.isEmpty()) o.add("data", obj("image", s(ads.get(0), "image"), "url", abs(s(ads.get(0), "url"))));
            return o;
        });
        on("upload/app/checkUpdateAndroid.json", r -> {
            JsonObject o = state.getAsJsonObject("appRelease").deepCopy();
            o.addProperty("url", abs(s(o, "url")));
            return o;
        });
        on("member/front/login", r -> {
            JsonObject u = byAccount(r.p("account"));
            if (u == null) throw new Fail("账号不存在");
            if (!r.p("password").equals(s(u, "password"))) throw new Fail("密码错误");
            r.login(s(u, "id"));
            JsonObject o = ok(view(u), "登录成功");
            o.add("map", obj("shopId", s(u, "shopId"), "shopType", s(u, "shopType"), "verify", s(u, "verify")));
            return o;
        });
        on("member/front/logout", r -> {
            r.me();
            r.logout();
            return done("已退出登录");
        });
        on(POWER + "member/userInfo", r -> ok(view(r.me())));
        on("member/front/register/sendmsg", r -> sms(r.p("account"), "register"));
        on("member/front/forgetpwd/sendmsg", r -> sms(r.p("account"), "forgetpwd"));
        on("member/front/register", r -> {
            String account = r.p("account");
            if (byAccount(account) != null) throw new Fail("该手机号已注册");
            useCode(account, "register", r.p("code"));
            JsonObject u = new JsonObject();
            u.addProperty("account", account);
            u.addProperty("password", "000000");
            u.addProperty("status", "0");
            u.addProperty("nickName", account.substring(account.length() - 4));
            u.addProperty("nameSpelling", "user" + account);
            for (String k : new String[]{"headimg", "identityCard", "department", "orgName", "shopId", "shopType"}) u.addProperty(k, "");
            u.addProperty("userType", "6");
            u.addProperty("verify", "-1");
            u.addProperty("secret", Long.toHexString(RANDOM.nextLong()));
            return ok(view(insert("users", u)), "注册成功");
        });
        on("member/front/forgetpwd", r -> {
            JsonObject u = byAccount(r.p("account"));
            if (u == null) throw new Fail("该手机号未注册");
            useCode(r.p("account"), "forgetpwd", r.p("code"));
            setPassword(u, r.p("password"));
            return done("密码已重置");
        });
        on("member/front/pwdset", r -> {
            JsonObject u = r.me();
            if (!r.p("password").equals(r.p("affirmPwd"))) throw new Fail("两次输入的密码不一致");
            setPassword(u, r.p("password"));
            return done("密码设置成功");
        });
        on("member/front/pwdreset", r -> {
            JsonObject u = r.me();
            if (!r.p("oldPwd").equals(s(u, "password"))) throw new Fail("原密码错误");
            setPassword(u, r.p("password"));
            return done("密码修改成功");
        });
        on("member/front/update", r -> {
            JsonObject u = r.me();
            if (!r.p("nickName").isEmpty()) u.addProperty("nickName", r.p("nickName"));
            if (!r.p("identityCard").isEmpty()) {
                if (!r.p("identityCard").matches("\\d{15}|\\d{17}[\\dXx]")) throw new Fail("身份证号码格式不正确");
                u.addProperty("identityCard", r.p("identityCard"));
            }
            return done("修改成功");
        });
        on("member/front/uploadHeadimg", r -> {
            JsonObject u = r.me();
            String path = store(r, "avatar");
            u.addProperty("headimg", path);
            return ok(path);
        });
        on("upload/uploadFile", r -> {
            r.me();
            return ok(store(r, r.p("url").matches("[a-z]+") ? r.p("url") : "file"));
        });
        on("mail/uploadFile", r -> {
            r.me();
            return ok(store(r, "mail"), "上传成功");
        });
    }

    static JsonObject byAccount(String account) {
        List<JsonObject> found = rows("users", u -> account.equals(s(u, "account")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The user as the app's User reads it; token is the IM token "<userId>:<secret>". */
    static JsonObject view(JsonObject u) {
        JsonObject o = copy(u, "password", "secret", "verify", "nameSpelling", "department", "orgName", "createTime");
        o.addProperty("token", s(u, "id") + ":" + s(u, "secret"));
        o.addProperty("auditStatus", s(u, "verify"));
        return o;
    }

    /** An absolute URL for a path of this server. */
    static String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
    }

    static JsonObject sms(String account, String purpose) {
        if (!account.matches("1\\d{10}")) throw new Fail("手机号码格式不正确");
        if (purpose.equals("register") && byAccount(account) != null) throw new Fail("该手机号已注册");
        if (purpose.equals("forgetpwd") && byAccount(account) == null) throw new Fail("该手机号未注册");
        remove("smsCodes", c -> account.equals(s(c, "account")) && purpose.equals(s(c, "purpose")));
        JsonObject c = new JsonObject();
        c.addProperty("account", account);
        c.addProperty("purpose", purpose);
        c.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        insert("smsCodes", c);
        return done("验证码已发送");
    }

    static void useCode(String account, String purpose, String code) {
        long tenMinutes = System.currentTimeMillis() - 600_000;
        if (rows("smsCodes", c -> account.equals(s(c, "account")) && purpose.equals(s(c, "purpose")) && code.equals(s(c, "code"))
                && c.get("createTime").getAsLong() > tenMinutes).isEmpty()) throw new Fail("验证码错误");
        remove("smsCodes", c -> account.equals(s(c, "account")) && purpose.equals(s(c, "purpose")));
    }

    static void setPassword(JsonObject u, String password) {
        if (password.length() < 6) throw new Fail("密码至少6位");
        u.addProperty("password", password);
        u.addProperty("status", "1");
    }
}

// Part of the stand-in for the app's backend (see StandInServer): IM and office (contacts, groups, messages, flows, meetings, mail).
package com.garrevex.server;

import static com.garrevex.server.AccountApi.abs;
import static com.garrevex.server.ContentApi.newest;
import static com.garrevex.server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** IM and office: contacts, friends, groups, conversations, messages, flows, meetings, summaries (part of the backend stand-in). */
final class OfficeApi {

    private OfficeApi() {
    }

    static void register() {
        // contacts: the user (the app stores it and leaves it out of the lists), the department and friends
        on("system/user/myDepartment", r -> {
            JsonObject me = r.me();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : rows("users", u -> true)) {
                boolean dept = u == me || !s(me, "department").isEmpty() && s(me, "department").equals(s(u, "department"));
                if (dept || isFriend(s(me, "id"), s(u, "id"))) out.add(friend(u, dept ? "department" : "friend", s(me, "id")));
            }
            return ok(out);
        });
        on("system/user/userForMobile", r -> {
            JsonObject me = r.me(), u = AccountApi.byAccount(r.p("mobile"));
            if (u == null) throw new Fail("该用户不存在");
            return ok(friend(u, isFriend(s(me, "id"), s(u, "id")) ? "friend" : "", s(me, "id")));
        });
        on("friend/update", r -> {
            String me = r.meId(), other = s(need("users", r.p("friendId")), "id");
            if (me.equals(other)) throw new Fail("不能添加自己为好友");
            if (isFriend(me, other)) throw new Fail("对方已经是您的好友");
            insert("friendships", obj("userId", me, "friendId", other));
            return done("添加成功");
        });
        on("friend/delete", r -> {
            String me = r.meId(), other = r.p("friendId");
            if (!isFriend(me, other)) throw new Fail("对方不是您的好友");
            remove("friendships", f -> pair(f, me, other));
            return done("已删除好友");
        });
        on("friendship/set_display_name", r -> {
            String me = r.meId(), other = s(need("users", r.p("friendId")), "id");
            remove("aliases", a -> me.equals(s(a, "userId")) && other.equals(s(a, "friendId")));
            insert("aliases", obj("userId", me, "friendId", other, "displayName", r.p("displayName")));
            return obj("code", 200, "message", "ok");
        });
        // groups
        on("group/userForGroupList", r -> {
            String me = r.meId();
            return ok(map(rows("groups", g -> in(g, "members", me)), g -> group(g, me)));
        });
        on("group/update", r -> {
            String me = r.meId();
            if (!r.p("id").isEmpty()) {
                JsonObject g = member(r.p("id"), me);
                if (r.p("name").isEmpty()) throw new Fail("请填写群名称");
                g.addProperty("name", r.p("name"));
                return ok(group(g, me), "修改成功");
            }
            List<String> ids = ids(r.p("userIds"));
            ids.remove(me);
            if (ids.isEmpty()) throw new Fail("请选择群成员");
            JsonArray members = new JsonArray();
            members.add(me);
            for (String id : ids) members.add(need("users", id).get("id"));
            JsonObject g = insert("groups", obj("name", r.p("name").isEmpty() ? "群聊" : r.p("name"), "userId", me, "icon", "", "notice", "",
                    "remark", "", "members", members, "displayNames", new JsonObject()));
            return ok(group(g, me), "创建成功");
        });
        on("usergroup/update", r -> {
            JsonObject g = member(r.p("groupId"), r.meId());
            for (String id : ids(r.p("userIds"))) if (!in(g, "members", id)) g.getAsJsonArray("members").add(need("users", id).get("id"));
            return done("添加成功");
        });
        on("usergroup/kick", r -> {
            String me = r.meId();
            JsonObject g = member(r.p("groupId"), me);
            if (!me.equals(s(g, "userId"))) return obj("code", 403, "message", "只有群主可以移除成员");
            for (String id : ids(r.p("userIds"))) if (!id.equals(me)) g.getAsJsonArray("members").remove(new JsonPrimitive(id));
            return obj("code", 200, "message", "ok");
        });
        on("usergroup/groupForUser", r -> {
            JsonObject g = member(r.p("groupId"), r.meId());
            return ok(map(rows("users", u -> in(g, "members", s(u, "id"))), u -> obj("id", s(u, "id"), "groupId", s(g, "id"),
                    "name", shownIn(g, u), "nameSpelling", s(u, "nameSpelling"), "portraitUri", abs(s(u, "headimg")))));
        });
        on("usergroup/quitGroup", r -> {
            String me = r.meId();
            JsonObject g = member(r.p("groupId"), me);
            JsonArray left = g.getAsJsonArray("members");
            left.remove(new JsonPrimitive(me));
            if (left.size() == 0) remove("groups", x -> x == g);
            else if (me.equals(s(g, "userId"))) g.addProperty("userId", left.get(0).getAsString());
            return done("已退出该群");
        });
        on("group/set_display_name", r -> {
            String me = r.meId();
            JsonObject g = member(r.p("groupId"), me);
            g.getAsJsonObject("displayNames").addProperty(me, r.p("displayName"));
            return obj("code", 200, "message", "ok");
        });
        // messages and conversations (chatType "private": target is a user; "group": a group the user is in)
        on("message/update", r -> send(r, r.p("content")));
        on("message/sendImgText", r -> {
            JsonObject u = need("users", r.p("content"));
            return send(r, GSON.toJson(obj("msgType", "peoCard", "userId", s(u, "id"), "imageUri", abs(s(u, "headimg")), "name", s(u, "nickName"),
                    "mobile", s(u, "account"), "title", s(u, "orgName"))));
        });
        on("message/sendMediaMessage", r -> send(r, store(r, "chat")));
        on("message/historyMessage", r -> {
            String me = r.meId(), key = key(r.p("chatType"), me, r.p("chatId"));
            if (key == null) throw new Fail("会话不存在");
            long before = r.p("sendTime").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("sendTime"));
            List<JsonObject> list = newest(rows("messages", m -> key.equals(key(m, me)) && m.get("createTime").getAsLong() <= before
                    && !s(m, "id").equals(r.p("lastMsgId"))));
            mark(me, key, "read");
            return ok(map(list.subList(0, Math.min(PAGE_SIZE, list.size())), OfficeApi::message));
        });
        on("message/delete", r -> {
            String me = r.meId();
            JsonObject m = need("messages", r.p("messageId"));
            if (key(m, me) == null) throw new Fail("消息不存在");
            m.getAsJsonArray("hidden").add(me);
            return done("已删除");
        });
        on("message/emptyMessage", r -> {
            String me = r.meId(), key = key(r.p("chatType"), me, r.p("chatId"));
            for (JsonObject m : rows("messages", m -> key != null && key.equals(key(m, me)))) m.getAsJsonArray("hidden").add(me);
            return done("已清空");
        });
        on("chat/list/json", r -> {
            String me = r.meId();
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject m : newest(rows("messages", m -> key(m, me) != null))) latest.putIfAbsent(key(m, me), m);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
                JsonObject m = e.getValue();
                long time = m.get("createTime").getAsLong();
                if (markedAt(me, e.getKey(), "deleted") >= time) continue;
                String type = s(m, "chatType"), target = e.getKey().substring(type.length() + 1);
                JsonObject other = type.equals("group") ? row("groups", target) : row("users", target);
                long read = markedAt(me, e.getKey(), "read");
                int unread = rows("messages", x -> e.getKey().equals(key(x, me)) && !me.equals(s(x, "fromUserId")) && x.get("createTime").getAsLong() > read).size();
                out.add(obj("id", e.getKey(), "conversationType", type, "toUserId", target, "fromUserId", s(m, "fromUserId"),
                        "name", type.equals("group") ? s(other, "name") : s(other, "nickName"),
                        "icon", abs(s(other, type.equals("group") ? "icon" : "headimg")), "messageId", s(m, "id"), "msgType", s(m, "messageType"),
                        "content", preview(m, type), "sendTime", time, "sendTimeStr", time(time), "unreadMessageCount", unread));
            }
            List<JsonObject> flows = newest(rows("flows", f -> involved(f, me)));
            if (!flows.isEmpty() && markedAt(me, "flow:flow", "deleted") < flows.get(0).get("createTime").getAsLong()) {
                long time = flows.get(0).get("createTime").getAsLong();
                out.add(obj("id", "flow:flow", "conversationType", "flow", "toUserId", "flow", "fromUserId", s(flows.get(0), "userId"), "name", "流程审批",
                        "icon", "", "messageId", s(flows.get(0), "id"), "msgType", "flow", "content", s(flows.get(0), "title"), "sendTime", time,
                        "sendTimeStr", time(time), "unreadMessageCount", rows("flows", f -> pending(f, me)).size()));
            }
            out.sort((a, b) -> Long.compare(b.get("sendTime").getAsLong(), a.get("sendTime").getAsLong()));
            return ok(out);
        });
        on("chat/delete", r -> {
            String me = r.meId();
            mark(me, r.p("id"), "deleted");
            return done("已删除会话");
        });
        // approval flows: the creator and the approvers see them
        on("flow/list/json", r -> {
            String me = r.meId();
            return page(map(newest(rows("flows", f -> involved(f, me))), OfficeApi::flow), r);
        });
        on("flow/look/json", r -> ok(flow(involvedFlow(r.p("id"), r.meId()))));
        on("flow/update", r -> {
            String me = r.meId();
            if (r.p("title").isEmpty()) throw new Fail("请填写标题");
            JsonObject approves = new JsonObject();
            for (String id : ids(r.p("userIds"))) if (!id.equals(me)) approves.addProperty(s(need("users", id), "id"), 0);
            if (approves.size() == 0) throw new Fail("请选择审批人");
            insert("flows", obj("userId", me, "title", r.p("title"), "content", r.p("content"), "approves", approves));
            return done("提交成功");
        });
        on("flowapprove/approveFlow", r -> {
            String me = r.meId();
            JsonObject f = involvedFlow(r.p("flowId"), me), approves = f.getAsJsonObject("approves");
            if (!approves.has(me)) throw new Fail("您不是该流程的审批人");
            if (status(f) == 1) throw new Fail("流程已结束");
            if (!r.p("status").matches("[12]")) throw new Fail("审批状态不正确");
            approves.addProperty(me, r.i("status", 0));
            return done(r.p("status").equals("1") ? "已同意" : "已驳回");
        });
        on("flowapprove/update", r -> {
            JsonObject f = involvedFlow(r.p("flowId"), r.meId());
            if (status(f) == 1) throw new Fail("流程已结束");
            JsonObject approves = f.getAsJsonObject("approves");
            for (String id : ids(r.p("userIds"))) if (!id.equals(s(f, "userId")) && !approves.has(id)) approves.addProperty(s(need("users", id), "id"), 0);
            return done("已添加审批人");
        });
        // meetings, check-in, summaries
        on("meeting/list/json", r -> {
            String me = r.meId();
            return page(map(rows("meetings", m -> in(m, "attendees", me)), m -> meeting(m, me)), r);
        });
        on("meetingsignin/update", r -> {
            String me = r.meId();
            JsonObject m = need("meetings", r.p("meetingId"));
            if (!in(m, "attendees", me)) throw new Fail("您不是该会议的参会人员");
            if (!rows("signins", x -> me.equals(s(x, "userId")) && s(m, "id").equals(s(x, "meetingId"))).isEmpty()) throw new Fail("您已签到");
            insert("signins", obj("userId", me, "meetingId", s(m, "id")));
            return done("签到成功");
        });
        on("meetingsummary/list/json", r -> {
            String me = r.meId();
            return page(map(newest(rows("summaries", s -> in(row("meetings", s(s, "meetingId")), "attendees", me))), OfficeApi::summary), r);
        });
        on("meetingsummary/look/json", r -> {
            JsonObject s = need("summaries", r.p("id"));
            if (!in(row("meetings", s(s, "meetingId")), "attendees", r.meId())) throw new Fail("无权查看");
            return ok(summary(s));
        });
    }

    /** "a,b", "[a, b]" or a single id. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        for (String id : text.replaceAll("[\\[\\]\\s]", "").split(",")) if (!id.isEmpty() && !out.contains(id)) out.add(id);
        return out;
    }

    static boolean pair(JsonObject f, String a, String b) {
        return a.equals(s(f, "userId")) && b.equals(s(f, "friendId")) || b.equals(s(f, "userId")) && a.equals(s(f, "friendId"));
    }

    static boolean isFriend(String a, String b) {
        return !rows("friendships", f -> pair(f, a, b)).isEmpty();
    }

    static JsonObject friend(JsonObject u, String type, String viewer) {
        List<JsonObject> alias = rows("aliases", a -> viewer.equals(s(a, "userId")) && s(u, "id").equals(s(a, "friendId")));
        return obj("id", s(u, "id"), "name", alias.isEmpty() ? s(u, "nickName") : s(alias.get(0), "displayName"), "portraitUri", abs(s(u, "headimg")),
                "nameSpelling", s(u, "nameSpelling"), "phoneNumber", s(u, "account"), "department", s(u, "department"), "orgName", s(u, "orgName"), "type", type);
    }

    static JsonObject member(String groupId, String me) {
        JsonObject g = need("groups", groupId);
        if (!in(g, "members", me)) throw new Fail("您不在该群中");
        return g;
    }

    static String shownIn(JsonObject g, JsonObject u) {
        String shown = s(g.getAsJsonObject("displayNames"), s(u, "id"));
        return shown == null || shown.isEmpty() ? s(u, "nickName") : shown;
    }

    static JsonObject group(JsonObject g, String me) {
        return obj("id", s(g, "id"), "name", s(g, "name"), "icon", abs(s(g, "icon")), "displayName", shownIn(g, row("users", me)),
                "role", me.equals(s(g, "userId")) ? "1" : "0", "userId", s(g, "userId"), "notice", s(g, "notice"), "remark", s(g, "remark"));
    }

    /** The conversation key "private:<other user>" or "group:<group>" of a chat as the user sees it, or null. */
    static String key(String chatType, String me, String target) {
        if ("private".equals(chatType)) return row("users", target) != null && !target.equals(me) ? "private:" + target : null;
        if ("group".equals(chatType)) {
            JsonObject g = row("groups", target);
            return in(g, "members", me) ? "group:" + target : null;
        }
        return null;
    }

    /** The key of a message for the user, or null when the user is not in it or has deleted it. */
    static String key(JsonObject m, String me) {
        if (in(m, "hidden", me)) return null;
        if ("private".equals(s(m, "chatType"))) {
            if (me.equals(s(m, "fromUserId"))) return "private:" + s(m, "toUserId");
            return me.equals(s(m, "toUserId")) ? "private:" + s(m, "fromUserId") : null;
        }
        return key("group", me, s(m, "toUserId"));
    }

    static Object send(Req r, String content) {
        String me = r.meId();
        if (key(r.p("chatType"), me, r.p("toUserId")) == null) throw new Fail("会话不存在");
        if (content.isEmpty()) throw new Fail("消息内容不能为空");
        JsonObject m = insert("messages", obj("chatType", r.p("chatType"), "fromUserId", me, "toUserId", r.p("toUserId"),
                "messageType", r.p("messageType").isEmpty() ? "txt" : r.p("messageType"), "content", content, "imgWidth", r.i("imgWidth", 0),
                "imgHeight", r.i("imgHeight", 0), "voiceTime", r.i("voiceTime", 0), "hidden", new JsonArray()));
        push(m);
        return ok(message(m));
    }

    /** Pushes the message through the IM cloud (its stand-in) to the receiver, or to the other members of the group. */
    static void push(JsonObject m) {
        JsonObject from = row("users", s(m, "fromUserId"));
        boolean group = "group".equals(s(m, "chatType"));
        List<String> to = new ArrayList<>();
        if (group) for (JsonElement id : row("groups", s(m, "toUserId")).getAsJsonArray("members")) to.add(id.getAsString());
        else to.add(s(m, "toUserId"));
        to.remove(s(from, "id"));
        for (String userId : to) {
            String type = s(m, "messageType");
            MessageContent c = "txt".equals(type) ? TextMessage.obtain(s(m, "content")) : "voice".equals(type)
                    ? VoiceMessage.obtain(Uri.parse(abs(s(m, "content"))), m.get("voiceTime").getAsInt()) : "picture".equals(type) ? new ImageMessage() : new RichContentMessage();
            c.setUserInfo(new UserInfo(s(from, "id"), s(from, "nickName"), Uri.parse(s(from, "headimg"))));
            c.setExtra(GSON.toJson(message(m)));
            Message msg = Message.obtain(group ? s(m, "toUserId") : s(from, "id"), group ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, c);
            msg.setSenderUserId(s(from, "id"));
            msg.setSentTime(m.get("createTime").getAsLong());
            RongIMClient.deliver(userId, msg);
        }
    }

    static JsonObject message(JsonObject m) {
        JsonObject from = row("users", s(m, "fromUserId"));
        long time = m.get("createTime").getAsLong();
        return obj("id", s(m, "id"), "name", s(from, "nickName"), "icon", abs(s(from, "headimg")), "messageType", s(m, "messageType"),
                "content", s(m, "content"), "thnmbnail", "picture".equals(s(m, "messageType")) ? s(m, "content") : null,
                "conversationType", s(m, "chatType"), "fromUserId", s(m, "fromUserId"), "toUserId", s(m, "toUserId"),
                "voiceTime", m.get("voiceTime").getAsInt(), "imgWidth", m.get("imgWidth").getAsInt(), "imgHeight", m.get("imgHeight").getAsInt(),
                "sendTime", time, "sendTimeStr", time(time), "status", 1, "active", 1);
    }

    static String preview(JsonObject m, String type) {
        String t = s(m, "messageType"), text = "txt".equals(t) ? s(m, "content") : "picture".equals(t) ? "[图片]" : "voice".equals(t) ? "[语音]" : "[名片]";
        return type.equals("group") ? s(row("users", s(m, "fromUserId")), "nickName") + ":" + text : text;
    }

    /** When the user last read ("read") or deleted ("deleted") a conversation. */
    static void mark(String me, String key, String kind) {
        remove("chatMarks", x -> (me + key + kind).equals(s(x, "userId") + s(x, "key") + s(x, "kind")));
        insert("chatMarks", obj("userId", me, "key", key, "kind", kind));
    }

    static long markedAt(String me, String key, String kind) {
        List<JsonObject> d = rows("chatMarks", x -> (me + key + kind).equals(s(x, "userId") + s(x, "key") + s(x, "kind")));
        return d.isEmpty() ? 0 : d.get(0).get("createTime").getAsLong();
    }

    static boolean involved(JsonObject f, String me) {
        return me.equals(s(f, "userId")) || f.getAsJsonObject("approves").has(me);
    }

    static boolean pending(JsonObject f, String me) {
        return status(f) == 0 && f.getAsJsonObject("approves").has(me) && f.getAsJsonObject("approves").get(me).getAsInt() == 0;
    }

    static JsonObject involvedFlow(String id, String me) {
        JsonObject f = need("flows", id);
        if (!involved(f, me)) throw new Fail("无权查看该流程");
        return f;
    }

    /** 2 when an approver denied, 1 when all agreed, else 0. */
    static int status(JsonObject f) {
        String all = f.getAsJsonObject("approves").toString();
        return all.contains(":2") ? 2 : all.contains(":0") ? 0 : 1;
    }

    static JsonObject flow(JsonObject f) {
        JsonObject creator = row("users", s(f, "userId"));
        JsonArray approves = new JsonArray();
        for (Map.Entry<String, JsonElement> a : f.getAsJsonObject("approves").entrySet()) {
            JsonObject u = row("users", a.getKey());
            approves.add(obj("flowId", s(f, "id"), "userId", a.getKey(), "userName", s(u, "nickName"), "headimg", s(u, "headimg"), "status", a.getValue()));
        }
        return obj("id", s(f, "id"), "userId", s(f, "userId"), "userName", s(creator, "nickName"), "userIcon", s(creator, "headimg"),
                "title", s(f, "title"), "content", s(f, "content"), "createTimeStr", time(f.get("createTime").getAsLong()), "status", status(f),
                "flowApproves", approves);
    }

    static JsonObject meeting(JsonObject m, String me) {
        List<JsonObject> in = rows("signins", x -> me.equals(s(x, "userId")) && s(m, "id").equals(s(x, "meetingId")));
        List<JsonObject> sum = rows("summaries", x -> s(m, "id").equals(s(x, "meetingId")));
        return obj("id", s(m, "id"), "title", s(m, "title"), "meetingDate", s(m, "meetingDate"), "place", s(m, "place"), "remark", s(m, "remark"),
                "summary", sum.isEmpty() ? "" : s(sum.get(0), "title"), "status", in.isEmpty() ? "0" : "1",
                "signinTimeStr", in.isEmpty() ? "" : time(in.get(0).get("createTime").getAsLong()));
    }

    static JsonObject summary(JsonObject s) {
        return obj("id", s(s, "id"), "title", s(s, "title"), "meetingDate", s(row("meetings", s(s, "meetingId")), "meetingDate"),
                "content", s(s, "content"), "meetingId", s(s, "meetingId"));
    }
}

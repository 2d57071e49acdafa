/*
 * Declares the IM back-end HTTP calls as a Retrofit interface, where each method's annotations
 * give the verb, the path relative to the base URL and how arguments are encoded, and each returns
 * an RxJava Observable of the decoded response. Most responses come wrapped in BaseDataDTO around
 * groups, members, friends, messages or conversations, while group kick and the two display-name
 * calls return their own response types. Form-encoded POSTs send every argument as a named field,
 * multipart and JSON-style calls take a prebuilt body, and downloadPic takes a full URL. The
 * methods share no state and need no call order.
 */
package com.garrevex.android.bean;

import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.im.entity.Friend;
import com.garrevex.im.entity.GroupMember;
import com.garrevex.im.entity.Groups;
import com.garrevex.im.entity.IMConversation;
import com.garrevex.im.entity.IMMessage;
import com.garrevex.im.model.response.DeleteGroupMemberResponse;
import com.garrevex.im.model.response.SetFriendDisplayNameResponse;
import com.garrevex.im.model.response.SetGroupDisplayNameResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 和IM相关的接口
 */
public interface IMService {

    /**
     * Takes no parameters, so the server must identify the user by other request data such as
     * headers or cookies.
     */
    @GET("group/userForGroupList")
    Observable<BaseDataDTO<List<Groups>>> getGroups();

    /**
     * Uses the same group/update path as setGroupName below; this call sends name plus userIds and
     * no id, while setGroupName sends id plus name. userIds is one string field, so the caller
     * must join several ids into a single value in whatever format the server expects.
     */
    @FormUrlEncoded
    @POST("group/update")
    Observable<BaseDataDTO<Groups>> createGroup(@Field("name") String name,
                                                @Field("userIds") String userIds);

    /**
     * Adds members by posting to usergroup/update, which is a different path from group/update
     * used for creating and renaming groups.
     */
    @FormUrlEncoded
    @POST("usergroup/update")
    Observable<BaseDataDTO<Object>> addGroupMember(@Field("groupId") String groupId,
                                                   @Field("userIds") String userIds);

    /**
     * Returns DeleteGroupMemberResponse directly rather than a BaseDataDTO, so the response
     * envelope is parsed differently from the other group calls.
     */
    @FormUrlEncoded
    @POST("usergroup/kick")
    Observable<DeleteGroupMemberResponse> deleGroupMember(@Field("groupId") String groupId,
                                                          @Field("userIds") String userIds);

    @FormUrlEncoded
    @POST("group/update")
    Observable<BaseDataDTO<Object>> setGroupName(@Field("id") String id, @Field("name") String name);

    /**
     * A read done as a form POST, so groupId travels in the body rather than the query string.
     */
    @FormUrlEncoded
    @POST("usergroup/groupForUser")
    Observable<BaseDataDTO<List<GroupMember>>> getGroupMember(@Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("usergroup/quitGroup")
    Observable<BaseDataDTO<Object>> quitGroup(@Field("groupId") String groupId);

    /**
     * A plain GET with no arguments whose path names the user's department; the result is parsed
     * as a list of Friend.
     */
    @GET("system/user/myDepartment")
    Observable<BaseDataDTO<List<Friend>>> getUserFriends();

    /**
     * Looks up one user by the mobile field and decodes the result as a single Friend.
     */
    @FormUrlEncoded
    @POST("system/user/userForMobile")
    Observable<BaseDataDTO<Friend>> getUserInfoFromPhone(@Field("mobile") String mobile);

    /**
     * The Java parameter is named invitedUid but it is sent under the form key friendId, the same
     * key deleteFriend uses.
     */
    @FormUrlEncoded
    @POST("friend/update")
    Observable<BaseDataDTO<Object>> sendFriendInvitation(@Field("friendId") String invitedUid);

    @FormUrlEncoded
    @POST("friend/delete")
    Observable<BaseDataDTO<Object>> deleteFriend(@Field("friendId") String invitedUid);

    /**
     * Sends the same four fields as sendRichTextMessage; only the path differs, and both decode
     * the stored message as an IMMessage.
     */
    @FormUrlEncoded
    @POST("message/update")
    Observable<BaseDataDTO<IMMessage>> sendTextMessage(@Field("chatType") String type,
                                                       @Field("toUserId") String toUserId,
                                                       @Field("content") String content,
                                                       @Field("messageType") String messageType);

    @FormUrlEncoded
    @POST("message/sendImgText")
    Observable<BaseDataDTO<IMMessage>> sendRichTextMessage(@Field("chatType") String type,
                                                           @Field("toUserId") String toUserId,
                                                           @Field("content") String content,
                                                           @Field("messageType") String messageType);

    @POST("message/sendMediaMessage")
    Observable<BaseDataDTO<IMMessage>> sendMediaMessage(@Body MultipartBody body);

    @GET
    Observable<ResponseBody> downloadPic(@Url String url);

    /**
     * 获取用户所有的聊天消息
     */
    @POST("chat/list/json")
    Observable<BaseDataDTO<List<IMConversation>>> getUserChatList();

    /**
     * 获取和某个人或者群发生的消息
     */
    @FormUrlEncoded
    @POST("message/historyMessage")
    Observable<BaseDataDTO<List<IMMessage>>> getChatHistoryMessage(@Field("chatType") String type,
                                                                   @Field("chatId") String chatId,
                                                                   @Field("sendTime") String sendTime,
                                                                   @Field("lastMsgId") String lastId);

    /**
     * 删除某个会话
     */
    @FormUrlEncoded
    @POST("chat/delete")
    Observable<BaseDataDTO<String>> deleteConversation(@Field("chatType") String type,
                                                       @Field("id") String chatId);

    /**
     * 删除某条会话消息接口
     */
    @FormUrlEncoded
    @POST("message/delete")
    Observable<BaseDataDTO<Object>> deleteMessage(@Field("chatType") String type,
                                                  @Field("messageId") String messageId,
                                                  @Field("groupId") String groupId);

    /**
     * 删除某类型某人或者群聊天的所有消息
     */
    @FormUrlEncoded
    @POST("message/emptyMessage")
    Observable<BaseDataDTO<Object>> clearConversationMessages(@Field("chatType") String type,
                                                              @Field("chatId") String chatId,
                                                              @Field("groupId") String groupId);

    /**
     * 更新某个会话里面的消息为已读
     */
    @FormUrlEncoded
    @POST("message/updateMessage")
    Observable<BaseDataDTO<Object>> updateChatMessageStatus(@Field("chatType") String type,
                                                            @Field("messageId") String chatId,
                                                            @Field("groupId") String groupId);

    /**
     * 更新语音消息的状态
     */
    @FormUrlEncoded
    @POST("message/updateVoiceMessage")
    Observable<BaseDataDTO<Object>> updateChatVoiceMessageStatus(@Field("chatType") String type,
                                                                 @Field("messageId") String chatId,
                                                                 @Field("groupId") String groupId);

    /**
     * Takes a raw RequestBody, so the caller chooses the content type and encoding; the response
     * is a dedicated type, not BaseDataDTO.
     */
    @POST("friendship/set_display_name")
    Observable<SetFriendDisplayNameResponse> setFriendDisplayName(@Body RequestBody requestBody);

    /**
     * The group counterpart of setFriendDisplayName, with the same raw-body contract.
     */
    @POST("group/set_display_name")
    Observable<SetGroupDisplayNameResponse> setGroupDisplayName(@Body RequestBody requestBody);
}

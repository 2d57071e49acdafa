package com.garrevex.android.bean;

import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.android.entity.Flow;
import com.garrevex.android.entity.Meeting;
import com.garrevex.android.entity.MeetingSummary;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface for flow approval and meetings. List calls are GETs paged by a pageIndex
 * query parameter. Detail and action calls are form-encoded POSTs. Every call returns a
 * BaseDataDTO wrapper that the subscriber must check. issueFlowCreate and issueFlowUpdate each
 * pass userIds as a single String, so several users have to be joined into one value by the
 * caller.
 */
public interface FlowService {

    /**
     * 具体说明：获取流程审批的详细信息
     *
     * @param id 流程id
     */
    @FormUrlEncoded
    @POST("flow/look/json")
    Observable<BaseDataDTO<Flow>> issueGetFlowDetails(@Field("id") String id);

    /**
     * 获取会议列表
     *
     * @param pageIndex 页码
     */
    @GET("meeting/list/json")
    Observable<BaseDataDTO<List<Meeting>>> issueGetMeetingList(@Query("pageIndex") int pageIndex);

    /**
     * 获取用户的流程审批列表
     *
     * @param pageIndex pageIndex
     */
    @GET("flow/list/json")
    Observable<BaseDataDTO<List<Flow>>> issueGetFlowList(@Query("pageIndex") int pageIndex);
    /**
     * 发起流程审批
     *
     * @param title   流程标题
     * @param content 流程内容
     * @param userIds 抄送的人
     */
    @FormUrlEncoded
    @POST("flow/update")
    Observable<BaseDataDTO<String>> issueFlowCreate(@Field("title") String title,
                                                    @Field("content") String content,
                                                    @Field("userIds") String userIds);
    /**
     * 获取会议总结列表
     *
     * @param pageIndex 页码
     */
    @GET("meetingsummary/list/json")
    Observable<BaseDataDTO<List<MeetingSummary>>> issueGetMeetingSummaryList(@Query("pageIndex") int pageIndex);
    /**
     * 具体说明：获取会议总结的详细信息
     *
     * @param id : meetingsummary id
     * @return MeetingSummary
     */
    @FormUrlEncoded
    @POST("meetingsummary/look/json")
    Observable<BaseDataDTO<MeetingSummary>> issueGetMeetingSummaryDetail(@Field("id") String id);

    /**
     * 审批流程
     * @param flowId 流程ID
     * @param status 审批状态
     */
    @FormUrlEncoded
    @POST("flowapprove/approveFlow")
    Observable<BaseDataDTO<String>> issueFlowApprove(@Field("flowId") String flowId,
                                                     @Field("status") String status);
    /**
     * 具体说明：流程环节转交，将自己的流程转交给其他人
     *
     * @param flowId  流程环节id
     * @param userIds 转交的人
     */
    @FormUrlEncoded
    @POST("flowapprove/update")
    Observable<BaseDataDTO<String>> issueFlowUpdate(@Field("flowId") String flowId,
                                                    @Field("userIds") String userIds);

    /**
     * 会议签到
     *
     * @param meetingId 会议Id
     */
    @FormUrlEncoded
    @POST("meetingsignin/update")
    Observable<BaseDataDTO<String>> issueMeetingSignin(@Field("meetingId") String meetingId);

}

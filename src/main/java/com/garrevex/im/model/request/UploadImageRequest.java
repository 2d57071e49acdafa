/*
 * Builds a multipart upload for a media chat message, with the file plus the chat type, recipient,
 * message type, image size and voice length as text fields. It posts the form through the IM
 * service's sendMediaMessage call and returns that call's Observable to the caller.
 */
package com.garrevex.im.model.request;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;
import com.garrevex.im.entity.IMMessage;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadImageRequest {

    /**
     * 发送多媒体消息上传
     */
    public static Observable<BaseDataDTO<IMMessage>> uploadChatMessage(
            File uploadFile, String chatType, String toUserId,
            String messageType, String imgWidth, String imgHeight,int voiceTime) {

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();

        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"),
                uploadFile);
        // The file part is named uploadfile and takes the file's own name as its filename; its
        // body is the file on disk, labelled multipart/form-data.
        multipartBuilder.addFormDataPart("uploadfile", uploadFile.getName(), fileBody);

        multipartBuilder.addFormDataPart("chatType", chatType);
        multipartBuilder.addFormDataPart("toUserId", toUserId);
        multipartBuilder.addFormDataPart("messageType", messageType);
        // A null width or height is sent as an empty field rather than left out, so every request
        // carries all six text fields; voiceTime always goes as text, for example 0 becomes "0".
        multipartBuilder.addFormDataPart("imgWidth", imgWidth == null ? "" : imgWidth);
        multipartBuilder.addFormDataPart("imgHeight", imgHeight == null ? "" : imgHeight);
        multipartBuilder.addFormDataPart("voiceTime", String.valueOf(voiceTime));

        return APIClient.getInstance().getImService().sendMediaMessage(multipartBuilder.build());
    }

}

/*
 * Wraps the API service's upload calls: every public method turns a file into the same multipart
 * part through filePart and returns the service's Observable unchanged, so the caller subscribes
 * and picks threads. The avatar and mail uploads have their own endpoints; the shop background,
 * goods picture and business licence share uploadPicture and differ only in the category string
 * sent with it.
 */
package com.garrevex.android.module;

import com.garrevex.android.bean.APIClient;
import com.garrevex.android.dto.BaseDataDTO;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * File uploads: each sends the file as the multipart part "file"; the reply's data is the stored relative path.
 */
public class UploadModule {

    /**
     * The part's file name is the file's own name, and the body is read from the file under the
     * multipart/form-data type.
     */
    private static MultipartBody.Part filePart(File file) {
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), file));
    }

    public static Observable<BaseDataDTO<String>> uploadUserAvatar(File file) {
        return APIClient.getInstance().getApiService().uploadUserAvatar(filePart(file));
    }

    public static Observable<BaseDataDTO<String>> uploadMailFile(File file) {
        return APIClient.getInstance().getApiService().uploadMailFile(filePart(file));
    }

    public static Observable<BaseDataDTO<String>> uploadShopBgPicture(File file) {
        return APIClient.getInstance().getApiService().uploadPicture(filePart(file), "shop");
    }

    public static Observable<BaseDataDTO<String>> uploadGoodsPicture(File file) {
        return APIClient.getInstance().getApiService().uploadPicture(filePart(file), "goods");
    }

    public static Observable<BaseDataDTO<String>> uploadBusinessLicense(File file) {
        return APIClient.getInstance().getApiService().uploadPicture(filePart(file), "license");
    }
}

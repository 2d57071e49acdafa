/*
 * Keeps a locally stored ad image in step with the server. fetchData asks the API for the current
 * ad. If there is one, it saves the ad's link under config_ads_link_url and hands the image path
 * to downloadAds; if there is none, it deletes the saved file and clears config_ads_file_path.
 * downloadAds fetches the image asynchronously, and saveAdsToLocalStorage writes it to disk and
 * returns the path that then gets stored.
 */
package com.garrevex.android.module;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garrevex.android.bean.APIClient;
import com.garrevex.android.util.rxjava.ApiObserver;
import com.garrevex.android.util.rxjava.RxUtils;
import com.socks.library.KLog;

import io.ganguo.library.Config;
import io.ganguo.library.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 负责获取&下载广告页
 *
 */
public class AdsManager {

    public static void fetchData(Context context) {
        APIClient.getInstance().getApiService().getAppAds().compose(RxUtils.<String>networkRequest())
                .subscribe(new ApiObserver<String>() {

                    @Override
                    public void success(String responseJson) {
                        try {
                            JsonParser jsonParser = new JsonParser();
                            JsonElement jsonElement = jsonParser.parse(responseJson);
                            JsonObject resultJson = jsonElement.getAsJsonObject();

                            // If the status key is missing, get returns null and getAsString
                            // throws; the catch logs this and nothing changes. Any status other
                            // than success is ignored.
                            String status = resultJson.get("status").getAsString();
                            if ("success".equals(status)) {
                                JsonElement adsElement = resultJson.get("data");
                                // Covers a data key that is absent as well as one sent as JSON
                                // null; either case means there is no ad.
                                if (adsElement != JsonNull.INSTANCE && adsElement != null) {
                                    JsonObject ads = adsElement.getAsJsonObject();
                                    // If url is missing, the exception skips everything below; if
                                    // only image is missing, the link is already saved but no
                                    // download starts.
                                    String link = ads.get("url").getAsString();
                                    Config.putString("config_ads_link_url", link);
                                    final String savePath = ads.get("image").getAsString();
                                    downloadAds(context, savePath);
                                } else {
                                    // Deletes the old image before the path is cleared, because
                                    // once it is cleared no stored value points to that file.
                                    if (!TextUtils.isEmpty(Config.getString("config_ads_file_path"))) {
                                        FileUtils.deleteFileWithPath(Config.getString("config_ads_file_path"));
                                    }
                                    Config.putString("config_ads_file_path", "");
                                }
                            }
                        } catch (Exception e) {
                            KLog.e(e);
                        }
                    }
                });
    }

    private static void downloadAds(final Context context, String url) {

            // The file name is the last path segment, e.g. upload/ads/a.jpg gives a.jpg, so a new
            // ad with the same name overwrites the old file.
            final String[] token = url.split("/");
            final String finalSavePath = token[token.length - 1];

            // The image path is relative and is appended to the API base URL; enqueue runs the
            // request asynchronously, so fetchData returns before the file exists.
            APIClient.getInstance().getApiService().downloadFile(APIClient.getInstance().getBaseUrl() + url).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String filePath = response.isSuccessful() ? saveAdsToLocalStorage(context, response.body(), finalSavePath) : null;
                    // The path is stored only when the server sent the picture and the write
                    // finished; otherwise the previous value stays.
                    if (filePath != null) {
                        Config.putString("config_ads_file_path", filePath);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure is only logged, so the stored path keeps its old value.
                    KLog.e(t);
                }
            });
    }


    /**
     * @param savePath filename
     */
    private static String saveAdsToLocalStorage(Context context, ResponseBody response, String savePath) {
        // Stays null unless the whole copy finishes; the caller reads null as failure.
        String returnPath = null;
        InputStream is = null;
        FileOutputStream os = null;
        byte[] buff = new byte[2048];
        int length;
        try {
            File file = context.getFilesDir();
            //准备文件
            File savedFile = new File(file.getAbsolutePath() + "/" + Config.DATA_PATH);
            if (!savedFile.exists()) {
                savedFile.mkdirs();
            }
            savedFile = new File(savedFile, savePath);
            os = new FileOutputStream(savedFile);
            //下载
            is = response.byteStream();
            // Copies in 2048-byte chunks; read returns -1 at the end of the stream, and length
            // stops bytes left over from an earlier chunk from being written.
            while ((length = is.read(buff)) != -1) {
                os.write(buff, 0, length);
            }
            os.flush();
            returnPath = savedFile.getAbsolutePath();

        } catch (FileNotFoundException e) {
            // On a read or write error the method returns null, and a partly written file stays on
            // disk.
            KLog.e(e);
        } catch (IOException e) {
            KLog.e(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return returnPath;
    }
}

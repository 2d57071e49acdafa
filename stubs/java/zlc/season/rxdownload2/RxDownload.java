// Stands in for RxDownload (zlc.season.rxdownload2): downloads a URL over OkHttp into the save path, named after the URL's last segment.
package zlc.season.rxdownload2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {

    private static RxDownload instance;
    private final OkHttpClient client = new OkHttpClient();
    private String savePath;
    private int maxRetryCount;

    private RxDownload(Context context) {
        savePath = context.getFilesDir().getAbsolutePath();
    }

    public static synchronized RxDownload getInstance(Context context) {
        if (instance == null) {
            instance = new RxDownload(context.getApplicationContext());
        }
        return instance;
    }

    public RxDownload defaultSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    /**
     * Each download here runs as one stream, so the thread count is not used.
     */
    public RxDownload maxThread(int maxThread) {
        return this;
    }

    public RxDownload maxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
        return this;
    }

    /**
     * Downloads run on RxJava's io threads, so the number of downloads at once is not bounded here.
     */
    public RxDownload maxDownloadNumber(int maxDownloadNumber) {
        return this;
    }

    /**
     * Emits one DownloadStatus only after the whole file is written, unlike RxDownload, which
     * emits status updates as the download progresses.
     */
    public Observable<DownloadStatus> download(final String url) {
        return Observable.fromCallable(new Callable<DownloadStatus>() {
            @Override
            public DownloadStatus call() throws Exception {
                File file = fileFor(url);
                file.getParentFile().mkdirs();
                File part = new File(file.getPath() + ".part");
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    try (BufferedSink sink = Okio.buffer(Okio.sink(part))) {
                        sink.writeAll(response.body().source());
                    }
                }
                if (!part.renameTo(file)) {
                    throw new IOException("cannot write " + file);
                }
                return new DownloadStatus();
            }
        }).retry(maxRetryCount).subscribeOn(Schedulers.io());
    }

    public File[] getRealFiles(String url) {
        File file = fileFor(url);
        return file.exists() ? new File[]{file} : null;
    }

    private File fileFor(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return new File(savePath, TextUtils.isEmpty(name) ? "download" : name);
    }
}

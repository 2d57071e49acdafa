/*
 * Downloads an APK through the system DownloadManager into the public Downloads folder and then
 * opens it for installation. downloadAPK enqueues the request, remembers its id and registers a
 * receiver for the completion broadcast. The receiver queries that id: on success it unregisters
 * itself, launches the installer and shows a toast, and on failure it unregisters and shows an
 * error toast. installAPK reads the manager and id that downloadAPK stored, so downloadAPK must
 * run first on the same instance.
 */
package com.garrevex.android.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.garrevex.android.R;
import com.socks.library.KLog;

import io.ganguo.library.common.UIHelper;
import io.ganguo.library.util.FileUtils;

import java.io.File;

/**
 * 下载工具类
 */
public class DownloadUtil {

    private Context mContext;
    /**
     * Both fields are set only by downloadAPK and read later by checkStatus and installAPK. The id
     * identifies the one enqueued request that this instance follows.
     */
    private DownloadManager downloadManager;
    private long downloadId;

    public DownloadUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 下载新的APK
     *
     * @param url
     * @param filename
     */
    public void downloadAPK(String url, String filename) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);

        request.setAllowedOverRoaming(false);
        // The later setNotificationVisibility call, VISIBLE_NOTIFY_COMPLETED, replaces this value,
        // so the notification also stays after the download finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        String title = mContext.getString(R.string.app_name);
        request.setTitle(title);
        String description = mContext.getString(R.string.downloading_app);
        request.setDescription(description);
        request.setVisibleInDownloadsUi(true);
        // 下载中及下载完成后都显示通知
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //设置下载路径
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        request.setMimeType("application/vnd.android.package-archive");

        // 添加一个下载任务
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id that the status and install queries filter on. Calling
        // downloadAPK again replaces it and registers the receiver once more.
        downloadId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkStatus();
        }
    };

    /**
     * 查看下载状态
     */
    private void checkStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        // ACTION_DOWNLOAD_COMPLETE is broadcast for downloads in general, so the query is limited
        // to this instance's id. An empty cursor simply does nothing.
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    KLog.d("DownloadManager.STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    KLog.d("DownloadManager.STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    KLog.d("DownloadManager.STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    KLog.d("DownloadManager.STATUS_SUCCESSFUL");
                    // The receiver is unregistered only on SUCCESSFUL or FAILED, the final states.
                    // The paused, pending and running cases only log.
                    mContext.unregisterReceiver(receiver);
                    installAPK();
                    UIHelper.toastMessage(mContext, R.string.download_new_app_complete);
                    break;
                case DownloadManager.STATUS_FAILED:
                    KLog.d("DownloadManager.STATUS_FAILED");
                    mContext.unregisterReceiver(receiver);
                    UIHelper.toastMessage(mContext, R.string.timeout_error);
                    break;
            }
        }
    }

    /**
     * 安装下载的APK
     */
    public void installAPK() {

        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));

        if (c != null) {
            try {
                /**move the cursor to the first item*/
                c.moveToFirst();
                /**Fetching the required columns for the file to be installed*/
                String localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                String apkPath = null;
                // From Android N on, the path comes from the local URI column. Earlier versions
                // read the local filename column directly. A null path stops the install quietly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (localUri != null)
                        apkPath = Uri.parse(localUri).getPath();
                } else {
                    apkPath = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }

                if (apkPath == null)
                    return;

                File file = new File(apkPath);
                if (file.exists()) {
                    KLog.d("download file ：" + file.getAbsolutePath());
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(FileUtils.getUriForFile(mContext, file),
                            "application/vnd.android.package-archive");
                    // NEW_TASK lets startActivity run from a non-Activity context, and the
                    // read-grant flag lets the receiving installer open the content URI. Any
                    // exception is logged, and the cursor is closed in finally.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                KLog.e(e);
            } finally {
                c.close();
            }
        }
    }
}

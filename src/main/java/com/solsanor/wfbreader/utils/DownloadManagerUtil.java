/*
 * Queues an APK download with the system DownloadManager, saving it as WFBReader.apk in the public
 * Downloads directory. download checks the storage write permission only on Android 6.0 and later,
 * where that permission is granted at runtime. Without the permission it shows a dialog telling
 * the user to allow it on restart or in settings, and nothing is queued. startDownload skips the
 * check and queues directly.
 */
package com.solsanor.wfbreader.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

public class DownloadManagerUtil {

    private Context mContext;

    public DownloadManagerUtil(Context context) {
        this.mContext = context;
    }

    public void download(String downloadUrl, String name, String desc) {
        // Below API 23 the permission is granted at install time, so no check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startDownload(downloadUrl, name, desc);
            } else {
                // The dialog needs a context that can show windows, such as an Activity. It only
                // explains the problem and does not request the permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
                builder.setTitle("下载APP需要读写手机存储");
                builder.setMessage("1.请重启APP然后在开始界面选择【允许】读写手机存储权限\n2.或者进入手机权限设置界面开启");
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        } else {
            startDownload(downloadUrl, name, desc);
        }
    }

    public void startDownload(String downloadUrl, String name, String desc) {
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The system notification stays visible while downloading and after completion, so the
        // user can tap it to open the finished file.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // 设置下载后文件存放的位置
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "WFBReader.apk");
        request.setTitle(name);
        request.setDescription(desc);
        // The APK mime type lets the finished download be handed to the package installer when it
        // is opened.
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager manager = (DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download itself runs in the system service.
        manager.enqueue(request);
    }
}

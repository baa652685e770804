/*
 * Asks the user whether to update to a newer app version and, on confirmation, hands the APK
 * download to the system DownloadManager. The file is saved in the public Downloads directory
 * under a name built from the version name, and the system shows download progress and completion
 * as a notification. Nothing here installs the downloaded file.
 */
package com.quadedex.umarket.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.quadedex.umarket.R;
import com.quadedex.umarket.bean.LastVersionBean;

import java.io.File;

public class ApkUpdater {

    private static final String downloadDirName = Environment.DIRECTORY_DOWNLOADS;

    /**
     * Tries to create the public Downloads folder when it is absent, without checking the mkdir
     * result, and returns the directory type name rather than a path, because
     * setDestinationInExternalPublicDir takes that type.
     */
    private static String getDownloadDirectory() {
        File file = Environment.getExternalStoragePublicDirectory(downloadDirName);

        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        return downloadDirName;
    }

    public static void showUpdateDialog(final Context context, final LastVersionBean versionBean) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle("是否要进行更新？");
        builder.setMessage("发现新版本：" + versionBean.getVersion_name());
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For version name "1.2" the file is named dating_v1.2.apk.
                String fileName = "dating_v" + versionBean.getVersion_name() + ".apk";
                Uri resource = Uri.parse(versionBean.getApk_url());
                DownloadManager.Request request = new DownloadManager.Request(resource);
                String savePath = getDownloadDirectory();
                request.setDestinationInExternalPublicDir(savePath, fileName);
                request.setDescription("正在下载应用更新包");
                // Keeps the notification visible while downloading and after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                manager.enqueue(request);
            }
        });
        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
}

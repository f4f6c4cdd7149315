/*
 * Forwards Downloader callbacks to MainActivity's UI thread. Progress updates the downloading
 * dialog. Success closes the dialog and installs activity.apkFile. Failure closes the dialog,
 * shows a retry toast and reopens the update dialog.
 */
package com.dorrinex.newtrunk;

import com.dorrinex.newtrunk.dialog.DownloadingDialog;
import com.dorrinex.newtrunk.download.Downloader;
import com.dorrinex.newtrunk.util.InstallUtil;
import com.dorrinex.newtrunk.util.ToastUtil;

/**
 * 下载监听
 */
class ApkDownloadListener implements Downloader.OnDownloadListener {

    /**
     * Read at success time, so activity.apkFile must already be set; startDownload assigns it
     * before creating this listener.
     */
    final MainActivity activity;
    final DownloadingDialog dialog;

    ApkDownloadListener(MainActivity activity, DownloadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(final int progress) {
        activity.runOnUiThread(() -> dialog.setLoadingProgress(progress));
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            InstallUtil.startInstall(activity, activity.apkFile);
        });
    }

    @Override
    public void onFail() {
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            ToastUtil.showShort("下载失败了，请重新尝试");
            activity.showUpdateDialog();
        });
    }
}

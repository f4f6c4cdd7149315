/*
 * Relays the downloader's callbacks to the settings screen's UI thread. Progress updates the
 * downloading dialog. Success closes it and starts installing the activity's apkFile, and failure
 * closes it, shows a toast and reopens the update dialog so the user can try again.
 */
package com.dorrinex.newtrunk.activity;

import com.dorrinex.newtrunk.dialog.DownloadingDialog;
import com.dorrinex.newtrunk.download.Downloader;
import com.dorrinex.newtrunk.util.InstallUtil;

class ApkDownloadListener implements Downloader.OnDownloadListener {

    final  SettingActivity activity;
    final  DownloadingDialog dialog;

    ApkDownloadListener(SettingActivity activity, DownloadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onProgress(int progress) {
        activity.runOnUiThread(() -> dialog.setLoadingProgress(progress));
    }

    @Override
    public void onSuccess() {
            activity.runOnUiThread(() -> {
                dialog.dismiss();
                // apkFile is assigned by the activity before the download starts, so here it
                // points at the finished file.
                InstallUtil.startInstall(activity, activity.apkFile);
            });
    }

    @Override
    public  void onFail() {
            activity.runOnUiThread(() -> {
                dialog.dismiss();
                activity.toast("下载失败了，请重新尝试");
                activity.showUpdateDialog();
            });
    }
}

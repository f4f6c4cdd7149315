/*
 * Downloads a URL to a local file on a background thread and reports progress, success or failure
 * to an optional listener. startDownload stores the URL and target file in fields and starts a
 * DownloadThread. That thread sends a GET, copies the body into the file in 1 KB chunks and turns
 * the byte count into a percentage of the content length. exitDownload sets a flag that the copy
 * loop checks after each read, which ends the transfer without a success callback.
 */
package com.dorrinex.newtrunk.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件功能实现
 */
public class Downloader {
    private OnDownloadListener listener;
    /**
     * Volatile, so a write from the caller's thread is seen by the copy loop. Nothing in the class
     * clears it once it is set.
     */
    private volatile boolean isExit;
    private String mDownloadUrl;
    private File file;

    /**
     * The fields are assigned before start(), so the new thread sees them. Listener callbacks then
     * run on that thread, not on the caller's.
     */
    public void startDownload(String downloadUrl, File file) {
        this.mDownloadUrl = downloadUrl;
        this.file = file;
        new DownloadThread().start();//开始下载
    }

    public void exitDownload() {
        isExit = true;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }


    class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                URL url = new URL(mDownloadUrl);
                int total;
                int len;
                int rateTotal = 0;
                InputStream is;
                FileOutputStream fos;
                byte[] buf = new byte[1024];

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(38 * 1000);
                connection.setReadTimeout(38 * 1000);
                connection.setRequestMethod("GET");
                connection.connect();

                // Any status other than 200 throws, and the outer catch turns that into onFail.
                if (connection.getResponseCode() == 200) {
                    is = connection.getInputStream();
                    fos = new FileOutputStream(file);
                } else {
                    throw new RuntimeException("下载失败，请求服务器异常!");
                }

                try {
                    // This is -1 when the server sends no length; then total > 0 fails and no
                    // progress is reported.
                    total = connection.getContentLength();

                    while ((len = is.read(buf)) != -1 && !isExit) {
                        fos.write(buf, 0, len);
                        if (null != listener && total > 0) {
                            rateTotal += len;//累加进度
                            // Float arithmetic keeps rateTotal * 100 from overflowing int. For
                            // example, 512000 of 1024000 bytes gives 50.
                            int rate = (int) (rateTotal * 100f / total);
                            listener.onProgress(rate);
                        }
                    }
                } finally {
                    // The nested finally blocks close the file, then the stream, then the
                    // connection, each one even if the previous close throws.
                    try {
                        fos.close();
                    } finally {
                        try {
                            is.close();
                        } finally {
                            connection.disconnect();
                        }
                    }
                }
                // A transfer stopped through exitDownload reports neither success nor failure.
                if (!isExit && null != listener) {
                    listener.onSuccess();
                }
            } catch (Exception e) {
                if (null != listener) {
                    listener.onFail();
                }
                e.printStackTrace();
            }
        }
    }


    public interface OnDownloadListener {
        void onSuccess();

        void onFail();

        void onProgress(int progress);
    }
}

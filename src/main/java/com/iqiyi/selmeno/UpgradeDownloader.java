/*
 * After the upgrade check passes, it registers on the event bus, keeps the application context and
 * the upgrade entity, and shows an UpgradeDialog. When the user submits, the dialog switches to
 * progress mode and an OkHttp call streams the package into a private temp file. DownloadCallback
 * runs on OkHttp's thread and posts DownloadProgress events, which onApkDownloaded receives on the
 * main thread to update the dialog, dismiss it on failure, or open the system installer on
 * completion. reset cancels the call, dismisses the dialog and unregisters.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.UpgradeEntity;

/**
 * app upgrade: checking version, dialog preview, network request to download apk package and system package installer.
 * @see UpgradeChecker
 */
public class UpgradeDownloader extends UpgradeChecker implements UpgradeDialog.SubmitListener {
    Context context;
    Call call;
    UpgradeEntity entity;
    UpgradeDialog dialog;
    File downloadTemp;

    /**
     * Never vetoes showing; the upgrade flow always proceeds once the check finds an entity.
     */
    @Override
    protected boolean isAllowedToShow(Activity activity, UpgradeEntity entity) {
        return true;
    }

    /**
     * Registration must happen here, before any download, or progress events would have no
     * receiver.
     */
    @Override
    protected boolean isAllowedAfterCheck(Activity activity, UpgradeEntity entity) {
        EventBusHolder.register(this);
        // The application context is kept for file and installer work so an Activity is not held;
        // the dialog itself still uses the activity.
        this.context = activity.getApplicationContext();
        this.entity = entity;

        initDialog(activity, entity);
        return true;
    }

    /**
     * upgrade dialog
     * @param activity
     * @param entity
     */
    private void initDialog(Activity activity, UpgradeEntity entity) {
        // Shown immediately in buttons mode; submit returns to onSubmit through the listener.
        dialog = new UpgradeDialog(activity);
        dialog.setTitle(entity.title);
        dialog.setDescription(entity.desc);
        dialog.setSubmitListener(this);
        dialog.show();
    }

    /**
     * prepare link to the downloading file
     */
    private void prepareTempFile() {
        // Cleared first so a failed preparation leaves null, which startDownload treats as "do not
        // download".
        downloadTemp = null;

        if(context == null) {
            return;
        }

        // App-private directory, created if needed.
        File upgradeDir = context.getDir("upgrade", Context.MODE_PRIVATE);
        if(!upgradeDir.exists()) {
            upgradeDir.mkdirs();
        }

        // A file left by an earlier download is removed so the new one starts empty.
        File temp = new File(upgradeDir, ".temp");
        if(temp.exists()) {
            temp.delete();
        }

        // A create failure is only printed; the file is still kept, and the later FileOutputStream
        // opens it for writing anyway.
        try {
            temp.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        downloadTemp = temp;
    }

    @Override
    public void reset() {
        super.reset();

        // Cancelling an unfinished call stops further progress events from its stream.
        if(call != null && !call.isCanceled()) {
            call.cancel();
        }
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        context = null;
        EventBusHolder.unregister(this);
    }

    @Override
    public void onSubmit() {
        // Switching the view first means the progress text and bar are visible before the first
        // event arrives.
        dialog.showProgress();
        startDownload();
    }

    private void startDownload() {
        prepareTempFile();

        // Nothing is requested without an entity, a non-empty archive URL and a prepared temp
        // file; the error log shows which one is missing.
        if(entity != null && !TextUtils.isEmpty(this.entity.archive) && downloadTemp != null) {
            long length = entity.contentLength;
            Request request = new Request.Builder()
                    .header("Connection", "Keep-Alive")
                    .url(this.entity.archive)
                    .build();
            call = RetrofitHolder.getSharedClient().newCall(request);
            // The entity's declared size is passed as a fallback for responses without a usable
            // Content-Length.
            Callback callback = new DownloadCallback(downloadTemp, entity.contentLength);
            call.enqueue(callback);
        }
        else {
            Log.e("UpgradeDownload", "mEntity: " + entity + ", mDownloadTemp: " + downloadTemp);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApkDownloaded(DownloadProgress downloadProgress) {
        // Three cases: negative values mean failure (posted by onFailure as -1, -1), unequal
        // values mean in progress, equal values mean done.
        if(downloadProgress.total < 0 || downloadProgress.downloaded < 0) {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        else if(downloadProgress.downloaded != downloadProgress.total) {
            if(downloadProgress.total > 0 && dialog != null) {
                // Ratio of two floats, e.g. 4096 of 8192 gives 0.5.
                dialog.setProgress(downloadProgress.downloaded / downloadProgress.total);
            }
        }
        else {
            if(dialog != null && downloadTemp != null && downloadTemp.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Needed because the activity is started from the application context, not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(context, "com.iqiyi.selmeno.upgrade.fileprovider", downloadTemp);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                }
                else {
                    intent.setDataAndType(Uri.fromFile(downloadTemp), "application/vnd.android.package-archive");
                }

                // A failure to open the installer is only printed, and the dialog is still
                // dismissed below.
                try {
                    context.startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * store apk downloading outcomes
     */
    static class DownloadCallback implements Callback {
        /**
         * Target file and the entity's declared size, used when the response does not report one.
         */
        File mFile;
        long contentLength;

        public DownloadCallback(File file, long len) {
            mFile = file;
            contentLength = len;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            Log.e("UpgradeDownload", "download error", e);
            // The (-1, -1) pair is the failure signal that onApkDownloaded checks for.
            EventBusHolder.post(new DownloadProgress(-1, -1));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            ResponseBody body1 = response.body();
            if(body1 == null) {
                Log.e("UpgradeDownload", "response has no body");
                return;
            }

            // Size resolution: a digits-only Content-Length wins; otherwise the entity's size if
            // positive; otherwise a placeholder total.
            float totalSize = -1.0f;
            String contentLength = response.header("Content-Length");
            if(!TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength)) {
                totalSize = Float.valueOf(contentLength);
            }
            if(totalSize <= 0) {
                if(this.contentLength > 0) {
                    totalSize = this.contentLength;
                }
                else {
                    // 100,000,000 bytes, so progress stays small until the forced completion event
                    // after the loop.
                    totalSize = 10000 * 10000;
                }

            }
            InputStream inputStream = body1.byteStream();
            BufferedOutputStream fileOut = null;
            try {
                // append false truncates the file, so bytes from a previous attempt never remain.
                fileOut = new BufferedOutputStream(new FileOutputStream(mFile, false));
                byte[] buffer = new byte[8192];
                float downloadSize = 0;
                int len;
                while((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    fileOut.write(buffer, 0, len);
                    downloadSize += len;
                    // One event per chunk of up to 8192 bytes; when the body size equals the
                    // total, the last event already has downloaded == total and triggers the
                    // install.
                    EventBusHolder.post(new DownloadProgress(totalSize, downloadSize));
                }
                // report completion even when the received size differs from the expected one
                if(downloadSize != totalSize) {
                    // Example: total 1000 but 990 bytes received, so the loop's last event is 990
                    // of 1000 and this (1000, 1000) event triggers the install.
                    EventBusHolder.post(new DownloadProgress(totalSize, totalSize));
                }
            } finally {
                if(inputStream != null) {
                    try { inputStream.close(); } catch (IOException ignored) { }
                }
                if(fileOut != null) {
                    try { fileOut.close(); } catch (IOException ignored) { }
                }
            }
        }
    }

    /**
     * Byte counts as floats; negative values in either field mean the download failed.
     */
    public static class DownloadProgress {
        float total;
        float downloaded;

        public DownloadProgress(float total, float downloaded) {
            this.total = total;
            this.downloaded = downloaded;
        }
    }
}

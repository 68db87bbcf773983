// Stand-in for CheckUpdateLibrary's update dialogs: the version's facts, and the apk download behind the button.
package com.qiangxi.checkupdatelibrary.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseUpdateDialog<T extends BaseUpdateDialog<T>> {

    protected final Activity activity;
    private final boolean force;
    protected boolean showProgress;
    private float appSize;
    private String downloadUrl;
    private String title;
    private String releaseTime;
    private String versionName;
    private String updateDesc;
    private String fileName;
    private String filePath;

    BaseUpdateDialog(Activity activity, boolean force) {
        this.activity = activity;
        this.force = force;
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T setAppSize(float appSize) {
        this.appSize = appSize;
        return self();
    }

    public T setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return self();
    }

    public T setTitle(String title) {
        this.title = title;
        return self();
    }

    public T setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
        return self();
    }

    public T setVersionName(String versionName) {
        this.versionName = versionName;
        return self();
    }

    public T setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
        return self();
    }

    public T setFileName(String fileName) {
        this.fileName = fileName;
        return self();
    }

    public T setFilePath(String filePath) {
        this.filePath = filePath;
        return self();
    }

    protected String message() {
        return "版本：" + versionName + "\n大小：" + appSize + "MB\n发布时间：" + releaseTime + "\n\n" + updateDesc;
    }

    /** Subclasses add what only they show. */
    protected void build(AlertDialog.Builder builder) {
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message())
                .setPositiveButton("立即更新", null);
        if (force) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("以后再说", null);
        }
        build(builder);
        final AlertDialog dialog = builder.show();
        // a forced update stays on screen; the app's onRequestPermissionsResult calls download() for codes 0 and 1
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!force) {
                    dialog.dismiss();
                }
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    download();
                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, force ? 1 : 0);
                }
            }
        });
    }

    /** Fetches downloadUrl into filePath/fileName on a background thread. */
    public void download() {
        final Handler main = new Handler(Looper.getMainLooper());
        final ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        final AlertDialog progress = showProgress || force
                ? new AlertDialog.Builder(activity).setTitle("正在下载").setView(bar).setCancelable(false).show()
                : null;
        final File file = new File(filePath, fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    final int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        int done = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100L / total) : 0;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    bar.setProgress(percent);
                                }
                            });
                        }
                    } finally {
                        conn.disconnect();
                    }
                    result = "下载完成：" + file.getPath();
                } catch (IOException e) {
                    result = "下载失败：" + e.getMessage();
                }
                final String message = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress != null) {
                            progress.dismiss();
                        }
                        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }, "update-download").start();
    }
}

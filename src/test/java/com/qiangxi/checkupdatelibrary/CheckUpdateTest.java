package com.qiangxi.checkupdatelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.qiangxi.checkupdatelibrary.callback.CheckUpdateCallback2;
import com.qiangxi.checkupdatelibrary.dialog.ForceUpdateDialog;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateTest {

    private HttpServer server;
    private String base;
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws IOException {
        // 127.* is never proxied, so this local server answers directly
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                byte[] body = (path.equals("/app.apk") ? "APK" : "{\"query\":\"" + ex.getRequestURI().getQuery()
                        + "\"}").getBytes("UTF-8");
                ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 250 && box[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String check(String url) throws InterruptedException {
        final Object[] answer = new Object[1];
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        Q.checkUpdate("GET", url, params, new CheckUpdateCallback2() {
            @Override
            public void onCheckUpdateSuccess(String result) {
                answer[0] = "ok " + result;
            }

            @Override
            public void onCheckUpdateFailure(String failureMessage) {
                answer[0] = "failed " + failureMessage;
            }
        });
        await(answer);
        return (String) answer[0];
    }

    @Test
    public void checkUpdateAnswersWithTheBodyOrTheFailure() throws Exception {
        assertEquals("ok {\"query\":\"type=android\"}", check(base + "/Version/get"));
        assertEquals("failed HTTP 404", check(base + "/missing"));
    }

    private static Object[] downloaded() throws InterruptedException {
        final Object[] toast = new Object[1];
        for (int i = 0; i < 250 && toast[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            toast[0] = ShadowToast.getTextOfLatestToast();
        }
        return toast;
    }

    @Test
    public void updateDialogShowsTheVersionAndDownloads() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new UpdateDialog(activity).setAppSize(12.5f).setDownloadUrl(base + "/app.apk").setTitle("更新啦")
                .setReleaseTime("2024-01-01").setVersionName("3.7.0").setUpdateDesc("修复问题")
                .setFileName("app.apk").setFilePath(dir.getPath()).setShowProgress(true).setIconResId(0)
                .setAppName("畅e生活").show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("应用：畅e生活\n版本：3.7.0\n大小：12.5MB\n发布时间：2024-01-01\n\n修复问题",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("下载完成：" + new File(dir, "app.apk").getPath(), downloaded()[0]);
        assertEquals("APK", new String(Files.readAllBytes(new File(dir, "app.apk").toPath()), "UTF-8"));
    }

    @Test
    public void forceDialogStaysAndAsksForStorageFirst() throws Exception {
        File dir = Files.createTempDirectory("update").toFile();
        ForceUpdateDialog force = new ForceUpdateDialog(activity).setAppSize(1f).setDownloadUrl(base + "/app.apk")
                .setTitle("更新啦").setReleaseTime("2024-01-01").setVersionName("3.7.0").setUpdateDesc("必须更新")
                .setFileName("app.apk").setFilePath(dir.getPath());
        force.show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        force.download(); // what the app's onRequestPermissionsResult does once granted
        assertEquals("下载完成：" + new File(dir, "app.apk").getPath(), downloaded()[0]);
    }
}

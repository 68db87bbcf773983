package libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import backend.TestBackend;
import okhttp3.Call;
import okhttp3.MediaType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** okhttputils stand-in against a local echo server (127.0.0.1 is not proxied) and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery() + "|" + type + "|"
                    + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            try {
                Thread.sleep(800);
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getSendsParamsInQuery() {
        Result r = new Result();
        OkHttpUtils.get().url(base + "/echo").addParams("a", "1").addParams("b", "x y").build().execute(r);
        assertEquals("GET|a=1&b=x%20y|null|", r.await());
        assertTrue(r.onMain);
    }

    @Test
    public void postSendsForm() {
        Result r = new Result();
        OkHttpUtils.post().url(base + "/echo").addParams("param", "{\"id\":1}").build().execute(r);
        assertEquals("POST|null|application/x-www-form-urlencoded|param=%7B%22id%22%3A1%7D", r.await());
    }

    @Test
    public void postWithFileIsMultipart() throws IOException {
        File f = File.createTempFile("upload", ".jpg");
        Files.write(f.toPath(), "JPEGDATA".getBytes(StandardCharsets.UTF_8));
        Result r = new Result();
        OkHttpUtils.post().url(base + "/echo").addFile("file", "a.jpg", f).addParams("token", "t1").build().execute(r);
        String got = r.await();
        assertTrue(got, got.contains("|multipart/form-data; boundary="));
        assertTrue(got, got.contains("name=\"token\"") && got.contains("t1"));
        assertTrue(got, got.contains("name=\"file\"; filename=\"a.jpg\"") && got.contains("JPEGDATA"));
    }

    @Test
    public void postStringSendsContentWithItsType() {
        Result r = new Result();
        OkHttpUtils.postString().url(base + "/echo").content("{\"k\":\"v\"}")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(r);
        assertEquals("POST|null|application/json; charset=utf-8|{\"k\":\"v\"}", r.await());
    }

    @Test
    public void fileCallBackSavesTheBody() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        final AtomicReference<File> saved = new AtomicReference<>();
        OkHttpUtils.get().url(base + "/echo").addParams("q", "1").build().execute(new FileCallBack(dir.getPath(), "x.txt") {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(File response, int id) {
                saved.set(response);
            }
        });
        File f = await(saved);
        assertEquals(new File(dir, "x.txt"), f);
        assertEquals("GET|q=1|null|", new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void errorAnswerThroughTheProxyIsAnError() {
        TestBackend.start();
        Result r = new Result();
        OkHttpUtils.post().url("http://203.0.113.10/viewlife/lib1/none.action").addParams("a", "b").build().execute(r);
        assertNull(r.await());
        assertTrue(r.error instanceof IOException);
        assertTrue(TestBackend.requests().contains("POST /lib1/none.action"));
    }

    @Test
    public void cancelTagDropsTheCall() throws InterruptedException {
        Result r = new Result();
        Object tag = new Object();
        OkHttpUtils.get().url(base + "/slow").tag(tag).build().execute(r);
        OkHttpUtils.getInstance().cancelTag(tag);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(r.body.get());
        assertNull(r.error);
    }

    private static class Result extends StringCallback {
        final AtomicReference<String> body = new AtomicReference<>();
        volatile Exception error;
        volatile boolean onMain;

        @Override
        public void onError(Call call, Exception e, int id) {
            error = e;
            body.set("");
        }

        @Override
        public void onResponse(String response, int id) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            body.set(response);
        }

        String await() {
            String b = OkHttpUtilsTest.await(body);
            return error != null ? null : b;
        }
    }

    static <T> T await(AtomicReference<T> ref) {
        long end = System.currentTimeMillis() + 10000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return ref.get();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}

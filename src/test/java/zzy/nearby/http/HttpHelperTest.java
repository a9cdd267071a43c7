/*
 * Tests HttpHelper against the test server. A server reply that carries an error code reaches
 * `onError` as an HttpError, a refused connection reaches it as another kind of Throwable, and
 * `putFile` uploads bytes that can be read back from the URL it returns. `postAndFail` subscribes
 * with a BaseSubscriber, records the error and whether `bErrorExcuted` handled it, and checks that
 * rule for every failure it sees.
 */
package zzy.nearby.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import cn.ucloud.ufilesdk.Callback;
import zzy.nearby.AppTestBase;
import zzy.nearby.base.BaseSubscriber;

public class HttpHelperTest extends AppTestBase {

    private Throwable postAndFail(String url) {
        // Atomic holders let the subscriber callbacks hand values to the polling test, whatever
        // thread they run on.
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final AtomicReference<Boolean> handled = new AtomicReference<>();
        RequestParam param = new RequestParam();
        param.put("mobile", "13900000000");
        param.put("password", "x");
        HttpHelper.post(url, param).subscribe(new BaseSubscriber<JSONObject>() {
            @Override
            public void onNext(JSONObject jsonObject) {
            }

            @Override
            public void onError(Throwable e) {
                // Calls the base handler first so the error goes through the same path as in the
                // app.
                super.onError(e);
                handled.set(bErrorExcuted(e));
                error.set(e);
            }
        });
        waitFor(() -> error.get() != null);
        // Rule: `bErrorExcuted` reports the error as handled only when it is not an HttpError.
        assertEquals(!(error.get() instanceof HttpError), handled.get());
        return error.get();
    }

    @Test
    public void serverErrorCodeReachesOnErrorAsHttpError() {
        Throwable e = postAndFail("https://api.nearby.example/nearby/user/login");
        assertTrue(e instanceof HttpError);
        // This login is refused by the server with code 6 and a non-empty message.
        assertEquals(6, ((HttpError) e).getCode());
        assertFalse(((HttpError) e).getMsg().isEmpty());
    }

    @Test
    public void networkFailureReachesOnError() throws Exception {
        int closed;
        // Binding to port 0 gets a free port. Closing the socket leaves nothing listening there,
        // so the connection below is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Points requests at the closed port, so the request fails before any server reply.
        System.setProperty("nearby.server", "http://127.0.0.1:" + closed);
        assertFalse(postAndFail("https://api.nearby.example/nearby/user/login") instanceof HttpError);
    }

    @Test
    public void putFileUploadIsStoredAndServedBack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.jpg");
        byte[] bytes = "picture bytes".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        final AtomicReference<JSONObject> done = new AtomicReference<>();
        HttpHelper.putFile(RuntimeEnvironment.getApplication(), file, null, "nearby-images", "nearby/a.jpg", new Callback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                done.set(jsonObject);
            }

            @Override
            public void onProcess(long l) {
            }

            @Override
            public void onFail(JSONObject jsonObject) {
                // Failure also sets a value, so the wait below ends instead of polling until
                // timeout.
                done.set(new JSONObject());
            }
        });
        waitFor(() -> done.get() != null);
        String url = done.get().optString("url");
        // The bytes are stored under the same bucket and key given to `putFile`.
        assertNotNull(server.store().file("nearby-images", "nearby/a.jpg"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        // Copies the stream in 1 KB chunks until `read` returns -1 at the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

/*
 * Sends POST requests to the server and turns each reply into a JSONObject. post() runs execute()
 * on the IO scheduler and delivers the result on the Android main thread. execute() adds the login
 * token, picks multipart or url-encoded encoding, writes the body and checks the reply's code
 * field. putFile() streams a raw file body to the upload host and reports to an upload callback.
 * Every connection goes through open(), which applies resolve() so the nearby.server system
 * property can redirect the host.
 */
package zzy.nearby.http;

import android.app.ProgressDialog;
import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import cn.ucloud.ufilesdk.Callback;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import zzy.nearby.app.UserManager;
import zzy.nearby.data.User;

/**
 * 网络请求：POST 表单（含文件时为 multipart），结果在主线程返回；
 * 系统属性 nearby.server 设定时，请求发往该服务器
 */
public class HttpHelper {

    private static final String UFILE_HOST = "http://ufile.nearby.example";

    /**
     * Lazy: nothing is sent until subscribed, and each new subscription sends the request again.
     */
    public static Observable<JSONObject> post(final String url, final RequestParam param) {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return execute(url, param);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传文件到存储空间 bucket 下的 key
     */
    public static void putFile(Context context, final File file, ProgressDialog dialog, final String bucket,
                               final String key, final Callback callback) {
        Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                // The file bytes are the whole request body, with no form encoding and no login
                // token.
                HttpURLConnection conn = open(UFILE_HOST + "/ufile/" + bucket + "/" + key);
                // Declaring the exact length lets the body stream out instead of being buffered in
                // memory first.
                conn.setFixedLengthStreamingMode(file.length());
                OutputStream out = conn.getOutputStream();
                // copy closes the file stream; the connection's output is closed on the next line.
                copy(new FileInputStream(file), out);
                out.close();
                return read(conn);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new rx.Subscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject json) {
                        // Progress is reported once, as the full length, only after the upload has
                        // finished.
                        callback.onProcess(file.length());
                        callback.onSuccess(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the callback as a JSON object with a msg field; a null
                        // message becomes the text "null".
                        JSONObject json = new JSONObject();
                        try {
                            json.put("msg", String.valueOf(e.getMessage()));
                        } catch (Exception ignored) {
                        }
                        callback.onFail(json);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    static String resolve(String url) {
        String server = System.getProperty("nearby.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://") + 3;
        int end = url.indexOf('/', start);
        return server + (end < 0 ? "" : url.substring(end));
    }

    /**
     * 10 s to connect and 20 s per read; every request, uploads included, is a POST with a body.
     */
    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        return conn;
    }

    private static JSONObject execute(String url, RequestParam param) throws Exception {
        // Copies into a new map so adding the token leaves the caller's map unchanged;
        // LinkedHashMap keeps the caller's field order in the body.
        RequestParam all = new RequestParam();
        all.putAll(param);
        User user = UserManager.getUserManager().getLoginUser();
        // A token already in param wins; with no logged-in user, no token is sent.
        if (user != null && !all.containsKey("token")) {
            all.put("token", user.getToken());
        }
        boolean multipart = false;
        // A single File value switches the whole body to multipart.
        for (Object value : all.values()) {
            multipart |= value instanceof File;
        }
        HttpURLConnection conn = open(url);
        OutputStream out;
        if (multipart) {
            String boundary = UUID.randomUUID().toString();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            out = conn.getOutputStream();
            for (Map.Entry<String, Object> e : all.entrySet()) {
                // Each part is a boundary line, its headers, a blank line, the content and a
                // closing CRLF.
                out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
                if (e.getValue() instanceof File) {
                    File file = (File) e.getValue();
                    out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    copy(new FileInputStream(file), out);
                } else {
                    // Non-file values are written as their string text; a null value becomes
                    // "null".
                    out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                            + e.getValue()).getBytes("UTF-8"));
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary with a trailing -- ends the body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> e : all.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Both key and value are URL-encoded, e.g. {a=1, b=x y} becomes a=1&b=x+y.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
        }
        out.close();
        JSONObject json = read(conn);
        // A reply without a code field counts as -1 and so as an error; the message comes from
        // msg, or is empty if that is absent.
        int code = json.optInt("code", -1);
        if (code != 0) {
            throw new HttpError(code, json.optString("msg"));
        }
        return json;
    }

    private static JSONObject read(HttpURLConnection conn) throws Exception {
        int status = conn.getResponseCode();
        // Status 400 and above reads the error stream, which can be null.
        InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        copy(in, bytes);
        // The error body is read fully and then dropped; only a status below 400 is parsed as
        // JSON.
        if (status >= 400) {
            throw new IOException("HTTP " + status);
        }
        // The body must be a JSON object; otherwise JSONObject throws and the error reaches the
        // subscriber.
        return new JSONObject(bytes.toString("UTF-8"));
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Stops at end of stream, when read returns -1. Only the input stream is closed; the
        // caller closes the output.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}

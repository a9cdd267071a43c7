// Stand-in for the Nearby backend: the file store standing in for UCloud UFile (POST raw bytes, GET them back).
package nearby.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nearby.server.NearbyServer.ApiError;
import nearby.server.NearbyServer.Raw;
import nearby.server.NearbyServer.Req;

/**
 * /ufile/&lt;bucket&gt;/&lt;key&gt;: POST stores the raw body and answers the absolute url; GET serves the bytes
 * (404 when absent). The catalogue's gift pictures are served from the classpath (bucket nearby-gift).
 */
final class FileApi {

    FileApi(NearbyServer s) {
        s.on("/ufile/", this::file);
    }

    private Object file(Req r) throws IOException {
        String ref = r.tail;
        int slash = ref.indexOf('/');
        if (slash <= 0 || slash == ref.length() - 1 || ref.contains("..")) {
            throw new ApiError(2, "bucket and key needed");
        }
        if ("POST".equals(r.method) || "PUT".equals(r.method)) {
            r.store.putFile(ref, r.body);
            JsonObject o = Views.obj();
            o.addProperty("url", r.url(ref));
            return o;
        }
        byte[] data = r.store.files.get(ref);
        if (data == null && ref.startsWith(GiftApi.BUCKET + "/")) {
            data = resource("gifts/" + ref.substring(GiftApi.BUCKET.length() + 1));
        }
        if (data == null) {
            return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        }
        return new Raw(200, type(ref), data);
    }

    private static byte[] resource(String name) throws IOException {
        InputStream in = FileApi.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String type(String ref) {
        String lower = ref.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        if (lower.endsWith(".amr")) {
            return "audio/amr";
        }
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }
}

// Stand-in for the Nearby backend: the user tab's news (from the catalogue) and pictures (the users' photo posts).
package nearby.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import nearby.server.NearbyServer.Req;
import nearby.server.Store.DynamicRec;
import nearby.server.Store.UserRec;

final class NewsApi {

    NewsApi(NearbyServer s) {
        s.on("/nearby/main/news", this::news);
        s.on("/nearby/main/pictures", this::pictures);
    }

    /** The catalogue's news, newest first: news [{id, title, content, time}]. */
    private Object news(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.store.catalogueArray("news")) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray a = new JsonArray();
        for (JsonObject n : list) {
            a.add(n);
        }
        JsonObject o = Views.obj();
        o.add("news", a);
        return o;
    }

    /** The photos users have posted, newest first (Image rows); none of users blocked with the caller. */
    private Object pictures(Req r) {
        Store s = r.store;
        UserRec me = r.user();
        List<DynamicRec> list = new ArrayList<>(s.dynamics.values());
        JsonArray a = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            DynamicRec d = list.get(i);
            UserRec owner = s.users.get(d.ownerId);
            if (d.fileRef != null && owner != null && !s.blocked(me, owner)) {
                a.add(Views.image(d, me, r));
            }
        }
        JsonObject o = Views.obj();
        o.add("images", a);
        return o;
    }
}

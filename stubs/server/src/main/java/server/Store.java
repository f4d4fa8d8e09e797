package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The stand-in server's state (the seed's lists, tokens, latest answers, favourites) and the
 * helpers its endpoints share: parameters and users of a request, paging, filters, the question
 * object, grading, records, notes and likes.
 */
class Store {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final JsonObject db;
    /** token → user id. */
    final Map<String, String> tokens = new HashMap<>();
    /** "user|item" → the last saved answer {item_id, u_answer, u_score, is_right}, oldest first. */
    final Map<String, JsonObject> latest = new LinkedHashMap<>();
    /** "user|item" of every favourite. */
    final Set<String> favs = new HashSet<>();
    /** lower-case path → endpoint. */
    final Map<String, Route> routes = new HashMap<>();
    private int seq = 10000;

    Store(JsonObject db) {
        this.db = db;
        for (JsonObject u : list("users")) {
            if (!s(u, "token").isEmpty()) tokens.put(s(u, "token"), s(u, "id"));
        }
        for (JsonObject r : list("records")) {
            JsonObject a = r.getAsJsonObject("answers");
            for (String id : a.keySet()) {
                JsonObject x = a.getAsJsonObject(id).deepCopy();
                x.addProperty("item_id", id);
                remember(s(r, "user_id"), x);
            }
        }
    }

    /** One endpoint: reads the request and returns the reply's data, or throws Err. */
    interface Route {
        Object run(Req r);
    }

    /** A reply other than 200: its code, msg and optional data. */
    static class Err extends RuntimeException {
        final int code;
        final Object data;

        Err(int code, String msg) {
            this(code, msg, null);
        }

        Err(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    /** The parameters of one request, its user and the msg of its reply. */
    class Req {
        final Map<String, String> p;
        String msg = "success";

        Req(Map<String, String> p) {
            this.p = p;
        }

        /** The parameter, "" when absent or sent as "null"/"undefined". */
        String get(String k) {
            String v = p.get(k);
            return v == null || v.equals("null") || v.equals("undefined") ? "" : v.trim();
        }

        String need(String k) {
            String v = get(k);
            if (v.isEmpty()) throw new Err(400, "缺少参数" + k);
            return v;
        }

        int num(String k, int d) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }

        /** The token's user, null for a guest; a present but unknown token is 403. */
        JsonObject user() {
            String t = get("token");
            if (t.isEmpty()) return null;
            String id = tokens.get(t);
            if (id == null) throw new Err(403, "登录失效，请重新登录");
            return find("users", "id", id);
        }

        /** The user, required: 401 without a token. */
        JsonObject me() {
            JsonObject u = user();
            if (u == null) throw new Err(401, "请先登录");
            return u;
        }

        String uid() {
            return s(user(), "id");
        }
    }

    /** The id of the request's user, required (401 without a token). */
    String me(Req r) {
        return s(r.me(), "id");
    }

    // ---- JSON and list helpers ----

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String or(String v, String d) {
        return v.isEmpty() ? d : v;
    }

    /** True when want is "" (no filter) or equals have. */
    static boolean eqOr(String want, String have) {
        return want.isEmpty() || want.equals(have);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], G.toJsonTree(kv[k + 1]));
        return o;
    }

    static <T> List<T> rev(List<T> l) {
        Collections.reverse(l);
        return l;
    }

    static <T, R> List<R> map(List<T> l, Function<T, R> f) {
        List<R> out = new ArrayList<>();
        for (T t : l) out.add(f.apply(t));
        return out;
    }

    /** A number as the replies write it: "7", "6.5". */
    static String fmt(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String newId() {
        return String.valueOf(++seq);
    }

    JsonArray arr(String key) {
        JsonArray a = db.getAsJsonArray(key);
        if (a == null) db.add(key, a = new JsonArray());
        return a;
    }

    List<JsonObject> list(String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(key)) l.add(e.getAsJsonObject());
        return l;
    }

    List<JsonObject> where(String key, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : list(key)) if (f.test(o)) l.add(o);
        return l;
    }

    JsonObject find(String key, String field, String v) {
        for (JsonObject o : list(key)) if (s(o, field).equals(v)) return o;
        return null;
    }

    /** find, or 404. */
    JsonObject must(String key, String field, String v) {
        JsonObject o = find(key, field, v);
        if (o == null) throw new Err(404, "数据不存在");
        return o;
    }

    void removeIf(String key, Predicate<JsonObject> f) {
        JsonArray keep = new JsonArray();
        for (JsonObject o : list(key)) if (!f.test(o)) keep.add(o);
        db.add(key, keep);
    }

    /** The paged wrapper over the whole list (page from 1, limit default 10). */
    static JsonObject page(Req r, List<?> all) {
        int lim = Math.max(1, r.num("limit", 10)), pg = Math.max(1, r.num("page", 1)), n = all.size();
        JsonArray d = new JsonArray();
        for (long k = (long) (pg - 1) * lim; k < Math.min(n, (long) pg * lim); k++) d.add(G.toJsonTree(all.get((int) k)));
        return obj("total", n, "per_page", lim, "current_page", pg, "last_page", Math.max(1, (n + lim - 1) / lim), "data", d);
    }

    /** The rows of key that pass every {field, op: eq|like, val} of the JSON list in param data. */
    List<JsonObject> filtered(Req r, String key) {
        String raw = r.get("data");
        JsonArray f = raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
        return where(key, o -> {
            for (JsonElement e : f) {
                JsonObject c = e.getAsJsonObject();
                String have = s(o, s(c, "field")), v = s(c, "val");
                boolean ok = "like".equalsIgnoreCase(s(c, "op"))
                        ? have.toLowerCase().contains(v.replace("%", "").toLowerCase()) : have.equals(v);
                if (!ok) return false;
            }
            return true;
        });
    }

    // ---- questions and answers ----

    JsonObject item(String id) {
        return find("items", "item_id", id);
    }

    /** 6 or 7 for the children of a shared group, else the item type 1–5. */
    static int code(JsonObject it) {
        int m = i(it, "main_type");
        return m == 6 || m == 7 ? m : i(it, "type");
    }

    String typeName(int code) {
        return s(find("item_types", "id", String.valueOf(code)), "name");
    }

    /** A chapter id and the ids of all its descendants. */
    Set<String> tree(String id) {
        Set<String> t = new HashSet<>(Collections.singleton(id));
        for (boolean more = true; more; ) {
            more = false;
            for (JsonObject c : list("chapters")) if (t.contains(s(c, "pid")) && t.add(s(c, "id"))) more = true;
        }
        return t;
    }

    List<JsonObject> knowItems(String know) {
        Set<String> t = tree(know);
        return where("items", it -> t.contains(s(it, "know_id")));
    }

    List<JsonObject> paperItems(String paper) {
        return where("items", it -> s(it, "paper_id").equals(paper));
    }

    /** The chapter or paper an item belongs to. */
    JsonObject owner(JsonObject it) {
        return s(it, "paper_id").isEmpty() ? find("chapters", "id", s(it, "know_id")) : find("papers", "id", s(it, "paper_id"));
    }

    String subjectOf(JsonObject it) {
        return s(owner(it), "subject_id");
    }

    JsonObject subject(String id) {
        for (JsonObject e : list("exams")) {
            for (JsonElement x : e.getAsJsonArray("subjects")) if (s(x.getAsJsonObject(), "id").equals(id)) return x.getAsJsonObject();
        }
        return null;
    }

    String examOf(String subjectId) {
        for (JsonObject e : list("exams")) {
            for (JsonElement x : e.getAsJsonArray("subjects")) if (s(x.getAsJsonObject(), "id").equals(subjectId)) return s(e, "id");
        }
        return "";
    }

    JsonObject last(String uid, String item) {
        return latest.get(uid + "|" + item);
    }

    boolean wrong(String uid, JsonObject it) {
        JsonObject a = last(uid, s(it, "item_id"));
        return a != null && i(a, "is_right") == 0;
    }

    void remember(String uid, JsonObject answer) {
        String k = uid + "|" + s(answer, "item_id");
        latest.remove(k);
        latest.put(k, answer);
    }

    Function<String, JsonObject> fromLatest(String uid) {
        return id -> last(uid, id);
    }

    static Function<String, JsonObject> fromRecord(JsonObject rec) {
        JsonObject a = rec.getAsJsonObject("answers");
        return a::getAsJsonObject;
    }

    /** The question object, with last_* from ans (null: none). */
    JsonObject q(JsonObject it, String uid, Function<String, JsonObject> ans) {
        JsonObject q = it.deepCopy();
        String id = s(it, "item_id");
        q.addProperty("type", i(it, "type"));
        q.addProperty("main_type", i(it, "main_type"));
        q.addProperty("pid", i(it, "pid"));
        for (String[] d : new String[][]{{"type_name", typeName(code(it))}, {"main_title", ""}, {"answer", ""},
                {"analysis", ""}, {"score", "1"}, {"min", "0"}}) {
            q.addProperty(d[0], or(s(it, d[0]), d[1]));
        }
        JsonArray opts = new JsonArray();
        JsonArray src = it.getAsJsonArray("options");
        for (int k = 0; src != null && k < src.size(); k++) {
            JsonObject o = src.get(k).getAsJsonObject();
            opts.add(obj("id", s(o, "id"), "content", s(o, "content"), "orderno", k + 1, "word_id", String.valueOf((char) ('A' + k))));
        }
        q.add("options", opts);
        q.addProperty("is_favorites", favs.contains(uid + "|" + id) ? "1" : "0");
        JsonObject a = ans == null ? null : ans.apply(id);
        q.addProperty("last_answer", s(a, "u_answer"));
        q.addProperty("user_score", a == null ? "0" : or(s(a, "u_score"), "0"));
        q.addProperty("is_right", i(a, "is_right"));
        JsonArray net = new JsonArray();
        for (JsonObject n : rev(where("notes", n -> s(n, "item_id").equals(id) && "2".equals(s(n, "status"))))) {
            if (net.size() < 3) net.add(note(n, uid));
        }
        q.add("netnote", net);
        JsonObject mine = myNote(uid, id);
        if (mine != null) q.add("mynote", note(mine, uid));
        return q;
    }

    /** TopicBean data: {list:[Q], recordsId}. */
    JsonObject topic(List<JsonObject> its, String uid, Function<String, JsonObject> ans, String recordsId) {
        JsonArray l = new JsonArray();
        for (JsonObject it : its) l.add(q(it, uid, ans));
        return obj("list", l, "recordsId", recordsId);
    }

    static Set<String> ids(String s) {
        Set<String> set = new HashSet<>();
        for (String x : s.split(",")) if (!x.trim().isEmpty()) set.add(x.trim());
        return set;
    }

    /** One answer re-graded for types 1–4 (equal sets right, a proper subset of 2/3 scores min); type 5 kept. */
    static JsonObject grade(JsonObject it, JsonObject a) {
        String ua = s(a, "u_answer"), sc = or(s(a, "u_score"), "0");
        int ok = i(a, "is_right"), t = i(it, "type");
        if (t >= 1 && t <= 4) {
            Set<String> right = ids(s(it, "answer")), got = ids(ua);
            ok = right.equals(got) ? 1 : 0;
            sc = ok == 1 ? or(s(it, "score"), "1")
                    : (t == 2 || t == 3) && !got.isEmpty() && right.containsAll(got) ? or(s(it, "min"), "0") : "0";
        }
        return obj("item_id", s(it, "item_id"), "u_answer", ua, "u_score", sc, "is_right", ok);
    }

    /** Grades every answer of param answerData and stores each as the user's latest answer. */
    List<JsonObject> mark(Req r, String uid) {
        List<JsonObject> out = new ArrayList<>();
        String raw = r.get("answerData");
        if (raw.isEmpty()) return out;
        for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
            JsonObject it = item(s(e.getAsJsonObject(), "item_id"));
            if (it == null) continue;
            JsonObject g = grade(it, e.getAsJsonObject());
            remember(uid, g);
            out.add(g);
        }
        return out;
    }

    // ---- records ----

    JsonObject newRecord(String uid, String kind, String ref, List<JsonObject> its, String type) {
        JsonArray ids = new JsonArray();
        for (JsonObject it : its) ids.add(s(it, "item_id"));
        JsonObject rec = obj("id", newId(), "user_id", uid, "kind", kind, kind + "_id", ref, "item_ids", ids,
                "records_type", type, "status", 0, "answers", new JsonObject(), "score", "", "use_time", "",
                "create_time", now(), "last_time", now());
        arr("records").add(rec);
        return rec;
    }

    /** The user's newest record of a chapter or paper (open ones only if open), or null. */
    JsonObject lastRecord(String uid, String kind, String ref, boolean open) {
        for (JsonObject x : rev(list("records"))) {
            if (s(x, "user_id").equals(uid) && s(x, kind + "_id").equals(ref) && (!open || i(x, "status") == 0)) return x;
        }
        return null;
    }

    /** know/saveRecords and paper/savePaperRecords: merge graded answers into the record. */
    Object save(Req r, String kind) {
        String uid = me(r);
        List<JsonObject> got = mark(r, uid);
        if (got.isEmpty()) return "";
        JsonObject rec = find("records", "id", r.get("recordsId"));
        if (rec == null || !s(rec, "user_id").equals(uid) || !s(rec, "kind").equals(kind)) {
            JsonPrimitive first = new JsonPrimitive(s(got.get(0), "item_id"));
            rec = null;
            for (JsonObject x : rev(list("records"))) {
                if (rec == null && s(x, "user_id").equals(uid) && s(x, "kind").equals(kind) && i(x, "status") == 0
                        && x.getAsJsonArray("item_ids").contains(first)) rec = x;
            }
            if (rec == null) {
                JsonObject it = item(first.getAsString());
                String ref = s(it, kind + "_id");
                if (ref.isEmpty()) throw new Err(404, "记录不存在");
                rec = newRecord(uid, kind, ref, kind.equals("know") ? knowItems(ref) : paperItems(ref), "1");
            }
        }
        JsonObject answers = rec.getAsJsonObject("answers");
        JsonArray ids = rec.getAsJsonArray("item_ids");
        for (JsonObject g : got) {
            if (ids.contains(new JsonPrimitive(s(g, "item_id")))) answers.add(s(g, "item_id"), g);
        }
        double sum = 0;
        for (String k : answers.keySet()) sum += Double.parseDouble(or(s(answers.getAsJsonObject(k), "u_score"), "0"));
        String total = fmt(sum);
        if (kind.equals("know")) {
            rec.addProperty("status", answers.size() >= ids.size() ? 1 : 0);
            rec.addProperty("score", total);
        } else {
            if (!r.get("status").isEmpty()) rec.addProperty("status", r.num("status", 0));
            rec.addProperty("score", r.get("score").isEmpty() ? total : fmt(Double.parseDouble(r.get("score"))));
            if (!r.get("useTime").isEmpty()) rec.addProperty("use_time", r.get("useTime"));
        }
        rec.addProperty("last_time", now());
        return "";
    }

    // ---- notes and comments ----

    JsonObject myNote(String uid, String item) {
        for (JsonObject n : list("notes")) if (s(n, "user_id").equals(uid) && s(n, "item_id").equals(item)) return n;
        return null;
    }

    static JsonArray likes(JsonObject o) {
        if (!o.has("likes")) o.add("likes", new JsonArray());
        return o.getAsJsonArray("likes");
    }

    /** The fields a note and a comment share, as the caller sees them. */
    JsonObject social(JsonObject o, String id, String uid) {
        JsonObject u = find("users", "id", s(o, "user_id"));
        return obj("id", id, "head_img", s(u, "head_img"), "username", s(u, "username"), "create_time", s(o, "create_time"),
                "content", s(o, "content"), "fabulous", String.valueOf(likes(o).size()),
                "is_fabulous", likes(o).contains(new JsonPrimitive(uid)) ? "1" : "0");
    }

    /** NoteBean plus id, item_id and status. */
    JsonObject note(JsonObject n, String uid) {
        JsonObject v = social(n, s(n, "note_id"), uid);
        v.addProperty("note_id", s(n, "note_id"));
        v.addProperty("item_id", s(n, "item_id"));
        v.addProperty("status", s(n, "status"));
        return v;
    }

    /** Adds the user to the likes once; {fabulous_count: "N"}. */
    JsonObject like(JsonObject o, String uid) {
        if (!likes(o).contains(new JsonPrimitive(uid))) likes(o).add(uid);
        return obj("fabulous_count", String.valueOf(likes(o).size()));
    }
}

package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The backend's endpoints, each registered under its lower-case path.
 */
class Routes extends Store {
    Routes(JsonObject db) {
        super(db);
        catalog();
        chapters();
        papers();
        notes();
        records();
        courses();
        library();
        users();
    }

    private void on(String path, Route r) {
        routes.put(path.toLowerCase(), r);
    }

    // ---- exams, mall, products ----

    private void catalog() {
        on("/exam", r -> {
            String pid = or(r.get("pid"), "0");
            if (pid.equals("0")) return map(list("categories"), c -> obj("id", s(c, "id"), "name", s(c, "name")));
            return where("exams", e -> s(e, "pid").equals(pid));
        });
        on("/index/mall", r -> {
            String id = r.get("examId"), uid = r.uid();
            JsonObject exam = find("exams", "id", id);
            String cat = exam != null ? s(exam, "pid") : id;
            Set<String> exams = new HashSet<>();
            for (JsonObject e : where("exams", e -> s(e, "pid").equals(cat))) exams.add(s(e, "id"));
            Predicate<JsonObject> in = o -> exams.contains(s(o, "exam_id"));
            JsonObject all = db.getAsJsonObject("banners"), b = all == null ? null : all.getAsJsonObject(cat);
            JsonObject banners = new JsonObject();
            for (String k : new String[]{"app_mall_banner", "app_book", "app_question", "app_document"}) {
                banners.add(k, b != null && b.has(k) ? b.get(k) : new JsonArray());
            }
            return obj("banners", banners, "hotCourse", first(map(where("courses", in), this::course)),
                    "question", first(map(where("products", in), p -> product(p, uid))),
                    "document", first(where("documents", in)), "book", first(where("books", in)));
        });
        on("/product/index", r -> {
            String exam = r.get("examId"), kw = r.get("keyword").toLowerCase(), uid = r.uid();
            return page(r, map(where("products", p -> eqOr(exam, s(p, "exam_id")) && s(p, "name").toLowerCase().contains(kw)),
                    p -> product(p, uid)));
        });
        on("/tiku/getTikuType", r -> {
            String sub = r.get("subject_id");
            JsonArray a = new JsonArray();
            a.add(obj("id", 0, "name", "章节练习"));
            for (JsonObject t : list("paper_types")) {
                if (!where("papers", p -> s(p, "subject_id").equals(sub) && s(p, "type").equals(s(t, "id"))).isEmpty()) {
                    a.add(obj("id", i(t, "id"), "name", s(t, "name")));
                }
            }
            return a;
        });
        on("/product/activate", r -> {
            throw new Err(400, "激活码无效");
        });
    }

    private static <T> List<T> first(List<T> l) {
        return l.size() > 4 ? new ArrayList<>(l.subList(0, 4)) : l;
    }

    private JsonObject owned(String uid, JsonObject p) {
        for (JsonObject o : list("owned_products")) {
            if (s(o, "user_id").equals(uid) && s(o, "product_id").equals(s(p, "id"))) return o;
        }
        return null;
    }

    private String itemTotal(JsonObject p) {
        JsonArray subs = p.getAsJsonArray("subject_ids");
        int n = 0;
        for (JsonObject it : list("items")) if (subs.contains(new JsonPrimitive(subjectOf(it)))) n++;
        return String.valueOf(n);
    }

    /** TopicQuestionBean. */
    private JsonObject product(JsonObject p, String uid) {
        JsonArray subs = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("subject_ids")) subs.add(obj("id", e.getAsString(), "name", s(subject(e.getAsString()), "name")));
        return obj("id", s(p, "id"), "name", s(p, "name"), "img", s(p, "img"), "good_price", s(p, "good_price"),
                "itemtotal", itemTotal(p), "is_buy", owned(uid, p) == null ? 0 : 1, "subjects", subs);
    }

    /** ProductInfoBean. */
    private JsonObject info(JsonObject p, String uid) {
        JsonObject o = owned(uid, p);
        return obj("name", s(p, "name"), "itemtotal", itemTotal(p), "is_buy", o == null ? 0 : 1, "end_time", s(o, "end_time"),
                "good_price", s(p, "good_price"));
    }

    // ---- chapter practice ----

    private void chapters() {
        on("/know/index", r -> {
            String uid = r.uid(), sub = r.get("subjectId");
            JsonObject p = must("products", "id", r.get("productId"));
            return obj("product_info", info(p, uid), "know_list",
                    map(where("chapters", c -> s(c, "subject_id").equals(sub) && s(c, "pid").equals("0")), c -> chapter(c, uid)));
        });
        on("/know/getItemsList", r -> {
            JsonObject u = r.user();
            String uid = s(u, "id"), know = r.need("knowId"), type = r.get("type");
            List<JsonObject> its = pick(knowItems(know), r, uid);
            String rid = u == null || type.equals("2") || its.isEmpty() ? "" : s(newRecord(uid, "know", know, its, "1"), "id");
            return topic(its, uid, type.equals("2") ? fromLatest(uid) : null, rid);
        });
        on("/know/saveRecords", r -> save(r, "know"));
        Route byRecord = r -> {
            String uid = me(r);
            JsonObject x = find("records", "id", r.get("recordsId"));
            if (x == null || !s(x, "user_id").equals(uid)) throw new Err(404, "记录不存在");
            return topic(recordItems(x), uid, fromRecord(x), s(x, "id"));
        };
        on("/Know/getAllItemDedicat", byRecord);
        on("/Know/recordsItemsList", byRecord);
        on("/Know/errReItemsList", r -> {
            String uid = me(r), sub = r.get("subjectId"), ty = r.get("itemType");
            return topic(where("items", it -> s(it, "paper_id").isEmpty() && eqOr(sub, subjectOf(it)) && typeOk(it, ty)
                    && wrong(uid, it)), uid, fromLatest(uid), "");
        });
        Route fixWrong = r -> {
            mark(r, me(r));
            return "";
        };
        on("/Know/saveErrRecords", fixWrong);
        on("/Paper/saveErrRecords", fixWrong);
        on("/know/getFilterList", r -> {
            JsonArray types = new JsonArray(), kinds = new JsonArray();
            types.add(obj("id", "0", "name", "全部"));
            for (JsonObject t : list("item_types")) types.add(obj("id", s(t, "id"), "name", s(t, "name")));
            for (String[] k : new String[][]{{"0", "全部"}, {"1", "未做"}, {"2", "错题"}}) kinds.add(obj("id", k[0], "name", k[1]));
            return obj("item_type_list", types, "num_list", new int[]{10, 20, 50, 100}, "type_list", kinds);
        });
    }

    /** KnowListBean / ChildrenBean with the user's done, wrong and last-record counts. */
    private JsonObject chapter(JsonObject c, String uid) {
        String id = s(c, "id");
        List<JsonObject> its = knowItems(id);
        int used = 0, bad = 0;
        for (JsonObject it : its) {
            if (last(uid, s(it, "item_id")) != null) used++;
            if (wrong(uid, it)) bad++;
        }
        JsonObject rec = lastRecord(uid, "know", id, true);
        return obj("id", id, "title", s(c, "title"), "use_item_num", String.valueOf(used), "item_num", String.valueOf(its.size()),
                "error_item_num", bad, "is_try", or(s(c, "is_try"), "0"), "status", !its.isEmpty() && used == its.size() ? 1 : 0,
                "records", rec == null ? 0 : i(rec, "id"),
                "children", map(where("chapters", x -> s(x, "pid").equals(id)), x -> chapter(x, uid)));
    }

    /** The chapter practice filters: itemType (0 all, else the type code), type (1 not yet done, 2 wrong only), num. */
    private List<JsonObject> pick(List<JsonObject> its, Req r, String uid) {
        String ty = r.get("itemType"), t = r.get("type");
        int num = r.num("num", Integer.MAX_VALUE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : its) {
            if (out.size() >= num) break;
            if (!typeOk(it, ty) || t.equals("1") && last(uid, s(it, "item_id")) != null || t.equals("2") && !wrong(uid, it)) continue;
            out.add(it);
        }
        return out;
    }

    private static boolean typeOk(JsonObject it, String ty) {
        return ty.isEmpty() || ty.equals("0") || ty.equals(String.valueOf(code(it)));
    }

    private List<JsonObject> recordItems(JsonObject rec) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : rec.getAsJsonArray("item_ids")) {
            JsonObject it = item(e.getAsString());
            if (it != null) l.add(it);
        }
        return l;
    }

    // ---- papers and their comments ----

    private void papers() {
        on("/paper/index", r -> {
            String uid = r.uid(), sub = r.get("subjectId"), ty = r.get("type");
            JsonObject p = must("products", "id", r.get("productId"));
            List<JsonObject> rows = map(where("papers", x -> s(x, "subject_id").equals(sub) && eqOr(ty, s(x, "type"))), x -> paperRow(x, uid));
            return obj("product_info", info(p, uid), "paper_list", page(r, rows));
        });
        on("/paper/info", r -> {
            JsonObject p = must("papers", "id", r.need("paperId"));
            Set<String> done = new HashSet<>();
            for (JsonObject x : list("records")) if (s(x, "paper_id").equals(s(p, "id")) && i(x, "status") == 1) done.add(s(x, "user_id"));
            return obj("name", s(p, "name"), "time", s(p, "time"), "score", s(p, "score"),
                    "item_num", String.valueOf(paperItems(s(p, "id")).size()), "user_num", String.valueOf(i(p, "user_num") + done.size()),
                    "description", s(p, "description"));
        });
        on("/paper/itemsList", r -> {
            JsonObject u = r.user();
            String uid = s(u, "id"), pid = s(must("papers", "id", r.need("paperId")), "id");
            boolean w = "2".equals(r.get("type"));
            List<JsonObject> its = paperItems(pid);
            if (w) its.removeIf(it -> !wrong(uid, it));
            String rid = u == null || w || its.isEmpty() ? "" : s(newRecord(uid, "paper", pid, its, or(r.get("recordsType"), "1")), "id");
            return topic(its, uid, w ? fromLatest(uid) : null, rid);
        });
        on("/paper/savePaperRecords", r -> save(r, "paper"));
        Route analysis = r -> {
            String uid = me(r), pid = r.get("paperId");
            JsonObject x = find("records", "id", r.get("recordsId"));
            if (x == null || !s(x, "user_id").equals(uid)) x = lastRecord(uid, "paper", pid, false);
            return x == null ? topic(paperItems(pid), uid, null, "") : topic(recordItems(x), uid, fromRecord(x), s(x, "id"));
        };
        on("/paper/paperAnalysis", analysis);
        on("/Paper/recordsItemsList", analysis);
        on("/paper/downloadPaper", r -> {
            String uid = me(r);
            return topic(paperItems(s(must("papers", "id", r.need("paperId")), "id")), uid, null, "");
        });
        on("/paper/errReItemsList", r -> {
            String uid = me(r), sub = r.get("subjectId"), ty = r.get("itemType"), pt = r.get("type");
            return topic(where("items", it -> !s(it, "paper_id").isEmpty() && eqOr(sub, subjectOf(it))
                    && (pt.equals("0") || eqOr(pt, s(owner(it), "type"))) && typeOk(it, ty) && wrong(uid, it)), uid, fromLatest(uid), "");
        });
        on("/paper/commentList", r -> {
            String uid = r.uid(), pid = r.get("paperId");
            return page(r, map(rev(where("comments", c -> s(c, "paper_id").equals(pid))), c -> social(c, s(c, "id"), uid)));
        });
        on("/paper/addComment", r -> {
            String uid = me(r);
            JsonObject c = obj("id", newId(), "paper_id", s(must("papers", "id", r.need("paperId")), "id"), "user_id", uid,
                    "content", r.need("content"), "create_time", now(), "likes", new JsonArray());
            arr("comments").add(c);
            r.msg = "评论成功";
            return social(c, s(c, "id"), uid);
        });
        on("/paper/addFabulous", r -> {
            String uid = me(r);
            return like(must("comments", "id", r.need("commentId")), uid);
        });
        on("/paper/records", r -> {
            String pid = r.get("paperId");
            List<JsonObject> done = rev(where("records", x -> s(x, "paper_id").equals(pid) && i(x, "status") == 1));
            done.sort((a, b) -> s(b, "last_time").compareTo(s(a, "last_time")));
            return page(r, map(done, x -> obj("username", s(find("users", "id", s(x, "user_id")), "username"),
                    "score", or(s(x, "score"), "0"), "use_time", or(s(x, "use_time"), "0"), "last_time", s(x, "last_time"))));
        });
    }

    private static int wrongIn(JsonObject answers) {
        int n = 0;
        for (String k : answers.keySet()) if (i(answers.getAsJsonObject(k), "is_right") == 0) n++;
        return n;
    }

    /** PaperBean: the paper with the user's latest record of it. */
    private JsonObject paperRow(JsonObject p, String uid) {
        String id = s(p, "id");
        List<JsonObject> its = paperItems(id);
        JsonObject rec = lastRecord(uid, "paper", id, false);
        JsonObject a = rec == null ? new JsonObject() : rec.getAsJsonObject("answers");
        int errs = 0;
        for (JsonObject it : its) if (wrong(uid, it)) errs++;
        String sec = s(rec, "use_time");
        String used = sec.isEmpty() ? "" : Integer.parseInt(sec) / 60 + "分" + Integer.parseInt(sec) % 60 + "秒";
        return obj("id", id, "name", s(p, "name"), "item_num", String.valueOf(its.size()), "time", s(p, "time"), "score", s(p, "score"),
                "use_item_num", String.valueOf(a.size()), "use_time", used, "userscore", s(rec, "score"),
                "error_item_num", String.valueOf(wrongIn(a)), "errornum", errs, "is_try", or(s(p, "is_try"), "0"),
                "status", rec == null ? "0" : s(rec, "status"), "recordid", s(rec, "id"));
    }

    // ---- favourites, notes, feedback ----

    private void notes() {
        on("/Items/favorites", r -> {
            String k = me(r) + "|" + s(must("items", "item_id", r.need("itemId")), "item_id");
            if (favs.remove(k)) return 0;
            favs.add(k);
            return 1;
        });
        on("/Items/myNote", r -> {
            JsonObject n = myNote(me(r), r.get("itemId"));
            return n == null ? new JsonObject() : obj("id", s(n, "note_id"), "content", s(n, "content"), "status", s(n, "status"));
        });
        on("/Items/saveNote", r -> {
            String uid = me(r), item = s(must("items", "item_id", r.need("itemId")), "item_id");
            JsonObject n = r.get("noteId").isEmpty() ? null : must("notes", "note_id", r.get("noteId"));
            if (n != null && !s(n, "user_id").equals(uid)) throw new Err(404, "笔记不存在");
            if (n == null) n = myNote(uid, item);
            if (n == null) {
                n = obj("note_id", newId(), "item_id", item, "user_id", uid, "create_time", now(), "likes", new JsonArray());
                arr("notes").add(n);
            }
            n.addProperty("content", r.need("content"));
            n.addProperty("status", or(r.get("status"), "2"));
            r.msg = "保存成功";
            return note(n, uid);
        });
        on("/Items/noteList", r -> {
            String uid = r.uid(), item = r.get("itemId");
            return page(r, map(rev(where("notes", n -> s(n, "item_id").equals(item) && "2".equals(s(n, "status")))), n -> note(n, uid)));
        });
        on("/Items/addNoteFabulous", r -> {
            String uid = me(r);
            return like(must("notes", "note_id", r.need("noteId")), uid);
        });
        on("/Items/feedback", r -> {
            JsonObject f = obj("id", newId(), "user_id", me(r), "item_id", r.need("itemId"), "content", r.need("content"), "create_time", now());
            arr("feedback").add(f);
            r.msg = "提交成功";
            return obj("id", s(f, "id"));
        });
    }

    // ---- practice records and the wrong-question book ----

    private void records() {
        on("/Items/itemsRecords", r -> {
            String uid = me(r), sub = r.get("subjectId"), ex = r.get("subExamId"), ty = r.get("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : rev(where("records", x -> s(x, "user_id").equals(uid)))) {
                boolean paper = s(x, "kind").equals("paper");
                JsonObject ref = paper ? find("papers", "id", s(x, "paper_id")) : find("chapters", "id", s(x, "know_id"));
                String subj = s(ref, "subject_id");
                if (!eqOr(sub, subj) || !eqOr(ex, examOf(subj)) || !eqOr(ty, paper ? s(ref, "type") : "0")) continue;
                JsonObject a = x.getAsJsonObject("answers");
                rows.add(obj("records_id", s(x, "id"), "paper_id", s(x, "paper_id"), "name", s(ref, paper ? "name" : "title"),
                        "create_time", s(x, "create_time"), "use_item_num", String.valueOf(a.size()),
                        "item_num", String.valueOf(x.getAsJsonArray("item_ids").size()), "error_item_num", String.valueOf(wrongIn(a)),
                        "use_time", paper ? s(x, "use_time") : "", "score", s(x, "score"), "status", s(x, "status")));
            }
            return obj("list", page(r, rows));
        });
        on("/Items/errorItemsRecords", r -> {
            String uid = me(r), sub = r.get("subjectId"), ex = r.get("subExamId"), ty = or(r.get("type"), "0");
            List<String> keys = rev(new ArrayList<>(latest.keySet()));
            for (int k = 0; sub.isEmpty() && k < keys.size(); k++) {
                String s2 = keys.get(k).startsWith(uid + "|") ? subjectOf(item(keys.get(k).substring(uid.length() + 1))) : "";
                if (!s2.isEmpty() && eqOr(ex, examOf(s2))) sub = s2;
            }
            if (sub.isEmpty()) {
                JsonObject e = ex.isEmpty() ? list("exams").get(0) : must("exams", "id", ex);
                sub = s(e.getAsJsonArray("subjects").get(0).getAsJsonObject(), "id");
            }
            String subject = sub, type = ty;
            int[] count = new int[8];
            for (JsonObject it : list("items")) {
                JsonObject o = owner(it);
                boolean paper = !s(it, "paper_id").isEmpty();
                if (s(o, "subject_id").equals(subject) && (type.equals("0") ? !paper : paper && type.equals(s(o, "type"))) && wrong(uid, it)) {
                    count[code(it)]++;
                }
            }
            JsonArray groups = new JsonArray();
            for (int c = 1; c <= 7; c++) {
                if (count[c] > 0) groups.add(obj("item_type", String.valueOf(c), "type_name", typeName(c), "count", String.valueOf(count[c])));
            }
            return obj("filter_info", obj("subject_id", sub, "sub_exam_id", or(ex, examOf(sub)), "type_id", ty), "list", groups);
        });
        on("/items/clean", r -> {
            String uid = me(r);
            Set<String> t = new HashSet<>();
            for (String x : r.get("type").split(",")) t.add(x.trim());
            boolean all = t.contains("all");
            for (String kind : new String[]{"know", "paper"}) {
                if (!all && !t.contains(kind.equals("know") ? "practice" : "paper")) continue;
                removeIf("records", x -> s(x, "user_id").equals(uid) && s(x, "kind").equals(kind));
                latest.keySet().removeIf(k -> k.startsWith(uid + "|")
                        && s(item(k.substring(uid.length() + 1)), "paper_id").isEmpty() == kind.equals("know"));
            }
            if (all || t.contains("favorite")) favs.removeIf(k -> k.startsWith(uid + "|"));
            r.msg = "清除成功";
            return "";
        });
    }

    // ---- courses, learning history, course notes, orders ----

    private void courses() {
        on("/course/index", r -> {
            String exam = r.get("examId"), kw = r.get("keyword").toLowerCase();
            return page(r, map(where("courses", c -> eqOr(exam, s(c, "exam_id")) && s(c, "name").toLowerCase().contains(kw)), this::course));
        });
        on("/course/info", r -> {
            JsonObject c = must("courses", "id", r.need("id"));
            String uid = r.uid();
            List<JsonObject> ls = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("class_ids")) ls.addAll(where("lessons", l -> s(l, "class_id").equals(e.getAsString())));
            JsonObject v = course(c);
            v.addProperty("description", s(c, "description"));
            v.addProperty("teacherName", s(c, "teacher_name"));
            v.addProperty("className", s(find("classes", "id", c.getAsJsonArray("class_ids").get(0).getAsString()), "name"));
            v.add("lessons", lessons(ls, uid));
            return v;
        });
        on("/user/myCourse", r -> {
            String uid = me(r);
            List<JsonObject> mine = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            JsonArray exams = new JsonArray();
            for (JsonObject o : where("owned_courses", o -> s(o, "user_id").equals(uid))) {
                JsonObject c = find("courses", "id", s(o, "course_id"));
                if (c == null) continue;
                c = c.deepCopy();
                c.addProperty("deadline", or(s(o, "deadline"), s(c, "deadline")));
                mine.add(c);
                String e = s(c, "exam_id");
                if (!ids.contains(e)) {
                    ids.add(e);
                    exams.add(obj("id", e, "name", s(find("exams", "id", e), "name")));
                }
            }
            String cur = ids.contains(r.get("examId")) ? r.get("examId") : ids.isEmpty() ? "" : ids.get(0);
            JsonArray gp = new JsonArray(), single = new JsonArray(), classes = new JsonArray();
            for (JsonObject c : mine) {
                if (!s(c, "exam_id").equals(cur)) continue;
                if (s(c, "target_type").equals("3")) {
                    for (JsonElement e : c.getAsJsonArray("class_ids")) classes.add(classRef(e.getAsString()));
                } else {
                    (s(c, "target_type").equals("1") ? gp : single).add(obj("id", s(c, "id"), "name", s(c, "name"),
                            "deadline", s(c, "deadline"), "img", s(c, "img"), "classes", bySubject(c)));
                }
            }
            return obj("exams", exams, "curExam", cur, "gpPackage", gp, "singlePackage", single, "classes", classes);
        });
        on("/user/learnHistory", r -> {
            String uid = me(r);
            return page(r, rev(where("history", h -> s(h, "user_id").equals(uid))));
        });
        on("/user/learn", r -> {
            String uid = me(r);
            JsonObject cl = must("classes", "id", r.need("classId"));
            List<JsonObject> ls = where("lessons", l -> s(l, "class_id").equals(s(cl, "id")));
            String want = r.get("lessonId");
            for (JsonObject h : rev(where("history", h -> s(h, "user_id").equals(uid) && s(h, "class_id").equals(s(cl, "id"))))) {
                if (want.isEmpty()) want = s(h, "lesson_id");
            }
            int index = 0;
            for (int k = 0; k < ls.size(); k++) if (s(ls.get(k), "id").equals(want)) index = k;
            return obj("index", String.valueOf(index), "teacherName", s(cl, "teacher_name"), "className", s(cl, "name"),
                    "lessons", lessons(ls, uid));
        });
        on("/user/deleteLearn", r -> {
            String uid = me(r);
            JsonObject h = must("history", "learn_id", r.need("learnId"));
            if (!s(h, "user_id").equals(uid)) throw new Err(404, "记录不存在");
            removeIf("history", x -> x == h);
            r.msg = "删除成功";
            return "";
        });
        on("/user/learnProgress", r -> {
            String uid = me(r);
            JsonObject l = must("lessons", "id", r.need("lessonId"));
            JsonObject h = history(uid, s(l, "id"));
            removeIf("history", x -> x == h);
            arr("history").add(obj("learn_id", h == null ? newId() : s(h, "learn_id"), "user_id", uid, "class_id", s(l, "class_id"),
                    "lesson_id", s(l, "id"), "class_name", s(find("classes", "id", s(l, "class_id")), "name"),
                    "lesson_name", s(l, "name"), "learned_duration", or(r.get("learnedDuration"), "0"), "update_time", now()));
            return "";
        });
        on("/user/noteList", r -> {
            String uid = me(r);
            return page(r, rev(where("course_notes", n -> s(n, "user_id").equals(uid))));
        });
        on("/user/addNote", r -> {
            String uid = me(r);
            JsonObject l = must("lessons", "id", r.need("lessonId"));
            JsonObject n = obj("id", newId(), "user_id", uid, "lesson_id", s(l, "id"), "lesson_name", s(l, "name"),
                    "class_name", s(find("classes", "id", s(l, "class_id")), "name"), "content", r.need("content"), "create_time", now());
            arr("course_notes").add(n);
            r.msg = "保存成功";
            return n;
        });
        on("/order/create", r -> {
            String uid = me(r), type = r.get("type"), id = r.need("id");
            boolean bank = type.equals("4");
            JsonObject g = must(bank ? "products" : "courses", "id", id);
            String oid = newId();
            JsonObject o = obj("order_id", oid, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + oid,
                    "goods_id", id, "goods_type", or(type, s(g, "target_type")), "name", s(g, "name"), "img", s(g, "img"),
                    "price", s(g, bank ? "good_price" : "price"), "status", "0", "create_time", now(), "user_id", uid);
            arr("orders").add(o);
            r.msg = "下单成功";
            return o;
        });
        on("/order/index", r -> {
            String uid = me(r), st = r.get("status");
            return page(r, rev(where("orders", o -> s(o, "user_id").equals(uid) && eqOr(st, s(o, "status")))));
        });
    }

    /** The course as the mall and the search list it (HotCourse.Course). */
    private JsonObject course(JsonObject c) {
        return obj("id", s(c, "id"), "target_type", s(c, "target_type"), "name", s(c, "name"), "price", s(c, "price"),
                "img", s(c, "img"), "teacher_name", s(c, "teacher_name"), "sales", or(s(c, "sales"), "0"));
    }

    private JsonObject classRef(String id) {
        return obj("id", id, "name", s(find("classes", "id", id), "name"));
    }

    /** SubjectBean list: the course's classes grouped by subject, under the key "class". */
    private JsonArray bySubject(JsonObject c) {
        Map<String, JsonArray> m = new LinkedHashMap<>();
        for (JsonElement e : c.getAsJsonArray("class_ids")) {
            m.computeIfAbsent(s(find("classes", "id", e.getAsString()), "subject"), k -> new JsonArray()).add(classRef(e.getAsString()));
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> en : m.entrySet()) out.add(obj("subject", en.getKey(), "class", en.getValue()));
        return out;
    }

    private JsonObject history(String uid, String lesson) {
        for (JsonObject h : list("history")) if (s(h, "user_id").equals(uid) && s(h, "lesson_id").equals(lesson)) return h;
        return null;
    }

    /** LessonsBean list, learned_duration from the user's history. */
    private JsonArray lessons(List<JsonObject> ls, String uid) {
        JsonArray a = new JsonArray();
        for (JsonObject l : ls) {
            a.add(obj("id", s(l, "id"), "name", s(l, "name"), "video", s(l, "video"), "videopath", s(l, "video"),
                    "is_free", or(s(l, "is_free"), "0"), "is_chaosw", or(s(l, "is_chaosw"), "0"),
                    "learned_duration", s(history(uid, s(l, "id")), "learned_duration")));
        }
        return a;
    }

    // ---- books and documents ----

    private void library() {
        on("/apibook/bookPage", r -> page(r, filtered(r, "books")));
        on("/apiLibrary/libraryPage", r -> page(r, filtered(r, "documents")));
        on("/ApiLibrary/addToMyLibrary", r -> {
            JsonObject u = r.me();
            String uid = s(u, "id");
            JsonObject d = must("documents", "id", r.need("library_id"));
            if (where("library", b -> s(b, "user_id").equals(uid) && s(b, "library_id").equals(s(d, "id"))).isEmpty()) {
                double bal = Double.parseDouble(or(s(u, "balance"), "0")), price = Double.parseDouble(or(s(d, "best_price"), "0"));
                if (bal < price) throw new Err(502, "学习币不足", obj("balance", s(u, "balance")));
                u.addProperty("balance", fmt(bal - price));
                arr("library").add(obj("user_id", uid, "library_id", s(d, "id"), "buy_time", now()));
                d.addProperty("download", String.valueOf(i(d, "download") + 1));
                r.msg = "购买成功";
            } else {
                r.msg = "已购买，多次下载不重复扣学习币";
            }
            return obj("balance", s(u, "balance"));
        });
        on("/ApiLibrary/myLibrary", r -> {
            String uid = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : rev(where("library", b -> s(b, "user_id").equals(uid)))) {
                JsonObject d = must("documents", "id", s(b, "library_id")).deepCopy();
                d.addProperty("buy_time", s(b, "buy_time"));
                out.add(d);
            }
            return page(r, out);
        });
    }

    // ---- login and the user ----

    private void users() {
        on("/user/login", r -> {
            String type = r.get("type");
            JsonObject u;
            if (type.isEmpty()) {
                u = find("users", "phone", r.need("phone"));
                if (u == null || !s(u, "password").equals(r.get("password"))) throw new Err(401, "手机号或密码错误");
            } else {
                if (!Arrays.asList("qq", "wechat", "weibo").contains(type)) throw new Err(400, "不支持的登录方式");
                String union = r.need("unionid");
                u = find("users", type, union);
                if (u == null) {
                    u = obj("id", newId(), "phone", "", "password", "", "username", type + "用户" + union, "head_img", "", "balance", "0", type, union);
                    arr("users").add(u);
                }
            }
            String token = s(u, "token");
            if (token.isEmpty()) {
                token = UUID.randomUUID().toString().replace("-", "");
                u.addProperty("token", token);
                tokens.put(token, s(u, "id"));
            }
            r.msg = "登录成功";
            return obj("token", token, "id", s(u, "id"), "balance", s(u, "balance"), "username", s(u, "username"), "head_img", s(u, "head_img"));
        });
        on("/user/info", r -> {
            JsonObject u = r.me();
            return obj("id", s(u, "id"), "phone", s(u, "phone"), "balance", s(u, "balance"), "username", s(u, "username"), "head_img", s(u, "head_img"));
        });
    }
}

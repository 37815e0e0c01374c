// Part of the stand-in for the app's backend: its state and the work of each endpoint.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The backend stand-in's data and work: everything in memory, loaded from /backend/seed.json
 * (parent accounts with their children, words, grades, activities, banners, guides, configs, help).
 * Each child holds its tasks, wishes, draft, coins and coin records, exchange records,
 * notifications, app rules, time mode, search history and study progress. Not thread safe: Backend
 * serialises the calls.
 */
final class State {

    /** A refused request: HTTP status and the message shown to the user. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final long TOKEN_LIFE = 7L * 24 * 3600 * 1000;

    private final JSONObject seed;
    private final JSONObject settings;
    final String uploadToken = id("up");
    final Map<String, byte[]> files = new HashMap<>();
    /** access token -> {kid, exp} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Random random = new Random();

    State(String seedJson) {
        seed = JSON.parseObject(seedJson);
        settings = seed.getJSONObject("settings");
        for (JSONObject p : objs(seed, "parents")) {
            for (JSONObject kid : objs(p, "kids")) {
                // learned words are seeded as "days ago"
                JSONObject learned = study(kid).getJSONObject("learned");
                for (String w : new ArrayList<>(learned.keySet())) {
                    Object v = learned.get(w);
                    if (v instanceof Number) learned.put(w, LocalDate.now().minusDays(((Number) v).longValue()).toString());
                }
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String id(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static List<JSONObject> objs(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) list.add(a.getJSONObject(i));
        return list;
    }

    static JSONArray arr(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    /** A copy with only the given keys (absent keys stay absent). */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) if (src.containsKey(k)) o.put(k, src.get(k));
        return o;
    }

    static List<JSONObject> newestFirst(List<JSONObject> list) {
        List<JSONObject> l = new ArrayList<>(list);
        l.sort((a, b) -> String.valueOf(b.getString("create_time")).compareTo(String.valueOf(a.getString("create_time"))));
        return l;
    }

    /** Page page (1-based) of size rows; out of range gives an empty list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        if (page < 1) page = 1;
        if (size < 1) size = 10;
        int from = (page - 1) * size;
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static JSONObject find(List<JSONObject> list, String uuid, String what) {
        for (JSONObject o : list) if (o.getString("uuid").equals(uuid)) return o;
        throw new Fail(404, what + "不存在");
    }

    /** The image keys of a form list; the app sends one "" when there are none. */
    static JSONArray images(List<String> values) {
        JSONArray a = new JSONArray();
        for (String v : values) if (!blank(v)) a.add(v);
        return a;
    }

    private JSONObject parent(String uuidOrCode) {
        for (JSONObject p : objs(seed, "parents")) {
            if (p.getString("uuid").equals(uuidOrCode) || p.getString("code").equals(uuidOrCode)) return p;
        }
        throw new Fail(404, "账号不存在");
    }

    private JSONObject parentOf(JSONObject kid) {
        for (JSONObject p : objs(seed, "parents")) if (objs(p, "kids").contains(kid)) return p;
        throw new Fail(404, "账号不存在");
    }

    JSONObject kid(String uuid) {
        for (JSONObject p : objs(seed, "parents")) {
            for (JSONObject k : objs(p, "kids")) if (k.getString("uuid").equals(uuid)) return k;
        }
        throw new Fail(404, "孩子不存在");
    }

    private static JSONObject study(JSONObject kid) {
        JSONObject s = kid.getJSONObject("study");
        if (s == null) {
            s = new JSONObject();
            kid.put("study", s);
        }
        if (s.getJSONObject("learned") == null) s.put("learned", new JSONObject());
        arr(s, "missed");
        arr(s, "errors");
        return s;
    }

    private String url(String base, String key) {
        return blank(key) || key.startsWith("http") ? key : base + "files/" + key;
    }

    // ---------------------------------------------------------------- tokens and binding

    /** The kid of a valid access token, or null. */
    JSONObject kidOfToken(String token) {
        JSONObject t = token == null ? null : tokens.get(token);
        if (t == null || t.getLongValue("exp") < System.currentTimeMillis()) return null;
        return kid(t.getString("kid"));
    }

    /** {"info": BindKidResponse}: a new session for this device. */
    private JSONObject bind(JSONObject kid) {
        String access = id("at");
        long exp = System.currentTimeMillis() + TOKEN_LIFE;
        JSONObject t = new JSONObject();
        t.put("kid", kid.getString("uuid"));
        t.put("exp", exp);
        tokens.put(access, t);
        JSONObject info = new JSONObject(true);
        info.put("access_token", access);
        info.put("expiry_time", LocalDateTime.now().plusDays(7).format(TIME));
        info.put("refresh_token", id("rt"));
        info.put("kid_info", userInfo(kid));
        JSONObject o = new JSONObject();
        o.put("info", info);
        return o;
    }

    String bindCode(String code) {
        if (blank(code)) throw new Fail(400, "请输入家长账号");
        return parent(code.trim()).getString("uuid");
    }

    List<JSONObject> childList(String parentUuid, String base) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject k : objs(parent(parentUuid), "kids")) {
            JSONObject o = pick(k, "uuid", "name");
            o.put("avatar", url(base, k.getString("avatar")));
            l.add(o);
        }
        return l;
    }

    JSONObject refreshDevice(String kidUuid) {
        return bind(kid(kidUuid));
    }

    JSONObject addChild(String avatar, String name, String sex, String birthday, String grade, String type,
                        String parentUuid, String kidUuid) {
        JSONObject p = parent(parentUuid);
        if (blank(name)) throw new Fail(400, "请输入昵称");
        if (name.trim().codePointCount(0, name.trim().length()) > 5) throw new Fail(400, "昵称不能超过5个字");
        JSONObject kid;
        if ("1".equals(type) || blank(kidUuid)) {
            kid = new JSONObject(true);
            kid.put("uuid", id("k"));
            kid.put("gold", "0");
            kid.put("lock", "0");
            kid.put("expire", "0");
            kid.put("location", "0");
            kid.put("avatar", "");
            kid.put("time_mode", settings.getJSONObject("default_time_mode").clone());
            arr(p, "kids").add(kid);
        } else {
            kid = find(objs(p, "kids"), kidUuid, "孩子");
        }
        kid.put("name", name.trim());
        if (!blank(avatar)) kid.put("avatar", avatar);
        if (sex != null) kid.put("sex", sex);
        if (birthday != null) kid.put("birthday", birthday);
        if (grade != null) kid.put("grade", grade);
        return bind(kid);
    }

    List<JSONObject> grades() {
        return objs(seed, "grades");
    }

    // ---------------------------------------------------------------- user

    JSONObject userInfo(JSONObject kid) {
        JSONObject o = pick(kid, "uuid", "name", "avatar", "sex", "birthday", "gold", "lock", "expire", "location");
        JSONObject p = parentOf(kid);
        o.put("user_uuid", p.getString("uuid"));
        o.put("relation", p.getString("relation"));
        String grade = kid.getString("grade");
        for (JSONObject g : grades()) if (g.getString("grade").equals(grade)) grade = g.getString("name");
        o.put("grade", grade);
        o.put("exchange_rate", settings.getString("exchange_rate"));
        o.put("preview_words", settings.getString("preview_words"));
        o.put("review_words", settings.getString("review_words"));
        return o;
    }

    void editInfo(JSONObject kid, String avatar, String name) {
        if (blank(name)) throw new Fail(400, "昵称不能为空!");
        kid.put("name", name.trim());
        if (!blank(avatar)) kid.put("avatar", avatar);
    }

    void timeSwitch(JSONObject kid) {
        kid.put("time_switch", "1");
    }

    List<JSONObject> appCenter(JSONObject kid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject g : objs(kid, "apps")) {
            JSONObject o = pick(g, "id", "name", "app_info");
            o.put("number", arr(g, "app_info").size());
            l.add(o);
        }
        return l;
    }

    void deleteApp(JSONObject kid, String kidUuid, String pkg) {
        if (!kid.getString("uuid").equals(kidUuid)) throw new Fail(403, "无权操作");
        for (JSONObject g : objs(kid, "apps")) {
            for (JSONObject a : objs(g, "app_info")) {
                if (a.getString("mPackageName").equals(pkg)) {
                    arr(g, "app_info").remove(a);
                    return;
                }
            }
        }
        throw new Fail(404, "应用不存在");
    }

    JSONObject timeMode(JSONObject kid) {
        JSONObject o = kid.getJSONObject("time_mode").clone();
        String mode = todayMode();
        for (String m : new String[]{"work", "weekend", "holiday"}) o.put(m + "_switch", m.equals(mode) ? "on" : "off");
        return o;
    }

    /** Keeps the child's last fix, for the parent. */
    void location(JSONObject kid, String latitude, String longitude) {
        JSONObject fix = new JSONObject();
        fix.put("latitude", latitude);
        fix.put("longitude", longitude);
        fix.put("time", now());
        kid.put("last_location", fix);
    }

    private String todayMode() {
        LocalDate d = LocalDate.now();
        if (arr(settings, "holidays").contains(d.toString())) return "holiday";
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY ? "weekend" : "work";
    }

    List<JSONObject> help(String keyword) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject q : objs(seed, "help")) {
            if (blank(keyword) || q.getString("question").contains(keyword.trim()) || q.getString("answer").contains(keyword.trim())) l.add(q);
        }
        return l;
    }

    JSONObject helpDetail(String uuid) {
        return find(objs(seed, "help"), uuid, "问题");
    }

    /** null when stored, else the reason it is refused. */
    String feedback(JSONObject kid, String content, List<String> imgs) {
        JSONArray images = images(imgs);
        if (blank(content) && images.isEmpty()) return "请输入反馈内容或上传图片";
        JSONObject f = new JSONObject(true);
        f.put("content", content == null ? "" : content.trim());
        f.put("img_src", images);
        f.put("create_time", now());
        arr(kid, "feedback").add(f);
        return null;
    }

    // ---------------------------------------------------------------- coins

    private void pay(JSONObject kid, int coins, String remark, String type) {
        int gold = num(kid.getString("gold"));
        if ("expend".equals(type) && gold < coins) throw new Fail(400, "金币不足");
        kid.put("gold", String.valueOf("expend".equals(type) ? gold - coins : gold + coins));
        JSONObject r = new JSONObject(true);
        r.put("remark", remark);
        r.put("create_time", now());
        r.put("pay_type", type);
        r.put("money", String.valueOf(coins));
        arr(kid, "gold_records").add(r);
    }

    List<JSONObject> goldDetail(JSONObject kid) {
        return newestFirst(objs(kid, "gold_records"));
    }

    /** Pocket money: number yuan at exchange_rate coins each. null when done, else the reason. */
    String exchangeMoney(JSONObject kid, String number) {
        long yuan;
        try {
            yuan = Long.parseLong(number.trim());
        } catch (Exception e) {
            yuan = 0;
        }
        if (yuan <= 0 || yuan > 100000) return "请输入正确的兑换数量";
        long coins = yuan * num(settings.getString("exchange_rate"));
        if (coins > num(kid.getString("gold"))) return "金币不足";
        pay(kid, (int) coins, "兑换零用钱" + yuan + "元", "expend");
        JSONObject r = new JSONObject(true);
        r.put("gold", String.valueOf(coins));
        r.put("money", String.valueOf(yuan));
        r.put("status", "0");
        r.put("create_time", now());
        arr(kid, "exchange_records").add(r);
        return null;
    }

    List<JSONObject> exchangeRecords(JSONObject kid) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : newestFirst(objs(kid, "exchange_records"))) l.add(pick(r, "gold", "money", "status"));
        return l;
    }

    // ---------------------------------------------------------------- home and notifications

    JSONObject index(JSONObject kid, int wishPage, int wishSize, int takePage, int takeSize) {
        List<JSONObject> takes = new ArrayList<>();
        for (JSONObject t : newestFirst(objs(kid, "tasks"))) if ("0".equals(t.getString("status"))) takes.add(pick(t, "uuid", "title", "gold"));
        List<JSONObject> wishes = new ArrayList<>();
        for (JSONObject w : newestFirst(objs(kid, "wishes"))) {
            if (!"3".equals(w.getString("status")) && !"4".equals(w.getString("status"))) wishes.add(pick(w, "uuid", "title", "gold", "status"));
        }
        JSONObject o = new JSONObject(true);
        o.put("name", kid.getString("name"));
        o.put("avatar", kid.getString("avatar"));
        o.put("preview_words", settings.getString("preview_words"));
        int game = num(kid.getJSONObject("time_mode").getString(todayMode() + "_game_time"));
        o.put("remain_time", String.valueOf(Math.max(0, game - kid.getIntValue("used_minutes"))));
        o.put("is_finish", day(kid).getBooleanValue("daily_paid") ? "1" : "0");
        JSONObject take = new JSONObject(true);
        take.put("number", String.valueOf(takes.size()));
        take.put("info", page(takes, takePage, takeSize));
        JSONObject wish = new JSONObject(true);
        wish.put("number", String.valueOf(wishes.size()));
        wish.put("info", page(wishes, wishPage, wishSize));
        o.put("take", take);
        o.put("wish", wish);
        return o;
    }

    JSONObject notificationNumber(JSONObject kid) {
        int unread = 0, read = 0;
        for (JSONObject n : objs(kid, "notifications")) {
            if ("0".equals(n.getString("is_read"))) unread++;
            else read++;
        }
        JSONObject o = new JSONObject(true);
        o.put("unread_number", String.valueOf(unread));
        o.put("read_number", String.valueOf(read));
        return o;
    }

    /** tab "0": notices (type "0"); tab "1": messages (the other types). */
    List<JSONObject> notifications(JSONObject kid, String tab) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject n : newestFirst(objs(kid, "notifications"))) {
            if ("0".equals(tab) == "0".equals(n.getString("type"))) l.add(n);
        }
        return l;
    }

    void readNotification(JSONObject kid, String uuid) {
        find(objs(kid, "notifications"), uuid, "通知").put("is_read", "1");
    }

    JSONObject notificationCount(JSONObject kid) {
        int notices = 0, messages = 0;
        for (JSONObject n : objs(kid, "notifications")) {
            if (!"0".equals(n.getString("is_read"))) continue;
            if ("0".equals(n.getString("type"))) notices++;
            else messages++;
        }
        JSONObject o = new JSONObject(true);
        o.put("number_1", notices);
        o.put("number_2", messages);
        return o;
    }

    // ---------------------------------------------------------------- search history ("1" tasks, "2" wishes)

    private void remember(JSONObject kid, String type, String keyword) {
        if (blank(keyword)) return;
        JSONObject h = kid.getJSONObject("history");
        if (h == null) {
            h = new JSONObject();
            kid.put("history", h);
        }
        JSONArray a = arr(h, type);
        a.remove(keyword.trim());
        a.add(0, keyword.trim());
        while (a.size() > 10) a.remove(a.size() - 1);
    }

    List<JSONObject> history(JSONObject kid, String type) {
        List<JSONObject> l = new ArrayList<>();
        JSONObject h = kid.getJSONObject("history");
        JSONArray a = h == null ? new JSONArray() : arr(h, type);
        for (int i = 0; i < a.size(); i++) {
            JSONObject o = new JSONObject(true);
            o.put("uuid", type + "-" + i);
            o.put("keyword", a.getString(i));
            l.add(o);
        }
        return l;
    }

    void clearHistory(JSONObject kid, String type) {
        JSONObject h = kid.getJSONObject("history");
        if (h != null) h.remove(type);
    }

    // ---------------------------------------------------------------- tasks

    List<JSONObject> tasks(JSONObject kid, String status, String keyword) {
        remember(kid, "1", keyword);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject t : newestFirst(objs(kid, "tasks"))) {
            if (!blank(status) && !status.equals(t.getString("status"))) continue;
            if (!blank(keyword) && !t.getString("title").contains(keyword.trim())) continue;
            l.add(pick(t, "uuid", "title", "create_time", "gold", "status"));
        }
        return l;
    }

    JSONObject taskCounts(JSONObject kid) {
        int[] c = new int[4];
        List<JSONObject> tasks = objs(kid, "tasks");
        for (JSONObject t : tasks) {
            int s = num(t.getString("status"));
            if (s >= 0 && s < 4) c[s]++;
        }
        JSONObject o = new JSONObject(true);
        o.put("processing_number", String.valueOf(c[0]));
        o.put("uncheck_number", String.valueOf(c[1]));
        o.put("pass_number", String.valueOf(c[2]));
        o.put("unpass_number", String.valueOf(c[3]));
        o.put("total_number", String.valueOf(tasks.size()));
        return o;
    }

    JSONObject task(JSONObject kid, String uuid) {
        return pick(find(objs(kid, "tasks"), uuid, "任务"), "title", "content", "status", "reason", "gold", "times",
                "img_src", "submit_content", "submit_img_src", "create_time", "check_time", "submit_time");
    }

    /** First submission (status "0") or, with again, resubmission of a refused task (status "3"). */
    void submitTask(JSONObject kid, String uuid, String content, List<String> imgs, boolean again) {
        JSONObject t = find(objs(kid, "tasks"), uuid, "任务");
        if (!(again ? "3" : "0").equals(t.getString("status"))) {
            throw new Fail(400, again ? "只有未通过的任务可以重新提交" : "该任务已经提交过了");
        }
        if (blank(content)) throw new Fail(400, "请填写任务完成情况");
        t.put("submit_content", content.trim());
        t.put("submit_img_src", images(imgs));
        t.put("submit_time", now());
        t.put("status", "1");
    }

    // ---------------------------------------------------------------- wishes

    /** List filter codes: "0" wish list (0,1), "1" to check (0), "2" to realise (2), "3" realised (3), "4" refused (5). */
    private static boolean wishMatches(String filter, String status) {
        if (blank(filter)) return true;
        switch (filter) {
            case "0": return "0".equals(status) || "1".equals(status);
            case "4": return "5".equals(status);
            default: return filter.equals(status);
        }
    }

    List<JSONObject> wishes(JSONObject kid, String status, String keyword) {
        remember(kid, "2", keyword);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject w : newestFirst(objs(kid, "wishes"))) {
            if (!wishMatches(status, w.getString("status"))) continue;
            if (!blank(keyword) && !w.getString("title").contains(keyword.trim())) continue;
            l.add(pick(w, "uuid", "title", "create_time", "gold", "status", "is_parent"));
        }
        return l;
    }

    JSONObject wishCounts(JSONObject kid) {
        int list = 0, unpass = 0, unrealize = 0;
        List<JSONObject> wishes = objs(kid, "wishes");
        for (JSONObject w : wishes) {
            String s = w.getString("status");
            if (wishMatches("0", s)) list++;
            if (wishMatches("4", s)) unpass++;
            if (wishMatches("2", s)) unrealize++;
        }
        JSONObject o = new JSONObject(true);
        o.put("list_number", String.valueOf(list));
        o.put("unpass_number", String.valueOf(unpass));
        o.put("unrealize_number", String.valueOf(unrealize));
        o.put("total_number", String.valueOf(wishes.size()));
        return o;
    }

    JSONObject wish(JSONObject kid, String uuid) {
        return pick(find(objs(kid, "wishes"), uuid, "愿望"), "title", "content", "img_src", "gold", "status", "remark",
                "reason", "reason_img", "is_parent", "create_time", "exchange_time", "achieve_time", "check_time",
                "cancel_time", "reason_time", "cancel");
    }

    void postWish(JSONObject kid, String title, String content, String isDraft, List<String> imgs) {
        if (blank(title) || blank(content)) throw new Fail(400, "请填写愿望标题和内容");
        JSONObject w = new JSONObject(true);
        w.put("uuid", id("h"));
        w.put("title", title.trim());
        w.put("content", content.trim());
        w.put("img_src", images(imgs));
        w.put("gold", "0");
        w.put("status", "0");
        w.put("is_parent", "0");
        w.put("create_time", now());
        arr(kid, "wishes").add(w);
        if ("1".equals(isDraft)) kid.remove("draft");
    }

    /** type "3" republishes a refused wish, "1" keeps the edit, "2" drops it. */
    void editWish(JSONObject kid, String uuid, String title, String content, List<String> imgs, String type) {
        JSONObject w = find(objs(kid, "wishes"), uuid, "愿望");
        if ("2".equals(type)) return;
        if (!"1".equals(type) && !"3".equals(type)) throw new Fail(400, "参数错误");
        if ("3".equals(type) && !"5".equals(w.getString("status"))) throw new Fail(400, "只有未通过的愿望可以重新发布");
        if (blank(title) || blank(content)) throw new Fail(400, "请填写愿望标题和内容");
        w.put("title", title.trim());
        w.put("content", content.trim());
        w.put("img_src", images(imgs));
        if ("3".equals(type)) {
            for (String k : new String[]{"reason", "reason_img", "reason_time", "check_time"}) w.remove(k);
            w.put("status", "0");
            w.put("create_time", now());
        }
    }

    void exchangeWish(JSONObject kid, String uuid) {
        JSONObject w = find(objs(kid, "wishes"), uuid, "愿望");
        if (!"1".equals(w.getString("status"))) throw new Fail(400, "这个愿望现在不能兑换");
        pay(kid, num(w.getString("gold")), "兑换愿望：" + w.getString("title"), "expend");
        w.put("status", "2");
        w.put("exchange_time", now());
    }

    /** type "1" keeps the draft, "2" drops it. */
    void saveDraft(JSONObject kid, String title, String content, String type, List<String> imgs) {
        if ("2".equals(type)) {
            kid.remove("draft");
        } else if ("1".equals(type)) {
            JSONObject d = new JSONObject(true);
            d.put("title", title == null ? "" : title.trim());
            d.put("content", content == null ? "" : content.trim());
            d.put("img_src", images(imgs));
            kid.put("draft", d);
        } else {
            throw new Fail(400, "参数错误");
        }
    }

    JSONObject draft(JSONObject kid) {
        JSONObject d = kid.getJSONObject("draft");
        return d == null ? new JSONObject() : d;
    }

    // ---------------------------------------------------------------- activities, app settings

    List<JSONObject> activityCategories() {
        return objs(seed, "activity_categories");
    }

    List<JSONObject> activities(String category) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : newestFirst(objs(seed, "activities"))) {
            if (a.getString("category_uuid").equals(category)) l.add(pick(a, "uuid", "title", "img_src", "start_time", "end_time", "create_time"));
        }
        return l;
    }

    JSONObject activity(String uuid) {
        JSONObject a = find(objs(seed, "activities"), uuid, "活动").clone();
        a.remove("category_uuid");
        return a;
    }

    List<JSONObject> banners(String type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject b : objs(seed, "banners")) {
            if (b.getString("type").equals(type)) l.add(pick(b, "img_src", "content_type", "activity_uuid", "url", "content"));
        }
        return l;
    }

    List<String> guide(String type, String base) {
        List<String> l = new ArrayList<>();
        JSONArray a = seed.getJSONObject("guides").getJSONArray(type);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(url(base, a.getString(i)));
        return l;
    }

    String config(String type) {
        String c = seed.getJSONObject("configs").getString(type);
        if (c == null) throw new Fail(404, "配置不存在");
        return c;
    }

    // ---------------------------------------------------------------- study

    private JSONObject word(String uuid) {
        return find(objs(seed, "words"), uuid, "单词");
    }

    /** Today's progress of the kid; a new day starts afresh. */
    private JSONObject day(JSONObject kid) {
        JSONObject s = study(kid);
        JSONObject d = s.getJSONObject("day");
        String today = LocalDate.now().toString();
        if (d == null || !today.equals(d.getString("date"))) {
            d = new JSONObject();
            d.put("date", today);
            s.put("day", d);
        }
        return d;
    }

    /** Today's words, chosen once a day: the first words not learned yet, then the longest-learned ones. */
    private JSONArray todayWords(JSONObject kid) {
        JSONObject d = day(kid);
        JSONArray words = d.getJSONArray("words");
        if (words == null) {
            words = new JSONArray();
            JSONObject learned = study(kid).getJSONObject("learned");
            List<JSONObject> old = new ArrayList<>();
            int n = settings.getIntValue("daily_words");
            for (JSONObject w : objs(seed, "words")) {
                if (!learned.containsKey(w.getString("uuid"))) {
                    if (words.size() < n) words.add(w.getString("uuid"));
                } else {
                    old.add(w);
                }
            }
            old.sort((a, b) -> learned.getString(a.getString("uuid")).compareTo(learned.getString(b.getString("uuid"))));
            for (int i = 0; words.size() < n && i < old.size(); i++) words.add(old.get(i).getString("uuid"));
            d.put("words", words);
        }
        return words;
    }

    /** Review: the missed words, then words learned before today (fixed at the first look of the day). */
    private JSONArray reviewWords(JSONObject kid) {
        JSONObject s = study(kid);
        JSONObject d = day(kid);
        JSONArray review = d.getJSONArray("review");
        if (review == null) {
            Set<String> set = new LinkedHashSet<>();
            for (Object m : arr(s, "missed")) set.add((String) m);
            JSONObject learned = s.getJSONObject("learned");
            List<String> before = new ArrayList<>();
            for (String w : learned.keySet()) if (learned.getString(w).compareTo(d.getString("date")) < 0) before.add(w);
            before.sort((a, b) -> learned.getString(b).compareTo(learned.getString(a)));
            for (String w : before) if (set.size() < 6) set.add(w);
            review = new JSONArray(new ArrayList<Object>(set));
            d.put("review", review);
        }
        for (Object m : arr(s, "missed")) if (!review.contains(m)) review.add(m);
        return review;
    }

    /** type "1": today's words, "2": review words; is_old "1" once the day's review is paid. */
    JSONObject dailyLearn(JSONObject kid, String type) {
        boolean review = "2".equals(type);
        if (!review && !"1".equals(type)) throw new Fail(400, "参数错误");
        JSONObject d = day(kid);
        JSONArray missed = arr(study(kid), "missed");
        JSONArray finished = arr(d, "finished");
        List<JSONObject> l = new ArrayList<>();
        for (Object u : review ? reviewWords(kid) : todayWords(kid)) {
            JSONObject o = pick(word((String) u), "uuid", "english", "chinese");
            o.put("is_finish", finished.contains(u) ? "1" : "0");
            o.put("is_old", review && !missed.contains(u) ? "1" : "0");
            l.add(o);
        }
        JSONObject o = new JSONObject(true);
        o.put("data", l);
        if (review) o.put("is_old", d.getBooleanValue("review_paid") ? "1" : "0");
        return o;
    }

    JSONObject wordDetail(String uuid) {
        return word(uuid);
    }

    List<JSONObject> errorList(JSONObject kid) {
        List<JSONObject> l = new ArrayList<>();
        for (Object u : arr(study(kid), "errors")) l.add(pick(word((String) u), "uuid", "english", "chinese"));
        return l;
    }

    /** The two cards match when both carry the same word. */
    boolean associate(String chineseUuid, String englishUuid) {
        word(chineseUuid);
        word(englishUuid);
        return chineseUuid.equals(englishUuid);
    }

    /** Candidate characters: those of the meaning and a few of other words', shuffled. */
    List<String> chineseKeys(String uuid) {
        Set<String> keys = new LinkedHashSet<>();
        for (char c : word(uuid).getString("chinese").toCharArray()) if (Character.isLetter(c)) keys.add(String.valueOf(c));
        int total = Math.max(9, (keys.size() + 3 + 2) / 3 * 3);
        List<String> others = new ArrayList<>();
        for (JSONObject w : objs(seed, "words")) {
            for (char c : w.getString("chinese").toCharArray()) if (Character.isLetter(c)) others.add(String.valueOf(c));
        }
        Collections.shuffle(others, random);
        for (String c : others) if (keys.size() < total) keys.add(c);
        List<String> l = new ArrayList<>(keys);
        Collections.shuffle(l, random);
        return l;
    }

    private static boolean meaningMatches(String chinese, String answer) {
        String a = answer == null ? "" : answer.replaceAll("\\s", "");
        if (a.isEmpty()) return false;
        if (a.equals(chinese.replaceAll("\\s", ""))) return true;
        for (String part : chinese.split("[；;，,、/\\s]+")) if (a.equals(part)) return true;
        return false;
    }

    /**
     * type "1" the Chinese meaning, "2" English spelling, "3" dictation; spellingType "1" daily,
     * "2" review. A wrong answer puts the word in the error list and among the missed words (they
     * come back in review); a right one takes it off the error list, a right review answer off the
     * missed words, a right dictation finishes the word for today.
     */
    boolean spelling(JSONObject kid, String content, String type, String uuid, String spellingType) {
        JSONObject w = word(uuid);
        boolean ok = "1".equals(type) ? meaningMatches(w.getString("chinese"), content)
                : content != null && content.trim().equalsIgnoreCase(w.getString("english"));
        JSONObject s = study(kid);
        JSONObject d = day(kid);
        JSONArray errors = arr(s, "errors"), missed = arr(s, "missed");
        if (!ok) {
            if (!errors.contains(uuid)) errors.add(uuid);
            if (!missed.contains(uuid)) missed.add(uuid);
            return false;
        }
        errors.remove(uuid);
        if ("2".equals(spellingType)) {
            reviewWords(kid);
            missed.remove(uuid);
            if (!arr(d, "reviewed").contains(uuid)) arr(d, "reviewed").add(uuid);
        } else if ("3".equals(type)) {
            if (!arr(d, "finished").contains(uuid)) arr(d, "finished").add(uuid);
            s.getJSONObject("learned").put(uuid, d.getString("date"));
        }
        return true;
    }

    /** The day's coins, once: "1" after all of today's words, "2" after the review. */
    void winGold(JSONObject kid, String type) {
        JSONObject d = day(kid);
        boolean review = "2".equals(type);
        if (!review && !"1".equals(type)) throw new Fail(400, "参数错误");
        String paid = review ? "review_paid" : "daily_paid";
        if (d.getBooleanValue(paid)) throw new Fail(400, review ? "今天的复习金币已经领过了" : "今天的学习金币已经领过了");
        JSONArray words = review ? reviewWords(kid) : todayWords(kid);
        if (words.isEmpty() || !arr(d, review ? "reviewed" : "finished").containsAll(words)) {
            throw new Fail(400, review ? "还有单词没有复习完" : "今天的单词还没有学完");
        }
        pay(kid, num(settings.getString(review ? "review_words" : "preview_words")), review ? "复习单词奖励" : "每日英语奖励", "income");
        d.put(paid, true);
    }
}

// Stand-in for the app's backend, which can't be had here: a loopback HTTP server (see the class comment).
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the real one can't be had): one HTTP server on the loopback
 * address serving every endpoint of the app's Retrofit interfaces (UserService, HomeService,
 * KidActivityService, TaskService, WishService, StudyManagerService, QiniuService) and the photo
 * store's form upload, with the state of State (loaded from /backend/seed.json; the pictures that
 * it names under seed/ are served from the files beside it).
 * Kid endpoints need "Authorization: Bearer <accessToken>" (issued by binding); errors are HTTP 4xx
 * with {"error":{"code":..,"message":..}}.
 * In-process: {@code int port = Backend.start(0); ... Backend.stop();}. Alone:
 * {@code java -cp <classes>:<fastjson.jar> backend.Backend [port]}.
 */
public final class Backend {

    /** One request: its parameters (query and form, repeated keys kept), the kid of its token. */
    static final class Req {
        String method, path, id, base;
        Map<String, List<String>> params = new HashMap<>();
        Map<String, Object> parts = new HashMap<>();
        JSONObject kid;

        String s(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }

        String opt(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        List<String> list(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.<String>emptyList() : v;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final List<String> OPEN = new ArrayList<>();
    private static final Object LOCK = new Object();
    private static HttpServer server;
    private static java.util.concurrent.ExecutorService pool;
    private static State st;

    private static void on(String route, Handler h) {
        ROUTES.put(route, h);
    }

    private static void open(String route, Handler h) {
        OPEN.add(route);
        on(route, h);
    }

    // ---------------------------------------------------------------- envelopes

    private static JSONObject data(Object o) {
        JSONObject e = new JSONObject(true);
        e.put("data", o);
        return e;
    }

    private static JSONObject list(List<?> l) {
        return data(l);
    }

    private static JSONObject paged(Req r, List<?> l, String sizeKey) {
        return data(State.page(l, r.i("page_index", 1), r.i(sizeKey, 10)));
    }

    private static JSONObject ok() {
        JSONObject e = new JSONObject(true);
        e.put("scalar", "200");
        return e;
    }

    private static JSONObject scalar(String s) {
        JSONObject e = new JSONObject(true);
        e.put("scalar", s);
        return e;
    }

    private static JSONObject error(int code, String message) {
        JSONObject err = new JSONObject(true);
        err.put("code", String.valueOf(code));
        err.put("message", message);
        JSONObject e = new JSONObject(true);
        e.put("error", err);
        return e;
    }

    /** A refused action answered with HTTP 200 (callers read BaseScalarResponse.error). */
    private static JSONObject refusedOrOk(String reason) {
        return reason == null ? ok() : error(400, reason);
    }

    private static JSONObject answer(boolean right) {
        return right ? ok() : scalar("0");
    }

    static {
        // app: photo store, guide, configs, banners (open)
        open("GET app/qiniu", r -> {
            JSONObject o = new JSONObject(true);
            o.put("token", st.uploadToken);
            o.put("upload_url", r.base + "upload");
            o.put("http_bucket_domain", r.base + "files");
            return o;
        });
        open("GET app/guide", r -> {
            JSONObject o = new JSONObject();
            o.put("list", st.guide(r.s("type"), r.base));
            return o;
        });
        open("GET app/config", r -> {
            JSONObject v = new JSONObject();
            v.put("content", st.config(r.s("type")));
            JSONObject o = new JSONObject();
            o.put("value", v);
            return o;
        });
        open("GET app/banner", r -> {
            JSONObject o = new JSONObject();
            o.put("list", st.banners(r.s("type")));
            return o;
        });
        open("POST upload", Backend::upload);

        // binding (open)
        open("POST kid/bind", r -> scalar(st.bindCode(r.s("code"))));
        open("GET kid/child", r -> list(st.childList(r.s("uuid"), r.base)));
        open("POST kid/child/refresh-device", r -> st.refreshDevice(r.s("uuid")));
        open("POST kid/child", r -> st.addChild(r.opt("avatar"), r.s("name"), r.opt("sex"), r.opt("birthday"),
                r.opt("grade"), r.s("type"), r.s("uuid"), r.s("kid_uuid")));
        open("GET kid/grade", r -> list(st.grades()));

        // user
        on("GET kid/user/info", r -> st.userInfo(r.kid));
        on("PUT kid/user/info", r -> {
            st.editInfo(r.kid, r.opt("avatar"), r.s("name"));
            return ok();
        });
        on("POST kid/user/time-switch", r -> {
            st.timeSwitch(r.kid);
            return "200";
        });
        on("GET kid/app-center", r -> list(st.appCenter(r.kid)));
        on("POST kid/app-center/delete", r -> {
            st.deleteApp(r.kid, r.s("uuid"), r.s("package_name"));
            return ok();
        });
        on("GET kid/gold", r -> paged(r, st.goldDetail(r.kid), "page_size"));
        on("POST kid/gold/exchange", r -> refusedOrOk(st.exchangeMoney(r.kid, r.s("number"))));
        on("GET kid/gold/exchange-record", r -> paged(r, st.exchangeRecords(r.kid), "page_size"));
        on("GET kid/time-mode", r -> st.timeMode(r.kid));
        on("POST kid/location", r -> {
            st.location(r.kid, r.s("latitude"), r.s("longitude"));
            return ok();
        });
        on("GET kid/help", r -> paged(r, st.help(r.s("keyword")), "page_size"));
        on("GET kid/help/*", r -> list(Collections.singletonList(st.helpDetail(r.id))));
        on("POST kid/feedback", r -> refusedOrOk(st.feedback(r.kid, r.s("content"), r.list("img_src[]"))));

        // home and notifications
        on("GET kid/index", r -> st.index(r.kid, r.i("wish_page_index", 1), r.i("wish_page_size", 4),
                r.i("take_page_index", 1), r.i("take_page_size", 4)));
        on("GET kid/notification/number", r -> st.notificationNumber(r.kid));
        on("GET kid/notification", r -> paged(r, st.notifications(r.kid, r.s("type")), "page_size"));
        on("POST kid/notification/read", r -> {
            st.readNotification(r.kid, r.s("uuid"));
            return ok();
        });
        on("GET kid/notification/count", r -> st.notificationCount(r.kid));
        on("GET kid/notification/*", r -> data(State.find(State.objs(r.kid, "notifications"), r.id, "通知")));

        // tasks
        on("GET kid/take", r -> paged(r, st.tasks(r.kid, r.s("status"), r.s("keyword")), "page_size"));
        on("GET kid/take/category-info", r -> st.taskCounts(r.kid));
        on("GET kid/take/*", r -> data(st.task(r.kid, r.id)));
        on("POST kid/take", r -> {
            st.submitTask(r.kid, r.s("uuid"), r.s("submit_content"), r.list("submit_img_src[]"), false);
            return ok();
        });
        on("PUT kid/take/*", r -> {
            st.submitTask(r.kid, r.id, r.s("submit_content"), r.list("submit_img_src[]"), true);
            return ok();
        });
        on("GET kid/take/search-list", r -> list(st.history(r.kid, r.s("type"))));
        on("POST kid/take/delete-history", r -> {
            st.clearHistory(r.kid, r.s("type"));
            return ok();
        });

        // wishes (the app sends the page size as page_szie)
        on("GET kid/wish", r -> paged(r, st.wishes(r.kid, r.s("status"), r.s("keyword")),
                r.params.containsKey("page_szie") ? "page_szie" : "page_size"));
        on("GET kid/wish/category-info", r -> st.wishCounts(r.kid));
        on("GET kid/wish/*", r -> data(st.wish(r.kid, r.id)));
        on("POST kid/wish", r -> {
            st.postWish(r.kid, r.s("title"), r.s("content"), r.s("is_draft"), r.list("img_src[]"));
            return ok();
        });
        on("PUT kid/wish/*", r -> {
            st.editWish(r.kid, r.id, r.s("title"), r.s("content"), r.list("img_src[]"), r.s("type"));
            return ok();
        });
        on("POST kid/wish/exchange", r -> {
            st.exchangeWish(r.kid, r.s("uuid"));
            return ok();
        });
        on("POST kid/wish/save-draft", r -> {
            st.saveDraft(r.kid, r.s("title"), r.s("content"), r.s("type"), r.list("img_src[]"));
            return ok();
        });
        on("GET kid/wish/draft-detail", r -> st.draft(r.kid));

        // platform activities
        on("GET kid/Activity/category-list", r -> list(st.activityCategories()));
        on("GET kid/activity", r -> paged(r, st.activities(r.s("category_uuid")), "page_size"));
        on("GET kid/activity/*", r -> data(st.activity(r.id)));

        // study
        on("GET kid/study/daily-learn", r -> st.dailyLearn(r.kid, r.s("type")));
        on("POST kid/study/association", r -> answer(st.associate(r.s("chinese_uuid"), r.s("english_uuid"))));
        on("POST kid/study/spelling", r -> answer(st.spelling(r.kid, r.s("content"), r.s("type"), r.s("uuid"), r.s("spelling_type"))));
        on("POST kid/study/chinese-word", r -> list(st.chineseKeys(r.s("uuid"))));
        on("GET kid/study/error-lists", r -> list(st.errorList(r.kid)));
        on("POST kid/study/win-gold", r -> {
            st.winGold(r.kid, r.s("type"));
            return ok();
        });
        on("GET kid/study/word-detail", r -> data(st.wordDetail(r.s("uuid"))));
    }

    // ---------------------------------------------------------------- photo store

    /** Form upload: parts token and file; answers {"key": ..}; the file is then served under files/. */
    private static Object upload(Req r) {
        if (!st.uploadToken.equals(r.parts.get("token"))) throw new State.Fail(401, "上传凭证无效");
        Object file = r.parts.get("file");
        if (!(file instanceof Object[])) throw new State.Fail(400, "没有上传文件");
        String name = (String) ((Object[]) file)[0];
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String key = State.id("kid") + (dot < 0 ? "" : name.substring(dot).toLowerCase());
        st.files.put(key, (byte[]) ((Object[]) file)[1]);
        JSONObject o = new JSONObject();
        o.put("key", key);
        return o;
    }

    /** Parts of a multipart/form-data body: name -> text, or {filename, bytes} for a file. */
    private static void multipart(byte[] body, String contentType, Map<String, Object> parts) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name != null) parts.put(name, filename == null ? new String(content, StandardCharsets.UTF_8) : new Object[]{filename, content});
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- server

    private static void parse(String s, Map<String, List<String>> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> l = into.get(k);
            if (l == null) into.put(k, l = new ArrayList<>());
            l.add(v);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            r.base = "http://" + (host != null ? host : ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort()) + "/";
            parse(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = read(ex.getRequestBody());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ctype.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8), r.params);
            if (ctype.startsWith("multipart/form-data")) multipart(body, ctype, r.parts);
            Object result;
            synchronized (LOCK) {
                result = dispatch(r, ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                String guess = URLConnection.guessContentTypeFromName(r.path);
                type = guess != null ? guess : "application/octet-stream";
            } else {
                out = JSON.toJSONString(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (State.Fail f) {
            status = f.status;
            out = JSON.toJSONString(error(f.status, f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = JSON.toJSONString(error(500, "服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Finds the route (an exact path, else the last segment as {uuid}), checks the token, runs it. */
    private static Object dispatch(Req r, String auth) throws Exception {
        if (r.method.equals("GET") && r.path.startsWith("files/")) {
            byte[] f = st.files.get(r.path.substring(6));
            if (f == null) throw new State.Fail(404, "文件不存在");
            return f;
        }
        String route = r.method + " " + r.path;
        Handler h = ROUTES.get(route);
        int slash = r.path.lastIndexOf('/');
        if (h == null && slash > 0) {
            route = r.method + " " + r.path.substring(0, slash) + "/*";
            h = ROUTES.get(route);
            r.id = r.path.substring(slash + 1);
        }
        if (h == null) throw new State.Fail(404, "接口不存在");
        if (!OPEN.contains(route)) {
            String token = auth == null ? null : auth.replaceFirst("^Bearer\\s+", "").trim();
            r.kid = st.kidOfToken(token);
            if (r.kid == null) throw new State.Fail(401, "登录已失效，请重新绑定");
        }
        return h.handle(r);
    }

    /** Starts on the loopback address with a fresh state (port 0: any free port); returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        try (InputStream in = Backend.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IOException("/backend/seed.json not on the class path");
            String seed = new String(read(in), StandardCharsets.UTF_8);
            State fresh = new State(seed);
            // the seed's pictures (placeholders beside seed.json) go into the photo store
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(seed/[^\"]+)\"").matcher(seed);
            while (m.find()) {
                try (InputStream pic = Backend.class.getResourceAsStream("/backend/" + m.group(1))) {
                    if (pic != null) fresh.files.put(m.group(1), read(pic));
                }
            }
            synchronized (LOCK) {
                st = fresh;
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        server.setExecutor(pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdown();
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend on http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/");
        Thread.currentThread().join();
    }
}

// Stand-in for the app's news server (api-host.example, news.example, portal.example, sms.example, img.example): a small working replacement on the JDK's HTTP server; tests start it on 127.0.0.1 and point http.proxyHost/http.proxyPort at it.
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Answers by path (ignoring the host); all state is in memory and lost on stop. */
public class NewsServer implements HttpHandler {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    private final JsonObject data;
    private final Map<String, List<Map<String, String>>> lists = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, Map<String, String>> items = new HashMap<String, Map<String, String>>();
    private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>(); // phone -> user
    private final Map<String, String> codes = new HashMap<String, String>();            // phone -> last code sent
    private final Set<String> devices = new HashSet<String>();                          // device.ashx judge
    private final Set<String> promotedDevices = new HashSet<String>();                  // referee addnum
    private final Set<String> signs = new HashSet<String>();                            // uid + "@" + date
    private final Map<String, LinkedList<String>> collections = new HashMap<String, LinkedList<String>>();
    private final Map<String, LinkedList<String>> subscriptions = new HashMap<String, LinkedList<String>>();
    private final Map<String, LinkedList<Map<String, String>>> comments = new HashMap<String, LinkedList<Map<String, String>>>();
    private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
    private final List<Map<String, String>> tips = new ArrayList<Map<String, String>>();
    private int nextUid = 8;
    private int nextCommentId = 1;

    public NewsServer(int port) {
        this.requestedPort = port;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        InputStream in = NewsServer.class.getResourceAsStream("news-data.json");
        if (in == null) throw new IllegalStateException("news-data.json not found next to NewsServer");
        try {
            data = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
            in.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("lists").entrySet()) buildList(e.getKey(), e.getValue().getAsJsonObject());
        for (JsonElement u : data.getAsJsonArray("users")) {
            Map<String, String> user = new HashMap<String, String>();
            for (Map.Entry<String, JsonElement> f : u.getAsJsonObject().entrySet()) user.put(f.getKey(), f.getValue().getAsString());
            users.put(user.get("phone"), user);
            nextUid = Math.max(nextUid, Integer.parseInt(user.get("uid")) + 1);
        }
    }

    /** See the _comment in news-data.json: ids base+n, explicit titles first, pics on the first `pics` items. */
    private void buildList(String key, JsonObject spec) {
        String name = spec.get("name").getAsString();
        int count = spec.get("count").getAsInt();
        int base = spec.has("base") ? spec.get("base").getAsInt() : Integer.parseInt(key) * 1000;
        int pics = spec.has("pics") ? spec.get("pics").getAsInt() : 3;
        JsonArray explicit = spec.has("items") ? spec.getAsJsonArray("items") : new JsonArray();
        LocalDateTime newest = LocalDateTime.of(2026, 12, 1, 8, 0);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int n = 1; n <= count; n++) {
            String id = String.valueOf(base + n);
            String title = name + "新闻" + n, des = title + "的内容摘要。";
            if (n <= explicit.size()) {
                JsonObject x = explicit.get(n - 1).getAsJsonObject();
                title = x.get("title").getAsString();
                des = x.get("des").getAsString();
            }
            Map<String, String> item = item(id, title, n <= pics ? "http://img.example/p/" + id + ".png" : "",
                    newest.minusMinutes(45L * (n - 1)).format(TIME), des);
            list.add(item);
            items.put(id, item);
        }
        lists.put(key, list);
    }

    private static Map<String, String> item(String id, String title, String pic, String time, String des) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        m.put("id", id);
        m.put("title", title);
        m.put("pic", pic);
        m.put("time", time);
        m.put("des", des);
        m.put("url", "http://portal.example/api/" + id + ".html");
        return m;
    }

    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 50);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
        server = null;
        executor = null;
    }

    public synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    /** The last code sent to that phone (sms validate or referee code), or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Stored feedback entries (contact, content), oldest first. */
    public synchronized List<Map<String, String>> getFeedback() {
        return new ArrayList<Map<String, String>>(feedback);
    }

    /** Stored baoliao tips: text fields plus "<file field>.size" = byte count, oldest first. */
    public synchronized List<Map<String, String>> getTips() {
        return new ArrayList<Map<String, String>>(tips);
    }

    public static void main(String[] args) throws Exception {
        NewsServer s = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.start();
        System.out.println("NewsServer listening on 127.0.0.1:" + s.getPort());
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path == null) path = "/";
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, p);
            } else if (body.length > 0) {
                parseForm(new String(body, UTF8), p);
            }
            String lower = path.toLowerCase();
            String last = path.substring(path.lastIndexOf('/') + 1);
            if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
                send(ex, 200, "image/png", png(path));
            } else if (lower.endsWith(".html")) {
                String html = htmlPage(last.substring(0, last.length() - 5));
                if (html == null) send(ex, 404, "text/html; charset=utf-8", "<h1>404</h1>".getBytes(UTF8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(UTF8));
            } else if (lower.endsWith(".apk") && path.contains("/download/")) {
                send(ex, 200, "application/vnd.android.package-archive", ("not a signed apk: " + last).getBytes(UTF8));
            } else if (lower.endsWith(".ashx")) {
                Object[] r = api(last.toLowerCase(), p);
                if (r == null) send(ex, 404, "application/json; charset=utf-8", json("1", "未知接口").getBytes(UTF8));
                else send(ex, 200, "application/json; charset=utf-8", json((String) r[0], r[1]).getBytes(UTF8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
            }
        } catch (IOException e) {
            // client went away or the server is stopping
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
            } catch (Exception ignored) {
                // response already started
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String json(String error, Object payload) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error", error);
        m.put("data", payload);
        return gson.toJson(m);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) { // a stray '%' in a raw value
            return s;
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** Query string or urlencoded body: split on & and the first =, URL-decode UTF-8. */
    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** multipart/form-data: text fields go in as values, files only as "<name>.size" = byte count. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> into) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = type.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
        byte[] delim = ("--" + boundary).getBytes(UTF8);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (headEnd < 0 || headEnd > next) { pos = next; continue; }
            String headers = new String(body, start, headEnd - start, UTF8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // drop the CRLF before the delimiter
            if (dataEnd < dataStart) dataEnd = dataStart;
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) into.put(name + ".size", String.valueOf(dataEnd - dataStart));
                else into.put(name, new String(body, dataStart, dataEnd - dataStart, UTF8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    String v = part.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private synchronized String htmlPage(String id) {
        if (id.equals("ad")) {
            return "<html><head><meta charset=\"utf-8\"><title>广告</title></head><body>"
                    + "<h2 class=\"mid_title\">潮州新闻客户端</h2><div id=\"con_title\">潮州新闻客户端</div>"
                    + "<img src=\"http://img.example/start.png\"><p>欢迎使用潮州新闻客户端。</p></body></html>";
        }
        Map<String, String> it = items.get(id);
        if (it == null) return null;
        String t = esc(it.get("title"));
        return "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body>"
                + "<h2 class=\"mid_title\">" + t + "</h2><div id=\"con_title\">" + t + "</div>"
                + (it.get("pic").isEmpty() ? "" : "<img src=\"" + it.get("pic") + "\">")
                + "<p>" + esc(it.get("des")) + "</p><p class=\"time\">" + it.get("time") + "</p></body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- API

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s.trim();
    }

    private static int num(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, num(v(p, "page"), 1)), per = num(v(p, "per"), 20);
        if (per < 1) per = 20;
        long from = (long) (page - 1) * per;
        if (all == null || from >= all.size()) return new ArrayList<T>();
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + per)));
    }

    private static Object[] ok(Object data) {
        return new Object[] {"0", data};
    }

    private static Object[] no(Object data) {
        return new Object[] {"1", data};
    }

    /** The item with that id, or a minimal one for ids the data file does not know. */
    private Map<String, String> lookup(String id) {
        Map<String, String> it = items.get(id);
        return it != null ? it : item(id, "新闻" + id, "", LocalDateTime.of(2026, 12, 1, 8, 0).format(TIME), "");
    }

    private List<Map<String, String>> lookupAll(List<String> ids) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        if (ids != null) for (String id : ids) out.add(lookup(id));
        return out;
    }

    private String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        return code;
    }

    /** Returns {error, data} or null for an unknown endpoint. */
    private synchronized Object[] api(String endpoint, Map<String, String> p) {
        String action = v(p, "action"), uid = v(p, "uid");
        if (endpoint.equals("cart.ashx")) return ok(data.get("channels"));
        if (endpoint.equals("posts.ashx")) {
            if (action.equals("topic")) return ok(page(lists.get("topic"), p));
            String category = v(p, "category");
            return ok(page(category.matches("\\d+") ? lists.get(category) : null, p));
        }
        if (endpoint.equals("push.ashx")) return ok(page(lists.get("push"), p));
        if (endpoint.equals("ad.ashx")) return ok(data.get("ad"));
        if (endpoint.equals("weather.ashx")) return ok(data.get("weather"));
        if (endpoint.equals("app.ashx")) return ok(data.get("apps"));
        if (endpoint.equals("device.ashx")) return ok(devices.add(v(p, "device_id")) ? "0" : "1");
        if (endpoint.equals("collect.ashx")) {
            if (action.equals("list")) return ok(page(lookupAll(collections.get(uid)), p));
            String aid = v(p, "aid");
            if (uid.isEmpty()) return no("请先登录");
            if (aid.isEmpty()) return no("参数错误");
            LinkedList<String> mine = collections.get(uid);
            if (mine == null) collections.put(uid, mine = new LinkedList<String>());
            if (mine.remove(aid)) return ok("0");
            mine.addFirst(aid);
            return ok("1");
        }
        if (endpoint.equals("feedback.ashx")) {
            if (v(p, "content").isEmpty()) return no("fail");
            Map<String, String> f = new LinkedHashMap<String, String>();
            f.put("contact", v(p, "contact"));
            f.put("content", v(p, "content"));
            feedback.add(f);
            return ok("success");
        }
        if (endpoint.equals("sign.ashx")) {
            if (uid.isEmpty()) return no("请先登录");
            return signs.add(uid + "@" + LocalDate.now()) ? ok("签到成功") : no("今天已签到");
        }
        if (endpoint.equals("login.ashx")) return login(action, p);
        if (endpoint.equals("referee.ashx")) {
            String tel = v(p, "tel");
            if (action.equals("code")) {
                if (tel.isEmpty()) return no("手机号不能为空");
                newCode(tel);
                return ok("OK");
            }
            if (action.equals("save")) {
                String code = codes.get(tel);
                return code != null && code.equals(v(p, "code")) ? ok("suc") : no("验证码错误");
            }
            if (action.equals("addnum")) return promotedDevices.add(v(p, "device_id")) ? ok("suc") : no("该设备已推广");
            return no("参数错误");
        }
        if (endpoint.equals("baoliao.ashx")) {
            if (v(p, "des").isEmpty()) return no("爆料内容不能为空");
            Map<String, String> tip = new LinkedHashMap<String, String>();
            for (String k : new String[] {"name", "des", "tel"}) tip.put(k, v(p, k));
            for (String k : new String[] {"fn", "img1", "img2", "img3", "img4"}) {
                if (p.containsKey(k + ".size")) tip.put(k + ".size", p.get(k + ".size"));
            }
            tips.add(tip);
            return ok("success");
        }
        if (endpoint.equals("comment.ashx")) {
            String aid = v(p, "aid");
            LinkedList<Map<String, String>> list = comments.get(aid);
            if (action.equals("list")) return ok(page(list, p));
            String content = v(p, "content");
            if (content.isEmpty()) return no("评论内容不能为空");
            String who = "网友";
            for (Map<String, String> u : users.values()) if (u.get("uid").equals(uid)) who = u.get("nickname");
            if (list == null) comments.put(aid, list = new LinkedList<Map<String, String>>());
            Map<String, String> c = item("c" + nextCommentId++, who, "", LocalDateTime.now().format(TIME), content);
            c.put("url", lookup(aid).get("url"));
            list.addFirst(c);
            return ok("评论成功");
        }
        if (endpoint.equals("subscribe.ashx")) {
            if (action.equals("recommend") || action.equals("add")) return ok(page(lists.get(action), p));
            if (action.equals("my")) return ok(page(lookupAll(subscriptions.get(uid)), p));
            if (action.equals("subscribe")) {
                String sid = v(p, "sid");
                if (uid.isEmpty()) return no("请先登录");
                if (sid.isEmpty()) return no("参数错误");
                LinkedList<String> mine = subscriptions.get(uid);
                if (mine == null) subscriptions.put(uid, mine = new LinkedList<String>());
                if (!mine.contains(sid)) mine.addFirst(sid);
                return ok("订阅成功");
            }
            return no("参数错误");
        }
        return null;
    }

    private Object[] login(String action, Map<String, String> p) {
        String phone = v(p, "user_login");
        if (action.equals("login")) {
            Map<String, String> u = users.get(phone);
            if (u == null || !u.get("password").equals(p.get("user_pass"))) return no("用户名或密码错误");
            Map<String, String> d = new LinkedHashMap<String, String>();
            d.put("uid", u.get("uid"));
            d.put("nickname", u.get("nickname"));
            d.put("avatar", u.get("avatar"));
            return ok(d);
        }
        if (action.equals("validate")) {
            if (phone.isEmpty()) return no("手机号不能为空");
            newCode(phone);
            return ok("OK");
        }
        if (action.equals("register")) {
            if (users.containsKey(phone)) return no("手机号已注册");
            String code = codes.get(phone);
            if (phone.isEmpty() || code == null || !code.equals(v(p, "sms"))) return no("验证码错误");
            if (v(p, "user_pass").isEmpty()) return no("密码不能为空");
            Map<String, String> u = new HashMap<String, String>();
            String newUid = String.valueOf(nextUid++);
            u.put("phone", phone);
            u.put("password", p.get("user_pass"));
            u.put("uid", newUid);
            u.put("nickname", v(p, "nickname").isEmpty() ? phone : v(p, "nickname"));
            u.put("avatar", "http://img.example/avatar/" + newUid + ".png");
            users.put(phone, u);
            return ok("注册成功");
        }
        return no("参数错误");
    }
}

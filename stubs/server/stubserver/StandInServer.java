// Stand-in for the SDK's own account, pay and config server (the hosts in
// com.aldano.sdk.http.NJHttpConstant, both taken from the system property "aldano.server"). A game
// server cannot be had, so this small HTTP server on 127.0.0.1 computes its answers from the
// requests: SDK init with the encrypted seckey, statistics, accounts (Accounts), pay orders, the
// user centre config and the few H5 pages and the APK download the SDK loads. It also stands in for
// WeChat's sign-in service, the code-for-token exchange (sns/oauth2/access_token, see wxAccessToken).
// Run from the project folder (it reads src/main/assets/developer_config.properties):
// java -cp <classes>:gson.jar stubserver.StandInServer [port] [key=value ...]
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.Function;

public class StandInServer {

    /** A refusal: answered as {"status":status,"message":message,"data":null}. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its path (no leading "/") and its query and form parameters. */
    static final class Req {
        final String path;
        final Map<String, String> params;

        Req(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        /** The parameter, or "" when absent. */
        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    /** A non-JSON answer (HTML page or file). */
    private static final class Page {
        final String type;
        final byte[] body;

        Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private static final List<Integer> PAYMENT_TYPES = Arrays.asList(12, 13, 21, 23);
    private static final String[] SETTING_KEYS = {"open_fcm", "force_fcm", "open_aps", "style_aps",
            "fastReg", "qqservice", "update", "version_code", "force_update", "active_number",
            "is_big_req", "is_small_req", "is_holidays", "now", "empty_data"};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, String> settings = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    private final String secKey = Crypto.random(16);
    private final Accounts accounts = new Accounts(this);
    private final Properties app = new Properties();    // the app's developer_config.properties
    private HttpServer http;
    private boolean failDownloads;

    private StandInServer() {
        settings.put("open_fcm", "0");
        settings.put("force_fcm", "0");
        settings.put("open_aps", "0");
        settings.put("style_aps", "0");
        settings.put("fastReg", "0");
        settings.put("qqservice", "800012345");
        settings.put("update", "0");
        settings.put("version_code", "2");
        settings.put("force_update", "0");
        settings.put("active_number", "3");
        settings.put("is_big_req", "0");
        settings.put("is_small_req", "0");
        settings.put("is_holidays", "0");
        settings.put("now", "");            // unix seconds; empty = the real clock
        settings.put("empty_data", "");     // a path answered 200 with no data (its handler not run)

        routes.put("init/init/getSdkInit", this::sdkInit);
        routes.put("init/ucenterinit/getUCenterInitV2", this::userCenter);
        routes.put("init/ucenterinit/initNoticeConfig", this::activeConfig);
        routes.put("init/init/getUserprotocolZhzz", this::protocolPage);
        routes.put("stat/log/log", this::statLog);
        routes.put("stat/log/active", r -> null);
        routes.put("push/push/reportPushTokenOrAccount", r -> null);
        routes.put("login/reglogin/reg", accounts::reg);
        routes.put("login/reglogin/login", accounts::login);
        routes.put("login/reglogin/checkLoginV2", accounts::checkLogin);
        routes.put("login/reglogin/mobileRegLogin", accounts::mobileRegLogin);
        routes.put("login/reglogin/onekeyPhoneLogin", accounts::onekeyPhoneLogin);
        routes.put("login/thirdlogin/index", accounts::thirdLogin);
        routes.put("login/safeauth/sendCodeV2", accounts::sendCode);
        routes.put("login/safeauth/bind", accounts::bind);
        routes.put("login/safeauth/confirmPhone", accounts::confirmPhone);
        routes.put("login/safeauth/replacePhone", accounts::replacePhone);
        routes.put("login/safeauth/modifyPassword", accounts::modifyPassword);
        routes.put("login/safeauth/forgetPassword", accounts::forgetPassword);
        routes.put("login/safeauth/bindCard", accounts::bindCard);
        routes.put("addiction/check", accounts::check);
        routes.put("api/pay/pay", this::payOrder);
        routes.put("api/pay/cashier", this::cashierPage);
        routes.put("api/pay/page", this::payPage);
        routes.put("api/pay/search_order", this::searchOrder);
        routes.put("api/pay/pay_debug", this::payDebug);
        routes.put("page/notice", this::noticePage);
        routes.put("page/activity", this::activityPage);
        routes.put("sns/oauth2/access_token", this::wxAccessToken);
        try (InputStream in = new FileInputStream("src/main/assets/developer_config.properties")) {
            app.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---------------------------------------------------------------- lifecycle and test hooks

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        for (String key : SETTING_KEYS) {
            String v = System.getProperty("stubserver." + key);
            if (v != null) {
                s.set(key, v);
            }
        }
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            s.set(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        System.out.println(s.url());
        System.out.println("stand-in server running; start the app with -Daldano.server=" + s.url());
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Changes a setting (see SETTING_KEYS); an unknown key throws. */
    public synchronized void set(String key, String value) {
        if (!settings.containsKey(key)) {
            throw new IllegalArgumentException("unknown setting " + key);
        }
        settings.put(key, value);
    }

    /** The last SMS code sendCodeV2 made for this mobile (used or not), or null. */
    public synchronized String lastCode(String mobile) {
        return accounts.lastCode(mobile);
    }

    /** Marks an order paid: search_order then answers order_status 3. */
    public synchronized void markPaid(String orderNo) {
        Map<String, Object> order = order(orderNo);
        if (Boolean.TRUE.equals(order.get("paid"))) {
            return;
        }
        boolean first = true;   // the user's first paid order
        for (Map<String, Object> o : orders.values()) {
            if (Boolean.TRUE.equals(o.get("paid")) && order.get("uid") != null && order.get("uid").equals(o.get("uid"))) {
                first = false;
            }
        }
        order.put("paid", true);
        order.put("is_first", first ? 1 : 0);
    }

    /** While true, the APK download answers 404 with no body. */
    public synchronized void failDownloads(boolean fail) {
        failDownloads = fail;
    }

    /** How many requests were taken (signature right) for an act of stat/log/log, or for a path (e.g. "stat/log/active"). */
    public synchronized int count(String actOrPath) {
        return counts.getOrDefault(actOrPath, 0);
    }

    /** The plain seckey getSdkInit hands out (the AES key of the login fields). */
    public String secKey() {
        return secKey;
    }

    // ---------------------------------------------------------------- values used by Accounts

    long now() {
        String fixed = settings.get("now");
        return fixed.isEmpty() ? System.currentTimeMillis() / 1000 : Long.parseLong(fixed);
    }

    boolean holidays() {
        return flag("is_holidays");
    }

    private boolean flag(String key) {
        String v = settings.get(key);
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private int number(String key) {
        return Integer.parseInt(settings.get(key));
    }

    // ---------------------------------------------------------------- init, stat, config

    private Object sdkInit(Req r) {
        long timestamp = now();
        String key = Crypto.initKey(timestamp, r.get("pubkey"));
        if (key == null) {
            throw new Refused(400, "pubkey 无效");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("open_fcm", number("open_fcm"));
        d.put("force_fcm", number("force_fcm"));
        d.put("timestamp", timestamp);
        d.put("open_aps", number("open_aps"));
        d.put("style_aps", number("style_aps"));
        d.put("check", "0");
        d.put("fastReg", number("fastReg"));
        d.put("qqservice", settings.get("qqservice"));
        d.put("seckey", Crypto.encrypt(secKey, key));
        Map<String, Object> update = null;
        if (flag("update")) {
            int code = number("version_code");
            update = new LinkedHashMap<>();
            update.put("version_code", code);
            update.put("update_desc", "版本 1.0." + code + " 已发布，请下载更新");
            update.put("version_name", "1.0." + code);
            update.put("download_url", url() + "download/zhzc-" + code + ".apk");
            update.put("force_update", number("force_update"));
        }
        d.put("update_info", update);
        return d;
    }

    private Object statLog(Req r) {
        if (!"gameData_roleOnline".equals(r.get("act"))) {
            return null;
        }
        Accounts.User u = accounts.ping(r.get("uid"));
        return u == null ? null : onlineInfo(u);
    }

    private Map<String, Object> onlineInfo(Accounts.User u) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("online_time", Accounts.onlineTime(u));
        d.put("isHolidays", holidays() ? 1 : 0);
        d.put("timestamp", now());
        return d;
    }

    private Object userCenter(Req r) {
        Accounts.User u = accounts.requireUser(r).user;
        String noticeUrl = url() + "page/notice?uid=" + u.uid;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("centerArray", Arrays.asList(
                centerItem(2, 100, "公告", url() + "page/notice"),    // H5: the page adds ?uid=...
                centerItem(1, 101, "账号保护", ""),
                centerItem(1, 102, "客服中心", "")));
        Map<String, Object> service = new LinkedHashMap<>();
        service.put("name", settings.get("qqservice"));
        d.put("serviceCenter", Arrays.asList(service));
        d.put("gameOnLineInfo", onlineInfo(u));
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("notice_url", noticeUrl);
        d.put("notice", notice);
        return d;
    }

    /** type 1: a native page chosen by centerid; type 2: detailurl in the H5 page. */
    private static Map<String, Object> centerItem(int type, int centerid, String title, String detailurl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("centerid", centerid);
        m.put("title", title);
        m.put("detailurl", detailurl);
        return m;
    }

    private Object activeConfig(Req r) {
        Accounts.User u = accounts.requireUser(r).user;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("active_url", url() + "page/activity?uid=" + u.uid + "&server_id=" + r.get("server_id"));
        d.put("active_number", number("active_number"));
        d.put("is_big_req", flag("is_big_req"));
        d.put("is_small_req", flag("is_small_req"));
        return d;
    }

    // ---------------------------------------------------------------- pay

    private Map<String, Object> order(String orderNo) {
        return orders.computeIfAbsent(orderNo, k -> {
            Map<String, Object> o = new HashMap<>();
            o.put("paid", false);
            return o;
        });
    }

    private Object payOrder(Req r) {
        String uid = accounts.requireUser(r).user.uid;
        String orderNo = r.get("order_no");
        if (orderNo.isEmpty()) {
            throw new Refused(400, "订单号不能为空");
        }
        int type;
        try {
            type = Integer.parseInt(r.get("payment_type"));
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (!PAYMENT_TYPES.contains(type)) {
            throw new Refused(400, "不支持的支付方式");
        }
        Map<String, Object> o = order(orderNo);
        o.put("uid", uid);
        o.put("payment_type", type);
        if (!r.get("amount").isEmpty()) {
            o.put("amount", r.get("amount"));
        }
        boolean scan = type == 13 || type == 23;
        Map<String, Object> d = new LinkedHashMap<>();
        // the scan flow appends "?order_no=..." itself; the H5 flow loads the URL as given
        d.put("params", url() + "api/pay/page" + (scan ? "" : "?order_no=" + orderNo + "&payment_type=" + type));
        d.put("payment_type", type);
        d.put("native_url", scan ? "standin-pay://" + orderNo : "");
        d.put("orderno", orderNo);
        return d;
    }

    private Object searchOrder(Req r) {
        Map<String, Object> o = orders.get(r.get("order_no"));
        if (o == null) {
            throw new Refused(404, "订单不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("order_status", Boolean.TRUE.equals(o.get("paid")) ? 3 : 1);
        d.put("is_first", Boolean.TRUE.equals(o.get("paid")) ? o.get("is_first") : 1);
        return d;
    }

    private Object payDebug(Req r) {
        if (r.get("order_no").isEmpty()) {
            throw new Refused(400, "订单号不能为空");
        }
        markPaid(r.get("order_no"));
        return null;
    }

    // ---------------------------------------------------------------- WeChat sign-in

    /**
     * Stands in for WeChat's code-for-token exchange: for the app's appid and secret, the code
     * names a WeChat user (the same code, the same openid and unionid); otherwise WeChat's error.
     */
    private Object wxAccessToken(Req r) {
        Map<String, Object> d = new LinkedHashMap<>();
        // The grant_type parameter is never read here, while WeChat's real exchange requires
        // grant_type=authorization_code alongside appid, secret and code.
        if (!r.get("appid").equals(app.getProperty("NJ_WXAPPID")) || !r.get("secret").equals(app.getProperty("NJ_WXAPPSECRET"))
                || r.get("code").isEmpty()) {
            d.put("errcode", 40029);
            d.put("errmsg", "invalid code");
        } else {
            // Any non-empty code is accepted, and it can be used again and again. WeChat accepts
            // each sign-in code only once and only for a few minutes, so a repeated exchange that
            // succeeds here fails against the real service.
            String user = Crypto.md5("wechat user " + r.get("code"));
            d.put("access_token", Crypto.random(32));
            d.put("expires_in", 7200);
            d.put("refresh_token", Crypto.random(32));
            d.put("openid", "o" + user.substring(0, 16));
            d.put("scope", "snsapi_userinfo");
            d.put("unionid", "u" + user.substring(16));
        }
        return new Page("application/json; charset=utf-8", gson.toJson(d).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- pages and download

    /** The game's cashier (a pay_url for AldaNoPayFragment's first page): the player picks how to pay. */
    private Object cashierPage(Req r) {
        String js = esc(r.get("order_no").replace("'", ""));
        return html("收银台", "<p>订单号：" + js + "</p>"
                + "<button onclick=\"myFun.gotoPay('" + js + "','12')\">支付宝</button> "
                + "<button onclick=\"myFun.gotoPay('" + js + "','21')\">微信支付</button>");
    }

    private Object payPage(Req r) {
        String orderNo = r.get("order_no");
        Map<String, Object> o = orders.get(orderNo);
        if (o == null) {
            return html("订单不存在", "<p>没有订单 " + esc(orderNo) + "</p>");
        }
        Object amount = o.get("amount") != null ? o.get("amount") : "未提供";
        String js = esc(orderNo.replace("'", ""));
        return html("支付订单 " + esc(orderNo),
                "<p>订单号：" + esc(orderNo) + "</p><p>金额：" + esc(String.valueOf(amount)) + "</p>"
                        + "<p>支付方式：" + o.get("payment_type") + "</p>"
                        + "<p>状态：" + (Boolean.TRUE.equals(o.get("paid")) ? "已支付" : "未支付") + "</p>"
                        + "<button onclick=\"window.myFun&&myFun.payResult('" + js + "',1)\">支付完成</button> "
                        + "<button onclick=\"window.myFun&&myFun.closePayDoneView()\">关闭</button>");
    }

    private Object noticePage(Req r) {
        return html("公告", "<p>玩家 " + esc(r.get("uid")) + " 你好，这是测试服务器的公告。</p>"
                + "<button onclick=\"window.myFun.noticeClose()\">关闭</button>");
    }

    /**
     * The big picture while it is asked for and not turned off today (istodaypop 0; its box calls
     * myFun.disPop), else the small one while shows remain (issmallpop 1), counted by
     * myFun.smallImgPop() on load; the client keeps both daily counts.
     */
    private Object activityPage(Req r) {
        String body = "<p>玩家 " + esc(r.get("uid")) + "（区服 " + esc(r.get("server_id")) + "）的活动</p>";
        if (flag("is_big_req") && "0".equals(r.get("istodaypop"))) {
            body += "<p>活动大图</p><label><input type=\"checkbox\" onchange=\"window.myFun.disPop(this.checked?'1':'0')\">今日不再显示</label>";
        } else if (flag("is_small_req") && "1".equals(r.get("issmallpop"))) {
            body += "<p>活动小图</p><script>window.myFun.smallImgPop()</script>";
        }
        return html("活动", body + "<button onclick=\"window.myFun.activeClose()\">关闭</button>");
    }

    private Object protocolPage(Req r) {
        return html("用户协议与隐私政策", "<p>渠道 " + esc(r.get("channel")) + "，SDK 版本 " + esc(r.get("sdkver"))
                + " 的用户协议与隐私政策（测试服务器）。</p>");
    }

    private Page download(String path) {
        if (failDownloads) {
            return null;
        }
        byte[] apk = new byte[64 * 1024];
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < apk.length; i++) {
            apk[i] = i < 4 ? (byte) "PK\3\4".charAt(i) : name[i % name.length];
        }
        return new Page("application/vnd.android.package-archive", apk);
    }

    private static Page html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body + "</body></html>";
        return new Page("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1).trim();
        int httpStatus = 200;
        Object out;
        try {
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                out = route(new Req(path, params));
            }
            if (out == null) {
                httpStatus = 404;   // a download made to fail
            }
        } catch (Refused e) {
            out = envelope(e.status, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = envelope(500, e.toString(), null);
        }
        byte[] body;
        String type;
        if (out instanceof Page) {
            body = ((Page) out).body;
            type = ((Page) out).type;
        } else {
            body = out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + path + " -> "
                + (out instanceof Map ? ((Map<?, ?>) out).get("status") + " " + ((Map<?, ?>) out).get("message") : httpStatus));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpStatus, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A Page, an envelope, or null (a failed download). */
    private Object route(Req r) {
        if (r.path.startsWith("download/") && r.path.endsWith(".apk")) {
            hit(r.path);
            return download(r.path);
        }
        Function<Req, Object> handler = routes.get(r.path);
        if (handler == null) {
            return envelope(404, "not found: " + r.path, null);
        }
        checkAuthkey(r);
        hit(r.path.equals("stat/log/log") ? r.get("act") : r.path);
        Object data = r.path.equals(settings.get("empty_data")) ? null : handler.apply(r);
        return data instanceof Page ? data : envelope(200, "ok", data);
    }

    /**
     * When a request carries an authkey it must be md5(timestamp + key + mid), key = the pubkey
     * for getSdkInit and the seckey handed out for every other call (NJHttpUtil signing).
     */
    private void checkAuthkey(Req r) {
        String authkey = r.get("authkey");
        if (authkey.isEmpty()) {
            return;
        }
        String key = r.path.equals("init/init/getSdkInit") ? r.get("pubkey") : secKey;
        if (!authkey.equals(Crypto.md5(r.get("timestamp") + key + r.get("mid")))) {
            throw new Refused(403, "签名错误");
        }
    }

    private void hit(String key) {
        counts.merge(key, 1, Integer::sum);
    }

    private static Map<String, Object> envelope(int status, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}

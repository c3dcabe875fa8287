// Stand-in for the account part of the SDK's own server (login/reglogin/*, login/thirdlogin/index,
// login/safeauth/*, addiction/check): accounts, tokens and SMS codes kept in memory.
package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StandInServer.Req;

final class Accounts {

    static final int SOURCE_QQ = 1;
    static final int SOURCE_WECHAT = 2;
    static final int SOURCE_ACCOUNT = 3;
    static final int SOURCE_PHONE = 4;

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    static final class User {
        final String uid;
        String username;
        String password;            // null for phone and third-party accounts until one is set
        String nickname;
        String mobile = "";
        String thirdKey = "";       // source + ":" + unionid for QQ / WeChat users
        final String actoken = Crypto.random(24);
        int source;
        int fcm = -1;
        int age;
        long pings;
        Session current;            // an account has one current login: the latest one

        User(String uid) {
            this.uid = uid;
        }
    }

    static final class Session {
        final User user;
        final String token = Crypto.random(32);
        final String tokentime;

        Session(User user, long now) {
            this.user = user;
            this.tokentime = String.valueOf(now);
        }
    }

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();      // mobile -> unused code
    private final Map<String, String> lastCodes = new HashMap<>();  // mobile -> last code sent
    private final Map<String, String> valids = new HashMap<>();     // validstr -> mobile
    private int nextUid = 10001;

    Accounts(StandInServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- login

    Object reg(Req r) {
        String username = decrypt(r, "username");
        String password = decrypt(r, "password");
        if (username.isEmpty() || password.isEmpty()) {
            throw refuse(400, "账号和密码不能为空");
        }
        if (find(username) != null) {
            throw refuse(400, "该账号已被注册");
        }
        User u = create(SOURCE_ACCOUNT);
        u.username = username;
        u.password = password;
        u.nickname = username.length() >= 7 ? username : "玩家" + u.uid;
        return login(u);
    }

    Object login(Req r) {
        User u = find(decrypt(r, "username"));
        if (u == null) {
            throw refuse(400, "账号不存在");
        }
        if (u.password == null || !u.password.equals(decrypt(r, "password"))) {
            throw refuse(400, "账号或密码错误");
        }
        return login(u);
    }

    /** A token of a known account that is no longer its current login: 4022 with the account's way. */
    Object checkLogin(Req r) {
        User u = users.get(r.get("uid"));
        if (u != null && !r.get("token").isEmpty() && (!r.get("token").equals(u.current.token)
                || !r.get("tokentime").isEmpty() && !r.get("tokentime").equals(u.current.tokentime))) {
            throw refuse(4022, "{\"source\":" + u.source + "}");
        }
        return login(requireUser(r).user);
    }

    Object mobileRegLogin(Req r) {
        String mobile = mobile(r);
        useCode(mobile, r.get("code"));
        return login(phoneUser(mobile));
    }

    Object onekeyPhoneLogin(Req r) {
        String token = r.get("loginToken");
        // The mobile is taken from the text after the token's last colon, whereas a JVerify server
        // exchanges the loginToken with JiGuang's verification API to learn the number.
        String mobile = token.substring(token.lastIndexOf(':') + 1);
        if (!mobile.matches("1\\d{10}")) {
            throw refuse(400, "一键登录失败，请使用其他方式登录");
        }
        return login(phoneUser(mobile));
    }

    Object thirdLogin(Req r) {
        int source;
        if ("QQ".equals(r.get("source"))) {
            source = SOURCE_QQ;
        } else if ("WECHAT".equals(r.get("source"))) {
            source = SOURCE_WECHAT;
        } else {
            throw refuse(400, "不支持的登录方式");
        }
        if (r.get("unionid").isEmpty() || r.get("accesstoken").isEmpty()) {
            throw refuse(400, "授权信息缺失");
        }
        String key = source + ":" + r.get("unionid");
        for (User u : users.values()) {
            if (u.thirdKey.equals(key)) {
                return login(u);
            }
        }
        User u = create(source);
        u.thirdKey = key;
        u.username = (source == SOURCE_QQ ? "qq_" : "wx_") + u.uid;
        u.nickname = (source == SOURCE_QQ ? "QQ玩家" : "微信玩家") + u.uid;
        return login(u);
    }

    // ---------------------------------------------------------------- safeauth

    Object sendCode(Req r) {
        String mobile = mobile(r);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        lastCodes.put(mobile, code);
        // The code is printed to standard output instead of being texted to the phone; lastCode
        // lets a run read it back.
        System.out.println("[stand-in SMS] to " + mobile + ": code " + code + " (smstype " + r.get("smstype") + ")");
        return null;
    }

    Object bind(Req r) {
        Session s = requireUser(r);
        String mobile = mobile(r);
        useCode(mobile, r.get("code"));
        setMobile(s.user, mobile);
        return userJson(s);
    }

    Object confirmPhone(Req r) {
        String mobile = mobile(r);
        useCode(mobile, r.get("code"));
        if (findByMobile(mobile) == null) {
            throw refuse(400, "该手机号未绑定账号");
        }
        String validstr = Crypto.random(24);
        valids.put(validstr, mobile);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("validstr", validstr);
        return data;
    }

    Object replacePhone(Req r) {
        Session s = requireUser(r);
        checkValid(r.get("validstr"), s.user.mobile);
        String mobile = mobile(r);
        useCode(mobile, r.get("code"));
        setMobile(s.user, mobile);
        valids.remove(r.get("validstr"));
        return userJson(s);
    }

    Object modifyPassword(Req r) {
        Session s = requireUser(r);
        if (!s.user.mobile.equals(r.get("mobile"))) {
            throw refuse(400, "手机号与账号绑定的不一致");
        }
        String password = newPassword(r);
        checkValid(r.get("validstr"), s.user.mobile);
        valids.remove(r.get("validstr"));
        s.user.password = password;
        return userJson(s);
    }

    Object forgetPassword(Req r) {
        String mobile = mobile(r);
        String password = newPassword(r);
        User u = findByMobile(mobile);
        if (u == null) {
            throw refuse(400, "该手机号未绑定账号");
        }
        checkValid(r.get("validstr"), mobile);
        valids.remove(r.get("validstr"));
        u.password = password;
        return null;
    }

    Object bindCard(Req r) {
        Session s = requireUser(r);
        if (r.get("name").isEmpty()) {
            throw refuse(400, "请输入真实姓名");
        }
        LocalDate today = Instant.ofEpochSecond(server.now()).atOffset(ZoneOffset.ofHours(8)).toLocalDate();
        int age = idCardAge(decrypt(r, "card"), today);
        if (age < 0) {
            throw refuse(400, "身份证号码不正确");
        }
        s.user.age = age;
        s.user.fcm = age >= 18 ? 1 : 0;
        return userJson(s);
    }

    Object check(Req r) {
        return userJson(requireUser(r));
    }

    // ---------------------------------------------------------------- shared

    /** The session named by the base params uid + token; refused when missing or not given here. */
    Session requireUser(Req r) {
        if (r.get("token").isEmpty()) {
            throw refuse(401, "请先登录");
        }
        Session s = sessions.get(r.get("token"));
        if (s == null || !s.user.uid.equals(r.get("uid"))) {
            throw refuse(401, "登录已失效，请重新登录");
        }
        return s;
    }

    /** Counts an online ping for uid; the user, or null for an unknown uid. */
    User ping(String uid) {
        User u = users.get(uid);
        if (u != null) {
            u.pings++;
        }
        return u;
    }

    /** Online time in seconds: the client pings once a minute (widget/TimeMonitor). */
    static long onlineTime(User u) {
        return u.pings * 60;
    }

    String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    Map<String, Object> userJson(Session s) {
        User u = s.user;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", u.uid);
        m.put("username", u.username);
        m.put("nickname", u.nickname);
        m.put("token", s.token);
        m.put("tokentime", s.tokentime);
        m.put("actoken", u.actoken);
        m.put("mobile", u.mobile);
        m.put("headimage", "");
        m.put("safe_level", 1 + (u.mobile.isEmpty() ? 0 : 1) + (u.fcm == -1 ? 0 : 1));
        m.put("source", u.source);
        m.put("fcm", u.fcm);
        m.put("age", u.age);
        m.put("online_time", onlineTime(u));
        m.put("isHolidays", server.holidays());
        return m;
    }

    /**
     * Age on the given day for a valid 18-character PRC ID number (birth date and mod-11 check
     * character), otherwise -1.
     */
    static int idCardAge(String id, LocalDate today) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return -1;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        if (birth.isAfter(today) || Character.toUpperCase(id.charAt(17)) != ID_CHECK.charAt(sum % 11)) {
            return -1;
        }
        return Period.between(birth, today).getYears();
    }

    private Map<String, Object> login(User u) {
        Session s = new Session(u, server.now());
        sessions.put(s.token, s);
        u.current = s;
        return userJson(s);
    }

    private User create(int source) {
        User u = new User(String.valueOf(nextUid++));
        u.source = source;
        users.put(u.uid, u);
        return u;
    }

    private User phoneUser(String mobile) {
        User u = findByMobile(mobile);
        if (u == null) {
            u = create(SOURCE_PHONE);
            u.username = mobile;
            u.nickname = mobile;
            u.mobile = mobile;
        }
        return u;
    }

    /** By user name, or by bound mobile (phone accounts sign in with their number). */
    private User find(String username) {
        for (User u : users.values()) {
            if (username.equals(u.username)) {
                return u;
            }
        }
        return username.isEmpty() ? null : findByMobile(username);
    }

    private User findByMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private void setMobile(User user, String mobile) {
        User other = findByMobile(mobile);
        if (other != null && other != user) {
            throw refuse(400, "该手机号已绑定其他账号");
        }
        user.mobile = mobile;
    }

    private String mobile(Req r) {
        String mobile = r.get("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw refuse(400, "手机号格式错误");
        }
        return mobile;
    }

    private void useCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) {
            throw refuse(400, "验证码错误");
        }
        codes.remove(mobile);
    }

    /** The validstr confirmPhone gave must be for this mobile; the caller drops it once used. */
    private void checkValid(String validstr, String mobile) {
        if (mobile.isEmpty() || !mobile.equals(valids.get(validstr))) {
            throw refuse(400, "验证已失效，请重新验证手机号");
        }
    }

    private String newPassword(Req r) {
        String password = decrypt(r, "password");
        if (password.isEmpty()) {
            throw refuse(400, "请输入新密码");
        }
        if (!password.equals(decrypt(r, "confirmpassword"))) {
            throw refuse(400, "两次输入的密码不一致");
        }
        return password;
    }

    /** An AES field made with the seckey this server handed out; "" when the field is absent. */
    private String decrypt(Req r, String name) {
        String value = r.get(name);
        if (value.isEmpty()) {
            return "";
        }
        String plain = Crypto.decrypt(value, server.secKey());
        if (plain == null) {
            throw refuse(400, "参数解密失败");
        }
        return plain;
    }

    private static StandInServer.Refused refuse(int status, String message) {
        return new StandInServer.Refused(status, message);
    }
}

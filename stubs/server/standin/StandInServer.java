/*
 * Stand-in for the servers the app talks to and that can't be had here: the dating API at
 * ApiPath.BASE_URL (every method of network/DatingApi, and the avatar URL), Baidu's IP location
 * (BaiduApi), Google's geocoder (GoogleApi) and WeChat's two sign-in calls. One plain Java program
 * over the JDK's HTTP server and Gson, keeping its data in memory (Store). Decoys' replies and visitor
 * notices go to the user through the IM stand-in (io.rong.imlib.StandInImServer).
 *
 * Start by hand: java standin.StandInServer [port]; tests start it in-process on a free port.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.rong.imlib.StandInImServer;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StandInServer {

    /** The IM user whose messages tell a user of a visitor: the app shows them as the visitors' conversation. */
    static final String VISITORS_ID = "100";

    /** A small gazetteer: province, city, district, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"广东省", "深圳市", "南山区", 22.533, 113.930},
            {"广东省", "广州市", "天河区", 23.125, 113.361},
            {"北京市", "北京市", "朝阳区", 39.921, 116.443},
            {"上海市", "上海市", "浦东新区", 31.221, 121.544},
    };

    public final Store store = new Store();
    private final HttpServer server;
    private final Gson gson = new Gson();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** One request: its path and its parameters from the query, a form or a multipart body. */
    static class Request {
        String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();

        String get(String name) {
            return params.get(name);
        }

        long id(String name) {
            return Long.parseLong(params.get(name).replace("\"", "").trim());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.path = exchange.getRequestURI().getPath().trim();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        int status = 200;
        byte[] answer;
        String contentType = "application/json; charset=utf-8";
        try {
            Object result;
            synchronized (store) {
                result = route(request);
            }
            if (result == null) {
                status = 404;
                answer = new byte[0];
            } else if (result instanceof byte[]) {
                answer = (byte[]) result;
                contentType = "image/jpeg";
            } else {
                answer = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object route(Request r) {
        String path = r.path.startsWith("/app/") ? r.path.substring(5) : r.path.substring(1);
        if (store.failing.contains(path)) {
            throw new IllegalStateException("failing " + path);
        }
        switch (path) {
            case "users/register.php": return register(r);
            case "sign/login.php": return login(r);
            case "sign/update_password.php": return updatePassword(r);
            case "weixin/login.php": return wxLogin(r);
            case "users/base_info.php": return baseInfo(store.user(r.id("uid")));
            case "users/update_info.php": return updateInfo(r);
            case "users/upload_portrait.php": return upload(r, true);
            case "photos/upload.php": return upload(r, false);
            case "users/detail.php": return detail(r);
            case "users/vip_end_date.php": return vipEndDate(r);
            case "nearby/user_list.php": return nearby(r);
            case "users/rand_show.php": return randomUsers(r);
            case "decoy/random.php": return decoys(r);
            case "users/say_hi.php": return sayHi(r);
            case "looked/show.php": return looked(r);
            case "concern/create.php": return concern(r);
            case "concern/followers.php": return followers(r);
            case "concern/friends.php": return friends(r);
            case "photos/show.php": return photos(r);
            case "cond/show.php": return condShow(r);
            case "cond/update.php": return condUpdate(r);
            case "manifesto/show.php": return map("manifesto", store.user(r.id("uid")).manifesto);
            case "manifesto/update.php": return manifestoUpdate(r);
            case "message/send.php": return send(r);
            case "message/list.php": return messageList(r);
            case "message/shows.php": return chats(r);
            case "im/get_token.php": return map("code", 200, "token", token(r.id("uid")));
            case "sign/sign_in.php": return signIn(r);
            case "update/get_last.php": return map("version_code", store.versionCode, "version_name", store.versionName, "apk_url", store.apkUrl);
            case "tempted/reply.php": return temptedReply(r);
            case "weixin/unifiedorder.php": return weixinOrder(r);
            case "unionpay/getacptn.php": return map("status", true, "tn", order("unionpay", r.get("reqReserved"), r.get("money")));
            case "alipay/signature.php": return md5(r.get("data") + "&key=standin");
            case "photos/avatar.php": return avatar(r);
            // Every caller gets the store's fixed province and city, whatever its address; Baidu's
            // IP location looks up the requesting or given IP and answers with more fields.
            case "location/ip": return map("status", 0, "content", map("address_detail", map("province", store.ipProvince, "city", store.ipCity)));
            case "maps/api/geocode/json": return geocode(r);
            case "sns/oauth2/access_token": return wxAccessToken(r);
            case "sns/userinfo": return wxUserInfo(r);
            default:
                return path.startsWith("files/") ? store.files.get(path.substring(6)) : null;
        }
    }

    // ---- users

    private Object register(Request r) {
        User user = store.addUser(r.get("nickname"), r.get("sex"), Integer.parseInt(r.get("age")), r.get("province"), r.get("city"));
        user.agentId = r.get("agent_id");
        user.uuid = r.get("uuid");
        return userBean(user);
    }

    private Map<String, Object> userBean(User user) {
        return map("status", true, "uid", user.uid, "password", user.password);
    }

    private Object login(Request r) {
        User user = store.user(r.id("uid"));
        if (user == null || !user.password.equals(r.get("password"))) {
            return state(false, "用户ID或密码错误");
        }
        return state(true, "登录成功");
    }

    private Object updatePassword(Request r) {
        User user = store.user(r.id("uid"));
        if (user == null || !user.password.equals(r.get("password"))) {
            return state(false, "原密码错误");
        }
        user.password = r.get("newPassword");
        return state(true, "修改成功");
    }

    private Object wxLogin(Request r) {
        for (User user : store.users.values()) {
            if (r.get("openid").equals(user.openid)) {
                return userBean(user);
            }
        }
        User user = store.addUser(r.get("nickname"), r.get("sex"), Integer.parseInt(r.get("age")), r.get("province"), r.get("city"));
        user.openid = r.get("openid");
        user.portrait = r.get("portrait");
        return userBean(user);
    }

    private Object baseInfo(User u) {
        return map("nickname", u.nickname, "portrait", u.portrait, "sex", u.sex, "age", String.valueOf(u.age),
                "province", u.province, "city", u.city, "height", u.height, "education", u.education, "income", u.income,
                "is_vip", u.vip, "followers", String.valueOf(followersOf(u.uid).size()),
                "friends", String.valueOf(Store.related(store.follows, u.uid).size()), "manifesto", u.manifesto);
    }

    private Object updateInfo(Request r) {
        User user = store.user(r.id("uid"));
        user.nickname = r.get("nickname");
        user.age = Integer.parseInt(r.get("age"));
        user.province = r.get("province");
        user.city = r.get("city");
        user.height = r.get("height");
        user.education = r.get("education");
        user.income = r.get("income");
        return state(true, "修改成功");
    }

    private Object upload(Request r, boolean portrait) {
        User user = store.user(r.id("uid"));
        if (user == null || r.files.isEmpty()) {
            return state(false, "上传失败");
        }
        String name = r.files.keySet().iterator().next();
        String file = UUID.randomUUID() + "-" + r.fileNames.get(name);
        store.files.put(file, r.files.get(name));
        String url = url() + "files/" + file;
        if (portrait) {
            user.portrait = url;
        } else {
            user.photos.add(url);
        }
        return state(true, "上传成功");
    }

    private Object detail(Request r) {
        User u = store.user(r.id("uid"));
        long cid = r.id("cid");
        if (cid != u.uid) {
            store.look(u.uid, cid);
            User visitor = store.user(cid);
            push(VISITORS_ID, u.uid, (visitor == null ? cid : visitor.nickname) + " 看过你");
        }
        return map("id", String.valueOf(u.uid), "nickname", u.nickname, "portrait", u.portrait, "sex", u.sex,
                "age", String.valueOf(u.age), "height", u.height, "income", u.income, "education", u.education,
                "province", u.province, "city", u.city, "manifesto", u.manifesto, "qq", u.qq, "weixin", u.weixin,
                "mobile", u.mobile, "birthday", u.birthday, "job", u.job, "weight", u.weight, "charm_part", u.charmPart,
                "premarital_sex", u.premaritalSex, "is_marriage", u.isMarriage,
                "photos", String.valueOf(u.photos.size()), "followers", String.valueOf(followersOf(u.uid).size()),
                "friends", String.valueOf(Store.related(store.follows, u.uid).size()), "isFollow", store.follows(cid, u.uid));
    }

    private Object vipEndDate(Request r) {
        User user = store.user(r.id("uid"));
        return user.vip ? user.vipEndDate : "";
    }

    // ---- discovery

    /** Up to number users other than uid, in random order. */
    private List<User> others(Request r) {
        long uid = r.id("uid");
        List<User> list = new ArrayList<>();
        for (User user : store.users.values()) {
            if (user.uid != uid) {
                list.add(user);
            }
        }
        Collections.shuffle(list, store.random);
        return list.subList(0, Math.min(Integer.parseInt(r.get("number")), list.size()));
    }

    private int sayHiState(long uid, long fid) {
        return store.greeted(uid, fid) ? 2 : 1;
    }

    private Object nearby(Request r) {
        User me = store.user(r.id("uid"));
        List<Object> list = new ArrayList<>();
        for (User u : others(r)) {
            list.add(map("uid", u.uid, "nickname", u.nickname, "avatar", u.portrait, "age", String.valueOf(u.age),
                    "province", u.province, "height", u.height, "distance", distance(me, u), "vip", u.vip,
                    "is_sayHi", sayHiState(me.uid, u.uid)));
        }
        return list;
    }

    private Object randomUsers(Request r) {
        long uid = r.id("uid");
        List<Object> list = new ArrayList<>();
        for (User u : others(r)) {
            list.add(map("uid", u.uid, "cuid", uid, "nickname", u.nickname, "avatar", u.portrait, "age", String.valueOf(u.age),
                    "is_vip", u.vip, "is_Follow", store.follows(uid, u.uid), "city", u.city, "is_sayHi", sayHiState(uid, u.uid)));
        }
        return list;
    }

    private Object decoys(Request r) {
        List<Object> list = new ArrayList<>();
        for (User u : others(r)) {
            list.add(map("uid", u.uid, "nickname", u.nickname, "portrait", u.portrait, "age", String.valueOf(u.age), "city", u.city));
        }
        return list;
    }

    private Object sayHi(Request r) {
        long uid = r.id("uid");
        for (String id : r.get("toId").split(",")) {
            if (!id.trim().isEmpty()) {
                Store.related(store.greets, uid).add(Long.parseLong(id.trim()));
            }
        }
        return map("status", true);
    }

    private Object looked(Request r) {
        long uid = r.id("uid");
        int number = Integer.parseInt(r.get("number"));
        int page = Integer.parseInt(r.get("page"));
        List<Store.Look> looks = new ArrayList<>();
        for (Store.Look look : store.looks) {
            if (look.uid == uid) {
                looks.add(0, look);
            }
        }
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * number; i < Math.min(page * number, looks.size()); i++) {
            User u = store.user(looks.get(i).cid);
            list.add(map("looked_user_id", u.uid, "nickname", u.nickname, "portrait", u.portrait, "age", u.age,
                    "province", u.province, "city", u.city, "look_time", looks.get(i).time));
        }
        return list;
    }

    // ---- relations

    private Object concern(Request r) {
        boolean added = Store.related(store.follows, r.id("uid")).add(r.id("fid"));
        return added ? state(true, "关注成功") : state(false, "已关注");
    }

    private List<Long> followersOf(long uid) {
        List<Long> list = new ArrayList<>();
        for (Map.Entry<Long, java.util.Set<Long>> entry : store.follows.entrySet()) {
            if (entry.getValue().contains(uid)) {
                list.add(entry.getKey());
            }
        }
        return list;
    }

    private List<Object> people(Iterable<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (long id : ids) {
            User u = store.user(id);
            list.add(map("id", u.uid, "nickname", u.nickname, "portrait", u.portrait, "age", String.valueOf(u.age),
                    "city", u.city, "height", u.height));
        }
        return list;
    }

    private Object followers(Request r) {
        return people(followersOf(r.id("uid")));
    }

    private Object friends(Request r) {
        return people(Store.related(store.follows, r.id("uid")));
    }

    // ---- profile data

    private Object photos(Request r) {
        List<Object> list = new ArrayList<>();
        for (String photo : store.user(r.id("uid")).photos) {
            list.add(map("photo", photo));
        }
        return list;
    }

    private Object condShow(Request r) {
        String[] c = store.user(r.id("uid")).cond;
        return map("uid", r.id("uid"), "province", c[0], "start_age", c[1], "end_age", c[2], "start_height", c[3],
                "end_height", c[4], "income", c[5], "education", c[6]);
    }

    private Object condUpdate(Request r) {
        String[] keys = {"province", "start_age", "end_age", "start_height", "end_height", "income", "education"};
        String[] c = store.user(r.id("uid")).cond;
        for (int i = 0; i < keys.length; i++) {
            c[i] = r.get(keys[i]);
        }
        return state(true, "保存成功");
    }

    private Object manifestoUpdate(Request r) {
        store.user(r.id("uid")).manifesto = r.get("manifesto");
        return state(true, "保存成功");
    }

    private Object avatar(Request r) {
        User user = store.user(Long.parseLong(r.get("userId")));
        String portrait = user == null ? null : user.portrait;
        return portrait == null || !portrait.startsWith(url()) ? null : store.files.get(portrait.substring(url().length() + 6));
    }

    // ---- messages

    private Object send(Request r) {
        store.addMessage(r.id("uid"), r.id("fid"), r.get("message"));
        return map("status", true);
    }

    /** The latest message with each user uid has talked to, newest first. */
    private Object messageList(Request r) {
        long uid = r.id("uid");
        Map<Long, Store.Message> latest = new LinkedHashMap<>();
        for (Store.Message m : store.messages) {
            if (m.uid == uid || m.fid == uid) {
                long other = m.uid == uid ? m.fid : m.uid;
                latest.remove(other);
                latest.put(other, m);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Store.Message> e : latest.entrySet()) {
            User u = store.user(e.getKey());
            list.add(0, map("fid", u.uid, "nickname", u.nickname, "portrait", u.portrait,
                    "message", e.getValue().message, "ctime", date(e.getValue().time)));
        }
        return list;
    }

    private Object chats(Request r) {
        long uid = r.id("uid");
        long fid = r.id("fid");
        User me = store.user(uid);
        User friend = store.user(fid);
        List<Store.Message> all = store.messagesBetween(uid, fid);
        int number = Integer.parseInt(r.get("number"));
        int page = Integer.parseInt(r.get("page"));
        List<Object> result = new ArrayList<>();
        for (int i = all.size() - 1 - (page - 1) * number; i >= 0 && i > all.size() - 1 - page * number; i--) {
            Store.Message m = all.get(i);
            result.add(map("id", String.valueOf(m.id), "user_id", String.valueOf(m.uid), "friend_id", String.valueOf(m.fid),
                    "content", m.message, "ctime", date(m.time), "user_portrait", me.portrait, "friend_portrait", friend.portrait,
                    "is_vip", me.vip ? "1" : "0"));
        }
        return map("canSend", me.vip, "result", result);
    }

    private Object signIn(Request r) {
        String key = r.id("uid") + "@" + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return store.signIns.add(key) ? "签到成功" : "今天已签到";
    }

    /** A user greeted by uid answers: the reply is a message from fid to uid. */
    private Object temptedReply(Request r) {
        long uid = r.id("uid");
        long fid = r.id("fid");
        User friend = store.user(fid);
        if (friend == null || !store.greeted(uid, fid)) {
            return map("status", false, "message", "");
        }
        String text = friend.manifesto != null ? friend.manifesto : friend.nickname;
        store.addMessage(fid, uid, text);
        push(String.valueOf(fid), uid, text);
        return map("status", true, "message", text);
    }

    /**
     * Sends a text message to a user through the IM server, as the dating server does. It reaches the app only when
     * the app runs in this process (the tests, StartApp).
     */
    private static void push(String from, long to, String text) {
        StandInImServer.push(from, String.valueOf(to), Conversation.ConversationType.PRIVATE, TextMessage.obtain(text));
    }

    /** An IM token for the user, in the form the IM stand-in (io.rong.imlib.StandInImServer) accepts. */
    private String token(long uid) {
        return store.user(uid) == null ? null : uid + "." + md5("rongcloud:" + uid);
    }

    // ---- payment: orders only; nothing here makes a user VIP

    private Object weixinOrder(Request r) {
        String prepayId = order("weixin", r.get("attach"), r.get("money"));
        return map("mch_id", "1000000001", "prepay_id", prepayId, "nonce_str", md5(prepayId).substring(0, 16));
    }

    private String order(String channel, String attach, String money) {
        String id = channel + "-" + (store.orders.size() + 1);
        store.orders.add(id + ":" + attach + ":" + money);
        return id;
    }

    // ---- Baidu, Google and WeChat

    private static Object[] nearest(double lat, double lng) {
        Object[] best = PLACES[0];
        for (Object[] place : PLACES) {
            if (dist(lat, lng, place) < dist(lat, lng, best)) {
                best = place;
            }
        }
        return best;
    }

    private static double dist(double lat, double lng, Object[] place) {
        double dLat = Math.toRadians((Double) place[3] - lat);
        double dLng = Math.toRadians((Double) place[4] - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians((Double) place[3])) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Object[] place(String city) {
        for (Object[] place : PLACES) {
            if (city != null && ((String) place[1]).startsWith(city)) {
                return place;
            }
        }
        return null;
    }

    /** Distance between the centres of two users' cities, as the list shows it. */
    private static String distance(User a, User b) {
        Object[] pa = place(a.city);
        Object[] pb = place(b.city);
        return pa == null || pb == null ? "" : String.format("%.1f", dist((Double) pa[3], (Double) pa[4], pb));
    }

    /**
     * Snaps any coordinate, even one far outside China, to the nearest of the four PLACES and
     * ignores every parameter but latlng, so the answer is never finer than a district; Google's
     * geocoder resolves the actual point and returns street-level results with more components.
     */
    private Object geocode(Request r) {
        String[] latlng = r.get("latlng").split(",");
        Object[] p = nearest(Double.parseDouble(latlng[0]), Double.parseDouble(latlng[1]));
        List<Object> components = new ArrayList<>();
        components.add(component((String) p[2], "sublocality"));
        components.add(component((String) p[1], "locality"));
        components.add(component((String) p[0], "administrative_area_level_1"));
        components.add(component("中国", "country"));
        List<Object> results = new ArrayList<>();
        results.add(map("formatted_address", "中国" + p[0] + p[1] + p[2], "address_components", components));
        return map("status", "OK", "results", results);
    }

    private static Object component(String name, String type) {
        return map("long_name", name, "short_name", name, "types", Collections.singletonList(type));
    }

    /**
     * Accepts any code and checks no secret: the openid is derived from the code, so the same code
     * always gives the same openid and tokens and nothing is refused; WeChat answers an invalid,
     * expired or reused code with an errcode instead.
     */
    private Object wxAccessToken(Request r) {
        String openid = "o" + md5("weixin:" + r.get("code")).substring(0, 27);
        return map("access_token", md5(openid + r.get("appid")), "expires_in", 7200, "refresh_token", md5(openid),
                "openid", openid, "scope", "snsapi_userinfo", "unionid", "u" + openid.substring(1));
    }

    /**
     * Checks no access_token and fills province and city from the store's fixed IP location, sex
     * as 1 and headimgurl as empty; WeChat refuses an invalid token and returns the signed-in
     * user's own profile.
     */
    private Object wxUserInfo(Request r) {
        String openid = r.get("openid");
        return map("openid", openid, "unionid", "u" + openid.substring(1), "nickname", "微信" + openid.substring(1, 7),
                "sex", 1, "province", store.ipProvince, "city", store.ipCity, "country", "中国", "headimgurl", "");
    }

    // ---- helpers

    private static Map<String, Object> state(boolean status, String message) {
        return map("status", status, "message", message);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Splits a multipart body: plain parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.length() - 2);
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                into.files.put(name, bytes);
                into.fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                into.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}

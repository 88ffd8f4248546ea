/*
 * Unlike Qiniu, which stores an upload in the bucket that its token's put policy names as scope,
 * upload() here reads the policy only for its deadline and keeps every file in one in-memory map.
 * The scope ("hanfumen-" plus the requested type) therefore has no effect on where a key is stored
 * or served.
 */
package com.sc.hanfumenbusiness.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hyphenate.chat.EMClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the shop's REST server (api/Constans.HOST), which can't be reached from here.
 * A JDK HttpServer on a free loopback port answers every path ApiManager posts to: form fields in
 * (POST, x-www-form-urlencoded, UTF-8), {"code":1,"message":..,"data":..} out, or
 * {"code":0,"message":reason} on failure. Its data is seed.json beside this class, kept in memory
 * while it runs, so a change made through one path shows in the next read. It also serves
 * /address.json (region data), /h5/* (the web pages the app opens) and /img/* (a 1x1 picture).
 * It also stands in for Qiniu's form upload (util/QiNiUtils.UP_HOST points the SDK here): the
 * upload token getQiNiuToken issues is signed with a secret held here; a POST to / with the fields
 * token, key and file stores the file under the key, served at /img/<key>. An uploaded key sent in
 * any field (alone, in a list or in a description's JSON) is stored as that URL, as the real server
 * puts its image domain before the keys it keeps.
 */
public class BackendServer {

    /** One path: form fields in, the envelope's data out (null leaves data out). */
    interface Handler {
        JsonElement on(Map<String, String> f);
    }

    /** Thrown by a handler to answer code 0 with this message. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private static final String SALT = "YOUR_SIGN_SALT";
    private static final Gson GSON = new Gson();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    private final Map<String, Handler> paths = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> smsTokens = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    private final Random random = new Random();
    private final long startedAt = System.currentTimeMillis() / 1000;
    private final String uploadSecret = UUID.randomUUID().toString();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private HttpServer server;
    private JsonObject db, shop;
    private String msg;
    private boolean phoneChecked, payPwdChecked;
    private int lastId = 100;

    /** Binds a free loopback port, loads the seed, creates the shop's IM account; returns the port. */
    public int start() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            InputStream in = BackendServer.class.getResourceAsStream("seed.json");
            String seed = new Scanner(in, "UTF-8").useDelimiter("\\A").next().replace("{host}", url());
            db = new JsonParser().parse(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        shop = db.getAsJsonObject("shop");
        routes();
        server.createContext("/", this::serve);
        server.start();
        try {
            EMClient.getInstance().createAccount(stringOf(shop, "im_username"), stringOf(shop, "im_password"));
            for (JsonElement b : table("buyers")) EMClient.getInstance().createAccount(stringOf(b.getAsJsonObject(), "im_id"), "buyer");
        } catch (Exception e) {
            System.out.println("[backend] IM accounts not created: " + e);
        }
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code the SMS path made for this mobile (null when none is pending). */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** A field of the shop's record as the server keeps it (no path reads back e.g. registrationid). */
    public synchronized String shop(String key) {
        return stringOf(shop, key);
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
        byte[] body;
        int status = 200;
        if (path.equals("/address.json")) {
            body = db.get("regions").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/h5/")) {
            body = page(path.substring(4)).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("/img/")) {
            body = uploads.getOrDefault(path.substring(5), PNG);
            type = body == PNG ? "image/png" : "image/jpeg";
        } else if (path.equals("/") && x.getRequestMethod().equals("POST")) {
            JsonObject r = upload(multipart(x));
            status = r.has("error") ? 401 : 200;
            body = r.toString().getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        } else if (paths.containsKey(path)) {
            body = answer(path, form(x)).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = ("{\"code\":0,\"message\":\"no such path " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> form(HttpExchange x) throws IOException {
        String query = x.getRequestURI().getRawQuery();
        String raw = new String(read(x.getRequestBody()), StandardCharsets.UTF_8) + (query == null ? "" : "&" + query);
        Map<String, String> f = new HashMap<>();
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private synchronized String answer(String path, Map<String, String> f) {
        JsonObject r = new JsonObject();
        try {
            if (!open.contains(path) && !tokens.contains(f.get("token"))) throw new Fail("登录已失效，请重新登录");
            for (String key : uploads.keySet())
                f.replaceAll((k, v) -> v.replaceAll("(?<!/img/)" + Pattern.quote(key), url() + "/img/" + key));
            msg = "操作成功";
            JsonElement data = paths.get(path).on(f);
            r.addProperty("code", 1);
            r.addProperty("message", msg);
            if (data != null) r.add("data", data);
        } catch (RuntimeException e) {
            if (!(e instanceof Fail)) System.out.println("[backend] " + path + " " + f + ": " + e + " at " + e.getStackTrace()[0]);
            r.addProperty("code", 0);
            r.addProperty("message", e instanceof Fail ? e.getMessage() : "参数错误");
        }
        return r.toString();
    }

    /** The parts of a multipart/form-data body, by field name. */
    private static Map<String, byte[]> multipart(HttpExchange x) throws IOException {
        String type = x.getRequestHeaders().getFirst("Content-Type");
        String body = new String(read(x.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head)
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** Qiniu's form upload: checks the token's sign and deadline, then keeps the file under its key. */
    private synchronized JsonObject upload(Map<String, byte[]> parts) {
        String[] token = new String(parts.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8).split(":");
        if (token.length != 3 || !token[1].equals(uploadSign(token[2]))) return obj("error", "bad token");
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (intOf(policy, "deadline") < System.currentTimeMillis() / 1000) return obj("error", "expired token");
        byte[] file = parts.get("file");
        if (file == null) return obj("error", "file is empty");
        String hash = etag(file), key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : hash;
        uploads.put(key, file);
        return obj("key", key, "hash", hash);
    }

    /** URL-safe Base64 of the HMAC-SHA1 of an encoded put policy under the secret held here. */
    private String uploadSign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(uploadSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's hash of a file of up to 4 MB: 0x16 and its SHA-1, URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data), tag = new byte[21];
            tag[0] = 0x16;
            System.arraycopy(sha1, 0, tag, 1, 20);
            return Base64.getUrlEncoder().encodeToString(tag);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String page(String name) {
        String[] part = name.split("/");
        JsonElement text = db.getAsJsonObject("pages").get(part[0]);
        String title = text != null ? text.getAsString() : find(part[0], Integer.parseInt(part[1])).get("title").getAsString();
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3></body></html>";
    }

    private void on(String path, Handler h) {
        paths.put(path, h);
    }

    /** A path that needs no login token (MapUtils.create() on the app side). */
    private void open(String path, Handler h) {
        open.add(path);
        paths.put(path, h);
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject obj(Object... kv) {
        JsonObject j = new JsonObject();
        for (int n = 0; n < kv.length; n += 2)
            j.add((String) kv[n], kv[n + 1] instanceof JsonElement ? (JsonElement) kv[n + 1] : GSON.toJsonTree(kv[n + 1]));
        return j;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject j = new JsonObject();
        for (String k : keys) if (src.has(k)) j.add(k, src.get(k));
        return j;
    }

    static int intOf(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String stringOf(JsonObject j, String k) {
        JsonElement e = j.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int formInt(Map<String, String> f, String k) {
        String v = f.get(k);
        return v == null || v.isEmpty() ? -1 : Integer.parseInt(v);
    }

    /** Copies the string fields that were sent. */
    static void str(JsonObject r, Map<String, String> f, String... keys) {
        for (String k : keys) if (f.containsKey(k)) r.addProperty(k, f.get(k));
    }

    /** Copies the int fields that were sent (ApiManager leaves out -1). */
    static void num(JsonObject r, Map<String, String> f, String... keys) {
        for (String k : keys) if (f.containsKey(k)) r.addProperty(k, formInt(f, k));
    }

    /** "k1,k2," as sent for images and service ids, as a list. */
    static JsonArray keys(String csv) {
        JsonArray a = new JsonArray();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    JsonArray table(String table) {
        return db.getAsJsonArray(table);
    }

    JsonArray where(JsonArray all, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) if (p.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    int count(String table, String key, int value) {
        return where(table(table), r -> intOf(r, key) == value).size();
    }

    static JsonObject first(JsonArray all, String key, Object value, String error) {
        for (JsonElement e : all)
            if (stringOf(e.getAsJsonObject(), key).equals(String.valueOf(value))) return e.getAsJsonObject();
        throw new Fail(error);
    }

    JsonObject find(String table, int id) {
        return first(table(table), "id", id, "记录不存在或已删除");
    }

    /** New records go first, so lists show them on top; ids are never reused. */
    JsonObject add(String table, JsonObject r) {
        r.addProperty("id", ++lastId);
        JsonArray all = new JsonArray();
        all.add(r);
        all.addAll(table(table));
        db.add(table, all);
        return r;
    }

    /** Page p (from 1) of rows items; rows left out or below 1 means all. */
    static JsonArray page(JsonArray all, Map<String, String> f) {
        int p = Math.max(1, formInt(f, "p")), rows = formInt(f, "rows");
        if (rows < 1) return all;
        JsonArray out = new JsonArray();
        for (int n = (p - 1) * rows; n < Math.min(all.size(), p * rows); n++) out.add(all.get(n));
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double amount(String v) {
        try {
            return Double.parseDouble(v.replace("￥", "").replace("+", ""));
        } catch (RuntimeException e) {
            throw new Fail("请输入正确的金额");
        }
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sign of getYzm / getQiNiuToken: MD5(timestamp + middle + MD5((timestamp - 1000) + SALT)). */
    static void checkSign(Map<String, String> f, String middle) {
        String ts = f.get("timestamp");
        if (!md5(ts + middle + md5((Long.parseLong(ts) - 1000) + SALT)).equalsIgnoreCase(f.get("sign")))
            throw new Fail("签名错误");
    }

    /** Checks a code sent by the SMS path (through its sms token) and uses it up; returns the mobile. */
    String checkSms(String code, String smsToken, String mobile) {
        String m = smsTokens.get(smsToken);
        if (m == null) throw new Fail("请先获取验证码");
        if (mobile != null && !mobile.equals(m)) throw new Fail("手机号与验证码不匹配");
        if (!String.valueOf(code).equals(smsCodes.get(m))) throw new Fail("验证码错误");
        smsCodes.remove(m);
        smsTokens.remove(smsToken);
        return m;
    }

    void checkPayPwd(String pwd) {
        if (intOf(shop, "is_payword") != 1) throw new Fail("请先设置支付密码");
        if (!stringOf(shop, "pay_password").equalsIgnoreCase(pwd)) throw new Fail("支付密码错误");
    }

    /** Title of id in a category list, searching the second level ("two") too. */
    static String title(JsonArray list, int id) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            if (intOf(c, "id") == id) return stringOf(c, "title");
            if (c.has("two")) {
                String t = title(c.getAsJsonArray("two"), id);
                if (!t.isEmpty()) return t;
            }
        }
        return "";
    }

    /** Province, city and county names of the region ids. */
    String[] region(int p, int c, int d) {
        String[] names = {"", "", ""};
        int[] ids = {p, c, d};
        JsonArray level = table("regions");
        for (int n = 0; n < 3 && level != null; n++) {
            JsonArray next = null;
            for (JsonElement e : level)
                if (intOf(e.getAsJsonObject(), "id") == ids[n]) {
                    names[n] = stringOf(e.getAsJsonObject(), "name");
                    next = e.getAsJsonObject().getAsJsonArray("children");
                }
            level = next;
        }
        return names;
    }

    JsonObject buyer(JsonObject order) {
        return find("buyers", intOf(order, "buyid"));
    }

    int auth() {
        int t = intOf(db.getAsJsonObject("true_name"), "type");
        return t == 1 || t == 5 ? 1 : 0;
    }

    // ---------------------------------------------------------------- listings (goods, classes, activities)

    /** A row of the goods / class / activity lists; the buttons follow the row's status. */
    JsonObject listing(String table, JsonObject r, String img, String price) {
        return obj("id", r.get("id"), "img_one", img, "title", r.get("title"), "price", price, "sold_num", r.get("sold_num"),
                table.equals("goods") ? "course_url" : "act_url", url() + "/h5/" + table + "/" + intOf(r, "id"),
                "cause_status", intOf(r, "cause_status"), "cn_str", stringOf(r, "cn_str"), "cn_reason", stringOf(r, "cn_reason"),
                "items", db.getAsJsonObject("buttons").getAsJsonArray(table).get(intOf(r, "status")));
    }

    /** dealGoods / dealClass / dealActivity: type 0 delete, 1 take off the shelf, 2 put on it. */
    JsonElement deal(String table, Map<String, String> f) {
        int type = formInt(f, "type");
        for (JsonElement id : keys(f.get("id"))) {
            JsonObject r = find(table, id.getAsInt());
            if (type == 0) table(table).remove(r);
            else r.addProperty("status", type == 1 ? 1 : 0);
        }
        msg = type == 0 ? "删除成功" : type == 1 ? "下架成功" : "上架成功";
        return null;
    }

    JsonElement counts(String table, String prefix) {
        return obj(prefix + "_upper_shelf", count(table, "status", 0), prefix + "_lower_shelf", count(table, "status", 1),
                prefix + "_in_audit", count(table, "status", 2));
    }

    JsonElement saveGoods(JsonObject r, Map<String, String> f) {
        str(r, f, "sort", "title");
        num(r, f, "category_one", "category_two", "mail_package", "shop_classification");
        if (f.containsKey("img_one")) r.add("img_one", keys(f.get("img_one")));
        if (f.containsKey("service_guarantee")) r.add("service_guarantee", keys(f.get("service_guarantee")));
        for (String k : new String[]{"s_describe", "commodity_specification"})
            if (f.containsKey(k)) r.add(k, new JsonParser().parse(f.get(k)));
        JsonObject gm = db.getAsJsonObject("goods_manager");
        if (f.containsKey("stock_deducting")) {
            r.addProperty("stock_deducting_id", formInt(f, "stock_deducting"));
            r.addProperty("stock_deducting", title(gm.getAsJsonArray("3"), formInt(f, "stock_deducting")));
        }
        r.addProperty("category_one_str", title(gm.getAsJsonArray("1"), intOf(r, "category_one")));
        r.addProperty("category_two_str", title(gm.getAsJsonArray("1"), intOf(r, "category_two")));
        r.addProperty("mail_package_str", title(gm.getAsJsonArray("4"), intOf(r, "mail_package")));
        r.addProperty("shop_classification_str", title(table("shop_types"), intOf(r, "shop_classification")));
        r.addProperty("cause_status", 0);
        msg = "保存成功";
        return null;
    }

    JsonElement saveClass(JsonObject r, Map<String, String> f) {
        str(r, f, "course_price", "sort", "title");
        num(r, f, "category_one", "category_two", "course_type", "is_refunds");
        if (f.containsKey("img_one")) r.add("img_one", keys(f.get("img_one")));
        if (f.containsKey("describe")) r.add("details", new JsonParser().parse(f.get("describe")));
        JsonObject ct = db.getAsJsonObject("class_types");
        r.addProperty("category_one_arr", title(ct.getAsJsonArray("1"), intOf(r, "category_one")));
        r.addProperty("category_two_arr", title(ct.getAsJsonArray("1"), intOf(r, "category_two")));
        r.addProperty("course_type_arr", title(ct.getAsJsonArray("2"), intOf(r, "course_type")));
        r.addProperty("cause_status", 0);
        msg = "保存成功";
        return null;
    }

    JsonElement saveActivity(JsonObject r, Map<String, String> f) {
        str(r, f, "img_one", "latitude", "longitude", "site", "title");
        num(r, f, "category_one", "provinceid", "cityid", "countyid");
        for (String k : new String[]{"start_time", "end_time", "refunds_ti"})
            if (f.containsKey(k)) r.addProperty(k + "_str", f.get(k));
        if (f.containsKey("coupon")) r.add("coupon", new JsonParser().parse(f.get("coupon")));
        if (f.containsKey("describe")) r.add("details", new JsonParser().parse(f.get("describe")));
        String[] names = region(intOf(r, "provinceid"), intOf(r, "cityid"), intOf(r, "countyid"));
        r.addProperty("province", names[0]);
        r.addProperty("city", names[1]);
        r.addProperty("county", names[2]);
        r.addProperty("category_one_str", title(table("activity_types"), intOf(r, "category_one")));
        r.addProperty("cause_status", 0);
        msg = "保存成功";
        return null;
    }

    /** Makes an add path refuse a submission lacking a field its form requires: form keys, each with its message. */
    void need(String path, String... keyAndMessage) {
        Handler save = paths.get(path);
        paths.put(path, f -> {
            for (int n = 0; n < keyAndMessage.length; n += 2) {
                String v = f.get(keyAndMessage[n]);
                if (v == null || v.trim().isEmpty() || v.equals("0")) throw new Fail(keyAndMessage[n + 1]); // 0: no category picked
            }
            return save.on(f);
        });
    }

    String goodsPrice(JsonObject r) {
        double min = -1;
        for (JsonElement e : r.getAsJsonArray("commodity_specification")) {
            double p = amount(stringOf(e.getAsJsonObject(), "price"));
            if (min < 0 || p < min) min = p;
        }
        return "￥" + money(Math.max(min, 0));
    }

    String activityPrice(JsonObject r) {
        double min = -1;
        for (JsonElement e : r.getAsJsonArray("coupon")) {
            JsonObject c = e.getAsJsonObject();
            double p = amount(stringOf(c, "price"));
            if (intOf(c, "type") == 1 && (min < 0 || p < min)) min = p;
        }
        return min <= 0 ? "免费" : "￥" + money(min);
    }

    // ---------------------------------------------------------------- market orders

    JsonObject refundOf(int cid) {
        for (JsonElement e : table("refunds")) if (intOf(e.getAsJsonObject(), "cid") == cid) return e.getAsJsonObject();
        return null;
    }

    static boolean refunding(JsonObject refund) {
        return refund != null && intOf(refund, "status") >= 1 && intOf(refund, "status") <= 3;
    }

    /** A goods line with its refund state filled in from the refunds. */
    JsonObject line(JsonElement e) {
        JsonObject g = e.getAsJsonObject().deepCopy(), refund = refundOf(intOf(g, "cid"));
        String state = refund == null ? "" : table("refund_titles").get(intOf(refund, "status")).getAsString();
        g.addProperty("refund_status", state);
        g.addProperty("refund_status_word_d", state);
        g.addProperty("refund_button", refund == null ? 0 : 2);
        g.addProperty("is_deliver_goods", refunding(refund) ? 1 : 0);
        return g;
    }

    /** An order as MarketOrderListBean.ListBean reads it (only the given lines, or all of them). */
    JsonObject marketRow(JsonObject r, JsonArray lines) {
        JsonObject row = r.deepCopy(), b = buyer(r);
        JsonArray goods = new JsonArray();
        int n = 0;
        for (JsonElement e : lines == null ? r.getAsJsonArray("goods_list") : lines) {
            goods.add(line(e));
            n += intOf(e.getAsJsonObject(), "s_number");
        }
        row.add("goods_list", goods);
        row.addProperty("z_number", n);
        row.addProperty("sellid", intOf(shop, "userid"));
        row.addProperty("sell_name", stringOf(shop, "nickname"));
        row.addProperty("buy_name", stringOf(b, "nickname"));
        row.addProperty("buy_head", stringOf(b, "head"));
        row.addProperty("payment_countdown", intOf(r, "status") == 600 ? remaining(1800) : 0);
        return row;
    }

    /** Seconds left of a period that started when the server did. */
    int remaining(int seconds) {
        return (int) Math.max(0, startedAt + seconds - System.currentTimeMillis() / 1000);
    }

    JsonObject marketOrderOf(int cid) {
        for (JsonElement e : table("market_orders"))
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("goods_list"))
                if (intOf(g.getAsJsonObject(), "cid") == cid) return e.getAsJsonObject();
        throw new Fail("订单不存在");
    }

    JsonObject refund(Map<String, String> f) {
        return first(table("refunds"), "rid", f.get("rid"), "退款记录不存在");
    }

    void refundStep(JsonObject refund, int status, String title, String content) {
        refund.addProperty("status", status);
        JsonArray h = refund.getAsJsonArray("history");
        h.add(obj("name", stringOf(shop, "nickname"), "head", stringOf(shop, "head"), "title", title, "content", content, "create_ti", now()));
        if (status == 4) {
            JsonObject order = marketOrderOf(intOf(refund, "cid"));
            boolean all = true;
            for (JsonElement g : order.getAsJsonArray("goods_list")) {
                JsonObject r = refundOf(intOf(g.getAsJsonObject(), "cid"));
                all &= r != null && intOf(r, "status") == 4;
            }
            if (all) order.addProperty("status", 605);
        }
    }

    // ---------------------------------------------------------------- class and activity orders

    /** Tab filter of class / activity order lists: 0 all, 1 unpaid, 2 to use, 3 to review, 8 refund. */
    JsonElement ticketOrders(String table, Map<String, String> f) {
        int tab = formInt(f, "status");
        JsonArray list = where(table(table), r -> tab == 0 || tab == intOf(r, "status") + 1 && tab <= 3
                || tab == 8 && intOf(r, "status") >= 5);
        JsonArray rows = new JsonArray();
        for (JsonElement e : page(list, f)) rows.add(ticketOrder(e.getAsJsonObject()));
        return obj("number", obj("pendingPayment", count(table, "status", 0), "pendingUse", count(table, "status", 1),
                "pendingEvaluate", count(table, "status", 2), "refund", count(table, "status", 5)), "list", rows);
    }

    /** A class / activity order with its buyer filled in ("shop" in the details beans). */
    JsonObject ticketOrder(JsonObject r) {
        JsonObject row = r.deepCopy(), b = buyer(r);
        row.add("shop", obj("shop_id", b.get("id"), "shop_nickname", b.get("nickname"), "shop_head", b.get("head"),
                "shop_im", b.get("im_id"), "shop_mobile", b.get("mobile"), "shop_fans", b.get("fans"), "shop_follow", b.get("follow")));
        return row;
    }

    JsonElement ticketRefund(String table, Map<String, String> f) {
        JsonObject code = first(find(table, formInt(f, "id")).getAsJsonArray("code"), "qid", f.get("qid"), "券码不存在");
        if (!code.has("refund")) throw new Fail("该券码没有退款记录");
        return code.get("refund");
    }

    JsonObject redeem(String table, JsonObject order, JsonObject code) {
        int st = intOf(code, "status");
        if (st != 0) {
            msg = st == 1 ? "该券码已核销，请勿重复核销" : st == 4 ? "该券码已过期" : "该券码已申请退款";
            return obj("status", 0);
        }
        code.addProperty("status", 1);
        boolean left = false;
        for (JsonElement c : order.getAsJsonArray("code")) left |= intOf(c.getAsJsonObject(), "status") == 0;
        if (!left) order.addProperty("status", 2);
        JsonObject g = order.getAsJsonObject("goods"), b = buyer(order);
        boolean cls = table.equals("class_orders");
        String time = now();
        add("verify_history", obj("type", cls ? 1 : 3, "verify_type", cls ? "汉礼券" : "活动票", "goods_name", g.get("goods_name"),
                "goods_cover", g.get("goods_cover"), "consume_time", time, "code", code.get("q_code"), "price", g.get("goods_price"),
                "user_head", b.get("head"), "user_nickname", b.get("nickname"), "status", "已核销",
                "price_a", g.get("goods_price"), "price_b", money(amount(stringOf(order.getAsJsonObject("order_info"), "order_pay_money")) / order.getAsJsonArray("code").size())));
        msg = "核销成功";
        return obj("status", 1, "ticket_type", order.get("ticket_type"), "ticket_price", g.get("goods_price"), "ticket_time_n", time);
    }

    // ---------------------------------------------------------------- wallet

    void walletRecord(String subject, String amount, String type) {
        add("wallet", obj("img", stringOf(shop, "head"), "subject", subject, "money", amount, "created_at", now(), "paytype", type,
                "ordersn", "W" + System.currentTimeMillis(), "u_name", stringOf(shop, "nickname")));
    }

    JsonObject payOrder(Map<String, String> f) {
        return first(table("pay_orders"), "order_code", f.get("order_code"), "订单不存在");
    }

    // ---------------------------------------------------------------- paths

    private void routes() {
        // Session and account
        open("/smssendshop", f -> {
            String mobile = f.get("mobile"), code = String.format("%06d", random.nextInt(1000000));
            checkSign(f, mobile);
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
            String token = UUID.randomUUID().toString().replace("-", "");
            smsCodes.put(mobile, code);
            smsTokens.put(token, mobile);
            System.out.println("[backend] SMS code for " + mobile + ": " + code);
            msg = "验证码已发送";
            return new JsonPrimitive(token);
        });
        open("/uapplogins/index.go", f -> {
            String number = f.get("account_number"), code = f.get("account_code");
            if (formInt(f, "type") == 1) {
                if (f.containsKey("token")) checkSms(code, f.get("token"), number);
                else if (code == null || !code.equals(smsCodes.remove(number))) throw new Fail("验证码错误");
                if (!number.equals(stringOf(shop, "mobile"))) throw new Fail("该手机号未注册商家账号");
            } else if (!(number.equals(stringOf(shop, "account_number")) || number.equals(stringOf(shop, "mobile")))
                    || !stringOf(shop, "password").equals(code)) {
                throw new Fail("账号或密码错误");
            }
            str(shop, f, "registrationid");
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            msg = "登录成功";
            JsonObject info = pick(shop, "userid", "account_number", "nickname", "head", "im_username", "im_password",
                    "mobile", "type", "not_platform_auth", "is_payword");
            info.addProperty("authentication", auth());
            return obj("token", obj("token", token), "userinfo", info);
        });
        on("/myhome/index.go", f -> {
            JsonObject info = pick(shop, "head", "nickname", "account_number", "userid", "not_platform_auth");
            info.addProperty("mobiles", stringOf(shop, "mobile"));
            info.addProperty("authentication", auth());
            return obj("partnership", shop.get("partnership"), "userinfo", info);
        });
        on("/setting/personal_data.go", f -> obj("info", pick(shop, "head", "nickname", "autograph", "birthday", "sex", "city")));
        on("/setting/edit_personal_data.go", f -> {
            str(shop, f, "autograph", "birthday", "head", "nickname", "sex");
            if (formInt(f, "provinceid") > 0) num(shop, f, "provinceid", "cityid", "countyid"); // 0: none picked yet
            shop.addProperty("city", String.join(" ", region(intOf(shop, "provinceid"), intOf(shop, "cityid"), intOf(shop, "countyid"))).trim());
            msg = "修改成功";
            return null;
        });
        on("/setting/account_binding.go", f -> obj("data", obj("ismobile", stringOf(shop, "mobile").isEmpty() ? 0 : 1)));
        on("/setting/replace_phone_number_one.go", f -> {
            checkSms(f.get("code"), f.get("code_token"), stringOf(shop, "mobile"));
            phoneChecked = true;
            msg = "验证成功";
            return null;
        });
        on("/setting/replace_phone_number_two.go", f -> {
            if (!phoneChecked) throw new Fail("请先验证原手机号");
            shop.addProperty("mobile", checkSms(f.get("code"), f.get("code_token"), f.get("mobile")));
            phoneChecked = false;
            msg = "手机号已更换";
            return null;
        });
        on("/setting/set_payment_password_one.go", f -> {
            checkSms(f.get("code"), f.get("code_token"), stringOf(shop, "mobile"));
            payPwdChecked = true;
            msg = "验证成功";
            return null;
        });
        on("/setting/set_payment_password_two.go", f -> {
            if (!payPwdChecked) throw new Fail("请先验证手机号");
            String pwd = f.get("password");
            if (pwd == null || !pwd.equals(f.get("repassword"))) throw new Fail("两次输入的密码不一致");
            shop.addProperty("pay_password", pwd);
            shop.addProperty("is_payword", 1);
            payPwdChecked = false;
            msg = "支付密码设置成功";
            return null;
        });
        open("/shopsys/policy.go", f -> obj("url", url() + (formInt(f, "type") == 1 ? "/h5/agreement" : "/h5/privacy")));
        open("/myhome/feedback.go", f -> obj("feedback", db.get("feedback")));
        on("/shopsys/version_update.go", f -> {
            JsonObject v = db.getAsJsonObject("version");
            if (intOf(v, "code") > formInt(f, "code")) return pick(v, "version", "update_content", "download_url", "forced_update");
            msg = "已是最新版本";
            return null;
        });
        open("/shopsys/get_city_json_change.go", f -> obj("info", obj("edition", db.get("city_edition"), "urls", url() + "/address.json")));
        open("/shopsys/qiniutoken.go", f -> {
            checkSign(f, "");
            String policy = Base64.getUrlEncoder().encodeToString(obj("scope", "hanfumen-" + formInt(f, "type"),
                    "deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(StandardCharsets.UTF_8));
            return obj("uptoken", "standin:" + uploadSign(policy) + ":" + policy);
        });
        open("/myhome/hx_get_user_info.go", f -> first(table("buyers"), "im_id", f.get("im_id"), "用户不存在"));

        // Qualification and identity
        on("/myhome/qualifications.go", f -> obj("identity_auth", auth(), "platform_auth", intOf(shop, "not_platform_auth"),
                "platform_auth_url", url() + "/h5/platform"));
        on("/myhome/real_name_authentication.go", f -> db.get("true_name"));
        on("/myhome/submission_of_authentication.go", f -> {
            JsonObject t = db.getAsJsonObject("true_name"), info = t.getAsJsonObject("info");
            str(info, f, "license_name", "license_num", "identity_a", "identity_b", "identity_s", "identity_name", "identity_num");
            info.addProperty("examine_details", "");
            t.addProperty("type", formInt(f, "uclass") == 2 ? 7 : 3);
            t.addProperty("title", "审核中");
            msg = "提交成功，请等待审核";
            return t;
        });

        // Wallet, Alipay accounts, deposit
        on("/myhome/get_balance.go", f -> pick(shop, "money", "foraging_money"));
        on("/myhome/wallet.go", f -> obj("info", page(table("wallet"), f)));
        on("/myhome/wallet_mx.go", f -> obj("info", find("wallet", formInt(f, "id"))));
        on("/myhome/put_forward_ali.go", f -> obj("info", page(table("withdrawals"), f)));
        on("/myhome/put_forward_mx_ali.go", f -> obj("info", find("withdrawals", formInt(f, "id"))));
        on("/myhome/user_ali_list.go", f -> {
            JsonArray all = table("ali_accounts");
            JsonObject chosen = null;
            for (JsonElement e : all) if (intOf(e.getAsJsonObject(), "selection") == 1) chosen = e.getAsJsonObject();
            return obj("money", shop.get("money"), "ids", chosen == null ? -1 : intOf(chosen, "id"), "button", "确认提现", "info", page(all, f));
        });
        on("/myhome/add_user_ali.go", f -> {
            checkSms(f.get("d_code"), f.get("code_token"), null);
            add("ali_accounts", obj("ali_name", f.get("ali_name"), "name", f.get("name"), "selection", table("ali_accounts").size() == 0 ? 1 : 0));
            msg = "添加成功";
            return null;
        });
        on("/myhome/del_user_ali.go", f -> {
            JsonObject account = find("ali_accounts", formInt(f, "id"));
            table("ali_accounts").remove(account);
            if (intOf(account, "selection") == 1 && table("ali_accounts").size() > 0) table("ali_accounts").get(0).getAsJsonObject().addProperty("selection", 1);
            msg = "删除成功";
            return null;
        });
        on("/myhome/apply_put_forward_ali.go", f -> {
            JsonObject account = find("ali_accounts", formInt(f, "yid"));
            checkPayPwd(f.get("pwd"));
            double m = amount(f.get("money")), balance = amount(stringOf(shop, "money"));
            if (m <= 0) throw new Fail("请输入提现金额");
            if (m > balance) throw new Fail("余额不足");
            shop.addProperty("money", money(balance - m));
            for (JsonElement e : table("ali_accounts")) e.getAsJsonObject().addProperty("selection", e == account ? 1 : 0);
            add("withdrawals", obj("subject", "提现到支付宝", "price", money(m), "create_ti", now(), "status", "审核中", "status_n", 0,
                    "fail_Reason", "", "ali_name", account.get("ali_name"), "name", account.get("name"), "code", "T" + System.currentTimeMillis()));
            walletRecord("提现", "-" + money(m), "支付宝");
            msg = "提现申请已提交";
            return null;
        });
        on("/myhome/caution_money.go", f -> obj("caution_money", shop.get("caution_money"), "url", url() + "/h5/deposit",
                "list", page(table("deposits"), f)));
        on("/myhome/out_caution_money.go", f -> {
            checkPayPwd(f.get("pwd"));
            double m = amount(f.get("price")), deposit = amount(stringOf(shop, "caution_money"));
            if (m <= 0 || m > deposit) throw new Fail("保证金余额不足");
            shop.addProperty("caution_money", money(deposit - m));
            shop.addProperty("money", money(amount(stringOf(shop, "money")) + m));
            add("deposits", obj("title", "保证金转出", "price", "-" + money(m), "create_ti", now(), "status", "已转出", "status_n", 1));
            walletRecord("保证金转出", "+" + money(m), "余额");
            msg = "转出成功";
            return null;
        });
        on("/shoppay/ali_app_pay.go", f -> {
            JsonObject p = payOrder(f);
            String biz = obj("out_trade_no", p.get("order_code"), "total_amount", p.get("price"), "subject", p.get("subject")).toString();
            try {
                return obj("price", p.get("price"), "info", "app_id=standin&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                        + URLEncoder.encode(biz, "UTF-8") + "&sign=" + md5(biz + SALT));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        on("/shoppay/wx_app_pay.go", f -> {
            JsonObject p = payOrder(f);
            String nonce = UUID.randomUUID().toString().replace("-", ""), ts = "" + System.currentTimeMillis() / 1000;
            return obj("price", p.get("price"), "info", obj("appid", "standin", "partnerid", "standin", "prepayid", "wx" + stringOf(p, "order_code"),
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", md5(stringOf(p, "order_code") + nonce + ts + SALT)));
        });

        // Addresses
        on("/setting/receiving_address.go", f -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(table("addresses"), f)) {
                JsonObject r = e.getAsJsonObject();
                list.add(obj("id", r.get("id"), "name", r.get("name"), "mobile", r.get("mobile"), "default", r.get("default"),
                        "address", stringOf(r, "area") + stringOf(r, "address")));
            }
            return obj("list", list);
        });
        on("/setting/get_one_address.go", f -> {
            JsonObject r = find("addresses", formInt(f, "id")).deepCopy();
            String[] names = region(intOf(r, "provinceid"), intOf(r, "cityid"), intOf(r, "countyid"));
            r.addProperty("province", names[0]);
            r.addProperty("city", names[1]);
            r.addProperty("county", names[2]);
            return r;
        });
        Handler saveAddress = f -> {
            JsonObject r = f.containsKey("id") ? find("addresses", formInt(f, "id")) : add("addresses", new JsonObject());
            str(r, f, "address", "mobile", "name");
            num(r, f, "provinceid", "cityid", "countyid", "default");
            r.addProperty("area", String.join("", region(intOf(r, "provinceid"), intOf(r, "cityid"), intOf(r, "countyid"))));
            if (intOf(r, "default") == 1) for (JsonElement e : table("addresses")) if (e != r) e.getAsJsonObject().addProperty("default", 0);
            msg = "保存成功";
            return null;
        };
        on("/setting/add_address.go", saveAddress);
        on("/setting/edit_address.go", saveAddress);
        on("/setting/del_address.go", f -> {
            table("addresses").remove(find("addresses", formInt(f, "id")));
            msg = "删除成功";
            return null;
        });
        on("/setting/set_default_address.go", f -> {
            JsonObject r = find("addresses", formInt(f, "id"));
            for (JsonElement e : table("addresses")) e.getAsJsonObject().addProperty("default", 0);
            r.addProperty("default", formInt(f, "type") == 1 ? 1 : 0);
            msg = formInt(f, "type") == 1 ? "已设为默认地址" : "已取消默认地址";
            return null;
        });

        // Goods
        on("/market_management/index.go", f -> obj("userid", stringOf(shop, "userid"), "tips_str", "", "show_access_control", 1,
                "not_platform_auth", intOf(shop, "not_platform_auth"), "not_have_essential_information", 0,
                "commodity", counts("goods", "commodity"), "activity", counts("activities", "activity"),
                "seckill", obj("seckill_upper_shelf", 0, "seckill_lower_shelf", 0, "seckill_in_audit", 0)));
        on("/market_management/commodity_list.go", f -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(where(table("goods"), r -> intOf(r, "status") == formInt(f, "type")), f)) {
                JsonObject r = e.getAsJsonObject();
                list.add(listing("goods", r, r.getAsJsonArray("img_one").size() > 0 ? r.getAsJsonArray("img_one").get(0).getAsString() : "", goodsPrice(r)));
            }
            return list;
        });
        on("/market_management/get_commodity_info.go", f -> {
            JsonObject r = find("goods", formInt(f, "id")).deepCopy();
            r.addProperty("price_str", goodsPrice(r));
            return r;
        });
        on("/market_management/comm_operation.go", f -> deal("goods", f));
        on("/market_management/add_commodity.go", f -> saveGoods(add("goods", obj("status", 2, "sold_num", 0, "img_one", new JsonArray(),
                "service_guarantee", new JsonArray(), "s_describe", new JsonArray(), "commodity_specification", new JsonArray())), f));
        need("/market_management/add_commodity.go", "title", "请填写商品名称", "category_one", "请选择商品类目");
        on("/market_management/edit_commodity.go", f -> saveGoods(find("goods", formInt(f, "id")), f));
        open("/market_management/service_guarantee.go", f -> table("services"));
        on("/market_management/mk_select_category.go", f -> db.getAsJsonObject("goods_manager").get("" + formInt(f, "type")));
        on("/market_management/killmk_select_category.go", f -> db.getAsJsonObject("goods_manager").get("1"));
        on("/market_management/market_class_list.go", f -> page(table("shop_types"), f));
        on("/market_management/market_class_add.go", f -> {
            if (f.get("title") == null || f.get("title").trim().isEmpty()) throw new Fail("请输入分类名称");
            add("shop_types", obj("title", f.get("title"), "status", formInt(f, "status")));
            msg = "添加成功";
            return null;
        });
        on("/market_management/market_class_edit.go", f -> {
            JsonObject r = find("shop_types", formInt(f, "id"));
            str(r, f, "title");
            num(r, f, "status");
            msg = "修改成功";
            return null;
        });
        on("/market_management/market_class_del.go", f -> {
            table("shop_types").remove(find("shop_types", formInt(f, "id")));
            msg = "删除成功";
            return null;
        });

        // Classes
        on("/course_mentor/index.go", f -> obj("userid", stringOf(shop, "userid"), "tips_str", "", "show_access_control", 1,
                "not_platform_auth", intOf(shop, "not_platform_auth"), "not_have_essential_information", 0,
                "curriculum", counts("classes", "tutor"), "video", obj("video_upper_shelf", 0, "video_lower_shelf", 0, "video_in_audit", 0)));
        on("/course_mentor/curriculum_list.go", f -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(where(table("classes"), r -> intOf(r, "status") == formInt(f, "type")), f)) {
                JsonObject r = e.getAsJsonObject();
                list.add(listing("classes", r, r.getAsJsonArray("img_one").size() > 0 ? r.getAsJsonArray("img_one").get(0).getAsString() : "",
                        "￥" + stringOf(r, "course_price")));
            }
            return list;
        });
        on("/course_mentor/see_curriculum.go", f -> find("classes", formInt(f, "id")));
        on("/course_mentor/cur_operation.go", f -> deal("classes", f));
        on("/course_mentor/add_curriculum.go", f -> saveClass(add("classes", obj("status", 2, "sold_num", 0, "img_one", new JsonArray(),
                "details", new JsonArray())), f));
        need("/course_mentor/add_curriculum.go", "title", "请填写汉礼名称", "category_one", "请选择类目");
        on("/course_mentor/edi_curriculum.go", f -> saveClass(find("classes", formInt(f, "id")), f));
        on("/course_mentor/select_category.go", f -> db.getAsJsonObject("class_types").get("" + formInt(f, "type")));

        // Activities
        on("/activity_management/index.go", f -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : page(where(table("activities"), r -> intOf(r, "status") == formInt(f, "type")), f)) {
                JsonObject r = e.getAsJsonObject();
                list.add(listing("activities", r, stringOf(r, "img_one"), activityPrice(r)));
            }
            return list;
        });
        on("/activity_management/see_act.go", f -> {
            JsonObject r = find("activities", formInt(f, "id")).deepCopy();
            r.addProperty("price_str", activityPrice(r));
            return r;
        });
        on("/activity_management/see_act_coupon.go", f -> {
            JsonObject r = find("activities", formInt(f, "id"));
            return formInt(f, "type") == 1 ? pick(r, "id", "coupon") : pick(r, "id", "details");
        });
        on("/activity_management/act_operation.go", f -> deal("activities", f));
        on("/activity_management/add_act.go", f -> saveActivity(add("activities", obj("status", 3, "sold_num", 0, "coupon", new JsonArray(),
                "details", new JsonArray())), f));
        need("/activity_management/add_act.go", "title", "请填写活动标题", "category_one", "请选择活动类型", "start_time", "请选择开始时间", "end_time", "请选择结束时间", "site", "请选择活动地点");
        on("/activity_management/edi_act.go", f -> saveActivity(find("activities", formInt(f, "id")), f));
        on("/activity_management/selection_type.go", f -> obj("list", table("activity_types")));

        // Market orders, shipping, refunds
        on("/ordercenter/index.go", f -> obj("notice_title", table("notices").size() > 0 ? stringOf(table("notices").get(0).getAsJsonObject(), "title") : "",
                "welcome_title", "欢迎回来，" + stringOf(shop, "nickname"),
                "market", obj("waiting_for_payment", count("market_orders", "status", 600), "waiting_for_deliver_goods", count("market_orders", "status", 601),
                        "waiting_for_receiving_goods", count("market_orders", "status", 602), "refund", where(table("refunds"), BackendServer::refunding).size()),
                "curriculum", obj("waiting_for_payment", count("class_orders", "status", 0), "waiting_for_use", count("class_orders", "status", 1),
                        "waiting_for_evaluation", count("class_orders", "status", 2), "refund", count("class_orders", "status", 5)),
                "activity", obj("waiting_for_payment", count("activity_orders", "status", 0), "waiting_for_use", count("activity_orders", "status", 1),
                        "waiting_for_evaluation", count("activity_orders", "status", 2), "refund", count("activity_orders", "status", 5))));
        on("/ordercenter/market.go", f -> {
            int status = formInt(f, "status");
            JsonArray rows = new JsonArray();
            if (status == 607) {
                for (JsonElement e : page(table("refunds"), f)) {
                    int cid = intOf(e.getAsJsonObject(), "cid");
                    JsonArray one = new JsonArray();
                    for (JsonElement g : marketOrderOf(cid).getAsJsonArray("goods_list")) if (intOf(g.getAsJsonObject(), "cid") == cid) one.add(g);
                    rows.add(marketRow(marketOrderOf(cid), one));
                }
            } else {
                for (JsonElement e : page(where(table("market_orders"), r -> status == 0 || intOf(r, "status") == status), f))
                    rows.add(marketRow(e.getAsJsonObject(), null));
            }
            return obj("number", obj("pendingPayment", count("market_orders", "status", 600), "pendingDeliverGoods", count("market_orders", "status", 601),
                    "pendingReceivingGoods", count("market_orders", "status", 602), "pendingEvaluate", count("market_orders", "status", 603),
                    "refund", where(table("refunds"), BackendServer::refunding).size()), "list", rows);
        });
        on("/ordercenter/market_details.go", f -> {
            JsonObject r = find("market_orders", formInt(f, "id")), row = marketRow(r, null), b = buyer(r);
            int st = intOf(r, "status");
            JsonObject order = pick(row, "order_sn", "reminding_the_shipments", "extended_collect_goods", "buy_name", "buy_head", "buyid",
                    "sellid", "sell_name", "order_purchase_time", "order_pay_timt", "order_send_out_goods_time", "order_evaluate_time");
            order.addProperty("order_id", intOf(r, "id"));
            order.addProperty("order_status", st);
            order.addProperty("order_status_str", table("order_titles").get(st - 600).getAsString());
            order.addProperty("order_payment_countdown", st == 600 ? remaining(1800) : 0);
            order.addProperty("confirm_countdown", st == 602 ? remaining(7 * 86400) : 0);
            double original = 0;
            for (JsonElement g : r.getAsJsonArray("goods_list")) original += amount(stringOf(g.getAsJsonObject(), "s_price")) * intOf(g.getAsJsonObject(), "s_number");
            order.addProperty("order_original_price", money(original));
            order.addProperty("order_favorable_price", stringOf(r, "favorable_price"));
            order.addProperty("order_express_price", stringOf(r, "express_price"));
            order.addProperty("order_total_price", stringOf(r, "z_price"));
            order.addProperty("order_z_price", stringOf(r, "z_price"));
            order.addProperty("sell_head", stringOf(shop, "head"));
            order.addProperty("sell_mobile", stringOf(b, "mobile"));
            order.addProperty("sell_im", stringOf(b, "im_id"));
            return obj("address", r.get("address"), "order", order, "goods", row.get("goods_list"));
        });
        on("/ordercenter/sub_price_revision.go", f -> {
            JsonObject r = find("market_orders", formInt(f, "id"));
            if (intOf(r, "status") != 600) throw new Fail("只有待付款的订单可以修改价格");
            double p = amount(f.get("price"));
            if (p <= 0) throw new Fail("价格必须大于0");
            r.addProperty("z_price", money(p));
            msg = "修改成功";
            return null;
        });
        open("/ordercenter/logistics_company.go", f -> table("logistics"));
        on("/ordercenter/deliver_goods.go", f -> {
            JsonArray lines = new JsonArray();
            for (JsonElement g : find("market_orders", formInt(f, "id")).getAsJsonArray("goods_list"))
                if (intOf(g.getAsJsonObject(), "logistics_type") == 0) lines.add(line(g));
            return obj("goods_list", lines);
        });
        on("/ordercenter/sub_deliver_goods.go", f -> {
            JsonArray cids = keys(f.get("cid_str"));
            if (cids.size() == 0) throw new Fail("请选择要发货的商品");
            JsonObject r = marketOrderOf(cids.get(0).getAsInt()), company = first(table("logistics"), "id", formInt(f, "logistics_id"), "请选择物流公司");
            if (intOf(r, "status") != 601) throw new Fail("订单不是待发货状态");
            if (f.get("logistics_num") == null || f.get("logistics_num").trim().isEmpty()) throw new Fail("请输入物流单号");
            int pkg = 0;
            for (JsonElement g : r.getAsJsonArray("goods_list")) pkg = Math.max(pkg, intOf(g.getAsJsonObject(), "logistics_type"));
            pkg++;
            boolean all = true;
            for (JsonElement g : r.getAsJsonArray("goods_list")) {
                JsonObject line = g.getAsJsonObject();
                for (JsonElement c : cids) if (c.getAsInt() == intOf(line, "cid")) line.addProperty("logistics_type", pkg);
                all &= intOf(line, "logistics_type") > 0 || refunding(refundOf(intOf(line, "cid")));
            }
            r.getAsJsonArray("packages").add(obj("logistics_type", pkg, "logistics_id", company.get("id"), "number", f.get("logistics_num"),
                    "deliverystatus", "1", "list", new JsonArray()));
            JsonArray track = r.getAsJsonArray("packages").get(r.getAsJsonArray("packages").size() - 1).getAsJsonObject().getAsJsonArray("list");
            track.add(obj("time", now(), "status", "商家已发货，" + stringOf(company, "uname") + " " + f.get("logistics_num")));
            if (all) {
                r.addProperty("status", 602);
                r.addProperty("order_send_out_goods_time", now());
            }
            msg = "发货成功";
            return null;
        });
        on("/ordercenter/see_logistics.go", f -> {
            JsonObject r = find("market_orders", formInt(f, "id"));
            int index = formInt(f, "type"), n = -1;
            Set<Integer> seen = new HashSet<>();
            for (JsonElement g : r.getAsJsonArray("goods_list")) {
                int type = intOf(g.getAsJsonObject(), "logistics_type");
                if (type > 0 && seen.add(type) && ++n == index) {
                    JsonObject p = first(r.getAsJsonArray("packages"), "logistics_type", type, "暂无物流信息");
                    JsonObject company = find("logistics", intOf(p, "logistics_id"));
                    return obj("img", g.getAsJsonObject().get("s_cover"), "deliverystatus", p.get("deliverystatus"), "expName", company.get("uname"),
                            "expPhone", company.get("phone"), "number", p.get("number"), "list", p.get("list"));
                }
            }
            throw new Fail("暂无物流信息");
        });
        on("/refund/market_refund_details.go", f -> {
            JsonObject refund = refundOf(formInt(f, "cid"));
            if (refund == null) throw new Fail("退款记录不存在");
            JsonObject g = null, b = buyer(marketOrderOf(intOf(refund, "cid")));
            for (JsonElement e : marketOrderOf(intOf(refund, "cid")).getAsJsonArray("goods_list"))
                if (intOf(e.getAsJsonObject(), "cid") == intOf(refund, "cid")) g = e.getAsJsonObject();
            int st = intOf(refund, "status");
            JsonObject info = pick(refund, "code", "refund_time", "refund_price", "refund_content", "refund_number", "rid", "status", "refund_goods_type");
            info.addProperty("status_title", table("refund_titles").get(st).getAsString());
            info.add("goods_info", pick(g, "s_cover", "s_name", "s_specifications", "s_price", "s_number", "s_id"));
            return obj("info", info, "price", refund.get("refund_price"),
                    "bottom_button", st == 1 ? intOf(refund, "refund_goods_type") == 2 ? 2 : 1 : st == 3 ? 4 : 0,
                    "count_down", obj("time", 48, "time_s", st == 1 || st == 3 ? remaining(48 * 3600) : 0),
                    "shop_info", obj("buyid", b.get("id"), "buy_name", b.get("nickname"), "buy_mobile", b.get("mobile"), "buy_im", b.get("im_id"), "buy_head", b.get("head")));
        });
        on("/refund/refund_operation.go", f -> {
            JsonObject refund = refund(f);
            if (intOf(refund, "status") != 1) throw new Fail("该退款已处理");
            if (formInt(f, "type") == 2) {
                refundStep(refund, 5, "商家拒绝退款", f.containsKey("reason") ? f.get("reason") : "");
                msg = "已拒绝退款";
            } else if (intOf(refund, "refund_goods_type") == 2) {
                JsonObject address = find("addresses", formInt(f, "s_code"));
                refund.addProperty("address_id", intOf(address, "id"));
                refundStep(refund, 2, "商家同意退货", stringOf(address, "name") + " " + stringOf(address, "mobile") + " " + stringOf(address, "area") + stringOf(address, "address"));
                msg = "已同意退货，等待买家寄回";
            } else {
                refundStep(refund, 4, "商家同意退款", "退款金额￥" + stringOf(refund, "refund_price"));
                msg = "已同意退款";
            }
            return null;
        });
        on("/refund/refund_receiving_goods.go", f -> {
            JsonObject refund = refund(f);
            if (intOf(refund, "status") != 3) throw new Fail("买家尚未寄回商品");
            if (formInt(f, "type") == 1) refundStep(refund, 4, "商家确认收货，退款成功", "退款金额￥" + stringOf(refund, "refund_price"));
            else refundStep(refund, 5, "商家拒绝收货", f.containsKey("reason") ? f.get("reason") : "");
            msg = formInt(f, "type") == 1 ? "已确认收货" : "已拒绝收货";
            return null;
        });
        on("/refund/commodity_refund_consult_history.go", f -> refund(f).get("history"));

        // Class and activity orders, redemption, reviews
        on("/ordercenter/curriculum.go", f -> ticketOrders("class_orders", f));
        on("/ordercenter/course_details.go", f -> ticketOrder(find("class_orders", formInt(f, "id"))));
        on("/ordercenter/course_refund_progress.go", f -> ticketRefund("class_orders", f));
        on("/ordercenter/activity.go", f -> ticketOrders("activity_orders", f));
        on("/ordercenter/activity_details.go", f -> ticketOrder(find("activity_orders", formInt(f, "id"))));
        on("/ordercenter/activity_refund_progress.go", f -> ticketRefund("activity_orders", f));
        on("/verify/code_verify.go", f -> {
            String m = f.get("m");
            if (!md5(stringOf(shop, "userid") + m + f.get("token")).equalsIgnoreCase(f.get("key"))) throw new Fail("校验失败，请重新登录");
            for (String table : new String[]{"class_orders", "activity_orders"})
                for (JsonElement e : table(table))
                    for (JsonElement c : e.getAsJsonObject().getAsJsonArray("code"))
                        if (stringOf(c.getAsJsonObject(), "q_code").equals(m)) return redeem(table, e.getAsJsonObject(), c.getAsJsonObject());
            msg = "券码不存在";
            return obj("status", 0);
        });
        on("/ordercenter/code_history.go", f -> page(where(table("verify_history"), r -> (!f.containsKey("keyword") || stringOf(r, "code").contains(f.get("keyword")))
                && (!f.containsKey("type") || intOf(r, "type") == formInt(f, "type"))), f));
        on("/ordercenter/code_history_details.go", f -> find("verify_history", formInt(f, "id")));
        on("/ordercenter/my_evaluation.go", f -> page(where(table("reviews"), r -> intOf(r, "type") == formInt(f, "type")), f));
        on("/ordercenter/evaluation_reply.go", f -> {
            JsonObject r = find("reviews", formInt(f, "id"));
            if (!stringOf(r, "shop_content").isEmpty()) throw new Fail("已回复过该评价");
            if (f.get("txt") == null || f.get("txt").trim().isEmpty()) throw new Fail("请输入回复内容");
            r.addProperty("shop_content", f.get("txt"));
            r.addProperty("shop_name", stringOf(shop, "nickname"));
            msg = "回复成功";
            return null;
        });

        // Messages
        on("/shoppush/notice_list.go", f -> page(table("notices"), f));
        on("/shoppush/transaction_list.go", f -> page(table("trades"), f));
        on("/shoppush/message_corner.go", f -> {
            int notice = count("notices", "read", 0), trade = count("trades", "read", 0);
            return obj("info", obj("number", notice + trade, "notice", notice, "transaction", trade, "discount", 0, "comment", 0, "fabulous", 0));
        });
        on("/shoppush/corner_number.go", f -> {
            int type = formInt(f, "type");
            if (type == 1 || type == 2)
                for (JsonElement e : table(type == 1 ? "notices" : "trades"))
                    if (!f.containsKey("id") || intOf(e.getAsJsonObject(), "id") == formInt(f, "id")) e.getAsJsonObject().addProperty("read", 1);
            return null;
        });
    }
}

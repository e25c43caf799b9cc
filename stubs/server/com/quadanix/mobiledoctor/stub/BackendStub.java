// Stands in for the app's REST backend (the service behind http.ApiService): a loopback HTTP server
// serving exactly ApiService's paths, every answer worked out from an in-memory store that is
// seeded from wards.json beside this file. auth/sendVerifyCode prints the code (SMS stand-in).
package com.quadanix.mobiledoctor.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStub {

    /** Seed data, read from the class path when it is there, else by this path from the project root. */
    private static final String DATA = "stubs/server/com/quadanix/mobiledoctor/stub/wards.json";
    /** The app's DateJsonAdapter pattern, GMT. */
    private static final String JSON_DATE = "yyyy-MM-dd'T'HH:mm:ss.S'Z'";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, JsonObject> persons = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> person id
    private final Map<String, String> codes = new HashMap<>();           // mobile -> code sent
    private final List<JsonObject> readings = new ArrayList<>();
    private final Map<String, JsonObject> thresholds = new HashMap<>();  // "person/type" -> threshold
    private final Map<String, JsonObject> schedules = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextId;
    private String callerToken;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastAnswered;

    private BackendStub() throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            busy.incrementAndGet();
            try {
                handle(ex);
            } finally {
                lastAnswered = System.currentTimeMillis();
                busy.decrementAndGet();
            }
        });
        server.start();
    }

    /** Binds 127.0.0.1 on a free port and serves until stop(). */
    public static BackendStub start() {
        try {
            return new BackendStub();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Lets the app's calls in flight, and those it makes on their answers, end first (up to 5 s),
     * so that they do not fail into the next test.
     */
    public void stop() {
        long end = System.currentTimeMillis() + 5000;
        while ((busy.get() > 0 || System.currentTimeMillis() - lastAnswered < 200) && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        server.stop(0);
    }

    /** The last verification code sent to this mobile and not used yet, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The bytes of an uploaded file, by the name the upload answered with, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            out = route(ex);
        } catch (Fail f) {
            status = f.status;
            out = err(f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = err(String.valueOf(e));
        }
        byte[] bytes = gson.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private JsonElement route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> f = params(ex.getRequestURI().getRawQuery());
        if (type.contains("x-www-form-urlencoded")) {
            f.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        // The variable segment of a path becomes {} and its value arg.
        String[] p = path.split("/", 3);
        String r = path, arg = null;
        if (p[0].equals("person") && p.length == 3 && p[1].equals("searchByIdentifier")) {
            r = "person/searchByIdentifier/{}";
            arg = p[2];
        } else if (p[0].equals("person") && p.length > 1) {
            r = "person/{}" + (p.length == 3 ? "/" + p[2] : "");
            arg = p[1];
        } else if (p[0].equals("schedule") && p.length == 2 && !p[1].startsWith("getScheduleBy")) {
            r = "schedule/{}";
            arg = p[1];
        }
        String me = r.startsWith("auth/") || r.startsWith("user/") ? null : caller(ex);
        switch (method + " " + r) {
            case "POST auth/sendVerifyCode":
                return sendVerifyCode(need(f, "mobile"), f.get("type"));
            case "POST user/createClient":
                return createClient(f);
            case "POST user/resetPassword": {
                JsonObject person = byMobile(need(f, "mobile"));
                if (person == null) throw new Fail(404, "该手机号未注册");
                useCode(f.get("mobile"), f.get("code"));
                person.addProperty("password", need(f, "newPassword"));
                return pick(person, "id", "mobile");
            }
            case "POST auth/clientAuth": {
                JsonObject person = byMobile(need(f, "identifier"));
                if (person == null || !str(person, "password").equals(f.get("password"))) {
                    throw new Fail(400, "手机号或密码错误");
                }
                return login(person);
            }
            case "PUT person/{}":
                return updatePerson(person(arg), me, f);
            case "GET person/{}/findPersonInfo":
                return info(person(arg), me);
            case "POST person/searchByIdentifier/{}": {
                if (!arg.startsWith("DEVICE:")) throw new Fail(400, "无法识别的标识: " + arg);
                JsonObject ward = byDevice(arg.substring("DEVICE:".length()));
                if (ward == null) throw new Fail(404, "设备不存在");
                return info(ward, me);
            }
            case "GET person/{}/getContacts":
                return contacts(person(arg));
            case "POST person/{}/addContact": {
                JsonObject owner = person(arg);
                JsonObject ward = byDevice(str(json(body), "imei"));
                if (ward == null) throw new Fail(404, "设备不存在");
                JsonArray friends = owner.getAsJsonArray("friends");
                if (!friends.contains(ward.get("id"))) friends.add(ward.get("id"));
                return info(ward, arg);
            }
            case "POST person/{}/removeContact": {
                JsonObject owner = person(arg);
                if (!owner.getAsJsonArray("friends").remove(new JsonPrimitive(need(f, "friendId")))) {
                    throw new Fail(404, "不是好友");
                }
                return contacts(owner);
            }
            case "POST file/upload":
                return upload(body, type);
            case "POST schedule": {
                JsonObject s = dates(json(body));
                String id = "s" + (++nextId);
                s.addProperty("id", id);
                if (!s.has("person")) s.addProperty("person", me);
                schedules.put(id, s);
                return s;
            }
            case "PUT schedule/{}": {
                JsonObject s = schedule(arg);
                for (Map.Entry<String, JsonElement> e : dates(json(body)).entrySet()) {
                    if (!e.getKey().equals("id")) s.add(e.getKey(), e.getValue());
                }
                return s;
            }
            case "DELETE schedule/{}":
                return schedules.remove(schedule(arg).get("id").getAsString());
            case "GET schedule/getScheduleByDay": {
                Date day = parse(need(f, "datetime"));
                return schedulesOf(need(f, "person"), day, new Date(day.getTime() + 86400000L));
            }
            case "GET schedule/getScheduleByMonth":
                return schedulesOf(need(f, "person"), parse(need(f, "monthtimeStart")), parse(need(f, "monthtimeEnd")));
            case "POST healthData/search":
                return searchHealthData(person(need(f, "person")), f.get("startDate"), f.get("endDate"));
            case "GET healthdatathreshold/getThreshold": {
                JsonObject t = thresholds.get(person(need(f, "person")).get("id").getAsString() + "/" + need(f, "healthtype"));
                if (t != null) return t;
                // Nothing saved: every limit 0, which the app shows as unset.
                t = new JsonObject();
                t.addProperty("person", f.get("person"));
                t.addProperty("healthtype", f.get("healthtype"));
                return t;
            }
            case "POST healthdatathreshold/saveThreshold": {
                JsonObject t = json(body);
                person(str(t, "person"));
                if (str(t, "healthtype").isEmpty()) throw new Fail(400, "缺少参数 healthtype");
                thresholds.put(str(t, "person") + "/" + str(t, "healthtype"), t);
                return t;
            }
            case "GET healthdata/getAbnormalHealthData":
                return abnormal(person(need(f, "doctorPersonId")), parse(need(f, "datetime")));
            case "GET healthdata/getPersonAbnormalHealthData": {
                JsonArray out = new JsonArray();
                for (JsonObject a : alarms(person(need(f, "oldPersonId")), need(f, "healthDataType"))) out.add(a);
                return out;
            }
            default:
                throw new Fail(404, "没有这个接口: " + method + " /" + path);
        }
    }

    // ---------------------------------------------------------------- accounts and persons

    private JsonObject sendVerifyCode(String mobile, String type) {
        boolean known = byMobile(mobile) != null;
        if ("register".equals(type) && known) throw new Fail(400, "该手机号已注册");
        if ("reset".equals(type) && !known) throw new Fail(404, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        // The code is only printed to standard output; a real SMS service would deliver it to the
        // phone. Tests read it back through lastCode instead, and a newer code for the same mobile
        // replaces the older one.
        System.out.println("[SMS stand-in] verification code for " + mobile + ": " + code);
        JsonObject out = new JsonObject();
        out.addProperty("mobile", mobile);
        out.addProperty("type", type);
        return out;
    }

    private void useCode(String mobile, String code) {
        if (code == null || !code.equals(codes.get(mobile))) throw new Fail(400, "验证码错误");
        codes.remove(mobile);
    }

    private JsonObject createClient(Map<String, String> f) {
        String mobile = need(f, "mobile");
        if (byMobile(mobile) != null) throw new Fail(400, "该手机号已注册");
        useCode(mobile, f.get("code"));
        JsonObject person = new JsonObject();
        String id = "p" + (++nextId);
        person.addProperty("id", id);
        person.addProperty("mobile", mobile);
        person.addProperty("password", need(f, "password"));
        person.addProperty("role", f.get("userRole"));
        person.addProperty("rongToken", "rong-" + id);
        person.add("friends", new JsonArray());
        persons.put(id, person);
        return login(person);
    }

    private JsonObject login(JsonObject person) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, person.get("id").getAsString());
        return own(person, token);
    }

    /** The Person a signed-in user gets about himself. */
    private static JsonObject own(JsonObject person, String token) {
        JsonObject out = pick(person, "id", "name", "mobile", "sex", "birthDay", "headImg", "friends", "owner", "rongToken");
        out.addProperty("token", token);
        return out;
    }

    /** The PersonInfo anyone gets about a person, isFriend as seen by viewer. */
    private JsonObject info(JsonObject person, String viewer) {
        JsonObject out = pick(person, "id", "name", "mobile", "sex", "birthDay", "headImg", "device", "owner", "married");
        out.addProperty("isFriend", viewer != null && person(viewer).getAsJsonArray("friends").contains(person.get("id")));
        return out;
    }

    private JsonArray contacts(JsonObject owner) {
        JsonArray out = new JsonArray();
        for (JsonElement id : owner.getAsJsonArray("friends")) {
            out.add(info(person(id.getAsString()), owner.get("id").getAsString()));
        }
        return out;
    }

    private JsonObject updatePerson(JsonObject person, String me, Map<String, String> f) {
        if (!person.get("id").getAsString().equals(me)) throw new Fail(403, "只能修改自己的信息");
        for (String key : new String[]{"name", "sex", "headImg"}) {
            if (f.containsKey(key)) person.addProperty(key, f.get(key));
        }
        if (f.containsKey("birthDay")) person.addProperty("birthDay", format(parse(f.get("birthDay"))));
        return own(person, callerToken);
    }

    private String caller(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        callerToken = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        String id = callerToken == null ? null : tokens.get(callerToken);
        if (id == null) throw new Fail(401, "请先登录");
        return id;
    }

    private JsonObject person(String id) {
        JsonObject person = id == null ? null : persons.get(id);
        if (person == null) throw new Fail(404, "用户不存在: " + id);
        return person;
    }

    private JsonObject byMobile(String mobile) {
        for (JsonObject p : persons.values()) if (str(p, "mobile").equals(mobile)) return p;
        return null;
    }

    private JsonObject byDevice(String imei) {
        for (JsonObject p : persons.values()) if (!imei.isEmpty() && str(p, "device").equals(imei)) return p;
        return null;
    }

    private JsonObject upload(byte[] body, String contentType) {
        int b = contentType.indexOf("boundary=");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = b < 0 ? null : "--" + contentType.substring(b + 9).replace("\"", "");
        int part = b < 0 ? -1 : text.indexOf(delimiter);
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        int end = start < 0 ? -1 : text.indexOf("\r\n" + delimiter, start + 4);
        if (end < 0) throw new Fail(400, "没有文件");
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(text.substring(part, start));
        String name = Long.toHexString(random.nextLong()) + "-" + (m.find() ? m.group(1) : "file");
        files.put(name, Arrays.copyOfRange(body, start + 4, end));
        JsonObject file = new JsonObject();
        file.addProperty("filename", name);
        JsonArray list = new JsonArray();
        list.add(file);
        JsonObject out = new JsonObject();
        out.add("files", list);
        return out;
    }

    // ---------------------------------------------------------------- schedules

    private JsonObject schedule(String id) {
        JsonObject s = schedules.get(id);
        if (s == null) throw new Fail(404, "日程不存在: " + id);
        return s;
    }

    /** Brings startTime and endTime, whatever format they came in, to the app's JSON form. */
    private static JsonObject dates(JsonObject s) {
        for (String key : new String[]{"startTime", "endTime"}) {
            if (!str(s, key).isEmpty()) s.addProperty(key, format(parse(str(s, key))));
        }
        return s;
    }

    private JsonArray schedulesOf(String person, Date from, Date to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : schedules.values()) {
            long t = time(s, "startTime");
            if (person.equals(str(s, "person")) && t >= from.getTime() && t < to.getTime()) found.add(s);
        }
        found.sort((a, b) -> Long.compare(time(a, "startTime"), time(b, "startTime")));
        JsonArray out = new JsonArray();
        for (JsonObject s : found) out.add(s);
        return out;
    }

    // ---------------------------------------------------------------- health data and alarms

    /** Readings with startDate < mTime <= endDate; no startDate means from the start, no endDate until now. */
    private JsonArray searchHealthData(JsonObject person, String startDate, String endDate) {
        long from = startDate == null || startDate.isEmpty() ? Long.MIN_VALUE : parse(startDate).getTime();
        long to = endDate == null || endDate.isEmpty() ? System.currentTimeMillis() : parse(endDate).getTime();
        JsonArray out = new JsonArray();
        for (JsonObject r : readings) {
            long t = time(r, "mTime");
            if (str(r, "person").equals(person.get("id").getAsString()) && t > from && t <= to) out.add(r);
        }
        return out;
    }

    /** Alarms of one person (one type, or every type for null), newest first. */
    private List<JsonObject> alarms(JsonObject person, String type) {
        List<JsonObject> out = new ArrayList<>();
        String id = person.get("id").getAsString();
        for (JsonObject r : readings) {
            JsonObject t = thresholds.get(id + "/" + str(r, "type"));
            if (str(r, "person").equals(id) && (type == null || type.equals(str(r, "type"))) && t != null && outside(r, t)) {
                JsonObject a = r.deepCopy();
                for (String key : new String[]{"s", "sys", "dia"}) {
                    if (a.has(key)) a.addProperty(key, Math.round(a.get(key).getAsDouble()));
                }
                a.addProperty("createdAt", str(r, "mTime"));
                out.add(a);
            }
        }
        out.sort((a, b) -> Long.compare(time(b, "mTime"), time(a, "mTime")));
        return out;
    }

    /** A limit of 0 is unset, as HealthDetailActivity shows it. */
    private static boolean outside(JsonObject r, JsonObject t) {
        switch (str(r, "type")) {
            case "BP":
                return num(t, "BP_high_upper") != 0 && num(t, "BP_low_upper") != 0
                        && (out(num(r, "sys"), num(t, "BP_high_low"), num(t, "BP_high_upper"))
                        || out(num(r, "dia"), num(t, "BP_low_low"), num(t, "BP_low_upper")));
            case "BS":
                return num(t, "BS_upper") != 0 && out(num(r, "value"), num(t, "BS_low"), num(t, "BS_upper"));
            case "P":
                return num(t, "P_upper") != 0 && out(num(r, "bpm"), num(t, "P_low"), num(t, "P_upper"));
            case "SO2":
                return num(t, "SO2_low") != 0 && num(r, "s") < num(t, "SO2_low");
            case "STEP":
                return num(t, "STEP_low") != 0 && num(r, "step") < num(t, "STEP_low");
            default:
                return false;
        }
    }

    private static boolean out(double value, double low, double upper) {
        return value < low || value > upper;
    }

    /** The doctor's contacts with alarms since the given instant, the most recent alarm first. */
    private JsonObject abnormal(JsonObject doctor, Date since) {
        List<JsonObject> wards = new ArrayList<>();
        JsonObject byPerson = new JsonObject();
        for (JsonElement id : doctor.getAsJsonArray("friends")) {
            JsonArray list = new JsonArray();
            for (JsonObject a : alarms(person(id.getAsString()), null)) {
                if (time(a, "createdAt") >= since.getTime()) list.add(a);
            }
            if (list.size() > 0) {
                byPerson.add(id.getAsString(), list);
                wards.add(info(person(id.getAsString()), doctor.get("id").getAsString()));
            }
        }
        wards.sort((a, b) -> Long.compare(newest(byPerson, b), newest(byPerson, a)));
        JsonArray ids = new JsonArray();
        JsonArray objs = new JsonArray();
        for (JsonObject w : wards) {
            ids.add(w.get("id"));
            objs.add(w);
        }
        JsonObject out = new JsonObject();
        out.add("sortedPerson", ids);
        out.add("sortedPersonObj", objs);
        out.add("responseObj", byPerson);
        return out;
    }

    private static long newest(JsonObject byPerson, JsonObject ward) {
        return time(byPerson.getAsJsonArray(ward.get("id").getAsString()).get(0).getAsJsonObject(), "createdAt");
    }

    // ---------------------------------------------------------------- seed data

    private void seed() throws IOException {
        InputStream in = BackendStub.class.getResourceAsStream("wards.json");
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(in != null ? in : new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : data.getAsJsonArray("persons")) {
            JsonObject p = e.getAsJsonObject();
            String id = p.get("id").getAsString();
            JsonElement rs = p.remove("readings"), ts = p.remove("thresholds");
            if (p.has("birthDay")) p.addProperty("birthDay", format(parse(str(p, "birthDay"))));
            if (!p.has("friends")) p.add("friends", new JsonArray());
            p.addProperty("rongToken", "rong-" + id);
            persons.put(id, p);
            // A reading's time is secondsAgo before the start, so the newest ones fall within today.
            for (JsonElement r : rs == null ? new JsonArray() : rs.getAsJsonArray()) {
                JsonObject o = r.getAsJsonObject();
                long ago = o.remove("secondsAgo").getAsLong();
                o.addProperty("id", "hd" + (++nextId));
                o.addProperty("person", id);
                o.addProperty("mTime", format(new Date(now - ago * 1000L)));
                readings.add(o);
            }
            for (JsonElement t : ts == null ? new JsonArray() : ts.getAsJsonArray()) {
                t.getAsJsonObject().addProperty("person", id);
                thresholds.put(id + "/" + str(t.getAsJsonObject(), "healthtype"), t.getAsJsonObject());
            }
        }
        readings.sort((a, b) -> Long.compare(time(a, "mTime"), time(b, "mTime")));
    }

    // ---------------------------------------------------------------- helpers

    private static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(JSON_DATE, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    /**
     * The app's JSON form (GMT), a new schedule's "yyyy-MM-dd HH:mm:ss", Date.toString() (the
     * birthDay form field) or a bare "yyyy-MM-dd" (seed data); all but the first in local time.
     */
    private static Date parse(String text) {
        for (String pattern : new String[]{JSON_DATE, "yyyy-MM-dd HH:mm:ss", "EEE MMM dd HH:mm:ss zzz yyyy", "yyyy-MM-dd"}) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            if (pattern.equals(JSON_DATE)) f.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return f.parse(text);
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw new Fail(400, "无法识别的日期: " + text);
    }

    private static long time(JsonObject o, String key) {
        return parse(str(o, key)).getTime();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) if (from.has(key)) out.add(key, from.get(key).deepCopy());
        return out;
    }

    private static JsonObject err(String message) {
        JsonObject out = new JsonObject();
        out.addProperty("err", message);
        return out;
    }

    private static String need(Map<String, String> f, String key) {
        String value = f.get(key);
        if (value == null || value.isEmpty()) throw new Fail(400, "缺少参数 " + key);
        return value;
    }

    private static JsonObject json(byte[] body) {
        JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        if (!e.isJsonObject()) throw new Fail(400, "需要 JSON 对象");
        return e.getAsJsonObject();
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            out.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}

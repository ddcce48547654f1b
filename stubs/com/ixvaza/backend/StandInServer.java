/*
 * Stands in for the merchant back-end server that the app's repositories post to. It starts from
 * seed.json (one merchant account with its user, banners, messages, trades, devices, coupons and
 * MCC lists), keeps what the requests change while it runs, and answers in the back end's form:
 * {"code":"0000","msg":...} plus the reply's fields, or a non-success code with the reason.
 * It also serves the update package that the update info points to.
 */
package com.ixvaza.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    /** A reply the back end gives for bad input or a refused action. */
    private static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    /** One request: its JSON body, or the text fields and files of a multipart form. */
    private static final class Req {
        JsonObject json = new JsonObject();
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String host;

        String str(String key) {
            if (fields.containsKey(key)) return fields.get(key);
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        int num(String key) {
            String s = str(key);
            return s.isEmpty() ? 0 : Integer.parseInt(s);
        }
    }

    private interface Route {
        JsonObject answer(Req req) throws Refused, IOException;
    }

    private static final String SUCCESS = "0000";
    private static final String FAILURE = "1001";
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static JsonObject db;
    private static File uploads;
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Random random = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Stand-in back end on http://localhost:" + port + "/");
    }

    /** Starts on the port with the seed state. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        db = load();
        smsCodes.clear();
        uploads = Files.createTempDirectory("standin-uploads").toFile();
        HttpServer s = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        s.createContext("/", StandInServer::handle);
        s.start();
        server = s;
    }

    /** Stops outside the lock, so that a request in flight can finish its answer. */
    public static void stop() {
        HttpServer s;
        synchronized (StandInServer.class) {
            s = server;
            server = null;
        }
        if (s != null) s.stop(0);
    }

    /** Replaces one value of the state, named by its dotted path: tests set their cases up with it. */
    public static synchronized void set(String path, String json) {
        String[] keys = path.split("\\.");
        JsonObject o = db;
        for (int i = 0; i < keys.length - 1; i++) o = o.getAsJsonObject(keys[i]);
        o.add(keys[keys.length - 1], JsonParser.parseString(json));
    }

    /** The last SMS code sent to the phone (what the phone would show), or null. */
    public static synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private static JsonObject load() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // trades are seeded by age so that "yesterday" always has some
            for (JsonElement e : seed.getAsJsonArray("trades")) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("localdate", day(-t.remove("daysAgo").getAsInt()));
            }
            return seed;
        }
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if ("GET".equals(ex.getRequestMethod()) && path.equals(apkPath())) {
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            send(ex, 200, apk());
            return;
        }
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/banner/")) {
            try (InputStream image = StandInServer.class.getResourceAsStream(path.substring(1))) {
                ex.getResponseHeaders().set("Content-Type", "image/png");
                if (image == null) send(ex, 404, new byte[0]); else send(ex, 200, readAll(image));
            }
            return;
        }
        Route route = ROUTES.get(path);
        JsonObject reply;
        int status = 200;
        if (route == null || !"POST".equals(ex.getRequestMethod())) {
            status = 404;
            reply = error("404", "接口不存在");
        } else {
            try {
                Req req = parse(ex, body);
                synchronized (StandInServer.class) {
                    reply = route.answer(req);
                }
                reply.addProperty("code", SUCCESS);
                if (!reply.has("msg")) reply.addProperty("msg", "成功");
            } catch (Refused r) {
                reply = error(FAILURE, r.getMessage());
            } catch (RuntimeException e) {
                reply = error(FAILURE, "请求格式错误");
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject message(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Req parse(HttpExchange ex, byte[] body) {
        Req req = new Req();
        req.host = ex.getRequestHeaders().getFirst("Host");
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            req.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return req;
    }

    /** Splits a multipart/form-data body on its boundary: parts with a filename are files. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the boundary and its CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attribute(head, "name");
            if (attribute(head, "filename") != null) {
                req.files.put(name, content);
            } else {
                req.fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attribute(String head, String key) {
        int i = head.indexOf(" " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- state helpers ----

    private static JsonObject user() {
        return db.getAsJsonObject("user");
    }

    private static JsonArray array(String key) {
        return db.getAsJsonArray(key);
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject list(List<JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    /** The request's page (0-based) of the items; pageSize 0 means 10. */
    private static List<JsonElement> page(List<JsonElement> items, Req req) {
        int size = req.num("pageSize") > 0 ? req.num("pageSize") : 10;
        int from = Math.min(req.num("page") * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    private static List<JsonElement> where(String key, String value, String from) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : array(from)) {
            if (value.isEmpty() || value.equals(text(e.getAsJsonObject(), key))) out.add(e);
        }
        return out;
    }

    private static List<JsonElement> all(String from) {
        return where("", "", from);
    }

    private static JsonObject find(String key, String value, String from) throws Refused {
        List<JsonElement> found = where(key, value, from);
        if (value.isEmpty() || found.isEmpty()) throw new Refused("记录不存在");
        return found.get(0).getAsJsonObject();
    }

    private static JsonObject copy(JsonObject o, String... keys) {
        JsonObject c = new JsonObject();
        for (String k : keys) c.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
        return c;
    }

    private static boolean succeeded(JsonObject trade) {
        return !trade.has("tradeStatus") || trade.get("tradeStatus").getAsInt() == 0;
    }

    /** Count and amount of the successful trades, of one day or of all days (null). */
    private static String[] totals(String date) {
        long cents = 0;
        int count = 0;
        for (JsonElement e : array("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (succeeded(t) && (date == null || date.equals(text(t, "localdate")))) {
                cents += Math.round(Double.parseDouble(text(t, "tradeAmout")) * 100);
                count++;
            }
        }
        return new String[]{String.format("%d.%02d", cents / 100, cents % 100), String.valueOf(count)};
    }

    private static void require(boolean ok, String msg) throws Refused {
        if (!ok) throw new Refused(msg);
    }

    private static boolean isImage(byte[] b) {
        return b != null && b.length > 4 && ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8
                || (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G');
    }

    private static void store(String name, byte[] photo) throws IOException {
        Files.write(new File(uploads, name + "_" + System.currentTimeMillis() + ".jpg").toPath(), photo);
    }

    private static String apkPath() {
        return "/download/traditionpos-" + db.getAsJsonObject("update").get("version").getAsInt() + ".apk";
    }

    /** A small zip standing for the new version's package. */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(0L); // the same bytes on every download
            zip.putNextEntry(entry);
            zip.write(apkPath().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    static {
        route("/forceReplace/getForceReplace.do", req -> {
            JsonObject o = db.getAsJsonObject("update").deepCopy();
            o.addProperty("updatePath", "http://" + req.host + apkPath());
            return o;
        });
        route("/messgaeInfo/getDataList.do", req -> list(page(all("messages"), req)));
        route("/feedback/getAnswerList.do", req -> list(page(all("feedbackAnswers"), req)));
        route("/bannerInfo/getDataList.do", req -> {
            List<JsonElement> banners = new ArrayList<>();
            // the seed names each image by its path on this server
            for (JsonElement e : all("banners")) {
                JsonObject banner = e.getAsJsonObject().deepCopy();
                banner.addProperty("imageUrl", "http://" + req.host + text(banner, "imageUrl"));
                banners.add(banner);
            }
            return list(banners);
        });
        route("/basics/getBannerInfo.do", req -> {
            String[] t = totals(day(-1));
            JsonObject o = new JsonObject();
            o.add("customerUrl", db.get("customerUrl"));
            o.addProperty("yesterdayPayAmount", t[0]);
            o.addProperty("yesterdayPayCount", t[1]);
            return o;
        });
        route("/userLogin/getUserDetails.do", req -> {
            JsonObject o = copy(db, "merchantInfo", "rzCard", "wechatPart", "aliPart", "user");
            String card = text(db, "accountNo");
            JsonObject account = new JsonObject();
            account.addProperty("showScreennum", card.substring(0, 4) + "****" + card.substring(card.length() - 4));
            o.add("accountInfo", account);
            String[] t = totals(null);
            JsonObject transaction = new JsonObject();
            transaction.addProperty("sumAmount", t[0]);
            transaction.addProperty("counts", t[1]);
            o.add("transaction", transaction);
            return o;
        });
        route("/merchantInfo/addBinding.do", req -> {
            require(user().get("state").getAsInt() == 4, "请先完成实名认证");
            JsonObject o = new JsonObject();
            if (db.get("merchantInfo").isJsonNull()) {
                o.addProperty("status", "1");
            } else {
                user().add("userNum", db.get("merchantUserNum"));
                o.addProperty("status", "0");
                o.add("userNum", db.get("merchantUserNum"));
            }
            return o;
        });
        route("/merchantInfo/getSmallMicroMerStep.do", req -> {
            if (db.get("smallMicroMer").isJsonNull()) return new JsonObject();
            JsonObject o = db.getAsJsonObject("smallMicroMer").deepCopy();
            if (!o.has("msg")) o.add("msg", JsonNull.INSTANCE); // only the record's own reason
            return o;
        });
        route("/merchantInfo/deleteSmallMicroMer.do", req -> {
            require(!db.get("smallMicroMer").isJsonNull(), "没有小微商户进件");
            db.add("smallMicroMer", JsonNull.INSTANCE);
            return new JsonObject();
        });
        route("/merchantInfo/signIn.do", req -> {
            require(!req.str("location").isEmpty(), "暂未获取到定位");
            require(!text(user(), "userNum").isEmpty(), "请开户");
            JsonObject signIn = new JsonObject();
            signIn.addProperty("location", req.str("location"));
            signIn.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            array("signIns").add(signIn);
            return message("签到成功");
        });
        route("/formalPos/getDataList.do", req -> list(all("devices")));
        route("/formalPos/addPos.do", req -> {
            String sn = req.str("sn");
            require(sn.matches("[A-Za-z0-9]{8,20}"), "终端序列号格式不正确");
            require(where("sn", sn, "devices").isEmpty(), "该终端已绑定");
            JsonObject device = new JsonObject();
            device.addProperty("sn", sn);
            device.addProperty("model", req.str("model").isEmpty() ? "POS" : req.str("model"));
            device.addProperty("bindTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            array("devices").add(device);
            return new JsonObject();
        });
        route("/tradeInfo/getDataList.do", req -> {
            List<JsonElement> trades = all("trades");
            trades.sort((a, b) -> (text(b.getAsJsonObject(), "localdate") + text(b.getAsJsonObject(), "localtime"))
                    .compareTo(text(a.getAsJsonObject(), "localdate") + text(a.getAsJsonObject(), "localtime")));
            return list(trades);
        });
        route("/lifeCircle/getMccList.do", req -> list(all("lifeMenu")));
        route("/lifeCircle/getBinList.do", req -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : where("fineClass", req.str("fineClass"), "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if ((req.str("area").isEmpty() || req.str("area").equals(text(c, "area")))
                        && (req.str("areas").isEmpty() || req.str("areas").equals(text(c, "areas")))) {
                    out.add(copy(c, "bid", "name", "recipientsCounts", "validityRemark"));
                }
            }
            return list(page(out, req));
        });
        route("/lifeCircle/addPosBinDing.do", req -> bind(req.str("bid"), true));
        route("/lifeCircle/deletePosBinDing.do", req -> bind(req.str("bid"), false));
        route("/merchantInfo/selectMainMcc.do", req -> list(mccTypes(null)));
        route("/merchantInfo/selectSubMccList.do", req -> {
            require(!req.str("type").isEmpty(), "请选择商户类型");
            return list(mccTypes(req.str("type")));
        });
        route("/merchantInfo/selectMccDetail.do", req -> list(mccs(where("fineClass", req.str("fineClass"), "mccs"))));
        route("/merchantInfo/selectSubMccDetail.do", req -> {
            require(!req.str("type").isEmpty(), "请选择商户类型");
            return list(mccs(where("type", req.str("type"), "mccs")));
        });
        route("/sms/sendCode.do", req -> {
            String phone = req.str("phone");
            require(phone.matches("1\\d{10}"), "请输入正确的手机号");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            System.out.println("SMS to " + phone + " (type " + req.num("type") + "): " + code);
            return message("验证码已发送");
        });
        route("/auth/queryBankCard.do", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("bankName", bank(req.str("cardNo")));
            return o;
        });
        route("/auth/creditCardAuth.do", req -> {
            require(req.str("name").equals(text(user(), "fullName"))
                    && req.str("idNumber").equals(text(user(), "idnumber")), "持卡人信息与实名信息不一致");
            bank(req.str("cardNo"));
            require(req.str("phone").matches("1\\d{10}"), "请输入正确的手机号");
            if (!req.str("code").isEmpty()) {
                require(req.str("code").equals(smsCodes.get(req.str("phone"))), "验证码错误");
                smsCodes.remove(req.str("phone"));
            }
            db.addProperty("rzCard", req.str("cardNo"));
            JsonObject o = new JsonObject();
            o.addProperty("result", req.str("merno").isEmpty() ? "1" : "0");
            return o;
        });
        route("/auth/realNameAuth.do", req -> {
            require(!req.str("name").isEmpty(), "请输入真实姓名");
            require(req.str("idNumber").matches("\\d{17}[\\dXx]"), "请输入正确的身份证号");
            require(req.str("startTime").matches("\\d{8}"), "时间格式不正确");
            require(req.str("endTime").matches("\\d{8}|长期"), "时间格式不正确");
            for (String photo : new String[]{"front", "back", "hold"}) {
                require(isImage(req.files.get(photo)), "请上传清晰的身份证照片");
            }
            for (String photo : new String[]{"front", "back", "hold"}) store(photo, req.files.get(photo));
            user().addProperty("fullName", req.str("name"));
            user().addProperty("idnumber", req.str("idNumber"));
            // a re-upload from review (-1) or while in review (0) stays in review; else the face step follows
            int state = user().get("state").getAsInt();
            user().addProperty("state", state == -1 || state == 0 ? 0 : 2);
            return new JsonObject();
        });
        route("/auth/uploadFace.do", req -> {
            int state = user().get("state").getAsInt();
            require(state == 2 || state == 3, "请先完成实名认证");
            require(isImage(req.files.get("face")), "人脸照片无效，请重试");
            store("face", req.files.get("face"));
            user().addProperty("state", 4);
            JsonObject o = new JsonObject();
            o.addProperty("result", text(user(), "userNum").isEmpty() ? "0" : "1");
            return o;
        });
        route("/auth/manualAudit.do", req -> {
            user().addProperty("state", 0);
            return message("已提交人工审核，请耐心等待");
        });
    }

    private static JsonObject bind(String bid, boolean bind) throws Refused {
        JsonObject coupon = find("bid", bid, "coupons");
        boolean bound = coupon.has("bound") && coupon.get("bound").getAsBoolean();
        require(bound != bind, bind ? "已领取该券" : "该券未领取");
        coupon.addProperty("bound", bind);
        coupon.addProperty("recipientsCounts", String.valueOf(Integer.parseInt(text(coupon, "recipientsCounts")) + (bind ? 1 : -1)));
        return new JsonObject();
    }

    /** The MCC types under the parent type, or the main types for null. */
    private static List<JsonElement> mccTypes(String parent) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : array("mccTypes")) {
            JsonObject t = e.getAsJsonObject();
            if (parent == null ? !t.has("parent") : parent.equals(text(t, "parent"))) out.add(copy(t, "type", "mccName"));
        }
        return out;
    }

    private static List<JsonElement> mccs(List<JsonElement> entries) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : entries) out.add(copy(e.getAsJsonObject(), "mccCode", "mccName"));
        return out;
    }

    /** The issuing bank by the card's leading digits. */
    private static String bank(String cardNo) throws Refused {
        require(cardNo.matches("\\d{13,19}"), "请输入正确的银行卡号");
        for (Map.Entry<String, JsonElement> bin : db.getAsJsonObject("cardBins").entrySet()) {
            if (cardNo.startsWith(bin.getKey())) return bin.getValue().getAsString();
        }
        throw new Refused("暂不支持该银行卡");
    }
}

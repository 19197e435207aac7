/*
 * Stand-in for the hospital's REST server, written from what the app sends and parses
 * (its endpoints are the UrlPath constants and the URLs the app's tasks call).
 * Serves /Citi/rest/... on 127.0.0.1 from data held in memory: it starts from stubs/hospital-data.json
 * and grows with what the app saves. Uploaded files are served back, without auth, at /files/{id}/{name}.
 * Uses only the JDK's com.sun.net.httpserver and Gson.
 */
package hospitalstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class HospitalServer {
    static final String REST = "/Citi/rest/", FILES = "/files/", OK = "SUCESS";
    static final Map<String, H> ROUTES = new HashMap<>();
    static final Map<String, byte[]> STORE = new HashMap<>();
    static final Object LOCK = new Object();
    static JsonObject db = new JsonObject();
    static int seq = 1000, port;
    static HttpServer server;

    interface H { JsonElement run(Req q); }

    /** One request: path segments after the route, JSON or multipart body, the signed-in user. */
    static class Req {
        String[] a; JsonObject b = new JsonObject(); JsonArray list = new JsonArray();
        String host, query; JsonObject user; byte[] file; String fileName = "";
        String arg(int i) { if (i >= a.length) throw new Http(404, "missing path segment"); return a[i]; }
        String s(String k) { return HospitalServer.s(b, k); }
    }

    static class Http extends RuntimeException {
        final int code;
        Http(int code, String msg) { super(msg); this.code = code; }
    }

    public static void main(String[] args) throws Exception {
        int p = 8080; String data = "stubs/hospital-data.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) p = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) data = args[i + 1];
        }
        server = open(p, data);
        server.start();
        System.out.println("Hospital stub server listening on http://127.0.0.1:" + p + REST + " (data: " + data + ")");
    }

    /** Starts the server once, in the background on daemon threads; quiet when it already runs. */
    public static synchronized void start(int p) {
        if (server != null) return;
        try {
            HttpServer s = open(p, "stubs/hospital-data.json");
            Thread t = new Thread(s::start, "hospitalstub-start"); // the dispatcher inherits the daemon flag
            t.setDaemon(true);
            t.start();
            t.join();
            server = s;
        } catch (BindException e) {
            // another class loader's copy already serves this port
        } catch (Exception e) {
            throw new IllegalStateException("hospital stub could not start: " + e, e);
        }
    }

    static HttpServer open(int p, String data) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), p), 0);
        db = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(data)), UTF_8)).getAsJsonObject();
        for (JsonObject u : rows("users")) // a user's logo is a file beside the data, served under /files/
            if (!s(u, "logo").isEmpty()) STORE.put(s(u, "logo"), Files.readAllBytes(Paths.get(data).resolveSibling(s(u, "logo"))));
        port = p;
        s.createContext("/", HospitalServer::serve);
        s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "hospitalstub"); t.setDaemon(true); return t; }));
        return s;
    }

    // ---------------------------------------------------------------- HTTP

    static void serve(HttpExchange x) throws IOException {
        int code = 200; String type = "application/json; charset=utf-8"; byte[] out;
        try {
            byte[] raw = x.getRequestBody().readAllBytes();
            String path = x.getRequestURI().getRawPath();
            synchronized (LOCK) {
                byte[] f = path.startsWith(FILES) ? STORE.get(path.substring(FILES.length())) : null;
                if (f != null) { out = f; type = mime(path); }
                else out = rest(x, path, raw).toString().getBytes(UTF_8);
            }
        } catch (Http e) {
            code = e.code; out = o("error", e.getMessage()).toString().getBytes(UTF_8);
        } catch (JsonParseException | IllegalStateException | ClassCastException e) {
            code = 400; out = o("error", "bad request: " + e.getMessage()).toString().getBytes(UTF_8);
        } catch (RuntimeException e) {
            code = 500; out = o("error", String.valueOf(e)).toString().getBytes(UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = x.getResponseBody()) { os.write(out); }
    }

    static JsonElement rest(HttpExchange x, String path, byte[] raw) {
        if (!path.startsWith(REST)) throw new Http(404, "unknown path");
        String[] seg = Arrays.stream(path.substring(REST.length()).split("/")).filter(p -> !p.isEmpty())
                .map(p -> URLDecoder.decode(p, UTF_8)).toArray(String[]::new);
        int n = seg.length; H h = null;
        while (n > 0 && (h = ROUTES.get(String.join("/", Arrays.copyOf(seg, n)))) == null) n--;
        if (h == null) throw new Http(404, "unknown path");
        Req q = new Req();
        q.a = Arrays.copyOfRange(seg, n, seg.length);
        q.user = auth(x.getRequestHeaders().getFirst("Authorization"));
        if (q.user == null && !(n == 2 && seg[0].equals("loginservice") && seg[1].equals("login")))
            throw new Http(401, "unauthorized");
        String host = x.getRequestHeaders().getFirst("Host");
        q.host = host == null || host.isEmpty() ? "127.0.0.1:" + port : host;
        q.query = x.getRequestURI().getRawQuery() == null ? "" : x.getRequestURI().getRawQuery();
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (ct.toLowerCase().startsWith("multipart/")) multipart(raw, ct, q);
        else if (raw.length > 0) {
            JsonElement e = JsonParser.parseString(new String(raw, UTF_8));
            if (e.isJsonObject()) q.b = e.getAsJsonObject();
            else if (e.isJsonArray()) q.list = e.getAsJsonArray();
        }
        JsonElement r = h.run(q);
        if (r == null) throw new Http(404, "unknown path");
        return r;
    }

    /** The user whose login name and current password are in "Basic base64(name:password)", else null. */
    static JsonObject auth(String header) {
        if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String[] up;
        try { up = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), UTF_8).split(":", 2); }
        catch (IllegalArgumentException e) { return null; }
        if (up.length < 2) return null;
        return first(rows("users"), u -> s(u, "userId").equals(up[0]) && s(u, "password").equals(up[1]));
    }

    static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?"),
            NAME = Pattern.compile("(?i);\\s*name=\"([^\"]*)\""), FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** Text parts go into q.b; the file part (one with a filename) into q.file / q.fileName. */
    static void multipart(byte[] raw, String ct, Req q) {
        Matcher bm = BOUNDARY.matcher(ct);
        if (!bm.find()) throw new Http(400, "multipart without boundary");
        for (String part : new String(raw, ISO_8859_1).split(Pattern.quote("--" + bm.group(1)))) {
            int he = part.indexOf("\r\n\r\n");
            if (he < 0) continue;
            String head = part.substring(0, he), body = part.substring(he + 4);
            if (body.endsWith("\r\n")) body = body.substring(0, body.length() - 2);
            Matcher nm = NAME.matcher(head), fm = FILENAME.matcher(head);
            if (!nm.find()) continue;
            if (fm.find()) { q.file = body.getBytes(ISO_8859_1); q.fileName = fm.group(1); }
            else q.b.addProperty(nm.group(1), new String(body.getBytes(ISO_8859_1), UTF_8));
        }
    }

    /** Keeps the uploaded bytes and returns their absolute URL on this server, or "" without a file. */
    static String store(Req q) {
        if (q.file == null || q.file.length == 0) return "";
        String name = (q.fileName.isEmpty() ? q.s("fileName") : q.fileName).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = id() + "/" + (name.isEmpty() ? "file" : name);
        STORE.put(key, q.file);
        return "http://" + q.host + FILES + key;
    }

    static String mime(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "3gp": return "audio/3gpp";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    static String param(Req q, String k) {
        for (String kv : q.query.split("&")) {
            String[] p = kv.split("=", 2);
            if (URLDecoder.decode(p[0], UTF_8).equals(k)) return p.length < 2 ? "" : URLDecoder.decode(p[1], UTF_8);
        }
        return "";
    }

    // ---------------------------------------------------------------- data helpers

    static JsonArray t(String table) {
        if (!db.has(table)) db.add(table, new JsonArray());
        return db.getAsJsonArray(table);
    }
    static List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) l.add(e.getAsJsonObject());
        return l;
    }
    static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) { return l.stream().filter(p).collect(Collectors.toList()); }
    static List<JsonObject> where(String table, String k, String v) { return filter(rows(table), r -> s(r, k).equals(v)); }
    static JsonObject first(List<JsonObject> l, Predicate<JsonObject> p) { return l.stream().filter(p).findFirst().orElse(null); }
    static JsonObject one(String table, String k, String v) { return first(rows(table), r -> s(r, k).equals(v)); }
    static JsonArray map(List<JsonObject> l, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (JsonObject r : l) a.add(f.apply(r));
        return a;
    }
    static JsonObject add(String table, JsonObject r) { t(table).add(r); return r; }

    /** A value as text: numbers and booleans as written, missing or null as "". */
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) r.addProperty((String) kv[i], (Boolean) v);
            else r.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return r;
    }
    /** The named keys of src (space separated), each as a string. */
    static JsonObject pick(JsonObject src, String keys) {
        JsonObject r = new JsonObject();
        for (String k : keys.split(" ")) r.addProperty(k, s(src, k));
        return r;
    }
    static JsonObject set(JsonObject r, Object... kv) { o(kv).entrySet().forEach(e -> r.add(e.getKey(), e.getValue())); return r; }
    /** Copies the named keys that the body carries onto r. */
    static void update(JsonObject r, JsonObject b, String keys) {
        for (String k : keys.split(" ")) if (b.has(k)) r.addProperty(k, s(b, k));
    }
    static JsonObject wrap(String w, Object... kv) { return o(w, o(kv)); }
    static JsonObject ipdOk() { return wrap("ipdResponse", "status", OK, "statusCode", "200", "result", "true"); }
    static JsonObject fail(String w, String reason) {
        return wrap(w, "status", "FAILED", "statusCode", "400", "result", "false", "reason", reason);
    }
    static JsonObject mediaOk() { return wrap("mediaResponse", "statusCode", "200", "result", true, "reason", "Image upload successfuly"); }
    static String id() { return String.valueOf(++seq); }
    static int num(String v) { try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return 0; } }
    static String name(String userId) {
        JsonObject u = one("users", "id", userId);
        return u == null ? "" : (s(u, "firstName") + " " + s(u, "lastName")).trim();
    }
    static JsonObject patient(String id) { return one("patients", "patientId", id); }
    static JsonObject stay(String ipdId) { return one("stays", "ipdId", ipdId); }

    // ---------------------------------------------------------------- dates

    static final Pattern DATE = Pattern.compile("(\\d{1,4})[-/](\\d{1,2})[-/](\\d{1,4})"),
            TIME = Pattern.compile("(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?\\s*([AaPp])?");
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
    static String today() { return now().substring(0, 10); }
    /** "2024-3-7 ...", "7-3-2024" or "2024-03-07" -> "2024-03-07"; "" when there is no date. */
    static String day(String v) {
        Matcher m = DATE.matcher(v);
        if (!m.find()) return "";
        String y = m.group(1), d = m.group(3);
        if (y.length() < 4) { y = d; d = m.group(1); }
        return String.format("%04d-%02d-%02d", num(y), num(m.group(2)), num(d));
    }
    /** "9:5:00", "9:5" or "0:30 PM" -> "HH:mm:ss". */
    static String time(String v) {
        Matcher m = TIME.matcher(v);
        if (!m.find()) return "00:00:00";
        int h = num(m.group(1));
        if (m.group(4) != null) h = h % 12 + (m.group(4).equalsIgnoreCase("p") ? 12 : 0);
        return String.format("%02d:%02d:%02d", h, num(m.group(2)), m.group(3) == null ? 0 : num(m.group(3)));
    }
    /** A sent date-time, zero-padded to "yyyy-MM-dd HH:mm:ss"; now when it holds no date. */
    static String stamp(String v) {
        Matcher m = DATE.matcher(v);
        return m.find() ? day(v) + " " + time(v.substring(m.end())) : now();
    }
    static String age(String dob) {
        String d = day(dob);
        try { return d.isEmpty() ? "" : String.valueOf(Period.between(LocalDate.parse(d), LocalDate.now()).getYears()); }
        catch (DateTimeException e) { return ""; }
    }
    static String duration(String from, String to) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long m = Math.max(0, (f.parse(to).getTime() - f.parse(from).getTime()) / 60000);
            return m / 60 + " hr " + m % 60 + " min";
        } catch (ParseException e) { return ""; }
    }

    // ---------------------------------------------------------------- routes

    static void r(String path, H h) { ROUTES.put(path, h); }

    static {
        r("loginservice/login", HospitalServer::login);
        r("users", q -> wrap("userResponse", "listUsers", map(where("users", "roleId", q.arg(0)), HospitalServer::user)));
        r("room", q -> { q.arg(0); return wrap("roomResponse", "roomList", map(rows("rooms"), HospitalServer::room)); });
        r("room/roominfo", HospitalServer::roomInfo);
        r("config/getroutelist", q -> wrap("configResponse", "routeList", t("routes")));
        r("config/getdoselist", q -> wrap("configResponse", "doseList", t("doses")));
        r("config/getivlist", q -> wrap("configResponse", "ivFluidList", t("ivFluids")));

        r("appointmentservice/gettodaypatientlist", HospitalServer::todayList);
        r("appointmentservice/upcoming", HospitalServer::upcoming);
        r("appointmentservice/saveappointment", HospitalServer::saveAppointment);
        r("appointmentservice/updateappointment", HospitalServer::updateAppointment);

        r("patientservice/getpatientlist", q -> patients(rows("patients")));
        r("patientservice/searchpatient", HospitalServer::searchPatient);
        r("patientservice/patientinfo", q -> {
            JsonObject p = patient(q.arg(0));
            return p == null ? fail("patientResponse", "Patient not found")
                    : wrap("patientResponse", "status", "SUCCESS", "result", true, "patient", P(p));
        });
        r("patientservice/patient", HospitalServer::patientFile);
        r("patientservice/editpatient", HospitalServer::editPatient);

        r("file/save-patient", HospitalServer::savePatient);
        r("file/update-patient-image", HospitalServer::updateImage);
        r("file/upload-media", HospitalServer::uploadMedia);
        r("mediaservice/upload-report", HospitalServer::uploadReport);
        r("mediaservice/media", q -> wrap("mediaResponse", "mediaList", map(where("media", "patientId", q.arg(0)), m -> m)));
        r("mediaservice/report", q -> wrap("mediaResponse", "reportList", map(where("reports", "patientId", q.arg(0)), m -> m)));

        r("opdservice/saveopd", HospitalServer::saveOpd);
        r("opdservice/opdchecklist", q -> wrap("opdCheckResponse", "status", "SUCCESS",
                "opdCheckList", map(where("checkups", "patientid", q.arg(0)), c -> C(c, true))));
        r("opdservice/opdcheckdetails", q -> {
            JsonObject c = one("checkups", "id", q.arg(0));
            return c == null ? fail("opdCheckResponse", "Check-up not found")
                    : wrap("opdCheckResponse", "status", "SUCCESS", "opdCheck", C(c, true));
        });

        r("ipdservice", HospitalServer::ipdListOrDetails);
        r("ipdservice/saveadmission", HospitalServer::saveAdmission);
        r("ipdservice/getcategory", q -> wrap("ipdResponse", "categoryList", map(rows("categories"), c ->
                set(pick(c, "id categoryName count"), "count", filter(where("stays", "categoryId", s(c, "id")), st -> s(st, "discharged").equals("0")).size()))));
        r("ipdservice/update-room", HospitalServer::updateRoom);

        r("ipdservice/savetreatment", HospitalServer::saveTreatment);
        r("ipdservice/stopmedicine", q -> treatmentChange(q, "status", "true".equals(q.s("isStart")) ? "1" : "0"));
        r("ipdservice/updatedose", q -> treatmentChange(q, "dose", q.s("dose")));
        r("ipdservice/updatemedicine", HospitalServer::updateMedicine);
        r("ipdservice/savedailytpr", HospitalServer::saveTpr);
        r("ipdservice/saveivfluid", HospitalServer::saveIv);
        r("ipdservice/updateiv", HospitalServer::updateIv);
        r("ipdservice/saveiochart", HospitalServer::saveIoChart);
        r("ipdservice/updateiochart", HospitalServer::updateIoChart);
        r("ipdservice/getiotype", q -> wrap("configResponse", "ioTypeList", t("ioTypes")));
        r("ipdservice/saveinoutchart", HospitalServer::saveInOut);
        r("ipdservice/savedailyround", HospitalServer::saveRound);

        r("ipdservice/savenotes", HospitalServer::saveNote);
        r("ipdservice/saveinvestigation", HospitalServer::saveInvestigation);
        r("operation", q -> saveOperation(q, false));
        r("ipdservice/updateoperation", q -> saveOperation(q, true));

        r("ipdservice/tempdischarge", q -> discharge(q, false));
        r("ipdservice/discharge", q -> discharge(q, true));
        r("ipdservice/saveadvicetreatment", HospitalServer::saveAdvice);

        r("ipdservice/billdetails", q -> {
            JsonArray l = map(where("bills", "billId", q.arg(0)), b -> b);
            return wrap("ipdResponse", "status", OK, "result", l.size() > 0, "billList", l);
        });
        r("ipdservice/getchargestype", q -> wrap("ipdResponse", "status", OK, "chargesTypeList", t("chargeTypes")));
        r("ipdservice/getcharges", q -> wrap("ipdResponse", "status", OK, "chargesList", map(where("chargeItems", "typeId", q.arg(0)), c -> c)));
        r("ipdservice/savebill", HospitalServer::saveBill);

        r("ipdservice/getAllTypeRegister", q -> wrap("ipdRegisterResponse", "qualityTypeList", t("qualityTypes")));
        r("ipdservice/savequalityregister", HospitalServer::saveQuality);
        r("ipdservice/removequalityregister", HospitalServer::removeQuality);
        r("ipdservice/getlogdata", q -> {
            JsonObject logs = db.has("logData") ? db.getAsJsonObject("logData") : new JsonObject();
            return wrap("medicineResponse", "logList", logs.has(q.arg(0)) ? logs.get(q.arg(0)) : new JsonArray());
        });
        r("ipdservice/getmedicine", q -> {
            String k = param(q, "searchKey").trim().toLowerCase();
            return wrap("medicineResponse", "mediniceList", map(filter(rows("medicines"),
                    m -> s(m, "medicineName").toLowerCase().contains(k)), m -> pick(m, "id medicineName status")));
        });
        r("ipdservice/changepass", HospitalServer::changePassword);
    }

    // ---------------------------------------------------------------- login, users, rooms

    static JsonElement login(Req q) {
        JsonObject u = first(rows("users"), x -> s(x, "userId").equals(q.s("userName")) && s(x, "password").equals(q.s("password")));
        if (u == null) return wrap("userResponse", "status", "FAILED", "reason", "Invalid user name or password");
        return wrap("userResponse", "status", "SUCCESS", "user", set(user(u), "logo", s(u, "logo").isEmpty() ? "" : "http://" + q.host + FILES + s(u, "logo")));
    }

    static JsonObject user(JsonObject u) { return pick(u, "id userId firstName lastName mobileno altNumber adharNumber roleId roleName status"); }

    static JsonElement changePassword(Req q) {
        JsonObject u = first(rows("users"), x -> s(x, "id").equals(q.s("userId")) || s(x, "userId").equals(q.s("userId")));
        if (u == null || !s(u, "password").equals(q.s("oldPassword"))) return fail("ipdResponse", "Old password does not match");
        if (q.s("newPassword").isEmpty()) return fail("ipdResponse", "New password is empty");
        u.addProperty("password", q.s("newPassword"));
        return ipdOk();
    }

    static JsonObject room(JsonObject r) {
        List<JsonObject> beds = where("beds", "roomId", s(r, "id"));
        return set(pick(r, "id roomName roomNumber noOfBed charges specialRoom booked createdBy hospitalId"),
                "noOfBed", beds.size(), "booked", filter(beds, b -> !s(b, "available").equals("true")).size());
    }

    static JsonElement roomInfo(Req q) {
        JsonArray beds = map(filter(where("beds", "roomId", q.arg(0)), b -> s(b, "available").equals("true")),
                b -> pick(b, "id bedNumber roomId available"));
        return wrap("roomResponse", "reason", beds.size() == 0 ? "NO ROOM AVAILABLE" : "OK", "bedList", beds);
    }

    // ---------------------------------------------------------------- patients and appointments

    static final String PKEYS = "patientId firstName middleName lastName dob gender adharNumber contactNumber otherNumber city address regId age imagePath",
            EDIT = "firstName middleName lastName dob gender adharNumber contactNumber otherNumber city address";

    static JsonObject P(JsonObject p) { return set(pick(p, PKEYS), "age", age(s(p, "dob"))); }
    static JsonObject appt(JsonObject a) { return pick(a, "appointmentId opdDateTime patientId status statusMsg"); }
    static String statusMsg(String st) { return st.equals("1") ? "Done" : st.equals("2") ? "Cancelled" : "Waiting"; }

    /** Patients with their latest appointment as an object (getpatientlist, searchpatient). */
    static JsonObject patients(List<JsonObject> ps) {
        JsonArray l = new JsonArray();
        for (JsonObject p : ps) {
            JsonObject r = P(p);
            where("appointments", "patientId", s(p, "patientId")).stream()
                    .max(Comparator.comparing(a -> s(a, "opdDateTime"))).ifPresent(a -> r.add("opdAppointment", appt(a)));
            l.add(r);
        }
        return wrap("patientResponse", "status", "SUCCESS", "result", true, "patientList", l);
    }

    static JsonElement searchPatient(Req q) {
        String k = q.s("searchKey").trim().toLowerCase();
        return patients(filter(rows("patients"), p -> (s(p, "firstName") + " " + s(p, "middleName") + " " + s(p, "lastName") + "|"
                + s(p, "firstName") + " " + s(p, "lastName") + "|" + s(p, "adharNumber") + "|" + s(p, "contactNumber") + "|"
                + s(p, "regId")).toLowerCase().contains(k)));
    }

    static JsonElement todayList(Req q) {
        JsonArray l = new JsonArray();
        for (JsonObject p : rows("patients")) {
            JsonArray ap = map(filter(where("appointments", "patientId", s(p, "patientId")),
                    a -> day(s(a, "opdDateTime")).equals(today())), HospitalServer::appt);
            if (ap.size() > 0) l.add(set(P(p), "opdAppointment", ap));
        }
        return wrap("patientResponse", "status", "SUCCESS", "result", true, "patientList", l);
    }

    static JsonElement upcoming(Req q) {
        JsonArray l = new JsonArray();
        filter(rows("appointments"), a -> s(a, "status").equals("0") && day(s(a, "opdDateTime")).compareTo(today()) > 0).stream()
                .sorted(Comparator.comparing(a -> s(a, "opdDateTime")))
                .forEach(a -> { JsonObject p = patient(s(a, "patientId")); if (p != null) l.add(set(P(p), "opdAppointment", appt(a))); });
        return wrap("patientResponse", "status", "SUCCESS", "result", true, "patientList", l);
    }

    static JsonElement saveAppointment(Req q) {
        if (patient(q.s("patientId")) == null) return fail("appointmentResponse", "Patient not found");
        String st = q.s("status").isEmpty() ? "0" : q.s("status");
        add("appointments", o("appointmentId", id(), "patientId", q.s("patientId"), "opdDateTime", stamp(q.s("opdDateTime")),
                "status", st, "statusMsg", statusMsg(st), "createdBy", q.s("createdBy"), "createdDate", now()));
        return wrap("appointmentResponse", "status", "SUCCESS");
    }

    static JsonElement updateAppointment(Req q) {
        JsonObject a = one("appointments", "appointmentId", q.s("appointmentId"));
        if (a == null) return fail("appointmentResponse", "Appointment not found");
        set(a, "status", q.s("status"), "statusMsg", statusMsg(q.s("status")));
        return wrap("appointmentResponse", "status", "SUCCESS");
    }

    static JsonElement patientFile(Req q) {
        JsonObject p = patient(q.arg(0));
        if (p == null) return fail("patientResponse", "Patient not found");
        String pid = s(p, "patientId");
        return wrap("patientResponse", "status", "SUCCESS", "result", true, "patient", set(P(p),
                "mediaList", map(where("media", "patientId", pid), m -> m),
                "opdCheckList", map(where("checkups", "patientid", pid), c -> C(c, false)),
                "reportList", map(where("reports", "patientId", pid), m -> m)));
    }

    static JsonElement editPatient(Req q) {
        JsonObject p = patient(q.s("patientId"));
        if (p == null) return fail("patientResponse", "Patient not found");
        update(p, q.b, EDIT);
        return wrap("patientResponse", "status", "SUCCESS");
    }

    static JsonElement savePatient(Req q) {
        String id = id();
        JsonObject p = set(pick(q.b, EDIT + " createdBy"), "patientId", id, "regId", today().substring(0, 4) + id,
                "imagePath", store(q), "createdDate", now());
        add("patients", p);
        return mediaOk();
    }

    static JsonElement updateImage(Req q) {
        JsonObject p = patient(q.s("patientId"));
        if (p == null || q.file == null) return wrap("mediaResponse", "statusCode", "400", "result", false, "reason", "Patient or file missing");
        p.addProperty("imagePath", store(q));
        return mediaOk();
    }

    static JsonElement uploadMedia(Req q) {
        if (patient(q.s("patientId")) == null) return wrap("mediaResponse", "statusCode", "400", "result", false, "reason", "Patient not found");
        add("media", set(pick(q.b, "patientId fileType remark createdBy"), "id", id(), "filePath", store(q), "createdDate", now()));
        return mediaOk();
    }

    static JsonElement uploadReport(Req q) {
        if (patient(q.s("patientId")) == null) return wrap("mediaResponse", "statusCode", "400", "result", false, "reason", "Patient not found");
        add("reports", set(pick(q.b, "patientId reportName remark createdBy"), "id", id(), "reportPath", store(q), "createdDate", now()));
        return mediaOk();
    }

    // ---------------------------------------------------------------- OPD check-ups

    static JsonObject C(JsonObject c, boolean withEmptyNext) {
        JsonObject r = c.deepCopy();
        if (!withEmptyNext && s(c, "nextCheckDate").isEmpty()) r.remove("nextCheckDate");
        return r;
    }

    static JsonElement saveOpd(Req q) {
        String pid = q.s("patientid");
        if (patient(pid) == null) return fail("opdCheckResponse", "Patient not found");
        JsonArray pres = new JsonArray();
        List<String> text = new ArrayList<>();
        JsonElement pl = q.b.get("prescriptionList");
        if (pl != null && pl.isJsonArray()) for (JsonElement e : pl.getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            pres.add(o("medicineName", s(m, "medicineName"), "quantity", s(m, "quantity"), "mrg", yes(m, "isMrg"),
                    "noon", yes(m, "isNoon"), "night", yes(m, "isNight")));
            text.add(s(m, "medicineName") + (s(m, "quantity").isEmpty() ? "" : " x" + s(m, "quantity")));
        }
        add("checkups", o("id", id(), "appointmentId", q.s("appointmentId"), "patientid", pid, "complaint", q.s("complaint"),
                "onExamination", q.s("onExamination"), "bloodPressure", "", "temp", "", "weight", "", "checkUpby", q.s("checkUpby"),
                "nextCheckDate", day(q.s("nextCheckDate")), "lastCheckupDate", today(), "prescription", String.join(", ", text),
                "prescriptionList", pres));
        JsonObject a = one("appointments", "appointmentId", q.s("appointmentId"));
        if (a != null && s(a, "patientId").equals(pid)) set(a, "status", "1", "statusMsg", statusMsg("1"));
        return wrap("opdCheckResponse", "statusCode", "200", "status", "SUCCESS", "reason", "OPD info Save Success");
    }

    static String yes(JsonObject m, String k) { return s(m, k).equals("true") ? "Yes" : "No"; }

    // ---------------------------------------------------------------- IPD lists and details

    static JsonElement ipdListOrDetails(Req q) {
        String flag = q.arg(0);
        if (!flag.equals("0") && !flag.equals("1") || q.a.length > 3) return null;
        if (q.a.length <= 2) return L(flag, q.a.length == 2 ? q.a[1] : "0");
        JsonObject st = stay(q.a[1]);
        return st == null ? fail("ipdResponse", "IPD record not found") : D(st);
    }

    /** The IPD list payload: stays admitted ("0") or discharged ("1"), all or one consultant's. */
    static JsonObject L(String flag, String userId) {
        JsonArray l = map(filter(rows("stays"), st -> s(st, "discharged").equals(flag)
                && (userId.equals("0") || s(st, "doctorId").equals(userId))), HospitalServer::I);
        return wrap("ipdResponse", "status", OK, "result", "true", "roomtypeList", t("roomTypes"), "ipdPatinetList", l);
    }

    static JsonObject I(JsonObject st) {
        JsonObject p = patient(s(st, "patientId")), room = one("rooms", "id", s(st, "roomId")), bed = one("beds", "id", s(st, "bedId"));
        String pname = (s(p, "firstName") + " " + s(p, "middleName") + " " + s(p, "lastName")).trim().replaceAll("\\s+", " ");
        return o("ipdId", s(st, "ipdId"), "patientId", s(st, "patientId"), "billId", s(st, "billId"), "patientName", pname,
                "age", age(s(p, "dob")), "gender", s(p, "gender"), "imagePath", s(p, "imagePath"), "bedId", s(st, "bedId"),
                "bedNumber", s(bed, "bedNumber"), "roomId", s(st, "roomId"), "roomName", s(room, "roomName"),
                "roomTypeId", s(room, "roomTypeId"), "consultantName", name(s(st, "doctorId")),
                "dateOfAddmission", s(st, "dateOfAddmission"));
    }

    static final String STAY_KEYS = "MLC mlcNumber reimbusiral nameOfPerson contactNumber alternateContactNo address refDoctorName "
            + "history findings pastHistory localEximanation provisional treatmentGiven";

    /** The IPD details payload D. */
    static JsonObject D(JsonObject st) {
        String ipd = s(st, "ipdId"), pid = s(st, "patientId");
        JsonObject d = I(st);
        for (String k : STAY_KEYS.split(" ")) d.addProperty(k, s(st, k));
        set(d, "billList", map(where("bills", "billId", s(st, "billId")), b -> b),
                "allInvestigationsList", map(where("investigations", "ipdId", ipd), r -> r),
                "dailyRound", section("rounds", ipd, "dailyRound", "dailyRoundMap", "createdDate"));
        if (st.has("discharge")) d.add("discharge", st.get("discharge"));
        set(d, "inOutChartDetailsList", ioGroups(ipd),
                "ioChartList", map(where("ioCharts", "ipdId", ipd), r -> r),
                "dailyTprData", section("tprs", ipd, "dailyTpr", "dailyTrpMap", "createdDate"),
                "dailyTreat", section("treatments", ipd, "dailyTreatment", "dailyTreatmentMap", "createdDate"),
                "reportList", map(where("reports", "patientId", pid), r -> r),
                "ivFluid", section("ivs", ipd, "ivFluidList", "fluidMap", "createdDate"),
                "oTRecord", section("operations", ipd, "operationRecord", "operationMap", "startDate"),
                "notesList", map(where("notes", "ipdId", ipd), r -> r),
                "treatmentlist", treatmentTotals(ipd),
                "treatmentAdviceList", map(where("advices", "ipdId", ipd), r -> r),
                "qualityTypeList", map(where("quality", "ipdId", ipd), r -> r));
        return wrap("ipdResponse", "status", OK, "statusCode", "200", "ipdPatient", d);
    }

    /** {listKey:[records of the stay], mapKey:{entry:[{key:"yyyy-MM-dd", value:"dd-MM-yyyy"}, newest first]}}. */
    static JsonObject section(String table, String ipd, String listKey, String mapKey, String dateKey) {
        List<JsonObject> l = where(table, "ipdId", ipd);
        JsonArray entry = new JsonArray();
        l.stream().map(r -> day(s(r, dateKey))).filter(d -> !d.isEmpty()).distinct().sorted(Comparator.reverseOrder())
                .forEach(d -> entry.add(o("key", d, "value", d.substring(8) + "-" + d.substring(5, 7) + "-" + d.substring(0, 4))));
        return o(listKey, map(l, r -> r), mapKey, o("entry", entry));
    }

    static JsonArray ioGroups(String ipd) {
        TreeMap<String, JsonArray> g = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject e : where("ioEntries", "ipdId", ipd)) g.computeIfAbsent(day(s(e, "createdDate")), k -> new JsonArray()).add(e);
        JsonArray r = new JsonArray();
        g.forEach((d, l) -> r.add(o("createdDate", d, "inOutChartList", l)));
        return r;
    }

    /** One row per medicine of the stay, counting the distinct days it was given. */
    static JsonArray treatmentTotals(String ipd) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        Map<String, Set<String>> days = new HashMap<>();
        for (JsonObject t : where("treatments", "ipdId", ipd)) {
            String m = s(t, "medicineName");
            rows.put(m, pick(t, "medicineName routeType dose"));
            days.computeIfAbsent(m, k -> new HashSet<>()).add(day(s(t, "createdDate")));
        }
        JsonArray r = new JsonArray();
        rows.forEach((m, row) -> r.add(set(row, "totalDaysCount", days.get(m).size())));
        return r;
    }

    // ---------------------------------------------------------------- admission and beds

    static JsonElement saveAdmission(Req q) {
        JsonObject p = patient(q.s("patientId")), bed = one("beds", "id", q.s("bedId"));
        if (p == null) return fail("ipdResponse", "Patient not found");
        if (bed == null || !s(bed, "available").equals("true")) return fail("ipdResponse", "Bed not available");
        if (first(rows("stays"), st -> s(st, "patientId").equals(s(p, "patientId")) && s(st, "discharged").equals("0")) != null)
            return fail("ipdResponse", "Patient already admitted");
        JsonObject st = new JsonObject();
        for (String k : q.b.keySet()) st.addProperty(k, q.s(k));
        set(st, "ipdId", id(), "billId", id(), "roomId", s(bed, "roomId"), "MLC", q.s("isMLC"), "reimbusiral", q.s("isReimbusiral"),
                "treatmentGiven", "", "discharged", "0", "dateOfAddmission", stamp(q.s("dateOfAddmission")));
        bed.addProperty("available", "false");
        add("stays", st);
        return ipdOk();
    }

    static JsonElement updateRoom(Req q) {
        JsonObject st = stay(q.s("ipdId")), bed = one("beds", "id", q.s("newBedId"));
        if (st != null && bed != null && s(bed, "available").equals("true")) {
            JsonObject old = one("beds", "id", s(st, "bedId"));
            if (old != null) old.addProperty("available", "true");
            bed.addProperty("available", "false");
            set(st, "bedId", s(bed, "id"), "roomId", s(bed, "roomId"), "shiftRemark", q.s("remark"));
        }
        JsonObject u = one("users", "id", q.s("shiftById"));
        return L("0", s(u, "roleId").equals("5") ? s(u, "id") : "0");
    }

    // ---------------------------------------------------------------- treatment, TPR, IV, IO, rounds

    static JsonElement saveTreatment(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        add("treatments", set(pick(q.b, "ipdId patientId medicineName dose routeType selectTime remark createdBy"), "id", id(),
                "status", "1", "morning", "false", "afternoon", "false", "evening", "false", "night", "false",
                "createdByUser", name(q.s("createdBy")), "createdDate", now()));
        return ipdOk();
    }

    static JsonElement treatmentChange(Req q, String key, String value) {
        JsonObject t = one("treatments", "id", q.s("id"));
        if (t == null) return wrap("ipdResponse", "status", "FAILED", "reason", "Not able to Update data");
        t.addProperty(key, value);
        return wrap("ipdResponse", "status", OK, "statusCode", "200", "reason", "Update Data");
    }

    static JsonElement updateMedicine(Req q) {
        JsonObject t = one("treatments", "id", q.s("treatmentId"));
        int type = num(q.s("type"));
        if (t == null || type < 1 || type > 4) return wrap("ipdResponse", "status", "FAILED", "statusCode", "400", "reason", "Not able to Update data");
        t.addProperty(new String[]{"morning", "afternoon", "evening", "night"}[type - 1], "true");
        return wrap("ipdResponse", "status", OK, "statusCode", "200", "reason", "Update Data", "dailyTreatMent", t);
    }

    static JsonElement saveTpr(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        String at = q.s("createdDate").isEmpty() ? now() : stamp(q.s("createdDate"));
        add("tprs", set(pick(q.b, "ipdId patientId temp pulsis bloodPressure respritorSystem spTwo cvp e v m insulin rbs urineOutPut rtFeeding createdBy"),
                "id", id(), "createdByUser", name(q.s("createdBy")), "createdDate", at, "createdTime", at.substring(11, 16), "time", at.substring(11)));
        return ipdOk();
    }

    static JsonElement saveIv(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        add("ivs", set(pick(q.b, "ipdId patientId ivFluidType quantity flowRate remark createdBy"), "id", id(),
                "startTime", "", "endTime", "", "startBy", "", "finishedBy", "", "status", "0",
                "createdByUser", name(q.s("createdBy")), "createdDate", now()));
        return ipdOk();
    }

    static JsonElement updateIv(Req q) {
        JsonObject v = one("ivs", "id", q.s("id"));
        String type = q.s("type"), by = name(q.s("createdBy"));
        if (v == null || !type.equals("2") && !type.equals("3")) return fail("ipdResponse", "IV record not found");
        if (type.equals("2")) set(v, "startTime", q.s("time"), "startBy", by, "status", "1");
        else set(v, "endTime", q.s("time"), "finishedBy", by, "status", "2");
        return wrap("ipdResponse", "status", "SUCCESS", "statusCode", "200", "ivDetails", v);
    }

    static final String IO_KEYS = "inEightTwo inTwoEight inEightEight outEightTwo outTwoEight outEightEight balEightTwo balTwoEight balEightEight "
            + "inRemark outRemark inOutRemark createdBy";

    static void ioTotals(JsonObject io) {
        int in = 0, out = 0;
        for (String k : "EightTwo TwoEight EightEight".split(" ")) { in += num(s(io, "in" + k)); out += num(s(io, "out" + k)); }
        set(io, "inTotal", in, "outTotal", out);
    }

    static JsonElement saveIoChart(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        JsonObject io = first(where("ioCharts", "ipdId", q.s("ipdId")), r -> day(s(r, "createdDate")).equals(today()));
        if (io == null) io = add("ioCharts", set(pick(q.b, "ipdId " + IO_KEYS), "id", id(), "createdDate", now()));
        else update(io, q.b, IO_KEYS);
        ioTotals(io);
        return ipdOk();
    }

    static JsonElement updateIoChart(Req q) {
        JsonObject io = one("ioCharts", "id", q.s("id"));
        if (io == null) return wrap("ipdResponse", "status", "FAILED", "reason", "Not able to Update data");
        update(io, q.b, IO_KEYS);
        ioTotals(io);
        return wrap("ipdResponse", "status", OK, "statusCode", "200", "reason", "Update Data");
    }

    static JsonElement saveInOut(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        JsonObject type = one("ioTypes", "ioTypeId", q.s("ioTypeId"));
        add("ioEntries", set(pick(q.b, "ipdId patientId quantity inOut ioTypeId createdBy"), "id", id(), "type", s(type, "types"),
                "createdDate", today() + " " + (q.s("time").isEmpty() ? now().substring(11) : time(q.s("time")))));
        return ipdOk();
    }

    static JsonElement saveRound(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        add("rounds", set(pick(q.b, "ipdId patientId roundTime temp pulsis bloodPressure rs cVs pA cNS puplis planter spTwo other e v m createdBy"),
                "id", id(), "createdByUser", name(q.s("createdBy")), "createdDate", q.s("createdDate").isEmpty() ? now() : stamp(q.s("createdDate"))));
        return ipdOk();
    }

    // ---------------------------------------------------------------- notes, investigations, operations

    static JsonElement saveNote(Req q) {
        JsonObject n = one("notes", "id", q.s("id"));
        if (n != null && !q.s("id").equals("0")) { update(n, q.b, "notes"); return ipdOk(); }
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        add("notes", set(pick(q.b, "ipdId patientId notes notesType createdById"), "id", id(),
                "createdName", name(q.s("createdById")), "createdDate", now()));
        return ipdOk();
    }

    static JsonElement saveInvestigation(Req q) {
        JsonObject inv = one("investigations", "id", q.s("id"));
        if (inv != null && !q.s("id").equals("0")) { update(inv, q.b, "reportName details"); return ipdOk(); }
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        JsonObject u = one("users", "id", q.s("createdBy"));
        add("investigations", set(pick(q.b, "ipdId patientId reportName details createdBy"), "id", id(),
                "firstName", s(u, "firstName"), "lastName", s(u, "lastName"), "createdDate", now()));
        return ipdOk();
    }

    static final String OP_KEYS = "title findingName opertionType anaesType anaesName surgeonName assistantName nurseName startTime endTime";

    static JsonElement saveOperation(Req q, boolean edit) {
        JsonObject op = edit ? one("operations", "id", q.s("id")) : null;
        if (edit && op == null) return wrap("operationResonse", "status", "FAILED", "reason", "Operation not found");
        if (!edit && stay(q.s("ipdId")) == null) return wrap("operationResonse", "status", "FAILED", "reason", "IPD record not found");
        if (op == null) op = add("operations", set(pick(q.b, "ipdId patientId createdBy " + OP_KEYS), "id", id(),
                "createdByUser", name(q.s("createdBy")), "createdDate", now()));
        else update(op, q.b, OP_KEYS);
        String d = day(q.s("startDate"));
        op.addProperty("startDate", d.isEmpty() ? s(op, "createdDate").substring(0, 10) : d);
        return wrap("operationResonse", "status", OK);
    }

    // ---------------------------------------------------------------- discharge and advice

    static final String DIS_KEYS = "consultinCharge diagnosis progress bloodInvestigation conditionAtDischarge treatmentAdvice treatmentGiven advice dischargeType";

    static JsonElement discharge(Req q, boolean fin) {
        JsonObject st = stay(q.s("ipdId"));
        if (st == null) return fail("ipdResponse", "IPD record not found");
        JsonObject dis = st.has("discharge") ? st.getAsJsonObject("discharge") : set(pick(new JsonObject(), DIS_KEYS + " dischargeDate"), "id", id());
        update(dis, q.b, DIS_KEYS);
        set(st, "discharge", dis, "treatmentGiven", s(dis, "treatmentGiven"));
        if (fin) {
            dis.addProperty("dischargeDate", q.s("dischargeDate").isEmpty() ? now() : q.s("dischargeDate"));
            set(st, "discharged", "1", "dischargeBy", q.s("dischargeBy"));
            JsonObject bed = one("beds", "id", s(st, "bedId"));
            if (bed != null) bed.addProperty("available", "true");
        }
        return ipdOk();
    }

    static JsonElement saveAdvice(Req q) {
        JsonArray items = q.list.size() > 0 ? q.list : new JsonArray();
        if (items.size() == 0 && q.b.size() > 0) items.add(q.b);
        for (JsonElement e : items)
            add("advices", set(pick(e.getAsJsonObject(), "ipdId patientId medicine dose noOfDays description"), "id", id(), "createdDate", now()));
        return wrap("ipdResponse", "status", OK, "result", "true");
    }

    // ---------------------------------------------------------------- billing and quality register

    static JsonElement saveBill(Req q) {
        if (first(rows("stays"), st -> s(st, "billId").equals(q.s("billId"))) == null) return fail("ipdResponse", "Bill not found");
        String total;
        try { total = new BigDecimal(q.s("charges").trim()).multiply(new BigDecimal(q.s("noOfQuanity").trim())).toPlainString(); }
        catch (NumberFormatException e) { return fail("ipdResponse", "Charges and quantity must be numbers"); }
        add("bills", set(pick(q.b, "billId typeOFCharges itemDetails charges noOfQuanity createdBy"), "id", id(),
                "totalCharges", total, "createdByName", name(q.s("createdBy")), "createdDate", now()));
        return ipdOk();
    }

    static JsonObject qualityRows(String ipd) {
        return wrap("ipdResponse", "status", OK, "qualityRegisterList", map(where("quality", "ipdId", ipd), r -> r));
    }

    static JsonElement saveQuality(Req q) {
        if (stay(q.s("ipdId")) == null) return fail("ipdResponse", "IPD record not found");
        add("quality", set(pick(q.b, "ipdId pId qtId remark createdBy"), "id", id(),
                "qualityType", s(one("qualityTypes", "id", q.s("qtId")), "qualityType"), "insertionDate", stamp(q.s("insertionDate")),
                "startBy", name(q.s("createdBy")), "removeBy", "0", "removableDate", "", "stopBy", "", "totalTime", ""));
        return qualityRows(q.s("ipdId"));
    }

    static JsonElement removeQuality(Req q) {
        JsonObject r = one("quality", "id", q.s("id"));
        if (r == null) return fail("ipdResponse", "Register row not found");
        String end = stamp(q.s("removableDate"));
        set(r, "removableDate", end, "removeBy", q.s("removeBy"), "stopBy", name(q.s("removeBy")),
                "totalTime", duration(s(r, "insertionDate"), end), "remark", q.s("remark"));
        return qualityRows(s(r, "ipdId"));
    }
}

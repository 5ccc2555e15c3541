// A stand-in for the school's servers, for local runs and tests: the central server (version check, school list,
// login, school lookup) and each school's own server (mobileapis/parents/*.php, the notice board, media files).
// Answers are computed from the seed data in data.json beside this file and from the request. What requests change
// (logins, read marks, complaints, replies, leave requests) is kept in memory until reset() or a restart.
// Run from the project folder: java stubs/SchoolServer.java [port, default 8080, 0 = any free port] [data folder]

package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class SchoolServer {
    private static final String PARENTS = "mobileapis/parents/";
    private final int requestedPort;
    private final Path dataDir;
    private HttpServer server;
    private Map<String, Object> data;
    boolean log;

    /** port 0 picks a free port; dataDir holds data.json and media/. */
    public SchoolServer(int port, Path dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
        reset();
    }

    /** Seed data from the folder "stubs" of the working directory (the project folder). */
    public SchoolServer(int port) {
        this(port, Paths.get("stubs"));
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = args.length > 1 ? Paths.get(args[1])
                : Files.exists(Paths.get("stubs", "data.json")) ? Paths.get("stubs") : Paths.get(".");
        SchoolServer s = new SchoolServer(port, dir);
        s.log = true;
        s.start();
        System.out.println("School servers stand-in at " + s.baseUrl() + " (data: " + dir.toAbsolutePath() + ")");
        System.out.println("Point the app at it with -Dschoolcare.server=" + s.baseUrl());
    }

    /** Binds 127.0.0.1 only. */
    public synchronized void start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The bound port once started (the requested one before). */
    public synchronized int port() {
        return server != null ? server.getAddress().getPort() : requestedPort;
    }

    /** The value for -Dschoolcare.server, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Reloads the seed data, dropping everything requests changed. */
    public synchronized void reset() {
        try {
            data = map(new Json(Files.readString(dataDir.resolve("data.json"))).value());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            synchronized (this) {
                String[] parts = path.split("/", 3);  // "", first segment, rest
                Map<String, Object> school = parts.length == 3 ? find(list(data, "schools"), "folder", parts[1]) : null;
                Object answer = null;
                if (parts.length == 3 && parts[1].equals("schoolcare_admin")) {
                    answer = central(path, ex.getRequestURI().getRawQuery(), form);
                } else if (school != null && parts[2].startsWith("media/")) {
                    Path file = dataDir.resolve("media").resolve(parts[2].substring(6));
                    if (parts[2].substring(6).matches("[A-Za-z0-9_-][A-Za-z0-9._-]*") && Files.isRegularFile(file)) {
                        type = mediaType(file.getFileName().toString());
                        answer = Files.readAllBytes(file);
                    }
                } else if (school != null) {
                    String rest = parts[2].replaceAll("/+$", "");
                    String name = rest.startsWith(PARENTS) && rest.endsWith(".php")
                            ? rest.substring(PARENTS.length(), rest.length() - 4) : "/" + rest;
                    answer = school(school, name, form);
                }
                if (answer == null) {
                    status = 404;
                    answer = fail();
                }
                body = answer instanceof byte[] ? (byte[]) answer : Json.write(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail | IllegalArgumentException | IndexOutOfBoundsException | java.time.DateTimeException e) {
            body = Json.write(fail()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = Json.write(obj("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        if (log) System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + form + " -> " + status
                + (type.startsWith("application/json") ? " " + new String(body, StandardCharsets.UTF_8) : " " + type));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // Central server: the version check, and index.php?/Mobileschool/<route> with the route in the query.
    private Object central(String path, String query, Map<String, String> f) {
        List<Object> schools = list(data, "schools");
        if (path.equals("/schoolcare_admin/version/app_version.php")) {
            Map<String, Object> s = need(find(schools, "code", f.get("school_code")));
            return ok("version", s.get("version"), "folder_code", folderCode(s), "name", s.get("name"));
        }
        if (!path.equals("/schoolcare_admin/crm/index.php") || query == null) return null;
        switch (query.replaceAll("^/+|/+$", "")) {
            case "Mobileschool/display_schools": {
                List<Object> out = new ArrayList<>();
                for (Object o : schools) {
                    Map<String, Object> s = map(o);
                    out.add(obj("id", s.get("id"), "name", s.get("name"), "folder_code", folderCode(s),
                            "school_code", s.get("code"), "email", s.get("email"), "phone1", s.get("phone1")));
                }
                return out;
            }
            case "Mobileschool/c_login": {
                Map<String, Object> p = need(find(list(data, "parents"), "phone", f.get("phone")));
                if (Boolean.TRUE.equals(p.get("registered"))) return obj("success", 102);
                p.put("registered", true);
                return ok();
            }
            case "Mobileschool/get_code": {
                Map<String, Object> s = find(schools, "code", f.get("school_code"));
                return List.of(s == null ? fail() : ok("folder_code", folderCode(s), "name", s.get("name")));
            }
            default:
                return null;
        }
    }

    // One school's server; name is the .php name under mobileapis/parents/, or "/" + the path for other routes.
    private Object school(Map<String, Object> school, String name, Map<String, String> f) {
        String folder = (String) school.get("folder");
        Map<String, Object> st = student(folder, f.get("student_id"));
        switch (name) {
            case "configure_child":
                return ok("id", need(match(folder, f, "reg_no", "phone")).get("id"));
            case "verify_configure_child": {
                Map<String, Object> s = need(match(folder, f, "reg_no", "phone", "otp"));
                return ok("id", s.get("id"), "full_name", s.get("full_name"), "standard_name", s.get("standard_name"),
                        "fk_section_id", s.get("fk_section_id"), "fk_standard_id", s.get("fk_standard_id"),
                        "section_name", s.get("section_name"));
            }
            case "get_notification_info":
                return ok("notification_list",
                        unread(need(st), "notices", "id", "message", "date", "type", "media_link"));
            case "get_dairy_info":
                return ok("d_list",
                        unread(need(st), "diary", "id", "type", "message", "media_link", "time_stamp", "teacher_name"));
            case "read_notification":
            case "read_diary":
                for (Object o : list(need(st), name.equals("read_diary") ? "diary" : "notices"))
                    map(o).put("read", true);
                return ok();
            case "get_test_list":
                return ok("t_list", pick(list(need(st), "tests"), "id", "test_name"));
            case "get_marks_card_detail": {
                Map<String, Object> test = need(find(list(need(st), "tests"), "id", f.get("test_id")));
                return ok("m_list", pick(list(test, "marks"), "id", "subject", "marks", "grade"));
            }
            case "m_attendance":
                return ok("days", absentDays(need(st), f.get("date")));
            case "get_fee_details":
                return ok("n_list", pick(list(need(st), "fees"), "type", "fee_amount"),
                        "c_list", pick(list(st, "payments"), "type", "amount", "date"));
            case "get_gallery_list":
                need(st);
                return ok("c_list", pick(list(school, "albums"), "id", "name"));
            case "get_gallery":
                return ok("g_list", pick(list(need(find(list(school, "albums"), "id", f.get("id"))), "images"),
                        "image_link", "title"));
            case "get_subjects": {
                List<Object> subjects = new ArrayList<>();
                for (Object o : list(school, "subjects"))
                    if (same(map(o).get("standard_id"), String.valueOf(need(st).get("fk_standard_id"))))
                        subjects.add(o);
                return ok("s_list", pick(subjects, "id", "subject_name"));
            }
            case "get_notes": {
                Map<String, Object> subject = need(find(list(school, "subjects"), "id", f.get("subject_id")));
                return ok("n_list", pick(list(subject, "notes"), "id", "type", "notes_link", "date_time", "title"));
            }
            case "reg_complaint": {
                need(st);
                needText(f, "subject", "message");
                long id = 0;
                for (Object o : list(data, "students"))
                    for (Object c : list(map(o), "complaints"))
                        id = Math.max(id, ((Number) map(c).get("id")).longValue());
                list(st, "complaints").add(obj("id", id + 1, "subject", f.get("subject"), "message", f.get("message"),
                        "date_time", now(), "replies", new ArrayList<>()));
                return ok("id", id + 1);
            }
            case "get_complaints":
                return ok("c_list", pick(list(need(st), "complaints"), "id", "subject", "message", "date_time"));
            case "get_complaints_details": {
                Map<String, Object> c = need(complaint(folder, f.get("complaint_id")));
                List<Object> thread = new ArrayList<>();
                thread.add(obj("message", c.get("message"), "date_time", c.get("date_time"), "user_type", "user"));
                thread.addAll(pick(list(c, "replies"), "message", "date_time", "user_type"));
                return ok("c_list", thread);
            }
            case "save_complaint_history": {
                Map<String, Object> c = need(complaint(folder, f.get("complaint_id")));
                needText(f, "message");
                list(c, "replies").add(obj("message", f.get("message"), "date_time", now(), "user_type", "user"));
                return ok();
            }
            case "leave_request":
                need(st);
                needText(f, "from_date", "to_date", "reason");
                list(school, "leave_requests").add(obj("student_id", st.get("id"), "from_date", f.get("from_date"),
                        "to_date", f.get("to_date"), "reason", f.get("reason"), "date_time", now()));
                return ok();
            case "/Mobileattendance/m_noticeboard":
                need(st);
                return ok("n_list", pick(list(school, "noticeboard"), "id", "message", "date"));
            case "/leave_requests":  // for inspection only; the app does not call it
                return ok("l_list", list(school, "leave_requests"));
            default:
                return null;
        }
    }

    // Absent days of the month of date ("yyyy-MM-dd" or "yyyy-M-01"): the listed dates of that month; a month with
    // none uses the student's "every_month" days plus day (every_month_plus_month + month), when the data has them.
    private static List<Object> absentDays(Map<String, Object> st, String date) {
        String[] d = need(date).trim().split("-");
        YearMonth month = YearMonth.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]));  // bad month -> 101
        String prefix = month + "-";
        TreeSet<Integer> days = new TreeSet<>();
        for (Object o : list(st, "absent"))
            if (((String) o).startsWith(prefix)) days.add(Integer.parseInt(((String) o).substring(prefix.length())));
        if (days.isEmpty()) {
            for (Object o : list(st, "every_month")) days.add(((Number) o).intValue());
            if (st.get("every_month_plus_month") != null)
                days.add(((Number) st.get("every_month_plus_month")).intValue() + month.getMonthValue());
            days.removeIf(x -> x > month.lengthOfMonth());
        }
        List<Object> out = new ArrayList<>();
        for (int day : days) out.add(obj("day", day));
        return out;
    }

    private static List<Object> unread(Map<String, Object> st, String key, String... fields) {
        List<Object> items = new ArrayList<>();
        for (Object o : list(st, key)) if (!Boolean.TRUE.equals(map(o).get("read"))) items.add(o);
        return pick(items, fields);
    }

    private Map<String, Object> student(String folder, String id) {
        for (Object o : list(data, "students"))
            if (folder.equals(map(o).get("school")) && same(map(o).get("id"), id)) return map(o);
        return null;
    }

    private Map<String, Object> match(String folder, Map<String, String> f, String... keys) {
        students:
        for (Object o : list(data, "students")) {
            if (!folder.equals(map(o).get("school"))) continue;
            for (String k : keys) if (!same(map(o).get(k), f.get(k))) continue students;
            return map(o);
        }
        return null;
    }

    private Map<String, Object> complaint(String folder, String id) {
        for (Object o : list(data, "students"))
            if (folder.equals(map(o).get("school"))) {
                Map<String, Object> c = find(list(map(o), "complaints"), "id", id);
                if (c != null) return c;
            }
        return null;
    }

    private String folderCode(Map<String, Object> school) {
        return baseUrl() + "/" + school.get("folder");
    }

    private static String mediaType(String file) {
        String ext = file.substring(file.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    // ---- small helpers over the parsed JSON (maps, lists, strings, Long/Double numbers, booleans) ----

    private static Map<String, String> form(String body) {
        Map<String, String> m = new HashMap<>();
        for (String p : body.split("&")) {
            if (p.isEmpty()) continue;
            int e = p.indexOf('=');
            m.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), StandardCharsets.UTF_8),
                    e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("success", 100);
        m.putAll(obj(kv));
        return m;
    }

    static Map<String, Object> fail() {
        return obj("success", 101);
    }

    static <T> T need(T found) {
        if (found == null) throw new Fail();
        return found;
    }

    static void needText(Map<String, String> f, String... keys) {
        for (String k : keys) if (f.get(k) == null || f.get(k).trim().isEmpty()) throw new Fail();
    }

    static boolean same(Object value, String asked) {
        return value != null && asked != null && String.valueOf(value).equalsIgnoreCase(asked.trim());
    }

    static Map<String, Object> find(List<Object> items, String key, String value) {
        for (Object o : items) if (same(map(o).get(key), value)) return map(o);
        return null;
    }

    static List<Object> pick(List<Object> items, String... keys) {
        List<Object> out = new ArrayList<>();
        for (Object o : items) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : keys) m.put(k, map(o).get(k));
            out.add(m);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        return (List<Object>) m.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** An unknown phone, school, student, test, album, subject or complaint, or a missing field: {success:101}. */
    private static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    /** A small JSON reader and writer: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean isObject = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (isObject ? '}' : ']')) {
                    i++;
                } else {
                    do {
                        if (isObject) {
                            String k = (String) value();
                            ws();
                            if (s.charAt(i++) != ':') throw error();
                            m.put(k, value());
                        } else {
                            l.add(value());
                        }
                        ws();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != (isObject ? '}' : ']')) throw error();
                }
                return isObject ? m : l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                            i += 4;
                        } else {
                            int k = "nrtbf".indexOf(c);
                            if (k >= 0) c = "\n\r\t\b\f".charAt(k);
                        }
                    }
                    b.append(c);
                }
                return b.toString();
            }
            for (String word : new String[]{"true", "false", "null"})
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw error();
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private IllegalStateException error() {
            return new IllegalStateException("bad JSON at offset " + i);
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else if (o instanceof Map) {
                b.append('{');
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
                    b.append(b.length() > 1 ? "," : "").append(write(e.getKey())).append(':')
                            .append(write(e.getValue()));
                b.append('}');
            } else if (o instanceof List) {
                b.append('[');
                for (Object v : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(write(v));
                b.append(']');
            } else {
                b.append(o);  // numbers, booleans, null
            }
            return b.toString();
        }
    }
}

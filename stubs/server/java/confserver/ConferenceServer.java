/*
 * Each request under the servlet path goes through servlet(): the body is decrypted, the XML
 * root's children become a name-to-text map, and handle() runs under the server's lock, appending
 * reply elements to a shared StringBuilder and returning a note for the printed line. Any
 * RuntimeException, whether a Fail with its own code or another error reported as 10300, discards
 * the partial reply and becomes the result element with that code and message. The shared state is
 * the seeded records by kind, the login tokens that login and userVerification create and that
 * non-open servlets look up, the mobileLog texts, and a counter for new conference ids.
 * Conferences move between the kinds booked, online, error and past, and each kind gets its own
 * status number when sent. Construct the server first (this loads the seed), add any extra
 * contexts, then call start().
 */
package confserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the conference-management server that the app talks to (no such server can be had
 * here). It answers every servlet of ManagerData under /pcms/servlet/ in the app's wire format:
 * body = Base64(AES/ECB/PKCS7(UTF-8 XML)) with the app's key, request root = the servlet name, reply
 * &lt;result&gt;200&lt;/result&gt; or &lt;result msg="..."&gt;code&lt;/result&gt; followed by the
 * response bean's fields. Its state lives in memory, seeded from seed.txt beside this file, and
 * each servlet reads or changes it as its name says. It prints one line per request it handles.
 * It also serves the update file at the androidUrl that its login reply gives.
 */
public class ConferenceServer {
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    /** Servlets that are called without a login token. */
    private static final List<String> OPEN = Arrays.asList("login", "userVerification", "mobileLog", "RoomAndFrameData");
    private static final List<String> NEEDS_CONFERENCE = Arrays.asList("onLineConfer", "stopConfer", "deleteConfer",
            "errorConferReboot", "extendTime", "SetRecord", "addTerm", "csrAppriase");
    /** User fields that never leave the server. */
    private static final List<String> SECRET = Arrays.asList("password", "userToken", "ddToken");

    private final HttpServer http;
    /** Records by kind (server, user, term, room, flow, conf), each a map of field to value. */
    private final Map<String, List<Map<String, String>>> data = new LinkedHashMap<String, List<Map<String, String>>>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final List<String> logs = new ArrayList<String>();
    private int nextId = 9000;

    /** Listens on the loopback port (0 picks a free one), seeded from the given data, not yet started. */
    public ConferenceServer(int port, InputStream seed) throws IOException {
        load(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/pcms/servlet/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                servlet(exchange);
            }
        });
        http.createContext("/pcms/download/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = ("update package, version " + server().get("versioncode") + "\n").getBytes(StandardCharsets.UTF_8);
                System.out.println("GET " + exchange.getRequestURI() + " -> 200 (" + file.length + " bytes)");
                send(exchange, file);
            }
        });
    }

    public ConferenceServer(int port) throws IOException {
        this(port, ConferenceServer.class.getResourceAsStream("seed.txt"));
    }

    /** Starts with: port [data file]. */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : "8090");
        ConferenceServer server = args.length > 1 ? new ConferenceServer(port, new FileInputStream(args[1])) : new ConferenceServer(port);
        server.addContext("/emap", new EmapHandler(server::checkPassword));
        server.start();
        System.out.println("Conference server stand-in on http://127.0.0.1:" + server.port() + " (set this address in the app)");
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Lets another stand-in serve its own paths on this server. */
    public void addContext(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public synchronized boolean checkPassword(String account, String password) {
        Map<String, String> user = find("user", "account", account);
        return user != null && user.get("password").equals(password);
    }

    /** The live records of one kind (user, term, room, flow, conf); read them under the server's lock. */
    public synchronized List<Map<String, String>> records(String kind) {
        List<Map<String, String>> list = data.get(kind);
        if (list == null) {
            data.put(kind, list = new ArrayList<Map<String, String>>());
        }
        return list;
    }

    public synchronized Map<String, String> conference(String conferId) {
        return find("conf", "conferId", conferId);
    }

    /** The texts that mobileLog received. */
    public synchronized List<String> logs() {
        return new ArrayList<String>(logs);
    }

    // ---- seed data: one record a line, "kind|field=value|...", "#" starts a comment. A conference's
    // start is given in minutes from now (start=-30) and its length in minutes (minutes=90).
    private void load(InputStream seed) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(seed, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> record = new LinkedHashMap<String, String>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                record.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            if (record.containsKey("start")) {
                long start = System.currentTimeMillis() + Long.parseLong(record.remove("start")) * 60000;
                record.put("startTime", time(start));
                record.put("endTime", time(start + Long.parseLong(record.remove("minutes")) * 60000));
            }
            records(parts[0].trim()).add(record);
        }
        reader.close();
    }

    // ---- wire format
    private void servlet(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/pcms/servlet/".length());
        StringBuilder out = new StringBuilder();
        String line = name;
        try {
            Map<String, String> request = parse(crypt(Cipher.DECRYPT_MODE, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            line = name + " " + shown(request);
            String note;
            synchronized (this) {
                note = handle(name, request, exchange.getRequestHeaders().getFirst("Host"), out);
            }
            out.insert(0, "<result>200</result>");
            line += " -> 200" + (note == null ? "" : " " + note);
        } catch (RuntimeException e) {
            Fail fail = e instanceof Fail ? (Fail) e : new Fail(10300, "请求无法处理: " + e);
            out.setLength(0);
            out.append("<result msg=\"").append(escape(fail.getMessage())).append("\">").append(fail.code).append("</result>");
            if (name.equals("AddOaConference")) {
                out.append("<returnCode>").append(fail.code).append("</returnCode><returnMesg>").append(escape(fail.getMessage())).append("</returnMesg>");
            }
            line += " -> " + fail.code + " " + fail.getMessage();
        }
        System.out.println(line);
        String xml = "<?xml version='1.0' encoding='utf-8'?><" + name + ">" + out + "</" + name + ">";
        send(exchange, crypt(Cipher.ENCRYPT_MODE, xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    /** AES/ECB/PKCS7 (PKCS5 in the JDK, the same for AES) with the app's key: Base64 in (line-wrapped), Base64 out. */
    static String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(10300, "数据解密失败");
        }
    }

    /** The root element's children, name to text. */
    private static Map<String, String> parse(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Map<String, String> map = new LinkedHashMap<String, String>();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    map.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent().trim());
                }
            }
            return map;
        } catch (Exception e) {
            throw new Fail(10300, "请求格式错误");
        }
    }

    private static String shown(Map<String, String> request) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : request.entrySet()) {
            if (!e.getValue().isEmpty() && !e.getKey().equals("messageId") && !e.getKey().equals("token") && !e.getKey().equals("password")) {
                sb.append(e.getKey()).append('=').append(e.getValue().replace('\n', ' ')).append(' ');
            }
        }
        return sb.toString().trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void fields(StringBuilder out, Map<String, String> record) {
        for (Map.Entry<String, String> e : record.entrySet()) {
            if (!SECRET.contains(e.getKey())) {
                out.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
            }
        }
    }

    private static void list(StringBuilder out, String tag, String item, List<Map<String, String>> records) {
        out.append('<').append(tag).append('>');
        for (Map<String, String> record : records) {
            out.append('<').append(item).append('>');
            fields(out, record);
            out.append("</").append(item).append('>');
        }
        out.append("</").append(tag).append('>');
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    // ---- the servlets; each returns a note for the printed line, or null
    private String handle(String name, Map<String, String> rq, String host, StringBuilder out) {
        String me = OPEN.contains(name) ? null : tokens.get(rq.get("token"));
        if (!OPEN.contains(name) && me == null) {
            throw new Fail(20501, "用户身份标识丢失，请重新登录");
        }
        Map<String, String> conf = has(rq, "conferId") ? find("conf", "conferId", rq.get("conferId")) : null;
        if (has(rq, "conferId") && conf == null || conf == null && NEEDS_CONFERENCE.contains(name)) {
            throw new Fail(10300, "会议不存在: " + rq.get("conferId"));
        }
        switch (name) {
            case "login":
                return session(login(rq), host, out);
            case "userVerification": {
                Map<String, String> user = find("user", "account", rq.get("userid"));
                if (user == null || !user.get("userToken").equals(rq.get("usertoken"))) {
                    throw new Fail(20501, "用户令牌无效，请重新登录");
                }
                return session(user, host, out);
            }
            case "mobileLog":
                logs.add(rq.get("loginfo"));
                return "log kept";
            case "onLineConferList":
                return conferences(out, "conferenceList", me, kind("online"));
            case "bookingConferList":
                return conferences(out, "conferenceList", me, kind("booked"));
            case "errorConferList":
                return conferences(out, "conferenceList", me, kind("error"));
            case "notAppriaseList": {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map<String, String> c : kind("past")) {
                    if (!c.containsKey("rating")) {
                        list.add(c);
                    }
                }
                return conferences(out, "conferenceList", me, list);
            }
            case "conferTermList": {
                String termId = find("user", "account", me).get("termId");
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Map<String, String> c : records("conf")) {
                    if (("online".equals(c.get("kind")) || "booked".equals(c.get("kind")))
                            && (me.equals(c.get("accountName")) || ids(c.get("termIds")).contains(termId))) {
                        list.add(c);
                    }
                }
                return conferences(out, "conferenceList", me, list);
            }
            case "getConferBySip":
                for (Map<String, String> c : kind("online")) {
                    boolean in = rq.get("sipName").equals(c.get("conferNumber"));
                    for (Map<String, String> term : terms(c.get("termIds"))) {
                        in |= rq.get("sipName").equals(term.get("sip"));
                    }
                    if (in) {
                        out.append("<conferId>").append(c.get("conferId")).append("</conferId><meetingType>").append(c.get("conferType"))
                                .append("</meetingType><canControl>").append(me.equals(c.get("accountName"))).append("</canControl>");
                        return c.get("conferId");
                    }
                }
                throw new Fail(10300, "该号码不在进行中的会议里");
            case "onLineConfer":
                out.append("<conference>");
                fields(out, shown(conf, me));
                out.append("</conference>");
                list(out, "termList", "term", terms(conf.get("termIds")));
                return null;
            case "startConfer": {
                Map<String, String> c = newConference(me, rq, "conferName", "confPassword", "meetingRoom", "chairRoom", "conferMemo", "confFromType");
                c.put("termIds", join(ids(rq.get("termIds") + "," + rq.get("participateIds"))));
                c.put("conferType", value(rq, "meetingType", "0"));
                long start = System.currentTimeMillis();
                c.put("startTime", time(start));
                c.put("endTime", time(start + (num(rq.get("durationHour")) * 60 + num(rq.get("durationMinute"))) * 60000L));
                c.put("kind", "online");
                out.append("<conferId>").append(c.get("conferId")).append("</conferId>");
                return "started " + c.get("conferId");
            }
            case "videoConference": {
                Map<String, String> c = conf != null ? conf : newConference(me, rq);
                for (String field : Arrays.asList("conferName", "confPassword", "termIds", "meetingRoom", "chairRoom", "conferMemo", "softTerminalNum", "confFromType")) {
                    if (has(rq, field)) {
                        c.put(field, rq.get(field));
                    }
                }
                long start = has(rq, "startTime") ? millis(rq.get("startTime")) : System.currentTimeMillis();
                c.put("startTime", time(start));
                c.put("endTime", has(rq, "endTime") ? time(millis(rq.get("endTime"))) : time(start + num(rq.get("duration")) * 60000L));
                boolean now = start <= System.currentTimeMillis();
                c.put("kind", now ? "online" : "booked");
                out.append("<realOpen>").append(now ? 1 : 0).append("</realOpen><conferId>").append(c.get("conferId")).append("</conferId>");
                return (conf != null ? "changed " : "booked ") + c.get("conferId") + (now ? " (open now)" : "");
            }
            case "AddOaConference": {
                long start = millis(rq.get("startTime"));
                long end = millis(rq.get("endTime"));
                List<String> rooms = new ArrayList<String>(), names = new ArrayList<String>(), bookers = new ArrayList<String>();
                for (Map<String, String> c : records("conf")) {
                    boolean live = "online".equals(c.get("kind")) || "booked".equals(c.get("kind"));
                    if (live && millis(c.get("startTime")) < end && start < millis(c.get("endTime"))) {
                        for (String room : ids(c.get("meetingRoom"))) {
                            if (ids(rq.get("meetingRoom")).contains(room)) {
                                Map<String, String> r = find("room", "pId", room);
                                rooms.add(r == null ? room : r.get("name"));
                                names.add(c.get("conferName"));
                                bookers.add(c.get("accountName"));
                            }
                        }
                    }
                }
                if (!rooms.isEmpty()) {
                    throw new Fail(512, "会议室:" + String.join("||", rooms) + ",会议名称:" + String.join("||", names)
                            + ",预约人:" + String.join("||", bookers));
                }
                Map<String, String> c = newConference(me, rq, "conferName", "confPassword", "meetingRoom", "termIds", "chairRoom",
                        "urlCode", "confType", "mediaType", "participantsNum");
                c.put("startTime", time(start));
                c.put("endTime", time(end));
                c.put("kind", start <= System.currentTimeMillis() ? "online" : "booked");
                // the app shows the booked list for "创建成功" and the list in progress for any other text
                out.append("<returnCode>200</returnCode><returnMesg>").append("booked".equals(c.get("kind")) ? "创建成功" : "会议已召开").append("</returnMesg>");
                return "booked " + c.get("conferId") + " rooms " + c.get("meetingRoom");
            }
            case "checkConferNameExist": {
                boolean free = true;
                for (Map<String, String> c : records("conf")) {
                    boolean live = "online".equals(c.get("kind")) || "booked".equals(c.get("kind"));
                    free &= !(live && c.get("conferName").equals(rq.get("conferName")));
                }
                out.append("<isExist>").append(free).append("</isExist>");
                return free ? "name free" : "name taken";
            }
            case "stopConfer":
                expect(conf, "online", "error");
                conf.put("kind", "past");
                conf.put("endTime", time(System.currentTimeMillis()));
                return "stopped " + conf.get("conferId");
            case "deleteConfer":
                expect(conf, "booked");
                records("conf").remove(conf);
                return "deleted " + conf.get("conferId");
            case "errorConferReboot":
                expect(conf, "error");
                conf.put("kind", "online");
                return "restarted " + conf.get("conferId");
            case "extendTime": {
                String[] hm = rq.get("time").split("-");
                conf.put("endTime", time(millis(conf.get("endTime")) + (num(hm[0]) * 60 + num(hm[1])) * 60000L));
                out.append("<conferId>").append(conf.get("conferId")).append("</conferId>");
                return "ends " + conf.get("endTime");
            }
            case "SetRecord":
                // the app sends the state its button shows (0 = not recording: start; 1 = recording: stop)
                conf.put("recordStatus", "0".equals(rq.get("recordStatus")) ? "1" : "0");
                out.append("<conferId>").append(conf.get("conferId")).append("</conferId>");
                return "recordStatus " + conf.get("recordStatus");
            case "addTerm": {
                LinkedHashSet<String> ids = ids(conf.get("termIds"));
                ids.addAll(ids(rq.get("termIds")));
                conf.put("termIds", join(ids));
                out.append("<conferId>").append(conf.get("conferId")).append("</conferId>");
                return "termIds " + conf.get("termIds");
            }
            case "delTerm":
            case "disconnectTerm":
                for (Map<String, String> c : conf != null ? Arrays.asList(conf) : kind("online")) {
                    LinkedHashSet<String> ids = ids(c.get("termIds"));
                    ids.removeAll(ids(rq.get("termId")));
                    c.put("termIds", join(ids));
                }
                if (conf != null) {
                    out.append("<conferId>").append(conf.get("conferId")).append("</conferId>");
                }
                return "removed " + rq.get("termId");
            case "csrAppriase":
                expect(conf, "past");
                conf.put("rating", shown(rq));
                return "rated " + conf.get("conferId");
            case "addressList":
            case "usableTermList": {
                List<Map<String, String>> found = new ArrayList<Map<String, String>>();
                String parent = value(rq, "nnodeId", value(rq, "frameId", value(rq, "termId", "")));
                LinkedHashSet<String> busy = new LinkedHashSet<String>();
                for (Map<String, String> c : name.equals("usableTermList") ? kind("online") : new ArrayList<Map<String, String>>()) {
                    busy.addAll(ids(c.get("termIds")));
                }
                for (Map<String, String> t : records("term")) {
                    boolean match = has(rq, "name") ? "1".equals(t.get("isDepartment")) && t.get("name").contains(rq.get("name"))
                            : parent.equals(t.get("parent"));
                    if (match && !busy.contains(t.get("termId"))) {
                        Map<String, String> item = new LinkedHashMap<String, String>(t);
                        item.put("termName", t.get("name"));
                        found.add(item);
                    }
                }
                int size = Math.max(1, num(value(rq, "pageSize", "1000")));
                int from = Math.min(found.size(), (Math.max(1, num(value(rq, "currentPage", "1"))) - 1) * size);
                out.append("<total>").append(found.size()).append("</total>");
                list(out, name.equals("addressList") ? "dataList" : "termList", "item", found.subList(from, Math.min(found.size(), from + size)));
                return found.size() + " entries";
            }
            case "RoomAndFrameData": {
                List<Map<String, String>> found = new ArrayList<Map<String, String>>();
                for (Map<String, String> r : records("room")) {
                    if (rq.get("frameId").equals("r".equals(r.get("flag")) ? r.get("frame") : r.get("pId"))) {
                        found.add(r);
                    }
                }
                out.append("<total>").append(found.size()).append("</total>");
                list(out, "dataList", "room", found);
                return found.size() + " rooms/frames";
            }
            case "GetOrganizationZtree": {
                List<Map<String, String>> found = new ArrayList<Map<String, String>>();
                for (Map<String, String> t : records("term")) {
                    if (t.get("sip") == null && value(rq, "nnodeId", "").replaceFirst("^0$", "").equals(t.get("parent"))) { // the app asks for the top with "0"
                        boolean leaf = true;
                        for (Map<String, String> child : records("term")) {
                            leaf &= !(child.get("sip") == null && t.get("termId").equals(child.get("parent")));
                        }
                        Map<String, String> org = new LinkedHashMap<String, String>();
                        org.put("id", t.get("termId"));
                        org.put("name", t.get("name"));
                        org.put("status", leaf ? "0" : "1");
                        found.add(org);
                    }
                }
                list(out, "organizationList", "organization", found);
                return found.size() + " nodes";
            }
            case "GetTermDetails": {
                Map<String, String> term = find("term", "termId", rq.get("termId"));
                if (term == null) {
                    throw new Fail(10300, "终端不存在: " + rq.get("termId"));
                }
                Map<String, String> parent = find("term", "termId", term.get("parent"));
                Map<String, String> details = new LinkedHashMap<String, String>(term);
                details.put("termName", term.get("name"));
                details.put("roomName", term.get("name"));
                details.put("frameName", parent == null ? "" : parent.get("name"));
                details.put("email", term.containsKey("mail") ? term.get("mail") : "");
                fields(out, details);
                return term.get("name");
            }
            case "OAUrlServlet": {
                List<String> codes = new ArrayList<String>(), names = new ArrayList<String>(), urls = new ArrayList<String>();
                for (Map<String, String> flow : records("flow")) {
                    codes.add(flow.get("urlCode"));
                    names.add(flow.get("urlName"));
                    urls.add(flow.get("url"));
                }
                out.append("<urlCode>").append(escape(String.join(",", codes))).append("</urlCode><urlName>").append(escape(String.join(",", names)))
                        .append("</urlName><url>").append(escape(String.join(",", urls))).append("</url>");
                return codes.size() + " flows";
            }
            case "termConferList": {
                List<Map<String, String>> terms = terms(rq.get("termIds"));
                out.append("<termList>");
                for (Map<String, String> term : terms) {
                    List<Map<String, String>> day = new ArrayList<Map<String, String>>();
                    for (Map<String, String> c : records("conf")) {
                        if (!"past".equals(c.get("kind")) && ids(c.get("termIds")).contains(term.get("termId"))
                                && c.get("startTime").startsWith(rq.get("time"))) {
                            Map<String, String> item = shown(c, me);
                            item.put("startTime", c.get("startTime").substring(11));
                            item.put("endTime", c.get("endTime").substring(11));
                            day.add(item);
                        }
                    }
                    out.append("<term>");
                    fields(out, term);
                    list(out, "conferenceList", "conference", day);
                    out.append("</term>");
                }
                out.append("</termList>");
                return terms.size() + " terminals";
            }
            default:
                throw new Fail(404, "未知的服务: " + name);
        }
    }

    private Map<String, String> login(Map<String, String> rq) {
        if (has(rq, "ddToken")) {
            Map<String, String> user = find("user", "ddToken", rq.get("ddToken"));
            if (user == null) {
                throw new Fail(20501, "单点登录令牌无效");
            }
            return user;
        }
        String account = has(rq, "ticket") ? rq.get("ticket") : value(rq, "userName", "");
        Map<String, String> user = find("user", "account", account);
        if (has(rq, "ticket")) {
            if (user == null) {
                throw new Fail(20302, "用户不存在");
            }
            return user;
        }
        if (!has(rq, "userName") || !has(rq, "password")) {
            throw new Fail(20301, "用户名或密码为空");
        }
        String password = "1".equals(rq.get("isAes")) ? crypt(Cipher.DECRYPT_MODE, rq.get("password")) : rq.get("password");
        if (user == null) {
            throw new Fail(20302, "用户不存在");
        }
        if (!user.get("password").equals(password)) {
            throw new Fail(20303, "用户名和密码不匹配");
        }
        return user;
    }

    private String session(Map<String, String> user, String host, StringBuilder out) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("account"));
        Map<String, String> reply = new LinkedHashMap<String, String>(user);
        reply.put("userName", user.get("account"));
        reply.put("token", token);
        reply.put("versioncode", server().get("versioncode"));
        reply.put("androidUrl", "http://" + host + "/pcms/download/" + server().get("file"));
        fields(out, reply);
        return "user=" + user.get("account") + " userType=" + user.get("userType") + " token=" + token;
    }

    private Map<String, String> server() {
        return records("server").get(0);
    }

    private String conferences(StringBuilder out, String tag, String me, List<Map<String, String>> list) {
        List<Map<String, String>> shown = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : list) {
            shown.add(shown(c, me));
        }
        list(out, tag, "conference", shown);
        return list.size() + " conferences";
    }

    /** A conference as the app reads it: dates, status and whether the asking user may control it. */
    private static Map<String, String> shown(Map<String, String> c, String me) {
        Map<String, String> item = new LinkedHashMap<String, String>(c);
        item.remove("kind");
        item.remove("rating");
        item.put("startDate", c.get("startTime").substring(0, 10));
        item.put("endDate", c.get("endTime").substring(0, 10));
        item.put("status", String.valueOf(new int[]{1, 10, 15, 20}[Arrays.asList("booked", "online", "error", "past").indexOf(c.get("kind"))]));
        item.put("canControl", String.valueOf(me.equals(c.get("accountName"))));
        return item;
    }

    private Map<String, String> newConference(String me, Map<String, String> rq, String... copied) {
        Map<String, String> c = new LinkedHashMap<String, String>();
        c.put("conferId", String.valueOf(++nextId));
        c.put("conferNumber", "8" + nextId);
        c.put("accountName", me);
        c.put("accountId", me);
        c.put("recordStatus", "0");
        for (String field : copied) {
            c.put(field, value(rq, field, ""));
        }
        records("conf").add(c);
        return c;
    }

    private static void expect(Map<String, String> conf, String... kinds) {
        if (!Arrays.asList(kinds).contains(conf.get("kind"))) {
            throw new Fail(10300, "会议状态不允许此操作: " + conf.get("conferId"));
        }
    }

    private List<Map<String, String>> kind(String kind) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : records("conf")) {
            if (kind.equals(c.get("kind"))) {
                list.add(c);
            }
        }
        return list;
    }

    private List<Map<String, String>> terms(String csv) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (String id : ids(csv)) {
            Map<String, String> term = find("term", "termId", id);
            if (term != null) {
                Map<String, String> item = new LinkedHashMap<String, String>(term);
                item.put("termName", term.get("name"));
                list.add(item);
            }
        }
        return list;
    }

    private Map<String, String> find(String kind, String field, String value) {
        for (Map<String, String> record : records(kind)) {
            if (value != null && value.equals(record.get(field))) {
                return record;
            }
        }
        return null;
    }

    private static boolean has(Map<String, String> rq, String field) {
        return rq.get(field) != null && !rq.get(field).isEmpty() && !rq.get(field).equals("null");
    }

    private static String value(Map<String, String> rq, String field, String otherwise) {
        return has(rq, field) ? rq.get(field) : otherwise;
    }

    private static LinkedHashSet<String> ids(String csv) {
        LinkedHashSet<String> ids = new LinkedHashSet<String>();
        for (String id : (csv == null ? "" : csv).split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals("null")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String join(Iterable<String> ids) {
        return String.join(",", ids);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat(MINUTE).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm", seconds (if any) left off. */
    private static long millis(String time) {
        try {
            return new SimpleDateFormat(MINUTE).parse(time.trim().substring(0, 16)).getTime();
        } catch (ParseException | RuntimeException e) {
            throw new Fail(10300, "时间格式错误: " + time);
        }
    }
}

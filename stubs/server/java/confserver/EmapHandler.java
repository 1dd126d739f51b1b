package confserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BiPredicate;

/**
 * Stand-in for the EMAP sign-in service, which can't be had (used by cn.com.britevel.emap.sdk).
 * ConferenceServer serves it at /emap, checking accounts with its own users.
 * A request is a form POST whose field "xmas-json" holds {"sys":{apicode,...},"biz":{"reqdata":{...}}}.
 * <ul>
 * <li>apicode M0029000002 (LDAP sign-in): reqdata userName/userPass are checked against the users;
 * a match answers {"returnCode":"0","returnData":Base64 of {"userToken","validTime"}} with a new
 * token valid for two hours, anything else HTTP 401.</li>
 * <li>apicode M0029000007 (crash and error report): reqdata is kept, printed with its decoded
 * stack, and answered {"returnCode":"0"}.</li>
 * </ul>
 */
public class EmapHandler implements HttpHandler {

    private final BiPredicate<String, String> users;
    private final List<JsonObject> reports = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** @param users checks an account and its password */
    public EmapHandler(BiPredicate<String, String> users) {
        this.users = users;
    }

    /** The crash and error reports received so far (reqdata, info still Base64). */
    public List<JsonObject> reports() {
        return reports;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JsonObject request = JsonParser.parseString(formField(read(exchange.getRequestBody()), "xmas-json")).getAsJsonObject();
            String apicode = request.getAsJsonObject("sys").get("apicode").getAsString();
            JsonObject reqdata = request.getAsJsonObject("biz").getAsJsonObject("reqdata");
            if ("M0029000002".equals(apicode)) {
                String user = reqdata.get("userName").getAsString();
                if (users.test(user, reqdata.get("userPass").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.addProperty("userToken", UUID.randomUUID().toString());
                    data.addProperty("validTime", String.valueOf(System.currentTimeMillis() + 2 * 3600 * 1000L));
                    answer = "{\"returnCode\":\"0\",\"returnData\":\""
                            + Base64.getEncoder().encodeToString(data.toString().getBytes(StandardCharsets.UTF_8)) + "\"}";
                    System.out.println("EMAP stand-in: " + user + " signed in");
                } else {
                    status = 401;
                    answer = "wrong user or password";
                }
            } else if ("M0029000007".equals(apicode)) {
                reports.add(reqdata);
                String stack = new String(Base64.getDecoder().decode(reqdata.get("info").getAsString()), StandardCharsets.UTF_8);
                System.out.println("EMAP stand-in: " + reqdata.get("errorType").getAsString() + " report from "
                        + reqdata.get("username").getAsString() + " at " + reqdata.get("createTime").getAsString()
                        + " (" + reqdata.get("device").getAsString() + ", " + reqdata.get("OSInfo").getAsString() + "): "
                        + stack.split("\n")[0]);
                answer = "{\"returnCode\":\"0\"}";
            } else {
                status = 404;
                answer = "unknown apicode " + apicode;
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = "bad request: " + e;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String formField(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        throw new IllegalArgumentException("no " + name);
    }
}

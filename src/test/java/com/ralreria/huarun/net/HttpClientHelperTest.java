/*
 * Tests HttpClientHelper against a real JDK HttpServer bound to a free loopback port, created
 * before each test and stopped after it. Each context answers with a fixed status and body and
 * records the request method and body in received. send attaches a listener that records every
 * callback in calls, so each test compares both lists. A 200 gives success with the reply bytes,
 * another status gives fail with only its code, and a port with no listener gives netError.
 */
package com.ralreria.huarun.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpClientHelperTest {

    /**
     * Recreated for each test by startServer, so its port changes from test to test.
     */
    private HttpServer server;
    private final List<String> received = new ArrayList<String>();
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which base() reads back; a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ok", reply(200, "<login><result>200</result></login>"));
        server.createContext("/missing", reply(404, "not here"));
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    private HttpHandler reply(final int status, final String body) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The whole request body is read before replying, so received holds exactly what
                // the helper posted.
                received.add(exchange.getRequestMethod() + " " + new String(readAll(exchange.getRequestBody()), "utf-8"));
                byte[] bytes = body.getBytes("utf-8");
                // The exact byte count is given as the length, so the client receives a
                // fixed-length body.
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        };
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream; only the n bytes filled by each read are
        // copied.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends body to url and records each callback the helper makes. */
    private void send(String url, String body) throws IOException {
        HttpClientHelper helper = new HttpClientHelper();
        helper.setListener(new OnNetToolListener() {
            @Override
            public void netError() {
                calls.add("netError");
            }

            @Override
            public void netOperationFaile(int netGoodCode) {
                calls.add("fail " + netGoodCode);
            }

            @Override
            public void netOperationSuccess(byte[] data) {
                try {
                    calls.add("success " + new String(data, "utf-8"));
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        });
        // Every test asserts right after this returns, so the tests rely on sendData calling the
        // listener before it returns.
        helper.sendData(url, body.getBytes("utf-8"));
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Test
    public void status200PostsTheBodyAndHandsBackTheReply() throws IOException {
        send(base() + "/ok", "<login><userName>alice</userName></login>");

        // The body is posted unchanged, and the success callback gets the reply body as sent.
        assertEquals(Collections.singletonList("POST <login><userName>alice</userName></login>"), received);
        assertEquals(Collections.singletonList("success <login><result>200</result></login>"), calls);
    }

    @Test
    public void otherStatusReportsOnlyTheStatus() throws IOException {
        send(base() + "/missing", "x");

        // Only the status reaches the listener; the "not here" body is not passed on.
        assertEquals(Collections.singletonList("fail 404"), calls);
    }

    @Test
    public void refusedConnectionIsANetError() throws IOException {
        // Binding a socket and closing it gives a port that is very likely unused, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();

        send("http://127.0.0.1:" + port + "/ok", "x");

        assertEquals(Collections.singletonList("netError"), calls);
    }
}

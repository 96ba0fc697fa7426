package com.branefen.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the game's servers, which are not available here: one server on 127.0.0.1, HTTPS
 * on 443 and HTTP on 80, that answers the calls the app and its SDK make, computing each answer
 * from what the request carries. The runs point the game's host names at it (stubs/hosts) and
 * trust its certificate (stubs/make-certificate). It keeps every request it received.
 */
public class GameServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static GameServer instance;

    /**
     * One received call: the host it was sent to, its path, and its query and form parameters.
     */
    public static class Request {
        public final String host;
        public final String path;
        public final Map<String, String> params;

        Request(String host, String path, Map<String, String> params) {
            this.host = host;
            this.path = path;
            this.params = params;
        }
    }

    /**
     * The calls of one part of the servers: the answer to a call, or null when it is not its call.
     */
    interface Service {
        String answer(Request request) throws Exception;
    }

    private final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final AccountService accounts = new AccountService();
    private final PayService pay = new PayService(accounts);
    private final ReportService reports = new ReportService();
    private final List<Service> services = new ArrayList<Service>();

    private GameServer() {
        services.add(reports);
        services.add(accounts);
        services.add(pay);
    }

    /**
     * Starts the server once for the process.
     */
    public static synchronized GameServer start() throws Exception {
        if (instance == null) {
            GameServer server = new GameServer();
            server.listen();
            instance = server;
        }
        return instance;
    }

    public List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    /**
     * The last SMS code sent to a phone number, as the user reads it on the phone.
     */
    public String smsCode(String phone) {
        return accounts.smsCode(phone);
    }

    /**
     * Marks an order paid, as the pay provider would after a payment.
     */
    public void markPaid(String orderId) {
        pay.markPaid(orderId);
    }

    /**
     * Sets the start-up configuration's floating ball on or off (on until set).
     */
    public void setFloatShown(boolean shown) {
        reports.floatShown = shown;
    }

    /**
     * Sets how often, in seconds, the online time is to be reported (60 until set).
     */
    public void setOnlineTimeRate(int seconds) {
        reports.onlineTimeRate = seconds;
    }

    /**
     * The requests received on a host and path, oldest first.
     */
    public List<Request> requests(String host, String path) {
        List<Request> found = new ArrayList<Request>();
        for (Request request : requests) {
            if (request.host.equals(host) && request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void listen() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                answer(exchange);
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("standin.keystore"));
        keyStore.load(in, password);
        in.close();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
    }

    private void answer(HttpExchange exchange) {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            parse(new String(body.toByteArray(), UTF8), params);
            Request request = new Request(host, exchange.getRequestURI().getPath(), params);
            requests.add(request);

            String answer = route(request);
            int status = answer == null ? 404 : 200;
            byte[] bytes = (answer == null ? "not found" : answer).getBytes(UTF8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            exchange.close();
        }
    }

    private static void parse(String encoded, Map<String, String> params) throws Exception {
        if (encoded == null || encoded.length() == 0) {
            return;
        }
        for (String pair : encoded.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /**
     * The answer to a call, or null for an address this server does not know.
     */
    private String route(Request request) throws Exception {
        for (Service service : services) {
            String answer = service.answer(request);
            if (answer != null) {
                return answer;
            }
        }
        return null;
    }

    /**
     * An answer of the SDK's servers: code 1 with the data, or another code with the reason.
     */
    static String answer(int code, String msg, Object data) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data == null ? "" : data);
        return answer.toString();
    }

    static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}

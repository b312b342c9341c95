/*
 * Stand-in for the dating site's account server, which can't be had here. Written from the app's
 * calls in AuthAPI alone; plain JDK. It serves POST login, facebooklogin, forgotpassword and GET
 * checktokenexpiry, refreshtoken, logout under /api/v1/ on 127.0.0.1, with accounts read from
 * stubs/accounts.txt and tokens kept in memory. Run alone from the project root:
 *   java stubs/accountserver/AccountServer.java [port] [token lifetime in seconds]
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves JSON account calls over HTTP on the loopback address: each request under /api/v1/ is
 * counted, answered with 401 unless it carries the fixed Basic authorization, and then dispatched
 * on its method and path. Logins are checked against accounts read once at construction from a
 * whitespace-separated file (email matched in lower case, password, and "yes" for blocked), and
 * they issue random tokens held in memory with an end time that the token calls check. start must
 * run before baseUrl or stop, since both read the server it creates. Every reply is a JSON object
 * with success "1" or "0", carrying either tokens or an error code.
 */
public class AccountServer {

    /** The pair the app sends as Basic authorization (Constants.TASS_APP_USER). */
    static final String APP_USER = "API_USER:API_PASSWORD";
    static final String BASIC_AUTHORIZATION =
            "Basic " + Base64.getEncoder().encodeToString(APP_USER.getBytes(StandardCharsets.UTF_8));
    static final String BASE_PATH = "/api/v1/";

    static final int WRONG_CREDENTIALS = 1;
    static final int UNKNOWN_EMAIL = 2;
    static final int TOKEN_NOT_LIVE = 3;
    static final int ACCOUNT_BLOCKED = 4;
    static final int NOT_AUTHORIZED = 5;

    private record Account(String password, boolean blocked) {
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** Live access tokens and the moment each one ends. */
    private final Map<String, Instant> tokens = new ConcurrentHashMap<>();
    private final Duration tokenLifetime;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger calls = new AtomicInteger();
    private HttpServer server;

    public AccountServer(Path accountsFile, Duration tokenLifetime) throws IOException {
        this.tokenLifetime = tokenLifetime;
        for (String line : Files.readAllLines(accountsFile)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 3 && !line.startsWith("#")) {
                accounts.put(fields[0].toLowerCase(), new Account(fields[1], fields[2].equals("yes")));
            }
        }
    }

    /** Starts serving on 127.0.0.1 at the given port (0 picks a free one); baseUrl() tells which. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests reached the server, so a run can see that none was sent. */
    public int calls() {
        return calls.get();
    }

    /** The base URL that the app is pointed at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        calls.incrementAndGet();
        String call = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
        if (!BASIC_AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            reply(exchange, 401, error(NOT_AUTHORIZED, "Not authorized"));
            return;
        }
        boolean post = exchange.getRequestMethod().equals("POST");
        Map<String, String> form = post ? form(exchange) : Map.of();
        String token = exchange.getRequestHeaders().getFirst("X-ACCESS-TOKEN");
        switch (post + " " + call) {
            case "true login" -> login(exchange, form.get("email"), form.get("password"));
            case "true facebooklogin" -> login(exchange, form.get("email"), null);
            case "true forgotpassword" -> {
                if (accounts.containsKey(lower(form.get("email")))) reply(exchange, 200, success(null, null));
                else reply(exchange, 404, error(UNKNOWN_EMAIL, "Unknown email"));
            }
            case "false checktokenexpiry" -> reply(exchange, 200, isLive(token) ? success(null, null) : notLive());
            case "false refreshtoken" -> reply(exchange, 200, isLive(token) ? success(null, newToken()) : notLive());
            case "false logout" -> {
                if (isLive(token) && tokens.remove(token) != null) reply(exchange, 200, success(null, null));
                else reply(exchange, 401, notLive());
            }
            default -> reply(exchange, 404, error(0, "No such call"));
        }
    }

    /** With a null password (Facebook login) the known, unblocked email alone is enough. */
    private void login(HttpExchange exchange, String email, String password) throws IOException {
        Account account = accounts.get(lower(email));
        if (account == null || (password != null && !account.password().equals(password))) {
            reply(exchange, 401, error(WRONG_CREDENTIALS, "Wrong email or password"));
        } else if (account.blocked()) {
            reply(exchange, 403, error(ACCOUNT_BLOCKED, "Account is blocked"));
        } else {
            String token = newToken();
            tokens.put(token, Instant.now().plus(tokenLifetime));
            reply(exchange, 200, success(token, null));
        }
    }

    private boolean isLive(String token) {
        Instant end = token == null ? null : tokens.get(token);
        return end != null && Instant.now().isBefore(end);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String success(String accessToken, String refreshToken) {
        return "{\"success\":\"1\",\"data\":{\"accessToken\":" + quote(accessToken)
                + ",\"refreshToken\":" + quote(refreshToken) + "}}";
    }

    private static String notLive() {
        return error(TOKEN_NOT_LIVE, "Token is not live");
    }

    private static String error(int code, String message) {
        return "{\"success\":\"0\",\"error\":{\"code\":" + code + ",\"message\":" + quote(message) + "}}";
    }

    /** Tokens and messages here hold no quote or backslash, so quoting is enough. */
    private static String quote(String s) {
        return s == null ? "null" : "\"" + s + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Duration lifetime = Duration.ofSeconds(args.length > 1 ? Long.parseLong(args[1]) : 3600);
        AccountServer accountServer = new AccountServer(Path.of("stubs/accounts.txt"), lifetime);
        accountServer.start(port);
        System.out.println("Account server stand-in at " + accountServer.baseUrl());
    }
}

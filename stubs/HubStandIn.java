/*
 * Stand-in for the cloud grid hub, which can't be had here: a plain W3C WebDriver endpoint on
 * 127.0.0.1 that keeps sessions without any browser and records the browserstack_executor actions
 * (setSessionName, annotate, setSessionStatus) that the listener and updateStatus() send, printing
 * one line for each. It answers only new session, execute/sync and delete session.
 *
 * Run with the project's dependency classpath (see README):
 *   java -cp "$(cat target/classpath.txt)" stubs/HubStandIn.java [port, default 4444]
 */

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unchecked")
public class HubStandIn {

    private static final String EXECUTOR = "browserstack_executor:";
    private static final ObjectMapper JSON = new ObjectMapper();
    /** Ids of the open sessions. */
    private static final Set<String> sessions = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 4444;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/wd/hub/session", HubStandIn::handle);
        server.start();
        System.out.println("hub stand-in listening on http://127.0.0.1:" + port + "/wd/hub");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("/+$", "").split("/");
        String method = exchange.getRequestMethod();
        // No credentials or headers are read, unlike the real hub, which requires a user name and
        // access key.
        Map body = "POST".equals(method) ? JSON.readValue(exchange.getRequestBody(), Map.class) : Map.of();
        if (path.length == 4 && "POST".equals(method)) {
            newSession(exchange, body);
        } else if (path.length > 4 && !sessions.contains(path[4])) {
            error(exchange, 404, "invalid session id", "no such session");
        } else if (path.length == 5 && "DELETE".equals(method)) {
            record(path[4], "session closed");
            sessions.remove(path[4]);
            reply(exchange, 200, null);
        } else if (path.length == 7 && "POST".equals(method) && "execute".equals(path[5]) && "sync".equals(path[6])) {
            execute(exchange, path[4], String.valueOf(body.get("script")));
        } else {
            error(exchange, 404, "unknown command", method + " " + exchange.getRequestURI().getPath());
        }
    }

    private static void newSession(HttpExchange exchange, Map body) throws IOException {
        // Only the first firstMatch entry is merged over alwaysMatch, and nothing is checked,
        // whereas a W3C remote end tries each entry in turn and rejects capabilities it cannot
        // match.
        Map requested = (Map) body.getOrDefault("capabilities", Map.of());
        Map capabilities = new HashMap((Map) requested.getOrDefault("alwaysMatch", Map.of()));
        List firstMatch = (List) requested.getOrDefault("firstMatch", List.of());
        if (!firstMatch.isEmpty()) {
            capabilities.putAll((Map) firstMatch.get(0));
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.add(id);
        record(id, "session created with " + capabilities);
        // The reply echoes the requested capabilities as they are, while the real hub answers with
        // those of the browser it actually started.
        reply(exchange, 200, Map.of("sessionId", id, "capabilities", capabilities));
    }

    private static void execute(HttpExchange exchange, String id, String script) throws IOException {
        // Any other script fails here, where the real hub would run it in the session's browser.
        if (!script.startsWith(EXECUTOR)) {
            error(exchange, 500, "unsupported operation", "no browser here; only " + EXECUTOR + " scripts");
            return;
        }
        Map command;
        try {
            command = JSON.readValue(script.substring(EXECUTOR.length()), Map.class);
        } catch (IOException e) {
            error(exchange, 500, "javascript error", "executor arguments are not JSON: " + e.getMessage());
            return;
        }
        Map arguments = (Map) command.getOrDefault("arguments", Map.of());
        switch (String.valueOf(command.get("action"))) {
            case "setSessionName":
                record(id, "name set to " + arguments.get("name"));
                break;
            case "annotate":
                record(id, "annotation [" + arguments.get("level") + "] " + arguments.get("data"));
                break;
            case "setSessionStatus":
                record(id, "status " + arguments.get("status") + (arguments.containsKey("reason") ? ", reason: " + arguments.get("reason") : ""));
                break;
            default:
                error(exchange, 500, "invalid argument", "unknown executor action " + command.get("action"));
                return;
        }
        reply(exchange, 200, null);
    }

    private static void record(String id, String action) {
        System.out.println("session " + id + ": " + action);
    }

    private static void error(HttpExchange exchange, int code, String error, String message) throws IOException {
        reply(exchange, code, Map.of("error", error, "message", message, "stacktrace", ""));
    }

    private static void reply(HttpExchange exchange, int code, Object value) throws IOException {
        Map answer = new HashMap();
        answer.put("value", value);
        byte[] bytes = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}

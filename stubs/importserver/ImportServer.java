/*
 * A plain stand-in for the server's "imports" resource, which cannot be had here. It listens on
 * loopback, holds imports in memory and a store of merged entities, and computes every answer
 * from what was posted to it. Settings: the port (0 takes a free one) and an optional access token.
 */
package importserver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the imports resource from memory on loopback, one request at a time because handle is
 * synchronized. When a token is set, a request must carry exactly that Bearer header. Its path
 * after /imports gives an import id and an optional action, which answer dispatches on. A null
 * answer becomes 404; any other answer is written as JSON, cut to the fields parameter and, for
 * lists, to the skip and top window. A posted entity conflicts with stored ones of its type that
 * share a name, key or email. Merging stores only entities that meet none, then drops the import.
 */
public class ImportServer implements HttpHandler {
    private static final List<String> MATCHED_FIELDS = List.of("name", "key", "email");

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, Map<String, List<Map<String, Object>>>> imports = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    private final String token;
    private int lastId;

    private ImportServer(String token) {
        this.token = token;
    }

    public static HttpServer start(int port, String token) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/imports", new ImportServer(token));
        server.start();
        return server;
    }

    /** Arguments: the port, then the access token that requests must carry, if any. */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("Serving /imports on http://localhost:" + server.getAddress().getPort());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            if (token != null && !("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            String[] path = exchange.getRequestURI().getPath().replaceFirst("^/imports/?", "").split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Object answer = answer(exchange.getRequestMethod(), path, exchange, query);
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = mapper.writeValueAsBytes(answer);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private Object answer(String method, String[] path, HttpExchange exchange, Map<String, String> query) throws IOException {
        String id = path[0];
        if (id.isEmpty()) {
            if (method.equals("POST")) {
                id = String.valueOf(++lastId);
                imports.put(id, mapper.readValue(exchange.getRequestBody(), new TypeReference<Map<String, List<Map<String, Object>>>>() {}));
                return fields(importOf(id), query);
            }
            return method.equals("GET") ? page("imports", imports.keySet().stream().map(ImportServer::importOf).toList(), query) : null;
        }
        Map<String, List<Map<String, Object>>> entities = imports.get(id);
        if (entities == null) {
            return null;
        }
        String action = path.length > 1 ? method + " " + path[1] : method;
        switch (action) {
            case "GET":
                return fields(importOf(id), query);
            case "DELETE":
                imports.remove(id);
                return fields(importOf(id), query);
            case "GET conflicts":
                return page("conflicts", conflicts(id, entities), query);
            case "POST merge":
                entities.forEach((type, list) -> list.stream().filter(remote -> meeting(type, remote) == null)
                        .forEach(remote -> store.computeIfAbsent(type, t -> new ArrayList<>()).add(remote)));
                imports.remove(id);
                return fields(importOf(id), query);
            default:
                return null;
        }
    }

    private static Map<String, Object> importOf(String id) {
        return Map.of("id", id);
    }

    private List<Map<String, Object>> conflicts(String importId, Map<String, List<Map<String, Object>>> entities) {
        List<Map<String, Object>> conflicts = new ArrayList<>();
        entities.forEach((type, list) -> {
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> remote = list.get(i);
                Map<String, Object> local = meeting(type, remote);
                if (local != null) {
                    conflicts.add(Map.of("id", importId + "-" + type + "-" + i, "type", type,
                            "local", local, "remote", remote, "matches", matches(local, remote)));
                }
            }
        });
        return conflicts;
    }

    /** The first stored entity of the type that meets the given one by name, key or email. */
    private Map<String, Object> meeting(String type, Map<String, Object> remote) {
        return store.getOrDefault(type, List.of()).stream()
                .filter(local -> !matches(local, remote).isEmpty()).findFirst().orElse(null);
    }

    private static List<Map<String, Object>> matches(Map<String, Object> local, Map<String, Object> remote) {
        List<Map<String, Object>> matches = new ArrayList<>();
        for (String field : MATCHED_FIELDS) {
            Object value = remote.get(field);
            if (value != null && value.equals(local.get(field))) {
                matches.add(Map.of("name", field, "value", value));
            }
        }
        return matches;
    }

    /** The items in the window of skip and top, each with only the fields asked for. */
    private static Map<String, Object> page(String element, List<Map<String, Object>> items, Map<String, String> query) {
        int skip = Math.min(Integer.parseInt(query.getOrDefault("skip", "0")), items.size());
        int top = Math.min(Integer.parseInt(query.getOrDefault("top", String.valueOf(items.size()))), items.size() - skip);
        return Map.of(element, items.subList(skip, skip + top).stream().map(item -> fields(item, query)).toList());
    }

    private static Map<String, Object> fields(Map<String, Object> item, Map<String, String> query) {
        Map<String, Object> kept = new LinkedHashMap<>(item);
        if (query.containsKey("fields")) {
            kept.keySet().retainAll(Arrays.asList(query.get("fields").split(",")));
        }
        return kept;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }
}

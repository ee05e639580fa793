// Stand-in for the app's servers, which cannot be had here: the manager REST API (app status,
// entitlement, push registration), the dynamic resources zip, the content packages and the catalog
// GraphQL server. It answers from the data folder it is given (data/kiosk.json, the resources
// folder and one folder per content package, zipped on request) and keeps logins, push tokens and
// store purchases in memory. JDK only; run it with `java stubs/server/StandInServer.java` (README).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    /** A field whose value depends on the GraphQL arguments (or is computed when asked for). */
    interface Field {
        Object get(Map<String, Object> args);
    }

    record Reply(int status, String type, byte[] body) {}

    static final class Session {
        final String user;
        final String refreshToken = UUID.randomUUID().toString();
        volatile String accessToken = UUID.randomUUID().toString();

        Session(String user) {
            this.user = user;
        }
    }

    static final class GraphQLError extends RuntimeException {
        GraphQLError(String message) {
            super(message);
        }
    }

    private final Path dataDir;
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** deviceId -> productId -> time of purchase (Google Play receipts the app sent). */
    private final Map<String, Map<String, Instant>> purchases = new ConcurrentHashMap<>();
    /** deviceId + "\n" + productId -> the user the purchase is assigned to. */
    private final Map<String, String> owners = new ConcurrentHashMap<>();
    /** deviceId -> issue ids unlocked by consumed publication products. */
    private final Map<String, Set<String>> unlocks = new ConcurrentHashMap<>();

    StandInServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        Path dir = Path.of(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        if (!Files.isRegularFile(dir.resolve("kiosk.json"))) {
            throw new IllegalArgumentException("No kiosk.json in " + dir.toAbsolutePath());
        }
        StandInServer server = new StandInServer(dir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/ with data from " + dir.toAbsolutePath());
    }

    // ---------------------------------------------------------------- HTTP

    final class Req {
        final HttpExchange ex;
        final String method;
        final String path;
        final Map<String, String> params;
        final String body;
        final String baseUrl;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            params = parseForm(ex.getRequestURI().getRawQuery());
            body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseForm(body));
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        String param(String name) {
            return params.get(name);
        }

        /** The entitlement token of the `Authorization: Token …` header, if any. */
        String headerToken() {
            String value = ex.getRequestHeaders().getFirst("Authorization");
            return value != null && value.startsWith("Token ") ? value.substring(6) : null;
        }
    }

    private void handle(HttpExchange ex) {
        Reply reply;
        try {
            reply = route(new Req(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, String.valueOf(e));
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status());
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            if (reply.body().length > 0) {
                ex.getResponseBody().write(reply.body());
            }
        } catch (IOException e) {
            System.out.println("Reply not sent: " + e);
        } finally {
            ex.close();
        }
    }

    private Reply route(Req r) throws IOException {
        Map<String, Object> data = load(r.baseUrl);
        switch (r.method + " " + r.path) {
            case "GET /v2/app/status": return appStatus(r, data);
            case "POST /v3/entitlement/login": return login(r, data);
            case "GET /v3/entitlement/verifyLogin": return verifyLogin(r, data);
            case "POST /v2/entitlement/logout": return logout(r);
            case "POST /entitlement/oauth/refresh": return refresh(r, data);
            case "POST /v2/push/register": return registerPush(r);
            case "POST /graphql": return graphql(r, data);
            case "GET /resources.zip": return zip(dataDir.resolve(str(map(data, "app"), "resources")));
            default: break;
        }
        String[] seg = r.path.split("/");
        if (r.method.equals("GET") && seg.length == 5 && seg[1].equals("packages")) {
            return contentPackage(r, data, seg[2], seg[3]);
        }
        if (r.method.equals("GET") && seg.length > 2 && seg[1].equals("files")) {
            return file(dataDir.resolve("files"), r.path.substring("/files/".length()));
        }
        if (r.method.equals("GET") && seg.length >= 4 && seg[1].equals("share")) {
            return sharePage(data, seg[3]);
        }
        return text(404, "Not found: " + r.path);
    }

    /** kiosk.json, read anew for each request, with `{baseUrl}` replaced by this server's URL. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> load(String baseUrl) throws IOException {
        String json = Files.readString(dataDir.resolve("kiosk.json"), StandardCharsets.UTF_8);
        return (Map<String, Object>) Json.parse(json.replace("{baseUrl}", baseUrl));
    }

    static Reply text(int status, String body) {
        return new Reply(status, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }

    // ---------------------------------------------------------------- manager REST

    /** The app guard: 403 for another app, 426 (body: the update URL) below minVersion, else the AppConfig. */
    private Reply appStatus(Req r, Map<String, Object> data) throws IOException {
        Map<String, Object> app = map(data, "app");
        if (!str(app, "id").equals(r.param("app_id"))) {
            return text(403, "Unknown app: " + r.param("app_id"));
        }
        if (compareVersions(Objects.toString(r.param("app_version"), "0"), str(app, "minVersion")) < 0) {
            return text(426, str(app, "updateUrl"));
        }
        Map<String, Object> config = new LinkedHashMap<>(map(app, "config"));
        Path resources = dataDir.resolve(str(app, "resources"));
        config.put("resourcesUrl", r.baseUrl + "/resources.zip");
        config.put("resourcesLastModified", lastModified(resources));
        return json(200, config);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        Matcher m = Pattern.compile("^\\d+").matcher(parts[i]);
        return m.find() ? Integer.parseInt(m.group()) : 0;
    }

    /** Password login, or (no password) login with the code an OAuth login handed out. */
    private Reply login(Req r, Map<String, Object> data) {
        String username = Objects.toString(r.param("username"), "");
        String password = r.param("password");
        Map<String, Object> user = null;
        for (Object o : list(data, "users")) {
            boolean match = password == null || password.isBlank()
                    ? !username.isEmpty() && username.equals(str(o, "loginCode"))
                    : username.equals(str(o, "username")) && password.equals(str(o, "password"));
            if (match) {
                user = asMap(o);
            }
        }
        if (user == null) {
            return json(401, Map.of("errorCode", 2, "errorMessage", "Wrong username or password"));
        }
        if (bool(user, "deactivated")) {
            return json(401, Map.of("errorCode", 3, "errorMessage", "The user is deactivated"));
        }
        Session session = new Session(str(user, "username"));
        sessions.add(session);
        return json(200, loginResult(session, user));
    }

    private Reply verifyLogin(Req r, Map<String, Object> data) {
        Session session = sessionByAccessToken(r.param("accessToken"));
        Map<String, Object> user = session == null ? null : user(data, session.user);
        if (user == null || bool(user, "deactivated")) {
            return json(403, Map.of("errorCode", 4, "errorMessage", "The access token is not valid"));
        }
        return json(200, loginResult(session, user));
    }

    /** The app sends the refresh token when it has one, else the access token; both end the session. */
    private Reply logout(Req r) {
        String token = r.param("accessToken");
        sessions.removeIf(s -> s.refreshToken.equals(token) || s.accessToken.equals(token));
        return text(200, "");
    }

    private Reply refresh(Req r, Map<String, Object> data) {
        String token = r.param("refreshToken");
        Session session = sessions.stream().filter(s -> s.refreshToken.equals(token)).findFirst().orElse(null);
        Map<String, Object> user = session == null ? null : user(data, session.user);
        if (user == null || bool(user, "deactivated")) {
            return json(403, Map.of("errorCode", 4, "errorMessage", "The refresh token is not valid"));
        }
        session.accessToken = UUID.randomUUID().toString();
        return json(200, loginResult(session, user));
    }

    private static Map<String, Object> loginResult(Session session, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("accessToken", session.accessToken);
        out.put("refreshToken", session.refreshToken);
        out.put("roles", list(user, "roles"));
        return out;
    }

    private Session sessionByAccessToken(String token) {
        return token == null ? null : sessions.stream().filter(s -> s.accessToken.equals(token)).findFirst().orElse(null);
    }

    private static Map<String, Object> user(Map<String, Object> data, String username) {
        return byKey(list(data, "users"), "username", username);
    }

    private Reply registerPush(Req r) {
        String token = r.param("token");
        if (token == null || token.isBlank()) {
            return text(400, "token missing");
        }
        pushTokens.put(Objects.toString(r.param("device_id"), ""), token);
        return text(200, "");
    }

    // ---------------------------------------------------------------- files and zips

    /** The content package zip {bundleId}: a preview's and a free issue's for everyone, else for who has the issue. */
    private Reply contentPackage(Req r, Map<String, Object> data, String kioskId, String bundleId) throws IOException {
        Path folder = dataDir.resolve("packages").resolve(bundleId).normalize();
        if (!kioskId.equals(kioskId(data)) || !folder.startsWith(dataDir.resolve("packages")) || !Files.isDirectory(folder)) {
            return text(404, "No content package " + bundleId);
        }
        for (Object issue : list(data, "issues")) {
            if (strings(issue, "contentBundles").contains(bundleId) || strings(issue, "assets").contains(bundleId)) {
                Ctx ctx = packageContext(r, data);
                return bool(issue, "free") || !ctx.purchasedBy(asMap(issue)).isEmpty() ? zip(folder) : text(403, "Not purchased");
            }
            Object preview = get(issue, "preview");
            if (preview != null && (strings(preview, "contentBundles").contains(bundleId) || strings(preview, "assets").contains(bundleId))) {
                return zip(folder);
            }
        }
        return text(404, "No issue has the content package " + bundleId);
    }

    /** Who asks for a package: the receipt of the content URL, the device id and the entitlement header. */
    private Ctx packageContext(Req r, Map<String, Object> data) {
        String type = Objects.toString(r.param("providerType"), "");
        String receipt = Objects.toString(r.param("receipt"), "");
        String token = type.equals("entitlement") ? receipt : r.headerToken();
        List<String> codes = type.equals("subscriptionCode")
                ? List.of(receipt.replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").split(","))
                : List.of();
        return new Ctx(data, r.param("device_id"), token, codes, type.equals("account") ? receipt : null);
    }

    private static Reply file(Path root, String relative) throws IOException {
        Path file = root.resolve(relative).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return text(404, "Not found: " + relative);
        }
        String type = Objects.toString(Files.probeContentType(file), "application/octet-stream");
        return new Reply(200, type, Files.readAllBytes(file));
    }

    private Reply sharePage(Map<String, Object> data, String issueId) {
        Map<String, Object> issue = byKey(list(data, "issues"), "id", issueId);
        if (issue == null) {
            return text(404, "No issue " + issueId);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(str(issue, "name"))
                + "</title></head><body><h1>" + escape(str(issue, "name")) + "</h1><p>"
                + escape(Objects.toString(get(issue, "description"), "")) + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply zip(Path folder) throws IOException {
        if (!Files.isDirectory(folder)) {
            return text(404, "Not found: " + folder.getFileName());
        }
        return new Reply(200, "application/zip", zipBytes(folder));
    }

    /** The folder's files, zipped with paths relative to it (in name order, so the size is stable). */
    static byte[] zipBytes(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> files = Files.walk(folder)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                ZipEntry entry = new ZipEntry(folder.relativize(file).toString().replace('\\', '/'));
                entry.setTime(Files.getLastModifiedTime(file).toMillis());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The newest modification time of the folder's files (ms), the version of the resources. */
    static long lastModified(Path folder) throws IOException {
        try (Stream<Path> files = Files.walk(folder)) {
            long newest = 0;
            for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                newest = Math.max(newest, Files.getLastModifiedTime(file).toMillis());
            }
            return newest;
        }
    }

    private static String kioskId(Map<String, Object> data) {
        Object id = get(map(map(map(data, "app"), "config"), "settings"), "kioskId");
        return id != null ? id.toString() : str(map(data, "app"), "id");
    }

    // ---------------------------------------------------------------- GraphQL

    @SuppressWarnings("unchecked")
    private Reply graphql(Req r, Map<String, Object> data) {
        Map<String, Object> request;
        try {
            request = (Map<String, Object>) Json.parse(r.body);
        } catch (RuntimeException e) {
            return text(400, "The body is not a GraphQL request: " + e.getMessage());
        }
        Map<String, Object> variables = request.get("variables") instanceof Map
                ? (Map<String, Object>) request.get("variables") : new LinkedHashMap<>();
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            Gql.Doc doc = new Gql(str(request, "query")).document();
            Gql.Op op = doc.operation((String) request.get("operationName"));
            // Any operation kind other than "mutation" runs against the query root here, so a
            // subscription operation is answered like a query. GraphQL runs subscriptions against
            // their own root type.
            Map<String, Object> root = op.kind().equals("mutation") ? mutationRoot(data) : queryRoot(data);
            out.put("data", Gql.complete(root, op.selections(), doc, variables));
        } catch (GraphQLError e) {
            // Any error here drops the whole result: `data` becomes null and the error carries
            // only a message. GraphQL keeps the data of the fields that did resolve and gives each
            // field error a `path`, and usually `locations` too.
            out.put("data", null);
            out.put("errors", List.of(Map.of("message", e.getMessage())));
        }
        return json(200, out);
    }

    private Map<String, Object> queryRoot(Map<String, Object> data) {
        Map<String, Object> root = node("Query");
        root.put("catalog", (Field) args -> context(data, args).catalog());
        return root;
    }

    private Map<String, Object> mutationRoot(Map<String, Object> data) {
        Map<String, Object> root = node("Mutation");
        root.put("subscriptionCodes", (Field) args -> context(data, args).checkCodes(strings(args, "codes")));
        root.put("googlePlayReceipts", (Field) args -> context(data, args).consumeReceipts(list(args, "receipts"), map(args, "consumeOptions")));
        root.put("assignLocalPurchases", (Field) args -> context(data, args).assign(str(args, "accountAccessToken"), str(args, "assignmentMode")));
        return root;
    }

    /** The caller of a GraphQL operation: its app (checked), device and authorization. */
    private Ctx context(Map<String, Object> data, Map<String, Object> args) {
        Map<String, Object> app = map(data, "app");
        Map<String, Object> appInfo = map(args, "appInfo");
        if (appInfo == null || !str(app, "id").equals(get(appInfo, "appId"))
                || !str(app, "apiKey").equals(get(appInfo, "apiKey"))) {
            throw new GraphQLError("Unknown app or API key");
        }
        Map<String, Object> auth = map(args, "authorization");
        return new Ctx(data, (String) get(map(args, "deviceInfo"), "deviceId"), (String) get(auth, "accessToken"),
                strings(auth, "subscriptionCodes"), (String) get(auth, "accountAccessToken"));
    }

    /** One caller's view of the catalog: what the entitlement, codes, store and account purchases unlock. */
    final class Ctx {
        final Map<String, Object> data;
        final String deviceId;
        final Map<String, Object> user;
        final Map<String, Object> account;
        final List<Map<String, Object>> codes;

        Ctx(Map<String, Object> data, String deviceId, String accessToken, List<String> codes, String accountToken) {
            this.data = data;
            this.deviceId = Objects.toString(deviceId, "");
            this.user = userOf(accessToken);
            this.account = userOf(accountToken);
            this.codes = codes.stream().map(this::validCode).filter(Objects::nonNull).collect(Collectors.toList());
        }

        private Map<String, Object> userOf(String token) {
            Session session = sessionByAccessToken(token);
            Map<String, Object> u = session == null ? null : user(data, session.user);
            return u == null || bool(u, "deactivated") ? null : u;
        }

        private Map<String, Object> validCode(String code) {
            Map<String, Object> c = byKey(list(data, "subscriptionCodes"), "code", code);
            return c != null && (get(c, "validUntil") == null || instant(str(c, "validUntil")).isAfter(Instant.now())) ? c : null;
        }

        Map<String, Instant> devicePurchases() {
            return purchases.getOrDefault(deviceId, Map.of());
        }

        /** The purchases assigned to the account (on any device). */
        Map<String, Instant> accountPurchases() {
            Map<String, Instant> out = new HashMap<>();
            if (account != null) {
                owners.forEach((key, owner) -> {
                    String[] deviceAndProduct = key.split("\n", 2);
                    Instant at = purchases.getOrDefault(deviceAndProduct[0], Map.of()).get(deviceAndProduct[1]);
                    if (owner.equals(str(account, "username")) && at != null) {
                        out.put(deviceAndProduct[1], at);
                    }
                });
            }
            return out;
        }

        /** How the caller has the issue (PurchaseOption names); empty when it has not. */
        List<String> purchasedBy(Map<String, Object> issue) {
            Set<String> by = new LinkedHashSet<>();
            String publicationId = str(issue, "publicationId");
            Map<String, Object> publication = byKey(list(data, "publications"), "id", publicationId);
            String productId = (String) get(issue, "productId");
            if (user != null && !Collections.disjoint(list(user, "roles"), list(publication, "entitlementRoles"))) {
                by.add("ENTITLEMENT");
            }
            if (codes.stream().anyMatch(c -> strings(c, "publicationIds").contains(publicationId))) {
                by.add("SUBSCRIPTION_CODE");
            }
            Map<String, Instant> device = devicePurchases();
            if (productId != null && device.containsKey(productId)) {
                by.add("APP_STORE_PURCHASE");
            }
            if (subscribed(device, publicationId)) {
                by.add("APP_STORE_SUBSCRIPTION");
            }
            if (unlocks.getOrDefault(deviceId, Set.of()).contains(str(issue, "id")) || backIssueUnlocked(device, issue)) {
                by.add("PUBLICATION_PRODUCT");
            }
            Map<String, Instant> accountOwned = accountPurchases();
            if (productId != null && accountOwned.containsKey(productId) || subscribed(accountOwned, publicationId)) {
                by.add("ACCOUNT");
            }
            return new ArrayList<>(by);
        }

        private boolean subscribed(Map<String, Instant> owned, String publicationId) {
            return list(data, "subscriptions").stream().anyMatch(s -> strings(s, "publicationIds").contains(publicationId)
                    && owned.containsKey(str(s, "productId")) && expiry(s, owned.get(str(s, "productId"))).isAfter(Instant.now()));
        }

        private boolean backIssueUnlocked(Map<String, Instant> owned, Map<String, Object> issue) {
            return list(data, "publicationProducts").stream().anyMatch(p -> "BACK_ISSUE_COMPLETION".equals(get(p, "type"))
                    && owned.containsKey(str(p, "productId")) && strings(p, "publicationIds").contains(str(issue, "publicationId"))
                    && (bool(p, "includesLatestIssue") || !str(issue, "id").equals(currentIssueId(str(issue, "publicationId")))));
        }

        /** The newest published issue of the publication. */
        String currentIssueId(String publicationId) {
            return list(data, "issues").stream()
                    .filter(i -> publicationId.equals(get(i, "publicationId")) && !bool(i, "comingSoon"))
                    .max(Comparator.comparing(i -> instant(str(i, "publicationDate"))))
                    .map(i -> str(i, "id")).orElse(null);
        }

        Map<String, Object> catalog() {
            Map<String, Object> c = node("Catalog");
            c.put("issuesConnection", (Field) a -> connection("CatalogIssuesConnection", issues(null), a));
            c.put("publicationsConnection", (Field) a -> connection("CatalogPublicationsConnection", nodes("publications", this::publication), a));
            c.put("categoriesConnection", (Field) a -> connection("CatalogCategoriesConnection", nodes("categories", this::category), a));
            c.put("subscriptionsConnection", (Field) a -> connection("CatalogAppSubscriptionsConnection", nodes("subscriptions", this::subscription), a));
            c.put("publicationProductsConnection", (Field) a -> connection("CatalogPublicationProductsConnection",
                    nodes("publicationProducts", p -> publicationProduct(p, a)), a));
            c.put("issueSearchConnection", (Field) a -> {
                Map<String, Object> paging = new LinkedHashMap<>();
                paging.put("first", a.get("first"));
                paging.put("after", a.get("after"));
                return connection("CatalogIssueSearchResultsConnection", search(a), paging);
            });
            c.put("activePurchases", (Field) a -> activePurchases());
            return c;
        }

        private List<Map<String, Object>> nodes(String key, Function<Map<String, Object>, Map<String, Object>> make) {
            return list(data, key).stream().map(o -> make.apply(asMap(o))).collect(Collectors.toList());
        }

        /** The issues (of one publication when publicationId is given), in the data file's order. */
        List<Map<String, Object>> issues(String publicationId) {
            return list(data, "issues").stream().map(StandInServer::asMap)
                    .filter(i -> publicationId == null || publicationId.equals(get(i, "publicationId")))
                    .map(this::issue).collect(Collectors.toList());
        }

        Map<String, Object> issue(Map<String, Object> d) {
            Map<String, Object> m = node("Issue");
            copy(d, m, "id", "version", "name", "index", "alias", "externalIssueId", "publicationDate", "publicationId", "productId");
            m.put("description", Objects.toString(get(d, "description"), ""));
            m.put("type", Objects.toString(get(d, "type"), "ISSUE"));
            for (String flag : List.of("comingSoon", "forceContentPageShareEnabled", "contentShareIconDisabled", "deleteOnLogout")) {
                m.put(flag, bool(d, flag));
            }
            m.put("purchasable", get(d, "productId") != null);
            m.put("hasContent", !strings(d, "contentBundles").isEmpty() && !bool(d, "comingSoon"));
            putContent(m, d);
            List<String> by = purchasedBy(d);
            m.put("purchased", !by.isEmpty());
            m.put("purchaseData", node("IssuePurchaseData", "purchased", !by.isEmpty(), "purchasedBy", by));
            m.put("properties", properties(d));
            m.put("thumbnails", thumbnails(d));
            m.put("categories", strings(d, "categories"));
            m.put("tags", strings(d, "tags"));
            Map<String, Object> p = map(d, "preview");
            Map<String, Object> preview = p == null ? null : node("PreviewIssue", "id", get(p, "id"), "version", get(p, "version"));
            if (p != null) {
                putContent(preview, p);
            }
            m.put("preview", preview);
            m.put("publication", (Field) a -> publication(byKey(list(data, "publications"), "id", str(d, "publicationId"))));
            return m;
        }

        /** contentBundles and assets (their zips under /packages/), contentLength and numberOfPages. */
        private void putContent(Map<String, Object> m, Map<String, Object> d) {
            long length = 0;
            for (String kind : List.of("contentBundles", "assets")) {
                List<Object> contents = new ArrayList<>();
                for (String id : strings(d, kind)) {
                    Path folder = dataDir.resolve("packages").resolve(id);
                    long size = Files.isDirectory(folder) ? zipSize(folder) : 0;
                    length += size;
                    contents.add(node(kind.equals("assets") ? "Asset" : "ContentBundle", "id", id,
                            "url", baseUrl(data) + "/packages/" + kioskId(data) + "/" + id + "/" + id + ".zip", "contentLength", String.valueOf(size)));
                }
                m.put(kind, contents);
            }
            m.put("contentLength", String.valueOf(length));
            m.put("numberOfPages", pages(strings(d, "contentBundles")).size());
        }

        Map<String, Object> publication(Map<String, Object> d) {
            Map<String, Object> m = node("Publication");
            copy(d, m, "id", "name", "index", "language");
            m.put("description", Objects.toString(get(d, "description"), ""));
            m.put("type", Objects.toString(get(d, "type"), "KIOSK"));
            m.put("printSubscriptionEnabled", bool(d, "printSubscriptionEnabled"));
            m.put("freeConsumable", bool(d, "freeConsumable"));
            String current = currentIssueId(str(d, "id"));
            m.put("currentIssueId", current);
            Map<String, Object> currentIssue = byKey(list(data, "issues"), "id", current);
            m.put("currentIssuePublicationDate", currentIssue == null ? null : get(currentIssue, "publicationDate"));
            m.put("thumbnails", thumbnails(d));
            m.put("properties", properties(d));
            Map<String, Object> toc = map(d, "tocSettings");
            m.put("tocSettings", node("TocSettings", "pageLabelsEnabled", !Boolean.FALSE.equals(get(toc, "pageLabelsEnabled")),
                    "style", Objects.toString(get(toc, "style"), "SMALL")));
            m.put("issues", (Field) a -> issues(str(d, "id")));
            m.put("issuesConnection", (Field) a -> connection("PublicationIssuesConnection", issues(str(d, "id")), a));
            return m;
        }

        Map<String, Object> category(Map<String, Object> d) {
            Map<String, Object> m = node("Category");
            copy(d, m, "id", "name", "parentId");
            m.put("parentCategoryId", get(d, "parentId"));
            m.put("thumbnails", thumbnails(d));
            m.put("properties", properties(d));
            Field issues = a -> issues(null).stream().filter(i -> list(i, "categories").contains(str(d, "id"))).collect(Collectors.toList());
            m.put("issues", issues);
            m.put("issuesConnection", (Field) a -> connection("CategoryIssuesConnection", asMaps(issues.get(a)), a));
            return m;
        }

        Map<String, Object> subscription(Map<String, Object> d) {
            Map<String, Object> m = node("AppSubscription");
            copy(d, m, "id", "name", "type", "duration", "productId");
            m.put("description", Objects.toString(get(d, "description"), ""));
            m.put("hidden", bool(d, "hidden"));
            Instant bought = devicePurchases().get(str(d, "productId"));
            Instant expires = bought == null ? null : expiry(d, bought);
            boolean active = expires != null && expires.isAfter(Instant.now());
            m.put("purchased", active);
            Map<String, Object> unlocks = map(d, "additionalUnlocks");
            m.put("additionalUnlocks", node("AppSubscriptionAdditionalBackIssueUnlocks",
                    "count", unlocks == null ? 0 : get(unlocks, "count"), "unit", unlocks == null ? "MONTH" : get(unlocks, "unit")));
            m.put("eligibilityInfo", node("EligibilityInfo", "trial", bool(d, "trial") && bought == null,
                    "introductoryPricing", bool(d, "introductoryPricing") && bought == null, "discountOffers", bool(d, "discountOffers")));
            m.put("currentReceiptInfo", !active ? null : node("ReceiptInfo", "isTrialPeriod", false, "isIntroOfferPeriod", false,
                    "expirationDate", expires.toString(), "autoResumeDate", null, "autoRenewing", true));
            m.put("historicReceiptInfo", node("HistoricReceiptInfo", "hadPurchased", bought != null, "hadTrial", false,
                    "hadIntroductoryPricing", false));
            m.put("thumbnails", thumbnails(d));
            m.put("properties", properties(d));
            List<Object> publicationSubscriptions = new ArrayList<>();
            for (String publicationId : strings(d, "publicationIds")) {
                publicationSubscriptions.add(node("PublicationSubscription", "id", str(d, "id") + "/" + publicationId,
                        "publication", node("Publication", "id", publicationId),
                        "unlocksAllContentDuringPeriod", !Boolean.FALSE.equals(get(d, "unlocksAllContentDuringPeriod"))));
            }
            m.put("publicationSubscriptions", publicationSubscriptions);
            m.put("publication", (Field) a -> strings(d, "publicationIds").stream()
                    .map(id -> publication(byKey(list(data, "publications"), "id", id))).collect(Collectors.toList()));
            return m;
        }

        /** A publication product and the issues it would unlock (args: maxUnlockableIssues, unlockableIssuesFilter). */
        Map<String, Object> publicationProduct(Map<String, Object> d, Map<String, Object> args) {
            Map<String, Object> m = node("PublicationProduct");
            copy(d, m, "id", "name", "type", "productId", "includesLatestIssue");
            m.put("description", Objects.toString(get(d, "description"), ""));
            m.put("hidden", bool(d, "hidden"));
            m.put("orderIndex", get(d, "orderIndex") == null ? 0 : get(d, "orderIndex"));
            m.put("purchased", devicePurchases().containsKey(str(d, "productId")));
            m.put("thumbnails", thumbnails(d));
            m.put("properties", properties(d));
            Map<String, Object> filter = map(args, "unlockableIssuesFilter");
            Object max = get(args, "maxUnlockableIssues");
            List<Object> publications = new ArrayList<>();
            for (String publicationId : strings(d, "publicationIds")) {
                String current = currentIssueId(publicationId);
                List<Map<String, Object>> unlockable = issues(publicationId).stream()
                        .filter(i -> get(i, "productId") != null && !bool(i, "purchased"))
                        .filter(i -> bool(d, "includesLatestIssue") || !str(i, "id").equals(current))
                        .filter(i -> filter == null || Filter.matches(i, filter))
                        .collect(Collectors.toList());
                publications.add(node("PublicationProductPublication", "id", str(d, "id") + "/" + publicationId,
                        "publication", node("Publication", "id", publicationId), "totalCount", unlockable.size(),
                        "unlockableIssues", max == null ? unlockable : unlockable.subList(0, Math.min(unlockable.size(), ((Number) max).intValue()))));
            }
            m.put("publications", publications);
            return m;
        }

        /** Full-text search over the issues' names, descriptions and pages (the HTML files of their content bundles). */
        List<Map<String, Object>> search(Map<String, Object> a) {
            List<String> words = Stream.of(Objects.toString(a.get("phrase"), "").toLowerCase().split("\\W+"))
                    .filter(w -> !w.isEmpty()).collect(Collectors.toList());
            boolean findAll = Boolean.TRUE.equals(a.get("findAll"));
            boolean fuzzy = Boolean.TRUE.equals(a.get("fuzzy"));
            Map<String, Object> filter = map(a, "issueFilter");
            List<Map<String, Object>> results = new ArrayList<>();
            Map<Map<String, Object>, Integer> scores = new IdentityHashMap<>();
            for (Map<String, Object> issue : issues(null)) {
                if (words.isEmpty() || filter != null && !Filter.matches(issue, filter)) {
                    continue;
                }
                List<Object[]> hits = new ArrayList<>();
                List<String[]> pages = pages(strings(byKey(list(data, "issues"), "id", str(issue, "id")), "contentBundles"));
                for (int i = 0; i < pages.size(); i++) {
                    int score = score(pages.get(i)[0] + " " + pages.get(i)[1], words, findAll, fuzzy);
                    if (score > 0) {
                        hits.add(new Object[] {i, score});
                    }
                }
                int issueScore = score(str(issue, "name") + " " + str(issue, "description"), words, findAll, fuzzy);
                if (hits.isEmpty() && issueScore == 0) {
                    continue;
                }
                if (Boolean.TRUE.equals(a.get("sortPages"))) {
                    hits.sort(Comparator.comparing(h -> -(int) h[1]));
                }
                List<Map<String, Object>> pageHits = new ArrayList<>();
                for (Object[] hit : hits) {
                    int index = (int) hit[0];
                    pageHits.add(node("PageHit", "excerpt", excerpt(pages.get(index)[1], words), "pageIndex", index,
                            "pageLabel", pages.get(index)[2], "pageNumber", index + 1, "pageTitle", pages.get(index)[0], "elementAlias", null));
                }
                Map<String, Object> result = node("IssueSearchResult", "issue", issue,
                        "pagesConnection", connection("IssueSearchResultPageHitsConnection", pageHits, Map.of()));
                results.add(result);
                scores.put(result, issueScore + hits.stream().mapToInt(h -> (int) h[1]).sum());
            }
            if ("PUB_DATE_DESC".equals(a.get("sortBy"))) {
                results.sort(Comparator.comparing((Map<String, Object> r) -> instant(str(map(r, "issue"), "publicationDate"))).reversed());
            } else {
                results.sort(Comparator.comparing((Map<String, Object> r) -> scores.get(r)).reversed());
            }
            return results;
        }

        List<String> activePurchases() {
            Set<String> active = new LinkedHashSet<>();
            for (Object issue : list(data, "issues")) {
                active.addAll(purchasedBy(asMap(issue)));
            }
            return new ArrayList<>(active);
        }

        Map<String, Object> checkCodes(List<String> requested) {
            List<Object> out = new ArrayList<>();
            for (String code : requested) {
                out.add(node("PurchaseCode", "code", code, "valid", validCode(code) != null));
            }
            return node("SubscriptionCodes", "codes", out);
        }

        /** Google Play receipts: a known product of this app's package is bought on this device. */
        Map<String, Object> consumeReceipts(List<Object> receipts, Map<String, Object> consumeOptions) {
            List<Object> out = new ArrayList<>();
            boolean errors = false;
            for (Object receipt : receipts) {
                String productId = str(receipt, "productId");
                String token = Objects.toString(get(receipt, "purchaseToken"), "");
                boolean ok = !token.isBlank() && str(map(data, "app"), "packageName").equals(get(receipt, "packageName"))
                        && Stream.of("issues", "subscriptions", "publicationProducts")
                                .anyMatch(k -> byKey(list(data, k), "productId", productId) != null);
                if (ok) {
                    purchases.computeIfAbsent(deviceId, k -> new ConcurrentHashMap<>()).putIfAbsent(productId, Instant.now().truncatedTo(ChronoUnit.SECONDS));
                    Map<String, Object> product = byKey(list(data, "publicationProducts"), "productId", productId);
                    if (consumeOptions != null && product != null && "REPEATABLE_ISSUE_PURCHASE".equals(get(product, "type"))) {
                        for (String issueId : strings(consumeOptions, "issueIds")) {
                            Map<String, Object> issue = byKey(list(data, "issues"), "id", issueId);
                            if (issue != null && strings(product, "publicationIds").contains(str(issue, "publicationId"))) {
                                unlocks.computeIfAbsent(deviceId, k -> ConcurrentHashMap.newKeySet()).add(issueId);
                            }
                        }
                    }
                }
                errors |= !ok;
                out.add(node("ValidatedGooglePlayReceipt", "purchaseTokenHash", sha256(token), "success", ok));
            }
            return node("GooglePlayReceiptsResult", "hasErrors", errors, "receipts", out);
        }

        /** Gives this device's store purchases to the account: UNASSIGNED those of no account, ASSIGN also its own, REASSIGN all. */
        Map<String, Object> assign(String accountToken, String mode) {
            Map<String, Object> owner = userOf(accountToken);
            if (owner == null) {
                return node("AssignLocalPurchasesResult", "success", false, "errorCode", "INVALID_ACCOUNT_TOKEN",
                        "errorMessage", "The account token is not valid");
            }
            String username = str(owner, "username");
            for (String productId : devicePurchases().keySet()) {
                String key = deviceId + "\n" + productId;
                String current = owners.get(key);
                if (current == null || "REASSIGN".equals(mode) || "ASSIGN".equals(mode) && current.equals(username)) {
                    owners.put(key, username);
                }
            }
            return node("AssignLocalPurchasesResult", "success", true, "errorCode", null, "errorMessage", null);
        }
    }

    private static String baseUrl(Map<String, Object> data) {
        return str(map(map(map(data, "app"), "config"), "settings"), "kioskBaseUrl");
    }

    private static long zipSize(Path folder) {
        try {
            return zipBytes(folder).length;
        } catch (IOException e) {
            return 0;
        }
    }

    /** The pages of the bundles as {title, text, label}: those their index.json lists (the reader's), else their HTML files. */
    private List<String[]> pages(List<String> bundles) {
        List<String[]> pages = new ArrayList<>();
        for (String bundle : bundles) {
            Path folder = dataDir.resolve("packages").resolve(bundle);
            try {
                List<Object> contents = new ArrayList<>();
                if (Files.isRegularFile(folder.resolve("index.json"))) {
                    contents.addAll(list(Json.parse(Files.readString(folder.resolve("index.json"), StandardCharsets.UTF_8)), "contents"));
                } else if (Files.isDirectory(folder)) {
                    try (Stream<Path> files = Files.list(folder)) {
                        files.map(f -> f.getFileName().toString()).filter(f -> f.endsWith(".html")).sorted().forEach(f -> contents.add(Map.of("url", f)));
                    }
                }
                for (Object page : contents) {
                    Path file = folder.resolve(str(page, "url"));
                    String html = Files.isRegularFile(file) ? Files.readString(file, StandardCharsets.UTF_8) : "";
                    Matcher title = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
                    String text = html.replaceAll("(?is)<head>.*?</head>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
                    String label = get(page, "pageLabel") != null ? str(page, "pageLabel") : String.valueOf(pages.size() + 1);
                    pages.add(new String[] {title.find() ? title.group(1).trim() : str(page, "url"), text, label});
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return pages;
    }

    /** How often the words occur in the text (0 unless all occur with findAll); fuzzy also counts words that begin with one. */
    private static int score(String text, List<String> words, boolean findAll, boolean fuzzy) {
        List<String> tokens = List.of(text.toLowerCase().split("\\W+"));
        int total = 0;
        for (String word : words) {
            int count = (int) tokens.stream().filter(t -> t.equals(word) || fuzzy && t.startsWith(word)).count();
            if (count == 0 && findAll) {
                return 0;
            }
            total += count;
        }
        return total;
    }

    private static String excerpt(String text, List<String> words) {
        String lower = text.toLowerCase();
        int at = words.stream().mapToInt(lower::indexOf).filter(i -> i >= 0).min().orElse(0);
        int from = Math.max(0, at - 40);
        int to = Math.min(text.length(), at + 80);
        return (from > 0 ? "…" : "") + text.substring(from, to).trim() + (to < text.length() ? "…" : "");
    }

    /** A page of a connection: filter and sort from the arguments, then first/after with cursors "offset:n". */
    @SuppressWarnings("unchecked")
    static Map<String, Object> connection(String type, List<Map<String, Object>> items, Map<String, Object> args) {
        List<Map<String, Object>> list = new ArrayList<>(items);
        Map<String, Object> filter = map(args, "filter");
        if (filter != null) {
            list.removeIf(item -> !Filter.matches(item, filter));
        }
        if (args.get("sort") instanceof List) {
            list.sort(Filter.comparator((List<Object>) args.get("sort")));
        }
        int from = 0;
        if (args.get("after") != null) {
            try {
                String cursor = new String(Base64.getDecoder().decode(args.get("after").toString()), StandardCharsets.UTF_8);
                from = Integer.parseInt(cursor.substring("offset:".length())) + 1;
            } catch (RuntimeException e) {
                throw new GraphQLError("Invalid cursor " + args.get("after"));
            }
        }
        from = Math.min(from, list.size());
        int to = args.get("first") == null ? list.size() : Math.min(list.size(), from + ((Number) args.get("first")).intValue());
        List<Object> edges = new ArrayList<>();
        for (int i = from; i < to; i++) {
            Map<String, Object> edge = new LinkedHashMap<>();
            edge.put("cursor", Base64.getEncoder().encodeToString(("offset:" + i).getBytes(StandardCharsets.UTF_8)));
            edge.put("node", list.get(i));
            edges.add(edge);
        }
        return node(type, "pageInfo", node("PageInfo", "hasNextPage", to < list.size()), "totalCount", list.size(), "edges", edges);
    }

    private static Instant expiry(Object subscription, Instant bought) {
        String duration = Objects.toString(get(subscription, "duration"), "P1M");
        return bought.atOffset(ZoneOffset.UTC).plus(Period.parse(duration)).toInstant();
    }

    static Instant instant(String value) {
        try {
            return OffsetDateTime.parse(value).toInstant();
        } catch (RuntimeException e) {
            return LocalDate.parse(value).atStartOfDay().toInstant(ZoneOffset.UTC);
        }
    }

    private static String sha256(String value) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- data helpers

    /** An object of the GraphQL type, with the given keys and values (null values allowed). */
    static Map<String, Object> node(String typename, Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("__typename", typename);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static void copy(Map<String, Object> from, Map<String, Object> to, String... keys) {
        for (String key : keys) {
            to.put(key, from.get(key));
        }
    }

    /** The data's {"key": "value"} object as the GraphQL [{key, value}] list. */
    private static List<Object> properties(Map<String, Object> d) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> props = map(d, "properties");
        if (props != null) {
            props.forEach((k, v) -> out.add(node("Property", "key", k, "value", String.valueOf(v))));
        }
        return out;
    }

    private static List<Object> thumbnails(Map<String, Object> d) {
        return list(d, "thumbnails").stream().map(t -> node("Thumbnail", "kind", str(t, "kind"), "url", str(t, "url")))
                .collect(Collectors.toList());
    }

    static Object get(Object m, String key) {
        return m instanceof Map ? ((Map<?, ?>) m).get(key) : null;
    }

    static String str(Object m, String key) {
        Object v = get(m, key);
        return v == null ? "" : v.toString();
    }

    static boolean bool(Object m, String key) {
        return Boolean.TRUE.equals(get(m, key));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> asMaps(Object o) {
        return (List<Map<String, Object>>) o;
    }

    static Map<String, Object> map(Object m, String key) {
        Object v = get(m, key);
        return v instanceof Map ? asMap(v) : null;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object m, String key) {
        Object v = get(m, key);
        if (v instanceof Field) {
            v = ((Field) v).get(Map.of());
        }
        return v instanceof List ? (List<Object>) v : List.of();
    }

    static List<String> strings(Object m, String key) {
        return list(m, key).stream().map(String::valueOf).collect(Collectors.toList());
    }

    static Map<String, Object> byKey(List<Object> items, String key, String value) {
        return items.stream().filter(o -> value != null && value.equals(get(o, key))).findFirst().map(StandInServer::asMap).orElse(null);
    }

    // ---------------------------------------------------------------- filters and sorting

    /** The catalog's filter inputs (IssueFilter, PublicationFilter, …) applied to the nodes' own fields. */
    static final class Filter {

        static boolean matches(Object target, Map<String, Object> filter) {
            for (Map.Entry<String, Object> e : filter.entrySet()) {
                Object condition = e.getValue();
                if (condition == null || e.getKey().equals("negated")) {
                    continue;
                }
                boolean ok;
                if (e.getKey().equals("AND")) {
                    ok = ((List<?>) condition).stream().allMatch(c -> c == null || matches(target, asMap(c)));
                } else if (e.getKey().equals("OR")) {
                    ok = ((List<?>) condition).stream().anyMatch(c -> c != null && matches(target, asMap(c)));
                } else {
                    Object value = get(target, e.getKey());
                    ok = matchValue(value instanceof Field ? ((Field) value).get(Map.of()) : value, asMap(condition));
                    if (e.getKey().equals("id") && get(target, "preview") != null) {
                        // an issue's id filter also matches its preview's id (the filter has no preview field)
                        boolean previewOk = matchValue(get(get(target, "preview"), "id"), asMap(condition));
                        ok = Boolean.TRUE.equals(asMap(condition).get("negated")) ? ok && previewOk : ok || previewOk;
                    }
                }
                if (!ok) {
                    return false;
                }
            }
            return true;
        }

        /** One field against its filter: a map filter ({key, value}), a list filter ({content, size}), an object or a scalar. */
        static boolean matchValue(Object v, Map<String, Object> c) {
            boolean result;
            if (c.containsKey("key")) {
                Object found = v instanceof List ? ((List<?>) v).stream().filter(p -> Objects.equals(get(p, "key"), c.get("key")))
                        .map(p -> get(p, "value")).findFirst().orElse(null) : null;
                result = compareString(found, c);
            } else if (c.containsKey("content") || c.containsKey("size")) {
                List<?> items = v instanceof List ? (List<?>) v : List.of();
                result = c.get("size") == null || compareNumber(items.size(), asMap(c.get("size")));
                Map<String, Object> content = map(c, "content");
                if (content != null) {
                    Map<String, Object> inner = map(content, "value");
                    java.util.function.Predicate<Object> p = item -> item instanceof Map ? matches(item, inner) : matchValue(item, inner);
                    result &= "CONTAINS_ONLY".equals(content.get("operation"))
                            ? !items.isEmpty() && items.stream().allMatch(p) : items.stream().anyMatch(p);
                }
            } else if (v instanceof List) {
                result = ((List<?>) v).stream().anyMatch(item -> item instanceof Map ? matches(item, c) : matchValue(item, c));
            } else if (v instanceof Map) {
                result = matches(v, c);
            } else if (!c.containsKey("value") || c.get("value") == null && !"EXISTS".equals(c.get("operation"))) {
                result = true;
            } else if (v instanceof Boolean || c.get("value") instanceof Boolean) {
                result = Objects.equals(v, c.get("value"));
            } else if (v instanceof Number) {
                result = compareNumber(((Number) v).longValue(), c);
            } else if (isDate(v) && isDate(c.get("value"))) {
                int diff = instant(v.toString()).compareTo(instant(c.get("value").toString()));
                result = compare(diff, c.get("operation"));
            } else {
                result = compareString(v, c);
            }
            return result != Boolean.TRUE.equals(c.get("negated"));
        }

        private static boolean isDate(Object v) {
            return v instanceof String && ((String) v).matches("\\d{4}-\\d{2}-\\d{2}.*");
        }

        private static boolean compareNumber(long v, Map<String, Object> c) {
            return compare(Long.compare(v, ((Number) c.get("value")).longValue()), c.get("operation"));
        }

        private static boolean compare(int diff, Object operation) {
            if ("GREATER_THAN".equals(operation)) {
                return diff > 0;
            }
            return "LESS_THAN".equals(operation) ? diff < 0 : diff == 0;
        }

        private static boolean compareString(Object v, Map<String, Object> c) {
            String value = Objects.toString(c.get("value"), "").toLowerCase();
            String actual = v == null ? null : v.toString();
            switch (Objects.toString(c.get("operation"), "EQUAL")) {
                case "EXISTS": return actual != null;
                case "CONTAINS": return actual != null && actual.toLowerCase().contains(value);
                case "STARTS_WITH": return actual != null && actual.toLowerCase().startsWith(value);
                default: return Objects.equals(actual, c.get("value"));
            }
        }

        /** The comparators in order (index, publicationDate, currentIssuePublicationDate, name or property). */
        static Comparator<Map<String, Object>> comparator(List<Object> sort) {
            Comparator<Map<String, Object>> result = (a, b) -> 0;
            for (Object comparator : sort) {
                for (Map.Entry<String, Object> e : asMap(comparator).entrySet()) {
                    Map<String, Object> spec = asMap(e.getValue());
                    if (spec == null) {
                        continue;
                    }
                    Function<Map<String, Object>, Comparable<Object>> key = e.getKey().equals("property")
                            ? m -> sortKey(matchProperty(m, str(spec, "key")), "INT".equals(spec.get("valueType")))
                            : m -> sortKey(m.get(e.getKey()), false);
                    Comparator<Map<String, Object>> c = Comparator.comparing(key, Comparator.nullsLast(Comparator.naturalOrder()));
                    result = result.thenComparing("DESC".equals(spec.get("direction")) ? c.reversed() : c);
                }
            }
            return result;
        }

        private static Object matchProperty(Map<String, Object> m, String key) {
            return list(m, "properties").stream().filter(p -> key.equals(get(p, "key"))).map(p -> get(p, "value")).findFirst().orElse(null);
        }

        @SuppressWarnings("unchecked")
        private static Comparable<Object> sortKey(Object v, boolean number) {
            if (v == null) {
                return null;
            }
            if (v instanceof Number || number) {
                try {
                    return (Comparable<Object>) (Object) Double.valueOf(v.toString());
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return (Comparable<Object>) (Object) (isDate(v) ? instant(v.toString()).toString() : v.toString().toLowerCase());
        }
    }

    // ---------------------------------------------------------------- JSON

    /** Reads and writes JSON: objects as LinkedHashMap, arrays as ArrayList, numbers as Long or Double. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json json = new Json(s);
            Object value = json.value();
            json.skip();
            if (json.i != s.length()) {
                throw new IllegalArgumentException("Trailing characters in JSON at " + json.i);
            }
            return value;
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                do {
                    skip();
                    String key = string();
                    skip();
                    expectChar(':');
                    m.put(key, value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') {
                    throw new IllegalArgumentException("Bad JSON object at " + i);
                }
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return l;
                }
                do {
                    l.add(value());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') {
                    throw new IllegalArgumentException("Bad JSON array at " + i);
                }
                return l;
            }
            if (c == '"') {
                return string();
            }
            for (String literal : List.of("true", "false", "null")) {
                if (s.startsWith(literal, i)) {
                    i += literal.length();
                    return literal.equals("null") ? null : Boolean.valueOf(literal);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("Unexpected '" + c + "' at " + i);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        void expectChar(char c) {
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("Expected '" + c + "' at " + i);
            }
            i++;
        }

        /** A double-quoted string with JSON's escapes (GraphQL strings use the same). */
        String string() {
            expectChar('"');
            StringBuilder b = new StringBuilder();
            char c;
            while ((c = s.charAt(i++)) != '"') {
                if (c == '\\') {
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': c = '\n'; break;
                        case 'r': c = '\r'; break;
                        case 't': c = '\t'; break;
                        case 'b': c = '\b'; break;
                        case 'f': c = '\f'; break;
                        case 'u': c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; break;
                        default: break;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        static String write(Object value) {
            StringBuilder b = new StringBuilder();
            write(b, value);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null || v instanceof Boolean || v instanceof Number) {
                b.append(v);
            } else if (v instanceof Map) {
                b.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (e.getValue() instanceof Field) {
                        continue;
                    }
                    b.append(sep);
                    quote(b, e.getKey().toString());
                    b.append(':');
                    write(b, e.getValue());
                    sep = ",";
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                String sep = "";
                for (Object item : (List<?>) v) {
                    b.append(sep);
                    write(b, item);
                    sep = ",";
                }
                b.append(']');
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }

    // ---------------------------------------------------------------- GraphQL documents

    /** Parses a GraphQL document (operations, fragments, arguments, variables, directives) and runs selections over the nodes. */
    static final class Gql extends Json {
        record Sel(String key, String name, Map<String, Object> args, List<Dir> dirs, List<Object> sub) {}

        record Spread(String fragment, List<Dir> dirs) {}

        record Inline(List<Dir> dirs, List<Object> sub) {}

        record Dir(String name, Map<String, Object> args) {}

        record Var(String name) {}

        record Op(String kind, String name, List<Object> selections) {}

        static final class Doc {
            final Map<String, List<Object>> fragments = new HashMap<>();
            final List<Op> operations = new ArrayList<>();

            Op operation(String name) {
                // When the request names no operation, this stub runs the first operation in the
                // document. GraphQL instead reports an error if the document holds more than one
                // operation and no operation name is given.
                return operations.stream().filter(o -> name == null || name.equals(o.name())).findFirst()
                        .orElseThrow(() -> new GraphQLError("No operation " + name));
            }
        }

        Gql(String s) {
            super(s);
        }

        @Override
        void skip() {
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == '#') {
                    while (i < s.length() && s.charAt(i) != '\n') {
                        i++;
                    }
                } else if (Character.isWhitespace(c) || c == ',' || c == '\uFEFF') {
                    i++;
                } else {
                    break;
                }
            }
        }

        boolean peek(char c) {
            skip();
            return i < s.length() && s.charAt(i) == c;
        }

        boolean take(char c) {
            if (peek(c)) {
                i++;
                return true;
            }
            return false;
        }

        void expect(char c) {
            if (!take(c)) {
                throw new GraphQLError("Syntax error at " + i + ": expected '" + c + "'");
            }
        }

        String name() {
            skip();
            int start = i;
            // This stub accepts any letter or digit that `Character.isLetterOrDigit` accepts, in
            // any position. GraphQL names must start with an ASCII letter or underscore, followed
            // only by ASCII letters, digits and underscores.
            while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
                i++;
            }
            if (start == i) {
                throw new GraphQLError("Syntax error at " + i + ": expected a name");
            }
            return s.substring(start, i);
        }

        Doc document() {
            Doc doc = new Doc();
            skip();
            while (i < s.length()) {
                if (peek('{')) {
                    doc.operations.add(new Op("query", null, selectionSet()));
                } else {
                    String keyword = name();
                    if (keyword.equals("fragment")) {
                        String fragment = name();
                        name(); // on
                        // The fragment's type condition is read and thrown away. So in this stub
                        // every fragment's fields apply to whatever object it is spread on.
                        // GraphQL applies a fragment only to objects of its type condition, which
                        // matters where a list mixes node types such as "Asset" and
                        // "ContentBundle".
                        name(); // type condition
                        directives();
                        doc.fragments.put(fragment, selectionSet());
                    } else {
                        String operation = peek('(') || peek('{') || peek('@') ? null : name();
                        if (take('(')) {
                            while (!take(')')) {
                                expect('$');
                                name();
                                expect(':');
                                type();
                                if (take('=')) {
                                    // The variable's default value is parsed but not kept. `bind`
                                    // then gives null for any variable the request leaves out.
                                    // GraphQL uses the declared default in that case.
                                    value();
                                }
                                directives();
                            }
                        }
                        directives();
                        doc.operations.add(new Op(keyword, operation, selectionSet()));
                    }
                }
                skip();
            }
            return doc;
        }

        private void type() {
            if (take('[')) {
                type();
                expect(']');
            } else {
                name();
            }
            take('!');
        }

        private List<Object> selectionSet() {
            expect('{');
            List<Object> selections = new ArrayList<>();
            while (!take('}')) {
                selections.add(selection());
            }
            return selections;
        }

        private Object selection() {
            skip();
            if (s.startsWith("...", i)) {
                i += 3;
                if (peek('{') || peek('@')) {
                    return new Inline(directives(), selectionSet());
                }
                String name = name();
                if (name.equals("on")) {
                    // As with named fragments, the inline fragment's type name is read and
                    // dropped. Its fields are merged into every object, not only objects of that
                    // type as GraphQL does.
                    name();
                    return new Inline(directives(), selectionSet());
                }
                return new Spread(name, directives());
            }
            String key = name();
            String name = key;
            if (take(':')) {
                name = name();
            }
            Map<String, Object> args = take('(') ? arguments(')') : new LinkedHashMap<>();
            List<Dir> dirs = directives();
            return new Sel(key, name, args, dirs, peek('{') ? selectionSet() : null);
        }

        private Map<String, Object> arguments(char end) {
            Map<String, Object> args = new LinkedHashMap<>();
            while (!take(end)) {
                String name = name();
                expect(':');
                args.put(name, value());
            }
            return args;
        }

        private List<Dir> directives() {
            List<Dir> dirs = new ArrayList<>();
            while (take('@')) {
                String name = name();
                dirs.add(new Dir(name, take('(') ? arguments(')') : Map.of()));
            }
            return dirs;
        }

        @Override
        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '$') {
                i++;
                return new Var(name());
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                while (!take(']')) {
                    l.add(value());
                }
                return l;
            }
            if (c == '{') {
                i++;
                return arguments('}');
            }
            // This passes strings to the JSON string reader, which knows only single-quoted `"…"`
            // strings. GraphQL block strings (`"""…"""`) are not read as one value here.
            if (c == '"' || c == '-' || Character.isDigit(c)) {
                return super.value();
            }
            String name = name();
            switch (name) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default: return name; // enum value
            }
        }

        /** The value with its variables filled in. */
        static Object bind(Object v, Map<String, Object> variables) {
            if (v instanceof Var) {
                return variables.get(((Var) v).name());
            }
            if (v instanceof List) {
                List<Object> out = new ArrayList<>();
                for (Object item : (List<?>) v) {
                    out.add(bind(item, variables));
                }
                return out;
            }
            if (v instanceof Map) {
                Map<String, Object> out = new LinkedHashMap<>();
                ((Map<?, ?>) v).forEach((k, x) -> out.put(k.toString(), bind(x, variables)));
                return out;
            }
            return v;
        }

        /** The selected fields of the value (lists element by element), merged by response key as GraphQL does. */
        static Object complete(Object value, List<Object> selections, Doc doc, Map<String, Object> variables) {
            if (value == null || selections == null) {
                return value;
            }
            if (value instanceof List) {
                List<Object> out = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    out.add(complete(item, selections, doc, variables));
                }
                return out;
            }
            Map<String, List<Sel>> fields = new LinkedHashMap<>();
            collect(selections, doc, variables, fields);
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, List<Sel>> e : fields.entrySet()) {
                // Selections that share a response key are resolved with the first one's field
                // name and arguments. Only their sub-selections are combined. GraphQL rejects a
                // document whose selections on one key name different fields or pass different
                // arguments.
                Sel field = e.getValue().get(0);
                // There is no schema validation. A field the node map lacks, including
                // introspection fields such as `__schema`, simply resolves to null. GraphQL
                // rejects a document that selects a field its type does not define.
                Object v = get(value, field.name());
                if (v instanceof Field) {
                    v = ((Field) v).get(asMap(bind(field.args(), variables)));
                }
                List<Object> sub = null;
                for (Sel same : e.getValue()) {
                    if (same.sub() != null) {
                        sub = sub == null ? new ArrayList<>() : sub;
                        sub.addAll(same.sub());
                    }
                }
                out.put(e.getKey(), complete(v, sub, doc, variables));
            }
            return out;
        }

        private static void collect(List<Object> selections, Doc doc, Map<String, Object> variables, Map<String, List<Sel>> out) {
            for (Object s : selections) {
                if (s instanceof Sel && included(((Sel) s).dirs(), variables)) {
                    out.computeIfAbsent(((Sel) s).key(), k -> new ArrayList<>()).add((Sel) s);
                } else if (s instanceof Spread && included(((Spread) s).dirs(), variables)) {
                    List<Object> fragment = doc.fragments.get(((Spread) s).fragment());
                    if (fragment == null) {
                        throw new GraphQLError("Unknown fragment " + ((Spread) s).fragment());
                    }
                    collect(fragment, doc, variables, out);
                } else if (s instanceof Inline && included(((Inline) s).dirs(), variables)) {
                    collect(((Inline) s).sub(), doc, variables, out);
                }
            }
        }

        private static boolean included(List<Dir> dirs, Map<String, Object> variables) {
            for (Dir d : dirs) {
                Object condition = bind(d.args().get("if"), variables);
                if (d.name().equals("include") && !Boolean.TRUE.equals(condition)
                        || d.name().equals("skip") && Boolean.TRUE.equals(condition)) {
                    return false;
                }
            }
            return true;
        }
    }
}

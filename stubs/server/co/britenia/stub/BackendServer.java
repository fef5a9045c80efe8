/*
 * Stand-in for the app's three backends, which can't be had here:
 *  - the nn API (NetworkModule's nn Retrofit: NNAuthApi, NNListingApi),
 *  - the app's own API (the up Retrofit: ManageListingSourceApi, DestinationListingsApi, PushAuthApi),
 *  - the listing portal (SourceAuthApi, SourceListingsApi), reached through the urls that api/v1/path serves.
 * One okhttp MockWebServer on 127.0.0.1 serves all three; the portal lives under /portal/. Every reply is
 * computed from the request and the server's own state, which starts from stubs/server/seed.json.
 */
package co.britenia.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class BackendServer {

    private static final String NN_SESSION = "nn_session";
    private static final String PORTAL_SESSION = "portal_session";
    private static final String PORTAL_CLIENT_HEADER = "X-Portal-Client";
    private static final List<String> STATUSES = java.util.Arrays.asList("required_activated", "coming_soon", "activated");

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final MockWebServer server = new MockWebServer();

    // Seed-derived state
    private final List<JsonObject> agents = new ArrayList<>();
    private final JsonObject nnListings;
    private final String portalClient;
    private final List<JsonObject> portalAccounts = new ArrayList<>();
    private final Map<String, JsonObject> sources = new LinkedHashMap<>();
    private final Map<String, JsonObject> permissions = new LinkedHashMap<>();
    private final JsonObject appVersion;

    // State changed by requests
    private final Map<String, String> watermarks = new HashMap<>();
    private final Map<String, Otp> pendingOtps = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, String> phoneTokens = new HashMap<>();
    private final Map<String, String> nnSessions = new LinkedHashMap<>();
    private final Map<String, JsonObject> portalSessions = new LinkedHashMap<>();
    private final List<String> resetEmails = new ArrayList<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final List<JsonObject> deregistrations = new ArrayList<>();
    private final Map<String, List<JsonObject>> savedListings = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> postedListings = new LinkedHashMap<>();
    private final List<String> requestLog = new ArrayList<>();

    private static final class Otp {
        final String phoneDigits;
        final String requestId;
        final String code;
        final String userId;

        Otp(String phoneDigits, String requestId, String code, String userId) {
            this.phoneDigits = phoneDigits;
            this.requestId = requestId;
            this.code = code;
            this.userId = userId;
        }
    }

    /** An error reply: HTTP status and JSON body. */
    private static final class Failure extends RuntimeException {
        final int status;
        final JsonObject body;

        Failure(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    /** Seed from -Dbritenia.stub.seed, else stubs/server/seed.json under the project dir. */
    public BackendServer() throws IOException {
        this(defaultSeed());
    }

    public BackendServer(File seedFile) throws IOException {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile.toPath()), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement agent : seed.getAsJsonArray("agents")) {
            JsonObject a = agent.getAsJsonObject().deepCopy();
            agents.add(a);
            watermarks.put(str(a, "id"), str(a, "watermark_text"));
        }
        nnListings = seed.getAsJsonObject("nnListings").deepCopy();
        portalClient = str(seed, "portalClient");
        for (JsonElement account : seed.getAsJsonArray("portalAccounts")) {
            portalAccounts.add(account.getAsJsonObject().deepCopy());
        }
        for (JsonElement source : seed.getAsJsonArray("sources")) {
            JsonObject s = source.getAsJsonObject().deepCopy();
            sources.put(str(s, "id"), s);
        }
        for (Map.Entry<String, JsonElement> permission : seed.getAsJsonObject("permissions").entrySet()) {
            permissions.put(permission.getKey(), permission.getValue().getAsJsonObject().deepCopy());
        }
        appVersion = seed.getAsJsonObject("appVersion").deepCopy();

        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    public static File defaultSeed() {
        String path = System.getProperty("britenia.stub.seed");
        if (path != null) return new File(path);
        String projectDir = System.getProperty("basedir", System.getProperty("user.dir"));
        return new File(projectDir, "stubs/server/seed.json");
    }

    // ---------------------------------------------------------------- lifecycle and state access

    /** Starts on 127.0.0.1 on any free port. */
    public void start() throws IOException {
        start(0);
    }

    /** Starts on 127.0.0.1; port 0 picks any free port. */
    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Base url for the nn API and the app's own API, e.g. http://127.0.0.1:40123/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    /** Where the portal lives; the urls served by api/v1/path start with it. */
    public String portalUrl() {
        return baseUrl() + "portal/";
    }

    /** The last one-time code issued for this phone (any formatting; digits are compared), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(digits(phone));
    }

    /** Registered push devices by installation id (the register/device bodies). */
    public synchronized Map<String, JsonObject> registeredDevices() {
        return copyMap(devices);
    }

    /** deregister/device bodies, in order, each with "was_registered". */
    public synchronized List<JsonObject> deregistrations() {
        return copyList(deregistrations);
    }

    /** Listings from data/all, by user key (the posted user's userId, else id); the last post replaces. */
    public synchronized Map<String, List<JsonObject>> savedListings() {
        return copyListMap(savedListings);
    }

    /** Listings from data/individual, by user key; a listing posted again replaces its earlier copy. */
    public synchronized Map<String, List<JsonObject>> postedListings() {
        return copyListMap(postedListings);
    }

    /** The watermark text stored for an agent (nn user id), or null. */
    public synchronized String watermark(String userId) {
        return watermarks.get(userId);
    }

    /** Source id to status, as manage-listing-sources serves it. */
    public synchronized Map<String, String> sourceStatuses() {
        Map<String, String> result = new LinkedHashMap<>();
        for (JsonObject s : sources.values()) result.put(str(s, "id"), str(s, "status"));
        return result;
    }

    /** Permission key to is_enabled. */
    public synchronized Map<String, Boolean> permissions() {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> p : permissions.entrySet()) {
            result.put(p.getKey(), p.getValue().get("is_enabled").getAsBoolean());
        }
        return result;
    }

    /** E-mails a reset link went to. */
    public synchronized List<String> resetEmails() {
        return new ArrayList<>(resetEmails);
    }

    /** Every request line received ("GET /path?query"), in order. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized MockResponse handle(RecordedRequest request) {
        String method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        requestLog.add(method + " " + request.getPath());
        MockResponse response;
        try {
            response = route(method, path, url, request);
        } catch (Failure f) {
            response = json(f.status, f.body);
        } catch (RuntimeException e) {
            response = json(500, message("Server error: " + e));
        }
        return response;
    }

    private MockResponse route(String method, String path, HttpUrl url, RecordedRequest request) {
        if (path.startsWith("/api/v1/android/listing-by-ref/") && method.equals("GET")) {
            return listingByRef(decode(path.substring("/api/v1/android/listing-by-ref/".length())));
        }
        if (path.startsWith("/portal/listings/") && method.equals("GET")) {
            return portalListingDetail(decode(path.substring("/portal/listings/".length())), request);
        }
        switch (method + " " + path) {
            // nn API
            case "GET /mobile/v3/android/check-phone": return checkPhone(url);
            case "POST /mobile/v3/android/verify-phone": return verifyPhone(body(request));
            case "POST /mobile/v3/android/confirm-phone": return confirmPhone(body(request));
            case "POST /mobile/v3/android/login": return loginWithToken(body(request));
            case "POST /api/v1/android/accounts/forgot-password": return forgotPassword(body(request));
            case "POST /mobile/v2/legacy/signin": return legacySignin(url, body(request));
            case "PUT /api/v1/android/my-profile/update": return updateProfile(request, body(request));
            // the app's own API
            case "GET /api/v1/manage-listing-sources": return json(200, sourcesAndPermissions());
            case "GET /api/v1/version": return version(url);
            case "POST /api/v1/update-manage-listing-sources": return updateSources(body(request));
            case "POST /api/v1/update-permissions": return updatePermissions(body(request));
            case "GET /api/v1/path": return paths(request);
            case "POST /api/v1/register/device": return registerDevice(body(request));
            case "POST /api/v1/deregister/device": return deregisterDevice(body(request));
            case "POST /api/v1/test-push": return testPush(body(request));
            case "POST /api/v1/data/all": return dataAll(body(request));
            case "POST /api/v1/data/individual": return dataIndividual(body(request));
            // the listing portal
            case "POST /portal/oauth/token": return portalLogin(request);
            case "GET /portal/agent/listings": return portalListings(url, request);
            default:
                throw new Failure(404, message("No such endpoint: " + method + " " + path));
        }
    }

    // ---------------------------------------------------------------- nn API

    private MockResponse checkPhone(HttpUrl url) {
        String phone = url.queryParameter("phone_number");
        if (isEmpty(phone)) throw new Failure(400, message("phone_number is required"));
        JsonObject result = new JsonObject();
        result.addProperty("is_registered", agentByPhone(phone) != null);
        return json(200, data(result));
    }

    private MockResponse verifyPhone(JsonObject body) {
        String phone = required(body, "phone_number");
        JsonObject agent = agentByPhone(phone);
        if (agent == null) throw new Failure(400, message("This phone number is not registered."));
        String phoneDigits = digits(phone);
        // A new code replaces any earlier one for the same phone.
        pendingOtps.values().removeIf(otp -> otp.phoneDigits.equals(phoneDigits));
        Otp otp = new Otp(phoneDigits, UUID.randomUUID().toString(), String.format(Locale.US, "%06d", random.nextInt(1000000)), str(agent, "id"));
        pendingOtps.put(otp.requestId, otp);
        lastCodes.put(phoneDigits, otp.code);
        log("one-time code for " + phone + ": " + otp.code + " (request_id " + otp.requestId + ")");
        JsonObject result = new JsonObject();
        result.addProperty("request_id", otp.requestId);
        return json(200, data(result));
    }

    private MockResponse confirmPhone(JsonObject body) {
        String phone = required(body, "phone_number");
        String requestId = required(body, "request_id");
        String code = required(body, "code");
        Otp otp = pendingOtps.get(requestId);
        if (otp == null || !otp.phoneDigits.equals(digits(phone))) {
            throw new Failure(400, message("This code has expired. Please request a new one."));
        }
        if (!otp.code.equals(code.trim())) throw new Failure(400, message("The code you entered is incorrect."));
        pendingOtps.remove(requestId);
        String token = newToken("pt_");
        phoneTokens.put(token, otp.userId);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return json(200, data(result));
    }

    private MockResponse loginWithToken(JsonObject body) {
        String token = required(body, "token");
        String userId = phoneTokens.remove(token);
        if (userId == null) throw new Failure(401, message("Your login has expired. Please request a new code."));
        JsonObject agent = agentById(userId);
        return withNnSession(json(200, data(userReply(agent))), userId);
    }

    private MockResponse forgotPassword(JsonObject body) {
        String email = str(body, "email");
        JsonObject agent = email == null ? null : agentByEmail(email);
        if (agent == null) throw new Failure(400, message("We were unable to find that e-mail address."));
        resetEmails.add(str(agent, "email"));
        return json(200, message("We have sent a password reset link to " + str(agent, "email") + "."));
    }

    private MockResponse legacySignin(HttpUrl url, JsonObject body) {
        String login = str(body, "email_or_phone");
        String password = str(body, "password");
        if (isEmpty(login) || isEmpty(password)) {
            throw new Failure(400, message("Please enter your e-mail or phone number and your password."));
        }
        JsonObject agent = login.contains("@") ? agentByEmail(login) : agentByPhone(login);
        if (agent == null || !password.equals(str(agent, "password"))) {
            throw new Failure(401, message("The e-mail, phone number or password is incorrect."));
        }
        boolean agentOnly = "true".equals(url.queryParameter("is_agent_only"));
        if (agentOnly && (agent.get("agent") == null || agent.get("agent").isJsonNull())) {
            throw new Failure(403, message("This account is not an agent account."));
        }
        return withNnSession(json(200, userReply(agent)), str(agent, "id"));
    }

    private MockResponse updateProfile(RecordedRequest request, JsonObject body) {
        String session = latestSession(request, NN_SESSION, nnSessions);
        String userId = session == null ? null : nnSessions.get(session);
        if (userId == null) throw new Failure(401, message("Please log in to update your profile."));
        if (!body.has("watermark_text")) throw new Failure(400, message("watermark_text is required"));
        watermarks.put(userId, str(body, "watermark_text"));
        return json(200, data(userReply(agentById(userId))));
    }

    private MockResponse listingByRef(String referenceId) {
        JsonElement listing = nnListings.get(referenceId);
        return json(200, data(listing == null ? null : listing.deepCopy()));
    }

    private MockResponse withNnSession(MockResponse response, String userId) {
        String session = newToken("");
        nnSessions.put(session, userId);
        return response.addHeader("Set-Cookie", NN_SESSION + "=" + session + "; Path=/; HttpOnly");
    }

    /** {"user": ...}, the body of every reply that signs an agent in or updates one. */
    private JsonObject userReply(JsonObject agent) {
        JsonObject result = new JsonObject();
        result.add("user", userJson(agent));
        return result;
    }

    private JsonObject userJson(JsonObject agent) {
        JsonObject user = new JsonObject();
        user.addProperty("id", str(agent, "id"));
        user.addProperty("email", str(agent, "email"));
        user.addProperty("name", str(agent, "name"));
        user.addProperty("phone", str(agent, "phone"));
        user.addProperty("watermark_text", watermarks.get(str(agent, "id")));
        JsonElement agentInfo = agent.get("agent");
        user.add("agent", agentInfo == null ? null : agentInfo.deepCopy());
        return user;
    }

    private JsonObject agentByPhone(String phone) {
        String wanted = digits(phone);
        if (wanted.isEmpty()) return null;
        for (JsonObject a : agents) if (wanted.equals(digits(str(a, "phone")))) return a;
        return null;
    }

    private JsonObject agentByEmail(String email) {
        for (JsonObject a : agents) if (email.trim().equalsIgnoreCase(str(a, "email"))) return a;
        return null;
    }

    private JsonObject agentById(String id) {
        for (JsonObject a : agents) if (id.equals(str(a, "id"))) return a;
        throw new IllegalStateException("no agent " + id);
    }

    // ---------------------------------------------------------------- the app's own API

    private JsonObject sourcesAndPermissions() {
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject s : sources.values()) list.add(s.deepCopy());
        reply.add("sources", list);
        JsonObject perms = new JsonObject();
        for (Map.Entry<String, JsonObject> p : permissions.entrySet()) perms.add(p.getKey(), p.getValue().deepCopy());
        reply.add("permissions", perms);
        return reply;
    }

    private MockResponse version(HttpUrl url) {
        if (!"android".equals(url.queryParameter("platform"))) throw new Failure(400, message("Unsupported platform"));
        String clientVersion = url.queryParameter("client_version");
        if (isEmpty(clientVersion)) throw new Failure(400, message("client_version is required"));
        String latest = str(appVersion, "latest");
        JsonObject output = new JsonObject();
        boolean hasNew = compareVersions(clientVersion, latest) < 0;
        output.addProperty("has_new_version", hasNew);
        if (hasNew) {
            JsonObject info = new JsonObject();
            info.addProperty("force_update", compareVersions(clientVersion, str(appVersion, "minimum")) < 0);
            info.addProperty("link", str(appVersion, "link"));
            info.addProperty("message", String.format(Locale.US, str(appVersion, "message"), latest));
            info.addProperty("title", str(appVersion, "title"));
            output.add("update_info", info);
        } else {
            output.add("update_info", null);
        }
        JsonObject reply = new JsonObject();
        reply.add("output_data", output);
        return json(200, reply);
    }

    private MockResponse updateSources(JsonObject body) {
        if (body.size() == 0) throw new Failure(400, message("Nothing to update"));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!sources.containsKey(e.getKey())) throw new Failure(400, message("Unknown listing source: " + e.getKey()));
            String status = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null;
            if (!STATUSES.contains(status)) throw new Failure(400, message("Unknown status: " + (status == null ? e.getValue() : status)));
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            sources.get(e.getKey()).addProperty("status", e.getValue().getAsString());
        }
        return json(200, sourcesAndPermissions());
    }

    private MockResponse updatePermissions(JsonObject body) {
        if (body.size() == 0) throw new Failure(400, message("Nothing to update"));
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!permissions.containsKey(e.getKey())) throw new Failure(400, message("Unknown permission: " + e.getKey()));
            if (!e.getValue().isJsonPrimitive() || !e.getValue().getAsJsonPrimitive().isBoolean()) {
                throw new Failure(400, message("Permission " + e.getKey() + " takes true or false"));
            }
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            permissions.get(e.getKey()).addProperty("is_enabled", e.getValue().getAsBoolean());
        }
        return json(200, sourcesAndPermissions());
    }

    private MockResponse paths(RecordedRequest request) {
        if (isEmpty(request.getHeader("X-Britenia-Version")) || isEmpty(request.getHeader("X-Britenia-OS"))) {
            throw new Failure(400, message("X-Britenia-Version and X-Britenia-OS headers are required"));
        }
        JsonObject portalHeaders = new JsonObject();
        portalHeaders.addProperty(PORTAL_CLIENT_HEADER, portalClient);
        JsonObject loginParams = new JsonObject();
        loginParams.addProperty("grant_type", "password");
        loginParams.addProperty("scope", "listings");
        JsonObject reply = new JsonObject();
        reply.add("pgLogin", path(portalUrl() + "oauth/token", portalHeaders, loginParams));
        reply.add("pgGetAgentListing", path(portalUrl() + "agent/listings", portalHeaders, new JsonObject()));
        reply.add("pgGetListingDetail", path(portalUrl() + "listings", portalHeaders, new JsonObject()));
        reply.add("uploadAll", path(baseUrl() + "api/v1/data/all", new JsonObject(), new JsonObject()));
        reply.add("uploadIndividual", path(baseUrl() + "api/v1/data/individual", new JsonObject(), new JsonObject()));
        reply.add("getReferenceId", path(baseUrl() + "api/v1/android/listing-by-ref", new JsonObject(), new JsonObject()));
        return json(200, reply);
    }

    private static JsonObject path(String url, JsonObject headers, JsonObject params) {
        JsonObject path = new JsonObject();
        path.addProperty("url", url);
        path.add("headers", headers.deepCopy());
        path.add("params", params.deepCopy());
        return path;
    }

    private MockResponse registerDevice(JsonObject body) {
        String installationId = required(body, "installation_id");
        JsonElement token = body.get("token");
        if (token == null || !token.isJsonObject() || isEmpty(str(token.getAsJsonObject(), "token_id"))) {
            throw new Failure(400, message("token.token_id is required"));
        }
        devices.put(installationId, body.deepCopy());
        return json(200, value(installationId));
    }

    private MockResponse deregisterDevice(JsonObject body) {
        String installationId = required(body, "installation_id");
        JsonObject record = body.deepCopy();
        record.addProperty("was_registered", devices.remove(installationId) != null);
        deregistrations.add(record);
        return json(200, value(installationId));
    }

    private MockResponse testPush(JsonObject body) {
        String text = required(body, "message");
        log("test push \"" + text + "\" to " + devices.size() + " device(s)");
        return json(200, value("Sent to " + devices.size() + " device(s)"));
    }

    private MockResponse dataAll(JsonObject body) {
        String user = uploadUser(body);
        JsonElement listings = body.get("listings");
        if (listings == null || !listings.isJsonArray()) throw new Failure(400, message("listings must be a list"));
        List<JsonObject> stored = new ArrayList<>();
        for (JsonElement l : listings.getAsJsonArray()) {
            if (!l.isJsonObject()) throw new Failure(400, message("Each listing must be an object"));
            stored.add(l.getAsJsonObject().deepCopy());
        }
        savedListings.put(user, stored);
        JsonObject reply = new JsonObject();
        reply.addProperty("user", user);
        reply.addProperty("saved", stored.size());
        return json(200, reply);
    }

    private MockResponse dataIndividual(JsonObject body) {
        String user = uploadUser(body);
        JsonElement listing = body.get("listing");
        if (listing == null || !listing.isJsonObject() || isEmpty(str(listing.getAsJsonObject(), "id"))) {
            throw new Failure(400, message("listing with an id is required"));
        }
        String id = str(listing.getAsJsonObject(), "id");
        List<JsonObject> posted = postedListings.computeIfAbsent(user, k -> new ArrayList<>());
        posted.removeIf(l -> id.equals(str(l, "id")));
        posted.add(listing.getAsJsonObject().deepCopy());
        JsonObject reply = new JsonObject();
        reply.addProperty("user", user);
        reply.addProperty("posted", id);
        return json(200, reply);
    }

    /** The key uploads are kept under: the user's userId (portal user), else its id. */
    private String uploadUser(JsonObject body) {
        if (isEmpty(str(body, "platform"))) throw new Failure(400, message("platform is required"));
        JsonElement user = body.get("user");
        if (user == null || !user.isJsonObject()) throw new Failure(400, message("user is required"));
        String key = str(user.getAsJsonObject(), "userId");
        if (isEmpty(key)) key = str(user.getAsJsonObject(), "id");
        if (isEmpty(key)) throw new Failure(400, message("user has no userId or id"));
        return key;
    }

    // ---------------------------------------------------------------- the listing portal

    private MockResponse portalLogin(RecordedRequest request) {
        // The app reads login failures from the body (errors.action_error), so they come with 200.
        Map<String, String> form = form(request.getBody().clone().readUtf8());
        if (!portalClient.equals(request.getHeader(PORTAL_CLIENT_HEADER))) return json(200, actionError("Unknown client."));
        if (!"password".equals(form.get("grant_type"))) return json(200, actionError("Unsupported grant type."));
        String username = form.get("username");
        String password = form.get("password");
        if (isEmpty(username) || isEmpty(password)) return json(200, actionError("Please enter your e-mail and password."));
        JsonObject account = null;
        for (JsonObject a : portalAccounts) if (username.trim().equalsIgnoreCase(str(a, "username"))) account = a;
        if (account == null || !password.equals(str(account, "password"))) {
            return json(200, actionError("The e-mail or password you entered is incorrect."));
        }
        String token = newToken("at_");
        portalSessions.put(token, account);
        JsonObject user = new JsonObject();
        user.add("userId", account.get("userId").deepCopy());
        user.addProperty("firstName", str(account, "firstName"));
        user.addProperty("lastName", str(account, "lastName"));
        user.addProperty("email", str(account, "username"));
        user.add("agencyId", account.get("agencyId").deepCopy());
        user.addProperty("agencyName", str(account, "agencyName"));
        JsonObject reply = new JsonObject();
        reply.addProperty("accessToken", token);
        reply.addProperty("tokenType", "Bearer");
        reply.addProperty("expiresIn", 3600);
        reply.addProperty("scope", form.get("scope"));
        reply.add("user", user);
        return json(200, reply).addHeader("Set-Cookie", PORTAL_SESSION + "=" + token + "; Path=/portal; HttpOnly");
    }

    private MockResponse portalListings(HttpUrl url, RecordedRequest request) {
        JsonObject account = portalAccount(request);
        int limit = intParam(url, "limit", 10);
        int page = intParam(url, "page", 1);
        if (limit < 1 || limit > 100) throw new Failure(400, actionError("limit must be between 1 and 100"));
        if (page < 1) throw new Failure(400, actionError("page must be 1 or more"));
        String status = url.queryParameter("status_code");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement l : account.getAsJsonArray("listings")) {
            JsonObject row = l.getAsJsonObject();
            if (status == null || status.equalsIgnoreCase(str(row, "status"))) rows.add(row);
        }
        String sort = url.queryParameter("sort");
        Comparator<JsonObject> order = Comparator.comparing(r -> r.get("id").getAsLong());
        if ("start_date".equals(sort)) {
            order = Comparator.<JsonObject, String>comparing(r -> str(r, "startDate")).thenComparing(order);
        } else if (sort != null) {
            throw new Failure(400, actionError("Unsupported sort: " + sort));
        }
        if ("desc".equals(url.queryParameter("order"))) order = order.reversed();
        rows.sort(order);
        int total = rows.size();
        JsonArray listings = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(total, page * limit); i++) listings.add(listingJson(rows.get(i), account, false));
        JsonObject reply = new JsonObject();
        reply.addProperty("total", total);
        reply.addProperty("page", page);
        reply.addProperty("limit", limit);
        reply.addProperty("totalPages", (total + limit - 1) / limit);
        reply.add("listings", listings);
        return json(200, reply);
    }

    private MockResponse portalListingDetail(String id, RecordedRequest request) {
        JsonObject account = portalAccount(request);
        for (JsonElement l : account.getAsJsonArray("listings")) {
            if (id.equals(str(l.getAsJsonObject(), "id"))) return json(200, listingJson(l.getAsJsonObject(), account, true));
        }
        throw new Failure(404, actionError("Listing not found."));
    }

    /** The signed-in portal account, from the session cookie. */
    private JsonObject portalAccount(RecordedRequest request) {
        if (!portalClient.equals(request.getHeader(PORTAL_CLIENT_HEADER))) throw new Failure(400, actionError("Unknown client."));
        String token = latestSession(request, PORTAL_SESSION, portalSessions);
        JsonObject account = token == null ? null : portalSessions.get(token);
        if (account == null) throw new Failure(401, actionError("Please log in again."));
        return account;
    }

    /** A seed row in the portal's listing shape (ListingData); the detail adds the texts. */
    private JsonObject listingJson(JsonObject row, JsonObject account, boolean detail) {
        long id = row.get("id").getAsLong();
        boolean rent = "RENT".equals(str(row, "deal"));
        long price = row.get("price").getAsLong();
        int sqft = row.get("sqft").getAsInt();
        JsonObject l = new JsonObject();
        l.addProperty("id", id);
        JsonObject property = new JsonObject();
        property.addProperty("typeCode", str(row, "type"));
        property.addProperty("name", str(row, "name"));
        property.add("id", row.get("propertyId").deepCopy());
        property.addProperty("typeGroup", str(row, "group"));
        property.addProperty("tenureText", str(row, "tenure"));
        l.add("property", property);
        JsonObject sizes = new JsonObject();
        sizes.add("bathrooms", valueObject(row.get("baths").getAsInt()));
        sizes.add("bedrooms", valueObject(row.get("beds").getAsInt()));
        l.add("sizes", sizes);
        l.addProperty("street_name", str(row, "street"));
        JsonObject unit = new JsonObject();
        unit.addProperty("furnishingText", str(row, "furnishing"));
        l.add("propertyUnit", unit);
        JsonArray floorArea = new JsonArray();
        JsonObject sqftText = new JsonObject();
        sqftText.addProperty("text", String.format(Locale.US, "%,d sqft", sqft));
        floorArea.add(sqftText);
        JsonObject sqmText = new JsonObject();
        sqmText.addProperty("text", String.format(Locale.US, "%,d sqm", Math.round(sqft * 0.092903)));
        floorArea.add(sqmText);
        l.add("floorArea", floorArea);
        l.addProperty("street_number", str(row, "number"));
        JsonObject location = new JsonObject();
        location.add("latitude", row.get("lat").deepCopy());
        location.add("longitude", row.get("lng").deepCopy());
        l.add("location", location);
        l.add("specialist", row.get("specialist").deepCopy());
        JsonObject priceJson = new JsonObject();
        priceJson.addProperty("pretty", String.format(Locale.US, rent ? "S$ %,d/mo" : "S$ %,d", price));
        JsonObject priceType = new JsonObject();
        priceType.addProperty("pretty", rent ? "For Rent" : "For Sale");
        priceJson.add("type", priceType);
        l.add("price", priceJson);
        l.addProperty("psf", Math.round(price * 100.0 / sqft) / 100.0);
        l.addProperty("hdb_type", str(row, "hdbType"));
        JsonObject agency = new JsonObject();
        agency.add("id", account.get("agencyId").deepCopy());
        l.add("agency", agency);
        l.addProperty("thumb_url", portalUrl() + "images/" + id + "/thumb.jpg");
        l.addProperty("image_url", portalUrl() + "images/" + id + "/main.jpg");
        l.addProperty("typeCode", str(row, "deal"));
        l.addProperty("statusCode", str(row, "status"));
        l.addProperty("startDate", str(row, "startDate"));
        if (detail) {
            String furnishing = str(row, "furnishing");
            l.addProperty("localizedDescription", String.format(Locale.US, "%d-bedroom %s at %s, %s %s. %,d sqft, %s, %s.",
                    row.get("beds").getAsInt(), str(row, "type").toLowerCase(Locale.US), str(row, "name"), str(row, "number"),
                    str(row, "street"), sqft, furnishing == null ? "unfurnished" : furnishing.toLowerCase(Locale.US), str(row, "tenure")));
            if (row.has("highlight")) l.add("highlight", row.get("highlight").deepCopy());
        }
        return l;
    }

    private static JsonObject valueObject(int value) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private MockResponse json(int status, JsonElement body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(gson.toJson(body));
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject actionError(String text) {
        JsonObject errors = new JsonObject();
        errors.addProperty("action_error", text);
        JsonObject o = new JsonObject();
        o.add("errors", errors);
        return o;
    }

    private static JsonObject data(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.add("data", payload);
        return o;
    }

    /** The body of an Optional<String> reply. */
    private static JsonObject value(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", text);
        return o;
    }

    private static JsonObject body(RecordedRequest request) {
        String text = request.getBody().clone().readUtf8();
        try {
            JsonElement body = JsonParser.parseString(text);
            if (body.isJsonObject()) return body.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Failure(400, message("The request body must be a JSON object"));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String required(JsonObject o, String key) {
        String value = str(o, key);
        if (isEmpty(value)) throw new Failure(400, message(key + " is required"));
        return value;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private static int intParam(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        if (value == null) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, actionError(name + " must be a number"));
        }
    }

    /** Compares dotted versions, ignoring a leading "v" and any suffix after a '-'. */
    private static int compareVersions(String a, String b) {
        int[] x = versionParts(a);
        int[] y = versionParts(b);
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? x[i] : 0, i < y.length ? y[i] : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int[] versionParts(String version) {
        String core = version.trim().replaceFirst("^[vV]", "").split("-", 2)[0];
        String[] parts = core.split("\\.");
        int[] numbers = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) numbers[i] = Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            throw new Failure(400, message("Bad version: " + version));
        }
        return numbers;
    }

    /** Of the session cookies named `name` the request carries, the one issued last (the app's jar may send several). */
    private static <T> String latestSession(RecordedRequest request, String name, Map<String, T> sessions) {
        List<String> sent = new ArrayList<>();
        for (String header : request.getHeaders().values("Cookie")) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) sent.add(kv[1]);
            }
        }
        String latest = null;
        for (String session : sessions.keySet()) if (sent.contains(session)) latest = session;
        return latest;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> result = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            result.put(decode(kv[0]), kv.length == 2 ? decode(kv[1]) : "");
        }
        return result;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String newToken(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    private static List<JsonObject> copyList(List<JsonObject> list) {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject o : list) copy.add(o.deepCopy());
        return copy;
    }

    private static Map<String, JsonObject> copyMap(Map<String, JsonObject> map) {
        Map<String, JsonObject> copy = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : map.entrySet()) copy.put(e.getKey(), e.getValue().deepCopy());
        return copy;
    }

    private static Map<String, List<JsonObject>> copyListMap(Map<String, List<JsonObject>> map) {
        Map<String, List<JsonObject>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, List<JsonObject>> e : map.entrySet()) copy.put(e.getKey(), copyList(e.getValue()));
        return Collections.unmodifiableMap(copy);
    }

    private static void log(String line) {
        System.out.println("[backend-stub] " + line);
    }

    /** Runs the server alone: port from the first argument or -Dbritenia.stub.port (default 8090). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("britenia.stub.port", 8090);
        BackendServer backend = new BackendServer();
        backend.start(port);
        log("serving the nn API and the app's API on " + backend.baseUrl() + ", the portal on " + backend.portalUrl());
        Thread.currentThread().join();
    }
}

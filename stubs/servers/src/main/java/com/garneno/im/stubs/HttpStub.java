// Stands in for the HTTP services of other systems that the programs call: the kefu gateway
// (kefu.web.url: users, stores, ERP, orders, SMS, uploads, auth), the SSO centre (TGC) and the
// authority service (/api/user/findUserList), the work-order centre and the WeChat API.
// Answers come from the stub's own in-memory records (seeded from seed.json)
// picked by the request's own fields; sends and uploads are recorded, uploads served back under /files/.
package com.garneno.im.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class HttpStub {
    enum Mode { ONE, LIST, PAGE, SEND }

    /** record collection, answer shape, and for a JSON-array body the record field the array's values select */
    record Route(String coll, Mode mode, String inField) {
        Route(String coll, Mode mode) { this(coll, mode, null); }
    }

    static final Map<String, Route> ROUTES = Map.ofEntries(
            Map.entry("/kefu/user/userBaseInfo", new Route("users", Mode.ONE)),
            Map.entry("/kefu/user/queryUserBasicInfoByCompanyId", new Route("users", Mode.ONE)),
            Map.entry("/kefu/user/companyList", new Route("users", Mode.LIST)),
            Map.entry("/kefu/user/getCompanyStoreBaseInfo", new Route("companyStores", Mode.ONE)),
            Map.entry("/kefu/user/getCompanyStoreBaseInfoAndLastQualificationOfYjj", new Route("companyStores", Mode.ONE)),
            Map.entry("/kefu/user/getQualificationDetail", new Route("qualifications", Mode.ONE)),
            Map.entry("/kefu/user/queryCompanyInfoDetail", new Route("companies", Mode.ONE)),
            Map.entry("/kefu/common/companyList", new Route("baseData", Mode.LIST)),
            Map.entry("/kefu/sale/getAllAvailableStore", new Route("stores", Mode.LIST)),
            Map.entry("/kefu/sale/findSaleStoreInfoByIds", new Route("stores", Mode.LIST, "storeId")),
            Map.entry("/kefu/sale/queryStoreInfoForServiceCenter", new Route("stores", Mode.ONE)),
            Map.entry("/kefu/ehr/queryEhrPersonByZIY", new Route("ehrPersons", Mode.LIST)),
            Map.entry("/kefu/erp/queryCustPhoneMapping", new Route("custPhoneMappings", Mode.LIST)),
            Map.entry("/kefu/erp/queryCustTag", new Route("custTags", Mode.LIST)),
            Map.entry("/kefu/order/userOrderList", new Route("orders", Mode.LIST)),
            Map.entry("/kefu/order/userOrderSummaryInfo", new Route("orderSummaries", Mode.ONE)),
            Map.entry("/kefu/order/getOrderList", new Route("orders", Mode.PAGE)),
            Map.entry("/kefu/order/list", new Route("orders", Mode.PAGE)),
            Map.entry("/kefu/order/getOrderDetail", new Route("orders", Mode.ONE)),
            Map.entry("/kefu/order/detail", new Route("orders", Mode.ONE)),
            Map.entry("/kefu/order/express/detail", new Route("expresses", Mode.ONE)),
            Map.entry("/kefu/order/return/node", new Route("returnNodes", Mode.LIST)),
            Map.entry("/kefu/order/return/detail", new Route("returns", Mode.ONE)),
            Map.entry("/kefu/order/return/list", new Route("returns", Mode.LIST)),
            Map.entry("/kefu/order/getFinanceList", new Route("finances", Mode.ONE)),
            Map.entry("/kefu/payment/refund/list", new Route("refunds", Mode.PAGE)),
            Map.entry("/kefu/open/creditInfo", new Route("credits", Mode.ONE)),
            Map.entry("/kefu/finance/userInvoiceStatus", new Route("invoiceStatuses", Mode.ONE)),
            Map.entry("/kefu/sms/template/list", new Route("smsTemplates", Mode.LIST)),
            Map.entry("/kefu/sms/sendContent", new Route("sms", Mode.SEND)),
            Map.entry("/kefu/sms/sendI9Message", new Route("sms", Mode.SEND)),
            Map.entry("/kefu/sms/sendI9MessageForWorkOrderNotify", new Route("sms", Mode.SEND)),
            Map.entry("/kefu/sms/shortMessage/send", new Route("sms", Mode.SEND)),
            Map.entry("/workorder/form", new Route("workOrderForms", Mode.ONE)),
            Map.entry("/workorder/lineOfBusiness", new Route("linesOfBusiness", Mode.LIST)),
            Map.entry("/ixport/notify", new Route("notifications", Mode.SEND)));

    static final Set<String> PAGING = Set.of("pageIndex", "pageNum", "pageNo", "pageSize");

    final ObjectMapper om = new ObjectMapper();
    final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<>();
    final String host;
    final int port;
    final Path files;

    public HttpStub(String host, int port, Path files) { this.host = host; this.port = port; this.files = files; }

    public static void main(String[] a) throws Exception {
        new HttpStub("127.0.0.1", 18080, Paths.get(System.getProperty("http.files", "/tmp/im-http-files"))).start();
    }

    @SuppressWarnings("unchecked")
    public void start() throws IOException {
        Files.createDirectories(files);
        try (InputStream in = HttpStub.class.getResourceAsStream("/seed.json")) {
            Map<String, List<Map<String, Object>>> seed = om.readValue(in, Map.class);
            seed.forEach((k, v) -> coll(k).addAll(v));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                json(ex, 500, Map.of("success", false, "msg", String.valueOf(e)));
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("HTTP stub on http://" + host + ":" + port + " (files in " + files + ")");
    }

    List<Map<String, Object>> coll(String name) { return store.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>()); }

    @SuppressWarnings("unchecked")
    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ctype = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Map<String, String> in = query(ex.getRequestURI().getRawQuery());
        JsonNode body = null;
        String text = ctype.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{") || text.startsWith("[")) {   // JSON, whatever the content type says
            body = om.readTree(text);
            if (body.isObject()) body.fields().forEachRemaining(e -> { if (e.getValue().isValueNode()) in.put(e.getKey(), e.getValue().asText()); });
        } else if (ctype.startsWith("application/x-www-form-urlencoded")) in.putAll(query(text));
        in.values().removeIf(String::isEmpty);

        if (path.startsWith("/files/")) {                    // files stored by the upload routes
            Path f = files.resolve(URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8)).normalize();
            boolean ok = f.startsWith(files) && Files.isRegularFile(f);
            byte[] b = ok ? Files.readAllBytes(f) : new byte[0];
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? b.length : -1);
            ex.getResponseBody().write(b);
        } else if (path.startsWith("/kefu/upload/")) {
            upload(ex, raw, ctype);
        } else if (path.equals("/kefu/auth")) {              // kefu.web.auth: the gateway's login check
            Optional<Map<String, Object>> t = find("authTokens", Map.of("zhcaiToken", Objects.toString(ex.getRequestHeaders().getFirst("Zhcaitoken"), "-")));
            if (t.isEmpty()) json(ex, 401, Map.of("success", false, "msg", "not logged in"));
            else json(ex, 200, Map.of("success", true, "msg", "success", "data", Map.of("success", true, "data", t.get())));
        } else if (path.equals("/sso/tgc")) {                // SSO centre: form login gives a plain-text TGC
            String user = in.get("username");
            if (user == null || in.get("password") == null) { text(ex, 400, ""); return; }
            String tgc = "TGC-" + UUID.randomUUID();
            coll("tgcs").add(new HashMap<>(Map.of("tgc", tgc, "username", user, "service", in.getOrDefault("service", ""))));
            text(ex, 200, tgc);
        } else if (path.equals("/api/user/findUserList")) {  // authority service: OA users by name or code
            if (find("tgcs", Map.of("tgc", Objects.toString(ex.getRequestHeaders().getFirst("TGC"), "-"))).isEmpty()) {
                json(ex, 200, Map.of("code", "401", "msg", "TGC missing or unknown"));
                return;
            }
            String q = in.getOrDefault("nameOrCode", "");
            List<Map<String, Object>> list = coll("oaUsers").stream()
                    .filter(u -> q.isEmpty() || List.of("oaId", "account", "realname", "nickname", "staffNum").stream().anyMatch(k -> Objects.toString(u.get(k), "").contains(q)))
                    .map(u -> Map.<String, Object>of("sysUser", u)).collect(Collectors.toList());
            json(ex, 200, Map.of("code", "200", "msg", "success", "result", Map.of("list", list, "total", list.size())));
        } else if (path.equals("/wx/cgi-bin/token")) {       // WeChat: access token per appid
            // Any appid with any non-empty secret gets a token here and grant_type is not read,
            // whereas WeChat also needs grant_type=client_credential and checks the secret.
            if (in.get("appid") == null || in.get("secret") == null) { json(ex, 200, Map.of("errcode", 41002, "errmsg", "appid or secret missing")); return; }
            String token = UUID.randomUUID().toString().replace("-", "");
            coll("wxTokens").add(new HashMap<>(Map.of("access_token", token, "appid", in.get("appid"))));
            // Tokens given here stay valid for as long as the process runs, although expires_in
            // reports 7200 seconds; WeChat tokens stop working after that time.
            json(ex, 200, Map.of("access_token", token, "expires_in", 7200));
        } else if (path.startsWith("/wx/cgi-bin/")) {        // WeChat: jsapi ticket and custom message, both need a token this stub gave
            if (find("wxTokens", Map.of("access_token", in.getOrDefault("access_token", "-"))).isEmpty()) {
                json(ex, 200, Map.of("errcode", 40001, "errmsg", "invalid credential"));
            } else if (path.equals("/wx/cgi-bin/ticket/getticket")) {
                // The type parameter is not read, so every call returns a fresh random ticket,
                // whereas WeChat takes type=jsapi to issue a JS-SDK ticket.
                json(ex, 200, Map.of("errcode", 0, "errmsg", "ok", "ticket", UUID.randomUUID().toString(), "expires_in", 7200));
            } else if (path.equals("/wx/cgi-bin/message/custom/send") && body != null && body.hasNonNull("touser")) {
                coll("wxMessages").add(om.convertValue(body, Map.class));
                json(ex, 200, Map.of("errcode", 0, "errmsg", "ok"));
            } else json(ex, 200, Map.of("errcode", 40003, "errmsg", "invalid request"));
        } else {
            Route r = ROUTES.get(path);
            if (r == null) { json(ex, 404, Map.of("success", false, "msg", "no such route: " + path)); return; }
            answer(ex, r, in, body);
        }
    }

    @SuppressWarnings("unchecked")
    void answer(HttpExchange ex, Route r, Map<String, String> in, JsonNode body) throws IOException {
        Map<String, Object> res = new LinkedHashMap<>();
        if (r.mode() == Mode.SEND) {
            if (in.isEmpty() && (body == null || body.isEmpty())) { json(ex, 200, Map.of("success", false, "msg", "empty request")); return; }
            Map<String, Object> rec = body != null && body.isObject() ? om.convertValue(body, Map.class) : new HashMap<>(in);
            rec.put("_path", ex.getRequestURI().getPath());
            rec.put("_id", coll(r.coll()).size() + 1);
            coll(r.coll()).add(rec);
            res.put("success", true); res.put("msg", "success"); res.put("data", Map.of("success", true, "id", rec.get("_id")));
            json(ex, 200, res);
            return;
        }
        Set<String> ids = new HashSet<>();
        if (r.inField() != null && body != null && body.isArray()) body.forEach(n -> ids.add(n.asText()));
        List<Map<String, Object>> hits = coll(r.coll()).stream()
                .filter(rec -> in.entrySet().stream().allMatch(c -> PAGING.contains(c.getKey()) || !(rec.get(c.getKey()) instanceof String || rec.get(c.getKey()) instanceof Number || rec.get(c.getKey()) instanceof Boolean)
                        || String.valueOf(rec.get(c.getKey())).equals(c.getValue())))
                .filter(rec -> r.inField() == null || ids.contains(String.valueOf(rec.get(r.inField()))))
                .filter(rec -> r.mode() != Mode.ONE || in.keySet().stream().anyMatch(rec::containsKey))  // one record: picked by the request, never by default
                .collect(Collectors.toList());
        res.put("success", r.mode() != Mode.ONE || !hits.isEmpty());
        res.put("msg", (Boolean) res.get("success") ? "success" : "not found");
        if (r.mode() == Mode.ONE) res.put("data", hits.isEmpty() ? null : hits.get(0));
        else if (r.mode() == Mode.LIST) res.put("data", hits);
        else {
            int size = Integer.parseInt(in.getOrDefault("pageSize", "10"));
            int page = Integer.parseInt(in.getOrDefault("pageIndex", in.getOrDefault("pageNum", in.getOrDefault("pageNo", "1"))));
            int from = Math.min(hits.size(), Math.max(0, (page - 1) * size));
            res.put("data", hits.subList(from, Math.min(hits.size(), from + size)));
            res.put("totalCount", hits.size()); res.put("pageIndex", page); res.put("pageSize", size);
            res.put("totalPages", (hits.size() + size - 1) / size);
        }
        json(ex, 200, res);
    }

    /** multipart/form-data: each file part (or the "text" field) is stored and answered with its URL */
    void upload(HttpExchange ex, byte[] raw, String ctype) throws IOException {
        int bi = ctype.indexOf("boundary=");
        if (bi < 0) { json(ex, 200, Map.of("success", false, "msg", "multipart body expected")); return; }
        String boundary = "--" + ctype.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(raw, StandardCharsets.ISO_8859_1);   // byte-preserving
        String url = null;
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            if (sep < 0) continue;
            String head = part.substring(0, sep);
            String content = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2)); // drop the CRLF before the next boundary
            String name = attr(head, "name"), fileName = attr(head, "filename");
            if (fileName == null && !"text".equals(name)) continue;
            String id = UUID.randomUUID().toString().replace("-", "");
            String stored = fileName == null ? id + ".txt" : Paths.get(new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getFileName().toString();
            Path f = files.resolve(id).resolve(stored);
            Files.createDirectories(f.getParent());
            Files.write(f, content.getBytes(StandardCharsets.ISO_8859_1));
            url = "http://" + host + ":" + port + "/files/" + id + "/" + URLEncoder.encode(stored, StandardCharsets.UTF_8).replace("+", "%20");
            coll("uploads").add(new HashMap<>(Map.of("url", url, "name", stored, "size", Files.size(f), "path", ex.getRequestURI().getPath())));
        }
        json(ex, 200, url == null ? Map.of("success", false, "msg", "no file in request") : Map.of("success", true, "msg", "success", "data", url));
    }

    Optional<Map<String, Object>> find(String coll, Map<String, String> by) {
        return coll(coll).stream().filter(r -> by.entrySet().stream().allMatch(e -> e.getValue().equals(String.valueOf(r.get(e.getKey()))))).findFirst();
    }

    static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q != null) for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split("=", 2);
            m.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    void json(HttpExchange ex, int status, Object o) throws IOException {
        byte[] b = om.writeValueAsBytes(o);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    static void text(HttpExchange ex, int status, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
    }
}

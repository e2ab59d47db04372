// A stand-in for the outside document service the app calls (hosts www.lorritix.gov.cn,
// www.docservice.example and updates.example), which can't be had here. It listens on
// 127.0.0.1 and computes every answer from its small data in stubs/data/ (see DocData)
// and from the request: search filters and pages, users, orders added by submitOrder.
package docservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public final class DocService {

    private static final String JSON = "application/json;charset=UTF-8";
    private static final String TEXT = "text/plain;charset=UTF-8";
    private static final String[] SEARCH_FIELDS = {"TITLE", "AUTHOR", "KEYWORD"};
    private static final String[] SOURCE_FIELDS =
            {"JTITLE", "CONFERENCENAME", "OFFER", "STRANDARDCODE", "PN", "PUBLISHER"};
    private static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put("01", "已提交");
        STATUS.put("02", "处理中");
        STATUS.put("03", "打包中");
        STATUS.put("04", "已发送");
        STATUS.put("11", "装订中");
        STATUS.put("12", "原文缺失");
        STATUS.put("13", "数据错误");
        STATUS.put("15", "撤销请求");
        STATUS.put("14", "其他");
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static DocData data;
    private static int orderCount;
    private static volatile boolean down;
    private static final List<Map<String, String>> installs = new ArrayList<>();

    private record Answer(String type, byte[] body) {
    }

    private DocService() {
    }

    /** Loads the data and listens on 127.0.0.1, port docservice.port (default 80); once. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            reset();
            int port = Integer.getInteger("docservice.port", 80);
            // Listens only on the loopback address at port docservice.port (default 80), not on
            // the hosts the real service answers on.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.createContext("/", DocService::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "docservice");
                t.setDaemon(true);
                return t;
            }));
            // The server's dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reloads all data from the files, dropping what requests changed since, and serves again. */
    public static synchronized void reset() {
        // reset, setDown and setUpdateVersion are control hooks of this stub with no counterpart
        // in the real service. reset reloads DocData from its files, restarts order numbering and
        // clears the recorded installs.
        try {
            data = DocData.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        orderCount = 0;
        installs.clear();
        down = false;
    }

    /** While down, every request is answered 503, as by a service that can't serve. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Changes the version that updateinfo.xml announces. */
    public static synchronized void setUpdateVersion(int version) {
        data.version = version;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("docservice listening on 127.0.0.1:" + Integer.getInteger("docservice.port", 80));
        new CountDownLatch(1).await();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            if (down) {
                ex.sendResponseHeaders(503, -1);
                return;
            }
            Answer a;
            synchronized (DocService.class) {
                a = answer(ex.getRequestURI().getPath(), form(ex));
            }
            if (a == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", a.type());
            ex.sendResponseHeaders(200, a.body().length);
            ex.getResponseBody().write(a.body());
        } finally {
            ex.close();
        }
    }

    /** The fields of the query string and of a form body. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            f.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return f;
    }

    private static Answer answer(String path, Map<String, String> f) {
        switch (path) {
            case "/mobile/us/getUser.do":
                return json(getUser(f));
            case "/mobile/us/getUserAccount.do":
                return json(getUserAccount(f));
            case "/mobile/updateinfo.xml":
                return new Answer("text/xml;charset=UTF-8", updateInfo().getBytes(StandardCharsets.UTF_8));
            case "/mobile/NSTL_Android.apk":
                return new Answer("application/vnd.android.package-archive", apk());
            case "/nstlphone/se/list.do":
                return json(list(f));
            case "/nstlphone/se/full.do":
                return json(full(f));
            case "/nstlphone/order/toCart.do":
                return json(toCart(f));
            case "/nstlphone/order/submitOrder.do":
                return text(submitOrder(f));
            case "/nstlphone/order/simple.do":
                return json(orderSimple(f));
            case "/nstlphone/order/full.do":
                return json(orderFull(f));
            case "/nstlphone/news/newl.do":
                return json(news(f));
            case "/nstlphone/count/ins.do":
                return text(install(f));
            default:
                if (path.startsWith("/nstlphone/down/") && path.endsWith(".pdf")) {
                    String docOrderId = path.substring("/nstlphone/down/".length(), path.length() - 4);
                    for (DocData.DocOrder o : data.orders) {
                        if (o.docOrderId.equals(docOrderId) && o.status.equals("04")) {
                            // A delivered order (status "04") downloads as a one-page PDF that
                            // pdf() builds from the order's title, not the ordered document
                            // itself. The same title always gives the same bytes, so megabytes
                            // reports the size of this generated file, not of a real document.
                            return new Answer("application/pdf", pdf(o.title));
                        }
                    }
                }
                return null;
        }
    }

    private static Answer json(Map<String, Object> m) {
        return new Answer(JSON, GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static Answer text(String s) {
        return new Answer(TEXT, s.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> code(String code) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        return m;
    }

    // ---- users ----

    private static Map<String, Object> getUser(Map<String, String> f) {
        DocData.User u = data.users.get(f.get("id"));
        Map<String, Object> m = code("001");
        Map<String, String> addr = new LinkedHashMap<>();
        if (u == null) {
            m.put("code", "U01");
        } else if (!u.password.equals(f.get("pw"))) {
            m.put("code", "U02");
        } else {
            addr.put("PASSWORD", u.password);
            addr.put("PHONE", u.contact.get("PHONE"));
            addr.put("POSTALCODE", u.contact.get("POSTALCODE"));
            addr.put("ADDRESS", u.contact.get("ADDRESS"));
            addr.put("USERNAME", u.contact.get("USERNAME"));
            addr.put("EMAIL", u.contact.get("EMAIL"));
            addr.put("FAX", u.contact.get("FAX"));
        }
        m.put("addr", addr);
        return m;
    }

    private static Map<String, Object> getUserAccount(Map<String, String> f) {
        DocData.User u = data.login(f.get("userid"), f.get("password"));
        if (u == null) {
            return code("02");
        }
        if (u.balance == null) {
            return code("005");
        }
        BigDecimal spent = data.spent(u);
        Map<String, Object> m = code("001");
        m.put("balance", money(u.balance.subtract(spent)));
        m.put("totolcon", money(spent));
        return m;
    }

    // ---- update ----

    private static String updateInfo() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><info><version>" + data.version
                + "</version><description>" + data.description + "</description><alterinfo>"
                + data.alterinfo + "</alterinfo><path>http://updates.example/mobile/NSTL_Android.apk</path></info>";
    }

    /** A few KB standing for the APK; not a real one. */
    private static byte[] apk() {
        // The 4096 bytes served for the APK path are a text header followed by repeating letters.
        // They are not an Android package, so the update the app downloads from here cannot be
        // installed.
        byte[] b = new byte[4096];
        byte[] head = "Stand-in for the app update, not a real APK.\n".getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < b.length; i++) {
            b[i] = i < head.length ? head[i] : (byte) ('a' + i % 26);
        }
        return b;
    }

    // ---- search ----

    private static Map<String, Object> list(Map<String, String> f) {
        String k = f.getOrDefault("k", "");
        String field = "";
        String term = k;
        int eq = k.indexOf('=');
        if (eq >= 0) {
            field = k.substring(0, eq);
            term = k.substring(eq + 1);
        }
        term = term.trim().toLowerCase();
        if (data.hasFilteredWord(term)) {
            return code("003");
        }
        List<DocData.Record> db = data.records.get(f.get("y"));
        if (db == null || term.isEmpty()) {
            return code("004");
        }
        String[] fields = field.isEmpty() ? SEARCH_FIELDS : new String[] {field};
        List<DocData.Record> hits = new ArrayList<>();
        for (DocData.Record r : db) {
            for (String name : fields) {
                String value = r.fields.get(name);
                if (value != null && value.toLowerCase().contains(term)) {
                    hits.add(r);
                    break;
                }
            }
        }
        List<Map<String, Object>> simple = new ArrayList<>();
        for (DocData.Record r : page(hits, number(f.get("p"), 1), number(f.get("n"), 15))) {
            Map<String, Object> one = new LinkedHashMap<>();
            one.put("seq", r.seq);
            one.put("simple", List.of(r.fields.get("TITLE"), line(r)));
            simple.add(one);
        }
        Map<String, Object> m = code("001");
        m.put("count", hits.size());
        m.put("simpleRecord", simple);
        return m;
    }

    /** "authors; source year". */
    private static String line(DocData.Record r) {
        String source = "";
        for (String name : SOURCE_FIELDS) {
            if (r.fields.containsKey(name)) {
                source = r.fields.get(name);
                break;
            }
        }
        return r.fields.getOrDefault("AUTHOR", "") + "; " + source + " " + r.fields.getOrDefault("YEAR", "");
    }

    private static Map<String, Object> full(Map<String, String> f) {
        DocData.Record r = data.record(f.get("k"));
        if (r == null || !r.db.equals(f.get("y"))) {
            return code("004");
        }
        Map<String, Object> m = code("001");
        m.put("fullRecord", Map.of("full", r.full ? r.fields : Map.of()));
        return m;
    }

    // ---- cart and orders ----

    private static Map<String, Object> toCart(Map<String, String> f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("charge", "");
        m.put("code", "001");
        m.put("isBuy", "");
        m.put("json", Map.of());
        DocData.User u = data.login(f.get("userid"), f.get("password"));
        DocData.Record r = data.record(f.get("seq"));
        if (u == null) {
            m.put("code", "U02");
        } else if (r == null) {
            m.put("code", "004");
        } else {
            String charge = money(DocData.charge(r));
            boolean bought = false;
            for (DocData.DocOrder o : data.orders) {
                bought |= o.user.equals(u.id) && o.seq.equals(r.seq);
            }
            Map<String, String> item = new LinkedHashMap<>();
            item.put("seq", r.seq);
            item.put("subDocType", f.getOrDefault("subDocType", ""));
            item.put("title", r.fields.get("TITLE"));
            item.put("pages", DocData.pages(r));
            item.put("charge", charge);
            m.put("charge", charge);
            m.put("isBuy", bought ? "1" : "0");
            m.put("json", item);
        }
        return m;
    }

    private static String submitOrder(Map<String, String> f) {
        DocData.User u = data.login(f.get("userid"), f.get("password"));
        if (u == null) {
            return "-10";
        }
        List<DocData.DocOrder> items = new ArrayList<>();
        BigDecimal total = new BigDecimal("0.00");
        try {
            JsonArray cart = JsonParser.parseString(f.getOrDefault("cartlist", "")).getAsJsonArray();
            for (JsonElement e : cart) {
                JsonObject item = e.getAsJsonObject();
                DocData.DocOrder o = new DocData.DocOrder();
                o.seq = item.get("seq").getAsString();
                o.title = item.get("title").getAsString();
                o.charge = new BigDecimal(item.get("charge").getAsString());
                total = total.add(o.charge);
                items.add(o);
            }
        } catch (RuntimeException e) {
            return "-1";
        }
        if (items.isEmpty()) {
            return "-1";
        }
        if (items.size() > 3) {
            return "-100";
        }
        for (String name : new String[] {"un", "pc", "phone", "email"}) {
            if (f.getOrDefault(name, "").isEmpty()) {
                return "-200";
            }
        }
        if (data.hasFilteredWord(f.getOrDefault("memo", ""))) {
            return "003";
        }
        BigDecimal balance = u.balance == null ? BigDecimal.ZERO : u.balance.subtract(data.spent(u));
        if (total.compareTo(balance) > 0) {
            return "-300";
        }
        LocalDate today = LocalDate.now();
        orderCount++;
        String orderId = "O" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%03d", orderCount);
        for (int i = 0; i < items.size(); i++) {
            DocData.DocOrder o = items.get(i);
            o.user = u.id;
            o.orderId = orderId;
            o.date = today;
            o.contact = f.get("un");
            o.docOrderId = orderId + String.format("%02d", i + 1);
            o.status = "01";
            o.cdown = "0";
            data.orders.add(o);
        }
        if ("1".equals(f.get("isUpdate"))) {
            u.contact.put("USERNAME", f.get("un"));
            u.contact.put("ADDRESS", f.getOrDefault("addr", ""));
            u.contact.put("POSTALCODE", f.get("pc"));
            u.contact.put("PHONE", f.get("phone"));
            u.contact.put("FAX", f.getOrDefault("fax", ""));
            u.contact.put("EMAIL", f.get("email"));
        }
        return orderId;
    }

    private static Map<String, Object> orderSimple(Map<String, String> f) {
        DocData.User u = data.login(f.get("id"), f.get("pw"));
        if (u == null) {
            return code("02");
        }
        LocalDate from = date(f.get("sd"));
        LocalDate to = date(f.get("ed"));
        String status = f.getOrDefault("s", "");
        String title = f.getOrDefault("t", "").toLowerCase();
        List<DocData.DocOrder> rows = new ArrayList<>();
        for (DocData.DocOrder o : data.orders) {
            if (o.user.equals(u.id)
                    && (from == null || !o.date.isBefore(from))
                    && (to == null || !o.date.isAfter(to))
                    && (status.isEmpty() || o.status.equals(status))
                    && o.title.toLowerCase().contains(title)) {
                rows.add(o);
            }
        }
        // newest first; within one day the later order first, its documents in their order
        rows.sort(Comparator.comparing((DocData.DocOrder o) -> o.date)
                .thenComparing(o -> o.orderId).reversed()
                .thenComparing(o -> o.docOrderId));
        List<Map<String, Object>> list = new ArrayList<>();
        for (DocData.DocOrder o : page(rows, number(f.get("page"), 1), number(f.get("size"), 15))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ORDERID", o.orderId);
            row.put("DOCORDERID", o.docOrderId);
            row.put("DOCTITLE", o.title);
            row.put("DOFLAG", STATUS.get(o.status));
            row.put("CDOWN", o.cdown);
            if (o.status.equals("04")) {
                row.put("DOWNLOADPATH", "http://www.lorritix.gov.cn/nstlphone/down/" + o.docOrderId + ".pdf");
                row.put("DOCFILESIZE", megabytes(o));
            }
            list.add(row);
        }
        Map<String, Object> m = code("001");
        m.put("count", rows.size());
        m.put("list", list);
        return m;
    }

    private static Map<String, Object> orderFull(Map<String, String> f) {
        DocData.User u = data.login(f.get("id"), f.get("pw"));
        if (u == null) {
            return code("02");
        }
        Map<String, Object> m = code("001");
        for (DocData.DocOrder o : data.orders) {
            if (o.user.equals(u.id) && o.docOrderId.equals(f.get("doid")) && o.orderId.equals(f.get("oid"))) {
                Map<String, String> one = new LinkedHashMap<>();
                one.put("订单号", o.orderId);
                one.put("文献题名", o.title);
                one.put("订单状态", STATUS.get(o.status));
                one.put("下单日期", o.date.toString());
                one.put("联系人", o.contact);
                one.put("总费用", money(o.charge));
                if (o.status.equals("04")) {
                    one.put("文献大小", megabytes(o));
                }
                m.put("list", List.of(one));
            }
        }
        return m;
    }

    // ---- notices and installs ----

    private static Map<String, Object> news(Map<String, String> f) {
        List<Map<String, String>> news = new ArrayList<>();
        for (DocData.Notice n : page(data.notices, number(f.get("page"), 1), number(f.get("size"), 10))) {
            Map<String, String> one = new LinkedHashMap<>();
            one.put("ID", n.id);
            one.put("TITLE", n.title);
            one.put("CREATETIME", n.createTime);
            news.add(one);
        }
        Map<String, Object> m = code("001");
        m.put("news", news);
        return m;
    }

    private static String install(Map<String, String> f) {
        Map<String, String> one = new LinkedHashMap<>();
        for (String name : new String[] {"sv", "av", "cv", "imei", "pu"}) {
            one.put(name, f.getOrDefault(name, ""));
        }
        one.put("number", String.format("INS%06d", installs.size() + 1));
        installs.add(one);
        return one.get("number");
    }

    // ---- helpers ----

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static int number(String s, int otherwise) {
        return s == null || s.isEmpty() ? otherwise : Integer.parseInt(s.trim());
    }

    /** "yyyy-M-d", zero padding optional; empty means open. */
    private static LocalDate date(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        String[] p = s.trim().split("-");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The size of the order's document in MB. */
    private static String megabytes(DocData.DocOrder o) {
        return new BigDecimal(pdf(o.title).length).divide(new BigDecimal(1024 * 1024), 2, RoundingMode.HALF_UP)
                .toPlainString();
    }

    /** A small one-page PDF made from the title: the same bytes for the same title. */
    static byte[] pdf(String title) {
        StringBuilder ascii = new StringBuilder();
        for (char c : title.toCharArray()) {
            ascii.append(c < 128 && c != '(' && c != ')' && c != '\\' ? c : '?');
        }
        StringBuilder text = new StringBuilder();
        text.append("BT /F1 12 Tf 50 790 Td (").append(ascii).append(") Tj ET\n");
        for (int i = 1; i <= 100; i++) {
            text.append("BT /F1 7 Tf 50 ").append(775 - 7 * i)
                    .append(" Td (Stand-in copy of the ordered document, line ").append(i).append(" of 100.) Tj ET\n");
        }
        StringBuilder hex = new StringBuilder("FEFF");
        for (char c : title.toCharArray()) {
            hex.append(String.format("%04X", (int) c));
        }
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >>"
                    + " /Contents 4 0 R >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Title <" + hex + "> >>",
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R /Info 6 0 R >>\nstartxref\n"
                + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1));
    }
}

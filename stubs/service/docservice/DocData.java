// A stand-in for the outside document service the app calls, which can't be had here.
// This class holds its data: read at start from the plain text files in stubs/data/
// (relative to the working directory, the project folder), changed by the requests.
package docservice;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class DocData {

    static final String DIR = "stubs/data/";

    static final class User {
        String id;
        String password;
        /** USERNAME, ADDRESS, POSTALCODE, PHONE, FAX, EMAIL. */
        final Map<String, String> contact = new LinkedHashMap<>();
        /** The starting balance; null when the user has no account. */
        BigDecimal balance;
    }

    static final class Record {
        String db;
        String seq;
        /** False for a record whose full fields the service does not hold. */
        boolean full;
        final Map<String, String> fields = new LinkedHashMap<>();
    }

    static final class DocOrder {
        String user;
        String orderId;
        LocalDate date;
        String contact;
        String docOrderId;
        String seq;
        String title;
        BigDecimal charge;
        String status;
        String cdown;
    }

    static final class Notice {
        String id;
        String createTime;
        String title;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    /** Records per database code, in file order. */
    final Map<String, List<Record>> records = new LinkedHashMap<>();
    final List<String> filtered = new ArrayList<>();
    /** Document orders in the order they were made. */
    final List<DocOrder> orders = new ArrayList<>();
    /** Newest first. */
    final List<Notice> notices = new ArrayList<>();
    int version;
    String description;
    String alterinfo;

    static DocData load() throws IOException {
        DocData d = new DocData();
        for (String[] c : rows("users.tsv")) {
            User u = new User();
            u.id = c[0];
            u.password = c[1];
            u.contact.put("USERNAME", c[2]);
            u.contact.put("ADDRESS", c[3]);
            u.contact.put("POSTALCODE", c[4]);
            u.contact.put("PHONE", c[5]);
            u.contact.put("FAX", c[6]);
            u.contact.put("EMAIL", c[7]);
            u.balance = c.length > 8 && !c[8].isEmpty() ? new BigDecimal(c[8]) : null;
            d.users.put(u.id, u);
        }
        Record r = null;
        for (String line : lines("records.txt")) {
            if (line.startsWith("[")) {
                String[] head = line.substring(1, line.length() - 1).split(" ");
                r = new Record();
                r.db = head[0];
                r.seq = head[1];
                r.full = head.length < 3;
                d.records.computeIfAbsent(r.db, k -> new ArrayList<>()).add(r);
            } else {
                int eq = line.indexOf('=');
                r.fields.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        d.filtered.addAll(lines("filtered.txt"));
        LocalDate today = LocalDate.now();
        for (String[] c : rows("orders.tsv")) {
            DocOrder o = new DocOrder();
            o.user = c[0];
            o.orderId = c[1];
            o.date = today.minusDays(Integer.parseInt(c[2]));
            o.contact = c[3];
            o.docOrderId = c[4];
            o.seq = c[5];
            Record rec = d.record(o.seq);
            o.title = rec.fields.get("TITLE");
            o.charge = charge(rec);
            o.status = c[6];
            o.cdown = c[7];
            d.orders.add(o);
        }
        for (String[] c : rows("notices.tsv")) {
            Notice n = new Notice();
            n.id = c[0];
            n.createTime = c[1];
            n.title = c[2];
            d.notices.add(n);
        }
        d.notices.sort((a, b) -> b.createTime.compareTo(a.createTime));
        Properties p = new Properties();
        try (Reader in = Files.newBufferedReader(Path.of(DIR, "update.properties"), StandardCharsets.UTF_8)) {
            p.load(in);
        }
        d.version = Integer.parseInt(p.getProperty("version"));
        d.description = p.getProperty("description");
        d.alterinfo = p.getProperty("alterinfo");
        return d;
    }

    /** The record with that seq in any database, or null. */
    Record record(String seq) {
        for (List<Record> list : records.values()) {
            for (Record r : list) {
                if (r.seq.equals(seq)) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The user when the id and the password match, else null. */
    User login(String id, String password) {
        User u = users.get(id);
        return u != null && u.password.equals(password) ? u : null;
    }

    /** The sum of the charges of the user's orders. */
    BigDecimal spent(User u) {
        BigDecimal sum = new BigDecimal("0.00");
        for (DocOrder o : orders) {
            if (o.user.equals(u.id)) {
                sum = sum.add(o.charge);
            }
        }
        return sum;
    }

    boolean hasFilteredWord(String text) {
        String t = text.toLowerCase();
        for (String w : filtered) {
            if (t.contains(w.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** 2.00 plus 0.50 a page. */
    static BigDecimal charge(Record r) {
        return new BigDecimal("2.00").add(new BigDecimal("0.50").multiply(new BigDecimal(pages(r))));
    }

    static String pages(Record r) {
        return r.fields.getOrDefault("PAGES", "0");
    }

    /** The lines of a data file, without blank lines and # comments. */
    private static List<String> lines(String file) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(DIR, file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                out.add(line);
            }
        }
        return out;
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : lines(file)) {
            out.add(line.split("\t", -1));
        }
        return out;
    }
}

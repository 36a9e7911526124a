/*
 * Stand-in for the shop's PHP server, which can't be had. It is a small working replacement built on the
 * JDK's HttpServer and Gson. It loads its data from the class path folder shopdata/ (stubs/server/data) and
 * does the real work on that data: it checks logins, filters and pages products, and stores orders,
 * enquiries, exchanges, uploads, password changes and accessory updates. Everything it stores stays in memory
 * for that one instance, and each start() loads the data again. Calls are routed by path only, so any host works.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String UPLOADS = "/prisma/tmobile/uploads/";
    private static final int PAGE = 10;
    private static byte[] placeholder;

    private JsonArray categories, products, users, shops, accessories, orders, enquiries, exchanges;
    private JsonObject wallet, phones;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int nextOrderId;
    private static ShopServer shared;

    private final HttpServer server;
    private final ExecutorService pool;

    /** One part of a multipart body; filename is null for a plain field. */
    private static class Part {
        String name, filename, type;
        byte[] data;
    }

    private ShopServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One server for the whole JVM (the tests' and the start command's), started on a free port. */
    public static synchronized ShopServer shared() {
        if (shared == null) shared = start(0);
        return shared;
    }

    /** Loads the data files again and forgets everything stored since. */
    public synchronized void reset() {
        categories = load("categories.json").getAsJsonArray();
        products = load("products.json").getAsJsonArray();
        users = load("users.json").getAsJsonArray();
        shops = load("shops.json").getAsJsonArray();
        accessories = load("accessories.json").getAsJsonArray();
        wallet = load("wallet.json").getAsJsonObject();
        phones = load("phones.json").getAsJsonObject();
        orders = new JsonArray();
        enquiries = new JsonArray();
        exchanges = new JsonArray();
        files.clear();
        fileTypes.clear();
        nextOrderId = 1001;
    }

    /** The exchanges stored so far (read by the tests). */
    public synchronized JsonArray exchanges() {
        return exchanges;
    }

    /** An uploaded file by its key "model/filename", or null (read by the tests). */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
    }

    private static JsonElement load(String name) {
        InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("shopdata/" + name);
        if (in == null) throw new IllegalStateException("missing resource shopdata/" + name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host;
            if (path.startsWith(UPLOADS)) {
                String key = path.substring(UPLOADS.length());
                synchronized (this) {
                    out = files.get(key);
                    type = fileTypes.get(key);
                }
                if (out == null) {
                    out = placeholder();
                    type = "image/png";
                }
            } else {
                Map<String, String> p = new HashMap<>();
                form(ex.getRequestURI().getRawQuery(), p);
                byte[] body = readAll(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                List<Part> parts = new ArrayList<>();
                if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                    parts = multipart(body, ct, p);
                } else if (body.length > 0) {
                    form(new String(body, StandardCharsets.UTF_8), p);
                }
                JsonObject r = route(path, p, parts, base);
                if (r == null) {
                    code = 404;
                    r = res(0, "Unknown call " + path);
                }
                out = GSON.toJson(r).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = GSON.toJson(res(0, e.toString())).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private synchronized JsonObject route(String path, Map<String, String> p, List<Part> parts, String base) {
        switch (path) {
            case "/prisma/tmobile/login": return login(p);
            case "/prisma/tmobile/changePassword": return changePassword(p);
            case "/prisma/tmobile/category": return with(res(1, null), "data", categories);
            case "/prisma/tmobile/stock": return stock(p);
            case "/prisma/tmobile/fetchItemByIdNew": return fetchById(p);
            case "/prisma/tmobile/enquiry": return enquiry(p);
            case "/prisma/tmobile/exchangeBrand": return phoneTable();
            case "/prisma/tmobile/exchangeModel": return phoneTable(p(p, "key"));
            case "/prisma/tmobile/exchangeRam": return phoneTable(p(p, "brand"), p(p, "key"));
            case "/prisma/tmobile/exchangeRom": return phoneTable(p(p, "brand"), p(p, "model"), p(p, "key"));
            case "/prisma/tmobile/fileUpload": return upload(p, parts, base);
            case "/prisma/tmobile/exchange": return exchange(p);
            case "/prisma/tmobile/placeOrder": return placeOrder(p);
            case "/prisma/tmobile/myOrders": return myOrders(p);
            case "/prisma/tmobile/wallet": return wallet(p);
            case "/prisma/tmobile/get_search_acc.php": return with(res(1, null), "acc", accList("search", p(p, "search"), base));
            case "/admin/get_all_shop.php": return with(res(1, null), "shops", shops);
            case "/admin/get_all_acc.php": return with(res(1, null), "mobiles", accList(null, "", base));
            case "/admin/get_all_sacc.php": return with(res(1, null), "mobiles", accList("shop", p(p, "shopname"), base));
            case "/admin/get_shopname_details.php": return shopDetails(p);
            case "/admin/update_acc.php": return updateAcc(p);
            default: return null;
        }
    }

    // ---- users ----

    private JsonObject login(Map<String, String> p) {
        String who = p(p, "mobile").trim();
        boolean seller = "no".equalsIgnoreCase(p(p, "isDealer"));
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            boolean sellerUser = "no".equals(s(u, "isDealer"));
            if (isUser(u, who) && seller == sellerUser && p(p, "password").equals(s(u, "password"))) {
                JsonObject shop = new JsonObject();
                for (String k : new String[]{"phone", "mobile", "userId", "shopname", "isDealer"}) {
                    shop.addProperty(k, s(u, k));
                }
                JsonArray a = new JsonArray();
                a.add(shop);
                return with(res(1, "Login successful"), "shop", a);
            }
        }
        return res(0, "Invalid credentials");
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject u = null;
        for (JsonElement e : users) {
            if (isUser(e.getAsJsonObject(), p(p, "mobile").trim())) u = e.getAsJsonObject();
        }
        if (u == null || !p(p, "oldpw").equals(s(u, "password"))) return res(0, "Invalid authtoken");
        if (p(p, "newpw").trim().isEmpty()) return res(0, "Enter a new password");
        u.addProperty("password", p(p, "newpw"));
        return res(1, "Password changed successfully");
    }

    private static boolean isUser(JsonObject u, String who) {
        return !who.isEmpty() && (who.equals(s(u, "mobile")) || who.equalsIgnoreCase(s(u, "shopname")));
    }

    // ---- products ----

    private JsonObject stock(Map<String, String> p) {
        String key = p(p, "searchkey").trim().toLowerCase(Locale.ROOT);
        String cat = p(p, "category").trim(), brand = p(p, "selectBrand").trim(), price = p(p, "selectPrice").trim();
        int offset = Math.max(0, num(p(p, "offset"), 0));
        LinkedHashSet<String> brands = new LinkedHashSet<>();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject o = e.getAsJsonObject();
            if (!all(cat) && !cat.equals(s(o, "category")) && !cat.equalsIgnoreCase(s(o, "categoryName"))) continue;
            if (!(s(o, "brand") + " " + s(o, "model")).toLowerCase(Locale.ROOT).contains(key)) continue;
            if (!all(price) && num(s(o, "price"), 0) > num(price, Integer.MAX_VALUE)) continue;
            brands.add(s(o, "brand"));
            if (!all(brand) && !brand.equalsIgnoreCase(s(o, "brand"))) continue;
            hits.add(o);
        }
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(hits.size(), offset + PAGE); i++) data.add(hits.get(i));
        JsonArray brandList = new JsonArray();
        for (String b : brands) brandList.add(b);
        JsonObject r = with(with(res(1, null), "data", data), "brand", brandList);
        // The app reads "offset" as the offset of the page it gets (it divides by 10 and adds one page itself).
        r.addProperty("offset", offset);
        return r;
    }

    private static boolean all(String v) {
        return v.isEmpty() || v.equalsIgnoreCase("ALL") || v.equals("null") || v.equals("0");
    }

    private JsonObject fetchById(Map<String, String> p) {
        JsonObject o = find(products, "id", p(p, "id").trim());
        JsonArray a = new JsonArray();
        if (o == null) return res(false, "Product not found");
        a.add(o);
        return with(res(true, null), "data", a);
    }

    // ---- enquiry, exchange, upload ----

    private JsonObject enquiry(Map<String, String> p) {
        String miss = missing(p, "product_name", "details", "qty", "whatsapp_number", "district");
        if (miss != null) return res(false, "Enter " + miss);
        if (!p(p, "whatsapp_number").trim().matches("\\d{10}")) return res(false, "Enter a valid whatsapp number");
        enquiries.add(record(p));
        return res(true, "Enquiry sent successfully");
    }

    private JsonObject exchange(Map<String, String> p) {
        String miss = missing(p, "brand", "model", "ram", "rom", "warranty", "whatsapp");
        if (miss != null) return res(false, "Enter " + miss);
        exchanges.add(record(p));
        return res(true, "Exchange request sent successfully");
    }

    private JsonObject upload(Map<String, String> p, List<Part> parts, String base) {
        String model = p(p, "model").trim().isEmpty() ? "exchange" : p(p, "model").trim();
        JsonObject r = new JsonObject();
        for (Part part : parts) {
            if (part.filename == null || part.filename.isEmpty()) continue;
            String key = model + "/" + part.filename.substring(Math.max(part.filename.lastIndexOf('/'), part.filename.lastIndexOf('\\')) + 1);
            files.put(key, part.data);
            fileTypes.put(key, part.type == null ? "application/octet-stream" : part.type);
            r.addProperty("error", false);
            r.addProperty("model", model);
            r.addProperty("message", "File uploaded successfully");
            r.addProperty("file_path", base + UPLOADS + key);
            return r;
        }
        r.addProperty("error", true);
        r.addProperty("message", "No file uploaded");
        return r;
    }

    /** Names the list from the phone price table under brand, model, RAM (case ignored); ROM entries are {rom, price}. */
    private JsonObject phoneTable(String... keys) {
        JsonElement cur = phones;
        for (String k : keys) {
            JsonElement next = null;
            if (cur.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : cur.getAsJsonObject().entrySet()) {
                    if (e.getKey().equalsIgnoreCase(k.trim())) next = e.getValue();
                }
            }
            if (next == null) {
                JsonObject r = res(false, null);
                r.addProperty("data", "No data found");
                return r;
            }
            cur = next;
        }
        JsonArray data = new JsonArray();
        if (cur.isJsonObject()) {
            for (String k : cur.getAsJsonObject().keySet()) data.add(k);
        } else {
            data = cur.getAsJsonArray();
        }
        return with(res(true, null), "data", data);
    }

    // ---- orders and wallet ----

    private JsonObject placeOrder(Map<String, String> p) {
        if (find(users, "userId", p(p, "userId")) == null) return res(0, "Please login to place the order");
        String miss = missing(p, "name", "phone", "address");
        if (miss != null) return res(0, "Enter " + miss);
        JsonArray items;
        try {
            items = JsonParser.parseString(p(p, "items")).getAsJsonArray();
        } catch (RuntimeException e) {
            items = new JsonArray();
        }
        if (items.size() == 0) return res(0, "Your cart is empty");
        double total = 0;
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            String q = s(it, "quantity");
            if (q.startsWith("[")) {
                // accessory price tags: the selected tag gives the quantity and the unit price
                for (JsonElement t : JsonParser.parseString(q).getAsJsonArray()) {
                    JsonObject tag = t.getAsJsonObject();
                    if ("true".equals(s(tag, "selected")) || "true".equals(s(tag, "isSelected"))) {
                        it.addProperty("quantity", s(tag, "tag"));
                        it.addProperty("price", s(tag, "price"));
                    }
                }
            }
            try {
                total += Double.parseDouble(s(it, "price")) * Double.parseDouble(s(it, "quantity"));
            } catch (NumberFormatException ignored) {
                // a row without a numeric price or quantity adds nothing
            }
        }
        String grand = String.format(Locale.ROOT, "%.2f", total);
        String amount = p(p, "amount").replaceAll("[^0-9.]", "");
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextOrderId++));
        o.addProperty("userId", p(p, "userId"));
        o.addProperty("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        for (String k : new String[]{"name", "phone", "address", "comments"}) o.addProperty(k, p(p, k));
        o.addProperty("payment", "Cash on delivery");
        o.add("paymentId", JsonNull.INSTANCE);
        o.addProperty("amount", amount.isEmpty() ? grand : amount);
        o.addProperty("grandCost", grand);
        o.addProperty("shipCost", "0");
        o.addProperty("specialCost", "0");
        o.add("productBeans", items);
        orders.add(o);
        JsonObject r = res(1, "Order placed");
        r.addProperty("id", s(o, "id"));
        return r;
    }

    private JsonObject myOrders(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (s(orders.get(i).getAsJsonObject(), "userId").equals(p(p, "userId"))) data.add(orders.get(i));
        }
        return with(res(1, null), "data", data);
    }

    private JsonObject wallet(Map<String, String> p) {
        JsonArray data = wallet.has(p(p, "userId")) ? wallet.getAsJsonArray(p(p, "userId")) : new JsonArray();
        double balance = 0;
        for (JsonElement e : data) balance += Double.parseDouble(s(e.getAsJsonObject(), "amount"));
        JsonObject r = res(1, null);
        r.addProperty("balance", balance == Math.rint(balance) ? String.valueOf((long) balance) : String.valueOf(balance));
        return with(r, "data", data);
    }

    // ---- shops and accessories ----

    /** Accessories, all or by "shop" name or by "search" text; image names become URLs on this server. */
    private JsonArray accList(String by, String value, String base) {
        String v = value.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : accessories) {
            JsonObject a = e.getAsJsonObject();
            if ("shop".equals(by) && !s(a, "shopname").equalsIgnoreCase(v)) continue;
            if ("search".equals(by) && !(s(a, "name") + " " + s(a, "brand") + " " + s(a, "category"))
                    .toLowerCase(Locale.ROOT).contains(v)) continue;
            JsonObject copy = a.deepCopy();
            JsonArray images = new JsonArray();
            for (JsonElement img : a.getAsJsonArray("image")) images.add(base + UPLOADS + img.getAsString());
            copy.add("image", images);
            out.add(copy);
        }
        return out;
    }

    private JsonObject shopDetails(Map<String, String> p) {
        for (JsonElement e : shops) {
            if (s(e.getAsJsonObject(), "shopname").equalsIgnoreCase(p(p, "name").trim())) {
                JsonArray a = new JsonArray();
                a.add(e);
                return with(res(1, null), "shop", a);
            }
        }
        return res(0, "Shop not found");
    }

    private JsonObject updateAcc(Map<String, String> p) {
        JsonObject a = find(accessories, "id", p(p, "id").trim());
        if (a == null) return res(0, "Accessory not found");
        String shop = p(p, "type").trim();
        if (!shop.isEmpty() && !shop.equalsIgnoreCase(s(a, "shopname"))) return res(0, "Not an item of " + shop);
        for (String k : new String[]{"price", "price10", "price50", "price100", "instock"}) {
            if (!p(p, k).trim().isEmpty()) a.addProperty(k, p(p, k).trim());
        }
        return res(1, "Updated");
    }

    // ---- helpers ----

    private static JsonObject res(Object success, String message) {
        JsonObject o = new JsonObject();
        o.add("success", GSON.toJsonTree(success));
        if (message != null) o.addProperty("message", message);
        return o;
    }

    private static JsonObject with(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String p(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(String v, int fallback) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String missing(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p(p, k).trim().isEmpty()) return k;
        }
        return null;
    }

    private JsonObject record(Map<String, String> p) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) o.addProperty(e.getKey(), e.getValue());
        o.addProperty("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        return o;
    }

    private static void form(String text, Map<String, String> p) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Splits a multipart/form-data body; plain fields go into p, every part is returned. */
    private static List<Part> multipart(byte[] body, String contentType, Map<String, String> p) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            part.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (part.filename == null && part.name != null) p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static synchronized byte[] placeholder() throws IOException {
        if (placeholder == null) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) img.setRGB(x, y, 0x9E9E9E);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            placeholder = out.toByteArray();
        }
        return placeholder;
    }
}

/*
 * STAND-IN for the car-pooling backend that the driver app calls over HTTPS (api.service.example,
 * api.example, api.rideshare.example, api.carshare.example and backend.example are one server).
 * That server cannot be had here; this small replacement runs on this machine with the JDK alone.
 * It keeps every driver, trip, booking, upload and code in memory and computes each answer from that
 * state and the request. The SMS gateway is stood in for too: a requested code is sent back in the
 * reply's data, and the app fills it in.
 *
 * usage: java stubs/backend/Backend.java <server.p12 (password changeit)> <areas.txt> [port, 443]
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    static final String FILE_URL = "https://api.example/files/";
    static final SecureRandom random = new SecureRandom();
    static final List<Map<String, Object>> provinces = new ArrayList<>();
    /** Every district by its code, with "city/district" as label, for naming a trip's places. */
    static final Map<Integer, String> districtNames = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, Driver> driversByMobile = new HashMap<>();
    static final Map<String, Driver> driversByToken = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static int nextId = 1;

    static class Driver {
        int id = nextId++;
        String mobile, name = "", avatar = "", status = "not_verify";
        String idCardNumber = "", idCardFront = "", idCardBack = "", driverLicenseFront = "";
        Map<String, Object> vehicle;
        final List<Map<String, Object>> trips = new ArrayList<>();
        final Map<Object, List<Map<String, Object>>> bookings = new HashMap<>();
        final List<Map<String, Object>> dialogs = new ArrayList<>();
        final List<Map<String, Object>> transactions = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    /** A request: its method, path, query and form fields, and uploaded files by field name. */
    static class Call {
        String method, path;
        Driver driver;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> uploads = new HashMap<>();
    }

    /** What a handler answers: status 1 or 0, a message and the data. */
    static class Reply {
        final int status;
        final String message;
        final Object data;

        Reply(int status, String message, Object data) {
            this.status = status;
            this.message = message;
            this.data = data;
        }
    }

    static Reply ok(String message, Object data) {
        return new Reply(1, message, data);
    }

    static Reply fail(String message) {
        return new Reply(0, message, "");
    }

    public static void main(String[] args) throws Exception {
        loadAreas(args[1]);
        char[] pass = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keyStore, pass);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", Backend::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("backend stand-in listening on https://127.0.0.1:" + port);
    }

    static void loadAreas(String path) throws IOException {
        Map<String, Object> province = null, city = null;
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] parts = line.trim().split("\\s+", 2);
            Map<String, Object> area = new LinkedHashMap<>();
            area.put("value", Integer.parseInt(parts[0]));
            area.put("label", parts[1]);
            if (parts[0].length() == 6) {
                children(city).add(area);
                districtNames.put(Integer.parseInt(parts[0]), city.get("label") + "/" + parts[1]);
                continue;
            }
            area.put("children", new ArrayList<Map<String, Object>>());
            if (parts[0].length() == 2) {
                provinces.add(province = area);
            } else {
                children(province).add(city = area);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> children(Map<String, Object> area) {
        return (List<Map<String, Object>>) area.get("children");
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod();
            call.path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            System.out.println(call.method + " " + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            if (call.method.equals("GET") && call.path.startsWith("/files/")) {
                byte[] file;
                synchronized (Backend.class) {
                    file = files.get(call.path.substring(7));
                }
                send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Reply reply;
            int code = 200;
            synchronized (Backend.class) {
                call.driver = auth == null ? null : driversByToken.get(auth.replaceFirst("^Bearer ", ""));
                if (call.driver == null && !call.path.startsWith("/driver/mobile/")) {
                    reply = fail("请先登录");
                    code = 401;
                } else {
                    reply = route(call);
                    if (reply == null) {
                        reply = fail("没有这个接口：" + call.method + " " + call.path);
                        code = 404;
                    }
                }
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("status", reply.status);
            json.put("message", reply.message);
            json.put("data", reply.data);
            send(exchange, code, "application/json; charset=utf-8", toJson(json).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    ("{\"status\":0,\"message\":" + quote("服务器错误：" + e) + ",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Reply route(Call call) {
        String[] p = call.path.substring(1).split("/");
        String route = call.method + " " + call.path.replaceAll("/\\d+", "/#");
        switch (route) {
            case "POST /driver/mobile/verify":
                return verify(call.params.get("mobile"));
            case "POST /driver/mobile/login":
                return login(call.params.get("mobile"), call.params.get("code"));
            case "GET /me":
                return ok("", user(call.driver));
            case "POST /my/update-info":
                return updateInfo(call);
            case "POST /my/vehicle":
                return postVehicle(call);
            case "GET /line":
                return lines(call);
            case "POST /line":
                return publish(call);
            case "PUT /line/#/start":
                return startTrip(call.driver, Integer.parseInt(p[1]));
            case "GET /line/#/booking":
                List<Map<String, Object>> bookings = call.driver.bookings.get(Integer.parseInt(p[1]));
                return bookings == null ? fail("没有这个行程") : ok("", bookings);
            case "PUT /line/#/get/#":
                return changeBooking(call.driver, Integer.parseInt(p[1]), Integer.parseInt(p[3]), "booked", "ongoing");
            case "PUT /line/#/finish/#":
                return changeBooking(call.driver, Integer.parseInt(p[1]), Integer.parseInt(p[3]), "ongoing", "finished");
            case "GET /areas":
                return ok("", provinces);
            case "GET /my/dialog":
                return ok("", call.driver.dialogs);
            case "GET /my/transaction":
                return ok("", call.driver.transactions);
            case "POST /my/feedback":
                String content = call.params.getOrDefault("content", "").trim();
                if (content.isEmpty()) return fail("请填写意见或建议");
                call.driver.feedback.add(content);
                return ok("感谢您的反馈，我们会尽快处理", "");
            default:
                return null;
        }
    }

    static Reply verify(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return ok("验证码已发送", Map.of("code", code));
    }

    static Reply login(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(codes.get(mobile))) return fail("验证码错误");
        codes.remove(mobile);
        Driver driver = driversByMobile.get(mobile);
        if (driver == null) {
            driver = new Driver();
            driver.mobile = mobile;
            makeSampleWorld(driver);
            driversByMobile.put(mobile, driver);
        }
        String token = UUID.randomUUID().toString();
        driversByToken.put(token, driver);
        return ok("登录成功", Map.of("token", token));
    }

    static Map<String, Object> user(Driver d) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", d.id);
        user.put("name", d.name);
        user.put("mobile", d.mobile);
        user.put("avatar", d.avatar);
        user.put("status", d.status);
        user.put("id_card_number", d.idCardNumber);
        user.put("id_card_front", d.idCardFront);
        user.put("id_card_back", d.idCardBack);
        user.put("driver_license_front", d.driverLicenseFront);
        int served = 0;
        for (Map<String, Object> trip : d.trips) {
            for (Map<String, Object> booking : d.bookings.get(trip.get("id"))) {
                if (booking.get("status").equals("finished")) served += (int) booking.get("booked_seats_qty");
            }
        }
        user.put("serve_customer_qty", served);
        BigDecimal balance = BigDecimal.ZERO;
        for (Map<String, Object> record : d.transactions) {
            balance = balance.add(new BigDecimal((String) record.get("value")));
        }
        user.put("wallet", Map.of("balance", balance.setScale(2).toPlainString()));
        user.put("vehicle", d.vehicle);
        return user;
    }

    static Reply updateInfo(Call call) {
        Driver d = call.driver;
        Map<String, String> f = call.params;
        switch (f.getOrDefault("action", "")) {
            case "update.profile":
                if (call.uploads.containsKey("avatar_file")) {
                    d.avatar = store(call.uploads.get("avatar_file"));
                    return ok("头像已更新", user(d));
                }
                String mobile = f.get("mobile"), code = f.get("code");
                if (mobile == null || code == null || !code.equals(codes.get(mobile))) return fail("验证码错误");
                if (driversByMobile.containsKey(mobile)) return fail("该手机号已被使用");
                codes.remove(mobile);
                driversByMobile.remove(d.mobile);
                d.mobile = mobile;
                driversByMobile.put(mobile, d);
                return ok("修改成功", user(d));
            case "driver.verify":
                for (String file : new String[]{"id_card_img_f", "id_card_img_b", "driver_license_f"}) {
                    if (!call.uploads.containsKey(file)) return fail("请上传全部照片");
                }
                if (f.getOrDefault("name", "").isEmpty() || f.getOrDefault("id_card_number", "").isEmpty()) {
                    return fail("请填写姓名和身份证号");
                }
                d.name = f.get("name");
                d.idCardNumber = f.get("id_card_number");
                d.idCardFront = store(call.uploads.get("id_card_img_f"));
                d.idCardBack = store(call.uploads.get("id_card_img_b"));
                d.driverLicenseFront = store(call.uploads.get("driver_license_f"));
                d.status = "not_verify";
                Map<String, Object> user = user(d);
                user.remove("wallet");
                user.remove("vehicle");
                return ok("提交成功，请等待审核", user);
            default:
                return fail("未知操作");
        }
    }

    static Reply postVehicle(Call call) {
        Map<String, String> f = call.params;
        String[] required = {"car_number_province", "car_number_city", "car_number_str", "brand", "model_info",
                "qty_of_seats", "vehicle_class", "driver_is_owner"};
        for (String field : required) {
            if (f.getOrDefault(field, "").isEmpty()) return fail("请填写" + field);
        }
        if (!call.uploads.containsKey("vehicle_img_45") || !call.uploads.containsKey("vehicle_license_img_f")) {
            return fail("请上传车辆照片和行驶证");
        }
        Map<String, Object> vehicle = new LinkedHashMap<>();
        vehicle.put("status", "verifying");
        for (String field : required) {
            vehicle.put(field, field.equals("qty_of_seats") || field.equals("driver_is_owner")
                    ? (Object) Integer.parseInt(f.get(field)) : f.get(field));
        }
        vehicle.put("photo_45", store(call.uploads.get("vehicle_img_45")));
        vehicle.put("vehicle_license_front", store(call.uploads.get("vehicle_license_img_f")));
        if (f.get("driver_is_owner").equals("0")) {
            Map<String, Object> owner = new LinkedHashMap<>();
            for (String field : new String[]{"name", "mobile", "id_card_number"}) {
                String value = f.getOrDefault("vehicle_owner[" + field + "]", "");
                if (value.isEmpty()) return fail("请填写车主信息");
                owner.put(field, value);
            }
            byte[] front = call.uploads.get("vehicle_owner[id_card_img_f]"), back = call.uploads.get("vehicle_owner[id_card_img_b]");
            if (front == null || back == null) return fail("请上传车主身份证照片");
            owner.put("id_card_front", store(front));
            owner.put("id_card_back", store(back));
            vehicle.put("vehicle_owner", owner);
        }
        call.driver.vehicle = vehicle;
        return ok("提交成功，请等待审核", vehicle);
    }

    static Reply lines(Call call) {
        boolean finished = "finished".equals(call.params.get("status"));
        int limit = Integer.parseInt(call.params.getOrDefault("limit", "20"));
        int offset = Integer.parseInt(call.params.getOrDefault("offset", "0"));
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> trip : call.driver.trips) {
            if (finished == trip.get("status").equals("finished")) matching.add(trip);
        }
        return ok("", matching.subList(Math.min(offset, matching.size()), Math.min(offset + limit, matching.size())));
    }

    static Reply publish(Call call) {
        Map<String, String> f = call.params;
        for (String field : new String[]{"from_area_id", "to_area_id", "destination", "price", "total_seats_qty", "etd", "eta"}) {
            if (f.getOrDefault(field, "").isEmpty()) return fail("请完善必填信息！");
        }
        int from = Integer.parseInt(f.get("from_area_id")), to = Integer.parseInt(f.get("to_area_id"));
        if (!districtNames.containsKey(from) || !districtNames.containsKey(to)) return fail("请选择出发地和目的地");
        Map<String, Object> trip = addTrip(call.driver, from, to, f.get("etd"), f.get("eta"), f.get("price"),
                Integer.parseInt(f.get("total_seats_qty")), "approved");
        trip.put("destination", f.get("destination"));
        trip.put("remark", f.getOrDefault("remark", ""));
        trip.put("is_repeat", Integer.parseInt(f.getOrDefault("is_repeat", "0")));
        trip.put("repeat_type", f.getOrDefault("repeat_type", ""));
        trip.put("repeat_values", f.getOrDefault("repeat_values", ""));
        return ok("发布成功", trip);
    }

    static Reply startTrip(Driver d, int lineId) {
        Map<String, Object> trip = trip(d, lineId);
        if (trip == null) return fail("没有这个行程");
        if (!trip.get("status").equals("approved")) return fail("行程已出发或已结束");
        trip.put("status", "ongoing");
        return ok("已出发", trip);
    }

    static Reply changeBooking(Driver d, int lineId, int bookId, String from, String to) {
        Map<String, Object> trip = trip(d, lineId);
        if (trip == null) return fail("没有这个行程");
        if (!trip.get("status").equals("ongoing")) return fail("请先点击 我已出发 按钮");
        for (Map<String, Object> booking : d.bookings.get(lineId)) {
            if (booking.get("id").equals(bookId)) {
                if (!booking.get("status").equals(from)) return fail("乘客状态已变更");
                booking.put("status", to);
                return ok(to.equals("ongoing") ? "乘客已上车" : "乘客已到达", booking);
            }
        }
        return fail("没有这个预订");
    }

    static Map<String, Object> trip(Driver d, int lineId) {
        for (Map<String, Object> trip : d.trips) {
            if (trip.get("id").equals(lineId)) return trip;
        }
        return null;
    }

    static String store(byte[] content) {
        String name = UUID.randomUUID() + ".jpg";
        files.put(name, content);
        return FILE_URL + name;
    }

    /** A sample customer's avatar: a small picture of one colour, made here and served like an upload. */
    static String avatar(int id) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), Color.HSBtoRGB(id * 0.29f, 0.5f, 0.85f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return store(out.toByteArray());
    }

    static Map<String, Object> addTrip(Driver d, int from, int to, String etd, String eta, String price, int seats, String status) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("id", nextId++);
        trip.put("driver_id", d.id);
        trip.put("from_area_id", from);
        trip.put("to_area_id", to);
        trip.put("from_location", districtNames.get(from));
        trip.put("to_location", districtNames.get(to));
        trip.put("destination", districtNames.get(to));
        trip.put("etd", etd);
        trip.put("eta", eta);
        trip.put("price", price);
        trip.put("total_seats_qty", seats);
        trip.put("booked_customer_qty", 0);
        trip.put("available_seats", seats);
        trip.put("status", status);
        trip.put("remark", "");
        d.trips.add(0, trip);
        d.bookings.put(trip.get("id"), new ArrayList<>());
        return trip;
    }

    static void addBooking(Driver d, Map<String, Object> trip, String status, int seats, String date) {
        int id = nextId++;
        Map<String, Object> customer = new LinkedHashMap<>();
        String surname = "张王李赵刘陈杨黄".substring(id % 8, id % 8 + 1);
        customer.put("masked_name", surname + "*");
        customer.put("masked_virtual_mobile", String.format("170****%04d", id % 10000));
        customer.put("avatar", avatar(id));
        Map<String, Object> booking = new LinkedHashMap<>();
        booking.put("id", id);
        booking.put("line_id", trip.get("id"));
        booking.put("status", status);
        booking.put("booking_date", date);
        booking.put("booked_seats_qty", seats);
        booking.put("base_customer_info", customer);
        booking.put("customer_position", Map.of("nearestJunction", trip.get("from_location") + "路口"));
        String[] to = ((String) trip.get("to_location")).split("/");
        booking.put("to_area", Map.of("description", to[0], "district_name", to[1]));
        d.bookings.get(trip.get("id")).add(booking);
        trip.put("booked_customer_qty", (int) trip.get("booked_customer_qty") + seats);
        trip.put("available_seats", (int) trip.get("available_seats") - seats);
    }

    /** A new driver's world: 23 finished trips, an approved and an ongoing one, chats and money. */
    static void makeSampleWorld(Driver d) {
        List<Integer> districts = new ArrayList<>(districtNames.keySet());
        districts.sort(null);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        for (int i = 23; i >= 1; i--) {
            String date = day.format(new Date(now - i * 86400000L));
            int from = districts.get((i * 7) % districts.size()), to = districts.get((i * 11 + 3) % districts.size());
            Map<String, Object> trip = addTrip(d, from, to, date + " 08:00", date + " 10:30", "35.00", 4, "finished");
            addBooking(d, trip, "finished", 1 + i % 3, date);
        }
        String today = day.format(new Date(now));
        Map<String, Object> ongoing = addTrip(d, districts.get(100 % districts.size()), districts.get(110 % districts.size()),
                today + " 07:30", today + " 09:30", "30.00", 4, "ongoing");
        addBooking(d, ongoing, "booked", 1, today);
        addBooking(d, ongoing, "ongoing", 2, today);
        Map<String, Object> approved = addTrip(d, districts.get(101 % districts.size()), districts.get(115 % districts.size()),
                today + " 18:00", today + " 20:00", "40.00", 4, "approved");
        addBooking(d, approved, "booked", 1, today);
        for (int i = 0; i < 2; i++) {
            Map<String, Object> booking = d.bookings.get(ongoing.get("id")).get(i);
            Map<String, Object> room = new LinkedHashMap<>();
            room.put("status", "open");
            room.put("driver_id", d.id);
            room.put("customer_id", booking.get("id"));
            room.put("driver_unread_qty", 2 - 2 * i);
            room.put("customer", booking.get("base_customer_info"));
            room.put("chat_room_url", "https://api.rideshare.example/chat/" + d.id + "-" + booking.get("id"));
            d.dialogs.add(room);
        }
        String[][] money = {{"行程收入", "收入", "35.00"}, {"行程收入", "收入", "70.00"}, {"提现到银行卡", "提现", "-50.00"}};
        for (int i = 0; i < money.length; i++) {
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("trade_code", String.format("T%08d", nextId++));
            record.put("description", money[i][0]);
            record.put("created_at", day.format(new Date(now - (3 - i) * 86400000L)) + " 12:00:00");
            record.put("type_name", money[i][1]);
            record.put("value", money[i][2]);
            d.transactions.add(record);
        }
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Splits a multipart/form-data body into fields (params) and files (uploads). */
    static void parseMultipart(byte[] body, String boundary, Call call) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0) + delimiter.length - 2;
        while (start >= 0 && start + 2 <= body.length && body[start] == '\r') {
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(body, delimiter, headerEnd);
            if (headerEnd < 0 || end < 0) break;
            String headers = new String(body, start + 2, headerEnd - start - 2, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, end);
            String name = attribute(headers, "name");
            if (attribute(headers, "filename") != null) {
                call.uploads.put(name, content);
            } else {
                call.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = end + delimiter.length;
        }
    }

    static String attribute(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String toJson(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return quote((String) value);
        if (value instanceof Number || value instanceof Boolean) return value.toString();
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(quote(e.getKey().toString())).append(':').append(toJson(e.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        for (Object item : (List<?>) value) {
            out.append(out.length() == 0 ? "[" : ",").append(toJson(item));
        }
        return out.length() == 0 ? "[]" : out.append(']').toString();
    }

    static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}

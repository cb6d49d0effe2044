/*
 * Stand-in for the points-exchange order server, http://orders.example/OrderReturn/... (OrderApi). Its data folder
 * stubs/server/data/orders holds what the real server would: the prizes (presents.json), the rate (rate.json) and
 * the phone-number prefix table (attribution.txt). It keeps the orders it is sent, pages them by status for the
 * device that sent them, deletes them, and refuses what it cannot record (unknown prize or region, no account or one
 * that does not match the prize's stringVerify, a replayed device+time, a page size under 1). Refusals are HTTP 400.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrderService implements HttpHandler {

    static final File DATA = new File("stubs/server/data/orders");

    /** the orders recorded, oldest first */
    private static final List<JSONObject> orders = new ArrayList<JSONObject>();
    /** the points logs uploaded to logAdd.json */
    public static final List<String> logs = new ArrayList<String>();
    private static int lastOrderId = 10000;

    /** Forgets all orders and logs. */
    public static synchronized void clear() {
        orders.clear();
        logs.clear();
    }

    /** The reviewer's decision on an order: sets its status (未充值, 已充值 or 审核未通过). */
    public static synchronized void setStatus(String orderId, String status) throws Exception {
        for (JSONObject order : orders) {
            if (order.getString("orderId").equals(orderId)) order.put("status", status);
        }
    }

    /** The orders recorded, oldest first. */
    public static synchronized List<JSONObject> orders() {
        return new ArrayList<JSONObject>(orders);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/OrderReturn", "");
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String reply;
        try {
            synchronized (OrderService.class) {
                reply = answer(path, q, body);
            }
        } catch (Exception e) {
            reply = null;
        }
        byte[] out = (reply == null ? "{\"result\":\"fail\"}" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 400 : 200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    /** The reply to a request, or null to refuse it. */
    private static String answer(String path, Map<String, String> q, byte[] body) throws Exception {
        JSONArray presents = new JSONArray(read("presents.json"));
        if (path.equals("/rateGet.json")) return read("rate.json");
        if (path.equals("/presentGet.json")) return presents.toString();
        if (path.equals("/prizeList.json")) {
            JSONArray names = new JSONArray();
            for (int i = 0; i < presents.length(); i++) {
                JSONObject p = presents.getJSONObject(i);
                if (p.getString("type").equals(q.get("id"))) names.put(p.getString("name"));
            }
            return names.toString();
        }
        if (path.equals("/attributionGet.json")) {
            String number = String.valueOf(q.get("number"));
            for (String line : read("attribution.txt").split("\n")) {
                String[] f = line.trim().split(",");
                if (f.length == 3 && number.length() >= 7 && number.startsWith(f[0])) {
                    return new JSONObject().put("address", f[1]).put("operator", f[2]).toString();
                }
            }
            return null;
        }
        if (path.equals("/orderFormAdd.json")) return addOrder(presents, q);
        if (path.equals("/orderFormGet.json")) {
            int page = Integer.parseInt(q.get("pageNum"));
            int size = Integer.parseInt(q.get("countOnePage"));
            if (page < 1 || size < 1) return null;
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject o = orders.get(i);
                if (o.getString("imei").equals(q.get("imei")) && o.getString("status").equals(q.get("status"))) found.add(o);
            }
            JSONArray records = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) records.put(found.get(i));
            return new JSONObject().put("pageCount", Math.max(1, (found.size() + size - 1) / size))
                    .put("records", records).toString();
        }
        if (path.equals("/delOrder.json") || path.equals("/updateOrderStatus.json")) {
            // updateOrderStatus.json marks a rejected order deleted; delOrder.json deletes an order not yet credited
            String from = path.equals("/delOrder.json") ? "未充值" : "审核未通过";
            for (JSONObject o : orders) {
                if (o.getString("orderId").equals(q.get("orderNumber")) && String.valueOf(o.getLong("time")).equals(q.get("time"))
                        && o.getString("status").equals(from)) {
                    o.put("status", "已删除");
                    return "{\"result\":\"success\"}";
                }
            }
            return null;
        }
        if (path.equals("/logAdd.json")) {
            if (body.length == 0) return null;
            logs.add(new String(body, StandardCharsets.UTF_8));
            return "success";
        }
        return null;
    }

    private static String addOrder(JSONArray presents, Map<String, String> q) throws Exception {
        String number = q.get("number");
        String imei = q.get("imei");
        long time = Long.parseLong(q.get("time"));
        if (number == null || number.trim().isEmpty() || imei == null) return null;
        for (JSONObject o : orders) {
            if (o.getString("imei").equals(imei) && o.getLong("time") == time) return null;
        }
        for (int i = 0; i < presents.length(); i++) {
            JSONObject p = presents.getJSONObject(i);
            if (p.getString("id").equals(q.get("multilist_id"))
                    && (p.getString("address").equals("全国") || p.getString("address").equals(q.get("address")))
                    && number.matches(p.getString("stringVerify"))) {
                JSONObject order = new JSONObject().put("id", p.getString("id")).put("orderId", String.valueOf(++lastOrderId))
                        .put("time", time).put("name", p.getString("type")).put("status", "未充值")
                        .put("unit", p.getString("unit")).put("value", p.getString("name")).put("channel", number)
                        .put("address", q.get("address")).put("imei", imei);
                orders.add(order);
                return order.toString();
            }
        }
        return null;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

/*
 * Stand-in for Baidu's suggestion server (suggestion.baidu.com/su) and its mobile result pages (m.baidu.com/s),
 * which can't be reached here. /su answers {"q":..,"p":false,"s":[..]} with the words of its word list that start
 * with the query (then those that contain it), at most 10; /s answers a small HTML page naming the query.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchService implements HttpHandler {

    /** the words the server suggests from */
    private static final String[] WORDS = {
        "天气", "天气预报", "天气预报一周", "天安门", "天猫", "天津", "北京", "北京时间", "北京地图", "北京大学",
        "上海", "上海天气", "手机", "手机壁纸", "锁屏", "锁屏壁纸", "新闻", "新闻联播", "音乐", "电影",
        "android", "android studio", "android 锁屏", "apple", "app store", "java", "java 教程", "javascript",
        "weather", "weather forecast", "web", "wifi", "wiki",
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String body;
        String type;
        if ("/su".equals(path)) {
            body = suggestions(params.containsKey("wd") ? params.get("wd") : "");
            type = "application/json; charset=utf-8";
        } else if ("/s".equals(path)) {
            String word = escape(params.containsKey("word") ? params.get("word") : "");
            body = "<html><head><meta charset=\"utf-8\"><title>" + word + " - 百度搜索</title></head>"
                    + "<body><h1>" + word + "</h1><p>搜索结果：" + word + "</p></body></html>";
            type = "text/html; charset=utf-8";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String suggestions(String query) {
        String q = query.toLowerCase(Locale.ROOT).trim();
        List<String> found = new ArrayList<String>();
        for (int pass = 0; pass < 2 && !q.isEmpty(); pass++) {
            for (String word : WORDS) {
                boolean match = pass == 0 ? word.startsWith(q) : word.contains(q);
                if (match && !found.contains(word) && found.size() < 10) found.add(word);
            }
        }
        StringBuilder json = new StringBuilder("{\"q\":").append(quote(query)).append(",\"p\":false,\"s\":[");
        for (int i = 0; i < found.size(); i++) {
            json.append(i == 0 ? "" : ",").append(quote(found.get(i)));
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> params(String rawQuery) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

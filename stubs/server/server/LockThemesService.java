/*
 * Stand-in for the lock-theme server (themes.example) the content model reads. It lists the groups and themes found in
 * its data folder stubs/server/lockthemes, pages them, and serves the group icons, theme previews and theme zips:
 *   groups/<id>.properties  a group: name, ranking (true: a ranking list), themes (theme ids in order)
 *   groups/<id>.png         the group's icon
 *   themes/<id>.zip         a theme as the lock screen reads it (modules.xml, root <sub>, or <modules> for a component
 *                           theme, and its folders), with its preview small_pre.png
 *   themes/titles.properties  the theme titles
 * GET /groups -> [{"id","name","ranking"}]; GET /list?group=G&page=P&size=S -> [{"id","title"}] of that page;
 * GET /icon/<G>.png, /preview/<T>.png, /zip/<T>.zip. Anything it doesn't hold: 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipFile;

public class LockThemesService implements HttpHandler {

    /** the data folder */
    static final File DATA = new File("stubs/server/lockthemes");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(png|zip)$", "");
        byte[] body = null;
        try {
            if (path.equals("/groups")) {
                body = groups();
            } else if (path.equals("/list")) {
                body = list(query(exchange.getRequestURI().getRawQuery()));
            } else if (path.startsWith("/icon/")) {
                body = Files.readAllBytes(new File(DATA, "groups/" + name + ".png").toPath());
            } else if (path.startsWith("/preview/")) {
                body = preview(new File(DATA, "themes/" + name + ".zip"));
            } else if (path.startsWith("/zip/")) {
                body = Files.readAllBytes(new File(DATA, "themes/" + name + ".zip").toPath());
            }
        } catch (IOException | RuntimeException e) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static byte[] groups() throws IOException {
        String[] files = new File(DATA, "groups").list();
        Arrays.sort(files);
        StringBuilder json = new StringBuilder("[");
        for (String file : files) {
            if (file.endsWith(".properties")) {
                Properties group = load(new File(DATA, "groups/" + file));
                json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(quote(file.replace(".properties", "")))
                        .append(",\"name\":").append(quote(group.getProperty("name")))
                        .append(",\"ranking\":").append(Boolean.parseBoolean(group.getProperty("ranking"))).append('}');
            }
        }
        return json.append(']').toString().getBytes("UTF-8");
    }

    private static byte[] list(Map<String, String> query) throws IOException {
        List<String> themes = Arrays.asList(load(new File(DATA, "groups/" + query.get("group") + ".properties"))
                .getProperty("themes").split(","));
        Properties titles = load(new File(DATA, "themes/titles.properties"));
        int size = Integer.parseInt(query.get("size"));
        int from = Math.min(Integer.parseInt(query.get("page")) * size, themes.size());
        StringBuilder json = new StringBuilder("[");
        for (String id : themes.subList(from, Math.min(from + size, themes.size()))) {
            json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(quote(id))
                    .append(",\"title\":").append(quote(titles.getProperty(id))).append('}');
        }
        return json.append(']').toString().getBytes("UTF-8");
    }

    private static byte[] preview(File zip) throws IOException {
        ZipFile file = new ZipFile(zip);
        try {
            InputStream in = file.getInputStream(file.getEntry("small_pre.png"));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } finally {
            file.close();
        }
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        InputStreamReader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : String.valueOf(raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return params;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}

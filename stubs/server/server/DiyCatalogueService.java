/*
 * Stand-in for the DIY component catalogue at diy.example (the server AssemblyLoader reads). Its data folder
 * stubs/server/data/diy holds types.txt (the component categories, one a line, tab-separated: id, classId, type,
 * fixedType, text) and, for each classId, a folder with list.txt (one entry a line: id, name, source) where source is
 * a folder (served as a zip built from it, without its preview.png) or a file with its extension (served as it is).
 *   GET /types                               the categories, as a JSON array
 *   GET /list?classId=..&page=..&size=..     that page of the class's entries: [{id, name, file}], [] past the end
 *   GET /file/<classId>/<file>               an entry's pack (<id>.zip) or file (<id>.<ext>)
 *   GET /preview/<classId>/<id>.png          the preview.png in the entry's folder
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DiyCatalogueService implements HttpHandler {

    static final File DATA = new File("stubs/server/data/diy");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        if (path.equals("/types")) {
            StringBuilder json = new StringBuilder("[");
            for (String[] t : lines(new File(DATA, "types.txt"))) {
                json.append(json.length() > 1 ? "," : "").append(String.format(
                        "{\"id\":\"%s\",\"classId\":\"%s\",\"type\":\"%s\",\"fixedType\":\"%s\",\"text\":\"%s\"}",
                        t[0], t[1], t[2], t[3], t[4]));
            }
            body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/list") && query.containsKey("classId")) {
            List<String[]> entries = lines(new File(DATA, query.get("classId") + "/list.txt"));
            int size = Integer.parseInt(query.get("size"));
            int from = (Integer.parseInt(query.get("page")) - 1) * size;
            StringBuilder json = new StringBuilder("[");
            for (int i = Math.max(from, 0); i < entries.size() && i < from + size; i++) {
                String[] e = entries.get(i);
                json.append(json.length() > 1 ? "," : "").append(String.format("{\"id\":\"%s\",\"name\":\"%s\",\"file\":\"%s\"}",
                        e[0], e[1], e[0] + (e[2].contains(".") ? e[2].substring(e[2].lastIndexOf('.')) : ".zip")));
            }
            body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/file/") || path.startsWith("/preview/")) {
            String[] parts = path.split("/");
            if (parts.length == 4) {
                String id = parts[3].substring(0, Math.max(parts[3].lastIndexOf('.'), 0));
                for (String[] e : lines(new File(DATA, parts[2] + "/list.txt"))) {
                    File source = new File(DATA, parts[2] + "/" + e[2]);
                    if (!e[0].equals(id) || !source.exists()) {
                        continue;
                    }
                    if (parts[1].equals("preview")) {
                        File preview = new File(source, "preview.png");
                        body = preview.isFile() ? Files.readAllBytes(preview.toPath()) : null;
                    } else {
                        body = source.isDirectory() ? zip(source) : Files.readAllBytes(source.toPath());
                    }
                }
            }
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static List<String[]> lines(File file) throws IOException {
        List<String[]> lines = new ArrayList<String[]>();
        if (file.isFile()) {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (line.trim().length() > 0) {
                    lines.add(line.split("\t"));
                }
            }
        }
        return lines;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return query;
    }

    /** 把目录（不含 preview.png）打成zip */
    static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        add(zip, dir, "");
        zip.close();
        return bytes.toByteArray();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                add(zip, file, prefix + file.getName() + "/");
            } else if (!(prefix.isEmpty() && file.getName().equals("preview.png"))) {
                zip.putNextEntry(new ZipEntry(prefix + file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
    }
}

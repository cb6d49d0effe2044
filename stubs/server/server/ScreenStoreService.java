/*
 * Stand-in for the lock-theme store's part service (screen.example/assemblies): answers the parts a lock theme ships
 * with (?resourceId=) or every choice of one kind of part (?classId=), as a JSON array, from its data file
 * stubs/server/data/screen/assemblies.txt. An unknown theme is 404. A part whose id names a folder there has a
 * download: "file" in its JSON, served at /assemblies/file/<id>.zip (the folder zipped, without its preview.png);
 * the folder's preview.png is served at /assemblies/preview/<id>.png.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ScreenStoreService implements HttpHandler {

    static final File DATA = new File("stubs/server/data/screen");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/assemblies/")) {
            String[] parts = path.split("/");
            File folder = new File(DATA, parts.length == 4 ? parts[3].replaceFirst("\\.[a-z]+$", "") : "-");
            File preview = new File(folder, "preview.png");
            byte[] file = !folder.isDirectory() ? null : parts[2].equals("file") ? DiyCatalogueService.zip(folder)
                    : parts[2].equals("preview") && preview.isFile() ? Files.readAllBytes(preview.toPath()) : null;
            send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file);
            return;
        }
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String key = query.replaceFirst("=.*", "");
        String value = query.replaceFirst("^[^=]*=", "");
        StringBuilder json = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(DATA.getPath(), "assemblies.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 5) continue;
            boolean match = key.equals("resourceId") ? f[0].equals(value) : key.equals("classId") && f[0].equals("store") && f[2].equals(value);
            if (match) {
                json.append(json.length() == 0 ? "[" : ",").append(String.format(
                        "{\"id\":\"%s\",\"classId\":\"%s\",\"name\":\"%s\",\"resourceName\":\"%s\"%s}", f[1], f[2], f[3], f[4],
                        new File(DATA, f[1]).isDirectory() ? ",\"file\":\"" + f[1] + ".zip\"" : ""));
            }
        }
        byte[] body = (json.length() == 0 ? "[]" : json + "]").getBytes(StandardCharsets.UTF_8);
        send(exchange, json.length() == 0 && key.equals("resourceId") ? 404 : 200, body);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

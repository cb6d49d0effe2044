/*
 * Stand-in for the lock-theme store's part service (screen.example/assemblies): answers the parts a lock theme ships
 * with (?resourceId=) or every choice of one kind of part (?classId=), as a JSON array, from its data file
 * stubs/server/data/screen/assemblies.txt. An unknown theme is 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class ScreenStoreService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        String key = query.replaceFirst("=.*", "");
        String value = query.replaceFirst("^[^=]*=", "");
        StringBuilder json = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/screen/assemblies.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (line.startsWith("#") || f.length < 5) continue;
            boolean match = key.equals("resourceId") ? f[0].equals(value) : key.equals("classId") && f[0].equals("store") && f[2].equals(value);
            if (match) {
                json.append(json.length() == 0 ? "[" : ",").append(String.format(
                        "{\"id\":\"%s\",\"classId\":\"%s\",\"name\":\"%s\",\"resourceName\":\"%s\"}", f[1], f[2], f[3], f[4]));
            }
        }
        byte[] body = (json.length() == 0 ? "[]" : json + "]").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(json.length() == 0 && key.equals("resourceId") ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

/*
 * Stand-in for the app's content server content.example: serves the files it holds under stubs/server/data/content
 * by path: the remote entries config (/entry/entries.json) and entry images, the earn-points task list
 * (/task/tasks.json) and the task APKs, the push messages (/push/messages.json), and the HTML pages of
 * /ApkUpload/GetHtmlPath.Html?version=<name> (html/<name>.html).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class ContentService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (path.equals("/ApkUpload/GetHtmlPath.Html") && query != null && query.startsWith("version=")) {
            path = "/html/" + query.substring(8) + ".html";
        }
        File file = new File("stubs/server/data/content", path);
        if (file.isFile()) {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}

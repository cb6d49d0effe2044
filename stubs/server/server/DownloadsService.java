/*
 * Stand-in for the LeSafe download server (downloads.example): serves the LeSafe APK file it holds at
 * /adpserver/DLBIDFS, whole (200) or from a "Range: bytes=N-" start (206), answers HEAD with its size, and keeps
 * the download-begin reports (/adpserver/DLREPORT) it gets.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadsService implements HttpHandler {

    /** the file it serves (placeholder bytes standing for the LeSafe APK) */
    public static final byte[] APK = new byte[150 * 1024];
    /** the query of every report received */
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    static {
        for (int i = 0; i < APK.length; i++) {
            APK[i] = (byte) (i * 31 % 251);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/adpserver/DLREPORT")) {
            REPORTS.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(200, -1);
        } else if (path.equals("/adpserver/DLBIDFS")) {
            int from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
            if (m.matches()) {
                from = (int) Math.min(Long.parseLong(m.group(1)), APK.length);
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (APK.length - 1) + "/" + APK.length);
            }
            int code = m.matches() ? 206 : 200;
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(APK.length - from));
                exchange.sendResponseHeaders(code, -1);
            } else {
                exchange.sendResponseHeaders(code, APK.length - from);
                OutputStream out = exchange.getResponseBody();
                out.write(APK, from, APK.length - from);
                out.close();
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}

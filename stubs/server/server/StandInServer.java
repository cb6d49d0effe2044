/*
 * Stand-in servers: the servers the app talks to can't be had here, so one JDK HTTP server on 127.0.0.1:80 inside
 * the test JVM answers for them. stubs/hosts points their host names here; each request goes to the handler of its
 * Host header. Each service's handler is a file beside this one and has its line in SERVICES.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class StandInServer {

    /** host name -> the handler that answers for it */
    static final Map<String, HttpHandler> SERVICES = new HashMap<String, HttpHandler>();

    static {
        SERVICES.put("launcher.example", new ThemeStoreService());
        SERVICES.put("apps.example", new AppPromotionService());
        SERVICES.put("suggestion.baidu.com", new SearchService());
        SERVICES.put("m.baidu.com", new SearchService());
        SERVICES.put("downloads.example", new DownloadsService());
        SERVICES.put("orders.example", new OrderService());
        SERVICES.put("diy.example", new DiyCatalogueService());
        SERVICES.put("themes.example", new LockThemesService());
        SERVICES.put("screen.example", new ScreenStoreService());
        SERVICES.put("content.example", new ContentService());
        SERVICES.put("weather.example", new WeatherService());
    }

    private static HttpServer server;

    private StandInServer() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
                HttpHandler service = SERVICES.get(host);
                if (service == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                } else {
                    service.handle(exchange);
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }
}

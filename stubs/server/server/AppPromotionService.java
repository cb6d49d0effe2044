/*
 * Stand-in for the app-promotion service at apps.example that the detail screens offer apps from
 * (BaseDetailDaActivity.requestData): GET /apk/<app id> serves that app's APK from stubs/server/data/apps/<app id>.apk.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AppPromotionService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File apk = new File("stubs/server/data/apps", path.substring(path.lastIndexOf('/') + 1) + ".apk");
        if (path.startsWith("/apk/") && apk.isFile()) {
            ThemeStoreService.send(exchange, Files.readAllBytes(apk.toPath()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }
}

/*
 * Stand-in for the weather server (weather.example/weather?city=): answers the city's weather as one line
 * "weather|high|low|publish time" from its data file stubs/server/data/weather/weather.txt. An unknown city is 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WeatherService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String city = URLDecoder.decode(String.valueOf(exchange.getRequestURI().getRawQuery()).replaceFirst("^city=", ""), "UTF-8");
        String answer = null;
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/weather/weather.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && line.startsWith(city + "|")) {
                answer = line.substring(city.length() + 1);
            }
        }
        byte[] body = (answer == null ? "unknown city" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}

package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the book gateway behind http://gateway.example/client.action, which can't be had
 * here. It serves getPages from a folder of books (BOOKS/bookId/ holds the page images and an
 * optional slogan.txt) and the page images themselves. The app reaches it through the JVM's proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT).
 * Run: java stubs/gateway/GatewayServer.java PORT stubs/gateway/books
 */
public final class GatewayServer {
    private static final Pattern BOOK_ID = Pattern.compile("\"bookId\"\\s*:\\s*\"([^\"]*)\"");

    private GatewayServer() {
    }

    public static void main(final String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("gateway stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(final int port, final File books) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/client.action", exchange -> {
            String json = getPages(form(exchange), books, exchange.getRequestHeaders().getFirst("Host"));
            send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/books/", exchange -> {
            File file = new File(books, exchange.getRequestURI().getPath().substring("/books/".length()));
            if (file.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private static String getPages(final Map<String, String> form, final File books, final String host) throws IOException {
        if (!"getPages".equals(form.get("functionId"))) {
            return "{\"code\":\"1\",\"message\":" + quote("Unknown functionId " + form.get("functionId")) + "}";
        }
        // body is the request JSON as BodyEncoder encoded it: URL-encoded UTF-8.
        String body = URLDecoder.decode(String.valueOf(form.get("body")), StandardCharsets.UTF_8);
        Matcher bookId = BOOK_ID.matcher(body);
        File book = bookId.find() ? new File(books, bookId.group(1)) : null;
        if (book == null || !book.isDirectory()) {
            return "{\"code\":\"2\",\"message\":" + quote("No book " + (book == null ? "given" : bookId.group(1))) + "}";
        }
        StringBuilder pages = new StringBuilder();
        File[] files = book.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            BufferedImage image = file.getName().endsWith(".txt") ? null : ImageIO.read(file);
            if (image != null) {
                pages.append(pages.length() == 0 ? "" : ",").append("{\"rate\":")
                        .append((double) image.getWidth() / image.getHeight()).append(",\"url\":")
                        .append(quote("http://" + host + "/books/" + book.getName() + "/" + file.getName())).append('}');
            }
        }
        File slogan = new File(book, "slogan.txt");
        return "{\"code\":\"0\",\"pages\":[" + pages + "]" + (slogan.isFile()
                ? ",\"slogan\":" + quote(Files.readString(slogan.toPath()).trim()) : "") + "}";
    }

    private static Map<String, String> form(final HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int equals = field.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(field.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(field.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String quote(final String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    private static void send(final HttpExchange exchange, final int status, final String type, final byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

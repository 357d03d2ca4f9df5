// Stand-in for the web image-search service, which can't be had here: a small HTTP server on
// 127.0.0.1 port 80 that searches a folder of image files by their names.
//   GET /search/images?p=WORDS&b=N  a result page: the files whose names hold every word of p
//                                   (case ignored), by name, at most 30 from the N-th (N from 1)
//   GET /thumb/NAME, /full/NAME     that file's bytes
// Each request line is printed with its Cookie header.
// Start: java -cp target/classes imagesearch.SearchServer FOLDER
package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One handler serves every path, and each result page lists, sorts and filters the folder afresh,
 * so added or removed files show at once. An empty or missing p matches every file, and a b past
 * the last match gives a page with no entries. Each link is built from the request's Host header.
 * File requests get 404 with no body unless the name after the second slash is a plain file
 * directly inside the folder.
 */
public final class SearchServer implements HttpHandler {

    private static final int PAGE_SIZE = 30;

    private final File folder;

    private SearchServer(File folder) {
        this.folder = folder;
    }

    public static HttpServer start(File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", new SearchServer(folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(new File(args[0]));
        System.out.println("Searching " + args[0] + " on http://127.0.0.1:80/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " Cookie: " + exchange.getRequestHeaders().getFirst("Cookie"));
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/search/images")) {
            body = resultPage(exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Host"));
        } else if (path.startsWith("/thumb/") || path.startsWith("/full/")) {
            File file = new File(folder, path.substring(path.indexOf('/', 1) + 1));
            if (file.isFile() && folder.equals(file.getParentFile())) {
                body = Files.readAllBytes(file.toPath());
            }
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] resultPage(String query, String host) {
        String words = "";
        int start = 1;
        for (String pair : (query == null ? "" : query).split("&")) {
            String[] keyValue = pair.split("=", 2);
            String value = keyValue.length == 2 ? decode(keyValue[1]) : "";
            if (keyValue[0].equals("p")) {
                words = value.toLowerCase(Locale.ROOT);
            } else if (keyValue[0].equals("b") && value.matches("\\d+")) {
                start = Math.max(1, Integer.parseInt(value));
            }
        }
        List<String> matches = new ArrayList<>();
        String[] names = folder.list();
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                if (new File(folder, name).isFile() && holdsAll(name.toLowerCase(Locale.ROOT), words)) {
                    matches.add(name);
                }
            }
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        for (int i = start - 1; i < Math.min(matches.size(), start - 1 + PAGE_SIZE); i++) {
            String name = encode(matches.get(i)).replace("+", "%20");
            html.append("<div class=\"ld\"><a href=\"/imgres?id=").append(i + 1)
                    .append("&amp;imgurl=").append(encode(host + "/full/" + name))
                    .append("&amp;rurl=").append(encode("http://" + host + "/"))
                    .append("\"><img src=\"http://").append(host).append("/thumb/").append(name)
                    .append("\"></a></div>\n");
        }
        return html.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean holdsAll(String name, String words) {
        for (String word : words.trim().split("\\s+")) {
            if (!name.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}

package vendor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vendor's status page (appservice.php), which can't be had here. It serves, on
 * 127.0.0.1 at a free port, an HTML page with one element per flag it was given (id = flag's name,
 * text = its value; "1" asks DFYService for that notification). The flags are read anew on each
 * request, so a caller may change them between fetches. Point DFYService.url at url().
 */
public class AppServiceStub implements AutoCloseable {

    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public AppServiceStub(Map<String, String> flags) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/appservice.php", exchange -> {
            requests.incrementAndGet();
            StringBuilder html = new StringBuilder("<html><body>");
            flags.forEach((id, value) -> html.append("<div id=\"").append(id).append("\">").append(value).append("</div>"));
            byte[] body = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/appservice.php";
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Serves the flags given as id=value until stopped: java stubs/vendor/AppServiceStub.java destek=1 odeme=0 */
    public static void main(String[] args) throws IOException {
        Map<String, String> flags = new LinkedHashMap<>();
        for (String arg : args) {
            String[] pair = arg.split("=", 2);
            flags.put(pair[0], pair[1]);
        }
        System.out.println(new AppServiceStub(flags).url());
    }
}

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Stand-in for the network time server NetTimeClock asks: any HTTP GET answers the current time in
 * milliseconds as decimal text. Start: java stubs/TimeServer.java [port] (default 8089).
 */
public class TimeServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            System.out.println("GET " + exchange.getRequestURI());
            byte[] body = String.valueOf(System.currentTimeMillis()).getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("time server on http://127.0.0.1:" + port + "/");
    }
}

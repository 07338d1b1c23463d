/*
 * Tests the network time sync with the feature on: a good fetch on Engine's thread 1, a refused
 * connection, and an override that needs no network; each test first clears the synced, failed and
 * override state.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class NetTimeTest {
    @BeforeClass
    public static void setUp() {
        Emulator.setUp();
        NetworkConfig.enabled = true;
    }

    @Before
    public void clear() {
        NetTimeClock.synced = false;
        NetTimeClock.failed = false;
        Engine.netTimeOverride = null;
    }

    @Test
    public void syncsInThreadOneAgainstTheServer() throws Exception {
        // Port 0 asks the system for a free port; the handler answers any path with a millisecond
        // value as one ASCII line.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "1234567890123\n".getBytes("US-ASCII");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            NetTimeClock.timeUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/time";
            Engine.threadIndex = 1;
            Thread thread = new Thread(Engine::runThread);
            thread.start();
            // The join is capped at five seconds so a hung fetch fails the assertions instead of
            // the run.
            thread.join(5000);
            assertTrue(NetTimeClock.isSynced());
            assertFalse(NetTimeClock.hasFailed());
            assertEquals(1234567890123L, NetTimeClock.getNetTime());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failsWithNoServer() throws Exception {
        // A port just bound and closed has no listener, so the connection fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        NetTimeClock.timeUrl = "http://127.0.0.1:" + port + "/time";
        NetTimeClock.syncTime();
        assertFalse(NetTimeClock.isSynced());
        assertTrue(NetTimeClock.hasFailed());
    }

    @Test
    public void overrideSkipsTheNetwork() {
        NetTimeClock.timeUrl = "http://127.0.0.1:1/unused";
        // The expected time is the override in seconds times 1000, the scale
        // NetworkConfig.decodeNetTime uses: 1700000000 becomes 1700000000000.
        Engine.netTimeOverride = "1700000000";
        NetTimeClock.syncTime();
        assertTrue(NetTimeClock.isSynced());
        assertEquals(1700000000000L, NetTimeClock.getNetTime());
    }
}

/*
 * Serves skins from a local HTTP server on a free port: /Carol answers a blank 64x64 PNG, every
 * other path answers 404, and each requested path is recorded. The client gets two unloaded
 * entries by raw packet, draws a frame, waits 500 ms for the downloads and draws again, so the
 * second frame shows the result.
 */
package com.daldelin.esp.client;

import static com.daldelin.esp.client.StandIn.entry;
import static com.daldelin.esp.client.StandIn.lines;
import static com.daldelin.esp.client.StandIn.outputs;
import static com.daldelin.esp.client.StandIn.packet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 11: skins of players who are not loaded come from the skin URL base + system name. */
class SkinLoaderTest {
    /**
     * Written from the server's handler threads and read by the tests, hence the thread-safe list.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();
    private static List<String> frames;
    private static String out;

    @BeforeAll
    static void runWithSkinServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Port 0 lets the system pick a free port, read back below for the skin URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            boolean known = exchange.getRequestURI().getPath().equals("/Carol");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? png.size() : -1);
            if (known) exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            // The tick after the wait runs the client's queued tasks before the second frame is
            // drawn.
            out = StandIn.run("Example_User_A", "join\nkey 86\ntick 2\nraw " + packet(entry(7, "Carol", "Carol_ORP", 0, 64, 20, 0),
                    entry(8, "Nobody", "Nobody_ORP", 0, 64, -20, 0)) + "\ntick\nframe\nwait 500\ntick\nframe\n",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } finally {
            server.stop(0);
        }
        frames = outputs(out, "frame");
    }

    @Test
    void downloadedSkinIsRegisteredAndDrawn() {
        // The texture is named after the entry's UUID, id 7 giving ...0007, and only Carol's
        // download registers one.
        assertEquals(List.of("texture registered votiveesp:skins/00000000-0000-0000-0000-000000000007 64x64"), lines(out, "texture"));
        assertTrue(frames.get(1).contains("model votiveesp:skins/00000000-0000-0000-0000-000000000007 (0.00, 65.50, 20.00) rgba(0.20, 0.60, 1.00, 0.70)"));
    }

    @Test
    void unknownNameKeepsTheDefaultSkin() {
        // The name that got a 404 was still requested, and its model keeps the default skin.
        assertTrue(requested.contains("/Nobody"));
        assertTrue(frames.get(1).contains("model minecraft:textures/entity/steve.png (0.00, 65.50, -20.00) rgba(0.20, 0.60, 1.00, 0.70)"));
    }
}

/*
 * Launches the client in a child JVM on the test's own classpath, feeds it a host script on stdin
 * and returns everything it printed. The helpers then slice that output by echoed command and by
 * line prefix, and build esp_data payloads as hex for the raw command.
 */
package com.daldelin.esp.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Starts the stand-in client of stubs/ with a host script, as the README does, and reads what it prints. */
final class StandIn {
    static String run(String username, String script) throws Exception {
        return run(username, script, "http://127.0.0.1:1/");
    }

    static String run(String username, String script, String skinUrl) throws Exception {
        // The child uses this JVM's java binary, with UTF-8 as its encoding so Cyrillic and arrow
        // texts print intact; stderr is merged so mixin log lines land in the output checked
        // below.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dfile.encoding=UTF-8", "-Dvotiveesp.skinUrl=" + skinUrl, "-cp", System.getProperty("java.class.path"),
                "net.fabricmc.loader.host.Launcher", "--username", username).redirectErrorStream(true).start();
        // Closing stdin ends the script: Host's readLine gets null and its command loop stops.
        try (OutputStream in = process.getOutputStream()) {
            in.write(script.getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so the child never stalls on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        // (?s) lets .* span lines, so a mixin warning anywhere in the output fails the run.
        assertFalse(out.matches("(?s).*\\[mixin/(WARN|ERROR|FATAL)].*"), out);
        return out;
    }

    /** What each run of exactly this command printed, in order. */
    static List<String> outputs(String out, String command) {
        List<String> found = new ArrayList<>();
        // Host echoes each command as "> command", so every section after the first begins with
        // its command; the first holds what was printed before any echo.
        for (String section : out.split("\n> ")) {
            String[] parts = section.split("\n", 2);
            // The match is exact, so "tick" never picks up "tick 49"; a command that printed
            // nothing gives "".
            if (parts[0].equals(command)) found.add(parts.length > 1 ? parts[1].stripTrailing() : "");
        }
        return found;
    }

    static List<String> lines(String output, String prefix) {
        return output.lines().filter(line -> line.startsWith(prefix)).toList();
    }

    /** One esp_data entry: UUID 0/id, the two names, x y z, yaw and pitch 0, the game mode. */
    static String entry(long id, String systemName, String orpName, double x, double y, double z, int gameMode) {
        // The UUID's high half is 0 and its low half is the id, so id 7 reads
        // 00000000-0000-0000-0000-000000000007.
        ByteBuf buf = Unpooled.buffer().writeLong(0).writeLong(id);
        for (String name : new String[] {systemName, orpName}) {
            byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
            // Each name is an unsigned short byte count, then its UTF-8 bytes; "Игрок" counts 10.
            buf.writeShort(bytes.length).writeBytes(bytes);
        }
        buf.writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(0).writeFloat(0).writeByte(gameMode);
        return ByteBufUtil.hexDump(buf);
    }

    static String packet(String... entries) {
        // The count is 4 bytes as 8 hex digits, such as 00000002 for two entries, and does not
        // follow the entries, so a cut entry list keeps the full count.
        return String.format("%08x", entries.length) + String.join("", entries);
    }
}

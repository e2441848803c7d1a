/*
 * Drives the client through short host scripts via StandIn.run, each in a fresh process, and
 * checks its printed output. The tests cover which names get the toggle key, which esp_request
 * bytes go out, when esp_data takes effect, and how repeated UUIDs and cut packets are handled.
 * Assertions read the output through outputs, which groups printed lines by the echoed command,
 * and lines, which filters them by prefix.
 */
package com.daldelin.esp.client;

import static com.daldelin.esp.client.StandIn.entry;
import static com.daldelin.esp.client.StandIn.lines;
import static com.daldelin.esp.client.StandIn.outputs;
import static com.daldelin.esp.client.StandIn.packet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

/** Jobs 1-4 and 12: start, permission, toggle, refresh and the esp_data packet. */
class EspDataTest {
    /**
     * Script prefix that joins and turns ESP on with key code 86, the code the toggle key
     * registers with; the two ticks let the press be handled and answered before the script goes
     * on.
     */
    private static final String ON = "join\nkey 86\ntick 2\n";

    @Test
    void startAppliesMixinsAndRegistersTheKeyForPermittedNamesInAnyCase() throws Exception {
        // StandIn.run fails on any mixin warning or error; the launcher loads every mixin target.
        for (String name : new String[] {"Example_User_A", "example_user_b"}) {
            // The name check ignores case, so the lowercase name passes too; each permitted start
            // prints the binding's translation key, code 86 and category.
            assertTrue(StandIn.run(name, "").contains("key registered key.votiveesp.toggle 86 category.votiveesp.general\n"));
        }
    }

    @Test
    void nameNotPermittedGetsNoKeySendsNothingAndDrawsNothing() throws Exception {
        // The raw packet arrives with no request before it, so this also checks that data fed in
        // for a name that is not permitted draws nothing.
        String out = StandIn.run("Player", "join\nplayer Alice Alice_ORP 0 64 10 loaded\nkey 86\ntick 60\nraw "
                + packet(entry(1, "Bob", "Bob_ORP", 0, 64, 20, 0)) + "\ntick\nframe\n");
        assertFalse(out.contains("key registered"));
        assertFalse(out.contains("send "));
        // Only vanilla labels remain, the local player's and loaded Alice's; Bob exists only in
        // the raw data and gets nothing.
        assertEquals(List.of("label \"Player\"\nlabel \"Alice\""), outputs(out, "frame"));
    }

    @Test
    void toggleSendsTheNewStateAndTurningOffClearsTheData() throws Exception {
        // Sequence: on and frame, off and frame, leave, toggle while offline, rejoin and frame.
        String out = StandIn.run("Example_User_A", "join\nplayer Alice Alice_ORP 0 64 10 loaded\nkey 86\ntick 2\nframe\n"
                + "key 86\ntick\nframe\nleave\nkey 86\ntick\njoin\nframe\n");
        // Only two sends, 01 for on and 00 for off; the toggle made while disconnected sends
        // nothing.
        assertEquals(List.of("send votiveesp:esp_request 01", "send votiveesp:esp_request 00"), lines(out, "send "));
        List<String> frames = outputs(out, "frame");
        assertTrue(frames.get(0).contains("hud-text \"Alice_ORP\""));
        // While ESP is on, Alice's vanilla label is hidden and her ESP row shows; the next frame,
        // after turning off, has the label back.
        assertFalse(frames.get(0).contains("label \"Alice\""));
        assertTrue(frames.get(1).contains("label \"Alice\""));
        // Turned on again offline: nothing is sent, and the data cleared when it went off stays empty.
        assertFalse(frames.get(2).contains("label \"Alice\""));
        assertFalse(frames.get(2).contains("Alice_ORP"));
    }

    @Test
    void toggleWhileOfflineOnlyFlipsTheFlag() throws Exception {
        String out = StandIn.run("Example_User_A", "join\nplayer Alice Alice_ORP 0 64 10 loaded\n" + "key 86\ntick 2\n"
                + "leave\nkey 86\ntick\njoin\nframe\n");
        // ESP is on when the player leaves, so the offline press turns it off without sending 00,
        // and after rejoining Alice's vanilla label is drawn.
        assertEquals(List.of("send votiveesp:esp_request 01"), lines(out, "send "));
        assertTrue(outputs(out, "frame").get(0).contains("label \"Alice\""));
    }

    @Test
    void refreshAsksAgainEvery50TicksWhileOnAndConnected() throws Exception {
        String out = StandIn.run("Example_User_A", "join\nkey 86\ntick 49\ntick\ntick 49\ntick\nleave\ntick 100\n");
        String request = "send votiveesp:esp_request 01";
        // The first tick 49 holds only the request from turning on, the single ticks at 50 and 100
        // each hold one refresh, and ticks 51 to 99 send none.
        assertEquals(List.of(1, 0), outputs(out, "tick 49").stream().map(o -> lines(o, request).size()).toList());
        assertEquals(List.of(1, 1), outputs(out, "tick").stream().map(o -> lines(o, request).size()).toList());
        // After leave, 100 ticks print nothing, so refreshes stop while disconnected.
        assertEquals("", outputs(out, "tick 100").get(0));
        // Each request is answered at once by the host server, which counts the local player among
        // the players it knows.
        assertTrue(out.contains("server answers with 1 players: Example_User_A\nreceive votiveesp:esp_data"));
    }

    @Test
    void espDataIsReadEntryByEntryAndSwappedInAtTheNextTick() throws Exception {
        String out = StandIn.run("Example_User_A", ON + "raw " + packet(entry(1, "Sys1", "Orp1", 0, 64, 10, 0),
                entry(2, "Sys2", "Orp2", 5, 70, 20, 3)) + "\nframe\ntick\nframe\n");
        List<String> frames = outputs(out, "frame");
        // The packet is read on arrival but applied only at the next tick, so the frame before
        // that tick shows none of it.
        assertFalse(frames.get(0).contains("Orp1"));
        // Entry 1 at y 64 is drawn with the default model at y 65.50 and the blue tint.
        assertTrue(frames.get(1).contains("model minecraft:textures/entity/steve.png (0.00, 65.50, 10.00) rgba(0.20, 0.60, 1.00, 0.70)\n"));
        // Its ORP name sits above the system name, red over grey, drawn through walls.
        assertTrue(frames.get(1).contains("world-text \"Orp1\" (0.30, 66.65, 10.00) #FF4444 see-through\nworld-text \"Sys1\" (0.30, 66.38, 10.00) #888888 see-through\n"));
        // The game-mode-3 entry at y 70 is drawn as a head part only, at y 72.
        assertTrue(frames.get(1).contains("model-part head minecraft:textures/entity/steve.png (5.00, 72.00, 20.00)"));
    }

    @Test
    void repeatedUuidKeepsItsLastEntryAndMultiByteNamesAreReadWhole() throws Exception {
        // Two entries share UUID id 1, and the Cyrillic names take two UTF-8 bytes per letter, so
        // counting characters instead of bytes would misread the third entry.
        String out = StandIn.run("Example_User_A", ON + "raw " + packet(entry(1, "A", "First", 0, 64, 10, 0),
                entry(1, "A", "Second", 0, 64, 12, 0), entry(2, "Игрок", "Ёжик", 0, 64, 30, 0)) + "\ntick\nframe\n");
        // Rows are nearest first, 26 px apart (428, 454); Second replaces First, 12 m gives red
        // and 30 m orange.
        assertEquals(List.of("hud-text \"Second\" 680 428 #FF6666", "hud-text \"12m\" 828 428 #888888",
                "hud-text \"⬆ Впереди\" 680 438 #666666", "hud-text \"Ёжик\" 680 454 #FFAA55",
                "hud-text \"30m\" 828 454 #888888", "hud-text \"⬆ Впереди\" 680 464 #666666"),
                lines(outputs(out, "frame").get(0), "hud-text"));
        assertTrue(out.contains("world-text \"Игрок\""));
    }

    @Test
    void truncatedPacketChangesNothing() throws Exception {
        // The count says 2 and both entries are whole; dropping the last two hex digits removes
        // one byte, the final game-mode byte.
        String broken = packet(entry(2, "B", "Orp2", 0, 64, 20, 0), entry(3, "C", "Orp3", 0, 64, 30, 0));
        String out = StandIn.run("Example_User_A", ON + "raw " + packet(entry(1, "A", "Orp1", 0, 64, 10, 0))
                + "\ntick\nraw " + broken.substring(0, broken.length() - 2) + "\ntick\nframe\n");
        String frame = outputs(out, "frame").get(0);
        assertTrue(frame.contains("hud-text \"Orp1\""));
        // The cut packet is dropped as a whole: the earlier data stays, and even the complete
        // first entry of the cut packet is not applied.
        assertFalse(frame.contains("Orp2"));
    }
}

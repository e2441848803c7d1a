/*
 * Checks the HUD list, row selection, scrolling, world models, x-ray tags and vanilla labels from
 * printed frames. The example script in stubs/example.txt runs once before all tests and its
 * frames are shared; tests of a single rule run their own short scripts. rows turns a frame's
 * hud-text lines into one entry per HUD row, so most assertions compare names, colours and
 * direction texts rather than raw lines.
 */
package com.daldelin.esp.client;

import static com.daldelin.esp.client.StandIn.lines;
import static com.daldelin.esp.client.StandIn.outputs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 5-10, through the README's example script: HUD list, selection, scroll, world ESP, x-ray tags, labels. */
class EspDrawTest {
    /**
     * Set once by runExample and only read afterwards; frames holds the output of each frame
     * command in script order.
     */
    private static String out;
    private static List<String> frames;

    @BeforeAll
    static void runExample() throws Exception {
        out = StandIn.run("Example_User_A", Files.readString(Path.of("stubs/example.txt")));
        frames = outputs(out, "frame");
    }

    /** Each HUD row: name, then its distance and direction texts, with the name's colour. */
    private static Map<String, String> rows(String frame) {
        // Insertion order keeps the top-to-bottom order of drawn rows, which the tests compare.
        Map<String, String> rows = new LinkedHashMap<>();
        List<String> texts = lines(frame, "hud-text ");
        // Each row prints three hud-text lines: the name with its colour, then the distance, then
        // the direction; a missing line would shift every later row.
        for (int i = 0; i < texts.size(); i += 3) {
            // Captures the quoted name and the colour, skipping the x and y.
            Matcher name = Pattern.compile("\"(.*)\" \\d+ \\d+ (#\\w+)").matcher(texts.get(i));
            assertTrue(name.find());
            // Value is colour, distance and direction joined by spaces, such as "#FF6666 10m ⬆
            // Впереди"; the direction can hold spaces, so readers split with a limit of 3.
            rows.put(name.group(1), name.group(2) + " " + texts.get(i + 1).split("\"")[1] + " " + texts.get(i + 2).split("\"")[1]);
        }
        return rows;
    }

    @Test
    void hudListsPlayersWithin150NearestFirstAnchoredBottomRight() {
        String frame = frames.get(0);
        // Nearest first; Erin, the one player not listed, is also absent from the world output
        // checked below.
        assertEquals(List.of("Alice_ORP", "Carol_ORP", "Bob_ORP", "Dave_ORP"), new ArrayList<>(rows(frame).keySet()));
        // A light border at 648..852 by 370..478 surrounds a dark body 2 px inside it; the body's
        // 104 px height is four rows of 26 px, as the names at 376 and 402 show. A row with a skin
        // draws the face from 8,8 and the hat layer from 40,8, while Carol's row gets two filled
        // squares instead.
        assertTrue(frame.contains("fill 648 370 852 478 #30FFFFFF\nfill 650 372 850 476 #CC000000\n"
                + "hud-texture minecraft:skins/alice 654 375 20x20 from 8,8\nhud-texture minecraft:skins/alice 654 375 20x20 from 40,8\n"
                + "hud-text \"Alice_ORP\" 680 376 #FF6666\nhud-text \"10m\" 828 376 #888888\nhud-text \"⬆ Впереди\" 680 386 #666666\n"
                + "fill 654 401 674 421 #FF444444\nfill 656 403 672 419 #FF6688BB\nhud-text \"Carol_ORP\" 680 402 #FFAA55\n"));
    }

    @Test
    void hudNameColourByDistanceAndLongNamesTrimmed() throws Exception {
        // Distances 29, 30, 74 and 75 sit on both sides of the colour steps; the last two names
        // are 22 and 23 characters long.
        String out = StandIn.run("Example_User_A", "join\nplayer A A29 0 64 29\nplayer B B30 0 64 30\nplayer C C74 0 64 74\n"
                + "player D D75 0 64 75\nplayer E Abcdefghijklmnopqrstuv 0 64 80\nplayer F Abcdefghijklmnopqrstuvw 0 64 90\n"
                + "key 86\ntick 2\nframe\n");
        Map<String, String> rows = rows(outputs(out, "frame").get(0));
        // Under 30 m red, 30 to 74 m orange, 75 m and over grey.
        assertEquals(List.of("#FF6666", "#FFAA55", "#FFAA55", "#AAAAAA", "#AAAAAA", "#AAAAAA"),
                rows.values().stream().map(row -> row.split(" ")[0]).toList());
        // 22 characters fit; 23 are cut to 19 plus three dots, keeping the result at 22.
        assertEquals(List.of("A29", "B30", "C74", "D75", "Abcdefghijklmnopqrstuv", "Abcdefghijklmnopqrs..."), new ArrayList<>(rows.keySet()));
    }

    @Test
    void hudDirectionFollowsTheViewAndMarksHeightOver3Blocks() throws Exception {
        // The local player stands at 0 64 0 with yaw 0, facing +z; in Minecraft's axes +x is then
        // on the left.
        String out = StandIn.run("Example_User_A", "join\nplayer A Ahead 0 64 20\nplayer B Behind 0 64 -21\n"
                + "player L Left 22 64 0\nplayer R Right -23 64 0\nplayer U Up 0 68 24\nplayer T Three 0 67 25\n"
                + "player D Down 0 60 -26\nkey 86\ntick 2\nframe\nme 0 64 0 90\nframe\n");
        // The second frame follows "me 0 64 0 90", yaw 90, which faces -x.
        Map<String, String> south = rows(outputs(out, "frame").get(0)), west = rows(outputs(out, "frame").get(1));
        assertEquals("⬆ Впереди", south.get("Ahead").split(" ", 3)[2]);
        assertEquals("⬇ Сзади", south.get("Behind").split(" ", 3)[2]);
        assertEquals("⬅ Слева", south.get("Left").split(" ", 3)[2]);
        assertEquals("➡ Справа", south.get("Right").split(" ", 3)[2]);
        // The up or down mark is added only for a height difference over 3: Up at +4 and Down at
        // -4 get one, Three at +3 does not.
        assertEquals("▲ ⬆ Впереди", south.get("Up").split(" ", 3)[2]);
        assertEquals("⬆ Впереди", south.get("Three").split(" ", 3)[2]);
        assertEquals("▼ ⬇ Сзади", south.get("Down").split(" ", 3)[2]);
        // Turned to face -x, the player at -x is ahead and the one at +z is on the left.
        assertEquals("⬆ Впереди", west.get("Right").split(" ", 3)[2]);
        assertEquals("⬅ Слева", west.get("Ahead").split(" ", 3)[2]);
    }

    @Test
    void clickSelectsARowAndOnlyThatPlayerIsDrawnThenDeselects() {
        // The frame at index 2 has a hover fill on the second row (398..424, one 26 px row); the
        // click prints nothing because the mixin cancels it, and the next frame shows the red
        // selection fill.
        assertTrue(frames.get(2).contains("fill 651 398 849 424 #30FFFFFF\n"));
        assertEquals("", outputs(out, "click").get(0));
        assertTrue(frames.get(3).contains("fill 651 398 849 424 #40FF4444\n"));
        // While a row is selected, only that player's model is drawn.
        assertEquals(List.of("model minecraft:textures/entity/steve.png (40.00, 65.50, 0.00) rgba(0.20, 0.60, 1.00, 0.70)"),
                lines(frames.get(3), "model"));
        assertEquals("", outputs(out, "click").get(1));
        assertFalse(frames.get(4).contains("#40FF4444"));
        // A second click deselects and all four models return; a later click is not taken by the
        // list and reaches the game.
        assertEquals(4, lines(frames.get(4), "model").size());
        assertEquals("mouse button 0 action 1 reaches the game", outputs(out, "click").get(2));
    }

    @Test
    void selectionIsClearedWhenEspTurnsOff() throws Exception {
        // The mouse at 700,460 lies over a row; the two later key presses turn ESP off and on
        // again before the last frame.
        String out = StandIn.run("Example_User_A", "join\nplayer A Alice 0 64 10\nplayer C Carol 40 64 0\nkey 86\ntick 2\n"
                + "mouse 700 460\nframe\nclick\nframe\nkey 86\ntick\nkey 86\ntick 2\nframe\n");
        List<String> frames = outputs(out, "frame");
        assertTrue(frames.get(1).contains("#40FF4444"));
        assertFalse(frames.get(2).contains("#40FF4444"));
        // Turning off clears the selection, so both models are drawn again.
        assertEquals(2, lines(frames.get(2), "model").size());
    }

    @Test
    void scrollMovesLongListsClampedAndLeavesShortOnesAlone() throws Exception {
        StringBuilder script = new StringBuilder("join\n");
        // Twelve players at 10 to 120 m, named P1 to P12 in order of distance.
        for (int i = 1; i <= 12; i++) script.append("player P").append(i).append(" P").append(i).append(" 0 64 ").append(10 * i).append('\n');
        String scrolled = StandIn.run("Example_User_A", script + "key 86\ntick 2\nmouse 700 300\nframe\nscroll 1\nframe\n"
                + "scroll -1\nframe\nscroll -10\nframe\nscroll -1\nframe\n");
        List<String> first = outputs(scrolled, "frame").stream().map(frame -> new ArrayList<>(rows(frame).keySet()).get(0)).toList();
        // At most 8 rows show, so the first row ranges from P1 to P5 (12 - 8 = 4 rows down):
        // scroll 1 at the top stays at P1, -1 moves to P2, -10 stops at P5, and a further -1 stays
        // there.
        assertEquals(List.of("P1", "P1", "P2", "P5", "P5"), first);
        assertEquals(8, rows(outputs(scrolled, "frame").get(4)).size());
        for (String command : new String[] {"scroll 1", "scroll -1", "scroll -10"}) {
            // Scrolls over the long list are consumed and print nothing.
            outputs(scrolled, command).forEach(printed -> assertEquals("", printed));
        }
        // In the example run the list does not take the scroll, so it reaches the game.
        assertEquals("scroll -1.0 reaches the game", outputs(out, "scroll -1").get(0));
        StringBuilder leave = new StringBuilder();
        for (int i = 1; i <= 9; i++) leave.append("player P").append(i).append(" P").append(i).append(" 0 64 1000\n");
        // After scrolling to the end, nine players move to 1000 m, out of the list; the refresh
        // within tick 50 brings the new data, and the offset is pulled back so the three remaining
        // rows show from the top.
        String shrunk = StandIn.run("Example_User_A", script + "key 86\ntick 2\nmouse 700 300\nframe\nscroll -10\n" + leave + "tick 50\nframe\n");
        assertEquals(List.of("P10", "P11", "P12"), new ArrayList<>(rows(outputs(shrunk, "frame").get(1)).keySet()));
    }

    @Test
    void worldShowsHiddenPlayersRedUnloadedOnesBlueAndSpectatorsAsHeads() {
        // Loaded Alice is drawn with her own skin in red, the unloaded player at 40, 64, 0 with
        // the default skin in blue, and the game-mode-3 entry at z -120 as head and hat parts
        // only.
        String frame = frames.get(0);
        assertEquals(List.of(
                "model minecraft:skins/alice (0.00, 65.50, 10.00) rgba(1.00, 0.20, 0.20, 0.70)",
                "model minecraft:textures/entity/steve.png (40.00, 65.50, 0.00) rgba(0.20, 0.60, 1.00, 0.70)",
                "model-part head minecraft:textures/entity/steve.png (0.00, 66.00, -120.00) rgba(0.20, 0.60, 1.00, 0.70)",
                "model-part hat minecraft:textures/entity/steve.png (0.00, 66.00, -120.00) rgba(0.20, 0.60, 1.00, 0.70)"),
                lines(frame, "model"));
        // The tint flush printed right before each model carries alpha 0.60 for the red one and
        // 0.70 for the blue one.
        assertTrue(frame.contains("flush tint rgba(1.00, 0.20, 0.20, 0.60)\nmodel minecraft:skins/alice"));
        assertTrue(frame.contains("flush tint rgba(0.20, 0.60, 1.00, 0.70)\nmodel minecraft:textures/entity/steve.png (40.00"));
        for (String name : new String[] {"Alice", "Carol", "Dave"}) {
            assertTrue(frame.contains("world-text \"" + name + "_ORP\""));
        }
        // Bob gets no ORP world text and Erin nothing at all.
        assertFalse(frame.contains("Bob_ORP\" (") || frame.contains("Erin"));
    }

    @Test
    void xrayNameTagsOnlyForHiddenLoadedPlayersScaledByDistance() {
        String frame = frames.get(0);
        // For Alice at 10 m, two dark quads centred on x 0, 1.42 and 0.82 wide, sit behind her ORP
        // and system names; a change in the distance scaling moves every number here.
        assertTrue(frame.contains("quad (0.71, 68.03, 10.00) (0.71, 67.77, 10.00) (-0.71, 67.77, 10.00) (-0.71, 68.03, 10.00) rgba(0.00, 0.00, 0.00, 0.50) shader position_color\n"
                + "quad (0.41, 67.75, 10.00) (0.41, 67.49, 10.00) (-0.41, 67.49, 10.00) (-0.41, 67.75, 10.00) rgba(0.00, 0.00, 0.00, 0.50) shader position_color\n"
                + "flush tint rgba(1.00, 1.00, 1.00, 1.00)\n"
                + "world-text \"Alice_ORP\" (0.68, 68.00, 10.00) #FF4444 see-through\nworld-text \"Alice\" (0.38, 67.72, 10.00) #888888 see-through\n"));
        assertTrue(lines(frame, "quad").stream().allMatch(line -> line.endsWith(" shader position_color")));
        assertTrue(lines(frame, "world-text").stream().allMatch(line -> line.endsWith(" see-through")));
        // Only one item lies at height 68.00, Alice's ORP tag, so no other player gets an x-ray
        // tag.
        assertEquals(1, frame.split(", 68.00, ").length - 1);
    }

    @Test
    void vanillaLabelsOfOtherPlayersHiddenWhileEspIsOn() {
        // With ESP on, only the local player's label is drawn; in the frame at index 5, Alice and
        // Bob have theirs back.
        assertEquals(List.of("label \"Example_User_A\""), lines(frames.get(0), "label"));
        assertEquals(List.of("label \"Example_User_A\"", "label \"Alice\"", "label \"Bob\""), lines(frames.get(5), "label"));
    }
}

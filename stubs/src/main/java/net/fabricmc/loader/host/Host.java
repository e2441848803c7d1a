// Stand-in for the game's main loop and for its server: creates the client, calls the client
// entrypoints, then runs the host commands read from stdin (see README.md).
package net.fabricmc.loader.host;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_761;
import net.minecraft.class_897;
import org.joml.Matrix4f;

public final class Host {
    private record Entry(String name, String orpName, double x, double y, double z, float yaw, float pitch, byte gameMode, boolean loaded) {
    }

    private static final Map<String, Entry> serverPlayers = new LinkedHashMap<>();
    private static final class_897 labels = new class_897();
    private static class_310 client;
    private static class_761 worldRenderer;
    private static double[] me = {0, 64, 0, 0};

    public static void run(String[] args, List<String> entrypoints) throws Exception {
        String username = "Player";
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--username")) username = args[i + 1];
        client = new class_310(new class_320(username));
        worldRenderer = new class_761(client.method_22940());
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint, true, Host.class.getClassLoader()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.replaceAll("#.*", "").trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            command(line.split("\\s+"));
        }
    }

    private static void command(String[] c) throws Exception {
        switch (c[0]) {
            case "join" -> {
                client.field_1687 = new class_638();
                client.field_1724 = new class_746();
                client.networkHandler = new class_634();
                spawn(client.field_1724, client.method_1548().method_1676(), me[0], me[1], me[2], (float) me[3], 0);
                syncWorld();
            }
            case "leave" -> {
                client.field_1687 = null;
                client.field_1724 = null;
                client.networkHandler = null;
            }
            case "me" -> {
                me = new double[] {d(c[1]), d(c[2]), d(c[3]), c.length > 4 ? d(c[4]) : 0};
                if (client.field_1724 != null) client.field_1724.place(me[0], me[1], me[2], (float) me[3], 0);
            }
            case "player" -> {
                boolean loaded = c[c.length - 1].equals("loaded");
                int n = loaded ? c.length - 1 : c.length;
                serverPlayers.put(c[1], new Entry(c[1], c[2], d(c[3]), d(c[4]), d(c[5]), n > 6 ? (float) d(c[6]) : 0,
                        n > 7 ? (float) d(c[7]) : 0, n > 8 ? Byte.parseByte(c[8]) : 0, loaded));
                syncWorld();
            }
            case "block" -> {
                int[] a = new int[6];
                for (int i = 0; i < 6; i++) a[i] = Integer.parseInt(c[c.length > 4 ? i + 1 : i % 3 + 1]);
                for (int x = Math.min(a[0], a[3]); x <= Math.max(a[0], a[3]); x++)
                    for (int y = Math.min(a[1], a[4]); y <= Math.max(a[1], a[4]); y++)
                        for (int z = Math.min(a[2], a[5]); z <= Math.max(a[2], a[5]); z++) client.field_1687.blocks.add(List.of(x, y, z));
            }
            case "key" -> {
                for (class_304 key : KeyBindingHelper.KEYS) if (key.code == Integer.parseInt(c[1])) key.timesPressed++;
            }
            case "tick" -> {
                for (int i = c.length > 1 ? Integer.parseInt(c[1]) : 1; i > 0; i--) {
                    for (Runnable task; (task = client.tasks.poll()) != null; ) task.run();
                    for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) listener.onEndTick(client);
                }
            }
            case "frame" -> frame();
            case "mouse" -> {
                client.field_1729.x = d(c[1]);
                client.field_1729.y = d(c[2]);
            }
            // Only a press, action 1, is delivered, with no release after it, unlike the game's
            // GLFW input, where every press is followed by a release.
            case "click" -> client.field_1729.method_1601(client.method_22683().handle, c.length > 1 ? Integer.parseInt(c[1]) : 0, 1, 0);
            case "scroll" -> client.field_1729.method_1598(client.method_22683().handle, 0, d(c[1]));
            case "raw" -> deliver(Unpooled.wrappedBuffer(HexFormat.of().parseHex(c[1])));
            case "wait" -> Thread.sleep(Long.parseLong(c[1]));
            default -> System.out.println("unknown command " + c[0]);
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private static void spawn(class_1297 entity, String name, double x, double y, double z, float yaw, float pitch) {
        entity.uuid = uuid(name);
        entity.name = name;
        entity.place(x, y, z, yaw, pitch);
    }

    // The client world holds the local player and the server's players marked loaded.
    private static void syncWorld() {
        if (client.field_1687 == null) return;
        List<class_742> players = client.field_1687.players;
        players.clear();
        players.add(client.field_1724);
        for (Entry e : serverPlayers.values()) {
            if (!e.loaded) continue;
            class_742 player = new class_742();
            spawn(player, e.name, e.x, e.y, e.z, e.yaw, e.pitch);
            players.add(player);
        }
    }

    private static void frame() {
        if (client.field_1687 == null) return;
        class_4587 matrices = new class_4587();
        client.field_1773.method_19418().update(client.field_1724);
        worldRenderer.method_22710(matrices, 1.0f, 0L, false, client.field_1773.method_19418(), client.field_1773, null, new Matrix4f());
        for (class_742 player : client.field_1687.method_18456()) {
            // Every player in the world gets a vanilla label, the local one included, unlike
            // Minecraft, whose renderer skips the name tag of the camera entity.
            labels.method_3926(player, class_2561.method_43470(player.name), matrices, client.method_22940().method_23000(), 0xF000F0);
        }
        for (HudRenderCallback callback : HudRenderCallback.EVENT.listeners) callback.onHudRender(matrices, 1.0f);
    }

    /** The stand-in server: answers esp_request(true) with esp_data for every player it knows, the local one included. */
    public static void serve(class_2960 channel, ByteBuf request) {
        if (client.method_1562() == null || !channel.toString().equals("votiveesp:esp_request") || !request.getBoolean(0)) return;
        class_746 self = client.field_1724;
        List<Entry> all = new ArrayList<>(serverPlayers.values());
        all.add(new Entry(self.name, self.name, self.x, self.y, self.z, self.yaw, self.pitch, (byte) 0, true));
        ByteBuf out = Unpooled.buffer();
        out.writeInt(all.size());
        List<String> names = new ArrayList<>();
        for (Entry e : all) {
            UUID uuid = uuid(e.name);
            out.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits());
            for (String s : new String[] {e.name, e.orpName}) {
                byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
                out.writeShort(bytes.length).writeBytes(bytes);
            }
            out.writeDouble(e.x).writeDouble(e.y).writeDouble(e.z).writeFloat(e.yaw).writeFloat(e.pitch).writeByte(e.gameMode);
            names.add(e.name);
        }
        System.out.println("server answers with " + all.size() + " players: " + String.join(", ", names));
        deliver(out);
    }

    private static void deliver(ByteBuf data) {
        System.out.println("receive votiveesp:esp_data " + data.readableBytes() + " bytes");
        ClientPlayNetworking.PlayChannelHandler handler = ClientPlayNetworking.RECEIVERS.get(new class_2960("votiveesp", "esp_data"));
        if (handler != null) handler.receive(client, client.method_1562(), new class_2540(data), null);
    }
}

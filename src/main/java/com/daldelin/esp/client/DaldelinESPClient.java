/*
 * Lets a fixed list of account names switch a server-fed player tracker on and off with a key, and
 * keeps the latest snapshot of the other players' positions. Toggling sends a boolean on
 * ESP_REQUEST_PACKET, and while it is on the same request is repeated every 50 ticks. Replies on
 * ESP_DATA_PACKET are parsed into a temporary map, then swapped into the shared static map through
 * client.execute. ESPGuiScreen reads that map through the static getters every HUD frame.
 */
package com.daldelin.esp.client;

import com.daldelin.esp.client.gui.ESPGuiScreen;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class DaldelinESPClient implements ClientModInitializer {
    private static final String MOD_ID = "votiveesp";
    /**
     * Both channel ids sit under the MOD_ID namespace, so the server has to send and listen on
     * exactly these identifiers for the handlers below to fire.
     */
    public static final class_2960 ESP_DATA_PACKET = new class_2960(MOD_ID, "esp_data");
    public static final class_2960 ESP_REQUEST_PACKET = new class_2960(MOD_ID, "esp_request");

    private static class_304 toggleEspKey;
    private static boolean espEnabled = false;
    private static boolean hasPermission = false;
    /**
     * Holds the latest snapshot only: it is replaced wholesale on each data packet, cleared when
     * the tracker is switched off, and handed out live to the GUI.
     */
    private static final Map<UUID, ESPPlayerData> playerDataMap = new HashMap<>();
    private static int tickCounter = 0;

    /**
     * Compared case-insensitively against the session name, so "example_user_a" also matches the
     * first entry.
     */
    private static final String[] ALLOWED_PLAYERS = {
            "Example_User_A",
            "Example_User_B"
    };

    @Override
    public void onInitializeClient() {
        // Read once at startup, so hasPermission is fixed for the whole run; a later account
        // change is not re-checked.
        String currentPlayerName = class_310.method_1551().method_1548().method_1676();

        for (String allowed : ALLOWED_PLAYERS) {
            if (allowed.equalsIgnoreCase(currentPlayerName)) {
                hasPermission = true;
                break;
            }
        }

        if (hasPermission) {
            // Only permitted names get a key binding; for everyone else toggleEspKey stays null,
            // which is why the tick handler checks it.
            registerKeyBinding();
        }

        ClientPlayNetworking.registerGlobalReceiver(ESP_DATA_PACKET, (client, handler, buf, responseSender) -> {
            // The receiver is registered for every user but drops packets unless permission was
            // granted at startup.
            if (!hasPermission) return;

            try {
                // Packet layout: an int count, then per player two longs for the UUID, two
                // length-prefixed UTF-8 strings, x, y, z doubles, yaw and pitch floats and one
                // game-mode byte.
                int playerCount = buf.readInt();
                // Entries collect in a temporary map so that a packet that throws partway through
                // never reaches the shared map.
                Map<UUID, ESPPlayerData> tempData = new HashMap<>();

                for (int i = 0; i < playerCount; i++) {
                    long mostSig = buf.readLong();
                    long leastSig = buf.readLong();
                    UUID uuid = new UUID(mostSig, leastSig);
                    String systemName = readUTF(buf);
                    String orpName = readUTF(buf);
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();
                    float yaw = buf.readFloat();
                    float pitch = buf.readFloat();
                    byte gameMode = buf.readByte();

                    tempData.put(uuid, new ESPPlayerData(uuid, systemName, orpName, x, y, z, yaw, pitch, gameMode));
                }

                // Swap the data on the client thread
                client.execute(() -> {
                    playerDataMap.clear();
                    playerDataMap.putAll(tempData);
                });
            } catch (Exception e) {
                // A short or malformed packet lands here; the previous snapshot stays in place
                // because the swap was never scheduled.
                e.printStackTrace();
            }
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (!hasPermission) return;

            if (toggleEspKey != null && toggleEspKey.method_1436()) {
                espEnabled = !espEnabled;

                // When method_1562 returns null, the flag still flips but no request is sent and
                // the old data and selection are not cleared.
                if (client.method_1562() != null) {
                    class_2540 buf = PacketByteBufs.create();
                    buf.writeBoolean(espEnabled);
                    ClientPlayNetworking.send(ESP_REQUEST_PACKET, buf);

                    if (!espEnabled) {
                        playerDataMap.clear();
                        ESPGuiScreen.clearSelection();
                    }
                }
            }

            // While enabled, re-request the data every 50 ticks
            if (espEnabled && client.method_1562() != null) {
                // The counter only advances while enabled and is not reset on toggle, so the first
                // refresh after re-enabling can come sooner than 50 ticks; at 20 ticks per second
                // a full cycle is 2.5 seconds.
                tickCounter++;
                if (tickCounter >= 50) {
                    tickCounter = 0;
                    class_2540 buf = PacketByteBufs.create();
                    buf.writeBoolean(true);
                    ClientPlayNetworking.send(ESP_REQUEST_PACKET, buf);
                }
            }
        });

        // Registered for every user; render itself returns early unless isEspEnabled is true.
        HudRenderCallback.EVENT.register(ESPGuiScreen::render);
    }

    private void registerKeyBinding() {
        toggleEspKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.votiveesp.toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.votiveesp.general"
        ));
    }

    public static boolean isEspEnabled() {
        // Both flags are required, so a stray espEnabled without permission still reports false.
        return espEnabled && hasPermission;
    }

    public static Map<UUID, ESPPlayerData> getPlayerDataMap() {
        // Returns the live map, not a copy, so callers see each swap and each clear.
        return playerDataMap;
    }

    public static boolean hasPermission() {
        return hasPermission;
    }

    // Reads a string prefixed with an unsigned short byte length, encoded as UTF-8
    private static String readUTF(class_2540 buf) {
        // The unsigned short limits a string to 0–65535 bytes; a length of 0 yields an empty
        // string.
        int length = buf.readUnsignedShort();
        byte[] bytes = new byte[length];
        buf.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Immutable record of one player's entry as decoded from a single data packet.
     */
    public static class ESPPlayerData {
        public final UUID uuid;
        public final String systemName;
        public final String orpName;
        public final double x, y, z;
        public final float yaw, pitch;
        public final byte gameMode;

        public ESPPlayerData(UUID uuid, String systemName, String orpName,
                             double x, double y, double z, float yaw, float pitch, byte gameMode) {
            this.uuid = uuid;
            this.systemName = systemName;
            this.orpName = orpName;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.gameMode = gameMode;
        }

        public boolean isSpectator() {
            // True only for the byte value 3; every other value counts as not spectating.
            return gameMode == 3;
        }
    }
}

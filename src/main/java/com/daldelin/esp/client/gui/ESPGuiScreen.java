/*
 * Draws a HUD panel in the bottom-right corner that lists tracked players within 150 blocks,
 * nearest first, using the snapshot held by DaldelinESPClient. Each frame, render rebuilds the
 * list through getNearbyPlayers and records which row the mouse is over. handleClick and
 * handleScroll rely on that recorded hover state to toggle a selected player or move the eight-row
 * window. The selection and scroll position live in static fields that persist across frames until
 * clearSelection or a new scroll changes them.
 */
package com.daldelin.esp.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.daldelin.esp.client.DaldelinESPClient;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_742;

import org.lwjgl.glfw.GLFW;

public class ESPGuiScreen {
    /**
     * Fetched once when the class loads and reused by every static method.
     */
    private static final class_310 client = class_310.method_1551();

    private static final int GUI_WIDTH = 200;
    private static final int ITEM_HEIGHT = 26;
    private static final int PADDING = 4;
    private static final int MAX_VISIBLE_ITEMS = 8;
    private static final int HEAD_SIZE = 20;
    /**
     * Selection is kept by UUID rather than list index, so it survives re-sorting as distances
     * change.
     */
    private static UUID selectedPlayerUUID = null;
    private static int scrollOffset = 0;
    /**
     * Written during render and read by handleClick and handleScroll, so those handlers act on the
     * layout of the last drawn frame.
     */
    private static boolean isMouseOverGUI = false;
    private static int hoveredIndex = -1;

    private static class PlayerInfo {
        UUID uuid;
        String systemName;
        String orpName;
        double distance;
        class_742 entity;

        PlayerInfo(UUID uuid, String systemName, String orpName, double distance, class_742 entity) {
            this.uuid = uuid;
            this.systemName = systemName;
            this.orpName = orpName;
            this.distance = distance;
            this.entity = entity;
        }
    }

    public static void render(class_4587 matrices, float tickDelta) {
        if (!DaldelinESPClient.isEspEnabled() || client.field_1724 == null || client.field_1687 == null) {
            return;
        }

        List<PlayerInfo> nearbyPlayers = getNearbyPlayers();

        // With nobody in range nothing is drawn, and the hover state from the previous drawn frame
        // is left as it was.
        if (nearbyPlayers.isEmpty()) return;
        // The list may have shrunk since the last scroll, so the offset is clamped to it again.
        scrollOffset = Math.min(scrollOffset, Math.max(0, nearbyPlayers.size() - MAX_VISIBLE_ITEMS));

        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        int guiX = screenWidth - GUI_WIDTH - PADDING;
        int visibleItems = Math.min(nearbyPlayers.size(), MAX_VISIBLE_ITEMS);
        // The panel grows upward from the bottom edge: with 10 players only 8 rows show, giving a
        // height of 208, so on a 270-high screen guiY is 270 - 208 - 4 = 58.
        int guiY = screenHeight - (visibleItems * ITEM_HEIGHT) - PADDING;

        int guiHeight = visibleItems * ITEM_HEIGHT;

        // A 2-pixel frame is filled first, and the dark body drawn over it leaves only the outer
        // edge visible.
        class_332.method_25294(matrices, guiX - 2, guiY - 2, guiX + GUI_WIDTH + 2, guiY + guiHeight + 2, 0x30FFFFFF);

        class_332.method_25294(matrices, guiX, guiY, guiX + GUI_WIDTH, guiY + guiHeight, 0xCC000000);

        // Convert the raw window mouse position to scaled GUI coordinates
        double mouseX = client.field_1729.method_1603() * screenWidth / client.method_22683().method_4480();
        // Example: window width 1920 raw, scaled width 480, raw mouse x 960 gives 960 * 480 / 1920
        // = 240 scaled.
        double mouseY = client.field_1729.method_1604() * screenHeight / client.method_22683().method_4507();

        isMouseOverGUI = mouseX >= guiX && mouseX <= guiX + GUI_WIDTH &&
                mouseY >= guiY && mouseY <= guiY + guiHeight;

        class_327 textRenderer = client.field_1772;
        int itemY = guiY;
        hoveredIndex = -1;

        // Only the slice from scrollOffset to scrollOffset + 8 is drawn, and hoveredIndex stores
        // the index in the full sorted list, not the row on screen.
        for (int i = scrollOffset; i < Math.min(scrollOffset + MAX_VISIBLE_ITEMS, nearbyPlayers.size()); i++) {
            PlayerInfo player = nearbyPlayers.get(i);
            boolean isHovered = isMouseOverGUI && mouseY >= itemY && mouseY < itemY + ITEM_HEIGHT;

            if (isHovered) {
                hoveredIndex = i;
            }

            // A selected row keeps its own highlight even while hovered, so the hover tint is
            // applied only to unselected rows.
            if (player.uuid.equals(selectedPlayerUUID)) {
                class_332.method_25294(matrices, guiX + 1, itemY, guiX + GUI_WIDTH - 1, itemY + ITEM_HEIGHT, 0x40FF4444);
            } else if (isHovered) {
                class_332.method_25294(matrices, guiX + 1, itemY, guiX + GUI_WIDTH - 1, itemY + ITEM_HEIGHT, 0x30FFFFFF);
            }

            renderPlayerHead(matrices, player.entity, guiX + PADDING, itemY + 3, HEAD_SIZE);

            String displayName = player.orpName;
            int nameX = guiX + PADDING + HEAD_SIZE + 6;
            // 200 - 20 - 12 - 36 = 132 pixels, leaving room on the right for the distance text.
            int maxNameWidth = GUI_WIDTH - HEAD_SIZE - PADDING * 3 - 36;

            if (textRenderer.method_1727(displayName) > maxNameWidth) {
                displayName = trimTextToWidth(textRenderer, displayName, maxNameWidth);
            }

            int nameColor = 0xFFFFFF;
            // Distances of 29.9, 30 and 75 fall into the first, second and third colour
            // respectively, since both bounds are strict.
            if (player.distance < 30) {
                nameColor = 0xFF6666;
            } else if (player.distance < 75) {
                nameColor = 0xFFAA55;
            } else {
                nameColor = 0xAAAAAA;
            }

            textRenderer.method_30883(matrices, class_2561.method_43470(displayName), nameX, itemY + 4, nameColor);

            // The format has no decimals, so 42.6 is shown as "43m".
            String distanceText = String.format("%.0fm", player.distance);
            int distanceX = guiX + GUI_WIDTH - PADDING - textRenderer.method_1727(distanceText);
            textRenderer.method_30883(matrices, class_2561.method_43470(distanceText), distanceX, itemY + 4, 0x888888);

            String direction = getSimpleDirection(player.uuid);
            textRenderer.method_30883(matrices, class_2561.method_43470(direction), nameX, itemY + 14, 0x666666);

            itemY += ITEM_HEIGHT;
        }
    }

    public static boolean handleClick(double mouseX, double mouseY, int button) {
        if (!DaldelinESPClient.isEspEnabled() || !isMouseOverGUI) return false;

        // Uses hoveredIndex from the last render, so a click only registers if the mouse was over
        // a row when the frame was drawn.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && hoveredIndex >= 0) {
            List<PlayerInfo> nearbyPlayers = getNearbyPlayers();
            if (hoveredIndex < nearbyPlayers.size()) {
                PlayerInfo clickedPlayer = nearbyPlayers.get(hoveredIndex);

                // Clicking the already selected player deselects it; any other row replaces the
                // selection.
                if (clickedPlayer.uuid.equals(selectedPlayerUUID)) {
                    selectedPlayerUUID = null;
                } else {
                    selectedPlayerUUID = clickedPlayer.uuid;
                }
                return true;
            }
        }

        return false;
    }

    public static boolean handleScroll(double scrollDelta) {
        if (!isMouseOverGUI) return false;

        List<PlayerInfo> nearbyPlayers = getNearbyPlayers();
        int maxScroll = Math.max(0, nearbyPlayers.size() - MAX_VISIBLE_ITEMS);

        // Returns false when every player fits on screen, so the scroll event is not consumed.
        if (maxScroll == 0) return false;

        // A positive delta lowers the offset, moving the window toward the nearest players; 12
        // players give maxScroll 4, and the result is clamped to 0..4.
        scrollOffset -= (int) scrollDelta;
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));

        return true;
    }

    public static UUID getSelectedPlayer() {
        return selectedPlayerUUID;
    }

    public static void clearSelection() {
        selectedPlayerUUID = null;
    }

    private static List<PlayerInfo> getNearbyPlayers() {
        List<PlayerInfo> players = new ArrayList<>();

        if (client.field_1687 == null || client.field_1724 == null) return players;

        class_243 myPos = client.field_1724.method_19538();
        Map<UUID, DaldelinESPClient.ESPPlayerData> playerDataMap = DaldelinESPClient.getPlayerDataMap();

        for (DaldelinESPClient.ESPPlayerData data : playerDataMap.values()) {
            // The local player's own entry is skipped even if the server includes it.
            if (data.uuid.equals(client.field_1724.method_5667())) continue;

            double distance = Math.sqrt(
                    Math.pow(data.x - myPos.field_1352, 2) +
                            Math.pow(data.y - myPos.field_1351, 2) +
                            Math.pow(data.z - myPos.field_1350, 2)
            );

            if (distance > 150) continue;

            // The entity is null when that UUID is not among the players loaded in the local
            // world, which makes renderPlayerHead draw a placeholder.
            class_742 entity = findPlayerEntity(data.uuid);

            players.add(new PlayerInfo(data.uuid, data.systemName, data.orpName, distance, entity));
        }

        // Ascending sort puts the nearest player in the top row.
        players.sort(Comparator.comparingDouble(p -> p.distance));
        return players;
    }

    private static class_742 findPlayerEntity(UUID uuid) {
        if (client.field_1687 == null) return null;

        // A linear scan per tracked player, repeated on every frame for every listed entry.
        for (class_742 player : client.field_1687.method_18456()) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    private static String getSimpleDirection(UUID targetUUID) {
        if (client.field_1724 == null) return "";

        Map<UUID, DaldelinESPClient.ESPPlayerData> playerDataMap = DaldelinESPClient.getPlayerDataMap();
        DaldelinESPClient.ESPPlayerData data = playerDataMap.get(targetUUID);
        if (data == null) return "";

        class_243 myPos = client.field_1724.method_19538();

        double dx = data.x - myPos.field_1352;
        double dy = data.y - myPos.field_1351;
        double dz = data.z - myPos.field_1350;

        // The bearing follows the yaw convention: a target at dx 0, dz 10 gives 0, and one at dx
        // -10, dz 0 gives 90.
        double angleToTarget = Math.atan2(-dx, dz) * 180.0 / Math.PI;

        double playerYaw = client.field_1724.method_36454();

        // Angle relative to the view direction, normalized to (-180, 180]
        double relativeAngle = ((playerYaw - angleToTarget) % 360 + 360) % 360;
        // Java's % keeps the sign, hence the +360 and second %: yaw 0 with bearing 90 gives -90,
        // then 270, then 270 - 360 = -90.
        if (relativeAngle > 180) relativeAngle -= 360;

        StringBuilder dir = new StringBuilder();

        // A height arrow is added only for a vertical gap of more than 3 blocks.
        if (Math.abs(dy) > 3) {
            dir.append(dy > 0 ? "▲ " : "▼ ");
        }

        // Eight 45-degree sectors cover the whole range: positive angles map to the left-hand
        // labels and negative ones to the right, so -90 from the example above gives the
        // right-hand label.
        if (Math.abs(relativeAngle) <= 22.5) {
            dir.append("⬆ Впереди");
        } else if (Math.abs(relativeAngle) >= 157.5) {
            dir.append("⬇ Сзади");
        } else if (relativeAngle > 22.5 && relativeAngle <= 67.5) {
            dir.append("↖ Впереди-слева");
        } else if (relativeAngle > 67.5 && relativeAngle <= 112.5) {
            dir.append("⬅ Слева");
        } else if (relativeAngle > 112.5 && relativeAngle < 157.5) {
            dir.append("↙ Сзади-слева");
        } else if (relativeAngle < -22.5 && relativeAngle >= -67.5) {
            dir.append("↗ Впереди-справа");
        } else if (relativeAngle < -67.5 && relativeAngle >= -112.5) {
            dir.append("➡ Справа");
        } else if (relativeAngle < -112.5 && relativeAngle > -157.5) {
            dir.append("↘ Сзади-справа");
        }

        return dir.toString();
    }

    private static void renderPlayerHead(class_4587 matrices, class_742 player, int x, int y, int size) {
        // Without a loaded entity there is no skin to draw, so two nested coloured squares stand
        // in for the head.
        if (player == null) {
            class_332.method_25294(matrices, x, y, x + size, y + size, 0xFF444444);

            class_332.method_25294(matrices, x + 2, y + 2, x + size - 2, y + size - 2, 0xFF6688BB);
            return;
        }

        try {
            RenderSystem.setShaderTexture(0, player.method_3117());
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // Face layer of the skin, then the hat overlay
            class_332.method_25293(matrices, x, y, size, size, 8, 8, 8, 8, 64, 64);

            RenderSystem.enableBlend();
            class_332.method_25293(matrices, x, y, size, size, 40, 8, 8, 8, 64, 64);
            RenderSystem.disableBlend();

        } catch (Exception e) {
            // Any failure while binding or drawing the skin falls back to a plain square so the
            // row still lines up.
            class_332.method_25294(matrices, x, y, x + size, y + size, 0xFF888888);
        }
    }

    private static String trimTextToWidth(class_327 textRenderer, String text, int maxWidth) {
        String ellipsis = "...";
        int ellipsisWidth = textRenderer.method_1727(ellipsis);

        if (textRenderer.method_1727(text) <= maxWidth) return text;

        // Characters are dropped from the end one at a time until the prefix plus "..." fits; if
        // even a single character plus "..." is too wide, the loop ends and the bare ellipsis is
        // returned.
        for (int i = text.length() - 1; i > 0; i--) {
            String trimmed = text.substring(0, i) + ellipsis;
            if (textRenderer.method_1727(trimmed) <= maxWidth) {
                return trimmed;
            }
        }

        return ellipsis;
    }
}

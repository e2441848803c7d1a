package com.daldelin.esp.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.daldelin.esp.client.DaldelinESPClient;

import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3959;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_757;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

/**
 * Draws two-line name tags for other players only when terrain hides them, placed from the
 * ESPPlayerData coordinates.
 */
public class ESPRenderer {
    private static final class_310 client = class_310.method_1551();

    public static void render(class_4587 matrices, float tickDelta) {
        for (DaldelinESPClient.ESPPlayerData data : DaldelinESPClient.getPlayerDataMap().values()) {
            renderPlayerNames(matrices, data, tickDelta);
        }
    }

    private static void renderPlayerNames(class_4587 matrices, DaldelinESPClient.ESPPlayerData data, float tickDelta) {
        // Each of these is dereferenced below, so nothing is drawn until all exist.
        if (client.method_1560() == null || client.field_1687 == null || client.field_1724 == null) return;

        // Find the actual player entity for visibility check
        class_742 targetPlayer = null;
        // Linear scan by UUID. A player not loaded in the client world gets no tag.
        for (class_742 player : client.field_1687.method_18456()) {
            if (player.method_5667().equals(data.uuid)) {
                targetPlayer = player;
                break;
            }
        }

        if (targetPlayer == null || targetPlayer == client.field_1724) return;

        // Check if player is visible (not behind walls)
        if (isPlayerVisible(client.field_1724, targetPlayer)) return; // Skip rendering if player is visible

        // Offsets are relative to the interpolated camera position. For example, data.x 110 and
        // camera x 100 give renderX 10.
        class_243 cameraPos = client.method_1560().method_5836(tickDelta);
        double renderX = data.x - cameraPos.field_1352;
        double renderY = data.y - cameraPos.field_1351;
        double renderZ = data.z - cameraPos.field_1350;

        // Calculate distance from camera to player
        double distance = Math.sqrt(renderX * renderX + renderY * renderY + renderZ * renderZ);

        // Limit rendering to maximum 256 blocks away
        if (distance > 256.0) return;

        matrices.method_22903();
        // Lifted 2 above the data position. renderNameTags adds another 2, so the text sits 4
        // above it.
        matrices.method_22904(renderX, renderY + 2.0, renderZ);

        // Disable depth testing for x-ray effect
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        // Depth test goes off through both raw GL and RenderSystem so the tag shows through
        // terrain.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);

        renderNameTags(matrices, data, distance);

        // Re-enable depth testing
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        matrices.method_22909();
    }

    /**
     * Returns true if any input is missing, so a missing world or player also suppresses the tag.
     */
    private static boolean isPlayerVisible(class_742 viewer, class_742 target) {
        if (viewer == null || target == null || client.field_1687 == null) return true;

        // Get eye positions
        class_243 viewerEyePos = viewer.method_5836(1.0f);
        class_243 targetEyePos = target.method_5836(1.0f);

        // Perform raycast from viewer to target
        class_3959 context = new class_3959(
                viewerEyePos,
                targetEyePos,
                class_3959.class_3960.field_23142,
                class_3959.class_242.field_1348,
                viewer
        );

        // A miss counts as visible. So does a hit whose squared distance to the target eye is
        // under 0.5, about 0.71 blocks.
        class_239 hitResult = client.field_1687.method_17742(context);

        // If the raycast hits a block, the player is not visible
        return hitResult.method_17783() == class_239.class_240.field_1333 ||
                hitResult.method_17784().method_1025(targetEyePos) < 0.5;
    }

    private static void renderNameTags(class_4587 matrices, DaldelinESPClient.ESPPlayerData data, double distance) {
        class_327 textRenderer = client.field_1772;

        matrices.method_22903();
        matrices.method_22904(0, 2.0, 0);

        // Make name tag face the camera
        matrices.method_22907(client.field_1773.method_19418().method_23767());

        // Calculate scale based on distance
        float scale = (float) Math.max(0.025, 0.025 * (distance / 10.0));
        // Scale stays 0.025 up to 10 blocks, then grows linearly and caps at 0.05 from 20 blocks.
        // For example, 15 blocks gives 0.0375. Negative x and y keep the text upright.
        scale = Math.min(scale, 0.05f);
        matrices.method_22905(-scale, -scale, scale);

        Matrix4f positionMatrix = matrices.method_23760().method_23761();

        // Render ORP name with background
        String orpName = data.orpName;
        int orpWidth = textRenderer.method_1727(orpName);
        // Centres the text on the origin. Integer division, so width 41 gives x -20.
        int x = -orpWidth / 2;
        int backgroundColor = 0x40000000;

        // Draw background for ORP name
        class_4597.class_4598 immediate = client.method_22940().method_23000();
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Disable depth test for background too
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        RenderSystem.disableDepthTest();

        RenderSystem.setShader(class_757::method_34540);
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        // Half-transparent black quad from y -1 to 9, one unit wider than the text on each side.
        buffer.method_22918(positionMatrix, x - 1, -1, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x - 1, 9, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + orpWidth + 1, 9, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + orpWidth + 1, -1, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        // Draws the quad now, ahead of the text, which is batched into immediate.
        tessellator.method_1350();

        // Render ORP name text
        class_2561 orpText = class_2561.method_43470(orpName);
        int orpColor = 0xFF4444; // Red for ORP name
        // 15728880 is full-bright light, so the tag ignores world lighting.
        textRenderer.method_30882(orpText, x, 0, orpColor, false,
                positionMatrix, immediate, true, 0, 15728880);

        // Render system name with background
        String systemName = data.systemName;
        class_2561 systemText = class_2561.method_43470(systemName);
        int systemWidth = textRenderer.method_27525(systemText);
        x = -systemWidth / 2;

        // Draw background for system name
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        // Second row sits 10 lower, y 10 to 20, with the same padding.
        buffer.method_22918(positionMatrix, x - 1, 10, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x - 1, 20, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + systemWidth + 1, 20, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + systemWidth + 1, 10, 0.0f).method_22915(0, 0, 0, 0.5f).method_1344();
        tessellator.method_1350();

        // Render system name text
        int systemColor = 0x888888; // Gray for system name
        textRenderer.method_30882(systemText, x, 11, systemColor, false,
                positionMatrix, immediate, true, 0, 15728880);

        // Draw immediate buffer
        immediate.method_22993();

        // Re-enable depth test
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        // The text is drawn see-through, so terrain does not hide it at the flush above.
        RenderSystem.enableDepthTest();

        matrices.method_22909();
    }
}

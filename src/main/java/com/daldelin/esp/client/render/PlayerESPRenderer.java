package com.daldelin.esp.client.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.daldelin.esp.client.DaldelinESPClient;
import com.daldelin.esp.client.gui.ESPGuiScreen;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5605;
import net.minecraft.class_572;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public class PlayerESPRenderer {
    private static final class_310 client = class_310.method_1551();
    private static class_591<class_742> playerModel;
    private static class_591<class_742> slimModel;
    
    public static void renderAllPlayers(class_4587 matrices, float tickDelta, class_4184 camera, class_4597.class_4598 vertexConsumers) {
        if (!DaldelinESPClient.isEspEnabled()) {
            return;
        }
        
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        
        if (playerModel == null) {
            playerModel = new class_591<>(
                class_591.method_32028(class_5605.field_27715, false).method_32111().method_32112(64, 64),
                false
            );
            slimModel = new class_591<>(
                class_591.method_32028(class_5605.field_27715, true).method_32111().method_32112(64, 64),
                true
            );
        }
        
        class_243 cameraPos = camera.method_19326();
        UUID selectedPlayer = ESPGuiScreen.getSelectedPlayer();
        Map<UUID, DaldelinESPClient.ESPPlayerData> playerDataMap = DaldelinESPClient.getPlayerDataMap();
        
        GL11.glDepthMask(false);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDepthFunc(GL11.GL_ALWAYS);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        for (DaldelinESPClient.ESPPlayerData data : playerDataMap.values()) {
            if (data.uuid.equals(client.field_1724.method_5667())) continue;
            if (selectedPlayer != null && !data.uuid.equals(selectedPlayer)) continue;
            
            double dx = data.x - cameraPos.field_1352;
            double dy = data.y - cameraPos.field_1351;
            double dz = data.z - cameraPos.field_1350;
            double distanceSquared = dx * dx + dy * dy + dz * dz;
            double maxDistanceSquared = 150.0 * 150.0;
            
            if (distanceSquared > maxDistanceSquared) continue;
            
            class_742 playerEntity = findPlayerEntity(data.uuid);
            
            if (playerEntity != null) {
                if (!isPlayerVisible(client.field_1724, playerEntity)) {
                    RenderSystem.setShaderColor(1.0f, 0.2f, 0.2f, 0.6f);
                    renderPlayerESP(matrices, playerEntity, tickDelta, cameraPos, vertexConsumers, data);
                }
            } else {
                RenderSystem.setShaderColor(0.2f, 0.6f, 1.0f, 0.7f);
                renderHiddenPlayer(matrices, data, tickDelta, cameraPos, vertexConsumers);
            }
            // Flushed per player, while this player's shader colour is still set.
            vertexConsumers.method_22993();
        }
        
        vertexConsumers.method_22993();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glDepthMask(true);
        GL11.glDisable(GL11.GL_BLEND);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
    
    private static class_742 findPlayerEntity(UUID uuid) {
        if (client.field_1687 == null) {
            return null;
        }
        for (class_742 player : client.field_1687.method_18456()) {
            if (player.method_5667().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
    
    private static boolean isPlayerVisible(class_742 viewer, class_742 target) {
        if (viewer == null || target == null || client.field_1687 == null) return true;
        
        class_243 viewerEyePos = viewer.method_5836(1.0F);
        class_243 targetEyePos = target.method_5836(1.0F);
        
        class_239 hitResult = client.field_1687.method_17742(new class_3959(
            viewerEyePos,
            targetEyePos,
            class_3959.class_3960.field_23142,
            class_3959.class_242.field_1348,
            viewer
        ));
        
        return hitResult.method_17783() == class_239.class_240.field_1333 || hitResult.method_17784().method_1025(targetEyePos) < 0.5;
    }
    
    private static void renderPlayerESP(class_4587 matrices, class_742 player, float tickDelta, 
                                       class_243 cameraPos, class_4597.class_4598 vertexConsumers, 
                                       DaldelinESPClient.ESPPlayerData data) {
        matrices.method_22903();
        
        double x = class_3532.method_16436(tickDelta, player.field_6038, player.method_23317()) - cameraPos.field_1352;
        double y = class_3532.method_16436(tickDelta, player.field_5971, player.method_23318()) - cameraPos.field_1351;
        double z = class_3532.method_16436(tickDelta, player.field_5989, player.method_23321()) - cameraPos.field_1350;
        
        matrices.method_22904(x, y, z);
        
        renderPlayerModel(matrices, player, tickDelta, vertexConsumers, player.method_3117(), false);
        renderPlayerNames(matrices, data.orpName, data.systemName, vertexConsumers);
        
        matrices.method_22909();
    }
    
    private static void renderHiddenPlayer(class_4587 matrices, DaldelinESPClient.ESPPlayerData data, float tickDelta, 
                                          class_243 cameraPos, class_4597.class_4598 vertexConsumers) {
        matrices.method_22903();
        
        double x = data.x - cameraPos.field_1352;
        double y = data.y - cameraPos.field_1351;
        double z = data.z - cameraPos.field_1350;
        
        matrices.method_22904(x, y, z);
        
        class_2960 skinTexture = SkinLoader.getSkin(data.uuid, data.systemName);
        
        if (data.isSpectator()) {
            renderPlayerHead(matrices, data, skinTexture, vertexConsumers);
        } else {
            renderHiddenPlayerModel(matrices, data, tickDelta, vertexConsumers, skinTexture);
        }
        
        renderPlayerNames(matrices, data.orpName, data.systemName, vertexConsumers);
        
        matrices.method_22909();
    }
    
    private static void renderPlayerModel(class_4587 matrices, class_742 player, float tickDelta, 
                                         class_4597.class_4598 vertexConsumers, class_2960 skinTexture, 
                                         boolean isHidden) {
        matrices.method_22903();
        
        float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
        float headYaw = class_3532.method_17821(tickDelta, player.field_6259, player.field_6241);
        float headPitch = class_3532.method_16439(tickDelta, player.field_6004, player.method_36455());
        
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - bodyYaw));
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_22904(0.0D, -1.501F, 0.0D);
        
        class_1921 renderLayer = class_1921.method_23580(skinTexture);
        class_4588 vertexConsumer = vertexConsumers.getBuffer(renderLayer);
        
        class_591<class_742> model = 
            player.method_3121().equals("slim") ? slimModel : playerModel;
        
        float headYawDelta = headYaw - bodyYaw;
        float limbSwing = 0.0F;
        float limbSwingAmount = 0.0F;
        
        if (!player.method_5765() && player.method_5805()) {
            limbSwingAmount = player.field_6225;
            limbSwing = player.field_6249 - player.field_6225 * (1.0F - tickDelta);
            
            if (limbSwingAmount > 1.0F) {
                limbSwingAmount = 1.0F;
            }
        }
        
        model.field_3449 = player.method_5765();
        model.field_3448 = player.method_6109();
        model.field_3400 = player.method_5715();
        
        if (player.method_6115()) {
            if (player.method_6058() == class_1268.field_5808) {
                model.field_3395 = class_572.class_573.field_3410;
                model.field_3399 = class_572.class_573.field_3409;
            } else {
                model.field_3399 = class_572.class_573.field_3410;
                model.field_3395 = class_572.class_573.field_3409;
            }
        } else {
            model.field_3399 = class_572.class_573.field_3409;
            model.field_3395 = class_572.class_573.field_3409;
        }
        
        model.method_17086(player, limbSwing, limbSwingAmount, tickDelta);
        model.method_17087(player, limbSwing, limbSwingAmount, tickDelta, headYawDelta, headPitch);
        
        int light = 0xF000F0;
        model.method_2828(matrices, vertexConsumer, light, class_4608.field_21444, 1.0F, 0.2F, 0.2F, 0.7F);
        
        matrices.method_22909();
    }
    
    private static void renderHiddenPlayerModel(class_4587 matrices, DaldelinESPClient.ESPPlayerData data, float tickDelta, 
                                               class_4597.class_4598 vertexConsumers, class_2960 skinTexture) {
        matrices.method_22903();
        
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - data.yaw));
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_22904(0.0D, -1.501F, 0.0D);
        
        class_1921 renderLayer = class_1921.method_23580(skinTexture);
        class_4588 vertexConsumer = vertexConsumers.getBuffer(renderLayer);
        
        class_591<class_742> model = playerModel;
        
        model.field_3449 = false;
        model.field_3448 = false;
        model.field_3400 = false;
        model.field_3399 = class_572.class_573.field_3409;
        model.field_3395 = class_572.class_573.field_3409;
        
        float pitch = data.pitch * 0.017453292F;
        model.field_3398.field_3654 = pitch;
        model.field_3394.field_3654 = pitch;
        model.field_3398.field_3674 = 0.0f;
        model.field_3398.field_3675 = 0.0f;
        model.field_3391.field_3654 = 0.0f;
        model.field_3391.field_3675 = 0.0f;
        model.field_3391.field_3674 = 0.0f;
        model.field_27433.field_3654 = 0.0f;
        model.field_3401.field_3654 = 0.0f;
        model.field_3397.field_3654 = 0.0f;
        model.field_3392.field_3654 = 0.0f;
        
        int light = 0xF000F0;
        model.method_2828(matrices, vertexConsumer, light, class_4608.field_21444, 0.2F, 0.6F, 1.0F, 0.7F);
        
        matrices.method_22909();
    }
    
    private static void renderPlayerHead(class_4587 matrices, DaldelinESPClient.ESPPlayerData data, class_2960 skinTexture, 
                                        class_4597.class_4598 vertexConsumers) {
        matrices.method_22903();
        
        matrices.method_22904(0.0D, 1.0D, 0.0D);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F - data.yaw));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(data.pitch));
        matrices.method_22905(-1.0F, -1.0F, 1.0F);
        matrices.method_22904(0.0D, -1.0D, 0.0D);
        
        class_1921 renderLayer = class_1921.method_23580(skinTexture);
        class_4588 vertexConsumer = vertexConsumers.getBuffer(renderLayer);
        
        class_591<class_742> model = playerModel;
        model.field_3398.field_3654 = 0.0f;
        model.field_3398.field_3675 = 0.0f;
        model.field_3398.field_3674 = 0.0f;
        model.field_3394.field_3654 = 0.0f;
        model.field_3394.field_3675 = 0.0f;
        model.field_3394.field_3674 = 0.0f;
        
        int light = 0xF000F0;
        model.field_3398.method_22699(matrices, vertexConsumer, light, class_4608.field_21444, 0.2F, 0.6F, 1.0F, 0.7F);
        model.field_3394.method_22699(matrices, vertexConsumer, light, class_4608.field_21444, 0.2F, 0.6F, 1.0F, 0.7F);
        
        matrices.method_22909();
    }
    
    private static void renderPlayerNames(class_4587 matrices, String orpName, String systemName, 
                                         class_4597.class_4598 vertexConsumers) {
        renderNameTag(matrices, orpName, systemName, vertexConsumers);
    }
    
    private static void renderNameTag(class_4587 matrices, String orpName, String systemName, 
                                     class_4597.class_4598 vertexConsumers) {
        class_327 textRenderer = client.field_1772;
        
        matrices.method_22903();
        matrices.method_22904(0.0D, 2.65D, 0.0D);
        matrices.method_22907(client.field_1773.method_19418().method_23767());
        
        float scale = 0.025F;
        matrices.method_22905(-scale, -scale, scale);
        
        Matrix4f positionMatrix = matrices.method_23760().method_23761();
        
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        
        class_2561 orpText = class_2561.method_43470(orpName);
        int orpWidth = textRenderer.method_27525(orpText);
        float x = -orpWidth / 2.0f;
        
        RenderSystem.setShader(class_757::method_34540);
        class_289 tessellator = class_289.method_1348();
        class_287 buffer = tessellator.method_1349();
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        buffer.method_22918(positionMatrix, x - 1, -1, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x - 1, 9, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + orpWidth + 1, 9, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + orpWidth + 1, -1, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        tessellator.method_1350();
        
        textRenderer.method_30882(orpText, x, 0, 0xFF4444, false, positionMatrix, 
                         vertexConsumers, true, 0, 0xF000F0);
        
        class_2561 systemText = class_2561.method_43470(systemName);
        int systemWidth = textRenderer.method_27525(systemText);
        x = -systemWidth / 2.0f;
        
        buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
        buffer.method_22918(positionMatrix, x - 1, 10, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x - 1, 20, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + systemWidth + 1, 20, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        buffer.method_22918(positionMatrix, x + systemWidth + 1, 10, 0).method_22915(0.0f, 0.0f, 0.0f, 0.5f).method_1344();
        tessellator.method_1350();
        
        textRenderer.method_30882(systemText, x, 11, 0x888888, false, positionMatrix, 
                         vertexConsumers, true, 0, 0xF000F0);
        
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        RenderSystem.enableDepthTest();
        matrices.method_22909();
    }
}

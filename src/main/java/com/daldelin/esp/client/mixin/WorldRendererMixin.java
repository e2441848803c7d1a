/*
 * Adds ESP drawing after class_761's own render pass: when ESP is enabled it takes the immediate
 * buffer from the shadowed holder and calls PlayerESPRenderer, then ESPRenderer, inside one pushed
 * matrix entry.
 */
package com.daldelin.esp.client.mixin;

import com.daldelin.esp.client.DaldelinESPClient;
import com.daldelin.esp.client.render.ESPRenderer;
import com.daldelin.esp.client.render.PlayerESPRenderer;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4599;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class WorldRendererMixin {
    /**
     * Shadow binds this to the target class's field of the same name, so it reads that renderer's
     * live buffer holder.
     */
    @Shadow
    private class_4599 field_20951;

    /**
     * TAIL puts the call after all of the method's own drawing, so the overlays go on top of the
     * finished world.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void renderESP(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline,
                           class_4184 camera, class_757 gameRenderer, class_765 lightmapTextureManager,
                           Matrix4f positionMatrix, CallbackInfo ci) {
        if (!DaldelinESPClient.isEspEnabled()) {
            return;
        }

        // Only PlayerESPRenderer receives this buffer; ESPRenderer fetches its own from the
        // client.
        class_4597.class_4598 immediate = field_20951.method_23000();

        // Render ESP for players
        matrices.method_22903();
        PlayerESPRenderer.renderAllPlayers(matrices, tickDelta, camera, immediate);
        ESPRenderer.render(matrices, tickDelta);
        // Popping here undoes any transforms the two renderers leave on the stack, so later code
        // sees it unchanged.
        matrices.method_22909();
    }
}

/*
 * Keeps the vanilla name label from being drawn for class_1657 entities other than the local one
 * while ESP is enabled, by hooking the start of class_897's label method and cancelling it.
 */
package com.daldelin.esp.client.mixin;

import com.daldelin.esp.client.DaldelinESPClient;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_897.class)
public class EntityRendererMixin {
    @Inject(method = "renderLabelIfPresent", at = @At("HEAD"), cancellable = true)
    private void cancelVanillaLabel(class_1297 entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light, CallbackInfo ci) {
        if (DaldelinESPClient.isEspEnabled() && entity instanceof class_1657) {
            class_310 client = class_310.method_1551();
            // The entity in field_1724 of the client instance keeps its vanilla label, so the
            // local one is never hidden.
            if (entity != client.field_1724) {
                // Cancelling at HEAD skips the whole vanilla method body.
                ci.cancel();
            }
        }
    }
}

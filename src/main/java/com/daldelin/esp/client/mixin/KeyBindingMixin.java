/*
 * Runs after every class_304 constructor returns, receiving the same translation key, code and
 * category the object was built with.
 */
package com.daldelin.esp.client.mixin;

import com.daldelin.esp.client.DaldelinESPClient;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_304.class)
public class KeyBindingMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onConstruct(String translationKey, int code, String category, CallbackInfo ci) {
        // The permission check runs first, so the category is compared only when hasPermission()
        // returns false.
        if (!DaldelinESPClient.hasPermission() && category.equals("category.votiveesp.general")) {
        }
    }
}

package com.daldelin.esp.client.mixin;

import com.daldelin.esp.client.gui.ESPGuiScreen;

import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseMixin {
    /**
     * A press that selects or deselects a row of the ESP list does not reach the game.
     */
    @Inject(method = "onMouseButton", at = @At("HEAD"), cancellable = true)
    private void onMouseButton(long window, int button, int action, int mods, CallbackInfo ci) {
        class_312 mouse = (class_312) (Object) this;
        if (action == GLFW.GLFW_PRESS && ESPGuiScreen.handleClick(mouse.method_1603(), mouse.method_1604(), button)) {
            ci.cancel();
        }
    }

    /**
     * A vertical scroll that moves the ESP list does not reach the game.
     */
    @Inject(method = "onMouseScroll", at = @At("HEAD"), cancellable = true)
    private void onMouseScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (ESPGuiScreen.handleScroll(vertical)) {
            ci.cancel();
        }
    }
}

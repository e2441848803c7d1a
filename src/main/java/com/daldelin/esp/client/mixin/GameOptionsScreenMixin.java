/*
 * Targets class_6599 as a subclass of class_437 but adds no members; the constructor only passes
 * the title up.
 */
package com.daldelin.esp.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.class_6599;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_6599.class)
public abstract class GameOptionsScreenMixin extends class_437 {

    protected GameOptionsScreenMixin(class_2561 title) {
        super(title);
    }

}

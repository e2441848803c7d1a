// Stand-in for Minecraft's drawable helper: each HUD fill and texture draw prints a line.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_332 {
    public static void method_25294(class_4587 matrices, int x1, int y1, int x2, int y2, int color) {
        System.out.printf("fill %d %d %d %d #%08X%n", x1, y1, x2, y2, color);
    }

    public static void method_25293(class_4587 matrices, int x, int y, int width, int height, float u, float v,
                                    int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        System.out.printf("hud-texture %s %d %d %dx%d from %.0f,%.0f%n", RenderSystem.shaderTexture, x, y, width, height, u, v);
    }
}

// Stand-in for Minecraft's render system: GL state through GL11, and the shader, its texture and colour.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import org.lwjgl.opengl.GL11;

public class RenderSystem {
    public static class_5944 shader;
    public static class_2960 shaderTexture;
    public static float[] shaderColor = {1, 1, 1, 1};

    public static void setShader(Supplier<class_5944> program) { shader = program.get(); }

    /**
     * The unit is ignored and a single texture is kept, unlike Minecraft, which stores one texture
     * per unit.
     */
    public static void setShaderTexture(int unit, class_2960 texture) { shaderTexture = texture; }

    public static void setShaderColor(float r, float g, float b, float a) { shaderColor = new float[] {r, g, b, a}; }

    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }

    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }

    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }

    public static void defaultBlendFunc() { GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); }

    public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) { GL11.glBlendFunc(src.value, dst.value); }
}

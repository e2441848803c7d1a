// Stand-in for Minecraft's tessellator: one shared buffer, drawn (printed) at once with the bound shader.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_289 {
    private static final class_289 INSTANCE = new class_289();
    private final class_287 buffer = new class_287(null, null);

    public static class_289 method_1348() { return INSTANCE; }

    public class_287 method_1349() { return buffer; }

    public void method_1350() {
        buffer.draw("quad " + String.join(" ", buffer.vertices) + " " + buffer.color
                + " shader " + (RenderSystem.shader == null ? "none" : RenderSystem.shader.name));
        buffer.vertices.clear();
    }
}

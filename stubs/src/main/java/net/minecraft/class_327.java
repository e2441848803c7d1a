// Stand-in for Minecraft's text renderer: 6 pixels a character; a HUD draw prints at once,
// a world draw goes to the vertex consumers, depth-tested at the flush unless see-through.
package net.minecraft;

import org.joml.Matrix4f;

public class class_327 {
    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public int method_30883(class_4587 matrices, class_2561 text, float x, float y, int color) {
        System.out.printf("hud-text \"%s\" %.0f %.0f #%06X%n", text.getString(), x, y, color);
        return (int) x + method_27525(text);
    }

    public int method_30882(class_2561 text, float x, float y, int color, boolean shadow, Matrix4f matrix,
                            class_4597 vertexConsumers, boolean seeThrough, int backgroundColor, int light) {
        ((class_287) vertexConsumers.getBuffer(null)).draw(String.format("world-text \"%s\" %s #%06X %s",
                text.getString(), class_287.at(matrix, x, y, 0), color, seeThrough ? "see-through" : "depth-tested"));
        return (int) x + method_27525(text);
    }
}

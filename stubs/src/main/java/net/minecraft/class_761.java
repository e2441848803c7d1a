// Stand-in for Minecraft's world renderer: the world itself is not drawn.
package net.minecraft;

import org.joml.Matrix4f;

public class class_761 {
    private final class_4599 field_20951;

    public class_761(class_4599 bufferBuilders) {
        field_20951 = bufferBuilders;
    }

    public void method_22710(class_4587 matrices, float tickDelta, long limitTime, boolean renderBlockOutline,
                             class_4184 camera, class_757 gameRenderer, class_765 lightmap, Matrix4f positionMatrix) {
    }
}

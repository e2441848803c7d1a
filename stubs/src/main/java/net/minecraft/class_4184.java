// Stand-in for Minecraft's camera: at the eyes of the entity it follows, turned as it looks.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private class_243 pos = new class_243(0, 0, 0);
    private final Quaternionf rotation = new Quaternionf();

    public void update(class_1297 entity) {
        pos = entity.method_5836(1.0f);
        rotation.rotationYXZ((float) Math.toRadians(-entity.yaw), (float) Math.toRadians(entity.pitch), 0);
    }

    public class_243 method_19326() { return pos; }

    public Quaternionf method_23767() { return rotation; }
}

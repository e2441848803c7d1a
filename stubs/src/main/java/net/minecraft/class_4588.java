// Stand-in for Minecraft's vertex consumer.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_22915(float r, float g, float b, float a);

    void method_1344();
}

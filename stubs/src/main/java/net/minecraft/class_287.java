// Stand-in for Minecraft's buffer builder: keeps the vertices of one shape and prints each draw,
// at once or, for a batched consumer, when its batch is flushed. Positions are in world coordinates.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private final List<String> batch;
    public final class_2960 texture;
    final List<String> vertices = new ArrayList<>();
    String color = "";

    public class_287(List<String> batch, class_2960 texture) {
        this.batch = batch;
        this.texture = texture;
    }

    /**
     * The draw mode and format are ignored; only the vertex list is cleared.
     */
    public void method_1328(class_293.class_5596 drawMode, class_293 format) {
        vertices.clear();
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        vertices.add(at(matrix, x, y, z));
        return this;
    }

    @Override
    public class_4588 method_22915(float r, float g, float b, float a) {
        color = rgba(r, g, b, a);
        return this;
    }

    /**
     * Does nothing here, where Minecraft's buffer builder finishes the current vertex.
     */
    @Override
    public void method_1344() {
    }

    public void draw(String line) {
        if (batch == null) System.out.println(line);
        else batch.add(line);
    }

    public static String at(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_19326();
        return String.format("(%.2f, %.2f, %.2f)", v.x + camera.field_1352, v.y + camera.field_1351, v.z + camera.field_1350);
    }

    public static String rgba(float r, float g, float b, float a) {
        return String.format("rgba(%.2f, %.2f, %.2f, %.2f)", r, g, b, a);
    }
}

// Stand-in for Minecraft's model part: its angles; drawing it prints one line.
package net.minecraft;

public class class_630 {
    private final String name;
    public float field_3654, field_3675, field_3674;

    public class_630(String name) {
        this.name = name;
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, float r, float g, float b, float a) {
        class_287 buffer = (class_287) vertices;
        buffer.draw("model-part " + name + " " + buffer.texture + " " + class_287.at(matrices.method_23760().method_23761(), 0, 0, 0) + " " + class_287.rgba(r, g, b, a));
    }
}

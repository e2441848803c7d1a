// Stand-in for Minecraft's biped model: its parts and poses; drawing it prints one line.
package net.minecraft;

public class class_572<T extends class_1297> {
    public final class_630 field_3398 = new class_630("head"), field_3394 = new class_630("hat"),
            field_3391 = new class_630("body"), field_3401 = new class_630("right_arm"),
            field_27433 = new class_630("left_arm"), field_3392 = new class_630("right_leg"),
            field_3397 = new class_630("left_leg");
    public boolean field_3449, field_3448, field_3400;
    public class_573 field_3395 = class_573.field_3409, field_3399 = class_573.field_3409;

    /**
     * Ignores root, unlike Minecraft, which takes each part from root's children.
     */
    public class_572(class_630 root) {
    }

    // The stand-in does not animate limbs.
    public void method_17086(T entity, float limbAngle, float limbDistance, float tickDelta) {
    }

    /**
     * Sets only head yaw and pitch; Minecraft also poses limbs.
     */
    public void method_17087(T entity, float limbAngle, float limbDistance, float progress, float headYaw, float headPitch) {
        field_3398.field_3675 = field_3394.field_3675 = headYaw * 0.017453292F;
        field_3398.field_3654 = field_3394.field_3654 = headPitch * 0.017453292F;
    }

    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float r, float g, float b, float a) {
        class_287 buffer = (class_287) vertices;
        buffer.draw("model " + buffer.texture + " " + class_287.at(matrices.method_23760().method_23761(), 0, 0, 0) + " " + class_287.rgba(r, g, b, a));
    }

    public enum class_573 {
        field_3409, field_3410
    }
}

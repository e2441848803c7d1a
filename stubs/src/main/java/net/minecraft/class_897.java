// Stand-in for Minecraft's entity renderer: draws (prints) an entity's name label.
package net.minecraft;

public class class_897 {
    public void method_3926(class_1297 entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
        System.out.println("label \"" + text.getString() + "\"");
    }
}

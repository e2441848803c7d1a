// Stand-in for Minecraft's player model.
package net.minecraft;

public class class_591<T extends class_1297> extends class_572<T> {
    public class_591(class_630 root, boolean thinArms) {
        super(root);
    }

    /**
     * Both arguments are ignored here.
     */
    public static class_5609 method_32028(class_5605 dilation, boolean slim) {
        return new class_5609();
    }
}

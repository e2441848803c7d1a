// Stand-in for Minecraft's model part data.
package net.minecraft;

public class class_5610 {
    public class_630 method_32112(int textureWidth, int textureHeight) { return new class_630("root"); }
}

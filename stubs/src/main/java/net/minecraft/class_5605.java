// Stand-in for Minecraft's model dilation.
package net.minecraft;

public class class_5605 {
    public static final class_5605 field_27715 = new class_5605();
}

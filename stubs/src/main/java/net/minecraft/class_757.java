// Stand-in for Minecraft's game renderer.
package net.minecraft;

public class class_757 {
    /**
     * Fixed, not loaded from resources.
     */
    private static final class_5944 POSITION_COLOR = new class_5944("position_color");
    private final class_4184 camera = new class_4184();

    public static class_5944 method_34540() { return POSITION_COLOR; }

    public class_4184 method_19418() { return camera; }
}

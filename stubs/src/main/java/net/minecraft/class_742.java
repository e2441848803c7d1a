// Stand-in for Minecraft's client-side player entity, with its skin.
package net.minecraft;

public class class_742 extends class_1657 {
    public class_2960 method_3117() { return new class_2960("skins/" + name.toLowerCase()); }

    public String method_3121() { return "default"; }
}

// Stand-in for Minecraft's string visitable.
package net.minecraft;

public interface class_5348 {
    String getString();
}

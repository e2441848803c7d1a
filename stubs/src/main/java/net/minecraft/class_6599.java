// Stand-in for Minecraft's game options screen.
package net.minecraft;

public class class_6599 extends class_437 {
    public class_6599(class_2561 title) {
        super(title);
    }
}

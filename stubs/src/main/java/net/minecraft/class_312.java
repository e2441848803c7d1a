// Stand-in for Minecraft's mouse: its position in window pixels; a button or scroll event that
// nothing consumes reaches the game, which prints it.
package net.minecraft;

public class class_312 {
    public double x, y;

    public double method_1603() { return x; }

    public double method_1604() { return y; }

    public void method_1601(long window, int button, int action, int mods) {
        System.out.println("mouse button " + button + " action " + action + " reaches the game");
    }

    public void method_1598(long window, double horizontal, double vertical) {
        System.out.println("scroll " + vertical + " reaches the game");
    }
}

// Stand-in for Minecraft's shader program: only its name, which the draws print.
package net.minecraft;

public class class_5944 {
    public final String name;

    public class_5944(String name) { this.name = name; }
}

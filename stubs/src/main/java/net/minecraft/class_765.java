// Stand-in for Minecraft's lightmap texture manager.
package net.minecraft;

public class class_765 {
}

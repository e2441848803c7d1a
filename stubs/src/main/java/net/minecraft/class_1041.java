// Stand-in for Minecraft's window: a hidden 854x480 GLFW window with a current GL context, GUI scale 1.
package net.minecraft;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class class_1041 {
    public final long handle;

    public class_1041() {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start (no display?)");
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        handle = GLFW.glfwCreateWindow(854, 480, "votiveesp", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not create a window");
        GLFW.glfwMakeContextCurrent(handle);
        GL.createCapabilities();
    }

    public int method_4486() { return 854; }

    public int method_4502() { return 480; }

    public int method_4480() { return 854; }

    public int method_4507() { return 480; }
}

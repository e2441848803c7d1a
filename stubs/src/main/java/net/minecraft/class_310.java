// Stand-in for the Minecraft client: its session, window, mouse, world, player and renderers.
// What execute is given runs on the client thread at the next tick.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
    private static class_310 instance;
    private final class_320 session;
    private final class_1041 window = new class_1041();
    private final class_4599 bufferBuilders = new class_4599();
    private final class_1060 textureManager = new class_1060();
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final class_312 field_1729 = new class_312();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_634 networkHandler;

    public class_310(class_320 session) {
        this.session = session;
        instance = this;
    }

    public static class_310 method_1551() { return instance; }

    public class_320 method_1548() { return session; }

    public class_634 method_1562() { return networkHandler; }

    public class_1041 method_22683() { return window; }

    /**
     * Returns the player, where Minecraft's client returns its camera entity, which may be another
     * entity.
     */
    public class_1297 method_1560() { return field_1724; }

    public class_4599 method_22940() { return bufferBuilders; }

    public class_1060 method_1531() { return textureManager; }

    public void execute(Runnable task) {
        tasks.add(task);
    }
}

// Stand-in for Minecraft's texture manager: registers a texture under its identifier and prints it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
        System.out.println("texture registered " + id + " " + texture);
    }
}

// Stand-in for Minecraft's vertex consumer provider; the immediate one batches draws until flushed,
// and a flush draws them all with the shader colour of that moment.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    class class_4598 implements class_4597 {
        private final List<String> batch = new ArrayList<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            return new class_287(batch, layer == null ? null : layer.texture);
        }

        public void method_22993() {
            float[] c = RenderSystem.shaderColor;
            if (!batch.isEmpty()) System.out.println("flush tint " + class_287.rgba(c[0], c[1], c[2], c[3]));
            batch.forEach(System.out::println);
            batch.clear();
        }
    }
}

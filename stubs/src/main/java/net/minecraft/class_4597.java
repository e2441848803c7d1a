// Stand-in for Minecraft's vertex consumer provider; the immediate one batches draws until flushed.
package net.minecraft;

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
            batch.forEach(System.out::println);
            batch.clear();
        }
    }
}

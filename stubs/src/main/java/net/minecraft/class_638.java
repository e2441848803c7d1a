// Stand-in for Minecraft's client world: its loaded players and solid blocks, raycast through them.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class class_638 {
    public final List<class_742> players = new ArrayList<>();
    public final Set<List<Integer>> blocks = new HashSet<>();

    public List<class_742> method_18456() { return players; }

    // Walks from start to end in steps of 1/32 block and stops in the first solid block.
    public class_3965 method_17742(class_3959 context) {
        class_243 s = context.start, e = context.end;
        double length = Math.sqrt(s.method_1025(e));
        for (double t = 0; t < length; t += 1 / 32.0) {
            double f = t / length;
            class_243 p = new class_243(s.field_1352 + (e.field_1352 - s.field_1352) * f,
                    s.field_1351 + (e.field_1351 - s.field_1351) * f, s.field_1350 + (e.field_1350 - s.field_1350) * f);
            if (blocks.contains(List.of((int) Math.floor(p.field_1352), (int) Math.floor(p.field_1351), (int) Math.floor(p.field_1350)))) {
                return new class_3965(class_239.class_240.field_1332, p);
            }
        }
        return new class_3965(class_239.class_240.field_1333, e);
    }
}

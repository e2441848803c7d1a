// Stand-in for Minecraft's entity: position, look and the render state that the mod reads.
// Every entity here is a player standing still: no vehicle, no sneaking, no item in use.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    public UUID uuid;
    public String name;
    public double x, y, z, field_6038, field_5971, field_5989;
    public float yaw, pitch, field_6004, field_6220, field_6283, field_6259, field_6241, field_6225, field_6249;

    public void place(double x, double y, double z, float yaw, float pitch) {
        this.x = field_6038 = x;
        this.y = field_5971 = y;
        this.z = field_5989 = z;
        this.yaw = field_6220 = field_6283 = field_6259 = field_6241 = yaw;
        this.pitch = field_6004 = pitch;
    }

    public UUID method_5667() { return uuid; }

    public class_243 method_19538() { return new class_243(x, y, z); }

    public class_243 method_5836(float tickDelta) { return new class_243(x, y + 1.62, z); }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public boolean method_5765() { return false; }

    public boolean method_5805() { return true; }

    public boolean method_5715() { return false; }

    public boolean method_6109() { return false; }

    public boolean method_6115() { return false; }

    public class_1268 method_6058() { return class_1268.field_5808; }
}

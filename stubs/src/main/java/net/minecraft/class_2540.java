// Stand-in for Minecraft's packet buffer, over a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a netty buffer, where Minecraft's packet buffer extends ByteBuf itself.
 */
public class class_2540 {
    public final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public int readInt() { return buf.readInt(); }

    public long readLong() { return buf.readLong(); }

    public double readDouble() { return buf.readDouble(); }

    public float readFloat() { return buf.readFloat(); }

    public byte readByte() { return buf.readByte(); }

    public int readUnsignedShort() { return buf.readUnsignedShort(); }

    public ByteBuf readBytes(byte[] bytes) { return buf.readBytes(bytes); }

    public ByteBuf writeBoolean(boolean value) { return buf.writeBoolean(value); }
}

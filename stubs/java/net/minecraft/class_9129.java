// Stand-in for Minecraft 1.21.1 RegistryByteBuf (class_9129): a plain growable byte buffer (no netty) with the reads/writes packet codecs use.
package net.minecraft;

import java.util.Arrays;

public class class_9129 {
    private byte[] data = new byte[64];
    private int writer, reader;

    public class_9129 writeByte(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, writer * 2);
        data[writer++] = (byte) b;
        return this;
    }

    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("readerIndex(" + reader + ") exceeds writerIndex(" + writer + ")");
        return data[reader++];
    }

    public class_9129 writeBytes(byte[] bytes) {
        for (byte b : bytes) writeByte(b);
        return this;
    }

    public class_9129 readBytes(byte[] into) {
        for (int i = 0; i < into.length; i++) into[i] = readByte();
        return this;
    }

    public class_9129 writeLong(long v) {
        for (int s = 56; s >= 0; s -= 8) writeByte((int) (v >> s));
        return this;
    }

    public long readLong() {
        long v = 0;
        for (int i = 0; i < 8; i++) v = v << 8 | readByte() & 0xFF;
        return v;
    }

    /** writeVarInt: 7 bits a byte, high bit set while more follow. */
    public class_9129 method_10804(int v) {
        for (; (v & ~0x7F) != 0; v >>>= 7) writeByte(v & 0x7F | 0x80);
        return writeByte(v);
    }

    /** readVarInt. */
    public int method_10816() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift > 28) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }
}

// Stand-in for Minecraft 1.21.1 BlockPos (class_2338): block positions and their packed long form.
package net.minecraft;

public class class_2338 extends class_2382 {
    public static final class_2338 field_10980 = new class_2338(0, 0, 0);
    /** PACKET_CODEC: the packed long (added by GUI). */
    public static final class_9139<class_9129, class_2338> field_48404 = new class_9139<>() {
        public class_2338 decode(class_9129 buf) { return method_10092(buf.readLong()); }
        public void encode(class_9129 buf, class_2338 pos) { buf.writeLong(pos.method_10063()); }
    };

    public class_2338(int x, int y, int z) { super(x, y, z); }

    /** asLong: x and z in 26 bits each, y in 12 bits. */
    public long method_10063() {
        return ((long) method_10263() & 0x3FFFFFFL) << 38 | ((long) method_10260() & 0x3FFFFFFL) << 12 | (long) method_10264() & 0xFFFL;
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }
}

// Stand-in for Minecraft 1.21.1 Random (class_5819): a seedable random source.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);
    int method_43054();
    long method_43055();
    float method_43057();
    double method_43058();
    boolean method_43056();
    void method_43052(long seed);

    static class_5819 method_43049(long seed) {
        Random r = new Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public int method_43054() { return r.nextInt(); }
            public long method_43055() { return r.nextLong(); }
            public float method_43057() { return r.nextFloat(); }
            public double method_43058() { return r.nextDouble(); }
            public boolean method_43056() { return r.nextBoolean(); }
            public void method_43052(long s) { r.setSeed(s); }
        };
    }

    static class_5819 method_43047() { return method_43049(new Random().nextLong()); }
}

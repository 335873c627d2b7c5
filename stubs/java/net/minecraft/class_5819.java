// Stand-in for Minecraft 1.21.1 Random (class_5819): a seedable random source.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);
    float method_43057();

    static class_5819 method_43049(long seed) {
        Random r = new Random(seed);
        return new class_5819() {
            public int method_43048(int bound) { return r.nextInt(bound); }
            public float method_43057() { return r.nextFloat(); }
        };
    }

    static class_5819 method_43047() { return method_43049(new Random().nextLong()); }
}

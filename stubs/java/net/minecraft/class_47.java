// Stand-in for Minecraft 1.21.1 LootContext (class_47) and its Builder (class_48): parameters plus the roll's random.
package net.minecraft;

import java.util.Optional;

public class class_47 {
    private final class_8567 params;
    private final class_5819 random;

    class_47(class_8567 params, class_5819 random) {
        this.params = params;
        this.random = random;
    }

    public <T> T method_296(class_169<T> param) { return params.method_51869(param); }

    public class_5819 method_294() { return random; }

    public class_3218 method_299() { return params.method_51863(); }

    public static class class_48 {
        private final class_8567 params;
        private class_5819 random;

        public class_48(class_8567 params) { this.params = params; }

        /** random(seed): seed 0 means no fixed seed, as in the game. */
        public class_48 method_304(long seed) {
            if (seed != 0L) random = class_5819.method_43049(seed);
            return this;
        }

        /** build(randomSequence): without a seed the roll takes a fresh random (the stand-in keeps no per-sequence randoms). */
        public class_47 method_309(Optional<class_2960> randomSequence) {
            return new class_47(params, random != null ? random : class_5819.method_43047());
        }
    }
}

// Stand-in for Minecraft 1.21.1 Bootstrap (class_2966): loads the vanilla content classes once.
package net.minecraft;

public final class class_2966 {
    private static boolean initialized;

    public static void method_12851() {
        if (initialized) return;
        initialized = true;
        // Only these classes load; the game's bootstrap also freezes registries.
        for (String name : new String[]{"class_2246", "class_1802", "class_1299"}) {
            try {
                Class.forName("net.minecraft." + name, true, class_2966.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private class_2966() {}
}

// Stand-in for Minecraft 1.21.1 HeightContext (class_5868): the generation height range of a world.
package net.minecraft;

public class class_5868 {
    private final int field_34030;
    private final int field_34031;

    public class_5868(class_2794 generator, class_5539 world) {
        this.field_34030 = Math.max(world.method_31607(), generator.method_33730());
        this.field_34031 = Math.min(world.method_31605(), generator.method_12104());
    }

    /** getMinY */
    public int method_30462() { return field_34030; }
    /** getHeight */
    public int method_30458() { return field_34031; }
}

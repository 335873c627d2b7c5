// Stand-in for Minecraft 1.21.1 AbstractFileResourcePack (class_3255): a pack that keeps its info.
package net.minecraft;

public abstract class class_3255 implements class_3262 {
    private final class_9224 field_49031;

    protected class_3255(class_9224 info) { this.field_49031 = info; }

    @Override
    public class_9224 method_56926() { return field_49031; }
}

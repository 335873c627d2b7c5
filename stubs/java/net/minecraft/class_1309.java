// Stand-in for Minecraft 1.21.1 LivingEntity (class_1309): dies once and drops its loot table's loot.
package net.minecraft;

public abstract class class_1309 extends class_1297 {
    protected boolean field_6272;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) { super(type, world); }

    public class_5321<class_52> method_5989() { return method_5864().method_16351(); }

    /** onDeath: on the server, the first death drops the loot. */
    public void method_6078(class_1282 source) {
        if (field_6272 || method_37908().field_9236) return;
        field_6272 = true;
        method_16077(source, source.method_5529() instanceof class_1657);
    }

    /** dropLoot: rolls the type's loot table for this entity and drops the stacks here. */
    protected void method_16077(class_1282 source, boolean causedByPlayer) {
        class_3218 world = (class_3218) method_37908();
        class_52 table = world.method_8503().method_58576().method_58295(method_5989());
        class_8567 params = new class_8567.class_8568(world)
                .method_51874(class_181.field_1226, this)
                .method_51874(class_181.field_24424, method_19538())
                .method_51874(class_181.field_1231, source)
                .method_51877(class_181.field_1230, source.method_5529())
                .method_51875(class_173.field_1173);
        table.method_51880(params, 0L, this::method_5775);
    }
}

// Stand-in for Minecraft 1.21.1 YOffset (class_5843): a y level given as absolute, above_bottom or below_top.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Map;

public interface class_5843 {
    /**
     * Any int is accepted here; the game limits each value to a fixed height range.
     */
    Codec<class_5843> field_28915 = Codec.unboundedMap(Codec.STRING, Codec.INT).comapFlatMap(m -> {
        if (m.size() != 1) return DataResult.error(() -> "Expected one of absolute, above_bottom, below_top: " + m);
        var e = m.entrySet().iterator().next();
        Offset o = new Offset(e.getKey(), e.getValue());
        return switch (o.kind) {
            case "absolute", "above_bottom", "below_top" -> DataResult.success(o);
            default -> DataResult.error(() -> "Unknown y offset " + o.kind);
        };
    }, y -> Map.of(((Offset) y).kind, ((Offset) y).value));

    /** getY */
    int method_33844(class_5868 context);

    record Offset(String kind, int value) implements class_5843 {
        public int method_33844(class_5868 c) {
            return switch (kind) {
                case "above_bottom" -> c.method_30462() + value;
                case "below_top" -> c.method_30462() + c.method_30458() - 1 - value;
                default -> value;
            };
        }
    }
}

// Stand-in for Minecraft 1.21.1 ResourcePackProfile (class_3288): a pack known to the pack manager, read from its pack.mcmeta.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class class_3288 {
    private final class_9224 field_49037;
    private final class_7680 field_14273;
    private final class_7679 field_49038;
    private final class_9225 field_49039;

    public class_3288(class_9224 info, class_7680 packFactory, class_7679 metadata, class_9225 position) {
        this.field_49037 = info;
        this.field_14273 = packFactory;
        this.field_49038 = metadata;
        this.field_49039 = position;
    }

    /**
     * create: opens the pack through the factory's method_52424, reads pack.mcmeta
     * ({"pack":{"pack_format":n,"description":"..."}}) and closes it; null when the pack or the file is missing or unreadable.
     */
    public static class_3288 method_45275(class_9224 info, class_7680 packFactory, class_3264 type, class_9225 position) {
        class_7679 metadata;
        try (class_3262 pack = packFactory.method_52424(info)) {
            class_7367<InputStream> in = pack.method_14410("pack.mcmeta");
            if (in == null) return null;
            try (Reader r = new InputStreamReader(in.get(), StandardCharsets.UTF_8)) {
                JsonObject meta = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("pack");
                meta.get("pack_format").getAsInt();
                metadata = new class_7679(class_2561.method_43470(meta.get("description").getAsString()));
            }
        } catch (Exception e) {
            return null;
        }
        return new class_3288(info, packFactory, metadata, position);
    }

    /** createResourcePack */
    public class_3262 method_14458() { return field_14273.method_52425(field_49037, field_49038); }

    /** getId */
    public String method_14463() { return field_49037.comp_2329(); }

    /** getInitialPosition */
    public class_3289 method_14466() { return field_49039.comp_2334(); }

    /** PackFactory */
    public interface class_7680 {
        class_3262 method_52424(class_9224 info);

        class_3262 method_52425(class_9224 info, class_7679 metadata);
    }

    /** Metadata (description only) */
    public record class_7679(class_2561 comp_999) {
    }

    /** InsertionPosition: TOP packs go above, BOTTOM packs below the others. */
    public enum class_3289 {
        field_14280,
        field_14281
    }
}
